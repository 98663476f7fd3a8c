// Stand-in for the maker's speech SDK class com.iflytek.cloud.SpeechRecognizer. The SDK's
// recognition engine (its native library and cloud service) is not part of this build, so this
// recognizer behaves as the SDK does when its engine cannot be started: the InitListener is told
// the error code on the main thread, and every session start returns that code. Parameters are
// kept as given.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {

    private final Map<String, String> params = new HashMap<>();
    private final int initCode;
    private boolean listening;

    private SpeechRecognizer(Context context, final InitListener listener) {
        initCode = SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onInit(initCode);
                }
            });
        }
    }

    public static SpeechRecognizer createRecognizer(Context context, InitListener listener) {
        return new SpeechRecognizer(context, listener);
    }

    /**
     * "params" with a null value clears every parameter; another null value removes that key.
     */
    public boolean setParameter(String key, String value) {
        if (key == null) {
            return false;
        }
        if ("params".equals(key) && value == null) {
            params.clear();
        } else if (value == null) {
            params.remove(key);
        } else {
            params.put(key, value);
        }
        return true;
    }

    public String getParameter(String key) {
        return params.get(key);
    }

    /**
     * @return 0 when a session started, else the error code (no listener call follows)
     */
    public int startListening(RecognizerListener listener) {
        if (initCode != 0) {
            return initCode;
        }
        listening = true;
        return 0;
    }

    /**
     * @return 0 when the audio was taken, else the error code
     */
    public int writeAudio(byte[] buffer, int offset, int length) {
        if (!listening) {
            return initCode != 0 ? initCode : SpeechError.ERROR_ENGINE_NOT_AVAILABLE;
        }
        return 0;
    }

    public boolean isListening() {
        return listening;
    }

    public void stopListening() {
        listening = false;
    }

    public void cancel() {
        listening = false;
    }

    public boolean destroy() {
        listening = false;
        params.clear();
        return true;
    }
}
