/*
 * Supplies the pull-to-refresh header for SmartRefreshLayout, built from an inflated layout
 * holding a loading image. The refresh layout calls onStartAnimator when refreshing starts, which
 * animates that image, and onFinish when it ends, which clears the animation and notifies an
 * optional Callback. The view given to the layout is the inflated child returned by getView, not
 * this LinearLayout itself; the other header hooks do nothing.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.iflytek.jzapp.R;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshKernel;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.constant.SpinnerStyle;

import com.scwang.smart.refresh.layout.util.SmartUtil;

/**
 * describe:设置下拉刷新
 */
public class ScrollHeader extends LinearLayout implements RefreshHeader {
    /**
     * Application context, kept so the animation resource can be loaded later in onStartAnimator.
     */
    private Context mContext;
    private View view;
    private ImageView loading;
    private Callback mCallback;

    /**
     * Lets the owner react each time a refresh finishes; it is set with setCallback and cleared
     * with removeCallback.
     */
    public interface Callback {
        void refreshLoadingUI();
    }

    public ScrollHeader(Context context) {
        super(context);
        mContext = context.getApplicationContext();
        initView();
    }

    private void initView() {
        // Inflated with no parent, so this root is not attached to this LinearLayout and reaches
        // the screen only through getView.
        view = LayoutInflater.from(mContext).inflate(R.layout.device_scorllview_head, null);
        loading = view.findViewById(R.id.head_sync_img);
        setMinimumHeight(SmartUtil.dp2px(60.0F));

    }

    @Override
    public void onStartAnimator(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {
        Animation anim = AnimationUtils.loadAnimation(mContext, R.anim.devices_connect_load);
        anim.setInterpolator(new LinearInterpolator());
        loading.startAnimation(anim);

    }

    @Override
    public int onFinish(@NonNull RefreshLayout refreshLayout, boolean success) {
        loading.clearAnimation();
        if (mCallback != null) {
            mCallback.refreshLoadingUI();
        }
        // SmartRefreshLayout reads the return value as the delay in milliseconds before closing
        // the header, so 0 closes it at once.
        return 0;
    }

    @NonNull
    @Override
    public View getView() {
        return view;
    }

    @NonNull
    @Override
    public SpinnerStyle getSpinnerStyle() {
        // FixedFront keeps the header in a fixed position in front of the content instead of
        // sliding with the drag.
        return SpinnerStyle.FixedFront;
    }

    @Override
    public void setPrimaryColors(int... colors) {
    }


    @Override
    public void onInitialized(@NonNull RefreshKernel kernel, int height, int maxDragHeight) {

    }

    @Override
    public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {

    }

    @Override
    public void onReleased(@NonNull RefreshLayout refreshLayout, int height, int maxDragHeight) {

    }


    @Override
    public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

    }


    @Override
    public boolean isSupportHorizontalDrag() {
        // Horizontal drag is reported as unsupported, and onHorizontalDrag below is empty.
        return false;
    }

    @Override
    public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {

    }

    public void removeCallback() {
        mCallback = null;
    }

    public void setCallback(Callback callback) {
        this.mCallback = callback;
    }
}
