/*
 * Fetches the listing of one Dropbox folder in the background and turns each entry's file name
 * into a row for a list adapter. The adapter is handed to the listener on the UI thread. A
 * progress dialog with a Cancel button opens in the constructor and closes after the adapter has
 * been delivered.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import com.dropbox.client2.DropboxAPI;
import com.briribex.android.noteledge.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class DropboxGetFileListTask extends AsyncTask<Void, Long, Boolean> {
	private DropboxGetFileListListener mContext;
	private ProgressDialog mDialog;
	private DropboxAPI<?> mApi;
	private ListView mListView;
	private SimpleAdapter poiAdapter;
	private String mPath;

	private FileOutputStream mFos;

	private boolean mCanceled;
	private String mErrorMsg;

	// Cloud File list
	ArrayList<HashMap<String, String>> thumbs = new ArrayList<HashMap<String, String>>();

	public DropboxGetFileListTask(DropboxGetFileListListener context,
			DropboxAPI<?> api, String dropboxPath) {
		mContext = context;
		mApi = api;
		mPath = dropboxPath;

		mDialog = new ProgressDialog((Context) mContext);
		mDialog.setMessage("Get Dropbox File list");
		mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCanceled = true;
				mErrorMsg = "Canceled";

				// Closing the stream cancels the running transfer
				if (mFos != null) {
					try {
						mFos.close();
					} catch (IOException e) {
					}
				}
			}
		});

		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... arg0) {
		try {
			if (mCanceled) {
				return false;
			}

			// Asks for up to 1000 entries, with list set to true so that contents is filled in.
			DropboxAPI.Entry entries = mApi.metadata(mPath, 1000, null, true,
					null);

			if (!entries.isDir || entries.contents == null) {

				// It's not a directory, or there's nothing in it
				mErrorMsg = "File or empty directory";
				return false;
			}

			for (DropboxAPI.Entry e : entries.contents) {
				final HashMap<String, String> item = new HashMap<String, String>();
				item.put("filename", e.fileName());
				thumbs.add(item);
			}

			// Cancel is checked again after the listing, but the rows already built stay in
			// thumbs.
			if (mCanceled) {
				return false;
			}

			if (thumbs.size() == 0) {
				mErrorMsg = "No pictures in that directory";
				return false;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// onPostExecute does not read the result, so success and failure show only in whether any
		// rows were added.
		return null;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// listView Adapter
		poiAdapter = new SimpleAdapter((Context) mContext,
				thumbs, R.layout.filelist_item, new String[] { "filename" },
				new int[] { R.id.filename });

		(mContext).setlistAdapterHandler(poiAdapter);

		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
	}

	public interface DropboxGetFileListListener {
		public void setlistAdapterHandler(SimpleAdapter poiAdapter);
	}
}
