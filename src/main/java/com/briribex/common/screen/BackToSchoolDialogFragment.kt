/*
 * Shows a full-window offer dialog whose colors follow `appType` and whose button and link taps
 * are passed to the subclass's abstract callbacks. The fragment lifecycle sets things up in order:
 * `onCreateDialog` routes the back key, `onCreateView` binds the views, `onViewCreated` themes
 * them and sets listeners and text, `onActivityCreated` starts watching `hasPurchasedFlow`, and
 * `onStart` sizes the window. The "get" button's look and clickability follow the latest purchase
 * state. Nothing here dismisses the dialog, so the subclass must do that from its callbacks.
 */
package com.briribex.common.screen

import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.asLiveData
import com.briribex.common.R
import kotlinx.coroutines.flow.Flow

abstract class BackToSchoolDialogFragment : DialogFragment() {

    /**
     * Each constant selects one fixed color scheme in `initView` and `updateGetButtonEnable`. The
     * `when` in `updateGetButtonEnable` is used as a value, so a new constant needs a branch
     * there.
     */
    enum class AppType {
        AD, NL, WO
    }

    abstract val appType: AppType
    abstract val appName: String
    /**
     * An emitted `true` disables the "get" button and `false` enables it. Until the first value
     * arrives, the button keeps its layout styling.
     */
    abstract val hasPurchasedFlow: Flow<Boolean>
    /**
     * Formatted into the info string, ahead of the clickable "view plan" text that
     * `initSubscriptionText` expects at the end.
     */
    abstract val offerOverlapsWith: String

    abstract fun onViewPlanClick()
    abstract fun onBackClick()
    abstract fun onCancelClick()
    abstract fun onGetClick()

    private lateinit var root: ConstraintLayout
    /**
     * These two are nullable and only used through safe calls, so the layout may lack them. The
     * back key still reaches `onBackClick` through the key listener.
     */
    private var backBtn: ImageView? = null
    private var backBackground: CardView? = null
    private lateinit var titleTextView: TextView
    private lateinit var bodyTextView: TextView
    private lateinit var infoTextView: TextView
    private lateinit var cancelBtn: CardView
    private lateinit var cancelBackground: CardView
    private lateinit var cancelTextView: TextView
    private lateinit var getBtn: CardView
    private lateinit var getTextView: TextView

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return super.onCreateDialog(savedInstanceState).apply {
            // Only the key-up of the back key is consumed and sent to `onBackClick`, so each press
            // calls it once. Every other key, including back key-down, falls through to default
            // handling.
            setOnKeyListener { _, keyCode, event ->
                if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                    onBackClick()
                    true
                } else {
                    false
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Window features can only be requested before content is set, which is why this runs
        // before the view is returned.
        dialog?.window?.requestFeature(Window.FEATURE_NO_TITLE)
        // This turns off the dialog's built-in back and outside-touch cancelling, so the back key
        // only acts through the listener set in `onCreateDialog`.
        isCancelable = false
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The two-argument `inflate` attaches to `container` when it is non-null and then returns
        // the container. For a dialog the container is null, so the inflated layout itself is
        // returned and searched.
        inflater.inflate(R.layout.dialog_back_to_school, container).let { view ->
            root = view.findViewById(R.id.viewGroup_backToSchool_root)
            backBtn = view.findViewById(R.id.iv_backToSchool_back)
            backBackground = view.findViewById(R.id.cardView_backToSchool_back)
            titleTextView = view.findViewById(R.id.tv_backToSchool_title)
            bodyTextView = view.findViewById(R.id.tv_backToSchool_body)
            infoTextView = view.findViewById(R.id.tv_backToSchool_info)
            cancelBtn = view.findViewById(R.id.cardView_backToSchool_cancel)
            cancelBackground = view.findViewById(R.id.cardView_backToSchool_cancelBackground)
            cancelTextView = view.findViewById(R.id.tv_backToSchool_cancel)
            getBtn = view.findViewById(R.id.cardView_backToSchool_get)
            getTextView = view.findViewById(R.id.tv_backToSchool_get)

            return view
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Theme colors are applied first. The "get" button's colors are left to
        // `updateGetButtonEnable`.
        initView()

        backBackground?.setOnClickListener {
            onBackClick()
        }

        cancelBtn.setOnClickListener {
            onCancelClick()
        }

        getBtn.setOnClickListener {
            onGetClick()
        }

        bodyTextView.text = context?.getString(R.string.dialog_back_to_school_body, appName)
        initSubscriptionText()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Observing with `viewLifecycleOwner` stops updates when the view is destroyed and
        // resubscribes to the flow when a new view is observed.
        hasPurchasedFlow.asLiveData().observe(viewLifecycleOwner) { hasPurchased ->
            updateGetButtonEnable(!hasPurchased)
        }
    }

    /**
     * This runs after the dialog is shown, so the sizes override the window's defaults: full
     * screen where `device_phone` is true, content-sized otherwise.
     */
    override fun onStart() {
        super.onStart()
        val context = context ?: return
        val dialog = dialog ?: return
        val onPhone = context.resources.getBoolean(R.bool.device_phone)
        val width = if (onPhone) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        val height = if (onPhone) ViewGroup.LayoutParams.MATCH_PARENT else ViewGroup.LayoutParams.WRAP_CONTENT
        dialog.window?.setLayout(width, height)
    }

    private fun initView() {
        when (appType) {
            AppType.AD -> {
                root.setBackgroundColor(Color.parseColor("#ffffff"))
                backBtn?.setImageResource(R.drawable.ic_back)
                backBtn?.setColorFilter(Color.parseColor("#000000"))
                backBackground?.setCardBackgroundColor(Color.parseColor("#ffffff"))
                titleTextView.setTextColor(Color.parseColor("#de000000"))
                bodyTextView.setTextColor(Color.parseColor("#de000000"))
                infoTextView.setTextColor(Color.parseColor("#99000000"))
                cancelBtn.setCardBackgroundColor(Color.parseColor("#ffb600"))
                cancelBackground.setCardBackgroundColor(Color.parseColor("#ffffff"))
                cancelTextView.setTextColor(Color.parseColor("#ffb600"))
            }
            AppType.NL -> {
                root.setBackgroundColor(Color.parseColor("#ffffff"))
                backBtn?.setImageResource(R.drawable.ic_back)
                backBtn?.setColorFilter(Color.parseColor("#000000"))
                backBackground?.setCardBackgroundColor(Color.parseColor("#ffffff"))
                titleTextView.setTextColor(Color.parseColor("#de000000"))
                bodyTextView.setTextColor(Color.parseColor("#de000000"))
                infoTextView.setTextColor(Color.parseColor("#99000000"))
                cancelBtn.setCardBackgroundColor(Color.parseColor("#cddc39"))
                cancelBackground.setCardBackgroundColor(Color.parseColor("#ffffff"))
                cancelTextView.setTextColor(Color.parseColor("#cddc39"))
            }
            AppType.WO -> {
                root.setBackgroundColor(Color.parseColor("#141921"))
                backBtn?.setImageResource(R.drawable.ic_baseline_arrow_back_ios)
                backBtn?.setColorFilter(Color.parseColor("#ffffff"))
                backBackground?.setCardBackgroundColor(Color.parseColor("#8a000000"))
                titleTextView.setTextColor(Color.parseColor("#deffffff"))
                bodyTextView.setTextColor(Color.parseColor("#deffffff"))
                infoTextView.setTextColor(Color.parseColor("#ffffff"))
                cancelBtn.setCardBackgroundColor(Color.parseColor("#ff8e00"))
                cancelBackground.setCardBackgroundColor(Color.parseColor("#141921"))
                cancelTextView.setTextColor(Color.parseColor("#ff8e00"))
            }
        }
    }

    /**
     * The clickable span covers the last `viewPlanText.length + 1` characters of the formatted
     * info text. For example, with a 40-char info string and a 10-char "view plan" text, the span
     * runs from 29 to 40, so it takes in one character before that text. If the "view plan" text
     * were longer than the info text minus one, the start would be negative and `setSpan` would
     * throw.
     */
    private fun initSubscriptionText() {
        val context = context ?: return
        val spannable = SpannableString(
            context.getString(R.string.dialog_back_to_school_info, offerOverlapsWith)
        )
        val viewPlanText = context.getString(R.string.dialog_back_to_school_view_sub)
        spannable.setSpan(
            object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onViewPlanClick()
                }

                override fun updateDrawState(ds: TextPaint) {
                    // Keeps the link color from the default paint and only forces the underline.
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                }
            },
            spannable.length - viewPlanText.length - 1,
            spannable.length,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )
        infoTextView.text = spannable
        // Without a movement method, the `ClickableSpan` never receives taps and `onViewPlanClick`
        // is never called.
        infoTextView.movementMethod = LinkMovementMethod.getInstance()
    }

    /**
     * The enabled state uses the scheme's accent color, the same one as the cancel border and
     * text. The disabled state uses translucent variants: for WO, the accent at `0x66` alpha.
     */
    private fun updateGetButtonEnable(enable: Boolean) {
        if (enable) {
            val color = when (appType) {
                AppType.AD -> "#ffb600"
                AppType.NL -> "#cddc39"
                AppType.WO -> "#ff8e00"
            }
            getBtn.setCardBackgroundColor(Color.parseColor(color))
            if (appType == AppType.WO) {
                getTextView.setTextColor(Color.parseColor("#DEffffff"))
            } else {
                getTextView.setTextColor(Color.parseColor("#ffffff"))
            }
        } else {
            if (appType == AppType.WO) {
                getBtn.setCardBackgroundColor(Color.parseColor("#66ff8e00"))
                getTextView.setTextColor(Color.parseColor("#66ffffff"))
            } else {
                getBtn.setCardBackgroundColor(Color.parseColor("#1e000000"))
                getTextView.setTextColor(Color.parseColor("#42000000"))
            }
        }
        // `setOnClickListener` in `onViewCreated` makes the card clickable, and this line then
        // overrides it. Any later call to `setOnClickListener` would make the button clickable
        // again, even after a purchase.
        getBtn.isClickable = enable
    }
}
