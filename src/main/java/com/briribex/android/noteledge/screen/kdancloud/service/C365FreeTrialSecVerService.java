/*
 * Started service that runs the presenter's second verification request, with no arguments, on a
 * daemon thread started in onCreate. The presenter is attached before the thread starts, and it
 * ends the service through finishService, which calls stopSelf. onDestroy then detaches it.
 * Binding is not supported, because onBind throws.
 */
package com.briribex.android.noteledge.screen.kdancloud.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briribex.android.noteledge.contract.SecondVerificationServiceContract;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import org.koin.java.KoinJavaComponent;

public class C365FreeTrialSecVerService extends Service implements SecondVerificationServiceContract.SecondVerificationService {

    private static final String TAG = C365FreeTrialSecVerService.class.getName();
    private String originalJson;
    private String signature;

    private SecondVerificationServicePresenter secondVerificationServicePresenter =
            KoinJavaComponent.get(SecondVerificationServicePresenter.class);

    public C365FreeTrialSecVerService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        // TODO: Return the communication channel to the service.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The extras are stored on each start command, but the request started in onCreate does
        // not read them.
        originalJson = intent.getStringExtra("OriginalJson");
        signature = intent.getStringExtra("Signature");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        secondVerificationServicePresenter.attach(this);
        Thread thread = new Thread(() ->
            secondVerificationServicePresenter.sendSecondVerificationRequest()
        );
        // As a daemon thread, it does not keep the JVM from exiting.
        thread.setDaemon(true);
        thread.start();
    }

    @Override
    public void onDestroy() {
        // Detaching here means a request that finishes late cannot reach a destroyed service.
        secondVerificationServicePresenter.dispatch();
        super.onDestroy();
    }

    @Override
    public void finishService() {
        stopSelf();
    }
}
