/*
 * Shows one video full screen with a playback controller. The file path, seek position, total
 * length and playing flag come from the launching intent's extras. onCreate finds the views, then
 * initVideoController wires the controller to the VideoView, lays the thumbnail over the video and
 * restores the seek state. The controller reports start, play, pause and completion back through
 * the callback methods, which switch the play icon and thumbnail between preview and play
 * appearance.
 */
package com.briribex.android.noteledge.edit;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.briribex.android.noteledge.R;

public class EditVideoFullScreenActivity extends Activity implements EditVideoController.StartButtonClickCallback , View.OnClickListener {
    VideoView videoView = null;
    EditVideoController controller = null;
    ImageView preview = null;
    ImageView preview_icon = null;
    String path = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.edit_viedo_full_screen_activity);

        videoView = (VideoView) findViewById(R.id.videoView);
        controller = (EditVideoController) findViewById(R.id.editVideoController);
        preview = (ImageView) findViewById(R.id.preView);
        preview_icon = (ImageView) findViewById(R.id.preview_icon);
        preview.setOnClickListener(this);

        // The launching intent must carry extras. Without a "path" string nothing is loaded and
        // the controller is never wired to the video.
        path = getIntent().getExtras().getString("path");
        if(path!=null) {
            videoView.setVideoPath(path);
            initVideoController();
            Log.d("gsx", "using path " + path);
        }
        Log.d("gsx", "ok");
    }


    public void initVideoController(){
        Bundle bundle = this.getIntent().getExtras();
        bundle.getInt("nowTime");
        controller.setVideoView(videoView);
        controller.setSourcePath(bundle.getString("path"));
        controller.setIsFullScreen(true);
        controller.setOnStartCallback(this);


        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(path,
                MediaStore.Video.Thumbnails.MINI_KIND);
        preview.setImageBitmap(thumbnail);
        preview.setScaleType(ImageView.ScaleType.FIT_XY);

        // The preview takes the video view's size and margins so the thumbnail covers exactly the
        // video's area. The params are edited in place before the first layout pass, so no
        // setLayoutParams call is needed.
        RelativeLayout.LayoutParams pp = (RelativeLayout.LayoutParams) preview.getLayoutParams();
        RelativeLayout.LayoutParams vp = (RelativeLayout.LayoutParams) videoView.getLayoutParams();
        pp.height = vp.height;
        pp.width = vp.width;
        pp.leftMargin = vp.leftMargin;
        pp.topMargin = vp.topMargin;

        initPreviewState();
        controller.invalidate();
        // Seek values and the playing flag come from the extras; a missing int extra reads as 0
        // and a missing boolean as false.
        controller.setSeekMSecond(bundle.getInt("seek_time_now"),bundle.getInt("seek_time_all"),bundle.getBoolean("video_is_playing"));

        Log.d("gsx", " ================ bebe =================== ");
        Log.d("gsx", String.valueOf(bundle.getString("path")));
        Log.d("gsx", String.valueOf(bundle.getInt("seek_time_now")));
        Log.d("gsx", String.valueOf(bundle.getInt("seek_time_all")));
        Log.d("gsx", String.valueOf(bundle.getInt("video_is_playing")));

    }




    /**
     * Preview appearance shows the play icon over the video and keeps the controller visible; the
     * thumbnail itself stays hidden here.
     */
    public void initPreviewState(){
        preview.setVisibility(View.INVISIBLE);
        preview_icon.setVisibility(View.VISIBLE);
        controller.setVisibility(View.VISIBLE);
    }
    public void initPlayState(){
        preview.setVisibility(View.INVISIBLE);
        preview_icon.setVisibility(View.INVISIBLE);
        controller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onStartButtonClick() {
        initPlayState();
    }

    @Override
    public void onPlayCallback() {
        preview_icon.setVisibility(View.INVISIBLE);
        controller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPauseCallback() {
        preview_icon.setVisibility(View.VISIBLE);
        controller.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayComplete() {
        initPreviewState();
    }

    /**
     * Tapping the preview switches to play appearance, and playback is started only when the
     * controller is not already playing, so a tap during playback changes nothing but the icons.
     */
    @Override
    public void onClick(View v) {
        initPlayState();
        if( !controller.isPlaying() ) {
            controller.playVideo();
        }
    }
}
