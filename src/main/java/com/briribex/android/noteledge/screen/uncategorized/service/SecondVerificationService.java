/*
 * Runs a second verification request in the background while this service is alive. On creation
 * the service attaches itself to a presenter resolved through Koin, then calls
 * sendSecondVerificationRequest on a daemon thread. The presenter can end the service through
 * finishService, and dispatch is called on it when the service is destroyed. Binding is not
 * supported.
 */
package com.briribex.android.noteledge.screen.uncategorized.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.briribex.android.noteledge.contract.SecondVerificationServiceContract;
import com.briribex.android.noteledge.screen.uncategorized.presenter.SecondVerificationServicePresenter;

import org.koin.java.KoinJavaComponent;

public class SecondVerificationService extends Service implements SecondVerificationServiceContract.SecondVerificationService {

	/**
	 * Resolved from Koin when the instance is constructed, so it already exists by the time
	 * onCreate runs.
	 */
	protected SecondVerificationServicePresenter secondVerificationServicePresenter = KoinJavaComponent.get(SecondVerificationServicePresenter.class);

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException("Not yet implemented");
	}

	@Override
	public void onCreate() {
		super.onCreate();
		// The presenter is attached before the request thread starts.
		secondVerificationServicePresenter.attach(this);

		// Running the request off the main thread lets onCreate return without waiting for it.
		Thread mThread = new Thread(() -> secondVerificationServicePresenter.sendSecondVerificationRequest());
		mThread.setDaemon(true); // 背景執行緒，不會阻止程序結束
		mThread.start();
	}

	@Override
	public void onDestroy() {
		secondVerificationServicePresenter.dispatch();
		super.onDestroy();
	}

	@Override
	public void finishService() {
		stopSelf();
	}
}
