package com.briribex.android.noteledge.screen.filemanager.interfaces;

/**
 * Implemented by pages that must refresh once a login completes.
 */
public interface LoginPageInterface {

    /**
     * Called after the user has logged in.
     */
    public void updateAfterLogin();
}
