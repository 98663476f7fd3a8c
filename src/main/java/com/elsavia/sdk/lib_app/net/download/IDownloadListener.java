/*
 * Callbacks a download reports to its users: start, stop, progress in bytes against a total,
 * completion with the record, and failure with a code, a description and a cause.
 */
package com.elsavia.sdk.lib_app.net.download;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;

public interface IDownloadListener {

    void onDownloadComplete(DownloadInfo downloadInfo);

    void onDownloadFailure(int errorCode, String errorDes, Throwable throwable, DownloadInfo downloadInfo);

    void onDownloadProgress(long progress, long total);

    void onDownloadStart();

    void onDownloadStop();

}
