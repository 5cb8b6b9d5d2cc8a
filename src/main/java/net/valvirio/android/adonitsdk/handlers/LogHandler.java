/*
 * Sends tagged messages to Android's Log at debug, error and info levels and can echo text into an
 * EditText. One lazily created shared instance holds the view and the debug switch, so initUI must
 * run before logUI shows anything; until then logUI returns false.
 */
package net.valvirio.android.adonitsdk.handlers;

import android.util.Log;
import android.widget.EditText;

/**
 * Handler class for use in logging
 */
public class LogHandler {

    private static LogHandler instance;
    private EditText editText;
    /**
     * Starts on; only logDebug checks it, while error and info messages are always written.
     */
    private boolean debugEnabled = true;

    protected LogHandler() {
    }

    public static LogHandler getInstance() {
        if (instance == null) instance = new LogHandler();
        return instance;
    }

    //init UI
    public void initUI(EditText editText) {
        this.editText = editText;
        editText.setText(""); //Empty Edit Text
    }

    public void logDebug(String TAG, String message) {
        if (debugEnabled) Log.d(TAG, message);
    }

    public void logError(String TAG, String message) {
        Log.e(TAG, message);
    }

    public void logInfo(String TAG, String message) {
        Log.i(TAG, message);
    }

    //add the log message to the Edit Text
    public boolean logUI(String message) {
        if (this.editText != null) {
            editText.append("\n" + message);
            return true;
        }
        return false;
    }

    public void setFlagDebug(boolean isEnabled) {
        debugEnabled = isEnabled;
    }
}
