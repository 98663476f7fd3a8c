/*
 * Draws a heart-rate line chart: grey axes, x labels from xList, y labels from yList, and a red
 * line over the values in items with a fading fill beneath it. onLayout fixes the origin and the
 * vertical step halveY, and onDraw derives the horizontal step halveX before drawing the axes and
 * then the line. The caller sets the y labels, x labels with perWidth, titles and max value first,
 * because only setItems triggers a redraw. yList needs at least mSpan entries.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.DensityUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;

/**
 * 运动心率折线图
 */
public class SportHeartView extends View {
    private static final String TAG = SportHeartView.class.getSimpleName();


    //X坐标标题
    private String mXTitle = "";
    //Y坐标标题
    private String mYTitle = "";
    //纵坐标数据
    private ArrayList<String> yList = new ArrayList<>();
    //横坐标数据
    private ArrayList<String> xList = new ArrayList<>();
    //传入的值
    private ArrayList<Integer> items = new ArrayList<>();
    //最大值
    private int mMaxValue;
    //控件宽度
    private int mWidth;
    private int mHeight;
    //上下左右都留空隙
    private int mMargin10;
    //两条线的交点X坐标
    private float xOrigin;
    //两条线的交点Y坐标
    private float yOrigin;
    //Y轴每段的距离
    public float halveY;
    //路径
    private Path mPath;
    //路径阴影
    private Path mPathShader;
    //坐标字的大小
    private float mTextSize;
    //坐标轴的颜色
    private int mAxesColor;
    //坐标字的颜色
    private int mTextColor;
    //当前画的线的颜色
    private int mCurrentColor;
    //每个X轴刻度包含的点数
    private int perWidth;
    //Y轴取多少个点
    private int mSpan;
    //线的画笔
    private Paint paint;
    //画阴影
    private Paint paintShadow;
    //X轴两个刻度之间的距离
    public float halveX;
    private Context mContext;

    private PathEffect effect;
    private Paint mPaintAxes;
    private Paint mPaintText;

    public SportHeartView(Context context) {
        this(context,null);
    }

    public SportHeartView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SportHeartView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initView();
    }

    private void initView() {
        mTextSize = mContext.getResources().getDimension(R.dimen.sp_10);
        // This one 26 dp margin is used as the left axis inset and as the top and bottom padding.
        mMargin10 = DensityUtils.dp2px(mContext,26);
        mAxesColor = Color.parseColor("#CCCCCC");
        mTextColor = Color.parseColor("#898989");
        mCurrentColor = Color.parseColor("#FF5E5E");;
        // The y axis is split into five segments, and drawAxes reads yList indices 0 to 4.
        mSpan = 5;
        initPaint();
    }

    private void initPaint(){
        mPaintAxes = new Paint();
        mPaintAxes.setColor(mAxesColor);
        mPaintAxes.setStrokeWidth(2);
        //坐标字画笔
        mPaintText = new Paint();
        mPaintText.setColor(mTextColor);
        mPaintText.setStyle(Paint.Style.FILL);
        mPaintText.setAntiAlias(true);
        mPaintText.setTextSize(mTextSize);
        mPaintText.setTextAlign(Paint.Align.LEFT);

        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
        paint.setStrokeWidth(2);
        paint.setColor(mCurrentColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //X轴开始显示的字符串
        String text = "时间:分钟";
        int width = (int) mPaintText.measureText(text);
        // The usable x-axis width excludes both margins, the width of the fixed label text and 10
        // dp, and is then shared among the x labels. For example, with a width of 1000, a margin
        // of 78, text 100 wide and 10 dp equal to 30, seven labels give (1000-156-100-30)/7 = 102.
        halveX = (mWidth - mMargin10*2 - width - PixelUtil.dip2px(10))/xList.size();
        drawAxes(canvas);
        //如果没有值就不画值的线了
        if (items.size() == 0)
            return;
        // Both paths are recreated on every draw so that points do not pile up across redraws.
        mPathShader = new Path();
        mPath = new Path();
        drawLine(canvas);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Geometry is recalculated only when the bounds change. For example, a height of 600 with
        // text size 30 and margin 78 gives yOrigin 492 and halveY (492-78)/5 = 82.8.
        if (changed) {
            //得到控件的宽度和高度
            mWidth = getWidth();
            mHeight = getHeight();
            //计算坐标轴中心点
            xOrigin = mMargin10;
            yOrigin = mHeight - mTextSize - mMargin10;
            //一段的长度
            halveY = (yOrigin - mMargin10) / mSpan;
        }
    }
    /**
     * 画坐标轴
     * @param canvas
     */
    private void drawAxes(Canvas canvas) {
        String xTitle = mXTitle;
        int width = (int) mPaintText.measureText(xTitle);
        // The x axis stops short of the right edge to leave room for the x title drawn after it.
        canvas.drawLine(xOrigin, yOrigin, mWidth - PixelUtil.dip2px(10) - width - mMargin10, yOrigin,
                mPaintAxes);
        for (int i = 0; i < xList.size(); i++) {
            String text = xList.get(i);
            int length = (int) mPaintText.measureText(text);
            // Label i is centred one step further right, so the first label sits a full halveX to
            // the right of the origin, not on it.
            float start = xOrigin + halveX * (i+1);
            canvas.drawText(text, start - length / 2, mHeight - mMargin10, mPaintText);
        }
        canvas.drawText(xTitle, mWidth - mMargin10 - width, yOrigin + mTextSize/2, mPaintText);
        // The y axis runs from the origin up to the top margin.
        canvas.drawLine(xOrigin, yOrigin, xOrigin, mMargin10, mPaintAxes);

        for (int i = 0; i < mSpan; i++) {
            String text = "" + yList.get(i);
            int length = (int) mPaintText.measureText(text);
            float start = xOrigin - length - PixelUtil.dip2px(2);
            // Label i marks the top of segment i+1. It is right-aligned 2 dp left of the axis and
            // moved down by half the text size so it sits about level with its tick.
            canvas.drawText(text, start, yOrigin - halveY * (i+1) + mTextSize/2, mPaintText);
        }
        String text = mYTitle;
        int height = (int) mPaintText.measureText("00");
        // Because yOrigin equals mHeight - mTextSize - mMargin10, this baseline works out to
        // mMargin10/2, above the top of the y axis. It is shifted left by the width of "00".
        canvas.drawText(text, xOrigin - height, mHeight - yOrigin-mTextSize - mMargin10/2 , mPaintText);

    }

    /**
     * 画线
     * @param canvas
     */
    private void drawLine(Canvas canvas) {
        for (int i = 0; i < items.size(); i++) {
            //一点的X轴坐标
            float floatX = i * (halveX / perWidth) + xOrigin + halveX / perWidth;
            //每单位值在Y轴上的长度
            float floatY = (yOrigin - mMargin10) * 1.0f / mMaxValue;
            if (i == 0) {

                // Both paths start at the origin, so the line rises from the axis corner to the
                // first point.
                mPath.moveTo(xOrigin, yOrigin);
                if (mPathShader != null) {
                    mPathShader.moveTo(xOrigin, yOrigin);
                }
            }

            //x轴加上偏移  Y轴减去值*距离
            mPath.lineTo(floatX, yOrigin - items.get(i) * floatY);
            if (mPathShader != null) {
                mPathShader.lineTo(floatX, yOrigin - items.get(i) * floatY);
            }

            if (i == items.size() - 1) {
                if (mPathShader != null) {

                    // The fill path drops from the last point to the axis, runs back to the first
                    // point's x and closes, enclosing the area under the curve.
                    mPathShader.lineTo(floatX, yOrigin);
                    mPathShader.lineTo(xOrigin + halveX / perWidth, yOrigin);
                    mPathShader.close();
                }
            }
        }
        drawShadow();
        canvas.drawPath(mPathShader, paintShadow);
        canvas.drawPath(mPath, paint);

    }

    /**
     * 设置阴影
     */
    private void drawShadow() {
        //实例化画笔
        paintShadow = new Paint();

        paintShadow.setAntiAlias(true);

        paintShadow.setStrokeWidth(2);

        int colorBack = mCurrentColor;
        int redBack = Color.red(colorBack);
        int greenBack = Color.green(colorBack);
        int blueBack = Color.blue(colorBack);
        // The fill uses the line colour, fading from alpha 100 through 35 down to fully
        // transparent.
        int[] colors = new int[]{Color.argb(100, redBack, greenBack, blueBack),
                Color.argb(35, redBack, greenBack, blueBack),
                Color.argb(0, redBack, greenBack, blueBack)};
        // The gradient runs down the full view height and clamps, so the fill is strongest near
        // the top of the view.
        LinearGradient gradient = new LinearGradient(0, 0, 0, getHeight(), colors, null, Shader.TileMode.CLAMP);
        paintShadow.setShader(gradient);

    }

    public void setYList(ArrayList<String> yList) {
        this.yList = yList;
    }

    /**
     * perWidth is the number of values per x label step, and drawLine divides by it.
     */
    public void setHoriItems(ArrayList<String> xList ,int perWidth) {
        this.xList = xList;
        this.perWidth = perWidth;
    }

    /**
     * 设置值并刷新view
     * @param items
     */
    public void setItems(ArrayList items) {
        // Only this setter calls invalidate, so changes from the other setters show up at the next
        // draw.
        this.items = items;
        Logger.d(TAG,"setItems: "+this.items.size());
        invalidate();
    }

    public void setXYTitle(String XTitle, String YTitle) {
        mXTitle = XTitle;
        mYTitle = YTitle;
    }

    public void setMaxValue(int maxValue) {
        // drawLine divides by this value to scale every point, so it should be set before items
        // are drawn.
        mMaxValue = maxValue;
    }

}
