/*
 * Converts between flat transcript entries (Datalist) and the typed rich-text model (RichTextData
 * holding BaseRichTextInfo items), and loads a transcript result from a JSON file. The
 * getRichTextData overloads pick an item type for each entry from its type, image URL and content,
 * building items through the private helper methods. The two-list overload also weaves translation
 * items in between speaker segments. getDatalist maps items back to entries. All methods are
 * static and keep no state, and null or empty input gives null rather than an empty result.
 */
package com.iflytek.base.engine_transfer.utils;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.entities.result.Datalist;
import com.iflytek.base.engine_transfer.entities.result.TranscriptResult;
import com.iflytek.base.engine_transfer.richtext.entities.BaseRichTextInfo;
import com.iflytek.base.engine_transfer.richtext.entities.DivisionRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageTextRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.RichTextData;
import com.iflytek.base.engine_transfer.richtext.entities.SpeakerInfo;
import com.iflytek.base.engine_transfer.richtext.entities.TextRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.TranslateRichInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.collection.ListUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichTextUtils {

    private static final String TAG = "RichTextUtils";

    /**
     * Takes no fields from the entry: a division item is a bare marker, and the entry only decides
     * whether one is made.
     */
    private static DivisionRichInfo getDivisionRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }
        return new DivisionRichInfo();
    }

    /**
     * Copies index, times and image URL; any text content on the entry is ignored, so callers use
     * this only when the content is empty.
     */
    private static ImageRichInfo getImageRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }

        ImageRichInfo imageRichInfo = new ImageRichInfo();
        imageRichInfo.setIndex(datalist.getIndex());
        imageRichInfo.setStartTime(datalist.getStartTime());
        imageRichInfo.setEndTime(datalist.getEndTime());
        imageRichInfo.setImageUrl(datalist.getImageUrl());
        return imageRichInfo;
    }

    private static ImageTextRichInfo getImageTextRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }

        ImageTextRichInfo imageTextRichInfo = new ImageTextRichInfo();
        imageTextRichInfo.setIndex(datalist.getIndex());
        imageTextRichInfo.setStartTime(datalist.getStartTime());
        imageTextRichInfo.setEndTime(datalist.getEndTime());
        imageTextRichInfo.setImageUrl(datalist.getImageUrl());
        imageTextRichInfo.setContent(datalist.getContent());
        return imageTextRichInfo;
    }

    /**
     * Converts rich-text items back into flat entries. Returns null for null input or an empty
     * item list. Division items become type-1 entries. Translation items have no case here and are
     * dropped, so a round trip through getRichTextData loses them.
     */
    public static List<Datalist> getDatalist(RichTextData richTextData) {
        Logger.d(TAG, "getDatalist() richTextData = " + richTextData);
        if (richTextData == null) {
            return null;
        }

        List<BaseRichTextInfo> dataList = richTextData.getDataList();
        if (ListUtils.isEmpty(dataList)) {
            return null;
        }

        List<Datalist> datalists = new ArrayList<>();
        // Each item becomes a new entry whose fields are copied according to the item's type;
        // items of any other type hit continue and are never added, so the output can be shorter
        // than the input.
        for (BaseRichTextInfo data : dataList) {
            Datalist datalist = new Datalist();
            if (data instanceof TextRichInfo) {
                TextRichInfo textRichInfo = (TextRichInfo) data;
                datalist.setSc(textRichInfo.getSc());
                datalist.setSi(textRichInfo.getSi());
                datalist.setIndex(textRichInfo.getIndex());
                datalist.setContent(textRichInfo.getContent());
                datalist.setStartTime(textRichInfo.getStartTime());
                datalist.setEndTime(textRichInfo.getEndTime());
                // Speaker id and name go back into rl and rlName only when a speaker is attached;
                // otherwise those fields keep whatever a new Datalist starts with.
                SpeakerInfo speakerInfo = textRichInfo.getSpeakerInfo();
                if (speakerInfo != null) {
                    datalist.setRl(speakerInfo.getId());
                    datalist.setRlName(speakerInfo.getName());
                }
            } else if (data instanceof ImageTextRichInfo) {
                ImageTextRichInfo imageTextRichInfo = (ImageTextRichInfo) data;
                datalist.setIndex(imageTextRichInfo.getIndex());
                datalist.setStartTime(imageTextRichInfo.getStartTime());
                datalist.setEndTime(imageTextRichInfo.getEndTime());
                datalist.setImageUrl(imageTextRichInfo.getImageUrl());
                datalist.setContent(imageTextRichInfo.getContent());
            } else if (data instanceof ImageRichInfo) {
                ImageRichInfo imageRichInfo = (ImageRichInfo) data;
                datalist.setIndex(imageRichInfo.getIndex());
                datalist.setIndex(imageRichInfo.getIndex());
                datalist.setStartTime(imageRichInfo.getStartTime());
                datalist.setEndTime(imageRichInfo.getEndTime());
                datalist.setImageUrl(imageRichInfo.getImageUrl());
            } else if (data instanceof DivisionRichInfo) {
                datalist.setType(Datalist.TYPE_DIVISION);
            } else {
                continue;
            }
            datalists.add(datalist);
        }
        return datalists;
    }

    /**
     * Builds one rich-text item per entry, skipping null entries and any entry whose builder
     * returns null. Type 1 is checked first; then an empty image URL means text, an image URL with
     * empty content means image, and both present means image-text. Example: entries (url empty,
     * content "hi"), (url "u", content empty), (url empty, content empty) give a text item, an
     * image item and nothing for the third, since getTextRichInfo rejects empty content.
     */
    public static RichTextData getRichTextData(List<Datalist> datalists) {
        Logger.d(TAG, "console time getRichTextData before");
        Logger.d(TAG, "getRichTextData() datalists = " + datalists);
        if (ListUtils.isEmpty(datalists)) {
            return null;
        }

        List<BaseRichTextInfo> richTextList = new ArrayList<>();
        for (Datalist datalist : datalists) {
            if (datalist == null) {
                continue;
            }

            if (datalist.getType() == 1) {
                DivisionRichInfo divisionRichInfo = getDivisionRichInfo(datalist);
                if (divisionRichInfo != null) {
                    richTextList.add(divisionRichInfo);
                }
            } else if (TextUtils.isEmpty(datalist.getImageUrl())) {
                TextRichInfo textRichInfo = getTextRichInfo(datalist);
                if (textRichInfo != null) {
                    richTextList.add(textRichInfo);
                }
            } else if (TextUtils.isEmpty(datalist.getContent())) {
                ImageRichInfo imageRichInfo = getImageRichInfo(datalist);
                if (imageRichInfo != null) {
                    richTextList.add(imageRichInfo);
                }
            } else {
                ImageTextRichInfo imageTextRichInfo = getImageTextRichInfo(datalist);
                if (imageTextRichInfo != null) {
                    richTextList.add(imageTextRichInfo);
                }
            }
        }

        Logger.d(TAG, "console time getRichTextData after");
        return new RichTextData(richTextList);
    }

    /**
     * Builds the same item kinds from transcript entries, but inserts one translation item each
     * time the si value changes and appends one more at the end, so each translation follows the
     * segment before it. Example: transcript si values A, A, B with translations T0, T1 give A, A,
     * T0, B, T1. Unlike the one-list overload there is no division case, so type-1 entries are
     * classified by image URL and content like any other.
     */
    public static RichTextData getRichTextData(List<Datalist> transcriptDatalist, List<Datalist> translateDatalist) {
        Logger.d(TAG, "getRichTextData() transcriptDatalist = " + transcriptDatalist);
        if (ListUtils.isEmpty(transcriptDatalist) || ListUtils.isEmpty(translateDatalist)) {
            return null;
        }

        // Seeding lastSi with the first entry's si means no translation is inserted before the
        // first segment; if that si is null, the first non-null si counts as a change.
        String lastSi = transcriptDatalist.get(0).getSi();
        List<BaseRichTextInfo> richTextList = new ArrayList<>();

        int index = 0;
        for (Datalist datalist : transcriptDatalist) {
            if (datalist == null) {
                continue;
            }

            // Entries with a null si never start a new segment.
            if (datalist.getSi() != null && !datalist.getSi().equals(lastSi)) {
                lastSi = datalist.getSi();
                // The translation slot is used up even when getTranslateRichInfo returns null for
                // empty content, which keeps later translations lined up with later segments; once
                // translations run out, further segments get none.
                if (index < translateDatalist.size()) {
                    TranslateRichInfo translateRichInfo = getTranslateRichInfo(translateDatalist.get(index));
                    if (translateRichInfo != null) {
                        richTextList.add(translateRichInfo);
                    }
                    index++;
                }
            }

            if (TextUtils.isEmpty(datalist.getImageUrl())) {
                TextRichInfo textRichInfo = getTextRichInfo(datalist);
                if (textRichInfo != null) {
                    richTextList.add(textRichInfo);
                }
            } else if (TextUtils.isEmpty(datalist.getContent())) {
                ImageRichInfo imageRichInfo = getImageRichInfo(datalist);
                if (imageRichInfo != null) {
                    richTextList.add(imageRichInfo);
                }
            } else {
                ImageTextRichInfo imageTextRichInfo = getImageTextRichInfo(datalist);
                if (imageTextRichInfo != null) {
                    richTextList.add(imageTextRichInfo);
                }
            }
        }

        // Closes the last segment with the next unused translation; any translations beyond that
        // are left out.
        if (index < translateDatalist.size()) {
            TranslateRichInfo translateRichInfo = getTranslateRichInfo(translateDatalist.get(index));
            if (translateRichInfo != null) {
                richTextList.add(translateRichInfo);
            }
        }

        return new RichTextData(richTextList);
    }

    /**
     * Returns null for empty content, which is how both getRichTextData overloads drop text
     * entries with nothing to show.
     */
    private static TextRichInfo getTextRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }

        String content = datalist.getContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        TextRichInfo textRichInfo = new TextRichInfo();
        textRichInfo.setSc(datalist.getSc());
        textRichInfo.setSi(datalist.getSi());
        textRichInfo.setIndex(datalist.getIndex());
        textRichInfo.setContent(content);
        textRichInfo.setStartTime(datalist.getStartTime());
        textRichInfo.setEndTime(datalist.getEndTime());
        // A speaker is always attached, even with a null id; when the name is empty it becomes a
        // fixed prefix followed by the id, so id "2" gives that prefix plus "2".
        String id = datalist.getRl();
        String name = datalist.getRlName();
        if (TextUtils.isEmpty(name)) {
            name = "讲话人" + id;
        }
        textRichInfo.setSpeakerInfo(new SpeakerInfo(id, name));
        return textRichInfo;
    }

    /**
     * Keeps si, times and content only; index and speaker are not copied, and empty content yields
     * null.
     */
    private static TranslateRichInfo getTranslateRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }

        String content = datalist.getContent();
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        TranslateRichInfo translateRichInfo = new TranslateRichInfo();
        translateRichInfo.setSi(datalist.getSi());
        translateRichInfo.setStartTime(datalist.getStartTime());
        translateRichInfo.setEndTime(datalist.getEndTime());
        translateRichInfo.setContent(content);
        return translateRichInfo;
    }

    /**
     * Reads the whole file as a string and parses it with Gson. Returns null for an empty path, a
     * missing file, empty file content or a parse failure, which is logged; callers cannot tell
     * these cases apart.
     */
    public static TranscriptResult getTransferResult(String transcriptFilePath) {
        Logger.d(TAG, "getTransferResult() path = " + transcriptFilePath);
        if (TextUtils.isEmpty(transcriptFilePath)) {
            return null;
        }
        File file = new File(transcriptFilePath);
        if (!file.exists()) {
            return null;
        }
        String jsonStr = FileUtils.readString(file.getAbsolutePath());
        Logger.d(TAG, "getTransferResult() jsonStr = " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            return new Gson().fromJson(jsonStr, TranscriptResult.class);
        } catch (Exception e) {
            Logger.e(TAG, "getTransferResult() Exception:", e);
        }
        return null;
    }
}
