/*
 * Builds the account screen from the account and profile beans held by the application object,
 * filling both pages right after the base onCreate. Every hook the base class requires is empty,
 * so logout, up, subscription, terms, help, feedback and save clicks reach no action here.
 */
package com.briribex.cloud.activity;

import android.os.Bundle;
import android.view.View;

import com.briribex.cloud.MyApplication;
import com.briribex.cloud.model.AccountInfoBean;
import com.briribex.cloud.model.ProfileInfoBean;
import com.briribex.cloud.model.UpdateMemberInfoBean;

@Deprecated
public class TestConcreteAccountInfoActivity extends BaseAccountInfoActivity {

    AccountInfoBean accountInfoBean;
    ProfileInfoBean profileInfoBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it creates the page views that the two update
        // calls write into.
        super.onCreate(savedInstanceState);
        accountInfoBean = ((MyApplication)getApplication()).getAccountInfoBean();
        profileInfoBean = ((MyApplication) getApplication()).getProfileInfoBean();

        updateAccountInfoView(accountInfoBean);
        updateProfileInfoView(profileInfoBean);


    }

    @Override
    protected void clickLogoutButton(View view) {

    }

    @Override
    protected void closeAccountInfoPage() {

    }

    @Override
    protected void clickCreative365Subscribe() {

    }

    @Override
    protected void clickCloudSpaceSubscribe() {

    }

    @Override
    protected void clickServiceTerm() {

    }

    @Override
    protected void clickPrivacyPolicy() {

    }

    @Override
    protected void clickAccountHelp() {

    }

    @Override
    protected void clickProblemFeedback() {

    }

    @Override
    protected void clickSaveButton(UpdateMemberInfoBean updateMemberInfoBean) {

    }
}
