/*
 * Mutable value object that pairs a file handling type with the path of the file it concerns. The
 * constructor sets both fields, and the getters and setters read or replace each one separately,
 * with no checks.
 */
package com.iflytek.jzapp.ui.device.data.event;

import com.iflytek.jzapp.ui.device.utils.FileHandleType;

public class FileMsg {

    private FileHandleType type;

    private String originFilePath;

    public FileMsg(FileHandleType type, String originFilePath) {
        this.type = type;
        this.originFilePath = originFilePath;
    }

    public String getOriginFilePath() {
        return originFilePath;
    }

    public FileHandleType getType() {
        return type;
    }
    public void setOriginFilePath(String originFilePath) {
        this.originFilePath = originFilePath;
    }

    public void setType(FileHandleType type) {
        this.type = type;
    }


}
