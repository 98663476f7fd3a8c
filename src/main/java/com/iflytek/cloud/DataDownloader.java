/*
 * Starts a download session through the base class w and reports the outcome as an int code
 * instead of throwing.
 */
package com.iflytek.cloud;

import android.content.Context;

import com.iflytek.cloud.msc.util.log.DebugLog;
import com.iflytek.cloud.thirdparty.w;
import com.iflytek.cloud.thirdparty.y;

public class DataDownloader extends w {

    public DataDownloader(Context context) {
        super(context);
    }

    /**
     * Returns 0 once the session starts, the SpeechError's own code if one is thrown, or 20999 for
     * any other Throwable; both failures are logged first.
     */
    public int downloadData(SpeechListener speechListener) {
        Throwable throwable;
        try {
            this.c = new y(this.a_4, this.mSessionParams, this.a("download"));
            ((y) this.c).a(new a(speechListener));
            return 0;
        } catch (SpeechError error) {
            DebugLog.LogE(error);
            return error.getErrorCode();
        } catch (Throwable t) {
            throwable = t;
        }
        DebugLog.LogE(throwable);
        return 20999;
    }

    @Override
    public boolean a_() {
        return true;
    }
}
