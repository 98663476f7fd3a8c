package com.iflytek.opuslib;

import android.content.Context;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;

import java.nio.ByteBuffer;
import java.util.Arrays;

/**
 * Opus编解码Jni接口类
 *
 */
public class OpusEngine {
    private static final String TAG = OpusEngine.class.getName();
    static {
        String mClassName =  OpusEngine.class.getName();
        try {
            System.loadLibrary("jzaudio");
            if (JZHelp.getInstance().getDebugEnable()) {
                setDebugLevel(5);  //调试模式下加载lib库的调试log
            }else{
                setDebugLevel(3);
            }

            Logger.d(mClassName,"loaded library ");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG,"Could not load library ");
        }
    }

    /**
     * 设置日志等级
     * @param level_params 日志等级
     */
    public static native void setDebugLevel(int level_params);

    /**
     * 获取编码器返回实时数据
     * @return size为获取编码数据长度
     */
    public native int getSize();

    /**
     * 创建opus解码器句柄
     * @return 解码器内存地址
     */
    public native long createDecoder(int saveWav, int modeParams);
    /**
     * 销毁opus解码器句柄
     * @param decodeAddress 解码器内存地址
     */
    public native void destroyDecoder(long decodeAddress);


    /**
     * 解码opus数据
     * @param encodeBufferSize 待解码数据
     */
    public native int decodeFrameResult(long createDecoder,byte[] encodeBufferSize, short[] decodeBuffer);

    /**
     * 分两段解码opus数据
     * @param encodeBufferSize 待解码数据
     * @return 0成功，-1失败
     */
    public int decodeFrameResult40(long createDecoder,byte[] encodeBufferSize, short[] decodeBuffer) {
        // Splits the input into two 160-byte halves and decodes each one into 320 shorts. The
        // results are joined into 640 shorts, so decodeBuffer needs at least 640 slots. Input
        // shorter than 160 bytes, or a short decodeBuffer, throws and returns -1. Input of 160 to
        // 319 bytes has its second half padded with zeros.
        try{
            //数组分割
            byte[] encodeBuffer1 = Arrays.copyOfRange(encodeBufferSize, 0, 160);  //分成第一部分
            byte[] encodeBuffer2 = Arrays.copyOfRange(encodeBufferSize, 160, 320); //分成第二部分
            short[] first = new short[320];
            short[] second = new short[320];
            decodeFrameResult(createDecoder,encodeBuffer1,first);
            decodeFrameResult(createDecoder,encodeBuffer2,second);
            System.arraycopy(first,0,decodeBuffer,0,320);
            System.arraycopy(second,0,decodeBuffer,320,320);
            return 0;
        }catch (Exception e){
            return -1;
        }
    }


    /**
     * 创建opus编码器句柄
     * @param modeParams 压缩后码率
     * @return 编码器的内存地址
     */
    public native long createEncoder(int saveOpsFlag, int saveWavFileFlag,int modeParams);
    /**
     * 销毁opus编码器句柄
     * @param encodeAddress 编码器内存地址
     */
    public native void destroyEncoder(long encodeAddress);

    /**
     * 编码音频数据
     *
     * @param encodeAddress 编码器内存地址
     * @param encodeInput   数据
     * @param encodeLength 数据长度
     * @param dstShort 编码后数据
     */
    public native int encodeFrameResult(long encodeAddress, short[] encodeInput, int encodeLength, byte[] dstShort);

    /**
     * 写入音频数据到编码器
     *
     * @param originPcmBuffer 原始数据
     * @param originPcmBufferSize 数据长度
     * @param byteInput 数据
     * @param byteInputSize 数据长度
     * @return 写入数据个数
     */
    public native int writeFrameResult(ByteBuffer originPcmBuffer, int originPcmBufferSize, int modeParams, byte[] byteInput, int[] byteInputSize);

    public native int writeFrame(ByteBuffer originPcmBuffer, int originPcmBufferSize, int modeParams);

    /**
     * 编码pcm文件
     *
     * @param src     源文件，为pcm文件
     * @param dst     目标文件
     * @param mode    编码模式
     * @return 错误码
     */
    public native int encode(String src, String dst, String mode);

    /**
     * 转码-Decode opus文件
     *
     * @param src
     * @param dst
     * @param mode
     * @return
     */
    public native int decode(String src, String dst, String mode);

    /**
     * 初始化播放器，会创建decoder
     *
     * @param path      音频文件全路径
     * @return 是否设置成功
     */
    public native int openOpusFile(String path);

    /**
     * 关闭播放器，会销毁decoder
     */
    public native void closeOpusFile();

    /**
     * 读取音频文件，结果放在buffer中
     *
     * @param buffer  支持DirectByteBuffer
     * @param bufSize buffer长度
     */
    public native void readOpusFile(ByteBuffer buffer, int bufSize);

    /**
     * 设置进度
     *
     * @param position 进度
     * @return 状态码
     */
    public native int seekOpusFile(float position);

    /**
     * 是否已经读取到编解码器末尾了
     *
     * @return 是否已经读取完毕
     */
    public native int getFinished();



    /**
     * 获取native字符串
     */
    public native String nativeGetString();

    /**
     * 判读是否为opus文件
     *
     * @return -1不是opus文件,1是opus文件
     */
    public native int isOpusFile(String srcPath);

    /**
     * 获取声道
     *
     * @return 声道
     */
    public native int getChannelCount();

    /**
     * 获取当前播放位置
     *
     * @return current position
     */
    public long getCurrentPosition() {
        // Integer division truncates. For example, a PCM offset of 96050 gives 2001.
        return getPcmOffset() / 48;
    }

    /**
     * 获取音频播放进度
     *
     * @return offset in file
     */
    public native long getPcmOffset();

    /**
     * 获取音频时长
     *
     * @return total
     */
    public long getTotalDuration() {
        // Same scale as getCurrentPosition, so position and duration stay comparable.
        return getTotalPcmDuration() / 48;
    }

    /**
     * 获取音频总PCM长度
     *
     * @return total length
     */
    public native long getTotalPcmDuration();

    /**
     * @param content context
     * @return 初始化结果，-1失败;
     */
    public native int iniEngine(Context content);

    /**
     * 通过wav文件的playload_size计算wav时长
     * @param playloadSize playLoad_size
     * @return playloadSize duration
     */
    public static long getPcmDuration(long playloadSize) {
        // Divides before it multiplies, so the result is whole seconds only. 48000 bytes gives
        // 1000 and 31999 bytes gives 0.
        return (playloadSize / 32000) * 1000;
    }

    /**
     * 通过2pcm文件字节长度计算pcm时长
     * @param byteSize 字节数
     * @return pcm时长
     */
    public static long get2PcmDuration(long byteSize) {

        // Truncates to whole seconds as well. 127999 bytes gives 1000.
        return (byteSize / 64000) * 1000;
    }

    /**
     * 通过opus压缩文件字节长度计算ops时长
     * @param opsFileSize
     * @return ops文件时长
     */
    public static long getOpsDuration(long opsFileSize) {
        // Rounds up to the next millisecond. 8001 bytes gives ceil(1000.125) = 1001.
        return (long) Math.ceil(((double) opsFileSize / 8000) * 1000);
    }

    /**
     * 通过ogg格式压缩文件字节长度计算pcm时长
     * @param oggFileSize
     * @return ogg文件时长
     */
    public static long getOggDuration(long oggFileSize) {
        // Sizes up to 841 bytes count as empty. Larger sizes have 841 taken off first, then 8077
        // bytes count as one second, rounded up. For example, 9000 gives ceil(8159 / 8077 * 1000)
        // = 1011.
        if (oggFileSize < 841) {
            return 0;
        }
        return (long) Math.ceil((((double) (oggFileSize - 841) / 8077) * 1000));
    }

    /**
     * 开始录制
     */
    public native int startRecording(String param);

    /**
     * 停止录制
     */
    public native void stopRecording();
}
