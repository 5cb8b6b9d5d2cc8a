/*
 * Supplies three fixed intro pages to a ViewPager2. getItemViewType returns the position, so each
 * page is its own view type. onCreateViewHolder maps types 0, 1 and 2 to holders that inflate
 * separate layouts. Only the third holder wires a button, connecting free trial to the constructor
 * callback.
 */
package com.briribex.android.noteledge.screen.cloud.cloudIntro

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import com.briribex.android.noteledge.R

class CloudIntroPageAdapter(
    private val onClickFreeTrialButton: () -> Unit
) : RecyclerView.Adapter<CloudIntroPageAdapter.CloudIntroPageViewHolder>() {

    /**
     * bind takes no position because each holder's content is fixed by its layout.
     */
    abstract class CloudIntroPageViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        abstract fun bind()
    }

    class CloudIntroPage1ViewHolder(parent: ViewGroup) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_cloud_intro1,parent, false)) {
        override fun bind() {

        }
    }

    class CloudIntroPage2ViewHolder(parent: ViewGroup) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_cloud_intro2,parent, false)) {
        override fun bind() {

        }
    }

    class CloudIntroPage3ViewHolder(
        parent: ViewGroup,
        private val onClickFreeTrialButton: () -> Unit
    ) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_cloud_intro3,parent, false)) {
        override fun bind() {
            // Setting the listener on each bind replaces the previous one, so rebinding does not
            // stack clicks.
            itemView.findViewById<Button>(R.id.btn_free_trial).setOnClickListener {
                onClickFreeTrialButton.invoke()
            }
        }
    }

    /**
     * For example, position 2 gives view type 2, which builds the page-3 holder with the
     * free-trial callback. Any other type falls back to page 1.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudIntroPageViewHolder {
        return when(viewType) {
            0 -> CloudIntroPage1ViewHolder(parent)
            1 -> CloudIntroPage2ViewHolder(parent)
            2 -> CloudIntroPage3ViewHolder(parent, onClickFreeTrialButton)
            else -> CloudIntroPage1ViewHolder(parent)
        }
    }

    override fun onBindViewHolder(holder: CloudIntroPageViewHolder, position: Int) {
        holder.bind()
    }

    override fun getItemCount(): Int {
        // The constant count matches the three view types handled above.
        return 3
    }

    override fun getItemViewType(position: Int): Int {
        return position
    }
}
