package com.elsavia.net.bluetooth;

import android.bluetooth.BluetoothDevice;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.elsavia.bluetooth.presenter.DeviceCallback;

import bluetooth.BondController;

/**
 * What the recorder link (transmission.TransmissionImpl over bluetooth.GattManager) reports, as the
 * messages DevicesManagerMachine's states handle: 301 link ready, followed by 306 services ready,
 * 302 link lost, 303 connecting; the recorder's notifications as 801 hello, 802 login state, 803
 * user name, 804 battery, 805 storage (obj: the text), 831 SMS code reply and 841 login reply (arg1:
 * the result code), 309 the device of its service flag, and 1 for its Wi-Fi reports (arg1/arg2:
 * what and arg1 for the Wi-Fi machine). Discovery and bonding are reported by the machine's own
 * scanner and bond controller, so the link's echoes of them are not passed on.
 */
class GattEvents implements DeviceCallback {
    private static final String UUID_WIFI_STATE = "00008621-0000-1000-8000-00805F9B34FB";
    private static final String UUID_SERVICE_FLAG = "00008622-0000-1000-8000-00805F9B34FB";
    private static final String UUID_WIFI_ACCESSPOINT = "00008623-0000-1000-8000-00805F9B34FB";
    private static final String UUID_USER_NAME = "00008624-0000-1000-8000-00805F9B34FB";
    private static final String UUID_HELLO = "00008625-0000-1000-8000-00805F9B34FB";
    private static final String UUID_IS_LOGIN = "00008626-0000-1000-8000-00805F9B34FB";
    private static final String UUID_GET_CAPTCHA_RESPONSE = "00008627-0000-1000-8000-00805F9B34FB";
    private static final String UUID_LOGIN_RESPONSE = "00008628-0000-1000-8000-00805F9B34FB";
    private static final String UUID_BATTERY = "00008629-0000-1000-8000-00805F9B34FB";
    private static final String UUID_STORAGE_SPACE = "00008630-0000-1000-8000-00805F9B34FB";

    private final Handler handler;
    private final BondController bondManager;

    GattEvents(Handler handler, BondController bondManager) {
        this.handler = handler;
        this.bondManager = bondManager;
    }

    private void send(int what, int arg1, int arg2, Object obj) {
        handler.sendMessage(Message.obtain(handler, what, arg1, arg2, obj));
    }

    @Override
    public void onDeviceReady(BluetoothDevice device) {
        send(301, 0, 0, device);
        send(306, 0, 0, device);
    }

    @Override
    public void onError() {
        send(302, 0, 0, null);
    }

    @Override
    public void onDeviceFailed(BluetoothDevice device) {
        // The link reports "connecting" through this callback.
        send(303, 0, 0, device);
    }

    @Override
    public void onDataReceived(String uuid, byte[] value) {
        String s = new String(value);
        switch (uuid.toUpperCase()) {
            case UUID_HELLO:
                send(801, 0, 0, s);
                break;
            case UUID_IS_LOGIN:
                send(802, 0, 0, s);
                break;
            case UUID_USER_NAME:
                send(803, 0, 0, s);
                break;
            case UUID_BATTERY:
                send(804, 0, 0, s);
                break;
            case UUID_STORAGE_SPACE:
                send(805, 0, 0, s);
                break;
            case UUID_GET_CAPTCHA_RESPONSE:
                send(831, "401".equalsIgnoreCase(s) ? 1011 : 1012, 0, null);
                break;
            case UUID_LOGIN_RESPONSE:
                int result = 1022;
                if ("402".equalsIgnoreCase(s)) {
                    result = 1021;
                } else if ("421".equalsIgnoreCase(s)) {
                    result = 1023;
                } else if ("422".equalsIgnoreCase(s)) {
                    result = 1024;
                } else if ("423".equalsIgnoreCase(s)) {
                    result = 1025;
                }
                send(841, result, 0, null);
                break;
            case UUID_SERVICE_FLAG:
                send(309, 0, 0, bondManager.findBondedDevice(s));
                break;
            case UUID_WIFI_STATE:
                send(1, 200, wifiState(s), s);
                break;
            case UUID_WIFI_ACCESSPOINT:
                if (value[0] == (byte) 0xFF) {
                    send(1, 212, 0, null);
                } else if (value[0] == (byte) 0xFD) {
                    send(1, 208, 0, null);
                } else if (value[0] == (byte) 0xFE) {
                    send(1, 211, 0, value[1]);
                } else {
                    send(1, 213, 0, value);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The Wi-Fi machine's code for the state the recorder names. From Android 11 on the app does
     * not run the captive-portal flow, so PORTAL then maps to no state.
     */
    private static int wifiState(String s) {
        switch (s.toUpperCase()) {
            case "CONNECTING":
                return 201;
            case "CONNECTED":
                return 202;
            case "DISCONNECTING":
                return 203;
            case "DISCONNECTED":
                return 204;
            case "PORTAL":
                return Build.VERSION.SDK_INT < 30 ? 205 : 0;
            case "FINISH":
                return 206;
            case "ON":
                return 209;
            case "OFF":
                return 210;
            default:
                return 207;
        }
    }

    @Override
    public void onScanStarted() {
    }

    @Override
    public void onScanStopped() {
    }

    @Override
    public void onRssiChanged(BluetoothDevice device, short rssi) {
    }

    @Override
    public void onDeviceBonded(BluetoothDevice device) {
    }

    @Override
    public void onDeviceConnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceDisconnected(BluetoothDevice device) {
    }

    @Override
    public void onDeviceRemoved(BluetoothDevice device) {
    }
}
