/*
 * Filters a stored transcription result down to chosen speakers (rl values) and can write the
 * filtered text next to the source file. The path-based chooseRole reads and parses the JSON file,
 * then delegates to the object-based chooseRole, which does the filtering. chooseRoleAndSave
 * chains that with TransferSaveUtils.getOnlyReadText and FileUtils.writeString. A missing file, an
 * empty file, or a filter that matches nothing gives null. An empty rl list or an empty datalist
 * returns the parsed source unchanged.
 */
package com.elsavia.sdk.engine_transfer.role;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.result.Datalist;
import com.elsavia.sdk.engine_transfer.entities.result.TranscriptResult;
import com.elsavia.sdk.engine_transfer.utils.TransferSaveUtils;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import f.f.b.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RoleNameUtils {

    public static final String TAG = "RoleNameUtils";

    /**
     * 根据rl选择结果
     *
     * @param path      已有结果json文件地址
     * @param rlList    要对应的rl列表
     * @return          结果
     */
    public static TranscriptResult chooseRole(String path, List<String> rlList) {
        DebugLog.d(TAG, "chooseRole() path = " + path + ", rlList = " + rlList);
        if (!new File(path).exists()) {
            DebugLog.d(TAG, "chooseRole() path not exists, do nothing");
            return null;
        }

        String jsonStr = FileUtils.readFile(path);
        if (TextUtils.isEmpty(jsonStr)) {
            DebugLog.d(TAG, "chooseRole() jsonStr is null, do nothing");
            return null;
        }

        //解析结果
        JsonParser jsonParser = new JsonParser();
        TranscriptResult source = jsonParser.fromJson(jsonStr, TranscriptResult.class);

        //选择结果
        return chooseRole(source,rlList);
    }

    /**
     * 根据rl列表选择结果并保存
     *
     * @param path      已有结果json文件地址
     * @param rlList    要对应的rl列表
     */
    public static boolean chooseRoleAndSave(String path, List<String> rlList) {
        //选择结果
        DebugLog.d(TAG, "chooseRoleAndSave() path = " + path + ", rlList = " + rlList);
        // A null here covers a missing file, an empty file and a filter with no match; all of them
        // end with false and nothing is written.
        TranscriptResult transcriptResult = chooseRole(path, rlList);
        if (transcriptResult == null) {
            DebugLog.d(TAG, "chooseRoleAndSave() transcriptResult is null, do nothing");
            return false;
        }

        //获取文本内容
        String result = TransferSaveUtils.getOnlyReadText(transcriptResult, true);
        if (TextUtils.isEmpty(result)) {
            DebugLog.d(TAG, "chooseRoleAndSave() result is null, do nothing");
            return false;
        }

        //保存指定角色结果
        String rolePath = path.substring(0, path.lastIndexOf("_")) + "_role.txt";
        DebugLog.d(TAG, "chooseRoleAndSave() rolePath = " + rolePath);
        // Success is reported only when writeString returns a positive value.
        return FileUtils.writeString(rolePath, result, true) > 0;
    }

    public static TranscriptResult chooseRole(TranscriptResult source, List<String> rlList) {
        DebugLog.d(TAG, "chooseRole() source = " + source + ", rlList = " + rlList);
        if (source == null) {
            return null;
        }

        //没有选择角色，返回原始结果
        if (rlList == null || rlList.size() == 0) {
            // Returns the same object that was passed in, not a copy, so callers that change it
            // also change the source.
            return source;
        }

        //解析结果或解析值为空
        List<Datalist> datalist = source.getDatalist();
        if (datalist == null || datalist.size() == 0) {
            return source;
        }

        List<Datalist> rlDataList = new ArrayList<>();
        for (Datalist data : datalist) {
            if (data == null) {
                continue;
            }

            //剔除没有文字结果的内容
            if (!TextUtils.isEmpty(data.getImageUrl())) {
                // An entry that has an image URL is dropped even when its rl is in the list.
                continue;
            }

            //根据rl筛选
            if (rlList.contains(data.getRl())) {
                rlDataList.add(data);
            }
        }

        //没有筛选出结果
        if (rlDataList.size() == 0) {
            // A filter with no match returns null, unlike the empty-list cases above, which return
            // the source.
            return null;
        }

        //重组输出结果
        TranscriptResult rlResult = new TranscriptResult();
        rlResult.setDatalist(rlDataList);
        return rlResult;
    }
}
