/*
 * Copies each note in a given list through the KMNoteStore singleton on a background thread,
 * behind a progress dialog, and reports the new notes to FileCopyHandler. The handler must also be
 * a Context, since it is cast to one for the dialog and its strings. The dialog is handed to the
 * handler still open, and the width and height pass through unchanged.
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

public class FileCopyAsyncTask extends AsyncTask<Void, Void, Boolean> {

	interface FileCopyHandler {
		public void fileCopyHandler(boolean result,
				ArrayList<KMNote> resultlist,Dialog dialog, float width, float height);
	}
	
	private ArrayList<KMNote> _list;
	private ArrayList<KMNote> _resultlist;
	private Dialog _dialog;
	private float _width;
	private float _height;
	private FileCopyHandler context;
	
	public FileCopyAsyncTask(FileCopyHandler context,ArrayList<KMNote> list, float width, float height){
		this.context = context;
		this._list = list;
		this._resultlist = new ArrayList<KMNote>();
		this._width=width;
		this._height=height;
	}
	
	protected void onPreExecute() {		
		_dialog=ProgressDialog.show((Context)context, 
					((Context)context).getString(R.string.file_note_copy),
					((Context)context).getString(R.string.edit_please_waiting));		
	}
	@Override
	protected Boolean doInBackground(Void... paramArrayOfParams) {
		try {
			for (KMNote item : this._list) {	
				// Copies are collected in order. If one fails, the result is false and the list
				// holds only the copies made before it.
				// copyNote reports no result: its copy is the note it appends (none when it fails).
				int count = KMNoteStore.getKMNoteStore().getAllNotes().size();
				KMNoteStore.getKMNoteStore().copyNote(item);
				// Relies on copyNote appending at index count: with 5 notes before the call, the
				// copy is read from index 5.
				KMNote note = KMNoteStore.getKMNoteStore().getAllNotes().size() > count
						? KMNoteStore.getKMNoteStore().getAllNotes().get(count) : null;
				if (note == null) {
					return false;
				}
				this._resultlist.add(note);
			}
		} catch (Exception e) {
			// An exception also returns false and keeps the copies already collected.
			return false;
		}
		return true;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		context.fileCopyHandler(result, this._resultlist,_dialog,_width,_height);
	}
}
