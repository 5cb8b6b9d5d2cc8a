/*
 * Shows the subscription offer with a feature comparison between the product and creative365
 * columns, and starts the purchase for the plan checked in the radio group. onCreate wires the
 * buttons, sets the subscribe button from the current subscription state, and observes the view
 * model's login LiveData to hide the register button while logged in. The chosen plan lives in the
 * view model's subscribePlan, so a tap on subscribe logs and buys whichever plan was last checked.
 * Layout-dependent work, the phone slide animation and the tablet spacing, waits for window focus
 * so that measured view heights are available.
 */
package com.briribex.android.noteledge.screen.kdancloud.creative365subscribe

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.res.Resources
import android.content.Intent
import android.graphics.Color
import android.graphics.PorterDuff
import android.animation.LayoutTransition
import android.animation.ObjectAnimator
import android.net.Uri
import android.os.Bundle
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.util.DisplayMetrics
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.model.Dash2AdHelper
import com.briribex.android.noteledge.screen.BaseActivity
import com.briribex.android.noteledge.screen.kdancloud.login.LoginActivity2
import org.koin.android.ext.android.inject

class Creative365SubscribeActivity2 : BaseActivity<Creative365SubscribeViewModel>() {

    override val viewModel by inject<Creative365SubscribeViewModel>()

    // The views of activity_creative365_subscribe, looked up once the layout is set.
    private val register by lazy { findViewById<Button>(R.id.register) }
    private val subscribe by lazy { findViewById<Button>(R.id.subscribe) }
    private val radio_group by lazy { findViewById<RadioGroup>(R.id.radio_group) }
    private val extends_tools_text_item3_product by lazy { findViewById<ImageView>(R.id.extends_tools_text_item3_product) }
    private val premium_services_text_item1_product by lazy { findViewById<ImageView>(R.id.premium_services_text_item1_product) }
    private val premium_services_text_item2_product by lazy { findViewById<ImageView>(R.id.premium_services_text_item2_product) }
    private val premium_services_text_item3_product by lazy { findViewById<ImageView>(R.id.premium_services_text_item3_product) }
    private val extends_tools_text_item3_creative365 by lazy { findViewById<ImageView>(R.id.extends_tools_text_item3_creative365) }
    private val premium_services_text_item1_creative365 by lazy { findViewById<ImageView>(R.id.premium_services_text_item1_creative365) }
    private val premium_services_text_item2_creative365 by lazy { findViewById<ImageView>(R.id.premium_services_text_item2_creative365) }
    private val subscriptionInfoTextView by lazy { findViewById<TextView>(R.id.subscriptionInfoTextView) }
    private val subscribe_layout by lazy { findViewById<View>(R.id.subscribe_layout) }
    private val coordinator_layout by lazy { findViewById<ViewGroup>(R.id.coordinator_layout) }
    private val creative365_table by lazy { findViewById<View>(R.id.creative365_table) }
    private val table_spacing by lazy { findViewById<View>(R.id.table_spacing) }

    companion object {
        /**
         * Length in milliseconds of each slide animation built in initSubscribeViewScrollAnimator.
         */
        const val ANIMATOR_DURATION = 250L
    }

    /**
     * Chooses between the phone-only slide animation and the tablet-only spacing calculation.
     */
    enum class DeviceType {
        Phone,
        Tablet
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_creative365_subscribe)

        // Opened from the rewarded-ad dialog's upgrade link: the full-screen promotion may show.
        if (savedInstanceState == null && intent.getBooleanExtra("ShowDash", false)) {
            // The savedInstanceState check keeps the promotion from showing again when the
            // activity is recreated, for instance after rotation.
            Dash2AdHelper.tryToShowInUpgrade(this)
        }

        initImageColor()

        initSubscriptionInfoTextView()

        register.setOnClickListener {
            // The register button opens the login screen; onLoginStateChange hides it once the
            // user is logged in.
            startActivity(Intent(this, LoginActivity2::class.java))
        }

        subscribe.setOnClickListener {
            // The From extra, when present, is logged with the currently selected plan before the
            // purchase starts; without it, only the purchase runs.
            intent.getStringExtra("From")?.let {
                viewModel.firebaseLog(it)
            }
            viewModel.subscribeC365(this)
        }

        val btnSubscribe = subscribe

        // Either the billing repository's C365-or-D365 flag or the cloud user's flag counts as
        // subscribed; then the button shows the subscribed text and is disabled so no second
        // purchase can start, otherwise it offers the free trial.
        val hasSubscribed = viewModel.myBillingRepository.hasSubscribedC365OrD365 || viewModel.user.hasSubscribedC365
        if (hasSubscribed) {
            btnSubscribe.setText(R.string.iab_btn_subscribed)
        } else {
            btnSubscribe.setText(R.string.free_trail)
        }
        btnSubscribe.isEnabled = !hasSubscribed

        // Only the year and quarter ids change the plan; any other id leaves the view model's
        // plan, Quarter by default, unchanged.
        radio_group.setOnCheckedChangeListener { _, id ->
            when (id) {
                R.id.year_plan -> viewModel.subscribePlan = Creative365SubscribeViewModel.SubscribePlan.Year
                R.id.quarter_plan -> viewModel.subscribePlan = Creative365SubscribeViewModel.SubscribePlan.Quarter
            }
        }

        // Called with the current login state once observation starts and again on each change.
        viewModel.isLoginLiveData.observe(this, ::onLoginStateChange)
    }

    override fun onWindowFocusChanged(hasFocus: Boolean) {
        super.onWindowFocusChanged(hasFocus)

        // These run here rather than in onCreate because view heights are 0 before layout. By the
        // time the window has focus they are measured. They run again on every focus change,
        // rebuilding from the current heights.
        initSubscribeViewScrollAnimator()
        initSpacing()
    }

    @Suppress("unused")
    private fun onHasC365SubscribedChange(isSubscribe: Boolean) {
        val btnSubscribe = subscribe
        if (isSubscribe) {
            btnSubscribe.setText(R.string.iab_btn_subscribed)
        } else {
            btnSubscribe.setText(R.string.free_trail)
        }
        btnSubscribe.isEnabled = !isSubscribe
    }

    private fun onLoginStateChange(isLogin: Boolean) {
        register.visibility = if (isLogin) View.GONE else View.VISIBLE
    }

    private fun initImageColor() {
        // MULTIPLY blends the disabled/hint color into the product column's icons while keeping
        // their shading.
        extends_tools_text_item3_product.setColorFilter(
            resources.getColor(R.color.colorDisableOrHintTextDark),
            PorterDuff.Mode.MULTIPLY
        )

        premium_services_text_item1_product.setColorFilter(
            resources.getColor(R.color.colorDisableOrHintTextDark),
            PorterDuff.Mode.MULTIPLY
        )

        premium_services_text_item2_product.setColorFilter(
            resources.getColor(R.color.colorDisableOrHintTextDark),
            PorterDuff.Mode.MULTIPLY
        )

        premium_services_text_item3_product.setColorFilter(
            resources.getColor(R.color.colorDisableOrHintTextDark),
            PorterDuff.Mode.MULTIPLY
        )

        // SRC_ATOP paints the check color over every opaque pixel of the creative365 column's
        // icons, leaving transparent areas untouched.
        extends_tools_text_item3_creative365.setColorFilter(
            resources.getColor(R.color.creative365_check_color),
            PorterDuff.Mode.SRC_ATOP
        )
        premium_services_text_item1_creative365.setColorFilter(
            resources.getColor(R.color.creative365_check_color),
            PorterDuff.Mode.SRC_ATOP
        )
        premium_services_text_item2_creative365.setColorFilter(
            resources.getColor(R.color.creative365_check_color),
            PorterDuff.Mode.SRC_ATOP
        )
    }

    /**
     * Pixels per dp for the context's display; for example, 2.0 where 1 dp spans 2 px.
     */
    private fun getDensity(context: Context): Float {
        val resources: Resources = context.resources
        val metrics: DisplayMetrics = resources.displayMetrics
        return metrics.density
    }

    // This method converts dp unit to equivalent pixels, depending on device density.
    private fun convertDpToPixel(dp: Float, context: Context): Float {
        // At density 3.0, 64 dp becomes 192 px.
        return dp * getDensity(context)
    }

    // This method converts device specific pixels to density independent pixels.
    private fun convertPixelToDp(px: Float, context: Context): Float {
        // At density 2.0, 1280 px becomes 640 dp.
        return px / getDensity(context)
    }

    private fun initSubscriptionInfoTextView() {
        // The return below leaves initSubscriptionInfoTextView itself, since let is inline, so
        // text that lacks 'Google Play' stays plain.
        subscriptionInfoTextView.let {
            val text = it.text
            val start = text.indexOf("Google Play")
            if (start < 0) return
            // Draws the phrase as an underlined link in the given color and opens the store's
            // subscription page when tapped.
            val span = object : ClickableSpan() {
                override fun updateDrawState(ds: TextPaint) {
                    ds.color = Color.parseColor("#007aff")
                    ds.isUnderlineText = true
                }

                override fun onClick(widget: View) {
                    // If no app can handle the view intent, the ActivityNotFoundException is
                    // caught and the tap does nothing.
                    try {
                        val intent = Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/account/subscriptions")
                        )
                        startActivity(intent)
                    } catch (e: ActivityNotFoundException) {
                        //nothing
                    }
                }
            }
            val spanableText = SpannableString(it.text)
            // start + 11 is the end of the 11-character 'Google Play', so exactly that phrase
            // becomes clickable.
            spanableText.setSpan(span, start, start + 11, 33)
            // Without LinkMovementMethod, the TextView would not pass taps on to the
            // ClickableSpan.
            it.movementMethod = LinkMovementMethod.getInstance()
            it.setText(spanableText, TextView.BufferType.SPANNABLE)
        }
    }

    private fun getDeviceType(): DeviceType {
        // 0 maps to Phone and 1 to Tablet; any other value falls back to Phone.
        return when (resources.getInteger(R.integer.device_type)) {
            0 -> DeviceType.Phone
            1 -> DeviceType.Tablet
            else -> {
                DeviceType.Phone
            }
        }
    }

    fun initSubscribeViewScrollAnimator() {
        // The transition acts on every child of coordinator_layout that appears or disappears, not
        // only subscribe_layout. The animator targets are null because LayoutTransition sets each
        // one on the child it animates.
        if (getDeviceType() == DeviceType.Phone) {
            // Example: with subscribe_layout 300 px tall, an appearing child slides from
            // translationY 300 to 0 over 250 ms, and a disappearing child slides from 0 back to
            // 300.
            val appearingAction = ObjectAnimator.ofFloat(
                null,
                "translationY",
                subscribe_layout.height.toFloat(),
                0f
            ).setDuration(ANIMATOR_DURATION)

            val disappearingAction = ObjectAnimator.ofFloat(
                null,
                "translationY",
                0f,
                subscribe_layout.height.toFloat()
            ).setDuration(ANIMATOR_DURATION)

            val transition = LayoutTransition()
            transition.setAnimator(LayoutTransition.APPEARING, appearingAction)
            transition.setAnimator(LayoutTransition.DISAPPEARING, disappearingAction)

            coordinator_layout.layoutTransition = transition
        }
    }

    private fun initSpacing() {
        // On tablets, table_spacing gets the vertical room left over, in dp: the screen height
        // minus the table, minus the subscribe layout, minus 8 dp, capped at 64 dp.
        if (getDeviceType() == DeviceType.Tablet) {
            val metrics = DisplayMetrics()
            windowManager.defaultDisplay.getMetrics(metrics)
            val pixel = metrics.heightPixels.toFloat()
            var calculateHeight = convertPixelToDp(pixel, applicationContext)
            calculateHeight -= convertPixelToDp(
                creative365_table.height.toFloat(),
                applicationContext
            )
            calculateHeight -= convertPixelToDp(
                subscribe_layout.height.toFloat(),
                applicationContext
            )
            // Example at density 2.0: a 1600 px screen is 800 dp, a 900 px table is 450 dp and a
            // 200 px subscribe layout is 100 dp. That leaves 800 - 450 - 100 - 8 = 242 dp, which
            // is over 64, so the spacing is 128 px. A result of 40 dp would instead give 80 px.
            calculateHeight -= 8

            if (calculateHeight > 64) {
                (table_spacing.layoutParams as ConstraintLayout.LayoutParams).height =
                    convertDpToPixel(64f, applicationContext).toInt()
                // Assigning the same params back goes through setLayoutParams, which requests a
                // layout so the new height takes effect.
                table_spacing.layoutParams = table_spacing.layoutParams
            } else {
                (table_spacing.layoutParams as ConstraintLayout.LayoutParams).height =
                    convertDpToPixel(calculateHeight, applicationContext).toInt()
                table_spacing.layoutParams = table_spacing.layoutParams
            }
        }
    }
}
