/*
 * Draws a progress ring that fills while the view is held and drains when it is released. The
 * constructor registers the view as its own touch listener. On ACTION_DOWN, onTouch starts a
 * one-second animation from 0 to 300. On ACTION_UP or ACTION_CANCEL it starts a three-second
 * animation from the current progress back to 0, and each animation cancels the other if it is
 * still running. Both animators write mProgress and invalidate, and onDraw turns mProgress into an
 * arc sweep measured against mTotalProgress.
 */
package com.iflytek.jzapp.ui.device.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

import androidx.annotation.Nullable;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

/**
 * Describe:长按时绘制圆环进度的view
 */
public class LongRingView extends View implements View.OnTouchListener {

    private static final String TAG = LongRingView.class.getSimpleName();

    private int mRingDefaultColor;
    private Paint mRingDefaultPaint;
    private int mRingRunningColor;
    private Paint mRingRunningPaint;
    private float mStrokeWidth;
    private int mCenterWidth;
    private int mCenterHigh;
    private int mWidth;
    private int mProgress;
    private Context mContext;
    /**
     * Progress value that maps to a full 360-degree sweep; it matches the 300 target that onTouch
     * passes to the fill animation.
     */
    private int mTotalProgress = 300;
    /**
     * Set once an animation update reaches 300 and cleared at each new press; onTouch checks it
     * before draining a full ring.
     */
    private boolean isFinish;

    private ValueAnimator startAnimator;
    private ValueAnimator stopAnimator;

    private ProgressButtonFinishCallback mProgressButtonFinishCallback;

    public LongRingView(Context context) {
        this(context, null);
    }

    public LongRingView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LongRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Attributes must be read before initVariable, because the paints copy the stroke width and
     * colors when they are built.
     */
    public LongRingView(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        mContext = context;
        setOnTouchListener(this);
        initAttrs(context, attrs);
        initVariable();
    }


    /**
     * Reads the stroke width and the two ring colors by indices 0 to 2 of the LongRingView
     * styleable. When an attribute is absent it falls back to the dp_2 dimension or a built-in
     * color, and the TypedArray is recycled once read.
     */
    private void initAttrs(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.LongRingView, 0, 0);
        mStrokeWidth = typedArray.getDimension(2, context.getResources().getDimension(R.dimen.dp_2));
        mRingDefaultColor = typedArray.getColor(0, 0xFFDB6759);
        mRingRunningColor = typedArray.getColor(1, 0xffffffff);
        typedArray.recycle();
    }

    private void initVariable() {
        mRingRunningPaint = new Paint();
        mRingRunningPaint.setAntiAlias(true);
        mRingRunningPaint.setColor(mRingRunningColor);
        mRingRunningPaint.setStyle(Paint.Style.STROKE);
        mRingRunningPaint.setStrokeWidth(mStrokeWidth);

        mRingDefaultPaint = new Paint();
        mRingDefaultPaint.setAntiAlias(true);
        mRingDefaultPaint.setColor(mRingDefaultColor);
        mRingDefaultPaint.setStyle(Paint.Style.STROKE);
        mRingDefaultPaint.setStrokeWidth(mStrokeWidth);
    }

    /**
     * OvershootInterpolator carries values briefly past mAngle before settling, so mProgress can
     * exceed 300 and the arc then draws as a full ring.
     */
    private void startAnimationProgress(int mAngle) {
        isFinish = false;
        if (stopAnimator != null && stopAnimator.isRunning()) {
            stopAnimator.cancel();
        }
        startAnimator = ValueAnimator.ofInt(0, mAngle);
        startAnimator.addUpdateListener(animation -> {
            mProgress = (int) animation.getAnimatedValue();
            invalidate();
            if (mProgress >= 300) {
                if (!isFinish) {
                    isFinish = true;
                }
            }
        });
        startAnimator.setInterpolator(new OvershootInterpolator());
        startAnimator.setDuration(1000);
        startAnimator.start();
    }

    /**
     * Draining with overshoot can push values below 0 near the end; onDraw draws nothing for those
     * values.
     */
    private void stopAnimationProgress(int mAngle) {
        if (startAnimator != null && startAnimator.isRunning()) {
            startAnimator.cancel();
        }
        stopAnimator = ValueAnimator.ofInt(mAngle, 0);
        stopAnimator.addUpdateListener(animation -> {
            mProgress = (int) animation.getAnimatedValue();
            invalidate();
        });
        stopAnimator.setInterpolator(new OvershootInterpolator());
        stopAnimator.setDuration(3000);
        stopAnimator.start();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Clears any earlier disallow request so the parent may intercept this gesture again.
        getParent().requestDisallowInterceptTouchEvent(false);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mProgress > 0) {
            RectF rectF = new RectF();
            // The ring is a circle with a fixed 24dp radius around the center point set in
            // onSizeChanged.
            rectF.left = mCenterWidth - PixelUtil.dip2px(24);
            rectF.top = mCenterHigh - PixelUtil.dip2px(24);
            rectF.right = mCenterWidth + PixelUtil.dip2px(24);
            rectF.bottom = mCenterHigh + PixelUtil.dip2px(24);
            canvas.drawArc(rectF, -90, 360, false, mRingDefaultPaint);
            // The sweep is the progress fraction of 360 degrees, drawn over the full default ring
            // from 12 o'clock; for example, mProgress 150 of 300 gives a 180-degree arc.
            canvas.drawArc(rectF, -90, 360 * ((float) mProgress / mTotalProgress), false, mRingRunningPaint);
        }

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        mWidth = getMeasuredWidth();
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Both center coordinates come from the height, so the ring sits at (h/2, h/2).
        mCenterWidth = h / 2;
        mCenterHigh = h / 2;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startAnimationProgress(300);
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // At full progress the ring drains only if isFinish was set; below full it always
                // drains from where it stopped.
                if (mProgress >= 300) {
                    if (isFinish) {
                        stopAnimationProgress(mProgress);
                    }
                } else {
                    stopAnimationProgress(mProgress);
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so it goes on to onTouchEvent.
        return false;
    }

    public void setListener(ProgressButtonFinishCallback progressButtonFinishCallback) {
        mProgressButtonFinishCallback = progressButtonFinishCallback;
    }

    /**
     * Finish and cancel hooks, stored by setListener.
     */
    public interface ProgressButtonFinishCallback {
        void onFinish();

        void onCancel();
    }
}
