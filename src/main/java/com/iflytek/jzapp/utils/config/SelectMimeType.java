/*
 * Integer codes for the kind of media the picker lists, from 0 for all to 3 for audio, each with
 * its own accessor; PictureSelectionConfig sets chooseMode to ofImage by default.
 */
package com.iflytek.jzapp.utils.config;

/**
 * 选择的媒体类型 (the chooseMode values kept in LocalMedia and PictureSelectionConfig)
 */
public final class SelectMimeType {
    public static final int TYPE_ALL = 0;
    public static final int TYPE_IMAGE = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_AUDIO = 3;

    public static int ofAll() {
        return TYPE_ALL;
    }

    public static int ofImage() {
        return TYPE_IMAGE;
    }

    public static int ofVideo() {
        return TYPE_VIDEO;
    }

    public static int ofAudio() {
        return TYPE_AUDIO;
    }
}
