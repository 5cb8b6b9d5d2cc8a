// Stand-in for the Dropbox Core SDK 1.x (com.dropbox.client2), which no registry serves: there is no
// Dropbox service here, so no session is ever linked by the auth flow (see the README).
package com.dropbox.client2.exception;

/** An error answer of the Dropbox servers: its HTTP status and the error text it carried. */
public class DropboxServerException extends DropboxException {
    public static final int _304_NOT_MODIFIED = 304;
    public static final int _401_UNAUTHORIZED = 401;
    public static final int _403_FORBIDDEN = 403;
    public static final int _404_NOT_FOUND = 404;
    public static final int _406_NOT_ACCEPTABLE = 406;
    public static final int _415_UNSUPPORTED_MEDIA = 415;

    public final int error;
    public final Error body;

    public DropboxServerException(int error, Error body) {
        super(body == null ? String.valueOf(error) : body.error);
        this.error = error;
        this.body = body;
    }

    public static class Error {
        public String error;
        public String userError;
    }
}
