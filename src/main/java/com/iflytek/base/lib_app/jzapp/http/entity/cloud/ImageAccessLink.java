/*
 * A single-field holder whose accessLink string stays null until setAccessLink stores a value.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

public class ImageAccessLink {
    //获取上传图片地址返回数据

    private String accessLink;

    public String getAccessLink() {
        return accessLink;
    }

    public void setAccessLink(String accessLink) {
        this.accessLink = accessLink;
    }
}
