/*
 * Holds the progress flag and the Int event channel that BaseActivity observes. Subclasses set
 * isProgressing to show or hide the dialog, and post events with sendEvent or
 * checkNetworkAndShowMsg. The activity hands each handled event back through consumeEvent.
 */
package com.briribex.android.noteledge.screen

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.blankj.utilcode.util.NetworkUtils
import com.briribex.android.noteledge.event.EventManager

abstract class BaseViewModel : ViewModel() {

    private val baseEventManager = EventManager<Int>()
    val isProgressingLiveData = MutableLiveData<Boolean>().apply {
        value = false
    }

    val baseEventLiveData: LiveData<Int> = baseEventManager.getEventLiveData()

    /**
     * Reading a null LiveData value yields false.
     */
    protected var isProgressing: Boolean
        get() {
            return isProgressingLiveData.value
                ?: false
        }
        set(value) {
            // LiveData.setValue must run on the main thread.
            isProgressingLiveData.value = value
        }

    fun consumeEvent(event: Int) {
        baseEventManager.onEventConsumed(event)
    }

    protected fun sendEvent(e: Int) {
        baseEventManager.send(e)
    }

    /**
     * Check the connection status; if not connected then show the message.
     * @return network is connected or not.
     */
    protected fun checkNetworkAndShowMsg(): Boolean {
        if (!NetworkUtils.isConnected()) {
            sendEvent(OnNoNetwork)
            return false
        }

        return true
    }

    companion object {
        /**
         * BaseActivity.onEvent matches this code to show the no-connectivity toast.
         */
        const val OnNoNetwork = 10001
    }
}
