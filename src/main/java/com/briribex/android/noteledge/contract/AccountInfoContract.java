package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.cloud.apirequester.responses.membercenter.GetUserIconUploadLinkData;
import com.briribex.cloud.model.AccountInfoBean;
import com.briribex.cloud.model.ProfileInfoBean;
import com.briribex.cloud.model.UpdateMemberInfoBean;
import com.zendesk.sdk.feedback.ZendeskFeedbackConfiguration;

/**
 * Contract for the account-info screen; the view is typed with this Presenter through BaseView.
 */
public interface AccountInfoContract {

    interface Presenter extends BasePresenter {

        void logout();
        // Called when user click Creative 365 button
        void openC365SubscribePage();
        // Called when user click Cloud space button
        void openCloudSpaceSubscribePage();
        // Called when user click feedback button to get zendesk feedback configuration setting
        ZendeskFeedbackConfiguration getZendeskFeedbackConfiguration();
        // Called when user resume Activity and update UI by cookieInfo
        void sendGetAccountInfoRequest();
        // Called when user click the updated profile button and get reset password data by cookieInfo
        void sendSaveProfileInfoRequest(UpdateMemberInfoBean updateMemberInfoBean);
        // Called when user click the avatar change and to upload avatar icon
        void sendUploadAvatarRequest(GetUserIconUploadLinkData getUserIconUploadLinkData, UpdateMemberInfoBean updateMemberInfoBean);

    }

    interface AccountInfoView extends BaseView<Presenter> {
        void switchAccountInfoTab();
        void updateAccountInfoView(AccountInfoBean accountInfoBean);
        void updateProfileInfoView(ProfileInfoBean profileInfoBean);
        void openC365SubscribePage();
        void openCloudSpaceSubscribePage();
        // Called when user click purchase button for opening Web purchase page
        void openBroswerC365SubscribePage();
        void showMsg(String errorMsg);
        /**
         * isDialog chooses which loading indicator to use, and isShow shows or hides it.
         */
        void showLoading(boolean isDialog, boolean isShow);
        void showUploadProgressDialog();
        void dismissUploadProgressDialog();
    }
}
