/*
 * Filters a transcript down to the items whose rl value is in a given list. When given a file
 * path, it first reads the transcript from JSON with Gson. chooseRoleAndSave chains the reader,
 * the filter and TransferSaveUtils.getOnlyReadText, then writes the text next to the source file.
 * A null result means a missing file, empty content or no matching item. An absent or empty role
 * list returns the source unchanged.
 */
package com.iflytek.base.engine_transfer.role;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.entities.result.Datalist;
import com.iflytek.base.engine_transfer.entities.result.TranscriptResult;
import com.iflytek.base.engine_transfer.utils.TransferSaveUtils;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoleNameUtils {

    private static final String TAG = "RoleNameUtils";

    public static TranscriptResult chooseRole(String rePath, List<String> rlList) {
        Logger.d(TAG, "chooseRole() path = " + rePath + ", rlList = " + rlList);
        File resultFile = new File(rePath);
        if(!resultFile.exists()) {
            Logger.d(TAG, "chooseRole() path not exists, do nothing");
            return null;
        }
        String jsonStr = FileUtils.readFile(rePath);
        if(TextUtils.isEmpty(jsonStr)) {
            Logger.d(TAG, "chooseRole() jsonStr is null, do nothing");
            return null;
        }
        // Malformed JSON makes Gson throw. It is not caught here, so the exception reaches the
        // caller.
        TranscriptResult source = new Gson().fromJson(jsonStr, TranscriptResult.class);
        return chooseRole(source, rlList);
    }

    public static boolean chooseRoleAndSave(String rePath, List<String> rlList) {
        Logger.d(TAG, "chooseRoleAndSave() path = " + rePath + ", rlList = " + rlList);
        TranscriptResult transcriptResult = chooseRole(rePath, rlList);
        if(transcriptResult == null) {
            Logger.d(TAG, "chooseRoleAndSave() transcriptResult is null, do nothing");
            return false;
        }
        String result = TransferSaveUtils.getOnlyReadText(transcriptResult, true);
        if(TextUtils.isEmpty(result)) {
            Logger.d(TAG, "chooseRoleAndSave() result is null, do nothing");
            return false;
        }
        // Cuts the path at the last underscore, so /a/rec_result.json becomes /a/rec_role.txt. A
        // path with no underscore gives lastIndexOf -1, and substring then throws.
        String tmpPath = rePath.substring(0, rePath.lastIndexOf("_")) + "_role.txt";
        Logger.d(TAG, "chooseRoleAndSave() rolePath = " + tmpPath);
        // The save counts as done only when writeString returns a positive value.
        return FileUtils.writeString(tmpPath, result, true) > 0;
    }

    public static TranscriptResult chooseRole(TranscriptResult source, List<String> rlList) {
        Logger.d(TAG, "chooseRole() source = " + source + ", rlList = " + rlList);
        if(source == null) {
            return source;
        }
        // A null or empty role list means no filtering, so the same source object is returned, not
        // a copy.
        if(rlList == null || rlList.size() == 0) {
            return source;
        }
        List<Datalist> list = source.getDatalist();
        if(list == null || list.size() == 0) {
            return source;
        }
        List<Datalist> validList = new ArrayList<>();
        for (Datalist item : list) {
            if (item == null) {
                continue;
            }
            if(!TextUtils.isEmpty(item.getImageUrl())) { // 有图片的过滤掉
                continue;
            }
            // Matching uses List.contains, so it relies on the equals of the rl values, and a null
            // rl matches only if the list holds null.
            if(rlList.contains(item.getRl())) {
                validList.add(item);
            }
        }
        // Unlike the early returns, finding no match gives null, which chooseRoleAndSave treats as
        // nothing to save.
        if(validList.size() == 0) {
            return null;
        }
        // The new result carries only the filtered datalist. No other field of source is copied
        // into it.
        TranscriptResult result = new TranscriptResult();
        result.setDatalist(validList);
        return result;
    }

}
