/*
 * Inflates a promotional card into this LinearLayout and routes clicks on both its cover image and
 * its try-now button to one shared callback. The callback is stored as a Runnable and read at
 * click time, so clicks before setTryNlClickListener is called do nothing.
 */
package com.briribex.common.card

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.briribex.common.R

class NoteledgePromoteCard : LinearLayout {

    private var tryNow: Button? = null
    private var intentPlayNl: Runnable? = null

    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        initView()
    }

    fun setButtonColor(@ColorInt color: Int) {
        tryNow?.setTextColor(color)
    }

    /**
     * Replaces any earlier callback, and both click targets see the change at once.
     */
    fun setTryNlClickListener(intentPlayNl: () -> Unit) {
        this.intentPlayNl = Runnable { intentPlayNl.invoke() }
    }

    private fun initView() {
        val v = View.inflate(context, R.layout.widget_noteledge_promote_card, this)

        val imageNlCover = v.findViewById<ImageView>(R.id.imageView_noteledge_card_cover)
        tryNow = v.findViewById(R.id.button_promote_card_noteledge_try_now)

        // Both targets run the same Runnable, so they behave identically.
        imageNlCover.setOnClickListener { intentPlayNl?.run() }
        tryNow?.setOnClickListener { intentPlayNl?.run() }
    }
}
