/*
 * The top-level transcript document, which saveTransferResult turns into JSON with Gson, so the
 * field names become the keys in the saved file. getTransferResultList fills only issmooth,
 * issubtitles, intervalLayerName, layNameKeyDic and datalist. The remaining counts stay 0 and
 * overall stays null unless a caller sets them. getOnlyReadText reads only datalist and joins the
 * content of each row.
 */
package com.iflytek.base.engine_transfer.entities.result;

import java.util.List;

public class TranscriptResult {
    private boolean issmooth;
    private int layerCount;
    private boolean issubtitles;
    /**
     * Holds one entry per lattice element, in order. getOnlyReadText returns empty text when this
     * list is null.
     */
    private List<Datalist> datalist;
    /**
     * getTransferResultList sets this to the two-element list a, b.
     */
    private List<String> intervalLayerName;
    private Overall overall;
    private int totalLength;
    /**
     * getTransferResultList sets a to speaker and bt to sex. Gson writes it as a nested object
     * with those two keys.
     */
    private LayNameKeyDic layNameKeyDic;
    private int overAllLayerCount;
    private int intervalLayerCount;

    public List<Datalist> getDatalist() {
        return datalist;
    }

    public int getIntervalLayerCount() {
        return intervalLayerCount;
    }

    public List<String> getIntervalLayerName() {
        return intervalLayerName;
    }

    /**
     * The getter is named getIssmooth rather than isIssmooth. Gson reads fields directly, so the
     * getter name does not affect serialization.
     */
    public boolean getIssmooth() {
        return issmooth;
    }

    public boolean getIssubtitles() {
        return issubtitles;
    }

    public LayNameKeyDic getLayNameKeyDic() {
        return layNameKeyDic;
    }

    public int getLayerCount() {
        return layerCount;
    }

    public int getOverAllLayerCount() {
        return overAllLayerCount;
    }

    public Overall getOverall() {
        return overall;
    }

    public int getTotalLength() {
        return totalLength;
    }

    public void setDatalist(List<Datalist> datalist) {
        this.datalist = datalist;
    }

    public void setIntervalLayerCount(int intervalLayerCount) {
        this.intervalLayerCount = intervalLayerCount;
    }

    public void setIntervalLayerName(List<String> intervalLayerName) {
        this.intervalLayerName = intervalLayerName;
    }

    public void setIssmooth(boolean issmooth) {
        this.issmooth = issmooth;
    }

    public void setIssubtitles(boolean issubtitles) {
        this.issubtitles = issubtitles;
    }

    public void setLayNameKeyDic(LayNameKeyDic layNameKeyDic) {
        this.layNameKeyDic = layNameKeyDic;
    }

    public void setLayerCount(int layerCount) {
        this.layerCount = layerCount;
    }

    public void setOverAllLayerCount(int overAllLayerCount) {
        this.overAllLayerCount = overAllLayerCount;
    }

    public void setOverall(Overall overall) {
        this.overall = overall;
    }

    public void setTotalLength(int totalLength) {
        this.totalLength = totalLength;
    }

    /**
     * Relies on Datalist.toString for each row. layNameKeyDic has no toString of its own, so it
     * prints as its class name and hash.
     */
    @Override
    public String toString() {
        return "TranscriptResult{" +
                "issmooth=" + issmooth +
                ", layerCount=" + layerCount +
                ", issubtitles=" + issubtitles +
                ", datalist=" + datalist +
                ", intervalLayerName=" + intervalLayerName +
                ", overall=" + overall +
                ", totalLength=" + totalLength +
                ", layNameKeyDic=" + layNameKeyDic +
                ", overAllLayerCount=" + overAllLayerCount +
                ", intervalLayerCount=" + intervalLayerCount +
                '}';
    }
}
