/*
 * Callbacks for a cloud title bar: cancelling delete, search, menu, and title taps. The title tap
 * also passes a list of DevicesItem.
 */
package com.iflytek.jzapp.cloud.listener;

import android.view.View;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;

import java.util.List;

public interface OnCloudTitlebarClickListener {

    /**
     * 取消删除
     */
    void onCanCelDelete();

    /**
     * 搜索按钮点击监听
     *
     * @param view
     */
    void onSearchClick(View view);

    /**
     * 菜单按钮点击监听
     *
     * @param view
     */
    void onMoreClick(View view);

    /**
     * 标题点击监听
     */
    void onTitleClick(View view, List<DevicesItem> device);
}
