package com.briribex.android.noteledge.utils.utilities.handler;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes app-wide settings in the "kdan.noteledge_preferences" file. Every setter
 * commits synchronously.
 */
public class SharePreferenceHandler {

    /**
     * Key strings are stored on the device as spelled here. Changing one makes values saved under
     * the old key unreadable.
     */
    private final static String LASTOPENNOTE_TITLE = "lastopennote_tile";
    private final static String CURRENTVERSIONNAME = "versionName";
    private final static String OPEN_LOCAL_PROJECT = "open_local_project";
    private final static String VIEW_MODE = "view_mode_s";
    private final static String STICKER_LIST = "sticker_list";
    private final static String ASK_EXPORT_PDF = "ask_export_pdf";
    private final static String VIEW_MODE_PROMPT = "view_mode_prompt";
    private final static String RATE_US = "rate_us";
    private static final String COLOR_PALETTE = "COLOR_PALETTE";
    private static final String FILE_NAME = "kdan.noteledge_preferences";

    private SharedPreferences _sharedPreference;
    private SharedPreferences.Editor _editor;
    private static String FIRST_OPEN_NOTE = "first_open_note";
    private static SharePreferenceHandler instance;

    public SharePreferenceHandler(Context c) {
        _sharedPreference = c.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
        _editor = _sharedPreference.edit();
    }

    /**
     * The first caller's context creates the instance, and later contexts are ignored. Creation is
     * not synchronized.
     */
    public static SharePreferenceHandler get(Context context) {
        if (instance == null) {
            instance = new SharePreferenceHandler(context);
        }
        return instance;
    }

    public String getLastOpenNoteTitle() {
        return _sharedPreference.getString(LASTOPENNOTE_TITLE, "");
    }

    public void setLastOpenNoteTitle(String title) {
        _editor.putString(LASTOPENNOTE_TITLE, title);
        _editor.commit();
    }

    public String getVersionName() {
        return _sharedPreference.getString(CURRENTVERSIONNAME, "");
    }

    public void setVersionName(String versionName) {
        _editor.putString(CURRENTVERSIONNAME, versionName);
        _editor.commit();
    }

    public void setLocalOpen(int localOpen) {
        _editor.putInt(OPEN_LOCAL_PROJECT, localOpen);
        _editor.commit();
    }

    public int getLocalOpen() {
        return _sharedPreference.getInt(OPEN_LOCAL_PROJECT, 0);
    }

    public void setNoteViewMode(String viewMode) {
        _editor.putString(VIEW_MODE, viewMode);
        _editor.commit();
    }

    public String getNoteViewMode() {
        // Defaults to "LocalProjectGalleryFragment" when no view mode has been stored.
        return _sharedPreference.getString(VIEW_MODE, "LocalProjectGalleryFragment");
    }

    /**
     * Set whether the view mode prompt has been shown.
     */
    public void setViewModePrompt(Boolean viewModePrompt) {
        _editor.putBoolean(VIEW_MODE_PROMPT, viewModePrompt);
        _editor.commit();
    }

    /**
     * To know the view mode prompt is shown or not.
     */
    public boolean getViewModePrompt() {
        return _sharedPreference.getBoolean(VIEW_MODE_PROMPT, false);
    }

    /**
     * Store the rate-us counter.
     */
    public void setRateusNum(int rateusnum) {
        _editor.putInt(RATE_US, rateusnum);
        _editor.commit();
    }

    public int getRateusNum() {
        return _sharedPreference.getInt(RATE_US, 0);
    }

    public String getColorPalette() {
        return _sharedPreference.getString(COLOR_PALETTE, "");
    }

    public void setColorPalette(String colorPalette) {
        _editor.putString(COLOR_PALETTE, colorPalette);
        _editor.commit();
    }

    public void setStickerList(String stickerList) {
        _editor.putString(STICKER_LIST, stickerList);
        _editor.commit();
    }

    public String getStickerList() {
        return _sharedPreference.getString(STICKER_LIST, "");
    }

    /**
     * set first open note if true, else set to false.
     *
     * @param firstOpenNote if the first open that will be true
     */
    public void setFirstOpenNote(boolean firstOpenNote) {
        _editor.putBoolean(FIRST_OPEN_NOTE, firstOpenNote).commit();
    }

    /**
     * @return if a note is opened for the first time, will be true, otherwise false
     */
    public boolean isFirstOpenNote() {
        // Defaults to true, so a note counts as opened for the first time until false is stored.
        return _sharedPreference.getBoolean(FIRST_OPEN_NOTE, true);
    }

    /**
     * set ask export pdf popup is show.
     *
     * @param show if want to show the dialog, will be true, otherwise false
     */
    public void setAskExportPdf(boolean show) {
        _editor.putBoolean(ASK_EXPORT_PDF, show).commit();
    }

    /**
     * get status if ask export pdf popup is show or hide.
     *
     * @return if want to show the dialog, will be true, otherwise false
     */
    public boolean getAskExportPdf() {
        // Defaults to true, so the export dialog is shown until false is stored.
        return _sharedPreference.getBoolean(ASK_EXPORT_PDF, true);
    }
}
