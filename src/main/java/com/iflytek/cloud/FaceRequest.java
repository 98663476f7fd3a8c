/*
 * Sends one request at a time through an ah instance built from the context and the session
 * parameters of base class v, and relays that request's callbacks to the main thread. sendRequest
 * and cancel both lock on this, so starting a request and stopping the current one never
 * interleave. A new sendRequest first stops and drops any request still held in a_4.
 */
package com.iflytek.cloud;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.iflytek.cloud.msc.util.log.DebugLog;
import com.iflytek.cloud.thirdparty.ah;
import com.iflytek.cloud.thirdparty.v;

public class FaceRequest extends v {
    public Context b;
    public ah a_4;

    public FaceRequest(Context context) {
        this.b = context;
    }

    public void cancel() {
        synchronized (this) {
            if (this.a_4 != null) {
                this.a_4.a();
                this.a_4 = null;
            }
            return;
        }
    }

    /**
     * Returns false without calling super.destroy() if the held request's destroy reports failure;
     * otherwise the base class result is returned.
     */
    public boolean destroy() {
        if (this.a_4 != null && !this.a_4.destroy())
            return false;
        return super.destroy();
    }

    public String getParameter(String key) {
        return super.getParameter(key);
    }

    public int sendRequest(byte[] data, RequestListener listener) {
        synchronized (this) {
            if (this.a_4 != null) {
                this.a_4.a();
                this.a_4 = null;
            }
            this.a_4 = new ah(this.b, this.mSessionParams);
            // Returns the code from a_4.a unchanged; the listener is wrapped so that every
            // callback is re-posted on the main looper.
            return this.a_4.a(data, new FaceRequest.a(listener));
        }
    }

    public boolean setParameter(String key, String value) {
        return super.setParameter(key, value);
    }

    /**
     * 将回调转发到主线程执行
     */
    public class a implements RequestListener {
        public RequestListener b = null;
        /**
         * Message codes: 0 carries an event id in arg1 and its Bundle in obj, 1 a response buffer,
         * and 2 the completion error; with a null listener every message is dropped.
         */
        public Handler c = new Handler(Looper.getMainLooper()) {
            public void handleMessage(Message message) {
                if (FaceRequest.a.this.b == null)
                    return;
                DebugLog.LogD("SpeechListener onMsg = " + message.what);
                switch (message.what) {
                    case 0:
                        FaceRequest.a.this.b.onEvent(message.arg1, (Bundle) message.obj);
                        break;
                    case 1:
                        FaceRequest.a.this.b.onBufferReceived((byte[]) message.obj);
                        break;
                    case 2:
                        FaceRequest.a.this.b.onCompleted((SpeechError) message.obj);
                        break;
                    default:
                        break;
                }
                super.handleMessage(message);
            }
        };

        public a(RequestListener listener) {
            this.b = listener;
        }

        public void onBufferReceived(byte[] resp) {
            Message localMessage = this.c.obtainMessage(1, resp);
            this.c.sendMessage(localMessage);
        }

        public void onCompleted(SpeechError error) {
            Message localMessage = this.c.obtainMessage(2, error);
            this.c.sendMessage(localMessage);
        }

        public void onEvent(int id, Bundle bundle) {
            Message localMessage = this.c.obtainMessage(0, id, 0, bundle);
            this.c.sendMessage(localMessage);
        }
    }
}
