/*
 * Serializable holder for the ordered list of rich-text items. The list is stored by reference,
 * not copied.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

import java.io.Serializable;
import java.util.List;

/**
 * 导出的富文本数据
 */

public class RichTextData implements Serializable {

    /**
     * The public field and both accessors share this same list. It stays null after the
     * no-argument constructor until a list is set.
     */
    public List<BaseRichTextInfo> datalist;

    public RichTextData() {
    }

    public RichTextData(List<BaseRichTextInfo> datalist) {
        this.datalist = datalist;
    }

    public List<BaseRichTextInfo> getDataList() {
        return datalist;
    }

    public void setDataList(List<BaseRichTextInfo> datalist) {
        this.datalist = datalist;
    }
}
