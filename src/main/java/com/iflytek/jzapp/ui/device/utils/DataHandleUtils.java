/*
 * Converts audio between decoded 16-bit samples and Opus-encoded frames through a single
 * OpusEngine owned by a lazily created singleton, and writes single frames to a file path through
 * the engine's recording calls. Streaming use needs createCoderHandle first so the shared decoder
 * and encoder handles exist, then realTimeTranscribeUtil once per frame, then destroyCoderHandle
 * at the end. The is...Created checks report whether those handles are currently set. The three
 * file-writing methods each run startRecording, one 1280-byte writeFrame and stopRecording.
 * nonRealTimePlayUtil creates and frees its own decoder instead of using the shared one.
 */
package com.iflytek.jzapp.ui.device.utils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.opuslib.OpusEngine;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import pcm.Record;

/**
 * 数据处理工具类
 */
public class DataHandleUtils {
    /**
     * One engine instance serves every method, so the shared handles and the recording calls all
     * go through it.
     */
    private OpusEngine mOpusEngine;
    /**
     * Null until createCoderHandle runs, and null again after destroyCoderHandle;
     * realTimeTranscribeUtil passes it to the engine as it stands.
     */
    public Long deCoderHandle=null;
    public Long enCoderHandle=null;
    private static DataHandleUtils INSTANCE;
    private static final String TAG = "DataHandleUtils";

    /**
     * Synchronized so that two threads calling at once cannot each build an instance and its
     * engine.
     */
    public static synchronized DataHandleUtils getInstance() {
        if(INSTANCE == null) {
            INSTANCE = new DataHandleUtils();
        }
        return INSTANCE;
    }
    //创建单例
    private DataHandleUtils() {
        mOpusEngine = new OpusEngine();
    }

    /**
     * Reads the bytes as little-endian 16-bit samples, two bytes per short: {0x34, 0x12} gives
     * 0x1234. An odd length such as 5 yields 2 shorts, and the last byte is dropped.
     */
    private short[] byteToShort(byte[] data){
        byte[] shortBuf = data;
        short[] shortArray = new short[shortBuf.length / 2];
        ByteBuffer
                .wrap(shortBuf)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .get(shortArray);
        return shortArray;
    }

    /**
     * Inverse of byteToShort, also little-endian, so 640 shorts give 1280 bytes; a null input
     * returns null.
     */
    private byte[] shortToBytes(short[] data){
        if (data == null) {
            return null;
        }
        short[] shortArray = data;
        byte[] shortBuf = new byte[shortArray.length * 2];

        ByteBuffer
                .wrap(shortBuf)
                .order(ByteOrder.LITTLE_ENDIAN)
                .asShortBuffer()
                .put(shortArray);

        return shortBuf;
    }

    /**
     * Must run before realTimeTranscribeUtil, which reads both handles.
     */
    public void createCoderHandle(){
        //创建deCoder和enCoder
        deCoderHandle = mOpusEngine.createDecoder(16000, 1);
        enCoderHandle = mOpusEngine.createEncoder(16000, 1, 7);
    }

    /**
     * Both fields are cleared even when they were already null, so a second call finds nothing to
     * free.
     */
    public synchronized void destroyCoderHandle(){
        if (deCoderHandle != null) {
            mOpusEngine.destroyDecoder(deCoderHandle);
        }
        if (enCoderHandle != null) {
            mOpusEngine.destroyEncoder(enCoderHandle);
        }
        deCoderHandle =null;
        enCoderHandle =null;
    }
    /**
     * The local decoder shadows the field, so the shared streaming handles are left untouched; the
     * local one is freed in finally.
     */
    public void nonRealTimePlayUtil(byte[] opusLz4,String audioPath){
        long deCoderHandle=mOpusEngine.createDecoder(16000, 1);
        //首先解码
        short[] s1 = new short[640];
        mOpusEngine.decodeFrameResult(deCoderHandle, opusLz4, s1);
        byte[] bufferOri = shortToBytes(s1);
        byte[] bufferEncode = new byte[bufferOri.length];
        Record.nativeRead(bufferOri,bufferEncode, s1.length * 2);//进行opus编码
        //开始录制
        try {
            int ret = mOpusEngine.startRecording(audioPath);
            if (ret != 1) {
                Logger.d(TAG,"开始逐帧编码失败");
            }else{
                // The direct buffer is filled, then rewound so that writeFrame reads from position
                // 0.
                ByteBuffer frame = ByteBuffer.allocateDirect(1280);
                frame.put(bufferEncode, 0, 1280);
                frame.rewind();
                ret = mOpusEngine.writeFrame(frame,1280,0);
                if (ret != 1) {
                    Logger.d(TAG,"逐帧编码失败");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG,"逐帧编码失败:"+e.getMessage());
        } finally {
            //释放资源
            mOpusEngine.stopRecording();
            mOpusEngine.destroyDecoder(deCoderHandle);
        }
    }

    /**
     * Takes raw input bytes rather than an encoded frame, so no decoding step comes before the
     * 1280-byte write.
     */
    public void nonRealTimeTranscribeUtil(byte[] pcmData,String audioPath){
        byte[] bufferEncode = new byte[pcmData.length];
        Record.nativeRead(pcmData,bufferEncode, 2560);//进行opus编码
        //开始录制
        try {
            int ret = mOpusEngine.startRecording(audioPath);
            if (ret != 1) {
                Logger.d(TAG,"开始逐帧编码失败");
            }else{
                ByteBuffer frame = ByteBuffer.allocateDirect(1280);
                frame.put(bufferEncode, 0, 1280);
                frame.rewind();
                ret = mOpusEngine.writeFrame(frame,1280,0);
                if (ret != 1) {
                    Logger.d(TAG,"逐帧编码失败");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG,"逐帧编码失败:"+e.getMessage());
        } finally {
            //释放资源
            mOpusEngine.stopRecording();
        }
    }

    /**
     * Per-frame path that uses the shared handles. It decodes into 640 samples, converts them to
     * bytes and back to shorts, and encodes into a 400-byte buffer. Only the first
     * bufferEncodeSize bytes reported by the encoder are returned; a size of 60 gives a 60-byte
     * array.
     */
    public byte[] realTimeTranscribeUtil(byte[] opusLz4){
        //首先解码
        short[] s1 = new short[640];
        mOpusEngine.decodeFrameResult40(deCoderHandle, opusLz4, s1);
        byte[] bufferByte = shortToBytes(s1);
        byte[] bufferEncode = new byte[400];
        int bufferEncodeSize = mOpusEngine.encodeFrameResult(enCoderHandle, byteToShort(bufferByte),0,bufferEncode);//进行opus编码
        byte[] encodeArray = Arrays.copyOfRange(bufferEncode,0,bufferEncodeSize);//得到编码后的数据
        return encodeArray;
    }

    /**
     * Same steps as nonRealTimeTranscribeUtil.
     */
    public void shortHandUtil(byte[] pcmData,String audioPath){
        byte[] bufferEncode = new byte[pcmData.length];
        Record.nativeRead(pcmData,bufferEncode, 2560);//进行opus编码
        //开始录制
        try {
            int ret = mOpusEngine.startRecording(audioPath);
            if (ret != 1) {
                Logger.d(TAG,"开始逐帧编码失败");
            }else{
                ByteBuffer frame = ByteBuffer.allocateDirect(1280);
                frame.put(bufferEncode, 0, 1280);
                frame.rewind();
                ret = mOpusEngine.writeFrame(frame,1280,0);
                if (ret != 1) {
                    Logger.d(TAG,"逐帧编码失败");
                }
            }
        } catch (Exception e) {
            Logger.e(TAG,"逐帧编码失败:"+e.getMessage());
        } finally {
            //释放资源
            mOpusEngine.stopRecording();
        }
    }

    /**
     * True once createCoderHandle has set the decoder handle and destroyCoderHandle has not
     * cleared it since.
     */
    public boolean isDeCodeHandleCreated(){
        return deCoderHandle==null ? false : true;
    }

    public boolean isEnCodeHandleCreated(){
        return enCoderHandle==null ? false : true;
    }
}
