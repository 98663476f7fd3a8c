package com.iflytek.base.lib_app.jzapp.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.base.engine_cloud.manager.TransferCloudShareManager;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

/**
 * Registered by every BaseActivity for CONNECTIVITY_ACTION: tells the transfer/cloud/share queues
 * about the change, so tasks that failed for lack of network are queued again and the queues
 * restart when the network comes back.
 */
public class TransferTaskNetBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "TransferTaskNetReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        boolean netWorking = NetWorkUtils.getNetWorkState(context) != NetWorkUtils.NETWORK_NONE;
        Logger.d(TAG, "onReceive: netWorking = " + netWorking);
        TransferCloudShareManager.getInstance().setNetChange(netWorking);
    }
}
