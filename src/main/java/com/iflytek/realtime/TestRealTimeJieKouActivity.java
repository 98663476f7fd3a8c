/*
 * Test screen for the real-time connection held by RealTimeManager. The connect button opens a
 * connection whose listener parses each text message with Gson and, on the UI thread, appends the
 * raw text to one of three views chosen by the message's action. The send button streams audio
 * bytes to the manager in 320-byte chunks from a new background thread. The close button asks the
 * manager to end. The three buttons are independent, and nothing here makes them run in order.
 */
package com.iflytek.realtime;

import com.google.gson.Gson;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.realtime.bean.RealTimeReuslt;

import okhttp3.Response;
import okhttp3.WebSocket;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

import okio.ByteString;

public class TestRealTimeJieKouActivity extends AppCompatActivity {


    private TextView tv_ws_url;
    private String url;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_jie_kou);
        initView();
        initListener();
        initData();
    }

    private void initData() {
    }

    private void initView() {
        tv_ws_url = findViewById(R.id.tv_ws_url);
    }


    private void initListener() {
        // Each click calls startConnect again with a new listener, and only its text-message
        // callback does anything.
        findViewById(R.id.btConn).setOnClickListener(v ->
                RealTimeManager.getInstance().startConnect("", null, new MyWebSocketListener() {
                    @Override
                    public void onOpen(WebSocket webSocket, Response response) {

                    }

                    @Override
                    public void onMessage(WebSocket webSocket, final String text) {
                        // Views may only be changed on the UI thread, so the parsing and appending
                        // are posted there, using the message text captured as final.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                String action = new Gson().fromJson(text,RealTimeReuslt.class).getAction();
                                // TextUtils.equals accepts null, so a message with no action falls
                                // through to the error view instead of throwing.
                                if(TextUtils.equals("result",action)){
                                    ((TextView)findViewById(R.id.tv_result)).setText(((TextView)findViewById(R.id.tv_result)).getText()+"\n"+text);
                                }else if(TextUtils.equals("started",action)){
                                    ((TextView)findViewById(R.id.tv_init_result)).setText(((TextView)findViewById(R.id.tv_init_result)).getText()+"\n"+text);
                                }else {
                                    ((TextView)findViewById(R.id.tv_error)).setText(((TextView)findViewById(R.id.tv_error)).getText()+"\n"+text);
                                }
                            }
                        });
                    }

                    @Override
                    public void onMessage(WebSocket webSocket, ByteString bytes) {

                    }

                    @Override
                    public void onClosing(WebSocket webSocket, int code, String reason) {

                    }

                    @Override
                    public void onClosed(WebSocket webSocket, int code, String reason) {

                    }

                    @Override
                    public void onFailure(WebSocket webSocket, Throwable t, Response response) {

                    }
                })
        );

        findViewById(R.id.btSend).setOnClickListener(v -> {
            // Passing null makes sendOPUS read the bundled asset instead of a caller's stream.
            sendOPUS(null);
        });

        findViewById(R.id.btClose).setOnClickListener(v -> {
            RealTimeManager.getInstance().sendEnd();
        });
    }

    /**
     * Returns at once: reading and sending happen on a new thread, and that thread also closes the
     * stream, including one passed in by the caller.
     */
    public void sendOPUS(InputStream opusInputStreamTem) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                InputStream mInputStream = null;
                try {
                    if (opusInputStreamTem != null) {
                        mInputStream = opusInputStreamTem;
                    } else {
                        mInputStream = BaseApplication.getContext().getAssets().open("123.opus");
                    }
                    byte[] opusBytes = new byte[320];
                    int len;
                    // InputStream.read may also return fewer than 320 bytes before the end, and
                    // such a chunk is padded the same way; the loop stops only when read returns
                    // -1.
                    while ((len = mInputStream.read(opusBytes))!=-1){
                        // sendOPUSWithByte takes exactly 320 bytes, so a short last chunk is
                        // padded with zeros instead of keeping the previous chunk's bytes.
                        if (len < opusBytes.length) {
                            Arrays.fill(opusBytes, len, opusBytes.length, (byte) 0);
                        }
                        RealTimeManager.getInstance().sendOPUSWithByte(opusBytes);
                        try {
                            // Pacing is one 320-byte chunk every 40 ms, which is about 8000 bytes
                            // per second. A 1000-byte stream goes out as 320, 320, 320, then 40
                            // bytes plus 280 zeros: four sends over about 160 ms.
                            Thread.sleep(40);
                        } catch (InterruptedException e) {
                            // An interrupt is only printed, and the loop goes on sending.
                            e.printStackTrace();
                        }
                    }
                    mInputStream.close();

                } catch (IOException e) {
                    e.printStackTrace();
                    // Null here means opening the asset failed; otherwise the stream is closed
                    // after a failed read.
                    if (mInputStream != null) {
                        try {
                            mInputStream.close();
                        } catch (IOException e1) {
                            e1.printStackTrace();
                        }
                    }
                }

            }
        }).start();

    }

}
