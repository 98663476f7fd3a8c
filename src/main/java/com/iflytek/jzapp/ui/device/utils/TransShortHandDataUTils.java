/*
 * Decodes an opus recording into a raw 16-bit little-endian PCM file, then records the result as a
 * ShortHandFile entry for the connected device. operateTranscribe drives the flow. opus_to_pcm
 * reads the input in 320-byte chunks, decodes each with OpusEngine at 16000 Hz mono, and appends
 * the samples through w2file. The PCM file's length is then stored as wavLength on a new or
 * existing entry, found by device address and file name. One shared instance holds the context and
 * a single OpusEngine used by every decode.
 */
package com.iflytek.jzapp.ui.device.utils;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.data.entity.ShortHandFile;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.ShortHandFileManager;
import com.iflytek.opuslib.OpusEngine;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class TransShortHandDataUTils {

    private Context context;
    private static final String TAG = "DataHandleUtils";
    /**
     * One engine serves all decodes; each decode creates its own decoder handle on it and destroys
     * that handle afterwards.
     */
    private OpusEngine mOpusEngine = new OpusEngine();

    // 单例模式创建
    private static TransShortHandDataUTils INSTANCE = null;
    private TransShortHandDataUTils(Context context) {
        this.context = context;
    }
    public static TransShortHandDataUTils getInstance(Context context) {
        // The instance is built on the first call, and later calls ignore their context and return
        // it. The null check takes no lock.
        if (INSTANCE == null) {
            INSTANCE = new TransShortHandDataUTils(context);
        }
        return INSTANCE;
    }
    /**
     * 将opus转pcm
     * @param opusDir opus文件路径
     * @param pcmDir pcm文件保存的路径
     */
    private void opus_to_pcm(String opusDir,String pcmDir) {
        Logger.e(TAG, "opus2pcm start");
        Logger.e(TAG, "开始解码");
        // The decoder is set to 16000 Hz with one channel, and its handle is released in the
        // finally block even when reading fails.
        long opusHandler = mOpusEngine.createDecoder(16000, 1);
        FileInputStream fis_opus = null;
        try {
            //opus文件路径
            fis_opus = new FileInputStream(opusDir);
            // w2file appends, so a PCM file left by an earlier decode to this path is removed first.
            new File(pcmDir).delete();
            // Each whole 320-byte read is two 160-byte opus frames, written as 640 samples (1280
            // bytes) of 16-bit PCM. A short last read is dropped.
            byte[] bytes_pkg = new byte[320];
            short[] out_result = new short[640];
            // The loop also ends at end of file, when read returns -1.
            while(fis_opus.read(bytes_pkg)==bytes_pkg.length){
                //将opus输出为pcm
                mOpusEngine.decodeFrameResult40(opusHandler, bytes_pkg, out_result);
                // Every frame opens the output file, appends 1280 bytes and closes it again.
                w2file(pcmDir,shortToBytes(out_result));

            }
            Logger.e(TAG, "解码完成");
        } catch (IOException e) {
            e.printStackTrace();
            Logger.e(TAG, "opus2pcm e:" + e.getMessage());
            Logger.e(TAG, "解码失败：" + e.getMessage());
        }finally {
            mOpusEngine.destroyDecoder(opusHandler);
            if (fis_opus != null) {
                try {
                    fis_opus.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            Logger.e(TAG, "opus2pcm end");
        }
    }
    /**
     * Appends one buffer to the file at savePath, creating the file when it is absent. Errors are
     * logged and not rethrown, so the caller cannot tell that a write failed.
     */
    private static void w2file(String savePath, byte[] byte_s) {

        File file = new File(savePath);
        createFile(file);
        BufferedOutputStream bos = null;
        FileOutputStream fos = null;
        try {
            byte[] b = new byte[byte_s.length];
            System.arraycopy(byte_s, 0, b, 0, byte_s.length);
            Logger.e(TAG, "data.length:" + byte_s.length);
            // Append mode lets successive frames accumulate in one file. opus_to_pcm clears the
            // path before its first frame.
            fos = new FileOutputStream(file, true);// 建立一个可存取字节的文件
            bos = new BufferedOutputStream(fos);// 将字节流转化为缓冲字节流
            bos.write(b);// 将byte字节，写入文件
        } catch (FileNotFoundException e) {
            Logger.e(TAG, "FileNotFoundException e" + e.getMessage());
            e.printStackTrace();
        } catch (IOException e) {
            Logger.e(TAG, "IOException e" + e.getMessage());
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    // 关闭BufferedOutStream流，相当于同时关闭缓冲区
                    bos.close();
                }
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    /**
     *
     * @param filePath opus文件路径
     * @param pcmpath pcm文件路径+文件名
     */
    public void operateTranscribe(String filePath,String pcmpath) {
        // Decoding finishes before the length is read, so wavLength is the size of the PCM
        // written; ten full chunks give 12800 bytes.
        opus_to_pcm(filePath,pcmpath);
        String mac = DeviceManager.getInstance(context).getConnectedDevice();
        long timestamp = System.currentTimeMillis();
        File file =  new File(pcmpath.trim());
        // Entries are matched by this file name together with the connected device's address, not
        // by the full path.
        String filename = file.getName();
        Logger.d(TAG, "filename = " + filename);
        Integer status = 0;
        Long wavLength = new File(pcmpath).length();
        String address =  DeviceManager.getInstance(context).getConnectedDevice();
        ShortHandFile shortHandFile = ShortHandFileManager.getInstance(context).getShortHandFileByName(address,filename);

        if(shortHandFile == null){
            // A new entry gets status 0, two zero longs and false. An existing entry keeps those
            // values, and only its timestamp and wavLength are refreshed.
            shortHandFile = new ShortHandFile(mac, timestamp, filename, status, 0L, 0L,wavLength, false);
            ShortHandFileManager.getInstance(context).addShortHandFile(shortHandFile);
        }else {
            shortHandFile.timestamp = System.currentTimeMillis();
            shortHandFile.wavLength = wavLength;
            ShortHandFileManager.getInstance(context).updateShortHandFile(shortHandFile);
        }
    }
    /**
     * Returns the file, or null when createNewFile throws; a file that already exists is returned
     * untouched.
     */
    private static File createFile(File file) {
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


    /**
     * byte[]转short[]
     */
    private static short[] byteToShort(byte[] src) {
        // An odd trailing byte is ignored, so 5 bytes give 2 shorts.
        short[] dest = new short[src.length / 2];
        ByteBuffer.wrap(src).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(dest);
        return dest;
    }

    /**
     * short[]转byte[]
     */
    private static byte[] shortToBytes(short[] src) {
        if (src == null) {
            return null;
        }
        // Each short becomes two bytes, low byte first: 0x1234 is written as 0x34, 0x12.
        byte[] dest = new byte[src.length * 2];
        ByteBuffer.wrap(dest).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(src);
        return dest;
    }
}
