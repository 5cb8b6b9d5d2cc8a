/*
 * Lists the third-party sign-in providers, pairing each provider key string with the string
 * resource ID of its display name. The fields are public and not final, so they can be reassigned
 * at runtime.
 */
package com.briribex.cloud.model;

import com.briribex.cloud.R;

public enum ThirdPty {
    Google("google_oauth2", R.string.google),
    Facebook("facebook", R.string.facebook),
    Apple("apple", R.string.kdan_cloud_module_apple),
    Microsoft("microsoft_graph", R.string.kdan_cloud_module_microsoft);

    public String provider;
    public Integer appNameRes;

    ThirdPty(String provider, Integer appNameRes) {
        this.provider = provider;
        this.appNameRes = appNameRes;
    }
}
