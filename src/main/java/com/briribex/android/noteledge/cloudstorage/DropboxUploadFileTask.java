/*
 * Runs one upload on a background thread under a dialog built in the constructor: doInBackground
 * streams the file through an overwrite request, published byte counts become percentages on the
 * UI thread, and onPostExecute closes the dialog, shows a toast on failure and reports to the
 * listener. The Cancel button and the background work share mCanceled, mErrorMsg and mFis.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.briribex.android.noteledge.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

/**
 * Uploads one file into a Dropbox folder, overwriting a file of the same name, while a percentage
 * dialog is shown; the listener must also be a Context.
 */
public class DropboxUploadFileTask extends AsyncTask<Void, Long, Boolean> {
	private DropboxUploadFileTaskListener mContext;
	private ProgressDialog mDialog;
	private DropboxAPI<?> mApi;
	private String mPath;
	private File mFile;

	private FileInputStream mFis;

	private boolean mCanceled;
	private String mErrorMsg;

	public DropboxUploadFileTask(DropboxUploadFileTaskListener context,
			DropboxAPI<?> api, String dropboxPath, String filePath) {
		mContext = context;
		mApi = api;
		mPath = dropboxPath;
		mFile = new File(filePath);

		// The dialog is built and shown here, so the task has to be constructed on the UI thread.
		mDialog = new ProgressDialog((Context) mContext);
		mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mDialog.setMax(100);
		mDialog.setMessage("Uploading " + mFile.getName());
		mDialog.setProgress(0);
		mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				mCanceled = true;
				mErrorMsg = "Canceled";

				// Closing the stream cancels the running transfer
				if (mFis != null) {
					try {
						mFis.close();
					} catch (IOException e) {
					}
				}
			}
		});

		mDialog.show();
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			// A Cancel pressed before the background step began ends here, before the file is
			// opened.
			if (mCanceled) {
				return false;
			}

			// The folder path ends with "/", so "/" and "a.zip" give "/a.zip".
			mFis = new FileInputStream(mFile);
			DropboxAPI.UploadRequest request = mApi.putFileOverwriteRequest(mPath + mFile.getName(), mFis,
					mFile.length(), new ProgressListener() {
						public long progressInterval() {
							return 500;
						}

						@Override
						public void onProgress(long bytes, long total) {
							publishProgress(bytes);
						}
					});
			request.upload();
			// Even if upload returns normally after a Cancel, the flag turns the result into
			// false.
			return !mCanceled;
		} catch (Exception e) {
			e.printStackTrace();
			// The Cancel text, set first, is kept over the message of the exception raised by the
			// closed stream.
			if (mErrorMsg == null) {
				mErrorMsg = e.getMessage();
			}
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Rounds to the nearest percent: 1,500 of 4,000 bytes gives 37.5 + 0.5, cast down to 38.
		int percent = (int) (100.0 * (double) progress[0] / mFile.length() + 0.5);
		mDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		if (mDialog.isShowing()) {
			mDialog.dismiss();
		}
		// Every false result, a Cancel included, shows the failure toast before the listener is
		// told.
		if (!result) {
			Toast.makeText((Context) mContext, R.string.cloudstorage_failed, Toast.LENGTH_LONG).show();
		}
		mContext.DropboxUploadFileTaskHandler(result);
	}

	public interface DropboxUploadFileTaskListener {
		public void DropboxUploadFileTaskHandler(boolean success);
	}
}
