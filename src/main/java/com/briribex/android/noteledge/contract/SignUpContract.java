package com.briribex.android.noteledge.contract;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

/**
 * Contract for the registration screen covering member and Facebook sign-up.
 */
public interface SignUpContract {

    interface Presenter extends BasePresenter {
        // Called when user register and database create user account
        void checkUserName();
        // Called when user clicked the Register button for Facebook account
        void sendFacebookSignInRequest(AccessToken accessToken);
        // Called when user clicked the Register button for Member account
        void sendMemberSignUpRequest(String mailStr, String pwStr, String name);
        // Called when user clicked the Sign in account link and then sign in Facebook account
        void sendAccountInfoRequest();
    }

    interface SignUpView extends BaseView<Presenter> {
        void setupPrivatePolicyText();
        void loginFacebookWithReadPermissions();
        boolean editorDoneMemberSignUp(int actionId);
        void clickMemberSignUp();
        void closeSignUpPage();
        void signInSuccess();
        void clickFacebookSignUp();
        void showFacebookSignUpExplainMsg();
        void switchSignInActivity();
        void dismissProgressDialog();
        void showMsg(String msg);
        /**
         * Takes a CharSequence, so the hint may carry styled text.
         */
        void showPasswordHint(CharSequence hint);
        void showSignInProgressDialog();
        /**
         * Separate from showSignInProgressDialog, so sign-in and sign-up each have their own
         * progress dialog.
         */
        void showSignUnProgressDialog();
        void openEmailVerify();
        void switchSetNickNameActivity();
        void switchAccountBindActivity();
    }
}
