/*
 * Text item with the same speaker fields, marked TYPE_TEXT_TRANSLATE in place of the TYPE_TEXT set
 * by the parent constructor.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

/**
 *  译文
 */

public class TranslateRichInfo extends TextRichInfo {

    public TranslateRichInfo() {
        setType(RichTextType.TYPE_TEXT_TRANSLATE);
    }
}
