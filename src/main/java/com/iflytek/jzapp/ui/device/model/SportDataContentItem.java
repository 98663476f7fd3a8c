/*
 * Holds one title and message string pair; both stay null until their setters run.
 */
package com.iflytek.jzapp.ui.device.model;

public class SportDataContentItem {
    private String mContentTitle;
    private String mContentMessage;

    public String getContentMessage() {
        return mContentMessage;
    }

    public String getContentTitle() {
        return mContentTitle;
    }

    public void setContentMessage(String contentMessage) {
        mContentMessage = contentMessage;
    }

    public void setContentTitle(String contentTitle) {
        mContentTitle = contentTitle;
    }
}
