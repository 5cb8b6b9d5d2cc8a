/*
 * Presents the Creative 365 subscription table, lets the user pick a quarterly or yearly plan and
 * starts an in-app purchase for it. The presenter, attached in onCreate, is asked to set up the
 * view on each window focus change, by which time view heights are measured, and the view methods
 * here (icon tints, the slide animation, spacing, price labels, register button) are there for it
 * to call. Tapping subscribe reads the checked radio button, launches the purchase flow with that
 * plan's product id and request code, and hands a successful purchase back to the presenter.
 * Starting the second verification service, showing the Play services dialog and closing with
 * RESULT_OK are also presenter-called methods, and billing results come back through
 * onActivityResult, where the presenter gets the first look.
 */
package com.briribex.android.noteledge.screen.kdancloud.activity;

import android.animation.LayoutTransition;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.common.GoogleApiAvailability;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.contract.Creative365SubscribeContract;
import com.briribex.android.noteledge.model.Dash2AdHelper;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.presenter.Creative365SubscribePresenter;
import com.briribex.android.noteledge.screen.kdancloud.service.C365SubscribeSecVerService;
import com.briribex.cloud.iaputil.Purchase;

import java.lang.ref.WeakReference;

import org.koin.java.KoinJavaComponent;

public class Creative365SubscribeActivity extends BaseActivity implements Creative365SubscribeContract.Creative365SubscribeView {
    /**
     * Request code passed to the Play services error dialog so its resolution result returns to
     * onActivityResult.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
    /**
     * Slide duration in milliseconds for the subscribe bar animations.
     */
    private static final long ANIMATOR_DURATION = 250;
    protected Creative365SubscribePresenter creative365SubscribePresenter = KoinJavaComponent.get(Creative365SubscribePresenter.class);

    @BindView(R.id.coordinator_layout)
    protected CoordinatorLayout coordinatorLayout;
    @BindView(R.id.creative365_table)
    protected ConstraintLayout contentLayout;
    @BindView(R.id.subscribe_layout)
    protected ConstraintLayout subscribeLayout;
    @BindView(R.id.extends_tools_text_item3_creative365)
    protected ImageView extendToolItem3Check;
    @BindView(R.id.premium_services_text_item1_creative365)
    protected ImageView premiumServicesItem1Check;
    @BindView(R.id.premium_services_text_item2_creative365)
    protected ImageView premiumServicesItem2Check;

    @BindView(R.id.extends_tools_text_item3_product)
    protected ImageView extendToolItem3Close;
    @BindView(R.id.premium_services_text_item1_product)
    protected ImageView premiumServicesItem1Close;
    @BindView(R.id.premium_services_text_item2_product)
    protected ImageView premiumServicesItem2Close;
    @BindView(R.id.premium_services_text_item3_product)
    protected ImageView premiumServicesItem3Close;
    @BindView(R.id.online_services_text_item3_creative365)
    protected TextView onlineServiceItem3Credit;
    @BindView(R.id.premium_services_text_item3_creative365)
    protected TextView premiumServicesItem3FreeTrailDay;
    @BindView(R.id.radio_group)
    protected RadioGroup radioGroup;
    @BindView(R.id.quarter_plan)
    protected AppCompatRadioButton quarterPrice;
    @BindView(R.id.year_plan)
    protected AppCompatRadioButton yearPrice;
    @BindView(R.id.subscribe)
    protected Button subscribe;
    @BindView(R.id.register)
    protected Button register;
    /**
     * Spacer whose height initSpacing sets on devices of type 1.
     */
    @BindView(R.id.table_spacing)
    protected View maxHeightView;

    //region [Activity Lifecycle]

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_creative365_subscribe);
        // Views are bound before the presenter is attached, so its callbacks find the fields
        // filled.
        ButterKnife.bind(this);
        creative365SubscribePresenter.attach(this);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on focus loss as well as gain, so the presenter's setup can run more than once; it
        // sits here because getHeight returns real sizes only after layout.
        creative365SubscribePresenter.initSubscribeView();
    }

    /**
     * Method Protocol from {@link Creative365SubscribeContract.Creative365SubscribeView}
     * <p>
     * These following method for Creative365SubscribePresenter call Creative365SubscribeView.
     */

    @Override
    public void initImageColor() {
        // MULTIPLY darkens the four product-column icons by the hint grey while keeping their own
        // shading.
        extendToolItem3Close.setColorFilter(getResources().getColor(R.color.colorDisableOrHintTextDark), PorterDuff.Mode.MULTIPLY);
        premiumServicesItem1Close.setColorFilter(getResources().getColor(R.color.colorDisableOrHintTextDark), PorterDuff.Mode.MULTIPLY);
        premiumServicesItem2Close.setColorFilter(getResources().getColor(R.color.colorDisableOrHintTextDark), PorterDuff.Mode.MULTIPLY);
        premiumServicesItem3Close.setColorFilter(getResources().getColor(R.color.colorDisableOrHintTextDark), PorterDuff.Mode.MULTIPLY);

        // SRC_ATOP paints the check colour over every opaque pixel of the three Creative 365
        // icons, replacing their colour but keeping their shape.
        extendToolItem3Check.setColorFilter(getResources().getColor(R.color.creative365_check_color), PorterDuff.Mode.SRC_ATOP);
        premiumServicesItem1Check.setColorFilter(getResources().getColor(R.color.creative365_check_color), PorterDuff.Mode.SRC_ATOP);
        premiumServicesItem2Check.setColorFilter(getResources().getColor(R.color.creative365_check_color), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void initSubscribeViewScrollAnimator() {
        // Only device type 0 gets the slide animation; getHeight is 0 before layout, which would
        // leave both animators with no distance to travel.
        if (getDeviceType() == 0) {
            // Starts one full bar height below and slides to 0, so the bar enters from the bottom;
            // a 180 px bar moves from 180 to 0 over 250 ms. The null target is filled in by
            // LayoutTransition with the appearing child.
            ObjectAnimator appearAnimator = ObjectAnimator
                    .ofFloat(null, "translationY", subscribeLayout.getHeight(), 0f)
                    .setDuration(ANIMATOR_DURATION);

            // The reverse path, from 0 down to the bar height, slides a disappearing child out of
            // view.
            ObjectAnimator disappearAnimator = ObjectAnimator
                    .ofFloat(null, "translationY", 0f, subscribeLayout.getHeight())
                    .setDuration(ANIMATOR_DURATION);

            LayoutTransition transition = new LayoutTransition();
            transition.setAnimator(LayoutTransition.APPEARING, appearAnimator);
            transition.setAnimator(LayoutTransition.DISAPPEARING, disappearAnimator);

            // Set on the coordinator, so the animators run when its direct children are added or
            // removed.
            coordinatorLayout.setLayoutTransition(transition);
        }
    }

    @Override
    public void initSpacing() {
        // Only device type 1 sizes the spacer.
        if (getDeviceType() == 1) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // Free height in dp is the screen height minus the table and bar heights minus an 8 dp
            // margin; at density 2, a 1920 px screen, 1200 px table and 200 px bar give 960 - 600
            // - 100 - 8 = 252 dp.
            float maxHeightSpace = (convertPixelToDp(displayMetrics.heightPixels, getApplicationContext()) -
                    convertPixelToDp(contentLayout.getHeight(), getApplicationContext()) -
                    convertPixelToDp(subscribeLayout.getHeight(), getApplicationContext()) -
                    8f);
            // Free space above 64 dp is capped at 64 dp; in the example 252 dp becomes 64 dp,
            // which is 128 px at density 2.
            if (maxHeightSpace > 64) {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) maxHeightView.getLayoutParams();
                params.height = (int) convertDpToPixel(64, getApplicationContext());
                maxHeightView.setLayoutParams(params);
            }
            // set max possible spacing
            else {
                ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) maxHeightView.getLayoutParams();
                // A smaller value is used as it stands; 40 dp becomes 80 px at density 2 after the
                // cast to int.
                params.height = (int) convertDpToPixel(maxHeightSpace, getApplicationContext());
                maxHeightView.setLayoutParams(params);
            }
        }
    }

    @Override
    public void setRegisterVisible(boolean isVisible) {
        if (isVisible) {
            register.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the button's space in the layout, so hiding it does not shift the
            // neighbouring views.
            register.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void tryToShowDash2IfLaunchByUpgrade() {
        // The extra defaults to false, so a launch without it never tries the ad.
        boolean showDash = getIntent().getBooleanExtra("ShowDash", false);
        if (showDash) {
            Dash2AdHelper.tryToShowInUpgrade(this);
        }
    }

    /**
     * @param unusedPriceSetText     not shown on this page
     * @param quarterPriceSetText    localized quarterly price, or null to keep the current text
     * @param yearPriceSetText       localized yearly price, or null to keep the current text
     * @param isQuarterlySubscribed  true shows the subscribed label on the subscribe button
     * @param isWholeStatusAvailable enables or disables the subscribe button
     */
    @Override
    public void updateC365SubscribeView(String unusedPriceSetText, String quarterPriceSetText, String yearPriceSetText, boolean isQuarterlySubscribed, boolean isWholeStatusAvailable) {
        if (quarterPriceSetText != null) {
            // The localized price fills the format string's placeholder; a null price keeps the
            // radio button's earlier text.
            quarterPrice.setText(String.format(getResources().getString(R.string.subscribe_price_quarterly), quarterPriceSetText));
        }

        if (yearPriceSetText != null) {
            yearPrice.setText(String.format(getResources().getString(R.string.subscribe_price_yearly), yearPriceSetText));
        }

        if (isQuarterlySubscribed) {
            // The label depends only on the quarterly flag, whichever plan is checked.
            subscribe.setText(R.string.iab_btn_subscribed);
        } else {
            subscribe.setText(R.string.free_trail);
        }

        // Enabling is set apart from the label, so a subscribed label can sit on an enabled
        // button.
        subscribe.setEnabled(isWholeStatusAvailable);
    }

    /**
     * Bound as a click handler, so it runs after the tapped radio button has been checked; the
     * checked test skips a button that ended up unchecked.
     */
    @OnClick({R.id.year_plan, R.id.quarter_plan})
    protected void onCheckChanged(AppCompatRadioButton view) {
        boolean checked = view.isChecked();
        switch (view.getId()) {
            case R.id.quarter_plan:
                if (checked) {
                    // Each plan sets both feature rows, so the rows match the plan tapped last.
                    onlineServiceItem3Credit.setText(getString(R.string.online_services_item3_paid_quarter));
                    premiumServicesItem3FreeTrailDay.setText(getString(R.string.premium_services_item3_paid_quarter));
                }
                break;
            case R.id.year_plan:
                if (checked) {
                    onlineServiceItem3Credit.setText(getString(R.string.online_services_item3_paid_year));
                    premiumServicesItem3FreeTrailDay.setText(getString(R.string.premium_services_item3_paid_year));
                }
                break;
        }
    }

    @OnClick(R.id.register)
    protected void onRegister() {
        SignUpActivity.launch(this);
    }

    @OnClick(R.id.subscribe)
    protected void onSubscribe() {
        // The presenter is held through a WeakReference that the purchase callbacks read again
        // before calling onPurchaseFinish.
        WeakReference mRef = new WeakReference(creative365SubscribePresenter);
        // The checked button picks the product id and request code; with no plan checked, no
        // purchase is launched.
        switch (radioGroup.getCheckedRadioButtonId()) {
            case R.id.quarter_plan: {
                ((Creative365SubscribePresenter) mRef.get()).launchPurchaseFlow(this,
                        getString(R.string.quarterly_all_access_pack_services_id),
                        getResources().getInteger(R.integer.quarterly_all_access_pack_request_code),
                        (result, purchase) -> {

                            // A failed result ends the callback without any message; only a
                            // successful purchase reaches the presenter.
                            if (result.isFailure()) {
                                return;
                            } else {
                                if (mRef.get() != null) {
                                    ((Creative365SubscribePresenter) mRef.get()).onPurchaseFinish(this, purchase);
                                }
                            }
                        });
                break;
            }
            // Same flow with the yearly product id and request code.
            case R.id.year_plan: {
                ((Creative365SubscribePresenter) mRef.get()).launchPurchaseFlow(this,
                        getString(R.string.yearly_all_access_pack_services_id),
                        getResources().getInteger(R.integer.yearly_all_access_pack_request_code),
                        (result, purchase) -> {

                            if (result.isFailure()) {
                                return;
                            } else {
                                if (mRef.get() != null) {
                                    ((Creative365SubscribePresenter) mRef.get()).onPurchaseFinish(this, purchase);
                                }
                            }
                        });
                break;
            }
        }
    }

    @Override
    public void startSecondVerificationService(Purchase purchase) {
        // The purchase's raw JSON and signature go to the service under the keys OriginalJson and
        // Signature, which the service must read back by those names.
        Intent retryVerficationServiceIntent = new Intent(this, C365SubscribeSecVerService.class);
        retryVerficationServiceIntent.putExtra("OriginalJson", purchase.getOriginalJson());
        retryVerficationServiceIntent.putExtra("Signature", purchase.getSignature());
        this.startService(retryVerficationServiceIntent);
    }

    @Override
    public void showPlayUnavailableDialog(GoogleApiAvailability apiAvailability, int connectionStatusCode) {
        // getErrorDialog builds the Play services prompt for this status code; its outcome returns
        // under PLAY_SERVICES_RESOLUTION_REQUEST.
        Dialog dialog = apiAvailability.getErrorDialog(this, connectionStatusCode, PLAY_SERVICES_RESOLUTION_REQUEST);
        dialog.show();
    }

    @Override
    public void closeC365SubscribePage() {
        // RESULT_OK makes AccountInfoActivity fetch account info again.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The presenter handles billing results it recognises and returns true; anything else
        // falls through to the base handler.
        if (!creative365SubscribePresenter.onIabActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * dp times screen density; 64 dp at density 2.0 gives 128 px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        return dp * getDensity(context);
    }

    /**
     * Inverse of convertDpToPixel; 1200 px at density 2.0 gives 600 dp.
     */
    public static float convertPixelToDp(float px, Context context) {
        return px / getDensity(context);
    }

    public static float getDensity(Context context) {
        // density is the display scale relative to 160 dpi, so a 320 dpi screen reports 2.0.
        return context.getResources().getDisplayMetrics().density;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unlike the other account pages, the presenter is released after super.onDestroy rather
        // than before it.
        creative365SubscribePresenter.dispatch();
    }
}
