/*
 * Keeps one shared instance that holds a text buffer, an ordered result map and a caller's
 * SpeechCardHelpCallBack. A caller registers the callback through init, then hands files to
 * putAudioFile. putAudioFile goes through executeStream: a null file is ignored; otherwise the
 * buffer and result map are emptied and the file's absolute path is passed to setParam. Since the
 * instance is shared, its buffer, results and callback are shared by every caller.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class SpeechCardManager {

    private static String TAG = "SpeechCardManager";
    private StringBuffer buffer = new StringBuffer();
    /**
     * A LinkedHashMap, so iteration follows insertion order; it is emptied together with buffer
     * before each new file.
     */
    private HashMap<String, String> mIatResults = new LinkedHashMap<>();
    private String language = "zh_cn";
    private String resultType = "json";
    private boolean cyclic = false;//音频流识别是否循环调用
    private SpeechCardHelpCallBack callBack;
    private String[] languageEntries;
    private String[] languageValues;

    private static SpeechCardManager instance;

    private SpeechCardManager() {
    }

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static SpeechCardManager getInstance() {
        if (instance == null) {
            instance = new SpeechCardManager();
        }
        return instance;
    }

    public void onDestroy(){

    }

    public interface SpeechCardHelpCallBack{
        void result(String text,boolean isFinish);
        void initResult(int errorCode);
    }
    
    public Handler han = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only messages whose what is 1 reach executeStream; all others just go to the base
            // handler.
            if (msg.what == 1){
                executeStream(null);
            }
        }
    };

    public int ret = 0;
    private static int statusFlag = 0;

    /**
     * A null file returns at once, leaving the buffer and results from the previous file
     * untouched.
     */
    private void executeStream(File file) {
        if (file == null) {
            return;
        }
        // Both are emptied before setParam runs, so nothing held from an earlier file remains.
        buffer.setLength(0);
        mIatResults.clear();
        String filePath = file.getAbsolutePath();
        setParam(filePath);
    }

    public void setLanguage(Activity activity){

    }
    

    public void setParam(String path) {
    }

    /**
     * Stores the callback on the shared instance, replacing any callback set earlier by another
     * caller.
     */
    public void init(SpeechCardHelpCallBack callBack) {
        this.callBack = callBack;

    }

    public void putAudioFile(File file) {
        executeStream(file);
    }

    private void showTip(final String str) {

    }

}
