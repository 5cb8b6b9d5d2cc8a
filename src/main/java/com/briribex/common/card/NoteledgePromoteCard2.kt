/*
 * Fills a BaseCard2 with fixed title and subtext strings and a Glide-loaded cover to form a large
 * promotional card. The overridden onCardClick hook only calls the optional lambda set through
 * setOnCardClick, so a click has no effect when none is set.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet
import com.bumptech.glide.Glide
import com.briribex.common.R

class NoteledgePromoteCard2 : BaseCard2 {

    private var onCardClick: (()->Unit)? = null
    fun getOnCardClick() = this.onCardClick
    fun setOnCardClick(onCardClick:(()->Unit)?) {
        this.onCardClick = onCardClick
    }

    /**
     * Setting a new resource reloads cardCover at once and keeps the built-in image as the
     * placeholder.
     */
    var defaultMediaImgRes: Int = R.mipmap.cd_noteledge
        set(value) {
            field = value
            Glide.with(context).load(field)
                .placeholder(R.mipmap.cd_noteledge).into(cardCover)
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
        titleText.text = context.getString(R.string.home_promote_card_noteledge_title)
        descriptionText.text = context.getString(R.string.home_promote_card_noteledge_subtext)

        // Runs after the property initializer, so this load uses the built-in default.
        Glide.with(context).load(defaultMediaImgRes).placeholder(defaultMediaImgRes).into(cardCover)
    }

    override fun isLargeCard(): Boolean {
        return true
    }
}
