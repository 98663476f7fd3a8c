/*
 * Draws a horizontally scrollable bar chart of sleep records, one rounded bar per entry, each bar
 * built from stacked stage segments coloured by sleep type. setSleepData stores the labels and
 * beans and derives the vertical scale, then onDraw lays the bars out so exactly seven fill the
 * visible width. onDraw also records maxOffset, which the touch handling later uses to clamp
 * dragging and flinging. A tap on a bar sets position, and the next draw shows that bar at full
 * alpha with a guide line and a tip badge while the others are faded.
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
import android.view.VelocityTracker;
import android.view.View;
import android.widget.Scroller;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SleepInfo;
import com.iflytek.jzapp.ui.device.model.SleepInfoBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 直方图
 */
public class SleepScrollHistogramView extends View {
    public final static String SLEEP_CLEAR = "clear";   //清醒时间
    public final static String SLEEP_DEEP = "deep_sleep"; //深度睡眠
    public final static String SLEEP_LIGHT = "light_sleep"; //浅度睡眠
    private Paint barPaint, xLinePaint, paint_line, paint_shape;  //画柱子，x轴线，选中线，背景图形（圆角矩形）
    private TextPaint paint_text;  //画文字画笔
    private int left, right;
    private TextPaint xPaint;   //文字画笔
    /**
     * 控件属性
     */
    private int lineWidth = 2;    //线宽
    private int xTextHigh;    //底部坐标线y值
    private int xTextHeight = 40;   //x轴文字高度
    private int selectHigh = dip2px(16);  //点击点高度
    /**
     * Longest bar in milliseconds across all beans, as reported by each bean's getMaxBarValue.
     */
    private long maxBarValue;  //最大时间
    /**
     * Not read or written by the shown code.
     */
    private HashMap<String, Long> barMap;
    /**
     * Pixels per hour of sleep, recomputed on every draw from the plot height and multiple.
     */
    public float perHourDpValue;  //每小时占据高度
    /**
     * 控件参数
     */
    public float x0, x1;  //柱子左右坐标
    public float topY;  //top坐标
    /**
     * Coordinates of the last ACTION_DOWN, which setSelectPosition uses as the tap point when the
     * finger lifts.
     */
    public float x = 0, y = 0;   //点击的x  y值
    /**
     * How far content can scroll left; scrollX stays within [-maxOffset, 0].
     */
    private float maxOffset;  //最大滑动范围
    private Context mContext;
    private ArrayList<String> xList;    //x轴显示内容
    private List<SleepInfoBean> mSleepDataList;  //数据列表
    private int barWidth = dip2px(12);    //固定柱子宽度
    private float spaceWidth;               //间距
    private int barNum = 7;         //默认显示7个
    private static final String TAG = SleepScrollHistogramView.class.getSimpleName();
    private VelocityTracker tracker;
    private float lastX;
    private Scroller scroller;
    /**
     * Index of the highlighted bar; -1 means none yet, and onDraw then picks the current-day bar.
     */
    private int position = -1;
    private static final int ONE_HOUR = 3600000 ;//一个小时
    /**
     * Number of whole days the vertical axis spans, at least 1.
     */
    private int multiple;
    private boolean isMoved = false;  //是否在滑动

    /**
     * 画x轴底部的线和文字
     * @param i
     * @param canvas
     */
    private void drawXLineAndText(int i, Canvas canvas) {
        // Labels are indexed by bar index, so xList must hold at least as many entries as
        // mSleepDataList.
        String text = xList.get(i);  //第一个
        float textWidth = xPaint.measureText(text);  //文字宽度
        Paint.FontMetricsInt fm = xPaint.getFontMetricsInt();
        float textHeight = fm.descent + Math.abs(fm.ascent);  //文字的高度
        int textSpace = (fm.bottom - fm.top) / 2;

        // The first label starts at the bar's left edge; every later label ends at its bar's right
        // edge, so the end labels stay inside the clip.
        if(i == 0){
            canvas.drawText(text, x0, xTextHigh + textHeight, xPaint);
        }else{
            canvas.drawText(text, x1 - textWidth, xTextHigh + textHeight, xPaint);
        }
        // The axis line is redrawn for each bar; it spans the full plot width each time.
        canvas.drawLine(left, xTextHigh, right, xTextHigh, xLinePaint);
    }

    /**
     * 得到数据
     * @param sleepBeans
     */
    private void getValueData(List<SleepInfoBean> sleepBeans){
        // With an empty list the maximum stays 0 and multiple becomes 1, giving a 24-hour axis.
        maxBarValue = 0;
        for(SleepInfoBean sleepInfoBean : sleepBeans){
            long maxBar = sleepInfoBean.getMaxBarValue();
            if(maxBar > maxBarValue){
                maxBarValue = maxBar;
            }
        }
        // Turns milliseconds into whole days plus one, so the axis always has headroom above the
        // longest bar; e.g. 30 h = 108,000,000 ms gives 1 + 1 = 2, a 48-hour axis.
        multiple=  (int) (maxBarValue/1000/60/60/24+1);
        Logger.d(TAG, "getValueData: "+maxBarValue+" multiple: "+multiple);
    }

    public SleepScrollHistogramView(Context context) {
        this(context, null);
    }

    public SleepScrollHistogramView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public SleepScrollHistogramView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
        initView();
        initData();
    }

    private void initData() {
        xList = new ArrayList<>();
        mSleepDataList = new ArrayList<>();
    }

    /**
     * 画图
     * @param canvas
     */
    @Override
    public void onDraw(Canvas canvas) {
        // Nothing is drawn until setSleepData supplies labels.
        if(xList.size() == 0){
            return;
        }
        canvas.save();
        // Cancels the scroll translation View applies before onDraw, so the clip below stays fixed
        // in view coordinates while bars move by adding getScrollX() to their x.
        canvas.translate(getScrollX(), 0);

        int high = getMeasuredHeight();
        int width = getMeasuredWidth();

        left = dip2px(12) + dip2px(20);  //控件左右两边的间距
        right = width - dip2px(12) - dip2px(20);

        int topSpace = dip2px(20);   //控件顶部距离布局的距离
        int bottomSpace = dip2px(30);

        // Gap chosen so barNum bars exactly fill the width between left and right; e.g. width 1080
        // at density 3 gives left 96, right 984, bar 36, gap (888 − 252) / 6 = 106.
        spaceWidth = (right - left - barWidth * barNum)*1.0f/ (barNum - 1 );

        //控制x值轴的高度
        xTextHigh = high - lineWidth - bottomSpace;
        // The plot height between topSpace and the axis is shared across multiple × 24 hours.
        perHourDpValue = (xTextHigh -topSpace)/(multiple*24) ;

        canvas.clipRect(left, topSpace, right, xTextHigh+bottomSpace);
        Path path = new Path();
        for(int i = 0; i< mSleepDataList.size();i++){
            SleepInfoBean sleepInfoBean = mSleepDataList.get(i);
            ArrayList<SleepInfo> SleepTimes = sleepInfoBean.getBarList();
            boolean currentDay = sleepInfoBean.isCurrentDay();
            String tipStr = sleepInfoBean.getTipContent();

            //每个柱子x坐标
            x0 = left + (spaceWidth + barWidth) * i + getScrollX();
            x1 = x0+barWidth;

            // Bars whose bean has no tip text are skipped entirely; only their x-axis label is
            // drawn.
            if(!TextUtils.isEmpty(sleepInfoBean.getTipContent())){
                topY = (float) SleepTimes.get(0).getTime()*1.0f/ONE_HOUR *perHourDpValue;
                // With no selection yet, the first current-day bar claims it, so the highlight
                // persists until a tap changes position.
                if(i == position || (position == -1 && currentDay)){
                    position = i;
                    // The guide line runs from just under the badge down to the bar top, using the
                    // first segment's time as the bar height.
                    canvas.drawLine(x0+barWidth/2, topSpace + selectHigh + lineWidth, x0+barWidth/2, xTextHigh-(float) SleepTimes.get(0).getTime()*1.0f/ONE_HOUR *perHourDpValue, paint_line);
                    // Twelve labels trigger the 日均 prefix on the tip text.
                    if(xList.size() == 12){
                        tipStr = "日均" + tipStr;
                    }
                    float textWidth = paint_text.measureText(tipStr);

                    RectF rect = new RectF();
                    int width1 = dip2px(82);
                    int high1 = dip2px(16);
                    float left1 = x0 + barWidth/2- width1/2;
                    float right1 = x0+ barWidth/2 +width1/2;
                    //计算baseline
                    Paint.FontMetricsInt fm = paint_text.getFontMetricsInt();
                    float textHeight = fm.descent + Math.abs(fm.ascent);  //文字的高度

                    // The badge is pinned to the plot's left edge for the first bar and to the
                    // bar's right edge for the last, so it is not clipped; other bars get a badge
                    // centred on the bar.
                    if(i == 0){
                        float left2 = left + lineWidth + getScrollX();
                        rect.set(left2, topSpace + lineWidth, width1 + left + lineWidth + getScrollX(), topSpace + high1 + lineWidth);
                        canvas.drawText(tipStr,  x0+barWidth/2, topSpace + (high1 + textHeight)/2 - lineWidth, paint_text);
                    }else if(i == mSleepDataList.size() - 1){
                        float left2 = x1 - width1;
                        rect.set(left2 - lineWidth, topSpace + lineWidth, x1 - lineWidth, topSpace + high1 + lineWidth);
                        canvas.drawText(tipStr,  x0+barWidth/2-textWidth, topSpace + (high1 + textHeight)/2 - lineWidth, paint_text);
                    }else{
                        rect.set(left1, topSpace + lineWidth, right1, topSpace + high1 + lineWidth);
                        canvas.drawText(tipStr,  left1+(width1-textWidth)/2, topSpace + (high1 + textHeight)/2 - lineWidth, paint_text);
                    }
                    canvas.drawRoundRect(rect, 100, 100, paint_shape);  //绘制圆角矩形
                    drawBarView(SleepTimes, path, canvas, 255);
                }else{
                    drawBarView(SleepTimes, path, canvas, 80);
                }
            }
            drawXLineAndText(i, canvas);  //画x轴文字和线

        }

        // Content width minus visible width; e.g. 12 bars at 142 px each gives 1704 − 888 − 106 =
        // 710, while 7 bars give 0, so no scrolling.
        float w1 = xList.size() *(barWidth+ spaceWidth)- (right - left) -spaceWidth;  //最大偏移量
        if(w1 < 0 ){
            w1 = 0 ;
        }
        maxOffset = w1;
    }

    /**
     * 画柱子
     * @param times  柱子内颜色块时间
     * @param path
     * @param canvas
     * @param alpha
     */
    private void drawBarView(ArrayList<SleepInfo> times, Path path, Canvas canvas, int alpha){
        //柱子分段画
        for(int j = 0; j<times.size(); j++){
            // Each segment is a separate path from the baseline up to its own height, so segments
            // overlap and later ones in the list paint over earlier ones.
            path.reset();
            // An unrecognised status keeps whatever colour the previous segment used.
            updatePaint(times.get(j).getSleepStatus());
            long barValue = times.get(j).getTime();
            float h1= barValue*1.0f/ONE_HOUR;
            topY = xTextHigh - perHourDpValue*h1;
            path.moveTo(x0, xTextHigh);
            // Tall enough for a full cap: straight sides plus the upper half of a barWidth-sized
            // circle sitting at the top.
            if(topY + barWidth / 2.0f <= xTextHigh){
                //绘制顶部圆弧
                path.lineTo(x0, topY + barWidth / 2.0f);
                path.arcTo(x0, topY, x1, topY + barWidth, -180, 180, false);
                path.lineTo(x1, xTextHigh);
            }else{
                // Too short for a full cap: the arc uses an oval centred on the baseline whose
                // upper half reaches topY, giving a flattened dome.
                float topY1= xTextHigh+perHourDpValue*h1;
                path.arcTo(x0, topY, x1, topY1, -180, 180, false);
            }
            path.lineTo(x0, xTextHigh);
            path.close();
            barPaint.setAlpha(alpha);
            canvas.drawPath(path, barPaint);
        }
    }

    /**
     * 滑动处理
     */
    @Override
    public void computeScroll() {
        // Advances the fling started in setTracker and keeps invalidating until the scroller
        // finishes.
        if (scroller.computeScrollOffset()){
            scrollTo(scroller.getCurrX(), 0);
            postInvalidate();
        }
    }

    /**
     * 触摸事件
     * @param event
     * @return
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
                x= event.getX();
                y= event.getY();
                if(tracker != null){
                    tracker.clear();
                }
                lastX = event.getX();
                break;
            case MotionEvent.ACTION_MOVE:
                if(tracker == null){
                    tracker = VelocityTracker.obtain();
                }
                if(tracker != null){
                    tracker.addMovement(event);   //收集数据
                }
                // Adds the finger's movement since the last event to the scroll, so content
                // follows the finger.
                int offset = (int) (SleepScrollHistogramView.this.getScrollX() + (event.getX() - lastX));
                // Clamps the scroll to the [-maxOffset, 0] range.
                offset = Math.min(0, offset); //可滑动范围为(-maxOffset,0)
                offset = Math.max(-(int)maxOffset, offset);
                scrollTo(offset, 0);
                lastX = event.getX();
                break;

            case MotionEvent.ACTION_UP:
                setTracker();
                // Runs after the fling has started, so hit-testing uses the scroll position at
                // lift, not where the fling ends.
                setSelectPosition();
                invalidate();
                break;
            case MotionEvent.ACTION_CANCEL:
                setTracker();
                break;

        }
        // Consumes every event so the view keeps receiving the full gesture.
        return true;
    }

    private void setTracker() {
        if(tracker != null){
            tracker.computeCurrentVelocity(1000);
            scroller.forceFinished(true);  //停止上一次动画
            // Velocity is in pixels per second and halved to damp the fling; the fling's x limits
            // match the drag clamp.
            int X = (int) (tracker.getXVelocity() * 0.5);  //惯性滑动
            scroller.fling(getScrollX(), 0, X, 0,-(int)maxOffset, 0, 0, 0);
            // Recycled and nulled so the next ACTION_MOVE obtains a fresh tracker.
            tracker.recycle();
        }
        tracker = null;
    }

    /**
     * 处理点击事件
     */
    private void setSelectPosition() {
        // Slot index from the down x; e.g. x 250, left 96, scroll 0, slot 142 gives (250 − 96) /
        // 142 = 1.08, so 1.
        int index = (int) ((this.x - (getScrollX() + left)) / (barWidth + spaceWidth));  //点的在第几个柱子
        if(index < 0 || index >= mSleepDataList.size()){
            return;
        }
        // Right edge of that bar; a tap in the gap right of it fails the test below.
        int x = (int) (left + (barWidth + spaceWidth) * index  + getScrollX() + barWidth);  //找到柱子右侧坐标
        // Reads the first segment unconditionally, so any bean a tap can reach needs a non-empty
        // bar list.
        float h = (float) mSleepDataList.get(index).getBarList().get(0).getTime()*1.0f / ONE_HOUR * perHourDpValue ;  //占据高度
        // Selects only when the tap is left of the bar's right edge and no higher than its top.
        if(this.x <= x && this.xTextHigh - y <= h){
            this.position = index ;
        }

    }

    /**
     * 更新数据
     * @param xList  x刻度列表
     * @param sleepDataList  数据列表
     */
    public void setSleepData(ArrayList<String> xList, List<SleepInfoBean> sleepDataList){
        Logger.d(TAG, "xList: "+xList.size()+" sleepDataList: "+sleepDataList.size());
        // Both lists are kept as given, and position is left unchanged, so a prior selection index
        // carries over.
        this.xList = xList;
        this.mSleepDataList = sleepDataList;
        getValueData(sleepDataList);

        invalidate();
    }

    /**
     * 更新画笔颜色
     * @param type
     */
    private void updatePaint(String type) {
        if (type.equals(SLEEP_CLEAR)){
            barPaint.setColor(mContext.getColor(R.color.color_sober));
        }else if (type.equals(SLEEP_DEEP)){
            barPaint.setColor(mContext.getColor(R.color.color_sleep));
        }else if (type.equals(SLEEP_LIGHT)){
            barPaint.setColor(mContext.getColor(R.color.color_light_sleep));
        }
    }

    /**
     * 初始控件
     */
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
        barPaint.setColor(mContext.getColor(R.color.color_sober));
        barPaint.setAntiAlias(true);

        paint_line = new Paint();
        paint_line.setStrokeWidth(lineWidth);
        paint_line.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_line.setAntiAlias(true);

        paint_shape = new Paint();
        paint_shape.setStrokeWidth(lineWidth);
        paint_shape.setAntiAlias(true);
        paint_shape.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_shape.setStyle(Paint.Style.STROKE);  //空心矩形

        paint_text = new TextPaint();
        paint_text.setColor(mContext.getResources().getColor(R.color.color_sleep));
        paint_text.setTextSize(mContext.getResources().getDimensionPixelSize(R.dimen.sp_10));
        paint_text.setAntiAlias(true);

        scroller = new Scroller(getContext());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    }

    /**
     * 相对单位转像素
     * @param dpValue
     * @return
     */
    public static int dip2px(int dpValue) {
        // Converts using the system display metrics rather than this view's context.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpValue, Resources.getSystem().getDisplayMetrics());
    }

}
