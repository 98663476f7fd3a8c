// Stand-in for the maker's speech SDK class com.iflytek.cloud.SpeechError: an error code with a
// readable description.
package com.iflytek.cloud;

public class SpeechError extends Exception {

    /** No recognition engine is available in this build. */
    public static final int ERROR_ENGINE_NOT_AVAILABLE = 21001;

    private final int errorCode;
    private final String description;

    public SpeechError(int errorCode) {
        this(errorCode, describe(errorCode));
    }

    public SpeechError(int errorCode, String description) {
        super(description);
        this.errorCode = errorCode;
        this.description = description;
    }

    private static String describe(int errorCode) {
        if (errorCode == ERROR_ENGINE_NOT_AVAILABLE) {
            return "语音识别引擎不可用";
        }
        return "语音识别出错";
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorDescription() {
        return description;
    }

    /**
     * The description, followed by the code when withCode is true, e.g. "语音识别引擎不可用.(错误码:21001)".
     */
    public String getPlainDescription(boolean withCode) {
        return withCode ? description + ".(错误码:" + errorCode + ")" : description;
    }

    @Override
    public String toString() {
        return "SpeechError{code=" + errorCode + ", " + description + "}";
    }
}
