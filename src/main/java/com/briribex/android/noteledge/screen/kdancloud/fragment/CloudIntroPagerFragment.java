/*
 * Shows one page of the cloud intro and picks its layout from pageIndex: 0 and 1 give the two
 * first layouts, and any other value gives the last page. Only the last page binds views, tells
 * the listener when its view is created, and passes on taps on its free trial button.
 * onSaveInstanceState stores the index and onCreate reads it back, while the listener is set only
 * in newInstance.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;

public class CloudIntroPagerFragment extends Fragment {

    /**
     * Stays -1 if newInstance is not used, and -1 falls through to the last-page layout.
     */
    private int pageIndex = -1;
    private CloudIntroPagerListener cloudIntroPagerListener;

    public static CloudIntroPagerFragment newInstance(int pageIndex,
                                                      CloudIntroPagerListener cloudIntroPagerListener) {
        CloudIntroPagerFragment fragment = new CloudIntroPagerFragment();
        fragment.pageIndex = pageIndex;
        // The listener is kept in a plain field, not in arguments or saved state.
        fragment.cloudIntroPagerListener = cloudIntroPagerListener;
        return fragment;
    }

    public interface CloudIntroPagerListener {
        void freeTrialC365();

        void switchCloudIntroLastPage();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            pageIndex = savedInstanceState.getInt("pageIndex");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Runs every time the view is created, not once per fragment.
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.project_mamanger, this.getClass().getSimpleName());
        View view;
        if (pageIndex == 0) {
            view = inflater.inflate(R.layout.fragment_cloud_intro1, container, false);
        } else if (pageIndex == 1) {
            view = inflater.inflate(R.layout.fragment_cloud_intro2, container, false);
        } else {
            view = inflater.inflate(R.layout.fragment_cloud_intro3, container, false);
            // Only this branch binds, so the btn_free_trial handler is wired on the last page
            // alone; findRequiredView throws on a layout without that id.
            ButterKnife.bind(this, view);
            // Fires every time the last page's view is built, so it can fire more than once if the
            // pager rebuilds that view.
            cloudIntroPagerListener.switchCloudIntroLastPage();
        }
        return view;
    }

    @OnClick(R.id.btn_free_trial)
    protected void subscribeAllAccessPack() {
        cloudIntroPagerListener.freeTrialC365();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one onCreate reads.
        outState.putInt("pageIndex", pageIndex);
    }

}
