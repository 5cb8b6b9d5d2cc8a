/*
 * Shows one URL, passed as an Intent extra, in an embedded WebView with a title label, a URL
 * label, a close button and an open-in-browser button. launch builds and starts the Intent.
 * onCreate inflates the layout, wires the buttons, sets up the WebView and progress bar, then
 * hands the Intent to processIntent, which loads the URL; onNewIntent repeats that step for a
 * later Intent. The url field written by processIntent is what the open-in-browser button reads.
 * Two inner clients push page title and load progress into the views and send "market" links to
 * outside apps.
 */
package com.briribex.common.webview

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.Window
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.briribex.common.R

open class SimpleWebViewActivity : AppCompatActivity() {

    companion object {

        /**
         * Key that launch writes and processIntent reads; any other caller must store the URL
         * under this same key.
         */
        const val INTENT_EXTRA_URL = "my_url_to_webview"

        /**
         * @param context The context is allowed to be null. If so, nothing happens.
         * @param url The url may be null. If so, the webview loads nothing.
         */
        fun launch(context: Context?, url: String?) {
            // A null context returns before anything starts; a null url is still put as the extra,
            // so the activity opens but loads nothing.
            if (context == null) return

            Intent(context, SimpleWebViewActivity::class.java).apply {
                putExtra(INTENT_EXTRA_URL, url)
            }.also {
                context.startActivity(it)
            }
        }
    }

    private var url: String? = null

    private var mWebView: WebView? = null
    private var mProgressBar: ProgressBar? = null
    private var titleTextView: TextView? = null
    private var urlTextView: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        try {
            // Window features must be requested before any content is set, so this comes before
            // setContentView.
            window.requestFeature(Window.FEATURE_PROGRESS)
            super.onCreate(savedInstanceState)
            setContentView(R.layout.simplewebview_layout)
            titleTextView = findViewById<View>(R.id.textView_simple_web_view_title) as TextView
            urlTextView = findViewById<View>(R.id.textView_simple_web_view_url) as TextView
            findViewById<View>(R.id.button_simple_web_view_close).setOnClickListener { onClickCloseBtn() }
            findViewById<View>(R.id.button_simple_web_view_open_in_browser).setOnClickListener { onClickOpenInBrowserBtn() }
            // The WebView and progress bar are set up before processIntent runs; otherwise the
            // null-safe calls there would skip loading the URL.
            initWebView()
            initProgressBar()
            intent?.let {
                processIntent(it)
            }
        } catch (e: Exception) {
            // Any exception during setup, such as a failed cast, shows a message and closes the
            // activity instead of leaving it half built.
            Toast.makeText(this, R.string.web_view_is_not_working_message, Toast.LENGTH_LONG).show()
            finish()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The URL from the new Intent replaces the stored one; if that extra is missing, url
        // becomes null and the open-in-browser button stops doing anything.
        processIntent(intent)
    }

    override fun onBackPressed() {
        // Back first walks the WebView's history and only closes once none is left, through the
        // overridable close handler.
        if (mWebView != null && mWebView!!.canGoBack()) {
            mWebView!!.goBack()
        } else {
            onClickCloseBtn()
        }
    }

    private fun initWebView() {
        mWebView = findViewById<View>(R.id.simple_webview) as WebView
        mWebView?.settings?.javaScriptEnabled = true
        mWebView?.settings?.domStorageEnabled = true
        mWebView?.requestFocus()
        mWebView?.webViewClient = MyWebViewClient()
        mWebView?.webChromeClient = MyWebChromeClient()
        // Downloads are handed to whatever app views the URL; if none exists the exception is
        // caught and nothing happens.
        mWebView?.setDownloadListener { url, _, _, _, _ ->
            val i = Intent(Intent.ACTION_VIEW)
            i.data = Uri.parse(url)
            try {
                startActivity(i)
            } catch (e: ActivityNotFoundException) {
                // No app can view this link; the download is skipped.
            }
        }
    }

    private fun initProgressBar() {
        mProgressBar = findViewById<View>(R.id.webview_progressbar) as ProgressBar
        mProgressBar?.progress = 0
        mProgressBar?.visibility = android.view.View.VISIBLE
    }

    override fun onResume() {
        super.onResume()
        // The WebView is resumed and paused together with the activity, so it stops its own work
        // while in the background.
        mWebView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        mWebView?.onPause()
    }

    private fun processIntent(intent: Intent) {
        // Overwritten on every call, even with null, while the page already shown stays loaded.
        url = intent.getStringExtra(INTENT_EXTRA_URL)
        url?.let {
            mWebView?.loadUrl(it)
            urlTextView?.text = url
        }
    }

    /**
     * Open so subclasses can change what closing does; the back button also ends up here.
     */
    protected open fun onClickCloseBtn() {
        finish()
    }

    protected fun onClickOpenInBrowserBtn() {
        val i = Intent(Intent.ACTION_VIEW)
        // With no URL the method returns early; the resolveActivity check below keeps
        // startActivity from being called when no app can open the link.
        i.data = Uri.parse(url ?: return)
        if (i.resolveActivity(packageManager) != null) {
            startActivity(i)
        }
    }

    protected fun setToolbarBgColorRes(colorId: Int) {
        setToolbarBgColor(resources.getColor(colorId))
    }

    protected fun setToolbarBgColor(color: Int) {
        findViewById<View>(R.id.toolbar_simple_web_view).setBackgroundColor(color)
    }

    protected fun setUrlTextColorRes(colorId: Int) {
        setUrlTextColor(resources.getColor(colorId))
    }

    protected fun setUrlTextColor(color: Int) {
        (findViewById<View>(R.id.textView_simple_web_view_url) as TextView).setTextColor(color)
    }


    override fun onDestroy() {
        super.onDestroy()
        // The field is cleared after destroy so later null-safe calls skip the dead WebView.
        mWebView?.destroy()
        mWebView = null
    }

    private inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
            // Only "market" links are taken over; returning false lets the WebView load every
            // other URL itself.
            return if (Uri.parse(url).scheme == "market") {
                try {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    (view.context as Activity).startActivity(intent)
                    true
                } catch (exception: ActivityNotFoundException) {
                    val intent = Uri.parse(url)
                    view.loadUrl("http://play.google.com/store/apps/${intent.host}?${intent.query}")
                    true
                }
            } else {
                false
            }
        }
    }

    private inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            titleTextView?.text = title
        }

        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // A finished load resets the bar to 0; e.g. 45 shows 45 and 100 shows 0.
            if (newProgress >= 100) {
                mProgressBar?.progress = 0
            } else {
                mProgressBar?.progress = newProgress
            }
        }
    }

}
