/*
 * A DialogFragment that shows the loading layout and cannot be dismissed by the member.
 */
package com.briribex.cloud.screen.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.briribex.cloud.R

/**
 * A spinner that blocks the screen while a request runs; it is closed by its owner.
 */
class LoadingDialogFragment : DialogFragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Turns off dismissal by back press and by touching outside, so only a dismiss call from
        // code closes it.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_kdancloud_loading, container, false)
    }
}
