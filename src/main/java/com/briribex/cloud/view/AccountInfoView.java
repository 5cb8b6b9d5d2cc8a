/*
 * Inflates its layout into itself and wires six buttons to the listener. The listener is read at
 * click time, so it can be set or replaced after construction, and clicks before it is set are
 * dropped. Each setter fills one part of the page from data the caller already has: the avatar
 * through Glide, the names as plain text and the storage as formatted text plus a percentage bar.
 * The credit balance and the subscribed products are derived from JSON arrays. Each call replaces
 * what the previous call showed.
 */
package com.briribex.cloud.view;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.briribex.cloud.R;
import com.bumptech.glide.Glide;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The account page of the account info screen: the member's avatar, names and storage, the
 * credits' balance and the subscribed products (from the IAP centre's credits and receipts), and
 * the buttons whose clicks go to its {@link AccountInfoViewListener}.
 */
public class AccountInfoView extends LinearLayout {

    /**
     * One callback per button on the page. The view only reports the click and leaves whatever
     * follows to the implementer.
     */
    public interface AccountInfoViewListener {
        void onCreative365SubscribeClick();

        void onCloudSpaceSubscribeClick();

        void onServiceTermClick();

        void onPrivacyPolicyClick();

        void onAccountHelpClick();

        void onProblemFeedbackClick();
    }

    private final ImageView avatar;
    private final TextView displayName;
    private final TextView email;
    private final TextView spaceText;
    private final ProgressBar spaceBar;
    private final TextView creditBalance;
    private final TextView subscribeProduct;
    private AccountInfoViewListener listener;

    public AccountInfoView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // attachToRoot true makes the layout's views children of this LinearLayout, so the
        // findViewById calls below find them, and the vertical orientation applies to them.
        LayoutInflater.from(context).inflate(R.layout.view_account_info, this, true);
        avatar = findViewById(R.id.account_info_avatar);
        displayName = findViewById(R.id.account_info_display_name);
        email = findViewById(R.id.account_info_email);
        spaceText = findViewById(R.id.account_info_space_text);
        spaceBar = findViewById(R.id.account_info_space_bar);
        creditBalance = findViewById(R.id.account_info_credit_balance);
        subscribeProduct = findViewById(R.id.account_info_subscribe_product);
        findViewById(R.id.account_info_creative365_subscribe).setOnClickListener(v -> {
            if (listener != null) listener.onCreative365SubscribeClick();
        });
        findViewById(R.id.account_info_cloud_space_subscribe).setOnClickListener(v -> {
            if (listener != null) listener.onCloudSpaceSubscribeClick();
        });
        findViewById(R.id.account_info_service_term).setOnClickListener(v -> {
            if (listener != null) listener.onServiceTermClick();
        });
        findViewById(R.id.account_info_privacy_policy).setOnClickListener(v -> {
            if (listener != null) listener.onPrivacyPolicyClick();
        });
        findViewById(R.id.account_info_account_help).setOnClickListener(v -> {
            if (listener != null) listener.onAccountHelpClick();
        });
        findViewById(R.id.account_info_problem_feedback).setOnClickListener(v -> {
            if (listener != null) listener.onProblemFeedbackClick();
        });
    }

    public void setAccountInfoViewListener(AccountInfoViewListener listener) {
        this.listener = listener;
    }

    public void setUserAvatar(String url) {
        // Shows the placeholder while loading and crops the image to a circle. Loading into the
        // same ImageView again replaces an earlier request, and Glide ties the request to the
        // lifecycle of the screen holding this view.
        Glide.with(this).load(url).placeholder(R.drawable.ic_kdancloud_avatar).circleCrop().into(avatar);
    }

    public void setUserDisplayName(String name) {
        displayName.setText(name);
    }

    public void setUserEmail(String address) {
        email.setText(address);
    }

    public void setAccountSpaceState(long usedStorage, long fullStorage) {
        // Both byte counts are formatted in the device's short file-size units, for example 1.5
        // GB, and fill the two arguments of the storage_used string.
        spaceText.setText(getContext().getString(R.string.kdan_cloud_module_storage_used,
                Formatter.formatShortFileSize(getContext(), usedStorage),
                Formatter.formatShortFileSize(getContext(), fullStorage)));
        // The percentage used is capped at 100. A zero or negative full size shows 0, so the
        // division cannot throw. For example, 750 of 1000 bytes gives 75, and 1500 of 1000 gives
        // 100. The multiplication is done in long.
        spaceBar.setProgress(fullStorage <= 0 ? 0 : (int) Math.min(100, usedStorage * 100 / fullStorage));
    }

    /** The credits' balance: the sum of each credit pack's available credits. */
    public void setAccountCreditBalance(JSONArray credits) {
        long available = 0;
        if (credits != null) {
            for (int i = 0; i < credits.length(); i++) {
                JSONObject credit = credits.optJSONObject(i);
                // Entries that are not objects add nothing, and optLong gives 0 when available is
                // missing. For example, packs with 3, with no available field and with 5 give a
                // total of 8.
                if (credit != null) available += credit.optLong("available");
            }
        }
        // A null or empty array shows a balance of 0.
        creditBalance.setText(getContext().getString(R.string.account_info_credit_balance, available));
    }

    /** The products the receipts give a service with (e.g. cloud storage), one a line. */
    public void setAccountSubscribeProduct(JSONArray receipts) {
        StringBuilder products = new StringBuilder();
        if (receipts != null) {
            for (int i = 0; i < receipts.length(); i++) {
                JSONObject receipt = receipts.optJSONObject(i);
                JSONObject service = receipt == null ? null : receipt.optJSONObject("service");
                // Entries that are not objects, and receipts without a service object, are skipped
                // and add no line.
                if (service == null) continue;
                // A newline goes only before the second and later names, so the text has no
                // leading or trailing blank line.
                if (products.length() > 0) products.append('\n');
                // optString gives an empty string when the service has no name, so that receipt
                // adds nothing visible.
                products.append(service.optString("name"));
            }
        }
        // When no names were collected, the no-product string is shown instead of a blank field.
        subscribeProduct.setText(products.length() > 0 ? products : getContext().getString(R.string.kdan_cloud_module_no_product));
    }
}
