/*
 * Item decoration that gives every RecyclerView item the same fixed spacing in raw pixels, not dp:
 * 30 on the left and right and 32 above, with no bottom offset.
 */
package com.iflytek.jzapp.ui.device.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class RecycleViewSpace extends RecyclerView.ItemDecoration {

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        outRect.left = 30;
        outRect.right = 30;
        outRect.top = 32;
    }
}
