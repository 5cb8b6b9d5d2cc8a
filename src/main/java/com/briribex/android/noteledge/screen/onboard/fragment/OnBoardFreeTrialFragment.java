/*
 * Free-trial page of the onboarding pager, where three buttons start a subscription purchase for a
 * monthly, quarterly or yearly plan through a presenter from Koin. Each click passes the activity,
 * that plan's product id and request code, and a callback, and only a successful result goes back
 * to the presenter through onPurchaseFinish. Activity results reach the presenter's
 * onIabActivityResult first. The attached presenter can update the button labels, start a
 * verification service with the purchase's JSON and signature, or close the onboarding activity
 * through the contract's view methods.
 */
package com.briribex.android.noteledge.screen.onboard.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.OnBoardFreeTrialContract;
import com.briribex.android.noteledge.screen.kdancloud.service.C365FreeTrialSecVerService;
import com.briribex.android.noteledge.screen.onboard.presenter.OnBoardFreeTrialPresenter;
import com.briribex.cloud.iaputil.Purchase;

import java.lang.ref.WeakReference;

import org.koin.java.KoinJavaComponent;

public class OnBoardFreeTrialFragment extends Fragment implements OnBoardFreeTrialContract.OnBoardFreeTrialView {

    @BindView(R.id.on_board_free_trial_month)
    protected Button freeTrialMonth;
    @BindView(R.id.on_board_free_trial_quarter)
    protected Button freeTrialQuarter;
    @BindView(R.id.on_board_free_trial_year)
    protected Button freeTrialYear;

    OnBoardFreeTrialPresenter onBoardFreeTrialPresenter = KoinJavaComponent.get(OnBoardFreeTrialPresenter.class);

    public OnBoardFreeTrialFragment() {
        // Required empty public constructor
    }

    public static OnBoardFreeTrialFragment newInstance() {
        return new OnBoardFreeTrialFragment();
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_free_trial, container, false);
        // Binding comes before attach so the buttons exist if the presenter updates the view right
        // away.
        ButterKnife.bind(this, view);
        onBoardFreeTrialPresenter.attach(this);
        return view;
    }
    @Override
    public void updateSubscribeView(boolean isSubscribed, boolean enabled) {
        if (isSubscribed) {
            freeTrialMonth.setText(R.string.iab_btn_subscribed);
            freeTrialQuarter.setText(R.string.iab_btn_subscribed);
            freeTrialYear.setText(R.string.iab_btn_subscribed);
        } else {
            freeTrialMonth.setText(R.string.free_trail);
            freeTrialQuarter.setText(R.string.free_trail);
            freeTrialYear.setText(R.string.free_trail);
        }
        freeTrialMonth.setEnabled(enabled);
        freeTrialQuarter.setEnabled(enabled);
        freeTrialYear.setEnabled(enabled);
    }



    @OnClick(R.id.on_board_free_trial_month)
    protected void freeTrialMonth() {
        // The callback keeps only a weak reference to the presenter; this first get() cannot
        // return null because the field still holds the presenter strongly.
        WeakReference<OnBoardFreeTrialPresenter> reference = new WeakReference<>(onBoardFreeTrialPresenter);
        reference.get().launchPurchaseFlow(
                getActivity(),
                getString(R.string.monthly_all_access_pack_services_id),
                getResources().getInteger(R.integer.monthly_all_access_pack_request_code),
                (result, info) -> {
                    // A failed purchase stops here and leaves the view unchanged.
                    if (result.isFailure()) {
                        return;
                    }
                    // Skipped if the presenter has been collected by the time the callback runs.
                    if (reference.get() != null) {
                        reference.get().onPurchaseFinish(getActivity(), info);
                    }
                }
        );

    }
    @OnClick(R.id.on_board_free_trial_quarter)
    protected void setFreeTrialQuarter() {
        WeakReference<OnBoardFreeTrialPresenter> reference = new WeakReference<>(onBoardFreeTrialPresenter);
        // Same flow as the monthly button, differing only in product id and request code.
        reference.get().launchPurchaseFlow(
                getActivity(),
                getString(R.string.quarterly_all_access_pack_services_id),
                getResources().getInteger(R.integer.quarterly_all_access_pack_request_code),
                (result, info) -> {
                    if (result.isFailure()) {
                        return;
                    }
                    if (reference.get() != null) {
                        reference.get().onPurchaseFinish(getActivity(), info);
                    }
                }
        );
    }

    @OnClick(R.id.on_board_free_trial_year)
    protected void freeTrialYear() {
        WeakReference<OnBoardFreeTrialPresenter> reference = new WeakReference<>(onBoardFreeTrialPresenter);
        // Same flow again, using the yearly product id and request code.
        reference.get().launchPurchaseFlow(
                getActivity(),
                getString(R.string.yearly_all_access_pack_services_id),
                getResources().getInteger(R.integer.yearly_all_access_pack_request_code),
                (result, info) -> {
                    if (result.isFailure()) {
                        return;
                    }
                    if (reference.get() != null) {
                        reference.get().onPurchaseFinish(getActivity(), info);
                    }
                }
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The default handling runs only when the presenter reports that it did not consume the
        // result.
        if (!onBoardFreeTrialPresenter.onIabActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public void startSecondVerificationService(Purchase info) {
        // The extra keys must match the ones the started service reads from its intent.
        Intent intent = new Intent(getActivity(), C365FreeTrialSecVerService.class);
        intent.putExtra("OriginalJson", info.getOriginalJson());
        intent.putExtra("Signature", info.getSignature());
        getActivity().startService(intent);
    }

    @Override
    public void closeOnBoardPage() {
        // Finishing the host activity closes the whole onboarding screen, not just this page.
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dispatch runs after super.onDestroy here, while OnBoardActivity calls it before.
        onBoardFreeTrialPresenter.dispatch();
    }
}
