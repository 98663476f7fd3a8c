/*
 * Pulls recorder, shorthand and log files from a connected wearable into app storage, resuming
 * from offsets kept in the app's file records. Public calls and device callbacks post messages to
 * FileSyncStateMachine, which runs on its own HandlerThread: Idle waits, Sync holds a wake lock
 * and the transfer session, and its child Syncing moves one file at a time. For each file the
 * manager asks for the size, fetches batches of up to fragmentNumber × bytesPerFragment bytes as
 * indexed fragments, and writes each complete batch at the saved offset. Once the offset reaches
 * the size, it compares the device's MD5 with a digest of the local file before marking the file
 * finished. The request queue, the current SyncRequest and the listener list are shared between
 * caller threads and the machine thread.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.gson.Gson;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.ui.device.companion.CompanionClientManager;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.utils.ByteUtils;
import com.iflytek.jzapp.ui.device.utils.DataConverter;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Singleton sync driver. The head of fileSyncRequestQueue is the file being synced whenever that
 * file came from the queue, and syncRequest is the one transfer in flight; both must be updated
 * together when a file ends or is dropped.
 */
public class FileSyncManager extends BaseDataManager {

    private static final String TAG = "FileSyncManager";

    // 每包220字节，分32包传送
    private static final int SYNC_FRAGMENT_NUMBER = 32;
    private static final int SYNC_FRAGMENT_LENGTH = 220;

    // 长度4字节
    private static final int FILE_SIZE_LENGTH = 4;

    /**
     * Batch geometry read by SyncRequest for every new batch; with the defaults one batch is 32 ×
     * 220 = 7040 bytes.
     */
    private int fragmentNumber = SYNC_FRAGMENT_NUMBER;
    private int bytesPerFragment = SYNC_FRAGMENT_LENGTH;

    /**
     * Delay before IdleState retries a sync when requests are still queued on a connected device.
     */
    private static final int IDLE_WAIT_TIME = 1000;

    /**
     * Silence allowed between fragments; two such periods in a row (4 s) lead to a retransmission
     * request.
     */
    private static final int FILE_FRAGMENT_TIMEOUT = 2000;

    /**
     * Device-side analytics log names, queued ahead of everything else by addLogFileSyncRequest.
     */
    private static final String LOGFILE1 = "maidian1.log";
    private static final String LOGFILE2 = "maidian2.log";

    /**
     * Message codes for FileSyncStateMachine; the state that receives a code decides its meaning,
     * and codes left unhandled by Syncing fall through to Sync.
     */
    private static final int MSG_CONNECTED = 0;
    private static final int MSG_CONNECTION_LOST = 1;
    private static final int MSG_FORCE_STOP = 2;
    private static final int MSG_START_SYNC = 10;
    private static final int MSG_START_SYNC_FILE = 11;
    private static final int MSG_SYNC_CONTINUE = 14;
    private static final int MSG_SYNC_FINISH = 15;
    private static final int MSG_SYNC_SAVE_FILE = 16;
    private static final int MSG_SYNC_TIMEOUT = 17;
    private static final int MSG_TRANSFER_READY = 20;
    private static final int MSG_TRANSFER_BUSY = 21;
    private static final int MSG_TRANSFER_NOT_VALID = 22;
    private static final int MSG_ERROR = 30;
    private static final int MSG_SEND_ERROR = 31;
    private static final int MSG_SEND_ERROR_WITH_RETRY = 32;

    /**
     * Values carried in arg1 of MSG_SYNC_TIMEOUT: RETRY is the first silent period, RESENT the
     * second, which triggers retransmission.
     */
    private static final int SYNC_TIMEOUT_RETRY = 0;
    private static final int SYNC_TIMEOUT_RESENT = 1;

    // 同步的文件请求队列
    private final List<SyncQueue> fileSyncRequestQueue = new ArrayList<>();

    /**
     * Timer handler on the looper of the thread that built the singleton; the timers only post
     * messages, so timeout handling itself runs on the state-machine thread.
     */
    private final Handler handler = new Handler(Looper.myLooper());

    /**
     * Set once createDir has run for the connected device; cleared on disconnect and force stop so
     * the next device gets its directories.
     */
    private boolean dirCreated = false;
    private boolean deviceConnected = false;

    /**
     * Listeners guarded by their own monitor; every notify method iterates while holding it.
     */
    private final List<FileTransferNotifier> fileTransferNotifiers = new ArrayList<>();

    /**
     * 当前传输的文件
     */
    private SyncRequest syncRequest;

    /**
     * 文件同步状态机
     */
    private FileSyncStateMachine fileSyncStateMachine;

    private SounderRecorderCallBack sounderRecorderCallBack;

    /**
     * 文件同步唤醒锁
     */
    private PowerManager.WakeLock fileSyncWakelock;

    private static FileSyncManager INSTANCE;
    private final Context context;

    /**
     * Preference key holding the last file the user picked, stored as SyncQueue JSON so
     * collectSyncFile can re-queue it after a reconnect.
     */
    public static final String LAST_SYNC_FILE_FROM_USER = "lastSyncFile";

    /**
     * Keeps the application context so the singleton does not hold an Activity; the state machine
     * thread and wake lock exist for the life of the instance.
     */
    private FileSyncManager(Context context) {
        super(context);
        this.context = context.getApplicationContext();
        createAndStartStateMachine();
        createPowerLock();
    }

    /**
     * Both inserts go to index 0, so the final order is LOGFILE2, LOGFILE1, then the rest of the
     * queue.
     */
    private void addLogFileSyncRequest() {
        fileSyncRequestQueue.add(0, new SyncQueue(LOGFILE1, FileType.LOG));
        fileSyncRequestQueue.add(0, new SyncQueue(LOGFILE2, FileType.LOG));
    }

    /**
     * Cancels both stages of the fragment timeout so a stale timer cannot fire after data arrives
     * or an error is reported.
     */
    private void cancelSyncTime() {
        handler.removeCallbacks(retrySyncTimer);
        handler.removeCallbacks(resendSyncTimer);
    }

    /**
     * Removes the head only when it is the given request, because files picked automatically by
     * getNextSyncRequest never sit in the queue and must not pop an unrelated entry.
     */
    private void clearQueueRequestIfNecessary(SyncRequest syncRequest) {
        synchronized (fileSyncRequestQueue) {
            if (fileSyncRequestQueue.size() > 0) {
                SyncQueue syncQueue = fileSyncRequestQueue.get(0);
                if (syncQueue.name.equals(syncRequest.getFileName()) &&
                        syncQueue.type == syncRequest.getFormat()) {

                    fileSyncRequestQueue.remove(0);
                }
            }
        }
    }

    /**
     * Used on MSG_ERROR: unlike saveLastSyncRequest, the current file is not re-queued and every
     * pending request is discarded.
     */
    private void clearSyncRequest() {
        if (syncRequest != null) {
            notifyFileTransferPause(syncRequest.getFileName(), syncRequest.getFormat());
        }
        syncRequest = null;
        synchronized (fileSyncRequestQueue) {
            fileSyncRequestQueue.clear();
        }
    }

    /**
     * Rebuilds the queue before a full sync; the caller must hold the fileSyncRequestQueue lock,
     * as syncData does, since the list is cleared and refilled here without locking.
     */
    private void collectSyncFile() {
        // 取出用户上一次选择同步的文件，如果尚未传输完成则加入队列
        String str = DeviceSpUtils.getInstance(context).getString(LAST_SYNC_FILE_FROM_USER, "");
        // The stored user choice is appended only if its recorder record still needs that format;
        // a finished or unknown file is ignored.
        if (!TextUtils.isEmpty(str)) {
            SyncQueue syncQueue = new Gson().fromJson(str, SyncQueue.class);
            String mac = DeviceManager.getInstance(context).getConnectedDevice();
            RecorderFile recorderFile = RecorderFileManager.getInstance(context).getRecorderFileByName(mac,
                    syncQueue.name);
            if (needToSyncFile(recorderFile, syncQueue.type)) {
                SyncQueue queue = new Gson().fromJson(str, SyncQueue.class);
                fileSyncRequestQueue.add(queue);
            }
        }

        String mac = DeviceManager.getInstance(context).getConnectedDevice();

        // 取出当前设备的所有速记文件
        List<ShortHandFile> files = ShortHandFileManager.getInstance(context).getShortHandFile(mac);

        // 取出上次进行同步时的队列信息
        List<SyncQueue> syncQueues = new ArrayList<>();
        // Moves the existing queue aside so unfinished shorthand files can be placed before it and
        // the old entries re-added behind them.
        syncQueues.addAll(fileSyncRequestQueue);
        fileSyncRequestQueue.clear();

        // 扫描上次队列中的速记文件
        String name = null;
        // Finds the first queued shorthand name; null means none is queued and every unfinished
        // shorthand file gets added.
        for (SyncQueue syncQueue : syncQueues) {
            if (syncQueue.name.endsWith("OPS")) {
                name = syncQueue.name;
                break;
            }
        }

        // 加入排在队列中速记文件之前的未完成速记文件
        for (ShortHandFile file : files) {
            Logger.d(TAG, "shorthand file:" + file.toString());
            if (file.isTransferFinish || file.length == 0) {
                continue;
            }

            // Adds files in list order and stops at the first unfinished one whose name sorts at
            // or before the queued shorthand name, so that name and later ones keep their queued
            // position.
            if (name != null && file.name.compareTo(name) <= 0) {
                break;
            }
            SyncQueue syncQueue = new SyncQueue(file.name, FileType.OPUS);
            this.fileSyncRequestQueue.add(syncQueue);
        }

        // Old entries follow the new shorthand entries, then the log entries are put in front of
        // all of them.
        fileSyncRequestQueue.addAll(syncQueues);

        // 增加log文件的同步请求
        addLogFileSyncRequest();
    }

    /**
     * Runs between batches or after a timeout, which lets a newly queued file preempt the current
     * one at a batch boundary; if the queue head is the current file, the transfer simply goes on.
     */
    private void continueSync(boolean needRetrans) {
        // 首先检查是否有排队需要的文件
        SyncRequest syncRequest = getQueueSyncRequest(this.syncRequest);
        // 如果有则换一个
        if (syncRequest != null) {
            startNewFileSync(syncRequest);
        } else {
            // 否则请求重传或继续取包
            if (needRetrans) {
                requestReTrans();
            } else {
                requestFileFragment();
            }
        }
    }

    /**
     * The machine gets its own HandlerThread so sync messages never run on the caller's looper.
     */
    private void createAndStartStateMachine() {
        HandlerThread handlerThread = new HandlerThread(TAG);
        handlerThread.start();
        fileSyncStateMachine = new FileSyncStateMachine(TAG, handlerThread.getLooper(), this);
        fileSyncStateMachine.start();
    }

    /**
     * Builds the per-device tree under getFilesDir, named by MAC with ':' replaced by '-', with
     * rec_pcm, rec_ops, ops and analytics_log subfolders; getFilePath results point into it.
     */
    private void createDir() {
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        mac = mac.replace(":", "-");
        File rootDir = context.getFilesDir();
        List<String> list = Arrays.asList(rootDir.list());
        // Subfolders are made only when the device folder itself is missing; an existing device
        // folder is trusted to contain them.
        if (!list.contains(mac)) {
            File macDir = new File(rootDir.getPath() + "/" + mac);
            if (!macDir.mkdir()) {
                Logger.d(TAG, "create dir device fail");
            }

            File pcmDir = new File(rootDir.getPath() + "/" + mac + "/" + "rec_pcm");
            if (!pcmDir.mkdir()) {
                Logger.d(TAG, "create dir rec_pcm fail");
            }

            File opusDir = new File(rootDir.getPath() + "/" + mac + "/" + "rec_ops");
            if (!opusDir.mkdir()) {
                Logger.d(TAG, "create dir rec_pcm fail");
            }

            File opsDir = new File(rootDir.getPath() + "/" + mac + "/" + "ops");
            if (!opsDir.mkdir()) {
                Logger.d(TAG, "create dir ops fail");
            }

            File logDir = new File(rootDir.getPath() + "/" + mac + "/" + "analytics_log");
            if (!logDir.mkdir()) {
                Logger.d(TAG, "create dir analytics_log fail");
            }
        }
        dirCreated = true;
    }

    /**
     * A partial wake lock keeps the CPU running while the screen is off; SyncState acquires it on
     * enter and releases it on exit, one release for each acquire.
     */
    private void createPowerLock() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        fileSyncWakelock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
                FileSyncManager.class.getSimpleName());
    }

    /**
     * Sent with sendCommand, so the reply comes through onDataSend; the next file starts from
     * handleAck or handleDeleteFileError.
     */
    private void deleteRemoteFile(String name) {
        Logger.i(TAG, "deleteRemoteFile file name: " + name);
        byte[] l2cmdPacket = getFormatBytes(CmdConstants.CMD_FILE_SYSTEM, CmdConstants.CMD_FILE_DELETE, name.getBytes());
        sendCommand(l2cmdPacket);
    }

    /**
     * Wraps the value in a key packet and that in a command packet; the two-argument overload uses
     * CMD_FILE_SYNC as the command.
     */
    private byte[] getFormatBytes(byte command, byte l2KeyPacketKey, byte[] value) {
        byte[] l2keyPacket = L2KeyPacket.preparePacket(l2KeyPacketKey, value);
        return L2CMDPacket.preparePacket(command, l2keyPacket);
    }

    private byte[] getFormatBytes(byte l2KeyPacketKey, byte[] value) {
        return getFormatBytes(CmdConstants.CMD_FILE_SYNC, l2KeyPacketKey, value);
    }

    /**
     * The part before the first dot is parsed as hex seconds and added to local midnight of
     * 2000-01-01; for example "3C.REC" gives 60 and "2000-01-01 00:01:00".
     */
    private String getFormattedTimeFromFileName(String fileName) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 文件名为自2000-01-01起的秒数（十六进制）
        int time = Integer.parseInt(fileName.split("\\.")[0], 16);
        Calendar calendar1 = Calendar.getInstance(TimeZone.getDefault());
        calendar1.set(2000, Calendar.JANUARY, 1, 0, 0, 0);
        // Calendar.set leaves the current milliseconds in place; dividing by 1000 drops them so
        // the base is whole seconds.
        long timStamp1 = calendar1.getTime().getTime() / 1000;
        Calendar calendar2 = Calendar.getInstance();
        calendar2.setTime(new Date((timStamp1 + time) * 1000L));
        return simpleDateFormat.format(calendar2.getTime());
    }

    /**
     * 单例方法
     */
    public static FileSyncManager getInstance(@NonNull Context context) {
        // Lazy creation with no locking; the first caller's context decides the application
        // context used afterwards.
        if (INSTANCE == null) {
            INSTANCE = new FileSyncManager(context);
        }
        return INSTANCE;
    }

    // 获取下一个同步文件
    private SyncRequest getNextSyncRequest() {
        // 首先检查有没有排队的；
        SyncRequest syncRequest = getQueueSyncRequest(null);
        // Priority order: queued requests first, then any unfinished shorthand file, then, with
        // auto sync on, the first unfinished recorder file as OPUS.
        Logger.d(TAG, "after getQueueSyncRequest" + syncRequest);
        if (syncRequest != null) {
            return syncRequest;
        }

        // 如果没有则去找没有同步完成的
        ShortHandFile shortHandFile = getToSyncShortHandFile();
        Logger.d(TAG, "after getToSyncShortHandFile");
        if (shortHandFile != null) {
            syncRequest = new SyncRequest(context, shortHandFile);
            return syncRequest;
        }

        RecorderFile recorderFile;
        // PCM is never picked automatically; a PCM transfer happens only when the queue asks for
        // it.
        if (isAutoSync()) {
            // 通过数据库获取需要同步的录音文件
            FileType fileType = FileType.OPUS;
            recorderFile = getToSyncRecorderFile(fileType);
            Logger.d(TAG, "after getToSyncRecorderFile");
            if (recorderFile != null) {
                syncRequest = new SyncRequest(context, recorderFile, fileType);
            }
        }

        return syncRequest;
    }

    // 从用户点选的队列中获取一个需要同步的文件
    private SyncRequest getQueueSyncRequest(SyncRequest excludeFile) {
        // Works only on the head; entries that yield no request (finished, unknown suffix, no
        // connected MAC) are dropped one by one, and the entry that does yield one stays at the
        // head until the file ends.
        synchronized (fileSyncRequestQueue) {
            SyncRequest syncRequest = null;
            while (fileSyncRequestQueue.size() != 0) {
                SyncQueue syncQueue = fileSyncRequestQueue.get(0);

                // Returning null when the head is the file already in progress tells continueSync
                // to keep going instead of restarting the same file.
                if (excludeFile != null && syncQueue.name.equals(excludeFile.getFileName()) &&
                        syncQueue.type == excludeFile.getFormat()) {
                    return null;
                }

                if (syncQueue.name.toUpperCase().endsWith(".OPS")) {
                    syncRequest = getShortHandSyncRequest(syncQueue.name);
                } else if (syncQueue.name.toUpperCase().endsWith(".REC")) {
                    syncRequest = getRecorderSyncRequest(syncQueue.name,
                            syncQueue.type);
                } else if (syncQueue.name.toUpperCase().endsWith(".LOG")) {
                    String mac = DeviceManager.getInstance(context).getConnectedDevice();
                    if (mac != null) {
                        syncRequest = new SyncRequest(context, syncQueue.name, mac);
                    }
                }

                if (syncRequest != null) {
                    break;
                }
                fileSyncRequestQueue.remove(0);
            }
            return syncRequest;
        }
    }

    // 获取指定录音文件的同步请求
    private SyncRequest getRecorderSyncRequest(String name, FileType type) {
        // Returns null when the record is missing or already finished for that format, so stale
        // queue entries are discarded.
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        RecorderFile recorderFile = RecorderFileManager.getInstance(context).getRecorderFileByName(mac, name);
        if (!needToSyncFile(recorderFile, type)) {
            return null;
        }
        return new SyncRequest(context, recorderFile, type);
    }

    // 获取指定速记文件的同步请求
    private SyncRequest getShortHandSyncRequest(String name) {
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        ShortHandFile shortHandFile = ShortHandFileManager.getInstance(context).getShortHandFileByName(mac,
                name);
        if (!needToSyncFile(shortHandFile)) {
            return null;
        }
        return new SyncRequest(context, shortHandFile);
    }

    // 返回未同步完成的录音文件
    private RecorderFile getToSyncRecorderFile(FileType type) {
        // Files with remoteDelete set were reported gone from the device by a size of 0 and are
        // never requested again.
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        List<RecorderFile> files = RecorderFileManager.getInstance(context).getRecorderFile(mac);
        for (RecorderFile file : files) {
            Logger.d(TAG, "record file:" + file.toString());

            if (file.remoteDelete) {
                continue;
            }

            // PCM needs only isTransferFinish clear, while OPUS also needs isOpusTransferFinish
            // clear; for any other type the loop just moves on and the method can return null.
            if (type == FileType.PCM) {
                if (file.isTransferFinish || file.length == 0) {
                    continue;
                }
                return file;
            } else if (type == FileType.OPUS) {
                if (file.length == 0 || file.isOpusTransferFinish || file.isTransferFinish) {
                    continue;
                }
                return file;
            }
        }
        return null;
    }

    /**
     * Returns the first shorthand file in list order that is unfinished and non-empty, or null.
     */
    private ShortHandFile getToSyncShortHandFile() {
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        List<ShortHandFile> files = ShortHandFileManager.getInstance(context).getShortHandFile(mac);
        for (ShortHandFile file : files) {
            Logger.d(TAG, "shorthand file:" + file.toString());
            if (file.isTransferFinish || file.length == 0) {
                continue;
            }
            return file;
        }
        return null;
    }

    /**
     * The acknowledged command is read from the last two bytes of the raw frame, which arrives
     * here unstripped.
     */
    private void handleAck(byte[] data) {
        byte[] command = new byte[2];
        command[0] = data[data.length - 2];
        command[1] = data[data.length - 1];

        Logger.d(TAG, "receive ack for command:" + command[0] + ":" + command[1]);

        // Only the pair 35, 5 leads anywhere: handleDeleteDone drops the current request and
        // starts the next file; other acks are just logged.
        if (command[0] == 35 && command[1] == 5) {
            handleDeleteDone();
        }
    }

    /**
     * Ends a file whose remote copy was asked to be deleted: pops the queue head if it matches,
     * clears the request, then asks Syncing for the next file.
     */
    private void handleDeleteDone() {
        if (syncRequest != null) {
            clearQueueRequestIfNecessary(syncRequest);
        }
        syncRequest = null;

        // 开始同步下一个文件
        fileSyncStateMachine.sendMessage(MSG_START_SYNC_FILE);
    }

    /**
     * A failed delete on the device ends the file the same way as a successful one; the local copy
     * is already verified.
     */
    private void handleDeleteFileError(byte[] data) {
        Logger.d(TAG, "delete file on bracelet error:" + syncRequest.getFileName());
        handleDeleteDone();
    }

    /**
     * Reads the current request once into a local so a concurrent clear cannot switch it
     * mid-method.
     */
    private void handleFileFragment(byte[] data) {
        SyncRequest syncRequest = this.syncRequest;
        if (syncRequest == null) {
            return;
        }

        //解析出索引
        byte index = data[data.length - 1];
        // The fragment index is the trailing byte; a repeated index is dropped before the timers
        // are touched, so duplicates do not extend the timeout.
        if (syncRequest.isDuplicateFragment(index)) {
            Logger.d(TAG, "this is a duplicate fragment:" + index);
            return;
        }

        // 去掉尾部的索引，得到实际数据
        byte[] fragment = new byte[data.length - 1];
        System.arraycopy(data, 0, fragment, 0, fragment.length);
        // addFragment copies the data to index × bytesPerFragment and returns true only when the
        // batch bitmap is full.
        boolean complete = syncRequest.addFragment(index, fragment);

        // 清除超时Timer
        cancelSyncTime();
        // A full batch is handed to the state machine for saving; otherwise the timeout restarts,
        // so it measures the gap since the last fragment.
        if (complete) {
            // 保存本轮同步的数据，并更新数据库记录
            fileSyncStateMachine.sendMessage(MSG_SYNC_SAVE_FILE);
        } else {
            postRetrySyncTime();
        }
    }

    /**
     * Runs once offset equals the device size; on a match the file is marked finished, reported
     * and announced, and on a mismatch it is fetched again from offset 0.
     */
    private void handleFileMD5(byte[] remoteMD5) {
        if (syncRequest == null) {
            return;
        }

        // Starts as a one-byte value so a failed read compares unequal to the device digest and
        // leads to a restart.
        byte[] localHash = {(byte) 0};
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            restartFileSync();
            return;
        }

        InputStream fileInputStream = null;
        try {
            String path = syncRequest.getFilePath();
            path = context.getFilesDir().getPath() + path;

            File file = new File(path);
            fileInputStream = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int read = 0;
            // Streams the whole local file in 1 KB chunks; read returns -1 at the end and only
            // positive counts are hashed.
            while (read != -1) {
                read = fileInputStream.read(buffer);
                if (read > 0) {
                    messageDigest.update(buffer, 0, read);
                }
            }

            localHash = messageDigest.digest();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        try {
            String localMD5 = DataConverter.bytes2Hex(localHash);
            String deviceMD5 = DataConverter.bytes2Hex(remoteMD5);
            // Both sides are compared as hex strings, so the byte arrays need not be the same
            // object or type.
            if (localMD5.equals(deviceMD5)) {

                syncRequest.finish();
                String filePath = syncRequest.getFilePath();
                filePath = context.getFilesDir().getPath() + filePath;

                // 汇报同步文件时间
                if (!syncRequest.getFileName().toUpperCase().endsWith(".LOG")) {
                    reportFileSync(syncRequest);
                }

                this.notifyFileTransferFinish(syncRequest.getFileName(), filePath, syncRequest.getId(),
                        syncRequest.getFormat());

                // Only shorthand files are removed from the device; the next file then starts
                // after the delete reply instead of right away.
                if (syncRequest.needDeleteRemote()) {
                    // 删除手环或其他穿戴设备上的文件
                    deleteRemoteFile(syncRequest.getFileName());
                } else {
                    clearQueueRequestIfNecessary(syncRequest);
                    syncRequest = null;

                    // 同步下一个文件
                    fileSyncStateMachine.sendMessage(MSG_START_SYNC_FILE);
                }
            } else {
                Logger.d(TAG, "expected md5 is " + DataConverter.bytes2Hex(remoteMD5) + " file md5 is "
                        + DataConverter.bytes2Hex(localHash));
                restartFileSync();
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles the reply to the size request: the first four bytes are a big-endian size, and an
     * optional fifth byte chooses between resume and restart.
     */
    private void handleFileSize(byte[] data) {
        int i;
        int length;
        boolean isRestart = true;
        // With fewer than four bytes the size is built from whatever bytes exist, after an error
        // log.
        if (data.length >= FILE_SIZE_LENGTH) {
            i = 0;
            length = FILE_SIZE_LENGTH;
        } else {
            Logger.e(TAG, "invalid data for file size");
            i = 0;
            length = data.length;
        }
        long fileSize = 0L;
        // Big-endian fold, for example 00 00 1B 80 gives 0x1B80 = 7040.
        for (; i < length; i++) {
            fileSize = (fileSize << 8) | ((int) data[i] & 0xff);
        }
        // Only a five-byte reply can ask for a resume: a fifth byte of 0 means restart, any other
        // value keeps the stored offset; a four-byte reply always restarts.
        if (data.length == 5) {
            isRestart = (data[4] == 0);
        }
        Logger.i(TAG, "file length: " + fileSize + " restart:" + isRestart);
        if (syncRequest == null) {
            return;
        }
        // 文件长度为0表明手环上该文件不存在，直接更新数据库
        if (fileSize == 0L) {
            updateDatabaseForDelete(syncRequest.getFileName());

            this.notifyFileDeleted(syncRequest.getFileName(), syncRequest.getId(), syncRequest.getFormat());

            clearQueueRequestIfNecessary(syncRequest);
            syncRequest = null;

            // 同步下一个文件
            fileSyncStateMachine.sendMessage(MSG_START_SYNC_FILE);
        } else {
            // setSyncSize may already reset the offset when the size no longer matches the stored
            // record.
            syncRequest.setSyncSize(fileSize);

            // 设备要求重新开始时，从头开始传输
            if (isRestart && syncRequest.getOffset() != 0) {
                syncRequest.restart();
            }

            // 发送同步开始消息
            this.notifyFileTransferStart(syncRequest.getFileName(), syncRequest.getFormat(),
                    syncRequest.getProgress());

            // A file whose saved offset already equals its size skips data transfer and goes
            // straight to MD5 verification.
            if (syncRequest.isFinish()) {
                //发送MD5获取请求
                byte[] l2cmdPacket = getFormatBytes(CmdConstants.CMD_FILE_MD5, null);
                sendCommand(l2cmdPacket);
            } else {
                //发送获取一段数据的请求
                requestFileFragment();
            }
        }
    }

    /**
     * Drops everything without pause notifications or re-queueing, and forces createDir to run
     * again before the next write.
     */
    private synchronized void handleForceStop() {
        dirCreated = false;
        synchronized (fileSyncRequestQueue) {
            this.fileSyncRequestQueue.clear();
        }
        this.syncRequest = null;
    }

    private boolean hasSavedSyncRequest() {
        synchronized (fileSyncRequestQueue) {
            return fileSyncRequestQueue.size() != 0;
        }
    }

    /**
     * Without a connected device auto sync is off.
     */
    private boolean isAutoSync() {
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        if (TextUtils.isEmpty(mac)) {
            return false;
        }

        boolean isAutoSync = false;
        com.iflytek.jzapp.ui.device.data.entity.System autoSync = SystemManager.getInstance(context)
                .getSetting(mac, Key.RECORDER_AUTO_SYNC);
        // A missing setting counts as enabled; an existing one must equal "true" exactly.
        if (autoSync == null || autoSync.value.equals("true")) {
            isAutoSync = true;
        }
        return isAutoSync;
    }

    /**
     * Returns false for a missing record, an empty file, or one already finished for the requested
     * format; for example a record with only isOpusTransferFinish set needs PCM but not OPUS.
     */
    private boolean needToSyncFile(RecorderFile file, FileType type) {
        if (file == null) {
            return false;
        }

        if ((type == FileType.OPUS) && (file.isOpusTransferFinish
                || file.isTransferFinish || file.length == 0)
                || (type == FileType.PCM) && (file.isTransferFinish
                || file.length == 0)) {
            return false;
        }
        return true;
    }

    /**
     * Shorthand files have a single finish flag; empty files are never synced.
     */
    private boolean needToSyncFile(ShortHandFile file) {
        if (file == null) {
            return false;
        }

        if (file.isTransferFinish || file.length == 0) {
            return false;
        }
        return true;
    }

    /**
     * 通知文件删除
     *
     * @param name 文件名
     */
    private void notifyFileDeleted(String name, String id, FileType format) {
        synchronized (fileTransferNotifiers) {
            for (FileTransferNotifier notifier : fileTransferNotifiers) {
                notifier.onTransferFileDeleted(name, id, format);
            }
        }
    }

    /**
     * 通知文件传输完成
     *
     * @param name 文件名
     */
    private void notifyFileTransferFinish(String name, String filePath, String id, FileType format) {
        synchronized (fileTransferNotifiers) {
            for (FileTransferNotifier notifier : fileTransferNotifiers) {
                notifier.onTransferFinish(name, filePath, id, format);
            }
        }
    }

    /**
     * 通知文件传输中断
     *
     * @param name 文件名
     */
    private void notifyFileTransferPause(String name, FileType format) {
        synchronized (fileTransferNotifiers) {
            for (FileTransferNotifier notifier : fileTransferNotifiers) {
                notifier.onTransferPause(name, format);
            }
        }
    }

    /**
     * 通知文件传输进度
     *
     * @param name     文件名
     * @param progress 传输进度
     */
    private void notifyFileTransferProgress(String name, FileType format, int progress) {
        synchronized (fileTransferNotifiers) {
            for (FileTransferNotifier notifier : fileTransferNotifiers) {
                notifier.onTransferProgress(name, format, progress);
            }
        }
    }

    /**
     * 通知文件同步开始消息
     */
    private void notifyFileTransferStart(String name, FileType format, int progress) {
        synchronized (fileTransferNotifiers) {
            for (FileTransferNotifier notifier : fileTransferNotifiers) {
                notifier.onTransferStart(name, format, progress);
            }
        }
    }

    /**
     * Called only for verified non-log files; duration estimates come from the bytes transferred,
     * per the rates in the comment below.
     */
    private void reportFileSync(SyncRequest request) {
        String fileName = request.getFileName();
        long loadingDuration = request.getSyncDuration();

        // 按已传输字节数估算录音时长：PCM每1280字节20毫秒，OPUS每160字节20毫秒
        long offset = request.getOffset();

        String recordAt = getFormattedTimeFromFileName(fileName);
        long recordDuration = 0;
        String fileType = "OPUS";
        // Shorthand files use the OPUS rate and report fileType "OPUS"; for example 16000 bytes
        // give 16000 / 160 × 20 = 2000 ms, shown as "2.000 seconds".
        if (fileName.endsWith(".REC")) {
            if (request.getFormat() == FileType.OPUS) {
                recordDuration = offset / 160 * 20;
                fileType = "OPUS";
            } else {
                recordDuration = offset / 1280 * 20;
                fileType = "PCM";
            }
        } else {
            recordDuration = offset / 160 * 20;
        }

        // Whole seconds, then leftover milliseconds padded to three digits: 1005 ms gives "1.005
        // seconds".
        String loadingTimeStr = String.format(Locale.getDefault(), "%d.%03d %s", loadingDuration / 1000,
                loadingDuration % 1000, "seconds");
        String recordTimeStr = String.format(Locale.getDefault(), "%d.%03d %s", recordDuration / 1000,
                recordDuration % 1000, "seconds");

        Map<String, String> map = EventExtraBuilder.newBuilder().setExtra("fileId", fileName)
                .setExtra("recordAt", recordAt).setExtra("loadingDuration", loadingTimeStr)
                .setExtra("recordDuration", recordTimeStr).setExtra("fileType", fileType).build();

        // The event ID is picked by file kind, and for recorder files by format.
        if (fileName.endsWith(".REC")) {
            // 时刻录音事件ID
            if (request.getFormat() == FileType.OPUS) {
                FlowerCollector.recordEvent("FD2106007004", map);
            } else {
                FlowerCollector.recordEvent("FD2106007003", map);
            }
        } else {
            // 速记事件ID
            FlowerCollector.recordEvent("FD2106008001", map);
        }
    }

    /**
     * Used on MSG_SEND_ERROR: the current file is paused and dropped but the queue is kept, so a
     * later sync can still pick it up.
     */
    private void requestErrorHandle() {
        if (syncRequest != null) {
            notifyFileTransferPause(syncRequest.getFileName(), syncRequest.getFormat());
        }
        syncRequest = null;
    }

    /**
     * Fragments are not acknowledged; the retry timer is armed only when the send succeeded, since
     * a failed send has already posted MSG_SEND_ERROR.
     */
    private void requestFileFragment() {
        byte[] data = getFormatBytes(CmdConstants.CMD_SYNC_DATA, syncRequest.getSyncCommandPayload());
        if (sendNoAckCommand(data)) {
            postRetrySyncTime();
        }
    }

    /**
     * The payload carries the batch bitmap so the device can resend only the fragments still
     * missing.
     */
    private void requestReTrans() {
        byte[] data = getFormatBytes(CmdConstants.CMD_FILE_SUPPLEMENT_DATA, syncRequest.getReTransCommandPayload());
        if (sendNoAckCommand(data)) {
            postRetrySyncTime();
        } else {
            Logger.e(TAG, "should not fail to send send retrans command");
            restartFileSync();
        }
    }

    /**
     * Stamps the start time before sending so the first step measures from the size request.
     */
    private void requestFileSync() {
        syncRequest.syncStart();
        requestFileSync(syncRequest.getFileName(), syncRequest.getFormat());
    }

    /**
     * The request is the raw file name bytes with the FileType value as a trailing byte.
     */
    private void requestFileSync(String name, FileType type) {
        Logger.i(TAG, "requestFileSync file name: " + name + " format:" + type);
        //发送获取[fileName]大小指令，文件名后追加一个字节的格式
        byte[] fileName = name.getBytes();
        byte[] data = new byte[fileName.length + 1];
        System.arraycopy(fileName, 0, data, 0, fileName.length);
        data[data.length - 1] = (byte) type.value();
        byte[] l2cmdPacket = getFormatBytes(CmdConstants.CMD_SYNC_REQUEST, data);
        sendCommand(l2cmdPacket);
    }

    /**
     * An empty result posts MSG_SYNC_FINISH, which Syncing leaves to Sync, so the machine drops
     * back to Idle.
     */
    private void syncFile() {
        syncRequest = getNextSyncRequest();
        if (syncRequest == null) {

            this.fileSyncStateMachine.sendMessage(MSG_SYNC_FINISH);
            return;
        }
        requestFileSync();
    }

    private void acquireWakelock() {
        fileSyncWakelock.acquire();
    }

    private boolean isDeviceConnected() {
        return deviceConnected;
    }

    /**
     * Second stage of the timeout, armed only when the first stage expires with no fragment in
     * between.
     */
    private void postResendSyncTime() {
        handler.postDelayed(resendSyncTimer, FILE_FRAGMENT_TIMEOUT);
    }

    private void releaseWakelock() {
        fileSyncWakelock.release();
    }

    /**
     * First-stage timeout: reports SYNC_TIMEOUT_RETRY so Syncing arms the second stage.
     */
    private final Runnable retrySyncTimer = new Runnable() {

        @Override
        public void run() {
            fileSyncStateMachine.sendMessage(MSG_SYNC_TIMEOUT, SYNC_TIMEOUT_RETRY);
        }
    };

    /**
     * Second-stage timeout: reports SYNC_TIMEOUT_RESENT so Syncing asks for a retransmission or
     * switches files.
     */
    private final Runnable resendSyncTimer = new Runnable() {

        @Override
        public void run() {
            fileSyncStateMachine.sendMessage(MSG_SYNC_TIMEOUT, SYNC_TIMEOUT_RESENT);
        }
    };

    private void postRetrySyncTime() {
        handler.postDelayed(retrySyncTimer, FILE_FRAGMENT_TIMEOUT);
    }

    /**
     * Persists offset 0 through restart and asks for the size again, so the whole file is fetched
     * anew.
     */
    private void restartFileSync() {
        this.syncRequest.restart();
        requestFileSync();
    }

    // 对当前轮传输的数据进行整理，并更新传输进度到数据库
    private void saveFragmentAndContinue() {
        // A failed write becomes MSG_ERROR, which clears the queue and returns to Idle.
        if (writeToFile()) {
            Logger.d(TAG, "offset:" + syncRequest.getOffset());
            int progress = syncRequest.getProgress();
            syncRequest.step();
            // Listeners hear about progress only when the whole percent changes, not on every
            // batch.
            if (progress != syncRequest.getProgress()) {
                notifyFileTransferProgress(syncRequest.getFileName(), syncRequest.getFormat(),
                        syncRequest.getProgress());
            }
            if (syncRequest.isFinish()) {
                //发送MD5获取请求
                byte[] l2cmdPacket = getFormatBytes(CmdConstants.CMD_FILE_MD5, null);
                sendCommand(l2cmdPacket);
            } else {
                fileSyncStateMachine.sendMessage(MSG_SYNC_CONTINUE);
            }
        } else {
            Logger.e(TAG, "something wrong with saving to file");
            fileSyncStateMachine.sendMessage(MSG_ERROR);
        }
    }

    /**
     * Pushes the interrupted file to the front of the queue so the next sync resumes it first from
     * its persisted offset.
     */
    private void saveLastSyncRequest() {
        //保存同步了一半的文件
        if (syncRequest != null) {
            SyncQueue syncQueue = new SyncQueue(syncRequest.getFileName(), syncRequest.getFormat());
            synchronized (fileSyncRequestQueue) {
                fileSyncRequestQueue.add(0, syncQueue);
            }
            notifyFileTransferPause(syncRequest.getFileName(), syncRequest.getFormat());
        }
        syncRequest = null;
    }

    /**
     * 发送需要回复的指令
     *
     * @param data 指令数据
     * @return 是否发送成功
     */
    private boolean sendCommand(final byte[] data) {
        // Replies to commands sent here arrive through onDataSend; a failed send becomes
        // MSG_SEND_ERROR for the state machine.
        boolean sendCommandWithAck = sendData(data);
        if (!sendCommandWithAck) {
            fileSyncStateMachine.sendMessage(MSG_SEND_ERROR);
            return false;
        }
        return true;
    }

    /**
     * Same failure handling as sendCommand, for fragment requests whose answers arrive as
     * fragments in onDataReceive.
     */
    private boolean sendNoAckCommand(byte[] req) {
        if (!sendDataNoAck(req)) {
            fileSyncStateMachine.sendMessage(MSG_SEND_ERROR);
            return false;
        }
        return true;
    }

    private void startNewFileSync(SyncRequest syncRequest) {
        // 如果正在有进行的同步需要先都停下来
        if (this.syncRequest != null) {
            notifyFileTransferPause(this.syncRequest.getFileName(), this.syncRequest.getFormat());
        }
        // Replaces the current request without touching the queue; the old file's offset is
        // already persisted by its last step.
        this.syncRequest = syncRequest;
        requestFileSync();
    }

    /**
     * Called when the device reports size 0 for a file: recorder records get remoteDelete and
     * shorthand records get toDelete, so neither is requested again.
     */
    private void updateDatabaseForDelete(String name) {
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        if (mac == null) {
            return;
        }

        // Matched by suffix only, without the dot, unlike the checks in getQueueSyncRequest.
        if (name.endsWith("REC")) {
            Logger.d(TAG, "updateDatabaseForDelete:" + name);
            RecorderFile file = RecorderFileManager.getInstance(context)
                    .getRecorderFileByName(mac, name);
            file.remoteDelete = true;
            RecorderFileManager.getInstance(context).updateRecorderFile(file);
        } else if (name.endsWith("OPS")) {
            Logger.d(TAG, "updateDatabaseForDelete:" + name);
            ShortHandFile file = ShortHandFileManager.getInstance(context)
                    .getShortHandFileByName(mac, name);
            if (file != null) {
                file.toDelete = true;
                ShortHandFileManager.getInstance(context).updateShortHandFile(file);
            }
        }
    }

    /**
     * Writes the current batch at the request's offset into the file under getFilesDir; returns
     * false on I/O failure or a gap before the offset.
     */
    private boolean writeToFile() {
        if (!dirCreated) {
            createDir();
        }
        if (this.syncRequest == null) {
            return false;
        }
        String path = this.syncRequest.getFilePath();
        path = context.getFilesDir().getPath() + path;

        RandomAccessFile raf = null;
        File file = new File(path);
        try {
            // At offset 0 an old file is removed so bytes from an earlier, longer attempt cannot
            // remain past the new end.
            if (file.exists() && syncRequest.getOffset() == 0) {
                if (!file.delete()) {
                    Logger.d(TAG, "delete file fail");
                }
            }
            if (!file.exists()) {
                if (!file.createNewFile()) {
                    Logger.d(TAG, "create new file fail");
                }
            }
            raf = new RandomAccessFile(file, "rw");

            // Refuses to write past a gap: if the stored offset is 7040 but the file on disk holds
            // fewer bytes, the batch is rejected.
            if (raf.length() < syncRequest.getOffset()) {
                return false;
            }

            raf.seek(syncRequest.getOffset());
            raf.write(syncRequest.getFragments());

        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            if (raf != null) {
                try {
                    raf.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return true;
    }

    /**
     * 获取正在同步的文件
     */
    public CurrentFile getSyncingFile() {
        // Returns a snapshot of the current file, or null between files and while idle.
        if (syncRequest != null) {
            return new CurrentFile(syncRequest.getFileName(), syncRequest.getFormat(),
                    syncRequest.getProgress());
        }
        return null;
    }

    /**
     * 设备连接状态变化
     *
     * @param state 连接状态
     */
    @Override
    public void onConnectionStatus(int state) {

        // Any state other than connected counts as lost; the machine saves the current request and
        // goes idle if it was syncing.
        Logger.i(TAG, "onConnectionStatus: " + state);
        if (state != CompanionClientManager.STATE_CONNECTED) {
            deviceConnected = false;
            dirCreated = false;
            fileSyncStateMachine.sendMessage(MSG_CONNECTION_LOST);
        } else {
            deviceConnected = true;
            fileSyncStateMachine.sendMessage(MSG_CONNECTED);
        }

        if (sounderRecorderCallBack != null) {
            sounderRecorderCallBack.connectStatus(state == CompanionClientManager.STATE_CONNECTED);
        }
    }

    /**
     * 收到设备数据回调
     *
     * @param data 收到的数据
     */
    @Override
    public void onDataReceive(byte[] data) {
        // Drops a five-byte header from the payload; byte 2 of the raw frame is the status or
        // command byte checked below.
        byte[] result = Arrays.copyOfRange(data, 5, data.length);
        // The low five bits are tested first, so a value of 2 there takes the retry path even when
        // the top three bits are also set.
        if ((data[2] & 0x1F) == 2) {
            fileSyncStateMachine.sendMessage(MSG_SEND_ERROR_WITH_RETRY);
            cancelSyncTime();
            return;
        }

        // All three top bits set becomes a plain send error; both error paths cancel the fragment
        // timers.
        if ((data[2] & 0xE0) == 0xE0) {
            fileSyncStateMachine.sendMessage(MSG_SEND_ERROR);
            cancelSyncTime();
            return;
        }

        // 收到文件片段
        if (data[2] == (byte) 0x84) {
            handleFileFragment(result);
        } else {
            Logger.d(TAG, "receive unknown command:" + data[2]);
        }
    }

    /**
     * 指令发送结果回调
     *
     * @param errorCode 错误码
     * @param data      收到的回复数据
     */
    @Override
    public void onDataSend(int errorCode, byte[] data) {

        // A nonzero error code becomes MSG_ERROR, which drops the queue and the current request.
        if (errorCode != 0) {
            fileSyncStateMachine.sendMessage(MSG_ERROR);
            return;
        }

        // 去掉开头的五个字节，得到剩下的数据内容
        byte[] result = Arrays.copyOfRange(data, 5, data.length);

        // 要根据send出去的内容来判断收到什么样的回复。
        switch (data[2]) {
            // Byte 2 picks the handler; the ack handler gets the whole frame because it reads the
            // last two bytes, the others get the payload after the header.
            case (byte) 0x88:
                handleAck(data);
                break;
            case (byte) 0x81:
                // 收到文件大小回复
                handleFileSize(result);
                break;
            case (byte) 0xE5:
                handleDeleteFileError(result);
                break;
            case (byte) 0x86:
                handleFileMD5(result);
                break;
            default:
                break;
        }
    }

    /**
     * 传输通道就绪状态回调
     *
     * @param errorCode 状态码
     */
    @Override
    public void onReady(int errorCode) {
        // Answers the transfer request made in SyncState.enter; codes other than these three are
        // ignored.
        if (errorCode == SessionCategory.TRANSFER_READY) {
            this.fileSyncStateMachine.sendMessage(MSG_TRANSFER_READY);
        } else if (errorCode == SessionCategory.TRANSFER_BUSY) {
            this.fileSyncStateMachine.sendMessage(MSG_TRANSFER_BUSY);
        } else if (errorCode == SessionCategory.TRANSFER_NOT_VALID) {
            this.fileSyncStateMachine.sendMessage(MSG_TRANSFER_NOT_VALID);
        }
    }

    /**
     * 注册文件传输回调
     *
     * @param notifier 注册方
     */
    public void registerFileTransferNotifier(FileTransferNotifier notifier) {
        // Listeners are kept until unregistered; adding the same one twice gets it called twice.
        synchronized (fileTransferNotifiers) {
            fileTransferNotifiers.add(notifier);
        }
    }

    /**
     * Resets the batch geometry to 32 × 220; takes effect with the next batch.
     */
    public void restoreSyncParameters() {
        this.fragmentNumber = SYNC_FRAGMENT_NUMBER;
        this.bytesPerFragment = SYNC_FRAGMENT_LENGTH;
    }

    /**
     * New values apply from the next getSyncCommandPayload; a batch already requested keeps the
     * size it was cut with.
     */
    public void setSyncParameters(int fragmentNumber, int bytesPerFragment) {
        Logger.d(TAG, "setSyncParameters:" + fragmentNumber + "-" + bytesPerFragment);
        this.fragmentNumber = fragmentNumber;
        this.bytesPerFragment = bytesPerFragment;
    }

    /**
     * 开始同步数据
     */
    @Override
    public boolean syncData(SyncStatusCallback syncStatusCallback) {
        // Only a connected device gets its queue rebuilt and a sync started, but the callback
        // hears success and true is returned in every case.
        if (deviceConnected) {
            synchronized (fileSyncRequestQueue) {
                collectSyncFile();
            }
            fileSyncStateMachine.sendMessage(MSG_START_SYNC);
        }
        if (syncStatusCallback != null) {
            syncStatusCallback.onSyncSuccess();
        }
        return true;
    }

    /**
     * 同步指定的文件
     *
     * @param name 文件名
     */
    public void syncFile(@NonNull String name, FileType type) {
        // Queues one file on request; the user's pick jumps to the front and is remembered across
        // reconnects.
        Logger.d(TAG, "syncFile:" + name + " format:" + type);

        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        RecorderFile recorderFile = RecorderFileManager.getInstance(context).getRecorderFileByName(mac, name);

        // The name is looked up among recorder records, so only a recorder file still needing this
        // format gets queued.
        if (!needToSyncFile(recorderFile, type)) {
            Logger.d(TAG, "don't need to sync file");
            return;
        }

        SyncQueue syncQueue = new SyncQueue(name, type);

        // 保存用户选择的最后的文件。
        String str = new Gson().toJson(syncQueue);
        // Stored before queueing so collectSyncFile can restore the choice after a disconnect.
        DeviceSpUtils.getInstance(context).putString(LAST_SYNC_FILE_FROM_USER, str);

        SyncQueue existingFile = null;

        // A file already queued is moved to the front instead of being listed twice.
        synchronized (fileSyncRequestQueue) {
            //如果此文件已经存在于同步队列中，移除已经存在的文件
            for (SyncQueue q : fileSyncRequestQueue) {
                if (q.equal(syncQueue)) {
                    existingFile = q;
                    break;
                }
            }

            if (existingFile != null) {
                fileSyncRequestQueue.remove(existingFile);
            }

            //添加到队列的头部
            fileSyncRequestQueue.add(0, syncQueue);
        }

        //如果当前没有文件在同步，则启动文件同步
        if (this.syncRequest == null) {
            // A running transfer picks up the new head at its next batch boundary through
            // continueSync, so only an idle manager needs a start message.
            fileSyncStateMachine.sendMessage(MSG_START_SYNC);
        }
    }

    /**
     * 取消注册文件传输回调
     *
     * @param notifier 注册方
     */
    public void unregisterFileTransferNotifier(FileTransferNotifier notifier) {
        synchronized (fileTransferNotifiers) {
            fileTransferNotifiers.remove(notifier);
        }
    }

    /**
     * Handled by Sync and Syncing; while idle the message is consumed and nothing happens.
     */
    public void forceStop() {
        fileSyncStateMachine.sendMessage(MSG_FORCE_STOP);
    }

    public int getBytesPerFragment() {
        return bytesPerFragment;
    }

    @Override
    public byte getCommandId() {
        return CmdConstants.CMD_FILE_SYNC;
    }

    public int getFragmentNumber() {
        return fragmentNumber;
    }

    public void registerSounderRecorderCallBack(SounderRecorderCallBack sounderRecorderCallBack) {
        this.sounderRecorderCallBack = sounderRecorderCallBack;
    }

    public void unRegisterSounderRecorderCallBack() {
        sounderRecorderCallBack = null;
    }


    /**
     * Three states: Idle at the top, Sync at the top holding the session and wake lock, and
     * Syncing under Sync doing transfers; leaving Syncing for Idle exits Sync as well.
     */
    public static final class FileSyncStateMachine extends StateMachine {

        private final FileSyncManager manager;

        public FileSyncStateMachine(String name, Looper looper, FileSyncManager manager) {
            super(name, looper);
            this.manager = manager;
            // Syncing is added with Sync as parent, so entering Syncing means Sync has already
            // acquired the wake lock and requested the session.
            addState(idleState);
            addState(syncState);
            addState(syncingState, syncState);
            setInitialState(idleState);
        }

        /**
         * Waiting state; every message is consumed, and only MSG_START_SYNC leads anywhere.
         */
        public class IdleState extends MachineState {

            @Override
            public void enter() {
                Logger.d(TAG, "enter IdleState");
                // Re-entering Idle with work still queued on a connected device schedules a new
                // start after IDLE_WAIT_TIME.
                if (manager.hasSavedSyncRequest() && manager.isDeviceConnected()) {
                    sendMessageDelayed(MSG_START_SYNC, IDLE_WAIT_TIME);
                }
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit IdleState");
                // Removes a pending delayed start so it cannot fire again after the machine has
                // moved on.
                removeMessages(MSG_START_SYNC);
            }

            @Override
            public boolean processMessage(Message msg) {
                Logger.d(TAG, "IdleState:" + "processMessage " + msg.what);
                if (msg.what == MSG_START_SYNC) {
                    transitionTo(syncState);
                }
                return true;
            }
        }

        /**
         * Holds the wake lock and the file-transfer session for as long as the machine is in Sync
         * or Syncing.
         */
        public class SyncState extends MachineState {

            private void acquireWakelock() {
                manager.acquireWakelock();
            }

            @Override
            public void enter() {
                Logger.d(TAG, "enter SyncState");
                // The session answer comes back through onReady as READY, BUSY or NOT_VALID.
                acquireWakelock();
                manager.requestTransfer(SessionCategory.FILE_TRANSFER_SESSION);
            }

            @Override
            public void exit() {
                Logger.d(TAG, "exit SyncState");
                // Releases the session and the wake lock in the reverse order of enter.
                manager.releaseTrans(SessionCategory.FILE_TRANSFER_SESSION);
                releaseWakelock();
            }

            @Override
            public boolean processMessage(Message msg) {
                Logger.d(TAG, "SyncState:" + "processMessage " + msg.what);
                // Also handles what Syncing leaves unhandled: finish, error, connection loss,
                // invalid transfer and send error with retry.
                switch (msg.what) {
                    case MSG_SYNC_FINISH:
                        transitionTo(idleState);
                        break;

                    case MSG_ERROR:
                        manager.clearSyncRequest();
                        transitionTo(idleState);
                        break;
                    case MSG_CONNECTION_LOST:
                        reportSyncFail();
                        // 上报后继续保存未完成的请求
                    case MSG_TRANSFER_NOT_VALID:
                    case MSG_SEND_ERROR_WITH_RETRY:
                        manager.saveLastSyncRequest();
                        transitionTo(idleState);
                        break;
                    case MSG_TRANSFER_READY:
                        transitionTo(syncingState);
                        break;
                    case MSG_FORCE_STOP:
                        manager.handleForceStop();
                        transitionTo(idleState);
                        break;
                    default:
                }
                return true;
            }

            private void reportSyncFail() {
                String stopReason = "BLE Disconnect";
                String session = "file";
                FlowerCollector.recordEvent("FD2106003004", EventExtraBuilder.newBuilder()
                        .setExtra("stopReason", stopReason).setExtra("session", session).build());
            }

            private void releaseWakelock() {
                manager.releaseWakelock();
            }
        }

        /**
         * Runs the per-file loop: size request, batches, save, continue, timeouts and the final
         * MD5.
         */
        public class SyncingState extends MachineState {

            /**
             * Set by MSG_TRANSFER_BUSY and honoured at the next batch boundary or second timeout,
             * so a busy link pauses the file without losing the batch just saved.
             */
            private boolean needQuit = false;

            @Override
            public void enter() {
                needQuit = false;
                // Starting the first file through a message lets enter finish before any command
                // is sent.
                sendMessage(MSG_START_SYNC_FILE);
            }

            @Override
            public void exit() {
                needQuit = false;
            }

            @Override
            public boolean processMessage(Message msg) {
                Logger.d(TAG, "SyncingState:" + "processMessage " + msg.what);
                // MSG_TRANSFER_READY is swallowed here so a repeated ready does not restart the
                // state.
                switch (msg.what) {
                    case MSG_FORCE_STOP:
                        manager.handleForceStop();
                        transitionTo(idleState);
                        break;
                    case MSG_START_SYNC_FILE:
                        manager.syncFile();
                        break;
                    case MSG_TRANSFER_READY:
                        break;
                    case MSG_TRANSFER_BUSY:
                        needQuit = true;
                        break;
                    case MSG_SEND_ERROR:
                        manager.requestErrorHandle();
                        transitionTo(idleState);
                        break;
                    // Saving runs on the machine thread, so writes and offset updates never
                    // overlap with the next request.
                    case MSG_SYNC_SAVE_FILE:
                        manager.saveFragmentAndContinue();
                        break;
                    case MSG_SYNC_CONTINUE:
                        // At a batch boundary a busy link parks the file at the queue head and
                        // returns to Idle.
                        if (needQuit) {
                            manager.saveLastSyncRequest();
                            transitionTo(idleState);
                            break;
                        }
                        manager.continueSync(false);
                        break;
                    case MSG_SYNC_TIMEOUT:
                        // The first timeout only arms the second; the second requests
                        // retransmission unless the link is busy.
                        if (msg.arg1 == SYNC_TIMEOUT_RETRY) {
                            manager.postResendSyncTime();
                        } else {
                            if (needQuit) {
                                manager.saveLastSyncRequest();
                                transitionTo(idleState);
                            } else {
                                manager.continueSync(true);
                            }
                        }
                        break;
                    // Returning false marks the message unhandled, which in this hierarchical
                    // machine leaves it to the parent Sync state.
                    default:
                        return false;
                }
                return true;
            }
        }

        /**
         * Field initializers run after super() and before the constructor body, so these states
         * exist when addState registers them.
         */
        private final IdleState idleState = new IdleState();
        private final SyncingState syncingState = new SyncingState();
        private final SyncState syncState = new SyncState();
    }

    /**
     * Queue entry of name and format; it is also what gets serialised to JSON for
     * LAST_SYNC_FILE_FROM_USER.
     */
    public static class SyncQueue {

        private final String name;
        private final FileType type;

        public SyncQueue(String name, FileType type) {
            this.name = name;
            this.type = type;
        }

        /**
         * Value match on name and format, used to find an earlier queue entry for the same file.
         */
        public boolean equal(SyncQueue queue) {
            return name.equals(queue.name) && type == queue.type;
        }
    }

    /**
     * Transfer events for UI or data layers, each called while the notifier list lock is held, on
     * the thread that runs the triggering step.
     */
    public interface FileTransferNotifier {

        /**
         * 通知文件删除
         *
         * @param name 文件名
         */
        void onTransferFileDeleted(String name, String id, FileType format);

        /**
         * 通知文件同步完成
         *
         * @param name 文件名
         */
        void onTransferFinish(String name, String path, String id, FileType format);

        /**
         * 通知文件传输中断
         */
        void onTransferPause(String name, FileType format);

        /**
         * 通知文件传输进度
         *
         * @param name     文件名
         * @param progress 传输进度
         */
        void onTransferProgress(String name, FileType format, int progress);

        /**
         * 通知文件开始同步
         *
         * @param name     文件名
         * @param progress 传输进度
         */
        void onTransferStart(String name, FileType format, int progress);

    }

    /**
     * Plain snapshot returned by getSyncingFile; changing it does not affect the running transfer.
     */
    public static class CurrentFile {

        private String fileName;

        private FileType type;

        private int progress;

        public CurrentFile(String fileName, FileType type, int progress) {
            this.fileName = fileName;
            this.type = type;
            this.progress = progress;
        }

        public String getFileName() {
            return fileName;
        }

        public int getProgress() {
            return progress;
        }

        public FileType getType() {
            return type;
        }

        public void setFileName(String fileName) {
            this.fileName = fileName;
        }

        public void setProgress(int progress) {
            this.progress = progress;
        }

        public void setType(FileType type) {
            this.type = type;
        }

        @Override
        public String toString() {
            return "CurrentFile{fileName='" + fileName + "', type=" + type + ", progress=" + progress + "}";
        }
    }

    /**
     * The number is the format byte sent in the sync request and in both batch payloads.
     */
    public enum FileType {
        PCM(1),
        OPUS(2),
        LOG(3);

        private int value;

        FileType(int value) {
            this.value = value;
        }

        /**
         * Maps a wire value back to a type; any value other than 1, 2 or 3 gives null.
         */
        public static FileType valueOf(int type) {
            switch (type) {
                case 1:
                    return PCM;
                case 2:
                    return OPUS;
                case 3:
                    return LOG;
                default:
                    return null;
            }
        }

        public int value() {
            return this.value;
        }
    }

    /**
     * State of one file transfer. As an inner class it reads the outer batch geometry on every new
     * batch, and it writes offsets and finish flags back to the recorder or shorthand record.
     */
    public class SyncRequest {

        // 同步请求与重传请求的负载长度
        private static final int SYNC_PAYLOAD_LENGTH = 9;
        private static final int RE_TRANS_PAYLOAD_LENGTH = 13;

        /**
         * Buffer for the current batch, reallocated by getSyncCommandPayload, filled by
         * addFragment and written to disk by writeToFile.
         */
        public byte[] fragments;
        private final Context context;
        private final FileType format;
        /**
         * Bytes confirmed written locally; it advances by syncSize at each step and is persisted
         * through updateFileOffset.
         */
        private long offset;
        /**
         * Bit i set means fragment i arrived or lies outside the batch; the batch is complete when
         * every bit is set, that is when the value is -1.
         */
        private int fragmentBitmap = 0;
        /**
         * Size of the current batch; step adds it to offset.
         */
        private int syncSize = 0;
        private String deviceId;
        private RecorderFile recorderFile = null;
        /**
         * Size reported by the device; it is 0 until setSyncSize runs, and getProgress returns 0
         * then.
         */
        private long totalSize;
        private ShortHandFile shortHandFile = null;

        /**
         * lastSyncTime marks the previous step; syncDuration adds up sync time across sessions
         * because it is restored from the record.
         */
        private long lastSyncTime = 0L;
        private long syncDuration = 0L;
        private long startSyncTime = 1L;
        private String logFile = null;

        /**
         * Resumes from the record's offset and sync time for the chosen format.
         */
        public SyncRequest(Context context, RecorderFile recorderFile, FileType format) {
            this.context = context;
            this.recorderFile = recorderFile;
            this.format = format;
            this.offset = initOffset();
            this.syncDuration = initSyncDuration();
        }

        public SyncRequest(Context context, ShortHandFile shortHandFile) {
            this.context = context;
            this.shortHandFile = shortHandFile;
            this.format = FileType.OPUS;
            this.offset = initOffset();
            this.syncDuration = initSyncDuration();
        }

        /**
         * Log requests have no record: they always start at offset 0 and use the dash-form MAC as
         * device id and folder name.
         */
        public SyncRequest(Context context, String name, String mac) {
            this.context = context;
            logFile = name;
            this.format = FileType.LOG;

            mac = mac.replace(":", "-");
            deviceId = mac;

            offset = 0;
        }

        /**
         * Picks the stored offset matching the format; a PCM and an OPUS transfer of one recorder
         * file resume independently.
         */
        private long initOffset() {
            if (shortHandFile != null) {
                return shortHandFile.offset;
            } else if (recorderFile != null) {
                if (format == FileType.PCM) {
                    return recorderFile.offset;
                } else {
                    return recorderFile.opusOffset;
                }
            }
            return 0;
        }

        private long initSyncDuration() {
            if (shortHandFile != null) {
                return shortHandFile.syncDuration;
            } else if (recorderFile != null) {
                if (format == FileType.PCM) {
                    return recorderFile.pcmSyncDuration;
                } else {
                    return recorderFile.opusSyncDuration;
                }
            }
            return 0;
        }

        /**
         * Persists length, offset and sync duration to the table and columns matching the file
         * kind and format; log requests persist nothing.
         */
        private void updateFileDatabase() {
            if (shortHandFile != null) {
                ShortHandFileManager.getInstance(context).updateLengthAndOffset(shortHandFile.id,
                        shortHandFile.name, shortHandFile.length, shortHandFile.offset);
                ShortHandFileManager.getInstance(context).updateSyncDuration(shortHandFile.id,
                        shortHandFile.name, syncDuration);
            } else if (recorderFile != null) {
                if (format == FileType.OPUS) {
                    RecorderFileManager.getInstance(context).updateOpusLengthAndOffset(recorderFile.id,
                            recorderFile.name, recorderFile.opusLength, recorderFile.opusOffset);
                    RecorderFileManager.getInstance(context).updateOpusSyncDuration(recorderFile.id,
                            recorderFile.name, syncDuration);
                } else {
                    RecorderFileManager.getInstance(context).updatePcmLengthAndOffset(recorderFile.id,
                            recorderFile.name, recorderFile.length, recorderFile.offset);
                    RecorderFileManager.getInstance(context).updatePcmSyncDuration(recorderFile.id,
                            recorderFile.name, syncDuration);
                }
            }
        }

        /**
         * Copies offset into the record field for this format, then persists it; shorthand offsets
         * are stored as int.
         */
        private void updateFileOffset() {
            if (shortHandFile != null) {
                shortHandFile.offset = (int) offset;
            } else if (recorderFile != null) {
                if (format == FileType.OPUS) {
                    recorderFile.opusOffset = offset;
                } else {
                    recorderFile.offset = offset;
                }
            } else {
                return;
            }
            updateFileDatabase();
        }

        // 分包序号从0开始，收到的包在位图中置位，全部置位表示本轮收齐
        public synchronized boolean addFragment(int fragNo, byte[] data) {
            // No buffer means no batch was requested yet, so the fragment is ignored and the batch
            // is not complete.
            if (fragments == null) {
                return false;
            }
            try {
                // Each fragment lands at index × bytesPerFragment; with 220-byte fragments index 3
                // starts at byte 660.
                System.arraycopy(data, 0, fragments, fragNo * getBytesPerFragment(), data.length);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Marks the index received; completion is true only once all 32 bits are set.
            fragmentBitmap = fragmentBitmap | (1 << fragNo);
            return fragmentBitmap == -1;
        }

        /**
         * Marks the record finished for its format both in memory and in the database, which keeps
         * needToSyncFile from queuing it again.
         */
        public void finish() {
            if (shortHandFile != null) {
                shortHandFile.isTransferFinish = true;
                ShortHandFileManager.getInstance(context).finishTransfer(shortHandFile.id,
                        shortHandFile.name);
            } else if (recorderFile != null) {
                if (format == FileType.OPUS) {
                    recorderFile.isOpusTransferFinish = true;
                    RecorderFileManager.getInstance(context).finishOpusTransfer(recorderFile.id,
                            recorderFile.name);
                } else {
                    recorderFile.isTransferFinish = true;
                    RecorderFileManager.getInstance(context).finishPcmTransfer(recorderFile.id,
                            recorderFile.name);
                }
            }
        }

        public FileType getFormat() {
            return format;
        }

        public byte[] getFragments() {
            return fragments;
        }

        public String getFileName() {
            if (shortHandFile != null) {
                return shortHandFile.name;
            } else if (recorderFile != null) {
                return recorderFile.name;
            } else {
                return logFile;
            }
        }

        /**
         * Path relative to getFilesDir; callers prefix it before opening the file.
         */
        public String getFilePath() {
            if (shortHandFile != null) {
                return shortHandFile.getFilePath();
            } else if (recorderFile != null) {
                if (format == FileType.PCM) {
                    return recorderFile.getPcmFilePath();
                } else {
                    return recorderFile.getOpusFilePath();
                }
            }
            // Log files go to /<device id>/analytics_log/<name>, the folder createDir makes.
            return String.format("/%s/analytics_log/%s", deviceId, logFile);
        }

        /**
         * Log requests report the device id, since they have no record id.
         */
        public String getId() {
            if (shortHandFile != null) {
                return shortHandFile.id;
            } else if (recorderFile != null) {
                return recorderFile.id;
            }
            return deviceId;
        }

        public long getOffset() {
            return offset;
        }

        /**
         * Whole percent of bytes saved, for example offset 3520 of 7040 gives 50.
         */
        public int getProgress() {
            if (totalSize == 0) {
                return 0;
            }
            return Long.valueOf(offset * 100 / totalSize).intValue();
        }

        // 格式：4byte 分包位图，4byte 本轮大小，4byte 起始偏移，1byte格式
        public byte[] getReTransCommandPayload() {
            // Thirteen bytes: the bitmap, the batch size, the offset and the format byte, as the
            // comment above lists.
            byte[] payload = new byte[RE_TRANS_PAYLOAD_LENGTH];
            byte[] bitmapBytes = ByteUtils.intToByteArray(fragmentBitmap);
            byte[] sizeBytes = ByteUtils.intToByteArray(syncSize);
            byte[] offsetBytes = ByteUtils.intToByteArray((int) offset);
            System.arraycopy(bitmapBytes, 0, payload, 0, 4);
            System.arraycopy(sizeBytes, 0, payload, 4, 4);
            System.arraycopy(offsetBytes, 0, payload, 8, 4);
            payload[12] = (byte) format.value();
            return payload;
        }

        public long getSyncDuration() {
            return syncDuration;
        }

        /**
         * Same bit test that addFragment sets, so a repeated index is recognised before it is
         * copied again.
         */
        public synchronized boolean isDuplicateFragment(int index) {
            return (fragmentBitmap & (1 << index)) != 0;
        }

        /**
         * True once saved bytes equal the device-reported size; triggers the MD5 request.
         */
        public boolean isFinish() {
            return offset == totalSize;
        }

        /**
         * Only shorthand files are deleted from the device after verification.
         */
        public boolean needDeleteRemote() {
            return shortHandFile != null;
        }

        // 格式：4byte 本轮大小，4byte 起始偏移，1byte格式
        public synchronized byte[] getSyncCommandPayload() {
            // Nothing left to fetch yields a null payload.
            long remainingSize = totalSize - offset;
            if (remainingSize <= 0) {
                return null;
            }
            // The last batch is cut to the remaining bytes; for example total 10000 at offset 7040
            // leaves 2960, below 7040, so syncSize is 2960.
            if (remainingSize < (getFragmentNumber() * getBytesPerFragment())) {
                syncSize = (int) remainingSize;
            } else {
                syncSize = getFragmentNumber() * getBytesPerFragment();
            }

            // A fresh buffer per batch, so a partial batch from an earlier request cannot leak
            // into this one.
            fragments = new byte[syncSize];
            // Every bit starts set, so bits for fragments outside this batch already count as
            // received.
            fragmentBitmap = fragmentBitmap | 0xffffffff;
            // Fragment count rounded up; for 2960 bytes that is 13 full fragments plus 1 partial,
            // 14, so bits 0 to 13 are cleared and completion needs exactly those 14.
            int step = syncSize / getBytesPerFragment() + (syncSize % getBytesPerFragment() == 0 ? 0 : 1);
            for (int i = 0; i < step; i++) {
                fragmentBitmap = fragmentBitmap & (~(1 << i));
            }
            byte[] sizeBytes = ByteUtils.intToByteArray(syncSize);
            byte[] offsetBytes = ByteUtils.intToByteArray((int) offset);
            byte[] payload = new byte[SYNC_PAYLOAD_LENGTH];
            System.arraycopy(sizeBytes, 0, payload, 0, 4);
            System.arraycopy(offsetBytes, 0, payload, 4, 4);
            payload[8] = (byte) format.value();
            return payload;
        }

        /**
         * Resets and persists offset 0; writeToFile then deletes the old local file on the first
         * write.
         */
        public void restart() {
            offset = 0;
            updateFileOffset();
        }

        /**
         * Resume works only while the device still reports the stored length: for example a stored
         * length of 10000 at offset 7040 resumes on 10000 but restarts from 0 on 12000. The reset
         * is saved before totalSize is set.
         */
        public void setSyncSize(long size) {
            if (shortHandFile != null) {
                if (shortHandFile.length != size) {
                    shortHandFile.length = size;
                    shortHandFile.offset = 0;
                    offset = 0;
                    updateFileDatabase();
                }
            } else if (recorderFile != null) {
                if (format == FileType.OPUS && (recorderFile.opusLength != size
                        || recorderFile.opusOffset > size)) {
                    recorderFile.opusLength = size;
                    recorderFile.opusOffset = 0L;
                    offset = 0;
                    updateFileDatabase();
                } else if (format == FileType.PCM && (recorderFile.length != size
                        || recorderFile.offset > size)) {
                    recorderFile.length = size;
                    recorderFile.offset = 0L;
                    offset = 0;
                    updateFileDatabase();
                }
            }
            totalSize = size;
        }

        /**
         * Advances offset by the batch just saved, adds the elapsed time, and persists the new
         * offset.
         */
        public synchronized void step() {
            offset += syncSize;
            syncDuration += System.currentTimeMillis() - lastSyncTime;
            // The rate log divides by elapsed milliseconds; the try keeps a zero interval
            // (ArithmeticException) from stopping the offset update below.
            try {
                Logger.d(TAG, "step fragment.length:" + fragments.length + ",offset:" + offset + ",rate:" + fragments.length / (System.currentTimeMillis() - lastSyncTime) + ",total_rate:" + (offset / (System.currentTimeMillis() - startSyncTime)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            lastSyncTime = System.currentTimeMillis();
            updateFileOffset();
        }

        /**
         * Both clocks restart for each size request, so time spent idle is not counted in
         * syncDuration.
         */
        public void syncStart() {
            lastSyncTime = System.currentTimeMillis();
            startSyncTime = System.currentTimeMillis();
            Logger.d(TAG, "syncStart startSyncTime:" + startSyncTime);
        }
    }
}
