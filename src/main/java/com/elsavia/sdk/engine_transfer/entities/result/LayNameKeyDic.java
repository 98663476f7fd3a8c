/*
 * Two string fields that getTransferResultList fills with "speaker" and "sex" before attaching the
 * object to a TranscriptResult.
 */
package com.elsavia.sdk.engine_transfer.entities.result;

public class LayNameKeyDic {
    /**
     * a : speaker
     * bt : sex
     */

    public String a;
    public String bt;

    public String getA() {
        return a;
    }

    public String getBt() {
        return bt;
    }

    public void setA(String a) {
        this.a = a;
    }

    public void setBt(String bt) {
        this.bt = bt;
    }
}
