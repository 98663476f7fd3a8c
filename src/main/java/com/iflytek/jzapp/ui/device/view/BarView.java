/*
 * Draws a horizontally scrollable chart of rounded range bars. Each data key is a slot index whose
 * two values set the bar's bottom and top, scaled against the largest y tick, with tick labels on
 * a fixed right axis and text labels under the slots. setChartData stores the lists and clears the
 * selection. onDraw lays everything out and also saves barSpace, axisBottomX and maxOffset, which
 * the touch code reads. onTouchEvent scrolls by dragging within [-maxOffset, 0], flings on release
 * through the tracker and Scroller, and treats a release after few moves as a tap that selects a
 * bar.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

public class BarView extends View {

    /**
     * Position of the last ACTION_DOWN, passed to onClick on ACTION_UP to find the tapped bar.
     */
    public float x = 0;
    public float y = 0;
    //坐标轴颜色
    private int axisWidth;
    private int axisColor;
    private Paint axisPaint;
    //四周padding
    private int paddingLeft;
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private VelocityTracker tracker;
    // 横坐标轴文字高度
    private int xTextHeight;
    // 纵坐标轴文字
    private int axisTextSize;
    private TextPaint axisTextPaint;
    private int axisBottomX;
    private int axisTextColor;
    // 横坐标轴文字
    private int axisXTextColor;
    private TextPaint axisXTextPaint;
    private List<String> xList;
    // 直方图宽高
    private int barWidth;
    private int barSpace; //直方图之间空隙宽度
    /**
     * Vertical offset added to the selected bar's label box and to the top of its guide line; set
     * through setTranslateY.
     */
    private int translateY;
    private List<Integer> yList;
    // 直方图数据
    private Map<Integer, List<Float>> data;
    private Paint barPaint;
    private TextPaint barTextPaint;
    //选中柱状图竖线
    private Paint selectedBarLine;
    private Paint selectedBarTopBg;
    private Scroller scroller;
    /**
     * X of the previous touch event; each ACTION_MOVE scrolls by the difference from it and then
     * updates it.
     */
    private float lastX;
    /**
     * Count of ACTION_MOVE events in the current gesture, reset on up or cancel; isMove treats 5
     * or more as a drag.
     */
    private int moveX;
    private int barColor;
    /**
     * Slot indices to draw, copied from the data map's keys in setChartData.
     */
    private List<Integer> keyList = new ArrayList<>();
    /**
     * Index of the highlighted bar, or -1 for none; setChartData resets it.
     */
    private int selected = -1;
    /**
     * Width in pixels of the rounded label box drawn above the selected bar.
     */
    private static final int selectedRecycleWidth = 300;
    /**
     * Farthest scroll distance in pixels, set at the end of each onDraw, so before the first draw
     * it is 0 and dragging has no room.
     */
    private int maxOffset;

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        //坐标轴颜色
        axisWidth = PixelUtil.getDip(1, getContext());
        axisColor = getResources().getColor(R.color.axis_color);
        //四周padding
        paddingLeft = PixelUtil.getDip(14, getContext());
        paddingTop = PixelUtil.getDip(13, getContext());
        paddingRight = PixelUtil.getDip(41, getContext());
        paddingBottom = PixelUtil.getDip(13, getContext());
        // 横坐标轴文字高度
        xTextHeight = PixelUtil.getDip(13, getContext());
        // 纵坐标轴文字
        axisTextSize = PixelUtil.getTextSize2sp(10, getContext());
        axisTextColor = getResources().getColor(R.color.axis_text_color);
        //横坐标轴文字
        axisXTextColor = getResources().getColor(R.color.axis_text_color);
        // 直方图宽高
        barWidth = PixelUtil.getDip(12, getContext());
        barSpace = PixelUtil.getDip(33, getContext());
        barColor = getResources().getColor(R.color.chart_bar);
        init();
    }

    /**
     * 初始化
     */
    private void init() {
        axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        axisPaint.setStrokeWidth(axisWidth);
        axisPaint.setColor(axisColor);
        axisPaint.setAntiAlias(true);
        axisTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        axisTextPaint.setAntiAlias(true);
        axisTextPaint.setTextSize(axisTextSize);
        axisTextPaint.setColor(axisTextColor);
        axisTextPaint.setTextAlign(Paint.Align.CENTER);

        axisXTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        axisXTextPaint.setAntiAlias(true);
        axisXTextPaint.setTextSize(axisTextSize);
        axisXTextPaint.setColor(axisXTextColor);

        barTextPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        barTextPaint.setAntiAlias(true);
        barTextPaint.setTextSize(axisTextSize);
        barTextPaint.setColor(barColor);

        barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        barPaint.setColor(barColor);
        barPaint.setAntiAlias(true);
        selectedBarTopBg = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBarTopBg.setColor(barColor);
        selectedBarTopBg.setStyle(Paint.Style.STROKE);
        selectedBarTopBg.setStrokeWidth(axisWidth);
        selectedBarTopBg.setAntiAlias(true);
        selectedBarLine = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedBarLine.setStrokeWidth(axisWidth);
        selectedBarLine.setColor(barColor);
        selectedBarLine.setAntiAlias(true);
        scroller = new Scroller(getContext());
    }

    /**
     * 取y轴坐标最大值
     */
    private float maxYData(List<Integer> yList) {
        // Duplicates are dropped and the rest sorted so the last element is the largest tick; an
        // empty list makes get(-1) throw, and the result is the divisor for unitHeight here and in
        // onDraw.
        HashSet h = new HashSet(yList);
        List<Integer> yListTemp = new ArrayList<>(h);
        Collections.sort(yListTemp);
        return yListTemp.get(yListTemp.size() - 1);
    }

    private boolean isMove() {
        return moveX >= 5;
    }

    private void onClick(float x, float y) {
        if (!isMove() && xList != null && data != null) {
            // The tap's x, less the scroll position and the 20dp left edge, is divided by the slot
            // pitch; with pitch 128 a tap 300 px past the edge gives slot 2. Java truncates toward
            // zero, so up to one pitch left of the edge still maps to slot 0, and farther left
            // gives a negative index that finds no data.
            int position = (int) (x - (getScrollX() + PixelUtil.dip2px(20))) / (barSpace + barWidth);
            if (position >= xList.size()) {
                return;
            }
            List<Float> currentData = data.get(position);
            float ratio = maxYData(yList);
            // axisBottomX comes from the last onDraw, so the hit test only matches the bars after
            // the chart has been drawn once.
            float unitHeight = (axisBottomX - paddingTop) / ratio;
            if (currentData != null) {
                // The two xTextHeight terms cancel, so the cut-off sits xTextHeight above the
                // drawn bar top (onDraw adds xTextHeight to it); taps higher up select nothing,
                // and the repaint comes from onTouchEvent.
                if (y < axisBottomX - currentData.get(1) * unitHeight + xTextHeight - xTextHeight) {
                    return;
                }
                selected = position;
            }
        }
    }

    private void setTracker() {
        if (tracker != null) {
            // Velocity in pixels per second; half of it starts a fling from the current scroll x,
            // bounded to [-maxOffset, 0] like a drag.
            tracker.computeCurrentVelocity(1000);
            scroller.forceFinished(true);
            scroller.fling(getScrollX(), 0, (int) (tracker.getXVelocity() * 0.5), 0, -maxOffset, 0, 0, 0);
            // The tracker is recycled and nulled so the next ACTION_MOVE obtains a fresh one.
            tracker.recycle();
        }
        tracker = null;
    }

    @Override
    public void computeScroll() {
        // While a fling runs, each frame moves to the scroller's position and schedules another
        // redraw, which calls this again.
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void onDraw(Canvas canvas) {
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        // Nothing is drawn until data is set and non-empty; yList and xList are then used without
        // null checks.
        if (null == data || data.size() == 0) {
            return;
        }
        String text = String.valueOf(maxYData(yList));
        float maxYValueLenght = axisTextPaint.measureText(text);

        // 坐标系起始x坐标
        int originX = PixelUtil.dip2px(20);
        // 坐标系起始y坐标
        int originY = height - paddingBottom;
        // 坐标系结束x坐标
        int axisXEndX = width - paddingRight;
        // 坐标系结束y坐标
        int axisYEndY = paddingTop;
        // Y轴底部坐标
        axisBottomX = height - axisWidth - PixelUtil.getDip(34, getContext());

        canvas.save();
        // Cancels the View's scroll translation so axes and tick labels stay fixed; bar and
        // x-label positions add getScrollX themselves to move with scrolling.
        canvas.translate(getScrollX(), 0);
        //计算柱状图之间的间隔距离
        barSpace = (axisXEndX - originX - 90 - barWidth * 7) / 6;

        // Pixels per data unit: the space from paddingTop to the x axis divided by the largest y
        // tick, so a value equal to that tick reaches the top.
        float unitHeight = (axisBottomX - paddingTop) / maxYData(yList);

        //右侧刻度值
        int fontY = (axisTextPaint.getFontMetricsInt().bottom - axisTextPaint.getFontMetricsInt().top) / 2 - axisTextPaint.getFontMetricsInt().bottom;

        for (int i = 0; i < yList.size(); i++) {
            String valueText = String.valueOf(yList.get(i));
            // Index 0 gets no label.
            if (i != 0) {
                canvas.drawText(
                        valueText,
                        axisXEndX + PixelUtil.getDip(12, getContext()),
                        originY + fontY - yList.get(i) * (unitHeight) - xTextHeight,
                        axisTextPaint);
            }
        }

        //线
        canvas.drawLine(axisXEndX, axisYEndY + PixelUtil.getDip(6, getContext()), axisXEndX, axisBottomX, axisPaint);
        // Both the right y axis and the x axis along axisBottomX are drawn before the clip and
        // without the scroll offset, so they never move.
        canvas.drawLine(originX, axisBottomX, axisXEndX, axisBottomX, axisPaint);

        // Later drawing is clipped from paddingLeft left of originX to the right axis, so scrolled
        // bars and labels vanish at the edges.
        canvas.clipRect(originX - paddingLeft, 0, axisXEndX, axisBottomX + 102);
        //柱状图的起始偏移
        int mSpace = originX + 19;

        //柱状图
        for (int i : keyList) {
            // Slot i sits one pitch (barSpace + barWidth) per index from mSpace, shifted by the
            // scroll position.
            int leftX = mSpace + (barSpace + barWidth) * i + getScrollX();
            // The value at index 1 sets the top edge and the value at index 0 the bottom; both are
            // measured up from axisBottomX and pushed down by xTextHeight.
            float leftY = axisBottomX - data.get(i).get(1) * unitHeight + xTextHeight;
            float rightX = mSpace + (barSpace + barWidth) * i + barWidth + getScrollX();
            float rightY;
            String text2;
            // When both values are equal the bar is a 3 px sliver at that level and the label
            // shows the single value; otherwise the label resource is filled with the index 0
            // value, then the index 1 value.
            if (data.get(i).get(1).equals(data.get(i).get(0))) {
                rightY = axisBottomX + 3 - data.get(i).get(1) * unitHeight + xTextHeight;
                text2 = String.format("%d次/分", data.get(i).get(0).intValue());

            } else {
                rightY = axisBottomX - data.get(i).get(0) * unitHeight + xTextHeight;
                text2 = String.format(getResources().getString(R.string.selected_bar_data_above_bar_text),
                        data.get(i).get(0).intValue(), data.get(i).get(1).intValue());
            }
            RectF rectF = new RectF();
            rectF.set(leftX, leftY, rightX, rightY);

            // Unselected bars are drawn at alpha 94 of 255; the selected one is opaque, with a
            // guide line up to its label.
            if (i != selected) {
                barPaint.setAlpha(94);
                canvas.drawRoundRect(rectF, 100.0f, 100.0f, barPaint);
            } else {
                barPaint.setAlpha(255);
                canvas.drawRoundRect(rectF, 100.0f, 100.0f, barPaint);
                // The guide line runs at the bar's centre from the bottom of the label box down to
                // the bar's top edge.
                canvas.drawLine(leftX + barWidth / 2f, paddingTop + 20 + PixelUtil.dip2px(18) + translateY,
                        leftX + barWidth / 2f, leftY, selectedBarLine);

                // Baseline offset from the font metrics for the label, whose box bottom is at
                // paddingTop + 20 + 18dp + translateY and which is textHeight tall.
                int calacY = -(barTextPaint.getFontMetricsInt().bottom - barTextPaint.getFontMetricsInt().top) / 2 + barTextPaint.getFontMetricsInt().bottom;
                barTextPaint.setTextAlign(Paint.Align.CENTER);
                int textHeight = barTextPaint.getFontMetricsInt().bottom - barTextPaint.getFontMetricsInt().top;
                // The 300 px box is centred on the bar unless it belongs to the first or last
                // slot.
                int startPoint = leftX + barWidth / 2 - selectedRecycleWidth / 2;
                RectF rectRound = new RectF();
                if (selected == 0) {
                    // For the first slot the box's left edge lands at originX - paddingLeft +
                    // barWidth / 2, plus the scroll offset added next.
                    startPoint = startPoint - (leftX - originX + paddingLeft - selectedRecycleWidth / 2);
                    startPoint = startPoint + getScrollX();
                    canvas.drawText(text2, startPoint + selectedRecycleWidth / 2f, paddingTop + 20 + PixelUtil.dip2px(18) + calacY + translateY, barTextPaint);
                    rectRound.set(startPoint, paddingTop + 20 + PixelUtil.dip2px(18) - textHeight + translateY,
                            startPoint + selectedRecycleWidth, paddingTop + 20 + PixelUtil.dip2px(18) + translateY);
                } else if (selected == xList.size() - 1) {
                    // For the last slot the centred box is moved 60 px plus the axis width to the
                    // left.
                    startPoint -= 60;
                    startPoint = startPoint - axisWidth;
                    canvas.drawText(text2, startPoint + selectedRecycleWidth / 2f, paddingTop + 20 + PixelUtil.dip2px(18) + calacY + translateY, barTextPaint);
                    rectRound.set(startPoint, paddingTop + 20 + PixelUtil.dip2px(18) - textHeight + translateY,
                            startPoint + selectedRecycleWidth, paddingTop + 20 + PixelUtil.dip2px(18) + translateY);
                } else {
                    canvas.drawText(text2, startPoint + selectedRecycleWidth / 2f, paddingTop + 20 + PixelUtil.dip2px(18) + calacY + translateY, barTextPaint);
                    rectRound.set(startPoint, paddingTop + 20 + PixelUtil.dip2px(18) - textHeight + translateY,
                            startPoint + selectedRecycleWidth, paddingTop + 20 + PixelUtil.dip2px(18) + translateY);
                }
                // selectedBarTopBg strokes, so only the box outline is drawn around the text.
                canvas.drawRoundRect(rectRound, 100.0f, 100.0f, selectedBarTopBg);
            }
        }

        //X轴刻度值
        for (int k = 0; k < xList.size(); k++) {
            // X labels use the same slot pitch and scroll shift as the bars; the left-aligned text
            // is centred over the bar width.
            int startX = mSpace + (barSpace + barWidth) * k + getScrollX();
            String text1 = xList.get(k);
            float width1 = axisXTextPaint.measureText(text1);
            int calcY = -(axisXTextPaint.getFontMetricsInt().bottom - axisXTextPaint.getFontMetricsInt().top) / 2 + axisXTextPaint.getFontMetricsInt().bottom;

            // Baseline is placed from the font metrics 20dp above the bottom of the view.
            float startY = height - PixelUtil.getDip(20, getContext()) + calcY;

            canvas.drawText(text1, startX + (barWidth - width1) / 2,
                    startY,
                    axisXTextPaint);
        }

        // The scroll range covers the slots beyond the seven that fit; e.g. 10 labels with
        // barWidth 36 and barSpace 92 give 3 × 128 = 384 px, and seven or fewer labels give 0.
        maxOffset = (xList.size() - 7) * (barWidth + barSpace);//滑动距离
        if (maxOffset < 0) {
            maxOffset = 0;
        }
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The down position is kept for the tap test on release, and the tracker is
                // cleared so the velocity starts fresh; the down event itself is not added to it.
                x = event.getX();
                y = event.getY();
                if (tracker != null) {
                    tracker.clear();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowX = event.getX();
                if (tracker == null) {
                    // The tracker is obtained lazily on the first move and released in setTracker.
                    tracker = VelocityTracker.obtain();
                }
                if (tracker != null) {
                    tracker.addMovement(event);
                }
                // A drag to the right raises getScrollX toward 0; the result is clamped to
                // [-maxOffset, 0], the same bounds as the fling.
                int move = (int) (getScrollX() + (nowX - lastX));
                moveX++;
                scrollTo(Math.max(Math.min(0, move), -maxOffset), 0);
                lastX = nowX;
                break;
            case MotionEvent.ACTION_UP:
                // The release starts the fling before the tap test, and moveX is reset only
                // afterwards, so isMove still sees this gesture's count.
                setTracker();
                onClick(x, y);
                moveX = 0;
                break;
            case MotionEvent.ACTION_CANCEL:
                // Cancel flings like a release but never selects.
                setTracker();
                moveX = 0;
                break;
            default:
                break;
        }
        // Every event redraws and returns true, so a selection made in onClick shows at once and
        // this view keeps getting the rest of the gesture.
        invalidate();
        return true;
    }

    public void setChartData(List<String> xList, List<Integer> yList,
                             Map<Integer, List<Float>> data) {
        // data must be non-null because its key set is read; each value list sets the bar bottom
        // at index 0 and the top at index 1. keyList follows the map's iteration order.
        this.yList = yList;
        this.xList = xList;
        this.data = data;
        keyList.clear();
        keyList.addAll(data.keySet());
        selected = -1;
        invalidate();
    }

    public void setBarColor(int barColor) {
        // Recolours bars, label text, label box and guide line together.
        this.barColor = barColor;
        barPaint.setColor(barColor);
        barTextPaint.setColor(barColor);
        selectedBarTopBg.setColor(barColor);
        selectedBarLine.setColor(barColor);
        invalidate();
    }

    public void setBarWidth(int barWidth) {
        // No redraw is requested; the width shows on the next onDraw, which also recomputes
        // barSpace from it.
        this.barWidth = barWidth;
    }

    public void setTranslateY(int translateY) {
        // Takes effect on the next redraw, since none is requested here.
        this.translateY = translateY;
    }
}
