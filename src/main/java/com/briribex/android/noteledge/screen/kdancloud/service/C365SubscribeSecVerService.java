/*
 * Started service that hands the OriginalJson and Signature intent extras to the presenter's
 * second verification request on a daemon thread started in onCreate. The presenter is attached
 * first, and it ends the service through finishService, which calls stopSelf. onDestroy detaches
 * it. Binding is not supported, because onBind throws.
 */
package com.briribex.android.noteledge.screen.kdancloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briribex.android.noteledge.contract.SecondVerificationServiceContract;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import org.koin.java.KoinJavaComponent;

public class C365SubscribeSecVerService extends Service implements SecondVerificationServiceContract.SecondVerificationService {

    private static final String TAG = C365SubscribeSecVerService.class.getName();
    private String originalJson;
    private String signature;

    private SecondVerificationServicePresenter secondVerificationServicePresenter =
            KoinJavaComponent.get(SecondVerificationServicePresenter.class);

    public C365SubscribeSecVerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command overwrites both fields, and a missing extra leaves null.
        originalJson = intent.getStringExtra("OriginalJson");
        signature = intent.getStringExtra("Signature");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        secondVerificationServicePresenter.attach(this);
        // The lambda reads both fields when the thread runs it, not when the thread is created;
        // Android calls onCreate before the first onStartCommand.
        Thread thread = new Thread(() ->
                secondVerificationServicePresenter.sendSecondVerificationRequest(originalJson, signature)
        );
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void finishService() {
        stopSelf();
    }

    @Override
    public void onDestroy() {
        // Detaching here means a request that finishes late cannot reach a destroyed service.
        secondVerificationServicePresenter.dispatch();
        super.onDestroy();
    }
}
