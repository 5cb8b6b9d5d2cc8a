/*
 * Copies the pages at chosen positions in the current note off the main thread while a progress
 * dialog shows, then notifies the starting context. The context must implement the listener
 * interface, or the constructor throws. It receives copyPageFinish on the main thread before the
 * dialog is dismissed. The note comes from the KMNoteStore obtained through Koin.
 */
package com.briribex.android.noteledge.screen.pagemanager.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.KMPage;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

public class PageCopyAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog progressDialog;

    private Context context;
    private ArrayList<Integer> copyPagePosList = new ArrayList<>();

    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    private OnAsyncTaskInteractionListener mListener;

    public PageCopyAsyncTask(Context context, List<Integer> arrayList) {
        this.context = context;
        // The positions are copied, so later changes to the caller's list do not affect the task.
        copyPagePosList = new ArrayList<>(arrayList);

        if (context instanceof OnAsyncTaskInteractionListener) {
            mListener = (OnAsyncTaskInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnAsyncTaskInteractionListener");
        }
    }

    @Override
    protected void onPreExecute() {
        progressDialog = ProgressDialog.show(context,
                context.getString(R.string.project_copying),
                context.getString(R.string.please_wait));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        ArrayList<KMPage> tmp = new ArrayList<>(kmNoteStore.getCurrentNote().getPages());
        // The loop bound is the page count before any copy, and each index is checked once, so a
        // duplicated position still copies its page once; the page itself is read from the note's
        // live list at index i.
        for (int i = 0; i < tmp.size(); i++) {
            if (copyPagePosList.contains(i)) {
                KMPage deletePage = kmNoteStore.getCurrentNote().getPages().get(i);
                kmNoteStore.getCurrentNote().copyPage(deletePage);
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mListener.copyPageFinish();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface OnAsyncTaskInteractionListener {

        void copyPageFinish();
    }
}
