// Stand-in for the Dropbox Core SDK 1.x (com.dropbox.client2), which no registry serves: there is no
// Dropbox service here, so no session is ever linked by the auth flow (see the README).
package com.dropbox.client2.exception;

public class DropboxParseException extends DropboxException {
    public DropboxParseException() {
    }

    public DropboxParseException(String message) {
        super(message);
    }
}
