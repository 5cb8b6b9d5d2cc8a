/*
 * Shows the cloud storage subscription offers and starts in-app purchases for the monthly or
 * yearly plan. A SpaceSubscribePresenter, resolved from Koin, drives the screen. It is attached
 * once the views are bound and calls back to set up the toolbar, fill in prices and button states,
 * show a Play services error dialog, or start the second verification service. It is released in
 * onDestroy. Billing results arrive through onActivityResult, which offers each result to the
 * presenter before the default handling, and a successful purchase is handed back to the
 * presenter's onPurchaseFinish.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.contract.SpaceSubscribeContract;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.presenter.SpaceSubscribePresenter;
import com.briribex.android.noteledge.screen.kdancloud.service.SpaceSubscribeSecVerService;
import com.briribex.cloud.iaputil.Purchase;

import java.lang.ref.WeakReference;

import org.koin.java.KoinJavaComponent;

public class SpaceSubscribeActivity extends BaseActivity implements SpaceSubscribeContract.SpaceSubscribeView {
    /**
     * Request code passed to the Play services error dialog, so the result of its resolution
     * returns through onActivityResult under this code.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    @BindView(R.id.space_sub_month_price) protected TextView monthPriceText;
    @BindView(R.id.space_sub_year_price) protected TextView yearPriceText;
    @BindView(R.id.space_sub_month_btn) protected Button monthSubscribe;
    @BindView(R.id.space_sub_year_btn) protected Button yearSubscribe;
    @BindView(R.id.space_sub_toolbar) protected Toolbar toolbar;

    SpaceSubscribePresenter spaceSubscribePresenter = KoinJavaComponent.get(SpaceSubscribePresenter.class);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.cloud_manager, getClass().getSimpleName());
        // The window feature is requested before super.onCreate and setContentView, because
        // Android throws if it is requested after the content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cloud_space_sub);
        ButterKnife.bind(this);
        // Attached only after ButterKnife.bind, so any callback the presenter makes during attach
        // finds the toolbar, labels and buttons already set.
        spaceSubscribePresenter.attach(this);
    }

    @Override
    public void setupToolbar() {
        setSupportActionBar(toolbar); // actionbar 夾帶 toolbar 的 method
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(R.string.kdan_cloud);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow finishes without setting a result, and super is still called so
        // its return value is passed on.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void closeSpaceSubscribePage() {
        // Reports RESULT_OK with an empty intent, so the caller only learns that the page closed
        // after success.
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @OnClick(R.id.space_sub_month_btn)
    public void clickSpaceMonthSubscribe() {
        // The callback holds the presenter only weakly, and before forwarding it checks that the
        // presenter can still be reached.
        WeakReference<SpaceSubscribePresenter> mContainerObj = new WeakReference<>(spaceSubscribePresenter);
        // Product id and request code come from resources, so the monthly and yearly flows differ
        // only in these two values.
        mContainerObj.get().launchPurchaseFlow(this, getString(R.string.monthly_space_services_id), getResources().getInteger(R.integer.monthly_space_services_request_code), (result, purchase) -> {
            // A failed purchase returns silently; the activity shows no message for it.
            if (result.isFailure()) {
                return;
            } else if (mContainerObj.get() != null){
                mContainerObj.get().onPurchaseFinish(SpaceSubscribeActivity.this, purchase);
            }
        });
    }

    @OnClick(R.id.space_sub_year_btn)
    public void clickSpaceYearSubscribe() {
        WeakReference<SpaceSubscribePresenter> mContainerObj = new WeakReference<>(spaceSubscribePresenter);
        // Same flow as the monthly button, using the yearly product id and request code.
        mContainerObj.get().launchPurchaseFlow(this, getString(R.string.yearly_space_services_id), getResources().getInteger(R.integer.yearly_space_services_request_code), (result, purchase) -> {
            if (result.isFailure()) {
                return;
            } else if (mContainerObj.get() != null){
                mContainerObj.get().onPurchaseFinish(SpaceSubscribeActivity.this, purchase);
            }
        });
    }

    @Override
    public void updateSpaceSubscribeView(String monthlyPrice, String yearlyPrice, boolean hasSubscribe, boolean spaceSubInit) {
        // String.format inserts the price into the localised template; for example a monthlyPrice
        // of "3.99" fills the template's placeholder.
        monthPriceText.setText(String.format(getResources().getString(R.string.subscribe_price_monthly), monthlyPrice));
        yearPriceText.setText(String.format(getResources().getString(R.string.subscribe_price_yearly), yearlyPrice));

        // Both buttons always get the same label, driven by the single hasSubscribe flag.
        if(hasSubscribe){
            monthSubscribe.setText(R.string.iab_btn_subscribed);
            yearSubscribe.setText(R.string.iab_btn_subscribed);
        }else {
            monthSubscribe.setText(R.string.iab_btn_subscribe);
            yearSubscribe.setText(R.string.iab_btn_subscribe);
        }

        // Both buttons stay disabled until spaceSubInit is true, so no purchase can start before
        // the presenter reports it is ready.
        monthSubscribe.setEnabled(spaceSubInit);
        yearSubscribe.setEnabled(spaceSubInit);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter returns true when it consumed a billing result; only unconsumed results
        // reach the default handling.
        if (!spaceSubscribePresenter.onIabActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void showPlayUnavailableDialog(GoogleApiAvailability googleApiAvailability, int resultCode) {
        // resultCode comes from the presenter's availability check and selects which error dialog
        // Play services shows.
        googleApiAvailability.getErrorDialog(this, resultCode, PLAY_SERVICES_RESOLUTION_REQUEST).show();
    }

    @Override
    public void startSecondVerificationService(Purchase purchase) {
        Intent secondVerificationService = new Intent(SpaceSubscribeActivity.this, SpaceSubscribeSecVerService.class);
        // The purchase is passed as its original JSON and signature under the keys "OriginalJson"
        // and "Signature"; whatever reads the intent has to use the same keys.
        secondVerificationService.putExtra("OriginalJson", purchase.getOriginalJson());
        secondVerificationService.putExtra("Signature", purchase.getSignature());
        startService(secondVerificationService);
    }

    @Override
    public void onDestroy() {
        // dispatch runs before super.onDestroy, so the presenter lets go while the activity is
        // still intact.
        spaceSubscribePresenter.dispatch();
        super.onDestroy();
    }

}
