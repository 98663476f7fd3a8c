/*
 * Draws month group headers for a list whose adapter is a CloudAdapter. getItemOffsets reserves a
 * header-height gap above each row that isItemHeader marks and a divider-height gap above the
 * others. onDraw paints into those gaps for every visible child, filling header gaps with a band
 * and the label from getGroupName. Any other adapter gets no offsets and no drawing.
 * isSlideToBottom is a standalone helper that reports whether a list has scrolled to its end.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;

public class CloudSearchAdapterItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap in pixels above rows that do not start a new month.
     */
    private final int divider;
    private Paint mItemHeaderPaint;
    private Paint mTextPaint;
    private int mItemHeaderHeight;
    private int mTextPaddingLeft;
    private Paint mLinePaint;
    private Context context;
    private Rect mTextRect;

    public CloudSearchAdapterItemDecoration(Context context) {
        this.context = context;
        mItemHeaderHeight = context.getResources().getDimensionPixelOffset(com.iflytek.jzapp.R.dimen.dp_49);
        mTextPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.dp_16);

        mTextRect = new Rect();

        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(Color.parseColor("#F8F8F8"));

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTextPaint.setTextSize(context.getResources().getDimensionPixelSize(R.dimen.sp_12));
        mTextPaint.setColor(Color.parseColor("#999999"));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(Color.parseColor("#00000000"));
        divider = context.getResources().getDimensionPixelSize(R.dimen.cloud_item_divider);
    }

    /**
     * RecyclerView是否已经滑动到了最底，也就是判断是否显示底部条目
     *
     * @param recyclerView
     * @return true，已滑动到最底部，false，没有滑动到最底部
     */
    public static boolean isSlideToBottom(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return false;
        }
        //整个recyclerView控件高度
        int extent = recyclerView.computeVerticalScrollExtent();
        //向上滑动，即手指在屏幕向下滑动，recyclerView向下移动,就是子列表的顶部平移后距离父布局顶部的距离
        int range = recyclerView.computeVerticalScrollOffset();
        //整个recyclerView高度
        int verRange = recyclerView.computeVerticalScrollRange();
        // The end is reached when the visible height plus the scrolled offset covers the full
        // content height; e.g. extent 1000 plus offset 1500 against range 2500 gives true.
        if (extent + range >= verRange) {
            return true;
        }
        return false;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            // The header height goes on top of group-starting rows and the divider height on the
            // rest, which gives onDraw the space above view.getTop() to draw in.
            if (((CloudAdapter) parent.getAdapter()).isItemHeader(parent.getChildLayoutPosition(view))) {
                outRect.top = mItemHeaderHeight;
            } else {
                outRect.top = divider;
            }
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            CloudAdapter adapter = (CloudAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = parent.getChildAt(i);
                int position = parent.getChildLayoutPosition(view);
                //获取与该view的top和left和right相关的属性
                int left = parent.getPaddingLeft();
                // Bands span the list's inner width, between its left and right padding.
                int right = parent.getWidth() - parent.getPaddingRight();
                if (adapter.isItemHeader(position)) {
                    //文字垂直居中需要获取文字的高
                    c.drawRect(left, view.getTop() - mItemHeaderHeight, right, view.getTop(), mItemHeaderPaint);
                    // The text bounds supply the glyph height used to centre the label vertically
                    // in the band.
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    // Baseline equals band top plus half the band plus half the text height; e.g.
                    // a 49px band and 12px-high text put it 24 + 6 = 30px below the band top.
                    c.drawText(adapter.getGroupName(position), left + mTextPaddingLeft, view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                    // 1dp strips in mLinePaint sit along the band's top and bottom edges, and
                    // along the top of ordinary rows in the else branch.
                    c.drawRect(left, view.getTop() - mItemHeaderHeight, right, view.getTop() - mItemHeaderHeight + dp2px(context, 1f), mLinePaint);
                    c.drawRect(left, view.getTop() - dp2px(context, 1f), right, view.getTop(), mLinePaint);
                } else {
                    c.drawRect(left, view.getTop() - dp2px(context, 1f), right, view.getTop(), mLinePaint);
                }
            }
        }
    }

    private int dp2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel; e.g. 1dp at density 2.75 gives
        // (int) 3.25 = 3px.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.onDrawOver(c, parent, state);
    }
}
