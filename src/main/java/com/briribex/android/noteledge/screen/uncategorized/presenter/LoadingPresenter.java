/*
 * Runs the app's startup loading on a background thread and reports the result to an attached
 * loading view. A stream takes the launch intent, imports a file it points to, loads covers and
 * all notes, then opens the last opened note or a new template note. Only then does the view get
 * told, on the main thread, whether a file was imported. The same view also receives Google
 * inventory updates while attached. `attach` sets the view that `dispatch` later clears.
 */
package com.briribex.android.noteledge.screen.uncategorized.presenter;

import android.content.Intent;
import android.net.Uri;

import androidx.lifecycle.ViewModel;

import com.briribex.android.noteledge.BaseComponent;
import com.briribex.android.noteledge.MyAppModel;
import com.briribex.android.noteledge.contract.LoadingContract;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.utils.utilities.handler.PlayStoreInfoSharePrefHandler;

import java.io.File;
import java.io.IOException;

import net.lingala.zip4j.exception.ZipException;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LoadingPresenter
    extends ViewModel
    implements LoadingContract.Presenter, PlayStoreInfoSharePrefHandler.GoogleInventoryUpdateListener {

    /**
     * Null until attach receives a loading view, and again after dispatch; every use checks for
     * null first.
     */
    private LoadingContract.LoadingView loadingView;
    private MyAppModel appModel;

    public LoadingPresenter(MyAppModel appModel) {
        this.appModel = appModel;
    }

    @Override
    public void attach(BaseComponent component) {
        // Registration with the model happens only for a loading view, so other components get no
        // inventory callbacks.
        if (component instanceof LoadingContract.LoadingView) {
            this.loadingView = (LoadingContract.LoadingView) component;
            appModel.registerGoogleInventoryUpdateObserve(this);
        }
    }

    @Override
    public void dispatch() {
        appModel.unregisterGoogleInventoryUpdateObserve(this);
        this.loadingView = null;
    }

    @Override
    public void onGoogleInventoryUpdate() {
        // Copied to a local so the null check and the call use the same reference even if dispatch
        // clears the field in between.
        LoadingContract.LoadingView loadingView = this.loadingView;
        if (loadingView != null) {
            loadingView.startSecondVerification();
        }
    }

    @Override
    public void executeLoadingTask(Intent intent) {
        Observable.just(intent)
            .subscribeOn(Schedulers.io())
            .map((Intent receivedIntent) -> {
                File file = null;
                // Only an ACTION_VIEW intent with data yields a file; any other intent, or a null
                // one, passes null on.
                if (intent != null) {
                    if (Intent.ACTION_VIEW.equals(intent.getAction())) {
                        if (intent.getData() != null) {
                            Uri intentData = intent.getData();
                            file = appModel.getFileOfUri(intentData);
                        }
                    }
                }
                return file;
            })
            .map(file -> {
                boolean hasReceivedNLFile = false;
                // receive .nl file when NoteLedge launched
                if (file != null) {
                    if (file.exists()) {
                        try {
                            // The callback records the imported note's title as the last opened
                            // one, so the opening step below picks that note.
                            appModel.importNLFile(file, (String noteTitle) -> {
                                appModel.setLastOpenNoteTitle(noteTitle);
                            });
                            hasReceivedNLFile = true;
                        } catch (ZipException e) {
                            // Checked exceptions are wrapped because map lambdas cannot throw
                            // them; the error then reaches retry below.
                            throw new RuntimeException("Import NL file failed : ZipException");
                        }
                    }
                }

                return hasReceivedNLFile;
            })
            .map(hasReceivedNLFile -> {
                try {
                    appModel.loadDefaultCoverFolder();
                } catch (IOException e) {
                    throw new RuntimeException("Load default cover folder failed : IOException");
                }

                return hasReceivedNLFile;
            })
            .map(hasReceivedNLFile -> {
                // Runs after the import so an imported note can be found by title in the next
                // step.
                appModel.loadAllNote();
                return hasReceivedNLFile;
            })
            .map(hasReceivedNLFile -> {
                try {
                    KMNote note;
                    String lastOpenNoteTitle = appModel.getLastOpenNoteTitle();
                    // An empty or missing title, or one whose note is no longer found, falls back
                    // to a new template note.
                    if (lastOpenNoteTitle == null || lastOpenNoteTitle.equals("")) {
                        note = appModel.createNoteWithTemplate(); // 從新建空白頁進入
                    } else {
                        // 依照上次標題開啟該編輯筆記頁面
                        note = appModel.findNoteByTitle(lastOpenNoteTitle);
                        if (note == null) {
                            // can't find note, always create new blank first page note
                            note = appModel.createNoteWithTemplate();
                        }
                    }
                    appModel.openNote(note);
                    // Stores the opened note's own title, so a later launch reopens this note.
                    appModel.setLastOpenNoteTitle(note.getTitle());
                } catch (IOException e) {
                    throw new RuntimeException("Create note with template failed : IOException");
                } catch (InterruptedException e) {
                    throw new RuntimeException("Create note with template failed : InterruptedException");
                }
                return hasReceivedNLFile;
            })
            .doOnError((Throwable throwable) -> {
            })
            .retry(3L)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(hasReceivedNLFile -> {
                // The view may have been dispatched while loading ran, in which case the result is
                // dropped.
                LoadingContract.LoadingView loadingView = this.loadingView;
                if (loadingView != null) {
                    loadingView.launchNextActivity(hasReceivedNLFile);
                }
            });
    }
}
