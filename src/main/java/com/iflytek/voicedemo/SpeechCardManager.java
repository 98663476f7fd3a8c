/*
 * Runs speech-to-text on audio from a file or a bundled asset through one shared SpeechRecognizer
 * and reports merged text to a single registered callback. init must run first: it registers the
 * SDK app id, loads the language lists and creates the recognizer, whose readiness arrives later
 * through mInitListener. Each run clears the earlier results, applies setParam, opens a session
 * with an external audio source, writes the audio in chunks and ends input. Results return through
 * mRecognizerListener and are merged by printResult, and the cyclic flag with han can start the
 * next run on its own.
 */
package com.iflytek.voicedemo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;

import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.RecognizerListener;
import com.iflytek.cloud.SpeechError;
import com.iflytek.cloud.SpeechRecognizer;
import com.iflytek.cloud.SpeechUtility;
import com.iflytek.speech.util.FucUtil;
import com.iflytek.speech.util.JsonParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

import org.json.JSONException;
import org.json.JSONObject;

//卡片使用的语音识别帮助类
public class SpeechCardManager {
    // 语音识别对象
    public SpeechRecognizer mIat;
    /**
     * Collects raw result strings only when resultType is "plain"; executeStream empties it at the
     * start of every run.
     */
    public StringBuffer buffer = new StringBuffer();
    // 用HashMap存储听写结果
    public HashMap<String, String> mIatResults = new LinkedHashMap<String, String>();// 引擎类型
    /**
     * Passed to the recognizer as engine_type by setParam on every run.
     */
    public String mEngineType = "cloud";
    // 单例
    public static SpeechCardManager instance;
    /**
     * Gets the init code, merged text and errors; it may be null, and each use checks it first.
     */
    public SpeechCardHelpCallBack callBack;
    // 识别语言
    public String language = "zh_cn";
    /**
     * Holds the display names for the language dialog, while languageValues holds the codes;
     * setLanguage uses the picked position in both, so they must match in length and order.
     */
    public String[] languageEntries;
    public String[] languageValues;
    /**
     * Chooses how onResult handles results: "json" is merged by sn and sent to callBack, "plain"
     * only goes into buffer, and any other value is dropped.
     */
    public String resultType = "json";

    public static String TAG = "SpeechCardManager";
    /**
     * When true, the last result of a run schedules another run 100 ms later through han.
     */
    public boolean cyclic = false;//音频流识别是否循环调用
    /**
     * A static counter that onResult prints and increments on every result.
     */
    public static int flg;

    /**
     * Message what 1 reruns executeStream with null, so looping runs always read the bundled
     * asset. The no-argument Handler binds to the Looper of the thread that builds the manager.
     */
    public Handler han = new android.os.Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    executeStream(null);
                    break;
            }
        }
    };

    /**
     * Creates the manager on the first call and returns that same object on later calls.
     */
    public static SpeechCardManager getInstance() {
        if (instance == null) {
            instance = new SpeechCardManager();
        }
        return instance;
    }

    public interface SpeechCardHelpCallBack {
        void initResult(int error);

        void result(String result, boolean isLast);

        void onError(SpeechError error);
    }

    /**
     * The recognizer exists only after this method, so setParam, stop, cancel and putAudioFile all
     * depend on it having run.
     */
    public void init(SpeechCardHelpCallBack callBack) {
        this.callBack = callBack;

        // 设置你申请的应用appid
        StringBuffer param = new StringBuffer();
        param.append("appid=");
        param.append(BaseApplication.getContext().getString(R.string.app_id));
        SpeechUtility.createUtility(BaseApplication.getContext(), param.toString());
        languageEntries = BaseApplication.getContext().getResources().getStringArray(R.array.iat_language_entries);
        languageValues = BaseApplication.getContext().getResources().getStringArray(R.array.iat_language_value);
        // 使用SpeechRecognizer对象，可根据回调消息自定义界面；
        mIat = SpeechRecognizer.createRecognizer(BaseApplication.getContext(), mInitListener);
    }


    /**
     * Code 0 means success, and any other code also shows a toast; callBack receives the code in
     * both cases.
     */
    public InitListener mInitListener = new InitListener() {

        @Override
        public void onInit(int code) {
            if (code != 0) {
                MessageToast.showToast("初始化失败，错误码：" + code + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
            }
            if (callBack != null) {
                callBack.initResult(code);
            }
        }
    };


    public void onDestroy() {
        if (null != mIat) {
            // 退出时释放连接
            mIat.cancel();
            mIat.destroy();
        }
    }

    /**
     * Does the same as putAudioFile.
     */
    public void start(File file){
        putAudioFile(file);
    }

    /**
     * Ends audio input so the recognizer finishes with the audio it already has.
     */
    public void stop(){
        if (null != mIat) {
            // 停止识别
            mIat.stopListening();
        }
    }

    /**
     * Drops the current session, so no final result is delivered.
     */
    public void cancel(){
        if (null != mIat) {
            // 取消识别
            mIat.cancel();
        }
    }

    public void putAudioFile(File file){
        executeStream(file);
    }


    /**
     * The dialog preselects index 0, and the chosen code is stored in language, which setParam
     * reads on the next run.
     */
    public void setLanguage(Activity activity) {
        // 选择语言
        new AlertDialog.Builder(activity).setTitle("语种语言种类").setSingleChoiceItems(this.languageEntries, 0, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                language = languageValues[which];
                dialog.dismiss();
            }
        }).show();
        mIat.setParameter("language", language);
    }

    /**
     * 音频流识别
     */
    private void executeStream(File file) {
        // Clears the last run's text so it is not joined to this run's results.
        buffer.setLength(0);
        mIatResults.clear();
        // 设置参数
        setParam();
        // 设置音频来源为外部文件
        mIat.setParameter("audio_source", "-1");
        // A null file leaves this path empty.
        mIat.setParameter("asr_source_path", file == null ? "" : file.getAbsolutePath());
        // The code is kept in ret; any nonzero value means the session did not start and no audio
        // is written.
        ret = mIat.startListening(mRecognizerListener);
        if (ret != 0) {
            showTip("识别失败,错误码：" + ret + ",请点击网址https://www.xfyun.cn/document/error-code查询解决方案");
        } else {
            // A null file reads the PCM asset "0000test.pcm" from the app's assets.
            byte[] audioData = file != null ? FucUtil.readAudioFile(BaseApplication.getContext(), file.getAbsolutePath()) : FucUtil.readAudioFileAssets(BaseApplication.getContext(), "0000test.pcm");
            if (null != audioData) {
                showTip(BaseApplication.getContext().getString(R.string.text_begin_recognizer));
                // 将音频切成三段依次写入
                ArrayList<byte[]> buffers = FucUtil.splitBuffer(audioData, audioData.length, audioData.length / 3);
                for (int i = 0; i < buffers.size(); i++) {
                    mIat.writeAudio(buffers.get(i), 0, buffers.get(i).length);
                }
                // Ending input after the last chunk lets the final result arrive with islast set.
                mIat.stopListening();
            } else {
                // Closes the session that startListening opened, because there is no audio to
                // send.
                mIat.cancel();
                showTip("读取音频流失败");
            }
        }
    }

    public int ret = 0;// 函数调用返回值
    public RecognizerListener mRecognizerListener = new RecognizerListener() {
        @Override
        public void onVolumeChanged(int i, byte[] bytes) {
        }

        @Override
        public void onBeginOfSpeech() {
        }

        @Override
        public void onEndOfSpeech() {
        }

        // Each call carries one piece of the text, and islast marks the final piece of the
        // session.
        @Override
        public void onResult(com.iflytek.cloud.RecognizerResult results, boolean islast) {
            System.out.println(flg++);
            if (resultType.equals("json")) {
                printResult(results, islast);
            }else if(resultType.equals("plain")) {
                buffer.append(results.getResultString());
            }
            //循环调用部分
            if(cyclic & islast){
                // Runs only when cyclic and islast are both true.
                Message msg = Message.obtain();
                msg.what = 1;
                han.sendMessageDelayed(msg, 100);
            }

        }

        // Shows the error text, then passes the error to callBack.
        @Override
        public void onError(SpeechError error) {
            showTip(error.getPlainDescription(true));
            if(callBack != null){
                callBack.onError(error);
            }
        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {
            // 获取与云端的会话id
            if (20001 == eventType) {
                String sid = obj.getString("session_id");
            }
        }
    };


    /**
     * Each piece is stored under its sn key. The LinkedHashMap keeps the order of first insertion,
     * so a repeated sn replaces its text in place, and callBack always gets the full joined text.
     * Example: sn 1 "你好" and then sn 2 "世界" gives "你好世界". If the JSON fails to parse, sn stays
     * null and the piece is stored under the null key.
     */
    private void printResult(com.iflytek.cloud.RecognizerResult results, boolean islast) {
        String text = JsonParser.parseIatResult(results.getResultString());

        String sn = null;
        // 读取json结果中的sn字段
        try {
            JSONObject resultJson = new JSONObject(results.getResultString());
            sn = resultJson.optString("sn");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        mIatResults.put(sn, text);

        StringBuffer resultBuffer = new StringBuffer();

        for (String key : mIatResults.keySet()) {
            resultBuffer.append(mIatResults.get(key));
        }

        if (callBack != null) {
            callBack.result(resultBuffer.toString(), islast);
        }
    }

    private void showTip(final String str) {
        MessageToast.showToast(str);
    }


    /**
     * 参数设置
     */
    public void setParam() {
        // 清空参数
        mIat.setParameter("params", null);
        // 设置听写引擎
        mIat.setParameter("engine_type", mEngineType);
        // 设置返回结果格式
        mIat.setParameter("result_type", resultType);
        mIat.setParameter("svad", "0");
        // 关闭VAD
        mIat.setParameter("vad_enable", "0");
        mIat.setParameter("aue", "raw");

        // 设置语言
        if (language.equals("zh_cn")) {
            String lag = "language:" + language;
            // Only zh_cn also sets the mandarin accent; other languages set only language.
            mIat.setParameter("language", "zh_cn");
            // 设置语言区域
            mIat.setParameter("accent", "mandarin");
        } else {
            mIat.setParameter("language", language);
        }

        // 设置语音后端点:后端点静音检测时间，即用户停止说话多长时间内即认为不再输入， 自动停止录音
        mIat.setParameter("vad_eos", "18000");
        // 设置标点符号
        mIat.setParameter("asr_ptt", "1");
        // 设置音频保存路径，保存音频格式支持pcm、wav，可自定义保存相对路径或绝对路径
        mIat.setParameter("audio_format", "wav");
        // Every run saves its session audio to this same fixed path on external storage.
        mIat.setParameter("asr_audio_path", Environment.getExternalStorageDirectory() + "/msc/iat.wav");
    }
}
