/*
 * Function object that passes the CloudNoteData whose download the user cancels to the fragment's
 * handler.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

class CloudProjectAdapterDownloadCancel(
    private val fragment: CloudProjectFragment2
) : (CloudNoteData) -> Unit {
    // 點列表內項目的取消下載
    override fun invoke(cloudNoteData: CloudNoteData) {
        fragment.onClickDownloadCancel(cloudNoteData)
    }
}
