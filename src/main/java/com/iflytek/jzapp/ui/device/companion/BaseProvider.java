/*
 * Holds the GATT service, characteristic and descriptor UUIDs of the wristband link and its OTA
 * link, plus the callback through which the GATT layer reports connection status, packet length,
 * received bytes, write completion and device name. Every callback method is an empty default, so
 * a subclass overrides only the ones it needs.
 */
package com.iflytek.jzapp.ui.device.companion;

import java.util.UUID;

public class BaseProvider {

    private static final String TAG = "BaseProvider";

    public static final UUID WRISTBAND_SERVICE_UUID = UUID.fromString("000001ff-3c17-d293-8e48-14fe2e4da212");      // 服务号
    public static final UUID WRISTBAND_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ff02-0000-1000-8000-00805f9b34fb");     // 发送数据特征值
    public static final UUID WRISTBAND_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ff03-0000-1000-8000-00805f9b34fb");    // 接收数据特征值
    public static final UUID WRISTBAND_NAME_CHARACTERISTIC_UUID = UUID.fromString("0000ff04-0000-1000-8000-00805f9b34fb");
    /**
     * Standard BLE Client Characteristic Configuration descriptor (0x2902); writing it switches
     * notifications on for a characteristic.
     */
    public static final UUID CLIENT_CHARACTERISTIC_CONFIG_DESCRIPTOR_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    public static final UUID WRISTBAND_OTA_SERVICE_UUID = UUID.fromString("000001fa-3c17-d293-8e48-14fe2e4da212");     // ota服务
    public static final UUID WRISTBAND_OTA_WRITE_CHARACTERISTIC_UUID = UUID.fromString("0000ff11-0000-1000-8000-00805f9b34fb");   // ota发送特征值
    public static final UUID WRISTBAND_OTA_NOTIFY_CHARACTERISTIC_UUID = UUID.fromString("0000ff12-0000-1000-8000-00805f9b34fb");  // ota接收特征值

    public static abstract class GattLayerCallback {
        /**
         *
         * @param status 连接状态
         */
        public void onConnectionStatus(int status) {

        }

        /**
         *
         * @param length 每包数据长度
         */
        public void onDataLengthChanged(int length) {

        }

        /**
         *
         * @param data 接收到的数据
         */
        public void onDataReceive(byte[] data) {

        }

        /**
         * DataManager's implementation treats every call as completion of one chunk write and
         * wakes the waiting sender, whatever the success value is.
         */
        public void onDataSend(boolean success) {

        }

        public void onNameReceive(String name) {

        }


    }
}
