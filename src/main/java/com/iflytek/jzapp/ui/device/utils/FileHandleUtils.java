/*
 * Converts audio files between 320-byte opus frames and 16-bit little-endian PCM in 1280-byte
 * segments, using one shared OpusEngine and the native Record helper. Decoding always runs
 * createDecoder, then one decode per frame, then destroyDecoder. Encoding always runs
 * startRecording, then writeFrame per segment, then stopRecording. Most methods report the end of
 * a conversion by posting a FileMsg on the default EventBus, which carries the task and the input
 * path. Output paths are either given by the caller or built by swapping the input path's last
 * three characters for "pcm" or "opus". Only pcm2opusFile and shortHandPcmToOpus are synchronized.
 */
package com.iflytek.jzapp.ui.device.utils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.data.event.FileMsg;
import com.iflytek.opuslib.OpusEngine;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import org.greenrobot.eventbus.EventBus;

import pcm.Record;

/**
 * 文件处理工具类，处理pcm与opus编码音频之间的转换
 */
public class FileHandleUtils {
    private static final String TAG = "FileHandleUtils";
    private static FileHandleUtils INSTANCE;
    /**
     * Every method uses this one engine, and each conversion opens and closes its own decoder or
     * recording session on it.
     */
    private final OpusEngine mOpusEngine = new OpusEngine();

    /**
     * Size of one stored opus frame. Input is read in whole reads of exactly this many bytes.
     */
    private static final int OPUS_SEGMAENT_LENGTH = 320;
    /**
     * Size of one PCM segment: 640 16-bit samples. One decoded frame fills it, and one writeFrame
     * call takes it in most methods.
     */
    private static final int PCM_SEGMENT_LENGTH = 1280;

    private FileHandleUtils() {
    }

    /**
     * Creates the file only when it is missing. An IOException is printed and swallowed, so w2file
     * still goes on to open the path.
     */
    private static void createFile(File file) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Creates the instance lazily on the first call and returns that same instance afterwards.
     */
    public static FileHandleUtils getInstance() {
        if (INSTANCE == null) {
            INSTANCE = new FileHandleUtils();
        }
        return INSTANCE;
    }

    /**
     * Packs the samples low byte first, so 640 shorts become 1280 bytes. For example, sample
     * 0x1234 becomes bytes 0x34 then 0x12. Null input gives null.
     */
    private static byte[] shortToBytes(short[] data) {
        if (data == null) {
            return null;
        }
        byte[] bytes = new byte[data.length * 2];
        ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(data);
        return bytes;
    }

    /**
     * Appends a copy of data to the file at path, opening and closing the streams on every call.
     * Failures are logged and not rethrown, so callers cannot tell that a write was lost.
     */
    private static void w2file(String path, byte[] data) {
        File file = new File(path);
        createFile(file);
        FileOutputStream out = null;
        BufferedOutputStream bos = null;
        try {
            byte[] datas = new byte[data.length];
            System.arraycopy(data, 0, datas, 0, data.length);

            Logger.e(TAG, "data.length:" + datas.length);
            // The second argument true opens the file in append mode. Repeated calls during one
            // conversion build the PCM file frame by frame, and any content left from an earlier
            // run stays at the front.
            out = new FileOutputStream(file, true);
            bos = new BufferedOutputStream(out);
            bos.write(datas);
            out.getFD().sync();
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "FileNotFoundException e" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "IOException e" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public void decodeFromOpus(String oggPath, FileHandleType task) {
        // Decodes each 320-byte frame into 640 samples and appends them to the ".pcm" path. It
        // also passes those bytes through Record.nativeRead and writes the result into a ".opus"
        // recording. When task is non-null, a FileMsg is posted on every exit path: missing file,
        // bad length, recording failure or normal end.
        Logger.d(TAG, "decodeShorthandOpusFile:" + oggPath);
        File f = new File(oggPath);
        if (!f.exists()) {
            Logger.d(TAG, "file not exist");
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, oggPath));
            }
            return;
        }

        // 文件长度须为opus帧长度的整数倍
        if (f.length() % OPUS_SEGMAENT_LENGTH != 0) {
            // Lengths must be multiples of 320, since the loop only takes full 320-byte reads.
            Logger.d(TAG, "file size is not correct:" + f.length());
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, oggPath));
            }
            return;
        }
        // Strips three characters, so "/a/rec.ogg" gives "/a/rec.pcm" and "/a/rec.opus". The input
        // path is assumed to end in a three-letter extension.
        String pcmPath = oggPath.substring(0, oggPath.length() - 3) + "pcm";
        String opusPath = oggPath.substring(0, oggPath.length() - 3) + "opus";
        // Any return other than 1 counts as failure, and the method returns before any decoder or
        // Record session is created.
        int ret = mOpusEngine.startRecording(opusPath);
        if (ret != 1) {
            Logger.e(TAG, "opusEngine startRecording error:" + ret);
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, oggPath));
            }
            return;
        }
        FileInputStream is = null;
        // 创建opus解码器
        long opusdecoder = mOpusEngine.createDecoder(16000, 1);
        // Record.create is paired with Record.destroy after the try block.
        Record.create();
        try {
            is = new FileInputStream(oggPath);
            byte[] buffer = new byte[OPUS_SEGMAENT_LENGTH];
            short[] pcmShorts = new short[PCM_SEGMENT_LENGTH / 2];
            byte[] pcmBytes = new byte[PCM_SEGMENT_LENGTH];
            while (true) {
                // The loop ends at the first read that is not a full frame, including end of file
                // (-1). The length check above makes that point the end of the file.
                int len = is.read(buffer);
                if (len == OPUS_SEGMAENT_LENGTH) {
                    mOpusEngine.decodeFrameResult40(opusdecoder, buffer, pcmShorts);
                    byte[] shortToBytes = shortToBytes(pcmShorts);
                    w2file(pcmPath, shortToBytes);

                    Record.nativeRead(shortToBytes, pcmBytes, PCM_SEGMENT_LENGTH);
                    // A fresh direct buffer is built for each frame and rewound, so writeFrame
                    // reads from position 0.
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                    byteBuffer.put(pcmBytes, 0, PCM_SEGMENT_LENGTH);
                    byteBuffer.rewind();
                    mOpusEngine.writeFrame(byteBuffer, PCM_SEGMENT_LENGTH, 0);
                } else {
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "opus2pcm e:" + e.getMessage());
        } finally {
            mOpusEngine.destroyDecoder(opusdecoder);// 销毁解码器
            mOpusEngine.stopRecording();
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, oggPath));
            }
        }
        Record.destroy();
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // pcm文件编码为opus, 使用record库进行编码.
    public void decodeFromPcm(String pcmPath, FileHandleType task) {
        // Encodes a PCM file into the ".opus" path next to it. Every 1280-byte segment goes
        // through Record.nativeRead2 before writeFrame, and a FileMsg is posted on every exit when
        // task is non-null.
        Logger.e(TAG, "decodeFromPcm");
        File f = new File(pcmPath);
        if (!f.exists()) {
            Logger.d(TAG, "file not exist");
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, pcmPath));
            }
            return;
        }
        // Only whole segments are accepted, so a 2560-byte file passes and a 2000-byte file is
        // rejected before any recording starts.
        if (f.length() % PCM_SEGMENT_LENGTH != 0) {
            Logger.d(TAG, "file size is not correct:" + f.length());
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, pcmPath));
            }
            return;
        }
        // For example, "/a/rec.pcm" becomes "/a/rec.opus".
        String opusPath = pcmPath.substring(0, pcmPath.length() - 3) + "opus";
        int ret = mOpusEngine.startRecording(opusPath);
        if (ret != 1) {
            Logger.e(TAG, "startRecording initially error");
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, pcmPath));
            }
            return;
        }
        Record.create();
        FileInputStream is = null;
        try {
            is = new FileInputStream(pcmPath);
            byte[] buffer = new byte[PCM_SEGMENT_LENGTH];
            byte[] tmp = new byte[PCM_SEGMENT_LENGTH];
            while (true) {
                int len = is.read(buffer);
                if (len == PCM_SEGMENT_LENGTH) {
                    // A zero result skips this segment, so no frame is written for it, and reading
                    // carries on with the next one.
                    int read = Record.nativeRead2(buffer, tmp, PCM_SEGMENT_LENGTH);
                    if (read == 0)
                        continue;
                    ByteBuffer byteBuffer = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                    byteBuffer.put(tmp, 0, PCM_SEGMENT_LENGTH);
                    byteBuffer.rewind();
                    mOpusEngine.writeFrame(byteBuffer, PCM_SEGMENT_LENGTH, 0);
                } else {
                    break;
                }
            }

        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
        } finally {
            Logger.e(TAG, "pcm2opus_file end");
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, pcmPath));
            }
        }
        Record.destroy();
        mOpusEngine.stopRecording();
        if (is != null) {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Decodes opusPath into pcmPath, then re-encodes that PCM into upOpusPath, then posts one
     * FileMsg with type and opusPath. No existence or length checks are made. The event is posted
     * even if either step failed, and opusToPcm posts nothing itself because it is given a null
     * task.
     */
    public void operatePlay(String opusPath, String pcmPath, String upOpusPath, FileHandleType type) {
        opusToPcm(opusPath, pcmPath, null);
        pcm2opusFile(upOpusPath, pcmPath);
        EventBus.getDefault().post(new FileMsg(type, opusPath));
    }

    /**
     * Decodes into pcmPath by appending, one 320-byte frame per read, until a read returns less
     * than a whole frame.
     */
    public void opusToPcm(String opusPath, String pcmPath, FileHandleType task) {
        Logger.e(TAG, "opus2pcm start");
        // 创建opus解码器
        Logger.e(TAG, "开始解码");
        // The decoder is created before the file is opened, so the finally block destroys it even
        // when opusPath cannot be opened.
        long opusdecoder = mOpusEngine.createDecoder(16000, 1);
        try (FileInputStream is = new FileInputStream(opusPath)) {
            byte[] buffer = new byte[OPUS_SEGMAENT_LENGTH];
            short[] pcmShorts = new short[PCM_SEGMENT_LENGTH / 2];
            // A trailing partial frame is ignored, as is a read that returns fewer bytes before
            // end of file.
            while (is.read(buffer) == OPUS_SEGMAENT_LENGTH) {
                mOpusEngine.decodeFrameResult40(opusdecoder, buffer, pcmShorts);
                byte[] shortToBytes = shortToBytes(pcmShorts);
                w2file(pcmPath, shortToBytes);
            }
            Logger.e(TAG, "解码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "opus2pcm e:" + e.getMessage());
            Logger.e(TAG, "解码失败：" + e.getMessage());
        } finally {
            mOpusEngine.destroyDecoder(opusdecoder);// 销毁解码器
            if (task != null) {
                EventBus.getDefault().post(new FileMsg(task, opusPath));
            }
        }
    }

    /**
     * Encodes the whole PCM file into outPath without the length check that decodeFromPcm makes. A
     * shorter final read is still encoded, with len passed to writeFrame. No event is posted, and
     * a recording failure returns silently.
     */
    public synchronized void pcm2opusFile(String outPath, String pcmPath) {
        Logger.i(TAG, "pcm2opus_file: ");
        byte[] tmp = new byte[PCM_SEGMENT_LENGTH];
        Logger.e(TAG, "pcm2opus_file start");
        Logger.e(TAG, "开始编码");
        int ret = mOpusEngine.startRecording(outPath);
        if (ret != 1) {
            Logger.e(TAG, "编码失败 initially error");
            return;
        }
        try (FileInputStream is = new FileInputStream(pcmPath)) {
            byte[] buffer = new byte[PCM_SEGMENT_LENGTH];
            while (true) {
                int len = is.read(buffer);
                if (len == -1)
                    break;
                Record.nativeRead(buffer, tmp, PCM_SEGMENT_LENGTH);
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                // The whole of tmp is always copied into the buffer, while writeFrame is told only
                // len bytes.
                byteBuffer.put(tmp, 0, PCM_SEGMENT_LENGTH);
                byteBuffer.rewind();
                int ret2 = mOpusEngine.writeFrame(byteBuffer, len, 0);
                Logger.e(TAG, "pcm2opus_file =====ret : " + ret2);
            }
            Logger.e(TAG, "编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
            Logger.e(TAG, "编码失败：" + e.getMessage());
        } finally {
            // stopRecording runs whether the loop ended normally or by an IOException, but not
            // when startRecording failed.
            mOpusEngine.stopRecording();
            Logger.e(TAG, "pcm2opus_file end");
        }
    }

    /**
     * Same loop as pcm2opusFile but read in 2560-byte chunks. It is not synchronized, and it posts
     * FileMsg in finally even when task is null. A recording failure returns without posting.
     */
    public void recorderPcmToOpus(String outPath, String pcmPath, FileHandleType task) {
        byte[] tmp = new byte[PCM_SEGMENT_LENGTH];
        Logger.e(TAG, "pcm2opus_file start");
        int ret = mOpusEngine.startRecording(outPath);
        if (ret != 1) {
            Logger.e(TAG, "编码失败 initially error");
            return;
        }
        try (FileInputStream is = new FileInputStream(pcmPath)) {
            byte[] buffer = new byte[2560];
            while (true) {
                int len = is.read(buffer);
                if (len == -1)
                    break;
                Record.nativeRead(buffer, tmp, 2560);
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                byteBuffer.put(tmp, 0, PCM_SEGMENT_LENGTH);
                byteBuffer.rewind();
                int ret2 = mOpusEngine.writeFrame(byteBuffer, len, 0);
                Logger.e(TAG, "pcm2opus_file =====ret : " + ret2);
            }
            Logger.e(TAG, "编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
            Logger.e(TAG, "编码失败：" + e.getMessage());
        } finally {
            mOpusEngine.stopRecording();
            Logger.e(TAG, "pcm2opus_file end");
            EventBus.getDefault().post(new FileMsg(task, pcmPath));
        }
    }

    /**
     * Same encoding loop as pcm2opusFile, plus a FileMsg posted in finally. Both methods lock the
     * instance, so neither can run while the other is running.
     */
    public synchronized void shortHandPcmToOpus(String opusPath, String pcmPath, FileHandleType task) {
        Logger.i(TAG, "pcm2opus_file: ");
        byte[] tmp = new byte[PCM_SEGMENT_LENGTH];
        Logger.e(TAG, "pcm2opus_file start");
        Logger.e(TAG, "开始编码");
        int ret = mOpusEngine.startRecording(opusPath);
        if (ret != 1) {
            Logger.e(TAG, "编码失败 initially error");
            return;
        }
        try (FileInputStream is = new FileInputStream(pcmPath)) {
            byte[] buffer = new byte[PCM_SEGMENT_LENGTH];
            while (true) {
                int len = is.read(buffer);
                if (len == -1)
                    break;
                Record.nativeRead(buffer, tmp, PCM_SEGMENT_LENGTH);
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(PCM_SEGMENT_LENGTH);
                byteBuffer.put(tmp, 0, PCM_SEGMENT_LENGTH);
                byteBuffer.rewind();
                int ret2 = mOpusEngine.writeFrame(byteBuffer, len, 0);
                Logger.e(TAG, "pcm2opus_file =====ret : " + ret2);
            }
            Logger.e(TAG, "编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
            Logger.e(TAG, "编码失败：" + e.getMessage());
        } finally {
            mOpusEngine.stopRecording();
            Logger.e(TAG, "pcm2opus_file end");
            // Posted after stopRecording, so the opus file is already closed when listeners
            // receive the event.
            EventBus.getDefault().post(new FileMsg(task, pcmPath));
        }
    }
}
