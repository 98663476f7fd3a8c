/*
 * Lists the device's NetworkInfo entries with the API that fits the running SDK level. It then
 * either renders them as a compact string for diagnostics or decides whether any non-IMS network
 * is connected. getAllNetworkInfo picks the listing path: level 21 and up enumerates Network
 * objects, and older levels ask ConnectivityManager for all infos. Both public consumers catch
 * every failure and fall back to a fixed answer. The connected check reads State.CONNECTED, but
 * compares the state's name instead when that field cannot be resolved at run time.
 */
package com.iflytek.crash.idata.crashupload.utils;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.iflytek.common.util.system.NetWordUtilsLess21;
import com.iflytek.common.util.system.PhoneInfoUtils;
import com.iflytek.crash.idata.crashupload.network.AppEnvironment;

/**
 * 网络信息管理类
 */
public class NetworkUtils {

    /**
     * Matched case-insensitively against State.name() when looking up the CONNECTED field throws
     * NoSuchFieldError.
     */
    private static final String NETWORK_STATE_CONNECTED = "CONNECTED";

    @SuppressLint("MissingPermission")
    public static NetworkInfo[] getAllNetworkInfoLess21(Context context) {
        ConnectivityManager conn = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo [] allInfo = conn.getAllNetworkInfo();
        return allInfo;
    }

    @SuppressLint("MissingPermission")
    @TargetApi(21)
    public static NetworkInfo[] getAllNetworkInfoMore21(Context context) {
        try{
            ConnectivityManager conn = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            Network [] networks = conn.getAllNetworks();
            // No networks yields null rather than an empty array; callers treat null as nothing to
            // inspect.
            if (networks == null || networks.length == 0) {
                return null;
            }
            NetworkInfo [] networkInfos = new NetworkInfo[networks.length];
            for (int i = 0; i < networkInfos.length; i++) {
                // getNetworkInfo can return null for a network that has gone away, so the array
                // may hold null entries, which callers skip.
                networkInfos[i] = conn.getNetworkInfo(networks[i]);
            }
            return networkInfos;
        }catch (NoSuchMethodError e) {
            return NetWordUtilsLess21.getAllNetworkInfo(context);
        }
    }


    /**
     * Each non-null info adds "=", and a connected one then adds
     * "C_E-<extra>_T-<type>_S-<subtype>". So one disconnected info followed by one connected info
     * gives "==C_E-..._T-..._S-...". A null array or any exception returns a single space.
     */
    public static String getAllNetworkInfoStr(Context context) {
        try {
            NetworkInfo [] networkInfos = getAllNetworkInfo(context);
            StringBuilder builder = new StringBuilder();
            if (networkInfos != null) {
                for (int i = 0; i < networkInfos.length; i++) {
                    NetworkInfo info = networkInfos[i];
                    if (info != null) {
                        final State state = info.getState();
                        builder.append("=");
                        boolean connected = false;
                        try {
                            connected = (state == State.CONNECTED);
                            if (connected) {
                                builder.append("C");
                            }
                        } catch (NoSuchFieldError e) {
                            if(NETWORK_STATE_CONNECTED
                                    .equalsIgnoreCase(state.name())) {
                                connected = true;
                                builder.append("C");
                            }
                        }
                        if (connected) {
                            builder.append("_E-");
                            builder.append(info.getExtraInfo());
                            builder.append("_T-");
                            builder.append(info.getTypeName());
                            builder.append("_S-");
                            builder.append(info.getSubtypeName());
                        }
                    }
                }
                return builder.toString();
            }
        }catch (Exception e){

        }
        return " ";
    }

    /**
     * Returns true at the first connected info, skipping mobile or mobile_ims entries whose extra
     * info is "ims". A missing context, a null list or any throwable gives false.
     */
    public static boolean isNetworkAvailableWithoutIMS() {
        boolean bf = false;
        try {
            Context ctx = AppEnvironment.getInstance().getContext();
            if (ctx == null) {
                return false;
            }
            NetworkInfo[] networkInfos = getAllNetworkInfo(ctx);
            if (networkInfos != null) {
                for (int i = 0;i < networkInfos.length; i++) {
                    NetworkInfo info = networkInfos[i];
                    if (info != null) {
                        if ("mobile".equalsIgnoreCase(info.getTypeName())
                                || "mobile_ims".equalsIgnoreCase(info.getTypeName())) {
                            if ("ims".equalsIgnoreCase(info
                                    .getExtraInfo())) {
                                continue;
                            }
                        }
                        State state = info.getState();
                        try {
                            if (state == State.CONNECTED) {
                                bf = true;
                                break;
                            }
                        } catch (NoSuchFieldError e) {
                            if( NETWORK_STATE_CONNECTED.equalsIgnoreCase(state.name())) {
                                bf = true;
                                break;
                            }
                        }
                    }
                }
                return bf;
            }
        }catch (Throwable throwable) {

        }
        return false;
    }


    /**
     * Chooses by the reported SDK level, e.g. 21 or higher takes the Network-based path and 19
     * takes the older one.
     */
    private static NetworkInfo[] getAllNetworkInfo(Context context) throws Exception{
        int version = PhoneInfoUtils.getTelephoneSDKVersionInt();
        if (version >= 21) {
            return getAllNetworkInfoMore21(context);
        } else {
            return getAllNetworkInfoLess21(context);
        }
    }
}
