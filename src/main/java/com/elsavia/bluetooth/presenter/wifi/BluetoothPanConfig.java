/*
 * Drives Bluetooth PAN connections through a profile proxy whose connect, disconnect and
 * getConnectionState methods are called by reflection. Link states reach a Handler as message
 * codes 401 to 404. The constructor requests the proxy only if Bluetooth is already on. The
 * ServiceListener stores the proxy in mProfileProxy and runs any connect that was requested before
 * it arrived. connect binds a fresh ConnectionStateReceiver to the target device; the receiver
 * filters broadcasts by local role and device before posting a code. syncConnectState polls the
 * current state instead. release undoes the receiver, the request flag and the proxy.
 */
package com.elsavia.bluetooth.presenter.wifi;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.util.concurrent.atomic.AtomicReference;

@SuppressLint("LongLogTag")
public class BluetoothPanConfig {
    /**
     * Receives every state message; what is 401 connected, 402 connecting, 403 disconnecting or
     * 404 disconnected.
     */
    public Handler mHandler;

    public BluetoothDevice mDevice;
    /**
     * Tells the ServiceListener to connect mDevice once the proxy arrives.
     */
    public boolean mConnectRequested;
    /**
     * Holds the PAN proxy as a plain Object for the reflective calls; it is null until
     * onServiceConnected for profile 5, and again after onServiceDisconnected or release.
     */
    public AtomicReference<Object> mProfileProxy=new AtomicReference<Object>();
    public BluetoothProfile.ServiceListener mServiceListener;
    public Context mContext;

    //监听PAN的连接状态
    public ConnectionStateReceiver mReceiver;

    public BluetoothPanConfig(Context context, Handler handler) {
        mContext = context;
        mHandler = handler;

        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();

        mServiceListener= new BluetoothProfile.ServiceListener() {
            @Override
            public void onServiceConnected(int profile, BluetoothProfile proxy) {
                // Profile id 5 is treated as PAN; any other profile reported here clears the
                // stored proxy instead.
                if (profile == 5) {//BluetoothProfile.PAN
                    Logger.d("iflynet-BluetoothPanConfig", "onServiceConnected: pan");
                    mProfileProxy.set(proxy);
                    if (mConnectRequested) {
                        invokeConnect(proxy, mDevice);
                    }
                }else {
                    mProfileProxy.set(null);
                }
            }

            @Override
            public void onServiceDisconnected(int profile) {
                if(profile == 5){
                    mProfileProxy.set(null);
                    Logger.d("iflynet-BluetoothPanConfig", "onServiceDisconnected: pan");
                }
            }
        };
        // With no adapter, or an adapter that is not on, no proxy is requested here or anywhere
        // else in this class, so connect can only record the request.
        if (adapter != null
                && adapter.getState() == BluetoothAdapter.STATE_ON) {
            adapter.getProfileProxy(mContext, mServiceListener, 5);
        }

    }

    public void connect(BluetoothDevice device) {
        Logger.d("iflynet-BluetoothPanConfig", "connect: ");
        // Drops the receiver bound to the previous device before a new one is made.
        unregisterStateReceiver();
        Object service = mProfileProxy.get();
        // mDevice must be set before registerStateReceiver, which hands it to the new receiver as
        // the only device whose broadcasts it accepts.
        mDevice =device;
        registerStateReceiver();
        if (service != null && device != null) {

            mConnectRequested = false;
            invokeConnect(service, mDevice);
        }
        // The flag ends true on both paths, so a later onServiceConnected for PAN calls connect
        // again for mDevice.
        mConnectRequested = true;
    }

    /**
     * Looks up BluetoothPan by name and calls its connect(BluetoothDevice) on the proxy; the
     * call's result is ignored and any failure is only printed.
     */
    public final void invokeConnect(Object service, BluetoothDevice device) {
        try {
            Class panClass = Class.forName("android.bluetooth.BluetoothPan");
            if (service != null) {
                panClass.getMethod("connect", BluetoothDevice.class).invoke(service, device);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    public void release(){
        unregisterStateReceiver();
        mReceiver = null;
        mDevice = null;
        mConnectRequested = false;
        // getAndSet takes and clears the proxy in one step, so a second release finds null and
        // closes nothing.
        Object proxy = mProfileProxy.getAndSet(null);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null && proxy != null) {
            adapter.closeProfileProxy(5, (BluetoothProfile) proxy);//BluetoothProfile.PAN
        }
        mServiceListener = null;
    }

    public final void invokeDisconnect(Object service, BluetoothDevice device) {
        try {
            Class panClass = Class.forName("android.bluetooth.BluetoothPan");
            if (service != null) {
                panClass.getMethod("disconnect", BluetoothDevice.class).invoke(service, device);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Clears the flag and the recorded device first, so a later onServiceConnected does not
     * reconnect; the registered receiver keeps its own device.
     */
    public void disconnect(BluetoothDevice device) {
        mConnectRequested = false;
        mDevice = null;
        Object service = mProfileProxy.get();
        if (service != null && device != null) {
            invokeDisconnect(service, device);
        }
    }

    /**
     * Returns 0, the same value as STATE_DISCONNECTED, when there is no proxy or the reflective
     * call fails; the int cast unboxes the Integer result.
     */
    public int getConnectionState(BluetoothDevice device){
        Object service = mProfileProxy.get();
        int state = 0;
        try {
            Class panClass = Class.forName("android.bluetooth.BluetoothPan");
            if (service != null) {
                state = (int)panClass.getMethod("getConnectionState", BluetoothDevice.class).invoke(service, device);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return state;
    }

    public final void registerStateReceiver(){
        IntentFilter filter = new IntentFilter("android.bluetooth.pan.profile.action.CONNECTION_STATE_CHANGED");
        mReceiver = new ConnectionStateReceiver(mDevice);
        mContext.registerReceiver(mReceiver, filter);
    }

    /**
     * Polls the proxy instead of waiting for a broadcast. With no proxy, getConnectionState gives
     * 0, so 404 is sent. An unmatched state leaves what at 0 and that message is still sent,
     * unlike onReceive, which drops it.
     */
    public void syncConnectState(BluetoothDevice toBeDevice){
        int res = getConnectionState(toBeDevice);
        Logger.d("iflynet-BluetoothPanConfig", "syncConnectState state:" + res);
        Message message = Message.obtain();
        switch (res) {
            case BluetoothProfile.STATE_CONNECTED://2 (0x00000002)
                Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_CONNECTED");
                message.what = 401;
                break;
            case BluetoothProfile.STATE_CONNECTING://1 (0x00000001)
                Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_CONNECTING");
                message.what = 402;
                break;
            case BluetoothProfile.STATE_DISCONNECTING://3 (0x00000003)
                Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_DISCONNECTING");
                message.what = 403;
                break;
            case BluetoothProfile.STATE_DISCONNECTED://0 (0x00000000)
                Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_DISCONNECTED");
                message.what = 404;
                break;
            default:
                break;
        }
        mHandler.sendMessage(message);
    }

    /**
     * Skips unregistering only when no receiver exists since construction or release.
     */
    public void unregisterStateReceiver(){
        if(mReceiver != null)
            mContext.unregisterReceiver(mReceiver);
    }

    //监听网络连接广播的BroadcastReceiver
    public class ConnectionStateReceiver extends BroadcastReceiver {
        /**
         * The outer device, copied at construction; later changes to the outer mDevice do not
         * change which broadcasts this receiver accepts.
         */
        public BluetoothDevice mDevice;
        public int mLocalRole;
        public String mAction;

        public ConnectionStateReceiver(BluetoothDevice device) {
            this.mDevice = device;
            mLocalRole = 2;
            mAction = "android.bluetooth.pan.profile.action.CONNECTION_STATE_CHANGED";//广播的action
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            //只处理本地角色匹配的连接状态广播
            int role = intent.getIntExtra("android.bluetooth.pan.extra.LOCAL_ROLE", -1);
            // A broadcast without the role extra reads as -1 and is dropped, as is any role other
            // than 2.
            if(mLocalRole != role){
                return;
            }
            if (mAction != null && mAction.equals(intent.getAction())) {
                BluetoothDevice remoteDevice = mDevice;
                // A receiver created while mDevice was null ignores every broadcast.
                if (remoteDevice == null) {
                    Logger.d("iflynet-BluetoothPanConfig", "onReceive: mDevice is null");
                    return;
                }
                if(!remoteDevice.equals((BluetoothDevice)intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE))){
                    return;
                }
                int res = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);

                Message message = Message.obtain();
                switch (res) {
                    case BluetoothProfile.STATE_CONNECTED://2 (0x00000002)
                        Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_CONNECTED");
                        message.what = 401;
                        break;
                    case BluetoothProfile.STATE_CONNECTING://1 (0x00000001)
                        Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_CONNECTING");
                        message.what = 402;
                        break;
                    case BluetoothProfile.STATE_DISCONNECTING://3 (0x00000003)
                        Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_DISCONNECTING");
                        message.what = 403;
                        break;
                    case BluetoothProfile.STATE_DISCONNECTED://0 (0x00000000)
                        Logger.d("iflynet-BluetoothPanConfig", "onReceive: STATE_DISCONNECTED");
                        message.what = 404;
                        break;
                    // Unknown states, and a missing EXTRA_STATE that reads as -1, send no message.
                    default:
                        return;
                }
                mHandler.sendMessage(message);
            }
        }
    }

    public BluetoothDevice getDevice() {
        return mDevice;
    }

    /**
     * Asks about the device recorded by connect; with no proxy the state reads 0, so the result is
     * false.
     */
    public boolean isConnected(){
        return getConnectionState(mDevice) == BluetoothProfile.STATE_CONNECTED;
    }
}
