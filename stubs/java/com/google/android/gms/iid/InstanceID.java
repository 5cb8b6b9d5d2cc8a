// Stand-in for Google Play services' InstanceID (com.google.android.gms.iid), whose classes no
// registry serves: the token of this install comes from the push stand-in (pushstandin.PushService).
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;

import pushstandin.PushService;

public class InstanceID {
    private final Context context;

    private InstanceID(Context context) {
        this.context = context;
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context.getApplicationContext());
    }

    /** The push token of this install; a sender id is needed to ask for one. */
    public String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.isEmpty()) {
            throw new IOException("INVALID_SENDER");
        }
        // Every sender and scope get one token here; InstanceID issues one per sender and scope.
        return PushService.getToken(context);
    }
}
