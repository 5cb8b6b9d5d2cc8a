package com.briribex.android.noteledge.controller.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.ProgressListener;
import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxParseException;
import com.dropbox.client2.exception.DropboxPartialFileException;
import com.dropbox.client2.exception.DropboxServerException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.briribex.android.noteledge.model.KMPdfStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Downloads one Dropbox file into the note store while a percentage dialog is shown, then reports
 * the boolean result and the local folder to the listener.
 */
public class DropboxDownloadFileTask extends AsyncTask<Void, Long, Boolean> {
    private final static String IMAGE_FILE_NAME = "dbroulette.png";
    
    DropboxAPI<?> mApi;

    String mPath;
    Context mContext;
    final ProgressDialog mDialog;
    String mErrorMsg;
    FileOutputStream mFos;
    Drawable mDrawable;
    Long mFileLen;
    String mFileName;
    String mLocalFolder;
    boolean mCanceled;
    
    DropboxDownloadFileTaskListener mListener;

    /**
     * The dialog is built and shown here, so the task must be created on a thread that can show
     * dialogs, normally the UI thread.
     */
    public DropboxDownloadFileTask(Context context, DropboxDownloadFileTaskListener listener, DropboxAPI<?> api,
            String dropboxPath, String fileName, String localFolder) {
        mContext = context;
        mListener = listener;
        mApi = api;
        mPath = dropboxPath;
        mFileName = fileName;
        mLocalFolder = localFolder;

        mDialog = new ProgressDialog(context);
        mDialog.setMessage("Downloading File");
        mDialog.setMax(100);
        mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        mDialog.setProgress(0);
        // Cancel sets a flag and closes the output stream. The flag is checked only before any
        // request is made, so a later cancel takes effect only through the closed stream.
        mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCanceled = true;
                mErrorMsg = "Canceled";

                // Closing the output stream cancels the running download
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
        File file = null;
        try {
            if (mCanceled) {
                return false;
            }
            
            // The size is fetched before the download starts so that mFileLen is set before any
            // progress update divides by it.
            DropboxAPI.Entry response = mApi.metadata(mPath, 1000, null, true, null);
            mFileLen = response.bytes;  // Get the file size from dropbox cloud
   
            File folder = new File(mLocalFolder);
            if (!folder.exists()) {
                folder.mkdirs();
            }

            Log.v("devtrace", "mFileLen" + mFileLen);
            KMPdfStore mPdfStore = KMPdfStore.getKMPdfStore();
            // The target file name comes from the store's uniquePdfPath for mFileName.
            // mLocalFolder is only created here and passed back to the listener.
            file = new File(mPdfStore.uniquePdfPath(mFileName));
            mFos = new FileOutputStream(file);
            
            // Blocks until the whole file is written. Progress is posted at most every 200 ms.
            mApi.getFile(mPath, null, mFos, new ProgressListener() {
            	public long progressInterval() {
            		// Update the progress bar every 200 ms
            		return 200;
            	}

                @Override
                public void onProgress(long progress, long total) {
                    publishProgress(progress);
                }
            });

            return true;
        } catch (DropboxUnlinkedException e) {
            // This session wasn't authenticated properly or user unlinked
        } catch (DropboxPartialFileException e) {
            // We canceled the operation
            mErrorMsg = "Download canceled";
        } catch (DropboxServerException e) {
            // Server-side exception.  These are examples of what could happen,
            // but we don't do anything special with them here.
            if (e.error == DropboxServerException._304_NOT_MODIFIED) {
                // won't happen since we don't pass in revision with metadata
            } else if (e.error == DropboxServerException._401_UNAUTHORIZED) {
                // Unauthorized, so we should unlink them.  You may want to
                // automatically log the user out in this case.
            } else if (e.error == DropboxServerException._403_FORBIDDEN) {
                // Not allowed to access this
            } else if (e.error == DropboxServerException._404_NOT_FOUND) {
                // path not found (or if it was the thumbnail, can't be
                // thumbnailed)
            } else if (e.error == DropboxServerException._406_NOT_ACCEPTABLE) {
                // too many entries to return
            } else if (e.error == DropboxServerException._415_UNSUPPORTED_MEDIA) {
                // can't be thumbnailed
            } else {
                // Something else
            }
            // This gets the Dropbox error, translated into the user's language
            mErrorMsg = e.body.userError;
            // Falls back to the untranslated server error text when there is no user-facing
            // message.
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
            e.printStackTrace();
        } catch (Exception e) {
        	e.printStackTrace();
        } finally {
            if (mFos != null) {
                try {
                    mFos.close();
                } catch (IOException e) {
                }
            }
        }
        // Every caught failure ends here, and the listener sees only false.
        if (file != null) {
            file.delete();
        }
        return false;
    }

    @Override
    protected void onProgressUpdate(Long... progress) {
        // Rounds to the nearest percent, for example 512 of 1024 bytes gives 50.5, which becomes
        // 50. A zero mFileLen yields Infinity or NaN, which the cast turns into Integer.MAX_VALUE
        // or 0.
        int percent = (int) (100.0 * (double) progress[0] / mFileLen + 0.5);
        mDialog.setProgress(percent);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // The dialog is dismissed before the listener runs.
        mDialog.dismiss();
        if (mListener != null) {
            mListener.DropboxDownloadFileTaskHandler(result, mLocalFolder);
        }
    }

    private void showToast(String msg) {
        Toast error = Toast.makeText(mContext, msg, Toast.LENGTH_LONG);
        error.show();
    }
    
    public interface DropboxDownloadFileTaskListener {
    	public void DropboxDownloadFileTaskHandler(boolean sucess, String pathToStore);
    }
}
