/*
 * Drives AdmobAdManager through its rewarded-ad cycle on a Robolectric activity and records every
 * callback in one list. Initialization and loading finish only when the main looper runs, so each
 * step idles it before checking state. The final assertion pins both the set and the order of the
 * events.
 */
package com.briribex.admanager.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.briribex.admanager.RewardedAdItem;
import com.briribex.admanager.RewardedAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobAdManagerTest {

    /** The rewarded ad of the PDF export: init, request, show, as the app drives it. */
    @Test
    public void rewardedAdReachesLoadedRewardedAndFailedCallbacks() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<String> events = new ArrayList<>();
        AdmobAdManager adManager = new AdmobAdManager();
        adManager.getOnInitListeners().add(() -> events.add("init"));
        // The init listener is added before init, so the init event is recorded when
        // initialization completes.
        adManager.init(activity, "app-id", "", 0f);
        adManager.setPersonalized(false);
        adManager.registerRewardedAdListener(new RewardedAdListener() {
            @Override public void onRewardedAdLoaded(String adUnitId) { events.add("loaded " + adUnitId); }
            @Override public void onRewardedAdFailedToLoad(String adUnitId, int errorCode) { events.add("failed '" + adUnitId + "' " + errorCode); }
            @Override public void onRewarded(String adUnitId, RewardedAdItem item) { events.add("rewarded " + adUnitId); }
            @Override public void onRewardedAdShowed(String adUnitId) { events.add("showed " + adUnitId); }
            @Override public void onRewardedAdDismissed(String adUnitId) { events.add("dismissed " + adUnitId); }
            @Override public void onRewardedFailedToShow(String adUnitId) { events.add("failed to show " + adUnitId); }
            @Override public void onRewardedImpression(String adUnitId) { }
            @Override public void onRewardedClicked(String adUnitId) { }
        });

        adManager.requestRewardedAd(activity, "unit");
        // Loading is reported at once, before any queued work has run.
        assertTrue(adManager.isRewardedAdLoading("unit"));
        // Runs the queued initialization and load; only after this are the initialized flag and
        // the loaded ad visible.
        ShadowLooper.idleMainLooper();
        assertTrue(adManager.isInitializedFlow().getValue());
        assertTrue(adManager.isRewardedAdLoaded("unit"));

        assertTrue(adManager.showRewardedAd(activity, "unit"));
        ShadowLooper.idleMainLooper();
        // Showing consumes the loaded ad, so a second show in a row returns false and records
        // nothing.
        assertFalse("a shown ad is used up", adManager.isRewardedAdLoaded("unit"));
        assertFalse(adManager.showRewardedAd(activity, "unit"));

        // An empty unit id must end in the failure callback, recorded as "failed '' 1" with error
        // code 1.
        adManager.requestRewardedAd(activity, "");
        ShadowLooper.idleMainLooper();

        assertEquals(List.of("init", "loaded unit", "showed unit", "rewarded unit", "dismissed unit", "failed '' 1"), events);
    }
}
