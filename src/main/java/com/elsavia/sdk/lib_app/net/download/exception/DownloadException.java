/*
 * Checked exception that carries only a message; its three static factories each build a new
 * instance with a fixed message, for an expired breakpoint file, a missing breakpoint file and an
 * unknown failure.
 */
package com.elsavia.sdk.lib_app.net.download.exception;

public class DownloadException extends Exception {

    public DownloadException(String mesage) {
        super(mesage);
    }

    public static DownloadException BREAKPOINT_EXPIRED(){
        return new DownloadException("breakpoint file has expired!");
    }

    public static DownloadException BREAKPOINT_NOT_EXIST(){
        return new DownloadException("breakpoint file does not exist!");
    }
    public static DownloadException UNKNOWN(){
        return new DownloadException("unknown exception!");
    }
}
