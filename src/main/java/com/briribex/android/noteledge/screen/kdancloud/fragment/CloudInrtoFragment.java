/*
 * Shows the cloud feature's intro pager and routes its buttons and events between a presenter, the
 * host activity and the page fragments. The presenter comes from Koin when the fragment is built
 * and is attached once the views are bound. The CloudIntroContract view methods either forward to
 * the host through OnFragmentInteractionListener or hand work back to the presenter. The host must
 * implement that listener, which onAttach checks. PageAdapter builds three CloudIntroPagerFragment
 * pages with this fragment as their listener, so last-page and free-trial events come back here
 * and go on to the presenter.
 */
package com.briribex.android.noteledge.screen.kdancloud.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.CloudIntroContract;
import com.briribex.android.noteledge.screen.kdancloud.presenter.CloudIntroPresenter;

import me.relex.circleindicator.CircleIndicator;

import org.koin.java.KoinJavaComponent;

public class CloudInrtoFragment extends Fragment implements CloudIntroContract.CloudIntroView, CloudIntroPagerFragment.CloudIntroPagerListener {

    /**
     * Resolved in the constructor, so it exists before any lifecycle callback; it is attached in
     * onViewCreated and released through dispatch in onDetach.
     */
    protected CloudIntroPresenter cloudIntroPresenter;

    @BindView(R.id.intro_view_pager)
    protected ViewPager viewPager;
    @BindView(R.id.intro_circle_indicator)
    protected CircleIndicator circleIndicator;
    @BindView(R.id.intro_toolbar)
    protected Toolbar toolbar;

    /**
     * The host activity, set in onAttach and cleared in onDetach; every call through it assumes
     * the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    /**
     * Page count for PageAdapter, giving indexes 0 to 2; CloudIntroPagerFragment treats any index
     * other than 0 or 1 as the last page.
     */
    private static int INTRO_PAGE_SUM = 3;

    public CloudInrtoFragment() {
        cloudIntroPresenter = KoinJavaComponent.get(CloudIntroPresenter.class);
    }

    /**
     * Create a new instance of CloudInrtoFragment
     *
     * @return A new instance of fragment CloudInrtoFragment.
     */
    public static CloudInrtoFragment newInstance() {
        // No arguments Bundle is set, so the fragment keeps no state of its own when it is
        // re-created.
        CloudInrtoFragment fragment = new CloudInrtoFragment();

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cloud_inrto, container, false);
        // Binding fills toolbar, viewPager and circleIndicator and wires the sign-in and register
        // clicks; these fields stay null until this runs.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Attaching after the views are bound means any call the presenter makes to setupToolbar
        // or initViewPager finds non-null views.
        cloudIntroPresenter.attach(this);
    }

    @OnClick(R.id.intro_sign_in)
    protected void signIn() {
        // Sign-in goes through the presenter, while register below goes straight to the host
        // activity.
        cloudIntroPresenter.openSignInPage();
    }

    @OnClick(R.id.intro_register)
    protected void register() {
        mListener.register();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here makes a host without the interface crash when the fragment is attached, not
        // at the first button tap.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        cloudIntroPresenter.dispatch();
        super.onDetach();
        mListener = null;
    }

    @Override
    public void setupToolbar() {
        this.toolbar.setTitle(getString(R.string.kdan_cloud));
        // The title is set before the toolbar is handed to the host.
        mListener.bindToolbar(toolbar);
    }

    @Override
    public void initViewPager() {
        // The child fragment manager ties the page fragments to this fragment's lifecycle rather
        // than to the activity's.
        PageAdapter adapter = new PageAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);
        // Set after the adapter, so the indicator can size its dots from the adapter's page count.
        circleIndicator.setViewPager(viewPager);
    }

    @Override
    public void switchCloudProjectFragment() {
        mListener.switchCloudProject();
    }

    @Override
    public void openSignInPage() {
        mListener.intentToSignInPage();
    }

    @Override
    public void openCreative365SubscribePage() {
        mListener.upgrade();
    }

    @Override
    public void switchCloudIntroLastPage() {
        // Reached from the last page each time its view is created; the presenter does the
        // logging.
        cloudIntroPresenter.logCloudIntroLastPage();
    }

    @Override
    public void freeTrialC365() {
        // Reached when the free trial button on the last page is tapped; the presenter decides
        // what follows.
        cloudIntroPresenter.openC365SubscribePage();
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void bindToolbar(Toolbar toolbar);

        void switchCloudProject();

        void intentToSignInPage();

        void register();

        void upgrade();
    }

    /**
     * Supplies the intro pages; each getItem call builds a new page fragment.
     */
    private class PageAdapter extends FragmentPagerAdapter {

        public PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its position as its index and this fragment as its listener; position
            // 2 gives the last page.
            return CloudIntroPagerFragment.newInstance(position, CloudInrtoFragment.this);
        }

        @Override
        public int getCount() {
            return INTRO_PAGE_SUM;
        }

    }
}
