/*
 * Zips a local note into the app's zip folder and uploads the archive to Google Drive as a new
 * file. The file's title is the local file's name and its MIME type is the given type. The dialog
 * opens in onPreExecute; onPostExecute reports success to the handler and then dismisses the
 * dialog.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.http.FileContent;
import com.google.api.services.drive.Drive;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.ZipUtils;

import java.io.File;
import java.io.IOException;

public class GoogleDriveUploadFileTask extends AsyncTask<Void, Long, Boolean> {
	private Context _context;
	private com.google.api.services.drive.model.File _body;
	private File _localFile;
	private FileContent _mediaContent;
	private Drive _service;
	private String _type;
	private ProgressDialog _dialog;

	private final static String ZIP_FOLDER = "/zip";

	public GoogleDriveUploadFileTask(GoogleDriveUploadFileHandler context,
			File file, String type, Drive service) {
		_context = (Context) context;
		_localFile = file;
		_type = type;
		_service = service;
		
		// The Drive metadata is built in the constructor on the caller's thread; only the zipping
		// and the upload run in the background.
		_body = new com.google.api.services.drive.model.File();
		_body.setTitle(_localFile.getName());
		_body.setMimeType(type);
	}

	public interface GoogleDriveUploadFileHandler {
		public void OnGoogleDriveUploadFile(boolean isSuccess);
	}

	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		((GoogleDriveUploadFileHandler) _context).OnGoogleDriveUploadFile(result);
		if(_dialog.isShowing())
			_dialog.dismiss();
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_dialog = ProgressDialog.show(
				_context,
				null,
				(_context)
						.getString(R.string.cloudstorage_dialog_waiting));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		try {
			String zippath = Cofig.NoteLedgeFodler + ZIP_FOLDER;
			File folder = new File(zippath);

			if (!folder.exists())
				folder.mkdirs();

			zippath += "/" + _localFile.getName();
			// The archive takes the local file's name, so the uploaded title matches the zip's
			// file name.
			ZipUtils.ZipFolder(_localFile.getAbsolutePath(), zippath);

			File zipFile = new File(zippath);
			_mediaContent = new FileContent(_type, zipFile);

			com.google.api.services.drive.model.File file = _service.files()
					.insert(_body, _mediaContent).execute();
			// insert creates a new Drive file on each run. true means only that no exception was
			// thrown; the returned metadata is not read.
			return true;
		} catch (IOException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return false;
	}

}
