/*
 * Decides, from values kept in a private SharedPreferences file, whether a full-screen ad page may
 * be launched, and runs the caller's Runnable when it may. The upgrade path allows one launch
 * ever. The target-screen path waits a first interval after the first entry. It then repeats after
 * a routine interval until the page has been left without a tap a configured number of times, a
 * count that the ad activity raises.
 */
package com.briribex.kdan_others_library_for_android.dash2fullscreen;

import android.content.Context;
import android.content.SharedPreferences;

public class Dash2FullScreenAdController {

    /**
     * 2 * 24 * 60 * 60 * 1000 = 172,800,000 ms. This is small enough that the int arithmetic does
     * not overflow before the result is widened to long.
     */
    private static final long DEFAULT_FIRST_SHOW_IN_TARGET_INTERVAL = 2 * 24 * 60 * 60 * 1000; // 2 day (ms)
    private static final long DEFAULT_ROUTINE_SHOW_IN_TARGET_INTERVAL = 2 * 24 * 60 * 60 * 1000; // 2 day (ms)
    private static final int DEFAULT_MAX_TIMES_LEAVE_WITHOUT_CLICK_IN_TARGET = 3;
    private static final String SP_NAME = "baseDash2AdController";
    private static final String SP_EVER_SHOWN_IN_TARGET = "everShownInTarget";
    private static final String SP_FIRST_ENTER_TARGET = "firstEnterTarget";
    private static final String SP_LAST_SHOW_IN_TARGET = "lastEnterTarget";
    private static final String SP_LEAVE_DIRECTLY_COUNT = "cancelWithoutClickCount";
    private static final String SP_EVER_SHOWN_IN_UPGRADE = "everShownInUpgrade";

    private Config config;
    private Context context;

    public Dash2FullScreenAdController(Context context) {
        this.context = context;
        this.config = new Config();
    }

    public Dash2FullScreenAdController(Context context, Config config) {
        this.context = context;
        this.config = config;
    }

    public void setConfig(Config config) {
        this.config = config;
    }

    /**
     * For user cancelled without click.
     */
    void increaseLeaveDirectlyCount() {
        int times = getLeaveDirectlyCount() + 1;
        // commit writes synchronously, so the new count is stored before the activity finishes
        // being destroyed.
        getSP().edit()
                .putInt(SP_LEAVE_DIRECTLY_COUNT, times)
                .commit();
    }

    /**
     * From app upgrading.
     */
    public boolean tryToShowInUpgrade(Runnable launchAdPageCallback){
        if(hasEverShownInUpgrade()) {
            return false;
        }

        // The flag is saved before the callback runs, so even if launching fails, the upgrade ad
        // is not offered again.
        saveEverShownInUpgrade();
        launch(launchAdPageCallback);
        return true;
    }

    /**
     * From a necessary screen.
     */
    public boolean tryToShowInTargetScreen(Runnable launchAdPageCallback){
            return tryToShowInTargetScreen(launchAdPageCallback, System.currentTimeMillis());
    }

    private boolean tryToShowInTargetScreen(Runnable launchAdPageCallback, long now) {
        // A stored first-entry time of 0, which is the default, means the screen was never
        // entered. That first call only records the time and never shows the ad.
        if(isFirstTimeEnterTargetScreen()) {
            saveFirstEnterTargetScreenTimestamp(now);
            return false;

        } else {
                if(!hasEverShownInTargetScreen()) {
                    // Example with the default two-day interval: the first entry is at T. A call
                    // at T plus one day returns false. A call at T plus two days launches the page
                    // and records that time as the last show.
                    if(now - getFirstEnterTargetScreenTimestamp() >= config.firstShowInTargetScreenInterval) {
                        launchInTargetScreen(launchAdPageCallback, now);
                        return true;
                    }
                    return false;
                } else {
                    // After the first show, both limits must hold. With the default maximum of 3,
                    // once three direct leaves have been counted the ad never shows here again,
                    // even when the routine interval has passed.
                    if(getLeaveDirectlyCount() < config.maxTimesLeaveDirectlyInTargetScreen &&
                            now - getLastShowInTargetScreenTimestamp() >= config.routineShowInTargetScreenInterval){
                        launchInTargetScreen(launchAdPageCallback, now);
                        return true;
                    }
                    return false;
            }
        }
    }

    private void launchInTargetScreen(Runnable launchAdPageCallback, long now) {
        // Saving the timestamp also sets the ever-shown flag, which sends later calls into the
        // routine branch.
        saveLastShowInTargetScreenTimestamp(now);
        launch(launchAdPageCallback);
    }

    private void launch(Runnable launchAdPageCallback){
        if(launchAdPageCallback != null) {
            launchAdPageCallback.run();
        }
    }

    private void saveEverShownInTargetScreen() {
        getSP().edit().putBoolean(SP_EVER_SHOWN_IN_TARGET, true).commit();
    }

    private boolean hasEverShownInTargetScreen() {
        return getSP().getBoolean(SP_EVER_SHOWN_IN_TARGET, false);
    }

    private void saveFirstEnterTargetScreenTimestamp(long now) {
        getSP().edit().putLong(SP_FIRST_ENTER_TARGET, now).commit();
    }

    private boolean isFirstTimeEnterTargetScreen() {
        return getFirstEnterTargetScreenTimestamp() == 0;
    }

    private long getFirstEnterTargetScreenTimestamp() {
        return getSP().getLong(SP_FIRST_ENTER_TARGET, 0);
    }

    private void saveLastShowInTargetScreenTimestamp(long now) {
        saveEverShownInTargetScreen();
        getSP().edit().putLong(SP_LAST_SHOW_IN_TARGET, now).commit();
    }

    private long getLastShowInTargetScreenTimestamp() {
        return getSP().getLong(SP_LAST_SHOW_IN_TARGET, 0);
    }

    private int getLeaveDirectlyCount() {
        return getSP().getInt(SP_LEAVE_DIRECTLY_COUNT, 0);
    }

    private void saveEverShownInUpgrade(){
        getSP().edit().putBoolean(SP_EVER_SHOWN_IN_UPGRADE, true).apply();
    }

    private boolean hasEverShownInUpgrade() {
        return getSP().getBoolean(SP_EVER_SHOWN_IN_UPGRADE, false);
    }

    private SharedPreferences getSP() {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The fields are public and mutable. Replacing the Config through setConfig changes the rules
     * from the next call on, without resetting any stored data.
     */
    public static class Config {

        public long firstShowInTargetScreenInterval = DEFAULT_FIRST_SHOW_IN_TARGET_INTERVAL;
        public long routineShowInTargetScreenInterval = DEFAULT_ROUTINE_SHOW_IN_TARGET_INTERVAL;
        public int maxTimesLeaveDirectlyInTargetScreen = DEFAULT_MAX_TIMES_LEAVE_WITHOUT_CLICK_IN_TARGET;
    }
}
