/*
 * Deletes the pages at chosen positions in the current note off the main thread while a progress
 * dialog shows, then notifies the starting context. The context must implement the listener
 * interface, or the constructor throws. It receives deletePageFinish on the main thread before the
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

public class PageDeleteAsyncTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog progressDialog;

    private Context context;
    private ArrayList<Integer> deletePagePosList = new ArrayList<>();

    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    private OnAsyncTaskInteractionListener mListener;

    public PageDeleteAsyncTask(Context context, List<Integer> arrayList) {
        this.context = context;
        // The positions are copied, so later changes to the caller's list do not affect the task.
        deletePagePosList = new ArrayList<>(arrayList);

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
                context.getString(R.string.project_deleting),
                context.getString(R.string.please_wait));
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // The snapshot keeps positions tied to the original order, so removing a page does not
        // shift which page a later index names. Example: positions 1 and 3 of pages A, B, C, D
        // delete B and D, even though D moves to index 2 once B is gone.
        ArrayList<KMPage> tmp = new ArrayList<>(kmNoteStore.getCurrentNote().getPages());
        for (int i = 0; i < tmp.size(); i++) {
            if (deletePagePosList.contains(i)) {
                KMPage deletePage = tmp.get(i);
                kmNoteStore.getCurrentNote().deleteCurrentPage(deletePage);
            }
        }
        return true;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        super.onPostExecute(result);
        mListener.deletePageFinish();

        if (progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public interface OnAsyncTaskInteractionListener {

        void deletePageFinish();
    }
}
