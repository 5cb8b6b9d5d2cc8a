package com.briribex.android.noteledge.screen.filemanager.interfaces;

/**
 * Implemented by pages that must refresh once a sync finishes.
 */
public interface SyncPageInterface {

    /**
     * Called after a sync has finished.
     */
    public void updateAfterSync();
}
