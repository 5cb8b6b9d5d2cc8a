/*
 * Contract for the launch loading screen. The presenter runs the startup task from an Intent and
 * reacts to inventory updates; the view asks for permission, shows toasts, starts second
 * verification or launches the next screen.
 */
package com.briribex.android.noteledge.contract;

import android.content.Intent;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface LoadingContract {
    interface LoadingView extends BaseView<Presenter> {
        void launchNextActivity(boolean isInstall);

        void askPermission();

        void showToast(String msg);

        void startSecondVerification();
    }

    interface Presenter extends BasePresenter {
        void executeLoadingTask(Intent intent);

        void onGoogleInventoryUpdate();
    }
}
