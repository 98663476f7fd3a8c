package com.iflytek.jzapp.cloud.entity;

/**
 * Size (and, for audio/video, duration in ms) read from a media file after a camera capture.
 */
public class MediaExtraInfo {
    private int width;
    private int height;
    private long duration;

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String toString() {
        return "MediaExtraInfo{width=" + width + ", height=" + height + ", duration=" + duration + "}";
    }
}
