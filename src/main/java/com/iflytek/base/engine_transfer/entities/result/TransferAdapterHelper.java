/*
 * Turns raw result JSON into a TranscriptResult and saves it. getTransferBean rewrites the text
 * and parses it into a TransferResultInfo tree. getTransferResultList wraps fixed metadata around
 * the rows built by getDatalist, which calls getContent for each row's text. saveTransferResult
 * then writes the result both as JSON and as plain text from getOnlyReadText. Every method is
 * static and the class keeps no state.
 */
package com.iflytek.base.engine_transfer.entities.result;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.entities.TransferResultInfo;
import com.iflytek.base.engine_transfer.utils.TransferUtils;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.base.lib_app.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于对后台返回的转写结果实体进行解析以及相关转换操作
 */
public class TransferAdapterHelper {

    private static final String TAG = "TransferAdapterHelper";


    /**
     * Returns null for null or empty input. For example, {"json_1best":"{\"st\":{}}"} first loses
     * its backslashes, then the quote after json_1best": and then the quote after }}, which gives
     * {"json_1best":{"st":{}}}. The last replacement applies to every }}" in the text.
     */
    public static TransferResultInfo getTransferBean(String bestJson) {
        if (TextUtils.isEmpty(bestJson)) {
            return null;
        }
        // Unescape quotes and turn the string-encoded json_1best value into a nested object
        String replace = bestJson
                .replaceAll("\\\\\"", "\"")
                .replaceAll("json_1best\"\\:\"", "json_1best\"\\:")
                .replaceAll("\\}\\}\"", "\\}\\}");

        // Gson throws JsonSyntaxException if the rewritten text is not valid JSON. It leaves
        // absent keys null.
        return new Gson().fromJson(replace, TransferResultInfo.class);
    }

    /**
     * Always returns a non-null object. For null input that object is empty, with every field at
     * its default.
     */
    public static TranscriptResult getTransferResultList(TransferResultInfo transferResultInfo) {
        TranscriptResult transcriptResult = new TranscriptResult();
        if (transferResultInfo == null) {
            return transcriptResult;
        }
        transcriptResult.setIssmooth(true);
        transcriptResult.setIssubtitles(true);

        // This fixed metadata is written into every result, whatever the input.
        List<String> intervalLayerNames = new ArrayList<>();
        intervalLayerNames.add("a");
        intervalLayerNames.add("b");
        transcriptResult.setIntervalLayerName(intervalLayerNames);

        LayNameKeyDic layNameKeyDic = new LayNameKeyDic();
        layNameKeyDic.setA("speaker");
        layNameKeyDic.setBt("sex");
        transcriptResult.setLayNameKeyDic(layNameKeyDic);

        transcriptResult.setDatalist(getDatalist(transferResultInfo));

        return transcriptResult;
    }


    /**
     * Expects getLattice() to be non-null and each st's bg and ed to be numeric strings; otherwise
     * Double.valueOf throws NumberFormatException.
     */
    private static List<Datalist> getDatalist(TransferResultInfo transferResultInfo) {
        List<Datalist> datalistList = new ArrayList<>();

        if (transferResultInfo == null) {
            return datalistList;
        }
        int index = 0;
        for (TransferResultInfo.LatticeBean latticeBean : transferResultInfo.getLattice()) {

            Datalist datalist = new Datalist();

            TransferResultInfo.LatticeBean.Json1bestBean json_1best = latticeBean.getJson_1best();
            double startTime = Double.valueOf(json_1best.getSt().getBg()) / 1000d;
            double endTime = Double.valueOf(json_1best.getSt().getEd()) / 1000d;

            datalist.setContent(getContent(json_1best));
            datalist.setStartTime(startTime);
            datalist.setEndTime(endTime);
            // The post-increment numbers the rows 0, 1, 2, and so on, in lattice order.
            datalist.setIndex(index++);
            datalistList.add(datalist);
        }
        return datalistList;
    }


    /**
     * Concatenates w values depth-first across rt, ws and cw, with no separator; for example, cw
     * words "ab" and "c" give "abc".
     */
    private static String getContent(TransferResultInfo.LatticeBean.Json1bestBean json1best) {
        String content = "";

        if (json1best == null) return content;

        for (TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean rtBean : json1best.getSt().getRt()) {
            if (ListUtils.isEmpty(rtBean.getWs())) {
                continue;
            }
            for (TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean.WsBean wsBean : rtBean.getWs()) {
                if (ListUtils.isEmpty(wsBean.getCw())) {
                    continue;
                }
                for (TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean.WsBean.CwBean cwBean : wsBean.getCw()) {
                    content += cwBean.getW();
                }
            }
        }
        return content;
    }

    /**
     * Logs and returns when the result is null. Otherwise it writes the JSON file first and then
     * the plain-text file, with both paths derived from clipId.
     */
    public static void saveTransferResult(String clipId, TranscriptResult transcriptResult) {

        if (transcriptResult == null) {
            Logger.d(TAG, "saveTransferResult() transcriptResult is null");
            return;
        }

        String json = new Gson().toJson(transcriptResult);
        String filePath = TransferUtils.getTransferResultPath(clipId);
        FileUtils.writeString(filePath, json, true);

        String text = getOnlyReadText(transcriptResult);
        FileUtils.writeString(TransferUtils.getTransferTextPath(clipId), text, true);
    }

    /**
     * Joins the content of each row in list order, with no separator. Returns empty text for a
     * null result or a null list.
     */
    public static String getOnlyReadText(TranscriptResult result) {
        String text = "";
        if (result == null) {
            return text;
        }
        List<Datalist> list = result.getDatalist();
        if (list == null) {
            return text;
        }
        for (Datalist datalist : list) {
            text += datalist.getContent();
        }
        return text;
    }
}
