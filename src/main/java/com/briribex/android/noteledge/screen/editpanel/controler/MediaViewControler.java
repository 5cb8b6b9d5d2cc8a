/*
 * Drives the note editor's layer of media widgets for the current page. It builds image, text,
 * audio and video widgets from KMPage objects, adds new ones from picked, captured, dropped or
 * copied media, and deletes them. Each widget added through addWidget gets one shared listener,
 * and a tap on a widget opens a floating toolbar for its type with layer, cut, copy, delete and
 * type-specific actions. A cut hides the widget and keeps it in clippedKmWidget until a long press
 * on the container pastes it at the pressed point or the snackbar's undo shows it again. The text
 * style panel edits whichever widget is stored in editingWidget, and most model changes call
 * activity.setDirty(true).
 */
package com.briribex.android.noteledge.screen.editpanel.controler;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.RectF;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Log;
import android.view.DragEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnItemClick;

import com.google.android.material.snackbar.Snackbar;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.KMPicture;
import com.briribex.android.noteledge.model.KMText;
import com.briribex.android.noteledge.model.KMVideo;
import com.briribex.android.noteledge.screen.editpanel.activity.EditorActivity;
import com.briribex.android.noteledge.screen.editpanel.activity.TextEditorActivity;
import com.briribex.android.noteledge.screen.editpanel.activity.VideoPlayerActivity;
import com.briribex.android.noteledge.screen.editpanel.widget.ColorView;
import com.briribex.android.noteledge.screen.editpanel.widget.FloatingToolBar;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaInsertView;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaViewContainer;
import com.briribex.android.noteledge.screen.editpanel.widget.media.AudioWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.ImageWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.TextWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.VideoWidget;
import com.briribex.android.noteledge.utils.utilities.BitmapUtil;
import com.briribex.android.noteledge.utils.utilities.FileUtil;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Collections;
import java.util.LinkedList;

import org.koin.java.KoinJavaComponent;

public class MediaViewControler {
    /**
     * Request code passed to requestPermissions when recording needs RECORD_AUDIO; the grant
     * result is delivered to the activity under this code.
     */
    private static final int MY_PERMISSIONS_REQUEST = 123;

    /**
     * Audio widget that stopAudioView stops. It is only read in this class, so whatever starts
     * playback must assign it.
     */
    public AudioWidget currentPlayAudioWidget;
    /**
     * The views bound below live inside textStyleFrame, which the constructor passes to
     * ButterKnife.bind; they stay null until that call.
     */
    @BindView(R.id.align)
    ImageButton vAlign;
    @BindView(R.id.bold)
    ImageButton vBold;
    @BindView(R.id.italic)
    ImageButton vItalic;
    @BindView(R.id.underline)
    ImageButton vUnderline;
    @BindView(R.id.size)
    TextView vSize;
    @BindView(R.id.textsize_seekbar)
    SeekBar vTextsizeSeekbar;
    @BindView(R.id.typeface)
    Button vTypeface;
    @BindView(R.id.fonttype_frame)
    ViewGroup vFonttypeFrame;
    @BindView(R.id.fonttype_list)
    ListView vFonttypeList;
    /**
     * Horizontal strip that shows colorList through ColorPaletteAdapter.
     */
    @BindView(R.id.text_style_color_list)
    RecyclerView vRecycler;
    private EditorActivity activity;
    private MediaViewContainer mediaViewContainer;
    private KMNoteStore kmNoteStore;
    /**
     * Shared by each widget through addWidget. A single tap is routed by the widget's runtime type
     * to the matching handle...Tap method, which opens that type's floating toolbar; a widget of
     * any other type gets no toolbar. The first touch on a widget marks the note dirty.
     */
    private BaseScalableWidget.ScalableWidgetListener widgetLongClickListener = new BaseScalableWidget.ScalableWidgetListener() {
        @Override
        public void singleTapUp(View view) {
            if (view instanceof ImageWidget)
                handleImageWidgetTap((ImageWidget) view);
            else if (view instanceof VideoWidget)
                handleVideoWidgetTap((VideoWidget) view);
            else if (view instanceof AudioWidget)
                handleAudioWidgetTap((AudioWidget) view);
            else if (view instanceof TextWidget)
                handleTextWidgetTap((TextWidget) view);
        }

        @Override
        public void onTouchDown() {
            activity.setDirty(true);
        }
    };

    /**
     * Widget chosen by the last cut or copy; the long-press handler reads it to paste, and it is
     * null when nothing is pending. During a cut the widget stays in the container but invisible
     * until it is pasted or the snackbar's undo shows it again.
     */
    private BaseScalableWidget clippedKmWidget;
    private Snackbar vPasteSnackBar;
    //FOR LONG PRESS PASTE
    public PointF pasteLocation;
    /**
     * Last toolbar action. Only CUT makes a long press move the clipped widget.
     */
    private OPERATION operation = OPERATION.COPY;
    /**
     * Palette in display order; onColor moves the picked color to the front.
     */
    private LinkedList<Integer> colorList = new LinkedList<>();

    private ColorPaletteAdapter colorAdapter;

    /**
     * 0 means left, 1 center and 2 right, the order onAlign cycles through and
     * loadTextStyleToFrame restores.
     */
    private int alignmentIndex = 0;
    /**
     * Adapter position drawn as selected. At -1 no swatch is selected; onColor is the only writer
     * and always sets 0, because the picked color moves to the front.
     */
    private int selectedColorPosition = -1;
    /**
     * Widget that the style controls and the text editor results act on. It is set when the style
     * frame opens for a text widget or a new text widget is created, and cleared when a visible
     * frame is hidden.
     */
    private BaseScalableWidget editingWidget;
    private boolean isPreviewMode = false;
    /**
     * The seek bar runs from 0 to MAX_FONT_SIZE - MIN_FONT_SIZE = 58 and its progress is the font
     * size minus 8, so progress 8 means size 16.
     */
    private static final int MIN_FONT_SIZE = 8;
    private static final int MAX_FONT_SIZE = 66;
    /**
     * Serves both as the default top-left of new images and videos and as the shift applied to
     * copies. For example, a text copy of an object at (40, 60) starts at (140, 160).
     */
    private static final int DEFAULT_PASTE_OFFSET = 100;

    /**
     * Panel holding the text style controls; the annotated fields above are looked up inside it.
     */
    private final ViewGroup textStyleFrame;
    private FonttypeAdapter fonttypeAdapter;

    /**
     * Starting palette of 21 color ints, copied into colorList by initColorPicker.
     */
    private Integer[] DefaultPalette = {
            0xFFF44336,
            0xFFE91E63,
            0xFF9C27B0,
            0xFF673AB7,
            0xFF3F51B5,
            0xFF2196F3,
            0xFF03A9F4,
            0xFF00BCD4,
            0xFF009688,
            0xFF4CAF50,
            0xFF8BC34A,
            0xFFCDDC39,
            0xFFFFEB3B,
            0xFFffc107,
            0xFFff9800,
            0xFFff5722,
            0xFF795548,
            0xFF9E9E9E,
            0xFF607D8B,
            0xffffffff,
            0xFF000000
    };

    /**
     * The note store is taken from Koin. Binding must come before initViews, because initViews
     * configures the bound seek bar, font list and color recycler.
     */
    public MediaViewControler(EditorActivity activity, MediaViewContainer mediaViewContainer, ViewGroup textStyleFrame) {
        kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
        this.activity = activity;
        this.mediaViewContainer = mediaViewContainer;
        this.textStyleFrame = textStyleFrame;
        ButterKnife.bind(this, textStyleFrame);
        initViews();
    }

    /**
     * Shown after a cut and kept up until it is dismissed. Its undo action cancels the cut: the
     * hidden widget is made visible and the clip is dropped. The model was not changed by the cut,
     * so nothing else needs restoring.
     */
    private void showPasteSnakeBar() {
        vPasteSnackBar = Snackbar.make(activity.findViewById(R.id.coordi), R.string.paste_tip, Snackbar.LENGTH_INDEFINITE)
                .setAction(R.string.undo, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        vPasteSnackBar.dismiss();
                        if (clippedKmWidget != null) {
                            clippedKmWidget.setVisibility(View.VISIBLE);
                        }
                        clippedKmWidget = null;
                    }
                });
        vPasteSnackBar.show();
    }

    /**
     * Shown when the system reports that a rationale is due for RECORD_AUDIO. The settings button
     * opens this app's details page, addressed by a package URI, where the user can grant the
     * permission by hand.
     */
    private void showPermissionDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(R.string.permission_title)
                .setMessage(R.string.record_audio_permission_desc)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(R.string.settings, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent();
                        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
                        intent.setData(uri);
                        activity.startActivity(intent);
                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Acts only on a change of visibility. Showing an already visible frame, or hiding a hidden
     * one, does nothing, so the editing widget is not replaced while the panel is open. Showing
     * with a null widget, or with one that has no KMText, opens the panel without setting a
     * target. Hiding a visible frame clears editingWidget.
     */
    private void showTextStyleFrame(TextWidget textWidget, boolean isShow) {

        if (isShow && textStyleFrame.getVisibility() != View.VISIBLE) {
            if (textWidget != null && textWidget.getKmText() != null) {
                setEditingWidget(textWidget);
                loadTextStyleToFrame(textWidget.getKmText());
            }

            textStyleFrame.setVisibility(View.VISIBLE);
            UiUtil.showBottomInAnimation(textStyleFrame);
        } else if (!isShow && textStyleFrame.getVisibility() == View.VISIBLE) {
            setEditingWidget(null);
            UiUtil.showBottomOutAnimatino(textStyleFrame);
        }
    }


    /**
     * Syncs the controls to the text's stored style. A flag equal to 1 selects its button, and the
     * seek bar gets fontSize - 8 (size 20 gives progress 12). Alignment is compared ignoring case,
     * and anything other than Center or Right shows as left. The typeface button shows the first
     * array entry unless a name matches the text's font, ignoring case.
     */
    private void loadTextStyleToFrame(KMText kmText) {

        vBold.setSelected(kmText.getBold() == 1);
        vItalic.setSelected(kmText.getItalic() == 1);
        vUnderline.setSelected(kmText.getUnderline() == 1);

        vSize.setText(String.valueOf((int) kmText.getFontSize()));
        vTextsizeSeekbar.setProgress(((int) kmText.getFontSize()) - MIN_FONT_SIZE);

        if (kmText.getAlignment().equalsIgnoreCase("Center")) {
            vAlign.setImageResource(R.drawable.ic_format_align_center_light);
            alignmentIndex = 1;
        } else if (kmText.getAlignment().equalsIgnoreCase("Right")) {
            vAlign.setImageResource(R.drawable.ic_format_align_right_light);
            alignmentIndex = 2;
        } else {
            vAlign.setImageResource(R.drawable.ic_format_align_left_light);
            alignmentIndex = 0;
        }

        String[] typefaces = activity.getResources()
                .getStringArray(R.array.typeface_array);
        vTypeface.setText(typefaces[0]);
        for (int i = 0; i < typefaces.length; i++) {
            if (typefaces[i].equalsIgnoreCase(kmText.getfontName())) {
                vTypeface.setText(typefaces[i]);
                break;
            }
        }
    }

    public BaseScalableWidget getEditingWidget() {
        return editingWidget;
    }

    public void setEditingWidget(BaseScalableWidget editingWidget) {
        this.editingWidget = editingWidget;
    }

    /**
     * Moves a cut object to the pressed point. An object from another page is first moved to the
     * current one. Its frame keeps its width and height and takes the canvas position of
     * pasteLocation as its top-left. setupWidgetView then rebuilds every widget from the page,
     * which replaces the hidden widget with a fresh one at the new frame.
     */
    private void handleWidgetPaste(KMObject kmObject) {
        KMPage currentPage = kmNoteStore.getCurrentNote().CurrentPage();
        if (!kmObject.getPage().equals(currentPage)) {
            kmObject.getPage().moveObjectToOtherPage(kmObject, currentPage);
        }
        // pasteLocation must be set before this runs; the long-press handler assigns it just
        // before calling here.
        PointF canvasPos = this.getCanvasBound().transferPos(pasteLocation.x, pasteLocation.y);
        RectF kmFrame = kmObject.getFrame();
        kmFrame = new RectF(canvasPos.x, canvasPos.y, canvasPos.x + kmFrame.width(), canvasPos.y + kmFrame.height());
        kmObject.setFrame(kmFrame);
        setupWidgetView();
        activity.setDirty(true);
    }

    /**
     * Places the bitmap with its top-left at (100, 100).
     */
    public void addNewImageWidget(Bitmap bm) {
        addNewImageWidget(bm, DEFAULT_PASTE_OFFSET, DEFAULT_PASTE_OFFSET);
    }

    /**
     * Builds a picture object on the current page with an identity matrix and type code 3. It
     * sizes the frame from the bitmap, attaches the object to a new widget and to the page, and
     * marks the note dirty.
     */
    public void addNewImageWidget(Bitmap bm, float xPos, float yPos) {
        ImageWidget iw = new ImageWidget(activity);
        KMPicture pic = new KMPicture();
        KMPage page = kmNoteStore.getCurrentNote().CurrentPage();
        pic.setPage(page);
        pic.setMatrix(new Matrix());
        pic.setType(3);
        pic.setImage(bm);

        // Limit the initial width to 360 and keep the aspect ratio
        float w = bm.getWidth();
        float h = bm.getHeight();
        // For example, a 1080x720 bitmap becomes 360x240, while a bitmap 300 pixels wide keeps its
        // size.
        if (w > 360.0F) {
            h = h * (360.0F / w);
            w = 360.0F;
        }

        ScaleHandlerView.CanvasBound canvasBound = this.getCanvasBound();

        pic.setFrame(new RectF(xPos, yPos, xPos + w, yPos + h));

        iw.setKMPicture(canvasBound, pic);

        page.addObject(pic);
        // The bitmap is recycled after setImage and setKMPicture have received it, so callers must
        // not use bm once this method returns.
        if (!bm.isRecycled()) {
            bm.recycle();
            System.gc();
        }

        addWidget(iw);

        activity.setDirty(true);
    }

    /**
     * Copies the picture shifted by 100 in both directions; the overload it calls also marks the
     * note dirty.
     */
    public void addNewImageWidgetFrom(KMPicture oriKmPic) {
        addNewImageWidgetFrom(oriKmPic, oriKmPic.getFrame().left + DEFAULT_PASTE_OFFSET
                , oriKmPic.getFrame().top + DEFAULT_PASTE_OFFSET);
        activity.setDirty(true);
    }

    /**
     * x and y are converted to canvas coordinates. The copy's top-left is that point minus half
     * the new widget's current width and height. Its size comes from the original's bitmap rather
     * than from its frame.
     */
    public void addNewImageWidgetFrom(KMPicture oriKmPic, float x, float y) {

        PointF loc = getCanvasBound().transferPos(x, y);

        ImageWidget iw = new ImageWidget(activity);
        KMPicture pic = new KMPicture();
        KMPage currentPage = kmNoteStore.getCurrentNote().CurrentPage();
        pic.setPage(currentPage);

        // getCopy fills pic from the original after its page is set; the frame assigned next
        // decides where the copy sits.
        oriKmPic.getCopy(pic);

        float w = iw.getWidth();
        float h = iw.getHeight();
        float xPos = loc.x - w / 2;
        float yPos = loc.y - h / 2;

        pic.setFrame(new RectF(xPos, yPos, xPos + oriKmPic.getImage().getWidth(), yPos + oriKmPic.getImage().getHeight()));
        iw.setKMPicture(getCanvasBound(), pic);
        currentPage.addObject(pic);
        addWidget(iw);
        activity.setDirty(true);

    }

    /**
     * Entering preview cancels a pending cut by showing the hidden widget again; leaving preview
     * leaves any clip as it is. After that, each widget in the container is switched to the
     * requested mode by its type.
     */
    public void setPreviewMode(boolean isPreviewMode) {

        if (isPreviewMode) {
            if (clippedKmWidget != null) {
                clippedKmWidget.setVisibility(View.VISIBLE);
                clippedKmWidget = null;
            }
        }

        for (BaseScalableWidget w : mediaViewContainer.getScaleWidgets()) {
            if (w instanceof TextWidget)
                ((TextWidget) w).setPreviewMode(isPreviewMode);
            else if (w instanceof ImageWidget)
                ((ImageWidget) w).setPreviewMode(isPreviewMode);
            else if (w instanceof AudioWidget)
                ((AudioWidget) w).setPreviewMode(isPreviewMode);
            else if (w instanceof VideoWidget)
                ((VideoWidget) w).setPreviewMode(isPreviewMode);
        }
    }

    private void initViews() {
        // Pastes a pending clip on a long press. The snackbar is dismissed and the clip cleared
        // for any operation, but only CUT moves the object. For COPY the duplicate already exists,
        // so the press just ends the clip.
        mediaViewContainer.setMediaViewContainerListener(new MediaViewContainer.MediaViewContainerListener() {
            @Override
            public void onLongPressed(MotionEvent e) {
                // A long press with nothing clipped does nothing.
                if (clippedKmWidget == null)
                    return;

                //Scale different from MediaViewControl to ImageWidget
                float ratio = getCanvasBound().height() / getCanvasBound().getOriginalHeight();
                // The touch point is scaled by the canvas bound's current-to-original height
                // ratio, shifted by the bound's left and top, then moved up and left by half the
                // clipped widget's size. For example, with ratio 2, touch x 100, left 10 and
                // widget width 200, x = 200 + 10 - 100 = 110.
                int x = (int) (e.getX() * ratio + getCanvasBound().left - clippedKmWidget.getWidth() / 2);
                int y = (int) (e.getY() * ratio + getCanvasBound().top - clippedKmWidget.getHeight() / 2);
                pasteLocation = new PointF(x, y);

                if (clippedKmWidget instanceof ImageWidget) {
                    if (operation == OPERATION.CUT) {
                        handleWidgetPaste(((ImageWidget) clippedKmWidget).getKmPicture());
                    }

                } else if (clippedKmWidget instanceof VideoWidget) {
                    if (operation == OPERATION.CUT) {
                        handleWidgetPaste(((VideoWidget) clippedKmWidget).getKmVideo());
                    }
                } else if (clippedKmWidget instanceof AudioWidget) {
                    if (operation == OPERATION.CUT) {
                        handleWidgetPaste(((AudioWidget) clippedKmWidget).getKmAudio());
                    }
                } else if (clippedKmWidget instanceof TextWidget) {
                    if (operation == OPERATION.CUT) {
                        handleWidgetPaste(((TextWidget) clippedKmWidget).getKmText());
                    }
                }

                if (vPasteSnackBar != null)
                    vPasteSnackBar.dismiss();
                clippedKmWidget = null;
            }
        });
        // Accepts only drags whose clip carries plain text, and dims the container while the drag
        // is over it. On drop, the first item's text is taken as an image file path and passed to
        // handleImageDrop with the drop coordinates.
        mediaViewContainer.setOnDragListener(new View.OnDragListener() {

            @Override
            public boolean onDrag(View v, DragEvent event) {
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED: {
                        // Determines if this View can accept the dragged data
                        if (event.getClipDescription().hasMimeType(ClipDescription.MIMETYPE_TEXT_PLAIN)) {

                            // returns true to indicate that the View can accept the dragged data.
                            return true;
                        }
                        // Returns false. During the current drag and drop operation,
                        // this View will not receive events again until ACTION_DRAG_ENDED is sent.
                        return false;
                    }

                    case DragEvent.ACTION_DRAG_ENTERED: {
                        // Dims the View while the drag is over it
                        v.setAlpha(0.5f);
                        // Invalidate the view to force a redraw
                        v.invalidate();
                        return true;
                    }

                    case DragEvent.ACTION_DRAG_LOCATION:
                        return true;

                    case DragEvent.ACTION_DRAG_EXITED:
                        // Restores full opacity
                        v.setAlpha(1.0f);

                        // Invalidates the view to force a redraw
                        v.invalidate();
                        return true;

                    case DragEvent.ACTION_DROP:
                        // Gets the item containing the dragged data

                        ClipData.Item item = event.getClipData().getItemAt(0);

                        // Gets the text data from the item.
                        CharSequence dragData = item.getText();

                        Toast.makeText(activity, "Dragged data is " + dragData, Toast.LENGTH_LONG);

                        // Restores full opacity
                        v.setAlpha(1.0f);

                        // Invalidates the view to force a redraw
                        v.invalidate();

                        //可拖入圖片必須去做的動作,也就是將圖片相對xy座標記住
                        handleImageDrop(dragData, event.getX(), event.getY());
                        // Returns true. DragEvent.getResult() will return true.
                        return true;

                    case DragEvent.ACTION_DRAG_ENDED:
                        // Returns true; the value is ignored.
                        return true;

                    // An unknown action type was received.
                    default:
                        // Any other action is logged and falls through to return false.
                        Log.e("DragDrop Example", "Unknown action type received by OnDragListener.");
                        break;
                }

                return false;
            }
        });
        textStyleFrame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Do nothing here. Just let user can't click anything behind this view
                return true;
            }
        });
        initColorPicker();

        // Progress 0 to 58 maps to font sizes 8 to 66.
        vTextsizeSeekbar.setMax(MAX_FONT_SIZE - MIN_FONT_SIZE);
        vTextsizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags change the text. The setProgress call in loadTextStyleToFrame
                // reports fromUser as false, so loading a widget's style does not rewrite its
                // size.
                if (fromUser) {
                    vSize.setText(String.valueOf(progress + MIN_FONT_SIZE));
                    if (editingWidget instanceof TextWidget) {
                        KMText kmText = ((TextWidget) editingWidget).getKmText();
                        // The text object is changed in place and then handed back through
                        // setKmText, as each style handler here does after a change.
                        kmText.setFontSize(seekBar.getProgress() + MIN_FONT_SIZE);
                        ((TextWidget) editingWidget).setKmText(kmText);
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // getView reads editingWidget, so the font list highlights the current widget's font each
        // time it is redrawn.
        fonttypeAdapter = new FonttypeAdapter();
        vFonttypeList.setAdapter(fonttypeAdapter);


    }

    /**
     * Treats the dropped text as a file path and decodes it through BitmapUtil.getBitmapByInput
     * with 160 and 160 as size arguments. The drop point is converted with the scale handler
     * view's canvas bound, and the image is inserted there without rotation. A missing file is
     * only logged; a null bitmap leads to the import-failed dialog.
     */
    private void handleImageDrop(CharSequence dragData, float xi, float yi) {
        File file = new File((String) dragData);
        try {
            // Get the compatible image size
            Bitmap bm = BitmapUtil.getBitmapByInput(file.getAbsolutePath(), 160, 160);
            PointF pos = this.activity.scaleHandlerView.getCanvasBound().transferPos(xi, yi);

            insertImageWidget(bm, 0, pos.x, pos.y);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

    }

    /**
     * Looks only at direct children of the container that are audio widgets, and returns true as
     * soon as one reports recording.
     */
    public boolean haveRecordingAudio() {
        for (int i = 0; i < mediaViewContainer.getChildCount(); i++) {
            if (mediaViewContainer.getChildAt(i) instanceof AudioWidget) {
                if (((AudioWidget) mediaViewContainer.getChildAt(i)).isRecording())
                    return true;
            }
        }
        return false;
    }

    /**
     * Stops each audio widget among the container's children that is still recording and leaves
     * the rest alone.
     */
    public void stopRecordingAudio() {
        for (int i = 0; i < mediaViewContainer.getChildCount(); i++) {
            if (mediaViewContainer.getChildAt(i) instanceof AudioWidget) {
                AudioWidget audio = (AudioWidget) mediaViewContainer.getChildAt(i);
                if (audio.isRecording())
                    audio.onStopRecord();
            }
        }
    }

    /**
     * Closes the text style panel and the brush tool menu when a cut starts.
     */
    private void hideOperationMenus() {
        showTextStyleFrame(null, false);
        activity.getBrushToolControler().showMenu(false);
    }

    /**
     * Rebuilds colorList from DefaultPalette, clearing it first so a repeated call does not
     * duplicate entries, and shows it in a horizontal RecyclerView.
     */
    private void initColorPicker() {
        colorList.clear();
        for (Integer i : DefaultPalette) {
            colorList.add(i);
        }
        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false);
        colorAdapter = new ColorPaletteAdapter();
        vRecycler.setLayoutManager(manager);
        vRecycler.setAdapter(colorAdapter);
    }

    /**
     * Creates an empty text object on the current page: type code 2, opaque black serif at size
     * 16, framed from (300, 300) to (700, 348), which is 400 by 48. It makes the widget the
     * editing widget, then opens the text editor. handleTextChanged stores returned text; an empty
     * result, or a cancel while the text is still unset, removes the widget and object again.
     */
    public void addNewTextWidget() {

        TextWidget t = new TextWidget(activity);
        t.setActivity(activity);
        KMText kmText = new KMText();
        KMPage blockPage = kmNoteStore.getCurrentNote().CurrentPage();
        kmText.setPage(blockPage);
        kmText.setType(2);
        kmText.setFontColor(0, 0, 0, 255);
        kmText.setfontName("serif");
        kmText.setFontSize(16);
        kmText.setMatrix(new Matrix());
        kmText.setFrame(new RectF(300, 300, 700, 348));

        t.setKmText(kmText);
        addWidget(t);
        activity.setDirty(true);
        blockPage.addObject(kmText);

        activity.getMediaViewControler().setEditingWidget(t);
        TextEditorActivity.launch(activity, kmText.getText());
    }

    /**
     * Copies the text shifted by 100 in both directions, without passing the position through the
     * canvas transform.
     */
    public void addNewTextWidgetFrom(KMText oriKmText) {
        addNewTextWidgetFrom(oriKmText, oriKmText.getFrame().left + DEFAULT_PASTE_OFFSET,
                oriKmText.getFrame().top + DEFAULT_PASTE_OFFSET);
    }

    /**
     * Unlike the image, audio and video copies, x and y are used directly as the frame's top-left.
     * The frame keeps the original's width and height.
     */
    public void addNewTextWidgetFrom(KMText oriKmText, float x, float y) {
        TextWidget t = new TextWidget(activity);
        t.setActivity(activity);
        KMText kmText = new KMText();
        KMPage page = kmNoteStore.getCurrentNote().CurrentPage();
        kmText.setPage(page);

        oriKmText.getCopy(kmText);
        kmText.setFrame(new RectF(x, y, x + oriKmText.getFrame().width(), y + oriKmText.getFrame().height()));

        t.setKmText(kmText);
        addWidget(t);
        page.addObject(kmText);
        activity.setDirty(true);
    }

    /**
     * A new recording starts as a 200 by 200 frame at the canvas origin with type code 0;
     * setKMAudio receives this controller along with the canvas bound.
     */
    public void addNewAudioWidget() {
        AudioWidget a = new AudioWidget(activity);
        KMPage blockPage = kmNoteStore.getCurrentNote().CurrentPage();

        KMAudio audio = new KMAudio();

        audio.setPage(blockPage);
        audio.setType(0);
        audio.setMatrix(new Matrix());
        audio.setFrame(new RectF(0, 0, 200.0F, 200.0F));
        a.setKMAudio(this, getCanvasBound(), audio);
        addWidget(a);
        blockPage.addObject(audio);
        activity.setDirty(true);
    }

    public void addNewAudioWidgetFrom(KMAudio oriKmAudio) {
        addNewAudioWidgetFrom(oriKmAudio, oriKmAudio.getFrame().left + DEFAULT_PASTE_OFFSET,
                oriKmAudio.getFrame().top + DEFAULT_PASTE_OFFSET);
    }

    /**
     * Converts x and y to canvas coordinates and places a 200 by 200 frame whose top-left is half
     * the new widget's width up and left of that point. The type is set to 0 after getCopy.
     */
    public void addNewAudioWidgetFrom(KMAudio oriKmAudio, float x, float y) {

        PointF loc = getCanvasBound().transferPos(x, y);

        AudioWidget a = new AudioWidget(activity);
        KMPage page = kmNoteStore.getCurrentNote().CurrentPage();

        KMAudio kmAudio = new KMAudio();

        kmAudio.setPage(page);

        oriKmAudio.getCopy(kmAudio);
        kmAudio.setType(0);

        float w = a.getWidth() / 2;
        float h = a.getWidth() / 2;
        float xPos = loc.x - w;
        float yPos = loc.y - h;

        kmAudio.setFrame(new RectF(xPos, yPos, xPos + 200.0F, yPos + 200.0F));

        a.setKMAudio(this, getCanvasBound(), kmAudio);

        addWidget(a);

        page.addObject(kmAudio);
        activity.setDirty(true);

    }

    /**
     * Imports a video file in three steps. onPreExecute, on the UI thread, makes the thumbnail and
     * sizes the widget so its longer side is 360. doInBackground, which AsyncTask runs only after
     * that, reads w and h, copies the file into the note under a new name, records the source path
     * and adds the object at (100, 100). onPostExecute attaches the thumbnail and adds the widget.
     */
    public void addNewVideoWidget(final String path) {

        new AsyncTask<Void, Void, KMVideo>() {
            VideoWidget videoView;
            Bitmap bitmap;
            int w, h;
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                bitmap = ThumbnailUtils.createVideoThumbnail(path,
                        MediaStore.Video.Thumbnails.MINI_KIND);
                videoView = new VideoWidget(activity);
                // Fit the longer side of the thumbnail to 360
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    w = 360;
                    // For example, a 480x320 thumbnail gives w 360 and h 240, and a 320x480 one
                    // gives h 360 and w 240. The float cast makes the multiply and divide run in
                    // float before truncating.
                    h = (int) ((float) 360 * bitmap.getHeight() / bitmap.getWidth());
                } else {
                    h = 360;
                    w = (int) ((float) 360 * bitmap.getWidth() / bitmap.getHeight());
                }
            }

            @Override
            protected void onPostExecute(KMVideo kmVideo) {
                if (kmVideo != null) {
                    videoView.setKMVideo(MediaViewControler.this.getCanvasBound(), kmVideo, bitmap);
                }
                addWidget(videoView);
                MediaViewControler.this.activity.setDirty(true);
            }

            @Override
            protected KMVideo doInBackground(Void... voids) {

                KMVideo kmVideo = new KMVideo();
                KMPage currentPage = kmNoteStore.getCurrentNote().CurrentPage();
                kmVideo.setPage(currentPage);
                kmVideo.setType(1);
                kmVideo.setMatrix(new Matrix());

                kmVideo.setName(KMVideo.createNewFileName());
                kmVideo.copyFile(path, kmVideo.getFullPath());
                // getFullPath names the note's copy and path the source; setupWidgetView falls
                // back to the source when no thumbnail can be made from the copy.
                kmVideo.setPath(path);
                kmVideo.setFrame(new RectF(
                        DEFAULT_PASTE_OFFSET,
                        DEFAULT_PASTE_OFFSET,
                        w + DEFAULT_PASTE_OFFSET,
                        h + DEFAULT_PASTE_OFFSET));

                currentPage.addObject(kmVideo);
                return kmVideo;
            }
        }.execute();
    }

    /**
     * The copy is centered on the converted point using the thumbnail-derived w and h, and its
     * frame keeps the original's size. loc is computed on the calling thread before the task
     * starts.
     */
    private void addNewVideoWidgetFrom(KMVideo oriKmVideo, float x, float y) {

        final PointF loc = getCanvasBound().transferPos(x, y);

        new AsyncTask<Void, Void, KMVideo>() {
            VideoWidget videoView;
            Bitmap bitmap;
            int w, h;

            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                bitmap = ThumbnailUtils.createVideoThumbnail(oriKmVideo.getFullPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                videoView = new VideoWidget(activity);
                if (bitmap.getWidth() > bitmap.getHeight()) {
                    w = 360;
                    h = (int) ((float) 360 * bitmap.getHeight() / bitmap.getWidth());
                } else {
                    h = 360;
                    w = (int) ((float) 360 * bitmap.getWidth() / bitmap.getHeight());
                }
            }

            @Override
            protected void onPostExecute(KMVideo kmVideo) {
                // Here the widget is added only when a video object came back; the note is marked
                // dirty either way.
                if (activity != null && kmVideo != null) {
                    videoView.setKMVideo(MediaViewControler.this.getCanvasBound(), kmVideo, bitmap);
                    addWidget(videoView);
                }
                MediaViewControler.this.activity.setDirty(true);
            }

            @Override
            protected KMVideo doInBackground(Void... voids) {
                KMVideo kmVideo = new KMVideo();
                KMPage currentPage = kmNoteStore.getCurrentNote().CurrentPage();
                kmVideo.setPage(currentPage);

                oriKmVideo.getCopy(kmVideo);

                float xPos = loc.x - w / 2;
                float yPos = loc.y - h / 2;

                kmVideo.setFrame(new RectF(xPos, yPos, xPos + oriKmVideo.getFrame().width(),
                        yPos + oriKmVideo.getFrame().height()));

                currentPage.addObject(kmVideo);
                return kmVideo;
            }
        }.execute();
    }

    private void addNewVideoWidgetFrom(KMVideo oriKmVideo) {
        addNewVideoWidgetFrom(oriKmVideo, oriKmVideo.getFrame().left + DEFAULT_PASTE_OFFSET,
                oriKmVideo.getFrame().top + DEFAULT_PASTE_OFFSET);
    }


    /**
     * Each widget this class creates goes through here, so it gets the shared tap and touch
     * listener before the container takes it.
     */
    public void addWidget(BaseScalableWidget w) {
        w.setOnScalableWidgetListener(widgetLongClickListener);
        mediaViewContainer.insertWidget(w);
    }

    /**
     * Canvas bound of the container; the transferPos calls in this class convert points with it.
     */
    public ScaleHandlerView.CanvasBound getCanvasBound() {
        return mediaViewContainer.getCanvasBound();
    }

    /**
     * Marks the widget selected and shows a floating toolbar with the text menu; dismissing the
     * toolbar clears the selection. Style opens the style panel for this widget, and layer hands
     * the widget to the activity. Cut hides it and waits for a long-press paste, copy adds a
     * shifted duplicate at once, and delete removes widget and object and closes the style panel.
     */
    public void handleTextWidgetTap(TextWidget textWidget) {
        textWidget.setSelected(true);
        // Use to inflate the menu to floating tool bar
        PopupMenu mp = new PopupMenu(activity, null);
        Menu menu = mp.getMenu();
        activity.getMenuInflater().inflate(R.menu.menu_text_widget_edit, menu);
        FloatingToolBar floatingToolBar = new FloatingToolBar(activity, menu);
        floatingToolBar.setFloatingToolBarItemClickListener(menuId -> {
            switch (menuId) {
                case R.id.text_style:
                    showTextStyleFrame(textWidget, true);
                    return true;
                case R.id.text_layer:
                    activity.openLayer(textWidget);
                    return true;
                case R.id.text_cut:
                    hideOperationMenus();
                    clippedKmWidget = textWidget;
                    textWidget.setVisibility(View.INVISIBLE);
                    showPasteSnakeBar();
                    operation = OPERATION.CUT;
                    return true;
                case R.id.text_copy:
                    // The copy is finished here. clippedKmWidget stays set, so a later long press
                    // only clears it, since operation is COPY.
                    clippedKmWidget = textWidget;
                    operation = OPERATION.COPY;
                    addNewTextWidgetFrom(textWidget.getKmText());
                    return true;
                case R.id.text_delete:
                    deleteKmObject(textWidget, textWidget.getKmText());
                    showTextStyleFrame(null, false);
                    operation = OPERATION.DELETE;
                    return true;
                default:
                    return false;
            }

        });
        floatingToolBar.setFloatingToolbarDismissListener(() -> {
            textWidget.setSelected(false);
        });

        floatingToolBar.show(textWidget);
    }

    /**
     * The menu depends on whether the widget has a recorded file: the play menu when it has, the
     * record menu when not. Record checks RECORD_AUDIO first. Without it, a rationale dialog is
     * shown when the system asks for one, or else the permission is requested. Recording starts
     * here only when the permission is already granted.
     */
    public void handleAudioWidgetTap(AudioWidget audioWidget) {
        audioWidget.setSelected(true);
        // Use to inflate the menu to floating tool bar
        PopupMenu mp = new PopupMenu(activity, null);
        Menu menu = mp.getMenu();
        if (audioWidget.hasRecFile()) {
            activity.getMenuInflater().inflate(R.menu.menu_audio_widget_play_edit, menu);
        } else {
            activity.getMenuInflater().inflate(R.menu.menu_audio_widget_rec_edit, menu);
        }
        FloatingToolBar floatingToolBar = new FloatingToolBar(activity, menu);
        floatingToolBar.setFloatingToolBarItemClickListener(menuId -> {
            switch (menuId) {
                case R.id.audio_play:
                    audioWidget.play();
                    return true;
                case R.id.audio_layer:
                    activity.openLayer(audioWidget);

                    return true;
                case R.id.audio_copy:
                    clippedKmWidget = audioWidget;
                    operation = OPERATION.COPY;
                    addNewAudioWidgetFrom(audioWidget.getKmAudio());
                    return true;
                case R.id.audio_cut:
                    hideOperationMenus();
                    clippedKmWidget = audioWidget;
                    audioWidget.setVisibility(View.INVISIBLE);
                    showPasteSnakeBar();
                    operation = OPERATION.CUT;
                    return true;
                case R.id.audio_record:
                    if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.RECORD_AUDIO)) {
                            //如果您之前拒絕過就會執行這邊

                            showPermissionDialog();
                        } else {
                            activity.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, MY_PERMISSIONS_REQUEST);
                        }
                    } else {
                        audioWidget.record();
                    }
                    return true;
                case R.id.audio_delete:
                    deleteKmObject(audioWidget, audioWidget.getKmAudio());
                    operation = OPERATION.DELETE;
                    return true;
                default:
                    return false;
            }
        });
        floatingToolBar.setFloatingToolbarDismissListener(() -> {
            audioWidget.setSelected(false);
        });

        floatingToolBar.show(audioWidget);
    }

    /**
     * Removes the widget from the container and deletes the object from the current page, not from
     * any page the object names itself.
     */
    private void deleteKmObject(BaseScalableWidget w, KMObject object) {
        mediaViewContainer.removeWidget(w);
        KMPage page = kmNoteStore.getCurrentNote().CurrentPage();
        page.deleteObject(object);
    }


    /**
     * Play opens the player on the note's copy of the file. The other actions follow the image
     * toolbar, with copy running the asynchronous video copy.
     */
    public void handleVideoWidgetTap(VideoWidget videoView) {
        videoView.setSelected(true);
        // Use to inflate the menu to floating tool bar
        PopupMenu mp = new PopupMenu(activity, null);
        Menu menu = mp.getMenu();
        activity.getMenuInflater().inflate(R.menu.menu_video_widget_edit, menu);
        FloatingToolBar floatingToolBar = new FloatingToolBar(activity, menu);
        floatingToolBar.setFloatingToolBarItemClickListener(menuId -> {
            switch (menuId) {
                case R.id.video_play:
                    VideoPlayerActivity.launch(activity, videoView.getKmVideo().getFullPath());
                    return true;
                case R.id.video_layer:
                    activity.openLayer(videoView);
                    return true;
                case R.id.video_cut:
                    hideOperationMenus();
                    clippedKmWidget = videoView;
                    videoView.setVisibility(View.INVISIBLE);
                    showPasteSnakeBar();
                    operation = OPERATION.CUT;
                    return true;
                case R.id.video_copy:
                    clippedKmWidget = videoView;
                    operation = OPERATION.COPY;
                    addNewVideoWidgetFrom(videoView.getKmVideo());
                    return true;
                case R.id.video_delete:
                    deleteKmObject(videoView, videoView.getKmVideo());
                    operation = OPERATION.DELETE;
                    return true;
                default:
                    return false;
            }
        });
        floatingToolBar.setFloatingToolbarDismissListener(() -> {
            videoView.setSelected(false);
        });

        floatingToolBar.show(videoView);
    }

    /**
     * Image toolbar with layer, cut, copy and delete, handled like the text ones. Copy places the
     * duplicate through addNewImageWidgetFrom, shifted by 100 before conversion.
     */
    public void handleImageWidgetTap(ImageWidget imageWidget) {
        imageWidget.setSelected(true);
        // Use to inflate the menu to floating tool bar
        PopupMenu mp = new PopupMenu(activity, null);
        Menu menu = mp.getMenu();
        activity.getMenuInflater().inflate(R.menu.menu_image_widget_edit, menu);
        FloatingToolBar floatingToolBar = new FloatingToolBar(activity, menu);
        floatingToolBar.setFloatingToolBarItemClickListener(menuId -> {
            switch (menuId) {
                case R.id.image_layer:
                    activity.openLayer(imageWidget);
                    return true;
                case R.id.image_cut:
                    hideOperationMenus();
                    clippedKmWidget = imageWidget;
                    imageWidget.setVisibility(View.INVISIBLE);
                    showPasteSnakeBar();
                    operation = OPERATION.CUT;
                    return true;
                case R.id.image_copy:
                    clippedKmWidget = imageWidget;
                    operation = OPERATION.COPY;
                    addNewImageWidgetFrom(imageWidget.getKmPicture());
                    return true;
                case R.id.image_delete:
                    deleteKmObject(imageWidget, imageWidget.getKmPicture());
                    operation = OPERATION.DELETE;
                    return true;
                default:
                    return false;
            }
        });
        floatingToolBar.setFloatingToolbarDismissListener(() -> {
            imageWidget.setSelected(false);
        });

        floatingToolBar.show(imageWidget);
    }

    /**
     * Stored in operation by the toolbar actions and by text deletion; the long-press paste checks
     * only for CUT.
     */
    enum OPERATION {
        CUT,
        COPY,
        DELETE,
        DUPLICATE
    }

    /**
     * Decodes a photo picked from the album or taken with the camera into a downsampled bitmap,
     * rotates it by its EXIF angle, and inserts it at (100, 100). Album photos are read through
     * their content URI, and the DATA column gives a file path for EXIF. Camera photos come from
     * the fixed file ALBUM_PATH plus test.jpg.
     */
    public void handleIncomingPhoto(final int requestCode, final int resultCode, final Intent data) {
        int rotateAngle = 0;
        String imageFilePath;
        Uri targetUri = null;

        // image picked from the gallery
        if (requestCode == MediaInsertView.PICK_PHOTO_FROM_ALBUM) {
            targetUri = data.getData();
            if (targetUri != null) {
                Cursor cursor = null;
                String[] filePathColumn = {MediaStore.Images.Media.DATA};
                try {
                    // managedQuery hands the cursor to the activity to manage; the finally block
                    // closes it itself only below API 14.
                    cursor = activity.managedQuery(targetUri, filePathColumn, null, null, null);
                    int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                    cursor.moveToFirst();
                    imageFilePath = cursor.getString(column_index);
                } catch (Exception e) {
                    e.printStackTrace();
                    imageFilePath = null;
                } finally {

                    if (cursor != null && Build.VERSION.SDK_INT < 14) {
                        cursor.close();
                    }
                }
            } else {
                imageFilePath = null;
            }
        } else {
            imageFilePath = MediaInsertView.ALBUM_PATH + "test.jpg";
        }

        if (imageFilePath != null) {
            rotateAngle = BitmapUtil.getPhotoDegreeFromExif(imageFilePath);
        }

        Bitmap image = null;

        if (requestCode == MediaInsertView.PICK_PHOTO_FROM_ALBUM) {
            ContentResolver cr = activity.getContentResolver();
            try {
                // Decoding takes two passes. The first reads only the bounds,
                // Cofig.computeSampleSize turns them into inSampleSize, and the second decodes at
                // that sample size. Each pass opens a new stream because the first one has already
                // been read through.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;

                BitmapFactory.decodeStream(cr.openInputStream(targetUri), null, bounds);

                bounds.inSampleSize = Cofig.computeSampleSize(bounds, -1, 160000);
                bounds.inJustDecodeBounds = false;

                image = BitmapFactory.decodeStream(cr.openInputStream(targetUri), null, bounds);

            } catch (FileNotFoundException e) {

            }
        } else {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            String path = MediaInsertView.ALBUM_PATH + "test.jpg";

            BitmapFactory.decodeFile(path, bounds);
            bounds.inSampleSize = Cofig.computeSampleSize(bounds, -1, 160000);
            bounds.inJustDecodeBounds = false;
            image = BitmapFactory.decodeFile(path, bounds);
        }

        insertImageWidget(image, rotateAngle);
    }

    /**
     * A cancelled capture deletes the note's temporary video file, if it exists, and returns.
     * Otherwise a returned URI is resolved to a file path off the UI thread, copying the content
     * into the cache when FileUtil.getPathFromUri gives null, and the matching import runs once
     * that finishes. With no data at all, the camera's captured file is used if there is one.
     */
    public void handleIncomingVideo(final int requestCode, final int resultCode, final Intent data) {

        if (resultCode == Activity.RESULT_CANCELED) {
            File tmp = new File(kmNoteStore.getCurrentNote().CurrentPage().getNotePath() + "/" + KMVideo.tempName);
            if (tmp.exists()) {
                ProgressDialog progressDlg = ProgressDialog.show(activity, "", activity.getString(R.string.please_wait));
                tmp.delete();
                progressDlg.dismiss();
            }
            return;
        }

        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                Log.d("MediaViewControler", "handleIncomingVideo: " + uri.toString());
                new AsyncTask<Void, Void, Void>() {
                    String path;

                    @Override
                    protected void onPreExecute() {
                        super.onPreExecute();
                        activity.showProgressing(true);
                    }

                    @Override
                    protected void onPostExecute(Void aVoid) {
                        super.onPostExecute(aVoid);
                        activity.showProgressing(false);

                        if (path == null) return;

                        // Album picks need a non-empty resolved path that yields a thumbnail.
                        // Camera captures use cameraCapturedFile rather than the resolved path,
                        // and only the URI's path length is checked.
                        switch (requestCode) {
                            // video picked from the album
                            case MediaInsertView.PICK_VIDEO_FROM_ALBUM:
                                File f = new File(path);
                                Bitmap bm = ThumbnailUtils.createVideoThumbnail(path,
                                        MediaStore.Video.Thumbnails.MINI_KIND);
                                if (path.length() == 0 || bm == null) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage(R.string.video_import_failed);
                                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    if (bm == null) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                        builder.setMessage(R.string.video_import_failed);
                                        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        });
                                        AlertDialog alert = builder.create();
                                        alert.show();
                                    } else {
                                        addNewVideoWidget(path);
                                    }
                                }
                                break;
                            // video captured by the camera
                            case MediaInsertView.PICK_VIDEO_FROM_CAMERA:
                                if (uri.getPath().length() == 0) {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                    builder.setMessage(R.string.video_import_failed);
                                    builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    AlertDialog alert = builder.create();
                                    alert.show();
                                } else {
                                    addNewVideoWidget(activity.getMediaInsertView().cameraCapturedFile.getAbsolutePath());
                                }
                                break;
                        }
                    }

                    @Override
                    protected Void doInBackground(Void... voids) {
                        path = FileUtil.getPathFromUri(MediaViewControler.this.activity,uri);
                        if (path == null) {
                            path = genFileInCacheStorage(uri);
                        }
                        return null;
                    }
                }.execute();
            }
        }else{
            // Without data, a video is added only when the insert view holds a captured file.
            if(activity.getMediaInsertView().cameraCapturedFile!= null){
                addNewVideoWidget(activity.getMediaInsertView().cameraCapturedFile.getAbsolutePath());
                Log.d("addVideo","add video from camera");
            }
        }

    }

    /**
     * Copies the content behind uri in 1024-byte chunks to a file named from the cache directory
     * plus temp, and returns its absolute path. Exceptions are printed and the path is returned
     * regardless. Each call uses the same file name.
     */
    private String genFileInCacheStorage(Uri uri) {
        File file = new File(activity.getCacheDir() + "temp");
        Uri outputUri = Uri.fromFile(file);
        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            inputStream = activity.getContentResolver().openInputStream(uri);
            outputStream = activity.getContentResolver().openOutputStream(outputUri);
            int read = 0;
            byte[] bytes = new byte[1024];
            while ((read = inputStream.read(bytes)) != -1) {
                outputStream.write(bytes, 0, read);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {

                inputStream.close();
                outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return file.getAbsolutePath();
    }


    /**
     * When the angle is not zero, rotates the bitmap about its center, then adds it with its
     * top-left at (x, y); a null bitmap shows the import-failed dialog instead. For example, 90
     * degrees turns a 400x300 bitmap into 300x400.
     */
    private void insertImageWidget(Bitmap image, int rotateAngle, float x, float y) {
        if (rotateAngle != 0 && image != null) {
            Matrix m = new Matrix();
            m.setRotate(rotateAngle, image.getWidth() / 2, image.getHeight() / 2);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
        }

        if (image != null) {
            addNewImageWidget(image, x, y);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.image_import_failed);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /**
     * Same as the overload above, but places the image at the default (100, 100).
     */
    private void insertImageWidget(Bitmap image, int rotateAngle) {
        if (rotateAngle != 0 && image != null) {
            Matrix m = new Matrix();
            m.setRotate(rotateAngle, image.getWidth() / 2, image.getHeight() / 2);
            image = Bitmap.createBitmap(image, 0, 0, image.getWidth(), image.getHeight(), m, true);
        }

        if (image != null) {
            addNewImageWidget(image);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setMessage(R.string.image_import_failed);
            builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }


    /**
     * Screen position above the anchor: its left edge, with its top raised by xMenuOffset plus
     * 24dp. For example, an anchor at y 500 with offset 100, where 24dp converts to 72 pixels,
     * gives y 328.
     */
    private Point getPopLocation(View anchor, int xMenuOffset) {
        int[] location = new int[2];
        anchor.getLocationOnScreen(location);
        int x = location[0];
        int y = location[1] - xMenuOffset - UiUtil.dpToPx(anchor.getContext(), 24);
        return new Point(x, y);
    }

    /**
     * Rebuilds the container from the current page. If the page's object list is null, nothing
     * changes. Otherwise all views and the scale widget list are cleared, the list from getObjects
     * is sorted by layer with the lowest first, and each audio, picture, video and text object
     * gets a widget in that order through addWidget. Objects of other kinds get no widget.
     */
    public void setupWidgetView() {
        KMPage kmPage = kmNoteStore.getCurrentNote().CurrentPage();
        if (kmPage.getObjects() != null) {
            mediaViewContainer.removeAllViews();
            mediaViewContainer.getScaleWidgets().clear();
            Collections.sort(kmPage.getObjects(), (KMObject obj1, KMObject obj2) -> {

                int layerIndex1 = KMNoteStore.getKMObjectLayer(obj1);
                int layerIndex2 = KMNoteStore.getKMObjectLayer(obj2);
                return layerIndex1 - layerIndex2;
            });

            for (KMObject obj : kmPage.getObjects()) {
                if (obj instanceof KMAudio) {
                    AudioWidget audioView = new AudioWidget(activity);
                    audioView.setKMAudio(this, getCanvasBound(), (KMAudio) obj);
                    addWidget(audioView);
                } else if (obj instanceof KMPicture) {
                    ImageWidget imageView = new ImageWidget(activity);
                    imageView.setKMPicture(getCanvasBound(), (KMPicture) obj);
                    addWidget(imageView);
                } else if (obj instanceof KMVideo) {
                    KMVideo kmVideo = (KMVideo) obj;
                    Bitmap bitmap = ThumbnailUtils.createVideoThumbnail(kmVideo.getFullPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    // When no thumbnail can be made from the note's copy of the video, the source
                    // path stored with setPath, if any, is tried instead.
                    if (bitmap == null && kmVideo.getPath() != null) {
                        bitmap = ThumbnailUtils.createVideoThumbnail(kmVideo.getPath(), MediaStore.Video.Thumbnails.MINI_KIND);
                    }
                    VideoWidget videoView = new VideoWidget(activity);
                    videoView.setKMVideo(getCanvasBound(), kmVideo, bitmap);
                    addWidget(videoView);
                } else if (obj instanceof KMText) {
                    TextWidget textWidget = new TextWidget(activity);
                    textWidget.setKmText((KMText) obj);
                    textWidget.setActivity(activity);
                    addWidget(textWidget);
                }
            }
        }
    }

    /**
     * Stops the audio widget recorded as currently playing, if any; the field itself is not
     * cleared.
     */
    public void stopAudioView() {
        if (currentPlayAudioWidget != null) {
            currentPlayAudioWidget.stop();
        }
    }

    public void enableEdit(boolean enable) {
    }

    /**
     * Takes the text editor's result for editingWidget. Non-empty text is stored on its KMText,
     * while empty text, or a widget without a KMText, removes the widget and its object. Nothing
     * happens unless the editing widget is a text widget.
     */
    public void handleTextChanged(String text) {
        if (getEditingWidget() == null) {
            return;
        } else {
            if (getEditingWidget() instanceof TextWidget) {
                KMText kmText = ((TextWidget) getEditingWidget()).getKmText();


                if (kmText != null && !text.equals("")) {
                    kmText.setText(text);
                    ((TextWidget) getEditingWidget()).setKmText(kmText);
                } else {
                    deleteKmObject(getEditingWidget(), kmText);
                    operation = OPERATION.DELETE;
                }
            }

        }
    }

    /**
     * A cancelled edit removes the widget only when its text was never set, which undoes a text
     * widget just created by addNewTextWidget. Existing text keeps its value.
     */
    public void handleTextCancel() {
        if (getEditingWidget() == null) {
            return;
        } else {
            if (getEditingWidget() instanceof TextWidget) {
                KMText kmText = ((TextWidget) getEditingWidget()).getKmText();
                if (kmText.getText() == null) {
                    deleteKmObject(getEditingWidget(), kmText);
                    operation = OPERATION.DELETE;
                }
            }
        }
    }

    /**
     * Dismisses a visible paste snackbar and hides the style panel when the activity pauses;
     * clippedKmWidget is not cleared here.
     */
    public void onPause() {
        if (vPasteSnackBar != null && vPasteSnackBar.isShown()) {
            vPasteSnackBar.dismiss();
        }
        showTextStyleFrame(null, false);
    }


    /**
     * Shows colorList as one ColorView per position, each holder inflated from layout_color_btn.
     */
    private class ColorPaletteAdapter extends RecyclerView.Adapter<ViewHolder> {

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View root = LayoutInflater.from(MediaViewControler.this.activity).inflate(R.layout.layout_color_btn, null);
            ViewHolder holder = new ViewHolder(root);

            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // Passes the position along with the color, so the holder can compare it with
            // selectedColorPosition and knows where to remove itself from on click.
            holder.loadColor(position, colorList.get(position));
        }

        @Override
        public int getItemCount() {
            return colorList.size();
        }
    }

    /**
     * Holder for one palette swatch; its ColorView and click handler are wired by the generated
     * binding class.
     */
    protected class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.color)
        ColorView vColor;

        View root;
        private int index = 0;
        private int color;

        public ViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            ButterKnife.bind(this, root);
            initViews();
        }

        /**
         * Stores the index and color for onColor, and marks the view selected only at the selected
         * position.
         */
        public void loadColor(int index, int color) {
            this.index = index;
            this.color = color;
            vColor.setColor(color);

            if (index == selectedColorPosition)
                vColor.setSelected(true);
            else
                vColor.setSelected(false);
        }

        // Moves the picked color to the front of the palette and applies it to the edited text
        @OnClick(R.id.color)
        public void onColor() {
            // For example, picking the color at position 5 removes it there and inserts it at 0,
            // so items 0 to 4 shift to 1 to 5. notifyItemMoved animates the move, and
            // notifyItemRangeChanged(0, 6) rebinds positions 0 to 5 so each holder gets its new
            // index and the selection moves to 0. The color is then split into red, green, blue
            // and alpha for the editing text.
            selectedColorPosition = 0;
            colorList.remove(index);
            colorList.addFirst(color);
            colorAdapter.notifyItemMoved(index, 0);
            colorAdapter.notifyItemRangeChanged(0, index + 1);
            vRecycler.scrollToPosition(0);
            if (editingWidget != null) {
                if (editingWidget instanceof TextWidget) {
                    KMText kmText = ((TextWidget) editingWidget).getKmText();
                    kmText.setFontColor(Color.red(color), Color.green(color), Color.blue(color), Color.alpha(color));
                    ((TextWidget) editingWidget).setKmText(kmText);
                }
            }
        }

        private void initViews() {

        }
    }

    /**
     * Lists typeface_array. getView shows the editing widget's font, compared ignoring case, in
     * the accent color and all others in white, reusing a recycled row when one is given.
     */
    class FonttypeAdapter extends BaseAdapter {
        String[] typefaces;

        public FonttypeAdapter() {
            typefaces = activity.getResources()
                    .getStringArray(R.array.typeface_array);
        }

        @Override
        public int getCount() {
            return typefaces.length;
        }

        @Override
        public String getItem(int i) {
            return typefaces[i];
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View v = view;
            if (v == null) {
                v = LayoutInflater.from(activity).inflate(R.layout.layout_simple_spinner_item_white, null);
            }
            ((TextView) v.findViewById(R.id.text)).setText(getItem(i));

            if (editingWidget != null
                    && getItem(i).equalsIgnoreCase(((TextWidget) editingWidget).getKmText().getfontName())) {
                ((TextView) v.findViewById(R.id.text)).setTextColor(activity.getResources().getColor(R.color.accentColor));
            } else {
                ((TextView) v.findViewById(R.id.text)).setTextColor(activity.getResources().getColor(android.R.color.white));
            }

            return v;
        }
    }


    /**
     * The font list overlay is shown and hidden only by visibility; choosing a font does not close
     * it.
     */
    @OnClick(R.id.typeface)
    void onTypeface() {
        vFonttypeFrame.setVisibility(View.VISIBLE);
    }

    @OnClick(R.id.fonttype_done)
    void onFonttypeDone() {
        vFonttypeFrame.setVisibility(View.GONE);
    }

    @OnClick(R.id.text_style_done)
    void onTextStyleDone() {
        showTextStyleFrame(null, false);
    }

    /**
     * Positions index the same typeface_array the adapter shows, so a list position and an array
     * index agree. The adapter is notified so that the new font is highlighted.
     */
    @OnItemClick(R.id.fonttype_list)
    void onFonttypeClick(int index) {
        if (editingWidget instanceof TextWidget) {
            String[] typefaces = activity.getResources()
                    .getStringArray(R.array.typeface_array);
            KMText kmText = ((TextWidget) editingWidget).getKmText();
            kmText.setfontName(typefaces[index]);
            ((TextWidget) editingWidget).setKmText(kmText);
            vTypeface.setText(typefaces[index]);
            fonttypeAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Bold, italic and underline each toggle between 0 and 1 on the editing text. Each updates its
     * button from the stored value and hands the text back to the widget.
     */
    @OnClick(R.id.bold)
    void onBold() {
        if (editingWidget != null) {
            if (editingWidget instanceof TextWidget) {
                TextWidget textWidget = ((TextWidget) editingWidget);
                KMText kmText = textWidget.getKmText();
                if (kmText.getBold() == 1) {
                    kmText.setBold(0);
                } else {
                    kmText.setBold(1);
                }
                vBold.setSelected(kmText.getBold() == 1);
                textWidget.setKmText(kmText);
            }
        }
    }

    @OnClick(R.id.italic)
    void onItalic() {
        if (editingWidget != null) {
            if (editingWidget instanceof TextWidget) {
                TextWidget textWidget = ((TextWidget) editingWidget);
                KMText kmText = textWidget.getKmText();
                if (kmText.getItalic() == 1) {
                    kmText.setItalic(0);
                } else {
                    kmText.setItalic(1);
                }
                vItalic.setSelected(kmText.getItalic() == 1);
                textWidget.setKmText(kmText);
            }
        }
    }

    @OnClick(R.id.underline)
    void onUnderline() {
        if (editingWidget != null) {
            if (editingWidget instanceof TextWidget) {
                TextWidget textWidget = ((TextWidget) editingWidget);
                KMText kmText = textWidget.getKmText();
                kmText.setUnderline((textWidget.getKmText().getUnderline() == 0) ? 1 : 0);
                vUnderline.setSelected(kmText.getUnderline() == 1);
                textWidget.setKmText(kmText);
            }
        }
    }

    // Cycles the alignment: left -> center -> right
    @OnClick(R.id.align)
    void onAlign() {
        if (editingWidget != null) {
            if (editingWidget instanceof TextWidget) {
                // alignmentIndex starts from the value loadTextStyleToFrame read, so centered text
                // (1) becomes right (2) and right wraps to left (0). The stored strings Left,
                // Center and Right are compared ignoring case when loaded.
                alignmentIndex++;
                if (alignmentIndex >= 3)
                    alignmentIndex = 0;

                KMText kmText = ((TextWidget) editingWidget).getKmText();

                switch (alignmentIndex) {
                    case 0:
                        kmText.setAlignment("Left");
                        vAlign.setImageResource(R.drawable.ic_format_align_left_light);

                        break;
                    case 1:
                        kmText.setAlignment("Center");
                        vAlign.setImageResource(R.drawable.ic_format_align_center_light);

                        break;
                    case 2:
                        kmText.setAlignment("Right");
                        vAlign.setImageResource(R.drawable.ic_format_align_right_light);

                        break;
                }
                ((TextWidget) editingWidget).setKmText(kmText);
            }
        }

    }
}
