/*
 * Runs one realtime speech session over a WebSocket at a time, through the instance from
 * getInstance. startConnect asks RequestApi for a session URL built from the parameter map,
 * createWebSocket opens the socket, and the wrapping listener from createListener moves the shared
 * status through getUrling, starting, runing and closed while forwarding each socket event to the
 * caller's listener. Once the status is runing and the socket is stored, sendOPUSWithByte streams
 * length-prefixed audio frames and sendEnd sends the end message. The status, socket, last
 * parameter string and server context id are shared between the caller's thread and the socket
 * callbacks.
 */
package com.iflytek.realtime;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResponseRealTime;
import com.iflytek.base.lib_app.jzapp.http.entity.RealTimeUrl;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import okio.ByteString;

import org.json.JSONObject;

public class RealTimeManager {

    private final String TAG = getClass().getSimpleName();
    /**
     * Parameter body of the session last started; startConnect compares it with the new request's
     * body to keep a running session when nothing changed.
     */
    public String mContent = "";
    /**
     * Context id from the server's "started" message; an "error" or "end" message closes the
     * session only when its contextId equals this, so such messages from another socket leave the
     * status alone.
     */
    public String mCurContextId = "";

    private static RealTimeManager instance;
    /**
     * Assigned only in onOpen, so it stays null until a socket first opens and keeps the previous
     * socket until a new one opens.
     */
    private WebSocket mWebSocket;

    /**
     * Monitor held by the wrapping listener's callbacks, all but onFailure, so state changes and
     * forwarding for one event do not interleave with another's.
     */
    private Object mLockWebSocket = new Object();
    /**
     * Starting as closed sends the first startConnect to the default branch.
     */
    private WebSocketStatus mWebSocketStatus = WebSocketStatus.closed;

    private RealTimeManager() {
    }

    /**
     * Creates the instance on the first call and returns the same one afterwards.
     */
    public static RealTimeManager getInstance() {
        if (instance == null) {
            return instance = new RealTimeManager();
        }
        return instance;
    }

    /**
     * 获取WebSocket的状态
     *
     * @return
     */
    public WebSocketStatus getWebSocketStatus() {
        return this.mWebSocketStatus;
    }

    /**
     * 设置WebSocket的状态
     *
     * @param webSocketStatus
     */
    public synchronized void setWebSocketStatus(WebSocketStatus webSocketStatus) {
        Logger.d(TAG, "setWebSocketStatus webSocketStatus:" + webSocketStatus);
        this.mWebSocketStatus = webSocketStatus;
    }

    public void startConnect(String engine, TreeMap<String, Object> treeMap,
                             final MyWebSocketListener webSocketListener
    ) {
        // While a URL request or socket open is underway the call returns without starting
        // anything.
        switch (getWebSocketStatus()) {
            // 正在获取地址
            case getUrling: {
                return;
            }
            case starting: {
                return;
            }
            case runing: {
                // A running session with a different parameter body gets the end message and then,
                // with no break, falls into default to open a new one.
                if (getParam(treeMap).equals(mContent)) {
                    Logger.d(TAG, "start params same");
                    return;
                } else {
                    sendEnd();
                }
            }
            default: {
                // Set before the request so that repeated calls return early until the URL arrives
                // or the request fails.
                setWebSocketStatus(WebSocketStatus.getUrling);
                mContent = getParam(treeMap);

                // The URL request completes asynchronously; the status moves on only in onError,
                // or through createWebSocket in onSuccess.
                RequestApi.getInstance().getRealTimeEngineAstUrl(mContent, engine)
                        .subscribe(new BaseRxObserver<ResponseRealTime<RealTimeUrl>>() {

                            @Override
                            public void onError(ResponeThrowable e) {
                                MessageToast.showToast(e.getMessage());
                                // Resetting to closed lets the next startConnect try again.
                                setWebSocketStatus(WebSocketStatus.closed);
                                if (webSocketListener != null) {
                                    webSocketListener.onError(e.getMessage());
                                }
                            }

                            @Override
                            public void onSuccess(ResponseRealTime<RealTimeUrl> res) {
                                RealTimeUrl data = res.getData();
                                createWebSocket(data.getUrl(), webSocketListener);
                            }
                        });
            }
        }
    }

    private static final int BYTES_IN_INT = 4;
    private static final int BITS_IN_BYTE = 8;

    /**
     * 二进制转16进制
     *
     * @param bs
     * @return \u768416\u8fdb\u5236\u8868\u793a
     */
    public static String bytes2Hex(byte[] bs) {
        // Each byte is masked to 0 to 255 so negative bytes don't print sign-extended, and single
        // digits get a leading zero: bytes 0x05 and -1 give "05FF". A null array gives an empty
        // string.
        StringBuilder sb = new StringBuilder("");
        if (bs != null) {
            String stmp;
            for (byte b : bs) {
                stmp = Integer.toHexString(b & 0xFF);
                sb.append((stmp.length() == 1) ? "0" + stmp : stmp);
            }
        }
        return sb.toString().toUpperCase().trim();
    }

    /**
     * Writes the low length bytes of sourceInt into targetArray from targetLocation, in little- or
     * big-endian order. Example: 320 (0x0140) with length 2 becomes 0x01, 0x40 in big-endian and
     * 0x40, 0x01 in little-endian.
     */
    public static void copyIntIntoByteArray(final int sourceInt,
                                            final byte[] targetArray, final int targetLocation, final int length,
                                            final boolean storeLittleEndian) {

        // Length 0 passes and writes nothing; lengths 1 to 4 select that many low-order bytes.
        if (length < 0 | length > BYTES_IN_INT) {
            throw new IndexOutOfBoundsException(
                    "Length must be between 0 and " + BYTES_IN_INT);
        }

        // Every written byte must fit: length 2 at location 0 needs at least 2 elements.
        if (targetArray.length < targetLocation + length) {
            throw new IndexOutOfBoundsException(
                    "The targeted location must be contained in the target array.");
        }

        int shiftIterator = 0;

        if (storeLittleEndian) {

            // lowest byte first
            for (int i = length - 1; i >= 0; i--) {

                // shiftIterator counts up from 0 while the target index counts up from
                // targetLocation, so the lowest byte of the int lands first.
                int mask = 0xff << (shiftIterator * BITS_IN_BYTE);
                // For the top byte of a negative int the arithmetic shift carries sign bits, but
                // the (byte) cast keeps only the low 8 bits.
                int singleByte = (sourceInt & mask) >> (shiftIterator * BITS_IN_BYTE);
                targetArray[(length - 1 - i) + targetLocation] = (byte) singleByte;

                shiftIterator++;
            }
        } else {

            // highest byte first
            shiftIterator = length - 1;

            // shiftIterator starts at length - 1, so the highest requested byte is written at
            // targetLocation and lower bytes follow.
            for (int i = 0; i < length; i++) {

                int mask = 0xff << (shiftIterator * BITS_IN_BYTE);
                int singleByte = (sourceInt & mask) >> (shiftIterator * BITS_IN_BYTE);
                targetArray[i + targetLocation] = (byte) singleByte;

                shiftIterator--;
            }
        }

    }

    public void sendOPUSWithByte(byte[] buffer) {
        // A frame is sent only while a session runs and a socket is stored; otherwise it is
        // dropped and only the status is logged.
        if ((getWebSocketStatus() == WebSocketStatus.runing) &&
                (mWebSocket != null)) {
            // 2-byte length header followed by a 320-byte frame
            byte[] dstChar = new byte[322];
            // Writes the byte count 320 as a 2-byte big-endian header, 0x01 0x40.
            RealTimeManager.copyIntIntoByteArray(320, dstChar, 0, 2, false);
            // Only the first 320 bytes of buffer are sent; a shorter buffer makes arraycopy throw.
            System.arraycopy(buffer, 0, dstChar, 2, 320);

            mWebSocket.send(ByteString.of(dstChar));
            Logger.d(TAG, "sendOPUSWithByte: " + bytes2Hex(buffer));
            Logger.d(TAG, "sendOPUSWithByte: " + bytes2Hex(dstChar));
        }else{
            Logger.e("sendOPUSWithByte WebSocketStatus:" + getWebSocketStatus());
        }

    }

    public void sendEnd() {
        // The text message {"end":true} ends the server session. The status is not changed here;
        // it becomes closed when the matching "end" or "error" message arrives, or on closing or
        // failure.
        if ((getWebSocketStatus() == WebSocketStatus.runing) &&
                (mWebSocket != null)) {
            try {
                mWebSocket.send("{\"end\":true}");
            } catch (Exception e) {
                Logger.e(e.getMessage().toString() + "___" + e.toString());
            }
        }else{
            Logger.e("sendOPUSWithByte WebSocketStatus:" + getWebSocketStatus());
        }
    }

    private String getParam(TreeMap<String, Object> treeMap) {
        // Without a map the body uses language cn and audio_encode opus-wb. TreeMap iterates keys
        // in sorted order, so maps with the same entries are handed over in the same key order.
        if (treeMap==null){
            treeMap=new TreeMap<>();
            treeMap.put("lang","cn");
            treeMap.put("audio_encode","opus-wb");
        }
        return RequestApi.getParamBody(treeMap);
    }

    /**
     * Each callback of the returned listener first updates this manager's state, then forwards the
     * same event; a null caller listener only turns off the forwarding.
     */
    private WebSocketListener createListener(final WebSocketListener webSocketListener) {
        return new WebSocketListener() {

            @Override
            public void onOpen(WebSocket webSocket, Response response) {
                super.onOpen(webSocket, response);
                synchronized (mLockWebSocket) {
                    // The status becomes runing and the socket is stored before the caller's
                    // onOpen runs, so the caller can start sending audio from inside it.
                    setWebSocketStatus(WebSocketStatus.runing);
                    Logger.d(TAG, "onOpen: response:" + response);
                    mWebSocket = webSocket;
                    if (webSocketListener != null) {
                        webSocketListener.onOpen(webSocket, response);
                    }
                }
            }

            @Override
            public void onClosed(WebSocket webSocket, int code, String reason) {
                super.onClosed(webSocket, code, reason);
                // The status is left as it is; this callback only logs and forwards.
                synchronized (mLockWebSocket) {
                    Logger.d(TAG, "onClosed: code:" + code + ", reason:" + reason);
                    if (webSocketListener != null) {
                        webSocketListener.onClosed(webSocket, code, reason);
                    }
                }
            }

            @Override
            public void onClosing(WebSocket webSocket, int code, String reason) {
                super.onClosing(webSocket, code, reason);
                synchronized (mLockWebSocket) {
                    Logger.d(TAG, "onClosing: code:" + code + ", reason:" + reason);
                    // The peer's close frame ends the session; onClosed follows only once this side
                    // closes too, which it never does.
                    if (webSocket == mWebSocket && getWebSocketStatus() == WebSocketStatus.runing) {
                        setWebSocketStatus(WebSocketStatus.closed);
                    }
                    if (webSocketListener != null) {
                        webSocketListener.onClosing(webSocket, code, reason);
                    }
                }
            }

            @Override
            public void onFailure(WebSocket webSocket, Throwable t, Response response) {
                super.onFailure(webSocket, t, response);
                // Sets closed for a failure on any socket, and runs without taking the lock.
                setWebSocketStatus(WebSocketStatus.closed);
                Logger.d(TAG, "onFailure: t:" + t);
                if (webSocketListener != null) {
                    webSocketListener.onFailure(webSocket, t, response);
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, String text) {
                super.onMessage(webSocket, text);
                synchronized (mLockWebSocket) {
                    Logger.d(TAG, "onMessage: text:" + text);
                    try {
                        JSONObject json = new JSONObject(text);
                        String action = json.optString("action");
                        // Branches on the message's action field; a missing or unknown action
                        // falls to default and is only forwarded.
                        switch (action) {
                            case "started": {
                                // No break: after recording the context id, "started" falls into
                                // "result" so the session is marked runing.
                                mCurContextId = json.optString("contextId");
                            }
                            case "result":{
                                    if (getWebSocketStatus() != WebSocketStatus.runing) {
                                        setWebSocketStatus(WebSocketStatus.runing);
                                    }
                            }
                            break;
                            case "error":
                            case "end":
                                // The return still runs the finally block, so the caller receives
                                // this message as well.
                                if (mCurContextId.equals(json.optString("contextId"))) {
                                    setWebSocketStatus(WebSocketStatus.closed);
                                } else {
                                    Logger.d(TAG, "onMessage: other Socket");
                                }
                                return;
                            default:
                                break;
                        }
                    } catch (Exception e) {
                        // Text that isn't valid JSON is logged here and still forwarded by the
                        // finally block.
                        Logger.e(TAG, "WebSocketEngine's onMessage()方法异常:" + e.toString(), e);
                    } finally {
                        if (webSocketListener != null) {
                            webSocketListener.onMessage(webSocket, text);
                        }
                    }
                }
            }

            @Override
            public void onMessage(WebSocket webSocket, ByteString bytes) {
                super.onMessage(webSocket, bytes);
                synchronized (mLockWebSocket) {
                    Logger.d(TAG, "onMessage: bytes:" + bytes);
                    if (webSocketListener != null) {
                        // Binary messages change no state and are only forwarded.
                        webSocketListener.onMessage(webSocket, bytes);
                    }
                }
            }
        };
    }

    /**
     * 创建WebSocket连接
     *
     * @param url
     */
    private void createWebSocket(String url, WebSocketListener websocketListener) {
        Logger.d(TAG, "btConn: mWebSocket:" + mWebSocket);
        // Moving to starting makes startConnect return early until onOpen sets runing or onFailure
        // sets closed.
        setWebSocketStatus(WebSocketStatus.starting);
        sendEnd();
        // A new client is built for each connection: writes and reads time out after 50 seconds,
        // connecting after 100.
        OkHttpClient httpClient = new OkHttpClient.Builder().
                writeTimeout(50, TimeUnit.SECONDS).
                readTimeout(50, TimeUnit.SECONDS).
                connectTimeout(100, TimeUnit.SECONDS).build();

        Request request = new Request.Builder().
                url(url)
                .build();

        WebSocketListener listener = createListener(websocketListener);

        // The returned socket is not kept; the wrapping listener's onOpen stores it once the
        // connection opens.
        httpClient.newWebSocket(request, listener);
    }

    public interface webSocketUrlCallback<T> {
        void webSocketUrl(String url);
    }
}
