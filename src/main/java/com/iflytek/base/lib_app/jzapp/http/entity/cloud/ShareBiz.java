package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

/**
 * Reply of the share request (share / share/v1/application): the link that opens the shared file.
 */
public class ShareBiz {
    private String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
