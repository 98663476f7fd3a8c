/*
 * Represents one transcript row: an index, start and end times, and text content, plus optional
 * speaker, image and other string fields, tagged by an int type. TransferAdapterHelper builds one
 * row per lattice entry and fills in content, times and index. TranscriptResult holds the list of
 * rows, and Gson serializes it with these field names as keys.
 */
package com.iflytek.base.engine_transfer.entities.result;

public class Datalist {

    /**
     * getDatalist assigns this zero-based position in lattice order. The constructors take it
     * explicitly.
     */
    private int index;

    /**
     * These are the values for the type field. setType accepts any other int without a check.
     */
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_DIVISION = 1;

    private String sc;
    private String si;
    private String speaker;
    /**
     * getDatalist fills these times by dividing the parsed bg and ed values by 1000; for example,
     * a bg of "1200" gives 1.2.
     */
    private double startTime;
    private double endTime;
    private String content;
    private String rl;
    private String rlName;
    private String imageUrl;

    /**
     * type starts as TYPE_CONTENT and changes only through setType.
     */
    private int type = TYPE_CONTENT;

    public Datalist() {
    }

    /**
     * Leaves content null, endTime at 0.0 and type at TYPE_CONTENT. Set them afterwards if they
     * are needed.
     */
    public Datalist(int index, double startTime, String imageUrl) {
        this.index = index;
        this.startTime = startTime;
        this.imageUrl = imageUrl;
    }

    public Datalist(int index, double startTime, String content, String imageUrl) {
        this.index = index;
        this.startTime = startTime;
        this.content = content;
        this.imageUrl = imageUrl;
    }

    public String getContent() {
        return content;
    }

    public double getEndTime() {
        return endTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIndex() {
        return index;
    }

    public String getRl() {
        return rl;
    }

    public String getRlName() {
        return rlName;
    }

    public String getSc() {
        return sc;
    }

    public String getSi() {
        return si;
    }

    public String getSpeaker() {
        return speaker;
    }

    public double getStartTime() {
        return startTime;
    }

    public int getType() {
        return type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setEndTime(double endTime) {
        this.endTime = endTime;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setRl(String rl) {
        this.rl = rl;
    }

    public void setRlName(String rlName) {
        this.rlName = rlName;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setSpeaker(String speaker) {
        this.speaker = speaker;
    }

    public void setStartTime(double startTime) {
        this.startTime = startTime;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Lists all eleven fields. content prints as 'null' when it was never set.
     */
    @Override
    public String toString() {
        return "Datalist{" +
                "sc='" + sc + '\'' +
                ", si='" + si + '\'' +
                ", speaker='" + speaker + '\'' +
                ", index=" + index +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", content='" + content + '\'' +
                ", rl='" + rl + '\'' +
                ", rlName='" + rlName + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", type=" + type +
                '}';
    }
}
