/*
 * Draws group headers for a RecyclerView backed by CloudAdapter. getItemOffsets reserves a band
 * above each item the adapter marks as a group header, and a gap of space above every other item.
 * onDraw paints those bands and the group names behind the items. onDrawOver then paints a
 * floating header for the first visible item's group at the top of the list. That floating header
 * is pushed up as the next group header nears, takes its opacity from bgAlpha set by setAlpha, and
 * moves down by footerOffset set by onFooterMoving.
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

public class SearchItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private Paint mItemHeaderPaint;
    private Paint mTopHeaderPaint;
    private Paint mTextPaint;
    private Paint mLinePaint;
    private Paint mTopHeaderLinePaint;
    private Context context;
    /**
     * Height in pixels of a header band. It is used for the reserved offset, the in-list band and
     * the floating header alike, so all three line up.
     */
    private int mItemHeaderHeight;
    private int mTextPaddingLeft;
    private float mTopLineHeight;
    private Rect mTextRect;
    private float alpha = 0;
    /**
     * Alpha from 0 to 255 for the floating header's background and bottom line. It starts at 0, so
     * both stay transparent until setAlpha is called.
     */
    private int bgAlpha = 0;
    /**
     * Vertical shift in pixels for the floating header. While it is 0, the header sits at the
     * list's top padding.
     */
    private int footerOffset = 0;

    public SearchItemDecoration(int space, Context context) {
        this.space = space;
        this.context = context;
        // getDimensionPixelOffset truncates to whole pixels. getDimension below keeps the
        // fraction, so the 0.5dp line can be thinner than one pixel.
        mItemHeaderHeight = context.getResources().getDimensionPixelOffset(R.dimen.dp_40);
        mTextPaddingLeft = context.getResources().getDimensionPixelOffset(R.dimen.dp_20);
        mTopLineHeight = context.getResources().getDimension(R.dimen.dp_0_5);
        mTextRect = new Rect();
        mItemHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mItemHeaderPaint.setColor(Color.TRANSPARENT);
        mTopHeaderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopHeaderPaint.setColor(Color.WHITE);

        mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // Paint.setTextSize takes raw pixels, so this size does not scale with screen density.
        mTextPaint.setTextSize(46);
        mTextPaint.setColor(Color.parseColor("#999999"));

        mLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mLinePaint.setStyle(Paint.Style.FILL);
        mLinePaint.setColor(Color.parseColor("#00000000"));

        mTopHeaderLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        mTopHeaderLinePaint.setStyle(Paint.Style.FILL);
        mTopHeaderLinePaint.setColor(ContextCompat.getColor(context, R.color.color_ececec));
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, RecyclerView parent, @NonNull RecyclerView.State state) {
        // With any other adapter, no offsets are set and the items sit flush.
        if (parent.getAdapter() instanceof CloudAdapter) {
            CloudAdapter adapter = (CloudAdapter) parent.getAdapter();
            if (adapter.isItemHeader(parent.getChildLayoutPosition(view))) {
                outRect.top = mItemHeaderHeight;
            } else {
                outRect.top = space;
            }
        }
    }

    /**
     * @param canvas 当前画布
     * @param parent RecyclerView
     * @describe: 绘制item分割线 分组header
     */
    @Override
    public void onDraw(@NonNull Canvas canvas, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            CloudAdapter adapter = (CloudAdapter) parent.getAdapter();
            int childCount = parent.getChildCount();
            int position = -1;
            // The layout manager must be a LinearLayoutManager or this cast throws.
            // findFirstVisibleItemPosition gives -1 when nothing is visible, which the check below
            // handles.
            final int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            View firstView = null;
            if (firstVisibleItemPosition >= 0) {
                RecyclerView.ViewHolder firstHolder = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition);
                firstView = firstHolder == null ? null : firstHolder.itemView;
            }
            for (int i = 0; i < childCount; ++i) {
                View view = parent.getChildAt(i);
                position = parent.getChildLayoutPosition(view);
                boolean isItemHeader = adapter.isItemHeader(position);

                int left = parent.getPaddingLeft();
                int right = parent.getWidth() - parent.getPaddingRight();
                if (isItemHeader) {
                    // Fades in the header that comes right after the first visible item as that
                    // item scrolls out. With a header height of 120 and the first item's bottom at
                    // 30, bottom is 30 and percent is (120-30)/120 = 0.75. That gives alpha
                    // (int)(191.25+0.5) = 191.
                    if (firstView != null && firstVisibleItemPosition >= 0 && firstVisibleItemPosition == (position - 1)) {
                        int bottom = Math.min(mItemHeaderHeight, firstView.getBottom());
                        float percent = (mItemHeaderHeight - bottom) * 1.0f / mItemHeaderHeight;
                        int alpha = (int) (255 * percent + 0.5f);
                        mItemHeaderPaint.setColor(Color.argb(alpha, 0xff, 0xff, 0xff));
                    } else {
                        mItemHeaderPaint.setColor(Color.argb(0, 0xff, 0xff, 0xff));
                    }
                    // Fills the band that getItemOffsets reserved above this header item.
                    canvas.drawRect(left, view.getTop() - mItemHeaderHeight, right, view.getTop(), mItemHeaderPaint);

                    //  绘制Item中年的TextView
                    mTextPaint.getTextBounds(adapter.getGroupName(position), 0, adapter.getGroupName(position).length(), mTextRect);
                    // For the first group, the name is drawn as an empty string once its band is
                    // partly scrolled past the top, so only the floating header from onDrawOver
                    // shows text there. The baseline centers the text in the band: with top 300,
                    // band 120 and text height 34, it is 300-120+60+17 = 257.
                    if (position == 0) {
                        if (view.getTop() < mItemHeaderHeight) {
                            canvas.drawText(""
                                    , left + mTextPaddingLeft, view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + (mTextRect.height() / 2), mTextPaint);
                        } else {
                            canvas.drawText(adapter.getGroupName(position)
                                    , left + mTextPaddingLeft, view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + (mTextRect.height() / 2), mTextPaint);
                        }
                    } else {
                        canvas.drawText(adapter.getGroupName(position)
                                , left + mTextPaddingLeft, view.getTop() - mItemHeaderHeight + mItemHeaderHeight / 2 + (mTextRect.height() / 2), mTextPaint);
                    }
                } else {
                    // Paints the space gap above a non-header item with mLinePaint.
                    canvas.drawRect(left, view.getTop() - space, right, view.getTop(), mLinePaint);
                }
            }
        }
    }

    /**
     * @param c      The Canvas onto which to draw.
     * @param parent The RecyclerView to which the ItemDecoration is drawing its effect.
     * @param state  The current state of RecyclerView.
     * @describe: 绘制悬浮的 header
     */
    @Override
    public void onDrawOver(@NonNull Canvas c, RecyclerView parent, @NonNull RecyclerView.State state) {
        if (parent.getAdapter() instanceof CloudAdapter) {
            CloudAdapter adapter = (CloudAdapter) parent.getAdapter();
            final int firstVisibleItemPosition = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
            // Returns without drawing when nothing is visible, or when the first visible position
            // has no laid-out holder yet.
            if (firstVisibleItemPosition < 0) return;
            RecyclerView.ViewHolder holder = parent.findViewHolderForAdapterPosition(firstVisibleItemPosition);
            if (holder == null) return;
            View view = holder.itemView;
            // True when the next group's header item directly follows the first visible item, so
            // the floating header must yield to it.
            boolean isItemHeader = adapter.isItemHeader(firstVisibleItemPosition + 1);
            int top = parent.getPaddingTop();
            int left = parent.getPaddingLeft();
            int right = parent.getWidth() - parent.getPaddingRight();

            if (isItemHeader) {
                mTopHeaderPaint.setColor(Color.argb(bgAlpha, 0xff, 0xff, 0xff));
                mTopHeaderLinePaint.setAlpha(bgAlpha);
                // The floating header shrinks to the first item's bottom edge, so the incoming
                // header pushes it up. With height 120 and bottom 80, the rect is 80 tall and the
                // text rises by 120-80 = 40.
                int bottom = Math.min(mItemHeaderHeight, view.getBottom());
                if (footerOffset != 0) {
                    // While footerOffset is set, the header is kept at full height and only moved
                    // down, not shrunk.
                    if (bottom < mItemHeaderHeight) {
                        bottom = mItemHeaderHeight;
                    }
                    c.drawRect(left, top + footerOffset, right, top + bottom + footerOffset, mTopHeaderPaint);
                    //  绘制Item中年的TextView
                    mTextPaint.getTextBounds(adapter.getGroupName(firstVisibleItemPosition), 0, adapter.getGroupName(firstVisibleItemPosition).length(), mTextRect);
                    c.drawText(adapter.getGroupName(firstVisibleItemPosition), left + mTextPaddingLeft, footerOffset + top + mItemHeaderHeight / 2 + (mTextRect.height() / 2) - (mItemHeaderHeight - bottom), mTextPaint);
                    // Bottom divider of thickness mTopLineHeight along the floating header's
                    // current lower edge.
                    c.drawRect(left, top + footerOffset + bottom - mTopLineHeight, right, top + bottom + footerOffset, mTopHeaderLinePaint);
                } else {
                    c.drawRect(left, top, right, top + bottom, mTopHeaderPaint);
                    //  绘制Item中年的TextView
                    mTextPaint.getTextBounds(adapter.getGroupName(firstVisibleItemPosition), 0, adapter.getGroupName(firstVisibleItemPosition).length(), mTextRect);
                    c.drawText(adapter.getGroupName(firstVisibleItemPosition), left + mTextPaddingLeft, top + mItemHeaderHeight / 2 + (mTextRect.height() / 2) - (mItemHeaderHeight - bottom), mTextPaint);
                    c.drawRect(left, top + bottom - mTopLineHeight, right, top + bottom, mTopHeaderLinePaint);
                }
            } else {
                // No group boundary is near, so the floating header is drawn at full height for
                // the first visible item's group.
                mTopHeaderPaint.setColor(Color.argb(bgAlpha, 0xff, 0xff, 0xff));
                mTopHeaderLinePaint.setAlpha(bgAlpha);
                if (footerOffset != 0) {
                    c.drawRect(left, top + footerOffset, right, top + footerOffset + mItemHeaderHeight, mTopHeaderPaint);
                    //  绘制Item中年的TextView
                    mTextPaint.getTextBounds(adapter.getGroupName(firstVisibleItemPosition), 0, adapter.getGroupName(firstVisibleItemPosition).length(), mTextRect);
                    c.drawText(adapter.getGroupName(firstVisibleItemPosition), left + mTextPaddingLeft, footerOffset + top + mItemHeaderHeight / 2 + (mTextRect.height() / 2), mTextPaint);
                    // Divider along the full-height header's bottom, shifted by footerOffset.
                    c.drawRect(left, top + footerOffset + mItemHeaderHeight - mTopLineHeight, right, top + footerOffset + mItemHeaderHeight, mTopHeaderLinePaint);
                } else {
                    c.drawRect(left, top, right, top + mItemHeaderHeight, mTopHeaderPaint);
                    //  绘制Item中年的TextView
                    mTextPaint.getTextBounds(adapter.getGroupName(firstVisibleItemPosition), 0, adapter.getGroupName(firstVisibleItemPosition).length(), mTextRect);
                    c.drawText(adapter.getGroupName(firstVisibleItemPosition), left + mTextPaddingLeft, mItemHeaderHeight / 2 + top + (mTextRect.height() / 2), mTextPaint);
                    // Same divider without the footer shift.
                    c.drawRect(left, top + mItemHeaderHeight - mTopLineHeight, right, top + mItemHeaderHeight, mTopHeaderLinePaint);
                }
            }
            c.save();
        }
    }

    /**
     * bgAlpha is used as a 0 to 255 alpha by Color.argb and Paint.setAlpha in onDrawOver, and it
     * takes effect the next time the list draws.
     */
    public void setAlpha(float alpha, int bgAlpha) {
        this.alpha = alpha;
        this.bgAlpha = bgAlpha;
    }

    
    /**
     * Stores vHeaderHeight as footerOffset, which onDrawOver adds to the floating header's top. A
     * value of 0 brings back the unshifted layout.
     */
    public void onFooterMoving(RefreshFooter footer, boolean isMoving, float deltaY, int vHeaderHeight, int pullH, int max) {
        this.footerOffset = vHeaderHeight;
    }

}
