// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
// the form the code calls: a plain ad network with no real ads (see the README).
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import android.os.Bundle;

/** A blank ad: no icon, headline, body or call to action. */
public class NativeAd {
    private final Bundle extras = new Bundle();

    public Image getIcon() {
        return null;
    }

    /**
     * Always null here; in the Google Mobile Ads SDK a loaded ad carries its headline.
     */
    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public Bundle getExtras() {
        return extras;
    }

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd ad);
    }

    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
