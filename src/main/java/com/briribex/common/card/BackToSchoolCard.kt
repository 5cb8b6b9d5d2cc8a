/*
 * Builds a promotional card view from one of two layout variants, with body text that includes an
 * app name. Constructor arguments supply defaults, and XML attributes read in init override them
 * before the layout is inflated, so the type and name are fixed once construction ends. A click
 * action is attached afterwards through setOnViewClick.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView

import com.briribex.common.R

@Suppress("MemberVisibilityCanBePrivate", "unused")
class BackToSchoolCard @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0,
    private var cardType: CardType = CardType.AD, private var appName: String = ""
) : FrameLayout(context, attrs, defStyleAttr) {

    enum class CardType(val value: Int) { AD(0), NL(1) }

    init {
        val typedArray =
            context.obtainStyledAttributes(attrs, R.styleable.BackToSchoolCard)
        // A value of -1 means the attribute is absent, so the cardType passed to the constructor
        // stays in effect.
        val tempType = typedArray.getInteger(R.styleable.BackToSchoolCard_cardType, -1)
        val tempAppName = typedArray.getString(R.styleable.BackToSchoolCard_appName)
        tempAppName?.let { appName = it }
        if (tempType != -1) {
            cardType = toCardType(tempType)
        }
        typedArray.recycle()
        initView()
    }

    private fun initView() {
        when (cardType) {
            CardType.AD -> inflate(context, R.layout.view_back_to_school_card_ad, this)
            CardType.NL -> inflate(context, R.layout.view_back_to_school_card_nl, this)
        }
        findViewById<TextView>(R.id.tv_backToSchool_body).text =
            context.getString(R.string.card_back_to_school_body, appName)
    }

    fun setOnViewClick(click: () -> Unit) {
        // The safe call means nothing happens if the inflated variant has no such button.
        findViewById<Button>(R.id.btn_backToSchool_view)?.setOnClickListener { click() }
    }

    /**
     * Matches the integer against each enum value. For example, 1 gives NL, and any unmatched
     * number, such as 5, falls back to AD.
     */
    private fun toCardType(value: Int): CardType {
        return when (value) {
            CardType.AD.value -> CardType.AD
            CardType.NL.value -> CardType.NL
            else -> CardType.AD
        }
    }

}
