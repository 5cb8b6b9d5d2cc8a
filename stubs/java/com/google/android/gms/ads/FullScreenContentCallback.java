// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
// the form the code calls: a plain ad network with no real ads (see the README).
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdFailedToShowFullScreenContent(AdError error) {
    }

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }
}
