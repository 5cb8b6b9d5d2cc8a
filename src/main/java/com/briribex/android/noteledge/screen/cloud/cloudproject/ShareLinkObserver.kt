/*
 * Turns a created share link into a plain-text share. Each onNext builds an ACTION_SEND intent
 * whose subject names the first selected note and whose body places the link URL between two
 * messages. It then starts a chooser from the fragment. onComplete and onError do nothing.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import android.content.Intent

import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.FileUtils
import com.briribex.cloud.retrofit.datacenter.v3.share.data.CreateShareLinkData

import io.reactivex.observers.DisposableObserver

class ShareLinkObserver(
        private val fragment: CloudProjectFragment2,
        private val selectPositions: ArrayList<Int>) : DisposableObserver<CreateShareLinkData>() {
    override fun onComplete() {
    }

    override fun onNext(createShareLinkData: CreateShareLinkData) {
        val sendIntent = Intent().apply {
            action = Intent.ACTION_SEND
            // The note title loses its file extension before it fills the share_link_subject
            // format string.
            val title = fragment.resources.getString(R.string.share_link_subject).format(FileUtils.removeExtension(fragment.viewModel.selectedNote(selectPositions[0]).title))

            putExtra(Intent.EXTRA_SUBJECT, title)
            // Blank lines separate the link from both message strings.
            putExtra(Intent.EXTRA_TEXT,
                    fragment.resources.getString(R.string.share_link_message) + "\n\n" +
                            createShareLinkData.data.linkUrl + "\n\n" +
                            fragment.resources.getString(R.string.share_link_message2))
            type = "text/plain"
        }

        val shareIntent = Intent.createChooser(sendIntent, fragment.resources.getString(R.string.share_link_picker_title))
        fragment.startActivity(shareIntent)
    }

    override fun onError(e: Throwable) {
    }
}
