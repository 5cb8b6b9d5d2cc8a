/*
 * Collects every note in the KMNoteStore singleton into a new list on a background thread and
 * hands the list to FileShowHandler, passing the given width and height through unchanged. No
 * dialog is shown.
 */
package com.briribex.android.noteledge.filemanager;

import android.app.Dialog;
import android.os.AsyncTask;

import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;

import java.util.ArrayList;

public class FileShowAsyncTask extends AsyncTask<Void, Void, Boolean> {
	
	interface FileShowHandler{
		public void fileShowHandler(boolean result, ArrayList<KMNote> resultlist, float width, float height);
	}

	private FileShowHandler context;
	private Dialog showDialog;
	private ArrayList<KMNote> resultlist;
	private float width;
	private float height;
	
	public FileShowAsyncTask(FileShowHandler context, float width, float height){
		this.context = context;
		this.width = width;
		this.height = height;
		this.resultlist = new ArrayList<KMNote>();
	}
	
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try{
			// The list holds the same note objects as the store, in the store's order. An
			// exception returns false with whatever was added so far.
			for(KMNote item:KMNoteStore.getKMNoteStore().getAllNotes()){
				this.resultlist.add(item);
			}
			return true;
		}catch(Exception e){
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		context.fileShowHandler(result, resultlist, width, height);
	}
}
