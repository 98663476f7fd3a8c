/*
 * Listens for connectivity changes while OtaUtil holds a non-empty current download tag, and
 * enqueues service action 4 each time a connected active network is reported. OtaUtil registers it
 * at runtime, not through the manifest.
 */
package com.elsavia.sdk.module_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = NetworkBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        //获取ConnectivityManager
        DebugLog.d(TAG, "network change");
        ConnectivityManager connectivityManager = (ConnectivityManager) context.
                getSystemService(Context.CONNECTIVITY_SERVICE);
        //没有正在下载的任务时不处理
        if (TextUtils.isEmpty(OtaUtil.getInstance().getCurrentDownloadTAG())) {
            return;
        }
        DebugLog.d(TAG, "network change 1");
        //获取网络的状态
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // A null NetworkInfo means there is no active network, so nothing is queued and the
        // receiver waits for the next change.
        if (info != null && info.isConnected()) {
            //网络连接成功
            DebugLog.d(TAG, "ota update network connected, start download");
            //每次重新获取网络状态后，执行下载操作
            Intent intent1 = new Intent();
            intent1.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 4);
            OtaUtil.enqueueWork(context, intent1);
        }
    }
}
