package com.elsavia.sdk.engine_cloud.constant;

/**
 * @ModuleName
 * @ModuleDescription 分享云任务类型
 */
public interface CloudShareType {
    /**
     * Values do not follow declaration order: AUDIO_AUDIO_TXT is 0 and AUDIO_AUDIO is 1. Codes 0
     * to 12 each appear once.
     */
    int CLOUD_SHARE_AUDIO_AUDIO = 1;          // 分享音频-音频
    int CLOUD_SHARE_AUDIO_AUDIO_TXT = 0;      // 分享音频-音频+文稿
    int CLOUD_SHARE_AUDIO_TXT = 2;            // 分享音频-文稿

    int CLOUD_SHARE_OCR_TXT = 3;             // 分享文档文本-文稿
    int CLOUD_SHARE_OCR_PIC_TXT = 4;         // 分享文档图片文本-图片+文稿

    int CLOUD_SHARE_VIDEO_VIDEO_TXT = 5;       // 分享视频 - 视频+文稿
    int CLOUD_SHARE_VIDEO_VIDEO = 6;           // 分享视频 - 视频
    int CLOUD_SHARE_PICTURE = 7;                // 分享图片
    int CLOUD_SHARE_AUDIO_ROLE = 8;   // 分享音频-角色分离
    int CLOUD_SHARE_TRANS_AUDIO_TXT = 9;   // 分享音频-原文+翻译
    int CLOUD_SHARE_TRANS_AUDIO = 10;       // 分享音频-翻译
    int CLOUD_SHARE_TRANS_TXT = 11;       // 分享音频-译文

    int CLOUD_SHARE_OCR_EXCEL = 12;         // 分享文档为excel

}
