/*
 * Splits a fixed pixel gap between the columns of a GridLayoutManager list so every item gets the
 * same width. When mIncludeEdge is true (the default), the gap is also added at the outer edges.
 */
package com.iflytek.jzapp.cloud.view;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * @描述：   网格布局的item间距
 */
public class GridItemDecoration extends RecyclerView.ItemDecoration {
    private boolean mIncludeEdge = true;
    public int mSpace;

    public GridItemDecoration(int mSpace) {
        this.mSpace = mSpace;
    }

    public GridItemDecoration(int mSpace, boolean mIncludeEdge) {
        this.mSpace = mSpace;
        this.mIncludeEdge = mIncludeEdge;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // The cast requires a GridLayoutManager, and position % column assumes every item spans
        // one column.
        GridLayoutManager layoutmanager = (GridLayoutManager) parent.getLayoutManager();
        int column = layoutmanager.getSpanCount();
        int position = parent.getChildLayoutPosition(view);
        int nColNum = position % column;
        if (mIncludeEdge) {
            // For mSpace 30 and 3 columns, lefts are 30, 20, 10 and rights are 10, 20, 30, so each
            // gap is 30. Without edges, lefts are 0, 10, 20 and rights are 20, 10, 0.
            outRect.left = mSpace - nColNum * mSpace / column;
            outRect.right = (nColNum + 1) * mSpace / column;
            if (position < column) {
                outRect.top = mSpace;
            }
            outRect.bottom = mSpace;
        } else {
            outRect.left = nColNum * mSpace / column;
            outRect.right = mSpace - (nColNum + 1) * mSpace / column;
            if (position >= column) {
                outRect.top = mSpace;
            }
        }
    }
}
