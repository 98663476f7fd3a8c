/*
 * Gathers shared constants for recording files: file-name suffixes for audio and for each kind of
 * transcription, translation and waveform output, status and type codes, gain limits, and nested
 * interfaces that group sample rates, bit rates and other codes. Two static helpers build values
 * from them: getFileSuffixSet lazily fills one shared set with seven of the suffixes, and
 * getFormatRandomUUID returns a random id without hyphens.
 */
package com.iflytek.base.lib_app.constant;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

/**
 * @Description: 录音常量类
 */
public class RecordConstant {
    /**
     * Shared by every getFileSuffixSet call; it is created on first use and never replaced
     * afterwards.
     */
    private static Set<String> fileSuffixSet;
    //文件后缀
    public static String FILE_EXT_WAV = ".opus";
    /**
     * These extension fields are not final, so reassigning FILE_EXT_AAC or FILE_EXT_WAV changes
     * what getFileSuffixSet adds on a later fill.
     */
    public static String FILE_EXT_TXT = ".txt";
    public static String FILE_EXT_LYB = ".lyb";
    public static String FILE_EXT_PCM = ".pcm";
    public static String FILE_EXT_AAC = ".aac";

    /**
     * Holds the same ".aac" value as FILE_EXT_AAC, and RECORD_FILE_SUFFIC below is the same
     * extension without the dot.
     */
    public static String RECORD_FILE_SUFFIC_WITH_POINT = ".aac";

    public static String RECORD_FILE_SUFFIC = "aac";
    public static final String SHOW_AAC = "aac";//判断是否有压缩文件
    ////////////////////////////////////////////////////////
    public static final String TRANSLATION_SUFFIX = "_Translation.txt";//在线语种翻译后缀

    public static final String OFFLINE_TRANS_SUFFIX = "_OfflineTrans.txt";//离线转写后缀(最终转写+说话人)
    public static final String OFFLINE_TEXT_SUFFIX = "_OfflineText.txt";//离线文本后缀
    public static final String OFFLINE_RULED_TEXT_SUFFIX = "_OfflineRuledText.txt";//离线逆文本后缀
    public static final String OFFLINE_FILTER_TRANS_SUFFIX = "_OfflineFilterTrans.txt";//离线文本过滤后缀

    public static final String TRANSCRIPTION_SUFFIX = "_Transcription.txt";//转写结果json后缀

    public static final String TRANS_TEXT_SUFFIX = "_TransText.txt";//转写文本后缀
    public static final String TRANS_RULED_SUFFIX = "_ruled.txt";//转写逆文本后缀
    public static final String TRANS_FILTER_SUFFIX = "_TransFilter.txt";//转写文本过滤后缀
    public static final String TRANS_TEMP_SUFFIX = "_temp.txt";
    public static final String TRANS_SUMMARY_SUFFIX = "_summary.txt";
    public static final String TRANS_ROLE_SUFFIX = "_role.txt";//角色分离结果
    /**
     * Holds the same string as TRANSLATION_SUFFIX, so the suffix alone does not tell these two
     * outputs apart.
     */
    public static final String TRANSLATE_TEXT_SUFFIX = "_Translation.txt";//视频同传识别结果文本，用于生成翻译文本
    public static final String TRANSLATE_TRANS_SUFFIX = "_TranslateTrans.txt";//视频同传识别结果中文文本，用于视频同传翻译过程展示

    public static final String TRANSLATE_ORIGINAL_SUFFIX = "_TranslateOriginal.txt";//视频同传识别结果中文文本，调用翻译接口时传入的原始文本

    public static final String WAVE_SUFFIX = "_wave.wave";//波形文件


    ////////////////////////////////////////////////////////
    public static long msc_audio_interval;

    public static final int RECORD_FRAM_SIZE = 2;
    /**
     * These are chars, and the char '0' has the int value 48, so compare them with char literals,
     * not with the int 0.
     */
    public static final char TYPE_NORMAL_RECORD = '0';// 普通录音
    public static final char STATUS_RECORD_START = '0';// 录音开始
    public static final char STATUS_RECORD_END = '1';// 录音结束
    public static final char STATUS_RECORD_READED = '2';// 录音文件已经读取
    public static final String RECORD_AUDIO = "1";// 录音

    public static final String IMPORT_AUDIO = "2";// 导入音频

    public static final int NOT_GAIN = 0;// 不增益
    public static final int DEFAULT_GAIN = 1;// 默认增益倍率

    /**
     * 高增益界限
     */
    public static final float AMP_HIGH_VAL = 28000;

    /***
     * 中增益界限
     */
    public static final float AMP_MID_VAL = 20000;
    /***
     * 低增益界限
     */
    public static final float AMP_LOW_VAL = 12000;

    /**
     * Adds the seven default suffixes whenever the set holds fewer than seven entries. Because all
     * seven differ, the first call fills the set and later calls return it unchanged. The set
     * itself is returned, so if a caller removes an entry, the next call refills it. If a caller
     * adds entries, the count can stay at seven or more while a default is missing, and the refill
     * then stops.
     */
    public static Set<String> getFileSuffixSet() {
        if (fileSuffixSet == null) {
            fileSuffixSet = new HashSet<>();
        }
        if (fileSuffixSet.size() < 7) {
            //音频录制文件
            fileSuffixSet.add(FILE_EXT_AAC);
            fileSuffixSet.add(FILE_EXT_WAV);

            //转写结果
            fileSuffixSet.add(TRANSCRIPTION_SUFFIX);
            fileSuffixSet.add(TRANS_TEXT_SUFFIX);
            fileSuffixSet.add(WAVE_SUFFIX);
            fileSuffixSet.add(OFFLINE_TRANS_SUFFIX);
            fileSuffixSet.add(OFFLINE_TEXT_SUFFIX);
        }
        return fileSuffixSet;
    }

    /**
     * 获取不带横线的uuid
     *
     * @return 不带横线的uuid
     */
    public static String getFormatRandomUUID() {
        // toString gives 36 characters in 8-4-4-4-12 groups, and dropping the four hyphens leaves
        // 32 hex digits.
        String uuid = UUID.randomUUID().toString();
        return uuid.replace("-", "");
    }

    //自定义录音状态
    public interface CustomRecordStatus {
        //空闲状态/未录音状态
        int IDLE = 0;
        //录音成功
        int SUCCESS = 1;
        //录音失败
        int FAIL = -1;
    }

    //采样率
    public interface SampleValues {
        //不可用
        int SAMPLE_INVABLE = -1;
        //16k
        int SAMPLE_RATE_16K = 16000;
        //22.05k
        int SAMPLE_RATE_22050 = 22050;
        //24k
        int SAMPLE_RATE_24K = 24000;
        //32k
        int SAMPLE_RATE_32K = 32000;
        //48k
        int SAMPLE_RATE_48K = 48000;
        //8k
        int SAMPLE_RATE_8K = 8000;
        //64k
        int SAMPLE_RATE_64K = 64000;
        //96k
        int SAMPLE_RATE_96K = 96000;
        //128k
        int SAMPLE_RATE_128K = 128000;
        //192k
        int SAMPLE_RATE_192K = 192000;
    }

    //编码比特率
    public interface RecordBitRate {
        //64k
        int BIT_RATE_64K = 64000;
        //96k
        int BIT_RATE_96K = 96000;
        //192k
        int BIT_RATE_192K = 192000;
    }

    //speex LEVEL
    public interface SpeexLevel {
        int LEVEL_7 = 7;
        int LEVEL_10 = 10;
    }

    //翻译的类型
    public interface TransType {
        //测试用
        int TEST = 1;
        //正式
        int MONEY = 2;
    }
}
