/*
 * A custom editor view that records microphone audio into a file, plays it back, and can shrink to
 * a compact icon showing the clip's length. It runs a small state machine: RECORD goes to PLAY,
 * and PLAY and ICON switch back and forth. Each switch calls release(), which cancels the
 * countdown timer, removes all children and nulls the widget fields, and then inflates that
 * state's layout into this view. The inner MediaAudio wraps a MediaRecorder and a MediaPlayer for
 * one File, while the outer view drives it and uses CountDownTimer ticks to show elapsed recording
 * time or playback progress. setAndSaveToKMAudio starts a new recording for a KMAudio model, and
 * setAndLoadFromKMAudio opens an existing one in PLAY.
 */
package com.briribex.android.noteledge.edit;

import android.content.Context;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.CountDownTimer;
import android.os.Environment;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.Model;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class EditAudioView extends EditViewFromRelativeLayout implements View.OnClickListener{
	
	/**
	 * RECORD shows the running recorder, PLAY shows playback controls and ICON shows only the
	 * total duration; getObjectWidth and getObjectHeight size the view from this value.
	 */
	public enum State{
		RECORD,
		PLAY,
		ICON
	}
	
	/**
	 * Owns the recorder and player for a single file and reports playback completion to mediaView.
	 * isPlaying records whether playback was last started or stopped here; it is never read back
	 * from the player.
	 */
	public class MediaAudio
	{
		Context context = null;

		File recordfile = null;
		MediaRecorder mediarecorder = null;
		MediaPlayer mMediaPlayer = null;
		String fileName = "gsxRecodeFile";
		boolean isPlaying = false;
		EditAudioView mediaView = null;

		/**
		 * The file must be non-null because its name is read immediately, replacing the default
		 * fileName.
		 */
		MediaAudio(Context context, EditAudioView view, File file) {
			this.context = context;
			mediaView = view;
			recordfile = file;
			fileName = recordfile.getName();
		}
		
		/**
		 * Points recordfile at a file of the same name inside a "record" folder in external
		 * storage, creating that folder with a single-level mkdir if absent.
		 */
		private void initAudio() {
			File sdpath = Environment.getExternalStorageDirectory();// 获取SD路径
			File recordpath = new File(sdpath.getAbsolutePath() + "/record");
			if (!recordpath.exists()) {// 创建文件夹
				recordpath.mkdir();
			}
			recordfile = new File(recordpath.getAbsoluteFile() + "/" + fileName);
		}

		/* 长度获取/////////////////////////////////////// */

		public String getFileName() {
			return fileName;
		}

		/**
		 * Both getters return 0 until readyToPlay has created a player; values are in
		 * milliseconds.
		 */
		public long getTimeOfTotal() {
			return mMediaPlayer == null ? 0 : mMediaPlayer.getDuration();
		}

		public long getTimeOfNow() {
			return mMediaPlayer == null ? 0 : mMediaPlayer.getCurrentPosition();
		}

		/**
		 * Integer division truncates, so a 1500-byte file reports "1KB" and anything under 1024
		 * bytes reports "0KB".
		 */
		public String getFileSize() {
			return String.valueOf(recordfile.length() / 1024) + "KB";
		}

		/* 时间地址获取/////////////////////////////////////// */
		public String getFileDate() {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
			calendar.setTimeInMillis(recordfile.lastModified());
			return formatter.format(calendar.getTime()); // 时间
		}

		/**
		 * Modification time to the minute, four spaces, then the whole-KB size; initPlayState uses
		 * this string as the title.
		 */
		public String getFileInfo() {
			Calendar calendar = Calendar.getInstance();
			SimpleDateFormat formatter = new SimpleDateFormat(
					"yyyy-MM-dd   HH:mm");
			calendar.setTimeInMillis(recordfile.lastModified());
			String fileModifyTime = formatter.format(calendar.getTime()); // 时间

			String fileSize = String.valueOf(recordfile.length() / 1024) + "KB"; // 容量

			return fileModifyTime + "    " + fileSize;
		}

		/* 操作/////////////////////////////////////// */
		public void startRecord() {
			if (mediarecorder == null) {
				mediarecorder = new MediaRecorder();
			}
			try {
				mediarecorder.reset();
				mediarecorder.setAudioSource(MediaRecorder.AudioSource.MIC); // 设置麦克风
				mediarecorder
						.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP); // 音频输出格式
				mediarecorder
						.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB); // 音频编码方式
				mediarecorder.setOutputFile(recordfile.getAbsolutePath()); // 录音文件保存的路径地址
				mediarecorder.prepare(); // 准备录制
				mediarecorder.start(); // 开始录音
			} catch (IllegalStateException e) {
				Log.i("gsx", e.toString());
				e.printStackTrace();
			} catch (IOException e) {
				Log.i("gsx", e.toString());
				e.printStackTrace();
			}
		}

		/**
		 * stop() throws a RuntimeException when nothing valid was captured, for example on a very
		 * short recording; catching it lets reset and release still run. Afterwards a player is
		 * built on the fresh file.
		 */
		public void stopRecord() {
			if (mediarecorder != null) {
				try {
					mediarecorder.stop();
				} catch (RuntimeException e) {
					Log.i("gsx", e.toString());
				}
				mediarecorder.reset();
				mediarecorder.release();
			}
			readyToPlay();
		}
		
		/**
		 * MediaPlayer.create returns null if the file cannot be opened; the player then stays null
		 * and the time getters return 0. The completion listener clears isPlaying and resets the
		 * outer view's controls.
		 */
		public void readyToPlay(){
			if (recordfile != null && recordfile.exists()) {
				Uri uri = Uri.fromFile(recordfile);
				mMediaPlayer = MediaPlayer.create(context, uri);
				Log.d("gsx", "readyToPlay(), uri = " + uri.toString());
				Log.d("gsx", "readyToPlay(), " + (mMediaPlayer == null? "mediaPlayer = null": "media is not null"));
				Log.d("gsx", "readyToPlay(), " + (mediaView == null? "mediaView = null": "mediaView is not null"));
				if (mMediaPlayer == null) {
					return;
				}
				mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

					@Override
					public void onCompletion(MediaPlayer mp) {
						Log.i("gsx","Finish");
						isPlaying = false;
						mediaView.playCompletion();
					}
				});
			}
		}

		/**
		 * Creates the player lazily. If it still cannot be created, isPlaying stays false, so the
		 * caller keeps showing the play button.
		 */
		public void playMusic() {
			if(mMediaPlayer == null){
				readyToPlay();
			}
			if (mMediaPlayer == null) {
				return;
			}
			isPlaying = true;
			mMediaPlayer.start();
		}

		public void pauseMusic() {
			if (mMediaPlayer != null) {
				isPlaying = false;
				mMediaPlayer.pause();
			}
		}

		public void playPause() {
			if (isPlaying) {
				pauseMusic();
			} else {
				playMusic();
			}

		}

		public boolean isPlayingMusic() {
			return isPlaying;
		}

	}

	KMAudio kmAudio = null;
	MediaAudio mediaAudio;

	ViewGroup recordView = null;
	ViewGroup playView = null;
	ViewGroup contentLayout = null;

	TextView titleText;
	TextView hLine;
	ImageView recordButton;
	ImageView animationImage;
	TextView recordingTime;
	TextView playingTime;
	TextView remainingTime;
	ProgressBar progressBar;
	ViewGroup subLauout;
	ImageView switch_to_small_size;
	ImageView switch_to_origin_size;
	
	/**
	 * Starts at RECORD, so both constructors size the view as 300 by 100.
	 */
	State state = State.RECORD;

	/**
	 * 10 × 60 × 60 × 1000 = 36,000,000 ms, or ten hours; when this countdown ends, recording is
	 * stopped.
	 */
	static final int RECORD_TOTAL_TIME = 10 * 60 * 60 * 1000;
	CountDownTimer cdTime;
	/**
	 * Playback progress is refreshed every 100 ms.
	 */
	static final int PROCESS_UPDATE_DELTA = 100;
	static final String TITLE_RECORDING = "Recording";
	static final String BASE_FILE_NAME = "reocrd";
	
	final static int RECORD_STATE_WIDTH = 300;
	final static int PLAY_STATE_WIDTH = 370;
	final static int ICON_STATE_WIDTH = 100;
	
	final static int HEIGHT = 100;
	final static int ICON_STATE_HEIGHT = 120;
	
	public EditAudioView(Context context) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(getObjectWidth(),
				getObjectHeight()));
	}
	
	public EditAudioView(Context context,AttributeSet attrs) {
		super(context ,attrs);
		setLayoutParams(new RelativeLayout.LayoutParams(getObjectWidth(),
				getObjectHeight()));
	}
	
	/**
	 * Only RECORD and PLAY are handled here; ICON is reached only through a click in PLAY.
	 */
	public void setState(State newstate){
		switch(newstate){
		case RECORD:
			initRecordState();
			break;
		case PLAY:
			initPlayState();
			break;
		}	
	}
	
	/**
	 * mediaAudio has to exist before setState(RECORD), because initRecordState starts recording
	 * only when it is non-null; saveData then stores the file name in the model.
	 */
	public void setAndSaveToKMAudio(KMAudio audio, float mScaleRate, float left, float top){
		kmAudio = audio;
		setKMObject(kmAudio);
		setScale(mScaleRate);
		createMediaAudio(kmAudio.getFile());
		
		setState(State.RECORD);
		updateView();
		saveData();
	}
	
	public void setAndLoadFromKMAudio(KMAudio audio, float mScaleRate){
		Log.d("gsx", "== " + audio.getFrame().toString());
		kmAudio = audio;
		super.setKMObject(kmAudio);
		setScale(mScaleRate);

		loadData();
	}
	
	/**
	 * Makes sure a MediaAudio exists, then saves the bare file name, without its path, into the
	 * model.
	 */
	@Override
	protected void saveData(){
		super.saveData();
		if(mediaAudio == null){
			createMediaAudio(kmAudio.getFile());
		}
		kmAudio.setName(mediaAudio.getFileName());
	}
	
	@Override
	protected void loadData() {
		createMediaAudio(kmAudio.getFile());
		setState(State.PLAY);
		super.loadData();
	}
	
	/**
	 * Replaces any earlier wrapper and passes this view in for completion callbacks.
	 */
	private void createMediaAudio(File file){
		mediaAudio = new MediaAudio(getContext(), this, file);
	}
	
	/**
	 * Title and divider margins, plus the playing-time left margin in PLAY, are derived from
	 * mScale through calculScaleMargin before the superclass update. The state's layout must
	 * already be inflated, or these fields are null.
	 */
	@Override
	protected void updateView() {
		int tMarge = calculScaleMargin((float)1.0, (float)0.75, -4, -12, mScale);
		int hMarge = calculScaleMargin((float)1.0, (float)0.75, 36, 26, mScale);
		((RelativeLayout.LayoutParams)titleText.getLayoutParams()).topMargin = tMarge;
		((RelativeLayout.LayoutParams)hLine.getLayoutParams()).topMargin = hMarge;
		
		Log.d("gsx", " ===== scale tMarge = " + tMarge);
		Log.d("gsx", " ===== scale hMarge = " + hMarge);

		switch ( state ){
		case PLAY:
			int lMarge = calculScaleMargin((float)1.0, (float)0.8, 60, 55, mScale);
			((RelativeLayout.LayoutParams)playingTime.getLayoutParams()).leftMargin = lMarge;
			Log.d("gsx", " ===== scale lMarge = " + lMarge);
			break;
		}
		
		super.updateView();
		
	}

	/**
	 * In RECORD only the record button has a listener, so any click stops recording and opens
	 * PLAY. In PLAY the view id decides between play/pause and shrinking to an icon. In ICON only
	 * the restore button listens. updatePosition runs after a switch, by which time getObjectWidth
	 * and getObjectHeight return the new state's size.
	 */
	@Override
	public void onClick(View v) {// 点击按钮动作
		Log.d("gsx", "onClick ===");
		switch (state) {
		case RECORD: {
			stopRecord();
			initPlayState();
			updatePosition();
			break;
		}
		case PLAY:
			int id = v.getId();
			if (id == R.id.recordButton) {// 播放暂停
				Log.d("gsx", "PLAY recordButton");
				playPauseMusic();
			} else if (id == R.id.switch_to_small_size ) {//变成图标
				initIconState();
				Log.d("gsx", "PLAY switch_to_small_size");
			}
			break;
		case ICON:
				initPlayState();
				updatePosition();
			break;
		default:
			break;
		}

	}
	
	@Override
	protected void longTouchEvent() {
		Log.d("gsx", "on long touch");
		super.longTouchEvent();
	}
	

	/**
	 * Does nothing outside RECORD. Unlike onClick, it does not call updatePosition.
	 */
	public void tryToStopRecord(){
		if(state == State.RECORD){
			stopRecord();
			initPlayState();
		}
	}
	
	/**
	 * The timer starts before the recorder, and each tick shows the elapsed time as total minus
	 * remaining. For example, 35,995,000 ms remaining means 5,000 ms elapsed, or 5 s, shown as
	 * "0:00:05".
	 */
	public void startRecord() {// 开始录音
		if (mediaAudio == null) {
			Log.d("gsx", "lose mediaAudio in startRecord(), createMediaAudio please ");
			return;
		}
		releaseCDTime();
		animationImage.setVisibility(View.VISIBLE);

		cdTime = new CountDownTimer(RECORD_TOTAL_TIME, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				recordingTime.setText(transToTimeFomateHour((int) (RECORD_TOTAL_TIME - millisUntilFinished) / 1000));
			}

			@Override
			public void onFinish() {
				stopRecord();
			}
		}.start();

		mediaAudio.startRecord();
	}

	/**
	 * The timer is cancelled after the recorder stops.
	 */
	public void stopRecord() {
		if (mediaAudio == null) {
			Log.d("gsx", "lose mediaAudio in stopRecord(), createMediaAudio please ");
			return;
		}
		
		mediaAudio.stopRecord();
		releaseCDTime();
	}

	/**
	 * Toggles playback first, then makes the button and timer match the resulting isPlaying. The
	 * timer lasts only for the remaining time: with a 60,000 ms total at position 20,000, it runs
	 * 40,000 ms in 100 ms ticks. Its onFinish and the player's completion listener both call
	 * playCompletion.
	 */
	public void playPauseMusic() {// 开始播放/暂停
		if (mediaAudio == null) {
			Log.d("gsx", "lose mediaAudio in playPauseMusic(), createMediaAudio please ");
			return;
		}

		mediaAudio.playPause();

		if (mediaAudio.isPlayingMusic()) { // 如果是播放状态
			recordButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_audio_pause_button));// 改变按钮背景为暂停
			int musicTimeTotal = (int) mediaAudio.getTimeOfTotal();
			int musicRemainTime = musicTimeTotal -(int) mediaAudio.getTimeOfNow();
			progressBar.setMax(musicTimeTotal);
			cdTime = new CountDownTimer(musicRemainTime, PROCESS_UPDATE_DELTA) {
				@Override
				public void onTick(long millisUntilFinished) {
					updateProcessBar();
				}

				@Override
				public void onFinish() {
					playCompletion();
				}
			}.start();
		} else { // 暂停状态
			recordButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_audio_play_button));// 改变按钮背景为播放
			releaseCDTime();
		}
	}

	/**
	 * Times are in whole seconds, and remaining is now minus total, so it is negative and shown
	 * with a minus sign. With a 95 s total at 30 s, this shows "0:30" and "-1:05". Progress stays
	 * in milliseconds to match setMax.
	 */
	public void updateProcessBar() {
		int musicTimeTotal = (int) mediaAudio.getTimeOfTotal() / 1000;
		int musicTimeNow = (int) mediaAudio.getTimeOfNow() / 1000;

		playingTime.setText(transToTimeFomate(musicTimeNow));
		remainingTime.setText(transToTimeFomate(musicTimeNow - musicTimeTotal));
		progressBar.setProgress((int) mediaAudio.getTimeOfNow());
	}

	public void playCompletion() {
		recordButton.setImageDrawable(getResources().getDrawable(R.drawable.edit_audio_play_button));
		playingTime.setText(transToTimeFomate(0));
		remainingTime.setText(transToTimeFomate(0));
		progressBar.setProgress(0);
	}

	/**
	 * release() nulls recordView, so the layout is always re-inflated. The blinking overlay fades
	 * alpha from 0 to 1 every 200 ms and repeats forever (count -1). It stays invisible until
	 * startRecord shows it. Recording starts on its own only when mediaAudio exists.
	 */
	private void initRecordState() {
		state = State.RECORD;
		release();
		
		if (recordView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			recordView = (ViewGroup) inflater.inflate(R.layout.edit_media_record, EditAudioView.this);
			contentLayout = (ViewGroup) findViewById(R.id.edit_insert_media_record);
			titleText = (TextView) findViewById(R.id.insert_media_title);
			hLine = (TextView) findViewById(R.id.hLine);
			recordButton = (ImageView) findViewById(R.id.recordButton);
			recordingTime = (TextView) findViewById(R.id.recordingTime);
			subLauout = (ViewGroup) findViewById(R.id.subLauout);
			
			
			animationImage = new ImageView(getContext());
			animationImage.setImageResource(R.drawable.edit_audio_rocord_button_animation);
			AlphaAnimation animation_alpha = new AlphaAnimation(0.0f, 1.0f);
			animation_alpha.setRepeatCount(-1);
			animation_alpha.setDuration(200);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(animation_alpha);
			animationImage.startAnimation(animationSet);
			animationImage.setLayoutParams(recordButton.getLayoutParams());

			subLauout.addView(animationImage);
			animationImage.setLayoutParams(recordButton.getLayoutParams());
			animationImage.setScaleType(ImageView.ScaleType.FIT_START);
			animationImage.setVisibility(View.INVISIBLE);

		}

		titleText.setText(TITLE_RECORDING);
		recordingTime.setTextSize(25);
		recordingTime.setText(transToTimeFomateHour(0));
		updateView();
		if (mediaAudio != null) {
			recordButton.setOnClickListener(this);
			startRecord();
		}
	}

	/**
	 * Sets shouldSave on the shared model. Listeners are attached only when mediaAudio exists, so
	 * without it the controls do not respond.
	 */
	private void initPlayState() {
		Model.shareModel().shouldSave = true;
		state = State.PLAY;
		release();
		
		if (recordView == null) {
			LayoutInflater inflater = LayoutInflater.from(getContext());
			recordView = (ViewGroup) inflater.inflate(R.layout.edit_media_play, EditAudioView.this);
			contentLayout = (ViewGroup) findViewById(R.id.edit_insert_media_play);
			titleText = (TextView) findViewById(R.id.insert_media_title);
			hLine = (TextView) findViewById(R.id.hLine);
			recordButton = (ImageView) findViewById(R.id.recordButton);
			playingTime = (TextView) findViewById(R.id.playingTime);
			remainingTime = (TextView) findViewById(R.id.remainingTime);
			progressBar = (ProgressBar) findViewById(R.id.progressBar);
			switch_to_small_size = (ImageView) findViewById(R.id.switch_to_small_size);
		}

		updateView();
		
		if (mediaAudio != null) {
			titleText.setText(mediaAudio.getFileInfo());
			recordButton.setOnClickListener(this);
			switch_to_small_size.setOnClickListener(this);
		}
		
	}
	
	/**
	 * Stops the active recording or pauses playback before tearing down the views. The ICON layout
	 * does not set recordButton or the progress widgets, so those stay null. mediaAudio must be
	 * non-null. A 125,000 ms clip becomes 125 s and is shown as "2:05".
	 */
	private void initIconState(){
		Model.shareModel().shouldSave = true;
		Log.d("gsx", "initIconState" );
		switch( state ){
		case RECORD:
			stopRecord();
			break;
		case PLAY:
			if(mediaAudio.isPlayingMusic()){
				mediaAudio.pauseMusic();
				releaseCDTime();
			}
			break;
		}
		state = State.ICON;
		release();
		
		LayoutInflater inflater = LayoutInflater.from(getContext());
		recordView = (ViewGroup) inflater.inflate(R.layout.edit_media_audio_icon, EditAudioView.this);
		titleText = (TextView) findViewById(R.id.insert_media_title);
		hLine = (TextView) findViewById(R.id.hLine);
		
		switch_to_origin_size = (ImageView) findViewById(R.id.switch_to_origin_size);
		
		long tatalTime = mediaAudio.getTimeOfTotal()/1000;
		long min = tatalTime/60;
		long sec = tatalTime%60;
		titleText.setText(String.valueOf(min) + ":" + (sec<10?"0":"") + sec);
		
		switch_to_origin_size.setOnClickListener(this);
		updateView();
	}
	

	/**
	 * The timer is cancelled first so that no tick writes into widgets that are about to be
	 * nulled. hLine, subLauout and the switch buttons are not cleared here; the next inflate
	 * reassigns them.
	 */
	private void release() {
		releaseCDTime();

		removeAllViews();
		
		recordView = null;
		playView = null;
		contentLayout = null;

		recordButton = null;
		animationImage = null;
		titleText = null;
		recordingTime = null;
		playingTime = null;
		remainingTime = null;

		progressBar = null;
	}

	/**
	 * Safe to call repeatedly, because the field is nulled after cancel.
	 */
	private void releaseCDTime() {
		if (cdTime != null) {
			cdTime.cancel();
			cdTime = null;
		}
	}

	/**
	 * Gives RECORD a width of 300, ICON 100 and every other state 370.
	 */
	@Override
	protected int getObjectWidth() {
		int width;
		switch ( state ){
		case RECORD:
			width = RECORD_STATE_WIDTH;
			break;
		case ICON:
			width = ICON_STATE_WIDTH;
			break;
		default:
			width = PLAY_STATE_WIDTH;
			break;
		}
		return width;
	}

	@Override
	protected int getObjectHeight() {
		int height;
		switch ( state ){
		case ICON:
			height = ICON_STATE_HEIGHT;
			break;
		default:
			height = HEIGHT;
			break;
		}
		return height;
	}

	/**
	 * remove, copy, cut and save do nothing for this view.
	 */
	@Override
	public void remove() {
	}

	@Override
	public void copy() {
	}

	@Override
	public void cut() {
	}

	@Override
	public void save() {
	}


	@Override
	public LongClickObjectMenu.MenuState getMenuState() {
		Log.d("gsx", "EditAudioView.getMenuState()");
		return LongClickObjectMenu.MenuState.AUDIO;
	}


	/**
	 * The no-argument onClick does nothing; clicks are handled by the View.OnClickListener
	 * overload.
	 */
	@Override
	public void onClick() {
		
		
	}
	
	
	/**
	 * Formats seconds as m:ss, with unpadded minutes, two-digit seconds and a leading "-" for
	 * negatives; for example, -65 becomes "-1:05".
	 */
	private String transToTimeFomate(int nowTime){
		int v = Math.abs(nowTime);
		String s = nowTime<0?"-":""; 
		int m = v/60;
		int s1 = v % 60;
		String sm = String.valueOf(m);
		String ss = String.valueOf(s1 / 10) + String.valueOf(s1 % 10);
		
		return s+sm+":"+ss;
	}
	
	/**
	 * Formats seconds as h:mm:ss; for example, 3725 becomes "1:02:05".
	 */
	private String transToTimeFomateHour(int nowTime){
		int v = Math.abs(nowTime);
		String s = nowTime<0?"-":""; 
		int h = v/3600;
		int m = (v % 3600)/60;
		int s1 = v % 60;
		String sh = String.valueOf(h);
		String sm = String.valueOf(m / 10) + String.valueOf(m % 10);
		String ss = String.valueOf(s1 / 10) + String.valueOf(s1 % 10);
		
		return s+sh+":"+sm+":"+ss;
	}
}
