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
import android.net.Uri;
import android.os.SystemClock;
import android.view.DragEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.screen.editpanel.activity.TextEditorActivity;
import com.briribex.android.noteledge.screen.editpanel.activity.VideoPlayerActivity;
import com.briribex.android.noteledge.screen.editpanel.widget.media.AudioWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.ImageWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.TextWidget;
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
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Inserting text, an image from the gallery, an audio recorder and a sticker into a page, and a
 * widget's tool bar; the text editor and the video player screens. The gallery is outside the app: the result it would send is the input.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class EditorInsertTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private KMNote note;
    private EditorRobot editor;

    @Before
    public void setUp() throws Exception {
        note = EditorRobot.newNote(folder.getRoot());
        editor = new EditorRobot().open();
    }

    private static byte[] png(int color) {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        return out.toByteArray();
    }

    private <T extends BaseScalableWidget> List<T> widgets(Class<T> type) {
        List<T> found = new ArrayList<>();
        for (BaseScalableWidget widget : editor.activity.mediaViewContainer.getScaleWidgets()) {
            if (type.isInstance(widget)) {
                found.add(type.cast(widget));
            }
        }
        return found;
    }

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
        ShadowActivity.IntentForResult request = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(TextEditorActivity.class.getName(), request.intent.getComponent().getClassName());

        shadowOf(editor.activity).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("text", "Buy milk"));
        EditorRobot.settle();

        List<TextWidget> texts = widgets(TextWidget.class);
        assertEquals(1, texts.size());
        assertEquals("Buy milk", ((TextView) texts.get(0).findViewById(R.id.text)).getText().toString());
        assertEquals("Buy milk", texts.get(0).getKmText().getText());
        assertEquals(1, objects(KMText.class));
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void textEditorReturnsTheTypedText() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), TextEditorActivity.class).putExtra("text", "Old");
        ActivityController<TextEditorActivity> controller = Robolectric.buildActivity(TextEditorActivity.class, start).setup();
        TextEditorActivity textEditor = controller.get();
        EditText field = textEditor.findViewById(R.id.text);
        assertEquals("Old", field.getText().toString());
        field.setText("New text");
        // The tap ends with its frame: ButterKnife re-enables clicks (a static flag) from the main
        // looper, whose queue a test's end would drop.
        editor.tap(textEditor.findViewById(R.id.ok));
        assertEquals(Activity.RESULT_OK, shadowOf(textEditor).getResultCode());
        assertEquals("New text", shadowOf(textEditor).getResultIntent().getStringExtra("text"));
    }

    /** Picks an image in the gallery, which the editor receives as the gallery's result. */
    private void pickImageFromGallery() {
        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.image));
        ShadowActivity.IntentForResult request = shadowOf(editor.activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, request.intent.getAction());

        Uri picked = Uri.parse("content://media/external/images/media/7");
        byte[] image = png(0xff2196f3);
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(picked, () -> new ByteArrayInputStream(image));
        shadowOf(editor.activity).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(picked));
        EditorRobot.settle();
    }

    private static Button button(View view, String text) {
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = button(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void imagePickedFromTheGalleryBecomesAnImageWidget() {
        pickImageFromGallery();

        assertEquals(1, widgets(ImageWidget.class).size());
        assertEquals(1, objects(KMPicture.class));
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void tappingAnImageOpensItsToolBarWhoseCopyAddsASecondImage() {
        pickImageFromGallery();
        // The finger lands on the page over the image: the widgets lie above the pan handler.
        View image = widgets(ImageWidget.class).get(0).findViewById(R.id.image);
        int[] at = new int[2];
        int[] page = new int[2];
        image.getLocationInWindow(at);
        editor.activity.vResultFrame.getLocationInWindow(page);
        float x = at[0] - page[0] + 5;
        float y = at[1] - page[1] + 5;
        long down = SystemClock.uptimeMillis();
        editor.activity.vResultFrame.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        editor.activity.vResultFrame.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
        EditorRobot.settle();

        PopupWindow toolBar = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(toolBar);
        View bar = toolBar.getContentView();
        bar.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        bar.layout(0, 0, bar.getMeasuredWidth(), bar.getMeasuredHeight());
        Button copy = button(bar, RuntimeEnvironment.getApplication().getString(R.string.editor_copy));
        assertNotNull(copy);
        editor.tap(copy);

        assertEquals(2, widgets(ImageWidget.class).size());
        assertEquals(2, objects(KMPicture.class));
    }

    @Test
    public void audioNeedsTheMicrophonePermissionThenAddsARecorder() {
        View audio = editor.activity.getMediaInsertView().findViewById(R.id.audio);
        editor.tap(R.id.attachment).tap(audio);
        assertEquals(0, widgets(AudioWidget.class).size());
        ShadowActivity.PermissionsRequest request = shadowOf(editor.activity).getLastRequestedPermission();
        assertNotNull(request);
        assertEquals(Manifest.permission.RECORD_AUDIO, request.requestedPermissions[0]);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        editor.tap(audio);
        assertEquals(1, widgets(AudioWidget.class).size());
        assertEquals(1, objects(KMAudio.class));
        assertTrue(editor.activity.isDirty());
    }

    @Test
    public void stickerPanelListsInstalledPacksAndADraggedStickerBecomesAnImage() throws Exception {
        File pack = new File(FileUtils.Companion.getSTICKER_FOLDER(), "Doodles");
        pack.mkdirs();
        File sticker = new File(pack, "1.png");
        try (FileOutputStream out = new FileOutputStream(sticker)) {
            out.write(png(0xffe91e63));
        }
        editor.activity.stickerControler.notifyDatasetChanged();

        editor.tap(R.id.attachment).tap(editor.activity.getMediaInsertView().findViewById(R.id.sticker));
        assertEquals(View.VISIBLE, editor.activity.findViewById(R.id.sticker_menu).getVisibility());
        RecyclerView packs = editor.activity.findViewById(R.id.category);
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
        DragEvent drop = DragEventBuilder.newBuilder().setAction(DragEvent.ACTION_DROP).setX(300).setY(400)
                .setClipDescription(path.getDescription()).setClipData(path).build();
        View page = editor.activity.mediaViewContainer;
        Object listeners = ReflectionHelpers.getField(page, "mListenerInfo");
        View.OnDragListener dropTarget = ReflectionHelpers.getField(listeners, "mOnDragListener");
        assertTrue(dropTarget.onDrag(page, drop));
        EditorRobot.settle();

        assertEquals(1, widgets(ImageWidget.class).size());
        assertEquals(1, objects(KMPicture.class));
    }

    @Test
    public void videoPlayerPlaysThePathItIsGiven() {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), VideoPlayerActivity.class)
                .putExtra("path", "/sdcard/clip.mp4");
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, start).setup().get();
        VideoView video = player.findViewById(R.id.video);
        assertNotNull(video);
        assertEquals("/sdcard/clip.mp4", shadowOf(video).getVideoPath());
    }
}
