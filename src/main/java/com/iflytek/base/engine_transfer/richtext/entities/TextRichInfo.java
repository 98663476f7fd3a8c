/*
 * Rich-text item of type TYPE_TEXT that carries two string fields and a SpeakerInfo. They are set
 * and read through accessors with no checks, and TranslateRichInfo reuses all of them under its
 * own type.
 */
package com.iflytek.base.engine_transfer.richtext.entities;

/**
 * 普通文本：
 */
public class TextRichInfo extends BaseRichTextInfo {

    private String sc;// 说话人
    private String si;// 说话人id
    private SpeakerInfo speakerInfo;// 说话人

    public TextRichInfo() {
        setType(RichTextType.TYPE_TEXT);
    }

    public String getSc() {
        return sc;
    }

    public String getSi() {
        return si;
    }

    public SpeakerInfo getSpeakerInfo() {
        return speakerInfo;
    }

    public void setSc(String sc) {
        this.sc = sc;
    }

    public void setSi(String si) {
        this.si = si;
    }

    public void setSpeakerInfo(SpeakerInfo speakerInfo) {
        this.speakerInfo = speakerInfo;
    }
}
