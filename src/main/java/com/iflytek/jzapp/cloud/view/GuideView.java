/*
 * Draws a guide overlay: a tinted background with a transparent circle over the area given by
 * setCircleRect, a tip text block above the circle, and a button image above the text.
 * setCircleRect must be called before the first draw. onMeasure stores the width used to centre
 * and size the button. A tap released after a press inside the button calls the listener from
 * setClickListener, and every touch is consumed.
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
 * 详情页遮罩引导页
 */
public class GuideView extends View {

    private final Bitmap mButtonBitmap;
    private final Paint mCirclePaint;
    private final TextPaint mTextPaint;
    private final Rect mButtonBgRect = new Rect();
    private final StaticLayout mStaticLayout;
    private final int mTextMarginCircle;
    private final int mButtonMarginCircle;
    private final String mButtonKnow = getContext().getString(com.iflytek.jzapp.R.string.cloud_detail_guide_know);
    private final PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
    /**
     * Static, so it is shared by all instances and holds the width from the latest onMeasure of
     * any GuideView.
     */
    private static int SCREEN_WIDTH;
    private static final float BUTTON_ZOOM_SCALE = 0.28F;
    private Rect mCircleRect;
    private float mDownX;
    private float mDownY;
    private View.OnClickListener mClickListener;

    public GuideView(Context context) {
        super(context);
        mButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_guide_button);
        // The software layer lets the DST_OUT circle paint erase the background drawn just before
        // it, leaving a see-through hole.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        mCirclePaint = new Paint();
        mCirclePaint.setStyle(Paint.Style.FILL);
        mCirclePaint.setXfermode(porterDuffXfermode);

        mTextPaint = new TextPaint();
        mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.guide_text));
        mTextPaint.setColor(context.getResources().getColor(android.R.color.white));
        mTextPaint.setTextAlign(Paint.Align.CENTER);

        mTextMarginCircle = context.getResources().getDimensionPixelOffset(R.dimen.guide_text_margin_top);
        mButtonMarginCircle = context.getResources().getDimensionPixelOffset(R.dimen.guide_button_margin_top);

        int textWidth = context.getResources().getDimensionPixelOffset(R.dimen.guide_text_width);
        String showText = getContext().getString(R.string.cloud_detail_guide_tip);
        // Wrapped to guide_text_width with 1.2 line spacing. Its height places both the text and
        // the button in onDraw.
        mStaticLayout = new StaticLayout(showText, mTextPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.2f, 0, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(mDrawFilter);
        // 1. 绘制背景
        canvas.drawColor(getResources().getColor(R.color.guide_bg));
        // 2. 绘制圆形
        canvas.drawCircle(mCircleRect.centerX(), mCircleRect.centerY(), mCircleRect.width() / 2f, mCirclePaint);
        // 3. 绘制按钮
        float whRatio = (float) mButtonBitmap.getWidth() * 1.0f / (float) mButtonBitmap.getHeight();
        // The button is 28% of the width and keeps the bitmap's aspect ratio. For a 1080 px width
        // it is 302.4 px wide and centred at 540, so after int truncation left is 388 and right is
        // 691.
        float btnWidth = (float) SCREEN_WIDTH * BUTTON_ZOOM_SCALE;
        float btnHeight = btnWidth / whRatio;
        float centerX = (float) (SCREEN_WIDTH >> 1);
        mButtonBgRect.left = (int) (centerX - btnWidth / 2f);
        // Stacks upward from the circle: the mTextMarginCircle gap, then the text block, then 200
        // px, then the button.
        mButtonBgRect.top = (int) (mCircleRect.top - mTextMarginCircle - mStaticLayout.getHeight() - btnHeight - 200f);
        mButtonBgRect.right = (int) (SCREEN_WIDTH / 2 + btnWidth / 2f);
        mButtonBgRect.bottom = (int) (mButtonBgRect.top + btnHeight);
        canvas.drawBitmap(mButtonBitmap, null, mButtonBgRect, null);
        // The CENTER paint align centres the label horizontally, and its baseline sits 8 px below
        // the button's middle.
        canvas.drawText(mButtonKnow, centerX, mButtonBgRect.top + btnHeight / 2f + 8f, mTextPaint);
        // 4. 绘制提示内容
        canvas.translate(centerX, mCircleRect.top - mTextMarginCircle - mStaticLayout.getHeight());
        mStaticLayout.draw(canvas);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        SCREEN_WIDTH = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // On ACTION_UP only the ACTION_DOWN position is tested, with strict bounds. A press that
        // starts inside the button counts even if the finger moves off it.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = event.getX();
                mDownY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownX > mButtonBgRect.left && mDownX < mButtonBgRect.right) {
                    if (mDownY > mButtonBgRect.top && mDownY < mButtonBgRect.bottom) {
                        // Called without a null check, so setClickListener must run before the
                        // button can be tapped.
                        mClickListener.onClick(this);
                    }
                }
                performClick();
                break;
            default:
                break;
        }
        // Returning true consumes every touch, so nothing under the overlay receives it.
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    public void setCircleRect(Rect rect) {
        mCircleRect = rect;
    }

    /**
     * 按钮点击事件监听器
     *
     * @param listener onClick事件
     */
    public void setClickListener(View.OnClickListener listener) {
        mClickListener = listener;
    }
}
