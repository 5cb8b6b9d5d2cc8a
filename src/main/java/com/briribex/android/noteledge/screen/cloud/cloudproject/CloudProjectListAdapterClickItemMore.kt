/*
 * Function object that forwards a tapped "more" icon position to the same fragment handler as
 * CloudProjectAdapterClickItemMore.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

class CloudProjectListAdapterClickItemMore(
    private val fragment: CloudProjectFragment2
) : (Int) -> Unit {
    // 點列表內 more icon
    override fun invoke(position: Int) {
        fragment.onClickItemMore(position)
    }
}
