/*
 * Thread base that appends decoded audio bytes for one FileBean to an output file and reports
 * done, progress and pause through a callback. createAndOpenFile opens the file behind a buffered
 * stream, writeToFile writes and syncs each chunk, and closeFile releases the streams. startDecode
 * stores the callback, clears the pause flag and starts the thread. stopDecode does not interrupt
 * the thread; it only sets flags that are read back through needPause() and needRetry(). Decode
 * offsets live on the FileBean itself, in the PCM or Opus field chosen by the file format.
 */
package com.iflytek.jzapp.ui.device.service;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.model.FileBean;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AudioDecoder extends Thread {
    private static final String TAG = "AudioDecoder";
    /**
     * Shared with the callbacks and holding the decode offsets, so changes made through
     * updateDecodeOffset are visible to whoever holds this bean.
     */
    private final FileBean decodingFile;
    /**
     * Both streams wrap the same file: the buffered one receives the data, and the raw one is kept
     * for getFD().sync().
     */
    private FileOutputStream fileOutputStream = null;
    private BufferedOutputStream fileBufferedOutputStream = null;
    private boolean needPause = false;
    private boolean needRetry = false;
    private AudioDecoderCallback audioDecoderCallback;

    public AudioDecoder(FileBean file){
        decodingFile = file;
    }

    /**
     * Closing the buffered stream flushes its buffer and also closes the wrapped stream. The
     * fields are not reset to null.
     */
    public void closeFile() {
        try {
            if (fileBufferedOutputStream != null) {
                fileBufferedOutputStream.close();
            }
            if (fileOutputStream != null) {
                fileOutputStream.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns false if the file can neither be created nor opened. The append flag keeps any data
     * already in the file and adds new bytes after it.
     */
    public boolean createAndOpenFile(String filename) {
        File singleAudioFile = new File(filename);
        if (!singleAudioFile.exists()) {
            try {
                // make sure exist
                singleAudioFile.createNewFile();
            } catch (IOException e) {
                return false;
            }
        }
        try {
            fileOutputStream = new FileOutputStream(singleAudioFile, true);
        } catch (FileNotFoundException e) {
            Logger.d(TAG, "open file fail:"+e.toString());
            return false;
        }
        fileBufferedOutputStream = new BufferedOutputStream(fileOutputStream);
        return true;
    }

    /**
     * Each notify method does nothing until startDecode has set a callback.
     */
    public void notifyAudioDecodeDone() {
        if(audioDecoderCallback != null) {
            audioDecoderCallback.onDecodeDone(decodingFile);
        }
    }

    public void notifyAudioDecodePause(boolean retry) {
        if(audioDecoderCallback != null) {
            audioDecoderCallback.onDecodePause(decodingFile, retry);
        }
    }

    public void notifyAudioDecodeProgress() {
        if(audioDecoderCallback != null) {
            audioDecoderCallback.onDecodeProgress(decodingFile);
        }
    }

    /**
     * Each short becomes two bytes, low byte first. For example, {0x0102} gives {0x02, 0x01}, and
     * n shorts give 2n bytes. Null input returns null.
     */
    public byte[] shortToBytes(short[] src) {
        byte[] dst;
        if (src == null) {
            return null;
        }
        dst = new byte[src.length * 2];
        ByteBuffer.wrap(dst).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(src);

        return dst;
    }

    /**
     * The callback is set before start() so the new thread sees it. Thread.start throws
     * IllegalThreadStateException if it is called a second time.
     */
    public void startDecode(AudioDecoderCallback audioDecoderCallback) {
        this.audioDecoderCallback = audioDecoderCallback;
        needPause = false;
        start();
    }

    /**
     * The retry value is stored before the pause flag is raised, and it can be read back through
     * needRetry().
     */
    public void stopDecode(boolean retry) {
        needRetry = retry;
        needPause = true;
    }

    public void updateDecodeOffset(long offset) {
        // format 1 is PCM
        if(decodingFile.getFileFormat() == 1) {
            decodingFile.setPcmDecodeOffset(offset);
        }else {
            decodingFile.setOpusDecodeOffset(offset);
        }
    }

    /**
     * Each chunk is flushed and then synced to storage before returning. An IOException is logged
     * and sets needPause instead of propagating, and needRetry is left unchanged.
     */
    public void writeToFile(byte[] outData) {
        // This branch is reached when createAndOpenFile has not succeeded; the data is dropped
        // after logging.
        if (fileBufferedOutputStream == null) {
            Logger.d(TAG, "file not opened");
            return;
        }
        try {
            fileBufferedOutputStream.write(outData);
            fileBufferedOutputStream.flush();
            fileOutputStream.getFD().sync();
        } catch (IOException e) {
            Logger.e(TAG, "IOException e" + e.getMessage());
            needPause = true;
        }
    }

    public String getFilename(){
        return decodingFile.getPath();
    }

    public long getOpusDecodeOffset(){
        return decodingFile.getOpusDecodeOffset();
    }

    public long getPcmDecodeOffset(){
        return decodingFile.getPcmDecodeOffset();
    }

    public boolean needPause(){
        return needPause;
    }

    public boolean needRetry(){
        return needRetry;
    }

    /**
     * Every callback receives the same FileBean given to the constructor, with its offsets as last
     * updated.
     */
    public interface AudioDecoderCallback{
        void onDecodeDone(FileBean filename);
        void onDecodeProgress(FileBean filename);
        void onDecodePause(FileBean filename, boolean restartAudioExchange);
    }
}
