/*
 * Drives a playback bar for a VideoView: a start/pause button, a fullscreen toggle and a progress
 * bar. setVideoView must be called before play, pause or fullscreen, since those use videoView
 * directly. While playing, a CountDownTimer ticks every 100 ms and copies the current position
 * into the progress bar. Each start or pause cancels the previous timer, so at most one timer
 * runs. The fullscreen button either opens EditVideoFullScreenActivity for a result or, when
 * already fullscreen, hands position, duration, path and playing state back to the caller and
 * finishes. StartButtonClickCallback receives play, pause, button and completion events.
 */
package com.briribex.android.noteledge.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.briribex.android.noteledge.R;

public class EditVideoController extends RelativeLayout implements View.OnClickListener, MediaPlayer.OnCompletionListener{
	
	/**
	 * The result code the fullscreen screen returns, equal to the literal 1 passed to setResult.
	 */
	public static final int ACTIVITY_RESOULT_OK = 1;
	/**
	 * Request code used to open the fullscreen screen, for matching in onActivityResult.
	 */
	public static final int ACTIVITY_REQUEST_CODE = 1717;
	/**
	 * Bundle keys are shared by both directions, so the caller and the fullscreen screen read the
	 * same fields.
	 */
	public static final String KEY_SEEK_TIME_NOW = "seek_time_now";
	public static final String KEY_SEEK_TIME_ALL = "seek_time_all";
	public static final String KEY_SOURCE_PATH   = "path";
	public static final String KEY_SOURCE_URI    = "uri";
	public static final String KEY_IS_PLAYING	 = "video_is_playing";
	
	String name;
	StartButtonClickCallback startCallback=null;
	EditVideoView editVideoView = null;
	ViewGroup baseView = null;
	ImageView startButton = null;
	ImageView funnScreenButton = null;
	VideoView videoView = null;
	ProgressBar progressBar = null;
	
	/**
	 * The progress-update timer, kept so releaseCDTime can cancel it.
	 */
	CountDownTimer cdTime = null;
	
	String path = null;
	Uri uri = null;
	boolean isFullScreen = false;
	int width = 400;
	int height= 100;
	int totalTime = 0;
	
	public EditVideoController(Context context) {
		super(context);
		init();
	}

	public EditVideoController(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
		LayoutInflater inflater = LayoutInflater.from(getContext());
		baseView = (RelativeLayout)inflater.inflate(R.layout.edit_media_video_controller, this);
		startButton = (ImageView)findViewById(R.id.startButton);
		funnScreenButton = (ImageView)findViewById(R.id.full_screen_button);
		progressBar = (ProgressBar)findViewById(R.id.progressBar);
		startButton.setOnClickListener(this);
		funnScreenButton.setOnClickListener(this);
		new RelativeLayout.LayoutParams(width, height);
	}

	public void setSize(int owidth, int oheight){
		width = owidth;
		height = oheight;
	}
	
	public void setVideoView(VideoView v){
		Log.d("gsx", "setVideoView");
		videoView = v;
		videoView.setOnCompletionListener(this);
		// The bar's maximum is the video duration, so progress values are in milliseconds.
		progressBar.setMax(videoView.getDuration());
	}
	
	/**
	 * Restores a given position and total and, if the video was playing, resumes it. Does nothing
	 * until a VideoView is set.
	 */
	public void setSeekMSecond(int mSeekTime, int mAllTime, boolean isPlaying) {
		Log.d("gsx", "video controller.setSeekMSecond()");
		if (videoView == null)
			return;
		seekTo(mSeekTime, mAllTime);
		if (isPlaying)
			startVideoPlay(mAllTime);
	}
	
	public interface StartButtonClickCallback{
		public void onPlayCallback();
		public void onPauseCallback();
		public void onStartButtonClick();
		public void onPlayComplete();
	}
			
	private void seekTo(int seekTime, int allTime) {
		Log.d("gsx", "video controller.seekTo()");
		videoView.seekTo(seekTime);
		progressBar.setMax(allTime);
		progressBar.setProgress(seekTime);
		progressBar.invalidate();
		videoView.invalidate();
	}
	
	public void setSourcePath(String opath){
		path = opath;
		Log.d("gsx", "fullScreen path = " + (path == null ? "null" : path));
	}
	
	public void setOnStartCallback(StartButtonClickCallback ostartCallback){
		startCallback = ostartCallback;
	}
	
	/**
	 * Same effect as setOnStartCallback.
	 */
	public void setStartCallback(StartButtonClickCallback ostartCallback){
		startCallback = ostartCallback;
	}
	
	public void setName(String oname){
		name = oname;
	}
	
	/**
	 * Swaps the toggle icon between shrink and enlarge to match the mode.
	 */
	public void setIsFullScreen(boolean oisFullScreen){
		isFullScreen = oisFullScreen;
		if(isFullScreen){
			funnScreenButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_video_small_size));
		}else{
			funnScreenButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_video_fullscreen_size));
		}
	}
	
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		// The start button notifies the callback before toggling playback.
		if(viewId == R.id.startButton){
			if(startCallback != null){
				startCallback.onStartButtonClick();
			}
			playPauseVideo();
		}else if (viewId == R.id.full_screen_button){
			fullScreen();
		}
	}
	
	public void playPauseVideo(){
		if(videoView != null){
			if(videoView.isPlaying()){
				pauseVideo();
			}else{
				playVideo();
			}
		}
	}
	
	public void playVideo(){
		progressBar.setMax(videoView.getDuration());
		startVideoPlay(videoView.getDuration());
	}
	
	/**
	 * The timer runs for the remaining time. For example, total 60000 and position 15000 give
	 * 45000 ms, or about 450 progress ticks.
	 */
	private void startVideoPlay(int tatalTime){
		Log.d("gsx", "video controller.startVideoPlay()");
		if(videoView != null){
			// Cancels any earlier timer so two timers never update the bar at once.
			releaseCDTime();
			if(startCallback != null){
				startCallback.onPlayCallback();
			}
			Log.d("gsx", "video controller.startVideoPlay()1");
			startButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_audio_pause_button));
			Log.d("gsx", "video controller.startVideoPlay()2");
			videoView.start();
			Log.d("gsx", "video controller.startVideoPlay()3");
			cdTime = 
			new CountDownTimer(tatalTime - videoView.getCurrentPosition(),100){
				@Override
				public void onFinish() {
				}
				@Override
				public void onTick(long millisUntilFinished) {
					updateProcessBar();
				}	    	
			}.start();
			Log.d("gsx", "video controller.startVideoPlay() end");
		}
	}
	
	public void pauseVideo(){
		videoView.pause();
		if(startCallback != null){
			startCallback.onPauseCallback();
		}
		startButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_audio_play_button));
		releaseCDTime();
	}
	
	public void fullScreen(){
		if(isFullScreen){
			Log.d("gsx", "is full screen, returning");
			// The bundle is filled before pausing, so KEY_IS_PLAYING records whether the video was
			// playing when the button was pressed.
			Intent intent = new Intent();
		    intent.setClass(getContext(), EditVideoFullScreenActivity.class);
		    Bundle bundle = new Bundle();
		    bundle.putInt(KEY_SEEK_TIME_NOW, videoView.getCurrentPosition());
		    bundle.putInt(KEY_SEEK_TIME_ALL, progressBar.getMax());
		    bundle.putString(KEY_SOURCE_PATH, path);
		    bundle.putBoolean(KEY_IS_PLAYING, videoView.isPlaying());
		    intent.putExtras(bundle);
			if(videoView.isPlaying()){
				pauseVideo();
			}
			((Activity)getContext()).setResult(1, intent);
			((Activity)getContext()).finish();
		}else{
		Log.d("gsx", "new intent");
		Intent intent = new Intent();
	    intent.setClass(getContext(), EditVideoFullScreenActivity.class);
	    Bundle bundle = new Bundle();
	    Log.d("gsx", "fullScreen path = " + (path == null ? "null" : path));
	    // Uses the same key string as KEY_SOURCE_PATH.
	    bundle.putString("path", path);
	    bundle.putInt(KEY_SEEK_TIME_NOW, videoView.getCurrentPosition());
		bundle.putInt(KEY_SEEK_TIME_ALL, videoView.getDuration());
	    bundle.putBoolean(KEY_IS_PLAYING, videoView.isPlaying());
	    intent.putExtras(bundle);
	    Log.d("gsx", " ================ yaya =================== ");
	    Log.d("gsx", String.valueOf(bundle.getString("path")));
	    Log.d("gsx", String.valueOf(bundle.getInt(KEY_SEEK_TIME_NOW)));
	    Log.d("gsx", String.valueOf(bundle.getInt(KEY_SEEK_TIME_ALL)));
	    Log.d("gsx", String.valueOf(bundle.getBoolean(KEY_IS_PLAYING)));
		if(videoView.isPlaying()){
			pauseVideo();
		}
	    ((Activity)getContext()).startActivityForResult(intent, ACTIVITY_REQUEST_CODE);
		}
	}
	
	private void updateProcessBar(){
		videoView.getCurrentPosition();
		progressBar.setProgress(videoView.getCurrentPosition());
		Log.d("gsx", "videoView.getDuration() =" + videoView.getDuration());
		Log.d("gsx", "videoView.getCurrentPosition() =" + videoView.getCurrentPosition());
	}
	
	private void releaseCDTime(){
		if(cdTime != null){
			cdTime.cancel();
			cdTime = null;
		}
	}
	
	@Override
	public void onCompletion(MediaPlayer mp) {
		Log.d("gsx", "onCompletion");
		startButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_audio_play_button));
		if(startCallback != null){
			startCallback.onPlayComplete();
		}
		progressBar.setProgress(progressBar.getMax());
		progressBar.setProgress(0);
	}
	
	/**
	 * Requires that setVideoView has already been called.
	 */
	public boolean isPlaying(){
		return videoView.isPlaying();
	}
}
