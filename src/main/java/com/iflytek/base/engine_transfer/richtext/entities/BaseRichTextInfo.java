package com.iflytek.base.engine_transfer.richtext.entities;

import java.io.Serializable;

/**
 * One item of the exported rich text. Its type (RichTextType) tells which subclass it is; index,
 * start and end time (seconds) place it in the transcript.
 */
public class BaseRichTextInfo implements Serializable {

    private int type;
    private int index;
    private double startTime;
    private double endTime;
    private String content;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public double getStartTime() {
        return startTime;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public double getEndTime() {
        return endTime;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{type=" + type + ", index=" + index + ", startTime=" + startTime
                + ", endTime=" + endTime + ", content='" + content + "'}";
    }
}
