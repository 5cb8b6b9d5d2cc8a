/*
 * Exposes the injected KdanCloudUser so the fragment can observe login state. It implements
 * EventBroadcaster by delegating both methods to an EventManager.
 */
package com.briribex.android.noteledge.screen.cloud.cloudIntro

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import com.briribex.android.noteledge.event.EventBroadcaster
import com.briribex.android.noteledge.event.EventManager
import com.briribex.cloud.screen.model.KdanCloudUser

class CloudIntroFragmentViewModel(
    val kdanCloudUser: KdanCloudUser,
    private val eventManager: EventManager<Event> = EventManager())
    : ViewModel(), EventBroadcaster<CloudIntroFragmentViewModel.Event>
{
    override fun getEventLiveData(): LiveData<Event> {
        return eventManager.getEventLiveData()
    }

    override fun onEventConsumed(event: Event?) {
        eventManager.onEventConsumed(event)
    }

    sealed class Event
}
