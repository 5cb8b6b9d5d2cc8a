/*
 * Builds one PreviewView per page of the given note on the background thread, behind a progress
 * dialog, and hands the views and the still-open dialog to PreviewShowHandler. The handler must
 * also be a PreviewFragment, because it is cast to one for the activity and the strings.
 */
package com.briribex.android.noteledge.editpanel;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMPage;

import java.util.ArrayList;

public class PreviewShowAsyncTask extends AsyncTask<Void, Void, Boolean> {

	interface PreviewShowHandler {
		public void previewShowHandler(boolean result, ArrayList<PreviewView> resultlist,
				Dialog dialog);
	}
	
	private float width;
	private float height;
	private ArrayList<PreviewView> resultlist;
	private Dialog dialog;
	private PreviewShowHandler context;
	private KMNote currentNote;

	public PreviewShowAsyncTask(PreviewShowHandler context, float width, float height,
			KMNote currentNote) {
		this.context = context;
		this.width = width;
		this.height = height;
		this.currentNote = currentNote;
		this.resultlist = new ArrayList<PreviewView>();
	}

	protected void onPreExecute() {
		super.onPreExecute();

		dialog = ProgressDialog.show(((PreviewFragment) context).getActivity(),
				((PreviewFragment) context).getString(R.string.file_note_show),
				((PreviewFragment) context).getString(R.string.edit_please_waiting));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			for (KMPage item : currentNote.getPages()) {
				// These views come from the constructor that does not call init, so each still
				// needs setInitParams before it can be drawn. An exception returns false and
				// leaves the earlier views in resultlist.
				PreviewView previewView = new PreviewView(
						((PreviewFragment) context).getActivity(),item, PreviewView.STATE_NOMO, width, height);
				resultlist.add(previewView);
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		context.previewShowHandler(result, resultlist,dialog);
	}
}
