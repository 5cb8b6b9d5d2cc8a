/*
 * Provides a reusable card view with a media image, primary and supporting text and three action
 * buttons, all inflated from one layout by every constructor. The public setters pass through
 * private helpers that hide a text view when it has no content and show it otherwise, so empty
 * slots collapse out of the layout. A pre-draw check runs once after the first layout and shrinks
 * the primary text if it wraps. Subclasses reach the child views through the protected fields,
 * which are bound by the time any constructor returns.
 */
package com.briribex.common.card

import android.content.Context
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import com.briribex.common.R

/*

    R.layout.widget_base_card

*/
open class BaseCard : FrameLayout {
    protected lateinit var mediaImageView: ImageView
    protected lateinit var primaryTextTextView: TextView
    protected lateinit var supportingTextTextView: TextView
    protected lateinit var action1Button: Button
    protected lateinit var action2Button: Button
    protected lateinit var action3Button: Button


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


    /*
     * Public Methods
     * */
    fun setMedia(@DrawableRes id: Int) {
        mediaImageView.setImageResource(id)
    }

    fun setMedia(d: Drawable) {
        mediaImageView.setImageDrawable(d)
    }

    fun setPrimaryText(@StringRes id: Int) {
        setTextAndChangeVisibility(primaryTextTextView, id)
    }

    fun setPrimaryText(s: String) {
        setTextAndChangeVisibility(primaryTextTextView, s)
    }

    fun setSupportingText(@StringRes id: Int) {
        setTextAndChangeVisibility(supportingTextTextView, id)
    }

    fun setSupportingText(s: String) {
        setTextAndChangeVisibility(supportingTextTextView, s)
    }

    /**
     * This sets only the text and visibility; unlike the other two actions, it attaches no click
     * listener.
     */
    fun setAction1Text(s: String) {
        setTextAndChangeVisibility(action1Button, s)
    }

    fun setAction2(text: String, onClickListener: OnClickListener) {
        setTextAndOnClickListener(action2Button, text, onClickListener)
    }

    fun setAction3(text: String, onClickListener: OnClickListener) {
        setTextAndOnClickListener(action3Button, text, onClickListener)
    }


    /*
     * Internal Methods
     * */
    private fun setTextAndOnClickListener(view: TextView, @StringRes id: Int, l: OnClickListener?) {
        setTextAndChangeVisibility(view, id)
        view.setOnClickListener(l)
    }

    private fun setTextAndOnClickListener(view: TextView?, s: String?, l: OnClickListener?) {
        setTextAndChangeVisibility(view, s)
        view?.setOnClickListener(l)
    }

    private fun setTextAndChangeVisibility(view: TextView?, @StringRes id: Int) {
        view?.visibility = if (id == -1) View.GONE else View.VISIBLE
        // -1 means no text; it is not a valid resource id
        if (id != -1) {
            view?.setText(id)
        }
    }

    private fun setTextAndChangeVisibility(view: TextView?, s: String?) {
        // TextUtils.isEmpty treats both null and "" as empty, so either one hides the view. For
        // example, "" gives GONE and "Buy" gives VISIBLE.
        view?.visibility = if (TextUtils.isEmpty(s)) View.GONE else View.VISIBLE
        view?.text = s
    }

    private fun initView(context: Context) {
        // With this card as the parent, inflate attaches the layout and returns the card itself,
        // so the lookups below search the card's own children.
        val root = inflate(context, R.layout.widget_base_card, this)
        primaryTextTextView = root.findViewById(R.id.textView_baseCard_primaryText)
        mediaImageView = root.findViewById(R.id.imageView_baseCard_media)
        primaryTextTextView = root.findViewById(R.id.textView_baseCard_primaryText)
        supportingTextTextView = root.findViewById(R.id.textView_baseCard_supportingText)
        action1Button = root.findViewById(R.id.button_baseCard_action1)
        action2Button = root.findViewById(R.id.button_baseCard_action2)
        action3Button = root.findViewById(R.id.button_baseCard_action3)

        val primaryText = primaryTextTextView
        // The line count is only known after layout, so the check waits for the first pre-draw.
        primaryText.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
            override fun onPreDraw(): Boolean {
                // The listener is removed at once, so the resize runs at most once and not on
                // every frame.
                primaryText.viewTreeObserver.removeOnPreDrawListener(this)
                // If the title wraps, for example to two lines, it drops to 20sp and gets 24sp of
                // extra line spacing, converted to pixels with the display metrics, with a
                // multiplier of 1.
                if (primaryText.lineCount > 1) {
                    primaryText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20F)
                    primaryText.setLineSpacing(
                        TypedValue.applyDimension(
                            TypedValue.COMPLEX_UNIT_SP,
                            24F,
                            primaryText.resources.displayMetrics
                        ), 1F
                    )
                }
                // Returning true lets the current frame go ahead and draw.
                return true
            }
        })
    }
}
