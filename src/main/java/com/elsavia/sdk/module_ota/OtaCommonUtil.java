/*
 * Holds a static home-request flag and builds OTA version-request intents carrying service action
 * 0 and the caller's origin code. Those intents go through OtaUtil.enqueueWork to the shared job.
 */
package com.elsavia.sdk.module_ota;

import android.content.Context;
import android.content.Intent;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class OtaCommonUtil {
    public static final String TAG = "OtaCommonUtil";
    /**
     * Static and unsynchronized, so one value is shared by every caller in the process. It starts
     * as false.
     */
    public static boolean isNeedOtaRequestHome = false;

    public static boolean isNeedOtaRequestHome() {
        return isNeedOtaRequestHome;
    }

    public static void setNeedOtaRequestHome(boolean needOtaRequestHome) {
        isNeedOtaRequestHome = needOtaRequestHome;
    }

    public static void startOtaRequest(Context context, int from) {
        DebugLog.d(TAG, "startOtaRequest() from = " + from);

        Intent intentService = new Intent();
        intentService.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
        intentService.putExtra("ota_request_from", from);
        OtaUtil.enqueueWork(context, intentService);
    }

    /**
     * Sends the same request as the two-argument overload plus sn and version extras. Null strings
     * are stored as null extras.
     */
    public static void startOtaRequest(Context context, int from, String sn, String version) {
        DebugLog.d(TAG, "startOtaRequest() from = " + from);

        Intent intentService = new Intent();
        intentService.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
        intentService.putExtra("ota_request_from", from);
        intentService.putExtra("sn", sn);
        intentService.putExtra("version", version);
        OtaUtil.enqueueWork(context, intentService);
    }
}
