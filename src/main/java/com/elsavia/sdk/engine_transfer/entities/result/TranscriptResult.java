/*
 * Top-level transcript record that TransferAdapterHelper builds from a TransferResultInfo and
 * saves for a task. getTransferResultList sets both flags to true, the interval layer names to "a"
 * and "b", a LayNameKeyDic and the datalist. The counts and totalLength stay 0 there, and overall
 * stays null. getOnlyReadText walks datalist to build plain text, and saveTransferResult passes
 * the whole object to e_2 for the result file.
 */
package com.elsavia.sdk.engine_transfer.entities.result;

import java.util.List;

public class TranscriptResult {
    public boolean issmooth;
    public int layerCount;
    public boolean issubtitles;
    /**
     * Entries in lattice order, where each entry's index equals its position. getOnlyReadText
     * returns empty text when this list is null.
     */
    public List<Datalist> datalist;
    public List<String> intervalLayerName;
    public Overall overall;
    /**
     * getTransferResultList never sets this, so results built there carry 0.
     */
    public int totalLength;
    public LayNameKeyDic layNameKeyDic;
    public int overAllLayerCount;
    public int intervalLayerCount;

    public List<Datalist> getDatalist() {
        return datalist;
    }

    public int getIntervalLayerCount() {
        return intervalLayerCount;
    }

    public List<String> getIntervalLayerName() {
        return intervalLayerName;
    }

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

    @Override
    public String toString() {
        // Nested values are concatenated through their own toString, so datalist expands every
        // Datalist entry and the string grows with the transcript length.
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
