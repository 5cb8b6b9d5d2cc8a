package com.briribex.android.noteledge.screen.filemanager.interfaces;

/**
 * Implemented by pages that must refresh once a logout completes.
 */
public interface LogoutPageInterface {

    /**
     * Called after the user has logged out.
     */
    public void updateAfterLogout();
}
