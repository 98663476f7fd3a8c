/*
 * Rich-text item for a divider line. Its only content is the TYPE_DIVISION type set in the
 * constructor.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

/**
 * 分割线
 */

public class DivisionRichInfo extends BaseRichTextInfo {

    public DivisionRichInfo() {
        setType(RichTextType.TYPE_DIVISION);
    }
}
