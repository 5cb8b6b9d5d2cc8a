/*
 * Tests check how the editor inserts media into the current page. Each test gets a note under a
 * temporary folder from EditorRobot.newNote and an editor opened through EditorRobot. Most tests
 * tap the attachment button and then an item of the media insert view, and answer the activity the
 * editor started for a result with the Intent an outside app would return. They then settle and
 * compare the widgets of a type on screen with the model objects of the matching class on the
 * note's current page. Camera, permissions, media metadata and drag events come from Robolectric
 * shadows. Native graphics and a fixed 360x640dp xhdpi screen keep decoded bitmaps and fitted
 * sizes predictable. The text editor and video player screens are also started directly with their
 * Intents.
 */
package com.briribex.android.noteledge.screen.editpanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.DragEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.screen.editpanel.activity.TextEditorActivity;
import com.briribex.android.noteledge.screen.editpanel.activity.VideoPlayerActivity;
import com.briribex.android.noteledge.screen.editpanel.widget.media.AudioWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.ImageWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.TextWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.VideoWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaInsertView;
import com.briribex.android.noteledge.screen.stickerstore.activity.StickerStoreActivity;
import com.briribex.android.noteledge.utils.FileUtils;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.DragEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

/**
 * Inserting text, an image from the gallery or the camera, a video, an audio recorder and a sticker
 * into a page, and a widget's tool bar; the text editor and the video player screens. The gallery
 * and the camera are outside the app: the result they would send is the input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorInsertTest {
    /**
     * Each test's folder root is handed to EditorRobot.newNote and deleted after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private KMNote note;
    /**
     * Not final, because one test closes the editor and opens a new one on the reread note.
     */
    private EditorRobot editor;

    @Before
    public void setUp() throws Exception {
        note = EditorRobot.newNote(folder.getRoot());
        editor = new EditorRobot().open();
    }

    /**
     * Counts objects of the given class on the note's current page; isInstance also counts
     * subclasses.
     */
    private <T extends KMObject> int objects(Class<T> type) {
        int count = 0;
        for (KMObject object : note.CurrentPage().getObjects()) {
            if (type.isInstance(object)) {
                count++;
            }
        }
        return count;
    }

    @Test
    public void textIsTypedInTheTextEditorAndPlacedOnThePage() {
        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.text));
        // Replying with this same request Intent through receiveResult routes the result back to
        // the request the editor made.
        ShadowActivity.IntentForResult request = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(TextEditorActivity.class.getName(), request.intent.getComponent().getClassName());

        // The "text" extra carries what the text editor would return.
        shadowOf(editor.activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", "Buy milk"));
        EditorRobot.settle();

        List<TextWidget> texts = editor.widgets(TextWidget.class);
        assertEquals(1, texts.size());
        assertEquals("Buy milk", ((TextView) texts.get(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Buy milk", texts.get(0).getKmText().getText());
        assertEquals(1, objects(KMText.class));
        // Inserting an object marks the editor as having unsaved changes.
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void textEditorReturnsTheTypedText() {
        // The "text" extra pre-fills the editor's field, which the next assertion checks.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra("text", "Old");
        ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, start).setup();
        TextEditorActivity textEditor = controller.get();
        EditText field = textEditor.findViewById(R.id.text);
        assertEquals("Old", field.getText().toString());
        field.setText("New text");
        // The tap ends with its frame: ButterKnife re-enables clicks (a static flag) from the main
        // looper, whose queue a test's end would drop.
        editor.tap(textEditor.findViewById(R.id.ok));
        // OK is returned with the field's current contents under the same "text" key.
        assertEquals(Activity.RESULT_OK, shadowOf(textEditor).getResultCode());
        assertEquals("New text", shadowOf(textEditor).getResultIntent().getStringExtra("text"));
    }

    @Test
    public void imagePickedFromTheGalleryBecomesAnImageWidget() {
        // png returns encoded image bytes of the given colour and size, here 40x30.
        editor.pickImage(EditorRobot.png(0xff2196f3, 40, 30));

        assertEquals(1, editor.widgets(ImageWidget.class).size());
        assertEquals(1, objects(KMPicture.class));
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void tappingAnImageOpensItsToolBarWhoseCopyAddsASecondImage() {
        editor.pickImage(EditorRobot.png(0xff2196f3, 40, 30));
        // The finger lands on the page over the image: the widgets lie above the pan handler.
        View image = editor.widgets(ImageWidget.class).get(0).findViewById(R.id.image);
        // onPage maps the image's centre into page coordinates; tapping there opens the tool bar,
        // whose copy item is found by its string resource.
        editor.tapAt(editor.onPage(image, 0.5f, 0.5f)).tapToolBarItem(R.string.editor_copy);

        assertEquals(2, editor.widgets(ImageWidget.class).size());
        assertEquals(2, objects(KMPicture.class));
    }

    @Test
    public void photoTakenWithTheCameraBecomesAnImageWidget() throws Exception {
        // The device has a camera and the user has let the app use it.
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // The camera info and the permission are both set up before the camera item is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.camera));
        ShadowActivity.IntentForResult request = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, request.intent.getAction());

        // The camera app writes its photo where the output Uri points and answers OK without data.
        Uri output = request.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The editor is expected to ask for the photo at ALBUM_PATH/test.jpg; the Uri's last
        // segment must match that name.
        File photo = new File(MediaInsertView.ALBUM_PATH, "test.jpg");
        assertEquals(photo.getName(), output.getLastPathSegment());
        Bitmap shot = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        shot.eraseColor(0xff4caf50);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            shot.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Null data mirrors the camera app's answer, so the editor must read the photo from the
        // output file.
        shadowOf(editor.activity).receiveResult(request.intent, Activity.RESULT_OK, null);
        EditorRobot.settle();

        List<ImageWidget> images = editor.widgets(ImageWidget.class);
        assertEquals(1, images.size());
        // The 64-pixel-wide photo gives a picture frame 64 wide, within half a unit.
        assertEquals(64f, images.get(0).getKmPicture().getFrame().width(), 0.5f);
        assertEquals(1, objects(KMPicture.class));
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void videoPickedFromTheGalleryBecomesAWidgetThatPlaysInThePlayer() throws Exception {
        // The bytes are only zeros; what the editor learns about the clip comes from the metadata
        // registered for its path.
        File clip = folder.newFile("clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        // What the device's decoder reads from the clip: 320x240, 2 s, a frame in the middle.
        String path = clip.getAbsolutePath();
        // Metadata is keyed by absolute path, so the Uri returned below must resolve to this same
        // path.
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(path, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        // The frame time is in microseconds: 1,000,000 µs is 1 s, half of the 2000 ms duration.
        ShadowMediaMetadataRetriever.addFrame(path, 1_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));

        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.video));
        ShadowActivity.IntentForResult request = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());
        assertEquals("video/*", request.intent.getType());
        shadowOf(editor.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));
        EditorRobot.settle();

        List<VideoWidget> videos = editor.widgets(VideoWidget.class);
        assertEquals(1, videos.size());
        assertEquals(1, objects(KMVideo.class));
        KMVideo video = videos.get(0).getKmVideo();
        // The longer side of the thumbnail is fitted to 360.
        assertEquals(360f, video.getFrame().width(), 0.5f);
        // 320 wide is the longer side: 360 / 320 = 1.125, and 240 × 1.125 = 270.
        assertEquals(270f, video.getFrame().height(), 0.5f);

        // The widget's play button, in its middle, opens the player on the note's copy.
        editor.tapAt(editor.onPage(videos.get(0), 0.5f, 0.5f));
        Intent play = shadowOf(editor.activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), play.getComponent().getClassName());
        // The player receives the path of the note's own copy, not the original gallery clip.
        assertEquals(video.getFullPath(), play.getStringExtra("path"));
    }

    @Test
    public void aNoteWhoseVideoFileIsGoneOpensAgainWithTheVideoWidget() throws Exception {
        // A clip the decoder reads when it is inserted; the note's copy of it is gone later.
        String clip = folder.newFile("clip.mp4").getAbsolutePath();
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "320");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "240");
        ShadowMediaMetadataRetriever.addMetadata(clip, MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        ShadowMediaMetadataRetriever.addFrame(clip, 1_000_000L, Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888));
        // Adds the widget directly from the clip path, with no gallery round trip.
        editor.activity.getMediaViewControler().addNewVideoWidget(clip);
        EditorRobot.settle();
        // assertTrue also proves that the note's copy existed before it was deleted.
        assertTrue(new File(editor.widgets(VideoWidget.class).get(0).getKmVideo().getFullPath()).delete());

        // The first editor is torn down fully before a second one is opened on the same note.
        editor.controller.pause().stop().destroy();
        EditorRobot.settle();
        // The store's current note is replaced with the note read again through
        // EditorRobot.reread, so the new editor opens what was saved.
        EditorRobot.store().setCurrentNote(EditorRobot.reread(note));
        editor = new EditorRobot().open();
        // The widget is still rebuilt even though its video file is missing.
        assertEquals(1, editor.widgets(VideoWidget.class).size());
    }

    @Test
    public void audioNeedsTheMicrophonePermissionThenAddsARecorder() {
        // The view is kept so that the second tap, after the permission is granted, can hit it
        // again without reopening the attachment menu.
        View audio = editor.activity.getMediaInsertView().findViewById(R.id.audio);
        editor.tap(R.id.attachment).tap(audio);
        // Without the permission no recorder is added; the editor only asks for RECORD_AUDIO.
        assertEquals(0, editor.widgets(AudioWidget.class).size());
        ShadowActivity.PermissionsRequest request = shadowOf(editor.activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        editor.tap(audio);
        assertEquals(1, editor.widgets(AudioWidget.class).size());
        assertEquals(1, objects(KMAudio.class));
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void stickerPanelListsInstalledPacksAndADraggedStickerBecomesAnImage() throws Exception {
        // A pack folder named "Doodles" with one PNG in the sticker folder; the panel's title is
        // later expected to show that folder name.
        File pack = new File(FileUtils.Companion.getSTICKER_FOLDER(), "Doodles");
        pack.mkdirs();
        File sticker = new File(pack, "1.png");
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            out.write(EditorRobot.png(0xffe91e63, 40, 30));
        }
        // The pack is created after the editor opened, so the sticker controller is told to reload
        // its data.
        editor.activity.stickerControler.notifyDatasetChanged();

        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.sticker));
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.sticker_menu).getVisibility());
        RecyclerView packs = editor.activity.findViewById(R.id.category);
        // Two entries: the "get stickers" item plus the single installed pack.
        assertEquals(2, packs.getAdapter().getItemCount());

        // Position 0 is "get stickers": it opens the store.
        editor.started();
        editor.tap(packs.findViewHolderForAdapterPosition(0).itemView);
        assertTrue(editor.started().contains(StickerStoreActivity.class.getName()));

        editor.tap(packs.findViewHolderForAdapterPosition(1).itemView);
        View menu = editor.activity.findViewById(R.id.sticker_menu);
        assertEquals("Doodles", ((TextView) menu.findViewById(R.id.title)).getText().toString());
        RecyclerView items = editor.activity.findViewById(R.id.items);
        assertEquals(View.VISIBLE, items.getVisibility());

        // A long press on a sticker starts the system's drag; the system then drops the sticker's
        // path on the page, which the page's drag listener receives.
        ClipData path = new ClipData(sticker.getAbsolutePath(), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN},
                new ClipData.Item(sticker.getAbsolutePath()));
        // The drop lands at page coordinates (300, 400), and the clip holds the sticker's file
        // path as plain text.
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(300).setY(400)
                .setClipDescription(path.getDescription()).setClipData(path).build();
        View page = editor.activity.mediaViewContainer;
        // View keeps its drag listener in the private ListenerInfo with no getter, so reflection
        // reads these framework field names.
        Object listeners = ReflectionHelpers.getField(page, "mListenerInfo");
        View.OnDragListener dropTarget = ReflectionHelpers.getField(listeners, "mOnDragListener");
        // onDrag returning true means the page accepted the drop.
        assertTrue(dropTarget.onDrag(page, drop));
        EditorRobot.settle();

        assertEquals(1, editor.widgets(ImageWidget.class).size());
        assertEquals(1, objects(KMPicture.class));
    }

    @Test
    public void videoPlayerPlaysThePathItIsGiven() {
        // The path needs no real file, because the shadow VideoView only records the path it is
        // given.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", "/sdcard/clip.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, start).setup().get();
        VideoView video = player.findViewById(R.id.video);
        assertNotNull(video);
        assertEquals("/sdcard/clip.mp4", shadowOf(video).getVideoPath());
    }
}
