/*
 * Turns BaseCard into a store promotion with a fixed image, supporting text and a single view-now
 * action. BaseCard's constructor inflates the layout before this class's initView runs, so the
 * getters already return views. Clicks on the image and the first action go to listeners set by
 * the caller. The listeners are read at click time, and clicks do nothing when none is set.
 */
package com.briribex.kdan_others_library_for_android.card;

import android.content.Context;
import android.util.AttributeSet;

import com.bumptech.glide.Glide;
import com.briribex.kdan_others_library_for_android.R;

public class ValvirioCreativeStorePromoteCard extends BaseCard {

    private OnClickListener onClickViewNowListener;
    private OnClickListener onClickImageListener;

    public ValvirioCreativeStorePromoteCard(Context context) {
        super(context);

        initView();
    }

    public ValvirioCreativeStorePromoteCard(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
    }

    public ValvirioCreativeStorePromoteCard(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
    }

    public void setButtonColor(int color) {
        getAction1Button().setTextColor(color);
    }

    public void setOnClickViewNowListener(OnClickListener onClickViewNowListener) {
        this.onClickViewNowListener = onClickViewNowListener;
    }

    public void setOnClickImageListener(OnClickListener onClickImageListener) {
        this.onClickImageListener = onClickImageListener;
    }

    private void initView(){

        // Glide loads the mipmap into the media view asynchronously, so the image may appear after
        // the card is first drawn.
        Glide.with(getContext())
                .load(R.mipmap.cd_adnoitdash3_x_c365)
                .into(getMediaImageView());

        getMediaImageView().setOnClickListener(v -> {
            if (onClickImageListener != null) {
                onClickImageListener.onClick(v);
            }
        });

        getSupportingTextTextView().setVisibility(VISIBLE);
        getSupportingTextTextView().setText(R.string.creative_store_card_description_valvirio);

        // The color is read from resources on each construction and overrides whatever color the
        // layout gives the supporting text.
        int color = getContext().getResources().getColor(R.color.card_view_supporting_text_color);
        getSupportingTextTextView().setTextColor(color);

        // Only the first action is set up here; the primary text and actions 2 and 3 keep their
        // layout state unless a caller sets them.
        getAction1Button().setVisibility(VISIBLE);
        getAction1Button().setText(R.string.creative_store_card_view);
        getAction1Button().setOnClickListener(v -> {
            if (onClickViewNowListener != null) {
                onClickViewNowListener.onClick(v);
            }
        });

    }

}
