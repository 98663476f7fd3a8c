package com.iflytek.base.engine_transfer.richtext.entities;

/**
 * 导出文件类型
 */

public interface RichTextType {

    /**
     * These values are set through setType by each entity class, so they must stay distinct.
     */
    int TYPE_TEXT = 0;// 普通文本

    int TYPE_IMAGE = 1;// 图片

    int TYPE_IMAGE_TEXT = 2;// 导出图文格式

    int TYPE_HINT_TEXT = 3;// 提示语

    int TYPE_TEXT_TRANSLATE = 4;// 译文
    int TYPE_DIVISION = 5;// 分割线

}
