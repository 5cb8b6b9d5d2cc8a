package com.briribex.android.noteledge.controller.exportpdf;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxFileSizeException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.briribex.android.noteledge.model.KMAudio;
import com.briribex.android.noteledge.model.KMNote;
import com.briribex.android.noteledge.model.KMObject;
import com.briribex.android.noteledge.model.KMVideo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.CountDownLatch;

/**
 * Uploads one audio or video object to Dropbox, overwriting any existing file, then stores its
 * share link on the object and counts down the shared latch.
 */
public class GetDropboxShareLinkTask extends AsyncTask<KMObject, Long, ArrayList<String>> {

	private DropboxAPI<?> mApi;
	private String mPath;
	private File mFile;
	
	private String mErrorMsg;
	private Context mContext;
	
	private long mFileLen;
	private DropboxAPI.UploadRequest mRequest;
	private KMNote note;
	private Context context;
	private ArrayList<KMObject> mFileList = null;
	private ArrayList<String> pathes = new ArrayList<String>();
	
	private DropboxAPI.Entry dirent; 
	private KMObject object;
	private String shareAddress = null;
	private String path;
	private Handler handler;
	private UploadTaskItem taskItem;
	private ProgressDialog mDialog;
	private String taskName;
	CountDownLatch taskCompleteCount;
	
	
	public GetDropboxShareLinkTask(Context tmpContect, DropboxAPI<?> appAPI,
			String sdkPath, KMObject inputObject, KMNote inputNote,UploadTaskItem taskItem,CountDownLatch tempcountDownLatch)
	{
		this.taskItem = taskItem;
		this.taskName = inputObject.getName();
		// The application context outlives the caller and is used only for toasts.
		mContext = tmpContect.getApplicationContext();
		mApi = appAPI;
		mPath = sdkPath;
		this.note= inputNote;
		this.context = tmpContect;
		this.object = inputObject;
		this.taskCompleteCount = tempcountDownLatch;
	}

	
	
	@Override
	protected void onPreExecute() {
		taskItem.setTitle(taskName);
		
		pathes.clear();
	}
    	

	@Override
	protected ArrayList<String> doInBackground(KMObject... params) {
		Log.d("sharetrace:103", "doInBackground()........");
		try {
			// Uploads the object given to the constructor. The execute params are ignored.
			mFile = new File(object.getFullPath());
			mFileLen = mFile.length();
			Log.d("sharetrace:109", "mFileLen = " + mFileLen);

			FileInputStream fisArray = new FileInputStream(mFile);
			FileInputStream fileInputStream = fisArray;

			// mPath is joined without a separator, so it must end with one: "/Notes/" plus
			// "clip.m4a" gives "/Notes/clip.m4a".
			String path = mPath + mFile.getName();
			mRequest = mApi.putFileOverwriteRequest(path, fileInputStream,
					mFile.length(), new ProgressListener() {
						public long progressInterval() {
							// Update the progress bar every half-second or so
							return 500;
						}

						@Override
						public void onProgress(long progress, long total) {
							publishProgress(progress);
						}
					});

			if (mRequest != null) {
				mRequest.upload();
				// The path is recorded only after upload returns, and onPostExecute treats a
				// non-empty list as success.
				pathes.add(path);
			}

		} catch (DropboxUnlinkedException e) {
			// This session wasn't authenticated properly or user unlinked
			mErrorMsg = "This app wasn't authenticated properly.";
		} catch (DropboxFileSizeException e) {
			// File size too big to upload via the API
			mErrorMsg = "This file is too big to upload";
		} catch (DropboxPartialFileException e) {
			// We canceled the operation
			mErrorMsg = "Upload canceled";
		} catch (DropboxServerException e) {
			// Server-side exception.  These are examples of what could happen,
			// but we don't do anything special with them here.
			if (e.error == DropboxServerException._401_UNAUTHORIZED) {
				// Unauthorized, so we should unlink them.  You may want to
				// automatically log the user out in this case.
			} else if (e.error == DropboxServerException._403_FORBIDDEN) {
				// Not allowed to access this
			} else if (e.error == DropboxServerException._404_NOT_FOUND) {
				// path not found (or if it was the thumbnail, can't be
				// thumbnailed)
			} else {
				// Something else
			}
			// This gets the Dropbox error, translated into the user's language
			mErrorMsg = e.body.userError;
			if (mErrorMsg == null) {
				mErrorMsg = e.body.error;
			}
		} catch (DropboxIOException e) {
			// Happens all the time, probably want to retry automatically.
			mErrorMsg = "Network error.  Try again.";
		} catch (DropboxParseException e) {
			// Probably due to Dropbox server restarting, should retry
			mErrorMsg = "Dropbox error.  Try again.";
		} catch (DropboxException e) {
			// Unknown error
			mErrorMsg = "Unknown error.  Try again.";
		} catch (FileNotFoundException e) {
		}
		// Always null. The outcome is carried in pathes instead.
		return null;
	}

	@Override
	protected void onProgressUpdate(Long... progress) {
		// Same rounding as elsewhere: 250 of 1000 bytes gives 25.5, which becomes 25.
		int percent = (int)(100.0*(double)progress[0]/mFileLen + 0.5);
		taskItem.setProgress(percent);
	}

	@Override
	protected void onPostExecute(ArrayList<String> result) {
		// When the upload failed its error is shown and the latch is counted down.
		if (pathes.size() > 0) {
			path = pathes.get(0);
			Log.d("sharetrace174", "mFile.size = " + mFile.length());
			Log.d("sharetrace175", "path = " + path);
			// The metadata and share requests go over the network, so they run off the main
			// thread.
			new Thread() {
				@Override
				public void run() {
					try {
						// Fetch the uploaded file's metadata and create a share link
						dirent = mApi.metadata(path, 1000, null, true, null);
						DropboxAPI.DropboxLink dl = mApi.share(dirent.path);
						getShareURL(dl.url);
					} catch (DropboxException e) {
						e.printStackTrace();
						taskCompleteCount.countDown();
					}
				}
			}.start();

			// Created in onPostExecute on the UI thread, so handleMessage and its toast run there.
			handler = new Handler() {
				public void handleMessage(Message msg) {
					// Only KMAudio and KMVideo receive the link and count down the latch. Any
					// other type only gets progress set to 100.
					if (object instanceof KMAudio) {
						((KMAudio) object).setShareLink(shareAddress);
						taskCompleteCount.countDown();
					} else if (object instanceof KMVideo) {
						KMVideo audio = (KMVideo) object;
						Log.d("ToPDF:215UploadAudioVideo",audio.getFullPath());
						taskCompleteCount.countDown();
						audio.setShareLink(shareAddress);
					}
					taskItem.setProgress(100);
					showToast("vedio or audio upload successfully");
				}
			};
			Log.d("ToPDF:190GetLink", "taskCompleteCount = " + taskCompleteCount);
		} else {
			showToast(mErrorMsg);
			taskCompleteCount.countDown();
		}
	}

	String getShareURL(String originalURL) {
		HttpURLConnection conn = null;
		try {

			URL url = new URL(originalURL);
			conn = (HttpURLConnection) url.openConnection();
			Log.d("sharetrace", "conn-->" + conn.getClass().getName());
			// Read the redirect target instead of following it
			conn.setInstanceFollowRedirects(false);
			// With redirects off, this reads the redirect target of the share URL and does not
			// fetch the page.
			shareAddress = conn.getHeaderField("Location");
			Log.d("sharetrace:263", "shareAddress = " + shareAddress);
			Message msg = handler.obtainMessage();
			handler.sendMessage(msg);

		} catch (MalformedURLException e) {
			Log.d("sharetrace:211", "Please input a valid URL");
		} catch (IOException e) {
			Log.d("sharetrace:213", "Can not connect to the URL");
		}
		return conn.getHeaderField("Location");
	}
	
	private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_SHORT);
        error.show();
    }
}
