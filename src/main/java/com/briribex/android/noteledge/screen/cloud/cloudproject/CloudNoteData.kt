/*
 * Holds the display state for one cloud note row: title, cover URL, transfer state and progress,
 * status resources and multi-select flags.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import java.util.Date

data class CloudNoteData(
    var title: String?,
    var coverPreviewURL: String?,
    var transmissionState: Int?,
    var transmissionProgress: Int?,
    var cloudStatusImage: Int?,
    var cloudStatusText: Int?,
    var updateDate: Date?,
    var isMultiSelectShow: Boolean,
    var isChecked: Boolean
)
