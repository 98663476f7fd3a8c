package com.iflytek.jzapp.cloud.entity;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

/**
 * Last play position (ms) of a cloud file's audio, keyed by the file id, so playback resumes
 * where it stopped.
 */
@Entity
public class MediaInfo {
    @PrimaryKey
    private long id;
    private long playPosition;

    public MediaInfo() {
    }

    public MediaInfo(long id, long playPosition) {
        this.id = id;
        this.playPosition = playPosition;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public long getPlayPosition() {
        return playPosition;
    }

    public void setPlayPosition(long playPosition) {
        this.playPosition = playPosition;
    }
}
