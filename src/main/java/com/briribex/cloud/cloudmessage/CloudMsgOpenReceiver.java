/*
 * Runs when a message notification is tapped and passes the intent's extras, which are the
 * message, to the engine's onMessageOpened.
 */
package com.briribex.cloud.cloudmessage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives the opening of a message notification (its extras are the message) and hands it to the
 * engine.
 */
public class CloudMsgOpenReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle message = intent.getExtras();
        // An intent without extras is ignored. getInitializedInstance throws if init has not run
        // in this process.
        if (message != null) {
            CloudMsgEngine.getInitializedInstance().onMessageOpened(context, message);
        }
    }
}
