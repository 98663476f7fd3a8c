package com.iflytek.jzapp.cloud.entity;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;

/**
 * Checksums of the Spark AI results of one project (summary, keywords, key points, to-dos,
 * speakers, regularity) as last seen by the user. A differing checksum means new AI content.
 */
@Entity
public class SparkAIMD5 {
    @PrimaryKey
    @NonNull
    private String id = "";
    private String fullTextAbstractMd5;
    private String keywordListMd5;
    private String keynoteListMd5;
    private String meetingAgentListMd5;
    private String speakerInfoListMd5;
    private String regularityMd5;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFullTextAbstractMd5() {
        return fullTextAbstractMd5;
    }

    public void setFullTextAbstractMd5(String fullTextAbstractMd5) {
        this.fullTextAbstractMd5 = fullTextAbstractMd5;
    }

    public String getKeywordListMd5() {
        return keywordListMd5;
    }

    public void setKeywordListMd5(String keywordListMd5) {
        this.keywordListMd5 = keywordListMd5;
    }

    public String getKeynoteListMd5() {
        return keynoteListMd5;
    }

    public void setKeynoteListMd5(String keynoteListMd5) {
        this.keynoteListMd5 = keynoteListMd5;
    }

    public String getMeetingAgentListMd5() {
        return meetingAgentListMd5;
    }

    public void setMeetingAgentListMd5(String meetingAgentListMd5) {
        this.meetingAgentListMd5 = meetingAgentListMd5;
    }

    public String getSpeakerInfoListMd5() {
        return speakerInfoListMd5;
    }

    public void setSpeakerInfoListMd5(String speakerInfoListMd5) {
        this.speakerInfoListMd5 = speakerInfoListMd5;
    }

    public String getRegularityMd5() {
        return regularityMd5;
    }

    public void setRegularityMd5(String regularityMd5) {
        this.regularityMd5 = regularityMd5;
    }

    /**
     * True when the stored record has the same checksums as this one. The regularity checksum
     * counts only while regularity is offered for the file (its state code is 0).
     */
    public boolean equals(SparkAIMD5 other, CloudDetailData.StateDTO state) {
        if (other == null) {
            return false;
        }
        boolean same = TextUtils.equals(fullTextAbstractMd5, other.fullTextAbstractMd5)
                && TextUtils.equals(keywordListMd5, other.keywordListMd5)
                && TextUtils.equals(keynoteListMd5, other.keynoteListMd5)
                && TextUtils.equals(meetingAgentListMd5, other.meetingAgentListMd5)
                && TextUtils.equals(speakerInfoListMd5, other.speakerInfoListMd5);
        if (same && state != null && state.getRegularity() != null && state.getRegularity().getCode() == 0) {
            same = TextUtils.equals(regularityMd5, other.regularityMd5);
        }
        return same;
    }
}
