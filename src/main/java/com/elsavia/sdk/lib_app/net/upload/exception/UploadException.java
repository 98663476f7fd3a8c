package com.elsavia.sdk.lib_app.net.upload.exception;

/**
 * Upload exceptions
 */
public class UploadException extends Exception {

    /**
     * constructor
     *
     * @param detailMessage detail message
     */
    public UploadException(String detailMessage) {
        super(detailMessage);
    }

    /**
     * Breakpoint file does not exist
     *
     * @return UploadException
     */
    public static UploadException FILE_NOT_EXIST() {
        // Each call builds a new instance, so the stack trace points at the code that created it
        // rather than at a shared object.
        return new UploadException("breakpoint file does not exist!");
    }

    /**
     * The unknown result
     *
     * @return UploadException
     */
    public static UploadException UNKNOWN() {
        return new UploadException("unknown exception!");
    }
}
