/*
 * Presenter that keeps a reference to a SecondVerificationService component between attach and
 * dispatch, with the app model given at construction. attach stores the component only when it
 * implements the service contract; otherwise the field keeps its previous value. dispatch clears
 * the reference.
 */
package com.briribex.android.noteledge.screen.uncategorized.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.SecondVerificationServiceContract;

public class SecondVerificationServicePresenter extends ViewModel implements SecondVerificationServiceContract.Presenter {
    private MyAppModel appModel;
    private SecondVerificationServiceContract.SecondVerificationService secondVerificationService;

    public SecondVerificationServicePresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        if (component instanceof SecondVerificationServiceContract.SecondVerificationService) {
            secondVerificationService = (SecondVerificationServiceContract.SecondVerificationService) component;
        }
    }

    @Override
    public void dispatch() {
        secondVerificationService = null;
    }

    public void sendSecondVerificationRequest(String authCode, String userEmail) {
    }

    @Override
    public void sendSecondVerificationRequest() {
    }
}
