/*
 * Shows a dialog that offers either the subscription screen or a rewarded video before a PDF
 * export. The fragment observes the view model's event and loading LiveData. Tapping watch asks
 * the view model for an ad, and a spinner shows while the ad loads. Once loaded, the ad is shown
 * unless the user backed out of the spinner. Earning the reward opens the export progress dialog
 * with the title, note and page passed to create, while a close or a load failure dismisses this
 * dialog. Each handled event is then reported back as consumed.
 */
package com.briribex.android.noteledge.screen.rewardedad

import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.Color
import android.graphics.Outline
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewOutlineProvider
import android.view.Window
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Observer

import com.briribex.android.noteledge.R
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfProgressDialogFragment
import com.briribex.android.noteledge.model.KMNote
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2

import org.koin.android.ext.android.inject

class RewardedAdFragment : DialogFragment() {

    companion object {
        /**
         * Arguments are held in plain fields, not in the fragment's arguments Bundle; onEvent
         * falls back to empty text, or skips the export, when they are null.
         */
        fun create(inputTitle: String, note: KMNote, pageInput: String, from: FirebaseLogger.Value): RewardedAdFragment {
            val fragment = RewardedAdFragment()
            fragment.inputTitle = inputTitle
            fragment.note = note
            fragment.pageInput = pageInput
            fragment.from = from
            return fragment
        }
    }

    private var inputTitle: String? = null
    private var note: KMNote? = null
    private var pageInput: String? = null
    private var from: FirebaseLogger.Value? = null

    private val viewModel: RewardedAdViewModel by inject()
    private var progressDialog: ProgressDialog? = null
    /**
     * Read from resources on first use, which happens only after a click or an event while the
     * fragment has a context.
     */
    private val adUnitId by lazy { context?.resources?.getString(R.string.default_admob_unit_id_rewarded_video_ad).orEmpty() }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Both observers use this fragment as lifecycle owner, so they stop with it.
        viewModel.eventLiveData.observe(this, Observer { onEvent(it) })
        viewModel.isLoadingLiveData.observe(this, Observer { onLoadingStatusChanged(it) })

        val dialog = super.onCreateDialog(savedInstanceState)
        val view = LayoutInflater.from(dialog.context).inflate(R.layout.fragment_rewarded_ad, null)

        // The cancel button opens the subscription screen, passing the origin's name as the From
        // extra, then closes this dialog.
        view.findViewById<View>(R.id.tv_rewardedAd_cancel).setOnClickListener {
            val intent = Intent(activity, Creative365SubscribeActivity2::class.java)
            intent.putExtra("ShowDash", true)
            intent.putExtra("From", from?.name)
            startActivity(intent)
            dialog.dismiss()
        }

        view.findViewById<View>(R.id.tv_rewardedAd_watch).apply {
            setOnClickListener {
                // Posting defers the ad request until after this click handler returns, so the
                // analytics event below is logged first.
                it.post {
                    activity?.also {
                        viewModel.requestRewardedAd(it, adUnitId)
                    }

                }

                viewModel.firebaseLogger.logExportPdf(
                        FirebaseLogger.EventName.ad_Monetization,
                        FirebaseLogger.ParameterName.Export,
                        "")
            }
        }

        setRoundCorner(view)

        // Window features must be requested before content is set, so this has to precede
        // setContentView.
        dialog.window?.requestFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(view)
        // A transparent window background lets the rounded outline from setRoundCorner show as the
        // dialog's corners.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return dialog
    }

    private fun onEvent(event: RewardedAdViewModel.Event?) {
        // Null values are ignored and are not passed to onEventConsumed.
        event ?: return

        when (event) {
            is RewardedAdViewModel.Event.OnRewardedAdLoaded -> {
                // If the user backed out of the spinner, a loaded ad is not shown and the dialog
                // stays open; if showing fails, a toast appears and the dialog closes.
                if (!viewModel.cancelRewardedAd) {
                    if (!viewModel.showRewardedAd(requireActivity(), adUnitId)) {
                        Toast.makeText(context, R.string.rewarded_ad_dialog_no_video, Toast.LENGTH_LONG).show()
                        dismiss()
                    }
                }
                // Unit makes this branch an expression, and the trailing let turns the when into
                // one, so the compiler requires every Event subclass to be handled.
                Unit
            }
            is RewardedAdViewModel.Event.OnRewardedAdClosed -> {
                dismiss()
            }
            is RewardedAdViewModel.Event.OnRewardedAdCompleted -> {
                // The export dialog goes on the activity's fragment manager, so dismissing this
                // dialog on the later close event does not remove it; without an activity or note
                // nothing happens.
                activity?.also { fragmentActivity ->
                    val fragmentManager = fragmentActivity.supportFragmentManager
                    note?.also { currentNote ->
                        ExportPdfProgressDialogFragment.create(inputTitle
                                ?: "", currentNote, pageInput ?: "")
                                .show(fragmentManager, "ExportPdfProgressDialogFragmentTag")
                    }
                }
            }
            is RewardedAdViewModel.Event.OnRewardedAdFailedToLoad -> {
                Toast.makeText(context, R.string.rewarded_ad_dialog_no_video, Toast.LENGTH_LONG).show()
                dismiss()
            }
        }.let { /* no-op */
        }

        // Runs for every non-null event after its branch, including a loaded event ignored because
        // of cancellation.
        viewModel.onEventConsumed(event)
    }

    private fun setRoundCorner(view: View) {
        // Outlines and clipToOutline need API 21, so older versions keep square corners.
        if (Build.VERSION.SDK_INT < 21) {
            return
        }

        view.outlineProvider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                val radius = resources.getDimension(R.dimen.bg_rewarded_ad_dialog_radius)
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }
        view.clipToOutline = true
    }

    /**
     * True creates and shows a new spinner, and false dismisses the one stored last; null values
     * or a detached fragment are ignored.
     */
    private fun onLoadingStatusChanged(isLoading: Boolean?) {
        isLoading ?: return
        val context = context ?: return

        if (isLoading) {
            // The spinner cannot be cancelled by default; back sets the view model's cancel flag,
            // so onEvent will not show an ad that finishes loading later, then closes the spinner.
            progressDialog = object : ProgressDialog(context) {
                override fun onBackPressed() {
                    viewModel.cancelRewardedAd = true
                    viewModel.cancelRewardedAd = true
                    isCancelable = true
                    dismiss()
                    super.onBackPressed()
                }
            }.apply {
                setCancelable(false)
                isIndeterminate = true
                show()
            }
        } else {
            progressDialog?.dismiss()
        }
    }

}
