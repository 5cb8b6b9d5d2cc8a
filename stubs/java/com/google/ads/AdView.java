// Stand-in for the legacy AdMob SDK (com.google.ads), an ad network no registry serves: a plain
// banner with no real ads (see the README).
package com.google.ads;

import android.app.Activity;
import android.widget.RelativeLayout;

/** A banner of the ad's size that stays blank: no ad network answers here. */
public class AdView extends RelativeLayout {
    private final AdSize adSize;
    private final String adUnitId;

    public AdView(Activity activity, AdSize adSize, String adUnitId) {
        super(activity);
        this.adSize = adSize;
        this.adUnitId = adUnitId;
    }

    public void loadAd(AdRequest request) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (adSize.getWidth() * density), widthMeasureSpec),
                resolveSize((int) (adSize.getHeight() * density), heightMeasureSpec));
    }
}
