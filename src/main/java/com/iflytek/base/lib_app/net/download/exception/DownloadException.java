/*
 * Carries download failure messages. Each static method is a factory that builds a new exception
 * with a fixed message: for an expired breakpoint file, a missing one, or an unknown cause.
 */
package com.iflytek.base.lib_app.net.download.exception;

public class  DownloadException extends Exception {

    public DownloadException(String message) {
        super(message);
    }

    public static DownloadException BREAKPOINT_EXPIRED() {
        return new DownloadException("breakpoint file has expired!");
    }

    public static DownloadException BREAKPOINT_NOT_EXIST() {
        return new DownloadException("breakpoint file does not exist!");
    }

    public static DownloadException UNKNOWN() {
        return new DownloadException("unknown exception!");
    }
}
