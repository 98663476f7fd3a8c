// Stand-in for the maker's speech SDK class com.iflytek.cloud.RecognizerResult: one (partial)
// recognition result as the JSON or plain text the session was asked for.
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
