/*
 * Shows one web page in a screen with a title, the current URL, a close button and an
 * open-in-browser button. launch packs the URL into an intent extra. onCreate builds the views and
 * the WebView, then processIntent reads the extra, loads the URL and displays it; onNewIntent
 * reuses that path for a later intent. The WebView is paused, resumed and destroyed along with the
 * activity. The inner clients push page titles and loading progress into the header views, and
 * market links and downloads are handed to other apps.
 */
package com.briribex.kdan_others_library_for_android.view;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.briribex.kdan_others_library_for_android.R;

/**
 * Simple WebView Activity.
 */
public class SimpleWebViewActivity extends AppCompatActivity {
    /**
     * Extra key that launch writes and processIntent reads.
     */
    public static final String INTENT_EXTRA_URL = "my_url_to_webview";

    private WebView mWebView;
    private String url;
    private TextView urlTextView;
    private TextView titleTextView;
    private ProgressBar mProgressBar;


    public static void launch(Context context, String url) {
        Intent intent = new Intent(context, SimpleWebViewActivity.class);
        intent.putExtra(INTENT_EXTRA_URL, url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this runs ahead of
        // setContentView.
        getWindow().requestFeature(Window.FEATURE_PROGRESS);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.simplewebview_layout);
        titleTextView = (TextView) findViewById(R.id.textView_simple_web_view_title);
        urlTextView = (TextView) findViewById(R.id.textView_simple_web_view_url);
        findViewById(R.id.button_simple_web_view_close).setOnClickListener(view -> onClickCloseBtn());
        findViewById(R.id.button_simple_web_view_open_in_browser).setOnClickListener(view -> onClickOpenInBrowserBtn());
        // initWebView must run before processIntent, because processIntent loads nothing while
        // mWebView is null.
        initWebView();
        initProgressBar();
        Intent intent = getIntent();
        if (intent != null) {
            processIntent(intent);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        processIntent(intent);
    }

    @Override
    public void onBackPressed() {
        // Back first walks the page history; the activity closes only when there is no earlier
        // page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    private void initWebView() {
        mWebView = (WebView) findViewById(R.id.simple_webview);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.requestFocus();
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(new MyWebChromeClient());
        // Downloads are not saved here; the URL goes to whatever installed app can view it.
        mWebView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // No installed app can view this url; the download is ignored.
                }
            }
        });
    }

    private void initProgressBar() {
        mProgressBar = (ProgressBar) findViewById(R.id.webview_progressbar);
        // The bar starts empty and visible; onProgressChanged drives it from then on.
        mProgressBar.setProgress(0);
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null)
            mWebView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.onPause();
        }
    }

    private void processIntent(Intent intent) {
        // url is overwritten even when the extra is missing, so an intent without it leaves url
        // null and the open-in-browser button then does nothing.
        url = intent.getStringExtra(INTENT_EXTRA_URL);
        if (url != null && mWebView != null) {
            mWebView.loadUrl(url);
            // The label shows the requested URL; it is not updated when links or redirects lead
            // elsewhere.
            urlTextView.setText(url);
        }
    }

    protected void onClickCloseBtn() {
        finish();
    }

    protected void onClickOpenInBrowserBtn() {
        // url is the last URL received through an intent, not necessarily the page now shown.
        if (url == null) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // resolveActivity returns null when no app handles the intent, so the tap does nothing
        // instead of throwing ActivityNotFoundException.
        if (intent.resolveActivity(getPackageManager()) != null) {
            startActivity(intent);
        }
    }

    protected void setToolbarBgColorRes(int colorRes) {
        // Resolves a color resource id to a color value and applies it through setToolbarBgColor.
        setToolbarBgColor(getResources().getColor(colorRes));
    }

    protected void setToolbarBgColor(int color) {
        findViewById(R.id.toolbar_simple_web_view).setBackgroundColor(color);
    }

    protected void setUrlTextColorRes(int colorRes) {
        setUrlTextColor(getResources().getColor(colorRes));
    }

    protected void setUrlTextColor(int color) {
        ((TextView) findViewById(R.id.textView_simple_web_view_url)).setTextColor(color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // destroy releases the WebView; clearing the field makes the null checks in the
            // lifecycle methods and onBackPressed skip it afterwards.
            mWebView.destroy();
            mWebView = null;
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Only "market" links are taken over; returning false for any other URL lets the
            // WebView load it itself.
            if (Uri.parse(url).getScheme().equals("market")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(url));
                    // The store link is started through the activity that hosts the WebView.
                    Activity host = (Activity) view.getContext();
                    host.startActivity(intent);
                    return true;
                } catch (ActivityNotFoundException e) {
                    Uri uri = Uri.parse(url);
                    view.loadUrl("http://play.google.com/store/apps/" + uri.getHost() + "?" + uri.getQuery());
                    return true;
                }
            }
            return false;
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            titleTextView.setText(title);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mProgressBar != null) {
                // At 100 the bar drops back to 0, so a finished page shows an empty bar rather
                // than a full one.
                if (newProgress >= 100) {
                    mProgressBar.setProgress(0);
                } else {
                    mProgressBar.setProgress(newProgress);
                }
            }
        }
    }
}
