/*
 * Shows the current page of the current note. onCreate binds views, prepares the drawing canvas at
 * the NOTELEDGE_ANDROID size and registers the draw, media and background views with the scale
 * handler, so canvas-bound and scale changes reach all three. Half a second after each onStart,
 * loadCurNote takes the current note from the injected KMNoteStore, records its title, builds a
 * page indicator in the action bar and loads the page background and sketch on the shared thread
 * pool. While each image loads, the shared progress bar is shown and that image's view is hidden.
 */
package com.briribex.android.noteledge.screen.editpanel.activity;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;
import com.briribex.android.noteledge.screen.editpanel.controler.MediaViewControler;
import com.briribex.android.noteledge.screen.editpanel.widget.MediaViewContainer;
import com.briribex.android.noteledge.utils.utilities.UiUtil;
import com.briribex.android.noteledge.utils.utilities.handler.SharePreferenceHandler;
import com.briribex.kdanbrushlib.brush.DefaultEraser;
import com.briribex.kdanbrushlib.widget.BackgroundView;
import com.briribex.kdanbrushlib.widget.DrawView;
import com.briribex.kdanbrushlib.widget.ScaleHandlerView;

import org.koin.java.KoinJavaComponent;

public class PreviewActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.background_view)
    public BackgroundView backgroundView;
    @BindView(R.id.drawerview)
    public DrawView drawView;
    @BindView(R.id.media_view)
    public MediaViewContainer mediaViewContainer;
    @BindView(R.id.scalehandler)
    public ScaleHandlerView scaleHandlerView;
    @BindView(R.id.progressBar)
    protected ProgressBar progressBar;

    private KMNoteStore kmNoteStore;

    private SharePreferenceHandler sharePreferenceHandler;

    private MediaViewControler mediaViewControler;
    public PreviewActivity() {
        // Koin supplies both dependencies in the constructor, before onCreate, so Koin must
        // already be running when the system creates this activity.
        kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
        sharePreferenceHandler = KoinJavaComponent.get(SharePreferenceHandler.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        ButterKnife.bind(this);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        // Custom views are enabled so the page indicator from loadPageSwitchView takes the place
        // of the hidden title.
        getSupportActionBar().setDisplayShowCustomEnabled(true);

        // The first bound comes from a blank canvas; loadDrawerView replaces it once the sketch
        // has been decoded.
        ScaleHandlerView.CanvasBound initBound = drawView.prepare(DrawView.CanvasSize.NOTELEDGE_ANDROID);
        scaleHandlerView.loadCanvasBound(initBound);
        scaleHandlerView.setAllowScale(true);
        scaleHandlerView.addMotionDetectorListener(drawView);
        scaleHandlerView.addMotionDetectorListener(mediaViewContainer);
        scaleHandlerView.addMotionDetectorListener(backgroundView);
        // Both callbacks of this listener are empty, so it reacts to nothing.
        scaleHandlerView.addMotionDetectorListener(new ScaleHandlerView.MotionDetectorListener() {
            @Override
            public void onCanvasBoundUpdate(ScaleHandlerView.CanvasBound bound) {

            }

            @Override
            public void onScaleFactorChange(float scaleFactor) {

            }
        });

        backgroundView.enableShadow(true);
        drawView.setBrush(new DefaultEraser(drawView));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The Up arrow closes the preview; other items return false so the default handling
            // applies.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Handler() binds to the main looper here, so loadCurNote runs on the UI thread 500 ms
        // later; since this is in onStart, the note is reloaded each time the activity becomes
        // visible again.
        new Handler().postDelayed(() -> loadCurNote(), 500);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UiUtil.delayHideSystemUI(this);
    }

    /**
     * 加载当前笔记
     */
    private void loadCurNote() {
        KMNote curNote = kmNoteStore.getCurrentNote();
        // If getCurrentNote() returned null, this getTitle() call throws NullPointerException.
        sharePreferenceHandler.setLastOpenNoteTitle(curNote.getTitle());

        loadPageSwitchView(curNote);
        loadBackgroundView(curNote);
        loadDrawerView(curNote);
        loadMediaView(curNote);
    }

    /**
     * 加载前后页标题栏view
     */
    private void loadPageSwitchView(KMNote curNote) {
        KMPage curPageNoteLedge = curNote.CurrentPage();
        LayoutInflater inflator = LayoutInflater.from(this);
        View view = inflator.inflate(com.briribex.android.noteledge.R.layout.actionbar_page_switch, null);
        // The shared action-bar layout also has undo and redo buttons; INVISIBLE hides them but
        // keeps their space.
        view.findViewById(com.briribex.android.noteledge.R.id.undo).setVisibility(View.INVISIBLE);
        view.findViewById(com.briribex.android.noteledge.R.id.redo).setVisibility(View.INVISIBLE);

        TextView pageIndex = (TextView) view.findViewById(com.briribex.android.noteledge.R.id.page_index);
        // Example: page number 3 of a 10-page note shows "3/10"; pageNum is treated as 1-based, as
        // in the index + 1 check in loadDrawerView.
        pageIndex.setText(curPageNoteLedge.getPageNum() + "/" +
                curPageNoteLedge.getNote().getPages().size());
        // Both arrow listeners have empty bodies, so tapping previous or next does nothing.
        view.findViewById(com.briribex.android.noteledge.R.id.switch_previous_page)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });
        view.findViewById(com.briribex.android.noteledge.R.id.switch_next_page)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                    }
                });

        // Wrap width, full height and right gravity put the indicator at the end of the toolbar.
        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.RIGHT;
        getSupportActionBar().setCustomView(view, params);
    }

    /**
     * 加载背景了
     */
    private void loadBackgroundView(KMNote curNote) {
        //background
        KMPage curPageNoteLedge = curNote.CurrentPage();
        // A null or empty background name skips loading and uses the bundled paper1 drawable.
        if (curPageNoteLedge.getPageBgName() != null && !curPageNoteLedge.getPageBgName().equals("")) {
            // getPageBgImage() runs on a worker thread; THREAD_POOL_EXECUTOR lets it run alongside
            // the sketch task instead of waiting behind it on the serial default executor.
            new AsyncTask<Void, Void, Bitmap>() {
                @Override
                protected void onPreExecute() {
                    super.onPreExecute();
                    // progressBar is shared with the sketch task; each task hides it in its own
                    // onPostExecute, whatever state the other task is in.
                    progressBar.setVisibility(View.VISIBLE);
                    backgroundView.setVisibility(View.INVISIBLE);
                }

                @Override
                protected Bitmap doInBackground(Void... params) {
                    return curPageNoteLedge.getPageBgImage();
                }

                @Override
                protected void onPostExecute(Bitmap bitmap) {
                    super.onPostExecute(bitmap);
                    backgroundView.setImage(bitmap);
                    progressBar.setVisibility(View.INVISIBLE);
                    backgroundView.setVisibility(View.VISIBLE);
                }
            }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            backgroundView.setImage(R.drawable.paper1);
        }
    }

    /**
     * 加载绘画view
     */
    private void loadDrawerView(KMNote curNote) {
        //DrawerView
        KMPage curPageNoteLedge = curNote.CurrentPage();
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected void onPreExecute() {
                super.onPreExecute();
                progressBar.setVisibility(View.VISIBLE);
                drawView.setVisibility(View.INVISIBLE);
            }

            @Override
            protected Bitmap doInBackground(Void... voids) {
                if (curPageNoteLedge.getSketchImage() != null) {
                    return curPageNoteLedge.getSketchImage();
                }
                return null;
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // The sketch is applied only if this page is still current. pageNum is 1-based and
                // getCurrentpageIndex() 0-based, so index 2 matches page 3. The canvas is
                // re-prepared first, and a null sketch keeps that blank bound.
                if (curPageNoteLedge.getPageNum() == curNote.getCurrentpageIndex() + 1) {
                    ScaleHandlerView.CanvasBound initBound = drawView.prepare(DrawView.CanvasSize.NOTELEDGE_ANDROID);
                    if (bitmap != null) {
                        initBound = drawView.setDrawerBitmap(bitmap);
                    }
                    scaleHandlerView.loadCanvasBound(initBound);
                }
                // Runs even when the page check fails, so the view is shown again either way.
                progressBar.setVisibility(View.INVISIBLE);
                drawView.setVisibility(View.VISIBLE);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * 加在媒体view
     */
    private void loadMediaView(KMNote curNote){
        //media view
        KMPage curPageNoteLedge = curNote.CurrentPage();
        curPageNoteLedge.getObjects();
    }

}
