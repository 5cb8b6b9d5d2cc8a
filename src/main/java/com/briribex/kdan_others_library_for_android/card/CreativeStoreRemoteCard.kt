/*
 * Fills a card view with a remote promotion. setRemoteData reads language-resolved strings from a
 * CreativeStoreRemoteData and puts them into the title, body, image and up to three action buttons
 * inherited from BaseCard. Only views whose value is non-null are made visible and filled; the
 * rest are left as they were. Image and button clicks open the URL in SimpleWebViewActivity unless
 * a Listener is set, in which case the URL is passed to it instead.
 */
package com.briribex.kdan_others_library_for_android.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.briribex.kdan_others_library_for_android.R
import com.briribex.kdan_others_library_for_android.model.CreativeStoreRemoteData
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity

class CreativeStoreRemoteCard : BaseCard {

    /**
     * Placeholder Glide shows while the remote image loads; it is read on each setRemoteData call,
     * so set it beforehand.
     */
    var defaultMediaImgRes = R.mipmap.cd_creative_store

    /**
     * Checked when a click happens, not when handlers are attached, so setting it after
     * setRemoteData still routes clicks to it.
     */
    var listener: Listener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr)

    fun setPrimaryTextBackgroundRes(resId: Int) {
        primaryTextTextView.setBackgroundResource(resId)
    }

    fun setPrimaryTextColor(color: Int) {
        primaryTextTextView.setTextColor(color)
    }

    fun setButtonTextColor(color: Int) {
        action1Button.setTextColor(color)
        action2Button.setTextColor(color)
        action3Button.setTextColor(color)
    }

    fun setRemoteData(creativeStoreRemoteData: CreativeStoreRemoteData) {

        creativeStoreRemoteData.getTitle_2()?.let {
            primaryTextTextView.visibility = View.VISIBLE
            primaryTextTextView.text = it
        }

        creativeStoreRemoteData.getContent_2()?.let {
            supportingTextTextView.visibility = View.VISIBLE
            supportingTextTextView.text = it
        }

        // With no image URL Glide is not called and the media view keeps its current image.
        creativeStoreRemoteData.getImgUrl_2()?.let {
            Glide.with(context)
                .load(it)
                .placeholder(defaultMediaImgRes)
                .into(mediaImageView)
        }

        creativeStoreRemoteData.getImgClickUrl_2()?.let {
            // The URL is captured when the handler is attached; a later setRemoteData replaces
            // this handler only if the new data has a click URL.
            mediaImageView.setOnClickListener { v ->
                if (listener == null) {
                    SimpleWebViewActivity.launch(context, it)
                } else {
                    listener?.onClickLinkView(v, it)
                }
            }
        }

        // Entries map by position: 0 to action1Button, 1 to action2Button, 2 to action3Button, and
        // any past index 2 are ignored. For texts ["Buy", null, "Info"], buttons 1 and 3 are shown
        // and button 2 stays as it was.
        for ((index, btnText) in creativeStoreRemoteData.getBtnTextList().withIndex()) {
            btnText?.let {
                when (index) {
                    0 -> {
                        action1Button.visibility = View.VISIBLE
                        action1Button.text = btnText
                    }
                    1 -> {
                        action2Button.visibility = View.VISIBLE
                        action2Button.text = btnText
                    }
                    2 -> {
                        action3Button.visibility = View.VISIBLE
                        action3Button.text = btnText
                    }
                }
            }
        }

        // Handlers are attached independently of the text list, so a button whose text entry is
        // null can still get a click handler while staying hidden.
        for ((index, btnUrl) in creativeStoreRemoteData.getBtnUrlList().withIndex()) {
            btnUrl?.let {
                when (index) {
                    0 -> {
                        action1Button.setOnClickListener {
                            if (listener == null) {
                                SimpleWebViewActivity.launch(context, btnUrl)
                            } else {
                                listener?.onClickLinkView(it, btnUrl)
                            }
                        }
                    }
                    1 -> {
                        action2Button.setOnClickListener {
                            if (listener == null) {
                                SimpleWebViewActivity.launch(context, btnUrl)
                            } else {
                                listener?.onClickLinkView(it, btnUrl)
                            }
                        }
                    }
                    2 -> {
                        action3Button.setOnClickListener {
                            if (listener == null) {
                                SimpleWebViewActivity.launch(context, btnUrl)
                            } else {
                                listener?.onClickLinkView(it, btnUrl)
                            }
                        }
                    }
                }
            }
        }
    }

    interface Listener {

        fun onClickLinkView(view: View, url: String)
    }
}
