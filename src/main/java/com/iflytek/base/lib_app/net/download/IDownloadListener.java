package com.iflytek.base.lib_app.net.download;

import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;

/**
 * 下载监听
 */

public interface IDownloadListener {
    /**
     * 开始
     */
    void onDownloadStart();

    /**
     * 进度
     *
     * @param current 当前进度
     * @param total   总进度
     */
    void onDownloadProgress(long current, long total);

    /**
     * 完成
     *
     * @param downloadInfo DownloadInfo
     */
    void onDownloadComplete(DownloadInfo downloadInfo);

    /**
     * 出错
     *
     * @param errorCode    错误码
     * @param errorMsg     错误信息
     * @param e            异常信息
     * @param downloadInfo DownloadInfo
     */
    void onDownloadFailure(int errorCode, String errorMsg, Throwable e, DownloadInfo downloadInfo);

    /**
     * 暂停下载
     */
    void onDownloadStop();
}
