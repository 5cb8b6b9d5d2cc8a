/*
 * Supports the onboarding screen. It turns page indexes into analytics events sent through
 * appModel and passes the two trial purchases to billingRepository along with the calling
 * activity. It also exposes one-shot events by delegating to eventManager.
 */
package com.briribex.android.noteledge.screen.onboard

import androidx.lifecycle.LiveData
import com.briribex.android.noteledge.MyAppModel
import com.briribex.android.noteledge.analytics.GATracker
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.android.noteledge.iap.MyBillingRepository
import com.briribex.android.noteledge.screen.BaseViewModel
import com.briribex.cloud.screen.model.KdanCloudUser

class OnBoardViewModel(
    private val appModel: MyAppModel,
    val kdanCloudUser: KdanCloudUser,
    val billingRepository: MyBillingRepository,
    private val eventManager: EventManager<OnBoardViewModel.Event> = EventManager()
) : BaseViewModel(), EventBroadcaster<OnBoardViewModel.Event> {

    sealed class Event

    /**
     * Index 0, 1 or 2 maps to its page label, always with the same category and action; any other
     * index, such as 3, sends nothing.
     */
    fun sendEventToGA(pageIndex: Int) {
        when (pageIndex) {
            0 -> {
                appModel.sendEventToGA(
                    GATracker.Category.OnBoarding,
                    GATracker.Action.BtnClick,
                    GATracker.Label.OnBoardPage1JoinNowClick
                )
            }
            1 -> {
                appModel.sendEventToGA(
                    GATracker.Category.OnBoarding,
                    GATracker.Action.BtnClick,
                    GATracker.Label.OnBoardPage2GetStartClick
                )
            }
            2 -> {
                appModel.sendEventToGA(
                    GATracker.Category.OnBoarding,
                    GATracker.Action.BtnClick,
                    GATracker.Label.OnBoardPage3GetStartClick
                )
            }
        }
    }

    /**
     * Exceptions thrown while starting the purchase are caught and not rethrown, so the caller
     * sees no failure; the yearly variant does the same.
     */
    fun subscribeC365Quarterly(activity: OnBoardActivity2) {
        try {
            billingRepository.subscribeC365Quarterly(activity)
        } catch (e: Exception) {
        }
    }

    fun subscribeC365Yearly(activity: OnBoardActivity2) {
        try {
            billingRepository.subscribeC365Yearly(activity)
        } catch (e: Exception) {
        }
    }

    /**
     * This method and onEventConsumed share one eventManager, which is a new instance per view
     * model unless one is injected.
     */
    override fun getEventLiveData(): LiveData<Event> {
        return eventManager.eventLiveData
    }

    override fun onEventConsumed(event: Event) {
        eventManager.onEventConsumed(event)
    }
}
