/*
 * Creates a transcription order for one uploaded file by turning a TransferOrderInfo and its
 * FileInfo into the order-creation JSON. It posts the JSON with RequestUtils.parrotOrders and lets
 * AbsRequestHelper.handleResponse report the outcome to the listener. Language strings become
 * numeric codes through TransferParam.getLangInt. Speaker, segmentation and professional-field
 * options come from FileInfo and the ElsaviaSdk singleton. The listener gets exactly one callback:
 * ERROR_ORDER_CREATE_PARAM if building the JSON fails, otherwise whatever handleResponse reports.
 */
package com.iflytek.base.engine_transfer.request;

import android.text.TextUtils;

import com.iflytek.base.engine_cloud.entities.FileInfo;
import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.engine_transfer.constant.TransferParam;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.lib_app.ElsaviaSdk;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.net.domain.TransferOrderCreateBean;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class RequestOrderCreateHelper extends AbsRequestHelper<TransferOrderCreateBean> {
    private static final String TAG = "Transfer_RequestOrderCreateHelper";
    /**
     * Values for audioSource; they are instance fields but never reassigned.
     */
    private String AUDIO_SOURCE_AUDIO = "audio";
    private String AUDIO_SOURCE_VIDEO = "video";

    /**
     * Blocks on the network. Both orderInfo and fileInfo must be non-null, because null fails
     * inside the first try and is reported as ERROR_ORDER_CREATE_PARAM.
     */
    public void sendRequest(TransferOrderInfo orderInfo, FileInfo fileInfo, IActionListener<TransferOrderCreateBean> listener) {
        Logger.d(TAG, "sendRequest() orderInfo = " + orderInfo + ", fileInfo = " + fileInfo);
        JSONObject json = new JSONObject();
        try {
            // Fixed values sent with every order.
            json.put("orderFrom", 6);
            json.put("orderType", 1);
            json.put("orderName", orderInfo.getOrderName());
            json.put("language", getOrderLanguageParam(orderInfo));
            int translateLanguageParam = getTranslateLanguageParam(orderInfo);
            // A result of -1 means no translation, so the translateLanguage key is left out rather
            // than sent as -1.
            if (translateLanguageParam >= 0) {
                json.put("translateLanguage", translateLanguageParam);
            }
            //区分音频和视频（fileType 2 为视频）
            String audioSource = fileInfo.getFileType() == 2 ? AUDIO_SOURCE_VIDEO : AUDIO_SOURCE_AUDIO;
            json.put("audioSource", audioSource);
            //procType：英语及中文各方言为2，其它为0
            int procType = 0;
            // A null language throws when the switch runs, and the catch below reports it as a
            // parameter error.
            switch (orderInfo.getLanguage()){
                case "en":
                    procType=2;
                    break;
                case "cn"://中文
                case "cn_chongqingnese"://重庆话
                case "cn_dongbeiese"://东北话
                case "cn_gansunese"://甘肃话
                case "cn_guizhounese"://贵州话
                case "cn_hebeinese"://河北话
                case "cn_henanese"://河南话
                case "cn_shandongnese"://山东话
                case "cn_taiyuanese"://太原话
                case "cn_tianjinese"://天津话
                case "cn_xinanese"://西南话
                case "cn_yunnanese"://云南话
                // Every Chinese variant shares this block. Only these set professionalField,
                // because "en" sets procType 2 and breaks before reaching it. Any other language
                // keeps procType 0 and sends no field.
                case "cn_lmz":
                    procType=2;
                //专业领域
                String audioProfessionalScene = fileInfo.getAudioProfessionalScene();
                if (!TextUtils.isEmpty(audioProfessionalScene)) {
                    json.put("professionalField",  audioProfessionalScene);
                }
                break;
            }
            // Example: a role count of -1 sends roleNum 0 and roleType 0; a count of 2 sends
            // roleNum 2 and roleType 3.
            int audioRoleNum = fileInfo.getAudioRoleNum();//-1表示没转角色
            //区分说话人人数
            json.put("roleNum", audioRoleNum < 0 ? 0 : audioRoleNum);
            //不区分说话人传0，否则传3
            json.put("roleType", audioRoleNum < 0 ? 0 : 3);
            //转写音频检测功能
            json.put("featureIds", "all");

            // Segmentation limits and weight are read from SDK-wide settings, not from the order,
            // so every order uses the current global values.
            json.put("maxSegNum", ElsaviaSdk.getInstance().getENG_SEG_MAX());
            json.put("minSegNUm", ElsaviaSdk.getInstance().getENG_SEG_MIN());
            //断句识别参数
            json.put("segWeight", ElsaviaSdk.getInstance().getENG_SEG_WEIGHT());
            json.put("procType", procType);

            // The files array always holds exactly one entry, keyed by the order's file id as
            // objectId.
            JSONObject obj = new JSONObject();
            obj.put("fileName", orderInfo.getOrderName());
            obj.put("duration", fileInfo.getDuration());
            obj.put("fileSize", orderInfo.getFileSize());
            obj.put("objectId", orderInfo.getFileId());
            JSONArray array = new JSONArray();
            array.put(obj);
            json.put("files", array);
            Logger.d(TAG, "sendRequest() json = " + json.toString());
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() buildParam", e);
            // Any exception while building, not only JSONException, ends here and skips the
            // request.
            notifyError(listener, TransferErrorCode.ERROR_ORDER_CREATE_PARAM, "build param exception");
            return;
        }
        try {
            Response<BaseResponse<TransferOrderCreateBean>> response = RequestUtils.parrotOrders("https://api.service.example/transcribe/v2/parrotOrders", json.toString());
            // Non-success responses use ERROR_ORDER_CREATE_REQUEST as their fallback code, and
            // some server codes also force a logout.
            handleResponse(response, listener, TransferErrorCode.ERROR_ORDER_CREATE_REQUEST);
        } catch (Exception e) {
            Logger.e(TAG, "sendRequest() request", e);
            notifyError(listener, TransferErrorCode.ERROR_ORDER_CREATE_REQUEST, "request exception");
        }
    }

    /**
     * 获取转写语种参数
     *
     * @param orderInfo 订单信息
     * @return 语种参数，订单为空时为1
     */
    private int getOrderLanguageParam(TransferOrderInfo orderInfo) {
        // Returns 1 when there is no order; sendRequest has already read orderInfo by the time it
        // calls this.
        if (orderInfo == null) {
            return 1;
        }
        return getLanguageParam(orderInfo.getLanguage());
    }

    private int getLanguageParam(String languageShort) {
        Logger.d(TAG, "getLanguageParam() language = " + languageShort);
        // Maps the short language name to the numeric code the service expects.
        return TransferParam.getLangInt(languageShort);
    }

    /**
     * 获取翻译语种参数
     *
     * @param orderInfo 订单信息
     * @return -1表示无翻译语言
     */
    private int getTranslateLanguageParam(TransferOrderInfo orderInfo) {
        if(orderInfo == null) {
            return -1;
        }
        String translateLanguage = orderInfo.getTranslateLanguage();
        Logger.d(TAG, "getTranslateLanguageParam() translateLanguage = " + translateLanguage);
        // An empty or null translation language gives -1, which sendRequest treats as "omit".
        return TextUtils.isEmpty(translateLanguage) ? -1 : getLanguageParam(translateLanguage);
    }

    @Override
    public String getTag() {
        return TAG;
    }
}
