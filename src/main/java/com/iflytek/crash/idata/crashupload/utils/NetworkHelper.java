/*
 * Queries network state through the common NetworkUtils. For the APN, network type and
 * connectivity checks, it also reports the result as a named event to the IApiCallReport held by
 * the AppEnvironment singleton, when one is set. The proxy and subtype queries pass straight
 * through without reporting.
 */
package com.iflytek.crash.idata.crashupload.utils;

import android.content.Context;

import com.iflytek.crash.idata.crashupload.interfaces.IApiCallReport;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;

/**
 * 网络操作类
 */
public class NetworkHelper {
    /**
     * 获取网络的Apn类型
     */
    public static String getApName(Context ctx) {
        // Wi-Fi returns early, so only non-Wi-Fi APN types are reported.
        if (com.iflytek.common.util.system.NetworkUtils.isWifiNetworkType(ctx)) {
            return "wifi";
        } else {
            String apnType = com.iflytek.common.util.system.NetworkUtils.getApnType(ctx, true);
            // The reporter is optional; without one the APN type is still returned.
            IApiCallReport apiCallReport = AppEnvironment.getInstance().getApiCallReport();
            if (apiCallReport != null) {
                apiCallReport.onCall("device_apn_type", apnType);
            }
            return apnType;
        }
    }

    /**
     * 判断是不是数据网络
     */
    public static boolean isDataNetWorkType(Context ctx) {
        boolean result = com.iflytek.common.util.system.NetworkUtils.isDataNetWorkType(ctx);
        IApiCallReport apiCallReport = AppEnvironment.getInstance().getApiCallReport();
        if (apiCallReport != null) {
            // A true result is reported as MOBILE and any false result as WIFI.
            String strResult = result ? "MOBILE" : "WIFI";
            apiCallReport.onCall("device_network_type", strResult);
        }
        return result;
    }

    /**
     * 只要有一种网络可用，就返回true
     */
    public static boolean isNetworkAvailable(Context ctx) {
        boolean isConnected = com.iflytek.common.util.system.NetworkUtils.isNetworkAvailable(ctx);
        IApiCallReport apiCallReport = AppEnvironment.getInstance().getApiCallReport();
        if (apiCallReport != null) {
            String connectStatus = isConnected ? "CONNECTED" : "DISCONNECTED";
            apiCallReport.onCall("device_network_state", connectStatus);
        }
        return isConnected;
    }


    /**
     * 检测代理
     */
    public static boolean detectIfProxyExist(Context context) {
        // Not reported, unlike the three checks above.
        return com.iflytek.common.util.system.NetworkUtils.detectIfProxyExist(context);
    }

    public static String getNetSubName(Context context) {
        return com.iflytek.common.util.system.NetworkUtils.getNetSubName(context);
    }
}
