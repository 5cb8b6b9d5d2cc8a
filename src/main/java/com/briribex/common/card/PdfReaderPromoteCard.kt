/*
 * Inflates a promotional card into this LinearLayout and sends clicks on its try-now button and
 * its image to a single stored callback. The clicks do nothing until setTryPdfClickListener
 * supplies that callback.
 */
package com.briribex.common.card

import android.content.Context
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.annotation.ColorInt
import com.briribex.common.R

class PdfReaderPromoteCard : LinearLayout {

    private var tryNow: Button? = null
    private var intentPlayPdf: Runnable? = null

    /**
     * The only constructor takes just a Context, so XML layout inflation, which needs an
     * AttributeSet constructor, cannot create this view.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    fun setButtonColor(@ColorInt color: Int) {
        tryNow?.setTextColor(color)
    }

    fun setTryPdfClickListener(intentPlayPdf: () -> Unit) {
        this.intentPlayPdf = Runnable { intentPlayPdf.invoke() }
    }

    private fun initView() {
        val v = View.inflate(context, R.layout.widget_pdfreader_promote_card, this)

        tryNow = v.findViewById(R.id.button_pdfreader_promote_card_try_now)
        val imageView =
            v.findViewById<ImageView>(R.id.image_view_pdfreader_promote_card)

        tryNow?.setOnClickListener {
            intentPlayPdf?.run()
        }
        imageView.setOnClickListener {
            intentPlayPdf?.run()
        }
    }
}
