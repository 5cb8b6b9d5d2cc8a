/*
 * Shows the account card in one of two states, chosen on each bind from the login flag of an
 * AccountInfoCardData. Logged in, it lists the email and storage use and wires the first button to
 * the view detail callback. Logged out, it shows a sign in prompt with login and register buttons.
 * The three callbacks come from the constructor and are attached anew on each bind.
 */
package com.briribex.android.noteledge.screen.home.card

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.screen.home.card.data.AccountInfoCardData
import com.briribex.kdan_others_library_for_android.model.StorageHelper

class KdanCloudCardViewHolder(
        parent: ViewGroup,
        private val onClickKdanCloudCardLoginButton: () -> Unit,
        private val onClickKdanCloudCardRegisterButton: () -> Unit,
        private val onClickKdanCloudCardViewDetail: () -> Unit
) : CardViewHolder(
        LayoutInflater.from(parent.context).inflate(R.layout.item_home_activities_kdan_cloud_card, parent, false)
) {

    override fun bind(data: com.briribex.common.card.CardData) {
        // Any other data type returns at once, leaving the views as the last bind set them.
        if (data !is AccountInfoCardData) return

        if (data.isLoggedIn) {
            itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_kdancloud)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.kdan_cloud)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description1).text = data.email
            // Made visible again here because the logged out branch hides it, and a holder may be
            // recycled between the two states.
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description2).visibility = View.VISIBLE
            // Both byte counts pass through StorageHelper.covertByteUnit before filling the two
            // placeholders of space_used_condition.
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description2).text = itemView.context.getString(
                    R.string.space_used_condition, StorageHelper.covertByteUnit(data.usedStorage), StorageHelper.covertByteUnit(data.allStorage)
            )
            itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.account_info_card_view_detail)
            itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
                onClickKdanCloudCardViewDetail()
            }
        } else {
            itemView.findViewById<ImageView>(R.id.iv_simpleCard_img).setImageResource(R.drawable.cd_kdancloud)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_title).setText(R.string.kdan_cloud)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description1).setText(R.string.account_info_card_description_not_login2)
            itemView.findViewById<TextView>(R.id.tv_simpleCard_description2).visibility = View.GONE
            itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setText(R.string.cloud_intro_sign_in)
            itemView.findViewById<Button>(R.id.btn_simpleCard_action1).setOnClickListener {
                onClickKdanCloudCardLoginButton()
            }
            // The second button is set only in this branch, so a later logged in bind leaves its
            // text and listener as set here.
            itemView.findViewById<Button>(R.id.btn_simpleCard_action2).setText(R.string.account_info_register)
            itemView.findViewById<Button>(R.id.btn_simpleCard_action2).setOnClickListener {
                onClickKdanCloudCardRegisterButton()
            }
        }
    }
}
