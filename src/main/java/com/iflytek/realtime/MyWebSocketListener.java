/*
 * Adds a no-op onError(String) hook to OkHttp's WebSocketListener callbacks.
 */
package com.iflytek.realtime;

import okhttp3.WebSocketListener;

public abstract class MyWebSocketListener extends WebSocketListener {
        public void onError(String str) {
        }
}
