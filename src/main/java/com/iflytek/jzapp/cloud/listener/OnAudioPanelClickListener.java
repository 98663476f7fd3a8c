package com.iflytek.jzapp.cloud.listener;

import android.view.View;
import android.widget.SeekBar;

/**
 * Also extends the SeekBar listener, so one object handles both the buttons and seeking. The
 * long-click methods return true when they consume the event.
 */
public interface OnAudioPanelClickListener extends SeekBar.OnSeekBarChangeListener {

    /**
     * 点击回退15s
     *
     * @param view
     */
    void onBack15Click(View view);

    /**
     * 长按回退15s
     *
     * @param view
     * @return
     */
    boolean onBack15LongClick(View view);

    /**
     * 点击下载/播放按钮
     *
     * @param view
     * @param state 当前状态
     */
    void onDownloadPlayClick(View view, int state);

    /**
     * 点击快进15s
     *
     * @param view
     */
    void onFront15Click(View view);

    /**
     * 长按快进15s
     *
     * @param view
     */
    boolean onFront15LongClick(View view);

    /**
     * 点击选择倍速
     *
     * @param view
     * @param speed 当前选择的倍速
     */
    void onSpeedClick(View view, String speed);


    /**
     * 回到顶部
     *
     * @param view
     */
    void scrollTop(View view);
}
