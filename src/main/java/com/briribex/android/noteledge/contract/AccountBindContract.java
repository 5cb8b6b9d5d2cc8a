package com.briribex.android.noteledge.contract;

import com.facebook.AccessToken;
import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

/**
 * Contract for the account-bind screen; the view is typed with this Presenter through BaseView.
 */
public interface AccountBindContract {

    interface Presenter extends BasePresenter {
        // Called when the member account sign up for account bind
        void sendMemberBindRequest(String email, String password, AccessToken facebookToken);
        // Called when the user clicked the Facebook sign in button
        void sendBindAccountRequest(AccessToken accessToken);
        // Called when the facebook login for registration after selecting register account page.
        void sendFacebookSignUpRequest(AccessToken accessToken);
        // Send GetAccountInfoRequest to check reset password verification status.
        // If user verified reset password then send facebook SignUp request to switch account.
        void sendAccountInfoRequest(boolean withFacebookAccount);

    }

    interface AccountBindView extends BaseView<Presenter> {
        /**
         * Triggers the Facebook login; its token then comes back to the presenter's request
         * methods.
         */
        void loginFacebookWithReadPermissions();
        void showAccountBindProgressDialog();
        void dismissProgressDialog();
        void showMsg(String msg);
        void showNotifyConfirmMailGetSpaceMsg();
        void closeAccountBindPage();
        // Called when Member account was clicked sign in button for account bind action
        void clickSignInMemberForBind();
        // Called when Member account was clicked register button for account bind action
        void clickRegisterAccountForBind();
    }
}
