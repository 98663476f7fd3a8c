/*
 * Dispatches alarm broadcasts by their requestCode extra: 1001 queues an OTA version request and
 * re-arms itself, and 1002 forwards a check request to the service. Any other code, including a
 * missing one (read as 0), is only logged.
 */
package com.elsavia.sdk.module_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.module_ota.utils.AlarmUtils;

public class OtaAlarmReceiver extends BroadcastReceiver {

    public static String TAG = "AlarmReceiver";
    private void startOtaVersionRequest(Context context, int number) {
        Intent intent = new Intent();
        intent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
        intent.putExtra("ota_request_from", number);
        OtaUtil.enqueueWork(context, intent);

    }

    /**
     * Copies id, force, size and md5 into a fresh service intent with action 3 and
     * sdcardCheckPolling set. Absent extras become null, false or 0.
     */
    private void startSdcardCheckRequest(Context context, Intent intent) {

        Intent intentService = new Intent();
        String id = intent.getStringExtra("id");
        intentService.putExtra("id", id);
        boolean force = intent.getBooleanExtra("force", false);
        intentService.putExtra("force", force);
        long size = intent.getLongExtra("size", 0);
        intentService.putExtra("size", size);
        String md5 = intent.getStringExtra("md5");
        intentService.putExtra("md5", md5);
        intentService.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 3);
        intentService.putExtra("sdcardCheckPolling", true);
        OtaUtil.enqueueWork(context, intentService);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        int number = intent.getIntExtra("requestCode", 0);
        DebugLog.i(TAG, "onReceive requestCode: " + number);
        if (number == 1001) {
            startOtaVersionRequest(context, intent.getIntExtra("ota_request_from", 0));
            // The incoming intent is reused for the next alarm, so only the first run reports its
            // original origin (0 if absent) and every rescheduled run reports 2. The delay is
            // 8*60*60*1000 = 28,800,000 ms.
            intent.putExtra("ota_request_from", 2);
            // 8小时后再次检查
            AlarmUtils.setAlarm(context, System.currentTimeMillis() + (8 * 60 * 60 * 1000L), 1001, intent);
        } else if (number == 1002) {
            startSdcardCheckRequest(context, intent);
        }
    }
}
