/*
 * Provides the editor's insert panel, a bottom sheet of buttons for adding stickers, text, audio,
 * video, camera photos and album images to the current note. Taps arrive through ButterKnife click
 * bindings. Text and audio widgets are created through the MediaViewControler and stickers through
 * the listener. Media are requested by starting pick or capture activities on the listener's
 * activity, using the request codes declared here. Camera and microphone permissions are checked
 * before capture or recording starts, and when missing they are only requested.
 * setMediaInsertViewListener and setMediaViewControler must be called before the buttons are used,
 * because the handlers use both without checks.
 */
package com.briribex.android.noteledge.screen.editpanel.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.screen.editpanel.controler.MediaViewControler;
import com.briribex.android.noteledge.utils.FileUtils;
import com.briribex.android.noteledge.utils.utilities.UiUtil;

import java.io.File;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class MediaInsertView extends RelativeLayout {

    public static final int STICKERS = 0x7d1;
    /**
     * Note store resolved from Koin when the view is constructed; onVideoClick reads the current
     * note from it.
     */
    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    /**
     * Folder for camera photos inside the temporary download folder; onCameraClick creates it when
     * it does not exist.
     */
    public static final String ALBUM_PATH = FileUtils.Companion.getTEMP_DOWNLOAD_FOLDER() + "/Album/";
    private static final String VIDEO_TEMP_FILE_NAME = "/temp.mp4";
    /**
     * Request codes passed to startActivityForResult. Their distinct values let the code that
     * receives the result tell album picks apart from camera captures, and photos apart from
     * videos.
     */
    public static final int PICK_PHOTO_FROM_ALBUM = 0xbcd;
    public static final int PICK_PHOTO_FROM_CAMERA = 0xbce;

    public static final int PICK_VIDEO_FROM_ALBUM = 0x21ef;
    public static final int PICK_VIDEO_FROM_CAMERA = 0x21f0;

    /**
     * Request codes for the runtime permission prompts started by requestCameraPermission and
     * requestRecordAudioPermission.
     */
    public static final int CAMERA_REQUEST_CODE = 0x8002;
    public static final int RECORD_AUDIO_REQUEST_CODE = 0x8003;

    public static final int EXPORT_PROJECT_TO_FOLDER = 0x2531;

    @BindView(R.id.objectInsert)
    ViewGroup vRoot;
    @BindView(R.id.buttons)
    LinearLayout vButtons;

    private Activity activity;
    private MediaInsertViewListener listener;
    private MediaViewControler mediaViewControler;

    private Context context;

    /**
     * Target file of the most recent video capture started from the dialog, assigned before the
     * capture activity launches; the photo path in onCameraClick does not change it.
     */
    public File cameraCapturedFile;

    /**
     * Kept so that either dialog option can dismiss the dialog after launching its activity.
     */
    private AlertDialog videoOptionDialog;

    public MediaInsertView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Inflating with this as root attaches the layout to this view; binding then fills vRoot
        // and vButtons and wires the click handlers.
        ButterKnife.bind(this, LayoutInflater.from(context).inflate(R.layout.new_insertview, this));
        this.context = context;
        initViews();
    }

    private void initViews() {
    }

    public void setMediaViewControler(MediaViewControler mediaViewControler) {
        this.mediaViewControler = mediaViewControler;
    }

    /**
     * Animates only when the state changes. Showing a hidden panel slides it in and replays the
     * buttons' layout animation, hiding a visible panel slides it out, and a repeated call does
     * nothing.
     */
    public void showMediaInsertView(boolean shown) {
        if (shown && vRoot.getVisibility() != View.VISIBLE) {
            UiUtil.showBottomInAnimation(vRoot);
            vButtons.startLayoutAnimation();
        } else if (!shown && vRoot.getVisibility() == View.VISIBLE) {
            UiUtil.showBottomOutAnimatino(vRoot);
        }
    }

    public void setMediaInsertViewListener(Activity activity, MediaInsertViewListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Hides the panel at once, without the slide-out animation, and passes the tapped button's
     * centre in its parent's coordinates; with x 100 and width 45, integer division gives 100 + 22
     * = 122.
     */
    @OnClick(R.id.sticker)
    public void onStickerClick(View view) {
        vRoot.setVisibility(GONE);
        listener.toggleSticker(view.getX() + view.getWidth() / 2, view.getY() + view.getHeight() / 2);
    }

    @OnClick(R.id.text)
    public void onTextClick() {
        vRoot.setVisibility(GONE);
        mediaViewControler.addNewTextWidget();
    }

    /**
     * Without microphone permission this only requests it and leaves the panel open; this method
     * does not add the widget once permission is granted.
     */
    @OnClick(R.id.audio)
    public void onAudioClick() {
        if (!isAudioPermissionGranted()) {
            requestRecordAudioPermission();
        } else {
            vRoot.setVisibility(GONE);
            mediaViewControler.addNewAudioWidget();
        }
    }

    /**
     * Reads the current note before the dialog opens; the camera option later asks that note for
     * its current page.
     */
    @OnClick(R.id.video)
    public void onVideoClick() {
        vRoot.setVisibility(GONE);
        final KMNote cNote = kmNoteStore.getCurrentNote();

        // With camera support a dialog offers album or camera; otherwise the album picker opens
        // straight away.
        if(Cofig.isSuportCamera()){
            View videoOptionView = LayoutInflater.from(activity).inflate(R.layout.dialog_video_source, null);

            videoOptionView.findViewById(R.id.album).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Any app that returns video content can answer ACTION_GET_CONTENT; the result
                    // comes back with PICK_VIDEO_FROM_ALBUM.
                    Intent intent = new Intent();
                    intent.setType("video/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    listener.getActivity().startActivityForResult(intent, PICK_VIDEO_FROM_ALBUM);

                    if (videoOptionDialog != null && videoOptionDialog.isShowing()) {
                        videoOptionDialog.dismiss();
                    }
                }
            });

            videoOptionView.findViewById(R.id.camera).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    // If camera permission is missing, this only requests it and leaves the dialog
                    // open so the user can try again.
                    if(!isCameraPermissionGranted()) {
                        requestCameraPermission();
                    } else {
                        // The video goes into the current page's folder, created first if absent,
                        // under a new name from KMVideo.
                        String cPagePath = cNote.CurrentPage().getNotePath();
                        File filesDir = new File(cPagePath);
                        if (!filesDir.exists()) {
                            filesDir.mkdirs();
                        }

                        File videoFile = new File(cPagePath + "/" + KMVideo.createNewFileName());
                        cameraCapturedFile = videoFile;

                        // The intent carries a content URI from the app's FileProvider, whose
                        // authority is the package name plus .fileprovider, in place of a raw file
                        // path.
                        Uri uri = FileProvider.getUriForFile(context,
                                context.getApplicationContext().getPackageName() + ".fileprovider",
                                videoFile);

                        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                        // Quality 1 is the MediaStore value for high quality, and
                        // EXTRA_FINISH_ON_COMPLETION asks the capture app to return as soon as
                        // recording ends.
                        intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                        intent.putExtra(MediaStore.EXTRA_FINISH_ON_COMPLETION, true);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                        // Every activity able to handle the capture intent gets read and write
                        // access to the URI, because whichever one runs must write the video into
                        // it.
                        List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList) {
                            String packageName = resolveInfo.activityInfo.packageName;
                            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        }
                        listener.getActivity().startActivityForResult(intent, PICK_VIDEO_FROM_CAMERA);

                        if (videoOptionDialog != null && videoOptionDialog.isShowing()) {
                            videoOptionDialog.dismiss();
                        }
                    }
                }
            });

            // The dialog is cancelable, so a back press closes it without choosing a source.
            AlertDialog.Builder builder = new AlertDialog.Builder(listener.getActivity());
            builder.setCancelable(true);
            builder.setView(videoOptionView);
            videoOptionDialog = builder.create();
            videoOptionDialog.show();

        } else {
            Intent intent = new Intent();
            intent.setType("video/*");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            listener.getActivity().startActivityForResult(intent, PICK_VIDEO_FROM_ALBUM);
        }

    }

    @OnClick(R.id.mask)
    public void hide() {
        showMediaInsertView(false);
    }

    /**
     * Does nothing when the camera is not supported. Every photo goes to the same test.jpg in
     * ALBUM_PATH, so a new capture replaces the previous file, and the panel is not hidden here.
     */
    @OnClick(R.id.camera)
    public void onCameraClick() {
        if(Cofig.isSuportCamera()) {
            File filesDir = new File(ALBUM_PATH);
            if (!filesDir.exists()) {
                filesDir.mkdirs();
            }
            File imageFile = new File(ALBUM_PATH + "test" + ".jpg");
            Uri uri = FileProvider.getUriForFile(context,
                    context.getApplicationContext().getPackageName() + ".fileprovider",
                    imageFile);
            Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            cameraIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT, uri);
            cameraIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // URI access is granted to all matching camera apps before the permission check, so
            // the grants happen even when no capture is started.
            List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(cameraIntent, PackageManager.MATCH_DEFAULT_ONLY);
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }

            if(!isCameraPermissionGranted()) {
                requestCameraPermission();
            } else {
                listener.getActivity().startActivityForResult(cameraIntent, PICK_PHOTO_FROM_CAMERA);
            }
        }
    }

    /**
     * Opens an image picker; the chosen image comes back with PICK_PHOTO_FROM_ALBUM.
     */
    @OnClick(R.id.image)
    public void onImageClick() {
        vRoot.setVisibility(GONE);
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        listener.getActivity().startActivityForResult(intent, PICK_PHOTO_FROM_ALBUM);
    }

    /**
     * Callbacks to the host. getActivity supplies the activity that starts every picker, dialog
     * and permission request here, toggleSticker receives the sticker button's centre, and
     * togglePaper is not called from this class.
     */
    public interface MediaInsertViewListener {

        void togglePaper();

        void toggleSticker(float x, float y);

        Activity getActivity();

    }

    /**
     * Runtime permissions exist from API 23; below that they are granted at install, so true is
     * returned. The boxed result is never null.
     */
    private Boolean isCameraPermissionGranted() {
        if (Build.VERSION.SDK_INT >= 23) {
            return listener.getActivity().checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ? false : true;
        } else {
            return true;
        }
    }

    private Boolean isAudioPermissionGranted() {
        if(Build.VERSION.SDK_INT >= 23) {
            return listener.getActivity().checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ? false : true;
        } else {
            return true;
        }
    }

    /**
     * The answer arrives in the activity's permission callback with CAMERA_REQUEST_CODE; nothing
     * here waits for it.
     */
    private void requestCameraPermission() {
        ActivityCompat.requestPermissions(listener.getActivity(), new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE);
    }

    private void requestRecordAudioPermission() {
        ActivityCompat.requestPermissions(listener.getActivity(), new String[]{Manifest.permission.RECORD_AUDIO}, RECORD_AUDIO_REQUEST_CODE);
    }

}
