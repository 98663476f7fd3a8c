/*
 * Data holder combining an int status, an int failType and an estimateTime string with a
 * transcript and a translate TranscriptResult. The two ints read as 0 and the other three fields
 * as null until their setters run. Each field has a plain getter and setter.
 */
package com.iflytek.base.lib_app.net.domain;

import com.iflytek.base.engine_transfer.entities.result.TranscriptResult;

public class TransferRoleResultsBean {

    private int status;
    private int failType;
    private String estimateTime;
    private TranscriptResult transcriptResult;
    private TranscriptResult translateResult;

    public String getEstimateTime() {
        return estimateTime;
    }

    public int getFailType() {
        return failType;
    }

    public int getStatus() {
        return status;
    }

    public TranscriptResult getTranscriptResult() {
        return transcriptResult;
    }

    public TranscriptResult getTranslateResult() {
        return translateResult;
    }

    public void setEstimateTime(String estimateTime) {
        this.estimateTime = estimateTime;
    }

    public void setFailType(int failType) {
        this.failType = failType;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTranscriptResult(TranscriptResult transcriptResult) {
        this.transcriptResult = transcriptResult;
    }

    public void setTranslateResult(TranscriptResult translateResult) {
        this.translateResult = translateResult;
    }

    /**
     * Prints all five fields. Unlike the string fields in the other beans here, estimateTime is
     * printed without surrounding quotes.
     */
    @Override
    public String toString() {
        return "TransferRoleResultsBean{" +
                "status=" + status +
                ", failType=" + failType +
                ", estimateTime=" + estimateTime +
                ", transcriptResult=" + transcriptResult +
                ", translateResult=" + translateResult +
                '}';
    }
}
