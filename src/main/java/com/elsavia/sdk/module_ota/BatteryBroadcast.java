/*
 * Re-queues an OTA version request once the battery level reaches the threshold. It does this only
 * when OtaUtil has flagged an earlier request as waiting on battery. The flag is cleared before
 * the work is enqueued, so each flagged wait leads to at most one retry.
 */
package com.elsavia.sdk.module_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class BatteryBroadcast extends BroadcastReceiver {
    public static final String TAG = BatteryBroadcast.class.getSimpleName();

    /**
     * 电池电量大于或等于40%升级
     */
    public static final int BATTERY_OTA_UPDATE = 40;


    public BatteryBroadcast() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        //获取当前电量
        int level = extras.getInt(BatteryManager.EXTRA_LEVEL, 0);
        //电量的总刻度
        int scale = extras.getInt(BatteryManager.EXTRA_SCALE, 100);

        DebugLog.d(TAG, "level： " + level + ", total: " + scale);

        // Compares the raw EXTRA_LEVEL value with 40, not level divided by scale, which is only
        // logged. A missing level reads as 0 and returns here.
        if (!(level >= BATTERY_OTA_UPDATE)) {
            return;
        }
        if (OtaUtil.getInstance().isNeedOtaRequestBattery()) {
            DebugLog.d(TAG, "ota update request again, the battery > 40% ");
            OtaUtil.getInstance().setNeedOtaRequestBattery(false);
            Intent intent1 = new Intent();
            intent1.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 0);
            OtaUtil.enqueueWork(context, intent1);
        }

    }


}
