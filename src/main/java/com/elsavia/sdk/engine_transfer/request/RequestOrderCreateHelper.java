/*
 * Builds the request body for creating a transcription order from a TransferOrderInfo and a
 * FileInfo, then posts it to the parrotOrders endpoint. Language codes become integers through
 * UrlManager.getLangInt. Mandarin, its dialect codes and "en" set procType 2, and every other
 * language sends 0. Segmentation limits and weight come from the ElsaviaSdk singleton. A failure
 * while building the JSON reports 500003 and returns before any request is made, while a failure
 * during the request reports 500004.
 */
package com.elsavia.sdk.engine_transfer.request;

import android.text.TextUtils;

import com.elsavia.sdk.engine_realtime.UrlManager;
import com.elsavia.sdk.lib_app.ElsaviaSdk;
import com.elsavia.sdk.lib_app.dadb.domain.FileInfo;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.domain.TransferOrderCreateBean;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * The AUDIO_SOURCE_* fields are the two possible values of audioSource in the order body.
 */
public class RequestOrderCreateHelper extends AbsRequestHelper<TransferOrderCreateBean> {
    public static final String TAG = "Transfer_RequestOrderCreateHelper";
    public String AUDIO_SOURCE_AUDIO = "audio";
    public String AUDIO_SOURCE_VIDEO = "video";

    @Override
    public String getTag() {
        return TAG;
    }

    public void sendRequest(TransferOrderInfo orderInfo, FileInfo fileInfo, IActionListener<TransferOrderCreateBean> listener) {
        DebugLog.d(TAG, "sendRequest() orderInfo = " + orderInfo + ", fileInfo = " + fileInfo);
        JSONObject jsonObject = new JSONObject();
        try {
            // orderFrom and orderType are fixed values that do not depend on either argument.
            jsonObject.put("orderFrom", 6); // 订单来源
            jsonObject.put("orderType", 1); // 订单类型
            jsonObject.put("orderName", orderInfo.getOrderName()); // 订单名称
            jsonObject.put("language", getOrderLanguageParam(orderInfo)); // 订单语言
            // A negative result means there is no translation target, so the translateLanguage key
            // is left out of the body.
            int translateLanguage = getTranslateLanguageParam(orderInfo);
            if (translateLanguage >= 0) {
                jsonObject.put("translateLanguage", translateLanguage); // 翻译目标语言
            }
            // A file type of 2 is sent as "video", and any other type, such as 1, is sent as
            // "audio".
            jsonObject.put("audioSource", 2 == fileInfo.getFileType()?AUDIO_SOURCE_VIDEO:AUDIO_SOURCE_AUDIO); // 音频来源
            int procType = 0;
            // Switching on a null language throws a NullPointerException. The catch below turns it
            // into error 500003.
            switch (orderInfo.getLanguage()) {
                case "cn":
                case "cn_chongqingnese":
                case "cn_dongbeiese":
                case "cn_gansunese":
                case "cn_guizhounese":
                case "cn_hebeinese":
                case "cn_henanese":
                case "cn_shandongnese":
                case "cn_taiyuanese":
                case "cn_tianjinese":
                case "cn_xinanese":
                case "cn_yunnanese":
                case "cn_lmz":
                    // Mandarin and dialect orders use procType 2, and only these orders can carry
                    // the professionalField tag, which is added when the scene is not empty.
                    procType = 2;
                    String professionalScene = fileInfo.getAudioProfessionalScene();
                    if (!TextUtils.isEmpty(professionalScene)) {
                        jsonObject.put("professionalField", professionalScene); // 专业领域标签
                    }
                    break;
                default:
                    break;
            }
            // English also gets procType 2, but because it is outside the switch it never receives
            // professionalField.
            if ("en".equals(orderInfo.getLanguage())) procType = 2;
            // A negative speaker count means unknown. For example, -1 sends roleNum 0 and roleType
            // 0, while 3 sends roleNum 3 and roleType 3.
            jsonObject.put("roleNum", fileInfo.getAudioRoleNum()<0?0:fileInfo.getAudioRoleNum()); // 说话人数，小于0时传0
            // roleType is 3 for any count of zero or more, including 0 itself.
            jsonObject.put("roleType", fileInfo.getAudioRoleNum()<0?0:3); // 说话人id类型
            jsonObject.put("featureIds", "all"); // 产品id标签，all 全部支持
            jsonObject.put("maxSegNum", ElsaviaSdk.getInstance().getENG_SEG_MAX());
            jsonObject.put("minSegNUm", ElsaviaSdk.getInstance().getENG_SEG_MIN());
            jsonObject.put("segWeight", ElsaviaSdk.getInstance().getENG_SEG_WEIGHT());
            jsonObject.put("procType", procType); // 引擎处理类型

            // 文件信息
            JSONObject fileObject = new JSONObject();
            // The file entry is named after the order name, not a name taken from fileInfo.
            fileObject.put("fileName", orderInfo.getOrderName()); // 文件名称
            fileObject.put("duration", fileInfo.getDuration()); // 文件时长
            fileObject.put("fileSize", orderInfo.getFileSize()); // 文件大小
            fileObject.put("objectId", orderInfo.getFileId()); // 文件objectId
            // The files array always holds exactly one entry, built from this single file.
            JSONArray files = new JSONArray();
            files.put(fileObject);
            jsonObject.put("files", files); // 文件信息
            DebugLog.d(TAG, "sendRequest() json = " + jsonObject.toString());
        } catch (Exception e) {
            DebugLog.e(TAG, "sendRequest() buildParam", e);
            notifyError(listener, 500003, "build param exception");
            return;
        }
        try {
            // The call returns the Response itself, so the inherited handleResponse gets the
            // result and the error id 500004 before sendRequest returns.
            Response<TransferOrderCreateBean> response = RequestUtils.parrotOrders("https://api.transcribe.example/ParrotAIService/v1/parrotOrders", jsonObject.toString());
            handleResponse(response, listener, 500004);
        } catch (Exception e) {
            DebugLog.e(TAG, "sendRequest() request", e);
            notifyError(listener, 500004, "request exception");
        }
    }

    /**
     * A null info falls back to the language value 1 without consulting UrlManager.
     */
    private int getOrderLanguageParam(TransferOrderInfo info) {
        return info==null?1:getLanguageParam(info.getLanguage());
    }

    /**
     * Returns -1 when info is null or the target language is empty, and sendRequest treats -1 as
     * meaning no translation.
     */
    private int getTranslateLanguageParam(TransferOrderInfo info) {
        if (info == null) return -1;
        String translateLanguage = info.getTranslateLanguage();
        DebugLog.d(TAG, "getTranslateLanguageParam() translateLanguage = " + translateLanguage);
        return TextUtils.isEmpty(translateLanguage)?-1:getLanguageParam(translateLanguage);
    }

    /**
     * The mapping from a code to an integer is done entirely by UrlManager.getLangInt, and the
     * code is only logged here.
     */
    private int getLanguageParam(String language) {
        DebugLog.d(TAG, "getLanguageParam() language = " + language);
        return UrlManager.getLangInt(language);
    }
}
