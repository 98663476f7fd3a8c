/*
 * Collects recording constants: gain factors, amplitude thresholds, names and extensions of saved
 * files, record status characters, and sample and bit rates. getFileSuffixSet lazily builds one
 * shared static set from seven of the suffix constants, and getFormatRandomUUID returns
 * identifiers without hyphens. Several fields are static but not final, so their current values
 * can differ from the copies other fields took during class initialization.
 */
package com.elsavia.sdk.lib_app.constant;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class RecordConstant {
    /**
     * 采样bit率和增益
     */
    public final static int NOT_GAIN = 0; // 录音不加益
    public final static int DEFAULT_GAIN = 1; //默认加益系数
    public static final int RECORD_FRAM_SIZE = 2; // 录制帧大小，以多少byte为单位来录制样本
    /**
     * 语音断续点的能量阈值
     */
    public final static float AMP_HIGH_VAL = 28000f;  //大于该值就显示高
    public final static float AMP_MID_VAL = 20000f;   //介于中间值 中音
    public final static float AMP_LOW_VAL = 12000f;   //介于该值和最小值也就是 0的时候显示低
    /**
     * 音频保存格式后缀
     */
    public final static String SHOW_AAC = "aac";
    public final static String RECORD_AUDIO = "1";
    public final static String IMPORT_AUDIO = "2";

    /**
     * 录音文件保存名称后缀
     */
    public final static String TRANSCRIPTION_SUFFIX = "_Transcription.txt";
    public final static String TRANSLATION_SUFFIX = "_Translation.txt";
    public final static String OFFLINE_RULED_TEXT_SUFFIX = "_OfflineRuledText.txt"; // 类型为离线转写后处理结果
    public final static String OFFLINE_FILTER_TRANS_SUFFIX = "_OfflineFilterTrans.txt";  //类型为离线转写过滤后结果
    public final static String OFFLINE_TRANS_SUFFIX = "_OfflineTrans.txt";  //类型为离线转写结果

    public final static String OFFLINE_TEXT_SUFFIX = "_OfflineText.txt"; //类型为离线听写后处理结果
    public final static String TRANS_TEXT_SUFFIX = "_TransText.txt";  //类型为离线听写结果
    public final static String TRANS_RULED_SUFFIX = "_ruled.txt";   //类型为人工转写后处理结果
    public final static String TRANS_ROLE_SUFFIX = "_role.txt";    //类型为人工转写角色区分结果
    public final static String TRANS_FILTER_SUFFIX = "_TransFilter.txt";
    public final static String TRANS_SUMMARY_SUFFIX = "_summary.txt";
    /**
     * Same string as TRANSLATION_SUFFIX, so a file name ending in "_Translation.txt" matches both
     * constants.
     */
    public final static String TRANSLATE_TEXT_SUFFIX = "_Translation.txt";
    public final static String TRANSLATE_ORIGINAL_SUFFIX = "_TranslateOriginal.txt"; //离线英语转写原文本
    public final static String TRANSLATE_TRANS_SUFFIX = "_TranslateTrans.txt";

    public final static String WAVE_SUFFIX = "_wave.wave";

    public final static String TRANS_TEMP_SUFFIX = "_temp.txt";

    /**
     * These extensions can be reassigned. A change alters what getFileSuffixSet adds on its next
     * refill, but not RECORD_FILE_SUFFIC_WITH_POINT, which copied FILE_EXT_AAC during class
     * initialization.
     */
    public static String FILE_EXT_WAV = ".opus";
    public static String FILE_EXT_AAC = ".aac";
    public static String FILE_EXT_LYB = ".lyb";
    public static String FILE_EXT_PCM = ".pcm";
    public static String FILE_EXT_TXT = ".txt";

    /**
     * 录音系数相关
     */
    public final static char TYPE_NORMAL_RECORD = '0';
    /**
     * Status markers are chars, so they are compared with '0', '1' and '2', not with the strings
     * "0", "1" and "2".
     */
    public final static char STATUS_RECORD_START = '0';  //数据库中标记录音开始
    public final static char STATUS_RECORD_END = '1';    //数据库中标记录音结束
    public final static char STATUS_RECORD_READED = '2'; //数据库中标记已读

    public static String RECORD_FILE_SUFFIC = SHOW_AAC;  //不带点的后缀
    public static String RECORD_FILE_SUFFIC_WITH_POINT = FILE_EXT_AAC;

    /**
     * Null until the first getFileSuffixSet call, so code that reads the field directly must
     * handle null.
     */
    public static Set<String> fileSuffixSet;

    public static Set<String> getFileSuffixSet() {
        if (fileSuffixSet == null) {
            fileSuffixSet = new HashSet<>();
        }

        // Refills the set whenever it holds fewer than seven entries. The seven suffixes all
        // differ, so a full set has exactly seven entries and later calls skip this block, and
        // re-adding an entry does nothing because HashSet ignores duplicates. The check counts
        // entries and does not test which ones are present: if a caller removes two entries and
        // adds two others, the size is still seven and the removed ones are not restored.
        if (fileSuffixSet.size() < 7) {
            fileSuffixSet.add(FILE_EXT_AAC);
            fileSuffixSet.add(FILE_EXT_WAV);
            fileSuffixSet.add(TRANSCRIPTION_SUFFIX);
            fileSuffixSet.add(TRANS_TEXT_SUFFIX);
            fileSuffixSet.add(WAVE_SUFFIX);
            fileSuffixSet.add(OFFLINE_TRANS_SUFFIX);
            fileSuffixSet.add(OFFLINE_TEXT_SUFFIX);
        }

        return fileSuffixSet;
    }

    /**
     * 翻译功能类型
     */
    public interface TransType {
        int TEST = 1;
        int MONEY = 2;
    }

    /**
     * 自动录音服务标志位
     */
    public interface CustomRecordStatus {
        int IDLE = 0;  //空闲
        int SUCCESS = 1; //成功
        int FAIL = -1;  //失败

    }

    /**
     * 去掉连字符的随机UUID
     */
    public static String getFormatRandomUUID() {
        // The 36-character random UUID string becomes 32 hex characters once its four hyphens are
        // removed.
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static long msc_audio_interval;

    /**
     * 采样率
     */
    public interface SampleValues {
        /**
         * -1 marks an unusable rate and cannot collide with any of the positive rates below.
         */
        int SAMPLE_INVABLE = -1;
        int SAMPLE_RATE_8K = 8000;
        int SAMPLE_RATE_16K = 16000;
        int SAMPLE_RATE_24K = 24000;
        int SAMPLE_RATE_22050 = 22050;
        int SAMPLE_RATE_32K = 32000;
        int SAMPLE_RATE_48K = 48000;
        int SAMPLE_RATE_64K = 64000;
        int SAMPLE_RATE_96K = 96000;
        int SAMPLE_RATE_128K = 128000;
        int SAMPLE_RATE_192K = 192000;
    }

    /**
     * 压缩率定义，1->10
     */
    public interface SpeexLevel {
        int LEVEL_7 = 7;
        int LEVEL_10 = 10;
    }

    /**
     * 64000, 96000 and 192000 also appear in SampleValues, so a bare int does not tell a bit rate
     * from a sample rate.
     */
    public interface RecordBitRate {
        int BIT_RATE_64K = 64000;
        int BIT_RATE_96K = 96000;
        int BIT_RATE_192K = 192000;
    }
}
