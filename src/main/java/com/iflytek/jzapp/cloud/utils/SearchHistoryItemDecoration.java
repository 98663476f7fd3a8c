/*
 * Gives every RecyclerView item the same gap of space pixels to its right and below it, and draws
 * nothing.
 */
package com.iflytek.jzapp.cloud.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @describe: 搜索历史item decoration
 */
public class SearchHistoryItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public SearchHistoryItemDecoration(int space) {
        this.space = space;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        //如果需要设置边距的，则用该方法设置
        outRect.right = space;
        // Left and top stay zero, because RecyclerView clears the rect before each call.
        outRect.bottom = space;
    }
}
