/*
 * Runs the note-editing screen, stacking a background paper view, a drawing view and a media
 * widget container under one scale handler that pans and zooms all three together. The presenter,
 * note store and other helpers are injected through Koin; onCreate picks the current note, and
 * onStart loads its current page after a short delay, fetching the sketch and background off the
 * UI thread. Helper controllers own the brush, sticker, paper, page-switch and media panels, while
 * this activity routes menu taps, activity results and permission results to them. Pausing,
 * duplicating, opening the page manager, exiting and exporting each capture the result frame on
 * the UI thread first, then save it in the background only when the page is dirty.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.drawable.NinePatchDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.view.ActionMode;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.getkeepsafe.taptargetview.TapTarget;
import com.getkeepsafe.taptargetview.TapTargetView;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.material.snackbar.Snackbar;
import com.h6ah4i.android.widget.advrecyclerview.draggable.RecyclerViewDragDropManager;
import com.h6ah4i.android.widget.advrecyclerview.utils.WrapperAdapterUtils;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.analytics.AnalyticsLogger;
import com.briribex.android.noteledge.analytics.FirebaseLogger;
import com.briribex.android.noteledge.contract.EditorContract;
import com.briribex.android.noteledge.controller.exportpdf.ExportPdfFragment;
import com.briribex.android.noteledge.iap.MyBillingRepository;
import com.briribex.android.noteledge.model.Dash2AdHelper;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.model.Paper;
import com.briribex.android.noteledge.PermissionUtil;
import com.briribex.android.noteledge.screen.editpanel.adapter.WidgetLayerAdapter;
import com.briribex.android.noteledge.screen.editpanel.controler.BrushToolControler;
import com.briribex.android.noteledge.screen.editpanel.controler.DrawViewControler;
import com.briribex.android.noteledge.screen.editpanel.controler.MediaViewControler;
import com.briribex.android.noteledge.screen.editpanel.controler.PageSwitcherControler;
import com.briribex.android.noteledge.screen.editpanel.controler.PaperMenuControler;
import com.briribex.android.noteledge.screen.editpanel.controler.StickerMenuControler;
import com.briribex.android.noteledge.screen.editpanel.presenter.EditorPresenter;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaInsertView;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaViewContainer;
import com.briribex.android.noteledge.screen.editpanel.widget.MoreView;
import com.briribex.android.noteledge.screen.editpanel.widget.media.AudioWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.BaseScalableWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.ImageWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.TextWidget;
import com.briribex.android.noteledge.screen.editpanel.widget.media.VideoWidget;
import com.briribex.android.noteledge.screen.filemanager.activity.BaseActivity;
import com.briribex.android.noteledge.screen.kdancloud.creative365subscribe.Creative365SubscribeActivity2;
import com.briribex.android.noteledge.screen.pagemanager.PageManagerActivity;
import com.briribex.android.noteledge.screen.stickerstore.activity.StickerStoreActivity;
import com.briribex.android.noteledge.utils.utilities.BitmapUtil;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.cloud.screen.model.KdanCloudUser;
import com.briribex.kdan_others_library_for_android.view.SimpleWebViewActivity;
import com.briribex.kdanbrushlib.brush.FountainPenBrush;
import com.briribex.kdanbrushlib.model.KdanBrush;
import com.briribex.kdanbrushlib.widget.BackgroundView;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

import static org.koin.java.KoinJavaComponent.get;

/**
 * Serves as the presenter's editor view, the insert panel's listener and the layer adapter's
 * callback target; the page-switch view holding undo, redo and the page arrows moves between the
 * toolbar and the preview action mode.
 */
public class EditorActivity extends BaseActivity implements EditorContract.EditorView,
        MediaInsertView.MediaInsertViewListener, WidgetLayerAdapter.OnAdapterInteractionListener {
  final String TAG = getClass().getSimpleName();
  public static final String TAG_EXPORT_PDF_DIALOG = "ExportPdfDialogFragmentTag";
  /**
   * Request code passed to the Play services error dialog in showPlayUnavailableDialog.
   */
  private final static int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
  /**
   * Request code for the subscription screen; a RESULT_OK return with it refreshes service info in
   * onActivityResult.
   */
  public static final int CLOUD_UPGRADE = 6802;

  /**
   * Margin in pixels kept on each side of the canvas in its default pose; resetCanvasPose
   * subtracts it twice from the screen width.
   */
  public static final int CANVAS_PADDING = 40;
  /**
   * Request code matched in onRequestPermissionsResult and reused when the location permission is
   * requested again.
   */
  public static final int PERMISSION_REQUEST = 42704;

  /**
   * Assigned in initControlers, so both stay null until initViews has run from onCreate.
   */
  public DrawViewControler drawViewControler;
  public StickerMenuControler stickerControler;
  @BindView(R.id.scalehandler)
  public ScaleHandlerView scaleHandlerView;
  @BindView(R.id.background_view)
  public BackgroundView backgroundView;
  @BindView(R.id.drawerview)
  public DrawView drawView;
  @BindView(R.id.media_view)
  public MediaViewContainer mediaViewContainer;
  @BindView(R.id.result_frame)
  public ViewGroup vResultFrame;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.progressBar)
  ProgressBar vProgressBar;
  @BindView(R.id.scalerate)
  TextView vScaleRate;
  @BindView(R.id.text_style_menu)
  ViewGroup vTextStyleMenu;
  @BindView(R.id.media_insert_view)
  MediaInsertView mediaInsertView;
  @BindView(R.id.sticker_menu)
  ViewGroup vStickerMenu;
  @BindView(R.id.paper_menu)
  ViewGroup vPaperMenu;
  @BindView(R.id.brush_tool)
  ViewGroup vBrushTools;
  @BindView(R.id.more_frame)
  MoreView vMoreMenu;
  @BindView(R.id.show_brush_list)
  ImageButton vShowBrushList;
  @BindView(R.id.bottom_buttons)
  protected LinearLayout bottomButtons;
  @BindView(R.id.layer_view)
  protected RelativeLayout layerView;
  @BindView(R.id.layer_view_outside)
  protected View layerViewOutside;
  @BindView(R.id.layer_recyclerview)
  protected RecyclerView layerRecyclerView;
  /**
   * Undo and redo live inside pageSwitchView; nextPage is only assigned by setupActionBar, so it
   * stays null until the first delayed loadCurNote has run.
   */
  private ImageButton vUndo, vRedo, nextPage;
  private KMNote note;
  private View pageSwitchView;
  /**
   * Non-null only while the preview action mode is active; setupActionBar and layoutCurrentPage
   * check it to decide where the page-switch view goes and whether widgets open in preview mode.
   */
  private ActionMode previewMode;
  private ActionMode.Callback previewModeCallback = new ActionMode.Callback() {
    @Override
    public boolean onCreateActionMode(ActionMode actionMode, Menu menu) {
      // The page-switch view is wrapped in a full-width layout aligned right, so it sits at the
      // right end of the action mode bar just as it does in the toolbar.
      RelativeLayout relativeLayout = new RelativeLayout(EditorActivity.this);
      RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
      relativeLayout.setLayoutParams(layoutParams);
      relativeLayout.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);

      // A view can have only one parent, so it must be detached from the toolbar first; addView on
      // a view that still has a parent throws IllegalStateException.
      ViewGroup parent = (ViewGroup) pageSwitchView.getParent();
      if (parent != null) {
        parent.removeView(pageSwitchView);
      }
      relativeLayout.addView(pageSwitchView);
      actionMode.setCustomView(relativeLayout);
      // Switches the page switcher and media widgets into preview, and hides the bottom buttons
      // with INVISIBLE so the layout keeps their space.
      pageContorler.setPreviewMode(true);
      mediaViewControler.setPreviewMode(true);
      bottomButtons.setVisibility(View.INVISIBLE);
      return true;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode actionMode, Menu menu) {
      // Fullscreen and an indefinite snackbar stay until the user taps the action or the mode
      // ends; the mode is stored only here, after preparation, so previewMode marks a fully
      // prepared preview.
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // The notice attaches to the coordi2 layout, not the coordi layout that showSnackBar uses,
      // and dismisses itself from its own action.
      previewNotifyBar = Snackbar.make(findViewById(R.id.coordi2), R.string.preview_notify, Snackbar.LENGTH_INDEFINITE)
              .setAction(getString(R.string.got_it),view -> previewNotifyBar.dismiss());
      previewNotifyBar.show();

      previewMode = actionMode;
      return true;
    }

    @Override
    public boolean onActionItemClicked(ActionMode actionMode, MenuItem menuItem) {
      return false;
    }

    @Override
    public void onDestroyActionMode(ActionMode actionMode) {
      // Reverses onCreateActionMode: the page-switch view is detached from the action mode layout
      // and set back as the toolbar's right-aligned custom view, then preview is switched off, the
      // bottom buttons return and fullscreen is cleared.
      ViewGroup parent = (ViewGroup) pageSwitchView.getParent();
      if (parent != null) {
        parent.removeView(pageSwitchView);
      }
      ActionBar.LayoutParams lpRight = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
      lpRight.gravity = Gravity.RIGHT;
      getSupportActionBar().setCustomView(pageSwitchView, lpRight);
      pageContorler.setPreviewMode(false);
      mediaViewControler.setPreviewMode(false);
      bottomButtons.setVisibility(View.VISIBLE);
      getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
      if (previewNotifyBar.isShown()) {
        previewNotifyBar.dismiss();
      }
      previewMode = null;
    }
  };
  private Snackbar previewNotifyBar;
  private PaperMenuControler paperMenuControler;
  private PageSwitcherControler pageContorler;
  private BrushToolControler brushToolControler;
  private MediaViewControler mediaViewControler;
  /**
   * Extra dirty flag set from outside through setDirty; isDirty ORs it with the draw view's own
   * dirty state.
   */
  private boolean dirty = false;
  /**
   * Created once in showScaleRate and restarted on each reveal, so the zoom label hides 1600 ms
   * after it was last revealed.
   */
  private CountDownTimer showScaleRateTimer;
  /**
   * Width and height in pixels of the canvas in its default pose, recomputed by resetCanvasPose;
   * the zoom percent is measured against the width.
   */
  private int defaultPoseWidth = 0;
  private int defaultPoseHeight = 0;
  /**
   * Last percent written to the zoom label; starting at 0 means the first non-zero percent always
   * updates it.
   */
  private int previousScalePercent = 0;
  /**
   * Resolved from Koin when the activity object is constructed, before onCreate runs.
   */
  EditorPresenter editorPresenter = get(EditorPresenter.class);
  private FirebaseLogger firebaseLogger = get(FirebaseLogger.class);
  private KdanCloudUser kdanCloudUser = get(KdanCloudUser.class);
  private MyBillingRepository myBillingRepository = get(MyBillingRepository.class);
  private KMNoteStore kmNoteStore = get(KMNoteStore.class);
  private SharePreferenceHandler sharePreferenceHandler = get(SharePreferenceHandler.class);
  /**
   * Handles the More panel's actions; each one closes the panel itself except share and export,
   * where export closes it only once its dialog is shown.
   */
  private MoreView.MoreListener moreListener = new MoreView.MoreListener() {
    @Override
    public void onShare() {
      handleShareThisPage();
    }

    @Override
    public void onDuplicate() {
      vMoreMenu.setVisible(false);
      // The page is read before the task starts, so the copy is of the page shown when Duplicate
      // was chosen.
      final KMPage page = note.CurrentPage();
      // Same capture-and-save as saveNoteAsync, with the page copy made in the background after
      // the save; execute() runs it on the serial executor instead of the thread pool the other
      // saves use.
      new AsyncTask<Void, Void, Void>() {
        Bitmap bitmap;

        @Override
        protected void onPreExecute() {
          super.onPreExecute();
          showProgressing(true);
          resetCanvasPose();
          bitmap = drawViewControler.loadBitmapFromView(vResultFrame);
          mediaViewContainer.updateWidgetLayer();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
          super.onPostExecute(aVoid);
          pageContorler.updatePageNumber();
          showProgressing(false);
        }

        @Override
        protected Void doInBackground(Void... params) {
          if (isDirty()) {
            drawViewControler.saveNote(bitmap);
          }
          // copy page
          KMPage pageCopy = kmNoteStore.getCurrentNote().copyPage(page);
          // Page numbers are 1-based and movePage takes 0-based indices; if the copy is number 6
          // and the original number 2, this calls movePage(5, 1).
          kmNoteStore.getCurrentNote().movePage(pageCopy.getPageNum() - 1, page.getPageNum() - 1);
          return null;
        }
      }.execute();
    }

    @Override
    public void onClear() {
      new MaterialDialog.Builder(EditorActivity.this).content(R.string.clear_confirm_message)
              .contentColorRes(R.color.colorSecondaryTextDark)
              .backgroundColor(Color.WHITE).positiveText(R.string.clear)
              .negativeText(R.string.cancel).positiveColorRes(R.color.colorAccentDark)
              .negativeColorRes(R.color.colorAccentDark)
              .onPositive((dialog, action) -> {
                // The snackbar is shown before the clear runs; the cleared drawer bitmap is then
                // written straight into the current page instead of waiting for a dirty save.
                showSnackBar(R.string.clear_current_page_successfully);
                drawViewControler.clearCurrentPage();
                drawViewControler.saveResultImageIntoPage(note.CurrentPage(), drawView
                        .getDrawerBitmap());
                resetCanvasPose();
              }).show();
      vMoreMenu.setVisible(false);
    }

    @Override
    public void onPaper() {
      paperMenuControler.showPanel(true);
      vMoreMenu.setVisible(false);
    }

    @Override
    public void onPreview() {
      // While audio records, preview is refused: OK only stops the recording, and the user must
      // choose Preview again to enter it.
      if (mediaViewControler.haveRecordingAudio()) {
        new AlertDialog.Builder(EditorActivity.this)
                .setMessage(R.string.stop_recording)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                  public void onClick(DialogInterface dialog, int which) {
                    try {
                      mediaViewControler.stopRecordingAudio();
                    } catch (Exception e) {
                      e.printStackTrace();
                    }
                  }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create()
                .show();
      } else {
        // Starting the action mode runs previewModeCallback; the panel is closed only on this
        // branch, so it stays open behind the recording dialog.
        startSupportActionMode(previewModeCallback);
        vMoreMenu.setVisible(false);
      }
    }

    @Override
    public void onExportPdf() {
      // Logs the click, then saves and opens the export dialog once the save has finished.
      firebaseLogger.logExportPdf(FirebaseLogger.EventName.ExportPDF,
          FirebaseLogger.ParameterName.Click, FirebaseLogger.Value.EditPage.name());
      saveAndExport();
    }
  };
  /**
   * Both exist only while the layer panel is open; openLayer creates them and the outside tap or
   * onDestroy releases them.
   */
  private RecyclerViewDragDropManager recyclerViewDragDropManager;
  private RecyclerView.Adapter wrappedAdapter;

  /**
   * Starts the editor with no extras; it edits whatever note the store holds as current.
   */
  public static void launch(Activity act) {
    Intent i = new Intent(act, EditorActivity.class);
    act.startActivity(i);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Volume keys adjust the music stream while this screen is in front.
    setVolumeControlStream(AudioManager.STREAM_MUSIC);

    // Below API 16 the window is made fullscreen with flags; newer versions hide the system bars
    // through UiUtil in onResume and onWindowFocusChanged.
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
              WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    setContentView(R.layout.activity_editor);
    // Binds the @BindView fields and @OnClick methods; everything below relies on those views
    // being set.
    ButterKnife.bind(this);

    // The presenter supplies a note only when the store has none, so a note already set as current
    // by another screen is kept.
    if (kmNoteStore.getCurrentNote() == null) {
      KMNote note = editorPresenter.getCurrentNote();
      kmNoteStore.setCurrentNote(note);
    }

    // Views and controllers are built before the presenter is attached, since the view methods it
    // can call use brushToolControler, stickerControler and the other fields set here.
    initViews();

    editorPresenter.attach(this);
    AnalyticsLogger.getLogger().logScreen(AnalyticsLogger.Screen.editor);
  }

  @Override
  protected void onStart() {
    super.onStart();

    // Each onStart reloads the current note after 500 ms, so returning from the page manager shows
    // the page that is current in the store.
    new Handler().postDelayed(this::loadCurNote, 500);

    // First-run tutorial: the brush-list hint appears after 500 ms; tapping the target opens the
    // brush list, and dismissal clears the first-open flag and chains into the new-page hint.
    if (sharePreferenceHandler.isFirstOpenNote()) {
      new Handler().postDelayed(() -> TapTargetView.showFor(getActivity(),
              TapTarget.forView(vShowBrushList, getString(R.string.edit_with_brush_intro),
                      getString(R.string.edit_with_brush_intro_content))
                      .outerCircleColor(R.color.primaryColor)
                      .outerCircleAlpha(0.98f)
                      .titleTextSize(20)
                      .descriptionTextSize(14)
                      .drawShadow(true)
                      .cancelable(true)
                      .transparentTarget(false)
                      .tintTarget(true)
                      .targetRadius(44),
              new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                  super.onTargetClick(view);
                  onShowBrushList();
                }

                @Override
                public void onTargetDismissed(TapTargetView view, boolean userInitiated) {
                  // The flag is cleared through SharePreferenceHandler.get rather than the
                  // injected handler used for the check above.
                  SharePreferenceHandler.get(EditorActivity.this).setFirstOpenNote(false);
                  showCreatePageIntro();
                }
              }), 500);
    }
  }

  private void showCreatePageIntro() {
    // nextPage is only set by setupActionBar inside loadCurNote, which runs on its own 500 ms
    // delay, so the hint is skipped if that has not happened yet.
    if (nextPage != null) {
      TapTargetView.showFor(getActivity(),
              TapTarget.forView(nextPage, getString(R.string.create_page_intro),
                      getString(R.string.create_page_intro_content))
                      .outerCircleColor(R.color.primaryColor)
                      .outerCircleAlpha(0.98f)
                      .titleTextSize(20)
                      .descriptionTextSize(14)
                      .drawShadow(true)
                      .cancelable(true)
                      .transparentTarget(false)
                      .tintTarget(true)
                      .targetRadius(44),
              new TapTargetView.Listener() {
                @Override
                public void onTargetClick(TapTargetView view) {
                  super.onTargetClick(view);
                  // Tapping the highlighted target performs a real next-page click, which goes
                  // through the same recording check as a normal tap.
                  nextPage.performClick();
                }
              });
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Hides the system bars after a delay on API 17 and above; the sticker list and page number
    // are refreshed because the sticker store and page manager are launched from here and return
    // to this screen.
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      UiUtil.delayHideSystemUI(this);
    }
    stickerControler.notifyDatasetChanged();
    pageContorler.updatePageNumber();
  }

  @Override
  public void onPause() {
    // A drag still in progress in the layer panel is cancelled before the activity pauses.
    if (recyclerViewDragDropManager != null) {
      recyclerViewDragDropManager.cancelDrag();
    }
    super.onPause();

    // The media controller pauses before the save starts; every pause then starts a save, and
    // saveNote only runs if the page is dirty.
    mediaViewControler.onPause();
    saveNoteAsync();
  }

  /**
   * Shared two-phase save: onPreExecute runs on the UI thread, resets the canvas to its default
   * pose, captures the result frame as a bitmap and syncs the widget layer; doInBackground writes
   * that bitmap only when isDirty is true. The capture reads views, so it stays on the UI thread,
   * and only the write goes to the thread pool.
   */
  private void saveNoteAsync() {
    new AsyncTask<Void, Void, Void>() {
      Bitmap bitmap;
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressing(true);
        resetCanvasPose();
        bitmap = drawViewControler.loadBitmapFromView(vResultFrame);
        mediaViewContainer.updateWidgetLayer();
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (EditorActivity.this != null) {
          showProgressing(false);
        }
      }

      @Override
      protected Void doInBackground(Void... params) {
        if (isDirty()) {
          drawViewControler.saveNote(bitmap);
        }
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Photo results reach the media controller only when not cancelled.
    if (resultCode != RESULT_CANCELED && (requestCode == MediaInsertView.PICK_PHOTO_FROM_ALBUM || requestCode == MediaInsertView.PICK_PHOTO_FROM_CAMERA)) {
      mediaViewControler.handleIncomingPhoto(requestCode, resultCode, data);
    } else if (requestCode == MediaInsertView.PICK_VIDEO_FROM_ALBUM || requestCode == MediaInsertView.PICK_VIDEO_FROM_CAMERA) {
      // Video results are passed on for any result code, including RESULT_CANCELED.
      mediaViewControler.handleIncomingVideo(requestCode, resultCode, data);
    }

    // Checked separately from the media branches: OK with a "text" extra updates the widget, OK
    // without it does nothing, and cancel calls handleTextCancel.
    if (requestCode == TextEditorActivity.REQUEST_TEXT_EDIT) {
      if (resultCode == RESULT_OK) {
        if (data.hasExtra("text")) {
          mediaViewControler.handleTextChanged(data.getStringExtra("text"));
        }
      } else if (resultCode == RESULT_CANCELED) {
        mediaViewControler.handleTextCancel();
      }
    }

    if (resultCode == Activity.RESULT_OK
            && requestCode == CLOUD_UPGRADE) {
      // Refresh service info after a Creative 365 upgrade
      editorPresenter.sendGetServiceInfoRequest();
    }
  }

  /**
   * Adds no items; home is the only toolbar action handled in onOptionsItemSelected.
   */
  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Order matters here: the canvas is prepared and its bound loaded into the scale handler before
   * the controllers are built, and initControlers must run before mediaInsertView is given
   * mediaViewControler, which is null until then.
   */
  private void initViews() {
    setSupportActionBar(toolbar);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // The scale handler fans each pan or zoom out to the draw, media and background views so the
    // three layers stay aligned.
    scaleHandlerView.addMotionDetectorListener(drawView);
    scaleHandlerView.addMotionDetectorListener(mediaViewContainer);
    scaleHandlerView.addMotionDetectorListener(backgroundView);
    scaleHandlerView.addMotionDetectorListener(new ScaleHandlerView.MotionDetectorListener() {
      @Override
      public void onScaleFactorChange(float factor) {
        showScaleRate();
      }

      @Override
      public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound bound) {
        // On API 21+ the toolbar gets a higher elevation, 12 px instead of 4, while the canvas top
        // has moved above the view's top edge.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
          float top = bound.top;
          if (top < 0) {
            toolbar.setElevation(12);
          } else {
            toolbar.setElevation(4);
          }
        }
      }
    });
    scaleHandlerView.setAllowScale(true);
    backgroundView.enableShadow(true);
    // Sizes the draw view for the fixed note canvas and hands the resulting bound to the scale
    // handler.
    ScaleHandlerView.CanvasBound canvasBound = drawView.prepare(DrawView.CanvasSize.NOTELEDGE_ANDROID);
    scaleHandlerView.loadCanvasBound(canvasBound);
    drawView.enableUndoRedo(true);
    drawView.setBrush(new FountainPenBrush(drawView));
    mediaInsertView.setMediaInsertViewListener(this, this);

    // Inflated without a parent; setupActionBar or the preview action mode attaches it later.
    pageSwitchView = LayoutInflater.from(this).inflate(R.layout.actionbar_page_switch, null);
    vUndo = (ImageButton) pageSwitchView.findViewById(R.id.undo);
    vRedo = (ImageButton) pageSwitchView.findViewById(R.id.redo);
    // After each undo or redo the buttons are shown again and their enabled state is re-read from
    // the draw view.
    vUndo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        drawView.undo();
        showUndoRedo(true);
      }
    });

    vRedo.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        drawView.redo();
        showUndoRedo(true);
      }
    });

    // Undo and redo start hidden, because scaling was just allowed above.
    showUndoRedo(false);

    initControlers();
    mediaInsertView.setMediaViewControler(mediaViewControler);
    // Any relayout of the draw view, such as a size change, snaps the canvas back to its default
    // pose.
    drawView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
      @Override
      public void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        resetCanvasPose();
      }
    });

    hideSystemUi();

    drawView.addDrawerViewListener(new DrawView.DrawerViewListener() {
      @Override
      public void onCanvasBoundResize(ScaleHandlerView.CanvasBound bound) {
        bound.height();
        bound.getOriginalHeight();
      }

      @Override
      public void onUndoRedoChange() {
        // Undo and redo show only while scaling is disallowed; layoutCurrentPage and
        // onPrepareOptionsMenu apply the same rule.
        if (scaleHandlerView.isAllowScale()) {
          showUndoRedo(false);
        } else {
          showUndoRedo(true);
        }
      }

      @Override
      public void onBrushChange(KdanBrush brush) {
      }

      @Override
      public void onStrokeComplete() {
      }
    });

    vMoreMenu.setMoreListener(moreListener);

    initLayer();
  }

  /**
   * Only installs a listener: whenever the system bars become visible again on API 17+, they are
   * hidden again after 2000 ms.
   */
  private void hideSystemUi() {
    getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
      @Override
      public void onSystemUiVisibilityChange(int visibility) {
        if (visibility == View.SYSTEM_UI_FLAG_VISIBLE
                && Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
          UiUtil.delayHideSystemUI(EditorActivity.this, 2000);
        }
      }
    });
  }

  /**
   * Requires the store to hold a current note, set in onCreate at the latest; the note field is
   * first assigned here, so code reading note before this runs sees null.
   */
  private void loadCurNote() {
    note = kmNoteStore.getCurrentNote();
    KMPage page = note.CurrentPage();

    sharePreferenceHandler.setLastOpenNoteTitle(note.getTitle());
    setupActionBar(note);
    layoutCurrentPage(page);
  }

  /**
   * INVISIBLE rather than GONE keeps the layout from shifting when the spinner toggles.
   */
  public void showProgressing(boolean visibility) {
    if (visibility) {
      vProgressBar.setVisibility(View.VISIBLE);
    } else {
      vProgressBar.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Loads a page into the editor: the undo history is flushed first so undo cannot reach strokes
   * of the previous page, all three layers hide behind the spinner while the sketch is fetched in
   * the background, and onPostExecute rebuilds the canvas, background and widgets before showing
   * them again.
   */
  public void layoutCurrentPage(final KMPage kmPage) {
    drawView.flushUndoRedoCache();
    new AsyncTask<Void, Void, Bitmap>() {
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        drawView.setVisibility(View.INVISIBLE);
        backgroundView.setVisibility(View.INVISIBLE);
        mediaViewContainer.setVisibility(View.INVISIBLE);
        showProgressing(true);
      }

      @Override
      protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // skip pages that are no longer the current one
        if (kmPage.getPageNum() != note.getCurrentpageIndex() + 1) {
          // Example: page number 3 is still current when getCurrentpageIndex() returns 2; any
          // other value means a later call owns the views, so this one leaves them hidden for that
          // call to restore.
          return;
        }

        ScaleHandlerView.CanvasBound bound;
        // A page without a sketch gets a fresh blank canvas of the standard size; otherwise the
        // drawer takes the stored bitmap and returns its own bound.
        if (bitmap == null) {
          bound = drawView.prepare(DrawView.CanvasSize.NOTELEDGE_ANDROID);
        } else {
          bound = drawView.setDrawerBitmap(bitmap);
        }
        scaleHandlerView.loadCanvasBound(bound);

        // The background loads in its own task, so it can appear after the layers are made visible
        // below.
        loadBackgorundAsync(kmPage);

        mediaViewControler.setupWidgetView();
        // Widgets are rebuilt for the new page and stay in preview if the action mode is still
        // active.
        mediaViewControler.setPreviewMode(previewMode != null);
        pageContorler.updatePageNumber();
        resetCanvasPose();
        drawView.setVisibility(View.VISIBLE);
        backgroundView.setVisibility(View.VISIBLE);
        mediaViewContainer.setVisibility(View.VISIBLE);
        if (scaleHandlerView.isAllowScale()) {
          showUndoRedo(false);
        } else {
          showUndoRedo(true);
        }
        showProgressing(false);
      }

      @Override
      protected Bitmap doInBackground(Void... params) {
        Bitmap pageImage = null;
        // getSketchImage runs off the UI thread; null passes through and means the page has no
        // sketch yet.
        if (kmPage.getSketchImage() != null) {
          pageImage = kmPage.getSketchImage();
        }
        return pageImage;
      }

      // A page with no background name gets paper1 at once, and the name and bitmap are stored
      // back into the current page so the next save keeps them; otherwise the stored background
      // image is fetched in a second task.
      private void loadBackgorundAsync(final KMPage page) {
        // check and refresh background bitmap name
        if (page.getPageBgName() == null || page.getPageBgName().equals("")) {
          backgroundView.setImage(R.drawable.paper1);
          kmNoteStore.getCurrentNote().CurrentPage().setPageBgName(Paper.paper1.name);
          kmNoteStore.getCurrentNote().CurrentPage().setPageBgImage(backgroundView
              .getBackgroundBitmap());
          return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
          @Override
          protected void onPreExecute() {
            super.onPreExecute();
            showProgressing(true);
          }

          @Override
          protected void onPostExecute(Bitmap bitmap) {
            super.onPostExecute(bitmap);
            showProgressing(false);
            // The image is read from the page again here, on the UI thread.
            backgroundView.setImage(page.getPageBgImage());
          }

          @Override
          protected Bitmap doInBackground(Void... params) {
            return page.getPageBgImage();
          }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Runs on each loadCurNote, so the click listeners are rebound every time and nextPage is
   * refreshed.
   */
  private void setupActionBar(KMNote note) {
    setSupportActionBar(toolbar);
    ActionBar actionBar = getSupportActionBar();

    actionBar.setDisplayHomeAsUpEnabled(true);
    actionBar.setDisplayShowTitleEnabled(false);
    actionBar.setDisplayShowCustomEnabled(true);

    // Page turns are blocked while audio records; OK only stops the recording, and the user must
    // tap again to turn the page.
    pageSwitchView.findViewById(R.id.switch_previous_page).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mediaViewControler.haveRecordingAudio()) {
          new AlertDialog.Builder(EditorActivity.this)
                  .setMessage(R.string.stop_recording)
                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      try {
                        mediaViewControler.stopRecordingAudio();
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                  })
                  .setNegativeButton(android.R.string.cancel, null)
                  .create()
                  .show();
        } else {
          pageContorler.mTurnToPreviousPage();
        }
      }
    });

    nextPage = (ImageButton) pageSwitchView.findViewById(R.id.switch_next_page);
    nextPage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        if (mediaViewControler.haveRecordingAudio()) {
          new AlertDialog.Builder(EditorActivity.this)
                  .setMessage(R.string.stop_recording)
                  .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                      try {
                        mediaViewControler.stopRecordingAudio();
                      } catch (Exception e) {
                        e.printStackTrace();
                      }
                    }
                  })
                  .setNegativeButton(android.R.string.cancel, null)
                  .create()
                  .show();
        } else {
          pageContorler.mTurnToNextPage();
        }
      }
    });

    // During preview the page-switch view belongs to the action mode, so it only moves back into
    // the toolbar when no preview is active.
    if (previewMode == null) {
      ViewGroup parent = (ViewGroup) pageSwitchView.getParent();
      if (parent != null) {
        parent.removeView(pageSwitchView);
      }
      ActionBar.LayoutParams lpRight = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
      lpRight.gravity = Gravity.RIGHT;
      actionBar.setCustomView(pageSwitchView, lpRight);
    }
  }

  /**
   * Fits the canvas to the screen width minus the padding on both sides, keeping the canvas aspect
   * ratio. Example: a 1080 px wide screen gives defaultPoseWidth 1080 - 80 = 1000, the height is
   * 1000 times the canvas height-to-width ratio, and the bound becomes (40, 40, 1040, 40 +
   * height).
   */
  public void resetCanvasPose() {
    DisplayMetrics metrics = new DisplayMetrics();
    getWindowManager().getDefaultDisplay().getMetrics(metrics);

    defaultPoseWidth = metrics.widthPixels - CANVAS_PADDING * 2;
    defaultPoseHeight = (int) ((float) defaultPoseWidth
            * ((float) DrawView.CanvasSize.NOTELEDGE_ANDROID.height / (float) DrawView.CanvasSize.NOTELEDGE_ANDROID.width));

    scaleHandlerView.setBound(CANVAS_PADDING, CANVAS_PADDING,
            defaultPoseWidth + CANVAS_PADDING, defaultPoseHeight + CANVAS_PADDING);
    showScaleRate();
  }

  /**
   * The zoom percent is the canvas width over the default width, truncated: 1500 px over 1000 px
   * gives 150, and 999 px gives 99. It relies on resetCanvasPose having set defaultPoseWidth;
   * while that is 0 the float division yields infinity and the cast gives Integer.MAX_VALUE.
   */
  public void showScaleRate() {
    float width = scaleHandlerView.getCanvasBound().width();
    int percent = (int) (width * 100f / (float) defaultPoseWidth);
    if (previousScalePercent != percent) {
      vScaleRate.setText(String.format(getString(R.string.zoom), percent));
      // The label is revealed and the hide timer restarted only when the label is hidden; a change
      // while it is visible just updates the text and does not extend the timer.
      if (vScaleRate.getVisibility() != View.VISIBLE) {
        UiUtil.showRevealAnimation(vScaleRate);
        if (showScaleRateTimer == null) {
          // The tick interval equals the total, so only onFinish matters, and it hides the label
          // with any exception swallowed.
          showScaleRateTimer = new CountDownTimer(1600, 1600) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
              try {
                UiUtil.hideRevealAnimation(vScaleRate);
              } catch (Exception e) {
                e.printStackTrace();
              }
            }
          };
        }
        showScaleRateTimer.cancel();
        showScaleRateTimer.start();
      }
      previousScalePercent = percent;
    }
  }

  /**
   * Builds the panel controllers, each with this activity and the views it drives; the rest of the
   * class reaches them through these fields and the getters.
   */
  private void initControlers() {
    stickerControler = new StickerMenuControler(EditorActivity.this, vStickerMenu,
            new StickerMenuControler.StickerMenuListener() {
              @Override
              public void onGetStickerClick() {
                editorPresenter.getSticker();
              }

              @Override
              public void onStickerStoreClick() {
                editorPresenter.openStickerStore();
              }

              // For a sticker dropped at screen point (x, y), the file is decoded with 160 and 160
              // as size bounds, the point is mapped into canvas coordinates, and the widget's
              // top-left is placed 48 dp up and left of it, which is 96 px at density 2.
              @Override
              public void onStickerDrap(int x, int y, File file) {
                try {
                  Bitmap b = BitmapUtil.getBitmapByInput(file.getAbsolutePath(), 160, 160);
                  PointF pos = scaleHandlerView.getCanvasBound().transferPos(x, y);
                  float halfDp = BitmapUtil.pxFromDp(EditorActivity.this, 48.0f);
                  insertImageWidget(b, 0, pos.x - halfDp, pos.y - halfDp);
                } catch (FileNotFoundException e) {
                  e.printStackTrace();
                }
              }
            });

    paperMenuControler = new PaperMenuControler(EditorActivity.this, backgroundView, vPaperMenu);
    brushToolControler = new BrushToolControler(EditorActivity.this, vBrushTools, drawView, scaleHandlerView, vShowBrushList);
    mediaViewControler = new MediaViewControler(EditorActivity.this, mediaViewContainer, vTextStyleMenu);
    pageContorler = new PageSwitcherControler(EditorActivity.this, pageSwitchView);
    drawViewControler = new DrawViewControler(this, drawView, scaleHandlerView, mediaViewContainer, vResultFrame);
  }

  /**
   * Rotates the bitmap about its centre when degree is non-zero, creating a new bitmap; a null
   * bitmap ends in an error dialog instead of a widget.
   */
  private void insertImageWidget(Bitmap bitmap, int degree, float x, float y) {
    if (degree != 0) {
      Matrix m = new Matrix();
      m.setRotate(degree, bitmap.getWidth() / 2, bitmap.getHeight() / 2);
      bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    if (bitmap != null) {
      mediaViewControler.addNewImageWidget(bitmap, x, y);
    } else {
      AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
      builder.setMessage(R.string.image_import_failed);
      builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          dialogInterface.dismiss();
        }
      });
      builder.create().show();
    }
  }

  /**
   * Rechecked each time the options menu is prepared, so undo and redo follow the current scale
   * mode.
   */
  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    if (scaleHandlerView.isAllowScale()) {
      showUndoRedo(false);
    } else {
      showUndoRedo(true);
    }
    return true;
  }

  /**
   * Hiding uses GONE so the page-switch view shrinks; shown buttons are enabled only when the draw
   * view has undo or redo steps.
   */
  private void showUndoRedo(boolean visibility) {
    if (visibility) {
      vUndo.setVisibility(View.VISIBLE);
      vRedo.setVisibility(View.VISIBLE);
      vUndo.setEnabled(drawView.hasUndos());
      vRedo.setEnabled(drawView.hasRedos());
    } else {
      vUndo.setVisibility(View.GONE);
      vRedo.setVisibility(View.GONE);
    }
  }

  /**
   * Only the home button is handled, yet every item is reported as consumed.
   */
  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      // Either subscription source counts, and a subscriber never sees the export prompt.
      Boolean hasSubscribedCloud365 = kdanCloudUser.getHasSubscribedC365() || myBillingRepository.getHasSubscribedC365OrD365();
      // Prompt before leaving: the checkbox stops future prompts whichever button is pressed;
      // "try" saves and opens export while staying in the editor, and "later" saves and finishes.
      if (sharePreferenceHandler.getAskExportPdf()
              && !hasSubscribedCloud365) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        @SuppressLint("InflateParams") View checkBoxView = getLayoutInflater().inflate(R.layout.item_checkbox_ask_export_pdf, null);
        CheckBox checkBox = (CheckBox) checkBoxView.findViewById(R.id.cb_ask_export_pdf);
        builder.setView(checkBoxView);
        builder.setPositiveButton(getString(R.string.ask_export_pdf_dialog_try),
            (dialog, which) -> {
              if (checkBox.isChecked()) {
                sharePreferenceHandler.setAskExportPdf(false);
              }
              dialog.dismiss();
              firebaseLogger.logExportPdf(FirebaseLogger.EventName.ExportPDF,
                  FirebaseLogger.ParameterName.Click, FirebaseLogger.Value.EditPage.name());
              saveAndExport();
            });

        builder.setNegativeButton(getString(R.string.ask_export_pdf_dialog_later),
            (dialog, which) -> {
              if (checkBox.isChecked()) {
                sharePreferenceHandler.setAskExportPdf(false);
              }
              dialog.dismiss();
              exitAndSave();
            });
        builder.create().show();
      } else {
        exitAndSave();
      }
    }

    return true;
  }

  /**
   * Captures the result frame as shown, without resetting the zoom, stores it in the MediaStore
   * image collection and shares the returned content URI through a chooser. Any failure, including
   * insertImage returning null so that new File(null) throws, ends in the catch and nothing is
   * shared.
   */
  private void handleShareThisPage() {
    Bitmap bitmap = drawViewControler.loadBitmapFromView(vResultFrame);
    String url = null;
    try {
      url = MediaStore.Images.Media.insertImage(getActivity()
          .getContentResolver(), bitmap, "share.jpg", "screenshot");
      File file = new File(url);
      if (!file.exists()) {
        file.mkdirs();
      }
      Uri uri = Uri.parse(url);
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.setType("image/png");
      intent.putExtra(Intent.EXTRA_STREAM, uri);
      startActivity(Intent.createChooser(intent, getString(R.string.save)));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Both overloads attach to the coordi layout with a short duration.
   */
  public void showSnackBar(int msg) {
    Snackbar.make(findViewById(R.id.coordi), msg, Snackbar.LENGTH_SHORT).show();
  }

  public void showSnackBar(String msg) {
    Snackbar.make(findViewById(R.id.coordi), msg, Snackbar.LENGTH_SHORT).show();
  }

  /**
   * Each time focus returns, for example after a dialog closes, the system bars are hidden again
   * on API 17+.
   */
  @Override
  public void onWindowFocusChanged(boolean hasFocus) {
    super.onWindowFocusChanged(hasFocus);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
      UiUtil.delayHideSystemUI(this);
    }
  }

  /**
   * Passes the tap position on to the presenter.
   */
  @Override
  public void toggleSticker(float x, float y) {
    editorPresenter.toggleSticker(x, y);
  }

  /**
   * A tap on the area outside the layer panel closes it and tears down what openLayer built, in
   * the same order as onDestroy, then deselects every scalable widget.
   */
  private void initLayer() {
    layerViewOutside.setOnClickListener(v -> {
      layerView.setVisibility(View.GONE);
      if (recyclerViewDragDropManager != null) {
        recyclerViewDragDropManager.release();
        recyclerViewDragDropManager = null;
      }

      if (layerRecyclerView != null) {
        layerRecyclerView.setItemAnimator(null);
        layerRecyclerView.setAdapter(null);
      }

      if (wrappedAdapter != null) {
        WrapperAdapterUtils.releaseAll(wrappedAdapter);
        wrappedAdapter = null;
      }

      for (BaseScalableWidget widget : mediaViewContainer.getScaleWidgets()) {
        widget.setSelected(false);
      }
    });
  }

  /**
   * Opens the layer panel listing the widgets that overlap the given one. Rows become draggable
   * after a 750 ms long press and never on a plain move, and a shadow with alpha 0x57, that is 87
   * of 255, marks the dragged row.
   */
  public void openLayer(BaseScalableWidget widget) {

    final NinePatchDrawable draggableShadowDrawable =
            (NinePatchDrawable) ContextCompat.getDrawable(this, R.drawable.material_shadow_z3);
    draggableShadowDrawable.setAlpha(0x57);

    recyclerViewDragDropManager = new RecyclerViewDragDropManager();
    recyclerViewDragDropManager.setDraggingItemShadowDrawable(draggableShadowDrawable);

    boolean initiateOnTouch = false;
    boolean initiateOnLongPress = true;
    recyclerViewDragDropManager.setInitiateOnLongPress(initiateOnLongPress);
    recyclerViewDragDropManager.setInitiateOnMove(initiateOnTouch);

    recyclerViewDragDropManager.setLongPressTimeout(750);

    // The RecyclerView gets the wrapped adapter, and only then is it attached to the drag manager.
    WidgetLayerAdapter adapter = new WidgetLayerAdapter(this, mediaViewContainer.getOverlappingWidgets(widget));
    wrappedAdapter = recyclerViewDragDropManager.createWrappedAdapter(adapter); // wrap for dragging

    layerRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

    layerRecyclerView.setAdapter(wrappedAdapter);  // requires *wrapped* adapter
    recyclerViewDragDropManager.attachRecyclerView(layerRecyclerView);

    layerView.setVisibility(View.VISIBLE);
  }

  /**
   * A tap on a layer row sends the widget to its type's handler, then closes the panel by
   * simulating the outside tap; any other widget type just closes the panel.
   */
  @Override
  public void setWidgetClick(BaseScalableWidget widget) {
    if (widget instanceof TextWidget) {
      mediaViewControler.handleTextWidgetTap((TextWidget) widget);
    } else if (widget instanceof ImageWidget) {
      mediaViewControler.handleImageWidgetTap((ImageWidget) widget);
    } else if (widget instanceof AudioWidget) {
      mediaViewControler.handleAudioWidgetTap((AudioWidget) widget);
    } else if (widget instanceof VideoWidget) {
      mediaViewControler.handleVideoWidgetTap((VideoWidget) widget);
    }

    layerViewOutside.performClick();
  }

  /**
   * Callback from the layer adapter: selection is set on the widget itself.
   */
  @Override
  public void setBaseScaleWidgetSelect(BaseScalableWidget widget, Boolean isSelected) {
    widget.setSelected(isSelected);
  }

  /**
   * Callback from the layer adapter after a reorder: the container takes the new widget list.
   */
  @Override
  public void updateMediaViewContainer(ArrayList<BaseScalableWidget> scaleWidgets) {
    mediaViewContainer.update(scaleWidgets);
  }

  /**
   * Opens an email chooser whose subject carries the app version name, device model and SDK level;
   * missing package info is only logged.
   */
  public void bugReport() {
    final PackageManager pm = getActivity().getPackageManager();
    PackageInfo packageInfo = null;
    try {
      packageInfo = pm.getPackageInfo(getActivity().getPackageName(), 0);
      String version = packageInfo.versionName;
      Intent intent = new Intent(Intent.ACTION_SEND);
      intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "support@noteapp.example" });
      intent.putExtra(Intent.EXTRA_TEXT, "the email body text");
      intent.putExtra(Intent.EXTRA_SUBJECT, "NoteLedge Android v"
              + version
              + "Bug Report("
              + android.os.Build.MODEL
              + "-"
              + android.os.Build.VERSION.SDK_INT
              + ")");
      intent.setType("message/rfc822");
      startActivity(Intent.createChooser(intent, "your client"));
    } catch (PackageManager.NameNotFoundException e) {
      e.printStackTrace();
    }
  }

  /**
   * True if either the manual flag or the draw view reports changes; every save path checks it
   * before calling saveNote.
   */
  public boolean isDirty() {
    return dirty || drawView.isDrawerViewDirty();
  }

  public void setDirty(boolean dirty) {
    this.dirty = dirty;
  }

  public MediaViewControler getMediaViewControler() {
    return mediaViewControler;
  }

  public MediaInsertView getMediaInsertView() {
    return mediaInsertView;
  }

  public BrushToolControler getBrushToolControler() {
    return brushToolControler;
  }

  @OnClick(R.id.show_brush_list)
  protected void onShowBrushList() {
    brushToolControler.showMenu(true);
  }

  /**
   * Returns the canvas to its default pose and updates the zoom label.
   */
  @OnClick(R.id.reset_zoom)
  protected void onResetZoom() {
    resetCanvasPose();
  }

  @OnClick(R.id.attachment)
  protected void onAttachmentClick() {
    getMediaInsertView().showMediaInsertView(true);
  }

  /**
   * Saves first and starts the page manager only in onPostExecute, so it opens after the write has
   * finished.
   */
  @OnClick(R.id.page_mgr)
  protected void onPageManager() {
    new AsyncTask<Void, Void, Void>() {
      Bitmap bitmap;
      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressing(true);
        resetCanvasPose();
        bitmap = drawViewControler.loadBitmapFromView(vResultFrame);
        mediaViewContainer.updateWidgetLayer();
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (EditorActivity.this != null) {
          showProgressing(false);
          startActivity(new Intent(EditorActivity.this, PageManagerActivity.class));
        }
      }

      @Override
      protected Void doInBackground(Void... params) {
        if (isDirty()) {
          drawViewControler.saveNote(bitmap);
        }
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  @OnClick(R.id.more)
  protected void onMore() {
    vMoreMenu.setVisible(true);
  }

  /**
   * Empty implementation of the contract method.
   */
  @Override
  public void togglePaper() {
  }

  public void freeTrial() {
    editorPresenter.freeTrial();
  }

  /**
   * For the location request code only: a grant does nothing more; a denial with a rationale to
   * show offers to ask again, and a denial without one offers a link to the app's settings screen.
   */
  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    switch (requestCode) {
      case PERMISSION_REQUEST:
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          break;
        }
        if (PermissionUtil.shouldShowCoarseLocationRational(this)) {
          showPermissionDialog(
              getString(R.string.permission_coarse_location_description),
              getString(R.string.confirm),
              () -> PermissionUtil.requestCoarseLocationPermission(this, PERMISSION_REQUEST));
        } else {
          showPermissionDialog(
              getString(R.string.permission_coarse_location_description) + "\n\n"
              + getString(R.string.permission_coarse_location_setting),
              getString(R.string.settings),
              this::intentAppSetting);
        }
        break;
    }
  }

  /**
   * The positive button runs the given action; cancelling or the negative button does nothing.
   */
  private void showPermissionDialog(String message, String positiveText, Runnable runnable) {
    new MaterialDialog.Builder(this).title(R.string.permission_request_access).content(message)
            .contentColorRes(R.color.colorSecondaryTextDark).backgroundColor(Color.WHITE)
            .positiveText(positiveText).positiveColorRes(R.color.accentColor)
            .negativeText(R.string.cancel).negativeColorRes(R.color.accentColor)
            .cancelListener(dialog -> {
            })
            .onPositive((dialog, action) -> runnable.run()).show();
  }

  /**
   * Opens the system details screen for this package, where the user can grant the permission by
   * hand.
   */
  private void intentAppSetting() {
    Intent intent = new Intent();
    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
    intent.setData(Uri.fromParts("package", getPackageName(), null));
    startActivity(intent);
  }

  /**
   * Same capture-and-save, then finishes with RESULT_OK only once the background write is done, so
   * the caller returns after the note is stored.
   */
  private void exitAndSave() {
    new AsyncTask<Void, Void, Void>() {
      Bitmap bitmap;

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressing(true);
        resetCanvasPose();
        bitmap = drawViewControler.loadBitmapFromView(vResultFrame);
        mediaViewContainer.updateWidgetLayer();
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (EditorActivity.this != null) {
          showProgressing(false);
          setResult(RESULT_OK, new Intent());
          finish();
        }
      }

      @Override
      protected Void doInBackground(Void... params) {
        if (isDirty()) {
          drawViewControler.saveNote(bitmap);
        }
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Same capture-and-save, then shows the export dialog; the tag lookup keeps a second tap from
   * stacking another dialog, and the note is re-read from the store so the export sees the saved
   * state.
   */
  private void saveAndExport() {
    new AsyncTask<Void, Void, Void>() {
      Bitmap bitmap;

      @Override
      protected void onPreExecute() {
        super.onPreExecute();
        showProgressing(true);
        resetCanvasPose();
        bitmap = drawViewControler.loadBitmapFromView(vResultFrame);
        mediaViewContainer.updateWidgetLayer();
      }

      @Override
      protected void onPostExecute(Void aVoid) {
        super.onPostExecute(aVoid);
        if (EditorActivity.this != null) {
          showProgressing(false);
        }
        if (getSupportFragmentManager().findFragmentByTag(TAG_EXPORT_PDF_DIALOG) == null) {
          note = kmNoteStore.getCurrentNote();
          ExportPdfFragment
              exportPdfFragment = ExportPdfFragment.Companion
              .create(note, true, FirebaseLogger.Value.ExportPDF_EditPage);
          exportPdfFragment.show(getSupportFragmentManager(), TAG_EXPORT_PDF_DIALOG);
          vMoreMenu.setVisible(false);
        }
      }

      @Override
      protected Void doInBackground(Void... params) {
        if (isDirty()) {
          drawViewControler.saveNote(bitmap);
        }
        return null;
      }
    }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
  }

  /**
   * Releases the layer panel's drag manager, adapter and wrapped adapter before super.onDestroy,
   * then calls the presenter's dispatch.
   */
  @Override
  public void onDestroy() {
    if (recyclerViewDragDropManager != null) {
      recyclerViewDragDropManager.release();
      recyclerViewDragDropManager = null;
    }

    if (layerRecyclerView != null) {
      layerRecyclerView.setItemAnimator(null);
      layerRecyclerView.setAdapter(null);
      layerRecyclerView = null;
    }

    if (wrappedAdapter != null) {
      WrapperAdapterUtils.releaseAll(wrappedAdapter);
      wrappedAdapter = null;
    }

    super.onDestroy();

    editorPresenter.dispatch();
  }

  @Override
  public void updateBrushToolView(boolean isSubscribed) {
    // Runs on the UI thread whatever thread the presenter calls from.
    runOnUiThread(() -> {
      brushToolControler.updateSubscribeState(isSubscribed);
    });
  }

  @Override
  public void tryToShowInTargetScreen() {
    Dash2AdHelper.tryToShowInTargetScreen(this);
  }

  @Override
  public void showMsg(String msg) {
    showSnackBar(msg);
  }

  /**
   * Shows the Play services resolution dialog for the given status code.
   */
  @Override
  public void showPlayUnavailableDialog(GoogleApiAvailability googleAPI, int connectionStatus) {
    googleAPI.getErrorDialog(this, connectionStatus, PLAY_SERVICES_RESOLUTION_REQUEST).show();
  }

  @Override
  public void showStickerMenu(float x, float y) {
    stickerControler.showMenu(x, y, true);
  }

  @Override
  public void dismissBrushMenu() {
    brushToolControler.showMenu(false);
  }

  /**
   * Started for result, so a successful upgrade triggers the service-info refresh in
   * onActivityResult.
   */
  @Override
  public void openCreative365FreeTrialPage() {
    Intent intent = new Intent(this, Creative365SubscribeActivity2.class);
    startActivityForResult(intent, CLOUD_UPGRADE);
  }

  @Override
  public void openStickerStorePage() {
    StickerStoreActivity.launchForResult(getActivity());
  }

  /**
   * Opens the subscription shop page in an in-app web view, with fixed tracking parameters in the
   * query.
   */
  @Override
  public void openCreative365OnBrowser() {
    SimpleWebViewActivity.launch(this,
        "https://shop" +
            ".example/subscription/creativity365?utm_source=App&utm_campaign=App_Huawei_NL_C365" +
            "&utm_medium=Huawei_NL");
  }

  /**
   * Returns this activity for the contract and helper calls that need an Activity.
   */
  @Override
  public Activity getActivity() {
    return EditorActivity.this;
  }
}
