/*
 * Image item marked TYPE_IMAGE_TEXT. This constructor replaces the TYPE_IMAGE set by
 * ImageRichInfo's constructor, which runs first.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

/**
 *  导出图文格式
 */

public class ImageTextRichInfo extends ImageRichInfo {

    public ImageTextRichInfo() {
        setType(RichTextType.TYPE_IMAGE_TEXT);
    }
}
