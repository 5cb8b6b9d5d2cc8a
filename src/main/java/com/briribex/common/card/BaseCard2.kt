/*
 * Abstract card whose subclass picks a large or small layout and supplies the click behavior.
 * Every constructor inflates the chosen layout, binds the container, cover, title and description
 * views, and forwards taps on the whole card to onCardClick. isLargeCard is called during
 * construction.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.briribex.common.R

abstract class BaseCard2 : FrameLayout {
    protected lateinit var root: ConstraintLayout
    protected lateinit var cardCover: ImageView
    protected lateinit var titleText: TextView
    protected lateinit var descriptionText: TextView


    /*
     * Constructor
     * */
    constructor(context: Context) : super(context) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        initView(context)
    }

    abstract fun isLargeCard(): Boolean

    abstract fun onCardClick()


    /*
     * Internal Methods
     * */
    private fun initView(context: Context) {
        val root = inflate(context, provideLayoutResourceId(), this)
        // The local root is the card itself, while this field holds the viewGroup_card container
        // found inside it.
        this.root = root.findViewById(R.id.viewGroup_card)
        cardCover = root.findViewById(R.id.iv_card_image)
        titleText = root.findViewById(R.id.tv_card_title)
        descriptionText = root.findViewById(R.id.tv_card_description)
        // The listener sits on the card itself, so a tap anywhere on it reaches onCardClick.
        root.setOnClickListener { onCardClick() }
    }

    private fun provideLayoutResourceId(): Int {
        return if (isLargeCard()) {
            R.layout.widget_large_card
        } else {
            R.layout.widget_small_card
        }
    }
}
