/*
 * Tells the server that uploads have finished and fetches image access links.
 * sendAudioUploadCallback builds a JSON body from the order name, client file id, languages and
 * one entry per uploaded file, then posts it. It turns the reply into a ResponseInfo: code 0 plus
 * the server's privateBoolean flag on success, a dedicated code for server code 300018, and
 * ERROR_UPLOAD_REQUEST_COMPLETE otherwise. sendCbbUploadPartComplete posts an object id to the URL
 * and auth parameters taken from a TransferAuthorizationBean. getImageUrlByObjectId returns an
 * access link, or an empty string on failure. No state is kept between calls.
 */
package com.iflytek.base.engine_transfer.request;

import com.google.gson.Gson;

import android.text.TextUtils;

import com.iflytek.base.engine_transfer.constant.TransferErrorCode;
import com.iflytek.base.engine_transfer.entities.ResponseInfo;
import com.iflytek.base.engine_transfer.request.entities.FileItem;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ImageAccessLink;
import com.iflytek.base.lib_app.net.RequestUtils;
import com.iflytek.base.lib_app.net.core.BaseResponse;
import com.iflytek.base.lib_app.net.domain.CbbBaseResponse;
import com.iflytek.base.lib_app.net.domain.TransferAuthorizationBean;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

/**
 * 告诉服务端文件已上传完成
 **/
public class RequestUploadCompleteHelper {

    private static final String TAG = "Transfer_RequestUploadCompleteHelper";

    public static final String TYPE_BEHAVIOR_SHARE = "0";
    public static final String TYPE_BEHAVIOR_CLOUD = "1";
    public static final String TYPE_BEHAVIOR_TRANS = "2";


    /**
     * 告诉服务器上传结果状态
     */
    public ResponseInfo sendAudioUploadCallback(String fileId, String newOrderId, boolean isPrivateBoolean, int fileType, String behaviorType, List<FileItem> files, String transferResult, int roleNum, String srcLanguage, String translanguage) {
        Logger.d(TAG, "sendAudioUploadCallback() fileId = " + fileId + ", behaviorType = " + behaviorType + ", isPrivateCloud = " + isPrivateBoolean + ", fileType = " + fileType + ", fileItems = " + files
                + ", roleNum = " + roleNum + ", srcLanguage = " + srcLanguage + ", translanguage = " + translanguage + ", transferResult = " + transferResult);
        // Every return path sets a code and description on this one object. setCode and setDesc
        // return it, which lets the returns chain them.
        ResponseInfo info = new ResponseInfo();

        JSONObject json = new JSONObject();
        // Building the body has its own try. A JSON failure, or a null files list hitting the
        // loop, returns a description ending in "buildParam" before any request is sent.
        try {
            json.put("fileName", newOrderId);
            //云盘客户端文件id
            json.put("clientFileId", fileId);
            //1:私有 0:公有
            json.put("privateType", "1");
            //行为标志，2：转写
            json.put("behaviorType", "2");
             //设备类型，1: 手机；2：PC
            json.put("equipmentType", "1");
            //文件状态，0：正常 1：草稿
            json.put("fileType", "0");
            //描述
            json.put("desc", "desc");
            json.put("desc", transferResult);
            //源语言
            json.put("srclanguage", srcLanguage);
            //转换语言：译文代码
            json.put("translanguage", translanguage);
            // displayType is sent only when fileType is 1. For example, roleNum -1 with an empty
            // translanguage gives "0".
            if (1 == fileType) {
                //显示类型：0:真实语速 1:格式化 ,2:翻译
                json.put("displayType", getDisplayTypeParam(roleNum, translanguage));
            }

            // Adds one JSON object per FileItem, in list order. An empty list sends an empty
            // array.
            JSONArray cloudFileDTOS = new JSONArray();
            for (FileItem item : files) {
                JSONObject obj = new JSONObject();
                //文件命名
                obj.put("audioName", item.getFileName());
                //文件拓展类型
                String format = getExtensionType(item.getMimeType(), item.getFileName());
                obj.put("extensionType", format);
                //文件Id
                obj.put("objectId", item.getUploadId());
                //文件大小
                obj.put("originalSize", item.getFileSize());
                //时长
                obj.put("duration", item.getDuration());
                cloudFileDTOS.put(obj);
            }
            json.put("cloudFileDTOS", cloudFileDTOS);

            Logger.d(TAG, "json = " + json.toString());
        } catch (Exception e) {
            Logger.d(TAG, "buildParam", e);
            return info.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_COMPLETE).setDesc("request exception" + " buildParam");
        }

        // Any exception from the network call or reply parsing falls through to the generic error
        // at the end.
        try {
            String url = "https://api.app.example/cloud/v2/upload/callback";

            Response<? extends BaseResponse> response = RequestUtils.audioUploadCallback(url, json.toString());
            Logger.d(TAG, "sendAudioUploadCallback() response = " + response);

            // A non-successful HTTP status skips every branch and ends in the generic "request
            // exception" error.
            if (response.isSuccessful()) {
                BaseResponse<?> result = response.body();
                Logger.d(TAG, "sendAudioUploadCallback() result = " + result);
                if ("000000".equals(result.getCode())) {
                    // The body is turned back into JSON with Gson and parsed with org.json, so its
                    // data field can be read without knowing its type. privateBoolean is false
                    // when data is missing or lacks the key.
                    String responseJson = new Gson().toJson(result);
                    JSONObject jsonResult = new JSONObject(responseJson);
                    JSONObject obj = jsonResult.optJSONObject("data");
                    boolean privateBoolean = obj != null && obj.optBoolean("privateBoolean");
                    Logger.d("ifly_trans_sink_" + TAG, "upload response json:" + responseJson + ", biz:" + obj + ", privateBoolean:" + privateBoolean);
                    // The flag is stored as an int: 1 for true, 0 for false.
                    info.setPrivateBoolean(privateBoolean ? 1 : 0);
                    return info.setCode(0).setDesc(result.getDesc());
                } else if ("300018".equals(result.getCode())) {
                    //普通转写订单显示文件名称冲突时，上传文件不应该结束
                    return info.setCode(TransferErrorCode.ERROR_UPLOAD_CLOUD_SPACE_EXISTED).setDesc(result.getDesc());
                } else {
                    // Any other server code is kept in the description along with the server's
                    // desc, so callers can log what the server returned.
                    return info.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_COMPLETE).setDesc("request exception" + ", code = " + result.getCode() + ", desc = " + result.getDesc());
                }
            }

        } catch (Exception e) {
            Logger.d(TAG, "sendAudioUploadCallback()", e);
        }

        // Reached on a non-successful HTTP status or an exception during the request.
        return info.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_COMPLETE).setDesc("request exception");
    }

    /**
     * 转写
     * 告诉服务器上传结果状态,处理文件
     */
    public ResponseInfo sendCbbUploadPartComplete(String newOrderId, TransferAuthorizationBean auth) {
        Logger.d(TAG, "sendCbbUploadPartComplete() uploadId = " + newOrderId + ", auth = " + auth);
        ResponseInfo info = new ResponseInfo();

        // The body holds only objectId. A null auth throws on getUrl and ends in the generic error
        // below.
        try {
            JSONObject json = new JSONObject();
            json.put("objectId", newOrderId);

            // Both the target URL and the authorization parameters come from the bean, built
            // through RequestAuthorizationHelper.getAuthParamsMap.
            Response<CbbBaseResponse> response = RequestUtils.cbbUploadPartComplete(auth.getUrl(),
                    json.toString(), RequestAuthorizationHelper.getAuthParamsMap(auth));
            Logger.d(TAG, "sendCbbUploadPartComplete() response = " + response);
            if (response.isSuccessful()) {
                CbbBaseResponse result = response.body();
                Logger.d(TAG, "sendRequest() result = " + result);
                // Unlike sendAudioUploadCallback, any code other than "000000" gives the generic
                // error without the server's code.
                if ("000000".equals(result.getCode())) {
                    return info.setCode(0).setDesc(result.getDesc());
                }
            }
        } catch (Exception e) {
            Logger.d(TAG, "sendCbbUploadPartComplete()", e);
        }

        return info.setCode(TransferErrorCode.ERROR_UPLOAD_REQUEST_COMPLETE).setDesc("request exception");
    }

    /**
     * 获取图片下载url
     *
     * @param projectId 上传后返回的projectId
     * @param objectId  上传后返回的objectId
     * @return 图片下载url
     */
    public String getImageUrlByObjectId(String projectId, String objectId, String fileName, long size) {
        String url = "https://api.app.example/cloud/v1/accessLink";
        try {
            JSONObject json = new JSONObject();
            json.put("fileName", fileName);
            json.put("objectId", objectId);
            json.put("projectId", projectId);
            json.put("size", size);
            // The type is always "image", whatever the file name.
            json.put("type", "image");

            Response<BaseResponse<ImageAccessLink>> response =
                    RequestUtils.getImageUrlByObjectId(url, json.toString());
            if (response.isSuccessful()) {
                BaseResponse<ImageAccessLink> result = response.body();

                Logger.e(result.getCode());
                Logger.e(result.getDesc());
                // If the reply has no data object, this throws, and the catch turns it into an
                // empty-string result.
                Logger.e(result.getData().getAccessLink());
                if ("000000".equals(result.getCode())) {
                    return result.getData().getAccessLink();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // An empty string stands for every failure: HTTP error, a code other than "000000", or an
        // exception.
        return "";
    }

    /**
     * 获取文件显示类型参数
     */
    private String getDisplayTypeParam(int roleNum, String translanguage) {
        String displayType;

        // A translation language wins over roleNum. For example, roleNum 2 with translanguage "en"
        // gives "2", roleNum -1 without one gives "0", and roleNum 0 gives "1".
        if (!TextUtils.isEmpty(translanguage)) {
            displayType = "2";
        } else if (roleNum < 0) {
            //未格式化，显示真实语速
            displayType = "0";
        } else {
            //格式化
            displayType = "1";
        }

        return displayType;
    }


    private String getFileType(int fileCategory) {
        //  文件类型，0文件 1音频 2图片 3视频 4 动态图
        if (4 == fileCategory) {
            return "1";
        } else if (3 == fileCategory) {
            return "2";
        } else if (2 == fileCategory) {
            return "3";
        } else if (5 == fileCategory) {
            return "4";
        } else {
            return "0";
        }
    }

    /**
     * 获取文件拓展类型
     */
    private String getExtensionType(String suffix, String fileName) {
        // Unrecognised or null suffixes give "6". Comparing against the literal keeps a null
        // suffix from throwing.
        String type = "6";
        if ("xlsx".equals(suffix)) {
            type = "0";
        } else if ("aac".equals(suffix) || "wav".equals(suffix)) {
            type = "1";
        } else if ("ocr".equals(suffix)) {
            type = "7";
        } else if ("txt".equals(suffix)) {
            // A "txt" suffix with an empty or null name gives "2" without checking for name
            // markers.
            if (TextUtils.isEmpty(fileName)) {
                return "2";
            }
            // The markers are tested in this order. So a name containing both "_Transcription.txt"
            // and "_role.txt" gives "7", not "5".
            if (fileName.contains("_Transcription.txt")
                    || fileName.contains("_TransFilter.txt")
                    || fileName.contains("_TranslateOriginal.txt")) {
                return "7";
            }
            if (fileName.contains("_TranslateTrans.txt")) {
                return "6";
            }
            if (fileName.contains("_role.txt")) {
                return "5";
            }
            return "2";
        } else if ("jpg".equals(suffix)) {
            type = "3";
        } else if ("mp4".equals(suffix)) {
            type = "4";
        }
        return type;
    }

}
