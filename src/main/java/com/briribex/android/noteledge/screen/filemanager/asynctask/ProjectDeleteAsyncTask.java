/*
 * Deletes a chosen set of notes in the background while a modal progress dialog is shown, then
 * tells the hosting context that it is done. The constructor copies the note positions to delete
 * and requires the context to implement the nested listener. onPreExecute opens the dialog on the
 * UI thread, doInBackground deletes through the injected note store, and onPostExecute notifies
 * the listener and then closes the dialog.
 */
package com.briribex.android.noteledge.screen.filemanager.asynctask;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;

import java.util.ArrayList;
import java.util.List;

import org.koin.java.KoinJavaComponent;

@Deprecated
public class ProjectDeleteAsyncTask extends AsyncTask<Void, Void, Boolean>{
    private KMNoteStore kmNoteStore = KoinJavaComponent.get(KMNoteStore.class);
    private ArrayList<Integer> deleteNoteList;
    private Context context;
    private ProgressDialog progressDialog;
    private OnAsyncTaskInteractionListener mListener;

    public ProjectDeleteAsyncTask(Context context, List<Integer> deleteNoteList){
        this.context = context;
        // Copied so later changes to the caller's list do not affect which positions are deleted.
        this.deleteNoteList = new ArrayList<>(deleteNoteList);

        // A context that does not implement the listener fails here, at construction, and not
        // later in onPostExecute.
        if (context instanceof OnAsyncTaskInteractionListener){
            mListener = (OnAsyncTaskInteractionListener)context;
        }else{
            throw new RuntimeException(context.toString()
                    + " must implement OnAsyncTaskInteractionListener");
        }
    }

    @Override
    protected void onPreExecute(){
        progressDialog = ProgressDialog.show(context,
                context.getString(R.string.project_deleting),
                context.getString(R.string.please_wait));
    }

    @Override
    protected Boolean doInBackground(Void... params){
        // Positions refer to this local copy, so deleting a note in the loop does not shift the
        // indices being checked.
        List<KMNote> MyKMNoteList = new ArrayList<>(kmNoteStore.getAllNotes());

        for(int i=0;i<MyKMNoteList.size();i++){
            // Example: with notes A, B, C and positions [0, 2], A and C are deleted. The int is
            // boxed, so matching is by value.
            if(deleteNoteList.contains(i)){
                kmNoteStore.deleteNote(MyKMNoteList.get(i));
            }
        }

        return true;
    }

    @Override
    protected void onPostExecute(Boolean result){
        super.onPostExecute(result);

        mListener.deleteNoteFinish();

        if (progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    public interface OnAsyncTaskInteractionListener{
        void deleteNoteFinish();
    }
}
