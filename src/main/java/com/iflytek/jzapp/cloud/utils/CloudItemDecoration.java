/*
 * Draws the decorations of a grouped RecyclerView list whose adapter is a CloudAdapter.
 * getItemOffsets reserves a header-height gap above each item the adapter marks as a group header
 * and a smaller gap above every other item. onDraw paints group titles into those gaps, and
 * onDrawOver paints a sticky title bar at the top for the group of the first visible item. The
 * bar's opacity comes from bgAlpha, set through setAlpha, and the bar moves or hides according to
 * the refresh offsets stored by onFooterMoving and onHeaderMoving. Each hook does nothing unless
 * the adapter is a CloudAdapter, and the drawing hooks cast the layout manager to
 * LinearLayoutManager.
 */
package com.iflytek.jzapp.cloud.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.adapter.CloudAdapter;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;

public class CloudItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Height in pixels of the gap above each non-header item; onDraw paints a strip of the same
     * height into that gap.
     */
    private final int space;
    private Context context;
    private Paint mItemHeaderPaint;
    private Paint mTopHeaderPaint;
    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mTopHeaderLinePaint;
    private Rect mTextRect;

    /**
     * Height of both the inline header gap and the sticky bar, so the bar lines up exactly with an
     * inline header it replaces.
     */
    private int mItemHeaderHeight;
    private int mTextPaddingLeft;
    /**
     * Thickness of the divider drawn along the bottom edge of the sticky bar.
     */
    private float mTopLineHeight;
    private float alpha = 0;
    /**
     * Alpha from 0 to 255 for the sticky bar background and divider while no header offset is
     * active; it starts at 0, so the bar is invisible until setAlpha raises it.
     */
    private int bgAlpha = 0;
    /**
     * Last footer offset received; when it is non-zero, the sticky bar is drawn that many pixels
     * lower and at full height.
     */
    private int footerOffset = 0;
    /**
     * Last header offset received; when it is non-zero, the sticky bar background, divider and
     * title are all hidden.
     */
    private int headerOffset = 0;

    /**
     * @param space 上下item间距
     */
    public CloudItemDecoration(int space, Context context) {
        this.space = space;
        this.context = context;

        // getDimensionPixelOffset truncates to whole pixels for layout, while getDimension below
        // keeps the fractional thickness of the divider.
        mItemHeaderHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        mTextPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mTopLineHeight = context.getResources().getDimension(R.dimen.dp_0_5);

        mTextRect = new Rect();
        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);//设置抗锯齿
        mItemHeaderPaint.setColor(Color.TRANSPARENT);
        mTopHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopHeaderPaint.setColor(Color.WHITE);
        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The text size is a raw 46 pixels and is not scaled by screen density.
        mTextPaint.setTextSize(46);
        mTextPaint.setColor(Color.parseColor("#999999"));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL);
        // The color is fully transparent, so the strips drawn in the item gaps leave the list
        // background showing through.
        mLinePaint.setColor(Color.parseColor("#00000000"));

        mTopHeaderLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopHeaderLinePaint.setStyle(Paint.Style.FILL);
        mTopHeaderLinePaint.setColor(ContextCompat.getColor(context, R.color.color_ececec));

    }


    /**
     * Asks the adapter, by layout position, whether the view begins a group; only the top inset is
     * set, which leaves room for onDraw to paint into.
     */
    @Override
    public void getItemOffsets(@NonNull Rect rect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            if (((CloudAdapter) parent.getAdapter()).isItemHeader(parent.getChildLayoutPosition(view))) {
                rect.top = mItemHeaderHeight;
            } else {
                rect.top = space;
            }
        }
    }

    /**
     * Runs beneath the children and paints one rectangle into the gap each attached child reserved
     * through getItemOffsets: a title band for header rows and a transparent strip for the others.
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            CloudAdapter adapter = (CloudAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
            int position = lm.findFirstVisibleItemPosition();
            RecyclerView.ViewHolder firstHolder = position >= 0 ? parent.findViewHolderForAdapterPosition(position) : null;
            View firstVisibleView = firstHolder == null ? null : firstHolder.itemView;

            for (int i = 0; i < childCount; i++) {
                Rect rect;
                View child = parent.getChildAt(i);
                int adapterPosition = parent.getChildLayoutPosition(child);
                boolean isTitle = adapter.isItemHeader(adapterPosition);
                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (isTitle) {
                    // The inline header fades in as the item just before it scrolls away. With a
                    // header height of 120 and that item's bottom at 30, limit is 30 and alpha is
                    // 90/120*255+0.5, which truncates to 191; a bottom of 120 or more gives 0.
                    if (firstVisibleView != null && position >= 0 && (position == adapterPosition - 1)) {
                        int limit = Math.min(mItemHeaderHeight, firstVisibleView.getBottom());
                        int alpha = (int) ((mItemHeaderHeight - limit) * 1.0f / mItemHeaderHeight * 255 + 0.5f);
                        mItemHeaderPaint.setColor(Color.argb(alpha, 255, 255, 255));
                    } else {
                        mItemHeaderPaint.setColor(Color.argb(0, 255, 255, 255));
                    }
                    // Spans the mItemHeaderHeight inset that getItemOffsets placed directly above
                    // the child.
                    int top = child.getTop() - mItemHeaderHeight;
                    int bottom = top + mItemHeaderHeight;
                    rect = new Rect(left, top, right, bottom);
                    canvas.drawRect(rect, mItemHeaderPaint);

                    //测量分组标题文字并绘制
                    mTextPaint.getTextBounds(adapter.getGroupName(adapterPosition), 0, adapter.getGroupName(adapterPosition).length(), mTextRect);
                    // For the very first item, the title is drawn only once its whole gap lies
                    // inside the list (child top at least the header height); until then an empty
                    // string is drawn and the sticky bar shows the title instead.
                    if (adapterPosition == 0) {
                        //第一个条目的标题未完全露出时不绘制文字
                        if (child.getTop() < mItemHeaderHeight) {
                            canvas.drawText("", rect.left + mTextPaddingLeft,
                                    child.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                        } else {
                            canvas.drawText(adapter.getGroupName(adapterPosition), rect.left + mTextPaddingLeft,
                                    child.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                        }
                    } else {
                        canvas.drawText(adapter.getGroupName(adapterPosition), rect.left + mTextPaddingLeft,
                                child.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                    }
                } else {
                    rect = new Rect(left, child.getTop() - space, right, child.getTop());
                    canvas.drawRect(rect, mLinePaint);
                }

            }
        }
    }

    /**
     * Runs after the children, so the sticky bar covers them. It stops early when there is no
     * first visible position or no holder is bound for it.
     */
    @Override
    public void onDrawOver(@NonNull Canvas canvas, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            CloudAdapter adapter = (CloudAdapter) parent.getAdapter();
            LinearLayoutManager lm = (LinearLayoutManager) parent.getLayoutManager();
            int position = lm.findFirstVisibleItemPosition();
            if (position < 0) {
                return;
            }
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(position);
            if (holder == null) {
                return;
            }
            View firstView = holder.itemView;
            Rect rect;
            //下一个条目是分组标题时，当前条目是本组最后一个条目
            boolean isLast = adapter.isItemHeader(position + 1);
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();
            if (isLast) {
                // A pulled header hides the bar by giving both paints zero alpha; the rectangles
                // are still drawn but show nothing.
                if (headerOffset != 0) {
                    mTopHeaderPaint.setColor(Color.argb(0, 255, 255, 255));
                    mTopHeaderLinePaint.setAlpha(0);
                } else {
                    mTopHeaderPaint.setColor(Color.argb(bgAlpha, 255, 255, 255));
                    mTopHeaderLinePaint.setAlpha(bgAlpha);
                }
                int limit = Math.min(mItemHeaderHeight, firstView.getBottom());
                if (footerOffset != 0) {
                    // After the min above, this clamp makes limit exactly the header height, so
                    // the bar is never shortened while a footer offset is active.
                    limit = limit < mItemHeaderHeight ? mItemHeaderHeight : limit;
                    rect = new Rect(left, top + footerOffset, right, top + limit + footerOffset);
                    canvas.drawRect(rect, mTopHeaderPaint);
                    //测量分组标题文字并绘制
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    // The title is left out whenever a header offset is active, to match the
                    // transparent background.
                    if (headerOffset == 0) {
                        canvas.drawText(adapter.getGroupName(position), rect.left + mTextPaddingLeft,
                                top + footerOffset + mItemHeaderHeight / 2 + mTextRect.height() / 2 - (mItemHeaderHeight - limit), mTextPaint);
                    }
                    // The divider sits inside the bar, occupying its last mTopLineHeight pixels.
                    canvas.drawRect(left, top + footerOffset + limit - mTopLineHeight, right, top + limit + footerOffset, mTopHeaderLinePaint);
                } else {
                    rect = new Rect(left, top, right, top + limit);
                    canvas.drawRect(rect, mTopHeaderPaint);
                    //测量分组标题文字并绘制
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    if (headerOffset == 0) {
                        canvas.drawText(adapter.getGroupName(position), rect.left + mTextPaddingLeft,
                                top + mItemHeaderHeight / 2 + mTextRect.height() / 2 - (mItemHeaderHeight - limit), mTextPaint);
                    }
                    canvas.drawRect(left, top + limit - mTopLineHeight, right, top + limit, mTopHeaderLinePaint);
                }
            } else {
                // This branch repeats the alpha choice for a first item that is not the last in
                // its group; here the bar always has full header height.
                if (headerOffset != 0) {
                    mTopHeaderPaint.setColor(Color.argb(0, 255, 255, 255));
                    mTopHeaderLinePaint.setAlpha(0);
                } else {
                    mTopHeaderPaint.setColor(Color.argb(bgAlpha, 255, 255, 255));
                    mTopHeaderLinePaint.setAlpha(bgAlpha);
                }
                if (footerOffset != 0) {
                    // The full-height bar is shifted down by the footer offset, and its text and
                    // divider shift with it.
                    rect = new Rect(left, top + footerOffset, right, top + mItemHeaderHeight + footerOffset);
                    canvas.drawRect(rect, mTopHeaderPaint);
                    //测量分组标题文字并绘制
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    if (headerOffset == 0) {
                        canvas.drawText(adapter.getGroupName(position), rect.left + mTextPaddingLeft,
                                top + footerOffset + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                    }
                    canvas.drawRect(left, top + footerOffset + mItemHeaderHeight - mTopLineHeight, right, top + mItemHeaderHeight + footerOffset, mTopHeaderLinePaint);
                } else {
                    rect = new Rect(left, top, right, top + mItemHeaderHeight);
                    canvas.drawRect(rect, mTopHeaderPaint);
                    //测量分组标题文字并绘制
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    if (headerOffset == 0) {
                        canvas.drawText(adapter.getGroupName(position), rect.left + mTextPaddingLeft,
                                top + mItemHeaderHeight / 2 + mTextRect.height() / 2, mTextPaint);
                    }
                    canvas.drawRect(left, top + mItemHeaderHeight - mTopLineHeight, right, top + mItemHeaderHeight, mTopHeaderLinePaint);
                }
            }
            canvas.save();
        }
    }

    /**
     * bgAlpha is used directly as a 0 to 255 alpha in onDrawOver; alpha is only stored.
     */
    public void setAlpha(float alpha, int bgAlpha) {
        this.alpha = alpha;
        this.bgAlpha = bgAlpha;
    }

    /**
     * Only offset is kept; onDrawOver reads it on its next pass to move the bar.
     */
    public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int extendHeight) {
        this.footerOffset = offset;
    }

    /**
     * Only offset is kept; any non-zero value makes onDrawOver hide the sticky bar.
     */
    public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight) {
        this.headerOffset = offset;
    }
}
