/*
 * Connects the shared ad manager's rewarded-ad callbacks to LiveData for the fragment. The
 * listener registered in init turns load, failure, reward and dismissal callbacks into Event
 * objects sent through the event manager. Load and failure callbacks also post the loading flag.
 * The listener is unregistered in onCleared. requestRewardedAd either reports an already loaded ad
 * at once or starts a load, and showRewardedAd passes straight through to the manager.
 */
package com.briribex.android.noteledge.screen.rewardedad

import android.app.Activity

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.briribex.admanager.RewardedAdItem
import com.briribex.admanager.RewardedAdListener
import com.briribex.android.noteledge.advertisement.AdManagerHolder
import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager

/**
 * By default each view model gets its own EventManager, so events are shared only when a manager
 * is passed in.
 */
class RewardedAdViewModel(val firebaseLogger: FirebaseLogger, private val eventManager: EventManager<Event> = EventManager<Event>()) : ViewModel(), EventBroadcaster<RewardedAdViewModel.Event> {

    /**
     * Each event names the ad unit it concerns; only the failure adds an error code.
     */
    sealed class Event(val adUnitId: String) {
        class OnRewardedAdLoaded(adUnitId: String) : Event(adUnitId)
        class OnRewardedAdClosed(adUnitId: String) : Event(adUnitId)
        class OnRewardedAdCompleted(adUnitId: String) : Event(adUnitId)
        class OnRewardedAdFailedToLoad(adUnitId: String, val errorCode: Int) : Event(adUnitId)
    }

    private val adManagerHolder: AdManagerHolder = AdManagerHolder.instance
    private val adManager = adManagerHolder.adManager
    private val isLoadingLiveDataImp = MutableLiveData<Boolean>()
    /**
     * Set by the fragment when the user backs out of the loading spinner; while true, a loaded ad
     * is not shown.
     */
    var cancelRewardedAd: Boolean = false
    val isLoadingLiveData: LiveData<Boolean> = isLoadingLiveDataImp

    /**
     * Callbacks the flow does not need are left empty; postValue lets the loading flag be updated
     * from any thread.
     */
    private val listener = object : RewardedAdListener {
        override fun onRewardedAdLoaded(adUnitId: String) {
            send(Event.OnRewardedAdLoaded(adUnitId))
            isLoadingLiveDataImp.postValue(false)
        }

        override fun onRewardedAdFailedToLoad(adUnitId: String, errorCode: Int) {
            send(Event.OnRewardedAdFailedToLoad(adUnitId, errorCode))
            isLoadingLiveDataImp.postValue(false)
        }

        override fun onRewardedAdShowed(adUnitId: String) {}
        override fun onRewardedFailedToShow(adUnitId: String) {}
        override fun onRewardedImpression(adUnitId: String) {}
        // A reward sends a completion event and a dismissal sends a closed event; both can arrive
        // for one ad, and the fragment handles each separately.
        override fun onRewarded(adUnitId: String, item: RewardedAdItem) = send(Event.OnRewardedAdCompleted(adUnitId))
        override fun onRewardedAdDismissed(adUnitId: String) = send(Event.OnRewardedAdClosed(adUnitId))
        override fun onRewardedClicked(adUnitId: String) {}
    }

    init {
        // Paired with the unregister in onCleared, so the manager stops calling back into a
        // cleared view model.
        adManager.registerRewardedAdListener(listener)
    }

    private fun send(event: Event) = eventManager.send(event)

    override fun getEventLiveData(): LiveData<Event> = eventManager.eventLiveData

    override fun onCleared() {
        adManager.unregisterRewardedAdListener(listener)
        super.onCleared()
    }

    fun requestRewardedAd(activity: Activity, adUnitId: String) {
        // An ad that is already loaded skips the request: the flag is cleared and the loaded event
        // is sent at once, so the fragment goes straight to showing it.
        if (adManager.isRewardedAdLoaded(adUnitId)) {
            isLoadingLiveDataImp.postValue(false)
            send(Event.OnRewardedAdLoaded(adUnitId))
        } else {
            isLoadingLiveDataImp.postValue(true)
            adManager.requestRewardedAd(activity, adUnitId)
        }
    }

    fun showRewardedAd(activity: Activity, adUnitId: String): Boolean {
        // The fragment treats false as no video being available.
        return adManager.showRewardedAd(activity, adUnitId)
    }

    override fun onEventConsumed(event: Event) {
        // Hands consumption back to the same manager that sent the event.
        eventManager.onEventConsumed(event)
    }
}
