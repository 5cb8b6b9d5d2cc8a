/*
 * Supplies four fixed onboarding pages to a RecyclerView. Each item's view type equals its
 * position, so onCreateViewHolder picks one holder class per page, and each holder's bind() fills
 * in its own fixed content without needing a position. Pages 0 to 2 share one layout and report
 * clicks with their own index. Page 3 uses the free-trial layout and either disables its buttons
 * or wires them to the trial callbacks.
 */
package com.briribex.android.noteledge.screen.onboard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.briribex.android.noteledge.R
import com.squareup.picasso.Picasso

/**
 * The flag and the three callbacks are handed unchanged to the holders built in
 * onCreateViewHolder; the adapter keeps no other state.
 */
class OnBoardPageAdapter(
    // 給免費試用的 ViewHolder 判斷使用者是否有訂閱
    private val hasSubscribedC365: Boolean,

    // 點擊 Join Now / Get Started
    private val onClickJoinNowButton: ((pageIndex: Int) -> Unit),

    // 點擊免費試用- 季訂閱
    private val onClickFreeTrialQuarterlyButton: () -> Unit,

    // 點擊免費試用- 年訂閱
    private val onClickFreeTrialYearlyButton: () -> Unit
) : RecyclerView.Adapter<OnBoardPageAdapter.CloudIntroPageViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CloudIntroPageViewHolder {
        // Because getItemViewType returns the position, viewType 2 means position 2 and yields
        // OnBoardPage3ViewHolder; any type outside 0..3 falls back to the page 1 holder.
        return when (viewType) {
            0 -> OnBoardPage1ViewHolder(parent, onClickJoinNowButton)
            1 -> OnBoardPage2ViewHolder(parent, onClickJoinNowButton)
            2 -> OnBoardPage3ViewHolder(parent, onClickJoinNowButton)
            3 -> OnBoardPage4ViewHolder(
                parent,
                hasSubscribedC365,
                onClickFreeTrialQuarterlyButton,
                onClickFreeTrialYearlyButton
            )
            else -> OnBoardPage1ViewHolder(parent, onClickJoinNowButton)
        }
    }

    /**
     * Holders carry all page content themselves, so position is ignored; each rebind reapplies
     * text, image and listeners.
     */
    override fun onBindViewHolder(holder: CloudIntroPageViewHolder, position: Int) {
        holder.bind()
    }

    /**
     * This count must stay in step with the branches in onCreateViewHolder, since types past 3
     * fall back to page 1.
     */
    override fun getItemCount() = 4

    /**
     * Using the position as the type gives each page its own holder pool, so a holder is never
     * rebound to another page.
     */
    override fun getItemViewType(position: Int) = position

    /**
     * Subclasses receive all their inputs through their constructors, which is why bind() takes no
     * parameters.
     */
    abstract class CloudIntroPageViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun bind()
    }

    class OnBoardPage1ViewHolder(
        parent: ViewGroup,
        private val onClickJoinNowButton: ((pageIndex: Int) -> Unit)
    ) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_on_board, parent, false)) {

        /**
         * Picasso's fit() scales the drawable to the ImageView's measured size; the button passes
         * index 0 to the shared callback.
         */
        override fun bind() {
            Picasso.get().apply {
                load(R.drawable.onboarding_p1).fit().into(itemView.findViewById<ImageView>(R.id.on_board_fragment_image))
            }
            itemView.findViewById<TextView>(R.id.on_board_fragment_text).setText(R.string.on_board_page1_description)
            itemView.findViewById<Button>(R.id.on_board_fragment_join).apply {
                setText(R.string.on_board_join_now)
                setOnClickListener { onClickJoinNowButton(0) }
            }
        }
    }

    class OnBoardPage2ViewHolder(
        parent: ViewGroup,
        private val onClickJoinNowButton: ((pageIndex: Int) -> Unit)
    ) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_on_board, parent, false)) {

        override fun bind() {
            Picasso.get().apply {
                load(R.drawable.onboarding_p2).fit().into(itemView.findViewById<ImageView>(R.id.on_board_fragment_image))
            }
            itemView.findViewById<TextView>(R.id.on_board_fragment_text).setText(R.string.on_board_page2_description)
            itemView.findViewById<Button>(R.id.on_board_fragment_join).apply {
                setText(R.string.on_board_get_started)
                setOnClickListener { onClickJoinNowButton(1) }
            }
        }
    }

    class OnBoardPage3ViewHolder(
        parent: ViewGroup,
        private val onClickJoinNowButton: ((pageIndex: Int) -> Unit)
    ) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_on_board, parent, false)) {

        override fun bind() {
            Picasso.get().apply {
                load(R.drawable.onboarding_p3).fit().into(itemView.findViewById<ImageView>(R.id.on_board_fragment_image))
            }
            itemView.findViewById<TextView>(R.id.on_board_fragment_text).setText(R.string.on_board_page3_description)
            itemView.findViewById<Button>(R.id.on_board_fragment_join).apply {
                setText(R.string.on_board_get_started)
                setOnClickListener { onClickJoinNowButton(2) }
            }
        }
    }

    /**
     * This holder takes no page-index callback; it receives the subscription flag and the two
     * trial callbacks instead.
     */
    class OnBoardPage4ViewHolder(
        parent: ViewGroup,
        private val hasSubscribedC365: Boolean,
        private val onClickFreeTrialQuarterlyButton: () -> Unit,
        private val onClickFreeTrialYearlyButton: () -> Unit
    ) : CloudIntroPageViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.fragment_free_trial, parent, false)) {

        override fun bind() {
            // When subscribed, both buttons show the subscribed label, are disabled and get no
            // listener; otherwise they keep their layout text and call the matching trial
            // callback.
            if (hasSubscribedC365) {
                itemView.findViewById<Button>(R.id.on_board_free_trial_quarter).apply {
                    setText(R.string.iab_btn_subscribed)
                    isEnabled = false
                }
                itemView.findViewById<Button>(R.id.on_board_free_trial_year).apply {
                    setText(R.string.iab_btn_subscribed)
                    isEnabled = false
                }
            } else if (!hasSubscribedC365) {
                itemView.findViewById<Button>(R.id.on_board_free_trial_quarter).setOnClickListener { onClickFreeTrialQuarterlyButton() }
                itemView.findViewById<Button>(R.id.on_board_free_trial_year).setOnClickListener { onClickFreeTrialYearlyButton() }
            }
        }
    }
}
