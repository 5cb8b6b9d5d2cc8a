/*
 * Copies the selected pages of a note on a background thread while a progress dialog is shown. It
 * then hands the copies, the still-open dialog and the given width and height to the handler on
 * the UI thread. The handler is cast to PreviewFragment to show the dialog, so it must be one, and
 * the handler owns dismissing the dialog.
 */
package com.briribex.android.noteledge.editpanel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPage;

import java.util.ArrayList;

public class PreviewCopyAsyncTask extends AsyncTask<Void, Void, Boolean> {
	private ArrayList<KMPage> list,_resultlist;
	private float width,height;
	private KMNote currentNote;
	private Dialog copyDialog;
    private PreviewCopyHandler context;
       
    public PreviewCopyAsyncTask(PreviewCopyHandler context, ArrayList<KMPage> select, float w, float h, KMNote kmnote) {
        this.context = context;
        list = select;
        width = w;
        height = h;
        currentNote = kmnote;
    	_resultlist = new ArrayList<KMPage>();
    }
    
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        copyDialog = ProgressDialog.show(((PreviewFragment)context).getActivity(), ((PreviewFragment)context).getActivity().getString(R.string.preview_page_copy), ((PreviewFragment)context).getActivity().getString(R.string.edit_please_waiting));
    }

	@Override
	protected Boolean doInBackground(Void... params) {
		for(KMPage p : list){
			KMPage copy = currentNote.copyPage(p);
			_resultlist.add(copy);
		}
		// An interruption of the 200 ms pause is only printed, and the task still reports true.
		try {
			Thread.sleep(200);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		return true;
	}

	/**
	 * Drops the task's reference to the copies once they are handed off; an AsyncTask cannot run
	 * again, so the list is not needed.
	 */
	protected void onPostExecute(Boolean result) {
		 context.previewCopyHandler(result, _resultlist, copyDialog, width, height);
		 _resultlist = null;
	}

    interface PreviewCopyHandler{
        void previewCopyHandler(boolean result, ArrayList<KMPage> resultList, Dialog copyDialog, float width, float height);
    }
}
