package com.iflytek.jzapp.cloud.listener;

import android.view.View;

/**
 * Back clicks come from OnBackClickListener. The others cover share, more and the edit-mode
 * buttons.
 */
public interface OnDetailTitlebarClickListener extends OnBackClickListener {

    /**
     * 点击分享按钮
     *
     * @param view
     */
    void onShareClick(View view);

    /**
     * 点击编辑按钮
     *
     * @param view
     */
    void onEditClick(View view);

    /**
     * 点击更多按钮
     *
     * @param view
     */
    void onMoreClick(View view);

    /**
     * 编辑模式-退出事件
     *
     * @param view
     */
    void onEditBack(View view);

    /**
     * 编辑模式-取消按钮点击监听
     *
     * @param view
     */
    void onCancelEdit(View view);

    /**
     * 编辑模式-保存按钮点击监听
     *
     * @param view
     */
    void onSaveEdit(View view);

    /**
     * 禁用保存按钮点击监听
     *
     * @param view
     */
    void onEditDisenableClick(View view);

    /**
     * 跳转编辑模式按钮点击监听
     *
     * @param view
     */
    void onEditGo(View view);

    //*******************AI***************
    void onAIDisenableClick(View view);

    /**
     * Tap on the enabled AI button. onAIDisenableClick gets taps while it is disabled.
     */
    void onAIClick(View view);

    void onSparkAIClick(View view);

    /**
     * Tap on the Spark AI button while it is disabled.
     */
    void onSparkAIDisenableClick(View view);
}
