/*
 * Draws a row of rounded vertical bars, one per SleepInfoBean, each made of sleep-status segments
 * scaled against a vertical range of whole 24-hour blocks, with a label per bar under a horizontal
 * axis. setSleepData stores the labels and beans, and getValueData derives multiple from the
 * largest bar value. onDraw then lays out the bars, draws each one through drawBarView and
 * drawXLineAndText, and adds a tip line and a rounded tip box over the selected bar. The fields
 * x0, x1, topY, xTextHigh and perHourDpValue are set in onDraw and read by the helpers. The
 * selection in position changes through setSelectPosition when a tap ends.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SleepInfo;
import com.iflytek.jzapp.ui.device.model.SleepInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 睡眠直方图
 */
public class SleepHistogramView extends View {

    private static final String TAG = "SleepHistogramView";

    private Context mContext;

    private TextPaint xPaint;               // X轴文字画笔
    private Paint xLinePaint;               // X轴线画笔
    private Paint barPaint;                 // 直方图画笔
    private int lineWidth = 2;              // 线条的宽度
    private ArrayList<String> xList;        // X轴刻度集合
    /**
     * Computed at construction from the system display density, so 12 dp is 12 px at density 1 and
     * 36 px at density 3.
     */
    private int barWidth = dip2px(12);      // 直方图的宽度
    private int xTextHigh;                  // X轴文字的高
    private int xTextHeight = 40;
    private float spaceWidth;               // 两个条形图直接的间距

    private List<SleepInfoBean> mSleepDataList;
    private HashMap<String, Long> barMap;
    public static final String SLEEP_DEEP = "deep_sleep";
    public static final String SLEEP_LIGHT = "light_sleep";
    public static final String SLEEP_CLEAR = "clear";

    private long maxBarValue;    // 当前数据最大值
    private int multiple;          // 多少个24小时

    private int right;
    private int left;

    public float perHourDpValue;             // 每小时p对应的数值

    private Paint paint_line;
    private Paint paint_shape;
    private TextPaint paint_text;
    private int selectHigh = dip2px(16);
    public SleepHistogramView(Context context) {
        this(context, null);
    }

    public SleepHistogramView(Context mContext, @Nullable AttributeSet attrs) {
        this(mContext, attrs, 0);
    }

    private static final int ONE_HOUR = 3600 * 1000;

    public SleepHistogramView(Context mContext, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(mContext, attrs, defStyleAttr);
        this.mContext = mContext;
        initView();
        initData();
    }

    private void initData() {
        xList = new ArrayList<>();
        mSleepDataList = new ArrayList<>();
    }


    private void initView() {
        xPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        xPaint.setAntiAlias(true);
        xPaint.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp_10));
        xPaint.setColor(mContext.getResources().getColor(R.color.color_cacaca));

        xLinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        xLinePaint.setStrokeWidth(lineWidth);
        xLinePaint.setColor(mContext.getResources().getColor(R.color.axis_color));
        xLinePaint.setAntiAlias(true);

        barPaint = new Paint();
        barPaint.setColor(mContext.getResources().getColor(R.color.color_sober));
        barPaint.setAntiAlias(true);


        paint_line = new Paint();

        paint_line.setStrokeWidth(lineWidth);
        paint_line.setColor(mContext.getResources().getColor(R.color.color_sleep));

        paint_line.setAntiAlias(true);

        paint_shape = new Paint();

        paint_shape.setStrokeWidth(lineWidth);
        paint_shape.setAntiAlias(true);
        paint_shape.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_shape.setStyle(Paint.Style.STROKE);

        paint_text = new TextPaint();
        paint_text.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_text.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp_10));
        paint_text.setAntiAlias(true);

    }

    public static int dip2px(int dpValue) {
        // applyDimension returns a float, and the cast drops any fraction, so 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

    // 当前x轴的位置
    public float x0;
    public float x1;

    // 每个直方图顶部Y值(以高度计算的)
    public float topY;

    public float x = 0;

    public float y = 0;

    @Override
    public void onDraw(Canvas canvas) {

        // Nothing is drawn until setSleepData supplies labels. The loop below reads label i for
        // each bar i, so xList needs at least as many entries as mSleepDataList.
        if (xList.size() == 0) {
            return;
        }
        int high = getMeasuredHeight();
        int width = getMeasuredWidth();
        // The plot starts 32 dp in from each side. At density 1 with width 400 and 7 labels: left
        // is 32, right is 368, spaceWidth = (368 - 7*12 - 32) / 6 = 42, so bar i starts at 32 +
        // 54i.
        left = dip2px(20) + dip2px(12);
        right = width - dip2px(20) - dip2px(12);

        int topPadding = dip2px(20);
        int bottomPadding = dip2px(30);
        spaceWidth = (right - xList.size() * barWidth - left) * 1.0f / (xList.size() - 1);
        xTextHigh = high - lineWidth - bottomPadding;

        // This is integer division. A 500 px view gives xTextHigh 468, so with multiple 1 the
        // result is (468 - 20) / 24 = 18 px per hour, and the .67 is dropped.
        perHourDpValue = (xTextHigh - topPadding) / (multiple * 24);

        canvas.clipRect(left, topPadding, right, xTextHigh + bottomPadding);
        Path barPath = new Path();
        for (int i = 0; i < mSleepDataList.size(); i++) {
            SleepInfoBean bean = mSleepDataList.get(i);
            String sleepText = bean.getTipContent();
            x0 = left + (spaceWidth + barWidth) * i;
            x1 = x0 + barWidth;
            // Beans with empty tip content get no bar, only their axis label.
            if (!TextUtils.isEmpty(sleepText)) {
                boolean currentDay = bean.isCurrentDay();
                ArrayList<SleepInfo> barList = bean.getBarList();
                // The first segment's time, converted to pixels, serves as the whole bar's height
                // for the tip line; setSelectPosition hit-tests against the same value.
                topY = (barList.get(0).getTime() * 1.0f / ONE_HOUR) * perHourDpValue;
                // Before any tap, position is -1 and the bar flagged as the current day becomes
                // selected. Storing i keeps that bar selected on later redraws until a tap picks
                // another.
                if (position == i || (position == -1 && currentDay)) {
                    position = i;

                    float x_select1 = (x0 + barWidth / 2);   //点击后的xy轴数据
                    float y_select1 = (topPadding + selectHigh );
                    float y_select2 = xTextHigh -   topY;

                    // 直线
                    canvas.drawLine(x_select1, y_select1 + lineWidth, x_select1, y_select2, paint_line);

                    //补全圆角(点击时,先画一条直线,直线的末尾圆角,然后矩形圆角,最后文字)

                    float textWith = paint_text.measureText(sleepText);
                    RectF oval = new RectF();

                    int with_dp = dip2px(82);
                    int hight_dp = dip2px(16);

                    // These locals shadow the fields, so the pinned cases below use this.left and
                    // this.right for the chart edges.
                    float left = x_select1 - with_dp / 2;
                    float right = x_select1 + with_dp / 2;


                    Paint.FontMetricsInt fontMetrics = paint_text.getFontMetricsInt();// 获取字体大小 和 top bottom距离字体的距离
                    float h = fontMetrics.descent + Math.abs(fontMetrics.ascent);


                    // The 82 by 16 dp box is pinned to the left edge over the first bar, with text
                    // starting at the bar centre. Over the last bar it is pinned to the right
                    // edge, with text ending at the bar centre. Otherwise it is centred on the
                    // bar.
                    if (i == 0) {
                        oval.set(this.left + lineWidth, topPadding + lineWidth, this.left + with_dp + lineWidth, topPadding + hight_dp + lineWidth);
                        canvas.drawText(sleepText, x_select1, topPadding + (hight_dp + h) / 2 - lineWidth, paint_text);
                    } else if (i == mSleepDataList.size() - 1) {

                        oval.set(this.right - with_dp - lineWidth, topPadding + lineWidth, this.right - lineWidth, topPadding + hight_dp + lineWidth);
                        canvas.drawText(sleepText, x_select1 - textWith, topPadding + (hight_dp + h) / 2 - lineWidth, paint_text);
                    } else {

                        oval.set(left, topPadding + lineWidth, right, topPadding + hight_dp + lineWidth);
                        canvas.drawText(sleepText, left + (with_dp - textWith) / 2, topPadding + (hight_dp + h) / 2 - lineWidth, paint_text);
                    }

                    canvas.drawRoundRect(oval, 100, 100, paint_shape);

                    // The selected bar is drawn opaque and the others at alpha 80 of 255.
                    drawBarView(barList, barPath, canvas, 255);

                } else {
                    drawBarView(barList, barPath, canvas, 80);
                }
            }
            // Runs for every bean and relies on x0 and x1 having just been set for this index.
            drawXLineAndText(i, canvas);
        }
    }

    /**
     * Every segment is drawn from the baseline up, in list order, with the same reused path, so
     * later segments paint over earlier ones.
     */
    private void drawBarView(ArrayList<SleepInfo> barList, Path barPath, Canvas canvas, int alpha) {
        for (int j = 0; j < barList.size(); j++) {
            barPath.reset();
            updatePaint(barList.get(j).getSleepStatus());
            long barL = barList.get(j).getTime();
            topY = xTextHigh - (barL * 1.0f / ONE_HOUR) * perHourDpValue;
            barPath.moveTo(x0, xTextHigh);        // 起始点
            // A bar tall enough for a semicircular cap of radius barWidth/2 gets straight sides
            // and a cap. The arc starts at -180, the left point, and sweeps 180 clockwise over the
            // top to the right.
            if ((topY + barWidth / 2f) <= xTextHigh) {
                barPath.lineTo(x0, topY + barWidth / 2f);
                barPath.arcTo(x0, topY, x1, topY + barWidth, -180, 180, false);
                barPath.lineTo(x1, xTextHigh);
            } else {
                // Shorter bars get a half-ellipse: the oval reaches as far below the baseline as
                // topY is above it, so a 4 px bar becomes an arc 4 px high.
                barPath.arcTo(x0, topY, x1, xTextHigh + (barL * 1.0f / ONE_HOUR) * perHourDpValue, -180, 180, false);
            }
            barPath.lineTo(x0, xTextHigh);
            barPath.close();
            // setColor in updatePaint also replaces the alpha, so the alpha has to be set after it
            // for every segment.
            barPaint.setAlpha(alpha);
            canvas.drawPath(barPath, barPaint);

        }
    }

    /**
     * An unknown status leaves the previous segment's colour in place.
     */
    private void updatePaint(String sleepStatus) {
        if (sleepStatus.equals(SLEEP_CLEAR)) {
            barPaint.setColor(mContext.getResources().getColor(R.color.color_sober));
        } else if (sleepStatus.equals(SLEEP_DEEP)) {
            barPaint.setColor(mContext.getResources().getColor(R.color.color_sleep));
        } else if (sleepStatus.equals(SLEEP_LIGHT)) {
            barPaint.setColor(mContext.getResources().getColor(R.color.color_light_sleep));
        }
    }

    private void drawXLineAndText(int xIndex, Canvas canvas) {
        String xTitle = xList.get(xIndex);
        float x_text_length = xPaint.measureText(xTitle);
        Logger.d(TAG, "onDraw: " + (x1 - x_text_length) + " x1: " + x1);
        Paint.FontMetricsInt fontMetrics = xPaint.getFontMetricsInt();  // 获取字体大小
        int h = fontMetrics.descent + Math.abs(fontMetrics.ascent);
        float text_y = xTextHigh + h;
        // The first label is left-aligned to its bar's left edge and the rest are right-aligned to
        // their bar's right edge, which keeps the end labels inside the plot.
        if (xIndex == 0) {
            // 最左端
            canvas.drawText(xTitle, x0, text_y, xPaint);
        } else {
            // X轴文字
            canvas.drawText(xTitle, x1 - x_text_length, text_y, xPaint);
        }
        // X轴
        canvas.drawLine(left, xTextHigh, right, xTextHigh, xLinePaint);
    }

    /**
     * Index of the selected bar; it stays -1 until onDraw picks the current day or a tap selects a
     * bar.
     */
    private int position = -1;

    private void setSelectPosition() {
        // Divides the tap x by the bar pitch. With left 32 and pitch 54, x 90 gives index 1 and
        // maxX 98, which is a hit if y is within that bar's height above the axis. x 100 also
        // gives index 1 but lands in the gap after the bar.
        int index = (int) ((x - (getScrollX() + left)) / (barWidth + spaceWidth));
        // 点击位置在直方图区域之外
        if (index < 0 || index >= mSleepDataList.size()) {
            return;
        }
        int maxX = (int) (left + (barWidth + spaceWidth) * index + getScrollX() + barWidth);

        float barHeight = (mSleepDataList.get(index).getBarList().get(0).getTime() * 1.0f / ONE_HOUR) * perHourDpValue;
        // A miss leaves position unchanged. perHourDpValue and xTextHigh come from the last
        // onDraw.
        if (x <= maxX && (xTextHigh - y) <= barHeight) {
            position = index;
        }
    }

    /**
     * 设置睡眠数据
     *
     * @param xList
     * @param mSleepDataList
     */
    public void setSleepData(ArrayList<String> xList, List<SleepInfoBean> mSleepDataList) {
        this.xList = xList;
        this.mSleepDataList = mSleepDataList;
        getValueData(mSleepDataList);
        invalidate();
    }

    /**
     * 获取最大的值，是几个24小时的数值
     *
     * @param mSleepDataList
     */
    private void getValueData(List<SleepInfoBean> mSleepDataList) {
        // maxBarValue is reset on each call, so it holds the largest value of the current data.
        maxBarValue = 0;
        for (SleepInfoBean bean : mSleepDataList) {
            long maxBarV = bean.getMaxBarValue();
            if (maxBarV > maxBarValue) {
                maxBarValue = maxBarV;
            }
        }
        // This is the number of whole days in the largest value, plus one. 20 h gives 1 (a 24 h
        // scale), exactly 24 h or 30 h gives 2, and an empty list gives 1.
        multiple = (int) ((maxBarValue / 1000 / 60 / 60 / 24) + 1);
        Logger.d(TAG, "getValueData: " + maxBarValue + " multiple: " + multiple);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                x = event.getX();
                y = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:

                // Selection is decided only on release, from the coordinates stored at the down
                // event.
                setSelectPosition();
                invalidate();
                break;
        }
        // Consuming every event, down included, is what lets the up event reach this view.
        return true;
    }
}
