/*
 * Builds a flat list of every file under a Dropbox folder on a background thread and hands it to a
 * listener as a list adapter. The constructor shows a cancellable progress dialog, and
 * doInBackground fetches the folder's metadata. It then keeps replacing subfolder entries with
 * their children until none remain, and wraps the result in the inner adapter. onPostExecute gives
 * that adapter to the listener and closes the dialog. The Cancel button and the background thread
 * share the mCanceled flag, which is read before the first request and again after the expansion.
 */
package com.briribex.android.noteledge.controller.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.exception.DropboxException;
import com.briribex.android.noteledge.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DropboxGetFileListTask  extends AsyncTask<Void, Long, Boolean> {
    private DropboxAPI<?> mApi;
    private String mPath;
    private ProgressDialog mDialog;
    private String mErrorMsg;
    private Context mContext;
    private FileOutputStream mFos;
    /**
     * Set on the UI thread by the Cancel button and read only at the two checks in doInBackground,
     * so a request already running is not interrupted by it.
     */
    private boolean mCanceled;
    private DropboxGetFileListListener mListener;
    private ListView mListView;
    
    ArrayList<HashMap<String, String>> thumbs = new ArrayList<HashMap<String, String>>();
    
    /**
     * Stays null unless the metadata call succeeds on a directory whose contents are non-null; in
     * every other case the listener receives null.
     */
    private DropboxCloudFileListAdapter poiAdapter;

    public DropboxGetFileListTask(Context context, DropboxGetFileListListener listener, DropboxAPI<?> api,
            String dropboxPath) {
        mContext = context;
        mListener = listener;
        mApi = api;
        mPath = dropboxPath;
        mDialog = new ProgressDialog(context);
        mDialog.setMessage("Get Dropbox File list");
        mDialog.setButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                mCanceled = true;
                mErrorMsg = "Canceled";

                // Close the output stream, if any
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
            
            DropboxAPI.Entry response = mApi.metadata(mPath, 1000, null, true, null);
            List<DropboxAPI.Entry> filesList;
            
            // A plain file, or a directory whose contents are null, ends the task with an error
            // message and no adapter.
            if (response.isDir && response.contents != null) {
                filesList = response.contents;
                // Expand sub-directories until only files remain
                while (isFilesListContainsDir(filesList)) {
                    filesList = addFilesInDirToList(filesList);
                }

                poiAdapter = new DropboxCloudFileListAdapter();
                poiAdapter.setList(filesList);
            }
            else {
                mErrorMsg = "File or empty directory";
                return false;
            }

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

        return null;
    }

    /**
     * Returns a copy of the list in which each directory entry is removed and its direct children
     * are appended at the end. It makes one metadata request per directory and passes any
     * DropboxException up to doInBackground's catch.
     */
    private List<DropboxAPI.Entry> addFilesInDirToList(List<DropboxAPI.Entry> files) throws DropboxException {
        ArrayList<DropboxAPI.Entry> resultList = new ArrayList<DropboxAPI.Entry>(files);
        for (DropboxAPI.Entry e : files) {
            if (e.isDir) {
                resultList.addAll(mApi.metadata(e.path, 1000, null, true, null).contents);
                resultList.remove(e);
            }
        }
        return (resultList);
    }

    /**
     * Stops at the first directory found; an empty list yields false, which ends the expansion
     * loop.
     */
    private Boolean isFilesListContainsDir(List<DropboxAPI.Entry> files) {
        for (DropboxAPI.Entry e : files) {
            if (e.isDir) {
                return (true);
            }
        }
        return (false);
    }

    @Override
    protected void onPostExecute(Boolean success) {
        // Called whatever the outcome, before the dialog is dismissed.
        if (mListener != null) {
            mListener.DropboxGetFileListHandler(poiAdapter);
        }

        if (mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }
    
    public interface DropboxGetFileListListener {
    	public void DropboxGetFileListHandler(BaseAdapter list);
    }

    public class DropboxCloudFileListAdapter extends BaseAdapter {
        ArrayList<DropboxAPI.Entry> list = new ArrayList<DropboxAPI.Entry>();

        public DropboxCloudFileListAdapter() {
        }

        /**
         * Appends rather than replaces, so a second call lists the entries twice.
         */
        public void setList(List<DropboxAPI.Entry> src) {
            this.list.addAll(src);
        }

        public int getCount() {
            return list.size();
        }

        public DropboxAPI.Entry getItem(int position) {
            return list.get(position);
        }

        public long getItemId(int position) {
            return 0;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            DropboxAPI.Entry item = list.get(position);
            View view;
            // Reuses a recycled row when the ListView offers one and inflates a new row only
            // otherwise.
            if (convertView == null) {
                view = LayoutInflater.from(mContext).inflate(R.layout.filelist_item, null);
            } else {
                view = convertView;
            }

            TextView filenametv = (TextView) view.findViewById(R.id.filename);
            filenametv.setText(item.path);
            ImageView iconView = (ImageView) view.findViewById(R.id.icon);

            // A substring test, so a name such as report.pdf.txt also gets the PDF icon.
            if ( item.fileName().contains(".pdf") )
            	iconView.setImageResource(R.drawable.ic_cloud_pdf);
            else
            	iconView.setImageResource(R.drawable.ic_cloud_nl);
            
            return view;
        }

    }
}
