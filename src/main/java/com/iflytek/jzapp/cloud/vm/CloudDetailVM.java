/*
 * Declares what a cloud detail screen needs from its view model: media playback and seeking, audio
 * download control, playback speed, saving edited detail data, sharing and detail loading.
 */
package com.iflytek.jzapp.cloud.vm;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailData;

public interface CloudDetailVM {
    boolean isMediaPlayerPrepared();

    void setMediaSeekTo(long position);

    void pauseMedia();

    void stopMedia();

    void startMedia();

    void downloadAudio();

    void pauseDownload();

    void setSpeed(float speed);

    void saveEditDetail(DetailData detailData);

    /**
     * 分享
     */
    void share(String bizUid, String type);

    void setBack15();

    void setFront15();

    void getCloudDetail(boolean isFirst, String bizUid);


}
