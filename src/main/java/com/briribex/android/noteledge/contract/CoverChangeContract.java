/*
 * Pairs a cover-change view with its presenter. The view shows the current note, a list of cover
 * collections, a cover preview and a progress indicator. The presenter previews a cover URI,
 * expands a collection by position or pulls it back, and applies the choice. The presenter's apply
 * reads through a ContentResolver and may throw IOException, while the view's apply takes a
 * KMNote.
 */
package com.briribex.android.noteledge.contract;

import android.content.ContentResolver;
import android.net.Uri;

import com.briribex.android.noteledge.BasePresenter;
import com.briribex.android.noteledge.BaseView;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.filemanager.store.CoverCollection;

import java.io.IOException;
import java.util.ArrayList;

public interface CoverChangeContract {
    interface CoverChangeView extends BaseView<Presenter> {

        void initToolbar();

        void initCurrentNoteView(KMNote kmNote);

        void initCoverCollectionView(ArrayList<CoverCollection> coverCollectionArrayList);

        void previewCover(Uri coverUri);

        void expandCoverCollectionView(CoverCollection coverCollection);

        void pullBackCoverCollectionView(ArrayList<CoverCollection> coverCollectionArrayList);


        // Cover Change
        void showLoadCoverProgress();

        void dismissLoadCoverProgress();

        void apply(KMNote kmNote);
    }

    interface Presenter extends BasePresenter {

       void previewCover(Uri coverUri);

       void expandCoverCollection(int position);

       void pullbackCoverCollection();

       void apply(ContentResolver contentResolver) throws IOException;

    }
}
