/*
 * Keeps the phone's record of files on a connected device in step with the device over a key/value
 * command channel, and deletes device files on request. A three-state machine (idle, syncing,
 * deleting) orders the work: replies reaching onDataSend become messages, and the current state
 * decides which request goes out next. A sync asks for the file count, then pages of fixed-length
 * names from offset 1, then one size per name not yet stored, adding rows and notifying registered
 * listeners. A delete marks rows, sends names in batches of up to six, and on each acknowledgement
 * removes the matching rows and local audio files. A sync requested while marked rows exist runs
 * those deletes first.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import androidx.annotation.NonNull;

import com.elsavia.bluetooth.machine.MachineState;
import com.elsavia.bluetooth.machine.StateMachine;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The overridden callbacks below only parse replies or turn their inputs into state machine
 * messages; all sequencing lives in FileListSyncStateMachine.
 */
public class FileListManager extends BaseDataManager {
    private static final String TAG = "FileListManager";
    /**
     * Upper bound on names concatenated into one delete command; deleteFileInternal moves at most
     * this many from toDeleteFiles per send.
     */
    private static final int MAX_FILE_NAME_IN_COMMAND = 6;
    /**
     * Message codes for the state machine. A code the current state does not handle falls into its
     * default branch and is dropped; in every state this happens to MSG_CONNECTED and
     * MSG_TRANSFER_BUSY.
     */
    private static final int MSG_CONNECTED = 0;
    private static final int MSG_CONNECTION_LOST = 1;
    private static final int MSG_SEND_ERROR = 2;
    private static final int MSG_FORCE_STOP = 3;
    private static final int MSG_START_SYNC = 10;
    private static final int MSG_SYNC_FILE_NUMBER = 11;
    private static final int MSG_SYNC_FILENAME = 12;
    private static final int MSG_SYNC_FILESIZE = 13;
    private static final int MSG_SYNC_FINISH = 14;
    private static final int MSG_DELETE_FILE = 20;
    private static final int MSG_DELETE_ALL = 21;
    private static final int MSG_CONTINUE_DELETE = 22;
    private static final int MSG_DELETE_DONE = 23;
    private static final int MSG_DELETE_FINISH = 24;
    private static final int MSG_ERROR = 30;
    private static final int MSG_TRANSFER_READY = 31;
    private static final int MSG_TRANSFER_BUSY = 32;
    private static final int MSG_TRANSFER_NOT_VALID = 33;

    /**
     * Page size for name requests: getFileName and handleFileName ask for at most this many names
     * at a time.
     */
    private static final int MAX_FILE_NAME_TO_SYNC = 10;
    // 每个文件名的固定长度
    private static final int FILE_NAME_LENGTH = 12;
    // 文件总数
    private int currentFileCount = 0;
    // 文件同步偏移量
    private int fileSyncStartOffset = 0;
    /**
     * 仅在连接成功后才允许发起同步
     */
    private boolean canSync = false;
    /**
     * Set when handleFileSize adds a new row and reset by getFileList; read once the size queue
     * drains, to decide which listeners to call.
     */
    private boolean hasNewShorthandFile = false;
    private boolean hasNewRecordingFile = false;
    /**
     * True only while DeleteState runs deletes that a sync request triggered. It is checked on
     * MSG_DELETE_FINISH to restart the sync and cleared in DeleteState.exit.
     */
    private boolean needSyncFileList=false;
    /**
     * Names reported by the device that have no local row yet. The head is the file whose size was
     * last requested, so size replies are matched to names by order.
     */
    private final List<String> fileSizeQueue = new ArrayList<>();
    /**
     * Names waiting to be sent in a delete command; deleteFile and syncToDeleteFile fill it and
     * deleteFileInternal drains it in batches.
     */
    private final List<String> toDeleteFiles = new ArrayList<>();
    /**
     * Names from the delete command last sent; their local rows and files are removed when
     * MSG_DELETE_DONE arrives, then the list is cleared.
     */
    private final List<String> isDeletingFiles = new ArrayList<>();

    /**
     * Values for the debug.pressure.test.filelist setting read in handleFileName. PRESSURE_TEST
     * turns on repeated list passes; the default round count of zero leaves them off.
     */
    private static final String PRESSURE_TEST = "1";
    private static final String NOT_PRESSURE_TEST = "2";
    private static final String PRESSURE_TEST_TIMES_DEFAULT = "0";

    /**
     * Callback from the last syncData(callback) call that was accepted; it is replaced only while
     * canSync is true.
     */
    private SyncStatusCallback syncStatusCallback;

    /**
     * Listener for newly stored files; each method is called at most once per size pass, after the
     * last queued size has been stored.
     */
    public interface FileListNotifer {
        public void onNewRecordingFile();

        public void onNewShorthandFile();
    }

    private final FileListSyncStateMachine fileListSyncStateMachine;
    private final List<FileListNotifer> fileListNotifers = new ArrayList<>();

    private final Context context;


    /**
     * Created lazily by the first getInstance call; later calls ignore their context argument.
     */
    private static FileListManager INSTANCE;

    public static FileListManager getInstance(@NonNull Context context) {
        if (INSTANCE == null) {
            INSTANCE = new FileListManager(context);
        }
        return INSTANCE;
    }


    /**
     * Holding the application context keeps the singleton from retaining whatever shorter-lived
     * context was passed. The state machine is driven by Looper.myLooper() of the calling thread.
     */
    private FileListManager(@NonNull Context context) {
        super(context);
        this.context = context.getApplicationContext();
        fileListSyncStateMachine = new FileListSyncStateMachine("FileListManager", Looper.myLooper(), this);
        fileListSyncStateMachine.start();
    }

    @Override
    public void onConnectionStatus(int status) {
        Logger.i(TAG, "onConnectionStatus: " + status);
        if(status!= 100){
            canSync = false;
            fileListSyncStateMachine.sendMessage(MSG_CONNECTION_LOST);
        }else{
            canSync = true;
            fileListSyncStateMachine.sendMessage(MSG_CONNECTED);
        }
    }

    @Override
    public void onDataReceive(byte[] data) {
        Logger.i(TAG, "onDataReceive: ");
    }

    @Override
    public void onDataSend(int status, byte[] data) {
        if (status != 0) {
            fileListSyncStateMachine.sendMessage(MSG_SEND_ERROR);
            return;
        }

        // command + whole len + key + value len + value
        // 可获得key
        int keyIndex = 2;
        // The value starts three bytes after the key; for a 7-byte packet, value is bytes 5 and 6.
        byte[] value = Arrays.copyOfRange(data, keyIndex + 3, data.length);
        Logger.i(TAG, "onDataSend, key:" + data[keyIndex]);
        switch (data[keyIndex]){
            case (byte)0x88:
                handleAck(data);
                break;
            case (byte)0x81:
                handleFileList(value);
                break;
            case (byte)0x82:
                handleFileName(value);
                break;
            case (byte)0x83:
                handleFileSize(value);
                break;
            case (byte)0xE5:
                //删除文件失败
                handleDeleteFileError(value);
                break;
            default:
                break;
        }
    }


    /**
     * A delete failure is handled like an acknowledgement: MSG_DELETE_DONE removes the local rows
     * and files for the batch and sends the next batch.
     */
    private void handleDeleteFileError(byte[] file){
         fileListSyncStateMachine.sendMessage(MSG_DELETE_DONE);
    }

    // 需要此key的文件个数
    private void handleFileList(byte[] data) {
        // 文件总数
        int count = 0;
        // The loop body runs once, so the count is built from the last byte of the value alone; a
        // value ending in 0x19 gives 25.
        for (int i = data.length - 1; i < data.length; i++) {
            count = count << 8 | (data[i]&0xFF);
        }
        currentFileCount = count;
        // 设置同步偏移量
        fileSyncStartOffset = 1;

        // The local counts are only logged; whether a name is new is decided per name in
        // handleFileName.
        String address= DeviceManager.getInstance(context).getConnectedDevice();
        List<RecorderFile> localRecordFiles= RecorderFileManager.getInstance(context).getRecorderFile(address);
        List<ShortHandFile> localShortFiles=ShortHandFileManager.getInstance(context).getShortHandFile(address);
        Logger.i(TAG, String.format("has %d file in wristband, %d+%d file on phone",currentFileCount, localRecordFiles.size(),localShortFiles.size()));
        // With no files, the sync ends at once and skips the name and size requests.
        if (count == 0) {
            fileListSyncStateMachine.sendMessage(MSG_SYNC_FINISH);
        } else {
            // 开始请求文件名
            fileListSyncStateMachine.sendMessage(MSG_SYNC_FILENAME);
        }

    }

    /**
     * Each reply holds names packed back to back at FILE_NAME_LENGTH characters each. New names
     * are queued for sizing, and the offset advances by the number of names received.
     */
    private void handleFileName(byte[] value) {
        String fileNames = new String(value);
        // A 30-character reply yields three pieces of 12, 12 and 6 characters; a shorter last
        // piece is kept as it is.
        List<String> names = getStrList(fileNames, FILE_NAME_LENGTH);
        Logger.i(TAG, "file name list: "+fileNames);
        Logger.i(TAG,"names.size: "+names.size());
        for (String name : names) {
            if (isNewFile(name)) {
                fileSizeQueue.add(name);
            }
        }
        fileSyncStartOffset += names.size();
        // Offsets are 1-based, hence the +1. With 25 files the requests are 10 at offset 1, 10 at
        // 11 and 5 at 21; the offset then reaches 26 and the remainder is 25 - 26 + 1 = 0.
        int remainFileCount = currentFileCount - fileSyncStartOffset + 1;
        if (remainFileCount > 0) {
            // 继续拉取文件名称
            sendFileNameSyncCommand(Math.min(remainFileCount, MAX_FILE_NAME_TO_SYNC), fileSyncStartOffset);
        } else{
            // 检查是否需要压测
            String pressureTest = Utils.get("debug.pressure.test.filelist", NOT_PRESSURE_TEST);
            // Pressure testing needs both settings: the switch equal to PRESSURE_TEST and a
            // positive round count. A count that does not parse leaves it off.
            String pressureTestTimesValue = Utils.get("debug.pressure.test.filelist.times", PRESSURE_TEST_TIMES_DEFAULT);
            int pressureTestTimes = 0;
            boolean needPressureTest = false;
            if (pressureTest.equals(PRESSURE_TEST)) {
                try {
                    pressureTestTimes = Integer.parseInt(pressureTestTimesValue);
                    needPressureTest=pressureTestTimes>0;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

            }
            if (needPressureTest) {
                // currentPressureTimes counts completed rounds. With a count of 3, rounds one and
                // two restart through getFileList and the third moves on to sizes, so the list is
                // fetched three times.
                currentPressureTimes += 1;
                if (currentPressureTimes < pressureTestTimes) {
                    fileSyncStartOffset = 0;
                    // 开始新一轮的压测请求
                    getFileList();
                } else {
                    // 结束压测
                    fileListSyncStateMachine.sendMessage(MSG_SYNC_FILESIZE);
                    currentPressureTimes = 0;
                }
            }else{
                currentPressureTimes = 0;
                // 开始请求文件尺寸
                fileListSyncStateMachine.sendMessage(MSG_SYNC_FILESIZE);
            }

        }
    }

    /**
     * 同步文件大小,记录文件大小
     */

    private void handleFileSize(byte[] value) {
        // An empty queue means a size arrived with no name to attach it to, so the sync is ended.
        if (fileSizeQueue.size() == 0) {
            Logger.e(TAG, "something wrong on get file size");
            fileListSyncStateMachine.sendMessage(MSG_SYNC_FINISH);
            return;
        }
        String fileName = fileSizeQueue.get(0);
        long size = 0;
        // The size is read big-endian from index 3 to the end, skipping the first three value
        // bytes; the bytes 00 01 00 after those give 256.
        for (int i = 3; i < value.length; i++) {
            size = size << 8 | value[i]&0xFF;
        }
        Logger.i(TAG,String.format("handleFileSize file %s has size %d",fileName,size));
        String address= DeviceManager.getInstance(context).getConnectedDevice();
        // Names ending in REC go to recorder storage and all others to shorthand storage.
        // isNewFile, updateDatabaseForDelete and deleteDatabaseAndStorage use the same split.
        if (fileName.endsWith("REC")) {
            // The existence check is repeated because the name may have been stored since it was
            // queued, for example when a pressure round queued it twice.
            boolean isFileInDatabase = RecorderFileManager.getInstance(context).isFileExist(address, fileName);
            // 文件不存在
            if (!isFileInDatabase) {
                RecorderFile file = new RecorderFile(address, System.currentTimeMillis(), fileName, 0l, size, size / 8, 0l, "");
                hasNewRecordingFile = true;
                // A zero-byte file is stored already marked for deletion, the same flag that
                // updateDatabaseForDelete sets.
                if (size==0) {
                    file.toDelete = true;
                }
                RecorderFileManager.getInstance(context).addRecorderFile(file);
            } else {
                Logger.i(TAG,"handleFileSize file "+fileName+"has exist");
            }
        } else {

            boolean isFileInDatabase = ShortHandFileManager.getInstance(context).isFileExist(address, fileName);
            // 文件不存在
            if (!isFileInDatabase) {
                ShortHandFile file = new ShortHandFile(address, System.currentTimeMillis(), fileName, 0, size, 0l, 0l, false);
                hasNewShorthandFile = true;
                if (size==0){
                    file.toDelete=true;
                }
                ShortHandFileManager.getInstance(context).addShortHandFile(file);
            }else{
                Logger.i(TAG,"handleFileSize file "+fileName+" has exist");
            }
        }
        // The head is removed only after it is stored, so it stays matched to the reply just
        // handled; the next request is for the new head.
        fileSizeQueue.remove(0);
        if (fileSizeQueue.size() == 0) {
            // 文件尺寸获取结束
            fileListSyncStateMachine.sendMessage(MSG_SYNC_FINISH);
            // Each flag covers the whole pass since getFileList, so listeners hear at most once
            // per kind, however many files were added.
            if (hasNewRecordingFile) {
                notifyNewRecordingFile();
            }
            if (hasNewShorthandFile) {
                notifyNewShorthandFile();
            }
        } else {
            // 开始请求下一个文件尺寸
            getFileSize();
        }

    }

    /**
     * The acknowledged command code is the packet's last byte. A delete-all ack ends DeleteState,
     * a single-delete ack completes the current batch, and other acks are ignored.
     */
    private void handleAck(byte[] data) {
        //command + whole len + key +value len + value
        // value的最后一个字节才是需要关注的命令
        byte ackForWhichCommand=data[data.length-1];
        Logger.d(TAG,"receive ack for command:"+ackForWhichCommand);
        switch (ackForWhichCommand) {
            case CmdConstants.CMD_FILE_DELETE_ALL:
                fileListSyncStateMachine.sendMessage(MSG_DELETE_FINISH);
                break;
            case CmdConstants.CMD_FILE_DELETE:
                fileListSyncStateMachine.sendMessage(MSG_DELETE_DONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onReady(int status) {
        if(status==SessionCategory.TRANSFER_READY){
            // just send sync message, the transfer actual request is done inside the state itself
            this.fileListSyncStateMachine.sendMessage(MSG_TRANSFER_READY);
        }
        else if(status==SessionCategory.TRANSFER_BUSY){
            //transfer is busy
            this.fileListSyncStateMachine.sendMessage(MSG_TRANSFER_BUSY);
        }
        else if(status==3){
            //transfer is not valid
            this.fileListSyncStateMachine.sendMessage(MSG_TRANSFER_NOT_VALID);
        }
    }


    /**
     * Starts a list pass: clears the new-file flags and the count, then asks for the file count
     * with an empty value; the reply is handled by handleFileList.
     */
    public void getFileList() {
        hasNewRecordingFile = false;
        hasNewShorthandFile = false;
        this.currentFileCount = 0;
        sendData(getFormatBytes(CmdConstants.CMD_FILE_COUNT, null));
    }

    /**
     * Sends the first page of the name pass: with 7 files at offset 1 the count is 7 - 1 + 1 = 7,
     * and with 40 files it is capped at 10.
     */
    private void getFileName() {
        int remainCount = MAX_FILE_NAME_TO_SYNC;
        if (currentFileCount - fileSyncStartOffset + 1 < MAX_FILE_NAME_TO_SYNC) {
            remainCount = currentFileCount - fileSyncStartOffset + 1;
        }
        sendFileNameSyncCommand(remainCount, fileSyncStartOffset);
    }

    /**
     * Requests the size of the queue head by its name bytes. An empty queue, as when every
     * reported name is already stored, ends the sync directly.
     */
    private void getFileSize() {
        if (fileSizeQueue.size() == 0) {
            fileListSyncStateMachine.sendMessage(MSG_SYNC_FINISH);
        } else {
            sendData(getFormatBytes(CmdConstants.CMD_FILE_SIZE, fileSizeQueue.get(0).getBytes()));
        }
    }

    private void notifyNewRecordingFile() {
        // Iterates under the same lock as register and unregister, so the list does not change
        // during a notification made from another thread.
        synchronized (fileListNotifers) {
            for (FileListNotifer fileListNotifer : fileListNotifers) {
                fileListNotifer.onNewRecordingFile();
            }
        }
    }

    private void notifyNewShorthandFile() {
        synchronized (fileListNotifers) {
            for (FileListNotifer fileListNotifer : fileListNotifers) {
                fileListNotifer.onNewShorthandFile();
            }
        }
    }

    /**
     * Substring that tolerates bounds: a start past the end gives null and an end past the end is
     * clamped, so the last piece of a name reply may be shorter than requested.
     */
    private static String substring(String string, int beginIndex, int endIndex) {
        if (beginIndex > string.length()) {
            return null;
        } else if (endIndex > string.length()) {
            return string.substring(beginIndex, string.length());
        }
        return string.substring(beginIndex, endIndex);
    }

    public void forceStop() {
        this.fileListSyncStateMachine.sendMessage(MSG_FORCE_STOP);
    }


    /**
     * The payload is five bytes: a one-byte name count followed by the 1-based start offset,
     * big-endian. Count 10 at offset 11 gives 0A 00 00 00 0B.
     */
    private void sendFileNameSyncCommand(int remainCount, int startOffset) {
        byte commandCount = (byte) remainCount;
        byte offset3 = (byte) (startOffset >> 24 & 0xff);
        byte offset2 = (byte) (startOffset >> 16 & 0xff);
        byte offset1 = (byte) (startOffset >> 8 & 0xff);
        byte offset0 = (byte) (startOffset & 0xff);
        byte[] data = new byte[]{commandCount, offset3, offset2, offset1, offset0};
        sendData(getFormatBytes(CmdConstants.CMD_FILE_LIST, data));
    }

    /**
     * Splits a string into pieces of the given length, rounding the piece count up; an empty
     * string yields an empty list.
     */
    public List<String> getStrList(String inputString, int length) {
        int size = inputString.length() / length;
        if (inputString.length() % length != 0) {
            size += 1;
        }
        return getStrList(inputString, length, size);
    }

    private List<String> getStrList(String inputString, int length, int size) {
        List<String> list = new ArrayList<String>();
        for (int index = 0; index < size; index++) {
            String childStr = substring(inputString, index * length, (index + 1) * length);
            list.add(childStr);
        }
        return list;
    }



    /**
     * 执行硬件的删除文件命令，删除文件不会修改数据库的值，数据库应在deleteInternal之前提前修改删除标签值
     */
    private synchronized void deleteFileInternal() {
        // Takes up to six names from the front of toDeleteFiles, moves each to isDeletingFiles and
        // concatenates them without separators. When nothing is left, it ends the delete with
        // MSG_DELETE_FINISH instead of sending.
        StringBuilder fileNameBuilder = new StringBuilder();
        for (int i = 0; i < MAX_FILE_NAME_IN_COMMAND; i++) {
            if (toDeleteFiles.size() == 0) {
                break;
            }
            String nextFileName = toDeleteFiles.get(0);
            fileNameBuilder.append(nextFileName);
            this.isDeletingFiles.add(nextFileName);
            this.toDeleteFiles.remove(0);
        }

        if (fileNameBuilder.length() == 0) {
            this.fileListSyncStateMachine.sendMessage(MSG_DELETE_FINISH);
        } else {
            byte[] packet = getFormatBytes(CmdConstants.CMD_FILE_DELETE, fileNameBuilder.toString().getBytes());
            sendData(packet);
        }
    }

    /**
     * 当手表上收到删除文件的响应后，删除数据库记录和本地文件
     */
    private synchronized void deleteDatabaseAndStorage() {
        // Runs once per acknowledged batch. For each name sent, the stored row is looked up; when
        // found, its local audio files and then the row are removed, and names with no row are
        // skipped.
        String deviceId = DeviceManager.getInstance(context).getConnectedDevice();
        for (String name : this.isDeletingFiles) {
            if (name.endsWith("REC")) {
                RecorderFile recorderFile = RecorderFileManager.getInstance(context).getRecorderFileByName(deviceId, name);
                if (recorderFile != null) {
                    deleteRecordFile(recorderFile);
                    RecorderFileManager.getInstance(context).deleteRecorderFile(recorderFile);
                }
            } else {
                ShortHandFile shortHandFile = ShortHandFileManager.getInstance(context).getShortHandFileByName(deviceId, name);
                if (shortHandFile != null) {
                    deleteShortHandFile(shortHandFile);
                    ShortHandFileManager.getInstance(context).deleteShorthandFile(shortHandFile);
                }
            }
        }
        // Clearing here keeps this batch's names out of the next batch's removal when that batch's
        // acknowledgement arrives.
        this.isDeletingFiles.clear();
    }

    private void deleteRecordFile(RecorderFile recorderFile) {
        // Paths are built by appending the stored relative paths to the app files directory.
        // Besides the stored PCM and Opus paths, the Opus sibling of the PCM path (.REC replaced
        // by .opus) is removed too.
        File filePath = context.getFilesDir();

        String pcmPath = filePath.getPath() + recorderFile.getPcmFilePath();
        File pcmFile = new File(pcmPath);
        if (pcmFile.exists()) {
            pcmFile.delete();
        }
        File pcmForOpus = new File(pcmPath.replace(".REC", ".opus"));
        if (pcmForOpus.exists()) {
            pcmForOpus.delete();
        }
        String opusPath = filePath.getPath() + recorderFile.getOpusFilePath();
        File opusFile = new File(opusPath);
        if (opusFile.exists()) {
            opusFile.delete();
        }
    }

    private void deleteShortHandFile(ShortHandFile shortHandFile) {
        // Removes the stored .OPS file and its .opus and .pcm siblings, each only if present.
        File filePath = context.getFilesDir();
        String opsPath = filePath.getPath() + shortHandFile.getFilePath();
        File opsFile = new File(opsPath);
        if (opsFile.exists()) {
            opsFile.delete();
        }
        File opusForOps = new File(opsPath.replace(".OPS", ".opus"));
        if (opusForOps.exists()) {
            opusForOps.delete();
        }
        File pcmForOps = new File(opsPath.replace(".OPS", ".pcm"));
        if (pcmForOps.exists()) {
            pcmForOps.delete();
        }
    }


    private synchronized int syncToDeleteFile() {
        // Adds every name whose row is marked for deletion on the connected device and returns the
        // queue size, which also counts names already queued. A nonzero result makes IdleState
        // delete before syncing.
        String address= DeviceManager.getInstance(context).getConnectedDevice();
        List<RecorderFile> recorderFileList = RecorderFileManager.getInstance(context).getToDeleteFile(address);
        for (RecorderFile recorderFile : recorderFileList) {
            this.toDeleteFiles.add(recorderFile.name);
        }

        List<ShortHandFile> shortHandFileList = ShortHandFileManager.getInstance(context).getToDeleteFile(address);
        for (ShortHandFile shortHandFile : shortHandFileList) {
            this.toDeleteFiles.add(shortHandFile.name);
        }
        return this.toDeleteFiles.size();
    }

    /**
     * 更新删除标志
     * @param name  文件名
     * @return  是否更新成功
     */
    private boolean updateDatabaseForDelete(String name) {
        // Without a connected device nothing is marked, and the caller does not queue the name.
        String address= DeviceManager.getInstance(context).getConnectedDevice();
        if(address==null){
            return false;
        }
        if (name.endsWith("REC")) {
            RecorderFile recorderFile = RecorderFileManager.getInstance(context).getRecorderFileByName(address, name);
            if (recorderFile == null) {
                return false;
            }
            // The flag is stored before any device command is sent, so the row stays marked until
            // deleteDatabaseAndStorage removes it.
            recorderFile.toDelete = true;
            RecorderFileManager.getInstance(context).updateRecorderFile(recorderFile);
        } else {
            Logger.d(TAG,"updateDatabaseForDelete:"+name);
            ShortHandFile shortHandFile = ShortHandFileManager.getInstance(context).getShortHandFileByName(address, name);
            if (shortHandFile == null) {
                return false;
            }
            shortHandFile.toDelete = true;
            ShortHandFileManager.getInstance(context).updateShortHandFile(shortHandFile);
        }
        return true;
    }

    public void deleteAllFile() {
        // Sends the delete-all command directly, without entering DeleteState and without changing
        // local rows. Its ack produces MSG_DELETE_FINISH, which only DeleteState acts on.
        byte[] packet = getFormatBytes(CmdConstants.CMD_FILE_DELETE_ALL, null);
        sendData(packet);
    }


    /**
     * 删除文件的方法，与删除全部文件也要区分开
     * @param name  文件名
     */
    public synchronized void deleteFile(String name) {
        // The message is sent whenever anything is queued, even if this name was rejected.
        // IdleState then enters DeleteState; DeleteState itself ignores the message, and
        // deleteFileInternal picks up the added names from the shared queue.
        if(updateDatabaseForDelete(name)){
            this.toDeleteFiles.add(name);
        }
        if(toDeleteFiles.size()!=0) {
            this.fileListSyncStateMachine.sendMessage(MSG_DELETE_FILE);
        }
    }


    /**
     * Same as the single-name form, but all names are marked first and one MSG_DELETE_FILE covers
     * them all.
     */
    public synchronized void deleteFile(ArrayList<String> names){
        for(String name:names){
            if(updateDatabaseForDelete(name)){
                this.toDeleteFiles.add(name);
            }
        }
        if(toDeleteFiles.size()!=0){
            this.fileListSyncStateMachine.sendMessage(MSG_DELETE_FILE);
        }
    }


    public void unregisterFileListNotifier(FileListNotifer fileListNotifer) {
        synchronized (this.fileListNotifers) {
            this.fileListNotifers.remove(fileListNotifer);
        }
    }


    @Override
    public boolean syncData(SyncStatusCallback callback) {
        // Accepted only while connected. A refusal is reported to the callback stored by an
        // earlier call, not to the one passed in, which is dropped.
        if(canSync){
            syncStatusCallback = callback;
            fileListSyncStateMachine.sendMessage(MSG_START_SYNC);
            return true;
        }
        else{
            if(syncStatusCallback!=null) {
                syncStatusCallback.onSyncFail(0);
            }
            return false;
        }
    }

    @Override
    public byte getCommandId() {
        return CmdConstants.CMD_FILE_SYSTEM;
    }

    /**
     * Starts a sync that keeps the previously stored callback; when not connected it does nothing.
     */
    public void syncData() {
        if(canSync){
            fileListSyncStateMachine.sendMessage(MSG_START_SYNC);
        }
    }

    private void notifySyncSuccess(){
        if(syncStatusCallback!=null){
            syncStatusCallback.onSyncSuccess();
        }
    }

    private void notifySyncFail(int errorCode){
        if(syncStatusCallback!=null){
            syncStatusCallback.onSyncFail(errorCode);
        }
    }


    public void registerFileListNotifer(FileListNotifer fileListNotifer) {
        synchronized (this.fileListNotifers) {
            this.fileListNotifers.add(fileListNotifer);
        }
    }

    /**
     * Called when the list pass succeeds; hands off to FileSyncManager with no callback.
     */
    private void startFileSyncIfNecessary(){
        FileSyncManager.getInstance(context).syncData(null);
    }

    /**
     * Drops all pending size and delete work; rows already marked for deletion keep the flag set
     * by updateDatabaseForDelete.
     */
    private synchronized void handleForceStop() {
        this.fileSizeQueue.clear();
        this.toDeleteFiles.clear();
        this.isDeletingFiles.clear();
    }


    /**
     * Wraps the key and value in a key packet, then in a command packet under CMD_FILE_SYSTEM;
     * every request in this class is built here.
     */
    private byte[] getFormatBytes(byte key, byte[] value) {
        byte[] body = L2KeyPacket.preparePacket(key, value);
        return L2CMDPacket.preparePacket(getCommandId(), body);
    }

    /**
     * A name is new when no row of its kind exists for the connected device; the REC suffix picks
     * the kind.
     */
    private boolean isNewFile(String name) {
        String address= DeviceManager.getInstance(context).getConnectedDevice();
        if (name.endsWith("REC")) {
            return !RecorderFileManager.getInstance(context).isFileExist(address, name);
        } else {
            return !ShortHandFileManager.getInstance(context).isFileExist(address, name);
        }
    }

    /**
     * Rounds completed in the current pressure test; reset to 0 when the test finishes or is off.
     */
    private int currentPressureTimes=0;


    /**
     * IdleState is the initial state. SyncingState and DeleteState each claim the
     * FILE_LIST_SESSION transfer in enter and release it in exit.
     */
    public final static class FileListSyncStateMachine extends StateMachine {
        private final IdleState idleState = new IdleState();
        private final SyncingState syncingState = new SyncingState();
        private final DeleteState deletingState = new DeleteState();
        private final FileListManager manager;

        public FileListSyncStateMachine(String name, Looper looper, @NonNull FileListManager manager) {
            super(name, looper);
            this.manager = manager;
            addState(this.idleState);
            addState(this.syncingState);
            addState(this.deletingState);
            setInitialState(this.idleState);
        }

        public class SyncingState extends MachineState {
            @Override
            public void enter() {
                // The answer to this request comes back through onReady; MSG_TRANSFER_READY then
                // starts the count request.
                manager.requestTransfer(SessionCategory.FILE_LIST_SESSION);
            }

            @Override
            public void exit() {
                manager.releaseTrans(SessionCategory.FILE_LIST_SESSION);
            }

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "SyncingState:processMessage " + message.what);
                switch (message.what) {
                    // Success is reported before the hand-off to FileSyncManager and the return to
                    // idle.
                    case MSG_SYNC_FINISH:
                        manager.notifySyncSuccess();
                        manager.startFileSyncIfNecessary();
                        transitionTo(idleState);
                        return true;
                    case MSG_SYNC_FILE_NUMBER:
                        manager.getFileList();
                        return true;
                    case MSG_SYNC_FILENAME:
                        manager.getFileName();
                        return true;
                    case MSG_SYNC_FILESIZE:
                        manager.getFileSize();
                        return true;
                    // A lost connection is also recorded as an analytics event with its stop
                    // reason before the callback is failed.
                    case MSG_CONNECTION_LOST:
                        reportSyncFail();
                        transitionTo(idleState);
                        manager.notifySyncFail(0);
                        return true;
                    case MSG_SEND_ERROR:
                        transitionTo(idleState);
                        manager.notifySyncFail(0);
                        return true;
                    // A forced stop clears the queues but reports neither success nor failure to
                    // the callback.
                    case MSG_FORCE_STOP:
                        manager.handleForceStop();
                        transitionTo(idleState);
                        return true;
                    case MSG_TRANSFER_READY:
                        sendMessage(MSG_SYNC_FILE_NUMBER);
                        return true;
                    case MSG_TRANSFER_NOT_VALID:
                        transitionTo(idleState);
                        manager.notifySyncFail(0);
                        return true;
                    // Other messages, including MSG_START_SYNC and MSG_DELETE_FILE, are consumed
                    // and dropped while syncing.
                    default:
                        return true;
                }
            }
            private void reportSyncFail() {
                FlowerCollector.recordEvent("FD2106003004", EventExtraBuilder.newBuilder()
                        .setExtra("stopReason", "BLE Disconnect")
                        .setExtra("session", "file")
                        .build());
            }
        }

        public class IdleState extends MachineState {

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "IdleState:processMessage " + message.what);
                switch (message.what) {
                    case MSG_START_SYNC:
                        // Pending deletes run first, with the follow-up sync flagged. When
                        // DeleteState finishes, it defers MSG_START_SYNC, so the message is
                        // handled here again after the return to idle.
                        int fileNumber = manager.syncToDeleteFile();
                        if (fileNumber > 0) {
                            manager.setNeedToSyncFileList(true);
                            transitionTo(deletingState);
                        } else {
                            transitionTo(syncingState);
                        }
                        return true;
                    case MSG_DELETE_FILE:
                        transitionTo(deletingState);
                        return true;
                    default:
                        return true;
                }
            }
        }

        public class DeleteState extends MachineState {
            public DeleteState(){

            }
            @Override
            public void enter() {
                manager.requestTransfer(SessionCategory.FILE_LIST_SESSION);
            }

            @Override
            public void exit() {
                // Clearing the flag on exit cancels the sync follow-up however the delete ended,
                // which is why MSG_DELETE_FINISH reads the flag before transitioning.
                manager.setNeedToSyncFileList(false);
                manager.releaseTrans(SessionCategory.FILE_LIST_SESSION);
            }

            @Override
            public boolean processMessage(Message message) {
                Logger.d(TAG, "DeleteState:processMessage " + message.what);
                switch (message.what) {
                    case MSG_CONTINUE_DELETE:
                        manager.deleteFileInternal();
                        return true;
                    // Already deleting: names added by deleteFile sit in the shared queue and
                    // leave with a later batch.
                    case MSG_DELETE_FILE:
                        return true;
                    case MSG_DELETE_FINISH:
                        // Deferred rather than sent, so that IdleState handles the restart after
                        // the transition instead of this state.
                        if(manager.needSyncFileList()){
                            //continue sync
                            deferMessage(obtainMessage(MSG_START_SYNC));
                        }
                        transitionTo(idleState);
                        return true;
                    // Each batch ack removes that batch locally and sends the next batch; the loop
                    // ends when deleteFileInternal finds the queue empty.
                    case MSG_DELETE_DONE:
                        manager.deleteDatabaseAndStorage();
                        manager.deleteFileInternal();
                        return true;
                    case MSG_FORCE_STOP:
                        manager.handleForceStop();
                        transitionTo(idleState);
                        return true;
                    // Transfer granted: the first batch goes out through MSG_CONTINUE_DELETE.
                    case MSG_TRANSFER_READY:
                        sendMessage(MSG_CONTINUE_DELETE);
                        return true;
                    case MSG_TRANSFER_NOT_VALID:
                        transitionTo(idleState);

                        return true;
                    // Unlike in SyncingState, these exits report nothing and leave unsent names in
                    // toDeleteFiles.
                    case MSG_CONNECTION_LOST:
                    case MSG_SEND_ERROR:
                        transitionTo(idleState);
                        return true;
                    default:
                        return true;
                }
            }
        }
    }

    private boolean needSyncFileList(){
        return needSyncFileList;
    }

    private void setNeedToSyncFileList(boolean needToSyncFileList){
        this.needSyncFileList=needToSyncFileList;
    }

}
