/*
 * Sets up a BaseCard2 as a large promotional card with a fixed title and subtext and a cover
 * loaded through Glide. Clicks arrive at the onCardClick override and are passed on to the
 * optional lambda held in onCardClick, if one is set.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.briribex.common.R

class PdfReaderPromoteCard2 : BaseCard2 {

    private var onCardClick: (()->Unit)? = null
    fun getOnCardClick() = this.onCardClick
    fun setOnCardClick(onCardClick:(()->Unit)?) {
        this.onCardClick = onCardClick
    }

    /**
     * Each assignment reloads the cover; the placeholder is always the built-in resource, not the
     * new value.
     */
    var defaultMediaImgRes: Int = R.mipmap.cd_pdf_reader
        set(value) {
            field = value
            Glide.with(context).load(field)
                .placeholder(R.mipmap.cd_pdf_reader).into(cardCover)
        }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet) : super(context, attributeSet) {
        initView()
    }

    constructor(context: Context, attributeSet: AttributeSet, defStyleAttr: Int) : super(
        context,
        attributeSet,
        defStyleAttr
    ) {
        initView()
    }

    override fun onCardClick(){
        onCardClick?.invoke()
    }

    private fun initView() {
        titleText.text = context.getString(R.string.home_promote_card_pdfreader_title)
        descriptionText.text = context.getString(R.string.home_promote_card_pdfreader_subtext)

        // defaultMediaImgRes is already initialized here, since property initializers run before
        // constructor bodies.
        Glide.with(context).load(defaultMediaImgRes).placeholder(defaultMediaImgRes).into(cardCover)
    }

    override fun isLargeCard(): Boolean {
        return true
    }
}
