/*
 * Function object that passes a tapped list item's "more" position to the fragment's handler.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

class CloudProjectAdapterClickItemMore (
        private val fragment: CloudProjectFragment2)
: (Int) -> Unit {
    // 點列表內more
    override fun invoke(position: Int) {
        fragment.onClickItemMore(position)
    }

}
