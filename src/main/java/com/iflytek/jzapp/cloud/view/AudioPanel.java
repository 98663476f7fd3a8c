/*
 * Hosts a data-bound audio control panel whose bottom sheet starts expanded and reports expand and
 * collapse events to the Dot singleton. Every state, time and progress setter writes to the
 * binding first and then mirrors the value to a CloudEditView, if one has been attached through
 * setCloudEditView. Values set before attaching are not replayed. The panel also acts as that
 * view's AudioPlayClickCallback: seek-bar events from the edit view are forwarded to the
 * OnAudioPanelClickListener, and play() clicks the panel's own play button when the current state
 * allows it.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.databinding.AudioPanelBinding;

public class AudioPanel extends FrameLayout implements CloudEditView.AudioPlayClickCallback {

    /**
     * This is created in init during construction, so it is non-null in every other method.
     */
    private AudioPanelBinding mBinding;
    /**
     * This may be null; each forwarding callback checks it before use.
     */
    private OnAudioPanelClickListener onAudioPanelClickListener;
    private CloudEditView mCloudEditView;
    /**
     * This is only stored and returned; nothing else in the panel reads it.
     */
    private long mDuration = 0;

    /**
     * Only the constructor taking attributes is declared, so the panel is meant to be inflated
     * from XML.
     */
    public AudioPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        mBinding = AudioPanelBinding.inflate(LayoutInflater.from(context), this, true);
        // BottomSheetBehavior.from throws IllegalArgumentException unless mBinding.bottom has that
        // behavior set in its CoordinatorLayout parent in the layout.
        BottomSheetBehavior<View> from = BottomSheetBehavior.from(mBinding.bottom);
        from.setState(BottomSheetBehavior.STATE_EXPANDED);
        from.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {

            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                Logger.e("state","====" + newState);
                // Only the expanded and collapsed states reach Dot; dragging, settling and hidden
                // states are just logged.
                if (newState == BottomSheetBehavior.STATE_EXPANDED){
                    Dot.getInstance().expanded();
                }else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    Dot.getInstance().collapsed();
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {

            }
        });
        // The scroll-to-top button starts hidden and disabled.
        setScrollTopEnable(false);
    }

    /**
     * 获取播放按钮的位置
     */
    public Rect getCirclePoint() {
        // The result is in screen coordinates. Before layout, the width and height are 0, which
        // gives an empty Rect at the button's position.
        int[] location = new int[2];
        mBinding.ibCloudDownloadPlay.getLocationOnScreen(location);
        int w = mBinding.ibCloudDownloadPlay.getWidth();
        int h = mBinding.ibCloudDownloadPlay.getHeight();
        return new Rect(location[0], location[1] ,location[0] + w, location[1] + h);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (onAudioPanelClickListener != null){
            onAudioPanelClickListener.onProgressChanged(seekBar, progress, fromUser);
        }
    }
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        if (onAudioPanelClickListener != null){
            onAudioPanelClickListener.onStartTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        if (onAudioPanelClickListener != null){
            onAudioPanelClickListener.onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void play() {
        // The state is read back from the binding, so it reflects the last call to
        // setAudioStateCode.
        int state = mBinding.getAudioStateCode();
        // For error, no-media and download-paused states, a toast asks the user to go back to the
        // preview page to download the audio. Every other state, including downloading and
        // preparing, goes on to click the button.
        if (state == AUDIO_STATE_ERROR || state == AUDIO_STATE_NO_MEDIA || state == AUDIO_STATE_DOWNLOAD_PAUSE){
            MessageToast.showToast("请返回预览页面下载音频");
            return;
        }
        // performClick runs whatever click handler the layout gave the play button, so the edit
        // view's play request does exactly what a tap on the panel does.
        mBinding.ibCloudDownloadPlay.performClick();
    }

    /**
     * 状态
     */
    public static final int AUDIO_STATE_NO_DATA = 0;
    /**
     * The binding's state code and the check in play() compare against these values.
     */
    public static final int AUDIO_STATE_NO_MEDIA = 1;
    public static final int AUDIO_STATE_ERROR = -1;
    public static final int AUDIO_STATE_DOWNLOADING = 2;
    public static final int AUDIO_STATE_DOWNLOAD_PAUSE = 3;
    public static final int AUDIO_STATE_MEDIA_PLAY = 4;
    public static final int AUDIO_STATE_MEDIA_PAUSE = 5;
    public static final int AUDIO_STATE_MEDIA_PREPARING = 6;

    /**
     * 设置音频的状态
     * @param stateCode 状态码
     */
    public void setAudioStateCode(int stateCode) {
        mBinding.setAudioStateCode(stateCode);
        if (mCloudEditView != null){
            mCloudEditView.setAudioStateCode(stateCode);
        }
    }

    /**
     * 设置播放区域，用于回调
     * @param edit 播放区域
     */
    public void setCloudEditView(CloudEditView edit){
        // edit must be non-null. Registering this panel as its callback sends the edit view's seek
        // and play events back through this class.
        this.mCloudEditView = edit;
        this.mCloudEditView.setAudioPlayClickCallback(this);
    }

    /**
     * 设置时间
     * @param currentTime 播放的时间
     */
    public void setDurationPlay(String currentTime) {
        mBinding.setDurationPlay(currentTime);
        if (mCloudEditView != null){
            mCloudEditView.setDurationPlay(currentTime);
        }
    }

    /**
     * 设置总时长
     * @param durationTotal 总时长
     */
    public void setDurationTotal(String durationTotal) {
        mBinding.setDurationTotal(durationTotal);
        if (mCloudEditView != null){
            mCloudEditView.setDurationTotal(durationTotal);
        }
    }

    /**
     * 设置最大进度
     * @param maxProgress 最大进度
     */
    public void setMax(long maxProgress) {
        mBinding.setMax(maxProgress);
        if (mCloudEditView != null){
            mCloudEditView.setMaxProgress(maxProgress);
        }
    }

    public void setPanelClickListener(OnAudioPanelClickListener listener) {
        onAudioPanelClickListener = listener;
        // A SeekBar holds one change listener, so a later setOnSeekBarChangeListener call replaces
        // this one. The onAudioPanelClickListener field still keeps the old listener for the
        // forwarded callbacks.
        mBinding.seekBar.setOnSeekBarChangeListener(listener);
        // This hands the listener to the layout binding as a variable, identified by its generated
        // id.
        mBinding.setVariable(33, listener);
    }

    /**
     * 设置进度
     * @param progress 当前进度
     */
    public void setProgress(long progress) {
        mBinding.setProgress(progress);
        if (mCloudEditView != null){
            mCloudEditView.setProgress(progress);
        }
    }

    public void setScrollTopEnable(boolean enable) {
        // Visibility and the enabled flag change together; getScrollTopEnable reads back only the
        // enabled flag.
        mBinding.ivTop.setVisibility(enable ? VISIBLE : GONE);
        mBinding.ivTop.setEnabled(enable);
    }

    public long getDuration() {
        return mDuration;
    }

    public boolean getScrollTopEnable() {
        return mBinding.ivTop.isEnabled();
    }

    public void setDuration(long duration) {
        this.mDuration = duration;
    }

    public void setOnSeekBarChangeListener(SeekBar.OnSeekBarChangeListener listener) {
        mBinding.seekBar.setOnSeekBarChangeListener(listener);
    }

    /**
     * Secondary progress, speed text and state tip are set on the panel only and are not mirrored
     * to the edit view.
     */
    public void setSecondaryProgress(long progress) {
        mBinding.setSecondaryProgress(progress);
    }

    public void setSpeedString(String speedString) {
        mBinding.setSpeedString(speedString);
    }

    public void setStateTip(String stateTip) {
        mBinding.setStateTip(stateTip);
    }
}
