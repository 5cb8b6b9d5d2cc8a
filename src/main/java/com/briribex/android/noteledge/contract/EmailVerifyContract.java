/*
 * Defines the email-confirmation screen. The presenter fetches member info, with a refresh flag,
 * or requests a confirmation mail. The view shows the email address, loading progress, the
 * confirmed or not-yet-confirmed state and messages.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface EmailVerifyContract {
    interface EmailVerifyView extends BaseView<Presenter> {

        void updateEmailContentView(String email);

        void showLoadingEmailProgress();

        /**
         * The flag tells the view whether fetching user info succeeded.
         */
        void dismissLoadingEmailProgress(boolean isGetUserInfoSuccess);

        void showNotYetConfirm();

        void showConfirmSuccess();

        void showResendMsg();

        void clickResendConfirmMail();

        void clickAlreadyConfirm();

        void showMsg(String msg);

    }

    interface Presenter extends BasePresenter {

        void sendGetMemberInfoRequest(boolean isRefresh);

        void sendPostSendConfirmationRequest();

    }
}
