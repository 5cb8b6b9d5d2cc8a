package com.briribex.android.noteledge.contract;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

/**
 * Contract for the sign-in screen covering member, Facebook and reset-password paths.
 */
public interface SignInContract {

    interface Presenter extends BasePresenter {
        // Called when user register and database create user account
        void checkUserName();
        // Called when member account request sign in
        void sendMemberSignInRequest(String mailStr, String pwStr);
        // Called when user click the Facebook sign in button
        void sendFacebookSignInRequest(AccessToken accessToken);
        // Called after open web site for reset password and get reset password data,
        // check user verified reset password or not.
        void sendAccountInfoRequest();
    }

    interface SignInView extends BaseView<Presenter> {
        void setupResetPasswordText();
        void loginFacebookWithReadPermissions();
        /**
         * Receives the keyboard action id from the editor; the boolean result goes back to whoever
         * called it.
         */
        boolean editorDoneMemberSignIn(int actionId);
        void clickMemberSignIn();
        void closeSignInPage();
        void signInSuccess();
        void clickFacebookSignIn();
        void showFacebookSignInExplainMsg();
        void clickResetPassword();
        void dismissProgressDialog();
        void showMsg(String msg);
        void showSignInProgressDialog();
        /**
         * The three switch methods are the possible next screens after sign-in.
         */
        void switchSetNickNameActivity();
        void switchAccountBindActivity();
        void switchRegisterActivity();
    }
}
