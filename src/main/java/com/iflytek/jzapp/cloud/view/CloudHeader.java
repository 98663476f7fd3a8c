/*
 * Supplies the pull-to-refresh header for a SmartRefreshLayout: a looping Lottie animation beside
 * a status line. The layout calls onStateChanged to update the text and onStartAnimator to start
 * the loop once refreshing begins. It calls onFinish to stop the loop, rewind it to the first
 * frame and hold the header for 500 ms. Most other RefreshHeader callbacks are left empty.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.airbnb.lottie.LottieAnimationView;
import com.iflytek.jzapp.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * 自定义云列表下拉刷新header
 */
public class CloudHeader extends LinearLayout implements RefreshHeader {
    private TextView mHeaderText;
    private LottieAnimationView animView;

    public CloudHeader(Context context) {
        super(context);
        initView(context);
    }

    public CloudHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public CloudHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        setGravity(Gravity.CENTER);
        mHeaderText = new TextView(context);
        mHeaderText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f);
        mHeaderText.setTextColor(getResources().getColor(R.color.color_999999));
        mHeaderText.setPadding(0, 0, 0, SmartUtil.dp2px(24));

        animView = new LottieAnimationView(getContext());
        animView.setImageAssetsFolder("lottie/home");
        animView.setAnimation("lottie/home/cloud_head.json");
        animView.setFrame(Integer.MIN_VALUE);
        animView.setProgress(0);
        // -1 repeats without end, so the animation loops until onFinish cancels it.
        animView.setRepeatCount(-1);
        // LinearLayout keeps its default horizontal orientation, so the 32 dp animation sits left
        // of the text, both centred by the gravity set above. -2 is WRAP_CONTENT.
        addView(animView, SmartUtil.dp2px(32), SmartUtil.dp2px(32));
        addView(mHeaderText, -2, -2);


        setMinimumHeight(SmartUtil.dp2px(70));
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }

    @Override
    public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        animView.playAnimation();
    }

    @Override
    public int onFinish(RefreshLayout refreshLayout, boolean success) {
        animView.cancelAnimation();
        animView.setFrame(0);
        animView.setProgress(0f);
        // SmartRefreshLayout waits this many milliseconds before closing the header, so the
        // finished text stays visible for half a second.
        return 500;
    }

    @Override
    public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        // States with no case leave the text as it was. None shares the pull-down prompt, so the
        // header is reset for the next pull.
        switch (newState) {
            case None:
            case PullDownToRefresh:
                mHeaderText.setText("下拉开始刷新");
                break;
            case Refreshing:
                mHeaderText.setText("正在刷新");
                break;
            case ReleaseToRefresh:
                mHeaderText.setText("释放立即刷新");
                break;
            case RefreshFinish:
                mHeaderText.setText("刷新完成");
                break;
        }
    }

    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {
    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
    }

    @Override
    public boolean isSupportHorizontalDrag() {
        return false;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header fixed in place in front of the list content.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(@ColorInt int... colors) {

    }

    @NonNull
    @Override
    public View getView() {
        return this;
    }
}
