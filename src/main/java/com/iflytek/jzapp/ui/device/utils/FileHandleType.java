/*
 * Names the ways a recorder or shorthand audio file can be converted or transcribed.
 */
package com.iflytek.jzapp.ui.device.utils;

public enum FileHandleType {
    RECORDER_PCM_PLAY,//录音文件转成pcm播放
    RECORDER_OPS_PLAY,//录音文件转成opus播放
    RECORDER_PCM_TRANSFER,//录音文件转写
    SHORTHAND_OPS_TO_PCM,
    SHORTHAND_PCM_TO_OPUS,
    SHORTHAND_OPUS//pcm转opus速记转写
}
