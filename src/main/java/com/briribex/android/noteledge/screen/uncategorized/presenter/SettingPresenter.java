/*
 * Presenter for the settings screen. attach binds a SettingView and has it set up its action bar
 * and then its views, and dispatch drops the reference. Help and feedback logs an analytics event,
 * then shows either the sign-in notice or the support screen, depending on whether the app model
 * holds a non-null, non-empty access token. The calls that reach the view expect it to be
 * attached.
 */
package com.briribex.android.noteledge.screen.uncategorized.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.SettingContract;

public class SettingPresenter extends ViewModel implements SettingContract.Presenter {
    private MyAppModel appModel;
    private SettingContract.SettingView settingView;

    public SettingPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // Any other component is ignored and settingView keeps its previous value. The action bar
        // is set up before the rest of the views.
        if (component instanceof SettingContract.SettingView) {
            settingView = (SettingContract.SettingView) component;
            settingView.initActionbar();
            settingView.initView();
        }
    }

    @Override
    public void tryIntentPlayStoreNLPage() {
        settingView.intentToNLPlayStore();
    }

    @Override
    public void helpAndFeedback() {
        appModel.sendEventToGA(GATracker.Category.RateUs,
                GATracker.Action.BtnClick,
                GATracker.Label.RateUSSubmitIssueClick);

        Boolean isLogin = (appModel.getAccessToken() != null && !appModel.getAccessToken().equals(""));
        if (!isLogin) {
            settingView.showZendeskSignInNotifyDialog();
        } else {
            settingView.showZendeskSupportActivity();
        }
    }

    @Override
    public void dismissRateUSDialog() {
        // Dismissing the rate-us dialog only logs an analytics event; the view is not touched.
        appModel.sendEventToGA(GATracker.Category.RateUs,
                GATracker.Action.BtnClick,
                GATracker.Label.RateUSCancelClick);
    }

    @Override
    public void getZendeskSupportActivityBuilder() {
        appModel.getZendeskSupportActivityBuilder();
    }

    @Override
    public void dispatch() {
        settingView = null;
    }
}
