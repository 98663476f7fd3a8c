/*
 * Pairs two TranscriptResult values, one for the transcript and one for the translation. Both are
 * public fields with plain getters and setters.
 */
package com.elsavia.sdk.lib_app.net.domain;

import com.elsavia.sdk.engine_transfer.entities.result.TranscriptResult;

/**
 * 听见用户指定文件的转写结果的JavaBean
 */
public class TransferOrderResultsBean {

    public TranscriptResult transcriptResult;
    public TranscriptResult translateResult;

    public TranscriptResult getTranscriptResult() {
        return transcriptResult;
    }

    public TranscriptResult getTranslateResult() {
        return translateResult;
    }

    public void setTranscriptResult(TranscriptResult transcriptResult) {
        this.transcriptResult = transcriptResult;
    }

    public void setTranslateResult(TranscriptResult translateResult) {
        this.translateResult = translateResult;
    }

    @Override
    public String toString() {
        // Each part is printed by TranscriptResult's own toString, and an unset part shows as
        // null.
        return "TransferOrderResultsBean{" +
                "transcriptResult=" + transcriptResult +
                ", translateResult=" + translateResult +
                '}';
    }
}
