/*
 * Deletes each note in a given list from the KMNoteStore singleton on a background thread, behind
 * a progress dialog. It then passes the outcome, the deleted notes and the still-open dialog to
 * FileDeleteHandler. The handler must also be a Context, because it is cast to one for the dialog
 * and its strings.
 */
package com.briribex.android.noteledge.filemanager;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMNoteStore;

import java.util.ArrayList;

public class FileDeleteAsyncTask extends AsyncTask<Void, Void, Boolean> {

	interface FileDeleteHandler {
		public void fileDeleteHandler(boolean result,
				ArrayList<KMNote> resultlist,Dialog dialog, float width, float height);
	}
	
	
	private ArrayList<KMNote> _list;
	private ArrayList<KMNote> _resultlist;
	private Dialog deleteDialog;
	private float _width;
	private float _height;
	private FileDeleteHandler context;
	
	public FileDeleteAsyncTask(FileDeleteHandler context,ArrayList<KMNote> list, float width, float height){
		this.context = context;
		this._list = list;
		this._resultlist = new ArrayList<KMNote>();
		this._width=width;
		this._height=height;
	}
	
	protected void onPreExecute() {		
		deleteDialog=ProgressDialog.show((Context)context, 
					((Context)context).getString(R.string.file_note_delete),
					((Context)context).getString(R.string.edit_please_waiting));		
	}
	@Override
	protected Boolean doInBackground(Void... paramArrayOfParams) {
		try {
			// Deletes in list order and stops at the first exception, so on false _resultlist
			// holds only the notes deleted before the failure. An empty list succeeds at once.
			for (KMNote item : this._list) {
				
				KMNoteStore.getKMNoteStore().deleteNote(item);
				this._resultlist.add(item);
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		context.fileDeleteHandler(result, this._resultlist,deleteDialog,_width,_height);
	}
}
