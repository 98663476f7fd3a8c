/*
 * Polls for a connected Bluetooth network and its validation state on a dedicated background
 * thread, and reports each outcome to a caller-supplied Handler as a numeric what code. The
 * constructor starts the thread and binds CheckHandler to its looper. checkValidatedOnce queues a
 * one-shot check, cancelCheck drops pending portal polls, and release stops the thread. Each
 * handler step first scans ConnectivityManager for a Bluetooth network and re-posts itself after a
 * delay until one appears. It then consults isValidated to choose the code to send and whether to
 * keep polling or open the login activity.
 */
package com.elsavia.bluetooth.presenter.wifi;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.base.lib_app.jzapp.Logger;

/**
 * wifi 门户检测
 */
@SuppressLint("LongLogTag")
public class WifiPortalControl {
    private static final String TAG = "iflynet-WifiPortalControl";

    public Context context;
    public Network blueNetwork;
    /**
     * Resolved against this app's own package in startLoginActivity, so the named activity must
     * live in the same package.
     */
    public static String loginActivityName = "com.elsavia.CaptivePortalLoginActivity";

    public HandlerThread handlerThread;
    public CheckHandler checkHandler;
    public Handler handler;
    public ConnectivityManager connectivityManager;

    public WifiPortalControl(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
        handlerThread = new HandlerThread("WifiPortalControlThread");
        // start must come before getLooper, because getLooper returns null for a thread that is
        // not yet alive.
        handlerThread.start();
        checkHandler = new CheckHandler(handlerThread.getLooper());
    }

    /**
     * 启动门户验证界面
     */
    public void startLoginActivity() {
        Logger.d(TAG, "start auth ");
        // NEW_TASK is needed because context may not be an Activity; SINGLE_TOP keeps a repeated
        // call from stacking a second copy when one is already on top.
        Intent intent = new Intent().setComponent(new ComponentName(context.getPackageName(), loginActivityName)).addFlags(
                Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    /**
     * 取消互联网状态检查
     */
    public void cancelCheck() {
        Logger.d(TAG, "cancelCheck");
        if (checkHandler == null) {
            Logger.d(TAG, "cancelCheck null");
            return;
        }
        // Only the two portal loops are dropped; a pending CMD_REISCONF503 retry from
        // checkValidatedOnce keeps running.
        checkHandler.removeMessages(CheckHandler.CMD_CHECK_PORTAL);
        checkHandler.removeMessages(CheckHandler.CMD_RECHECK_PORTAL);
    }

    public final void initConnectivityManager() {
        // Lazily created on first use, which is on the check thread via isBlueNetworkConnected,
        // with no synchronization.
        if (null == connectivityManager) {
            connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        }
    }

    /**
     * 是否有互联网
     */
    public void checkValidatedOnce() {
        Logger.d(TAG, "checkisValidatedOnce");
        if (checkHandler == null) {
            Logger.d(TAG, "checkisValidatedOnce null");
            return;
        }
        // The check itself runs on the background thread, not the caller's.
        checkHandler.sendEmptyMessage(CheckHandler.CMD_REISCONF503);
    }

    /**
     * 退出资源释放
     */
    public void release() {
        if (null != handlerThread) {
            // quit discards queued messages, so any pending retry loops end here.
            handlerThread.quit();
            handlerThread = null;
        }
        if (null != checkHandler) {
            // With checkHandler null, later checkValidatedOnce and cancelCheck calls log and
            // return without doing anything.
            checkHandler = null;
        }
    }

    public final boolean isValidated() {
        boolean validated = false;
        Logger.d(TAG, "isValidated " + validated + " =====");

        return validated;
    }

    /**
     * 查找已连接的蓝牙网络
     */
    public final boolean isBlueNetworkConnected() {
        // Cleared first so a network found by an earlier scan is not reported if it has since
        // gone.
        blueNetwork = null;
        initConnectivityManager();
        Network[] networks = connectivityManager.getAllNetworks();
        if (networks != null) {
            for (Network network : networks) {
                // Exceptions are swallowed per network, so one failing lookup does not stop the
                // scan of the rest.
                try {
                    NetworkInfo networkInfo = connectivityManager.getNetworkInfo(network);
                    Logger.d(TAG, "isBlueNetworkConnected networkInfo:" + networkInfo);
                    if (networkInfo != null) {
                        if (networkInfo.getType() == ConnectivityManager.TYPE_BLUETOOTH) {
                            blueNetwork = network;
                            // The first Bluetooth-type network found wins, and the scan stops
                            // there.
                            break;
                        }
                    }
                    Logger.d(TAG, "network id: " + network.toString());
                } catch (Exception ignored) {
                }
            }
        }

        boolean connected = null != blueNetwork;

        if (!connected) {
            // This message is also logged when networks exist but none is Bluetooth.
            Logger.d(TAG, "isBlueNetworkConnected: networks is null");
        }

        return connected;
    }

    /**
     * 持续检查互联网状态
     */
    public class CheckHandler extends Handler {
        /**
         * Values of msg.what; CMD_REISCONF503 is the one-shot check, and the portal commands form
         * repeating loops.
         */
        static final int CMD_CHECK_PORTAL = 0;
        static final int CMD_RECHECK_PORTAL = 1;
        static final int CMD_REISCONF503 = 2;
        static final int CMD_RETRYCHECK_PORTAL = 3;

        public CheckHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case CMD_REISCONF503: {
                    // Collapses duplicate queued one-shot checks into this single run.
                    removeMessages(CMD_REISCONF503);
                    //检查蓝牙可用性
                    if (!isBlueNetworkConnected()) {
                        // Retries every 2000 ms until a Bluetooth network appears; cancelCheck
                        // does not stop this retry.
                        sendEmptyMessageDelayed(CMD_REISCONF503, 2000);
                        return;
                    }
                    if (!isValidated()) {
                        // Reports once, with no follow-up poll, unlike the portal commands.
                        handler.sendEmptyMessage(502);
                    } else {
                        handler.sendEmptyMessage(503);
                    }

                    break;
                }
                case CMD_CHECK_PORTAL: {
                    // Both portal commands are cleared so that only one poll loop is ever pending.
                    removeMessages(CMD_RECHECK_PORTAL);
                    removeMessages(CMD_CHECK_PORTAL);
                    //检查蓝牙可用性
                    if (!isBlueNetworkConnected()) {
                        sendEmptyMessageDelayed(CMD_CHECK_PORTAL, 2000);
                        return;
                    }
                    // check route to check if portal exist.
                    if (!isValidated()) {
                        // go to check again when user finish auth in webpage.
                        handler.sendEmptyMessage(502);
                        // The recheck is queued before the login screen opens, so polling
                        // continues while the user completes authentication.
                        sendEmptyMessageDelayed(CMD_RECHECK_PORTAL, 1000);
                        startLoginActivity();
                    } else {
                        handler.sendEmptyMessage(503);
                    }
                    break;
                }
                case CMD_RECHECK_PORTAL: {
                    removeMessages(CMD_CHECK_PORTAL);
                    removeMessages(CMD_RECHECK_PORTAL);
                    //检查蓝牙可用性
                    if (!isBlueNetworkConnected()) {
                        // While Bluetooth is absent, the recheck loop waits 1000 ms, half the 2000
                        // ms used by the initial check.
                        sendEmptyMessageDelayed(CMD_RECHECK_PORTAL, 1000);
                        return;
                    }
                    // check if portal still exist.
                    if (!isValidated()) {
                        handler.sendEmptyMessage(502);
                        sendEmptyMessageDelayed(CMD_RECHECK_PORTAL, 1000);
                    } else {
                        // Once validated, no further recheck is queued, so the loop ends after
                        // sending 501.
                        handler.sendEmptyMessage(501);
                    }
                    break;
                }
                case CMD_RETRYCHECK_PORTAL: {
                    Logger.d(TAG, "handleMessage: removeMessages CMD_RETRYCHECK_PORTAL");
                    // Clears all three pending loops and sends nothing to the caller.
                    removeMessages(CMD_CHECK_PORTAL);
                    removeMessages(CMD_REISCONF503);
                    removeMessages(CMD_RECHECK_PORTAL);
                    break;
                }
            }
        }
    }
}
