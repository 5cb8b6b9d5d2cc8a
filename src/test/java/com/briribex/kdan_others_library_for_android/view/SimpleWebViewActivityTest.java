/*
 * Checks the web-view activity two ways. Launched from another activity, it loads and shows the
 * URL; fed a download that no app can open, it stays open.
 */
package com.briribex.kdan_others_library_for_android.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.briribex.kdan_others_library_for_android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SimpleWebViewActivityTest {

    @Test
    public void launchOpensTheGivenUrlInTheWebView() {
        String url = "http://127.0.0.1/terms";
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        SimpleWebViewActivity.launch(host, url);
        // Robolectric records the started intent instead of starting it; building the activity
        // from that intent keeps the extras that launch set.
        Intent started = shadowOf(host).getNextStartedActivity();
        SimpleWebViewActivity webActivity = Robolectric.buildActivity(SimpleWebViewActivity.class, started).setup().get();

        WebView webView = webActivity.findViewById(R.id.simple_webview);
        // The shadow WebView keeps the last URL it was asked to load.
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());
        assertEquals(url, ((TextView) webActivity.findViewById(R.id.textView_simple_web_view_url)).getText().toString());
    }

    @Test
    public void downloadThatNoAppCanView_keepsThePageOpen() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SimpleWebViewActivity.class)
                .putExtra(SimpleWebViewActivity.INTENT_EXTRA_URL, "http://127.0.0.1/terms");
        SimpleWebViewActivity web = Robolectric.buildActivity(SimpleWebViewActivity.class, start).setup().get();
        // As on a device: starting an activity that nothing resolves throws.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        WebView webView = web.findViewById(R.id.simple_webview);
        // The MIME type is one that nothing resolves; the page must not finish afterwards.
        shadowOf(webView).getDownloadListener().onDownloadStart(
                "http://127.0.0.1/files/report.xyz", "", "", "application/x-unknown", 10);
        assertFalse(web.isFinishing());
    }
}
