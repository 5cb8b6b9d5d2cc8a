/*
 * Pairs a cloud intro presenter, which navigates to sign-in or the Creative 365 subscription and
 * logs the last intro page, with a view that builds the toolbar and pager.
 */
package com.briribex.android.noteledge.contract;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;

public interface CloudIntroContract {

    interface Presenter extends BasePresenter {
        void openSignInPage();
        void openC365SubscribePage();
        // Called when the last page restore state and log GA/Flurry
        void logCloudIntroLastPage();
    }

    interface CloudIntroView extends BaseView<Presenter> {
        void setupToolbar();
        void initViewPager();
        void openSignInPage();
        void openCreative365SubscribePage();
        void switchCloudProjectFragment();
    }
}
