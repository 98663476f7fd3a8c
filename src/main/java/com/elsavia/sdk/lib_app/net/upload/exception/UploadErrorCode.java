package com.elsavia.sdk.lib_app.net.upload.exception;

/**
 * Negative error codes for upload failures: the -1000 range for file and network conditions, the
 * -2000 range for the server response.
 */
public class UploadErrorCode {
    /**
     * The file does not exist.
     */
    public final static int FILE_NOT_EXIST = -1001;

    /**
     * No network connection.
     */
    public final static int FAIL_NOT_NET = -1002;

    /**
     * Unknown server response.
     */
    public final static int RESPONSE_UNKONW = -2001;
}
