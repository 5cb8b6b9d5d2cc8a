package com.briribex.common.card.accountinfo

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat

import com.briribex.common.R
import com.briribex.common.widget.PercentageCircleView

/**
 * The account info card, for status without account login and status of account login.
 *
 * Use [update] to update UI layout according to the account status.
 * Use [goToSignIn] to handle user tap on it when user has not logged in.
 * Use [goToMyProfile] to handle user tap on it when user has already logged in.
 *
 * ```xml
 * <com.briribex.common.card.accountinfo.AccountInfoCard2
 *    android:id="@+id/viewUnderTest_accountInfoCard2"
 *    android:layout_width="match_parent"
 *    android:layout_height="wrap_content" />
 * ```
 */
class AccountInfoCard2 : FrameLayout {

    /**
     * Every constructor calls initView, so the lateinit views are set before update can read them.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private lateinit var root: ConstraintLayout
    private lateinit var loginGroup: Group
    private lateinit var infoGroup: Group
    private lateinit var storageUseText: TextView
    private lateinit var storageRemainText: TextView
    private lateinit var storagePercent: PercentageCircleView
    private lateinit var storagePercentText: TextView

    /**
     * Set this callback to handle user tap on the card when user has not logged in.
     */
    var goToSignIn: (() -> Unit)? = null

    /**
     * Set this callback to handle user tap on the card when user has already logged in.
     */
    var goToMyProfile: (() -> Unit)? = null

    private fun initView() {
        val v = View.inflate(context, R.layout.widget_new_account_info_card, this)
        root = v.findViewById(R.id.viewGroup_accountInfo)
        loginGroup = v.findViewById(R.id.group_accountInfo_login)
        infoGroup = v.findViewById(R.id.group_accountInfo_info)
        storageUseText = v.findViewById(R.id.tv_accountInfo_storageUse)
        storageRemainText = v.findViewById(R.id.tv_accountInfo_storageRemain)
        storagePercent = v.findViewById(R.id.view_accountInfo_storage)
        storagePercentText = v.findViewById(R.id.tv_accountInfo_storagePercent)
    }

    /**
     * To update account information which is for [AccountInfoCard2].
     */
    class Data {
        /**
         * A status of the user is or not logged in.
         */
        var isLoggedIn = false

        /**
         * A status of the user is or not subscribed creative 365 membership.
         */
        var isSubscribedCreative365 = false

        /**
         * Email of the user.
         */
        var email: String? = null

        /**
         * Amount of used cloud's storage, for accurate, the unit is byte.
         */
        var usedStorage = 0L

        /**
         * Amount of total cloud's storage, for accurate, the unit is byte.
         */
        var fullStorage = 0L
    }

    /**
     * To update account information.
     *
     * For more detail of [Data] parameters.
     */
    fun update(data: Data) {
        if (data.isLoggedIn) {
            loginGroup.visibility = View.GONE
            infoGroup.visibility = View.VISIBLE
            // Used and total sizes go to separate texts, each formatted by StorageHelper, e.g.
            // "1.5GB".
            storageUseText.text = context.getString(R.string.kdan_cloud_storage_use, StorageHelper.covertByteUnit(data.usedStorage))
            storageRemainText.text = context.getString(R.string.kdan_cloud_storage_total, StorageHelper.covertByteUnit(data.fullStorage))
            storagePercent.setEmptyColor(Color.parseColor("#d8d8d8"))
            storagePercent.setCoverColor(ContextCompat.getColor(context, android.R.color.primary_text_dark))
            // A zero total gives 0 instead of dividing by zero. 1 GB used of 4 GB gives 25f.
            val percent = if (data.fullStorage == 0L) 0f else data.usedStorage.toFloat() * 100 / data.fullStorage

            AnimatorHelper().startCirclePercentAnimator(0f, percent, object : AnimatorHelper.AnimatorUpdateListener {
                override fun onAnimatorUpdate(updatePercent: Float?) {
                    if (updatePercent != null) {
                        // The circle takes a fraction, so 25 % becomes 0.25.
                        storagePercent.setPercent(updatePercent / 100)
                        storagePercentText.text = "${String.format("%.0f", updatePercent)} %"
                    }
                }
            })

            // The callback is read at click time, so goToMyProfile may be set before or after
            // update. Each update replaces the previous root listener.
            root.setOnClickListener { goToMyProfile?.invoke() }
        } else {
            loginGroup.visibility = View.VISIBLE
            infoGroup.visibility = View.GONE

            // Logged out, a tap on the card goes to goToSignIn instead of goToMyProfile.
            root.setOnClickListener { goToSignIn?.invoke() }
        }
    }
}
