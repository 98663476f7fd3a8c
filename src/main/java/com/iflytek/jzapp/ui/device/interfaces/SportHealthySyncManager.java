/*
 * Pulls stored sleep, heart-rate, daily-activity and workout data off a connected band over
 * command 0x05 and writes the parsed records into the app's local data managers. syncData queues
 * one SyncRequest per data type. A hierarchical state machine then takes the shared transfer
 * session and works through the queue head one request at a time. For each request the band first
 * reports a file size. The file is then fetched in chunks of up to eight 160-byte fragments,
 * checked with MD5, and handed to a new thread for parsing. syncRequest, the request queue,
 * failedRequestCount and syncTimer are shared by the transport callbacks and the state machine,
 * which together decide whether a run ends in success or failure.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.common.SleepStatus;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.data.manager.MovementManager;
import com.iflytek.jzapp.ui.device.data.manager.PhysicalActivityManager;
import com.iflytek.jzapp.ui.device.data.manager.SleepManager;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;
import com.iflytek.jzapp.ui.device.utils.SleepControllerManager;
import com.iflytek.jzapp.ui.device.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * @描述 : 运动健康数据 同步管理类
 */
public class SportHealthySyncManager extends BaseDataManager {
    private static final String TAG = "SportHealthySyncManager";
    /**
     * Delay in milliseconds before IdleState restarts a sync that was interrupted because another
     * session took the transfer channel.
     */
    private static final int SYNC_RESTART_WAIT_TIMER = 6000;

    /**
     * Command byte for every packet built here; getCommandId returns the same value.
     */
    private static final byte CMD = 0x05;

    /**
     * The band's replies carry the request key with the top bit set, and these are the values
     * onDataSend and onDataReceive switch on: KEY_SLEEP 0x07 comes back as 0x87, KEY_SPORT_MD5
     * 0x0C as 0x8C, and KEY_RECEIVE_SPORT_DATA 0x0A appears as 0x8A.
     */
    private static final byte KEY_NON_SPORT = 0x00;
    private static final byte KEY_SPORT_HISTORY = 0x01;
    private static final byte KEY_HEART_RATE = 0x04;
    private static final byte KEY_SLEEP = 0x07;
    private static final byte KEY_REQUEST_SPORT_DATA = 0x09;
    private static final byte KEY_RECEIVE_SPORT_DATA = 0x0A;
    private static final byte KEY_REQUEST_SUPPLEMENT_SPORT_DATA = 0x0B;
    private static final byte KEY_SPORT_MD5 = 0x0C;

    /**
     * Milliseconds syncTimer waits for the next fragment after a chunk request, a retransmission
     * request or a fragment before it counts a retry.
     */
    private static final int FILE_FRAGMENT_TIMEOUT = 3000;
    //请求 Payload 中偏移与长度均为3字节，文件大小不能超过此值
    private static final long MAX_SYNC_FILE_SIZE = 0xFFFFFFL;
    /**
     * Consecutive timeouts are compared against this: the first two lead to retransmission
     * requests, and the third abandons the whole queue.
     */
    private static final int MAX_RETRY_TIMES = 2;

    /**
     * Message codes for sportHealthySyncStateMachine. 0-1 come from the connection callback, 10-18
     * drive the sync loop, 20-21 come from the transfer-session callback, and 30-32 end a run as
     * failed.
     */
    private static final int MSG_CONNECTED = 0;

    private static final int MSG_CONNECTION_LOST = 1;

    private static final int MSG_START_SYNC = 10;
    private static final int MSG_START_SYNC_DATA = 11;
    private static final int MSG_SYNC_CONTINUE = 14;
    private static final int MSG_SYNC_FINISH = 15;
    private static final int MSG_SYNC_SAVE_FILE = 16;
    private static final int MSG_SYNC_TIMEOUT = 17;
    private static final int MSG_SYNC_DEFER = 18;

    private static final int MSG_TRANSFER_READY = 20;
    private static final int MSG_TRANSFER_BUSY = 21;

    private static final int MSG_ERROR = 30;
    private static final int MSG_SEND_ERROR = 31;
    private static final int MSG_RETRY_ERROR = 32;

    /**
     * Preferences file prefix, with the connected device id appended, and the key for a cached
     * sport request time in milliseconds that requestSportHistoryData reads.
     */
    private static final String SPORT_SP = "sport_sp";
    private static final String SPORT_REQUEST_TIME = "sport_request_time";

    /**
     * Two hours in milliseconds; updateSleepContent relabels a "clear" segment of at least this
     * duration as "work_sleep".
     */
    private static final long TWO_HOUR = 7200000L;

    /**
     * Lazily created singleton; the first getInstance call fixes the Context and the Looper used
     * by handler and the state machine.
     */
    private static SportHealthySyncManager INSTANCE = null;

    /**
     * Helpers created on first use by getHeartRatInstance and getSleepInstance; both are inner
     * classes, so each stays bound to the manager instance that created it.
     */
    private static HeartRateDataManager heartRateInstance;

    private static SleepDataManager sleepInstance;
    /**
     * Counts SPORT history requests made while the debug pressure-test properties are active; it
     * is compared with debug.pressure.test.count to decide whether the SPORT request stays at the
     * queue head to be fetched again.
     */
    private int mSumSportCount;//压测总数用

    /**
     * Seconds added to the band's 4-byte timestamps before converting to milliseconds, and
     * subtracted from start times sent to the band; HeartRateDataManager.MIGRATION_TIME and the
     * literal in parsePhysicalHistoryData hold the same number.
     */
    private final Long OFFSET_TIME = 946656000L;
    private final PhysicalActivityManager mPhysicalManager;
    private final Context mContext;
    /**
     * Set by syncData and invoked by SyncState on finish, failure or connection loss, so syncData
     * must have run before those messages arrive.
     */
    private SyncStatusCallback mSyncStatusCallback;//各个子类同步后的状态回调
    /**
     * Bound to the Looper of the thread that constructs the manager, which must therefore have
     * one; it runs syncTimer.
     */
    private final Handler handler = new Handler(Looper.myLooper());
    /**
     * Request currently being transferred, taken from the queue head when its first command is
     * sent; it is set back to null once the request is saved, dropped or given up.
     */
    private SyncRequest syncRequest;//当前同步请求
    /**
     * Work-sleep record looked up by requestSleepData; updateSleepContent uses its start time to
     * skip records that were already stored.
     */
    private Sleep mNewestSleep;

    /**
     * Requests dropped during the current run because of a bad size, a missing fragment, an MD5
     * mismatch or exhausted retries; isQueueEmpty turns a non-zero count into MSG_RETRY_ERROR and
     * resets it.
     */
    private int failedRequestCount = 0;

    /**
     * Value of onReady's argument that means the transfer session is free; any other value is
     * treated as busy.
     */
    private int TRANSFER_READY = 0;

    /**
     * Request types; their values equal KEY_NON_SPORT, KEY_SPORT_HISTORY, KEY_HEART_RATE and
     * KEY_SLEEP, so saveSportData can switch on a request's type using the key constants.
     */
    private byte SPORT = 0x01;
    private byte NON_SPORT = 0x00;
    private byte HEART_RATE = 0x04;
    private byte SLEEP = 0x07;

    /**
     * Set from onConnectionStatus: true only for status 100.
     */
    private boolean deviceConnected;
    /**
     * Fires FILE_FRAGMENT_TIMEOUT ms after a request unless a fragment removed it first. Each
     * firing bumps retryTime, which handleDataFragment resets to 0. Firings 1 and 2 send
     * MSG_SYNC_TIMEOUT, which asks for a retransmission. Firing 3 clears the whole queue, counts
     * one failure and sends MSG_START_SYNC_DATA; that message then finds the queue empty and ends
     * the run with MSG_RETRY_ERROR.
     */
    private final Runnable syncTimer = new Runnable() {
        @Override
        public void run() {
            if (syncRequest != null) {
                syncRequest.addRetryTime();
                if (syncRequest.getRetryTime() > MAX_RETRY_TIMES) {
                    sportHealthySyncRequestQueue.clear();
                    syncRequest = null;
                    failedRequestCount++;
                    sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);
                    Logger.d(TAG, "failedRequestCount : " + failedRequestCount);
                } else {
                    sportHealthySyncStateMachine.sendMessage(MSG_SYNC_TIMEOUT);
                }
            }
        }
    };

    /**
     * SyncingState calls this only after isQueueEmpty returned false, because get(0) throws on an
     * empty list.
     */
    public byte getCurrentSyncType() {
        SyncRequest request = sportHealthySyncRequestQueue.get(0);
        Logger.d(TAG, "getCurrentSyncType: " + request.type);
        return request.type;
    }

    /**
     * Lazily creates the heart-rate helper; it is used both to send requests on the state-machine
     * thread and to parse replies on a parsing thread.
     */
    public HeartRateDataManager getHeartRatInstance() {
        if (heartRateInstance == null) {
            heartRateInstance = new HeartRateDataManager();
        }
        return heartRateInstance;
    }

    /**
     * Lazily creates the sleep helper, shared by requestSleepData and the parsing thread in
     * saveSportData.
     */
    public SleepDataManager getSleepInstance() {
        if (sleepInstance == null) {
            sleepInstance = new SleepDataManager();
        }
        return sleepInstance;
    }

    /**
     * Driven only by messages: the transport callbacks, syncTimer and the helper methods post
     * codes to it instead of calling states directly.
     */
    private final SportHealthySyncStateMachine sportHealthySyncStateMachine;

    /**
     * 同步数据状态机
     */
    public static final class SportHealthySyncStateMachine extends StateMachine {
        private final IdleState idleState = new IdleState();
        private final SyncState syncState = new SyncState();
        private final SyncingState syncingState = new SyncingState();
        private final SportHealthySyncManager manager;

        /**
         * syncingState is registered as a child of syncState; the machine starts in idleState and
         * runs once the manager's constructor calls start().
         */
        public SportHealthySyncStateMachine(String name, Looper looper, SportHealthySyncManager manager) {
            super(name, looper);
            this.manager = manager;
            addState(idleState);
            addState(syncState);
            addState(syncingState, syncState);
            setInitialState(idleState);
        }

        /**
         * MSG_CONNECTED resumes only when a request was saved from an interrupted run.
         * MSG_SYNC_DEFER, deferred from SyncingState, schedules a restart after
         * SYNC_RESTART_WAIT_TIMER ms. Every message returns true, so any other code that arrives
         * while idle is consumed and ignored.
         */
        public class IdleState extends MachineState {

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "IdleState:processMessage " + message.what);
                switch (message.what) {
                    case MSG_CONNECTED:
                        if (manager.hasSavedSyncRequest()) {
                            transitionTo(syncState);
                        }
                        break;

                    case MSG_START_SYNC:
                        transitionTo(syncState);
                        break;

                    case MSG_SYNC_DEFER:
                        if (manager.hasSavedSyncRequest()) {
                            sendMessageDelayed(MSG_START_SYNC, SYNC_RESTART_WAIT_TIMER);
                        }
                        break;
                }
                return true;
            }
        }

        /**
         * Entering asks for the SPORT_SESSION transfer channel, and the answer arrives through
         * onReady. Exiting releases the channel, so every transition back to idleState frees it.
         */
        public class SyncState extends MachineState {

            @Override
            public void enter() {
                Logger.d(TAG, "enter SyncState");
                manager.requestTransfer(SessionCategory.SPORT_SESSION);
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit SyncState");
                manager.releaseTrans(SessionCategory.SPORT_SESSION);
            }

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "SyncState:processMessage " + message.what);
                switch (message.what) {
                    // Records the disconnect, empties the queue and reports failure code 0; the
                    // error cases below report 1.
                    case MSG_CONNECTION_LOST:
                        reportSyncFail();
                        manager.clearSyncRequest();
                        manager.mSyncStatusCallback.onSyncFail(0);
                        transitionTo(idleState);
                        break;

                    // Sent by isQueueEmpty when the queue drained with no failed request.
                    case MSG_SYNC_FINISH:
                        manager.mSyncStatusCallback.onSyncSuccess();
                        transitionTo(idleState);
                        break;

                    case MSG_TRANSFER_READY:
                        transitionTo(syncingState);
                        break;

                    // Send failures, band error replies and a run that dropped at least one
                    // request all clear the queue and end the run.
                    case MSG_ERROR:
                    case MSG_SEND_ERROR:
                    case MSG_RETRY_ERROR:
                        manager.clearSyncRequest();
                        transitionTo(idleState);
                        manager.mSyncStatusCallback.onSyncFail(1);
                        break;
                }
                return true;
            }

            /**
             * Records an analytics event marking a health-session sync that stopped because of a
             * BLE disconnect.
             */
            private void reportSyncFail() {
                FlowerCollector.recordEvent("FD2106003004",
                        EventExtraBuilder.newBuilder().setExtra("stopReason", "BLE Disconnect").setExtra("session",
                                "health").build());
            }
        }

        /**
         * needQuit records that another session wants the channel. The sync then stops at its next
         * chunk boundary or timeout rather than mid-chunk, puts the current request back at the
         * queue head and returns to idle.
         */
        public class SyncingState extends MachineState {
            private boolean needQuit = false;

            @Override
            public void enter() {
                // Reset on entry so that a busy signal from an earlier visit does not end this one
                // at once.
                needQuit = false;
                sendMessage(MSG_START_SYNC_DATA);
            }

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "SyncingState:processMessage" + message.what);
                switch (message.what) {
                    // Not acted on here; MSG_SYNC_CONTINUE and MSG_SYNC_TIMEOUT check the flag at
                    // their next step.
                    case MSG_TRANSFER_BUSY:
                        needQuit = true;
                        break;

                    case MSG_TRANSFER_READY:
                        break;

                    // Dispatches on the queue head's type; SPORT and NON_SPORT share
                    // requestSportHistoryData, which puts the type in the payload. When the queue
                    // is empty, isQueueEmpty itself sends MSG_SYNC_FINISH or MSG_RETRY_ERROR.
                    case MSG_START_SYNC_DATA:
                        if (!manager.isQueueEmpty()) {
                            if (manager.getCurrentSyncType() == manager.SPORT) {
                                manager.requestSportHistoryData();
                            } else if (manager.getCurrentSyncType() == manager.HEART_RATE) {
                                manager.getHeartRatInstance().requestHeartRateData();
                            } else if (manager.getCurrentSyncType() == manager.SLEEP) {
                                manager.getSleepInstance().requestSleepData();
                            } else if (manager.getCurrentSyncType() == manager.NON_SPORT) {
                                manager.requestSportHistoryData();
                            }
                        }
                        break;

                    // Sent after a complete chunk was stored: either fetch the next chunk or
                    // yield. deferMessage holds MSG_SYNC_DEFER until after the transition, so
                    // IdleState receives it and schedules the restart.
                    case MSG_SYNC_CONTINUE:
                        if (needQuit) {
                            deferMessage(obtainMessage(MSG_SYNC_DEFER));
                            manager.saveLastSyncRequest();
                            transitionTo(idleState);
                        } else {
                            manager.continueSync();
                        }
                        break;

                    // Sent by handleDataFragment once a chunk's bitmap is full or the whole file
                    // length has arrived.
                    case MSG_SYNC_SAVE_FILE:
                        manager.saveFragmentAndContinue();
                        break;

                    // Unless yielding, asks the band again for the current chunk, passing the
                    // bitmap of fragments already held.
                    case MSG_SYNC_TIMEOUT:
                        if (needQuit) {
                            deferMessage(obtainMessage(MSG_SYNC_DEFER));
                            manager.saveLastSyncRequest();
                            transitionTo(idleState);
                        } else {
                            manager.requestReTrans();
                        }
                        break;

                    // Returning false leaves the message to SyncState.
                    default:
                        return false;
                }
                return true;
            }

            @Override
            public void exit() {
                needQuit = false;
            }
        }
    }

    /**
     * 保存最后一次的请求
     */
    private void saveLastSyncRequest() {
        // Puts the in-flight request back at the queue head before yielding, so the next run
        // resumes with it. The contains check avoids a duplicate, because the request normally
        // stays the head until it finishes. The resumed request is fetched from the start, since
        // its size reply calls setSyncSize again.
        if (syncRequest != null) {
            synchronized (sportHealthySyncRequestQueue) {
                if (!sportHealthySyncRequestQueue.contains(syncRequest)) {
                    sportHealthySyncRequestQueue.add(0, syncRequest);
                }
            }
        }
    }

    /**
     * 清除
     *
     * @param request
     */
    private void clearQueueRequestIfNecessary(SyncRequest request) {
        // Removes the head only when its type matches the given request, so a queue that was
        // cleared or already advanced is left alone.
        synchronized (sportHealthySyncRequestQueue) {
            if (sportHealthySyncRequestQueue.size() > 0
                    && sportHealthySyncRequestQueue.get(0).type == request.getType()) {
                sportHealthySyncRequestQueue.remove(0);
            }
        }
    }

    /**
     * 某一类的 所有运动健康数据同步 状态数据
     */
    public static class SyncRequest {
        //分片长度
        private static final int SYNC_FRAGMENT_LENGTH = 160;
        //片数
        private static final int SYNC_FRAGMENT_NUMBER = 8;
        /**
         * The chunk request payload is a 3-byte size plus a 3-byte offset; the retransmission
         * payload puts a 2-byte fragment bitmap in front of the same two fields.
         */
        private static final int SYNC_PAYLOAD_LENGTH = 6;
        private static final int RE_TRANS_PAYLOAD_LENGTH = 8;

        /**
         * Whole-file buffer, sized by setSyncSize; step copies each completed chunk into it at
         * offset.
         */
        public byte[] data;
        /**
         * Fragments of the current chunk, keyed by fragment number. getSyncCommandPayload creates
         * and clears it, so handleDataFragment ignores fragments that arrive before the first
         * chunk request.
         */
        public SparseArray<byte[]> fragments;
        private byte type;

        /**
         * Bit n is set when fragment n of the current chunk arrived; 0xFF means all eight arrived.
         */
        private int fragmentBitmap = 0;
        /**
         * syncSize is the current chunk length and offset is where that chunk starts in data.
         * totalSize is the file length, and receiveLength counts bytes received across all chunks
         * of the file.
         */
        private int syncSize = 0;
        private long offset = 0;
        /**
         * Consecutive syncTimer firings with no fragment in between; handleDataFragment resets it
         * to 0.
         */
        private int retryTime = 0;
        private long totalSize;
        private long receiveLength;

        public SyncRequest(byte type) {
            this.type = type;
        }

        /**
         * Stores the content under its number, adds its length to the file-wide receiveLength and
         * sets that bit in fragmentBitmap; after fragments 0, 1 and 2 the bitmap is 0x07.
         */
        public void addFragment(int number, byte[] fragment) {
            Logger.d(TAG, "addFragment: number = " + number + ";fragment = " + fragment.length
                    + ";fragments = " + fragments.size());

            fragments.put(number, fragment);
            receiveLength += fragment.length;
            fragmentBitmap |= 1 << number;
        }

        public void addRetryTime() {
            retryTime += 1;
            Logger.d(TAG, "retryTime : " + retryTime + " type : " + type);
        }

        /**
         * Returns the whole-file buffer, not the fragment map.
         */
        public byte[] getFragments() {
            Logger.d(TAG, "getFragments: size = " + data.length + ";data = " + DataConverter.bytes2Hex(data));
            return data;
        }

        /**
         * 组装补包 Payload
         *
         * @return byte[]
         */
        public byte[] getReTransCommandPayload() {
            // Bytes 0-1 are the received-fragment bitmap, high byte first. Bytes 2-4 are the chunk
            // size and bytes 5-7 the chunk offset, each taken as the last three of the four bytes
            // from ByteUtils.intToByteArray. With fragments 0, 1 and 3 received, the first two
            // bytes are 0x00 0x0B.
            byte[] payload = new byte[RE_TRANS_PAYLOAD_LENGTH];
            payload[0] = (byte) (fragmentBitmap >> 8);
            payload[1] = (byte) (fragmentBitmap);

            byte[] sizeArr = Arrays.copyOfRange(ByteUtils.intToByteArray(syncSize), 1, 4);
            byte[] offsetArr = Arrays.copyOfRange(ByteUtils.intToByteArray((int) offset), 1, 4);
            System.arraycopy(sizeArr, 0, payload, 2, sizeArr.length);
            System.arraycopy(offsetArr, 0, payload, 5, offsetArr.length);

            return payload;
        }

        /**
         * 组装要请求的Payload
         *
         * @return byte[]
         */
        public byte[] getSyncCommandPayload() {
            // The chunk size is the smaller of the remaining bytes and 8 × 160 = 1280. Example
            // with totalSize 3000: offsets 0 and 1280 each request 1280 bytes, and offset 2560
            // requests 440. Returns null once offset has reached totalSize.
            long remainSize = totalSize - offset;
            if (remainSize <= 0) {
                return null;
            }
            if (remainSize < SYNC_FRAGMENT_NUMBER * SYNC_FRAGMENT_LENGTH) {
                syncSize = (int) remainSize;
            } else {
                syncSize = SYNC_FRAGMENT_NUMBER * (SYNC_FRAGMENT_LENGTH);
            }
            // Resets fragment state for the new chunk. A retransmission keeps the existing state
            // instead, which is why requestReTrans does not come through here.
            if (fragments == null) {
                fragments = new SparseArray<>();
            }
            fragments.clear();
            fragmentBitmap = 0;

            byte[] sizeArr = Arrays.copyOfRange(ByteUtils.intToByteArray(syncSize), 1, 4);
            byte[] offsetArr = Arrays.copyOfRange(ByteUtils.intToByteArray((int) offset), 1, 4);

            // Layout: bytes 0-2 are the chunk size, bytes 3-5 the chunk offset.
            byte[] payload = new byte[SYNC_PAYLOAD_LENGTH];
            System.arraycopy(sizeArr, 0, payload, 0, sizeArr.length);
            System.arraycopy(offsetArr, 0, payload, sizeArr.length, offsetArr.length);

            return payload;
        }

        /**
         * Called once per file from handleDataSize, which has already capped size at
         * MAX_SYNC_FILE_SIZE before this int cast; it allocates the whole buffer and restarts the
         * counters.
         */
        public void setSyncSize(long size) {
            totalSize = size;
            data = new byte[(int) totalSize];
            offset = 0;
            receiveLength = 0;
        }

        /**
         * 判断是否全部收够
         *
         * @return boolean
         */
        public boolean compareLength() {
            // receiveLength is summed over all chunks, so this is true only when the final chunk's
            // last fragment arrives. A short last chunk, such as 440 bytes in three fragments,
            // never fills the bitmap, so this check is what ends it.
            return receiveLength == totalSize;
        }

        /**
         * True once all eight fragments of a 1280-byte chunk have arrived.
         */
        public boolean isFull() {
            return fragmentBitmap == 0xFF;
        }

        /**
         * 拼接数据
         *
         * @return boolean 缺少分片时返回true
         */
        public boolean step() {
            // Concatenates fragments 0..size-1 in key order and appends them at offset. The keys
            // must be exactly 0..n-1: with fragments 0 and 2 present, size is 2 and get(1) is
            // null, so true is returned and the caller drops the request.
            if (fragments == null) {
                return true;
            }
            int fragmentsLength = 0;
            for (int i = 0; i < fragments.size(); i++) {
                byte[] fragment = fragments.get(i);
                if (fragment == null) {
                    return true;
                }
                fragmentsLength += fragment.length;
            }

            byte[] output = new byte[fragmentsLength];
            int position = 0;
            for (int i = 0; i < fragments.size(); i++) {
                byte[] fragment = fragments.get(i);
                if (fragment == null) {
                    return true;
                }
                System.arraycopy(fragment, 0, output, position, fragment.length);
                position += fragment.length;
            }

            // Advances offset so that the next getSyncCommandPayload asks for the following chunk.
            System.arraycopy(output, 0, data, (int) offset, fragmentsLength);
            offset += fragmentsLength;

            return false;
        }

        public boolean isFinish() {
            // True once every chunk has been appended; saveFragmentAndContinue then asks for the
            // MD5.
            return offset == totalSize;
        }

        public void restart() {
            // Rewinds to the start of the file; handleDataMD5 uses this when MD5 is unavailable,
            // so the whole file is fetched again.
            offset = 0;
        }

        public byte getType() {
            return type;
        }

        public int getRetryTime() {
            return retryTime;
        }
    }

    /**
     * 睡眠数据 管理类，处理睡眠相关数据
     */
    public class SleepDataManager {
        private byte[] mLastByte;
        public SleepManager mSleepManager;
        private int mLeftSleepCount;

        /**
         * Private; instances come only from getSleepInstance, which ties them to this manager's
         * Context.
         */
        private SleepDataManager() {
            mSleepManager = SleepManager.getInstance(mContext);
        }

        private void parseSleepData(byte[] dataTemp) {
            // File layout: a 6-byte header whose bytes 4-5 give the record count, followed by
            // 9-byte records; header bytes 0-3 are not read.
            byte[] pakageDataTemp = Arrays.copyOfRange(dataTemp, 0, 6);
            //第五、六字节为 睡眠数据条数
            byte[] total = Arrays.copyOfRange(pakageDataTemp, 4, pakageDataTemp.length);
            String numHex = ByteUtils.byteArrToHexString(total);
            int num = ByteUtils.hexStringToInt(numHex);
            Logger.d(TAG, "sleep count " + num + " data length: " + dataTemp.length);
            if (0 == num) {
                Logger.d(TAG, "no data! ");
            } else {
                byte[] dataContent = Arrays.copyOfRange(dataTemp, 6, dataTemp.length);
                updateSleepContent(num, dataContent);
            }
        }

        private void updateSleepContent(int num, byte[] dataContent) {
            // Walks the records in order. Runs of the same status merge into one segment that
            // spans from the first start to the last end, with the durations summed. Records with
            // non-positive duration are dropped, as are records that start before the open segment
            // ends. lastSleep is the open segment, added to sleepList when a different status
            // arrives or at the end.
            Sleep lastSleep = null;
            ArrayList<Sleep> sleepList = new ArrayList<>();
            byte[] item;
            String statusType;
            byte[] startTimeArray;
            byte[] endTimeArray;
            Long startTimeToInt;
            Long endTimeToInt;
            String durationTime;
            String idSleep;
            long newestEndTime = 0;
            Sleep currentSleep = null;
            boolean lastHandled = false;
            // Filled from mNewestSleep's start time; 0 keeps every record.
            if (mNewestSleep != null) {
                newestEndTime = mNewestSleep.getStartTime();
                Logger.d(TAG, "newestEndTime: " + newestEndTime);
            }

            for (int i = 0; i < num; i++) {
                // Byte 0 is the status (1 light, 2 deep, 3 clear, anything else activity). Bytes
                // 1-4 are the start and bytes 5-8 the end, each read as big-endian seconds.
                item = Arrays.copyOfRange(dataContent, 9 * i, 9 * (i + 1)); // 每条9字节
                byte typeTemp = item[0];
                statusType = ByteUtils.byteArrToHexString(Arrays.copyOfRange(item, 0, 1));

                startTimeArray = Arrays.copyOfRange(item, 1, 5); // 开始时间
                endTimeArray = Arrays.copyOfRange(item, 5, 9); // 结束时间

                // Example: a field worth 100 becomes (100 + OFFSET_TIME) × 1000 milliseconds.
                startTimeToInt = (ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(startTimeArray))
                        + OFFSET_TIME) * 1000;
                endTimeToInt = (ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(endTimeArray))
                        + OFFSET_TIME) * 1000;
                durationTime = String.valueOf(endTimeToInt - startTimeToInt);
                Logger.d(TAG, "startTimeToInt: " + startTimeToInt + " endTime: "
                        + endTimeToInt + "duration: " + durationTime + " status: " + statusType);
                if (Long.valueOf(durationTime) <= 0) {
                    Logger.d(TAG, "睡眠持续时间小于0 ");
                    continue;
                }

                idSleep = UUID.randomUUID().toString();
                currentSleep = new Sleep(DeviceManager.getInstance(mContext).getConnectedDevice(), startTimeToInt, endTimeToInt,
                        getSleepType(typeTemp), durationTime, idSleep);

                // On an overlap the current record is discarded and the open segment is kept.
                if (lastSleep != null && lastSleep.getEndTime() > currentSleep.getStartTime()) {
                    Logger.d(TAG, "这条数据有异常,已经丢弃" + currentSleep.getStartTime());
                    continue;
                }
                // Merging covers every record except the last one, which the block below handles
                // separately.
                if (lastSleep != null && i != num - 1) {
                    if (lastSleep.getStatus().equals(currentSleep.getStatus())) {
                        //与上一个状态相同
                        long curTime = currentSleep.getEndTime();
                        long lastTime = lastSleep.getStartTime();
                        // The summed duration leaves out any gap between the two segments, so it
                        // can be shorter than end minus start.
                        long dTime = Long.valueOf(lastSleep.getDurationTime()) + Long.valueOf(durationTime);
                        SleepStatus status = getSleepType(typeTemp);
                        String id = UUID.randomUUID().toString();
                        currentSleep = new Sleep(
                                DeviceManager.getInstance(mContext).getConnectedDevice(), lastTime, curTime, status,
                                String.valueOf(dTime), id);
                        Logger.d(TAG, "与上一个状态相同" + currentSleep);
                        lastSleep = currentSleep;
                        continue;
                    } else {
                        // 清醒状态持续达到2个小时则改为活动
                        if (Long.valueOf(lastSleep.getDurationTime()) >= TWO_HOUR
                                && lastSleep.getStatus().equals("clear")) {
                            lastSleep.setStatus("work_sleep"); // 持续2小时的清醒-》活动
                        }
                        // Closes the open segment with a sync timestamp before the differing
                        // record opens its own.
                        lastSleep.setTimestamp(System.currentTimeMillis());
                        sleepList.add(lastSleep);
                    }
                }
                //最后一个睡眠
                if (i == num - 1) {
                    // For the last record: merge it into the open segment if the statuses match,
                    // otherwise add both. With no open segment it is kept only if it ends after
                    // newestEndTime. lastHandled stops the tail block below from adding again.
                    if (lastSleep != null) {
                        if (lastSleep.getStatus().equals(currentSleep.getStatus())) { // 与上一个状态相同
                            Logger.d(TAG, "与上一个状态相同");
                            long currentTime = currentSleep.getEndTime();
                            long previousTime = lastSleep.getStartTime();
                            long durationTimeLong = Long.valueOf(lastSleep.getDurationTime()) + Long.valueOf(durationTime);
                            SleepStatus status = getSleepType(typeTemp);
                            String id = UUID.randomUUID().toString();
                            Sleep sleepTmp = new Sleep(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                    previousTime, currentTime, status, String.valueOf(durationTimeLong), id);

                            // 清醒状态持续达到2个小时则改为活动
                            if (durationTimeLong >= TWO_HOUR
                                    && sleepTmp.getStatus().equals("clear")) {
                                sleepTmp.setStatus("work_sleep"); // 持续2小时的清醒-》活动
                            }
                            sleepTmp.setTimestamp(System.currentTimeMillis());
                            sleepList.add(sleepTmp);
                        } else { // 与上一个状态不同
                            // 清醒状态持续达到2个小时则改为活动
                            if (Long.valueOf(lastSleep.getDurationTime()) >= TWO_HOUR
                                    && lastSleep.getStatus().equals("clear")) {
                                lastSleep.setStatus("work_sleep"); // 持续2小时的清醒-》活动
                            }
                            lastSleep.setTimestamp(System.currentTimeMillis());
                            sleepList.add(lastSleep);

                            // 清醒状态持续达到2个小时则改为活动
                            if (Long.valueOf(currentSleep.getDurationTime()) >= TWO_HOUR
                                    && currentSleep.getStatus().equals("clear")) {
                                currentSleep.setStatus("work_sleep"); // 持续2小时的清醒-》活动
                            }

                            currentSleep.setTimestamp(System.currentTimeMillis());
                            sleepList.add(currentSleep);
                        }
                    } else { // 没有上一条睡眠
                        if (currentSleep.getEndTime() > newestEndTime) {
                            if (Long.valueOf(currentSleep.getDurationTime()) >= TWO_HOUR
                                    && currentSleep.getStatus().equals("clear")) {
                                currentSleep.setStatus("work_sleep");
                            }

                            currentSleep.setTimestamp(System.currentTimeMillis());
                            sleepList.add(currentSleep);
                        }
                    }
                    lastHandled = true;
                    break;
                }
                // This check comes after the merge step, so it only stops an older record from
                // becoming the new open segment.
                if (currentSleep.getEndTime() <= newestEndTime) {
                    Logger.d(TAG, "数据已经加载过 " + currentSleep.getEndTime());
                    continue;
                }
                lastSleep = currentSleep;
            }

            // Covers runs whose last record was skipped for non-positive duration or overlap and
            // so never reached the last-record branch.
            if (!lastHandled && lastSleep != null && !sleepList.contains(lastSleep)) {
                // 清醒状态持续达到2个小时则改为活动
                if (Long.valueOf(lastSleep.getDurationTime()) >= TWO_HOUR
                        && lastSleep.getStatus().equals("clear")) {
                    lastSleep.setStatus("work_sleep"); // 持续2小时的清醒-》活动
                }
                lastSleep.setTimestamp(System.currentTimeMillis());
                sleepList.add(lastSleep);
            }

            // Saves only while a device is connected, and only when the stored record returned for
            // the current time is missing or does not end where this batch ends.
            if (sleepList.size() > 0) {
                Sleep curr = mSleepManager.getCurrentEndSleepRecord(DeviceManager.getInstance(mContext).getConnectedDevice(),
                        System.currentTimeMillis());
                Sleep last = sleepList.get(sleepList.size() - 1);
                Logger.d(TAG, "sleepSize: " + sleepList.size() + " lastSleepTime: " + last.getEndTime());
                if (isDeviceConnected()) {
                    if (curr == null) {
                        mSleepManager.addSleeps(sleepList);
                    } else if (curr.getEndTime() != last.getEndTime()) {
                        mSleepManager.addSleeps(sleepList);
                    }
                }
            }
        }


        /**
         * Any code other than 1-3, including 0, maps to WORK_SLEEP.
         */
        private SleepStatus getSleepType(byte type) {
            SleepStatus status;
            switch (type) {
                case 1:
                    status = SleepStatus.LIGHT_SLEEP;
                    break;

                case 2:
                    status = SleepStatus.DEEP_SLEEP;
                    break;

                case 3:
                    status = SleepStatus.CLEAR;
                    break;

                default:
                    status = SleepStatus.WORK_SLEEP; // 表示活动时间
                    break;
            }
            return status;
        }

        /**
         * 请求同步睡眠数据
         */
        public void requestSleepData() {
            // Marks the queue head as the in-flight request; the reply comes back as 0x87 carrying
            // the file size and then follows the shared chunked transfer.
            syncRequest = sportHealthySyncRequestQueue.get(0);
            Logger.d(TAG, "requestSleepData: cmd = " + CMD + ";Key = " + KEY_SLEEP);
            byte[] payload;
            payload = new byte[4];

            //每次同步睡眠数据，都同步最新一条工作睡眠
            long startTime = 1609430400 - OFFSET_TIME;//没有则默认从2021年开始
            // Looks up a work_sleep record from the start of today. When one is found, the request
            // starts one second before its start, so that record falls inside the requested range.
            mNewestSleep = mSleepManager.getCurrentFirstWorkRecord(DeviceManager.getInstance(mContext).getConnectedDevice(),
                    SleepControllerManager.getInstance(mContext).day0TimeInMillis(System.currentTimeMillis()), "work_sleep");
            if (mNewestSleep != null) {
                Logger.d(TAG, "requestSleepData: startTime " + mNewestSleep.getStartTime());
                startTime = mNewestSleep.getStartTime() / 1000 - OFFSET_TIME - 1;
            }
            Logger.d(TAG, "requestSleepData: " + startTime);
            // The start time is sent as 4 bytes, most significant first; 0x01020304 becomes 01 02
            // 03 04.
            payload[0] = (byte) ((startTime >> 24) & 0xFF);
            payload[1] = (byte) ((startTime >> 16) & 0xFF);
            payload[2] = (byte) ((startTime >> 8) & 0xFF);
            payload[3] = (byte) (startTime & 0xFF);

            byte[] send = L2CMDPacket.preparePacket(CMD, L2KeyPacket.preparePacket(KEY_SLEEP, payload));

            sendData(send);
        }
    }

    /**
     * 心率数据 管理类
     */
    public class HeartRateDataManager {

        private final HeartRateManager heartRateManager;

        /**
         * Shadows the outer TAG, so this class logs under its own class name.
         */
        private String TAG = HeartRateDataManager.class.getName();

        /**
         * Same number as OFFSET_TIME, added to device seconds before converting to milliseconds.
         */
        public static final long MIGRATION_TIME = 946656000L;

        /**
         * Private; instances come only from getHeartRatInstance.
         */
        private HeartRateDataManager() {
            heartRateManager = HeartRateManager.getInstance(mContext);
        }

        private void parseHeartRateData(byte[] bytes) {
            // Records are 5 bytes each: 4-byte big-endian seconds, then a 1-byte value. A buffer
            // whose length is not a multiple of 5 is ignored entirely and nothing is stored; 15
            // bytes give three readings.
            if (bytes.length % 5 == 0) {
                int num = bytes.length / 5;
                Logger.d(TAG, "parseHeartRateData: prase heart rate data \nlength = " + bytes.length + "num = " + num);
                List<HeartRate> heartRates = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    try {
                        byte[] timeItem = Arrays.copyOfRange(bytes, 5 * i, 5 * (i + 1));
                        String timeHexStr = ByteUtils.byteArrToHexString(Arrays.copyOfRange(timeItem, 0, 4));
                        int timeToInt = ByteUtils.hexStringToInt(timeHexStr);
                        long time = (timeToInt + MIGRATION_TIME) * 1000;
                        byte tmp = timeItem[4];
                        String valueHex = ByteUtils.byteArrToHexString(new byte[]{tmp});
                        String value = String.valueOf(ByteUtils.hexStringToInt(valueHex));
                        Logger.d("heartRate", "time = " + time + ", value = " + value);
                        // Zero readings are skipped.
                        if (Integer.parseInt(value) == 0) {
                            continue;
                        }
                        //根据心率上传时间戳去重
                        HeartRate lastHeartRate = heartRateManager.getLatestHeartRate(DeviceManager.getInstance(mContext).getConnectedDevice(), HeartRateType.NORMAL);
                        // Only readings newer than the newest stored normal heart rate are kept.
                        // The lookup runs for each record, but the batch is saved only after the
                        // loop, so every record is compared with the same stored timestamp.
                        if (lastHeartRate != null) {  // 存在本地数据
                            if (lastHeartRate.timestamp < time) {
                                heartRates.add(new HeartRate(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                        time, System.currentTimeMillis(), value, HeartRateType.NORMAL));
                            }
                        } else { // 本地数据为空
                            heartRates.add(new HeartRate(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                    time, System.currentTimeMillis(), value, HeartRateType.NORMAL));
                        }
                    } catch (Exception e) {
                        // A failing record is logged and skipped; the rest of the batch continues.
                        e.printStackTrace();
                    }
                }
                // The batch, possibly empty, is saved only while a device is connected.
                if (isDeviceConnected()) {
                    Logger.d(TAG, "add heartRate");
                    heartRateManager.addHeartRates(heartRates);
                }
            }
        }

        public void requestHeartRateData() {
            // Starts from the newest stored reading's time converted to device seconds, or from
            // the fixed default when nothing is stored.
            syncRequest = sportHealthySyncRequestQueue.get(0);
            HeartRate lastHeartRate = HeartRateManager.getInstance(mContext).getLatestHeartRate(DeviceManager.getInstance(
                    mContext).getConnectedDevice(), HeartRateType.NORMAL);
            if (lastHeartRate == null) {
                requestHeartRateData(662774400L);
            } else {
                requestHeartRateData(lastHeartRate.timestamp / 1000 - MIGRATION_TIME);
            }
        }

        /**
         * 按起始时间请求心率数据
         */
        public void requestHeartRateData(long end) {
            // Sends KEY_HEART_RATE with end as a 4-byte big-endian start time in device seconds;
            // the 0x84 reply carries the file size.
            Logger.d(TAG, "requestSleepData: cmd = " + CMD + ";Key = " + KEY_HEART_RATE);
            byte[] payload;
            payload = new byte[4];
            Logger.d(TAG, "输入的查询时间 = " + end);
            // 起始时间为4字节
            payload[0] = (byte) ((end >> 24) & 0xFF);
            payload[1] = (byte) ((end >> 16) & 0xFF);
            payload[2] = (byte) ((end >> 8) & 0xFF);
            payload[3] = (byte) (end & 0xFF);
            byte[] send = L2CMDPacket.preparePacket(CMD, L2KeyPacket.preparePacket(KEY_HEART_RATE, payload));
            sendData(send);
        }
    }

    private SportHealthySyncManager(@NonNull Context context) {
        super(context);
        // Builds the state machine on the constructing thread's Looper, the same one handler uses,
        // so state processing and syncTimer run on that one thread.
        mContext = context;
        initCallback();
        mPhysicalManager = PhysicalActivityManager.getInstance(context);

        sportHealthySyncStateMachine = new SportHealthySyncStateMachine("SportHealthySyncManager",
                Looper.myLooper(), this);

        sportHealthySyncStateMachine.start();
    }

    public static SportHealthySyncManager getInstance(@NonNull Context context) {
        // Later calls return the first instance and ignore their context argument.
        if (INSTANCE == null) {
            INSTANCE = new SportHealthySyncManager(context);
        }
        return INSTANCE;
    }

    /**
     * Ordered list of pending requests. The head is the one being transferred and is removed only
     * when it completes or is dropped; a clear ends all remaining work for the run.
     */
    private final List<SyncRequest> sportHealthySyncRequestQueue = new ArrayList<>();

    private boolean hasSavedSyncRequest() {
        synchronized (sportHealthySyncRequestQueue) {
            return sportHealthySyncRequestQueue.size() != 0;
        }
    }

    /**
     * Forgets the in-flight request and every queued one; used on connection loss and errors.
     */
    private void clearSyncRequest() {
        syncRequest = null;
        synchronized (sportHealthySyncRequestQueue) {
            sportHealthySyncRequestQueue.clear();
        }
    }

    private byte[] getFormatBytes(byte key, byte[] payload) {
        return getFormatBytes(CMD, key, payload);
    }

    private byte[] getFormatBytes(byte cmd, byte key, byte[] payload) {
        // Wraps the payload in a key packet, then in a command packet under the given command
        // byte.
        byte[] bytes = L2KeyPacket.preparePacket(key, payload);

        return L2CMDPacket.preparePacket(cmd, bytes);
    }

    //初始化回调
    private void initCallback() {
        registerStatusDataCallback();
    }

    @Override
    public byte getCommandId() {
        // Same value as CMD.
        return 0x05;
    }

    private long getCurrentTimePoint() {
        // Returns the end of the current half-hour slot: 10:12 gives 10:29:59.000, and 10:45 gives
        // 10:59:59.000. Live activity is stored under this time, so updates within one slot share
        // a timestamp.
        Calendar cl = Calendar.getInstance();

        int minute = cl.get(Calendar.MINUTE);
        if (minute < 30) {
            cl.set(Calendar.MINUTE, 29);
            cl.set(Calendar.SECOND, 59);
            cl.set(Calendar.MILLISECOND, 0);
        } else {
            cl.set(Calendar.MINUTE, 59);
            cl.set(Calendar.MILLISECOND, 0);
            cl.set(Calendar.SECOND, 59);
        }
        return cl.getTimeInMillis();
    }

    @Override
    public void onConnectionStatus(int status) {
        Logger.d(TAG, "onConnectionStatus sport");
        // Only status 100 counts as connected; every other value is reported as a lost connection.
        if (status != 100) {
            deviceConnected = false;
            sportHealthySyncStateMachine.sendMessage(MSG_CONNECTION_LOST);
        } else {
            deviceConnected = true;
            sportHealthySyncStateMachine.sendMessage(MSG_CONNECTED);
        }
    }

    @Override
    public void onReady(int trans) {
        Logger.d(TAG, "onConnectionStatus onReady" + trans);
        // Any value other than TRANSFER_READY makes SyncingState yield at its next step.
        if (trans == TRANSFER_READY) {
            sportHealthySyncStateMachine.sendMessage(MSG_TRANSFER_READY);
        } else {
            sportHealthySyncStateMachine.sendMessage(MSG_TRANSFER_BUSY);
        }
    }


    @Override
    public void onDataSend(int code, byte[] bytes) {
        // A non-zero code ends the run through MSG_ERROR. Replies carry the response key at index
        // 2 and the payload from index 5.
        if (code != 0) {
            sportHealthySyncStateMachine.sendMessage(MSG_ERROR);
            return;
        }
        Logger.d(TAG, "onDataSend:  status: " + code + " data[2]: " + bytes[2]);
        byte[] data = Arrays.copyOfRange(bytes, 5, bytes.length);
        switch (bytes[2]) {
            // Size replies to the sport/activity, heart-rate and sleep requests; for a size of 0
            // the request is skipped.
            case (byte) 0x81:
            case (byte) 0x84:
            case (byte) 0x87:
                handleDataSize(data);
                break;

            // MD5 of the finished file, requested by saveFragmentAndContinue.
            case (byte) 0x8C:
                handleDataMD5(data);
                break;

            case (byte) 0x93:
                // Live activity totals, parsed off the callback thread; the method is synchronized
                // with parsePhysicalHistoryData.
                new Thread(() -> parsePhysicalRealTimeData(data)).start();
                break;
        }
    }

    @Override
    public void onDataReceive(byte[] bytes) {
        Logger.d(TAG, "onDataReceive:" + DataConverter.unsignedByteToInt(bytes[2]));
        byte[] data = Arrays.copyOfRange(bytes, 5, bytes.length);
        // A response key with its top three bits set is an error reply; the timer is cancelled so
        // that it cannot start a retry after the run ends.
        if ((bytes[2] & 0xE0) == 0xE0) {
            sportHealthySyncStateMachine.sendMessage(MSG_ERROR);
            handler.removeCallbacks(syncTimer);
            return;
        }
        switch (bytes[2]) {
            case (byte) 0x8A:
                // Fragments of the chunk requested through KEY_REQUEST_SPORT_DATA or a
                // retransmission.
                handleDataFragment(data);
                break;

            default:
                Logger.d(TAG, "receive unknown command:" + bytes[2]);
                break;
        }
    }

    /**
     * 解析发送结果中的文件大小
     *
     * @param dataBytes byte[]
     */
    private void parseDataSend(byte[] dataBytes) {
        // Strips the 5-byte header and, for 0x81 replies, logs the 3-byte file size; nothing is
        // stored.
        byte cmd = dataBytes[2];
        byte[] newBytes = new byte[dataBytes.length - 5];
        System.arraycopy(dataBytes, 5, newBytes, 0, newBytes.length);

        byte[] bytes = newBytes;

        switch (cmd) {
            case (byte) 0x81:
                parseHistoryDataFileSize(bytes);
                break;
        }
    }

    private void parseHistoryDataFileSize(byte[] bytes) {
        byte[] lengthArr = Arrays.copyOfRange(bytes, 0, 3); // get file length bytes
        String hexString = ByteUtils.byteArrToHexString(lengthArr);
        int fileSize = ByteUtils.hexStringToInt(hexString);
        Logger.d(TAG, "parseHistoryDataFileSize: fizeSize = " + fileSize);
    }

    /**
     * 0x93
     * 解析 实时数据
     *
     * @param bytes byte[]
     */
    private synchronized void parsePhysicalRealTimeData(byte[] bytes) {
        // Payload: 2-byte steps, 4-byte calories, and 2-byte distance in hundredths. The band
        // reports totals for the day, so subtracting every record stored for today leaves the part
        // not yet stored.
        byte[] todayStep = Arrays.copyOfRange(bytes, 0, 2);
        byte[] todayCalories = Arrays.copyOfRange(bytes, 2, 6);
        byte[] todayDistance = Arrays.copyOfRange(bytes, 6, 8);

        int step = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(todayStep));
        int calorie = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(todayCalories));
        float distanceTemp = ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(todayDistance));
        float distance = distanceTemp / 100;
        Logger.d("PhysicalRealTimeData", ": todayStep" + step
                + ", todayCalories" + calorie
                + ", todayDistance" + distance);
        long utctime = getCurrentTimePoint();
        Logger.d(TAG, "parsePhysicalRealTimeData: utctime = " + utctime);
        List<PhysicalActivity> physicalActivities = mPhysicalManager.getPhysicalActivities(
                DeviceManager.getInstance(mContext).getConnectedDevice(),
                DeviceDateUtils.getDayStart(System.currentTimeMillis()).getTimeInMillis(),
                DeviceDateUtils.getDayEnd(System.currentTimeMillis()).getTimeInMillis());
        long lastTime = -1;
        PhysicalActivity lastPhysicalActivity = null;
        if (physicalActivities != null && !physicalActivities.isEmpty()) {
            lastPhysicalActivity = physicalActivities.get(physicalActivities.size() - 1);
        }
        if (lastPhysicalActivity != null) {
            lastTime = lastPhysicalActivity.timestamp;
        }
        // Example: the band reports 1200 steps and today's stored slots add up to 1000, leaving
        // 200.
        for (PhysicalActivity physicalActivity : physicalActivities) {
            step = step - Integer.parseInt(physicalActivity.currentSteps);
            calorie = calorie - Integer.parseInt(physicalActivity.currentCalories);
            distance = distance - Float.parseFloat(physicalActivity.currentDistances);
        }
        if (!(step < 0 || calorie < 0 || distance < 0 || (step == 0 && calorie == 0 && distance == 0))) {
            // If the newest stored record belongs to the current slot, its values are added back
            // so the new record holds the whole slot. With that slot at 300 steps, the saved value
            // becomes 500 under the same timestamp.
            if (lastTime == utctime && lastPhysicalActivity != null) {
                step = step + Integer.parseInt(lastPhysicalActivity.currentSteps);
                calorie = calorie + Integer.parseInt(lastPhysicalActivity.currentCalories);
                distance = distance + Float.parseFloat(lastPhysicalActivity.currentDistances);
            }
        }

        List<PhysicalActivity> physicals1 = new ArrayList<>();
        Logger.d("PhysicalRealTimeData", ": resStep" + step
                + ", resCalories" + calorie
                + ", resDistance" + distance);
        // Nothing is saved when any difference is negative or all of them are zero.
        if (!(step < 0 || calorie < 0 || distance < 0 || (step == 0 && calorie == 0 && distance == 0))) {
            physicals1.add(new PhysicalActivity(DeviceManager.getInstance(mContext).getConnectedDevice(), utctime,
                    System.currentTimeMillis(), String.valueOf(step), String.valueOf(calorie), String.valueOf(distance)));
        }
        if (isDeviceConnected()) {
            mPhysicalManager.addPhysicalActivities(physicals1);
        }
    }

    /**
     * 解析 物理活动（步数，卡路里，距离）历史数据，每条间隔半小时
     */
    private synchronized void parsePhysicalHistoryData(byte[] bytes) {
        // The data is a chain of blocks. Each block has a 6-byte header (4-byte time, 2-byte
        // count) followed by count 8-byte items (2-byte steps, 4-byte calories, 2-byte distance in
        // hundredths). Each block is stored as its own batch.
        byte[] dataBytes = bytes;

        while (dataBytes != null && dataBytes.length > 0) {

            byte[] head = Arrays.copyOfRange(dataBytes, 0, 6); // 头部固定6字节
            String timeStr = ByteUtils.byteArrToHexString(Arrays.copyOfRange(head, 0, 4));

            int timestamp = ByteUtils.hexStringToInt(timeStr);// 前4字节为时间戳

            byte[] countArr = Arrays.copyOfRange(head, 4, 6);
            String countStr = ByteUtils.byteArrToHexString(countArr);
            int countNum = ByteUtils.hexStringToInt(countStr);
            // Example: a count of 3 gives a block of 6 + 24 = 30 bytes.
            int offset = 6 + countNum * 8; // 计算包长度 头部 + 物理包数量*每包8字节长度

            byte[] allBytes = Arrays.copyOfRange(dataBytes, 0, offset);

            List<PhysicalActivity> physicals = new ArrayList<>();

            for (int i = 0; i < countNum; i++) {
                int indexOfByte = 6; // 头部长度固定为 6字节
                byte[] item = Arrays.copyOfRange(allBytes, (i * 8) + indexOfByte, (i + 1) * 8 + indexOfByte);

                byte[] stepArr = Arrays.copyOfRange(item, 0, 2);
                byte[] caloryArr = Arrays.copyOfRange(item, 2, 6);
                byte[] distanceArr = Arrays.copyOfRange(item, 6, 8);

                String stepStr = String.valueOf(ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(stepArr)));
                String caloryStr = String.valueOf(ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(caloryArr)));
                String distanceStr = String.valueOf(
                        ByteUtils.hexStringToInt(ByteUtils.byteArrToHexString(distanceArr)) / 100F);

                // Slots with no steps, calories or distance are not stored.
                if ("0".equals(stepStr) && "0".equals(caloryStr) && "0.0".equals(distanceStr)) {
                    // 运动、卡路里、距离均为0，则跳过
                } else {
                    // Items are half an hour apart and the header time belongs to the last one:
                    // with count 3, items 0, 1 and 2 get the header time minus 60, minus 30 and
                    // minus 0 minutes.
                    long curStepTimestamp = (timestamp + 946656000) * 1000L - (countNum - i - 1) * 30 * 60 * 1000;
                    long curStepSyncTime = System.currentTimeMillis();
                    PhysicalActivity physicalTemp = new PhysicalActivity(DeviceManager.getInstance(mContext).getConnectedDevice(),
                            curStepTimestamp, curStepSyncTime, stepStr, caloryStr, distanceStr);
                    Logger.d("physical", "parsePhysicalHistoryData: physical = " + physicalTemp.toString());
                    physicals.add(physicalTemp);
                }
            }


            if (isDeviceConnected()) {
                mPhysicalManager.addPhysicalActivities(physicals);
            }

            // Asks for live totals after every block, so the current slot is refreshed on top of
            // the stored history.
            requestPhysicalRealTimeData();

            // Advances past this block; the loop ends when no bytes remain.
            dataBytes = Arrays.copyOfRange(dataBytes, offset, dataBytes.length); // 截取剩余字节, 进行下一轮循环
        }
    }

    private boolean isDeviceConnected() {
        // Connected means getConnectedDevice returned a non-empty id.
        String d = DeviceManager.getInstance(mContext).getConnectedDevice();
        return !("".equals(d)) && d != null;
    }

    /**
     * 计算同步的数据的 MD5 校验值
     *
     * @param expectedMD5 byte[]
     */
    private void handleDataMD5(byte[] expectedMD5) {
        // Acts only while a request is in flight. It hashes the whole file buffer and compares the
        // hex string with the band's digest.
        if (syncRequest == null) {
            return;
        }
        MessageDigest digest;
        byte[] data = new byte[]{0};
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // Without MD5 support the file is fetched again from the start.
            syncRequest.restart();
            requestSyncData();
            return;
        }
        try {
            ByteArrayInputStream bis = new ByteArrayInputStream(syncRequest.getFragments());

            byte[] buffer = new byte[1024];
            int len = 0;
            while (len != -1) {
                len = bis.read(buffer);
                if (len > 0) {
                    digest.update(buffer, 0, len);
                }
            }
            data = digest.digest();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // isTest is true while the property has its default "0". The pressure-test branch saves
        // SPORT data without comparing MD5 and leaves the request at the queue head for another
        // round; it runs only when the property holds another value and count is 0 or not yet
        // reached.
        boolean isTest = Utils.get("debug.pressure.test.sport", "0").equals("0");
        int count = Integer.parseInt(Utils.get("debug.pressure.test.count", "0"));
        if (syncRequest != null && syncRequest.type == SPORT && !isTest && (count == 0 || mSumSportCount < count)) {
            saveSportData(syncRequest.getType(), syncRequest.getFragments());
            syncRequest = null;

            sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);
        } else if (syncRequest != null && DataConverter.bytes2Hex(data).equals(DataConverter.bytes2Hex(expectedMD5))) {
            // On a match the data is parsed on a new thread and the head is removed before the
            // next request.
            saveSportData(syncRequest.getType(), syncRequest.getFragments());

            clearQueueRequestIfNecessary(syncRequest);

            syncRequest = null;

            sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);
        } else {
            // On a mismatch the request is dropped and counted as a failure, and the run moves on
            // to the next type.
            Logger.d(TAG, "expected md5 is " + DataConverter.bytes2Hex(expectedMD5) + " file md5 is " + DataConverter.bytes2Hex(data));

            clearQueueRequestIfNecessary(syncRequest);

            syncRequest = null;
            failedRequestCount++;
            sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);
        }
    }

    /**
     * 计算同步的数据的 大小，之后就去请求数据
     *
     * @param bytes byte[]
     */
    private void handleDataSize(byte[] bytes) {
        if (syncRequest == null) {
            return;
        }
        long size = 0;
        // Builds the size big-endian from every payload byte: 00 0B B8 gives 3000.
        for (int i = 0; i < bytes.length; i++) {
            size <<= 8;
            size |= (bytes[i] & 0xFF);
        }
        Logger.i(TAG, String.format("handleFileSize has size " + size));
        // Files over 1 MiB are reported to analytics but still fetched.
        if (size > 1024 * 1024) {
            FlowerCollector.recordEvent("FD2199002001",
                    EventExtraBuilder.newBuilder().setExtra("file_size", size + "").build());
        }
        // Nothing to fetch. NON_SPORT still asks for live totals. The head is removed except in
        // the pressure-test case, where the SPORT request is left to be requested again.
        if (size == 0) {
            if (syncRequest.type == NON_SPORT) {
                requestPhysicalRealTimeData();
            }
            boolean isTest = Utils.get("debug.pressure.test.sport", "0").equals("0");
            int count = Integer.parseInt(Utils.get("debug.pressure.test.count", "0"));
            Logger.d(TAG, "syncCount: " + count + " mSumSportCount: " + mSumSportCount);
            if (syncRequest.type == SPORT && !isTest && mSumSportCount < count) {
            } else {
                clearQueueRequestIfNecessary(syncRequest);
            }

            syncRequest = null;

            sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);

            return;
        }

        // A size beyond what the 3-byte offset and length fields can address is rejected and
        // counted as a failure.
        if (size < 0 || size > MAX_SYNC_FILE_SIZE) {
            Logger.d(TAG, "handleDataSize: invalid size " + size);
            clearQueueRequestIfNecessary(syncRequest);

            syncRequest = null;
            failedRequestCount++;
            sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);
            return;
        }

        // Allocates the buffer, then asks for the first chunk.
        syncRequest.setSyncSize(size);
        requestSyncData();
    }

    /**
     * 请求 实时 物理活动
     */
    private void requestPhysicalRealTimeData() {
        Logger.d(TAG, "requestPhysicalRealTimeData");
        // Key 0x13 with no payload; the reply arrives in onDataSend as 0x93.
        byte[] send = L2CMDPacket.preparePacket(CMD,
                L2KeyPacket.preparePacket((byte) 0x13, null));
        sendData(send);
    }

    /**
     * 请求补包数据
     */
    private void requestReTrans() {
        // Resends the size, offset and received bitmap of the current chunk, then re-arms the
        // timer for the missing fragments.
        sendNoAckCommand(getFormatBytes(KEY_REQUEST_SUPPLEMENT_SPORT_DATA, syncRequest.getReTransCommandPayload()));
        handler.postDelayed(syncTimer, FILE_FRAGMENT_TIMEOUT);
    }

    /**
     * 请求当前同步文件的下一段数据
     */
    private void requestSyncData() {
        // The timer is armed only if the send was accepted; otherwise sendNoAckCommand has already
        // posted MSG_SEND_ERROR.
        if (sendNoAckCommand(getFormatBytes(KEY_REQUEST_SPORT_DATA, syncRequest.getSyncCommandPayload()))) {
            handler.postDelayed(syncTimer, FILE_FRAGMENT_TIMEOUT);
        }
    }

    /**
     * 处理收到的数据分片，收满后通知保存
     *
     * @param data byte[]
     */
    private void handleDataFragment(byte[] data) {
        // Any fragment cancels the pending timeout and resets retryTime, even one that is ignored
        // afterwards.
        handler.removeCallbacks(syncTimer);
        Logger.d(TAG, "handleDataFragment: " + syncRequest);
        if (syncRequest == null) {
            return;
        }
        syncRequest.retryTime = 0;
        if (syncRequest.fragments == null) {
            Logger.d(TAG, "handleDataFragment is null");
            return;
        }
        // The last byte of each fragment is its number within the chunk; the bytes before it are
        // content.
        byte number = data[data.length - 1];
        byte[] content = new byte[data.length - 1];
        System.arraycopy(data, 0, content, 0, content.length);

        // Fragments beyond the file length are ignored. While the chunk is incomplete the timer is
        // re-armed for the next fragment; a full bitmap or the complete file length triggers the
        // save.
        if (syncRequest.receiveLength < syncRequest.totalSize) {
            syncRequest.addFragment(number, content);
            if (!syncRequest.compareLength() && !syncRequest.isFull()) {
                handler.postDelayed(syncTimer, FILE_FRAGMENT_TIMEOUT);
            } else {
                sportHealthySyncStateMachine.sendMessage(MSG_SYNC_SAVE_FILE);
            }
        }
        Logger.d(TAG, "handleDataFragment: 是否完成 = " + syncRequest.compareLength() + "是否满包 = " + syncRequest.isFull());
    }

    /**
     * 保存Fragment  队列
     */
    private void saveFragmentAndContinue() {
        // A gap in the fragments drops the request, counts a failure and moves on.
        if (syncRequest.step()) {
            clearQueueRequestIfNecessary(syncRequest);

            syncRequest = null;
            failedRequestCount++;
            sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC_DATA);
            return;
        }
        // A finished file is verified by asking the band for its MD5, which handleDataMD5 handles
        // on the 0x8C reply. Otherwise MSG_SYNC_CONTINUE fetches the next chunk unless
        // SyncingState is yielding.
        if (syncRequest.isFinish()) {
            sendCommand(getFormatBytes(KEY_SPORT_MD5, null));
        } else {
            sportHealthySyncStateMachine.sendMessage(MSG_SYNC_CONTINUE);
        }
    }

    private void continueSync() {
        // Called by SyncingState for every chunk after the first.
        requestSyncData();
    }

    /**
     * request 运动历史数据
     */
    private void requestSportHistoryData() {
        // Byte 0 of the payload is the request type, NON_SPORT or SPORT, and bytes 1-4 are the
        // big-endian start time in device seconds; the 0x81 reply gives the file size.
        syncRequest = sportHealthySyncRequestQueue.get(0);
        long timeStamp;
        byte[] payload = new byte[5];
        payload[0] = syncRequest.type;
        Logger.d(TAG, "requestSportHistoryData: " + syncRequest.type);

        SharedPreferences sp = mContext.getSharedPreferences(SPORT_SP + DeviceManager.getInstance(mContext).getConnectedDevice(), Context.MODE_PRIVATE);
        if (NON_SPORT == syncRequest.type) {
            PhysicalActivity latestPhysicalActivity = mPhysicalManager.getLatestPhysicalActivity(DeviceManager.getInstance(mContext).getConnectedDevice());
            if (latestPhysicalActivity == null) {
                timeStamp = (1609430400) - OFFSET_TIME;
            } else {
                //每次多取前20分钟的数据
                timeStamp = (latestPhysicalActivity.timestamp - 1000 * 60 * 20) / 1000 - OFFSET_TIME;
            }
        } else {
            // SPORT starts from the later of the newest band workout's end time and the cached
            // request time; the default applies only when neither exists.
            Movement latestMovementByBracelet = MovementManager.getInstance(mContext).getLatestMovementByBracelet(
                    DeviceManager.getInstance(mContext).getConnectedDevice());
            Logger.d(TAG, "requestSportHistoryData: " + latestMovementByBracelet);
            long lastSportCacheTime = sp.getLong(SPORT_REQUEST_TIME, 0L);
            if (latestMovementByBracelet != null) {
                long lastSportTime = latestMovementByBracelet.endTime;
                Logger.d(TAG, "last sport time: " + lastSportTime + " lastSportCacheTime: " + lastSportCacheTime);
                if (lastSportTime > lastSportCacheTime) {
                    lastSportCacheTime = lastSportTime;
                }
            } else if (lastSportCacheTime == 0) {
                lastSportCacheTime = 1609430400000L;// 1609430400000 = 2021-01-01 00:00:00
            }
            timeStamp = (lastSportCacheTime / 1000) - OFFSET_TIME;
        }
        Logger.d(TAG, "requestSportHistoryData: send sync time = " + timeStamp);
        boolean isTest = Utils.get("debug.pressure.test.sport", "0").equals("0");
        int count = Integer.parseInt(Utils.get("debug.pressure.test.count", "0"));
        Logger.d(TAG, "requestSportHistoryData: isTest" + isTest + " count: " + count);
        // Counts SPORT requests while the pressure-test properties are active; handleDataSize and
        // handleDataMD5 compare this count.
        if (syncRequest.type == SPORT && !isTest && count != 0) {
            mSumSportCount++;
        }
        payload[1] = (byte) ((timeStamp >> 24) & 0xFF);
        payload[2] = (byte) ((timeStamp >> 16) & 0xFF);
        payload[3] = (byte) ((timeStamp >> 8) & 0xFF);
        payload[4] = (byte) (timeStamp & 0xFF);
        sendSportCommandForResult(CMD, KEY_SPORT_HISTORY, payload);
    }

    /**
     * 发送运动数据命令
     *
     * @param cmd   byte
     * @param key   byte
     * @param value byte[]
     */
    private void sendSportCommandForResult(byte cmd, byte key, byte[] value) {
        // Sent through sendData; unlike sendCommand, a rejected send here does not post
        // MSG_SEND_ERROR.
        sendData(L2CMDPacket.preparePacket(cmd, L2KeyPacket.preparePacket(key, value)));
    }

    /**
     * 发送命令
     */
    private boolean sendCommand(byte[] data) {
        // A rejected send ends the run through MSG_SEND_ERROR.
        if (!sendData(data)) {
            sportHealthySyncStateMachine.sendMessage(MSG_SEND_ERROR);
            return false;
        }
        return true;
    }

    private boolean sendNoAckCommand(byte[] data) {
        // Same as sendCommand, but through sendDataNoAck; used for chunk and retransmission
        // requests.
        if (!sendDataNoAck(data)) {
            sportHealthySyncStateMachine.sendMessage(MSG_SEND_ERROR);
            return false;
        }
        return true;
    }

    /**
     * 保存 各种数据，例如，睡眠，步数，距离，卡路里等等
     *
     * @param type           数据类型
     * @param dataContentTmp byte[]
     */
    private void saveSportData(int type, byte[] dataContentTmp) {
        // Parses on a new thread so the state machine can move to the next request at once; the
        // type values double as the key constants.
        Logger.d(TAG, "saveSportData: type = " + type + " value: " + dataContentTmp);
        byte[] dataContent = dataContentTmp;
        new Thread(() -> {
            switch (type) {
                case KEY_NON_SPORT:
                    parsePhysicalHistoryData(dataContent);
                    break;

                case KEY_SPORT_HISTORY:
                    SportManager.getInstance(mContext).parseSportHistoryData(dataContent);
                    break;

                case KEY_HEART_RATE:
                    getHeartRatInstance().parseHeartRateData(dataContent);
                    break;

                case KEY_SLEEP:
                    getSleepInstance().parseSleepData(dataContent);
                    break;
            }
        }).start();
    }

    /**
     * 设置回调并加入各类同步请求
     */
    @Override
    public boolean syncData(SyncStatusCallback callback) {
        // Replaces any queued requests and sends MSG_START_SYNC; requests run in the order sleep,
        // heart rate, daily activity, workouts. The callback set here is what SyncState reports
        // to.
        mSyncStatusCallback = callback;
        sportHealthySyncRequestQueue.clear();
        synchronized (sportHealthySyncRequestQueue) {
            sportHealthySyncRequestQueue.add(new SyncRequest(SLEEP));
            sportHealthySyncRequestQueue.add(new SyncRequest(HEART_RATE));
            sportHealthySyncRequestQueue.add(new SyncRequest(NON_SPORT));
            sportHealthySyncRequestQueue.add(new SyncRequest(SPORT));
        }
        sportHealthySyncStateMachine.sendMessage(MSG_START_SYNC);
        return true;
    }

    /**
     * 同步资料的时候，这里用于判断，是否接着 同步
     */
    public boolean isQueueEmpty() {
        // Not a pure query. On an empty queue it clears the in-flight request, sends
        // MSG_SYNC_FINISH if nothing failed or MSG_RETRY_ERROR otherwise, and resets the failure
        // count for the next run.
        if (sportHealthySyncRequestQueue != null && !sportHealthySyncRequestQueue.isEmpty()) {
            return false;
        }
        syncRequest = null;
        if (failedRequestCount < 1) {
            sportHealthySyncStateMachine.sendMessage(MSG_SYNC_FINISH);
        } else {
            sportHealthySyncStateMachine.sendMessage(MSG_RETRY_ERROR);
        }
        failedRequestCount = 0;
        return true;
    }
}
