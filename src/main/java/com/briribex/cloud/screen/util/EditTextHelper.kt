/*
 * Keeps a button's enabled and clickable state in step with a group of text fields, recomputing it
 * from all of them after every edit.
 */
package com.briribex.cloud.screen.util

import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.widget.Button
import android.widget.EditText

object EditTextHelper {
    /**
     * Enables [button] only while every one of [editTexts] holds text.
     */
    @JvmStatic
    fun checkNullableAndEnableBtn(editTexts: Array<EditText>, button: Button, context: Context) {
        // Each run checks every field afresh. A field holding only spaces counts as empty, and an
        // empty array leaves the button enabled because all is true on no elements.
        val update = {
            val allFilled = editTexts.all { it.text.toString().trim().isNotEmpty() }
            button.isEnabled = allFilled
            button.isClickable = allFilled
        }
        editTexts.forEach {
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(s: Editable?) = update()
            })
        }
        // Runs once now so the button starts in the right state before any edit.
        update()
    }
}
