/*
 * Shows a store promotion card with view-now and free-trial buttons and a clickable image. Each
 * click checks at click time for a listener set by the caller. Without one, the view-now button
 * and the image open a fixed subscription page through an ACTION_VIEW intent, while the free-trial
 * button does nothing. Setting a listener replaces the default for that one control only.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.kdan_others_library_for_android.R;

public class CreativeStorePromoteCard extends LinearLayout {

    private Button freeTrial;
    private Button viewNow;
    private OnClickListener onClickViewNowListener;
    private OnClickListener onClickImageListener;
    private OnClickListener onClickFreeTrialListener;

    public CreativeStorePromoteCard(Context context) {
        super(context);
        initView();
    }

    public CreativeStorePromoteCard(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public CreativeStorePromoteCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void setButtonColor(int color) {
        // Both buttons get the same text color; the image is left alone.
        viewNow.setTextColor(color);
        freeTrial.setTextColor(color);
    }

    private void initView(){

        View view = inflate(getContext(), R.layout.widget_creative_store_promote_card, this);

        viewNow = (Button) view.findViewById(R.id.button_promote_card_creative_store_view_now);
        freeTrial = (Button) view.findViewById(R.id.button_promote_card_creative_store_free_trial);
        ImageView viewStore = (ImageView) view.findViewById(R.id.image_view_promote_card_creative_store_view);

        viewNow.setOnClickListener(v -> {
            // A listener here fully replaces the store link, so it must open the page itself if
            // that is still wanted.
            if (onClickViewNowListener != null) {
                onClickViewNowListener.onClick(v);
            } else {
                intentToCreativeStore();
            }
        });
        viewStore.setOnClickListener(v -> {
            if (onClickImageListener != null) {
                onClickImageListener.onClick(v);
            } else {
                intentToCreativeStore();
            }
        });
        freeTrial.setOnClickListener(v -> {
            // There is no default action: without a listener this button ignores taps.
            if (onClickFreeTrialListener != null) {
                onClickFreeTrialListener.onClick(v);
            }
        });

    }

    public void setOnClickViewNowListener(OnClickListener onClickViewNowListener) {
        this.onClickViewNowListener = onClickViewNowListener;
    }

    public void setOnClickImageListener(OnClickListener onClickImageListener) {
        this.onClickImageListener = onClickImageListener;
    }

    public void setOnClickFreeTrialListener(OnClickListener onClickFreeTrialListener) {
        this.onClickFreeTrialListener = onClickFreeTrialListener;
    }

    private void intentToCreativeStore() {
        // The address is parsed on every click. startActivity runs on the card's context, so if no
        // app can handle the link, Android throws ActivityNotFoundException here.
        Uri uri = Uri.parse("https://creativestore.example/subscription/creativity365?utm_source=Website&utm_campaign=StoreWeb_NL_C365&utm_medium=NL");
        Intent it = new Intent(Intent.ACTION_VIEW,uri);
        getContext().startActivity(it);
    }
}
