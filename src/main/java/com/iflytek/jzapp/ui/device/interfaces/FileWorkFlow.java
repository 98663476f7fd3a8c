/*
 * Coordinates audio files from a connected device as they are transferred, queued, decoded,
 * persisted, uploaded and transcribed, and reports each state change to UI listeners. The single
 * instance registers itself as a listener with the device-status, file-list and file-sync managers
 * and with the decode and transcribe services, so all work arrives through their callbacks. Two
 * decode queues hold pending files. Only the head of a queue is handed to the decoder, and
 * shorthand files go before recordings. A decode-done or decode-pause callback dequeues the file
 * and starts the next one. One in-flight transfer is tracked at a time, and events for any other
 * name are ignored.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.model.FileBean;
import com.iflytek.jzapp.ui.device.service.FileDecodeService;
import com.iflytek.jzapp.ui.device.service.LogFileDecodeService;
import com.iflytek.jzapp.ui.device.service.TranscribeService;
import com.iflytek.opuslib.OpusEngine;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * 文件工作流程调度，编排各个模块工作顺序，同时通知各个模块数据变化
 */
public class FileWorkFlow implements  FileListManager.FileListNotifer,FileSyncManager.FileTransferNotifier,
        FileDecodeService.FileDecodeNotifier, TranscribeService.TranscribeNotifier, DeviceDataManager.DeviceConnectStatusListener{
    private final static String TAG = "FileWorkFlow";
    /**
     * Created lazily by the first getInstance call and kept for the life of the process.
     */
    private static FileWorkFlow INSTANCE = null;
    private final Context context;
    /**
     * Device id last handled by handleDeviceConnected. A connect event carrying the same id is
     * ignored, so the database is not rescanned and queued work is not duplicated.
     */
    private String connectedDevice = null;
    private FileDecodeService fileDecodeService;
    private TranscribeService transcribeService;
    private LogFileDecodeService logFileDecodeService;

    /**
     * Listener lists. Each list is guarded by synchronizing on the list itself, both when
     * listeners are added or removed and while they are notified.
     */
    private final ArrayList<FileStatusNotifer> shorthandFileStatusNotifers = new ArrayList<>();
    private final ArrayList<FileStatusNotifer> recordingFileStatusNotifers = new ArrayList<>();

    /**
     * File currently being pulled from the device. It is set by onTransferStart and reset to null
     * by finish, pause and delete events. Transfer events are only applied when their name equals
     * this bean's filename.
     */
    private FileBean transferingFile;

    /**
     * Pending decode queues. Index 0 is the file given to the decoder, and sendToDecodeService
     * serves the shorthand queue completely before the recording queue.
     */
    private final ArrayList<FileBean> decodingShorthandFiles = new ArrayList<>();
    private final ArrayList<FileBean> decodingRecordingFiles = new ArrayList<>();

    private FileWorkFlow(@NonNull Context context){
        // The application context is kept because this singleton outlives any caller that passes a
        // shorter-lived context.
        this.context = context.getApplicationContext();
        init();
    }

    /**
     * Only the context of the first call is used. Later calls return the existing instance and
     * ignore their argument.
     */
    public static FileWorkFlow getInstance(@NonNull Context context){
        if(FileWorkFlow.INSTANCE == null) {
            FileWorkFlow.INSTANCE = new FileWorkFlow(context);
        }
        return FileWorkFlow.INSTANCE;
    }

    /**
     * 处理设备连接
     * @param id
     */
    private void handleDeviceConnected(String id){

        // A null stored id or a different id counts as a new device.
        if(this.connectedDevice == null || !this.connectedDevice.equals(id)){
            this.connectedDevice = id;
            // Both queues are emptied before they are refilled from the database, so files queued
            // for the previous device are never decoded under the new one.
            this.clearUnprocessedFile();
            this.retrieveUnprocessedShorthandFile(this.connectedDevice);
            this.retrieveUnprocessedRecordingFile(this.connectedDevice);

            this.logFileDecodeService.startLogging(id);
        }
    }


    /**
     * Rebuilds decode work for a device's recordings from the database. A record whose PCM
     * transfer finished is queued as format 1. Otherwise, if its Opus transfer finished, it is
     * queued as format 0. Records where neither transfer finished are skipped.
     */
    private void retrieveUnprocessedRecordingFile(String id){
        Logger.d(TAG, "retrieveUnprocessedRecordingFile");
        List<RecorderFile> files = RecorderFileManager.getInstance(this.context).getRecorderFile(id);
        if(files==null){
            return;
        }

        FileBean fileBean;
        for(RecorderFile file:files) {
            if(file.isTransferFinish) {
                fileBean = new FileBean(file.name);
                fileBean.setId(file.id);
                fileBean.setPcmTransfeProgress(100);
                fileBean.setPcmTransferring(false);
                fileBean.setFileFormat(1);
                fileBean.setPath(this.context.getFilesDir() + file.getPcmFilePath());
                fileBean.setOpusDecodeOffset(file.opusDecodeOffset);
                fileBean.setPcmDecodeOffset(file.pcmDecodeOffset);
                // longValue is needed because comparing two boxed Longs with != compares
                // references. Example: pcmDecodeOffset 4096 and length 8192 means the file is
                // queued with status 1, while 8192 and 8192 means it is skipped.
                if(file.pcmDecodeOffset.longValue()!=file.length.longValue()) {
                    fileBean.setDecodeStatus(1);
                    synchronized (this.decodingRecordingFiles) {
                        this.decodingRecordingFiles.add(fileBean);
                    }
                    // Called for every added file. It only starts work when the decoder is idle,
                    // so repeated calls do not start parallel decodes.
                    this.sendToDecodeService();
                }
            } else if(file.isOpusTransferFinish){
                fileBean = new FileBean(file.name);
                fileBean.setId(file.id);
                fileBean.setOpusTransferProgress(100);
                fileBean.setOpusTransferring(false);
                fileBean.setFileFormat(0);
                fileBean.setPath(this.context.getFilesDir() + file.getOpusFilePath());
                fileBean.setOpusDecodeOffset(file.opusDecodeOffset);
                if(file.opusDecodeOffset.longValue() !=file.opusLength.longValue()) {
                    fileBean.setDecodeStatus(1);
                    synchronized (this.decodingRecordingFiles) {
                        this.decodingRecordingFiles.add(fileBean);
                    }
                    this.sendToDecodeService();
                }
            }
        }
    }

    /**
     * Rebuilds shorthand work for a device. Files whose transfer is unfinished, or whose
     * transferred flag is 1, are skipped. With transferred 0 and decodeOffset different from
     * offset, the file goes to the decode queue. With transferred 0 and the offsets equal, or with
     * transferred -1 or 2, it goes straight to transcription. Example: transferred 0, decodeOffset
     * 100 and offset 300 queues the file; decodeOffset 300 transcribes it.
     */
    private void retrieveUnprocessedShorthandFile(String id){
        Logger.d(TAG,"retrieveUnprocessedShorthandFile");
        List<ShortHandFile> files = ShortHandFileManager.getInstance(this.context).getShortHandFile(id);
        if(files==null){
            return;
        }

        FileBean file;
        for(ShortHandFile shortHandFile:files){
            if(!shortHandFile.isTransferFinish || shortHandFile.transferred.intValue()==1){
                continue;
            }
            Logger.d(TAG,"retrieveUnprocessedShorthandFile:"+shortHandFile);
            file = new FileBean(shortHandFile.name);
            file.setId(shortHandFile.id);
            file.setOpusTransferProgress(100);
            file.setOpusTransferring(false);
            file.setFileFormat(0);
            file.setPath(this.context.getFilesDir() + shortHandFile.getFilePath());
            // Only the int value of the stored offset is carried into the bean.
            file.setOpusDecodeOffset(shortHandFile.decodeOffset.intValue());
            int transferred = shortHandFile.transferred;
            if(transferred==0){
                if(shortHandFile.decodeOffset.intValue()!=shortHandFile.offset.intValue()) {
                    file.setDecodeStatus(1);
                    synchronized (this.decodingShorthandFiles) {
                        this.decodingShorthandFiles.add(file);
                    }
                    this.sendToDecodeService();
                    // The continue keeps a file that still needs decoding from also reaching the
                    // transcription call below.
                    continue;
                }
            } else if(transferred!=-1 && transferred!=2){
                // only states -1, 0 and 2 go on to transcription
                continue;
            }
            // Status 3 is the same value handleFileDecodeDone sets after a decode, so these files
            // appear as decoded before transcription starts.
            file.setDecodeStatus(3);
            this.transcribeService.transcribe(file);
        }
    }

    private void clearUnprocessedFile(){
        synchronized (this.decodingShorthandFiles) {
            this.decodingShorthandFiles.clear();
        }
        synchronized (this.decodingRecordingFiles) {
            this.decodingRecordingFiles.clear();
        }
    }

    /**
     * 文件名为自2000-01-01起的秒数（十六进制），转换为日期时间字符串
     */
    private String formatName(String name){

        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd-HHmmss");
        String[] parts = name.split("\\.");
        int i = Integer.parseInt(parts[0],16);

        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        // set leaves the current milliseconds in the calendar. Dividing by 1000 on the next line
        // truncates them, so the base second stays exact.
        calendar.set(2000,0,1,0,0,0);

        long epoch =  calendar.getTime().getTime() / 1000;
        calendar.setTime(new Date((epoch + (long)i) * 1000L));

        return dateFormat.format(calendar.getTime());
    }

    /**
     * Builds a decodable bean for a file that is not queued, using the device id currently
     * reported by DeviceManager rather than the connectedDevice field. It returns null when there
     * is no device, no record, or the required transfer has not finished. For recordings,
     * fileFormat 1 needs the PCM transfer finished and fileFormat 0 needs the Opus transfer
     * finished. Any other format returns null. The bean's decode status is left for the caller to
     * set.
     */
    private FileBean getFileFromDatabase(String fileName, int fileFormat){
        FileBean fileBean = null;
        String id = DeviceManager.getInstance(this.context).getConnectedDevice();
        if(id==null){
            return fileBean;
        }
        if(fileName.endsWith("OPS")){
            ShortHandFile shortHandFile = ShortHandFileManager.getInstance(context).getShortHandFileByName(id,fileName);
            if(shortHandFile == null || !shortHandFile.isTransferFinish){
                return fileBean;
            }

            fileBean = new FileBean(shortHandFile.name);
            fileBean.setId(shortHandFile.id);
            fileBean.setOpusTransferProgress(100);
            fileBean.setOpusTransferring(false);
            fileBean.setFileFormat(0);
            fileBean.setPath(this.context.getFilesDir() + shortHandFile.getFilePath());
            fileBean.setOpusDecodeOffset(shortHandFile.decodeOffset.intValue());
        }else{
            RecorderFile recorderFile = RecorderFileManager.getInstance(this.context).getRecorderFileByName(id,fileName);
            if((recorderFile != null && recorderFile.isTransferFinish)
                    && fileFormat == 1){
                fileBean = new FileBean(recorderFile.name);
                fileBean.setId(recorderFile.id);
                fileBean.setPcmTransfeProgress(100);
                fileBean.setPcmTransferring(false);
                fileBean.setFileFormat(1);
                fileBean.setPath(this.context.getFilesDir() + recorderFile.getPcmFilePath());
                fileBean.setOpusDecodeOffset(recorderFile.opusDecodeOffset);
                fileBean.setPcmDecodeOffset(recorderFile.pcmDecodeOffset);
            }else if((recorderFile != null && recorderFile.isOpusTransferFinish)
                    && fileFormat == 0){
                fileBean = new FileBean(recorderFile.name);
                fileBean.setId(recorderFile.id);
                fileBean.setOpusTransferProgress(100);
                fileBean.setOpusTransferring(false);
                fileBean.setFileFormat(0);
                fileBean.setPath(this.context.getFilesDir() + recorderFile.getOpusFilePath());
                fileBean.setOpusDecodeOffset(recorderFile.opusDecodeOffset);
            }
        }
        return fileBean;
    }

    /**
     * 在等待解码队列中查找文件，找到后将其移出队列
     * @param fileName
     */
    private FileBean getFileFromDecodeingQueue(String fileName, int fileFormat){
        FileBean file = null;
        int index = -1;
        if(fileName.endsWith("OPS")){
            synchronized (this.decodingShorthandFiles) {
                for (int i = 0; i < this.decodingShorthandFiles.size(); i++) {
                    if (this.decodingShorthandFiles.get(i).getFilename().equals(fileName)) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    file = this.decodingShorthandFiles.get(index);
                    this.decodingShorthandFiles.remove(index);
                }
            }
        }else {
            synchronized (this.decodingRecordingFiles) {
                for (int i = 0; i < this.decodingRecordingFiles.size(); i++) {
                    if (this.decodingRecordingFiles.get(i).getFilename().equals(fileName)
                            && this.decodingRecordingFiles.get(i).getFileFormat() == fileFormat) {
                        index = i;
                        break;
                    }
                }
                if (index != -1) {
                    file = this.decodingRecordingFiles.get(index);
                    this.decodingRecordingFiles.remove(index);
                }
            }
        }
        return file;
    }

    /**
     * Runs once, from the constructor, so every callback source is wired up before getInstance
     * returns. Log files only go through logFileDecodeService, which has no notifier registered
     * here.
     */
    private void init(){
        DeviceDataManager.getInstance(this.context).setDeviceConnectStatusListener(this);
        FileListManager.getInstance(this.context).registerFileListNotifer(this);
        FileSyncManager.getInstance(this.context).registerFileTransferNotifier(this);

        this.fileDecodeService = FileDecodeService.createService();
        this.fileDecodeService.registerFileDecodeNotifier(this);

        this.transcribeService = TranscribeService.createService(this.context);
        this.transcribeService.registerTranscribeNotifier(this);

        this.logFileDecodeService = LogFileDecodeService.createService(this.context);
    }

    /**
     * Routes a bean to the shorthand or the recording listener list according to the bean's own
     * isShorthandFile result.
     */
    private void notifyFileStatus(FileBean fileBean){
        if(fileBean.isShorthandFile()){
            notifyShorthandFileStatus(fileBean);
        }else{
            notifyRecordingFileStatus(fileBean);
        }
    }

    private void notifyNewRecordingFile(){
        synchronized (this.recordingFileStatusNotifers){
            for(FileStatusNotifer notifer:this.recordingFileStatusNotifers){
                notifer.onNewFile();
            }
        }
    }

    private void notifyNewShorthandFile(){
        synchronized (this.shorthandFileStatusNotifers){
            for(FileStatusNotifer notifer:this.shorthandFileStatusNotifers){
                notifer.onNewFile();
            }
        }
    }

    private void notifyShorthandFileStatus(FileBean fileBean){
        synchronized (this.shorthandFileStatusNotifers){
            for(FileStatusNotifer notifer:this.shorthandFileStatusNotifers){
                notifer.onStatusChanged(fileBean);
            }
        }
    }

    private void notifyRecordingFileStatus(FileBean fileBean){
        synchronized (this.recordingFileStatusNotifers){
            for(FileStatusNotifer notifer:this.recordingFileStatusNotifers){
                notifer.onStatusChanged(fileBean);
            }
        }
    }

    private void notifyShorthandFileStatus(ArrayList<FileBean> fileBeans){
        synchronized (this.shorthandFileStatusNotifers){
            for(FileStatusNotifer notifer:this.shorthandFileStatusNotifers){
                notifer.onStatusChanged(fileBeans);
            }
        }
    }

    private void notifyRecordingFileStatus(ArrayList<FileBean> fileBeans){
        synchronized (this.recordingFileStatusNotifers){
            for(FileStatusNotifer notifer:this.recordingFileStatusNotifers){
                notifer.onStatusChanged(fileBeans);
            }
        }
    }

    /**
     * 处理解码完成，速记文件发送到转写队列
     * @param fileBean
     */
    private synchronized void handleFileDecodeDone(FileBean fileBean){

        if(fileBean.isShorthandFile()) {
            if (!this.decodingShorthandFiles.isEmpty()
                    && this.decodingShorthandFiles.get(0).getFilename().equals(fileBean.getFilename())) {
                fileBean.setDecodeStatus(3);
                this.notifyFileStatus(fileBean);

                this.decodingShorthandFiles.remove(0);

                // Only shorthand files continue to transcription. Recordings stop at status 3.
                this.transcribeService.transcribe(fileBean);
            }else{
                Logger.e(TAG,"something wrong, decoded file not in queue");
            }
        }else{
            if (!this.decodingRecordingFiles.isEmpty()
                    && this.decodingRecordingFiles.get(0).getFilename().equals(fileBean.getFilename())) {

                // If the device is still transferring this same recording, the matching
                // transferring flag is copied onto the decoded bean, so listeners receiving it
                // keep showing the running transfer.
                if(transferingFile!=null
                        && transferingFile.getFilename().equals(fileBean.getFilename())
                        && transferingFile.isOpusTrasferring()){
                    fileBean.setOpusTransferring(true);
                }else if(transferingFile!=null
                        && transferingFile.getFilename().equals(fileBean.getFilename())
                        && transferingFile.isPcmTransferring()){
                    fileBean.setPcmTransferring(true);
                }
                fileBean.setDecodeStatus(3);
                this.notifyFileStatus(fileBean);

                this.decodingRecordingFiles.remove(0);
            }else{
                Logger.e(TAG,"something wrong, decoded file not in queue");
            }
        }

        this.sendToDecodeService();
    }


    /**
     * Handles a decode that the service stopped before it finished. When toTop is true, the entry
     * stays in its queue. This is the path decodeFile(String,int) uses after it puts a file at
     * index 0 and calls stopDecode(true). When toTop is false, the entry is dropped. In both cases
     * the next head is then started.
     */
    private void handleFileDecodePause(FileBean fileBean, boolean toTop){
        this.notifyFileStatus(fileBean);

        if(fileBean.isShorthandFile()) {
            synchronized (this.decodingShorthandFiles) {
                int index = -1;
                for (int i = 0; i < this.decodingShorthandFiles.size(); i++) {
                    // Entries are compared with equalsTo rather than by list position, because a
                    // file inserted at the front may have shifted the paused one to index 1.
                    if (this.decodingShorthandFiles.get(i).equalsTo(fileBean)) {
                        index = i;
                        break;
                    }
                }

                if (index != -1 && !toTop) {
                    this.decodingShorthandFiles.remove(index);
                }
            }
        } else{
            synchronized (decodingRecordingFiles){
                int index = -1;
                for(int i = 0; i<this.decodingRecordingFiles.size(); i++){
                    if(this.decodingRecordingFiles.get(i).equalsTo(fileBean)){
                        index = i;
                        break;
                    }
                }

                if(index != -1 && !toTop){
                    this.decodingRecordingFiles.remove(index);
                }
            }
        }

        this.sendToDecodeService();
    }

    /**
     * Starts a decode only when the service reports idle, and only for a queue head, with
     * shorthand first. Example: shorthand [A] and recording [B] sends A, and B waits until the
     * shorthand queue is empty. Status 2 is set only when decodeFile returns true. On false, the
     * head stays queued with its old status until the next call.
     */
    private void sendToDecodeService(){
        synchronized (this) {
            if (this.fileDecodeService.isIdle()) {
                if (!this.decodingShorthandFiles.isEmpty()) {
                    if (this.fileDecodeService.decodeFile(this.decodingShorthandFiles.get(0))) {
                        this.decodingShorthandFiles.get(0).setDecodeStatus(2);
                        this.notifyFileStatus(this.decodingShorthandFiles.get(0));
                    }
                } else if (!this.decodingRecordingFiles.isEmpty()) {
                    if (this.fileDecodeService.decodeFile(this.decodingRecordingFiles.get(0))) {
                        this.decodingRecordingFiles.get(0).setDecodeStatus(2);
                        this.notifyFileStatus(this.decodingRecordingFiles.get(0));
                    }
                }
            }
        }
    }

    /**
     * Appends a freshly transferred file to the end of its queue with status 1 and notifies
     * listeners, so new transfers wait behind files that are already queued.
     */
    private void decodeFile(FileBean fileBean){
        if(fileBean.isShorthandFile()){
            this.decodingShorthandFiles.add(fileBean);
        }else{
            this.decodingRecordingFiles.add(fileBean);
        }
        fileBean.setDecodeStatus(1);
        this.notifyFileStatus(fileBean);
        this.sendToDecodeService();
    }

    /**
     * Directory names use dashes where device ids have colons, for example "AA:BB" becomes
     * "AA-BB". Nothing is deleted unless a directory with that name exists directly under the app
     * files directory.
     */
    private void cleanRecordingFiles(String deviceId){
        deviceId = deviceId.replace(":","-");
        File dir = this.context.getFilesDir();
        List<String> items = Arrays.asList(dir.list());
        if(items.contains(deviceId)){
            this.deleteRecordingDirectory(new File(dir.getPath()+"/"+deviceId));
        }
    }

    /**
     * Only subdirectories whose names start with "rec" are visited, and only their plain files are
     * deleted. The directories themselves, and anything nested deeper, remain.
     */
    private void deleteRecordingDirectory(File dir){
        String[] items = dir.list();
        for(String item:items){
            if(item.startsWith("rec")){
                File subDir = new File(dir.getPath()+"/"+item);
                if(!subDir.isFile()){
                    this.deleteRecordingFile(subDir);
                }
            }
        }
    }

    private void deleteRecordingFile(File dir){
        String[] items = dir.list();
        for(String item:items){
            File file = new File(dir.getPath()+"/"+item);
            if(file.isFile()){
                file.delete();
            }
        }
    }

    private void cleanRecordingDatabase(String id){
        RecorderFileManager.getInstance(this.context).synchronizedClearRecorderFiles(id);
    }

    /**
     * Uploads a decoded recording only when isReadUpload is set. The last four characters of the
     * name and of the local path are replaced with ".opus", for example "0001A2B3.REC" becomes
     * "0001A2B3.opus". The display name is reFileName when it is non-empty, and otherwise the date
     * string from formatName. The duration is derived by OpusEngine from the local file's byte
     * length. The callback only logs its result or error.
     */
    private void startCloudTransfer(RecorderFile recorderFile) {
        Logger.i(TAG, "startCloudTransfer startNewTransfer languageCode: " + recorderFile.languageCode + ", industry: " + recorderFile.industry);
        if (!recorderFile.isReadUpload)
            return;

        String suffix = ".opus";
        String fileName = recorderFile.name.substring(0, recorderFile.name.length() - 4) + suffix;
        String path = this.context.getFilesDir().getPath() + recorderFile.getOpusFilePath();
        String localFilePath = path.substring(0, path.length() - 4) + suffix;
        String customReName = recorderFile.reFileName;
        if (TextUtils.isEmpty(customReName))
            customReName = formatName(fileName);
        long audioTimeSum = OpusEngine.getOggDuration(new File(localFilePath).length());
        long audioTimeSendEnd = recorderFile.opusLength.longValue() == 0L ? 0L : recorderFile.opusLength.longValue();

        TransferManager.getInstance().addTransferTask(fileName, localFilePath, customReName,
                audioTimeSum, audioTimeSendEnd, recorderFile.languageCode, recorderFile.industry, true, false, new IActionListener<Integer>() {
                    @Override
                    public void onResult(Integer obj) {
                        Logger.i(TAG, "onResult: " + obj);
                    }

                    @Override
                    public void onError(int errorCode, String message) {
                        Logger.i(TAG, "onError: errorCode " + errorCode + ", errorDes " + message);
                    }
                });

        //记录开始上传时间
        String id = DeviceManager.getInstance(this.context).getConnectedDevice();
        if (id != null) {
            RecorderFileManager.getInstance(this.context).updateFileUploadStartTime(id, recorderFile.name,
                    System.currentTimeMillis());
        }
    }

    /**
     * Marks a decode as finished in the database. For PCM, pcmDecodeOffset is set to length, which
     * is the pair the reconnection scan compares, so that recording is not queued again. For
     * shorthand, decodeOffset is set to offset, so a rescan with transferred 0 sends the file
     * straight to transcription. A missing record returns early, which also skips the upload.
     */
    private void updateDecodeDone(FileBean fileBean){
        if(fileBean.getFilename().endsWith(".REC")) {
            RecorderFile recorderFile = RecorderFileManager.getInstance(this.context).getRecorderFileByName(fileBean.getId(),fileBean.getFilename());
            if(recorderFile == null){
                return;
            }
            Logger.d(TAG, "updateDecodeDone: ----" + recorderFile);
            // Format 0 sets the Opus decode offset from opusOffset, not from opusLength.
            if(fileBean.getFileFormat()== 0){
                recorderFile.opusDecodeOffset = recorderFile.opusOffset;
            }else {
                recorderFile.pcmDecodeOffset = recorderFile.length;
            }
            RecorderFileManager.getInstance(this.context).updateRecorderFile(recorderFile);
            startCloudTransfer(recorderFile);
        } else {
            ShortHandFile shortHandFile = ShortHandFileManager.getInstance(this.context).getShortHandFileByName(fileBean.getId(),fileBean.getFilename());
            if(shortHandFile == null){
                return;
            }
            shortHandFile.decodeOffset = shortHandFile.offset;
            ShortHandFileManager.getInstance(this.context).updateShortHandFile(shortHandFile);
        }
    }


    /**
     * Persists the decoder's current offsets, which the next reconnection scan reads back into the
     * rebuilt beans. The shorthand offset is narrowed to int before it is stored.
     */
    private void updateDecodeProgress(FileBean fileBean){
        Logger.d(TAG,"updateDecodeProgress: "+fileBean);
        if(fileBean.getFilename().endsWith(".REC")) {
            if(fileBean.getFileFormat()== 0){
                RecorderFileManager.getInstance(this.context).updateOpusDecodeOffset(fileBean.getId(),fileBean.getFilename(),fileBean.getOpusDecodeOffset());
            }else {
                RecorderFileManager.getInstance(this.context).updatePcmDecodeOffset(fileBean.getId(),fileBean.getFilename(),fileBean.getPcmDecodeOffset());
            }
        } else {
            Long decodeOffset = fileBean.getOpusDecodeOffset();
            ShortHandFileManager.getInstance(this.context).updateDecodeOffset(fileBean.getId(),fileBean.getFilename(),decodeOffset.intValue());
        }
    }


    /**
     * 设备连接状态变化
     */
    @Override
    public void onConnectStatusChanged() {
        if(DeviceDataManager.getInstance(this.context).isConnect()){
            String id = DeviceManager.getInstance(this.context).getConnectedDevice();
            this.handleDeviceConnected(id);
        }
    }

    @Override
    public void onBraceletStatus(int status) {
    }

    @Override
    public void onDecodePause(FileBean fileBean,boolean toTop) {
        Logger.d(TAG,"onDecodedPause:"+fileBean.getFilename());
        this.handleFileDecodePause(fileBean,toTop);
    }

    @Override
    public void onDecodedDone(FileBean fileBean) {
        Logger.d(TAG,"onDecodedDone:"+fileBean);
        // The database is updated before the queue advances, so the result is saved before the
        // next file starts decoding or transcription begins.
        this.updateDecodeDone(fileBean);
        this.handleFileDecodeDone(fileBean);
    }

    @Override
    public void onDecodeProgress(FileBean fileBean) {
        this.updateDecodeProgress(fileBean);
    }

    /**
     * Only shorthand files are transcribed, so only their transcription status is forwarded.
     */
    @Override
    public void onTranscribeStatusChange(FileBean fileBean) {
        Logger.d(TAG,"onTranscribeStatusChange file:"+fileBean.getFilename()+" status:"+fileBean.getTranscribeStatus());
        if(fileBean.isShorthandFile()) {
            this.notifyFileStatus(fileBean);
        }
    }

    @Override
    public void onNewShorthandFile() {
        Logger.d(TAG,"onNewShorthandFile");
        this.notifyNewShorthandFile();
    }

    @Override
    public void onNewRecordingFile() {
        Logger.d(TAG,"onNewRecordingFile");
        this.notifyNewRecordingFile();
    }

    /**
     * Each start replaces any previously tracked transfer. LOG transfers get format 2 and return
     * without notifying listeners. Other unknown types are tracked without a format and also send
     * no notification.
     */
    @Override
    public void onTransferStart(String fileName,FileSyncManager.FileType fileType,int progress) {
        Logger.d(TAG,"onTransferStart:"+fileName+":"+fileType+":"+progress);
        this.transferingFile = new FileBean(fileName);
        if(fileType==FileSyncManager.FileType.OPUS) {
            this.transferingFile.setOpusTransferring(true);
            this.transferingFile.setOpusTransferProgress(progress);
            this.transferingFile.setFileFormat(0);
        }else if(fileType==FileSyncManager.FileType.PCM){
            this.transferingFile.setPcmTransferring(true);
            this.transferingFile.setPcmTransfeProgress(progress);
            this.transferingFile.setFileFormat(1);
        } else if (fileType == FileSyncManager.FileType.LOG) {
            this.transferingFile.setFileFormat(2);
            return;
        }else{
            return;
        }
        this.notifyFileStatus(this.transferingFile);
    }

    @Override
    public void onTransferFinish(String fileId, String path,String filename,FileSyncManager.FileType fileType) {
        Logger.d(TAG,"onTransferFinish:"+path +":"+fileType);
        if(this.transferingFile==null || !this.transferingFile.getFilename().equals(fileId)){
            return;
        }
        if(fileType==FileSyncManager.FileType.OPUS) {
            this.transferingFile.setOpusTransferring(false);
        }else if(fileType==FileSyncManager.FileType.PCM){
            this.transferingFile.setPcmTransferring(false);
        } else if (fileType==FileSyncManager.FileType.LOG) {
            this.logFileDecodeService.decodeFile(path);
            return;
        } else {
            return;
        }
        this.transferingFile.setId(filename);
        this.transferingFile.setPath(path);
        this.notifyFileStatus(transferingFile);
        this.decodeFile(transferingFile);
        this.transferingFile = null;
    }

    /**
     * Only Opus and PCM progress is forwarded.
     */
    @Override
    public void onTransferProgress(String fileId,FileSyncManager.FileType fileType,int progress) {
        Logger.d(TAG,"onTransferProgress file:"+fileId+":"+progress);
        if(this.transferingFile==null || !this.transferingFile.getFilename().equals(fileId)){
            return;
        }
        if(fileType==FileSyncManager.FileType.OPUS) {
            this.transferingFile.setOpusTransferProgress(progress);
        }else if(fileType==FileSyncManager.FileType.PCM){
            this.transferingFile.setPcmTransfeProgress(progress);
        }else{
            return;
        }
        this.notifyFileStatus(this.transferingFile);
    }

    /**
     * Tracking is cleared after the notification, so further events for this name are ignored
     * until a new onTransferStart.
     */
    @Override
    public void onTransferPause(String filename,FileSyncManager.FileType fileType) {
        Logger.d(TAG,"onTransferPause:"+filename +":"+fileType);
        if(this.transferingFile==null || !this.transferingFile.getFilename().equals(filename)){
            return;
        }
        if(fileType==FileSyncManager.FileType.OPUS) {
            this.transferingFile.setOpusTransferring(false);
        }else if(fileType==FileSyncManager.FileType.PCM){
            this.transferingFile.setPcmTransferring(false);
        }else{
            return;
        }
        this.notifyFileStatus(this.transferingFile);
        this.transferingFile = null;
    }

    /**
     * Resets the progress for the affected format to 0 and flags the file as deleted on the
     * device. Listeners get one last update, and then tracking stops.
     */
    @Override
    public void onTransferFileDeleted(String fileId,String filename, FileSyncManager.FileType fileType) {
        Logger.d(TAG,"onTransferFileDeleted:"+fileId +":"+fileType);
        if(this.transferingFile==null || !this.transferingFile.getFilename().equals(fileId)){
            return;
        }
        if(fileType==FileSyncManager.FileType.OPUS) {
            this.transferingFile.setOpusTransferProgress(0);
        }else if(fileType==FileSyncManager.FileType.PCM){
            this.transferingFile.setPcmTransfeProgress(0);
        }else{
            return;
        }
        this.transferingFile.setRemoteDeleted(true);
        this.transferingFile.setId(filename);
        this.notifyFileStatus(this.transferingFile);
        this.transferingFile = null;
    }

    /**
     * After the listener is added, it receives one snapshot list: the shorthand file being
     * transferred (if any), every queued shorthand decode, and the files held by the transcription
     * service. The snapshot is delivered outside the listener-list lock.
     */
    public void registerShorthandFileStatusNotifier(FileStatusNotifer notifer){
        synchronized (this.shorthandFileStatusNotifers){
            this.shorthandFileStatusNotifers.add(notifer);
        }
        ArrayList<FileBean> files = new ArrayList<>();
        if(this.transferingFile!=null && this.transferingFile.isShorthandFile()) {
            files.add(this.transferingFile);
        }
        synchronized (this.decodingShorthandFiles) {
            files.addAll(this.decodingShorthandFiles);
        }
        files.addAll(this.transcribeService.getTranscrbieFile());
        notifer.onStatusChanged(files);
    }

    public void unregisterShorthandFileStatusNotifier(FileStatusNotifer notifer){
        synchronized (this.shorthandFileStatusNotifers){
            this.shorthandFileStatusNotifers.remove(notifer);
        }
    }

    /**
     * The snapshot holds only the recording being transferred and the queued recording decodes,
     * because recordings are never transcribed.
     */
    public void registerRecordingFileStatusNotifier(FileStatusNotifer notifer){
        synchronized (this.recordingFileStatusNotifers){
            this.recordingFileStatusNotifers.add(notifer);
        }
        ArrayList<FileBean> files = new ArrayList<>();
        if(this.transferingFile!=null && !this.transferingFile.isShorthandFile()) {
            files.add(this.transferingFile);
        }
        synchronized (this.decodingRecordingFiles) {
            files.addAll(this.decodingRecordingFiles);
        }
        notifer.onStatusChanged(files);
    }

    public void unregisterRecordingFileStatusNotifier(FileStatusNotifer notifer){
        synchronized (this.recordingFileStatusNotifers){
            this.recordingFileStatusNotifers.remove(notifer);
        }
    }

    /**
     * Moves a file to the front of its decode queue on request. It does nothing unless a device is
     * connected. A queued entry is taken out and reused; otherwise a bean is rebuilt from the
     * database, and the call stops if neither source has the file. After the insert at index 0,
     * stopDecode(true) interrupts the current decode so the pause path can restart with this file.
     */
    public void decodeFile(@NonNull String fileame,int fileFormat){
        Logger.d(TAG,"decodeFile:"+fileame+":"+fileFormat);
        if(!DeviceDataManager.getInstance(this.context).isConnect()){
            Logger.d(TAG,"decodeFile: device is not conencted");
            return;
        }

        DeviceManager.getInstance(this.context).getConnectedDevice();
        FileBean fileBean = this.getFileFromDecodeingQueue(fileame,fileFormat);
        if(fileBean == null){
            fileBean = this.getFileFromDatabase(fileame,fileFormat);
        }

        if(fileBean == null){
            Logger.d(TAG,"file:"+fileame+" not exists");
            return;
        }
        if(fileame.endsWith("OPS")) {
            fileBean.setDecodeStatus(1);
            synchronized (this.decodingShorthandFiles) {
                this.decodingShorthandFiles.add(0, fileBean);
            }
        }else {
            fileBean.setDecodeStatus(1);
            synchronized (this.decodingRecordingFiles) {
                this.decodingRecordingFiles.add(0, fileBean);
            }
        }
        this.fileDecodeService.stopDecode(true);
    }

    /**
     * Format 0 requests the Opus copy and format 1 the PCM copy. Other values request nothing.
     */
    public void syncFile(@NonNull String filename,int fileFormat){
        Logger.d(TAG,"syncFile:"+filename+":"+fileFormat);
        if(!DeviceDataManager.getInstance(this.context).isConnect()){
            Logger.d(TAG,"syncfile: device is not conencted");
            return;
        }
        if(fileFormat == 0) {
            FileSyncManager.getInstance(this.context).syncFile(filename,FileSyncManager.FileType.OPUS);
        }else if(fileFormat == 1){
            FileSyncManager.getInstance(this.context).syncFile(filename, FileSyncManager.FileType.PCM);
        }
    }

    /**
     * Syncing is stopped first, so no new recording can finish and enter the queue during cleanup.
     * The recording queue is cleared before stopDecode(false), so the pause handler has nothing to
     * keep or restart except shorthand work. Database rows and files are then removed for each
     * known device. The shorthand queue is not touched.
     */
    public void cleanRecording() {
        FileSyncManager.getInstance(this.context).forceStop();
        synchronized (this.decodingRecordingFiles) {
            this.decodingRecordingFiles.clear();
        }
        this.fileDecodeService.stopDecode(false);

        List<Device> devices = DeviceManager.getInstance(this.context).getDevices();
        if (devices == null) {
            return;
        }
        for (Device device : devices) {
            this.cleanRecordingDatabase(device.id);
            this.cleanRecordingFiles(device.id);
        }
    }


    /**
     * Listener contract. onNewFile signals that the file list changed. The single-bean
     * onStatusChanged reports each change to one file. The list variant delivers the snapshot sent
     * when the listener registers.
     */
    public interface FileStatusNotifer{
        void onNewFile();

        void onStatusChanged(FileBean fileBean);
        void onStatusChanged(ArrayList<FileBean> fileBeans);
    }

}
