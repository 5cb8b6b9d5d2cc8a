/*
 * Downloads one zipped note from Dropbox on a background thread, saves it under the app's zip
 * folder and unpacks it into the temporary unzip folder. Back on the UI thread, it copies the
 * unpacked note to a free path in the note store and reports the outcome to the listener. A
 * progress dialog with a Cancel button opens as soon as the task is constructed and is dismissed
 * in onPostExecute. Names containing a ".." path segment are rejected in both phases.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.ZipUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class DropboxDownloadFileTask extends AsyncTask<Void, Long, Boolean> {
	private Context mContext;
	private final ProgressDialog mDialog;
	private DropboxAPI<?> mApi;
	private String mPath;
	private String mFileName;

	private Drawable mDrawable;

	private FileOutputStream mFos;

	private boolean mCanceled;
	private Long mFileLen;
	private String mErrorMsg;

	private final static String IMAGE_FILE_NAME = "dbroulette.png";
	/**
	 * It is appended to the note folder, and the file name is then appended directly after it.
	 */
	private final static String ZIP_FOLDER = "/zip";

	public DropboxDownloadFileTask(
			DropboxDownloadFileTaskListener dropboxDownloadFileTaskListener,
			DropboxAPI<?> api, String dropboxPath, String fileName) {

		mContext = (Context) dropboxDownloadFileTaskListener;

		mApi = api;
		mPath = dropboxPath;
		mFileName = fileName;

		mDialog = new ProgressDialog((Context) dropboxDownloadFileTaskListener);
		mDialog.setMessage("Downloading File");
		// Cancel sets flags that doInBackground reads only at its start, and it closes mFos if
		// that field is set. A flag set after that check does not stop the running call.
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
	protected Boolean doInBackground(Void... params) {
		try {
			if (mCanceled) {
				return false;
			}

			// Names with a ".." segment end the task with false before any file is written.
			if (hasParentReference(mFileName)) {
				return false;
			}

			//メモ本ファルダ作成
			String zippath = Cofig.NoteLedgeFodler + ZIP_FOLDER;
			File folder = new File(zippath);
			if (!folder.exists())
				folder.mkdirs();

			// No separator is added between the folder and mFileName, so the name is used exactly
			// as given.
			File file = new File(Cofig.NoteLedgeFodler + ZIP_FOLDER + mFileName);
				                   
			FileOutputStream fos = new FileOutputStream(file);
			try {
				// Blocks until the whole remote file has been written; the finally block closes
				// the stream on failure too.
				mApi.getFile(mPath, null, fos, null);
			} finally {
				fos.close();
			}
			
			File tempUnzip = new File(Cofig.TempUzipFolder);
			// File.delete removes the folder only if it is empty; mkdirs then makes sure the
			// folder exists before the archive is unzipped into it.
			if (tempUnzip.exists())
				tempUnzip.delete();
			tempUnzip.mkdirs();
			ZipUtils.UnZipFolder(file.getPath(), Cofig.TempUzipFolder);

			return true;
		} catch (DropboxUnlinkedException e) {
			// The AuthSession wasn't properly authenticated or user unlinked.
		} catch (DropboxPartialFileException e) {
			// We canceled the operation
			mErrorMsg = "Download canceled";
		} catch (DropboxServerException e) {
			// Server-side exception. These are examples of what could happen,
			// but we don't do anything special with them here.
			if (e.error == DropboxServerException._304_NOT_MODIFIED) {
				// won't happen since we don't pass in a revision
			} else if (e.error == DropboxServerException._401_UNAUTHORIZED) {
				// Unauthorized
			} else if (e.error == DropboxServerException._403_FORBIDDEN) {
				// Not allowed to access this
			} else if (e.error == DropboxServerException._404_NOT_FOUND) {
				// path not found
			} else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {
				// not acceptable
			} else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {
				// unsupported media
			} else {
				// Something else
			}
			// This gets the Dropbox error, translated into the user's language
			mErrorMsg = e.body.userError;
			// userError is the message meant for the user; the raw error text is the fallback when
			// it is absent.
			if (mErrorMsg == null) {
				mErrorMsg = e.body.error;
			}
		} catch (DropboxIOException e) {
			// Network error
			mErrorMsg = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			// Unparsable server response
			mErrorMsg = "Dropbox error.  Try again.";
		} catch (DropboxException e) {
			// Unknown error
			mErrorMsg = "Unknown error.  Try again.";
		}catch (FileNotFoundException e) {
			// Local file errors are only printed and fall through to the false return.
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Converts bytes done into a rounded percentage. For example, 50 of 200 gives 25.0 + 0.5,
		// truncated to 25, and 101 of 200 gives 50.5 + 0.5, so 51.
		int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
		mDialog.setProgress(percent);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		// Runs whether or not the download succeeded; the copy is attempted only on success and the
		// listener receives result.
		mDialog.dismiss();
		
		FileUtils fileUtils = new FileUtils();
		try {
			// The check is repeated because this phase builds local paths from the name even when
			// the download failed.
			if (hasParentReference(mFileName))
				throw new IOException("Invalid file name: " + mFileName);

			//copy to user folder
			String newNotePath = CloudStorage.uniqueNotePath(mFileName);
			if (result) {
				File newNoteFile = new File(newNotePath);
				// mkdirs turns the note path itself into a directory, and the unpacked content in
				// the temp folder is copied into it.
				newNoteFile.mkdirs();
			
				fileUtils.copyFilesTo(new File(Cofig.TempUzipFolder+mFileName), newNoteFile);
			}
			((DropboxDownloadFileTaskListener) mContext).DropboxDownloadFileTaskHandler(
					result,
					newNotePath);
		} catch (IOException e) {
			// Only an IOException from the name check or the copy reaches this point; the listener
			// is then not called.
			Toast.makeText(mContext, R.string.cloudstorage_failed, Toast.LENGTH_LONG).show();
			e.printStackTrace();
		}
		
	}

	private void showToast(String msg) {
		Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
		error.show();
	}

	/**
	 * Splits on both slash kinds and matches whole segments only. "a/../b" and "..\x" give true,
	 * while "..a" and null give false.
	 */
	private static boolean hasParentReference(String name) {
		if (name == null)
			return false;
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part))
				return true;
		}
		return false;
	}

	public interface DropboxDownloadFileTaskListener {
		public void DropboxDownloadFileTaskHandler(boolean isSuccess,String path);
	}
}
