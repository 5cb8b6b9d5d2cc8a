// Stand-in for the MoPub SDK (com.mopub), discontinued and not matching the code: a plain ad
// network with no ads (see the README).
package com.mopub.common;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.privacy.PersonalInfoManager;

/** Starts at once (the listener is told on the main thread) and keeps one consent manager. */
public class MoPub {
    private static PersonalInfoManager personalInfoManager;

    public static void initializeSdk(Context context, SdkConfiguration configuration, SdkInitializationListener listener) {
        personalInfoManager = new PersonalInfoManager();
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(listener::onInitializationFinished);
        }
    }

    /** Null until the SDK is initialized, as the SDK's. */
    public static PersonalInfoManager getPersonalInformationManager() {
        return personalInfoManager;
    }
}
