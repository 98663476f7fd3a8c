/*
 * Handles OTA alarms by request code: 1001 starts a version request and re-arms itself, 1002
 * starts an sdcard check request, and any other code is only logged. Each request becomes a fresh
 * intent carrying the OTA_SERVICE action code and is handed to OtaUtil.enqueueWork.
 */
package com.iflytek.base.module_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.module_ota.utils.AlarmUtils;

public class OtaAlarmReceiver extends BroadcastReceiver {
    private static String TAG = "AlarmReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {

        Logger.i(TAG, "onReceive requestCode: " + intent.getIntExtra("requestCode", 0));
        //ota version request
        if (intent.getIntExtra("requestCode", 0) == 1001) {
            // The source value is taken from the alarm intent as is; the first alarm may carry any
            // value, while re-armed ones carry 2.
            startOtaVersionRequest(context, intent.getIntExtra("ota_request_from", 0));
            //schedule the next ota version request in 8 hours
            intent.putExtra("ota_request_from", 2);
            // 8 * 60 * 60 * 1000 = 28,800,000 ms, well within int range; the same intent, now with
            // source 2, is reused under code 1001 so the cycle keeps repeating.
            AlarmUtils.setAlarm(context, System.currentTimeMillis() + 8 * 60 * 60 * 1000,
                    1001, intent);
        } else if (intent.getIntExtra("requestCode", 0) == 1002) {
            // This branch sets no further alarm, so each 1002 alarm leads to a single check
            // request.
            startSdcardCheckRequest(context, intent);
        }
    }

    private void startOtaVersionRequest(Context context, int requestFrom) {
        Intent intent = new Intent();
        intent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
        intent.putExtra("ota_request_from", requestFrom);
        OtaUtil.enqueueWork(context, intent);
    }

    /**
     * Copies the check parameters into a new action-3 request. Missing id, md5 or url pass on as
     * null, force defaults to false and size to 0.
     */
    private void startSdcardCheckRequest(Context context, Intent requestIntent) {
        Intent intent = new Intent();
        intent.putExtra("id", requestIntent.getStringExtra("id"));
        intent.putExtra("downloadUrl", requestIntent.getStringExtra("downloadUrl"));
        intent.putExtra("force", requestIntent.getBooleanExtra("force", false));
        intent.putExtra("size", requestIntent.getLongExtra("size", 0L));
        intent.putExtra("md5", requestIntent.getStringExtra("md5"));
        intent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 3);
        // Marks this action-3 request as coming from the alarm-driven check rather than a direct
        // call.
        intent.putExtra("sdcardCheckPolling", true);
        OtaUtil.enqueueWork(context, intent);
    }
}
