/*
 * Keeps the picture's placement in two matrices. A base matrix fits the drawable centred inside
 * the padded view, and a supplementary matrix holds the user's zoom and pan; the view draws their
 * product. Every change to the supplementary matrix goes through applyMatrix, which first pulls it
 * back in bounds, then installs the image matrix and reports the display rect. onTouchEvent tracks
 * one-finger drags itself and feeds every event to a scale detector and a gesture detector, which
 * handle pinch, taps, double taps and flings.
 */
package com.iflytek.jzapp.ui.photoview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewParent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 可缩放的图片控件: the picture is fitted into the view, then can be zoomed with two fingers
 * (1x to 3x) or a double tap (1x, 1.75x, 3x in turn), and dragged while zoomed. While the picture
 * is at an edge the parent (a pager) may take the horizontal swipe. Taps are reported through
 * OnPhotoTapListener (on the picture, as fractions of its size), OnOutsidePhotoTapListener and
 * OnViewTapListener (as fractions of the view size); a fling at 1x goes to OnSingleFlingListener.
 */
public class PhotoView extends AppCompatImageView implements OnGestureListener {

    public static final float MIN_SCALE = 1.0f;
    public static final float MID_SCALE = 1.75f;
    public static final float MAX_SCALE = 3.0f;

    /**
     * Fit of the drawable into the view, rebuilt on every new image or size.
     */
    private final Matrix mBaseMatrix = new Matrix();
    /**
     * The user's zoom and pan on top of the fit; getScale reads the zoom from it.
     */
    private final Matrix mSuppMatrix = new Matrix();
    /**
     * Scratch object that every getDrawMatrix call overwrites.
     */
    private final Matrix mDrawMatrix = new Matrix();
    /**
     * getDisplayRect returns this same object each time, so a rect handed to a listener changes on
     * the next call.
     */
    private final RectF mDisplayRect = new RectF();
    private final float[] mMatrixValues = new float[9];

    private ScaleGestureDetector mScaleDetector;
    private GestureDetector mGestureDetector;
    private float mLastTouchX;
    private float mLastTouchY;
    private boolean mDragging;
    /**
     * Cleared once a second finger lands, so the rest of that gesture stays with this view even at
     * an edge.
     */
    private boolean mAllowParentIntercept = true;
    private int mTouchSlop;

    private OnMatrixChangedListener mMatrixChangeListener;
    private OnPhotoTapListener mPhotoTapListener;
    private OnOutsidePhotoTapListener mOutsidePhotoTapListener;
    private OnViewTapListener mViewTapListener;
    private OnScaleChangedListener mScaleChangeListener;
    private OnSingleFlingListener mSingleFlingListener;
    private OnViewDragListener mViewDragListener;

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        super.setScaleType(ScaleType.MATRIX);
        mTouchSlop = android.view.ViewConfiguration.get(context).getScaledTouchSlop();
        mScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // Drops a NaN or infinite factor so it never reaches the matrix.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                PhotoView.this.onScale(factor, detector.getFocusX(), detector.getFocusY());
                return true;
            }
        });
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                dispatchTap(e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                float scale = getScale();
                float target;
                // Cycles with 0.01 of slack for float drift: below 1.74 goes to 1.75, below 2.99
                // goes to 3, and anything else goes back to 1. From 1.75, the next double tap
                // zooms to 3.
                if (scale < MID_SCALE - 0.01f) {
                    target = MID_SCALE;
                } else if (scale < MAX_SCALE - 0.01f) {
                    target = MAX_SCALE;
                } else {
                    target = MIN_SCALE;
                }
                setScale(target, e.getX(), e.getY());
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Only an unzoomed, one-finger fling goes to the listener. e1 can be null when the
                // detector did not see the down event.
                if (mSingleFlingListener != null && getScale() <= MIN_SCALE + 0.01f
                        && e1 != null && e1.getPointerCount() == 1 && e2.getPointerCount() == 1) {
                    return mSingleFlingListener.onFling(e1, e2, velocityX, velocityY);
                }
                PhotoView.this.onFling(e2.getX(), e2.getY(), velocityX, velocityY);
                return false;
            }
        });
    }

    // ---------------------------------------------------------------- listeners

    public void setOnMatrixChangeListener(OnMatrixChangedListener listener) {
        mMatrixChangeListener = listener;
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        mPhotoTapListener = listener;
    }

    public void setOnOutsidePhotoTapListener(OnOutsidePhotoTapListener listener) {
        mOutsidePhotoTapListener = listener;
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        mViewTapListener = listener;
    }

    public void setOnScaleChangeListener(OnScaleChangedListener listener) {
        mScaleChangeListener = listener;
    }

    public void setOnSingleFlingListener(OnSingleFlingListener listener) {
        mSingleFlingListener = listener;
    }

    public void setOnViewDragListener(OnViewDragListener listener) {
        mViewDragListener = listener;
    }

    // ---------------------------------------------------------------- image changes

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The view always draws through its own matrix; the picture is fitted to the center.
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        // Each new picture starts fitted, with no zoom or pan.
        resetMatrix();
    }

    @Override
    public void setImageResource(int resId) {
        super.setImageResource(resId);
        resetMatrix();
    }

    @Override
    public void setImageURI(Uri uri) {
        super.setImageURI(uri);
        resetMatrix();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A new size changes the fit, so any zoom is dropped as well.
        resetMatrix();
    }

    private void resetMatrix() {
        if (mBaseMatrix == null) {
            // Called from the super constructor, before the fields exist.
            return;
        }
        // The base is rebuilt before the zoom is cleared and applied, so the bounds check works on
        // the new fit.
        updateBaseMatrix();
        mSuppMatrix.reset();
        applyMatrix();
    }

    private void updateBaseMatrix() {
        mBaseMatrix.reset();
        Drawable d = getDrawable();
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Without a drawable, a laid-out size or an intrinsic size (a colour drawable reports -1),
        // the base stays the identity.
        if (d == null || viewWidth <= 0 || viewHeight <= 0) {
            return;
        }
        int dw = d.getIntrinsicWidth();
        int dh = d.getIntrinsicHeight();
        if (dw <= 0 || dh <= 0) {
            return;
        }
        RectF src = new RectF(0, 0, dw, dh);
        RectF dst = new RectF(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + viewWidth, getPaddingTop() + viewHeight);
        // CENTER scales uniformly so the whole picture fits, then centres it. A 2000x1000 picture
        // in a 1000x1000 area becomes 1000x500, with 250 px left above and below.
        mBaseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
    }

    private Matrix getDrawMatrix() {
        mDrawMatrix.set(mBaseMatrix);
        // postConcat applies the user matrix after the fit, so zoom and pan are in view pixels.
        mDrawMatrix.postConcat(mSuppMatrix);
        return mDrawMatrix;
    }

    /**
     * Bounds of the picture as drawn now, or null without a picture.
     */
    public RectF getDisplayRect() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        mDisplayRect.set(0, 0, d.getIntrinsicWidth(), d.getIntrinsicHeight());
        getDrawMatrix().mapRect(mDisplayRect);
        return mDisplayRect;
    }

    private void applyMatrix() {
        // Bounds are fixed before the matrix is installed, so no frame shows the picture out of
        // place.
        keepInBounds();
        setImageMatrix(getDrawMatrix());
        if (mMatrixChangeListener != null) {
            RectF rect = getDisplayRect();
            if (rect != null) {
                mMatrixChangeListener.onMatrixChanged(rect);
            }
        }
    }

    /**
     * Centers a picture smaller than the view and keeps a larger one from leaving a gap at an edge.
     */
    private void keepInBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        float viewWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float viewHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float dx = 0;
        float dy = 0;
        // A picture no taller than the area is centred. In an area 1000 high with padding 0, a
        // picture with top 0 and height 500 gets dy = 250. A taller picture is pulled up when a
        // gap shows at the top, or down when one shows at the bottom.
        if (rect.height() <= viewHeight) {
            dy = getPaddingTop() + (viewHeight - rect.height()) / 2 - rect.top;
        } else if (rect.top > getPaddingTop()) {
            dy = getPaddingTop() - rect.top;
        } else if (rect.bottom < getPaddingTop() + viewHeight) {
            dy = getPaddingTop() + viewHeight - rect.bottom;
        }
        if (rect.width() <= viewWidth) {
            dx = getPaddingLeft() + (viewWidth - rect.width()) / 2 - rect.left;
        } else if (rect.left > getPaddingLeft()) {
            dx = getPaddingLeft() - rect.left;
        } else if (rect.right < getPaddingLeft() + viewWidth) {
            dx = getPaddingLeft() + viewWidth - rect.right;
        }
        // The correction is appended to the user matrix, so it carries into later gestures.
        mSuppMatrix.postTranslate(dx, dy);
    }

    // ---------------------------------------------------------------- scale

    /**
     * Zoom relative to the fitted picture (1 = fitted).
     */
    public float getScale() {
        mSuppMatrix.getValues(mMatrixValues);
        float scaleX = mMatrixValues[Matrix.MSCALE_X];
        float skewY = mMatrixValues[Matrix.MSKEW_Y];
        // Uses the length of the first column, so a uniform scale of 2 reads as 2.
        return (float) Math.sqrt(scaleX * scaleX + skewY * skewY);
    }

    public void setScale(float scale) {
        setScale(scale, getWidth() / 2f, getHeight() / 2f);
    }

    public void setScale(float scale, float focalX, float focalY) {
        // Clamped to 1..3. The factor is relative to the current zoom, so going from 1.5 to 3
        // posts a factor of 2 about the focal point.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale));
        float factor = scale / getScale();
        mSuppMatrix.postScale(factor, factor, focalX, focalY);
        applyMatrix();
        if (mScaleChangeListener != null) {
            mScaleChangeListener.onScaleChange(factor, focalX, focalY);
        }
    }

    // ---------------------------------------------------------------- OnGestureListener

    @Override
    public void onDrag(float dx, float dy) {
        // Ignored during a pinch, so only the two-finger gesture moves the picture then.
        if (mScaleDetector.isInProgress()) {
            return;
        }
        if (mViewDragListener != null) {
            mViewDragListener.onDrag(dx, dy);
        }
        // Pans first, so the edge test below sees the position after keepInBounds.
        mSuppMatrix.postTranslate(dx, dy);
        applyMatrix();
        // At a horizontal edge the pager may take over the swipe.
        RectF rect = getDisplayRect();
        ViewParent parent = getParent();
        if (parent != null && rect != null && mAllowParentIntercept && !mScaleDetector.isInProgress()) {
            // Half a pixel of slack absorbs float error after keepInBounds snaps the edge.
            boolean atLeft = rect.left >= getPaddingLeft() - 0.5f;
            boolean atRight = rect.right <= getWidth() - getPaddingRight() + 0.5f;
            // Releases only when the drag pushes further past an edge the picture already touches,
            // such as a rightward drag (dx >= 1) at the left edge.
            if ((atLeft && dx >= 1f) || (atRight && dx <= -1f)) {
                parent.requestDisallowInterceptTouchEvent(false);
            }
        }
    }

    @Override
    public void onFling(float startX, float startY, float velocityX, float velocityY) {
        // Zoomed pictures stop where the finger leaves them.
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY) {
        onScale(scaleFactor, focusX, focusY, 0, 0);
    }

    @Override
    public void onScale(float scaleFactor, float focusX, float focusY, float dx, float dy) {
        float scale = getScale();
        // Skips a zoom-in already at the maximum or a zoom-out already at the minimum; otherwise
        // it clamps the product. At 2.8, a factor of 1.2 would give 3.36, so it is cut to 3 and
        // 3/2.8 is posted.
        if ((scale < MAX_SCALE || scaleFactor < 1f) && (scale > MIN_SCALE || scaleFactor > 1f)) {
            float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, scale * scaleFactor));
            float factor = target / scale;
            mSuppMatrix.postScale(factor, factor, focusX, focusY);
            // dx and dy are zero when called through the four-argument form.
            mSuppMatrix.postTranslate(dx, dy);
            applyMatrix();
            if (mScaleChangeListener != null) {
                mScaleChangeListener.onScaleChange(factor, focusX, focusY);
            }
        }
    }

    // ---------------------------------------------------------------- touch

    private void dispatchTap(float x, float y) {
        if (mViewTapListener != null) {
            // Fractions of the view size; the max guards against a zero size before layout.
            mViewTapListener.onViewTap(this, x / Math.max(getWidth(), 1), y / Math.max(getHeight(), 1));
        }
        RectF rect = getDisplayRect();
        if (rect != null && rect.contains(x, y)) {
            if (mPhotoTapListener != null) {
                // Fractions of the drawn picture: a tap at x 300 on a picture spanning 100 to 500
                // gives 0.5.
                mPhotoTapListener.onPhotoTap(this, (x - rect.left) / rect.width(), (y - rect.top) / rect.height());
            }
        } else if (mOutsidePhotoTapListener != null) {
            mOutsidePhotoTapListener.onOutsidePhotoTap(this);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a picture the view handles touches like a plain ImageView.
        if (getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        ViewParent parent = getParent();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A zoomed picture keeps the gesture; at 1x the pager may still take a swipe.
                mAllowParentIntercept = true;
                if (parent != null) {
                    // At 1x the parent keeps its right to intercept; when zoomed, the view asks to
                    // keep the whole gesture.
                    parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE + 0.01f);
                }
                mLastTouchX = event.getX();
                mLastTouchY = event.getY();
                mDragging = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mAllowParentIntercept = false;
                if (parent != null) {
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() == 1) {
                    float x = event.getX();
                    float y = event.getY();
                    float dx = x - mLastTouchX;
                    float dy = y - mLastTouchY;
                    if (!mDragging) {
                        // Dragging starts only once the move from the down point reaches the touch
                        // slop, and that first delta includes the slop.
                        mDragging = Math.sqrt(dx * dx + dy * dy) >= mTouchSlop;
                    }
                    if (mDragging) {
                        onDrag(dx, dy);
                        mLastTouchX = x;
                        mLastTouchY = y;
                    }
                } else {
                    // Multi-finger moves do not pan; they only refresh the last position.
                    mLastTouchX = event.getX();
                    mLastTouchY = event.getY();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The remaining finger continues the drag from where it is.
                int remaining = event.getActionIndex() == 0 ? 1 : 0;
                mLastTouchX = event.getX(remaining);
                mLastTouchY = event.getY(remaining);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = false;
                // Restores 1x if the picture ended below it.
                if (getScale() < MIN_SCALE) {
                    setScale(MIN_SCALE);
                }
                break;
            default:
                break;
        }
        // Both detectors see every event, including those handled above; returning true keeps the
        // whole gesture for this view.
        mScaleDetector.onTouchEvent(event);
        mGestureDetector.onTouchEvent(event);
        return true;
    }
}
