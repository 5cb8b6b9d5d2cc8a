/*
 * Each create method only builds an Intent, from the context's package name and, for URL and store
 * actions, the message's "params". Which intent an action uses, and starting it, are left to
 * startActivityBackStack.
 */
package com.briribex.cloud.cloudmessage;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * Decides which screens an opened message starts. The app implements
 * {@link #startActivityBackStack}; the create methods build the intents of the common actions.
 */
public abstract class CloudMsgActionHandler {

    /**
     * Prefix of a store link. Appending a package name gives the market URI of that app's page.
     */
    private static final String MARKET_DETAILS = "market://details?id=";

    /**
     * Starts the screens for the message's "action" and "params".
     */
    public abstract void startActivityBackStack(Context context, Bundle bundle);

    /**
     * "rateus": this app's page in the store.
     */
    public Intent createRateUsIntent(Context context, Bundle bundle) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + context.getPackageName()));
    }

    /**
     * Anything else: the app as its launcher starts it.
     */
    public Intent createDefaultIntent(Context context, Bundle bundle) {
        // getLaunchIntentForPackage returns null when the package has no launcher activity.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            // The fallback carries only ACTION_MAIN and this package, with no component.
            intent = new Intent(Intent.ACTION_MAIN).setPackage(context.getPackageName());
        }
        return intent;
    }

    /**
     * "open_url": the web page named in "params".
     */
    public Intent createOpenUrlIntent(Context context, Bundle bundle) {
        // A message without "params" yields an empty string, so the intent carries an empty Uri
        // rather than null.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(bundle.getString(CloudMsgEngine.KEY_PARAMS, "")));
    }

    /**
     * "open_store": the store page of the app whose package is in "params" (this app when none).
     */
    public Intent createOpenStoreIntent(Context context, Bundle bundle) {
        String packageName = bundle.getString(CloudMsgEngine.KEY_PARAMS);
        // A missing and an empty "params" both fall back to this app. An "open_store" message with
        // "params": "" therefore opens this app's own page.
        if (packageName == null || packageName.isEmpty()) {
            packageName = context.getPackageName();
        }
        return new Intent(Intent.ACTION_VIEW, Uri.parse(MARKET_DETAILS + packageName));
    }
}
