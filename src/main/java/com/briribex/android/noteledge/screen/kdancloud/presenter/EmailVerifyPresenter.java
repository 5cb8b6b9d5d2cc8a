/*
 * Presenter for the email verification screen: attach stores the view, dispatch drops it, and each
 * request runs a KdanCloudUser call on an IO thread and reports back on the main thread. Every
 * result handler first checks that a view is still attached, so results that arrive after dispatch
 * are ignored. The resend request turns its response into a success or resend message. The member
 * info request drives a loading indicator and shows the address.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.EmailVerifyContract;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.cloud.screen.model.UserDataStore;

import org.koin.java.KoinJavaComponent;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

public class EmailVerifyPresenter extends ViewModel implements EmailVerifyContract.Presenter {

    private MyAppModel appModel;
    private EmailVerifyContract.EmailVerifyView emailVerifyView;

    public EmailVerifyPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // A component that is not this view leaves any earlier view in place.
        if (component instanceof EmailVerifyContract.EmailVerifyView) {
            emailVerifyView = (EmailVerifyContract.EmailVerifyView) component;
        }
    }

    @Override
    public void dispatch() {
        emailVerifyView = null;
    }

    /**
     * Mails the confirmation link again. An address confirmed in the meantime counts as success.
     */
    @Override
    public void sendPostSendConfirmationRequest() {
        // The user object is fetched from Koin on each call instead of being kept by the
        // presenter.
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        Single.fromCallable(user::sendConfirmation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (emailVerifyView == null) return;
                    if (response == UserDataStore.SendConfirmResponse.ALREADY_CONFIRMED) {
                        emailVerifyView.showConfirmSuccess();
                    } else {
                        emailVerifyView.showResendMsg();
                    }
                }, throwable -> {
                    // A failure shows the throwable's message, and nothing is shown once the view
                    // is gone.
                    if (emailVerifyView != null) emailVerifyView.showMsg(throwable.getMessage());
                });
    }

    /**
     * Reads the member's confirmation state from the member centre and shows the address. On a
     * refresh (the member says the mail was confirmed) it also tells whether it is confirmed now.
     */
    @Override
    public void sendGetMemberInfoRequest(boolean isNeedToBlock) {
        KdanCloudUser user = KoinJavaComponent.get(KdanCloudUser.class);
        // The progress appears on the caller's thread, before the request starts.
        if (emailVerifyView != null) emailVerifyView.showLoadingEmailProgress();
        Single.fromCallable(user::refreshConfirmation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((Pair<UserDataStore.Response, Boolean> result) -> {
                    if (emailVerifyView == null) return;
                    // The flag tells the view whether the refresh succeeded, and the address is
                    // shown even after a failed response.
                    emailVerifyView.dismissLoadingEmailProgress(result.getFirst() == UserDataStore.Response.SUCCESS);
                    emailVerifyView.updateEmailContentView(user.getEmail());
                    // Without isNeedToBlock, or when the response is not SUCCESS, no confirmation
                    // message is shown.
                    if (isNeedToBlock && result.getFirst() == UserDataStore.Response.SUCCESS) {
                        if (result.getSecond()) {
                            emailVerifyView.showConfirmSuccess();
                        } else {
                            emailVerifyView.showNotYetConfirm();
                        }
                    }
                }, throwable -> {
                    // An exception only hides the progress as failed; the address is not updated
                    // and no message follows.
                    if (emailVerifyView != null) emailVerifyView.dismissLoadingEmailProgress(false);
                });
    }
}
