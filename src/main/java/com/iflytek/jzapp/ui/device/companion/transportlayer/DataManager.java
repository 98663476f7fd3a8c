/*
 * Carries framed packets between the app and the wristband over CompanionClientManager. sendData
 * posts to a handler thread, which frames the payload with a sequence id and queues it. The
 * ThreadTx thread takes packets one at a time, writes each in MTU-sized chunks, waits for every
 * write to complete, then waits for an ack or reply, making at most three attempts. Received
 * notifications go to the same handler thread, where L1Packet reassembles them; each full packet
 * is either matched to the packet awaiting a reply or dispatched by its command byte. mAckLock and
 * its two flags link the two threads.
 */
package com.iflytek.jzapp.ui.device.companion.transportlayer;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.PowerManager;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.companion.BaseProvider;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.interfaces.CompanionScanCallback;
import com.iflytek.jzapp.ui.device.utils.DataConverter;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

public class DataManager {

    private static final String TAG = "DataManager";
    // 包头数据
    private static final byte MAGIC_BYTE = (byte) 0xAB;
    /**
     * Result codes given to L1DataSendCallbak.onDataSend. A matched response yields the negated
     * high nibble of its second byte, so 0 is success. A packet that never got through yields
     * SEND_CONNECTION_ERROR.
     */
    public static final int SEND_SUCCESS = 0;
    public static final int SEND_ACK_ERROR = -2;
    // 未连接发送失败
    public static final int SEND_CONNECTION_ERROR = -255;
    /**
     * In HEADER the next fragment is parsed as the start of a packet; in DATA it continues the
     * packet being assembled.
     */
    private static final int RX_STATE_HEADER = 0;
    private static final int RX_STATE_DATA = 1;
    // WakeLock 时间
    private static final int WAKE_LOCK_TIME = 50;
    /**
     * Each attempt is followed by up to 7 s of waiting for an ack. An incomplete incoming packet
     * is dropped 30 s after the earliest fragment whose timer copy is still pending.
     */
    private static final int MAX_RETRANSPORT_COUNT = 3;
    private static final int MAX_ACK_WAIT_TIME = 7000;
    private static final int MAX_RX_WAIT_TIME = 30000;
    /**
     * IN_TX while ThreadTx works on a packet, back to IDLE once the queue is empty after one;
     * IN_SEND_ACK is set only through changeToTxAckState.
     */
    private static final int TX_STATE_IDLE = 0;
    private static final int TX_STATE_IN_TX = 1;

    private static final int TX_STATE_IN_SEND_ACK = 2;
    /**
     * Limit, in ms, on waiting for the GATT layer to confirm one chunk write; on timeout the chunk
     * counts as failed.
     */
    private static final int MAX_DATA_SEND_WAIT_TIME = 10000;
    private static DataManager INSTANCE = null;
    // 分包后，每包的长度，该长度取决于 MTU 协商
    private int MTU_PAYLOAD_SIZE_LIMIT = 20;
    private final AtomicInteger mTxState = new AtomicInteger(TX_STATE_IDLE);
    private volatile Integer mRxState = RX_STATE_HEADER;
    private final AtomicInteger mCurrentTxSequenceId = new AtomicInteger(0);
    private int mRetransCounter;
    /**
     * The packet ThreadTx is awaiting a reply for. ThreadTx sets and clears it under mAckLock, and
     * the receive side clears it when a matching response is delivered.
     */
    private L1DataBean mCurrentSendPacket;
    /**
     * Set by the GATT onDataSend callback and cleared before each chunk write; checked under
     * mSendDataLock.
     */
    private boolean isDataSend;
    /**
     * isAckCome says a reply arrived for the current packet, isSentAckRight whether it was
     * positive; both are written before notifyAll on mAckLock so the woken sender reads the
     * verdict.
     */
    private volatile boolean isSentAckRight;
    private volatile boolean isAckCome;
    //与任务有关的锁
    private final Object mAckLock = new Object();
    /**
     * The sender waits on this once per chunk, and onDataSend notifies it.
     */
    private final Object mSendDataLock = new Object();

    /**
     * Receive dispatch table keyed by the first payload byte (the command). There is one callback
     * per command, and a later registration replaces the earlier one.
     */
    private final Map<Byte, L1DataReceiveCallback> mL1callbackMap = new ConcurrentHashMap<>();
    private final Set<L1StatusCallback> mStatusCallbackSet = new HashSet<>();


    /**
     * Runs decodeReceiveData and sendDataInternal one at a time in posting order, off the BLE
     * callback thread.
     */
    private final Handler mHander;
    // 数据发送队列
    private final ArrayList<L1DataBean> mTxPacketList;

    /**
     * Replaced on every startTxSchedule.
     */
    private ThreadTx mThreadTx;
    /**
     * A single reassembly buffer reused for every incoming packet; the rx state decides whether a
     * fragment starts it or continues it.
     */
    private final L1Packet mCurrentRxPacket;
    private final CompanionClientManager mGattLayer;
    /**
     * 唤醒锁
     */
    private PowerManager.WakeLock mPowerManagerWakeLock;
    /**
     * 接收超时定时器
     */
    public final Handler mRxHandler = new Handler();
    /**
     * 超时任务
     */
    public Runnable mRxSuperTask = () -> {
        // Back to header mode so the next fragment starts a new packet, then any other pending
        // copies of this timer are cancelled.
        Logger.w(TAG, "Rx Packet Timeout");
        initialRxState();
        stopRxTimer();
    };

    /**
     * 蓝牙底座回调
     */
    public BaseProvider.GattLayerCallback mGattCallback = new BaseProvider.GattLayerCallback() {
        @Override
        public void onConnectionStatus(int status) {
            // Passes the GATT status unchanged to every registered status callback.
            Logger.d(TAG,"onConnectionStatus change: "+status);
            for (L1StatusCallback l1callback : mStatusCallbackSet) {
                l1callback.onConnectionStatus(status);
            }
        }

        @Override
        public void onDataLengthChanged(int length) {
            Logger.d(TAG, "length: "+length);
            // Takes effect for the next packet ThreadTx splits; a packet already being split keeps
            // the limit it read at its start.
            MTU_PAYLOAD_SIZE_LIMIT = length;
        }

        @Override
        public void onDataReceive(byte[] data) {
            // Keeps the CPU awake for 50 ms so the decode posted to the handler thread can run
            // while the device is idle.
            if (mPowerManagerWakeLock != null) {
                mPowerManagerWakeLock.acquire(WAKE_LOCK_TIME);
            }
            receiveData(data);
        }

        @Override
        public void onDataSend(boolean success) {
            // Marks the pending chunk write complete and wakes sendGattLayerData.
            synchronized (mSendDataLock) {
                isDataSend= true;
                mSendDataLock.notifyAll();
            }
        }
    };

    /**
     * Must run on a thread that has a Looper, because mRxHandler is built with the no-argument
     * Handler constructor during field initialisation.
     */
    public DataManager(Context ctx) {
        Logger.d(TAG, "initial");
        // Background looper for mHander; all receive decoding and send framing run on it.
        HandlerThread handlerThread = new HandlerThread("handler_thread");
        handlerThread.start();
        Looper looper = handlerThread.getLooper();
        this.mHander = new Handler(looper);
        mTxPacketList = new ArrayList<>();
        mCurrentRxPacket = new L1Packet();

        mPowerManagerWakeLock = ((PowerManager) ctx.getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                DataManager.class.getSimpleName());
        mGattLayer = CompanionClientManager.getInstance(ctx);
        // From here on, GATT receive, write-completion, length and status events reach this
        // object.
        mGattLayer.registerGattLayerCallback(mGattCallback);
    }

    /**
     *
     * @return instance
     */
    public static synchronized DataManager getInstance(Context ctx) {
        // Lazy creation under the class lock: only the first caller's Context is used, and later
        // Context arguments are ignored.
        if (INSTANCE == null) {
            INSTANCE = new DataManager(ctx);
        }

        return INSTANCE;
    }

    /**
     * 更换为数据接收状态
     */
    private void changeToRxDataState() {
        synchronized (mRxState) {
            mRxState = RX_STATE_DATA;
        }
    }

    /**
     * 改为发送 ack 状态
     */
    private void changeToTxAckState() {
        synchronized (mTxState) {
            mTxState.set(TX_STATE_IN_SEND_ACK);
        }
    }

    /**
     * 改为发送数据状态
     */
    private void changeToTxDataState() {
        synchronized (mTxState) {
            mTxState.set(TX_STATE_IN_TX);
        }
    }

    /**
     * 检查是否为初始化状态
     *
     * @return boolean
     */
    private boolean checkRxStateInReceiveHeaderMode() {
        boolean result;
        synchronized (mRxState) {
            result = mRxState == RX_STATE_HEADER;
        }
        return result;
    }

    /**
     * 检查发送状态是否空闲
     *
     * @return boolean
     */
    private boolean checkTxStateInTx() {
        boolean result;
        synchronized (mTxState) {
            // True only when the sender is IDLE.
            result = (mTxState.get() == TX_STATE_IDLE);
        }
        return result;
    }

    /**
     * 报文解析
     *
     */
    private void decodeReceiveData(byte[] data) {
        int ret;

        // Armed on every fragment, and each call posts another copy. The earliest pending copy
        // decides when an unfinished packet is dropped: fragments at 0 s and 20 s with no
        // completion reset the parser at 30 s.
        startRxTimer();

        // A fragment starting with the magic byte forces header mode, so a new packet
        // resynchronises the parser even if the previous one was left half-assembled.
        if (data[0] == MAGIC_BYTE) {
            initialRxState();
        }

        if (checkRxStateInReceiveHeaderMode()) {
            changeToRxDataState();
            Logger.d(TAG, "parse header.");
            ret = mCurrentRxPacket.parseHeader(data);
        } else {
            Logger.d(TAG, "parse data.");
            ret = mCurrentRxPacket.parseData(data);
        }
        // Any final result, good or bad, cancels every pending timer copy; only MORE_DATA leaves
        // it armed.
        if (ret != L1Packet.RESULT_MORE_DATA) {
            stopRxTimer();
        }
        switch (ret) {
            case L1Packet.RESULT_FULL_PACKET:
                // Back to header mode before the payload is handled, so the next fragment starts a
                // new packet.
                initialRxState();
                byte[] receivedData = mCurrentRxPacket.getRealPayload();
                Logger.i(TAG, "<<<--- Receive a full packet, packet real payload: "
                        + DataConverter.bytes2Hex(receivedData));
                //判断是否是当前发送包的回包，如果是，则回调发送结果并通知发送队列
                synchronized (mAckLock) {
                    // mCurrentSendPacket is non-null here only while ThreadTx sits in
                    // mAckLock.wait, which it reaches only for packets with a callback. While
                    // ThreadTx holds the lock during chunk writes, this thread blocks, and later
                    // posted decodes and sends queue behind it.
                    boolean isResponse = false;
                    byte[] responseData = null;
                    // A general response does not say what it answers, so the cmd and key of the
                    // packet in flight are appended: a 5-byte reply becomes 7 bytes ending in that
                    // cmd and key.
                    if (receivedData[0] == L1DataBean.GENERAL_RESPONSE_CMD && receivedData[2] == L1DataBean.GENERAL_RESPONSE_KEY) {
                        // 此类回包在末尾附加当前发送包的 cmd 和 key
                        if (mCurrentSendPacket != null) {
                            try {
                                responseData = new byte[receivedData.length + 2];
                                System.arraycopy(receivedData, 0, responseData, 0, receivedData.length);
                                responseData[receivedData.length] = mCurrentSendPacket.getCmd();
                                responseData[receivedData.length + 1] = mCurrentSendPacket.getKey();
                                isResponse = true;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (mCurrentSendPacket != null &&
                            mCurrentSendPacket.getCmd() == receivedData[0]
                            && (byte) (mCurrentSendPacket.getKey() | 0x80) == (byte) (receivedData[2] & 0x9f)) {
                        // A specific reply matches when its first byte equals the sent cmd, and
                        // its third byte with bits 0x20 and 0x40 cleared equals the sent key with
                        // bit 0x80 set. Sent key 0x01 matches 0x81 or 0xA1 but not 0x01.
                        responseData = new byte[receivedData.length];
                        System.arraycopy(receivedData, 0, responseData, 0, receivedData.length);
                        isResponse = true;
                    }
                    if (isResponse) {
                        if (mCurrentSendPacket != null) {
                            // 高 4 位为返回码
                            int resultCode = -((receivedData[1] & 0xf0) >> 4);
                            // The high nibble of the second byte is negated into the result code:
                            // 0x30 gives -3, and 0x0F gives 0 (success).
                            mCurrentSendPacket.getCallback().onDataSend(resultCode, responseData);
                            // Clearing it keeps ThreadTx from reporting this packet a second time
                            // through tellUpstackPacketSend when it wakes.
                            mCurrentSendPacket = null;
                        }
                        isSentAckRight = true;
                        isAckCome = true;
                        mAckLock.notifyAll();
                        // A reply to the packet in flight is consumed here and never reaches the
                        // per-command receive callbacks.
                        return;
                    }
                }

                // Unsolicited packets go to the callback registered for their first byte; if none
                // is registered, the packet is dropped.
                L1DataReceiveCallback callback = mL1callbackMap.get(receivedData[0]);
                if (callback != null) {
                    callback.onDataReceive(receivedData);
                }

                break;
            // An error ack falls into the ACK branch, which leaves both flags false; the woken
            // sender sees no ack and resends while attempts remain.
            case L1Packet.RESULT_ERROR_ACK:
                isSentAckRight = false;
                // fall through
            case L1Packet.RESULT_ACK:
                initialRxState();
                synchronized (mAckLock) {
                    isSentAckRight = ret == L1Packet.RESULT_ACK;
                    isAckCome = ret == L1Packet.RESULT_ACK;
                    Logger.i(TAG, "<<<--- Receive ack, ack flag: " + isSentAckRight);
                    mAckLock.notifyAll();
                }
                break;
            // CRC, length and magic failures discard the partial packet; the sender gets no signal
            // and times out on its own.
            case L1Packet.RESULT_CRC_ERROR:
                Logger.e(TAG, "<<<--- Some error when receive data, with result: crc error");
                initialRxState();
                break;
            case L1Packet.RESULT_LENGTH_ERROR:
                Logger.e(TAG, "<<<--- Some error when receive data, with result: length error");
                initialRxState();
                break;
            case L1Packet.RESULT_MAGIC_ERROR:
                Logger.e(TAG, "<<<--- Some error when receive data, with result: magic error ");
                initialRxState();
                break;
            // More fragments are expected, so the parser stays in data mode and the timer stays
            // armed.
            case L1Packet.RESULT_MORE_DATA:
                Logger.d(TAG, "decodeReceiveData:  success");
                break;
            default:
                Logger.e(TAG, "<<<--- Some error, with result: " + ret);
                break;
        }

    }

    /**
     * 从发送队列中获取
     *
     * @return 待发送的数据
     */
    private L1DataBean getFromTxPacketList() {
        // Takes the head of the queue, or else waits up to 60 s and returns null even when woken,
        // so the caller loops and checks its stop flag before the next take.
        L1DataBean dataBean = null;

        synchronized (mTxPacketList) {
            if (mTxPacketList.size() > 0) {
                dataBean = mTxPacketList.remove(0);
            } else {
                try {
                    mTxPacketList.wait(60000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        return dataBean;
    }

    /**
     * 获取发送队列的长度
     *
     * @return list length
     */
    private int getTxPacketListSize() {
        int size;
        synchronized (mTxPacketList) {
            size = mTxPacketList.size();
        }
        return size;

    }

    private void initialRxState() {
        synchronized (mRxState) {
            mRxState = RX_STATE_HEADER;
        }
    }

    private void initialState() {
        initialTxState();
        initialRxState();
    }

    private void initialTxState() {
        synchronized (mTxState) {
            mTxState.set(TX_STATE_IDLE);
        }
    }


    /**
     * 将数据包发送
     *
     * @param dataBean 所要发送的数据
     * @return boolean
     */
    private boolean UnpackSendPacket(L1DataBean dataBean) {
        // Writes the framed packet in chunks of the current payload limit, each confirmed before
        // the next. With a limit of 20, a 50-byte packet goes out as 20, 20 and 10 bytes from
        // offsets 0, 20 and 40. An empty packet still issues one zero-length write.
        int counter = 0;
        boolean sendOK;
        int remainingDataLength;
        byte[] payload;
        byte[] sendData = dataBean.getSendPacket();//发送整包
        byte[] unpackSendData;
        int src_offset = 0;
        int dst_offset = 0;

        remainingDataLength = sendData.length;
        int payloadSizeLimit = MTU_PAYLOAD_SIZE_LIMIT;

        do {
            //余下的长度不够分两次发
            if (remainingDataLength <= payloadSizeLimit) {
                unpackSendData = new byte[remainingDataLength];
                // The offset holds because every earlier chunk was exactly payloadSizeLimit long.
                src_offset = counter * payloadSizeLimit;
                dst_offset = 0;
                payload = unpackSendData;
                System.arraycopy(sendData, src_offset, payload, dst_offset, remainingDataLength);
                remainingDataLength = 0;
            } else {
                unpackSendData = new byte[payloadSizeLimit];
                src_offset = counter * payloadSizeLimit;
                dst_offset = 0;
                payload = unpackSendData;
                System.arraycopy(sendData, src_offset, payload, dst_offset, payloadSizeLimit);
                remainingDataLength -= payloadSizeLimit;
            }


            sendOK = sendGattLayerData(unpackSendData);
            // The first failed chunk ends the packet; chunks already written stay sent, and the
            // caller sees false.
            if (!sendOK) {
                Logger.e(TAG, "---> Send data error, may link is loss or gatt initial failed.");
                break;
            }
            counter += 1;
        } while (remainingDataLength != 0);

        return sendOK;
    }

    /**
     * 将数据加入到发送队列中
     *
     * @param dataBean 发送数据
     */
    private void addToTxPacketList(L1DataBean dataBean) {
        synchronized (mTxPacketList) {
            mTxPacketList.add(dataBean);
            // Wakes ThreadTx if it is waiting in getFromTxPacketList.
            mTxPacketList.notifyAll();
        }
    }

    /**
     * 代表的接受操作完成，通知发送队列
     */
    private void notifyTxList() {
        // Same effect as a positive ACK arriving: the current packet counts as acknowledged and
        // the sender wakes.
        isSentAckRight = true;
        synchronized (mAckLock) {
            isAckCome = true;//代表的接受操作完成，通知发送队列
            Logger.i(TAG, "<<<--- Receive data, ack flag: " + isSentAckRight);
            mAckLock.notifyAll();
        }
    }

    /**
     * 发送数据
     *
     * @param data     要发送数据
     * @param callback 回调接口
     */
    private void sendDataInternal(byte[] data, L1DataSendCallbak callback) {
        int sequenceId;
        // Runs on the handler thread, so ids follow the order in which sendData was called.
        sequenceId = mCurrentTxSequenceId.incrementAndGet();
        byte[] sendPacket = L1Packet.prepareDataPacket(data, sequenceId);
        // The bean keeps both the raw payload and the framed packet; ThreadTx writes the framed
        // one.
        addToTxPacketList(new L1DataBean(sequenceId, data, sendPacket, callback));

    }

    /**
     * 将数据发出,最终仍调sendData
     *
     * @param data 发送数据
     * @return sendOK 是否发送成功
     */
    private boolean sendGattLayerData(byte[] data) {
        boolean sendOK;
        // Cleared before the write so a completion left over from an earlier chunk cannot satisfy
        // this wait. The flag is checked again under the lock, so a completion that lands before
        // wait() is not missed.
        isDataSend = false;

        sendOK = mGattLayer.sendData(data);//这是发送的最终函数

        if (!sendOK) {
            Logger.w(TAG, "sendGattLayerData error.");
            return false;
        }
        synchronized (mSendDataLock) {
            if (!isDataSend) {
                try {
                    mSendDataLock.wait(MAX_DATA_SEND_WAIT_TIME);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }

        // False when the write was refused or no completion arrived within 10 s.
        return isDataSend;
    }

    private void startRxTimer() {
        synchronized (mRxHandler) {
            mRxHandler.postDelayed(mRxSuperTask, MAX_RX_WAIT_TIME);
        }
    }

    private void stopRxTimer() {
        synchronized (mRxHandler) {
            mRxHandler.removeCallbacks(mRxSuperTask);
        }

    }

    private void tellUpstackPacketSend(L1DataBean dataBean, boolean sendSuccess) {
        if (dataBean == null) {
            Logger.d(TAG, "tellUpstackPacketSend: dataBean is null");
            return;
        }
        byte[] sendOriData = dataBean.getSendPacket();

        // Ack packets have no caller to inform.
        if (L1Packet.checkIsAckPacket(sendOriData)) {
            Logger.d(TAG, "is ack packet, don't need tell up stack.");
            return;
        }

        Logger.d(TAG, "sendOK: " + sendSuccess + ", sendData: " + DataConverter.bytes2Hex(sendOriData));
        // 跳过前 8 字节包头
        byte[] realData = new byte[sendOriData.length - L1Packet.HEADER_LENGTH];
        System.arraycopy(sendOriData, L1Packet.HEADER_LENGTH, realData, 0, sendOriData.length - L1Packet.HEADER_LENGTH);

        // Only failures are reported here. A packet that succeeded without a matching response,
        // such as one answered by a plain ACK, gets no callback.
        if (!sendSuccess && dataBean.getCallback() != null) {
            dataBean.getCallback().onDataSend(SEND_CONNECTION_ERROR, realData);
        }
    }


    /**
     * 蓝牙连接
     *
     * @param mac mac地址
     */
    public boolean bluetoothConnect(String mac) {
        // Restarting at 1 gives the first packet after connecting sequence id 2, because
        // sendDataInternal increments before use.
        mCurrentTxSequenceId.set(1);
        mRetransCounter = 0;
        initialState();

        // The sender thread is started before connectBluetooth is called; the value returned is
        // only that call's result.
        startTxSchedule();
        return mGattLayer.connectBluetooth(mac);
    }

    public void close() {
        Logger.d(TAG, "close()");
        // Stops the sender and the receive timer but, unlike disConnect, leaves the GATT
        // connection up.
        stopTxSchedule();
        stopRxTimer();
    }

    public void disConnect() {
        stopTxSchedule();
        stopRxTimer();
        mGattLayer.stop();
    }

    public void getDeviceName() {
        Logger.d(TAG, "getDeviceName");
        mGattLayer.getDeviceName();
    }

    public boolean isConnect() {
        return mGattLayer.isConnect();
    }

    public void receiveData(byte[] data) {
        // Fragments are handed to the handler thread so they are parsed one at a time in arrival
        // order.
        mHander.post(() -> decodeReceiveData(data));
    }

    public void registerReceiveDataCallback(byte cmd, L1DataReceiveCallback l1Callback) {
        mL1callbackMap.put(cmd, l1Callback);
    }

    public void registerStatusDataCallback(L1StatusCallback l1Callback) {
        mStatusCallbackSet.add(l1Callback);
    }

    public void requestConnectionPriority(int connectionPriority) {
        if (mGattLayer != null) {
            mGattLayer.requestConnectionPriority(connectionPriority);
        }
    }

    public void requestOTAMTU(int paload_size) {
        if (mGattLayer != null) {
            mGattLayer.requestOTAMTU(paload_size);
        }
    }

    public void sendData(byte[] data, L1DataSendCallbak callback) {
        // Returns at once, and the outcome arrives later through callback. With a null callback
        // the packet is written without waiting for an ack.
        mHander.post(() -> sendDataInternal(data, callback));
    }

    public void setDeviceName(String name) {
        Logger.d(TAG, "name: " + name);
        mGattLayer.setDeviceName(name);
    }

    /**
     * 开始处理发送队列中的数据
     */
    public void startTxSchedule() {
        Logger.d(TAG, "startTxSchedule.");
        // The old thread is only flagged; it exits at its next stop check, which can be up to 60 s
        // later if it is waiting on an empty queue.
        if (mThreadTx != null) {
            mThreadTx.stopTx();
        }
        mThreadTx = new ThreadTx();
        mThreadTx.start();
    }

    public void startScan(CompanionScanCallback callback) {
        mGattLayer.startScan(callback);
    }

    public void stopScan() {
        mGattLayer.stopScan();
    }

    public void stopTxSchedule() {
        Logger.d(TAG, "stopTxSchedule.");
        if (mThreadTx != null) {
            // Waking the sender with both flags false ends a pending ack wait as a failure. The
            // thread then exits at its stop check or, on its last attempt, first reports the
            // packet as failed.
            mThreadTx.stopTx();
            synchronized (mAckLock) {
                isAckCome = false;
                isSentAckRight = false;
                mAckLock.notifyAll();
            }
        }
    }

    public void unRegisterReceiveDataCallback(byte cmd) {
        if (mL1callbackMap.containsKey(cmd)) {
            mL1callbackMap.remove(cmd);
            Logger.d(TAG, String.format("unRegister cmd :%x", cmd));
        }
    }

    public void unRegisterStatusDataCallback(L1StatusCallback l1Callback) {
        mStatusCallbackSet.remove(l1Callback);
    }

    /**
     * send packet manager thread
     */
    public class ThreadTx extends Thread {

        /**
         * Each thread has its own flag, so stopping one ThreadTx does not affect its replacement.
         */
        private final AtomicBoolean _stop = new AtomicBoolean(false);

        @Override
        public void run() {
            Logger.d(TAG, "ThreadTx is run");
            boolean sendOK;
            boolean emptyList;
            L1DataBean dataBean;
            while (true) {

                //从发送队列中取出待发送信息
                dataBean = getFromTxPacketList();

                if (dataBean != null) {
                    //发送
                    synchronized (mAckLock) {
                        // The whole packet cycle of writes, ack waits and retries runs under
                        // mAckLock, which ThreadTx gives up only inside mAckLock.wait.
                        changeToTxDataState();
                        mRetransCounter = 0;
                        mCurrentSendPacket = dataBean;//当前发送的包置为此次送入的包

                        sendOK = false;
                        isSentAckRight = false;
                        isAckCome = false;
                        /**
                         * 每个包，最多发送 3 次，如果 MAX_ACK_WAIT_TIME 时间内没有收到 ack，则重试；
                         * 发送失败则不再重试。
                         */
                        while (mRetransCounter < MAX_RETRANSPORT_COUNT) {
                            if (mGattLayer == null) {
                                break;
                            }
                            synchronized (_stop) {
                                // Stopping mid-packet returns at once, without reporting the
                                // packet to its callback.
                                if (_stop.get()) {
                                    return;
                                }
                            }
                            mRetransCounter += 1;

                            Logger.w(TAG, "---> send packet, mRetransCounter: " + mRetransCounter
                                    + ", sendData: " + DataConverter.bytes2Hex(dataBean.getSendPacket())
                                    + ", isAckCome: " + isAckCome
                                    + ", isSentAckRight: " + isSentAckRight
                            );


                            // Every attempt resends the whole framed packet with the same sequence
                            // id.
                            sendOK = UnpackSendPacket(dataBean);
                            if (!sendOK) {
                                break;
                            }

                            //无回调或已收到 ack 时不再等待
                            if (dataBean.getCallback() == null || isAckCome) {
                                // With no callback, the packet counts as delivered once its chunks
                                // are written, with no ack wait.
                                sendOK = true;
                                break;
                            }
                            try {
                                // Releases mAckLock so the handler thread can match a reply; the
                                // thread wakes on notify or after 7 s, and sendOK takes the ack
                                // verdict.
                                mAckLock.wait(MAX_ACK_WAIT_TIME);
                                sendOK = isSentAckRight;
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }

                            // Without an ack the loop retries: three silent 7 s waits mean three
                            // full resends before the packet is reported as failed.
                            if (isAckCome) {//通知继续进行
                                break;
                            }
                        }
                        // Still set only if no matching response consumed it; in that case the
                        // outcome is reported from sendOK.
                        if (mCurrentSendPacket != null) {
                            tellUpstackPacketSend(mCurrentSendPacket, sendOK);
                            mCurrentSendPacket = null;
                        }
                    }
                    // The sender returns to IDLE only when nothing else is queued, so back-to-back
                    // packets keep it IN_TX.
                    emptyList = (getTxPacketListSize() == 0);

                    if (emptyList) {
                        initialTxState();
                    }
                }

                synchronized (_stop) {
                    if (_stop.get()) {
                        break;
                    }
                }
            }

            Logger.d(TAG, "ThreadTx stop");
        }

        public void stopTx() {
            synchronized (_stop) {
                _stop.set(true);
            }
        }
    }
}
