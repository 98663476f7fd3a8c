package pcm;

import com.iflytek.base.lib_app.jzapp.Logger;

/**
 * PCM 音频处理 Jni 接口类（与 OpusEngine 同在 jzaudio 库中）：单声道/立体声录音数据逐帧处理，
 * 输入输出均为 16 位小端 PCM，返回写入输出缓冲区的字节数
 */
public class Record {
    private static final String TAG = "Record";

    static {
        try {
            System.loadLibrary("jzaudio");
        } catch (UnsatisfiedLinkError e) {
            Logger.e(TAG, "Could not load library ");
        }
    }

    private Record() {
    }

    /**
     * 创建处理实例（nativeRead / nativeRead2 前调用）
     */
    public static native void create();

    /**
     * 销毁 create 创建的实例
     */
    public static native void destroy();

    /**
     * 打开单声道处理（nativeReadSingle 前调用）
     */
    public static native void openSingle();

    public static native void closeSingle();

    /**
     * 打开立体声处理（nativeRead2 前调用）
     */
    public static native void openStereo();

    public static native void closeStereo();

    public static native void nativeStartSingle();

    public static native void nativeStopSingle();

    /**
     * @param src    输入 PCM
     * @param dst    输出 PCM
     * @param length 输入字节数
     * @return 输出字节数
     */
    public static native int nativeRead(byte[] src, byte[] dst, int length);

    public static native int nativeRead2(byte[] src, byte[] dst, int length);

    public static native int nativeReadSingle(byte[] src, byte[] dst, int length);
}
