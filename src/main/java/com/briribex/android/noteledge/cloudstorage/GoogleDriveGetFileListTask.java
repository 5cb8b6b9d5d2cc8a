/*
 * Lists every Drive file whose MIME type is the note app's custom type, following page tokens
 * until none is left. The listener then receives an adapter whose rows show each file's title and
 * id. The context passed in must be an Activity that implements the handler interface, because it
 * shows the dialog, receives the adapter and may be asked to open Drive's consent screen.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.widget.SimpleAdapter;

import com.google.api.client.googleapis.extensions.android.gms.auth.UserRecoverableAuthIOException;
import com.google.api.services.drive.Drive;
import com.google.api.services.drive.model.File;
import com.google.api.services.drive.model.FileList;
import com.briribex.android.noteledge.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class GoogleDriveGetFileListTask extends
		AsyncTask<Void, Long, ArrayList<File>> {

	private Context context = null;
	private Drive service = null;
	private ProgressDialog _dialog;
	
	public interface GoogleDriveGetFileListHandler {
		public void onGoogleDriveGetFileList(SimpleAdapter adapter);
	}

	public GoogleDriveGetFileListTask(GoogleDriveGetFileListHandler context,
			Drive service) {
		this.context = (Context) context;
		this.service = service;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_dialog = ProgressDialog.show(
				context,
				"",
				context
						.getString(R.string.cloudstorage_dialog_waiting));
	}

	@Override
	protected void onPostExecute(ArrayList<File> result) {
		super.onPostExecute(result);
		ArrayList<HashMap<String, String>> thumbs = new ArrayList<HashMap<String, String>>();
		// Each row keeps the Drive id beside the title and binds it to the fileid view of the row
		// layout.
		for (File file : result) {
			final HashMap<String, String> item = new HashMap<String, String>();
			item.put("filename", file.getTitle());
			item.put("fileid", file.getId());
			thumbs.add(item);
		}

		SimpleAdapter poiAdapter = new SimpleAdapter(context, thumbs,
				R.layout.filelist_item, new String[] { "filename", "fileid"},
				new int[] { R.id.filename, R.id.fileid });

		// listview Adapter
		((GoogleDriveGetFileListHandler) context).onGoogleDriveGetFileList(poiAdapter);
		
		if(_dialog.isShowing()){
			_dialog.dismiss();
		}
	}

	@Override
	protected ArrayList<File> doInBackground(Void... params) {
		ArrayList<File> result = new ArrayList<File>();
		Drive.Files.List request = null;
		do {
			try {
				// One request is reused so the page token carries over
				if (request == null) {
					request = service.files().list();

					// The query is set once, on the first pass, and stays on the request for every
					// later page.
					request.setQ("mimeType='application/vnd.kdan.noteledge'");
				}

				FileList files = request.execute();

				result.addAll(files.getItems());
				// A null or empty next-page token ends the loop, so a listing with two pages runs
				// the loop twice.
				request.setPageToken(files.getNextPageToken());

			} catch (UserRecoverableAuthIOException e) {
				((Activity) context).startActivityForResult(e.getIntent(),
						CloudStorage.GoogleDriveCore.REQUEST_AUTHORIZATION);
				// After sending the user to the consent screen, clearing the token stops paging;
				// the files gathered so far are still returned.
				request.setPageToken(null);
			} catch (IOException e) {
				// Any other I/O error also stops paging and leaves the partial list as the result.
				request.setPageToken(null);
			}
		} while (request.getPageToken() != null
				&& request.getPageToken().length() > 0);

		return result;
	}

}
