/*
 * Opens a full-screen ad through its base class and logs an analytics event when the user leaves
 * directly, taps the image or taps the view-more button. `launch` puts an optional URL in the
 * start intent, and `openWebsite` shows that URL in the in-app web view, or leaves the choice to
 * the base class when no URL was given.
 */
package com.briribex.android.noteledge.screen.uncategorized;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.briribex.android.noteledge.utils.utilities.FirebaseUtil;
import com.briribex.kdan_others_library_for_android.dash2fullscreen.BaseDash2FullScreenAdActivity;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;

public class Dash2FullScreenAdActivity extends BaseDash2FullScreenAdActivity {
    /**
     * Intent extra key that `launch` writes and `openWebsite` reads back.
     */
    private static final String URL = "url";

    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, Dash2FullScreenAdActivity.class);
        intent.putExtra(URL, url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Called before `super.onCreate`, so the full-screen flag is already set when the base
        // class's `onCreate` runs.
        setIsFullScreen(true);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onLeaveDirectlyHook() {
        FirebaseUtil.getFirebaseAnalytics().logEvent("user_leave_dash2_ad_directly", null);
    }

    @Override
    protected void onClickImageHook() {
        FirebaseUtil.getFirebaseAnalytics().logEvent("user_click_dash2_ad_image", null);
    }

    @Override
    protected void onClickViewMoreBtnHook() {
        FirebaseUtil.getFirebaseAnalytics().logEvent("user_click_dash2_ad_btn", null);
    }

    @Override
    protected void openWebsite() {
        String url = getIntent().getExtras().getString(URL);
        // A null or empty URL falls back to the base class's own website handling. Any other value
        // opens in the in-app web view.
        if (TextUtils.isEmpty(url)) {
            super.openWebsite();
        } else {
            SimpleWebViewActivity.launch(this, url);
        }
    }
}
