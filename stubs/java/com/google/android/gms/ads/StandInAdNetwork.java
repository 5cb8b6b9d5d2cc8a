// Stand-in for the Google Mobile Ads SDK (com.google.android.gms.ads), which no registry serves in
// the form the code calls: a plain ad network with no real ads (see the README).
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.rewarded.RewardItem;

/**
 * The stand-in's network: a request for an empty ad unit id fails as an invalid request, any other
 * request is filled with a blank ad. A shown ad has no content: it reports shown, impression, the
 * reward (for rewarded formats) and dismissal at once. Every callback comes on the main thread, as
 * the SDK's do.
 */
public final class StandInAdNetwork {
    private StandInAdNetwork() {
    }

    public interface LoadResult {
        void onLoaded();

        void onFailed(LoadAdError error);
    }

    public static void load(String adUnitId, AdRequest request, LoadResult result) {
        new Handler(Looper.getMainLooper()).post(() -> {
            // Only a null or empty id fails; no-fill and network errors, which the SDK can report,
            // never occur here.
            if (adUnitId == null || adUnitId.isEmpty()) {
                result.onFailed(new LoadAdError(AdRequest.ERROR_CODE_INVALID_REQUEST, "Invalid request: no ad unit id", AdRequest.ERROR_DOMAIN));
            } else {
                result.onLoaded();
            }
        });
    }

    /** A rewarded format's show: the blank ad grants one unit of an untyped reward once "watched". */
    public static void showRewarded(FullScreenContentCallback callback, OnUserEarnedRewardListener listener) {
        RewardItem reward = new RewardItem() {
            @Override
            public String getType() {
                return "";
            }

            @Override
            public int getAmount() {
                return 1;
            }
        };
        show(callback, listener == null ? null : () -> listener.onUserEarnedReward(reward));
    }

    public static void show(FullScreenContentCallback callback, Runnable reward) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
                callback.onAdImpression();
            }
            if (reward != null) {
                reward.run();
            }
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
