package com.iflytek.voicedemo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;
import android.widget.Toast;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/**
 * The speech-recognition test screen: without the speech engine the SDK answers its start with
 * error 21001, and the screen tells the user so at init and at recognition.
 */
@RunWith(RobolectricTestRunner.class)
public class SpeechDemoTest {

    @org.junit.Test
    public void initAndRecognitionReportTheEngineError() {
        // The screen's class is named Test.
        Test screen = Robolectric.buildActivity(Test.class).setup().get();
        TextView result = screen.findViewById(R.id.tv_result);

        screen.findViewById(R.id.bt_put_file).performClick();
        assertEquals("请先初始化", result.getText().toString());

        screen.findViewById(R.id.bt_init).performClick();
        assertEquals("初始化成功", result.getText().toString());
        assertEquals("初始化失败，错误码：21001,请点击网址https://www.xfyun.cn/document/error-code查询解决方案", nextToast());

        screen.findViewById(R.id.bt_put_file).performClick();
        assertEquals("识别失败,错误码：21001,请点击网址https://www.xfyun.cn/document/error-code查询解决方案", nextToast());
    }

    /** The app's toasts come at least 2 s apart. */
    private static String nextToast() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Toast toast = ShadowToast.getLatestToast();
        return ((TextView) toast.getView().findViewById(com.iflytek.jzapp.R.id.toast_message)).getText().toString();
    }
}
