package com.briribex.android.noteledge.screen.cloud.cloudproject

import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.RecyclerView

/**
 * Always reuses the existing view holder when an item is updated.
 */
class ReusingItemAnimator : DefaultItemAnimator() {
    override fun canReuseUpdatedViewHolder(viewHolder: RecyclerView.ViewHolder): Boolean {
        // Returning true keeps one holder per change, so no second view is created.
        return true
    }
}
