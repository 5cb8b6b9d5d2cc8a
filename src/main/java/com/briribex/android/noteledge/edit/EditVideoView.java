/*
 * Shows a video as a movable note object, with a thumbnail preview and an inline controller. There
 * are two entry points: setAndSaveToKMVideo places a new video at a given spot and writes its
 * frame to the model, and setAndLoadFromKMVideo restores a video from its stored frame. Both go
 * through setKMVideo, which sets the scale, builds the child views once and switches the object
 * size from a fixed box to one derived from the thumbnail. Taps and controller callbacks then move
 * the view between PREVIEW and PLAYING, and each change marks the shared model as needing a save.
 */
package com.briribex.android.noteledge.edit;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.model.Model;

public class EditVideoView extends EditViewFromRelativeLayout implements EditVideoController.StartButtonClickCallback {

    /**
     * PREVIEW shows the thumbnail and play icon with the controller hidden; PLAYING hides both and
     * shows the controller. Taps and the start button only move PREVIEW to PLAYING, and completion
     * moves back.
     */
    private enum State{
        PREVIEW,
        PLAYING
    }
    /**
     * WIDTH and HEIGHT give the object size before a video is set. MIN_SIZE and MAX_SIZE bound the
     * thumbnail's shorter side in createVideoView.
     */
    static final int WIDTH = 400;
    static final int HEIGHT = 250;
    static final int MIN_SIZE = 250;
    static final int MAX_SIZE = 512;
    static final int VIDEO_CONTROLLER_HEIGHT = 100;

    KMVideo kmVideo;

    State state = State.PREVIEW;

    ViewGroup playView = null;
    ViewGroup baseLayout = null;
    VideoView videoView = null;
    ImageView preview = null;
    ImageView preview_icon = null;
    ImageView background = null;
    EditVideoController videoController = null;

    /**
     * Set once a video is given; it switches getObjectWidth/Height from the fixed WIDTH×HEIGHT box
     * to the thumbnail-derived preview size.
     */
    boolean sourceOK=false;

    private int preViewWidth = 1;
    private int preViewHeight = 1;
    public EditVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EditVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditVideoView(Context context) {
        super(context);
        init();
    }

    private void init(){

    }

    /**
     * Places a new video at (x, y) in frame units and writes that frame to the model. setPos
     * scales the position into margins before saveData reads them back.
     */
    public void setAndSaveToKMVideo(KMVideo okmVideo,float scaleRate,float x,float y){
        setKMVideo(okmVideo,scaleRate);
        setPos(x, y);
        saveData();
        updateView();
    }

    /**
     * Restores a video from the frame stored in its model object. setKMVideo must run first so the
     * scale and object size are known when loadData turns the frame into margins.
     */
    public void setAndLoadFromKMVideo(KMVideo okmVideo,float scaleRate){
        setKMVideo(okmVideo,scaleRate);
        loadData();
        updateView();
    }

    @Override
    public void updateView(){
        RelativeLayout.LayoutParams oParam = (LayoutParams)videoController.getLayoutParams();
        // The controller sits above the bottom edge by a margin of 40 to 50. At scale 0.9 with
        // height 250 the margin is 45, so topMargin is 205. The height is the one that
        // super.updateView sets below.
        oParam.topMargin = (int)(getObjectHeight()*mScale) -
                calculScaleMargin(1.0f,0.8f,50,40,mScale) ;

        super.updateView();
    }

    /**
     * Child views are built only when none exist yet. Later calls change the model object and
     * scale but keep the views and video path from the first call.
     */
    private void setKMVideo(KMVideo okmVideo,float scaleRate){
        kmVideo = okmVideo;
        setScale(scaleRate);
        setKMObject(kmVideo);

        if(videoView==null){
            createVideoView();
        }


        sourceOK = true;
    }

    private void createVideoView(){
        // Inflating with this as root attaches the layout to this view, so the returned playView
        // is this view itself and findViewById finds the children.
        removeAllViews();

        LayoutInflater inflater = LayoutInflater.from(this.getContext());
        playView = (ViewGroup)inflater.inflate(R.layout.edit_media_video, this);
        baseLayout = (ViewGroup)findViewById(R.id.baseLayout);
        videoView = (VideoView) findViewById(R.id.videoView);
        preview = (ImageView) findViewById(R.id.preView);
        preview_icon = (ImageView) findViewById(R.id.preview_icon);
        background   = (ImageView) findViewById(R.id.backGround);
        videoController = (EditVideoController) findViewById(R.id.editVideoController);

        videoView.setVideoPath(kmVideo.getFullPath());
        videoController.setVideoView(videoView);
        videoController.setSourcePath(kmVideo.getFullPath());
        videoController.setName(kmVideo.getName());
        videoController.setOnStartCallback(this);

        Bitmap thumbnail = ThumbnailUtils.createVideoThumbnail(kmVideo.getFullPath(), MediaStore.Video.Thumbnails.MINI_KIND);
        // A missing or unreadable file gives no thumbnail; a blank one of MIN_SIZE stands in.
        if(thumbnail==null) thumbnail = Bitmap.createBitmap(MIN_SIZE, MIN_SIZE, Bitmap.Config.ARGB_8888);
        preview.setImageBitmap(thumbnail);
        background.setImageBitmap(thumbnail);
        // Scales so the shorter side lands in [MIN_SIZE, MAX_SIZE] while keeping the aspect ratio.
        // E.g. for 160×120, the shorter side 120 is raised by 250/120, giving 333×250. For
        // 1024×768, the shorter side 768 is cut by 512/768, giving 682×512. The longer side is not
        // bounded.
        double tempw = thumbnail.getWidth();
        double temph = thumbnail.getHeight();
        double temp = Math.min(tempw ,temph);

        if(temp<MIN_SIZE){
            double s = MIN_SIZE/temp;
            tempw*=s;
            temph*=s;
        }

        temp = Math.min(tempw ,temph);
        if(temp>MAX_SIZE){
            double s = MAX_SIZE/temp;
            tempw*=s;
            temph*=s;
        }

        preViewWidth = ((int)(tempw));
        preViewHeight = ((int)temph);


        Log.d("gsx", " ================================================ ");
        Log.d("gsx", "thumbnail Width = " + thumbnail.getWidth());
        Log.d("gsx", "thumbnail Height = " + thumbnail.getHeight());
        Log.d("gsx", "preview width = ==" + preview.getWidth());
        Log.d("gsx", "preview height = ==" + preview.getHeight());

        initPreviewState();
    }

    /**
     * Switches to play appearance before handing position, length and playing flag to the
     * controller; it does nothing until a video has been set.
     */
    public void setSeekMSecond(int seek_now_msecond,int seek_all_msecond,boolean is_playing){
        if(videoController!=null){
            Log.d("gsx", "setSeekMSecond");
            initPlayState();
            videoController.setSeekMSecond(seek_now_msecond,seek_all_msecond,is_playing);
        }
    }

    public String getName(){
        if(kmVideo!=null)
            return kmVideo.getName();
        return null;
    }

    public void test(){
        Log.d("gsx", "test");
        if(videoController!=null) {
            Log.d("gsx", "videoController != null");
            videoController.playVideo();
        }else{
            Log.d("gsx", "videoController == null");
        }
    }

    /**
     * Every state or appearance change in this class marks the shared model as needing a save.
     */
    private void initPreviewState(){
        Model.shareModel().shouldSave = true;
        Log.d("gsx", "initPreviewState == ");
        state = State.PREVIEW;
        preview.setVisibility(View.VISIBLE);
        preview_icon.setVisibility(View.VISIBLE);
        videoController.setVisibility(View.INVISIBLE);
    }

    private void initPlayState(){
        Model.shareModel().shouldSave = true;
        Log.d("gsx", "initPlayState == ");
        state = State.PLAYING;
        preview.setVisibility(View.INVISIBLE);
        preview_icon.setVisibility(View.INVISIBLE);
        videoController.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getObjectWidth() {
        // Before setKMVideo the fixed 400×250 box is used.
        return sourceOK ? preViewWidth : WIDTH;
    }

    @Override
    protected int getObjectHeight() {

        return sourceOK ? preViewHeight : HEIGHT;
    }

    @Override
    public LongClickObjectMenu.MenuState getMenuState() {
        return LongClickObjectMenu.MenuState.VIDEO;
    }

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
    public void onClick() {
        Log.d("gsx", "OnClick");

        switch (state){
            case PREVIEW:
                initPlayState();
                break;
            case PLAYING:
                break;
            default:
                break;
        }

        if(videoController.isPlaying())
            /* no op */;
        else{
            videoController.playPauseVideo();
        }
    }

    @Override
    public void onStartButtonClick() {
        Log.d("gsx", "onStartButtonClick == ");
        switch (state){
            case PREVIEW:
                initPlayState();
                break;
            case PLAYING:
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayCallback() {
        Log.d("gsx", "onPlayCallback()");
        Model.shareModel().shouldSave = true;

        preview_icon.setVisibility(View.INVISIBLE);
        preview.setVisibility(View.INVISIBLE);
        videoController.setVisibility(View.VISIBLE);
    }

    /**
     * Only shows the play icon again; thumbnail and controller visibility stay as they are.
     */
    @Override
    public void onPauseCallback() {
        Log.d("gsx", "onPauseCallback == ");
        Model.shareModel().shouldSave = true;
        preview_icon.setVisibility(View.VISIBLE);
    }

    /**
     * Finishing playback returns to PREVIEW, showing the thumbnail and hiding the controller.
     */
    @Override
    public void onPlayComplete() {
        Log.d("gsx", "onPlayComplete == ");
        initPreviewState();
    }
}
