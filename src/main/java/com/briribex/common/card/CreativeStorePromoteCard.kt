/*
 * Builds a promotional card by inflating its layout into this LinearLayout during construction and
 * wiring three click targets: a view-now button, a cover image and a free-trial button. Callers
 * may register one lambda per target. Each click handler reads its field at click time, so the
 * setters take effect whenever they are called after construction. With no lambda set, the
 * view-now button and the image fall back to opening a fixed store web page through an ACTION_VIEW
 * intent, while the free-trial button does nothing.
 */
package com.briribex.common.card

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import com.briribex.common.R

class CreativeStorePromoteCard : LinearLayout {

    private var viewNow: Button? = null
    private var freeTrial: Button? = null

    /**
     * Read on each view-now click; while it is null, the click opens the store page instead.
     */
    private var onClickViewNowListener: ((View) -> Unit)? = null
    fun setOnClickViewNowListener(onClickViewNowListener: ((View) -> Unit)) {
        this.onClickViewNowListener = onClickViewNowListener
    }

    private var onClickImageListener: ((View) -> Unit)? = null
    fun setOnClickImageListener(onClickImageListener: ((View) -> Unit)) {
        this.onClickImageListener = onClickImageListener
    }

    private var onClickFreeTrialListener: ((View) -> Unit)? = null
    fun setOnClickFreeTrialListener(onClickFreeTrialListener: ((View) -> Unit)) {
        this.onClickFreeTrialListener = onClickFreeTrialListener
    }

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    /**
     * Tints the text of both buttons; the safe calls make this a no-op for any button whose id the
     * layout lacks.
     */
    fun setButtonColor(color: Int) {
        viewNow?.setTextColor(color)
        freeTrial?.setTextColor(color)
    }

    private fun initView() {
        val v = View.inflate(context, R.layout.widget_creative_store_promote_card, this)
        viewNow = v.findViewById(R.id.button_promote_card_creative_store_view_now)
        freeTrial = v.findViewById(R.id.button_promote_card_creative_store_free_trial)
        val imageView = v.findViewById<ImageView>(R.id.image_view_promote_card_creative_store_view)

        // run on a non-null listener yields Unit, not null, so the elvis branch runs only when no
        // listener is set.
        viewNow?.setOnClickListener {
            onClickViewNowListener?.run {
                this.invoke(it)
            } ?: run {
                intentToCreativeStore()
            }
        }

        imageView.setOnClickListener {
            onClickImageListener?.run {
                this.invoke(it)
            } ?: run {
                intentToCreativeStore()
            }
        }

        freeTrial?.setOnClickListener {
            onClickFreeTrialListener?.run {
                this.invoke(it)
            }
        }
    }

    private fun intentToCreativeStore() {
        val uri =
            Uri.parse("https://store.example/subscription/creativity365?utm_source=Website&utm_campaign=Web_NL_C365&utm_medium=NL")
        val intent = Intent(Intent.ACTION_VIEW, uri)
        context.startActivity(intent)
    }
}
