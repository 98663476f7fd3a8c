/*
 * Saves transcription, normalized ("filter") and translation results as files next to an audio
 * recording, with each file path built from the audio path by TransferUtils. Before a
 * transcription is saved, image entries are merged into its segment list by start time. A plain
 * result takes them from the rich-text temp file; a role-split result takes them from the JSON
 * result saved earlier. Each save writes a JSON form and a plain-text form built by
 * getOnlyReadText or getTranslateOnlyReadText. The temp-file and old-result lookups need the audio
 * file to still exist: without it the derived path is null and the lookup returns early.
 */
package com.iflytek.base.engine_transfer.utils;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.entities.result.Datalist;
import com.iflytek.base.engine_transfer.entities.result.TranscriptResult;
import com.iflytek.base.engine_transfer.richtext.entities.BaseRichTextInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.ImageTextRichInfo;
import com.iflytek.base.engine_transfer.richtext.entities.RichTextData;
import com.iflytek.base.engine_transfer.richtext.utils.EditorUtils;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferSaveUtils {

    private static final String TAG = "TransferSaveUtils";
    /**
     * Placeholder written to both text files of an empty recording, and to both result files when
     * that recording has no inserted images.
     */
    private static final String TRANSFER_RESULT_EMPTY_AUDIO = "无转写内容";

    /**
     * 将添加的图片添加到空音频的转写结果中并返回
     */
    private static TranscriptResult addImageToEmptyAudioResult(String path) {
        // Builds a result made only of the images inserted into the temp file; any missing step
        // (no path, no file, empty or unparsable JSON, no entries) gives null, so the caller falls
        // back to the placeholder.
        String tempPath = TransferUtils.getTransferTempPath(path);
        if (TextUtils.isEmpty(tempPath)) {
            Logger.d(TAG, "addImageToEmptyAudioResult() tempPath is null, do nothing");
            return null;
        }

        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            Logger.d(TAG, "addImageToEmptyAudioResult() tempFile not exists, do nothing");
            return null;
        }

        String jsonStr = FileUtils.readFile(tempPath);
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.d(TAG, "addImageToEmptyAudioResult() jsonStr is null, do nothing");
            return null;
        }

        RichTextData richTextData = EditorUtils.parseRichTextData(jsonStr);
        if (richTextData == null) {
            Logger.d(TAG, "addImageToEmptyAudioResult() richTextData is null, do nothing");
            return null;
        }

        List<Datalist> datalists = RichTextUtils.getDatalist(richTextData);
        if (datalists == null || datalists.size() == 0) {
            Logger.d(TAG, "addImageToEmptyAudioResult() datalists is null, do nothing");
            return null;
        }

        // The new result carries only the datalist; every other field is left at its default.
        TranscriptResult transcriptResult = new TranscriptResult();
        transcriptResult.setDatalist(datalists);
        return transcriptResult;
    }


    /**
     * 按角色分离后，将添加的图片添加到转写结果中
     */
    private static TranscriptResult addImageToRoleResult(String path, TranscriptResult transcriptResult, boolean isFilter) {
        // The images are taken from the result already saved on disk, so a role-split result keeps
        // the images that the earlier save merged in. The filter flag picks the normalized file
        // instead of the plain one.
        String oldResultPath;
        if (isFilter) {
            oldResultPath = TransferUtils.getTransferFilterResultPath(path);
        } else {
            oldResultPath = TransferUtils.getTransferResultPath(path);
        }
        if (TextUtils.isEmpty(oldResultPath)) {
            Logger.d(TAG, "addImageToRoleResult() oldResultPath is null, do nothing");
            return transcriptResult;
        }

        // An empty incoming list is returned as is, because there is no segment to place images
        // around.
        if (transcriptResult == null || transcriptResult.getDatalist() == null || transcriptResult.getDatalist().size() == 0) {
            Logger.d(TAG, "addImageToRoleResult() result or datalist is null, do nothing");
            return transcriptResult;
        }

        File oldFile = new File(oldResultPath);
        if (!oldFile.exists()) {
            Logger.d(TAG, "addImageToRoleResult() oldResultPath not exists, do nothing");
            return transcriptResult;
        }

        String jsonStr = FileUtils.readFile(oldResultPath);
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.d(TAG, "addImageToRoleResult() jsonStr is null, do nothing");
            return transcriptResult;
        }

        Gson jsonParser = new Gson();
        TranscriptResult oldResult;
        try {
            oldResult = jsonParser.fromJson(jsonStr, TranscriptResult.class);
        } catch (Exception e) {
            Logger.d(TAG, "addImageToRoleResult() parse oldResult failed, do nothing", e);
            return transcriptResult;
        }
        if (oldResult == null || oldResult.getDatalist() == null || oldResult.getDatalist().size() == 0) {
            Logger.d(TAG, "addImageToRoleResult() oldResult is null, do nothing");
            return transcriptResult;
        }

        // Only entries with an image URL are kept; their saved order is the order in which they
        // are inserted below.
        List<Datalist> imageDatalist = new ArrayList<>();
        for (Datalist datalist : oldResult.getDatalist()) {
            if (datalist == null || TextUtils.isEmpty(datalist.getImageUrl())) {
                continue;
            }
            imageDatalist.add(datalist);
        }
        if (imageDatalist.size() == 0) {
            Logger.d(TAG, "addImageToRoleResult() imageDatalist is null, do nothing");
            return transcriptResult;
        }
        Datalist imageRichTextInfo = imageDatalist.get(0);

        // Walks the segments and inserts the current image before the first segment whose start
        // time is not earlier than it. Example: segments start at 0, 5000, 9000 and images at
        // 3000, 4000. At i=1 the first image goes in, giving 0, 3000, 5000, 9000. At i=2 the
        // second image is compared with the 5000 segment again and goes in before it, giving 0,
        // 3000, 4000, 5000, 9000.
        int dataIndex = 0;
        for (int i = 0; i < transcriptResult.getDatalist().size(); i++) {
            Datalist datalist = transcriptResult.getDatalist().get(i);
            if (datalist == null || imageRichTextInfo == null) {
                continue;
            }
            if (datalist.getStartTime() < imageRichTextInfo.getStartTime()) {
                continue;
            }
            // Either branch inserts the same entry; only the log text differs.
            if (!TextUtils.isEmpty(imageRichTextInfo.getContent())) {
                Logger.d(TAG, "addImageToRoleResult() add imageText: index = " + i);
                transcriptResult.getDatalist().add(i, imageRichTextInfo);
            } else {
                Logger.d(TAG, "addImageToRoleResult() add image: index = " + i);
                transcriptResult.getDatalist().add(i, imageRichTextInfo);
            }

            // After an insert, the loop's i++ lands back on the segment that was just shifted
            // right, so several images can go before the same segment.
            dataIndex++;
            if (dataIndex >= imageDatalist.size()) {
                break;
            }
            imageRichTextInfo = imageDatalist.get(dataIndex);
        }

        // 剩余的添加到末尾
        for (int i = dataIndex; i < imageDatalist.size(); i++) {
            // Images later than every segment, or left when the loop ended, are appended in their
            // saved order.
            imageRichTextInfo = imageDatalist.get(i);
            if (!TextUtils.isEmpty(imageRichTextInfo.getContent())) {
                Logger.d(TAG, "addImageToTransferResult() add imageText: final");
                transcriptResult.getDatalist().add(imageRichTextInfo);
            } else {
                Logger.d(TAG, "addImageToTransferResult() add image: final");
                transcriptResult.getDatalist().add(imageRichTextInfo);
            }
        }
        return transcriptResult;
    }


    /**
     * 将添加的图片添加到转写结果中
     */
    private static TranscriptResult addImageToTransferResult(String path, TranscriptResult transcriptResult) {
        Logger.d(TAG, "addImageToTransferResult() path = " + path + ", result = " + transcriptResult);
        // Same merge as the role variant, but the images come from the rich-text temp file and are
        // converted into new Datalist entries.
        String tempPath = TransferUtils.getTransferTempPath(path);
        if (TextUtils.isEmpty(tempPath)) {
            Logger.d(TAG, "addImageToTransferResult() tempPath is null, do nothing");
            return transcriptResult;
        }

        if (transcriptResult == null || transcriptResult.getDatalist() == null || transcriptResult.getDatalist().size() == 0) {
            Logger.d(TAG, "addImageToTransferResult() result or datalist is null, do nothing");
            return transcriptResult;
        }

        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            Logger.d(TAG, "addImageToTransferResult() tempFile not exists, do nothing");
            return transcriptResult;
        }

        String jsonStr = FileUtils.readFile(tempPath);
        Logger.d(TAG, "addImageToTransferResult() String jsonStr = FileUtils.readFile(tempPath); tempPath = " + tempPath + ", jsonStr = " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            Logger.d(TAG, "addImageToTransferResult() jsonStr is null, do nothing");
            return transcriptResult;
        }

        RichTextData richTextData = EditorUtils.parseRichTextData(jsonStr);
        if (richTextData == null) {
            Logger.d(TAG, "addImageToTransferResult() richTextData is null, do nothing");
            return transcriptResult;
        }

        List<BaseRichTextInfo> datalist = richTextData.getDataList();
        if (datalist == null || datalist.size() == 0) {
            Logger.d(TAG, "addImageToTransferResult() datalist is null, do nothing");
            return transcriptResult;
        }


        // dataIndex points at the rich-text entry waiting to be placed; it moves on only when an
        // entry is consumed.
        int dataIndex = 0;
        BaseRichTextInfo imageRichTextInfo = datalist.get(dataIndex);
        for (int i = 0; i < transcriptResult.getDatalist().size(); i++) {
            Datalist segment = transcriptResult.getDatalist().get(i);
            // A null rich-text entry is never consumed here, so it and every later entry fall
            // through to the trailing loop and are appended at the end.
            if (segment == null || imageRichTextInfo == null) {
                continue;
            }
            if (segment.getStartTime() < imageRichTextInfo.getStartTime()) {
                continue;
            }
            // ImageTextRichInfo is checked first and keeps its text content along with the URL; an
            // ImageRichInfo entry keeps only the URL.
            if (imageRichTextInfo instanceof ImageTextRichInfo) {
                Logger.d(TAG, "addImageToTransferResult() add imageText: index = " + i);
                transcriptResult.getDatalist().add(i, new Datalist(
                        imageRichTextInfo.getIndex(),
                        imageRichTextInfo.getStartTime(),
                        imageRichTextInfo.getContent(),
                        ((ImageTextRichInfo) imageRichTextInfo).getImageUrl()));
            } else if (imageRichTextInfo instanceof ImageRichInfo) {
                Logger.d(TAG, "addImageToTransferResult() add image: index = " + i);
                transcriptResult.getDatalist().add(i, new Datalist(
                        imageRichTextInfo.getIndex(),
                        imageRichTextInfo.getStartTime(),
                        ((ImageRichInfo) imageRichTextInfo).getImageUrl()));
            } else {
                // An entry that is neither image type uses up one entry of the rich-text list, but
                // nothing is inserted for it and the same segment is compared again.
                Logger.d(TAG, "addImageToTransferResult() add nothing");
                i--;
            }

            dataIndex++;
            if (dataIndex >= datalist.size()) {
                break;
            }
            imageRichTextInfo = datalist.get(dataIndex);
        }

        // 剩余的添加到末尾
        for (int i = dataIndex; i < datalist.size(); i++) {
            // Trailing entries get the same conversion, but an entry of any other type is simply
            // skipped.
            imageRichTextInfo = datalist.get(i);
            if (imageRichTextInfo instanceof ImageTextRichInfo) {
                Logger.d(TAG, "addImageToTransferResult() add imageText: final, richTextInfo = " + imageRichTextInfo);
                transcriptResult.getDatalist().add(new Datalist(
                        imageRichTextInfo.getIndex(),
                        imageRichTextInfo.getStartTime(),
                        imageRichTextInfo.getContent(),
                        ((ImageTextRichInfo) imageRichTextInfo).getImageUrl()));
            } else if (imageRichTextInfo instanceof ImageRichInfo) {
                Logger.d(TAG, "addImageToTransferResult() add image: final, richTextInfo = " + imageRichTextInfo);
                transcriptResult.getDatalist().add(new Datalist(
                        imageRichTextInfo.getIndex(),
                        imageRichTextInfo.getStartTime(),
                        ((ImageRichInfo) imageRichTextInfo).getImageUrl()));
            } else {
                Logger.d(TAG, "addImageToTransferResult() add nothing");
            }
        }
        return transcriptResult;
    }


    /**
     * 删除转写临时文件
     */
    public static boolean deleteTransferTempFile(String path) {
        // Returns false only when no temp path can be derived. A missing file counts as success,
        // and otherwise the result of File.delete is returned.
        String tempPath = TransferUtils.getTransferTempPath(path);
        Logger.d(TAG, "deleteTransferTempFile() tempPath = " + tempPath);
        if (TextUtils.isEmpty(tempPath)) {
            Logger.d(TAG, "deleteTransferTempFile() tempPath is null, do nothing");
            return false;
        }
        File tempFile = new File(tempPath);
        if (tempFile.exists()) {
            Logger.d(TAG, "deleteTransferTempFile() delete file");
            return tempFile.delete();
        }
        Logger.d(TAG, "deleteTransferTempFile() file not exists");
        return true;
    }


    /**
     * 保存空音频的转写结果
     */
    public static void saveEmptyAudioResult(String path) {
        Logger.d(TAG, "saveEmptyAudioResult() path = " + path);
        String resultStr;
        // With images in the temp file, the result files hold those images as JSON; otherwise they
        // hold the plain placeholder text.
        TranscriptResult imageResult = addImageToEmptyAudioResult(path);
        if (imageResult != null) {
            Logger.d(TAG, "saveEmptyAudioResult() add imageResult");
            Gson jsonParser = new Gson();
            resultStr = jsonParser.toJson(imageResult);
        } else {
            resultStr = TRANSFER_RESULT_EMPTY_AUDIO;
        }

        // 转写结果
        FileUtils.writeString(TransferUtils.getTransferResultPath(path), resultStr, true);
        // The text files always get the placeholder, because image entries carry no readable
        // transcript text.
        FileUtils.writeString(TransferUtils.getTransferTextPath(path), TRANSFER_RESULT_EMPTY_AUDIO, true);

        // 规整结果
        FileUtils.writeString(TransferUtils.getTransferFilterResultPath(path), resultStr, true);
        FileUtils.writeString(TransferUtils.getTransferFilterTextPath(path), TRANSFER_RESULT_EMPTY_AUDIO, true);
    }


    /**
     * 保存转写结果
     */
    public static void saveTransferResult(String path, TranscriptResult transcriptResult, boolean isOpenRole, boolean isRoleResult) {
        Logger.d(TAG, "saveTransferResult() path = " + path + ", isOpenRole = " + isOpenRole + ", isRoleResult = " + isRoleResult);
        // A null result writes nothing, so any files from an earlier save stay as they are.
        if (transcriptResult == null) {
            Logger.d(TAG, "saveTransferResult() transcriptResult is null");
            return;
        }
        // A role-split result takes its images from the saved plain result file, and any other
        // result takes them from the temp file.
        if (isRoleResult) {
            transcriptResult = addImageToRoleResult(path, transcriptResult, false);
        } else {
            transcriptResult = addImageToTransferResult(path, transcriptResult);
        }

        // 转写结果
        String transferResultPath = TransferUtils.getTransferResultPath(path);
        Logger.d(TAG, "saveTransferResult() transferResultPath = " + transferResultPath);
        Gson jsonParser = new Gson();
        // The merged result is saved as JSON, and the text file is built from that same merged
        // result, where image entries are skipped.
        FileUtils.writeString(transferResultPath, jsonParser.toJson(transcriptResult), true);

        String transferTextPath = TransferUtils.getTransferTextPath(path);
        Logger.d(TAG, "saveTransferResult() transferTextPath = " + transferTextPath);
        FileUtils.writeString(transferTextPath, getOnlyReadText(transcriptResult, isOpenRole), true);
    }


    /**
     * 保存规整结果
     */
    public static void saveTransferFilterResult(String path, TranscriptResult transcriptResult, boolean isOpenRole, boolean isRoleResult) {
        Logger.d(TAG, "saveTransferFilterResult() path = " + path + ", transcriptResult = " + transcriptResult + ", isOpenRole = " + isOpenRole + ", isRoleResult = " + isRoleResult);
        if (transcriptResult == null) {
            Logger.d(TAG, "saveTransferFilterResult() transcriptResult is null");
            return;
        }
        if (isRoleResult) {
            // The normalized save reads images from the saved normalized result, so it stays
            // separate from the plain result file.
            transcriptResult = addImageToRoleResult(path, transcriptResult, true);
        } else {
            transcriptResult = addImageToTransferResult(path, transcriptResult);
        }

        // 规整结果
        Gson jsonParser = new Gson();
        FileUtils.writeString(TransferUtils.getTransferFilterResultPath(path), jsonParser.toJson(transcriptResult), true);
        FileUtils.writeString(TransferUtils.getTransferFilterTextPath(path), getOnlyReadText(transcriptResult, isOpenRole), true);
    }


    /**
     * 保存翻译结果
     */
    public static void saveTranslateResult(String path, TranscriptResult originalResult,
                                           TranscriptResult transResult
    ) {
        Logger.d(TAG, "saveTranslateResult() path = " + path);
        // The method returns only when both results are null. If just one is null, Gson serializes
        // it as the literal string "null".
        if (originalResult == null && transResult == null) {
            Logger.d(TAG, "saveTranslateResult() originalResult && transResult is null, do nothing");
            return;
        }

        // 翻译源文
        Gson jsonParser = new Gson();
        // The source text and the translation are saved as separate JSON files; the readable text
        // interleaves them.
        FileUtils.writeString(TransferUtils.getTranslateOriginalPath(path), jsonParser.toJson(originalResult), true);

        // 翻译结果
        jsonParser = new Gson();
        FileUtils.writeString(TransferUtils.getTranslateTransPath(path), jsonParser.toJson(transResult), true);

        // 翻译结果 文本
        FileUtils.writeString(TransferUtils.getTranslateTextPath(path), getTranslateOnlyReadText(originalResult, transResult), true);
    }

    /**
     * 转写结果的纯文本，可分为有角色和无角色，处理结果的逻辑一样
     */
    public static String getOnlyReadText(TranscriptResult transferResult, boolean isOpenRole) {
        // A null result gives null, but a result with a null list gives an empty string.
        if (transferResult == null) {
            return null;
        }
        if (transferResult.getDatalist() == null) {
            return "";
        }

        // 判断是否为第一个分句，第一个分句前不添加换行
        String laseSi = "-1";
        // lastRl starts at "-1", so with roles on the first text entry always gets a speaker label
        // unless its role id is itself "-1".
        String lastRl = "-1";
        boolean first = true;
        StringBuilder sb = new StringBuilder();
        for (Datalist data : transferResult.getDatalist()) {
            // Image entries are left out of the readable text.
            if (data == null || !TextUtils.isEmpty(data.getImageUrl())) {
                continue;
            }

            String si = data.getSi(); // 句Id
            // For the first entry laseSi is set to its own sentence id, so the text never starts
            // with a newline.
            if (first) {
                laseSi = si;
            }
            if (laseSi != null && !laseSi.equals(si)) {
                sb.append("\n");
            }

            String rl = data.getRl();  // 角色信息
            // A role change starts a new labelled line; a null role id stops labels for the rest
            // of the text. Example with roles on, entries (si 1, rl 1, "A"), (si 1, rl 1, "B"),
            // (si 2, rl 2, "C") and no role names: the output is "讲话人1:AB\n\n讲话人2:C". The sentence
            // change and the role change each add one newline.
            if (isOpenRole && lastRl != null && !lastRl.equals(rl)) {
                String rlName = data.getRlName();
                if (TextUtils.isEmpty(data.getRlName())) {
                    // When no role name is set, the label falls back to the fixed prefix joined
                    // with the role id.
                    rlName = "讲话人" + rl;
                }
                if (!first) {
                    sb.append("\n");
                }
                sb.append(rlName).append(":");
            }
            if (first) {
                first = false;
            }

            sb.append(data.getContent());
            laseSi = si;
            lastRl = rl;
        }
        return sb.toString();
    }

    /**
     * 导出翻译的文本，原文与译文按句交替
     */
    private static String getTranslateOnlyReadText(TranscriptResult originalResult, TranscriptResult transResult) {
        // Either result or either list being null gives null, which is then passed to the text
        // file write.
        if (originalResult == null || transResult == null
                || originalResult.getDatalist() == null
                || transResult.getDatalist() == null) {
            return null;
        }
        // The starting sentence id comes from the first entry of the source list, whether or not
        // that entry is an image.
        String laseSi = originalResult.getDatalist().isEmpty() ? null : originalResult.getDatalist().get(0).getSi();
        int index = 0;
        StringBuilder sb = new StringBuilder();
        for (Datalist data : originalResult.getDatalist()) {
            // 过滤掉图片和图片加文字的数据
            if (data == null || !TextUtils.isEmpty(data.getImageUrl())) {
                continue;
            }
            String si = data.getSi(); // 句Id
            // Each change of sentence id closes the previous source sentence with its translation.
            // Translations are matched by position, one per sentence. Example: sources (si 1 "A"),
            // (si 1 "B"), (si 2 "C") and translations "TA", "TC" give "AB\nTA\n\nC\nTC".
            if (laseSi != null && !laseSi.equals(si)) {
                sb.append("\n");

                // 上句译文
                try {
                    // Running out of translations, or a null translation entry, is caught and
                    // logged, so only that translation is missing.
                    Datalist transData = transResult.getDatalist().get(index);
                    sb.append(transData.getContent());
                    sb.append("\n\n");
                    index++;
                } catch (Exception e) {
                    Logger.d(TAG, "getTranslateOnlyReadText() Exception1: ", e);
                }
            }
            sb.append(data.getContent());
            laseSi = si;
        }

        // 最后一句译文
        try {
            // The newline is appended before the lookup, so the text ends with it even when no
            // translation is left for the last sentence.
            sb.append("\n");
            Datalist transData = transResult.getDatalist().get(index);
            sb.append(transData.getContent());
        } catch (Exception e) {
            Logger.d(TAG, "getTranslateOnlyReadText() Exception2: ", e);
        }
        return sb.toString();
    }
}
