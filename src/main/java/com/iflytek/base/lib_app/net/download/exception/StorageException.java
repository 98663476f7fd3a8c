package com.iflytek.base.lib_app.net.download.exception;

/**
 * A download cannot be stored; the message tells the case, as in DownloadException.
 */
public class StorageException extends Exception {

    public StorageException(String message) {
        super(message);
    }

    /** The download folder cannot be created or written. */
    public static StorageException NOT_AVAILABLE() {
        return new StorageException("storage is not available!");
    }
}
