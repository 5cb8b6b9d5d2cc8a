/*
 * Shows an account card that switches between a logged-out panel with login and register buttons
 * and a logged-in panel. The logged-in panel shows the email, the storage used, an animated usage
 * ring and an optional upgrade button. Callers fill a Data object and pass it to update, which can
 * be called again whenever the account changes. Click handling is left to the caller through the
 * four listener setters. Every constructor inflates the layout first, so the view fields are set
 * before any public method can run.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.briribex.kdan_others_library_for_android.R;
import com.briribex.kdan_others_library_for_android.model.AnimatorHelper;
import com.briribex.kdan_others_library_for_android.model.StorageHelper;
import com.briribex.kdan_others_library_for_android.view.PercentageCircleView;

public class AccountInfoCard extends LinearLayout {

    private View loginView;
    private View infoView;

    private TextView emailTextView;
    private TextView storageTextView;
    private TextView percentageTextView;
    private PercentageCircleView usagePercentageCircleView;

    private Button loginButton;
    private Button registerButton;
    private Button upgradeButton;
    private Button detailButton;

    public AccountInfoCard(Context context) {
        super(context);
        initView();
    }

    public AccountInfoCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AccountInfoCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        View view = inflate(getContext(), R.layout.widget_account_info_card, this);

        loginView = view.findViewById(R.id.view_account_info_card_login);
        infoView = view.findViewById(R.id.view_account_info_card_info);

        emailTextView = (TextView) view.findViewById(R.id.textView_account_info_card_email);
        storageTextView = (TextView) view.findViewById(R.id.textView_account_info_card_storage);
        percentageTextView = (TextView) view.findViewById(R.id.textView_account_info_card_percentage);
        usagePercentageCircleView = (PercentageCircleView) view.findViewById(R.id.percentageCircleView_account_info_card_usage);

        loginButton = (Button) view.findViewById(R.id.button_account_info_card_login);
        registerButton = (Button) view.findViewById(R.id.button_account_info_card_register);
        upgradeButton = (Button) view.findViewById(R.id.button_account_info_card_upgrade);
        detailButton = (Button) view.findViewById(R.id.button_account_info_card_detail);

    }

    public void update(Data data) {
        // data must not be null. When logged out only the two panels are switched, so values shown
        // earlier stay in the hidden info panel.
        if (data.isLoggedIn) {

            loginView.setVisibility(GONE);
            infoView.setVisibility(VISIBLE);

            emailTextView.setText(data.email);

            storageTextView.setText(getContext().getString(
                    R.string.space_used_condition,
                    StorageHelper.covertByteUnit(data.usedStorage),
                    StorageHelper.covertByteUnit(data.fullStorage)
            ));

            usagePercentageCircleView.setEmptyColor(0x4dffffff);
            usagePercentageCircleView.setCoverColor(ContextCompat.getColor(getContext(), android.R.color.primary_text_dark));

            AnimatorHelper animatorHelper = new AnimatorHelper();
            // The ring animates from 0 to the used share in percent: 2 GB used of 8 GB gives 25.0,
            // which the callback passes to the ring as 0.25 and shows as "25 %". A fullStorage of
            // 0 forces 0 rather than letting the float division yield NaN or Infinity.
            animatorHelper.startCirclePercentAnimator(0f,
                    new Float(data.fullStorage == 0 ? 0 : data.usedStorage * 100.0f / data.fullStorage),
                    percent -> {
                        usagePercentageCircleView.setPercent(percent/100);
                        // %.0f rounds to a whole number and formats with the default locale.
                        percentageTextView.setText(String.format("%.0f", percent) + " %");
                    }
            );

            // Subscribers do not see the upgrade button; everyone else does, and the button keeps
            // whatever listener was set earlier.
            if (data.isSubscribedCreative365) {
                upgradeButton.setVisibility(GONE);
            } else {
                upgradeButton.setVisibility(VISIBLE);
            }

        } else {
            loginView.setVisibility(VISIBLE);
            infoView.setVisibility(GONE);
        }
    }

    public void setOnClickLoginBtnListener(OnClickListener listener) {
        loginButton.setOnClickListener(listener);
    }

    public void setOnClickRegisterBtnListener(OnClickListener listener) {
        registerButton.setOnClickListener(listener);
    }

    public void setOnClickUpgradeBtnListener(OnClickListener listener) {
        upgradeButton.setOnClickListener(listener);
    }

    public void setOnClickDetailButtonListener(OnClickListener listener) {
        detailButton.setOnClickListener(listener);
    }

    /**
     * Holder filled by the caller. When logged out only isLoggedIn is read; email and the two byte
     * counts are read only on the logged-in path. The storage counts default to 0, which shows a 0
     * % ring.
     */
    public static class Data {

        /*required*/
        public boolean isLoggedIn;

        /*optional*/
        public String email;
        public long usedStorage = 0;
        public long fullStorage = 0;

        public boolean isSubscribedCreative365 = false;
    }

}
