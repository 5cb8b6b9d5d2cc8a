/*
 * Base for cards whose title, text, image and click target come from a RemoteCardData, looked up
 * with the app's localized language string. setRemoteData fills the BaseCard2 views and stores the
 * click URL. onCardClick later either hands that URL to a registered Listener or opens it in
 * SimpleWebViewActivity.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.bumptech.glide.Glide
import com.briribex.common.R
import com.briribex.common.webview.SimpleWebViewActivity

abstract class RemoteCard : BaseCard2 {

    var defaultMediaImgRes: Int = R.mipmap.cd_creative_store
        set(value) {
            field = value
            Glide.with(context).load(field)
                .placeholder(R.mipmap.cd_creative_store).into(cardCover)
        }

    private var targetUrl: String? = null

    var listener: Listener? = null

    constructor(context: Context) : super(context)

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet)

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    )

    fun setRemoteData(remoteCardData: RemoteCardData) {
        val language = context.getString(R.string.language)
        // A null title or description hides its view rather than showing empty text.
        remoteCardData.getTitle(language)?.let {
            titleText.text = it
        } ?: run {
            titleText.visibility = View.GONE
        }

        remoteCardData.getContent(language)?.let {
            descriptionText.text = it
        } ?: run {
            descriptionText.visibility = View.GONE
        }

        // With no image URL, the cover keeps whatever it already shows.
        remoteCardData.getImgUrl(language)?.let {
            Glide.with(context).load(it).placeholder(defaultMediaImgRes).into(cardCover)
        }

        // Overwritten on every call, so a null here makes later clicks do nothing.
        targetUrl = remoteCardData.getImgClickUrl(language)
    }

    override fun onCardClick() {
        targetUrl?.let { url ->
            listener?.run {
                this.onClickLinkView(root, url)
            } ?: run {
                SimpleWebViewActivity.launch(context, url)
            }
        }

    }

    interface Listener {
        fun onClickLinkView(view: View, url: String)
    }
}
