package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.EmailVerifyContract;

public class EmailVerifyPresenter extends ViewModel implements EmailVerifyContract.Presenter {

    private MyAppModel appModel;
    private EmailVerifyContract.EmailVerifyView emailVerifyView;

    public EmailVerifyPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // A component that is not an EmailVerifyView is ignored, and any view attached earlier
        // stays in place.
        if (component instanceof EmailVerifyContract.EmailVerifyView) {
            emailVerifyView = (EmailVerifyContract.EmailVerifyView) component;
        }
    }

    /**
     * Drops the view reference so this ViewModel, which can outlive its screen, does not keep the
     * screen reachable.
     */
    @Override
    public void dispatch() {
        emailVerifyView = null;
    }

    @Override
    public void sendPostSendConfirmationRequest() {

    }

    @Override
    public void sendGetMemberInfoRequest(boolean isNeedToBlock) {

    }
}
