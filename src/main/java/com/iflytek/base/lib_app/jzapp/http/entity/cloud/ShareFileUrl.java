package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

/**
 * Reply of share/v1/export: the address the exported file is downloaded from.
 */
public class ShareFileUrl {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
