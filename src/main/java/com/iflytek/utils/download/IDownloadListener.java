/*
 * Callbacks a download reports to: start, progress as current and total amounts, completion with
 * its DownloadInfo, failure with code, message and cause, and stop.
 */
package com.iflytek.utils.download;

import com.iflytek.utils.download.bean.DownloadInfo;

public interface IDownloadListener {

    void onDownloadStart();

    void onDownloadComplete(DownloadInfo downloadInfo);

    void onDownloadFailure(int resultCode,String msg, Throwable throwable, DownloadInfo downloadInfo);

    void onDownloadProgress(long currentProgress , long totalProgress);

    void onDownloadStop();
}
