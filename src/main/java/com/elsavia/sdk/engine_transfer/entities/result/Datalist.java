/*
 * Holds one transcript entry: its position, start and end times, text, several extra string fields
 * and a type flag. TransferAdapterHelper.getDatalist creates one per lattice item and fills only
 * content, startTime, endTime and index. The other strings stay null and type stays TYPE_CONTENT.
 * TranscriptResult keeps these entries in a list that getOnlyReadText joins into plain text.
 */
package com.elsavia.sdk.engine_transfer.entities.result;

public class Datalist {
    /**
     * Values for type. The shown code assigns only TYPE_CONTENT, and only as the field's default.
     */
    public static final int TYPE_CONTENT = 0;
    public static final int TYPE_DIVISION = 1;
    public String sc;
    public String si;
    public String speaker;
    public int index;
    /**
     * Built by getDatalist, which divides the raw begin value by 1000, so "2500" becomes 2.5;
     * endTime is derived the same way.
     */
    public double startTime;
    public double endTime;
    public String content;
    public String rl;
    public String rlName;
    public String imageUrl;
    public int type = TYPE_CONTENT;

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

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null field prints as 'null' and reads
        // the same as the literal text null.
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

    public Datalist() {
    }

    /**
     * Content, endTime and the other strings keep their defaults, and type stays TYPE_CONTENT.
     */
    public Datalist(int index, double startTime, String imageUrl) {
        this.index = index;
        this.startTime = startTime;
        this.imageUrl = imageUrl;
    }

    /**
     * Same as the three-argument form but also sets content; endTime still stays 0.
     */
    public Datalist(int index, double startTime, String content, String imageUrl) {
        this.index = index;
        this.startTime = startTime;
        this.content = content;
        this.imageUrl = imageUrl;
    }
}
