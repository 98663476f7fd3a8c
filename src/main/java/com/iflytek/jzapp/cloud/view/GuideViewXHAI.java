/*
 * Draws a full-view guide overlay with the spark AI image: a guide_bg fill, a circular hole at the
 * rect from setCircleRect, the image below it, and a labelled button beneath. onDraw records the
 * button rect, and onTouchEvent hit-tests it before calling the listener from setClickListener.
 * The width stored in onMeasure sizes the image and button, and setCircleRect must be called
 * before the first draw.
 */
package com.iflytek.jzapp.cloud.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.jzapp.R;

/**
 * 云文件引导页
 */
public class GuideViewXHAI extends View {
    /**
     * Static, so it is shared by every GuideViewXHAI and holds the width from whichever instance
     * was measured last; it is 0 before any measure.
     */
    private static int SCREEN_WIDTH;
    private static final float BUTTON_ZOOM_SCALE = 0.28f;
    private final Rect mButtonBgRect = new Rect();
    private View.OnClickListener mClickListener;
    private final Rect mBitmapRect = new Rect();

    /**
     * onDraw reads this rect's centre, width and bottom, so it must be set first.
     */
    private Rect mCircleRect;
    private final TextPaint mTextPaint;
    private final Paint mCirclePaint;
    private final StaticLayout mStaticLayout;
    private final int mTextMarginCircle;
    private final int mButtonMarginCircle;
    private final Bitmap mButtonBitmap;
    private final String mButtonKnow = getContext().getString(R.string.cloud_detail_guide_know);
    private final Bitmap bitmap;
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private float mDownX;
    private float mDownY;

    public GuideViewXHAI(Context context) {
        super(context);
        mButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_guide_button);
        bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_guide_spark_ai_img);
        // In a software layer the DST_OUT paint removes this view's own background inside the
        // circle, leaving a see-through hole.
        setLayerType(LAYER_TYPE_SOFTWARE, null);
        PorterDuffXfermode xfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setXfermode(xfermode);
        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.guide_text));
        mTextPaint.setColor(context.getResources().getColor(android.R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextMarginCircle = context.getResources().getDimensionPixelOffset(R.dimen.guide_text_margin_top);
        mButtonMarginCircle = context.getResources().getDimensionPixelOffset(R.dimen.guide_button_margin_top);
        int maxWidth = context.getResources().getDimensionPixelOffset(R.dimen.guide_text_width);
        mStaticLayout = new StaticLayout(getContext().getString(R.string.cloud_detail_guide_tip), mTextPaint, maxWidth, Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        canvas.drawColor(getResources().getColor(R.color.guide_bg));
        // 绘制高亮圆圈
        canvas.drawCircle(mCircleRect.centerX(), mCircleRect.centerY(), getContext().getResources().getDimension(R.dimen.dp_44) / 2, mCirclePaint);
        float bitmapRatio = bitmap.getWidth() * 1.0f / bitmap.getHeight();
        float imageWidth = SCREEN_WIDTH * 0.7f;
        // centerX holds a fifth of the circle width (integer division) and pushes the image right
        // of the view's centre. For example, with width 1080 and a circle 88 wide: imageWidth 756,
        // shift 17, left 540 − 378 + 17 = 179, right 935. The image's top sits 10 dp under the
        // circle and its height keeps the bitmap's ratio.
        int centerX = mCircleRect.width() / 5;
        mBitmapRect.left = (int) ((SCREEN_WIDTH >> 1) - imageWidth / 2 + centerX);
        mBitmapRect.top = mCircleRect.bottom + getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10);
        mBitmapRect.right = (int) (mBitmapRect.left + imageWidth);
        mBitmapRect.bottom = (int) (mBitmapRect.top + imageWidth / bitmapRatio);
        float buttonBitmapRatio = mButtonBitmap.getWidth() * 1.0f / mButtonBitmap.getHeight();
        // The button is 28% of the width, centred horizontally, 20 dp under the image. At width
        // 1080 that is 302.4 wide, giving left (int)388.8 = 388 and right (int)691.2 = 691;
        // onTouchEvent hit-tests this rect.
        float buttonWidth = SCREEN_WIDTH * BUTTON_ZOOM_SCALE;
        float buttonHeight = buttonWidth / buttonBitmapRatio;
        float textY = SCREEN_WIDTH >> 1;
        mButtonBgRect.left = (int) (textY - buttonWidth / 2);
        mButtonBgRect.top = (int) (mBitmapRect.bottom + getContext().getResources().getDimension(R.dimen.dp_20));
        mButtonBgRect.right = (int) (SCREEN_WIDTH / 2 + buttonWidth / 2);
        mButtonBgRect.bottom = (int) (mButtonBgRect.top + buttonHeight);
        canvas.drawBitmap(bitmap, null, mBitmapRect, null);
        canvas.drawBitmap(mButtonBitmap, null, mButtonBgRect, null);
        // The label is horizontally centred by the CENTER align, with its baseline a fixed 8 px
        // under the button's middle.
        canvas.drawText(mButtonKnow, textY, mButtonBgRect.top + buttonHeight / 2 + 8, mTextPaint);
        canvas.translate(textY, mCircleRect.bottom + mTextMarginCircle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        SCREEN_WIDTH = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Only the down point is tested, and edges don't count. A listener must have been
                // set, and performClick still runs on every up.
                if (mDownX > mButtonBgRect.left && mDownX < mButtonBgRect.right && mDownY > mButtonBgRect.top && mDownY < mButtonBgRect.bottom) {
                    mClickListener.onClick(this);
                }
                performClick();
                break;
            default:
                break;
        }
        // Claiming ACTION_DOWN keeps the rest of the gesture, including the up, coming to this
        // view.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setClickListener(View.OnClickListener clickListener) {
        mClickListener = clickListener;
    }

    public void setCircleRect(Rect rect) {
        mCircleRect = rect;
    }
}
