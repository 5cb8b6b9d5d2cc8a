/*
 * Sends events to Firebase Analytics for the running application. Callers choose an event name and
 * a parameter key from the nested enums. The constant names are sent verbatim as strings, and the
 * caller passes a free-form value. The popup event is logged with no parameters at all.
 */
package com.briribex.android.noteledge.analytics

import android.os.Bundle

import com.google.firebase.analytics.FirebaseAnalytics
import com.briribex.android.noteledge.MyApplication

class FirebaseLogger {
    private val firebaseAnalytics = FirebaseAnalytics.getInstance(MyApplication.getApplication())

    enum class EventName() {
        ExportPDF,
        ad_Monetization,
        IAP_FreeTrial_Btn,
        promotion_popup
    }

    enum class ParameterName() {
        Click, Export,
        Subsid_Year,
        Subsid_Quater
    }

    enum class Value() {
        AllNote,
        AllNoteGridView,
        EditPage,
        SearchNote,
        KdanCloud,
        ExportPDF_AllNote,
        ExportPDF_AllNoteGridView,
        ExportPDF_SearchNote,
        ExportPDF_EditPage,
        ExportPDF_KdanCloud,
        UNKNOWN
    }

    fun logExportPdf(eventName: EventName, parameterName: ParameterName, value: String) {
        val bundle = Bundle()
        // The enum constant's name, such as "Export", becomes the bundle key.
        bundle.putString(parameterName.name, value)
        firebaseAnalytics.logEvent(eventName.name, bundle)
    }

    fun logPromotionPopup() {
        firebaseAnalytics.logEvent("promotion_popup", null)
    }
}
