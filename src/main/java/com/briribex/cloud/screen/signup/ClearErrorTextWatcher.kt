/*
 * A TextWatcher meant for the EditText inside the layout. Only afterTextChanged acts, and it fires
 * on every change, including setText calls.
 */
package com.briribex.cloud.screen.signup

import android.text.Editable
import android.text.TextWatcher
import com.google.android.material.textfield.TextInputLayout

/**
 * Clears the error of [parentLayout] once the user edits its text.
 */
class ClearErrorTextWatcher(private val parentLayout: TextInputLayout) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        parentLayout.error = null
    }
}
