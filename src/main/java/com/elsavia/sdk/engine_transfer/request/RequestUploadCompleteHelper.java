/*
 * Sends two upload follow-up requests and reports each outcome as a ResponseInfo code instead of
 * through a listener. sendAudioUploadCallback registers finished files with the cloudSpace upload
 * endpoint. It returns 0 with the server's privateBoolean flag on success, passes 300018 through,
 * and returns 400004 for every other failure. sendCbbUploadPartComplete posts an objectId to a URL
 * and parameters taken from a TransferAuthorizationBean, returning 0 or 400004.
 */
package com.elsavia.sdk.engine_transfer.request;

import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.entities.ResponseInfo;
import com.elsavia.sdk.engine_transfer.request.entities.FileItem;
import com.elsavia.sdk.lib_app.net.RequestUtils;
import com.elsavia.sdk.lib_app.net.core.BaseResponse;
import com.elsavia.sdk.lib_app.net.domain.CbbBaseResponse;
import com.elsavia.sdk.lib_app.net.domain.TransferAuthorizationBean;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import f.f.b.e_2;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Response;

public class RequestUploadCompleteHelper {
    public static final String TAG = "Transfer_RequestUploadCompleteHelper";
    public static final String TYPE_BEHAVIOR_SHARE = "0";
    public static final String TYPE_BEHAVIOR_CLOUD = "1";
    public static final String TYPE_BEHAVIOR_TRANS = "2";

    /**
     * Blocks until the request finishes and always returns the same ResponseInfo instance, with
     * its code set to 0, 300018 or 400004.
     */
    public ResponseInfo sendAudioUploadCallback(String fileId, String fileName, boolean isPrivateCloud, int fileType, String behaviorType, List<FileItem> fileItems,
                                                String transferResult, int fileAudioRoleNum, String srcLanguage, String translanguage) {
        DebugLog.d(TAG, "sendAudioUploadCallback() fileId = " + fileId + ", behaviorType = " + behaviorType + ", isPrivateCloud = " + isPrivateCloud + ", fileType = " + fileType
                + ", fileItems = " + fileItems+ ", roleNum = " + fileAudioRoleNum+ ", srcLanguage = " + srcLanguage+ ", translanguage = " + translanguage + ", transferResult = " + transferResult);
        ResponseInfo responseInfo = new ResponseInfo();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("fileName", fileName);
            jsonObject.put("clientFileId", fileId);
            // privateType, behaviorType and fileType are written from fixed constants, not from
            // the isPrivateCloud, behaviorType or fileType arguments, which appear only in the
            // log.
            jsonObject.put("privateType", TYPE_BEHAVIOR_CLOUD); // 同步类型
            jsonObject.put("behaviorType", TYPE_BEHAVIOR_TRANS); // 行为类型
            jsonObject.put("equipmentType", "1"); // 设备类型
            jsonObject.put("fileType", TYPE_BEHAVIOR_SHARE);
            jsonObject.put("desc", "desc");
            // This second put replaces "desc", so the body carries transferResult. With Android's
            // JSONObject, a null value removes the key entirely.
            jsonObject.put("desc", transferResult);
            jsonObject.put("srclanguage", srcLanguage); //源语言code
            jsonObject.put("translanguage", translanguage);   //目标语言code

            // displayType is sent only for file type 1.
            if (1 == fileType) {
                jsonObject.put("displayType", getDisplayTypeParam(fileAudioRoleNum, translanguage));
            }
            JSONArray jsonArray = new JSONArray();
            // An empty list sends an empty cloudFileDTOS array. A null list throws inside the try
            // and returns the buildParam error.
            for (FileItem fileItem : fileItems) {
                JSONObject itemObject = new JSONObject();
                itemObject.put("audioName", fileItem.getFileName());
                // The extension type comes from the MIME string and, for txt files, from a suffix
                // in the file name.
                itemObject.put("extensionType", getExtensionType(fileItem.getMimeType(), fileItem.getFileName()));
                itemObject.put("objectId", fileItem.getUploadId());
                itemObject.put("originalSize", fileItem.getFileSize()); // 原始文件大小
                itemObject.put("duration", fileItem.getDuration()); // 时长
                jsonArray.put(itemObject);
            }
            jsonObject.put("cloudFileDTOS", jsonArray);
            DebugLog.d(TAG, "json = " + jsonObject.toString());
        } catch (Exception e) {
            DebugLog.d(TAG, "buildParam", e);
            // A failure while building the body returns 400004 with a " buildParam" suffix, and no
            // request is sent.
            return responseInfo.setCode(400004).setDesc("request exception" + " buildParam");
        }
        try {
            Response<BaseResponse> response = RequestUtils.audioUploadCallback("https://api.transcribe.example/server/cloudSpace/upload", jsonObject.toString());
            DebugLog.d(TAG, "sendAudioUploadCallback() response = " + response);
            // A response that is not successful skips this block and falls through to the generic
            // 400004 at the end.
            if (response.isSuccessful()) {
                BaseResponse result = response.body();
                DebugLog.d(TAG, "sendAudioUploadCallback() result = " + result);
                // A null body throws here, and the catch turns that into the generic 400004.
                if ("000000".equals(result.getCode())) {
                    // The result is turned into a string by e_2.a and parsed again with JSONObject
                    // so the nested "biz" object can be read.
                    e_2 gson = new e_2();
                    String json = gson.a(result);
                    JSONObject jresult = new JSONObject(json);
                    JSONObject biz = jresult.optJSONObject("biz");
                    // privateBoolean is true only when biz exists and its privateBoolean field is
                    // true. It is stored as 1 or 0.
                    boolean privateBoolean = biz != null && biz.optBoolean("privateBoolean");
                    DebugLog.d("ifly_trans_sink_"+TAG, "upload response json:"+json + ", biz:"+biz + ", privateBoolean:"+privateBoolean);
                    responseInfo.setPrivateBoolean(privateBoolean?1:0);
                    return responseInfo.setCode(0).setDesc(result.getDesc());
                } else if ("300018".equals(result.getCode())) {
                    // Code 300018 is passed through with the server's description, so callers can
                    // tell it apart from the generic failure.
                    return responseInfo.setCode(300018).setDesc(result.getDesc());
                } else {
                    // Any other server code becomes 400004, and the server's code and desc are put
                    // into the description.
                    return responseInfo.setCode(400004).setDesc("request exception" + ", code = " + result.getCode() + ", desc = " + result.getDesc());
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "sendAudioUploadCallback()", e);
        }
        return responseInfo.setCode(400004).setDesc("request exception");
    }

    /**
     * A non-empty target language gives "2". Otherwise a negative role count gives "0" and any
     * other count gives "1". For example, ("en", -1) gives "2" and (null, 2) gives "1".
     */
    private String getDisplayTypeParam(int roleNum, String translanguage) {
        return !TextUtils.isEmpty(translanguage)?"2":roleNum<0?"0":"1";
    }

    /**
     * Order type 4 maps to "1", 3 to "2", 2 to "3" and 5 to "4". Any other value, including 1,
     * maps to "0".
     */
    private String getFileType(int orderType) {
        String fileType = "0";
        if (4 == orderType) {
            fileType = "1";
        } else if (3 == orderType) {
            fileType = "2";
        } else if (2 == orderType) {
            fileType = "3";
        } else if (5 == orderType) {
            fileType = "4";
        }
        return fileType;
    }

    // 根据文件格式和文件名后缀得到扩展类型
    private String getExtensionType(String mimeType, String fileName) {
        // An unknown or null MIME type stays "6". Both aac and wav map to "1".
        String extensionType = "6";
        if ("xlsx".equals(mimeType))    extensionType = "0";
        else if ("aac".equals(mimeType))    extensionType = "1";
        else if ("wav".equals(mimeType))    extensionType = "1";
        else if ("ocr".equals(mimeType))    extensionType = "7";
        else if ("txt".equals(mimeType)) {
            // A txt file with no name is treated as a plain text file, type "2".
            if (TextUtils.isEmpty(fileName)) {
                extensionType = "2";
            } else {
                // The suffixes are checked in order. "a_Transcription.txt" gives "7",
                // "a_TranslateTrans.txt" gives "6" and "a_role.txt" gives "5", and a name matching
                // several patterns takes the first match.
                if (fileName.contains("_Transcription.txt") || fileName.contains("_TransFilter.txt") || fileName.contains("_TranslateOriginal.txt")) {
                    extensionType = "7";
                } else if(fileName.contains("_TranslateTrans.txt")) {
                    extensionType = "6";
                } else if(fileName.contains("_role.txt")) {
                    extensionType = "5";
                } else {
                    extensionType = "2";
                }
            }
        }
        else if ("jpg".equals(mimeType)) extensionType = "3";
        else if ("mp4".equals(mimeType))    extensionType = "4";
        return extensionType;
    }

    /**
     * Posts the objectId to the authorization's URL with the parameters built by
     * RequestAuthorizationHelper.getAuthParamsMap. Unlike the upload callback, every code other
     * than "000000" becomes 400004.
     */
    public ResponseInfo sendCbbUploadPartComplete(String objectId, TransferAuthorizationBean authorization) {
        DebugLog.d(TAG, "sendCbbUploadPartComplete() uploadId = "+objectId + ", auth = " + authorization);
        ResponseInfo responseInfo = new ResponseInfo();
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("objectId", objectId);
            // A null authorization throws here, and the catch below reports it as 400004.
            Response<CbbBaseResponse> response = RequestUtils.cbbUploadPartComplete(authorization.getUrl(), jsonObject.toString(), RequestAuthorizationHelper.getAuthParamsMap(authorization));
            DebugLog.d(TAG, "sendCbbUploadPartComplete() response = " + response);
            if (response.isSuccessful()) {
                CbbBaseResponse result = response.body();
                DebugLog.d(TAG, "sendRequest() result = " + result);
                if ("000000".equals(result.getCode())) {
                    return responseInfo.setCode(0).setDesc(result.getDesc());
                }
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "sendCbbUploadPartComplete()", e);
        }
        // Reached after a response that is not successful, a code other than "000000", or any
        // exception.
        return responseInfo.setCode(400004).setDesc("request exception");
    }
}
