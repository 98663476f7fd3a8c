/*
 * Runs a queue of recorded files through the real-time transcription engine, one at a time, on a
 * single background handler thread. transcribeNext takes the head of the queue, waits while the
 * engine is in use, marks the file as processing and opens a connection with a timeout. Socket
 * messages are parsed on the socket thread; "started" spawns a sender thread that streams encoded
 * audio, and final results are gathered on the handler thread. End, error, failure or timeout all
 * lead to finishCurrent, which writes the record, drops the file from the queue, notifies
 * listeners and starts the next file.
 */
package com.iflytek.jzapp.ui.device.service;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.google.gson.Gson;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.data.common.ShortHandResultStatus;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.jzapp.ui.device.model.FileBean;
import com.iflytek.opuslib.OpusEngine;
import com.iflytek.realtime.MyWebSocketListener;
import com.iflytek.realtime.RealTimeManager;
import com.iflytek.realtime.WebSocketStatus;
import com.iflytek.realtime.bean.RealTimeReuslt;

import java.io.File;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import okhttp3.Response;
import okhttp3.WebSocket;

/**
 * 速记文件转写：解码完成的速记音频逐个送入实时转写引擎，转写结果写回速记文件记录
 * （transferred / transferResult），转写状态通知给注册的监听者。一次只转写一个文件。
 */
public class TranscribeService {
    private static final String TAG = "TranscribeService";

    /**
     * Called on the caller's thread of transcribe for the waiting state, and on the handler thread
     * for processing, finished and failed.
     */
    public interface TranscribeNotifier {
        void onTranscribeStatusChange(FileBean fileBean);
    }

    /**
     * 解码得到的 PCM 帧：640 个 16 位采样，16 kHz 单声道 40 ms
     */
    private static final int PCM_SEGMENT_LENGTH = 1280;
    /**
     * 实时转写引擎每帧 320 字节
     */
    private static final int OPUS_FRAME_LENGTH = 320;
    /**
     * Output buffer the encoder writes one encoded frame into before it is copied out.
     */
    private static final int ENCODE_BUFFER_LENGTH = 400;
    /**
     * 转写引擎忙（实时转写进行中）时的重试间隔
     */
    private static final long RETRY_DELAY = 10 * 1000L;
    /**
     * 一个文件从开始连接到收到结束消息的最长等待
     */
    private static final long TRANSCRIBE_TIMEOUT = 3 * 60 * 1000L;

    /**
     * Single process-wide instance, created lazily under the class lock.
     */
    private static TranscribeService transcribeService;

    private final Context context;
    private final Handler handler;
    private final OpusEngine opusEngine = new OpusEngine();
    /**
     * The head of this list is the file being transcribed. It stays in the list until
     * finishCurrent removes it, so getTranscrbieFile includes it.
     */
    private final ArrayList<FileBean> transcribeFiles = new ArrayList<>();
    private final ArrayList<TranscribeNotifier> transcribeNotifiers = new ArrayList<>();

    /**
     * 正在转写的文件，null 表示空闲；只在 handler 线程上读写
     */
    private volatile FileBean currentFile;
    /**
     * Collects the final sentences for currentFile; cleared when a new file starts.
     */
    private final StringBuilder resultText = new StringBuilder();

    /**
     * Posted once per file and removed in finishCurrent, so it can only end the file it was posted
     * for.
     */
    private final Runnable timeoutTask = () -> finishCurrent(false);

    public static synchronized TranscribeService createService(Context context) {
        if (transcribeService == null) {
            // Keeps the application context, so the singleton does not hold the caller's Activity.
            transcribeService = new TranscribeService(context.getApplicationContext());
        }
        return transcribeService;
    }

    private TranscribeService(Context context) {
        this.context = context;
        HandlerThread thread = new HandlerThread(TAG);
        thread.start();
        // Every change to currentFile and resultText is posted to this one looper, which
        // serializes them.
        handler = new Handler(thread.getLooper());
    }

    public void registerTranscribeNotifier(TranscribeNotifier notifier) {
        synchronized (transcribeNotifiers) {
            transcribeNotifiers.add(notifier);
        }
    }

    public void unregisterTranscribeNotifier(TranscribeNotifier notifier) {
        synchronized (transcribeNotifiers) {
            transcribeNotifiers.remove(notifier);
        }
    }

    private void notifyStatus(FileBean fileBean) {
        synchronized (transcribeNotifiers) {
            // Listeners run while the lock is held, on whichever thread called notifyStatus.
            for (TranscribeNotifier notifier : transcribeNotifiers) {
                notifier.onTranscribeStatusChange(fileBean);
            }
        }
    }

    /**
     * @return 等待转写和正在转写的文件
     */
    public List<FileBean> getTranscrbieFile() {
        synchronized (transcribeFiles) {
            // A copy is returned, so callers can iterate it while the queue changes.
            return new ArrayList<>(transcribeFiles);
        }
    }

    /**
     * 加入转写队列；同名文件已在队列中时不重复加入
     */
    public void transcribe(FileBean fileBean) {
        synchronized (transcribeFiles) {
            for (FileBean file : transcribeFiles) {
                // Duplicates are matched by filename only; a duplicate returns without a status
                // notification.
                if (file.getFilename().equals(fileBean.getFilename())) {
                    return;
                }
            }
            fileBean.setTranscribeStatus(FileBean.TRANSCRIBE_WAITING);
            transcribeFiles.add(fileBean);
        }
        notifyStatus(fileBean);
        handler.post(this::transcribeNext);
    }

    private void transcribeNext() {
        // Only one file at a time. Later files wait until finishCurrent clears currentFile and
        // calls transcribeNext.
        if (currentFile != null) {
            return;
        }
        FileBean next;
        synchronized (transcribeFiles) {
            if (transcribeFiles.isEmpty()) {
                return;
            }
            // The head is only read here; removal happens in finishCurrent.
            next = transcribeFiles.get(0);
        }
        RealTimeManager realTimeManager = RealTimeManager.getInstance();
        if (realTimeManager.getWebSocketStatus() != WebSocketStatus.closed) {
            // 实时转写占用引擎，稍后再试
            Logger.d(TAG, "engine busy: " + realTimeManager.getWebSocketStatus());
            // The file stays at the head of the queue, and the whole check is repeated after 10
            // seconds.
            handler.postDelayed(this::transcribeNext, RETRY_DELAY);
            return;
        }

        currentFile = next;
        resultText.setLength(0);
        currentFile.setTranscribeStatus(FileBean.TRANSCRIBE_PROCESSING);
        updateRecord(currentFile, ShortHandResultStatus.TRANSFER_TRANSFERRING, null);
        notifyStatus(currentFile);

        final FileBean file = currentFile;
        String sn = DeviceManager.getInstance(context).getSN(file.getId());
        Logger.d(TAG, "transcribe " + file.getFilename() + " sn:" + sn);
        // The timeout starts before connecting, so a connection that never answers still ends the
        // file after 3 minutes.
        handler.postDelayed(timeoutTask, TRANSCRIBE_TIMEOUT);
        realTimeManager.startConnect(sn, null, new MyWebSocketListener() {
            @Override
            public void onError(String str) {
                Logger.e(TAG, "get engine url error: " + str);
                // Socket callbacks are moved to the handler thread. finishIfCurrent ignores late
                // callbacks for a file that has already been finished, for example by the timeout.
                handler.post(() -> finishIfCurrent(file, false));
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                handleMessage(file, text);
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                Logger.e(TAG, "onFailure: " + t);
                handler.post(() -> finishIfCurrent(file, false));
            }
        });
    }

    private void handleMessage(FileBean file, String text) {
        RealTimeReuslt result;
        try {
            result = new Gson().fromJson(text, RealTimeReuslt.class);
        } catch (Exception e) {
            Logger.e(TAG, "invalid message: " + text);
            return;
        }
        if (result == null || result.getAction() == null) {
            return;
        }
        switch (result.getAction()) {
            case "started":
                // Audio is sent from its own thread, so the socket callback returns at once.
                new Thread(() -> sendAudio(file), TAG + "-send").start();
                break;
            case "result":
                // 只保留最终结果（type 0），中间结果会被后续结果取代
                if (result.getResult() != null && result.getResult().getType() == 0
                        && result.getResult().getWs() != null) {
                    StringBuilder sentence = new StringBuilder();
                    for (RealTimeReuslt.ResultBean.WsBean ws : result.getResult().getWs()) {
                        if (ws.getCw() == null) {
                            continue;
                        }
                        for (RealTimeReuslt.ResultBean.WsBean.CwBean cw : ws.getCw()) {
                            sentence.append(cw.getW());
                        }
                    }
                    // Appended on the handler thread, and dropped if this file is no longer
                    // current.
                    handler.post(() -> {
                        if (currentFile == file) {
                            resultText.append(sentence);
                        }
                    });
                }
                break;
            case "end":
                handler.post(() -> finishIfCurrent(file, true));
                break;
            case "error":
                handler.post(() -> finishIfCurrent(file, false));
                break;
            default:
                break;
        }
    }

    /**
     * 把解码后的音频（与源文件同名的 .opus）逐帧编码为 320 字节的引擎帧发送，最后发送结束标志
     */
    private void sendAudio(FileBean file) {
        String path = file.getPath();
        // Replaces the last three characters of the path with "opus" to find the decoded audio.
        String opusPath = path.substring(0, path.length() - 3) + "opus";
        RealTimeManager realTimeManager = RealTimeManager.getInstance();
        if (!new File(opusPath).exists()) {
            Logger.e(TAG, "audio not found: " + opusPath);
            // Even without audio the end marker is sent, so the session is closed.
            realTimeManager.sendEnd();
            return;
        }
        long encoder = opusEngine.createEncoder(16000, 1, 7);
        boolean opened = false;
        try {
            if (opusEngine.openOpusFile(opusPath) != 1) {
                Logger.e(TAG, "open audio error: " + opusPath);
                return;
            }
            opened = true;
            ByteBuffer pcm = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
            byte[] pcmBytes = new byte[PCM_SEGMENT_LENGTH];
            short[] samples = new short[PCM_SEGMENT_LENGTH / 2];
            byte[] encoded = new byte[ENCODE_BUFFER_LENGTH];
            // Stops when the decoder reports the end of the file, or as soon as this file is no
            // longer current (after a timeout or failure).
            while (opusEngine.getFinished() == 0 && currentFile == file) {
                pcm.clear();
                opusEngine.readOpusFile(pcm, PCM_SEGMENT_LENGTH);
                pcm.rewind();
                pcm.get(pcmBytes);
                // The 1280 decoded bytes are read as 640 little-endian 16-bit samples for the
                // encoder.
                ByteBuffer.wrap(pcmBytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(samples);
                int size = opusEngine.encodeFrameResult(encoder, samples, 0, encoded);
                // Frames that produce no encoded output are skipped.
                if (size <= 0) {
                    continue;
                }
                // copyOf pads shorter output with zeros up to 320 bytes, while longer output is
                // sent whole. A 120-byte frame goes out as 320 bytes, of which the last 200 are
                // zero.
                realTimeManager.sendOPUSWithByte(Arrays.copyOf(encoded, Math.max(size, OPUS_FRAME_LENGTH)));
            }
        } catch (Exception e) {
            Logger.e(TAG, "send audio error: " + e);
        } finally {
            // Closes the file only if it was opened, but always destroys the encoder and sends the
            // end marker, whether the loop ended normally or by an exception.
            if (opened) {
                opusEngine.closeOpusFile();
            }
            opusEngine.destroyEncoder(encoder);
            realTimeManager.sendEnd();
        }
    }

    private void finishIfCurrent(FileBean file, boolean success) {
        if (currentFile == file) {
            finishCurrent(success);
        }
    }

    private void finishCurrent(boolean success) {
        // Removing the timeout first keeps it from firing later against the next file.
        handler.removeCallbacks(timeoutTask);
        FileBean file = currentFile;
        if (file == null) {
            return;
        }
        String text = resultText.toString();
        Logger.d(TAG, "transcribe " + file.getFilename() + " done:" + success + " text:" + text);
        // On success the text is stored even if it is empty; on failure any earlier transferResult
        // is left as it was.
        if (success) {
            file.setTranscribeStatus(FileBean.TRANSCRIBE_FINISH);
            updateRecord(file, ShortHandResultStatus.TRANSFER_COMPLETE, text);
        } else {
            file.setTranscribeStatus(FileBean.TRANSCRIBE_FAIL);
            updateRecord(file, ShortHandResultStatus.TRANSFER_FAILED, null);
        }
        synchronized (transcribeFiles) {
            transcribeFiles.remove(file);
        }
        // Must be cleared before transcribeNext, whose guard would otherwise return at once.
        currentFile = null;
        notifyStatus(file);
        // Called directly, since finishCurrent already runs on the handler thread.
        transcribeNext();
    }

    /**
     * 更新速记文件记录的转写状态，text 不为 null 时同时写入转写结果
     */
    private void updateRecord(FileBean file, int status, String text) {
        ShortHandFileManager manager = ShortHandFileManager.getInstance(context);
        ShortHandFile record = manager.getShortHandFileByName(file.getId(), file.getFilename());
        // A missing record is only logged; the in-memory status and the queue still change.
        if (record == null) {
            Logger.e(TAG, "no record for " + file.getFilename());
            return;
        }
        record.transferred = status;
        if (text != null) {
            record.transferResult = text;
        }
        manager.updateShortHandFile(record);
    }
}
