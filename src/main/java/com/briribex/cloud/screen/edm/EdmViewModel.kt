/*
 * Turns the EDM check box into a yes or no answer for the member centre and reports how the
 * request went. The screen writes the box through updateIsChecked and reads it back through
 * isCheckedFlow. sendReceiveEdmConsent reads the current value and sends Start at once. It then
 * sends either Success or Error from a coroutine in viewModelScope. Only a successful answer adds
 * the e-mail to the preferences repository.
 */
package com.briribex.cloud.screen.edm

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.briribex.cloud.KdanCloudPreferencesRepository
import com.briribex.cloud.screen.edm.data.EdmABTestingGroup
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.UserDataStore
import com.briribex.util.event.EventBroadcaster
import com.briribex.util.event.EventManager
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The EDM consent question: the check box's state, and the answer sent to the member centre. Group
 * A ticks to agree, group B ticks to decline. An answered e-mail is recorded so it is not asked
 * again.
 */
class EdmViewModel(
    private val kdanCloudUser: KdanCloudUser,
    private val kdanCloudPreferencesRepository: KdanCloudPreferencesRepository,
    private val eventManager: EventManager<Event> = EventManager(),
) : ViewModel(), EventBroadcaster<EdmViewModel.Event> by eventManager {

    /**
     * Read once when the view model is built, so a later change in the repository does not reach
     * this instance.
     */
    val edmGroup: EdmABTestingGroup = kdanCloudPreferencesRepository.getEdmGroup()

    /**
     * Starts unticked. An answer sent without a tap is therefore false for group A and true for
     * group B.
     */
    private val isChecked = MutableStateFlow(false)

    fun isCheckedFlow(): Flow<Boolean> = isChecked

    fun updateIsChecked(checked: Boolean) {
        isChecked.value = checked
    }

    fun sendReceiveEdmConsent() {
        // Group A: ticked gives agree = true. Group B: ticked gives agree = false, and unticked
        // gives true.
        val agree = when (edmGroup) {
            EdmABTestingGroup.GROUP_A -> isChecked.value
            EdmABTestingGroup.GROUP_B -> !isChecked.value
        }
        eventManager.send(Event.OnSendRequestStart)
        viewModelScope.launch {
            // Read before the request, so the record goes to the e-mail of the session that sent
            // the answer. The coroutine is cancelled together with the view model.
            val email = kdanCloudUser.email
            if (kdanCloudUser.sendReceiveEdmConsent(agree) == UserDataStore.Response.SUCCESS) {
                kdanCloudPreferencesRepository.addEdmRecord(email)
                eventManager.send(Event.OnSendRequestSuccess)
            } else {
                eventManager.send(Event.OnSendRequestError)
            }
        }
    }

    sealed class Event {
        object OnSendRequestStart : Event()
        object OnSendRequestError : Event()
        object OnSendRequestSuccess : Event()
    }
}
