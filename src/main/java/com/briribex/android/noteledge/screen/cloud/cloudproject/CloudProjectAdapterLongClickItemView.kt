/*
 * Function object that hands a long-pressed list item's position to the fragment's long-click
 * handler.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

class CloudProjectAdapterLongClickItemView(
    private val fragment: CloudProjectFragment2
) : (Int) -> Unit {
    // 長按列表內項目
    override fun invoke(position: Int) {
        fragment.onLongClickItemView(position)
    }
}
