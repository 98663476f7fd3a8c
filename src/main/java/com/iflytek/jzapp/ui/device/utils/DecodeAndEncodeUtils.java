/*
 * Converts audio files between Opus and 16 kHz mono PCM through a shared OpusEngine and the native
 * Record.nativeRead step. A lazily created single instance holds the engine and the last paths
 * given. Each public entry point stores its paths and then runs a fixed sequence of private
 * converters. Decoding and the packet encoder read fixed-size chunks and append each result to the
 * target file through w2file, while pcm2opus_file hands chunks to the engine's own recording
 * writer, bracketed by startRecording and stopRecording.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.opuslib.OpusEngine;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import pcm.Record;

public class DecodeAndEncodeUtils {
    private static final String TAG = "DecodeAndEncodeUtils";

    private static DecodeAndEncodeUtils INSTANCE;

    /**
     * Last paths passed to any public entry point; every call overwrites both on the one shared
     * instance.
     */
    public String mOpusPath;
    public String mPcmPath;

    /**
     * Shared by all converters; opus2pcm replaces it with a fresh engine on every run, so later
     * encoder calls use that new one.
     */
    private OpusEngine mOpusEngine = new OpusEngine();

    private DecodeAndEncodeUtils(Context context) {

    }

    /**
     * The context only reaches the constructor, which does nothing with it; the first call creates
     * the instance and every later call returns that same one.
     */
    public static DecodeAndEncodeUtils getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new DecodeAndEncodeUtils(context);
        }
        return INSTANCE;
    }

    /**
     * opus音频解码
     */
    private void opus2pcm(String opusPath, String pcmPath) {
        mOpusEngine = new OpusEngine();
        Logger.e(TAG, "opus2pcm start");
        Logger.d(TAG, "开始解码");
        // Decoder handle for 16000 Hz mono, freed in the finally block whether or not decoding
        // fails.
        long mDecoder = mOpusEngine.createDecoder(16000, 1);
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(opusPath);
            byte[] data = new byte[320];
            // 640 samples of 16-bit audio, which at 16000 Hz is 40 ms; converted below to 640 × 2
            // = 1280 bytes, the length passed to nativeRead.
            short[] outByte = new short[640];
            // Each whole 320-byte read is two 160-byte frames; a short last read is dropped.
            while (fis.read(data) == data.length) {
                mOpusEngine.decodeFrameResult40(mDecoder, data, outByte);
                byte[] bytes = shortToBytes(outByte);
                final byte[] dst = new byte[bytes.length];
                Record.nativeRead(bytes, dst, 1280);
                // Appends each processed 1280-byte chunk, so an existing PCM file keeps its old
                // content at the front.
                w2file(pcmPath, dst);
            }
            Logger.d(TAG, "解码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "opus2pcm e:" + e.getMessage());
            Logger.d(TAG, "解码失败：");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mOpusEngine.destroyDecoder(mDecoder);
            Logger.e(TAG, "opus2pcm end");
        }
    }

    private byte[] shortToBytes(short[] src) {
        if (src == null) {
            return null;
        }
        byte[] dst = new byte[src.length * 2];
        // Little-endian, so the sample 0x0102 becomes the bytes 0x02, 0x01; byteToShort reverses
        // this.
        ByteBuffer.wrap(dst).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(src);
        return dst;
    }

    /**
     * pcm音频编码
     */
    private void pcm2opus(String opusPath, String pcmPath) {
        Logger.e(TAG, "pcm2opus start");
        Logger.d(TAG, "开始编码");
        long mEncoder = mOpusEngine.createEncoder(16000, 1, 7);
        FileInputStream f = null;
        try {
            f = new FileInputStream(pcmPath);
            // 1280 bytes make 640 samples per encode call, the same chunk size opus2pcm produces.
            byte[] buffer = new byte[1280];
            byte[] outByte = new byte[400];
            while (f.read(buffer) != -1) {
                short[] inByte = byteToShort(buffer);
                int ret = mOpusEngine.encodeFrameResult(mEncoder, inByte, 0, outByte);
                Logger.e(TAG, "pcm2opus =====ret : " + ret);
                // A result of one byte or less is not written; a longer one is trimmed from the
                // 400-byte buffer to exactly ret bytes and appended to the Opus file.
                if (ret > 1) {
                    byte[] realOut = new byte[ret];
                    System.arraycopy(outByte, 0, realOut, 0, ret);
                    w2file(opusPath, realOut);
                }
            }
            Logger.d(TAG, "编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus e:" + e.getMessage());
            Logger.d(TAG, "编码失败");
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            mOpusEngine.destroyEncoder(mEncoder);
            Logger.e(TAG, "pcm2opus end");
        }
    }

    private void pcm2opus_file(String opusPath, String pcmPath) {
        Logger.e(TAG, "pcm2opus_file start");
        Logger.d(TAG, "开始编码");
        // The engine must report 1 to begin writing; otherwise the method returns before opening
        // the PCM file and without calling stopRecording.
        int ret = mOpusEngine.startRecording(opusPath);
        if (ret != 1) {
            Logger.d(TAG, "编码失败 initially error");
            return;
        }

        FileInputStream f = null;
        try {
            f = new FileInputStream(pcmPath);
            byte[] audioData = new byte[1280];
            final byte[] dst = new byte[1280];
            Record.nativeRead(audioData, dst, 1280);
            int read;
            while ((read = f.read(dst)) != -1) {
                // A direct buffer of exactly read bytes, rewound after the put so writeFrame sees
                // the data from position 0; a short last read passes its real length.
                ByteBuffer byteBuffer = ByteBuffer.allocateDirect(read);
                byteBuffer.put(dst,0,read);
                byteBuffer.rewind();
                int ret2 = mOpusEngine.writeFrame(byteBuffer, read,0);
                Logger.e(TAG, "pcm2opus_file =====ret : " + ret2);

            }
            Logger.d(TAG, "编码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "pcm2opus_file e:" + e.getMessage());
            Logger.d(TAG, "编码失败");
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Ends the recording started above, on success and on a read failure alike.
            mOpusEngine.stopRecording();
            Logger.e(TAG, "pcm2opus_file end");
        }
    }

    private short[] byteToShort(byte[] bytes) {
        // An odd trailing byte is ignored: 1281 bytes give 640 samples.
        short[] shorts = new short[bytes.length / 2];

        ByteBuffer.wrap(bytes).
                order(ByteOrder.LITTLE_ENDIAN).
                asShortBuffer().
                get(shorts);

        return shorts;
    }

    /**
     * Creates an empty file only if none exists; an existing file is left as is, and on
     * IOException null is returned instead of the file.
     */
    private File createFile(File file) {
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
                file = null;
            }
        }
        return file;
    }

    private void w2file(String path, byte[] src) {
        File file = new File(path);
        createFile(file);
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;

        try {
            byte[] realSrc = new byte[src.length];
            System.arraycopy(src, 0, realSrc, 0, src.length);

            Logger.e(TAG, "data.length:" + src.length);
            // Append mode: each call adds src to the end of the file, opening and closing it every
            // time.
            fos = new FileOutputStream(file,true);
            bos = new BufferedOutputStream(fos);
            bos.write(realSrc);
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "FileNotFoundException e" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "IOException e" + e.getMessage());
            e.printStackTrace();
        } finally {
            if (bos != null) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 非实时转写接口调用方式
     * 对应调用关系描述：路径赋值，pcm编码为opus
     */
    public void NonRealTimeTranscribeUtil(String path, String pcm_path) {
        // Stores the paths, then encodes the PCM file into the Opus file through the engine's
        // recording writer.
        mOpusPath = path;
        mPcmPath = pcm_path;
        pcm2opus_file(mOpusPath, mPcmPath);   //非实时转写pcm数据编码为opus
    }

    /**
     * 录音播放接口调用方式
     * 对应调用关系描述：路径赋值，opus解码为pcm，pcm编码为opus
     */
    public void NonRealTimePlayUtil(String path, String pcm_path) {
        mOpusPath = path;
        mPcmPath = pcm_path;
        // Decodes into the PCM file, then pcm2opus_file writes that PCM back out to the same Opus
        // path it was decoded from.
        opus2pcm(mOpusPath, mPcmPath);
        pcm2opus_file(mOpusPath, mPcmPath);
    }

    /**
     * 实时转写接口调用方式
     * 对应调用关系描述：路径赋值，opus解码为pcm，pcm编码为opus
     */
    public void RealTimeTranscribeUtil(String path, String pcm_path) {
        // Decodes, deletes the source Opus file, then re-encodes the PCM as raw appended packets
        // rather than through the recording writer.
        mOpusPath = path;
        mPcmPath = pcm_path;
        opus2pcm(mOpusPath, mPcmPath);  //对应实时转写接口调用方式
        // pcm2opus appends, so the Opus file that opus2pcm has just read is removed first.
        new File(mOpusPath).delete();
        pcm2opus(mOpusPath, mPcmPath);    //实时转写接口采用该方式
    }

    /**
     * 速记接口调用方式
     * 对应调用关系描述：路径赋值，pcm编码opus
     */
    public void ShortHandUtil(String path, String pcm_path) {
        // Same sequence as NonRealTimeTranscribeUtil: store the paths, then encode the PCM through
        // the recording writer.
        mOpusPath = path;
        mPcmPath = pcm_path;
        pcm2opus_file(mOpusPath, mPcmPath);  //--对应速记接口调用方式
    }
}
