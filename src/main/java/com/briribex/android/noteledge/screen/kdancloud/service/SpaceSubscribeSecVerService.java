/*
 * Android service that takes a purchase's original JSON and signature from its start intent and
 * hands them to a presenter obtained from Koin, which sends a second verification request. In
 * onCreate the presenter is attached and the request runs on a daemon background thread that reads
 * the two fields. The presenter can end the service through finishService, and onDestroy then
 * calls dispatch on it.
 */
package com.briribex.android.noteledge.screen.kdancloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briribex.android.noteledge.contract.SecondVerificationServiceContract;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import org.koin.java.KoinJavaComponent;

public class SpaceSubscribeSecVerService extends Service implements SecondVerificationServiceContract.SecondVerificationService {
    private static final String TAG = SpaceSubscribeSecVerService.class.getName();
    private String originalJson;
    private String signature;
    SecondVerificationServicePresenter secondVerificationServicePresenter = KoinJavaComponent.get(SecondVerificationServicePresenter.class);

    @Override
    public IBinder onBind(Intent intent) {
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Extras are keyed "OriginalJson" and "Signature"; a missing extra leaves its field null.
        originalJson = intent.getStringExtra("OriginalJson");
        signature = intent.getStringExtra("Signature");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        secondVerificationServicePresenter.attach(this);
        Thread thread = new Thread(() -> secondVerificationServicePresenter.sendSecondVerificationRequest(originalJson,signature));
        // A daemon thread does not keep the JVM running on its own.
        thread.setDaemon(true);
        thread.start();
    }
    @Override
    public void finishService() {
        // Ends the service through the contract interface, which leads to onDestroy and the
        // presenter's dispatch.
        stopSelf();
    }

    @Override
    public void onDestroy() {
        secondVerificationServicePresenter.dispatch();
        super.onDestroy();
    }
}
