/*
 * Holds the subscription screen's state and actions: the cloud user's login LiveData, the plan
 * chosen in the activity's radio group, and calls into the billing repository and Firebase logger.
 * The activity sets subscribePlan before subscribeC365 and firebaseLog read it, so both act on the
 * plan last checked.
 */
package com.briribex.android.noteledge.screen.kdancloud.creative365subscribe

import androidx.lifecycle.LiveData
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.analytics.FirebaseLogger.EventName
import com.briribex.android.noteledge.analytics.FirebaseLogger.ParameterName
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.screen.BaseViewModel
import com.briribex.cloud.screen.model.KdanCloudUser

class Creative365SubscribeViewModel(
    val user: KdanCloudUser,
    val myBillingRepository: MyBillingRepository,
    private val firebaseLogger: FirebaseLogger
) : BaseViewModel() {

    val isLoginLiveData: LiveData<Boolean> = user.isLoginLiveData()
    /**
     * Starts as Quarter, so tapping subscribe without touching the radio group buys the quarterly
     * plan.
     */
    var subscribePlan = SubscribePlan.Quarter

    /**
     * Any exception thrown while starting the purchase is caught and dropped, leaving the screen
     * as it was.
     */
    fun subscribeC365(activity: Creative365SubscribeActivity2) {
        try {
            when (subscribePlan) {
                SubscribePlan.Year -> myBillingRepository.subscribeC365Yearly(activity)
                SubscribePlan.Quarter -> myBillingRepository.subscribeC365Quarterly(activity)
            }
        } catch (e: Exception) {
        }
    }

    /**
     * Logs the free-trial button event with a plan-specific parameter name and the caller's value,
     * which is the activity's From extra.
     */
    fun firebaseLog(value: String) {
        when (subscribePlan) {
            SubscribePlan.Year -> firebaseLogger.logExportPdf(
                EventName.IAP_FreeTrial_Btn,
                ParameterName.Subsid_Year,
                value
            )
            SubscribePlan.Quarter -> firebaseLogger.logExportPdf(
                EventName.IAP_FreeTrial_Btn,
                ParameterName.Subsid_Quater,
                value
            )
        }
    }

    enum class SubscribePlan {
        Year, Quarter
    }
}
