/*
 * Panel that shows one thumbnail per sticker folder and, on a tap, swaps to a grid of that
 * folder's stickers, which can be dragged out. Position 0 is reserved in each grid: in the
 * thumbnail grid it opens the store, in the sticker grid it goes back, and MyGridView does not
 * drag it. Store opening, drag start and drops go to the StickersCallBack, which must be set
 * before the user interacts.
 */
package com.briribex.android.noteledge.screen.stickerstore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.screen.stickerstore.adapter.StickerAdapter;
import com.briribex.android.noteledge.screen.stickerstore.adapter.ThumbnailAdapter;
import com.briribex.android.noteledge.utils.FileUtils;

import java.io.File;

public class Stickers extends RelativeLayout {

    private GridView thumbnailGrid;
    private MyGridView stickerGrid;
    private TextView stickersTitle;
    ThumbnailAdapter thumbnailAdapter;
    private StickersCallBack callback;
    /**
     * Files of the folder opened last; set by a thumbnail click and indexed by sticker-grid
     * position minus one.
     */
    File iconlist[];

    public StickersCallBack getCallback() {
        return callback;
    }

    public void setCallback(StickersCallBack callback) {
        this.callback = callback;
    }


    /**
     * Inflates nothing and binds no views; only the Context-only constructor below builds the
     * panel.
     */
    public Stickers(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Stickers(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.layout_stickers, this);
        stickersTitle = (TextView) findViewById(R.id.stickers_title);
        thumbnailGrid = (GridView) findViewById(R.id.stickers_gridview);
        stickerGrid = (MyGridView) findViewById(R.id.sticker_gridview);
        File stickerFolder = FileUtils.Companion.getSTICKER_FOLDER();
        // Creates the folder so the listing below reads a directory.
        if (!stickerFolder.exists()) {
            stickerFolder.mkdirs();
        }
        File[] tmp = stickerFolder.listFiles();
        // Same length and order as the folder listing; entries with no files stay null.
        File[] fileThumbnails = new File[tmp.length];
        for (int i = 0; i < tmp.length; i++) {
            // listFiles returns null for a plain file, so such an entry gets no thumbnail.
            File[] stickers = tmp[i].listFiles();
            if (stickers != null && stickers.length > 0) {
                fileThumbnails[i] = findThumbnail(stickers);
            }
        }
        thumbnailAdapter = new ThumbnailAdapter(context, fileThumbnails);
        thumbnailGrid.setAdapter(thumbnailAdapter);
        thumbnailGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    stickersTitle.setText(R.string.stickers);
                    callback.onStoreClicked();
                } else {
                    Log.v("stickerdev:Stickers", "点击图贴");
                    // The folder is listed again on each tap, so position p maps to the p-th
                    // listed folder only while the folder contents stay the same; position 2 opens
                    // the second folder.
                    stickersTitle.setText(stickerFolder.listFiles()[position - 1].getName());
                    iconlist = stickerFolder.listFiles()[position - 1].listFiles();
                    StickerAdapter stickerAdapter = new StickerAdapter(getContext(), iconlist);
                    stickerGrid.setAdapter(stickerAdapter);
                    stickerGrid.setVisibility(VISIBLE);
                    thumbnailGrid.setVisibility(GONE);

                }
            }
        });
        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 0) {
                    stickerGrid.setVisibility(GONE);
                    thumbnailGrid.setVisibility(VISIBLE);
                }
            }
        });
        stickerGrid.setCallBack(new MyGridView.GridViewCallBack() {
            @Override
            public void creatViewByCrop(int rawX, int rawY, int i) {
                // Sticker-grid position i maps to iconlist[i - 1], so dragging position 3 passes
                // the third file.
                callback.addViewbyXY(rawX, rawY, iconlist[i - 1]);
            }

            @Override
            public void onStartDrag() {
                callback.onStartDrag();
            }
        });

    }

    /**
     * Requires a non-empty array, which the caller checks. Returns the first file whose name
     * contains "Thumbnail" (case-sensitive), otherwise the first file in listing order.
     */
    private File findThumbnail(File[] stickers) {
        for (int i = 0; i < stickers.length; i++) {
            if (stickers[i].getName().contains("Thumbnail")){
                return stickers[i];
            }
        }

        return stickers[0];
    }

    public void refresh() {
        // Updates only the thumbnail grid; an open sticker grid keeps its current list.
        thumbnailAdapter.refreshFilelist();
    }

    public interface StickersCallBack {
        void onStoreClicked();

        void addViewbyXY(int x, int y, File iconFile);

        void onStartDrag();
    }

}
