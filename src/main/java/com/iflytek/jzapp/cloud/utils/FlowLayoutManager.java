/*
 * Does a full layout on every onLayoutChildren: all views are scrapped, then each item is measured
 * and placed in turn, shifted up by the scroll offset mVerticalOffset. mTotalHeight, the content
 * height from that pass, bounds scrollVerticallyBy, which moves the children already placed rather
 * than laying them out again.
 */
package com.iflytek.jzapp.cloud.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lays the search-history tags out like text: left to right, wrapping to a new row when the next
 * tag does not fit the width. Scrolls vertically when the rows are taller than the view.
 */
public class FlowLayoutManager extends RecyclerView.LayoutManager {
    /**
     * Pixels the content is scrolled up, kept between 0 and mTotalHeight minus the view height.
     */
    private int mVerticalOffset;
    private int mTotalHeight;

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(RecyclerView.LayoutParams.WRAP_CONTENT,
                RecyclerView.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Lets RecyclerView measure itself from the placed children, so a wrap_content height fits the
     * rows.
     */
    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        // Pre-layout passes and empty data reset the scroll state and place nothing.
        if (getItemCount() == 0 || state.isPreLayout()) {
            mTotalHeight = 0;
            mVerticalOffset = 0;
            return;
        }
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        Rect insets = new Rect();
        for (int i = 0; i < getItemCount(); i++) {
            View child = recycler.getViewForPosition(i);
            addView(child);
            measureChildWithMargins(child, 0, 0);
            calculateItemDecorationsForChild(child, insets);
            int w = getDecoratedMeasuredWidth(child);
            int h = getDecoratedMeasuredHeight(child);
            // E.g. width 300 and tags 120, 120, 100: the third starts at 240 and 240 + 100 > 300,
            // so it wraps. The second test keeps a tag wider than a whole row from wrapping when
            // it is already first on its row, which would leave an empty row.
            if (left + w > getPaddingLeft() + width && left > getPaddingLeft()) {
                // wrap: the next row starts under the tallest tag of this row
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
            }
            layoutDecoratedWithMargins(child, left, top - mVerticalOffset, left + w, top + h - mVerticalOffset);
            left += w;
            rowHeight = Math.max(rowHeight, h);
        }
        // Bottom of the last row plus bottom padding; e.g. two rows of 40 with 10 padding top and
        // bottom give 10 + 40 + 40 + 10 = 100.
        mTotalHeight = top + rowHeight + getPaddingBottom();
        int maxOffset = Math.max(0, mTotalHeight - getHeight());
        // When the content has shrunk, the offset is clamped to the new end and the children moved
        // down by the excess, so no gap shows below the last row.
        if (mVerticalOffset > maxOffset) {
            int back = mVerticalOffset - maxOffset;
            mVerticalOffset = maxOffset;
            offsetChildrenVertical(back);
        }
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxOffset = Math.max(0, mTotalHeight - getHeight());
        int travel = dy;
        // Clamped at both ends, e.g. offset 20 and dy -50 gives travel -20; the shorter distance
        // is returned so RecyclerView knows the edge was hit.
        if (mVerticalOffset + dy < 0) {
            travel = -mVerticalOffset;
        } else if (mVerticalOffset + dy > maxOffset) {
            travel = maxOffset - mVerticalOffset;
        }
        mVerticalOffset += travel;
        // Children move opposite to the scroll: a positive dy moves them up.
        offsetChildrenVertical(-travel);
        return travel;
    }
}
