/*
 * Function object that hands a tapped list item's position to the fragment's item-view handler.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

class CloudProjectAdapterClickItemView(
    private val fragment: CloudProjectFragment2
) : (Int) -> Unit {
    // 點列表內項目
    override fun invoke(position: Int) {
        fragment.onClickItemView(position)
    }
}
