/*
 * Deletes a set of pages from a note on a background thread while a progress dialog is up, then
 * reports back through PreviewDeleteHandler. The pages come either from the adapter's entries in
 * state 3 or from a list the caller supplies, and each is passed in order to the note's
 * deleteCurrentPage. The handler gets the success flag, the pages actually deleted, the
 * still-showing dialog, and the width and height given at construction, which the task only passes
 * through.
 */
package com.briribex.android.noteledge.editpanel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPage;

import java.util.ArrayList;

public class PreviewDeleteAsyncTask extends AsyncTask<Void, Void, Boolean>{
	
	private Dialog deleteDialog;
	interface PreviewDeleteHandler{
		public void previewDeleteHandler(boolean state,ArrayList<KMPage> toBeDeleteList,Dialog dialog, float width, float height);
	}
	
	private PreviewDeleteHandler context;
	private PreviewAdapter adapter;
	private KMNote currentNote;
	ArrayList<PreviewView> toBeDeleteList;
	ArrayList<KMPage> list;
	ArrayList<KMPage> _resultlist;
	private float width;
	private float height;
	
	public PreviewDeleteAsyncTask(PreviewDeleteHandler context,PreviewAdapter adapter,KMNote currentNote, float width, float height){
		this.context = context;
		this.adapter = adapter;
		// The pages marked for deletion (state 3) in the adapter are the ones deleted.
		this.list=new ArrayList<KMPage>();
		for (int i = 0; i < adapter._pageList.size(); i++) {
			if (adapter._state.get(i) == 3) {
				list.add(adapter._pageList.get(i));
			}
		}
		this._resultlist=new ArrayList<KMPage>();
		this.currentNote=currentNote;
		this.width=width;
		this.height =height;
	}
	
	public PreviewDeleteAsyncTask(PreviewDeleteHandler context,ArrayList<KMPage> list,KMNote currentNote, float width, float height){
		this.context = context;
		this.list=list;
		this._resultlist=new ArrayList<KMPage>();
		this.currentNote=currentNote;
		this.width=width;
		this.height =height;
	}
	
	@Override
	protected void onPreExecute() {
		// The handler must also be a PreviewFragment, because it is cast to one here to reach its
		// activity. The task never dismisses the dialog, so it stays open until the handler
		// dismisses it.
		deleteDialog=ProgressDialog.show(((PreviewFragment) context).getActivity(), 
				((PreviewFragment) context).getActivity().getString(R.string.preview_page_delete),
				((PreviewFragment) context).getActivity().getString(R.string.edit_please_waiting));
	}
	
	@Override
	protected Boolean doInBackground(Void... params) {
		try{
			// Stops at the first exception. For pages A, B and C with a failure on B, the result
			// is false and _resultlist holds only A.
			for(KMPage item:list){
				currentNote.deleteCurrentPage(item);
				_resultlist.add(item);
			}
			return true;
		}catch(Exception e){
			e.printStackTrace();
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		context.previewDeleteHandler(result,_resultlist,deleteDialog,width,height);
	}
}
