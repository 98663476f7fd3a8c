/*
 * Data holder for an order query result: order id, status and name as strings, a list of Audio
 * entries, and an estimated-time string. Two getter and setter pairs,
 * getEstimateTime/setEstimateTime and getEstimatedTime/setEstimatedTime, read and write the same
 * estimatedTime field, so either spelling reaches one value. The nested Audio class carries an
 * audio id plus an int error type and its description.
 */
package com.iflytek.base.lib_app.net.domain;

import java.util.List;

public class TransferOrderQueryBean {

    public static final int ERROR_TYPE_EMPTY_AUDIO = 2;

    private String orderId;
    private String orderStatus;
    private String orderName;
    private List<Audio> audioList;
    private String estimatedTime;

    /**
     * Returns the stored list itself, not a copy, and returns null if none was set.
     */
    public List<Audio> getAudioList() {
        return audioList;
    }

    public String getEstimateTime() {
        return estimatedTime;
    }

    public String getEstimatedTime() {
        return estimatedTime;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderName() {
        return orderName;
    }

    public String getOrderStatus() {
        return orderStatus;
    }

    public void setAudioList(List<Audio> audioList) {
        this.audioList = audioList;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimatedTime = estimateTime;
    }

    public void setEstimatedTime(String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    /**
     * Lists orderId, orderStatus, orderName and audioList, leaving estimatedTime out. audioList
     * prints through each Audio's own toString.
     */
    @Override
    public String toString() {
        return "TransferOrderQueryBean{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderName='" + orderName + '\'' +
                ", audioList=" + audioList +
                '}';
    }

    /**
     * One audio entry in the order. transcriptErrorType reads as 0 when never set, since it is a
     * primitive int, while the two strings stay null.
     */
    public static class Audio {
        private String audioId;
        private int transcriptErrorType;
        private String transcriptErrorDesc;

        public String getAudioId() {
            return audioId;
        }

        public String getTranscriptErrorDesc() {
            return transcriptErrorDesc;
        }

        public int getTranscriptErrorType() {
            return transcriptErrorType;
        }

        public void setAudioId(String audioId) {
            this.audioId = audioId;
        }

        public void setTranscriptErrorDesc(String transcriptErrorDesc) {
            this.transcriptErrorDesc = transcriptErrorDesc;
        }

        public void setTranscriptErrorType(int transcriptErrorType) {
            this.transcriptErrorType = transcriptErrorType;
        }

        @Override
        public String toString() {
            return "Audio{" +
                    "audioId='" + audioId + '\'' +
                    ", transcriptErrorType=" + transcriptErrorType +
                    ", transcriptErrorDesc='" + transcriptErrorDesc + '\'' +
                    '}';
        }
    }
}
