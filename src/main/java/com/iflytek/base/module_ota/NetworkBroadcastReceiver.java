/*
 * Resumes an OTA download when connectivity returns. On each network change broadcast it checks
 * for a current download tag in OtaUtil and, if one is set and the active network is connected,
 * enqueues an action-4 request. With no tag the broadcast is ignored.
 */
package com.iflytek.base.module_ota;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;

public class NetworkBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = NetworkBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d(TAG, "network change");

        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Checked before the network is queried, so broadcasts arriving with an empty download tag
        // do no further work.
        if(TextUtils.isEmpty(OtaUtil.getInstance().getCurrentDownloadTAG()))return;
        Logger.d(TAG, "network change 1");
        NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
        if (null != activeNetwork && activeNetwork.isConnected()) {
            Logger.d(TAG, "ota update network connected, start download");
            Intent updateIntent = new Intent();
            updateIntent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 4);
            OtaUtil.enqueueWork(context, updateIntent);
        }
    }
}
