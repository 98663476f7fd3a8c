/*
 * Draws an overlay in the guide background colour with a rounded transparent hole at the rect from
 * setCircleRect. Below the hole it draws a tip image, then a button bitmap with a label, and it
 * reports taps on that button to the listener from setClickListener. onMeasure stores the measured
 * width in a static field that onDraw uses to size and centre the image and button. onDraw also
 * recomputes the button rectangle that onTouchEvent hit-tests. setCircleRect must be called before
 * the first draw, since onDraw reads the rect's edges.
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
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.jzapp.R;

public class GuideViewXHAINew extends View {
    private final Bitmap mButtonBitmap;
    private final Bitmap bitmap;
    private final Rect mButtonBgRect = new Rect();
    private final Rect mBitmapRect = new Rect();
    private final String mButtonKnow;
    private final int mTextMarginCircle;
    private final int mButtonMarginCircle;
    private final PaintFlagsDrawFilter mDrawFilter;
    private final StaticLayout mStaticLayout;
    private final TextPaint mTextPaint;
    private final Paint mCirclePaint;
    private RectF mCircleRect;
    private static int SCREEN_WIDTH;
    private View.OnClickListener mClickListener;
    private float mDownX;
    private float mDownY;
    private static final float BUTTON_ZOOM_SCALE = 0.28F;

    public GuideViewXHAINew(Context context) {
        super(context);
        this.mButtonKnow = this.getContext().getString(R.string.cloud_detail_guide_know);
        // Flag value 3 is ANTI_ALIAS_FLAG plus FILTER_BITMAP_FLAG, which smooths everything drawn
        // on the canvas.
        this.mDrawFilter = new PaintFlagsDrawFilter(0, 3);
        this.mButtonBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_guide_button);
        this.bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_guide_spark_ai_img_new);
        // Layer type 1 is software rendering; the DST_OUT paint then erases pixels already drawn
        // to the view's layer, cutting a hole in the background.
        this.setLayerType(1, (Paint)null);
        PorterDuffXfermode porterDuffXfermode = new PorterDuffXfermode(PorterDuff.Mode.DST_OUT);
        this.mCirclePaint = new Paint();
        this.mCirclePaint.setStyle(Paint.Style.FILL);
        this.mCirclePaint.setXfermode(porterDuffXfermode);
        this.mTextPaint = new TextPaint();
        this.mTextPaint.setTextSize(context.getResources().getDimension(R.dimen.guide_text));
        this.mTextPaint.setColor(context.getResources().getColor(android.R.color.white));
        this.mTextPaint.setTextAlign(Paint.Align.CENTER);
        this.mTextMarginCircle = context.getResources().getDimensionPixelOffset(R.dimen.guide_text_margin_top);
        this.mButtonMarginCircle = context.getResources().getDimensionPixelOffset(R.dimen.guide_button_margin_top);
        int textWidth = context.getResources().getDimensionPixelOffset(R.dimen.guide_text_width);
        String s = this.getContext().getString(R.string.cloud_detail_guide_tip);
        this.mStaticLayout = new StaticLayout(s, this.mTextPaint, textWidth, Layout.Alignment.ALIGN_NORMAL, 1.2F, 0.0F, false);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.setDrawFilter(this.mDrawFilter);
        canvas.drawColor(this.getResources().getColor(R.color.guide_bg));
        // Drawn right after the background, so DST_OUT clears only the background colour inside
        // the rect, leaving a transparent window with 20 px corners.
        canvas.drawRoundRect(this.mCircleRect, 20.0F, 20.0F, this.mCirclePaint);
        float tipImageRatio = 1.0F * (float)this.bitmap.getWidth() / (float)this.bitmap.getHeight();
        // The image takes 70% of the width, and its height keeps the aspect ratio. Example: width
        // 1000 and a 2:1 image give a 700 × 350 rect from x 150 to 850, placed dp_10 below the
        // hole.
        float bitmapWidth = 0.7F * (float)(SCREEN_WIDTH);
        float tipImageHeight = bitmapWidth / tipImageRatio;
        this.mBitmapRect.left = (int)((float)(SCREEN_WIDTH >> 1) - bitmapWidth / 2.0F);
        this.mBitmapRect.top = (int)(this.mCircleRect.bottom + (float)this.getContext().getResources().getDimensionPixelOffset(R.dimen.dp_10));
        this.mBitmapRect.right = (int)((float)this.mBitmapRect.left + bitmapWidth);
        this.mBitmapRect.bottom = (int)((float)this.mBitmapRect.top + tipImageHeight);
        float buttonRatio = 1.0F * (float)this.mButtonBitmap.getWidth() / (float)this.mButtonBitmap.getHeight();
        // The button takes 28% of the width: at 1000 px it is 280 wide, spanning x 360 to 640,
        // placed dp_20 below the image.
        float buttonWidth = 0.28F * (float)(SCREEN_WIDTH);
        float buttonHeight = buttonWidth / buttonRatio;
        this.mButtonBgRect.left = (int)((float)(SCREEN_WIDTH >> 1) - buttonWidth / 2.0F);
        this.mButtonBgRect.top = (int)((float)this.mBitmapRect.bottom + this.getContext().getResources().getDimension(R.dimen.dp_20));
        this.mButtonBgRect.right = (int)((float)(SCREEN_WIDTH / 2) + buttonWidth / 2.0F);
        this.mButtonBgRect.bottom = (int)((float)this.mButtonBgRect.top + buttonHeight);
        canvas.drawBitmap(this.bitmap, (Rect)null, this.mBitmapRect, (Paint)null);
        canvas.drawBitmap(this.mButtonBitmap, (Rect)null, this.mButtonBgRect, (Paint)null);
        // The paint is centre-aligned, so x is the midpoint; y is the button's vertical centre
        // plus 8 px because drawText takes a baseline.
        canvas.drawText(this.mButtonKnow, (float)(SCREEN_WIDTH >> 1), (float)this.mButtonBgRect.top + buttonHeight / 2.0F + 8.0F, this.mTextPaint);
        canvas.translate((float)(SCREEN_WIDTH >> 1), this.mCircleRect.bottom + (float)this.mTextMarginCircle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Static, so all instances share the last measured width.
        SCREEN_WIDTH = MeasureSpec.getSize(widthMeasureSpec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Action 0 is ACTION_DOWN and 1 is ACTION_UP; returning true for every event keeps the
        // event stream coming so the up event arrives.
        switch(event.getAction()) {
            case 0:
                this.mDownX = event.getX();
                this.mDownY = event.getY();
                break;
            case 1:
                // Tests the down coordinates, not the up ones, against the rect from the last
                // onDraw. The bounds are strict, so a press exactly on an edge misses.
                if (this.mDownX > (float)this.mButtonBgRect.left && this.mDownX < (float)this.mButtonBgRect.right && this.mDownY > (float)this.mButtonBgRect.top && this.mDownY < (float)this.mButtonBgRect.bottom) {
                    this.mClickListener.onClick(this);
                }

                // Runs on every up event, inside the button or not.
                this.performClick();
        }

        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    /**
     * The rect is stored by reference, so later changes to it appear on the next draw.
     */
    public void setCircleRect(RectF circleRect) {
        this.mCircleRect = circleRect;
    }

    public void setClickListener(View.OnClickListener clickListener) {
        this.mClickListener = clickListener;
    }
}
