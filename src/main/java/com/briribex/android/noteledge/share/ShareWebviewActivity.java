/*
 * Shows a web page in a WebView during a sharing flow and returns to the caller once navigation
 * reaches a callback address. The start page and the callback prefix come from the launching
 * Intent's extras under URL and CALLBACKURL. The page loads with JavaScript on, and the full
 * callback address goes back as the result Intent's data with result code 10.
 */
package com.briribex.android.noteledge.share;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.briribex.android.noteledge.R;

public class ShareWebviewActivity extends Activity { 

	private String callbackUrl = null;
	private String url = null;
	private WebView webView;

	@Override 
	public void onCreate(Bundle savedInstanceState) { 
		super.onCreate(savedInstanceState); 
		setContentView(R.layout.share_webview);		
        // getExtras() returns null when the Intent has no extras, so the launcher must supply both
        // URL and CALLBACKURL.
        Bundle bData = getIntent().getExtras();
		url = bData.getString("URL");
		callbackUrl = bData.getString("CALLBACKURL");
		webView = (WebView) this.findViewById(R.id.share_webview);
		webView.setWebViewClient(new ShareWebViewClient());
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.loadUrl(url);
	} 
	
    private class ShareWebViewClient extends WebViewClient{
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url){
        	Log.d("gsx", "ShareWebViewClient.shouldOverrideUrlLoading() ");
            view.loadUrl(url);
            return true;
        }
        @Override
        public void onPageFinished(WebView view, String url) {
        	Log.d("gsx", "ShareWebViewClient.onPageFinished() ");
            super.onPageFinished(view, url);
        }
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
        	Log.d("gsx", "ShareWebViewClient.onPageStarted() ");
            super.onPageStarted(view, url, favicon);
            if (url == null) return;
            // A prefix match lets the callback carry extra parameters: a callback prefix followed
            // by ?a=1 still matches, and the whole address is returned.
            if(url.startsWith(callbackUrl)) {
            	Intent intent = new Intent();
            	intent.setData(Uri.parse(url));
            	setResult(10, intent);
            	finish();
            }  
        }
    }
}
