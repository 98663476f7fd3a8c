package com.iflytek.base.lib_app.jzapp.http.entity;

/**
 * Reply of focused/v1/ast: the wss:// address of the real-time transcription socket.
 */
public class RealTimeUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
