// Stand-in for the Dropbox Core SDK 1.x (com.dropbox.client2), which no registry serves: there is no
// Dropbox service here, so no session is ever linked by the auth flow (see the README).
package com.dropbox.client2;

import com.dropbox.client2.exception.DropboxException;
import com.dropbox.client2.exception.DropboxIOException;
import com.dropbox.client2.exception.DropboxUnlinkedException;
import com.dropbox.client2.session.Session;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/**
 * Every call goes to the Dropbox servers, which are not here: an unlinked session fails as
 * unlinked, a linked one (a stored token) as a network error.
 */
public class DropboxAPI<SESS_T extends Session> {
    private final SESS_T session;

    public DropboxAPI(SESS_T session) {
        this.session = session;
    }

    public SESS_T getSession() {
        return session;
    }

    public Entry metadata(String path, int fileLimit, String hash, boolean list, String rev) throws DropboxException {
        throw noService();
    }

    public void getFile(String path, String rev, OutputStream os, ProgressListener listener) throws DropboxException {
        throw noService();
    }

    public UploadRequest putFileOverwriteRequest(String path, InputStream is, long length, ProgressListener listener)
            throws DropboxException {
        throw noService();
    }

    public DropboxLink share(String path) throws DropboxException {
        throw noService();
    }

    private DropboxException noService() {
        if (!session.isLinked()) {
            return new DropboxUnlinkedException();
        }
        return new DropboxIOException("No Dropbox service");
    }

    /** A file or folder; a folder listed with its contents holds them in contents. */
    public static class Entry {
        /**
         * Only these four fields exist here; the SDK's Entry also carries rev, hash, modified
         * time, mime type and more.
         */
        public long bytes;
        public boolean isDir;
        public String path;
        public List<Entry> contents;

        public String fileName() {
            int slash = path.lastIndexOf('/');
            return slash < 0 ? path : path.substring(slash + 1);
        }
    }

    public interface UploadRequest {
        Entry upload() throws DropboxException;
    }

    public static class DropboxLink {
        public String url;
    }
}
