/*
 * Media service driven by started intents whose integer "op" extra selects an action. Op 1 plays
 * the file at "path", 2 stops playback and ends the service, 3 pauses, 4 records the microphone to
 * "path", 5 stops recording and ends the service, and 6 resumes playback. Progress goes out as a
 * "progress" extra on the "com.briribex.android.update" broadcast. During playback it is the
 * position in milliseconds, sent once a second. During recording it is the elapsed whole seconds.
 */
package com.briribex.android.noteledge.service;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import java.io.IOException;

public class PlayerService extends Service {
	private static final String TAG = "maorong";

	// 顯示MediaPlayer的Progressbar狀況
	public final int UPDATE_PROGRESS = 1001;

	private MediaPlayer mp;
	MediaRecorder mediarecorder;

	CountDownTimer cdTime;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		Log.v(TAG, "onCreate PlayerService");
	}

	@Override
	public void onDestroy() {
		Log.v(TAG, "onDestroy PlayerService");
		if (mp != null) {
			mp.stop();
			mp.reset();
			mp.release();
			mp = null;
		}
	}

	/**
	 * Self-rescheduling loop: each UPDATE_PROGRESS message reports the position and posts another
	 * one 1000 ms later. The loop stops once the player is paused or cleared, so op 6 has to
	 * restart it.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == UPDATE_PROGRESS && mp != null && mp.isPlaying()) {
				toUpdateProgress(mp.getCurrentPosition());
				handler.sendEmptyMessageDelayed(UPDATE_PROGRESS, 1000);
			}
		}
	};

	@Override
	public void onStart(Intent intent, int startId) {
		Log.v(TAG, "onStart PlayerService");
		if (intent == null)
			return;

		Bundle bundle = intent.getExtras();
		if (bundle == null)
			return;

		// A missing "op" reads as 0, which matches no case, so nothing happens.
		int op = bundle.getInt("op");

		switch (op) {
			case 1:
				try {
					playMusic(bundle.getString("path"));
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case 2:
				if (mp != null) {
					mp.stop();
				}
				stopSelf();
				break;
			case 3:
				if (mp != null && mp.isPlaying()) {
					mp.pause();
				}
				break;
			case 4:
				try {
					String path = bundle.getString("path");
					if (mediarecorder == null) {
						mediarecorder = new MediaRecorder();
					}
					// The recorder is reset, then given its source, format, encoder and output
					// file in the order MediaRecorder requires before prepare. If preparing fails,
					// break skips the timer and start.
					mediarecorder.reset();
					mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
					mediarecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
					mediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
					mediarecorder.setOutputFile(path);

					mediarecorder.prepare();
				} catch (IllegalStateException e) {
					Log.i("gsx", e.toString());
					e.printStackTrace();
					break;
				} catch (IOException e) {
					Log.i("gsx", e.toString());
					e.printStackTrace();
					break;
				}

				// 10 hours is 36,000,000 ms, with a tick every 1000 ms.
				cdTime = new CountDownTimer(3600000 * 10, 1000) { // 倒數限時10小時，用來計算錄音時間

					@Override
					public void onFinish() { // 倒數結束時停止錄音
						stopRecord();
					}

					@Override
					public void onTick(long millisUntilFinished) { // 每隔countDownInterval調用一次
						// Elapsed milliseconds divided by 1000, so with 35,997,000 ms left the
						// value sent is 3000 / 1000 = 3.
						toUpdateProgress((int) (3600000 * 10 - millisUntilFinished) / 1000);

					}
				}.start();

				mediarecorder.start();

				break;
			case 5:
				stopRecord();

				releaseCDTime();
				stopSelf();
				break;
			case 6:
				if (mp != null) {
					mp.start();
					// Removing any pending message first keeps the service from running two
					// progress loops at once.
					handler.removeMessages(UPDATE_PROGRESS);
					handler.sendEmptyMessage(UPDATE_PROGRESS);
				}
				break;
		}
	}

	/**
	 * Clearing the field makes the next op 4 build a new recorder.
	 */
	public void stopRecord() {
		if (mediarecorder != null) {
			try {
				mediarecorder.stop();
				mediarecorder.reset();
				mediarecorder.release();
				mediarecorder = null;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void toUpdateProgress(int progress) {
		Intent intent = new Intent();
		intent.setAction("com.briribex.android.update");
		intent.putExtra("progress", progress);
		sendBroadcast(intent);
	}

	private void releaseCDTime() {
		if (cdTime != null) {
			cdTime.cancel();
			cdTime = null;
		}
	}

	private void playMusic(String path) throws Exception {
		if (mp == null) {
			mp = new MediaPlayer();
		}

		// Reset lets the same player take a new data source. prepareAsync returns at once, and
		// playback starts in the prepared listener, which also starts the progress loop.
		mp.reset();
		mp.setDataSource(path);
		mp.prepareAsync();
		mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer player){
				player.start();
				handler.sendEmptyMessage(UPDATE_PROGRESS);
			}
		});
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer player){
				// On completion the service broadcasts "playCompletion", stops itself and releases
				// the player, so the next op 1 creates a new one.
				Intent intent = new Intent("playCompletion");
				sendBroadcast(intent);
				PlayerService.this.stopSelf();
				mp.release();
				mp = null;
			}
		});
	}

}
