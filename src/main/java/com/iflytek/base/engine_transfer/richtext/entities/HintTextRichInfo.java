/*
 * Rich-text item for a hint text, marked TYPE_HINT_TEXT in the constructor.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

/**
 *  提示语
 */

public class HintTextRichInfo extends BaseRichTextInfo {

    public HintTextRichInfo() {
        setType(RichTextType.TYPE_HINT_TEXT);
    }
}
