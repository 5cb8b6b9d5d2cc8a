/*
 * Runs the cloud intro screen. Attaching a matching view sets up its toolbar and view pager; the
 * other methods log a Flurry event and then hand navigation to the view. Dispatch clears the view
 * reference, and the navigation methods use it without a null check, so they need a view attached.
 */
package com.briribex.android.noteledge.screen.kdancloud.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.contract.CloudIntroContract;

public class CloudIntroPresenter extends ViewModel implements CloudIntroContract.Presenter {
    private MyAppModel appModel;
    private CloudIntroContract.CloudIntroView cloudIntroView;

    public CloudIntroPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent view) {
        // Other component types are ignored, leaving any earlier view reference in place.
        if (view instanceof CloudIntroContract.CloudIntroView) {
            cloudIntroView = (CloudIntroContract.CloudIntroView) view;
            cloudIntroView.setupToolbar();
            cloudIntroView.initViewPager();
        }
    }

    @Override
    public void dispatch() {
        cloudIntroView = null;
    }

    @Override
    public void openSignInPage() {
        appModel.logEvent(FlurryLogger.Event.CloudIntroSignInClickEvent);
        cloudIntroView.openSignInPage();
    }

    @Override
    public void logCloudIntroLastPage() {
        // This only logs and never touches the view, so it does not depend on attach.
        appModel.logEvent(FlurryLogger.Event.CloudIntroFreeTrialPageDisplayEvent);
    }

    @Override
    public void openC365SubscribePage() {
        appModel.logEvent(FlurryLogger.Event.CloudIntroFreeTrialClickEvent);
        cloudIntroView.openCreative365SubscribePage();
    }
}
