/*
 * Drives a screen that replaces a note's cover image. The caller loads the note by title and then
 * attaches a view, which receives the note and the available cover collections. The user can
 * expand a collection and preview one image URI, and apply then reads and stores that bitmap on a
 * background thread and tells the view on the main thread. dispatch detaches the view but keeps
 * the note, so the same presenter can be attached again.
 */
package com.briribex.android.noteledge.screen.filemanager.presenter;

import android.content.ContentResolver;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.CoverChangeContract;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.screen.filemanager.store.CoverCollection;

import java.io.IOException;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

public class CoverChangePresenter extends ViewModel implements CoverChangeContract.Presenter {

    private KMNote note;
    private CoverChangeContract.CoverChangeView coverChangeView;
    private ArrayList<CoverCollection> coverCollectionArrayList;
    private MyAppModel appModel;
    private Uri previewUri;

    public CoverChangePresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    /**
     * Must run before attach, because attach hands note to the view; until then note is null.
     */
    public void loadNoteByTitle(String title){
        note = appModel.findNoteByTitle(title);
    }

    @Override
    public void attach(BaseComponent component) {
        // Any other component is ignored, and the presenter stays unattached.
        if(component instanceof CoverChangeContract.CoverChangeView) {
            coverChangeView = (CoverChangeContract.CoverChangeView) component;

            coverCollectionArrayList = appModel.readAllCoverCollections();

            coverChangeView.initToolbar();
            coverChangeView.initCurrentNoteView(note);

            // With a null or empty list the collection view is never initialised, so
            // expandCoverCollection has nothing to index.
            if(coverCollectionArrayList != null && coverCollectionArrayList.size() != 0 )
                coverChangeView.initCoverCollectionView(coverCollectionArrayList);
        }
    }

    @Override
    public void expandCoverCollection(int position) {
        // position indexes the list read in attach, so attach must have run and position must be
        // in range.
        coverChangeView.expandCoverCollectionView(coverCollectionArrayList.get(position));
    }

    @Override
    public void pullbackCoverCollection() {
        coverChangeView.initCurrentNoteView(note);
        coverChangeView.pullBackCoverCollectionView(coverCollectionArrayList);
    }

    @Override
    public void previewCover(Uri uri) {
        // Stored so that a later apply uses the most recently previewed URI; apply does nothing
        // until one is set.
        this.previewUri = uri;
        coverChangeView.previewCover(uri);
    }

    @Override
    public void apply(ContentResolver resolver) throws IOException {
        if(previewUri != null) {
            // Bitmap decoding and setNoteCover run on the io scheduler, and the callbacks arrive
            // on the main thread. On an IOException only the progress indicator is dismissed, and
            // view.apply is never called.
            Observable.create(new Observable.OnSubscribe<Object>() {
                @Override
                public void call(Subscriber<? super Object> subscriber) {
                    try {
                        appModel.setNoteCover(note, MediaStore.Images.Media.getBitmap(resolver, previewUri));
                        subscriber.onCompleted();
                    } catch (IOException e) {
                        e.printStackTrace();
                        subscriber.onError(e);
                    }
                }
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(new Action0() {
                        @Override
                        public void call() {
                            // The null checks cover dispatch clearing coverChangeView while the
                            // work is still running.
                            if (coverChangeView != null) coverChangeView.showLoadCoverProgress();
                        }
                    })
                    .doOnUnsubscribe(new Action0() {
                        @Override
                        public void call() {
                            if (coverChangeView != null) coverChangeView.dismissLoadCoverProgress();
                        }
                    })
                    .subscribe(new Subscriber<Object>() {
                        @Override
                        public void onCompleted() {
                            if (coverChangeView != null) {
                                coverChangeView.apply(note);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {
                        }

                        @Override
                        public void onNext(Object object) {
                        }
                    });
        }
    }

    @Override
    public void dispatch() {

        if(coverChangeView != null){
            coverChangeView.dismissLoadCoverProgress();
        }

        coverChangeView = null;
        coverCollectionArrayList = null;
        previewUri = null;
    }
}
