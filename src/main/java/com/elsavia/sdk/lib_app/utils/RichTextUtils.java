/*
 * Converts between transcript entries (Datalist) and the rich-text model (RichTextData holding
 * BaseRichTextInfo items) in both directions, and loads a TranscriptResult from a JSON file. In
 * the single-list builder, type 1 becomes a divider, an empty image URL a text item, an image URL
 * with no content a picture, and both together an image-with-text item. A second builder
 * interleaves translation entries into the transcript at speaker changes. getDatalist reverses the
 * single-list conversion for those four item classes. All methods are static and stateless.
 */
package com.elsavia.sdk.lib_app.utils;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.result.Datalist;
import com.elsavia.sdk.engine_transfer.entities.result.TranscriptResult;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_richtext.entities.BaseRichTextInfo;
import com.elsavia.sdk.lib_richtext.entities.DivisionRichInfo;
import com.elsavia.sdk.lib_richtext.entities.ImageRichInfo;
import com.elsavia.sdk.lib_richtext.entities.ImageTextRichInfo;
import com.elsavia.sdk.lib_richtext.entities.RichTextData;
import com.elsavia.sdk.lib_richtext.entities.SpeakerInfo;
import com.elsavia.sdk.lib_richtext.entities.TextRichInfo;
import com.elsavia.sdk.lib_richtext.entities.TranslateRichInfo;

import f.f.b.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RichTextUtils {
    public final static String TAG = "RichTextUtils";

    /**
     * json data -> RichTextData
     *
     * @param datalists datalists
     * @param translateDatalists translateDatalists
     * @return RichTextData
     */
    public static RichTextData getRichTextData(List<Datalist> datalists, List<Datalist> translateDatalists) {
        DebugLog.d(TAG, "getRichTextData() transcriptDatalist = " + datalists);
        // Both lists must be non-empty; if either is empty the result is null, so a transcript
        // without translations yields nothing from this overload.
        if (ListUtils.isEmpty(datalists) || ListUtils.isEmpty(translateDatalists)) {
            return null;
        }
        // Seeding with the first entry's speaker id means no translation goes before the first
        // entry; this first entry must be non-null.
        String lastSpeakerId = datalists.get(0).getSi();
        int translatePosition = 0;
        List<BaseRichTextInfo> dataList = new ArrayList<>();
        for (Datalist datalist : datalists) {
            if (datalist == null) {
                continue;
            }
            // An entry with a null speaker id never counts as a change. At each change one
            // translation is taken in list order and inserted before the new speaker's content.
            // Trace: speakers A, A, B, A with translations T0 to T3 give A, A, T0, B, T1, A, then
            // T2 after the loop; T3 is never used.
            if (datalist.getSi() != null) {
                if (!datalist.getSi().equals(lastSpeakerId)) {
                    lastSpeakerId = datalist.getSi();
                    //添加翻译
                    if (translatePosition < translateDatalists.size()) {
                        TranslateRichInfo translateRichInfo = getTranslateRichInfo(translateDatalists.get(translatePosition));
                        if (translateRichInfo != null) {
                            dataList.add(translateRichInfo);
                        }
                        // The cursor advances even when the translation has empty content and
                        // produces no item, so a blank translation still uses up its slot.
                        translatePosition ++;
                    }
                }
            }

            // This overload does not examine the type field, so a divider entry is handled as text
            // and dropped if it has no content.
            if (TextUtils.isEmpty(datalist.getImageUrl())) {
                TextRichInfo textRichInfo = getTextRichInfo(datalist);
                if (textRichInfo != null) {
                    dataList.add(textRichInfo);
                }
            } else {
                if (TextUtils.isEmpty(datalist.getContent())) {
                    ImageRichInfo imageRichInfo = getImageRichInfo(datalist);
                    if (imageRichInfo != null) {
                        dataList.add(imageRichInfo);
                    }
                } else {
                    ImageTextRichInfo imageTextRichInfo = getImageTextRichInfo(datalist);
                    if (imageTextRichInfo != null) {
                        dataList.add(imageTextRichInfo);
                    }
                }
            }
        }
        //添加最后一个翻译
        if (translatePosition < translateDatalists.size()) {
            if (translatePosition < translateDatalists.size()) {
                TranslateRichInfo translateRichInfo = getTranslateRichInfo(translateDatalists.get(translatePosition));
                if (translateRichInfo != null) {
                    dataList.add(translateRichInfo);
                }
            }
        }
        return new RichTextData(dataList);
    }

    /**
     * get TranslateRichInfo
     *
     * @param datalist datalist
     * @return TranslateRichInfo
     */
    public static TranslateRichInfo getTranslateRichInfo(Datalist datalist) {
        // Empty content yields null, and callers skip the entry. Only speaker id, timing and
        // content are copied, with no index or speaker name.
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
     * json data -> RichTextData
     *
     * @param datalists datalists
     * @return RichTextData
     */
    public static RichTextData getRichTextData(List<Datalist> datalists) {
        DebugLog.d(TAG, "console time getRichTextData before");
        DebugLog.d(TAG, "getRichTextData() datalists = " + datalists);
        // A null or empty list returns null, but a list whose entries are all null or have no
        // content yields a RichTextData with an empty item list.
        if (ListUtils.isEmpty(datalists)) {
            return null;
        }
        List<BaseRichTextInfo> dataList = new ArrayList<>();
        for (Datalist datalist : datalists) {
            if (datalist == null) {
                continue;
            }
            int type = datalist.getType();
            // Type 1 becomes a divider whatever its content or image URL; getDatalist maps a
            // divider back to type 1.
            if (type == 1) {
                //分割
                DivisionRichInfo divisionRichInfo = getDivisionRichInfo(datalist);
                if (divisionRichInfo != null) {
                    dataList.add(divisionRichInfo);
                }
            } else {
                // Without an image URL the entry is text and is dropped when its content is empty.
                // With an image URL, empty content makes a plain picture and any content makes an
                // image-with-text item.
                if (TextUtils.isEmpty(datalist.getImageUrl())) {
                    //纯文本
                    TextRichInfo textRichInfo = getTextRichInfo(datalist);
                    if (textRichInfo != null) {
                        dataList.add(textRichInfo);
                    }
                } else {
                    if (TextUtils.isEmpty(datalist.getContent())) {
                        //纯图片
                        ImageRichInfo imageRichInfo = getImageRichInfo(datalist);
                        if (imageRichInfo != null) {
                            dataList.add(imageRichInfo);
                        }
                    } else {
                        //图文
                        ImageTextRichInfo imageTextRichInfo = getImageTextRichInfo(datalist);
                        if (imageTextRichInfo != null) {
                            dataList.add(imageTextRichInfo);
                        }
                    }
                }
            }
        }
        DebugLog.d(TAG, "console time getRichTextData after");
        return new RichTextData(dataList);
    }

    /**
     * 获取图文混合
     *
     * @param datalist datalist
     * @return 图文混合
     */
    public static ImageTextRichInfo getImageTextRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }
        // Only index, timing, URL and content are copied; speaker id, sc and role are not, so
        // getDatalist cannot restore them for this kind.
        ImageTextRichInfo imageTextRichInfo = new ImageTextRichInfo();
        imageTextRichInfo.setIndex(datalist.getIndex());
        imageTextRichInfo.setStartTime(datalist.getStartTime());
        imageTextRichInfo.setEndTime(datalist.getEndTime());
        imageTextRichInfo.setImageUrl(datalist.getImageUrl());
        imageTextRichInfo.setContent(datalist.getContent());
        return imageTextRichInfo;
    }

    /**
     * 获取纯图片
     *
     * @param datalist datalist
     * @return 纯图片
     */
    public static ImageRichInfo getImageRichInfo(Datalist datalist) {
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

    /**
     * 获取文本信息
     *
     * @param datalist datalist
     * @return 文本信息
     */
    public static TextRichInfo getTextRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }
        // Empty content returns null, which both builders treat as skipping the entry.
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
        // When no display name is stored, one is built from the role, e.g. role '2' gives '讲话人2';
        // a null role is concatenated as the text 'null'.
        String role = datalist.getRl();
        String rlName = datalist.getRlName();
        if (TextUtils.isEmpty(rlName)) {
            rlName = "讲话人" + role;
        }
        SpeakerInfo speakerInfo = new SpeakerInfo(role, rlName);
        textRichInfo.setSpeakerInfo(speakerInfo);
        return textRichInfo;
    }

    /**
     * 分割
     * @param datalist datalist
     * @return DivisionInfo
     */
    public static DivisionRichInfo getDivisionRichInfo(Datalist datalist) {
        if (datalist == null) {
            return null;
        }
        // The divider carries no data from the entry; the argument is only checked for null.
        DivisionRichInfo divisionRichInfo = new DivisionRichInfo();
        return divisionRichInfo;
    }

    /**
     * get TranscriptResult
     *
     * @param filePath filePath
     * @return TranscriptResult
     */
    public static TranscriptResult getTransferResult(String filePath) {
        DebugLog.d(TAG, "getTransferResult() path = " + filePath);
        // Each failure returns null: an empty path, a missing file, empty contents, or a parse
        // exception, which is logged.
        if (TextUtils.isEmpty(filePath)) {
            return null;
        }
        File jsonFile = new File(filePath);
        if (!jsonFile.exists()) {
            return null;
        }
        String jsonStr = FileUtils.readString(jsonFile.getAbsolutePath());
        DebugLog.d(TAG, "getTransferResult() jsonStr = " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }
        try {
            // parse the JSON text into a TranscriptResult
            TranscriptResult transferResult = new e_2().a(jsonStr, TranscriptResult.class);
            return transferResult;
        } catch (Exception e) {
            DebugLog.e(TAG, "getTransferResult() Exception:", e);
        }
        return null;
    }

    /**
     * RichTextData -> Datalist 列表
     *
     * @param richTextData richTextData
     * @return Datalist 列表
     */
    public static List<Datalist> getDatalist(RichTextData richTextData) {
        DebugLog.d(TAG, "getDatalist() richTextData = " + richTextData);
        // Null input or an empty item list returns null rather than an empty list.
        if (richTextData == null) {
            return null;
        }
        List<BaseRichTextInfo> dataList = richTextData.getDataList();
        if (ListUtils.isEmpty(dataList)) {
            return null;
        }
        List<Datalist> datalistList = new ArrayList<>();
        for (BaseRichTextInfo baseRichTextInfo : dataList) {
            Datalist datalist = new Datalist();
            // The instanceof checks run in this order and the first match wins. A fresh Datalist
            // is created for each item, so any field not set below keeps its default.
            if (baseRichTextInfo instanceof TextRichInfo) {
                TextRichInfo textRichInfo = (TextRichInfo) baseRichTextInfo;
                datalist.setSc(textRichInfo.getSc());
                datalist.setSi(textRichInfo.getSi());
                datalist.setIndex(textRichInfo.getIndex());
                datalist.setContent(textRichInfo.getContent());
                datalist.setStartTime(textRichInfo.getStartTime());
                datalist.setEndTime(textRichInfo.getEndTime());
                // The speaker's id goes back into rl and its name into rlName, matching how
                // getTextRichInfo built the SpeakerInfo from rl and rlName.
                SpeakerInfo speakerInfo = textRichInfo.getSpeakerInfo();
                if (speakerInfo != null) {
                    datalist.setRl(speakerInfo.getId());
                    datalist.setRlName(speakerInfo.getName());
                }
            } else if (baseRichTextInfo instanceof ImageTextRichInfo) {
                ImageTextRichInfo imageTextRichInfo = (ImageTextRichInfo) baseRichTextInfo;
                datalist.setIndex(imageTextRichInfo.getIndex());
                datalist.setStartTime(imageTextRichInfo.getStartTime());
                datalist.setEndTime(imageTextRichInfo.getEndTime());
                datalist.setImageUrl(imageTextRichInfo.getImageUrl());
                datalist.setContent(imageTextRichInfo.getContent());
            } else if (baseRichTextInfo instanceof ImageRichInfo) {
                ImageRichInfo imageRichInfo = (ImageRichInfo) baseRichTextInfo;
                datalist.setIndex(imageRichInfo.getIndex());
                datalist.setIndex(imageRichInfo.getIndex());
                datalist.setStartTime(imageRichInfo.getStartTime());
                datalist.setEndTime(imageRichInfo.getEndTime());
                datalist.setImageUrl(imageRichInfo.getImageUrl());
            } else if (baseRichTextInfo instanceof DivisionRichInfo) {
                //分割
                datalist.setType(1);
            } else {
                // Items of any other class are left out, so the returned list can be shorter than
                // the input.
                continue;
            }
            datalistList.add(datalist);
        }
        return datalistList;
    }

}
