/*
 * Presenter for the onboarding activity that prepares the view when attached and records analytics
 * when a join button is pressed. attach accepts only an OnBoardActivity, treats it as the view
 * contract and runs display, toolbar and page setup in that order; dispatch drops the view.
 * joinNow logs an event for the pressed page, then switches to the join page.
 */
package com.briribex.android.noteledge.screen.onboard.presenter;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.analytics.FlurryLogger;
import com.briribex.android.noteledge.analytics.GATracker;
import com.briribex.android.noteledge.contract.OnBoardContract;
import com.briribex.android.noteledge.screen.onboard.OnBoardActivity;

public class OnBoardPresenter extends ViewModel implements OnBoardContract.Presenter {

    private MyAppModel appModel;

    private OnBoardContract.OnBoardView onBoardView;

    public OnBoardPresenter(MyAppModel appModel){
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent baseComponent) {

        // The check is on the concrete activity class; any other component leaves the view unset.
        if (baseComponent instanceof OnBoardActivity) {

            onBoardView = (OnBoardContract.OnBoardView)baseComponent;
            // Display setup runs before toolbar and page setup, matching the order the view
            // contract receives these calls.
            onBoardView.initDeviceDisplay();
            onBoardView.initToolbar();
            onBoardView.initOnBoardPage();
        }
    }

    @Override
    public void dispatch() {
        onBoardView = null;
    }

    @Override
    public void joinNow(int position) {
        // Position 0 sends the page-1 join-now label and positions 1 and 2 send page-2 and page-3
        // get-start labels, all with the same Flurry event; any other position logs nothing.
        switch (position) {
            case 0:
                appModel.sendEventToGA(GATracker.Category.OnBoarding,
                        GATracker.Action.BtnClick,
                        GATracker.Label.OnBoardPage1JoinNowClick);
                appModel.logEvent(FlurryLogger.Event.OnBoardJoinNowClickEvent);
                break;
            case 1:
                appModel.sendEventToGA(GATracker.Category.OnBoarding,
                        GATracker.Action.BtnClick,
                        GATracker.Label.OnBoardPage2GetStartClick);
                appModel.logEvent(FlurryLogger.Event.OnBoardJoinNowClickEvent);
                break;
            case 2:
                appModel.sendEventToGA(GATracker.Category.OnBoarding,
                        GATracker.Action.BtnClick,
                        GATracker.Label.OnBoardPage3GetStartClick);
                appModel.logEvent(FlurryLogger.Event.OnBoardJoinNowClickEvent);
                break;
            default:
                break;
        }
        // Runs for every position, including ones with no analytics, and needs attach to have set
        // the view first.
        onBoardView.switchJoinNowPage();
    }
}
