package com.iflytek.base.engine_transfer.entities.result;

// Field names are the JSON keys of the serialized result
public class LayNameKeyDic {
    /**
     * getTransferResultList always sets a to "speaker" and bt to "sex".
     */
    private String a;
    private String bt;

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
