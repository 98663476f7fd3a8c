/*
 * Checked exception for download failures; the static factories each return a new instance with a
 * fixed message for an expired breakpoint file, a missing one, or an unknown cause.
 */
package com.iflytek.utils.download.exception;

public class DownloadException extends Exception {
    public DownloadException(String msg) {
        super(msg);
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
