/*
 * Onboarding screen showing a four-page ViewPager with a circle indicator: pages 0 to 2 are
 * OnBoardFragment pages and page 3 offers the free-trial subscriptions. The views are bound with
 * ButterKnife, then a presenter from Koin is attached. initDeviceDisplay, initToolbar and
 * initOnBoardPage are contract view methods that this class never calls itself. Join-now clicks
 * from the pages reach the presenter through joinNow, switchJoinNowPage jumps to the free-trial
 * page, and onDestroy calls dispatch on the presenter before the superclass teardown.
 */
package com.briribex.android.noteledge.screen.onboard;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.OnBoardContract;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFragment;
import com.briribex.android.noteledge.screen.onboard.fragment.OnBoardFreeTrialFragment;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardPresenter;

import me.relex.circleindicator.CircleIndicator;

import org.koin.java.KoinJavaComponent;

public class OnBoardActivity extends BaseActivity implements OnBoardContract.OnBoardView, OnBoardFragment.OnFragmentInteractionListener {
    @BindView(R.id.on_board_toolbar)
    protected Toolbar toolbar;
    @BindView(R.id.on_board_viewpager)
    protected ViewPager viewPager;
    @BindView(R.id.on_board_circleindicator)
    protected CircleIndicator circleIndicator;

    /**
     * Must agree with getItem and switchJoinNowPage: indices 0 to 2 are regular pages and index 3
     * is the free-trial page.
     */
    private static final int NUM_PAGES = 4;

    private PagerAdapter mPagerAdapter;

    OnBoardPresenter onBoardPresenter = KoinJavaComponent.get(OnBoardPresenter.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_on_board);
        // Views are bound before the presenter is attached, so the fields are already set if the
        // presenter calls a view method during attach.
        ButterKnife.bind(this);
        onBoardPresenter.attach(this);

    }

    /**
     * for dialog and fullscreen activity
     */
    @Override
    public void initDeviceDisplay() {
        // Device type 0 gets the right-slide transition, and type 1 gets a fixed window size from
        // the dialog dimensions; any other value changes nothing.
        if (getDeviceType() == 0) {
            overridePendingTransition(R.anim.right_in, R.anim.right_out);
        }

        if (getDeviceType() == 1) {
            // getDimension returns pixels as a float, which is truncated by the int cast.
            getWindow().setLayout((int) getResources().getDimension(R.dimen.dialog_activity_width),
                    (int) getResources().getDimension(R.dimen.dialog_activity_height2)
            );
        }
    }

    @Override
    public void initToolbar() {
        setSupportActionBar(toolbar);
        // setSupportActionBar has just installed the toolbar, so getSupportActionBar returns it
        // here.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_dark);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up button, shown with a close icon, acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void initOnBoardPage() {
        mPagerAdapter = new PagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(mPagerAdapter);
        // The indicator is set after the adapter so it can read the pager's page count.
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void joinNow(int position) {
        // Forwards the page position reported by an onboarding page to the presenter.
        onBoardPresenter.joinNow(position);
    }
    @Override
    public void switchJoinNowPage() {
        // Before initOnBoardPage the pager has no adapter, so no switch is attempted; otherwise it
        // jumps straight to index 3 without smooth scrolling.
        if (mPagerAdapter != null) {
            viewPager.setCurrentItem(3,false);
        }
    }

    @Override
    public void onDestroy() {
        onBoardPresenter.dispatch();
        super.onDestroy();
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment yet for a
     * position.
     */
    private class PagerAdapter extends FragmentPagerAdapter {

        public PagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 3 gives the free-trial page; positions 0, 1 and 2 each get an
            // OnBoardFragment built with that position.
            if (position == 3) {
                return OnBoardFreeTrialFragment.newInstance();
            }
            return OnBoardFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            return NUM_PAGES;
        }
    }
}
