/*
 * Pairs two TranscriptResult values of the same type, one held as the transcript result and one as
 * the translate result, each null until set. toString prints both through TranscriptResult's own
 * toString, so its output depends on that class.
 */
package com.iflytek.base.lib_app.net.domain;

import com.iflytek.base.engine_transfer.entities.result.TranscriptResult;

public class TransferOrderResultsBean {

    private TranscriptResult transcriptResult;
    private TranscriptResult translateResult;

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
        return "TransferOrderResultsBean{" +
                "transcriptResult=" + transcriptResult +
                ", translateResult=" + translateResult +
                '}';
    }
}
