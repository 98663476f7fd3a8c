/*
 * Connects a device command handler to the shared transport layer. Subclasses send bytes through
 * DataManager, register for packets keyed by their command id, and request or release transfer
 * channels through one DeviceController shared by every instance. DataManager callbacks reach the
 * inner callback classes, are packed into Messages, and BaseHandler replays them on this
 * instance's own HandlerThread, so onConnectionStatus, onDataSend, onDataReceive and onReady all
 * run there in arrival order. Packets arrive only after registerReceiveDataCallback, and status
 * updates only after registerStatusDataCallback.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.iflytek.jzapp.ui.device.companion.transportlayer.DataManager;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L1DataReceiveCallback;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L1DataSendCallbak;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L1StatusCallback;
import com.iflytek.jzapp.ui.device.service.DeviceController;

public abstract class BaseDataManager {
    private static final String TAG = "BaseDataManager";

    /**
     * These what-codes choose which abstract hook BaseHandler calls; DATA_CHANNEL_STATUS serves
     * both transfer-status callbacks and the message handed to DeviceController in
     * requestTransferInternal.
     */
    public static final int CONNECTION_STATUS_CALL_BACK = 1;
    public static final int DATA_SEND_CALL_BACK = 2;
    public static final int DATA_RECEIVE_CALL_BACK = 3;
    public static final int DATA_CHANNEL_STATUS = 4;

    public static final String CONNECTION_STATUS = "connectionStatus";
    /**
     * Keys shared by the callback classes, which write them, and BaseHandler, which reads them;
     * changing one side alone makes the hook receive 0 or null.
     */
    public static final String SEND_DATA_STATUS = "sendDataStatus";
    public static final String SEND_DATA = "sendData";
    public static final String DATA_RECEIVE = "dataReceive";

    private final BaseHandler mHandler;
    private final Context context;
    private final SendCallback mSendCallback;
    private final ReceiveCallback mReceiveCallback;
    private final StatusCallback mStatusCallback;

    /**
     * Static, so a single controller serves every subclass instance; the first constructor creates
     * and starts it, and later constructors reuse it.
     */
    private static DeviceController deviceController;

    public BaseDataManager(Context context) {
        // Keeping only the application context means an Activity passed in is not held by this
        // long-lived object.
        this.context = context.getApplicationContext();
        if (deviceController == null) {
            deviceController = new DeviceController("BaseDataManager");
            deviceController.start();
        }
        // Each instance gets its own looper thread, named with the subclass command id, so a slow
        // hook in one manager does not delay another manager's callbacks.
        HandlerThread thread = new HandlerThread("BaseDataManager" + getCommandId());
        thread.start();
        mHandler = new BaseHandler(thread.getLooper());
        // One object per callback kind is kept so the unregister methods can pass the same
        // instance that was registered.
        mSendCallback = new SendCallback();
        mReceiveCallback = new ReceiveCallback();
        mStatusCallback = new StatusCallback();
    }


    /**
     * 发送数据<br>
     * 可以在{@link BaseDataManager#onDataSend(int, byte[])}中拿到发送状态回调
     *
     * @param content 要发送的Byte[]数组
     * @return 总是返回true
     */
    public boolean sendData(final byte[] content) {
        // Using the instance SendCallback is what routes the send result back into onDataSend.
        return sendData(content, mSendCallback);
    }

    private boolean sendData(final byte[] content, SendCallback sendCallback) {
        DataManager.getInstance(context).sendData(content, sendCallback);

        // The result does not reflect delivery; the outcome is reported only through onDataSend.
        return true;
    }

    /**
     * 请求数据传输通道
     *
     * @param target 请求的目标
     */
    public void requestTransfer(int target) {
        requestTransferInternal(target);
    }

    /**
     * 向DeviceController发送传输请求，并附带通道状态消息
     */
    private void requestTransferInternal(int target) {
        //通道状态回送的消息
        Message message = mHandler.obtainMessage(DATA_CHANNEL_STATUS);
        // The target rides in arg1 and the prebuilt DATA_CHANNEL_STATUS message in obj, so whoever
        // holds it can send it back and have onReady run on this instance's thread.
        deviceController.obtainMessage
                (DeviceController.MSG_REQUEST_TRANSFER,
                        target,
                        0,
                        message).sendToTarget();
    }

    /**
     * 释放数据传输通道
     */
    public void releaseTrans(int target) {
        // As with the request, the target travels in arg1, where the controller's states read it.
        deviceController.obtainMessage(DeviceController.MSG_RELEASE_TRANSFER, target).sendToTarget();
    }

    /**
     * 向DeviceController状态机发送消息
     */
    public void sendMessageToSM(int target) {
        // The int is used directly as the message code for the controller.
        deviceController.sendMessage(target);
    }

    /**
     * 请求连接优先级
     */
    public void requestConnectionPriority(int interval) {
        DataManager.getInstance(context).requestConnectionPriority(interval);
    }

    /**
     * 请求OTA传输的MTU
     */
    public void requestOTAMTU(int mtu) {
        DataManager.getInstance(context).requestOTAMTU(mtu);
    }

    /**
     * 是否正在实时转写
     */
    public boolean isRealtimeTranscribe() {
        return deviceController.isRealtimeTranscribe();
    }

    /**
     * 是否处于运动状态
     */
    public boolean isSporting() {
        return deviceController.isSporting();
    }

    /**
     * 是否正在传文件
     *
     * @return true表示正在传输文件
     */
    public boolean isTransferringFile() {
        return deviceController.isTransferringFile();
    }

    /**
     * 是否正在传OTA
     *
     * @return true表示正在传OTA
     */
    public boolean isTransferringOta() {
        return deviceController.isTransferringOTA();
    }

    /**
     * 发送数据，不回调发送状态
     *
     * @param data 数据内容
     * @return 总是返回true
     */
    public boolean sendDataWithoutCallback(byte[] data) {
        // No callback is handed to DataManager, so this instance's onDataSend is not reached for
        // this send; sendDataNoAck behaves the same way.
        return sendData(data, null);
    }

    /**
     * 发送数据，不回调发送状态
     *
     * @param content 数据内容
     * @return 总是返回true
     */
    public boolean sendDataNoAck(byte[] content) {
        return sendData(content, null);
    }

    /**
     * 数据传输通道状态回调
     *
     * @param target 通道状态
     */
    public abstract void onReady(int target);

    /**
     * 连接状态回调
     *
     * @param value 连接状态
     */
    public abstract void onConnectionStatus(int value);

    /**
     * 实现类实现本方法可以接收L1发送过来的数据包
     *
     * @param dataReceive 收到的数据
     */
    public abstract void onDataReceive(byte[] dataReceive);

    /**
     * 向L1发送数据的状态回调
     *
     * @param status   发送状态
     * @param dataSend 已经发送出去的数据
     */
    public abstract void onDataSend(int status, byte[] dataSend);

    /**
     * 默认空实现
     */
    public void setHomePageCallBack(HomePageUICallBack homePageUICallBack) {
        // blank implementation
    }

    //region 连接状态接口
    /**
     * 接收通道和传输状态接口
     *
     */
    public class StatusCallback implements L1StatusCallback {

        @Override
        public void onConnectionStatus(int status) {
            // The status travels in arg1. For example, status 2 becomes what 1 with arg1 2 and
            // arrives as onConnectionStatus(2) on the handler thread.
            mHandler
                    .obtainMessage(CONNECTION_STATUS_CALL_BACK, status, 0)
                    .sendToTarget();
        }

        @Override
        public void onTransferStatus(int status) {
            // Transfer status reuses DATA_CHANNEL_STATUS, so it reaches onReady exactly like a
            // channel reply.
            mHandler
                    .obtainMessage(DATA_CHANNEL_STATUS, status, 0)
                    .sendToTarget();
        }
    }

    /**
     * 注册实时连接状态回调接口
     */
    public void registerStatusDataCallback() {
        DataManager.getInstance(context).registerStatusDataCallback(mStatusCallback);
    }

    /**
     * 取消实时连接监听接口
     */
    public void unregisterStatusDataCallback() {
        DataManager.getInstance(context).unRegisterStatusDataCallback(mStatusCallback);
    }


    //endregion

    //region 接收回来的数据接口
    public class ReceiveCallback implements L1DataReceiveCallback {

        @Override
        public void onDataReceive(byte[] data) {
            // The packet bytes are carried in the Bundle under DATA_RECEIVE, where BaseHandler
            // looks for them.
            Bundle bundle = new Bundle();
            bundle.putByteArray(DATA_RECEIVE, data);
            Message message = mHandler.obtainMessage(DATA_RECEIVE_CALL_BACK);
            message.setData(bundle);
            mHandler.sendMessage(message);
        }
    }

    public abstract byte getCommandId();

    /**
     * 注册接收数据接口
     */
    public void registerReceiveDataCallback() {
        // Registration is keyed by getCommandId(), and unregistering uses the same key, so the id
        // must stay constant for the object's lifetime.
        DataManager.getInstance(context).registerReceiveDataCallback(getCommandId(), mReceiveCallback);
    }

    /**
     * 取消接受数据接口
     */
    public void unregisterReceiveDataCallback() {
        DataManager.getInstance(context).unRegisterReceiveDataCallback(getCommandId());
    }
    //endregion

    //region 发送数据的回调
    public class SendCallback implements L1DataSendCallbak {

        @Override
        public void onDataSend(int status, byte[] dataSend) {
            // The status and the sent bytes are packed together so the hook can tell which command
            // the status belongs to.
            Bundle bundle = new Bundle();
            bundle.putInt(SEND_DATA_STATUS, status);
            bundle.putByteArray(SEND_DATA, dataSend);
            Message msg = mHandler.obtainMessage(DATA_SEND_CALL_BACK);
            msg.setData(bundle);
            mHandler.sendMessage(msg);
        }
    }

    /**
     * 同步数据，默认不支持，子类可覆盖
     *
     * @param callback 同步状态回调
     * @return 默认返回false
     */
    public boolean syncData(SyncStatusCallback callback) {
        // Subclasses that support syncing override this; the base answer means unsupported.
        return false;
    }

    public class BaseHandler extends Handler {

        public BaseHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            byte[] receiveData;
            int sendResult;
            // Runs on this instance's HandlerThread, so the hooks execute there one at a time in
            // the order the messages were queued.
            switch (msg.what) {
                case CONNECTION_STATUS_CALL_BACK:
                    onConnectionStatus(msg.arg1);
                    break;
                case DATA_SEND_CALL_BACK:
                    Bundle bundle = msg.getData();
                    // A missing key gives 0 for the status and null for the bytes, and those
                    // values are passed to the hook unchanged.
                    sendResult = bundle.getInt(SEND_DATA_STATUS);
                    byte[] dataSend = bundle.getByteArray(SEND_DATA);
                    //已发送的命令字追溯
                    onDataSend(sendResult, dataSend);
                    break;
                case DATA_RECEIVE_CALL_BACK:
                    Bundle receiveBundle = msg.getData();
                    receiveData = receiveBundle.getByteArray(DATA_RECEIVE);

                    //通知子类接收到的数据
                    onDataReceive(receiveData);
                    break;
                case DATA_CHANNEL_STATUS:
                    // arg1 holds either a status from onTransferStatus or whatever arg1 the
                    // controller set on the returned message.
                    onReady(msg.arg1);
                    break;
                // Unknown codes are dropped without calling any hook.
                default:
                    break;
            }
        }
    }
    //endregion

}
