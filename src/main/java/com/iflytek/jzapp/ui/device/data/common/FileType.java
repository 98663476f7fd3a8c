/*
 * File categories, each with the string type name returned by getType, for example soundRecord for
 * SOUNDER_RECORD.
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum FileType {
    SHORTHAND("shorthand"),//速记
    SOUNDER_RECORD("soundRecord"),//录音笔
    TIME_TRANSFER("timeTransfer"),//迁移
    ;

    private String type; //记录类型

    FileType(String type) {
        this.type = type;
    }

    private void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
