/*
 * Models an order lookup result: an order id, status and name as Strings, plus a list of nested
 * Audio entries. Each Audio carries an audio id and a transcription error type and description.
 * ERROR_TYPE_EMPTY_AUDIO supplies the value 2, which an Audio's transcriptErrorType can be
 * compared against. All fields are public, and their accessors do no checking.
 */
package com.elsavia.sdk.lib_app.net.domain;

import java.util.List;

/**
 * 听见用户查询JavaBean
 */
public class TransferOrderQueryBean {

    /**
     * 转写错误类型：空音频
     */
    public static final int ERROR_TYPE_EMPTY_AUDIO = 2;

    public String orderId;
    /**
     * orderStatus is a String, unlike the int status field of TransferRoleResultsBean.
     */
    public String orderStatus;
    public String orderName;
    public List<Audio> audioList;

    /**
     * Returns the stored list itself, so changes made through it show up in this object; it is
     * null until set.
     */
    public List<Audio> getAudioList() {
        return audioList;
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

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setOrderName(String orderName) {
        this.orderName = orderName;
    }

    public void setOrderStatus(String orderStatus) {
        this.orderStatus = orderStatus;
    }

    @Override
    public String toString() {
        // audioList is rendered by the list's own toString, which calls Audio.toString on each
        // element, or appears as null when unset.
        return "TransferOrderQueryBean{" +
                "orderId='" + orderId + '\'' +
                ", orderStatus='" + orderStatus + '\'' +
                ", orderName='" + orderName + '\'' +
                ", audioList=" + audioList +
                '}';
    }

    /**
     * 听见用户查询返回结果具体内容
     */
    public static class Audio {

        public String audioId;
        /**
         * An Audio whose type was never set reads 0, which does not equal ERROR_TYPE_EMPTY_AUDIO
         * (2).
         */
        public int transcriptErrorType;
        public String transcriptErrorDesc;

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
