package com.iflytek.base.lib_app.jzapp.utils.network;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * Registered by MainActivity for CONNECTIVITY_ACTION: posts the new network state as a
 * NetWorkEntity on the EventBus, where the web screens reload or show their offline view.
 */
public class NetBroadcastReceiver extends BroadcastReceiver {

    private static final String TAG = "NetBroadcastReceiver";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            return;
        }
        int state = NetWorkUtils.getNetWorkState(context);
        Logger.d(TAG, "onReceive: netWorkState = " + state);
        EventBus.getDefault().post(new NetWorkEntity(state));
    }
}
