/*
 * Runs at most one audio file decode at a time, using an AudioDecoder built by
 * AudioDecoderFactory, and passes its progress, pause and completion callbacks on to registered
 * notifiers. decodeFile claims the slot by setting currentDecoder, and the pause and done
 * callbacks release it before notifying, so a notifier can start the next file from inside its
 * callback.
 */
package com.iflytek.jzapp.ui.device.service;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.model.FileBean;

import java.util.ArrayList;

public class FileDecodeService implements AudioDecoder.AudioDecoderCallback {
    private static final String TAG = "FileDecodeService";

    public interface FileDecodeNotifier {
        void onDecodedDone(FileBean fileBean);

        void onDecodePause(FileBean fileBean, boolean autoStart);

        void onDecodeProgress(FileBean fileBean);

    }

    /**
     * The single shared instance, created on the first createService call and returned on every
     * later one.
     */
    private static FileDecodeService fileDecodeService = null;

    public static FileDecodeService createService() {
        if (fileDecodeService == null) {
            fileDecodeService = new FileDecodeService();
        }
        return fileDecodeService;
    }

    /**
     * Notifiers are called while this lock is held, each over a copy of the list, so a callback
     * may register or unregister a notifier.
     */
    private final ArrayList<FileDecodeNotifier> fileDecodeNotifiers = new ArrayList<>();

    private void notifyDecodeProgress(FileBean fileBean) {
        synchronized (fileDecodeNotifiers) {
            for (FileDecodeNotifier fileDecodeNotifier : new ArrayList<>(fileDecodeNotifiers)) {
                fileDecodeNotifier.onDecodeProgress(fileBean);
            }
        }
    }

    private void notifyDecodePause(FileBean fileBean, boolean autoStart) {
        synchronized (fileDecodeNotifiers) {
            for (FileDecodeNotifier fileDecodeNotifier : new ArrayList<>(fileDecodeNotifiers)) {
                fileDecodeNotifier.onDecodePause(fileBean, autoStart);
            }
        }
    }

    private void notifyDecodeDone(FileBean fileBean) {
        synchronized (fileDecodeNotifiers) {
            for (FileDecodeNotifier fileDecodeNotifier : new ArrayList<>(fileDecodeNotifiers)) {
                fileDecodeNotifier.onDecodedDone(fileBean);
            }
        }
    }

    /**
     * Non-null while a decode runs; it is the busy flag that decodeFile and isIdle read.
     */
    private AudioDecoder currentDecoder = null;

    private FileDecodeService() {
    }

    public void clear() {
    }

    public boolean isIdle() {
        return currentDecoder == null;
    }

    public void registerFileDecodeNotifier(FileDecodeNotifier fileDecodeNotifier) {
        synchronized (fileDecodeNotifiers) {
            fileDecodeNotifiers.add(fileDecodeNotifier);
        }
    }

    public void unregisterFileDecodeNotifier(FileDecodeNotifier fileDecodeNotifier) {
        synchronized (fileDecodeNotifiers) {
            fileDecodeNotifiers.remove(fileDecodeNotifier);
        }
    }

    /**
     * Returns false without touching the running decode when one is active; otherwise it starts
     * decoding with this service as the callback.
     */
    public boolean decodeFile(FileBean fileBean) {
        if (currentDecoder != null) {
            return false;
        }
        Logger.d(TAG, "decodingfile:" + fileBean);
        currentDecoder = AudioDecoderFactory.createAudioDecoder(fileBean);
        currentDecoder.startDecode(this);
        return true;
    }

    @Override
    public void onDecodeProgress(FileBean fileBean) {
        notifyDecodeProgress(fileBean);
    }

    @Override
    public void onDecodePause(FileBean fileBean, boolean autoStart) {
        handleDecodePause(fileBean, autoStart);
    }

    @Override
    public void onDecodeDone(FileBean fileBean) {
        handleDecodeDone(fileBean);
    }

    /**
     * Pause and done both clear the slot, so after either one isIdle is true and decodeFile
     * accepts a new file.
     */
    private void handleDecodePause(FileBean fileBean, boolean autoStart) {
        currentDecoder = null;
        notifyDecodePause(fileBean, autoStart);
    }

    private void handleDecodeDone(FileBean fileBean) {
        currentDecoder = null;
        notifyDecodeDone(fileBean);
    }

    /**
     * Copies the field first, so a callback that clears currentDecoder during the call cannot make
     * it null between the check and the stop. This method does not free the slot itself; that
     * waits for the pause or done callback.
     */
    public void stopDecode(boolean checkRePending) {
        AudioDecoder decoder = currentDecoder;
        if (decoder != null) {
            decoder.stopDecode(checkRePending);
        }
    }
}
