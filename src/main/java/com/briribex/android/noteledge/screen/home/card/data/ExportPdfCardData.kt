/*
 * Card data with no fields, carrying only the export PDF id.
 */
package com.briribex.android.noteledge.screen.home.card.data

class ExportPdfCardData : CardData(CardData.EXPORT_PDF_CARD_ID) {
}
