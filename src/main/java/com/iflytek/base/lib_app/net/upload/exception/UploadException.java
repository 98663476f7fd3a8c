/*
 * Checked exception for upload failures, with static factories that build instances with a fixed
 * message for a missing breakpoint file or an unknown error.
 */
package com.iflytek.base.lib_app.net.upload.exception;

/**
 * 自定义异常
 */

public class UploadException extends Exception {

    public UploadException(String detailMessage) {
        super(detailMessage);
    }

    public static UploadException FILE_NOT_EXIST() {
        return new UploadException("breakpoint file does not exist!");
    }

    public static UploadException UNKNOWN() {
        return new UploadException("unknown exception!");
    }
}
