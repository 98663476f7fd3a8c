/*
 * Shared entry points for starting an OTA version request, plus a static flag for a home-screen
 * request. Both startOtaRequest overloads build an action-0 intent carrying the request source and
 * pass it to OtaUtil.enqueueWork; the second also attaches sn and version extras.
 */
package com.iflytek.base.module_ota;

import android.content.Context;
import android.content.Intent;

import com.iflytek.base.lib_app.jzapp.Logger;

/**
 * ota路线通用方法抽取
 */
public class OtaCommonUtil {
    private static final String TAG = "OtaCommonUtil";
    /**
     * Lives for the whole process and is false until set; it is read and written only through the
     * accessors below.
     */
    private static boolean isNeedOtaRequestHome;


    public static void startOtaRequest(Context context,int requestFrom) {
        Logger.d(TAG, "startOtaRequest() from = " + requestFrom);
        Intent updateIntent = new Intent();
        updateIntent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
        updateIntent.putExtra("ota_request_from", requestFrom);
        OtaUtil.enqueueWork(context, updateIntent);
    }

    public static void startOtaRequest(Context context, int requestFrom,String sn,String version) {
        Logger.d(TAG, "startOtaRequest() from = " + requestFrom);
        Intent updateIntent = new Intent();
        updateIntent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
        updateIntent.putExtra("ota_request_from", requestFrom);
        updateIntent.putExtra("sn", sn);
        updateIntent.putExtra("version", version);
        OtaUtil.enqueueWork(context, updateIntent);
    }

    //首页ota请求
    public static boolean isNeedOtaRequestHome() {
        return isNeedOtaRequestHome;
    }

    public static void setNeedOtaRequestHome(boolean needOtaRequestHome) {
        isNeedOtaRequestHome = needOtaRequestHome;
    }

}
