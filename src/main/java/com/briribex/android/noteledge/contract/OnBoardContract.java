/*
 * Contract for onboarding pages: the view sets up its toolbar, display and pages and can switch to
 * the join page, and the presenter handles joinNow for a page position.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface OnBoardContract {
    interface OnBoardView extends BaseView<Presenter> {

        void initToolbar();

        void initDeviceDisplay();

        void initOnBoardPage();

        void switchJoinNowPage();
    }

    interface Presenter extends BasePresenter {

        void joinNow(int position);
    }
}
