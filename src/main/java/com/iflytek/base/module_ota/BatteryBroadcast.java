/*
 * Retries an OTA version request once the battery is charged enough. On each battery broadcast it
 * compares the level with 40 and reads the isNeedOtaRequestBattery flag in OtaUtil; when both
 * allow, it clears the flag and enqueues an action-0 request.
 */
package com.iflytek.base.module_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.iflytek.base.lib_app.jzapp.Logger;

public class BatteryBroadcast extends BroadcastReceiver {
    private static final String TAG = BatteryBroadcast.class.getSimpleName();
    private static final int BATTERY_OTA_UPDATE = 40;

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        int level = bundle.getInt(BatteryManager.EXTRA_LEVEL, 0);
        int total = bundle.getInt(BatteryManager.EXTRA_SCALE, 100);
        Logger.d(TAG, "level： " + level + ", total: " + total);
        // The raw level is compared, not level divided by total, so 40 means 40% only on a scale
        // of 100; total is only logged.
        if (level >= BATTERY_OTA_UPDATE && OtaUtil.getInstance().isNeedOtaRequestBattery()) {
            Logger.d(TAG, "ota update request again, the battery > 40% ");
            // Cleared before enqueueing so that later battery broadcasts do not queue the same
            // request again.
            OtaUtil.getInstance().setNeedOtaRequestBattery(false);
            Intent updateIntent = new Intent();
            updateIntent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
            OtaUtil.enqueueWork(context, updateIntent);
        }
    }
}
