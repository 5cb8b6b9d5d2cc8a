package com.briribex.common.card.accountinfo

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.briribex.common.R
import com.briribex.common.widget.PercentageCircleView

/**
 * The account info card, for status without account login and status of account login.
 *
 * Use [update] to update UI layout according to the account status.
 * Use [setOnClickLoginBtnListener] to set a listener of clicking on the login button.
 * Use [setOnClickRegisterBtnListener] to set a listener of clicking on the register button.
 * Use [setOnClickUpgradeBtnListener] to set a listener of clicking on the upgrade button.
 * Use [setOnClickDetailButtonListener] to set a listener of clicking on the detail button.
 *
 * ```xml
 * <com.briribex.common.card.accountinfo.AccountInfoCard
 *    android:id="@+id/viewUnderTest_accountInfoCard"
 *    android:layout_width="match_parent"
 *    android:layout_height="wrap_content" />
 * ```
 */
class AccountInfoCard : LinearLayout {

    /**
     * Kotlin runs the property initializers below (all null) after the super call and before this
     * body, so initView's assignments are not overwritten.
     */
    constructor(context: Context?) : super(context) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private var loginView: View? = null
    private var infoView: View? = null

    private var emailTextView: TextView? = null
    private var storageTextView: TextView? = null
    private var percentageTextView: TextView? = null
    private var usagePercentageCircleView: PercentageCircleView? = null

    private var loginButton: Button? = null
    private var registerButton: Button? = null
    private var upgradeButton: Button? = null
    private var detailButton: Button? = null

    private fun initView() {
        // Inflating with this as root attaches the layout to this card and returns the card, so
        // the lookups below search its children.
        val v = View.inflate(context, R.layout.widget_account_info_card, this)
        loginView = v.findViewById(R.id.view_account_info_card_login)
        infoView = v.findViewById(R.id.view_account_info_card_info)

        // The cast throws if the layout lacks this id, so the layout must contain every view
        // looked up here.
        emailTextView = v.findViewById<View>(R.id.textView_account_info_card_email) as TextView
        storageTextView = v.findViewById<View>(R.id.textView_account_info_card_storage) as TextView
        percentageTextView = v.findViewById<View>(R.id.textView_account_info_card_percentage) as TextView
        usagePercentageCircleView = v.findViewById<View>(R.id.circleView_account_info_card_usage) as PercentageCircleView

        loginButton = v.findViewById<View>(R.id.button_account_info_card_login) as Button
        registerButton = v.findViewById<View>(R.id.button_account_info_card_register) as Button
        upgradeButton = v.findViewById<View>(R.id.button_account_info_card_upgrade) as Button
        detailButton = v.findViewById<View>(R.id.button_account_info_card_detail) as Button
    }

    /**
     * To update account information which is for [AccountInfoCard].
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
            loginView?.visibility = View.GONE
            infoView?.visibility = View.VISIBLE

            emailTextView?.text = data.email
            // Both the used and total sizes are passed to one format string, e.g. "512.0MB" and
            // "2.0GB".
            storageTextView?.text = context.getString(R.string.space_used_condition, StorageHelper.covertByteUnit(data.usedStorage), StorageHelper.covertByteUnit(data.fullStorage))

            usagePercentageCircleView?.setEmptyColor(0x4DFFFFFF)
            usagePercentageCircleView?.setCoverColor(ContextCompat.getColor(context, android.R.color.primary_text_dark))
            // A zero total gives 0 instead of dividing by zero. For 512 MB used of 2048 MB,
            // percent is 25f. Usage above the total gives over 100, which the animator caps at
            // 100.
            val percent = if (data.fullStorage == 0L) 0f else data.usedStorage.toFloat() * 100 / data.fullStorage

            // A new helper is made on each update, so its running check never blocks an animation
            // started by an earlier call.
            AnimatorHelper().startCirclePercentAnimator(0f, percent, object : AnimatorHelper.AnimatorUpdateListener {
                override fun onAnimatorUpdate(updatePercent: Float?) {
                    if (updatePercent != null) {
                        // The circle takes a fraction, so 25 % becomes 0.25.
                        usagePercentageCircleView?.setPercent(updatePercent / 100)
                        // "%.0f" rounds to whole percent in the default locale, e.g. 24.6 shows as
                        // "25 %".
                        percentageTextView?.text = "${String.format("%.0f", updatePercent)} %"
                    }
                }
            })

            // Only members without the subscription see the upgrade button.
            if (data.isSubscribedCreative365) {
                upgradeButton?.visibility = View.GONE
            } else {
                upgradeButton?.visibility = View.VISIBLE
            }
        } else {
            // The email and storage texts keep their last values while hidden.
            loginView?.visibility = View.VISIBLE
            infoView?.visibility = View.GONE
        }
    }

    /**
     * Sets a listener of clicking on the login button.
     */
    fun setOnClickLoginBtnListener(l: (View) -> Unit) {
        // This replaces any earlier click listener on the button.
        loginButton?.setOnClickListener { l(it) }
    }

    /**
     * Sets a listener of clicking on the register button.
     */
    fun setOnClickRegisterBtnListener(l: (View) -> Unit) {
        registerButton?.setOnClickListener { l(it) }
    }

    /**
     * Sets a listener of clicking on the upgrade button.
     */
    fun setOnClickUpgradeBtnListener(l: (View) -> Unit) {
        upgradeButton?.setOnClickListener { l(it) }
    }

    /**
     * Sets a listener of clicking on the detail button.
     */
    fun setOnClickDetailButtonListener(l: (View) -> Unit) {
        detailButton?.setOnClickListener { l(it) }
    }
}
