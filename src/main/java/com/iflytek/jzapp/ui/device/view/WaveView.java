/*
 * Draws a row of vertical bars whose heights cycle through a fixed dp table, painting bars up to
 * the current progress in one colour and the rest in another. onMeasure derives the bar count from
 * the width and the bar-plus-gap pitch. onDraw recomputes each bar's vertical extent and passes it
 * to drawRect through the shared mTop and mBottom fields. setProgress stores the value and
 * triggers a redraw.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.utils.sys.DeviceUtil;
import com.iflytek.jzapp.R;

import java.util.ArrayList;
import java.util.List;

public class WaveView extends View {

    private static final String TAG = WaveView.class.getSimpleName();
    private Context mContext;
    private float mSingleRecWidth;
    private float mRecDivide;
    private Paint mPaint;
    private int mTop;
    private int mBottom;
    //每个矩形的底部坐标
    private List<Integer> mBottoms;
    private float mProgress = 0;
    private float mMaxProgress;
    private int mRecCount;
    private int mProgressColor;
    private int mBackgroundColor;
    private float mMaxRecHeight;
    //提供每个矩形不同高度
    private final int[] heights = {4, 8, 16, 6, 4, 8, 2, 1, 2, 6, 10, 6, 2, 1, 6, 4, 2,
        4, 1, 4, 10, 12, 16, 12, 10, 8, 4, 1, 4, 6, 4, 6, 12, 10,6, 4, 10, 14,18,
        10, 4, 2, 6, 4, 2, 4, 8, 16,6, 4, 8, 4, 8, 16,6,4,8};

    public WaveView(Context context) {
        super(context);
        init(context,null,0);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs,0);
    }

    public WaveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs, defStyleAttr);
    }

    /**
     * 画每个矩形
     */
    private void drawRect(int pos,Canvas canvas) {

        // Both sides are scaled by 100/mMaxProgress, so bar pos is filled when
        // (pos-1)*100/mRecCount is at most the progress percentage; with 50 bars, max 100 and
        // progress 30, (pos-1)*2 <= 30 holds up to pos 16, so bars 0 to 16 take the progress
        // colour.
        float curProgress = (pos - 1) * (mMaxProgress / mRecCount);
        float curMax = curProgress * 100 / mMaxProgress;

        float maxProgress = mProgress * 100 / mMaxProgress;
        if (curMax <= maxProgress) {
            mPaint.setColor(mProgressColor);
        } else {
            mPaint.setColor(mBackgroundColor);
        }

        int left = getLeft(pos);
        float right = left + mSingleRecWidth;
        canvas.drawRect(left, mTop, right, mBottom, mPaint);
    }

    /**
     * Attributes are read by index from the ShortHandProgressView styleable; sizes default to 0,
     * the maximum progress to 100, and the colours to app resources when the layout sets none.
     */
    private void init(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr){

        this.mContext = context;
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mBottoms = new ArrayList<>();
        TypedArray a = context.getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.ShortHandProgressView,
                defStyleAttr, 0);

        mSingleRecWidth = a.getDimension(5,0);
        mRecDivide = a.getDimension(3,0);
        mMaxRecHeight = a.getDimension(4,0);
        mMaxProgress = a.getDimension(1,100);
        mProgressColor = a.getColor(2,context.getResources().getColor(R.color.color_3AA5F0));
        mBackgroundColor = a.getColor(0,context.getResources().getColor(R.color.color_6B3AA5F0));
        a.recycle();

    }
    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Cleared first so each draw rebuilds exactly mRecCount+1 bottoms instead of appending to
        // those left by onMeasure or by earlier draws.
        mBottoms.clear();
        for (int i = 0; i <= mRecCount; i++) {
            int height = DeviceUtil.dip2px(mContext, heights[i % heights.length]);
            // Centres a bar of height h inside mMaxRecHeight using integer division: with 40 px
            // and h = 16 px the bottom is (40-16)/2+16 = 28, and the top set below is 40-28 = 12.
            mBottoms.add((int) (mMaxRecHeight - height) / 2 + height);
        }
        for (int j = 0; j < mBottoms.size(); j++) {
            // mTop and mBottom are fields that drawRect reads, so they must be set before each
            // call.
            mBottom = mBottoms.get(j);
            mTop = (int) mMaxRecHeight - mBottom;
            drawRect(j, canvas);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int mMeasuredWidth = MeasureSpec.getSize(widthMeasureSpec);
        // Integer pitch: a 300 px width with 4 px bars and 2 px gaps gives 300/6 = 50, and the
        // loops then build 51 bars, indices 0 to 50.
        mRecCount = mMeasuredWidth / (int) (mRecDivide + mSingleRecWidth);
        for (int i = 0; i <= mRecCount; i++) {
            int height = DeviceUtil.dip2px(mContext, heights[i % heights.length]);
            mBottoms.add((int) (mMaxRecHeight - height) / 2 + height);
        }
    }

    /**
     * 每个矩形左边坐标数值
     *
     * @param pos 矩形下标
     * @return 矩形左边坐标数值
     */
    private int getLeft(int pos) {
        // Position 0 gets a left edge one pitch before the origin, so bar 1 starts at x = 0.
        return (pos - 1) * (int) (mSingleRecWidth + mRecDivide);
    }

    public void setProgress(int progress) {
        this.mProgress = progress;
        invalidate();
    }

    /**
     * Does not invalidate; the new maximum takes effect on the next draw.
     */
    public void setMaxProgress(int maxProgress) {
        this.mMaxProgress = maxProgress;
    }

}
