/*
 * Turns a raw transcription response string into a TranscriptResult and writes it to disk.
 * getTransferBean removes escaping so the embedded json_1best string becomes a nested object, then
 * hands the text and TransferResultInfo.class to e_2. getTransferResultList wraps the parsed info
 * in a TranscriptResult whose datalist comes from getDatalist, which calls getContent for each
 * lattice item. saveTransferResult writes the e_2 form of that result and its plain text from
 * getOnlyReadText to the paths TransferUtils gives for the task id.
 */
package com.elsavia.sdk.engine_transfer.entities.result;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.TransferResultInfo;
import com.elsavia.sdk.engine_transfer.utils.TransferUtils;
import com.elsavia.sdk.lib_common.utils.FileUtils;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import f.f.b.e_2;

import java.util.ArrayList;
import java.util.List;

public class TransferAdapterHelper {
    public static final String TAG = "TransferAdapterHelper";

    /**
     * Concatenates every w of every cw of every ws under st.rt with no separator, skipping any ws
     * or cw list that ListUtils reports empty. A null bean yields the empty string.
     */
    public static String getContent(TransferResultInfo.LatticeBean.Json1bestBean json1bestBean) {
        String line = "";
        if (json1bestBean == null) {
            return line;
        }
        List<TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean> rtList = json1bestBean.getSt().getRt();
        for (TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean rtBean : rtList) {
            if (ListUtils.isEmpty(rtBean.getWs())) {
                continue;
            }
            List<TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean.WsBean> wsBeanList = rtBean.getWs();
            for (TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean.WsBean wsBean : wsBeanList) {
                if (ListUtils.isEmpty(wsBean.getCw())) {
                    continue;
                }
                List<TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean.WsBean.CwBean> cwBeanList = wsBean.getCw();
                for (TransferResultInfo.LatticeBean.Json1bestBean.StBean.RtBean.WsBean.CwBean cwBean : cwBeanList) {
                    line += cwBean.getW();
                }
            }
        }
        return line;
    }

    /**
     * Builds one Datalist per lattice item in order, numbering them from 0. A null info yields an
     * empty list, not null.
     */
    public static List<Datalist> getDatalist(TransferResultInfo transferResultInfo) {
        List<Datalist> datalistList = new ArrayList<>();
        if (transferResultInfo == null) {
            return datalistList;
        }
        List<TransferResultInfo.LatticeBean> latticeBeanList = transferResultInfo.getLattice();
        int index = 0;
        for (TransferResultInfo.LatticeBean latticeBean : latticeBeanList) {
            Datalist datalist = new Datalist();
            TransferResultInfo.LatticeBean.Json1bestBean json1bestBean = latticeBean.getJson_1best();
            // The bg and ed strings are parsed as doubles and divided by 1000, so "12340" and
            // "15000" give 12.34 and 15.0.
            double startTime = Double.valueOf(json1bestBean.getSt().getBg()) / 1000;
            double endTime = Double.valueOf(json1bestBean.getSt().getEd()) / 1000;
            datalist.setContent(getContent(json1bestBean));
            datalist.setStartTime(startTime);
            datalist.setEndTime(endTime);
            datalist.setIndex(index++);
            datalistList.add(datalist);
        }
        return datalistList;
    }

    /**
     * Joins every entry's content with no separator. A null content would be appended as the text
     * null.
     */
    public static String getOnlyReadText(TranscriptResult transcriptResult) {
        if (transcriptResult == null || transcriptResult.getDatalist() == null) {
            return "";
        }
        String text = "";
        for (Datalist datalist : transcriptResult.getDatalist()) {
            text += datalist.getContent();
        }
        return text;
    }

    /**
     * 去掉转写结果中的转义，将 json_1best 字符串还原为对象后解析
     */
    public static TransferResultInfo getTransferBean(String transferResult) {
        if (TextUtils.isEmpty(transferResult)) {
            return null;
        }
        // Three replacements run in order. Escaped quotes \" become plain quotes, the quote
        // opening the json_1best value is dropped, and a quote following }} is dropped, so
        // "json_1best":"{...}}" becomes an object value.
        String result = transferResult
                .replaceAll("\\\\\"", "\"")
                .replaceAll("json_1best\"\\:\"","json_1best\"\\:")
                .replaceAll("\\}\\}\"","\\}\\}");
        return new e_2().a(result, TransferResultInfo.class);
    }

    /**
     * A null info returns an empty TranscriptResult with both flags false and a null datalist,
     * rather than null.
     */
    public static TranscriptResult getTransferResultList(TransferResultInfo transferResultInfo) {
        TranscriptResult transcriptResult = new TranscriptResult();
        if (transferResultInfo == null) {
            return transcriptResult;
        }
        transcriptResult.setIssmooth(true);
        transcriptResult.setIssubtitles(true);
        List<String> intervalLayerNameList = new ArrayList<>();
        intervalLayerNameList.add("a");
        intervalLayerNameList.add("b");
        transcriptResult.setIntervalLayerName(intervalLayerNameList);
        LayNameKeyDic layNameKeyDic = new LayNameKeyDic();
        layNameKeyDic.setA("speaker");
        layNameKeyDic.setBt("sex");
        transcriptResult.setLayNameKeyDic(layNameKeyDic);
        transcriptResult.setDatalist(getDatalist(transferResultInfo));
        return transcriptResult;
    }

    /**
     * 保存转写结果
     *
     * @param id               任务id
     * @param transcriptResult 转写结果
     */
    public static void saveTransferResult(String id, TranscriptResult transcriptResult) {
        if (transcriptResult == null) {
            DebugLog.d(TAG, "saveTransferResult() transcriptResult is null");
            return;
        }
        // The result file is written first and the plain-text file second, each to its own path
        // derived from id.
        FileUtils.writeString(TransferUtils.getTransferResultPath(id), new e_2().a(transcriptResult), true);
        FileUtils.writeString(TransferUtils.getTransferTextPath(id), getOnlyReadText(transcriptResult), true);
    }
}
