/*
 * Declares what a cloud-file detail screen must support: media progress, durations and seek bar
 * state, file-name editing, a download lifecycle from start to completion or failure, state codes,
 * an empty-state toggle, sharing, a web URL and an image-edit alert dialog.
 */
package com.iflytek.jzapp.cloud.view;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.jzapp.base.IBaseView;

public interface ICloudDetailView extends IBaseView {

    void setMediaProgress(long progress);

    void setDisplayType(String displayType);

    void setDurationTotal(String duration);

    void setDurationPlay(String duration);

    void setSeekBarMax(long max);

    boolean isTouchSeekBar();

    void setEditFileName(String editAudioName);

    void setEditabled(boolean editabled);

    void detailEdited();

    void setDownloadStart();

    void setDownloadStop();

    void setDownloadProgress(long progress);

    void setDownloadFailure(int code, String errorMessage, Throwable exception, DownloadInfo downloadInfo);

    void setDownloadComplete(DownloadInfo downloadInfo);

    void setDetailStateCode(int detailStateCode);

    void setAudioStateCode(int audioStateCode);

    void setIsShowEmpty(boolean isShowEmpty);

    void share(ShareBiz shareBiz);

    void setWebUrl(String webUrl);

    void showImageEditAlertDialog();
}
