/*
 * Shows a small canvas widget that records microphone audio into the file of a KMAudio model and
 * plays that file back. setKMAudio supplies the model and, through a runnable posted on root,
 * places and sizes the widget from the model's frame and picks whether the play or the record
 * button shows. Touches on root go to a gesture detector: a down followed by a scroll drags the
 * widget and writes the new frame back to the model. A single tap pauses playback, stops a
 * recording, plays directly in preview mode, or otherwise passes the tap to the listener. Whether
 * a recording is running is kept in audioRec's activated flag, and playback lives in a MediaPlayer
 * that is created when first needed and kept across pauses.
 */
package com.briribex.android.noteledge.screen.editpanel.widget.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.Model;
import com.briribex.android.noteledge.screen.editpanel.controler.MediaViewControler;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import java.io.File;
import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

public class AudioWidget extends BaseScalableWidget {

    public static final int DEFAULT_IMAGE_WIDTH = 200;

    private GestureDetectorCompat mScrollDetector;
    /**
     * Offset from the touch point to the widget's top-left corner, in canvas coordinates. It is
     * taken on down and added back while scrolling so the widget does not jump under the finger:
     * with the widget at x=100 and a touch at canvas x=130, dx=-30, and moving the finger to 180
     * puts the widget at 150.
     */
    private float dx, dy;
    @BindView(R.id.root)
    ViewGroup root;
    @BindView(R.id.btn_wrapper)
    public ViewGroup btnWrapper;
    @BindView(R.id.audio_play_progress)
    ViewGroup audioPlayProgress;
    @BindView(R.id.audio_play)
    ImageView audioPlay;
    @BindView(R.id.audio_rec)
    ImageView audioRec;
    @BindView(R.id.rec_wrapper)
    ViewGroup recWrapper;
    @BindView(R.id.rec_time)
    TextView recTime;
    @BindView(R.id.audio_play_progressBar)
    ProgressBar audioPlayProgressBar;
    @BindView(R.id.audio_play_time)
    TextView audioPlayTime;

    private File recordFile;
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    private float oriHeight;
    private float oriWidth;
    private KMAudio kmAudio;

    /**
     * Created here so onStopRecord can cancel it before any recording has started; a cancelled
     * Timer cannot take new tasks, so onStartRecordTimer replaces it each time.
     */
    private Timer recTimer = new Timer();
    /**
     * Shared by the recording clock and the playback text updater; each new recording or playback
     * start overwrites it.
     */
    private long startTime;
    private boolean isPreviewMode = false;
    /**
     * Kept for the package manager lookup and for the Activity cast in the record timer, so the
     * widget needs an Activity context whenever recording starts.
     */
    private Context context;
    private MediaViewControler mediaViewControler;

    public AudioWidget(Context context) {
        super(context);
        this.context = context;
        View rootView = LayoutInflater.from(context).inflate(R.layout.audio_widget, this);
        ButterKnife.bind(this, rootView);

        initGestureDetector();

        rootView.findViewById(R.id.audio_rec).setBackgroundResource(R.drawable.selector_media_bg);
        rootView.findViewById(R.id.audio_play).setBackgroundResource(R.drawable.selector_media_bg);

    }

    /**
     * Swaps the button backgrounds between transparent and the selector, and pauses an existing
     * player so that changing mode stops any sound.
     */
    public void setPreviewMode(boolean bPreview) {
        isPreviewMode = bPreview;
        if (bPreview) {
            audioRec.setBackgroundResource(R.drawable.color_transparent);
            audioPlay.setBackgroundResource(R.drawable.color_transparent);
        } else {
            audioRec.setBackgroundResource(R.drawable.selector_media_bg);
            audioPlay.setBackgroundResource(R.drawable.selector_media_bg);
        }
        if (mediaPlayer != null) {
            pause();
        }
    }

    public void setKMAudio(MediaViewControler controler, final ScaleHandlerView.CanvasBound canvasBound, final KMAudio kmAudio) {
        mediaViewControler = controler;
        this.kmAudio = kmAudio;
        // kmAudio and the controller are set at once, but recordFile, position, size and button
        // choice only take effect when the posted runnable runs on the UI thread.
        root.post(new Runnable() {
            @Override
            public void run() {
                recordFile = kmAudio.getFile();
                getLocPoint(canvasBound, kmAudio.getFrame().left, kmAudio.getFrame().top);
                setX(kmAudio.getFrame().left);
                setY(kmAudio.getFrame().top);

                float recoreWidth = kmAudio.getFrame().width();
                float recoreHeight = kmAudio.getFrame().height();
                // The frame size is truncated to whole pixels, so a 150.7-wide frame gives a
                // 150-pixel wrapper.
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) recoreWidth, (int) recoreHeight);
                btnWrapper.setLayoutParams(lp);

                oriHeight = kmAudio.getFrame().width();
                oriWidth = kmAudio.getFrame().height();

                if (hasRecFile()) {
                    setPlayVisible(true);
                }else {
                    setPlayVisible(false);
                }

            }
        });

    }
    /**
     * Always hides the progress row, then swaps play and record only when play's visibility
     * differs from the request, so calling it twice with the same value changes nothing and
     * exactly one of the two buttons ends up visible.
     */
    private void setPlayVisible(boolean playVisible){
        audioPlayProgress.setVisibility(GONE);
        if (playVisible &&audioPlay.getVisibility() != VISIBLE) {

            audioPlay.setVisibility(VISIBLE);
            audioRec.setVisibility(GONE);
        } else if(!playVisible && audioPlay.getVisibility() == VISIBLE) {
            audioPlay.setVisibility(GONE);
            audioRec.setVisibility(VISIBLE);
        }
    }

    public KMAudio getKmAudio() {
        return kmAudio;
    }

    /**
     * Checks the model's file rather than recordFile, so it needs kmAudio to be set.
     */
    public boolean hasRecFile() {
        return kmAudio.getFile().exists();
    }

    private void initGestureDetector() {

        mScrollDetector = new GestureDetectorCompat(getContext(), new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // In preview mode no drag offset is taken and the listener is not told; onScroll
                // checks the mode again by itself.
                if (isPreviewMode) return false;
                PointF pos = canvasBound.transferPos(e.getRawX(), e.getRawY());
                dx = getX() - pos.x;
                dy = getY() - pos.y;
                widgetListener.onTouchDown();
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // With play showing, a tap pauses if sound is playing, plays in preview mode, and
                // otherwise goes to the listener. With record showing, a tap stops an active
                // recording, and outside preview mode it otherwise goes to the listener.
                if (audioPlay.getVisibility() == VISIBLE) {
                    if (isPlaying()) {
                        pause();
                    } else {
                        if (isPreviewMode) {
                            play();
                        } else {
                            widgetListener.singleTapUp(AudioWidget.this);
                        }

                    }
                } else {
                    if (audioRec.isActivated()) {
                        onStopRecord();
                    } else if (!isPreviewMode) {

                        widgetListener.singleTapUp(AudioWidget.this);
                    }
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                if (isPreviewMode) return false;
                PointF pos = canvasBound.transferPos(e2.getRawX(), e2.getRawY());
                // A zero-length animation moves the widget at once to the finger's canvas position
                // plus the offset taken on down.
                animate().x(pos.x + dx).y(pos.y + dy).setDuration(0).start();

                // The frame is saved on every scroll step, so the model always holds the latest
                // dragged position.
                onSaveScrollPos();
                updateXY();
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return false;
            }
        });
    }

    public boolean isPlaying() {
        if (mediaPlayer == null) return false;

        return mediaPlayer.isPlaying();

    }

    /**
     * Computes the same drag offset as the detector's onDown, but without the preview check or the
     * listener call.
     */
    private void onDownEvent(MotionEvent e) {
        PointF pos = canvasBound.transferPos(e.getRawX(), e.getRawY());
        dx = getX() - pos.x;
        dy = getY() - pos.y;
    }

    private void onScrollMove(MotionEvent e) {

        PointF pos = canvasBound.transferPos(e.getRawX(), e.getRawY());
        animate().x(pos.x + dx).y(pos.y + dy).setDuration(0).start();

        onSaveScrollPos();
        updateXY();
    }

    @OnTouch(R.id.root)
    public boolean onImageTouch(View v, MotionEvent event) {
        // Returning true claims the whole gesture, so the detector receives the move and up events
        // that follow a down.
        mScrollDetector.onTouchEvent(event);
        return true;
    }

    private void onSaveScrollPos() {
        canvasBound.transferPos(getX(), getY());
        // Rebuilds the frame at the current X/Y with the previous width and height, then flags the
        // shared model as needing a save.
        kmAudio.setFrame(new RectF(getX(), getY(), getX() + kmAudio.getFrame().width(), getY() + kmAudio.getFrame().height()));
        Model.shareModel().shouldSave = true;
    }

    public void record() {
        if (audioRec.isActivated()) {
            onStopRecord();
        } else {
            onStartRecord();
        }
    }

    public boolean isRecording() {
        return audioRec.isActivated();
    }

    /**
     * Called both by the user and by onStartMediaRecorder when setup fails. The play button
     * appears only if a file survives stopping the recorder.
     */
    public void onStopRecord() {
        audioRec.setActivated(false);
        recWrapper.setVisibility(INVISIBLE);
        recTimer.cancel();
        onStopMediaRecorder();
        if (hasRecFile()) {
            setPlayVisible(true);
        }
    }

    private void onStartRecord() {
        // Without a microphone feature the call does nothing and shows nothing.
        if (hasMicrophone()) {
            audioRec.setActivated(true);
            recWrapper.setVisibility(VISIBLE);
            onStartRecordTimer();
            onStartMediaRecorder();
        }

    }

    private boolean hasMicrophone() {
        PackageManager pmanager = context.getPackageManager();
        return pmanager.hasSystemFeature(
                PackageManager.FEATURE_MICROPHONE);
    }

    private void onStartRecordTimer() {
        startTime = System.currentTimeMillis();
        recTimer = new Timer();
        // Fires at once and then every second on the Timer's own thread, so the text update is
        // posted to the UI thread. For example, 3725 elapsed seconds show as 01:02:05.
        recTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int interval = (int) ((System.currentTimeMillis() - startTime) / 1000);
                        int hrs = interval / 60 / 60;
                        int min = (interval / 60) % 60;
                        int sec = interval % 60;
                        recTime.setText(String.format("%02d:%02d:%02d", hrs, min, sec));
                    }
                });
            }
        }, 0, 1000);
    }

    private void onStartMediaRecorder() {
        try {
            mediaRecorder = new MediaRecorder();
            // MediaRecorder needs this order: source, format, output file and encoder before
            // prepare, and prepare before start.
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            mediaRecorder.setOutputFile(recordFile.getAbsolutePath());
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException e) {
            e.printStackTrace();
            mediaRecorder.release();
            mediaRecorder = null;
            onStopRecord();
        }
    }

    private void onStopMediaRecorder() {
        if (mediaRecorder == null) return;
        try {
            mediaRecorder.stop();
        } catch (RuntimeException e) {
            e.printStackTrace();
            recordFile.delete();
        } finally {
            mediaRecorder.release();
            mediaRecorder = null;
        }
    }

    /**
     * Does nothing without a recorded file. Otherwise it registers this widget as the controller's
     * current player; the record button becomes INVISIBLE, so it keeps its layout space.
     */
    public void play() {
        if (hasRecFile()) {
            audioPlay.setActivated(true);
            audioRec.setVisibility(INVISIBLE);
            audioPlay.setVisibility(VISIBLE);
            audioPlayProgress.setVisibility(VISIBLE);
            mediaViewControler.currentPlayAudioWidget = this;
            playSound();
        }
    }

    /**
     * Keeps the player and its position, so the next playSound resumes from the same point.
     */
    public void pause() {
        mediaPlayer.pause();
        audioPlay.setActivated(false);
        audioPlayProgress.setVisibility(GONE);
    }

    /**
     * Clears the player reference, so the next playSound builds a new player from the start of the
     * file.
     */
    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer = null;
        }
    }

    private void playSound() {
        // The player is built and prepared only once. The completion listener resets the buttons
        // but keeps the player, so a later play calls start on the same instance.
        if (mediaPlayer == null) {
            try {
                mediaPlayer = new MediaPlayer();
                mediaPlayer.setDataSource(recordFile.getAbsolutePath());
                mediaPlayer.prepare();
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        audioPlayProgress.setVisibility(GONE);
                        audioPlay.setSelected(false);
                        audioPlay.setActivated(false);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
                mediaPlayer.release();
                mediaPlayer = null;
                audioPlayProgress.setVisibility(GONE);
                audioPlay.setActivated(false);
                return;
            }
        }
        // The bar is measured in milliseconds: its max is the duration and its progress is the
        // current position.
        audioPlayProgressBar.setMax(mediaPlayer.getDuration());
        audioPlayProgressBar.post(mUpdateRunnable);
        // The time text counts from the most recent start, while the bar follows the player's own
        // position.
        startTime = System.currentTimeMillis();
        mediaPlayer.start();
    }

    /**
     * Refreshes the elapsed text and the bar, then reposts itself on this view every second while
     * the player is playing. It stops once playback ends or the player reference is cleared.
     */
    private Runnable mUpdateRunnable = new Runnable() {
        public void run() {
            int interval = (int) ((System.currentTimeMillis() - startTime) / 1000);
            int hrs = interval / 60 / 60;
            int min = (interval / 60) % 60;
            int sec = interval % 60;
            if (mediaPlayer == null) return;
            audioPlayTime.setText(String.format("%02d:%02d:%02d", hrs, min, sec));
            audioPlayProgressBar.setProgress(mediaPlayer.getCurrentPosition());

            if (mediaPlayer.isPlaying()) postDelayed(mUpdateRunnable, 1000);
        }
    };


    @Override
    protected void onSizeChanged(int w, int h, int pw, int ph) {
        super.onSizeChanged(w, h, pw, ph);
        // After the base class records the first size, the widget is drawn at half scale around
        // its pivot, so a 400-pixel layout shows 200 pixels wide.
        setScaleX(0.5f);
        setScaleY(0.5f);
    }

}
