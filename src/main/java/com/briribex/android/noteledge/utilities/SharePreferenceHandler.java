/*
 * Wraps one private SharedPreferences file that holds four string settings, each with a getter and
 * a setter. The constructor opens the file and one Editor that every setter reuses. Each setter
 * commits at once, so the value is stored when it returns. Getters return an empty string for a
 * key that was never stored.
 */
package com.briribex.android.noteledge.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharePreferenceHandler {
    private static String FILE_NAME = "kdan.noteledge_preferences";
	
    public static final String DROPBOX_KEY = "dropbox_key";
    public static final String DROPBOX_SECRET = "dropbox_secret";
    public static final String LASTOPENNOTE_TITLE = "lastopennote_tile";
    public static final String CURRENTVERSIONNAME = "versionName";

    
	private Context _context;
	private SharedPreferences _sharedPreference;
	private SharedPreferences.Editor _editor;
	
	public SharePreferenceHandler(Context context) {
	     this._context = context;
	     // MODE_PRIVATE limits the file to this app, and any handler opened with this same name
	     // reads and writes the same values.
	     _sharedPreference = _context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	     _editor = _sharedPreference.edit();
	}
	
	private String getStringResource(int resourceID) {
        return _context.getResources().getString(resourceID);
    }

	public String getDROPBOX_KEY() {
		return  _sharedPreference.getString(DROPBOX_KEY, "");
	}
	
	public void setDROPBOX_KEY(String value) {
		_editor.putString(DROPBOX_KEY, value);
		// commit() writes synchronously and blocks the calling thread until the file is updated.
		_editor.commit();
	}

	public String getDROPBOX_SECRET() {
		return _sharedPreference.getString(DROPBOX_SECRET, "");
	}
	
	public void setDROPBOX_SECRET(String value) {
		_editor.putString(DROPBOX_SECRET, value);
		_editor.commit();
	}
	
	public String getLastOpenNoteTitle() {
		return _sharedPreference.getString(LASTOPENNOTE_TITLE, "");
	}
	
	public void setLastOpenNoteTitle(String value) {
		_editor.putString(LASTOPENNOTE_TITLE, value);
		_editor.commit();
	}

	public String getVersionName() {
		return _sharedPreference.getString(CURRENTVERSIONNAME, "");
	}
	
	public void setVersionName(String value) {
		_editor.putString(CURRENTVERSIONNAME, value);
		_editor.commit();		
	}
}
