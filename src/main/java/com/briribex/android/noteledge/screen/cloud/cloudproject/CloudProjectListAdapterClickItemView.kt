/*
 * Function object that forwards a tapped item position to onClickItemView, as
 * CloudProjectAdapterClickItemView also does.
 */
package com.briribex.android.noteledge.screen.cloud.cloudproject

class CloudProjectListAdapterClickItemView(
    private val fragment: CloudProjectFragment2
) : (Int) -> Unit {
    // 點列表內項目
    override fun invoke(position: Int) {
        fragment.onClickItemView(position)
    }
}
