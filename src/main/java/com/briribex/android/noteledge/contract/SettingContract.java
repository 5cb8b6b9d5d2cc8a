/*
 * Contract for the settings screen. The presenter handles help and feedback, dismisses the rate-us
 * dialog, tries to open the app's store page and prepares a support activity. The view shows a
 * Google Play unavailable dialog, a sign-in notice, the store page and the support screen.
 */
package com.briribex.android.noteledge.contract;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface SettingContract {
    interface SettingView extends BaseView<Presenter> {
        void initActionbar();

        void showPlayUnavailableDialog(GoogleApiAvailability googleApiAvailability, int connectionStatusCode);

        void showZendeskSignInNotifyDialog();

        void intentToNLPlayStore();

        void initView();

        void showZendeskSupportActivity();
    }

    interface Presenter extends BasePresenter {
        void helpAndFeedback();
        void dismissRateUSDialog();
        void tryIntentPlayStoreNLPage();
        void getZendeskSupportActivityBuilder();
    }
}
