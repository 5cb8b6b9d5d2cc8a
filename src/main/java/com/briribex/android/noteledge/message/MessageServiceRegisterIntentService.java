/*
 * Runs one device registration per received intent. The work is subscribed on the io scheduler and
 * observed on the computation scheduler, the emitted Result is discarded, and onHandleIntent
 * returns without waiting for the request.
 */
package com.briribex.android.noteledge.message;

import android.app.IntentService;
import android.content.Intent;

import rx.schedulers.Schedulers;

public class MessageServiceRegisterIntentService extends IntentService {

    public MessageServiceRegisterIntentService() {
        super("MessageServiceRegisterIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        new MessageServiceRegister().register(this)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .subscribe();
    }
}
