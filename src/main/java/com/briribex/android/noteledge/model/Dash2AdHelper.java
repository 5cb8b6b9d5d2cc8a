/*
 * Decides whether to show the full-screen Dash2 ad and opens it, with every setting read from
 * Firebase Remote Config. Each static entry point builds a fresh helper and checks the remote
 * enable flag. It then builds a Dash2FullScreenAdController from three remote values and asks it
 * to try showing, handing it launch() as the callback that opens Dash2FullScreenAdActivity with a
 * remote URL or a built-in fallback. The result is false when the feature is disabled, and
 * otherwise whatever the controller reports.
 */
package com.briribex.android.noteledge.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.briribex.android.noteledge.screen.uncategorized.Dash2FullScreenAdActivity;
import com.briribex.android.noteledge.utils.utilities.FirebaseUtil;
import com.briribex.kdan_others_library_for_android.dash2fullscreen.Dash2FullScreenAdController;

public class Dash2AdHelper {

  private FirebaseRemoteConfig remoteConfig;

  /**
   * Private so that callers go through the static methods; each helper takes its config from
   * FirebaseUtil when it is constructed.
   */
  private Dash2AdHelper() {
    remoteConfig = FirebaseUtil.getFirebaseRemoteConfig();
  }

  public static boolean tryToShowInTargetScreen(Context context) {
    return new Dash2AdHelper().tryToShowInTargetImp(context);
  }

  public static boolean tryToShowInUpgrade(Context context) {
    return new Dash2AdHelper().tryToShowInUpgradeImp(context);
  }

  /**
   * Maps three remote values into the controller's Config. Remote Config getLong returns 0 for a
   * key with no value, and the max-times value is narrowed to int.
   */
  private Dash2FullScreenAdController createController(Context context) {
    Dash2FullScreenAdController adController = new Dash2FullScreenAdController(context);

    Dash2FullScreenAdController.Config config = new Dash2FullScreenAdController.Config();
    config.firstShowInTargetScreenInterval = remoteConfig.getLong("dash2_ad_first_show_in_target_interval");
    config.routineShowInTargetScreenInterval = remoteConfig.getLong("dash2_ad_routine_show_in_target_interval");
    config.maxTimesLeaveDirectlyInTargetScreen = (int) remoteConfig.getLong("dash2_ad_mat_times_leave_directly_in_target");
    adController.setConfig(config);

    return adController;
  }

  private boolean tryToShowInTargetImp(Context context) {
    if (!shouldShow()) {
      return false;
    }
    Dash2FullScreenAdController adController = createController(context);
    // launch is passed as a callback for the controller to run; this helper never opens the
    // activity on its own.
    return adController.tryToShowInTargetScreen(() -> launch(context));
  }

  private boolean tryToShowInUpgradeImp(Context context) {
    if (!shouldShow()) {
      return false;
    }
    Dash2FullScreenAdController adController = createController(context);
    return adController.tryToShowInUpgrade(() -> launch(context));
  }

  private void launch(Context context) {
    String url = remoteConfig.getString("dash2_ad_url");
    // An empty remote URL falls back to the built-in link.
    if (TextUtils.isEmpty(url)) {
      url =  "https://shop.example/relay?\n" +
                "app_bundle_id=com.briribex.android.noteledge\n" +
                "&redirect_url=https%3A%2F%2Fshop.example%2Fsubscription%2Fcreativity365FREEDASH3%3Futm_source%3DApp%26utm_campaign%3DApp_NLAndroid%26utm_medium%3DAndroid_NL";
    }

    Dash2FullScreenAdActivity.launch(context, url);
  }

  /**
   * The remote enable flag is the only gate before the controller's own checks.
   */
  private boolean shouldShow() {
    if (!isEnabled()) {
      return false;
    }

    return true;
  }

  private boolean isEnabled() {
    return remoteConfig.getBoolean("dash2_ad_enable");
  }

}
