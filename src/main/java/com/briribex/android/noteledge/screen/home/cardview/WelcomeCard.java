/*
 * Fills a BaseCard with the welcome picture, title and supporting text in the constructor.
 * setOnClicknViewNewBtnListener then gives the card its second action, labelled with the view-new
 * string, which runs the caller's listener when tapped.
 */
package com.briribex.android.noteledge.screen.home.cardview;

import android.content.Context;

import com.briribex.android.noteledge.R;
import com.briribex.kdan_others_library_for_android.card.BaseCard;

/**
 * The home screen's first card: a welcome with a button that shows what is new (the onboarding
 * pages).
 */
public class WelcomeCard extends BaseCard {

    public WelcomeCard(Context context) {
        super(context);
        setMedia(R.drawable.cd_noteledge);
        setPrimaryText(R.string.welcome_card_title);
        setSupportingText(R.string.welcome_card_description);
    }

    public void setOnClicknViewNewBtnListener(OnClickListener listener) {
        setAction2(getContext().getString(R.string.welcome_card_view_new), listener);
    }
}
