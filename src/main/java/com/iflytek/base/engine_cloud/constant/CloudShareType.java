/*
 * Share content combinations numbered one after another from 0 to 12, covering audio, video, OCR,
 * picture, role and trans variants, with or without text.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudShareType {

    int CLOUD_SHARE_AUDIO_AUDIO_TXT = 0;
    int CLOUD_SHARE_AUDIO_AUDIO = 1;
    int CLOUD_SHARE_AUDIO_TXT = 2;
    int CLOUD_SHARE_OCR_TXT = 3;
    int CLOUD_SHARE_OCR_PIC_TXT = 4;
    int CLOUD_SHARE_VIDEO_VIDEO_TXT = 5;
    int CLOUD_SHARE_VIDEO_VIDEO = 6;
    int CLOUD_SHARE_PICTURE = 7;
    int CLOUD_SHARE_AUDIO_ROLE = 8;
    int CLOUD_SHARE_TRANS_AUDIO_TXT = 9;
    int CLOUD_SHARE_TRANS_AUDIO = 10;
    int CLOUD_SHARE_TRANS_TXT = 11;
    int CLOUD_SHARE_OCR_EXCEL = 12;
}
