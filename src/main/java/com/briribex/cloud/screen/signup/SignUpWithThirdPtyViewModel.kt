/*
 * Runs one third-party sign-in request at a time through kdanCloudUser and turns its outcome into
 * Events that the screen receives through the delegated EventBroadcaster. Both public calls go
 * through request, which first disposes any earlier subscription, so only the latest request can
 * still report a result. Each request sends OnBindStart when subscribed, then at most one result
 * event, then OnBindFinish. The work runs on the IO scheduler and the events arrive on the main
 * thread.
 */
package com.briribex.cloud.screen.signup

import androidx.lifecycle.ViewModel
import com.briribex.cloud.model.ThirdPty
import com.briribex.cloud.screen.model.KdanCloudUser
import com.briribex.cloud.screen.model.UserDataStore
import com.briribex.util.event.EventBroadcaster
import com.briribex.util.event.EventManager
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

/**
 * A third-party sign-in that gave no usable e-mail: make a new account with an e-mail, or bind
 * the provider to an existing account (e-mail and password).
 */
class SignUpWithThirdPtyViewModel(
    private val kdanCloudUser: KdanCloudUser,
    private val eventManager: EventManager<Event> = EventManager(),
) : ViewModel(), EventBroadcaster<SignUpWithThirdPtyViewModel.Event> by eventManager {

    /**
     * The subscription of the latest request, kept so that a new request or onCleared can cancel
     * it.
     */
    private var disposable: Disposable? = null

    override fun onCleared() {
        // Cancels a request still in flight when the screen goes away, so its result event is not
        // sent after the ViewModel is cleared.
        disposable?.dispose()
        super.onCleared()
    }

    fun signUpWith3rdPtyAndEmail(thirdPty: ThirdPty, token: String, secret: String?, email: String) {
        // createNewUser = true asks for a new account under the given e-mail, and no password is
        // passed.
        request(kdanCloudUser.loginWithThirdPty(thirdPty, token, email, createNewUser = true))
    }

    fun bind3rdPtyToExistingAccount(thirdPty: ThirdPty, token: String, secret: String?, email: String, password: String) {
        // Passing the existing account's password, without setting createNewUser here, binds the
        // provider to that account.
        request(kdanCloudUser.loginWithThirdPty(thirdPty, token, email, password))
    }

    private fun request(single: Single<UserDataStore.Response>) {
        // Disposing the previous subscription first means a repeated tap cancels the earlier
        // request, so only the latest one reports a result.
        disposable?.dispose()
        disposable = single
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { eventManager.send(Event.OnBindStart) }
            .doFinally { eventManager.send(Event.OnBindFinish) }
            .subscribe(
                { response ->
                    eventManager.send(
                        when (response) {
                            // A plain success and a successful bind both become OnBindSuc. Every
                            // other response, including any not listed, becomes OnBindFailed, and
                            // so does any error.
                            UserDataStore.Response.SUCCESS,
                            UserDataStore.Response.THIRD_PTY_BIND_SUC -> Event.OnBindSuc
                            UserDataStore.Response.EMAIL_EXISTED -> Event.OnEmailExisted
                            UserDataStore.Response.ACCOUNT_DEACTIVATED -> Event.OnAccountDeactivated
                            else -> Event.OnBindFailed
                        }
                    )
                },
                { eventManager.send(Event.OnBindFailed) }
            )
    }

    /**
     * The events are objects, so they carry no data and the screen tells them apart by type.
     */
    sealed class Event {
        object OnBindStart : Event()
        object OnBindFinish : Event()
        object OnBindSuc : Event()
        object OnBindFailed : Event()
        object OnEmailExisted : Event()
        object OnAccountDeactivated : Event()
    }
}
