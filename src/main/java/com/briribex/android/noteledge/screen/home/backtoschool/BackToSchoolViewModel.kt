/*
 * Holds the logic behind the back-to-school promotion dialog and passes its purchase request to
 * the billing repository. It also exposes the analytics logger to that dialog. Its Event type
 * declares no subclasses.
 */
package com.briribex.android.noteledge.screen.home.backtoschool

import android.app.Activity

import androidx.lifecycle.ViewModel

import com.briribex.android.noteledge.analytics.FirebaseLogger
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.android.noteledge.iap.MyBillingRepository

class BackToSchoolViewModel(
    private val myBillingRepository: MyBillingRepository,
    val firebaseLogger: FirebaseLogger,
    private val eventManager: EventManager<Event> = EventManager()
) : ViewModel(), EventBroadcaster<BackToSchoolViewModel.Event> by eventManager {

    sealed class Event {}

    private fun send(event: Event) = eventManager.send(event)

    fun launchPurchasingFlow(activity: Activity) {
        // Any exception thrown while starting the purchase is caught here and not rethrown.
        try {
            myBillingRepository.purchaseNoteLedgePro(activity)
        } catch (e: Exception) {
        }
    }
}
