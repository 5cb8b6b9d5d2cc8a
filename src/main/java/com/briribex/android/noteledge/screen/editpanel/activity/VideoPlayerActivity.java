/*
 * Plays one video file with standard playback controls. The file path arrives under the "path"
 * extra through launch and is restored from saved state after recreation. It is saved again in
 * onSaveInstanceState, so rotation keeps the same file. Playback is set up in onResume, so every
 * return to the activity reloads the path and starts playing again.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;

public class VideoPlayerActivity extends Activity{
    @BindView(R.id.video)
    VideoView videoView;

    private String video_path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_player);
        ButterKnife.bind(this);


        // Only a fresh start reads the intent; without a path the activity finishes.
        if (savedInstanceState == null) {
            if(getIntent().hasExtra("path"))
                video_path = getIntent().getStringExtra("path");
            else
                finish();
        } else {
            video_path = savedInstanceState.getString("path");
        }

        initView();
    }

    private void initView() {
        // Places the video surface above the window so its frames are not hidden behind the window
        // content.
        videoView.setZOrderOnTop(true);
    }

    public static void launch(Context context, String path) {
        Intent launchIntent = new Intent(context, VideoPlayerActivity.class);
        launchIntent.putExtra("path", path);
        context.startActivity(launchIntent);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("path", video_path);
    }

    @Override
    protected void onResume() {
        super.onResume();
        playVideo();
    }

    private void playVideo() {
        MediaController mediaController = new MediaController(this);
        videoView.setMediaController(mediaController);


        videoView.setVideoPath(video_path);
        videoView.requestFocus();
        videoView.start();
    }
}
