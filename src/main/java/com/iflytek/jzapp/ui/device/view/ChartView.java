/*
 * Draws a line chart with x and y axes, tick labels, and a smoothed curve over a gradient-filled
 * area. Colours, text size, vertical maximum, y tick count, animation duration and the curve flag
 * come from the ChartView styleable attributes; callers then supply x labels, y labels, titles and
 * data points. onLayout fixes the origin and step sizes from the view size and builds the curve
 * and fill paths, setItems rebuilds them once a size is known, and onDraw paints the axes and then
 * the paths. Values map to y through mMaxValue, and point n sits n+1 steps of halveX/perWidth
 * right of the origin.
 */
package com.iflytek.jzapp.ui.device.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.DensityUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;

/**
 * 曲线图表
 */

public class ChartView extends View {

    private PathEffect effect;
    private int mHeight;
    private int mWidth;
    //背景颜色
    private int mBgColor;

    //x,y轴线颜色
    private int mAxesColor;
    //刻度字体颜色
    private int mTextColor;
    //刻度字体大小
    private float mTextSize;
    //纵向最大刻度
    private int mMaxValue;
    //纵向间隔数
    private int mSpan;
    //横坐标标签
    private ArrayList<String> horiItems = new ArrayList<>();
    //数据点
    private ArrayList<Integer> items = new ArrayList<>();
    private ArrayList<String> yList = new ArrayList<>();

    private int lineDuration;
    private float yOrigin;
    private float xOrigin;
    public float halveX;
    public float halveY;
    private String TAG = ChartView.class.getName();
    private boolean isCurve;
    private String mXTitle = "";
    private String mYTitle = "";

    private Paint paint;
    private Paint paintShadow;// 阴影画笔
    private Path mPath;  // 画曲线的路径
    private Path mPathShader;   // 阴影路径
    private Paint mPaintAxes;  //画坐标轴的画笔
    private Paint mPaintText;
    private float mProgress;  // 曲线动画进度
    private int mMargin10;
    private Context mContext;
    private int perWidth;   //每个横坐标标签对应的数据点数
    private int currentColor;

    public ChartView(Context context) {
        this(context, null);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ChartView);
        // The indices are positions in the ChartView styleable array; each call returns the given
        // default when that attribute is absent, such as a white background, a maximum of 90, six
        // y ticks and a 1000ms duration.
        mBgColor = typedArray.getColor(1, Color.WHITE);
        mAxesColor = Color.parseColor("#CCCCCC");
        mTextColor = Color.parseColor("#898989");
        mTextSize = typedArray.getDimension(6, context.getResources().getDimension(R.dimen.sp_10));
        mMaxValue = typedArray.getInteger(4, 90);
        mSpan = typedArray.getInteger(5, 6);

        lineDuration = typedArray.getInt(3, 1000);
        isCurve = typedArray.getBoolean(2, true);
        // This 26dp margin is used on every side: left of the y axis, above its top, below the x
        // labels and right of the x title.
        mMargin10 = DensityUtils.dp2px(context, 26f);//间距
        currentColor = typedArray.getColor(0, Color.parseColor("#CCCCCC"));
        typedArray.recycle();

        // Five placeholder labels with one point per label keep the horizontal spacing defined
        // until setHoriItems is called.
        horiItems.add("1");
        horiItems.add("2");
        horiItems.add("3");
        horiItems.add("4");
        horiItems.add("5");
        perWidth = 1;
        initPaint();
        initItemPaint();
    }


    private void calculLine() {
        // With no data the previous paths, or none, are left as they are; onDraw skips the curve
        // for an empty list.
        if (items.size() == 0) {
            return;
        }
        mPath = new Path();
        mPathShader = new Path();

        if (items.size() == 1) {
            drawOnePath();
        } else {
            for (int i = 0; i < items.size(); i++) {
                if (0 == i) {
                    drawFirstPath();
                } else {
                    // Each segment is a cubic whose two control points sit at the horizontal
                    // midpoint, one at the previous value and one at the current value, so the
                    // curve leaves and enters every point flat and stays between the two values.
                    mPath.cubicTo((getChatX(i - 1) + getChatX(i)) / 2, getChatY(items.get(i - 1)), (getChatX(i - 1) + getChatX(i)) / 2, getChatY(items.get(i)), getChatX(i), getChatY(items.get(i)));
                    if (mPathShader != null)
                        mPathShader.cubicTo((getChatX(i - 1) + getChatX(i)) / 2, getChatY(items.get(i - 1)), (getChatX(i - 1) + getChatX(i)) / 2, getChatY(items.get(i)), getChatX(i), getChatY(items.get(i)));
                }
            }
        }

        if (null != mPathShader) {
            // The fill path drops from the last point to the x axis, runs back to the x of the
            // first point, and close then returns to the origin where it started, enclosing the
            // area under the curve.
            mPathShader.lineTo(getChatX(items.size() - 1), yOrigin);
            mPathShader.lineTo(xOrigin + halveX / perWidth, yOrigin);
            mPathShader.close();
        }

        drawShadow();

    }


    /**
     * 只有一个点时只画第一段
     */
    private void drawOnePath() {
        drawFirstPath();
    }

    /**
     * 画第一条线
     */
    private void drawFirstPath() {
        mPath.moveTo(xOrigin, yOrigin);
        if (mPathShader != null) {
            mPathShader.moveTo(xOrigin, yOrigin);
        }
        // The first segment climbs from the origin on the axis to the first point using the same
        // midpoint control points, so the line starts at value zero.
        mPath.cubicTo((xOrigin + getChatX(0)) / 2, yOrigin, (xOrigin + getChatX(0)) / 2, getChatY(items.get(0)), getChatX(0), getChatY(items.get(0)));
        if (mPathShader != null)
            mPathShader.cubicTo((xOrigin + getChatX(0)) / 2, yOrigin, (xOrigin + getChatX(0)) / 2, getChatY(items.get(0)), getChatX(0), getChatY(items.get(0)));
    }

    /**
     * 画线
     *
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        // The fill is painted first so the stroke lies on top of it.
        canvas.drawPath(mPathShader, paintShadow);
        canvas.drawPath(mPath, paint);
    }

    /**
     * 创建阴影画笔
     */
    private void drawShadow() {
        paintShadow = new Paint();
        paintShadow.setAntiAlias(true);
        paintShadow.setStrokeWidth(2);

        int r = Color.red(currentColor);
        int g = Color.green(currentColor);
        int b = Color.blue(currentColor);
        // Alpha falls from 100 to 35 to 0 out of 255, evenly spaced from the top of the view to
        // its bottom, so the fill fades toward the axis.
        int[] colors = new int[]{Color.argb(100, r, g, b), Color.argb(35, r, g, b), Color.argb(0, r, g, b)};
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
        paintShadow.setShader(gradient);
    }


    /**
     * 初始化曲线画笔，并按数据调整纵向最大值
     */
    private void initItemPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(currentColor);
        //计算最大值，设定纵向最大值
        int max = 0;
        // For an empty list max stays 0.
        for( int i = 0; i < items.size(); i++)
        {
            int temp = items.get(i);
            if(temp > max)
                max = temp;
        }
        // When the data exceed the maximum, a quarter of the old maximum is added as headroom: a
        // maximum value of 120 against 90 gives 120 + 22 = 142.
        if(max > mMaxValue)
            mMaxValue = max + mMaxValue / 4;
    }


    /**
     * 初始化
     */
    private void initPaint() {
        //画坐标轴的画笔
        mPaintAxes = new Paint();
        mPaintAxes.setColor(mAxesColor);
        mPaintAxes.setStrokeWidth(2);
        mPaintText = new Paint();
        mPaintText.setColor(mTextColor);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setTextAlign(Paint.Align.LEFT);
    }


    private void startAnim() {
        // Moves mProgress linearly from 0 to 1 over lineDuration milliseconds and invalidates on
        // every frame.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(lineDuration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(animation -> {
            mProgress = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }


    private void drawAxes(Canvas canvas) {


        //画x,y轴，计算除横向长度
        String xTitle = mXTitle;
        int left = (int) mPaintText.measureText(xTitle);
        // The x axis stops short of the right edge by the margin, 10dp and the width of the x
        // title, leaving room for the title drawn at its end.
        canvas.drawLine(xOrigin, yOrigin, mWidth - PixelUtil.dip2px(10) - left - mMargin10, yOrigin, mPaintAxes);
        //画刻度
        String span;
        for (int i = 0; i < horiItems.size(); ++i) {
            String item = horiItems.get(i);
            int len = (int) mPaintText.measureText(item);
            // Label i is centred at halveX*(i+1) right of the origin, which matches the x of point
            // i when perWidth is 1; its baseline is one text size below the axis.
            float w = halveX * (i + 1) - len / 2;
            canvas.drawText(item, xOrigin + w, mHeight - mMargin10, mPaintText);
        }

        canvas.drawText(xTitle, mWidth - mMargin10 - left, yOrigin + mTextSize / 2, mPaintText);
        canvas.drawLine(xOrigin, yOrigin, xOrigin, mMargin10, mPaintAxes);

        //画y轴刻度
        for (int i = 0; i < mSpan; ++i) {
            // yList must hold at least mSpan entries; entry 0 labels the first step above the
            // origin and entry mSpan-1 labels the top of the y axis.
            span = "" + yList.get(i);
            int len = (int) mPaintText.measureText(span);
            float w = halveY * (i + 1);
            canvas.drawText(span, xOrigin - len - PixelUtil.dip2px(2), yOrigin - w + mTextSize / 2, mPaintText);
        }

        //画角标
        String yTitle = mYTitle;
        int width1 = (int) mPaintText.measureText("00");
        // Since yOrigin is mHeight - mTextSize - mMargin10, this y works out to mMargin10/2, so
        // the y title sits half a margin from the top, above the y axis, shifted left by the width
        // of "00".
        canvas.drawText(yTitle, xOrigin - width1, mHeight - yOrigin - mTextSize - mMargin10 / 2, mPaintText);

    }

    public float getChatX(int value) {
        // Point i lies i+1 steps right of the origin, each step being halveX/perWidth; with halveX
        // 142 and perWidth 2 the step is 71, so point 3 is at xOrigin + 284.
        return xOrigin + halveX / perWidth + halveX / perWidth * value;
    }

    public float getChatY(float value) {
        // Value 0 maps to the axis and mMaxValue maps to the top margin; with yOrigin 500, margin
        // 78 and maximum 90, value 45 maps to 500 - 422/90*45 = 289.
        return yOrigin - (yOrigin - mMargin10) * 1.0f / mMaxValue * value;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawAxes(canvas);
        if (items.size() == 0) {
            return;
        }
        drawLine(canvas);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Spacing and paths depend on the size, so they are recomputed only when the bounds
        // change.
        if (changed) {
            mWidth = getWidth();
            mHeight = getHeight();
            xOrigin = mMargin10;
            yOrigin = (mHeight - mTextSize - mMargin10);
            String yTitle = "时间:分钟";
            int width = (int) mPaintText.measureText(yTitle);
            // The division uses integers, so the step is truncated and horiItems must not be
            // empty; for width 1000, margin 78, title width 100 and 10dp = 30px the step is 714/5
            // = 142. The reserved width comes from this fixed title string, not from mXTitle.
            halveX = (mWidth - mMargin10 - mMargin10 - width - PixelUtil.dip2px(10)) / horiItems.size();
            // Splits the y axis height into mSpan equal steps.
            halveY = (yOrigin - mMargin10) / mSpan;
            setBackgroundColor(mBgColor);
            calculLine();
        }
    }


    public void setItems(ArrayList items) {
        // Keeps the caller's list; if the view already has a size the paths are rebuilt now,
        // otherwise the next layout with changed bounds builds them. Values are scaled with the
        // current mMaxValue.
        this.items = items;

        if (mWidth != 0) {
            calculLine();
            invalidate();
        }
    }


    //设置横竖列的字符
    public void setXYTitle(String xTitle, String yTitle) {
        // Only stored, so the change shows on the next draw.
        mXTitle = xTitle;
        mYTitle = yTitle;
    }

    //设置横坐标标签
    public void setHoriItems(ArrayList<String> horiItems, int perWidth) {
        // halveX is computed in onLayout, so a new label count changes the spacing only after the
        // next layout with changed bounds; perWidth affects the points on the next path rebuild.
        this.horiItems = horiItems;
        this.perWidth = perWidth;
    }



    public void setMaxValue(int maxValue) {
        // Read by getChatY, so it changes the curve once calculLine runs again.
        this.mMaxValue = maxValue;
    }

    public void setSpan(int span) {
        // Also used in onLayout for halveY and on every draw as the number of y labels.
        this.mSpan = span;
    }

    public void setYList(ArrayList<String> list) {
        // Must hold at least mSpan entries, since each draw reads that many.
        this.yList = list;
    }
}
