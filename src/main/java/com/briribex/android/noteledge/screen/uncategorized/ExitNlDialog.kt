/*
 * Shows a transparent-background prompt dialog that dismisses itself when its text is tapped or
 * two seconds after creation. The layout must be set before the lazy TextView is first read in
 * setPressAgainToDismiss.
 */
package com.briribex.android.noteledge.screen.uncategorized

import android.app.Activity
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.widget.TextView
import androidx.appcompat.app.AppCompatDialog
import com.briribex.android.noteledge.R

/**
 * A dialog to inform user to press again to exit app
 */
class ExitNlDialog(context: Context) : AppCompatDialog(context) {

    /**
     * Milliseconds; turned into a Long for postDelayed.
     */
    private val delay = 2000

    /**
     * Lazy, so the lookup runs only after setContentView has inflated the layout.
     */
    private val pressAgainTextView: TextView? by lazy { findViewById<TextView>(R.id.textView_exit_nl_press_again) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_exit_nl)

        window?.setBackgroundDrawableResource(R.drawable.color_transparent)

        setPressAgainToDismiss()
        countDownDismiss()
    }

    /**
     * Click press-again-TextView to dismiss
     */
    private fun setPressAgainToDismiss() {
        pressAgainTextView?.setOnClickListener { dismiss() }
    }

    /**
     * After 2 seconds to dismiss
     */
    private fun countDownDismiss() {
        // Handler() uses the Looper of the thread running onCreate.
        Handler().postDelayed({
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                val act = context as? Activity
                // On API 17 and above, a destroyed host Activity makes the callback return without
                // dismissing.
                if (act != null && act.isDestroyed) return@postDelayed
            }
            try {
                if (isShowing) {
                    dismiss()
                }
            } catch (error: Exception) {
                // Ignore failures while dismissing
            }
        }, delay.toLong())
    }
}
