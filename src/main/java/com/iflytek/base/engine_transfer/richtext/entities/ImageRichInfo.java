package com.iflytek.base.engine_transfer.richtext.entities;

import android.text.TextUtils;

/**
 * 导出图文格式时候的图片
 */

public class ImageRichInfo extends BaseRichTextInfo {

    private String imageUrl;// 图片下载地址

    public ImageRichInfo() {
        setType(RichTextType.TYPE_IMAGE);
    }

    public void setImageUrl(String imageUrl) {
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("file:///")) {
            imageUrl = "file:///" + imageUrl;
        }
        this.imageUrl = imageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
