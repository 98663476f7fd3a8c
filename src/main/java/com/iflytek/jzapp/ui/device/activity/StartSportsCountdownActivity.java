/*
 * Shows a full-screen three-second countdown before a sport starts. The timer starts on the first
 * onResume; when it runs out, the activity returns result 1 and closes. In onCreate the activity
 * registers itself with RealtimeTransliterationManager; if that manager calls cancelCountDown, the
 * timer stops and SportManager releases its transliteration. The activity then closes with
 * CANCEL_TIMER_CAUSE_OF_RECORDING.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.app.Activity;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.interfaces.SportManager;

/**
 * 开始运动前的3秒倒计时
 */
public class StartSportsCountdownActivity extends Activity implements RealtimeTransliterationManager.SportCountDownCallback{

    /**
     * Result code returned when the countdown is cancelled because of recording.
     */
    public static final int CANCEL_TIMER_CAUSE_OF_RECORDING = 3;

    public TextView mTvCountdown;
    public CountDownTimer countDownTimer;

    private void startCountdown() {
        // 3000 ms in 1000 ms steps; each tick shows progress and then decrements it, so the text
        // counts down from 3.
        countDownTimer = new CountDownTimer(3000,1000){
            public int progress = 3;
            @Override
            public void onTick(long millisUntilFinished) {
                mTvCountdown.setText("" + progress--);
            }

            @Override
            public void onFinish() {
                // Result 1 means the countdown ran to the end.
                setResult(1);
                finish();
            }
        };
        countDownTimer.start();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_countdown);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN);
        mTvCountdown = findViewById(R.id.countdown_tv);
        RealtimeTransliterationManager.getInstance(this).setSportCountDownCallback(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The timer is created and started on the first resume only.
        if (countDownTimer == null) {
            startCountdown();
        }
    }

    /**
     * 因录音取消倒计时
     */
    @Override
    public void cancelCountDown() {
        // The timer can still be null if the cancel arrives before the first resume.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }
        SportManager.getInstance(this).releaseSportTrans();
        setResult(CANCEL_TIMER_CAUSE_OF_RECORDING);
        finish();
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Font scale is fixed at 1 here as well, so the countdown text does not follow the system
        // font setting.
        Configuration configuration = new Configuration();
        configuration.fontScale = (float) 1;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }
}
