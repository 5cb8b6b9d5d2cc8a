/*
 * Downloads a zipped note from Google Drive by file id, writes it under the app's zip folder,
 * unpacks it into the temporary unzip folder and then copies the unpacked note to a free path in
 * the note store. The Drive service comes in already authorized and serves both the metadata call
 * and the content fetch from the file's download URL. A waiting dialog opens in onPreExecute and
 * closes in onPostExecute after the handler has been called.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import com.google.api.client.http.GenericUrl;
import com.google.api.client.http.HttpResponse;
import com.google.api.services.drive.Drive;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.Cofig;
import com.briribex.android.noteledge.model.FileUtils;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.model.ZipUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class GoogleDriveDownloadFileTask extends AsyncTask<Void, Long, Boolean> {

	private GoogleDriveDownloadFileHandler _context;
	private String _fileId;
	private String _name;
	private Drive _service;
	private ProgressDialog _dialog;

	private final static String ZIP_FOLDER = "/zip";

	public interface GoogleDriveDownloadFileHandler {
		public void OnGoogleDriveDownloadFile(Boolean isSuccess, String filePath);
	}

	public GoogleDriveDownloadFileTask(GoogleDriveDownloadFileHandler context,
			String fileID, String name, Drive service) {
		_context = context;
		_fileId = fileID;
		_name = name;
		_service = service;
	}

	/**
	 * The copy is attempted only when doInBackground succeeded. The dialog is closed after the
	 * callback.
	 */
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		FileUtils fileUtils = new FileUtils();
		try {
			// The name check is repeated because paths are built from _name here even when
			// doInBackground failed.
			if (hasParentReference(_name))
				throw new IOException("Invalid file name: " + _name);

			// copy to user folder
			String newNotePath = CloudStorage.uniqueNotePath(_name);
			if (result) {
				File newNoteFile = new File(newNotePath);
				// The note path becomes a directory, and the unpacked content is copied into it.
				newNoteFile.mkdirs();

				fileUtils.copyFilesTo(
						new File(Cofig.TempUzipFolder + _name), newNoteFile);
			}
			 _context.OnGoogleDriveDownloadFile(result, newNotePath);
		} catch (IOException e) {
			// On IOException the handler is not called, but the dialog below is still dismissed.
			e.printStackTrace();
		}
		
		if(_dialog.isShowing())
			_dialog.dismiss();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_dialog = ProgressDialog.show(
				(Context) _context,
				null,
				((Context) _context)
						.getString(R.string.cloudstorage_dialog_waiting));
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		// A ".." segment in the name ends the task before any request is sent or any file is made.
		if (hasParentReference(_name))
			return false;
		// No separator is inserted before _name, so the name is appended as given.
		String zippath = Cofig.NoteLedgeFodler + ZIP_FOLDER + _name;
		try {
			File folder = new File(Cofig.NoteLedgeFodler + ZIP_FOLDER);
			if (!folder.exists())
				folder.mkdirs();

			// Retrieve the metadata for a file.
			com.google.api.services.drive.model.File file = _service.files()
					.get(_fileId).execute();

			// The metadata fetched above carries the download URL. The stream returned for it is
			// copied in 2048-byte chunks until read returns -1.
			InputStream is = downloadFile(_service, file);

			FileOutputStream fos = new FileOutputStream(new File(zippath));
			try {
				byte[] buffer = new byte[2048];
				while (true) {
					int count = is.read(buffer);
					if (count == -1)
						break;
					fos.write(buffer, 0, count);
				}
			} finally {
				fos.close();
			}

			File tempUnzip = new File(Cofig.TempUzipFolder);
			// delete succeeds only on an empty folder; mkdirs makes sure the folder exists before
			// unzipping into it.
			if (tempUnzip.exists())
				tempUnzip.delete();
			tempUnzip.mkdirs();
			ZipUtils.UnZipFolder(zippath, Cofig.TempUzipFolder);

			return true;
		} catch (IOException e) {
			e.printStackTrace();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}

	private static boolean hasParentReference(String name) {
		if (name == null)
			return false;
		for (String part : name.split("[/\\\\]")) {
			if ("..".equals(part))
				return true;
		}
		return false;
	}

	/**
	 * Download a file's content.
	 * 
	 * @param service
	 *            Drive API service instance.
	 * @param file
	 *            Drive File instance.
	 * @return InputStream containing the file's content if successful, {@code
	 *         null} otherwise.
	 */
	private static InputStream downloadFile(Drive service,
			com.google.api.services.drive.model.File file) {
		// The request goes through the service's request factory so the credential's authorization
		// is applied. A missing or empty URL, or a failed request, yields null.
		if (file.getDownloadUrl() != null
				&& file.getDownloadUrl().length() > 0) {
			try {
				HttpResponse resp = service
						.getRequestFactory()
						.buildGetRequest(
								new GenericUrl(file.getDownloadUrl())).execute();
				return resp.getContent();
			} catch (IOException e) {
				// An error occurred.
				e.printStackTrace();
				return null;
			}
		} else {
			// The file doesn't have any content stored on Drive.
			return null;
		}
	}
}
