/*
 * Wraps the two cloud back ends the note app talks to, Dropbox and Google Drive, each as a static
 * nested class that owns its session or service and starts AsyncTasks to list, upload and download
 * files. Each core takes a Context that must also implement the listener interface of every task
 * it starts, because the context is cast to that interface when the task is built. The Dropbox
 * core builds its session from the app keys plus any token pair stored in shared preferences. The
 * Drive core needs doPickAccount and then doGetFileList before downloads or uploads, because
 * doGetFileList builds the Drive service they use. Both download tasks call uniqueNotePath to
 * choose where a fetched note lands.
 */
package com.briribex.android.noteledge.cloudstorage;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.dropbox.client2.DropboxAPI;
import com.dropbox.client2.android.AndroidAuthSession;
import com.dropbox.client2.session.AccessTokenPair;
import com.dropbox.client2.session.AppKeyPair;
import com.dropbox.client2.session.Session;
import com.dropbox.client2.session.TokenPair;
import com.google.api.client.extensions.android.http.AndroidHttp;
import com.google.api.client.googleapis.extensions.android.gms.auth.GoogleAccountCredential;
import com.google.api.client.json.gson.GsonFactory;
import com.google.api.services.drive.Drive;
import com.briribex.android.noteledge.R;
import com.briribex.android.noteledge.model.KMNoteStore;
import com.briribex.android.noteledge.utilities.SharePreferenceHandler;

import java.io.File;

public class CloudStorage{

	/**
	 * The first free path for a note named name ("x.nl") in the note folder: x.nl, x1.nl, x2.nl,
	 * and so on, as KMPdfStore.uniquePdfPath does for PDFs.
	 */
	static String uniqueNotePath(String name) {
		String basePath = KMNoteStore.getKMNoteStore().getBasePath() + "/";
		// Assumes name ends in the three-character suffix ".nl" and cuts it off so the counter
		// goes before it: for "trip.nl", with trip.nl and trip1.nl already present, the result is
		// trip2.nl. A name shorter than three characters throws StringIndexOutOfBoundsException.
		String noteName = name.substring(0, name.length() - 3);

		String path = basePath + name;
		int nCount = 0;
		File file = new File(path);

		// Only existence is checked, so the path is free when this returns; nothing reserves it
		// for the caller.
		while (file.exists()) {
			nCount++;
			path = basePath + noteName + nCount + ".nl";
			file = new File(path);
		}

		return path;
	}

	public static class DropBoxCore {
		private Context _context;
		private DropboxAPI<AndroidAuthSession> _DBApi;
		public String _accountidString;
		SharePreferenceHandler _spHandler;
		/**
		 * APP_FOLDER limits the session to the app's own Dropbox folder, so every remote path is
		 * relative to that folder.
		 */
		final static private Session.AccessType ACCESS_TYPE = Session.AccessType.APP_FOLDER;
		
		public DropBoxCore(Context context){
			_context=context;
			_spHandler=new SharePreferenceHandler(_context);
			
			//Create Dropbox Api Session
			AndroidAuthSession session=buildSession();
			// Every Dropbox call made below goes through this one session, so a token pair loaded
			// by buildSession makes the core usable without running doAuth again.
			_DBApi = new DropboxAPI<AndroidAuthSession>(session);  
		}
		
		/**
		 * Completes the browser flow started by doAuth. It returns true only when the session
		 * reports a successful authentication and finishing it does not throw. The token pair is
		 * then written to preferences so buildSession can reuse it the next time a core is
		 * constructed.
		 */
		public boolean isAuth(){
			boolean isAuth=false;
			AndroidAuthSession session=_DBApi.getSession();
	        if (session.authenticationSuccessful()) {
	            try {
	                // Mandatory call to complete the auth
	                session.finishAuthentication();

	                // Store it locally in our app for later use
	                TokenPair tokens = session.getAccessTokenPair();
	                storeKeys(tokens.key, tokens.secret);
	                isAuth=true;
	            } catch (IllegalStateException e) {
	                showToast("Couldn't authenticate with Dropbox:" + e.getLocalizedMessage());
	            }
	        }
	        return isAuth;
		}
		
		/**
		 * Launches Dropbox's authentication screen from the context; the outcome is collected
		 * later by isAuth.
		 */
		public void doAuth(){
			AndroidAuthSession session=_DBApi.getSession();
			_DBApi.getSession().startAuthentication(_context);
		}
		
		public void doLogOut(){
			// unlink drops the session's tokens. Clearing the stored pair as well makes getKeys
			// return null, so the next core is built without a token.
			_DBApi.getSession().unlink();
			
			// Clear our stored keys
	        clearKeys();
		}
		
		/**
	     * Clears the locally stored Dropbox access keys.
	     */
	    private void clearKeys() {
	    	_spHandler.setDROPBOX_KEY("");
	    	_spHandler.setDROPBOX_SECRET("");
	    }
		
		public void doFileUpload(String filepath){
			// The context is cast to the task's listener type, so a context that does not
			// implement it throws ClassCastException here. Uploads target the directory named by
			// the net_dropbox_dir string resource.
			new DropboxUploadFileTask((DropboxUploadFileTask.DropboxUploadFileTaskListener)_context,_DBApi,_context.getString(R.string.net_dropbox_dir),filepath).execute();
		}
		
		public void doFileDownload(String filename){
			// The same name serves both as the remote path and as the local file name.
			new DropboxDownloadFileTask((DropboxDownloadFileTask.DropboxDownloadFileTaskListener)_context,_DBApi,filename,filename).execute();
		}
		
		public void doGetFileList(){
			new DropboxGetFileListTask((DropboxGetFileListTask.DropboxGetFileListListener)_context,_DBApi,_context.getString(R.string.net_dropbox_dir)).execute();
		}
		
		private void storeKeys(String key, String secret) {
		    // Save the access key for later
			_spHandler.setDROPBOX_KEY(key);
			_spHandler.setDROPBOX_SECRET(secret);
		}

		private AndroidAuthSession buildSession() {
		    // The app key pair comes from string resources; the user's stored token pair is added
		    // on top when one exists.
		    AppKeyPair appKeyPair = new AppKeyPair(_context.getString(R.string.net_dropbox_key), _context.getString(R.string.net_dropbox_secret));
		    AndroidAuthSession session;

		    String[] stored = getKeys();
		    if (stored != null) {
		        AccessTokenPair accessToken = new AccessTokenPair(stored[0], stored[1]);
		        session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE,accessToken);
		    } else {
		        session = new AndroidAuthSession(appKeyPair, ACCESS_TYPE);
		    }

		    return session;
		}
		
		private String[] getKeys() {
		    String key = _spHandler.getDROPBOX_KEY();
		    String secret = _spHandler.getDROPBOX_SECRET();
		    
		    // Both values must be non-empty. clearKeys writes empty strings, so after a logout
		    // this returns null.
		    if (!"".equals(key) && !"".equals(secret)) {
		        String[] ret = new String[2];
		        ret[0] = key;
		        ret[1] = secret;
		        return ret;
		    } else {
		        return null;
		    }
		}	
		
		//showToast
		private void showToast(String msg) {
	        Toast error = Toast.makeText(_context, msg, Toast.LENGTH_LONG);
	        error.show();
	    }
	}

	public static class GoogleDriveCore {
		private String _accountName;
		private GoogleAccountCredential _credential;
		private Context _context = null;
		private Drive _service = null;
		private boolean _isAuth = false;

		/**
		 * Request codes for startActivityForResult. GoogleDriveGetFileListTask also uses
		 * REQUEST_AUTHORIZATION when Drive asks for consent.
		 */
		public static final int REQUEST_ACCOUNT_PICKER = 1;
		public static final int REQUEST_AUTHORIZATION = 2;
		public static final int REQUEST_FILE_LIST = 3;

		public GoogleDriveCore(Context context) {
			_context = context;
		}

		/**
		 * Must run before doGetFileList, which uses the credential created here. The chooser's
		 * result comes back under REQUEST_ACCOUNT_PICKER. If the context is not an Activity, the
		 * cast throws, the exception is swallowed and no chooser opens.
		 */
		public void doPickAccount() {
			_credential = GoogleAccountCredential.usingOAuth2(_context,
					"https://www.googleapis.com/auth/drive");

			// Open the Google account chooser
			try {
				((Activity) _context).startActivityForResult(_credential.newChooseAccountIntent(), REQUEST_ACCOUNT_PICKER);
			} catch (Exception e) {
			}
		}

		public void setAccountName(String name) {
			_accountName = name;
		}

		/**
		 * The flag is only stored here; nothing in this class sets it on its own.
		 */
		public void setAuth(boolean auth) {
			_isAuth = auth;
		}

		public boolean isAuth() {
			return _isAuth;
		}

		/******************** GoogleDrive Download ***********************/
		public void doFileDownload(String fileID, String name) {
			new GoogleDriveDownloadFileTask(
					(GoogleDriveDownloadFileTask.GoogleDriveDownloadFileHandler) _context, fileID, name,
					_service).execute();
		}

		/******************** GoogleDrive Get File List ***********************/
		public void doGetFileList(String accountName) {
			// Builds the service that doFileDownload and doFileUpload pass to their tasks, so
			// those two must run after this call; until then _service is null.
			_credential.setSelectedAccountName(accountName);
			_service = getDriveService(_credential);
			new GoogleDriveGetFileListTask(
					(GoogleDriveGetFileListTask.GoogleDriveGetFileListHandler) _context, _service)
					.execute();
		}

		/******************** GoogleDrive Upload ***********************/
		public void doFileUpload(File file, String type) {
			new GoogleDriveUploadFileTask(
					(GoogleDriveUploadFileTask.GoogleDriveUploadFileHandler) _context, file, type,
					_service).execute();
		}

		/******************** GoogleDrive Get Service ***********************/
		private Drive getDriveService(GoogleAccountCredential credential) {
			// The selected account on the credential authorizes every request made through this
			// service.
			return new Drive.Builder(AndroidHttp.newCompatibleTransport(),
					new GsonFactory(), credential).build();

		}
	}

}
