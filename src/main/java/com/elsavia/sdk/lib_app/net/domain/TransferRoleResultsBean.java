/*
 * Holds an int status and an int failType alongside the transcript and translation
 * TranscriptResult values. The plain accessors perform no checks or conversions.
 */
package com.elsavia.sdk.lib_app.net.domain;

import com.elsavia.sdk.engine_transfer.entities.result.TranscriptResult;

/**
 * 转写查询结果JavaBean
 */
public class TransferRoleResultsBean {

    //错误种类
    public int failType;
    //转写状态
    public int status;
    //原文
    public TranscriptResult transcriptResult;
    //译文
    public TranscriptResult translateResult;

    public int getFailType() {
        return failType;
    }

    /**
     * status and failType are 0 until set, and nothing here limits their range.
     */
    public int getStatus() {
        return status;
    }

    public TranscriptResult getTranscriptResult() {
        return transcriptResult;
    }

    public TranscriptResult getTranslateResult() {
        return translateResult;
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

    @Override
    public String toString() {
        // Prints status before failType, which is the reverse of the order in which the fields are
        // declared.
        return "TransferRoleResultsBean{" +
                "status=" + status +
                ", failType=" + failType +
                ", transcriptResult=" + transcriptResult +
                ", translateResult=" + translateResult +
                '}';
    }
}
