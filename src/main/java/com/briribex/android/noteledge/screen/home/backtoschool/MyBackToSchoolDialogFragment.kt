/*
 * Fills in the settings the base promotion dialog needs (app type, purchase-state flow and names)
 * and reacts to its button callbacks. Koin supplies the billing repository and the view model.
 * Creating the dialog logs a promotion-popup event. The Get button starts a purchase through the
 * view model using the host activity. Cancel and back close the dialog. View plan opens the
 * subscription screen and then closes it.
 */
package com.briribex.android.noteledge.screen.home.backtoschool

import android.content.Intent
import android.os.Bundle

import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2
import com.briribex.common.screen.BackToSchoolDialogFragment

import kotlinx.coroutines.flow.StateFlow

import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel

class MyBackToSchoolDialogFragment : BackToSchoolDialogFragment() {

    companion object {
        fun create(): MyBackToSchoolDialogFragment {
            return MyBackToSchoolDialogFragment()
        }
    }

    private val myBillingRepository: MyBillingRepository by inject()

    private val viewModel by viewModel<BackToSchoolViewModel>()

    override val appType = AppType.NL

    /**
     * Reading the lazily injected repository here resolves it from Koin while the fragment is
     * being constructed.
     */
    override val hasPurchasedFlow: StateFlow<Boolean> = myBillingRepository.hasPurchaseNoteLedgeProWithoutCloudFlow

    override val appName: String = "Noteledge for Android"

    override val offerOverlapsWith: String = "Creativity 365"

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel.firebaseLogger.logPromotionPopup()
    }

    override fun onGetClick() {
        // If the fragment is not attached, activity is null and no purchase starts.
        activity?.let { viewModel.launchPurchasingFlow(it) }
    }

    override fun onCancelClick() {
        dismissAllowingStateLoss()
    }

    override fun onBackClick() {
        dismissAllowingStateLoss()
    }

    override fun onViewPlanClick() {

        val intent = Intent(dialog?.context, Creative365SubscribeActivity2::class.java)
        startActivity(intent)

        // Dismissal allowing state loss also works after the host has saved its state, where a
        // plain dismiss would throw.
        dismissAllowingStateLoss()
    }
}
