/*
 * Merges image entries into transcription results and writes each result and its readable text to
 * files whose paths are derived from the audio path. Each save method first passes the result
 * through one of the addImage methods. These insert image entries by start time into the given
 * result's list and return the same object they were given, or return it unchanged as soon as any
 * input step is missing. The merged object is then turned into a string by e_2().a and written,
 * and getOnlyReadText renders the readable copy from it. Plain results take their images from the
 * audio's temp file, while role results take them from an earlier saved result file. Every path
 * comes from TransferUtils, so a missing audio file gives null paths.
 */
package com.elsavia.sdk.engine_transfer.utils;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.result.Datalist;
import com.elsavia.sdk.engine_transfer.entities.result.TranscriptResult;
import com.elsavia.sdk.lib_app.utils.RichTextUtils;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_richtext.entities.BaseRichTextInfo;
import com.elsavia.sdk.lib_richtext.entities.ImageRichInfo;
import com.elsavia.sdk.lib_richtext.entities.ImageTextRichInfo;
import com.elsavia.sdk.lib_richtext.entities.RichTextData;
import com.elsavia.sdk.lib_richtext.utils.EditorUtils;

import f.f.b.e_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class TransferSaveUtils {
    public static final String TAG = "TransferSaveUtils";

    /**
     * Always written to both readable text files by saveEmptyAudioResult, and to both result files
     * when no images are found.
     */
    public static final String TRANSFER_RESULT_EMPTY_AUDIO = "无转写内容";

    // 添加图片信息到空音频转写结果文本
    public static TranscriptResult addImageToEmptyAudioResult(String audioPath) {
        // Null when the audio file is missing or has no usable name, so every later step is
        // skipped and null is returned.
        String tempPath = TransferUtils.getTransferTempPath(audioPath);
        if (TextUtils.isEmpty(tempPath)) {
            DebugLog.d(TAG, "addImageToEmptyAudioResult() tempPath is null, do nothing");
            return null;
        }
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            DebugLog.d(TAG, "addImageToEmptyAudioResult() tempFile not exists, do nothing");
            return null;
        }

        String jsonStr = FileUtils.readFile(tempPath);
        if (TextUtils.isEmpty(jsonStr)) {
            DebugLog.d(TAG, "addImageToEmptyAudioResult() jsonStr is null, do nothing");
            return null;
        }

        // The temp file is parsed as rich text, and its entries are converted to Datalist entries
        // by RichTextUtils. A null return from any step tells saveEmptyAudioResult to keep the
        // plain placeholder.
        RichTextData richTextData = EditorUtils.parseRichTextData(jsonStr);
        if (richTextData == null) {
            DebugLog.d(TAG, "addImageToEmptyAudioResult() richTextData is null, do nothing");
            return null;
        }

        List<Datalist> datalists = RichTextUtils.getDatalist(richTextData);
        if (datalists == null || datalists.size() == 0) {
            DebugLog.d(TAG, "addImageToEmptyAudioResult() datalists is null, do nothing");
            return null;
        }

        // The new result holds only the converted entries, with no speech segments.
        TranscriptResult result = new TranscriptResult();
        result.setDatalist(datalists);
        return result;
    }

    // 添加图片信息到转写或角色分离结果文本
    public static TranscriptResult addImageToRoleResult(String audioPath, TranscriptResult transcriptResult, boolean isFilter) {
        // Role results look for earlier images in a saved result file rather than in the temp
        // file: the filtered file when isFilter is set, otherwise the plain one.
        String oldResultPath;
        if (isFilter) {
            oldResultPath = TransferUtils.getTransferFilterResultPath(audioPath);
        } else {
            oldResultPath = TransferUtils.getTransferResultPath(audioPath);
        }
        if (TextUtils.isEmpty(oldResultPath)) {
            DebugLog.d(TAG, "addImageToRoleResult() oldResultPath is null, do nothing");
            return transcriptResult;
        }
        // Each early return hands back the caller's object untouched, so saving goes ahead with no
        // images merged.
        if (transcriptResult == null || transcriptResult.getDatalist() == null || transcriptResult.getDatalist().size() == 0) {
            DebugLog.d(TAG, "addImageToRoleResult() result or datalist is null, do nothing");
            return transcriptResult;
        }
        File oldResultFile = new File(oldResultPath);
        if (!oldResultFile.exists()) {
            DebugLog.d(TAG, "addImageToRoleResult() oldResultPath not exists, do nothing");
            return transcriptResult;
        }

        String jsonStr = FileUtils.readFile(oldResultPath);
        if (TextUtils.isEmpty(jsonStr)) {
            DebugLog.d(TAG, "addImageToRoleResult() jsonStr is null, do nothing");
            return transcriptResult;
        }

        TranscriptResult oldResult;
        try {
            // The earlier saved content is turned back into a TranscriptResult through e_2().a.
            // Any exception leaves the new result as it was.
            oldResult = new e_2().a(jsonStr, TranscriptResult.class);
        } catch (Exception e) {
            DebugLog.d(TAG, "addImageToRoleResult() parse oldResult failed, do nothing", e);
            return transcriptResult;
        }
        if (oldResult == null || oldResult.getDatalist() == null || oldResult.getDatalist().size() == 0) {
            DebugLog.d(TAG, "addImageToRoleResult() oldResult is null, do nothing");
            return transcriptResult;
        }
        // Only entries with an image URL carry over; earlier text segments are not copied.
        List<Datalist> imageDatalist = new ArrayList<>();
        for (Datalist datalist : oldResult.getDatalist()) {
            if (datalist == null || TextUtils.isEmpty(datalist.getImageUrl())) {
                continue;
            }
            imageDatalist.add(datalist);
        }

        if (imageDatalist.size() == 0) {
            DebugLog.d(TAG, "addImageToRoleResult() imageDatalist is null, do nothing");
            return transcriptResult;
        }

        // j points at the next image to place. The list is non-empty here, so get(0) cannot fail.
        int j = 0;
        Datalist datalist = imageDatalist.get(j);

        // Size is re-read on every pass because insertions make the list longer.
        for (int i = 0; i < transcriptResult.getDatalist().size(); i++) {
            Datalist dataList = transcriptResult.getDatalist().get(i);
            if (dataList == null || datalist == null) {
                continue;
            }
            // An image goes before the first segment whose start time is not earlier than its own.
            // Insertion at i pushes that segment to i+1, which the next pass checks against the
            // next image, so several images can stack before one segment. Example: segments at 0
            // and 5000 with images at 3000 and 4000 end as 0, 3000, 4000, 5000.
            if (dataList.getStartTime() >= datalist.getStartTime()) {
                if (!TextUtils.isEmpty(datalist.getContent())) {
                    DebugLog.d(TAG, "addImageToRoleResult() add imageText: index = " + i);
                    // Images with and without text are inserted the same way; only the log message
                    // differs.
                    transcriptResult.getDatalist().add(i, datalist);
                } else {
                    DebugLog.d(TAG, "addImageToRoleResult() add image: index = " + i);
                    transcriptResult.getDatalist().add(i, datalist);
                }
                j++;
                // Without this stop, get(j) below would run past the end of the image list.
                if (j >= imageDatalist.size()) {
                    break;
                }
                datalist = imageDatalist.get(j);
            }

        }

        // Any images not placed by the loop, such as those later than every segment, are appended
        // in order at the end.
        for (int k = j; k < imageDatalist.size(); k++) {
            Datalist datalist1 = imageDatalist.get(k);
            if (!TextUtils.isEmpty(datalist1.getContent())) {
                DebugLog.d(TAG, "addImageToTransferResult() add imageText: final");
                transcriptResult.getDatalist().add(datalist1);
            } else {
                DebugLog.d(TAG, "addImageToTransferResult() add image: final");
                transcriptResult.getDatalist().add(datalist1);
            }
        }
        return transcriptResult;
    }

    // 添加图片信息到普通转写结果文本
    public static TranscriptResult addImageToTransferResult(String audioPath, TranscriptResult transcriptResult) {
        DebugLog.d(TAG, "addImageToTransferResult() path = " + audioPath + ", result = " + transcriptResult);
        // Plain results take their images from the temp file, the same source saveEmptyAudioResult
        // uses.
        String tempPath = TransferUtils.getTransferTempPath(audioPath);
        if (TextUtils.isEmpty(tempPath)) {
            DebugLog.d(TAG, "addImageToTransferResult() tempPath is null, do nothing");
            return transcriptResult;
        }

        if (transcriptResult == null || transcriptResult.getDatalist() == null || transcriptResult.getDatalist().size() == 0) {
            DebugLog.d(TAG, "addImageToTransferResult() result or datalist is null, do nothing");
            return transcriptResult;
        }
        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            DebugLog.d(TAG, "addImageToTransferResult() tempFile not exists, do nothing");
            return transcriptResult;
        }

        String jsonStr = FileUtils.readFile(tempPath);
        DebugLog.d(TAG, "addImageToTransferResult() String jsonStr = FileUtils.readFile(tempPath); tempPath = " + tempPath
                + ", jsonStr = " + jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            DebugLog.d(TAG, "addImageToTransferResult() jsonStr is null, do nothing");
            return transcriptResult;
        }

        RichTextData richTextData = EditorUtils.parseRichTextData(jsonStr);
        if (richTextData == null) {
            DebugLog.d(TAG, "addImageToTransferResult() richTextData is null, do nothing");
            return transcriptResult;
        }

        // Unlike on the role path, these are raw rich-text entries, so each one is checked for its
        // image type below and converted to a Datalist when it is inserted.
        List<BaseRichTextInfo> datalist = richTextData.getDataList();
        if (datalist == null || datalist.size() == 0) {
            DebugLog.d(TAG, "addImageToTransferResult() datalist is null, do nothing");
            return transcriptResult;
        }

        // j indexes the rich-text entry to place; the list is non-empty, so get(0) cannot fail.
        int j = 0;
        BaseRichTextInfo richTextInfo = datalist.get(j);

        for (int i = 0; i < transcriptResult.getDatalist().size(); i++) {
            Datalist dataList = transcriptResult.getDatalist().get(i);
            if (dataList == null || richTextInfo == null) {
                continue;
            }
            // Uses the same placement rule as addImageToRoleResult: insert before the first
            // segment that starts no earlier than the entry.
            if (dataList.getStartTime() >= richTextInfo.getStartTime()) {
                if (richTextInfo instanceof ImageTextRichInfo) {
                    DebugLog.d(TAG, "addImageToTransferResult() add imageText: index = " + i);
                    // An image-with-text entry keeps its index, start time, content and image URL.
                    transcriptResult.getDatalist().add(i, new Datalist(richTextInfo.getIndex(),
                            richTextInfo.getStartTime(), richTextInfo.getContent(),
                            ((ImageTextRichInfo) richTextInfo).getImageUrl()));
                } else if (richTextInfo instanceof ImageRichInfo) {
                    DebugLog.d(TAG, "addImageToTransferResult() add image: index = " + i);
                    // A plain image entry keeps its index, start time and image URL, with no
                    // content.
                    transcriptResult.getDatalist().add(i, new Datalist(richTextInfo.getIndex(),
                            richTextInfo.getStartTime(), ((ImageRichInfo) richTextInfo).getImageUrl()));
                } else {
                    DebugLog.d(TAG, "addImageToTransferResult() add nothing");
                    i--;
                }
                // An entry of neither image type still advances j, so it is used up without adding
                // anything, and the same segment is compared again.
                j++;
                if (j >= datalist.size()) {
                    break;
                }
                richTextInfo = datalist.get(j);
            }

        }

        // Leftover entries go at the end. Entries of neither image type are skipped here, without
        // the index step-back needed inside the loop.
        for (int k = j; k < datalist.size(); k++) {
            BaseRichTextInfo richTextInfo1 = datalist.get(k);
            if (richTextInfo1 instanceof ImageTextRichInfo) {
                DebugLog.d(TAG, "addImageToTransferResult() add imageText: final, richTextInfo = " + richTextInfo1);
                transcriptResult.getDatalist().add(new Datalist(richTextInfo1.getIndex(),
                        richTextInfo1.getStartTime(), richTextInfo1.getContent(),
                        ((ImageTextRichInfo) richTextInfo1).getImageUrl()));
            } else if (richTextInfo1 instanceof ImageRichInfo) {
                DebugLog.d(TAG, "addImageToTransferResult() add image: final, richTextInfo = " + richTextInfo1);
                transcriptResult.getDatalist().add(new Datalist(richTextInfo1.getIndex(),
                        richTextInfo1.getStartTime(), ((ImageRichInfo) richTextInfo1).getImageUrl()));
            } else {
                DebugLog.d(TAG, "addImageToTransferResult() add nothing");
            }

        }
        return transcriptResult;
    }

    // 删除转写保存临时文件
    public static boolean deleteTransferTempFile(String audioPath) {
        // Returns false only when no path can be built, the result of delete when the file exists,
        // and true when there is nothing to remove.
        String tempPath = TransferUtils.getTransferTempPath(audioPath);
        DebugLog.d(TAG, "deleteTransferTempFile() tempPath = " + tempPath);
        if (TextUtils.isEmpty(tempPath)) {
            DebugLog.d(TAG, "deleteTransferTempFile() tempPath is null, do nothing");
            return false;
        }
        File file = new File(tempPath);
        if (file.exists()) {
            DebugLog.d(TAG, "deleteTransferTempFile() delete file");
            return file.delete();
        }
        DebugLog.d(TAG, "deleteTransferTempFile() file not exists");
        return true;
    }

    // 获取转写的可读内容
    public static String getOnlyReadText(TranscriptResult transcriptResult, boolean needRole) {
        // Null input gives null, while a result without a list gives an empty string.
        if (transcriptResult == null) {
            return null;
        }
        if (transcriptResult.getDatalist() == null) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // Because the starting role is "-1", the first text entry gets a role prefix when needRole
        // is set, unless its own role is the string "-1".
        String lastSpeakerId = "-1";
        String lastRole = "-1";
        boolean isFirst = true;
        for (Datalist datalist : transcriptResult.getDatalist()) {
            // Image entries carry no spoken text and are left out of the readable copy.
            if (datalist == null || !TextUtils.isEmpty(datalist.getImageUrl())) {
                continue;
            }
            String currentSpeakerId = datalist.getSi();
            // Seeding with the first speaker stops a newline from appearing before the opening
            // text.
            if (isFirst) {
                lastSpeakerId = currentSpeakerId;
            }
            // A change of speaker starts a new line; a null last speaker skips the check.
            if (lastSpeakerId != null && !lastSpeakerId.equals(currentSpeakerId)) {
                sb.append("\n");
            }
            String currentRole = datalist.getRl();

            if (needRole) {
                if (lastRole != null && !lastRole.equals(currentRole)) {
                    // Falls back to 讲话人 plus the role value when no role name is set, and can
                    // combine with the speaker newline. Example: entries (si 1, rl 1, "hi") then
                    // (si 2, rl 2, "yo") with no names give 讲话人1:hi, two newlines, then 讲话人2:yo.
                    String prefix = TextUtils.isEmpty(datalist.getRlName()) ? "讲话人" + currentRole : datalist.getRlName();
                    if (!isFirst) {
                        sb.append("\n");
                    }
                    sb.append(prefix);
                    sb.append(":");
                }
            }

            if (isFirst) {
                isFirst = false;
            }
            sb.append(datalist.getContent());

            lastSpeakerId = currentSpeakerId;
            lastRole = currentRole;
        }
        return sb.toString();
    }

    // 获取翻译的可读内容
    public static String getTranslateOnlyReadText(TranscriptResult originalResult, TranscriptResult transResult) {
        // Returns null unless both results and both of their lists are present.
        if (originalResult == null || transResult == null) {
            return null;
        }
        if (originalResult.getDatalist() == null || transResult.getDatalist() == null) {
            return null;
        }

        int j = 0;
        List<Datalist> originalList = originalResult.getDatalist();
        // Seeding speakId from the first entry means the first speaker change, not the start,
        // triggers the first translation.
        String speakId = originalList.isEmpty() ? null : originalList.get(j).getSi();
        StringBuilder stringBuilder = new StringBuilder();
        for (Datalist datalist : originalResult.getDatalist()) {
            if (datalist == null || !TextUtils.isEmpty(datalist.getImageUrl())) {
                continue;
            }
            String sp = datalist.getSi();
            // Each speaker change closes a paragraph: a newline and the j-th translated entry
            // follow it, then a blank line, then the next speaker's original text. Example:
            // speakers A, A, B with translations t0 and t1 give a1a2, newline, t0, blank line, b1,
            // newline, t1.
            if (speakId != null && !speakId.equals(sp)) {
                stringBuilder.append("\n");
                // A missing or null translation entry is logged and skipped, and j is not
                // advanced, so the next pairing uses the same index.
                try {
                    stringBuilder.append(transResult.getDatalist().get(j).getContent());
                    stringBuilder.append("\n\n");
                    j++;
                } catch (Exception e) {
                    DebugLog.d(TAG, "getTranslateOnlyReadText() Exception1: ", e);
                }
            }
            stringBuilder.append(datalist.getContent());
            speakId = sp;
        }
        // The last paragraph has no following speaker change, so its translation is appended here.
        try {
            stringBuilder.append("\n");
            stringBuilder.append(transResult.getDatalist().get(j).getContent());
        } catch (Exception e) {
            DebugLog.d(TAG, "getTranslateOnlyReadText() Exception2: ", e);
        }
        return stringBuilder.toString();
    }

    // 保存空音频转写结果
    public static void saveEmptyAudioResult(String audioPath) {
        DebugLog.d(TAG, "saveEmptyAudioResult() path = " + audioPath);
        // The placeholder is the default result and is replaced only when the temp file yields
        // image entries.
        String resultJson = TRANSFER_RESULT_EMPTY_AUDIO;
        TranscriptResult imageResult = addImageToEmptyAudioResult(audioPath);
        if (imageResult != null) {
            DebugLog.d(TAG, "saveEmptyAudioResult() add imageResult");
            resultJson = new e_2().a(imageResult);
        }

        // Both the plain and the filtered result and text files are written. The text files always
        // get the placeholder.
        String resultPath = TransferUtils.getTransferResultPath(audioPath);
        FileUtils.writeString(resultPath, resultJson, true);
        String textPath = TransferUtils.getTransferTextPath(audioPath);
        FileUtils.writeString(textPath, TRANSFER_RESULT_EMPTY_AUDIO, true);

        String roleResultPath = TransferUtils.getTransferFilterResultPath(audioPath);
        FileUtils.writeString(roleResultPath, resultJson, true);
        String roleTextPath = TransferUtils.getTransferFilterTextPath(audioPath);
        FileUtils.writeString(roleTextPath, TRANSFER_RESULT_EMPTY_AUDIO, true);
    }

    // 保存转写和角色分离结果
    public static void saveTransferFilterResult(String audioPath, TranscriptResult transcriptResult, boolean needRole, boolean isRoleResult) {
        DebugLog.d(TAG, "saveTransferFilterResult() path = " + audioPath + ", transcriptResult = " + transcriptResult
            + ", isOpenRole = " + needRole + ", isRoleResult = " + isRoleResult);
        // A null result writes nothing; otherwise images are merged into the given object before
        // anything is written.
        if (transcriptResult == null) {
            DebugLog.d(TAG, "saveTransferFilterResult() transcriptResult is null");
            return;
        }
        TranscriptResult imageResult;
        // Role results reuse images from the filtered result file already on disk, which is read
        // here before it is overwritten below.
        if (isRoleResult) {
            imageResult = addImageToRoleResult(audioPath, transcriptResult, true);
        } else {
            imageResult = addImageToTransferResult(audioPath, transcriptResult);
        }
        String resultPath = TransferUtils.getTransferFilterResultPath(audioPath);
        // The merged result goes through e_2().a and is written to the filtered result path; the
        // readable copy is built from the same merged object.
        FileUtils.writeString(resultPath, new e_2().a(imageResult), true);

        String textPath = TransferUtils.getTransferFilterTextPath(audioPath);
        String textValue = getOnlyReadText(imageResult, needRole);
        FileUtils.writeString(textPath, textValue, true);
    }

    // 保存转写和角色分离结果
    public static void saveTransferResult(String audioPath, TranscriptResult transcriptResult, boolean needRole, boolean isRoleResult) {
        DebugLog.d(TAG, "saveTransferResult() path = " + audioPath + ", isOpenRole = " + needRole + ", isRoleResult = " + isRoleResult);
        if (transcriptResult == null) {
            DebugLog.d(TAG, "saveTransferResult() transcriptResult is null");
            return;
        }
        TranscriptResult imageResult;
        if (isRoleResult) {
            // Here the earlier unfiltered result file is the image source, read before the same
            // path is overwritten just below.
            imageResult = addImageToRoleResult(audioPath, transcriptResult, false);
        } else {
            imageResult = addImageToTransferResult(audioPath, transcriptResult);
        }
        String resultPath = TransferUtils.getTransferResultPath(audioPath);
        DebugLog.d(TAG, "saveTransferResult() transferResultPath = " + resultPath);
        FileUtils.writeString(resultPath, new e_2().a(imageResult), true);

        String textPath = TransferUtils.getTransferTextPath(audioPath);
        DebugLog.d(TAG, "saveTransferResult() transferTextPath = " + textPath);
        String textValue = getOnlyReadText(imageResult, needRole);
        FileUtils.writeString(textPath, textValue, true);
    }

    // 保存翻译结果
    public static void saveTranslateResult(String audioPath, TranscriptResult originalResult, TranscriptResult transResult) {
        DebugLog.d(TAG, "saveTranslateResult() path = " + audioPath);

        // Proceeds when either result is present, but getTranslateOnlyReadText returns null unless
        // both are, so the readable text is then null.
        if (originalResult == null && transResult == null) {
            DebugLog.d(TAG, "saveTranslateResult() originalResult && transResult is null, do nothing");
            return;
        }

        // The original, the translation and the readable text each go to their own path derived
        // from the audio file.
        FileUtils.writeString(TransferUtils.getTranslateOriginalPath(audioPath), new e_2().a(originalResult), true);
        FileUtils.writeString(TransferUtils.getTranslateTransPath(audioPath), new e_2().a(transResult), true);
        FileUtils.writeString(TransferUtils.getTranslateTextPath(audioPath), getTranslateOnlyReadText(originalResult, transResult), true);
    }
}
