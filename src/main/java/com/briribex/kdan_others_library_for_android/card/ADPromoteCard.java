/*
 * Inflates a promotion card whose button and image share one click action, the Runnable given to
 * setTryAdClickListener.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.briribex.kdan_others_library_for_android.R;

public class ADPromoteCard extends LinearLayout {

    private Button tryNow;
    private Runnable intentPlayAd;

    public ADPromoteCard(Context context) {
        super(context);
        initView();
    }

    /**
     * Only the button's text color changes; the image is untouched.
     */
    public void setButtonColor(int color) {
        tryNow.setTextColor(color);
    }

    public void setTryAdClickListener(Runnable intentPlayAd) {
        // The Runnable is read at click time, so it can be set or replaced after the card is
        // built. While it is null, clicks on either view do nothing.
        this.intentPlayAd = intentPlayAd;
    }

    private void initView(){

        View view = inflate(getContext(), R.layout.widget_ad_promote_card, this);

        tryNow = (Button) view.findViewById(R.id.button_promote_card_ad_try_now);
        ImageView ad = (ImageView) view.findViewById(R.id.image_view_promote_card_ad);


        tryNow.setOnClickListener(v -> {
            if (intentPlayAd != null) {
                intentPlayAd.run();
            }
        });
        ad.setOnClickListener(v -> {
            if (intentPlayAd != null) {
                intentPlayAd.run();
            }
        });

    }
}
