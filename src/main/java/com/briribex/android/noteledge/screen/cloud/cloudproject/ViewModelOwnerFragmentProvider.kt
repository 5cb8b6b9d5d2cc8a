/*
 * Producer whose invoke always returns the same Fragment it was constructed with.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

import androidx.fragment.app.Fragment

class ViewModelOwnerFragmentProvider(
    private val thisViewModel: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment {
        return thisViewModel
    }
}
