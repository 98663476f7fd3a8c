// Stand-in for the maker's speech SDK interface com.iflytek.cloud.RecognizerListener: the events of
// one recognition session, as com.iflytek.voicedemo.SpeechCardManager receives them.
package com.iflytek.cloud;

import android.os.Bundle;

public interface RecognizerListener {
    void onVolumeChanged(int volume, byte[] data);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    void onResult(RecognizerResult results, boolean isLast);

    void onError(SpeechError error);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);
}
