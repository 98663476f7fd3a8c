/*
 * Draws a scrolling column of adapter items with the selected one centred between divider lines,
 * and drives all motion from one float, totalScrollY, measured from initPosition. Dragging adds
 * finger movement to it directly. A fling schedules an InertiaTimerTask every 5 ms on one
 * background thread, which reads and writes the scroll through the public getters and setters. A
 * tap or release snaps through smoothScrollToNearest on the main-thread handler before
 * onItemSelected reports getCurrentItem. setAdapter and setCurrentItem reset the scroll to zero,
 * onMeasure derives itemHeight from the text height, and onDraw maps the scroll back to item
 * indexes on each frame.
 */
package com.iflytek.jzapp.ui.device.contrarywind.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.iflytek.jzapp.ui.device.contrarywind.adapter.WheelAdapter;
import com.iflytek.jzapp.ui.device.contrarywind.interfaces.IPickerViewData;
import com.iflytek.jzapp.ui.device.contrarywind.listener.OnItemSelectedListener;
import com.iflytek.jzapp.ui.device.contrarywind.timer.InertiaTimerTask;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * A vertical wheel of items. The item in the middle row is the selected one.
 * <p>
 * The scroll state is {@code totalScrollY}: the distance, in pixels, scrolled from
 * {@code initPosition} (the item that sat in the middle when the adapter or the current item was
 * set). Positive values move towards later items. A fling runs an {@link InertiaTimerTask} every
 * 5 ms, which changes totalScrollY and posts {@link #WHAT_INVALIDATE}; when the speed is spent it
 * posts {@link #WHAT_SMOOTH_SCROLL}, which snaps the nearest item into the middle row and then
 * reports it through {@link #WHAT_ITEM_SELECTED}.
 */
public class WheelView extends View {

    /** How the lines around the middle row are drawn. */
    public enum DividerType {
        /**
         * FILL draws two full-width lines, WRAP two lines as wide as the middle text plus one text
         * size, CIRCLE a circle one row high, NONE nothing.
         */
        FILL, WRAP, CIRCLE, NONE
    }

    /**
     * Message codes handled by the handler below; the timer thread posts them so the work runs on
     * the main thread.
     */
    public static final int WHAT_INVALIDATE = 1000;
    public static final int WHAT_SMOOTH_SCROLL = 2000;
    public static final int WHAT_ITEM_SELECTED = 3000;

    private static final int DEFAULT_TEXT_SIZE_SP = 18;
    /**
     * Each snap frame moves this fraction of a row, at least 1 px.
     */
    private static final float SNAP_STEP_RATIO = 0.1f;

    /**
     * Bound to the main looper, so messages sent from the executor thread still invalidate and
     * snap on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case WHAT_INVALIDATE:
                    invalidate();
                    break;
                case WHAT_SMOOTH_SCROLL:
                    smoothScrollToNearest();
                    break;
                case WHAT_ITEM_SELECTED:
                    onItemSelected();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * A single daemon thread, so at most one fling task runs at a time and the thread does not
     * hold up process exit.
     */
    private ScheduledExecutorService executor = newExecutor();

    private static ScheduledExecutorService newExecutor() {
        return Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "WheelView");
            t.setDaemon(true);
            return t;
        });
    }
    /**
     * The running fling task; it is cancelled before a new fling, on touch down, when a snap
     * starts, and on detach.
     */
    private ScheduledFuture<?> future;
    private final GestureDetector gestureDetector;

    private final Paint paintOuterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintCenterText = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint paintIndicator = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Rect textBounds = new Rect();

    private WheelAdapter adapter;
    private OnItemSelectedListener onItemSelectedListener;
    private String label;
    private boolean isCenterLabel = true;
    private boolean isLoop;
    private boolean isAlphaGradient;
    private int itemsVisible = 7;
    private float lineSpacingMultiplier = 1.6f;
    private float textSize;
    private int textColorOut = 0xFFA8A8A8;
    private int textColorCenter = 0xFF2A2A2A;
    private int dividerColor = 0xFFD5D5D5;
    private float dividerWidth = 2f;
    private DividerType dividerType = DividerType.FILL;
    private int textXOffset;
    /**
     * textX compares this with the Gravity LEFT, START, RIGHT and END constants; any other value
     * centres the text.
     */
    private int gravity = 0; // 0 = centre

    /**
     * Set in onMeasure and zero before the first measure, which getCurrentItem, the snap, the tap
     * and onDraw all check for.
     */
    private float itemHeight;
    private float totalScrollY;
    private int initPosition;
    /**
     * The last item reported by onItemSelected or set through setCurrentItem.
     */
    private int selectedItem;
    private float lastY;
    private long downTime;

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Default size of 18 sp converted to pixels with the display's scaled density.
        textSize = DEFAULT_TEXT_SIZE_SP * context.getResources().getDisplayMetrics().scaledDensity;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // The raw fling velocity from the detector (pixels per second) is handed to
                // scrollBy unchanged.
                scrollBy(velocityY);
                return true;
            }
        });
        gestureDetector.setIsLongpressEnabled(false);
        initPaints();
    }

    private void initPaints() {
        paintOuterText.setColor(textColorOut);
        paintOuterText.setTextSize(textSize);
        paintOuterText.setTypeface(Typeface.DEFAULT);
        paintCenterText.setColor(textColorCenter);
        paintCenterText.setTextSize(textSize);
        paintCenterText.setTypeface(Typeface.DEFAULT_BOLD);
        paintIndicator.setColor(dividerColor);
        paintIndicator.setStrokeWidth(dividerWidth);
        paintIndicator.setStyle(Paint.Style.STROKE);
    }

    /** The wheel's own handler: InertiaTimerTask posts its frames here. */
    @Override
    public Handler getHandler() {
        // Returns this field rather than the attachment's handler, so it is non-null even while
        // the view is detached.
        return handler;
    }

    // ---- configuration ----

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        // Keeps initPosition inside the new list; an empty adapter gives 0.
        initPosition = clampIndex(initPosition);
        // With the scroll reset, the middle row shows initPosition.
        totalScrollY = 0;
        requestLayout();
        invalidate();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    public final void setCyclic(boolean cyclic) {
        isLoop = cyclic;
    }

    public boolean isLoop() {
        return isLoop;
    }

    public final void setCurrentItem(int currentItem) {
        // Clamped even in cyclic mode: with 12 items, 20 becomes 11 and -3 becomes 0. The listener
        // is not called here.
        selectedItem = clampIndex(currentItem);
        initPosition = selectedItem;
        // Zero scroll puts the new item straight into the middle row.
        totalScrollY = 0;
        invalidate();
    }

    /** The item now in the middle row (the one that is selected when the wheel stops). */
    public final int getCurrentItem() {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        // Example: initPosition 5, itemHeight 40, totalScrollY 100 gives 2.5 rows, rounded to 3,
        // so item 8; at -100, Math.round(-2.5) is -2, so item 3.
        int index = initPosition + Math.round(itemHeight > 0 ? totalScrollY / itemHeight : 0f);
        if (isLoop) {
            // Java's % keeps the sign, so -1 with 12 items gives -1 and is then raised to 11.
            index %= count;
            if (index < 0) {
                index += count;
            }
        } else {
            // Without looping, scrolling past either end reports the first or last item.
            index = Math.max(0, Math.min(count - 1, index));
        }
        return index;
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.onItemSelectedListener = listener;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void isCenterLabel(boolean isCenterLabel) {
        this.isCenterLabel = isCenterLabel;
    }

    public void setAlphaGradient(boolean alphaGradient) {
        isAlphaGradient = alphaGradient;
    }

    /** The number of rows shown; an even count is raised to the next odd one so a row is central. */
    public void setItemsVisibleCount(int visibleCount) {
        // Example: 0 becomes 1, 4 becomes 5, 7 stays.
        if (visibleCount < 1) {
            visibleCount = 1;
        }
        if (visibleCount % 2 == 0) {
            visibleCount += 1;
        }
        itemsVisible = visibleCount;
        requestLayout();
    }

    public void setLineSpacingMultiplier(float multiplier) {
        // Zero or negative multipliers are ignored.
        if (multiplier > 0f) {
            lineSpacingMultiplier = multiplier;
            requestLayout();
        }
    }

    public final void setTextSize(float sizeSp) {
        if (sizeSp > 0f) {
            // Both text paints change and layout is requested, because itemHeight is derived from
            // the text height in onMeasure.
            textSize = sizeSp * getContext().getResources().getDisplayMetrics().scaledDensity;
            paintOuterText.setTextSize(textSize);
            paintCenterText.setTextSize(textSize);
            requestLayout();
        }
    }

    public void setTextColorOut(int color) {
        textColorOut = color;
        paintOuterText.setColor(color);
    }

    public void setTextColorCenter(int color) {
        textColorCenter = color;
        paintCenterText.setColor(color);
    }

    public void setDividerColor(int color) {
        dividerColor = color;
        paintIndicator.setColor(color);
    }

    public void setDividerWidth(int width) {
        dividerWidth = width;
        paintIndicator.setStrokeWidth(width);
    }

    public void setDividerType(DividerType type) {
        // Null falls back to FILL.
        dividerType = type == null ? DividerType.FILL : type;
    }

    public void setTextXOffset(int textXOffset) {
        this.textXOffset = textXOffset;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setTypeface(Typeface typeface) {
        paintOuterText.setTypeface(typeface);
        paintCenterText.setTypeface(typeface);
    }

    // ---- state used by InertiaTimerTask ----

    public int getItemsCount() {
        // No adapter counts as zero items, which the index helpers treat as position 0.
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    public float getItemHeight() {
        return itemHeight;
    }

    public int getInitPosition() {
        return initPosition;
    }

    public float getTotalScrollY() {
        return totalScrollY;
    }

    /**
     * Does not redraw; the caller posts WHAT_INVALIDATE.
     */
    public void setTotalScrollY(float totalScrollY) {
        this.totalScrollY = totalScrollY;
    }

    public void cancelFuture() {
        // cancel(true) also interrupts a task that is running, and the reference is dropped.
        if (future != null && !future.isCancelled()) {
            future.cancel(true);
            future = null;
        }
    }

    /** Starts a fling with the given vertical speed (pixels per second, downwards positive). */
    public final void scrollBy(float velocityY) {
        cancelFuture();
        // onDetachedFromWindow shuts the executor down, so a fling after reattaching gets a new
        // one.
        if (executor.isShutdown()) {
            executor = newExecutor();
        }
        // First run at once, then 5 ms after each run ends.
        future = executor.scheduleWithFixedDelay(new InertiaTimerTask(this, velocityY), 0, 5,
                TimeUnit.MILLISECONDS);
    }

    /** Moves the nearest item into the middle row in a few frames, then reports it. */
    private void smoothScrollToNearest() {
        // The fling is stopped so it cannot keep moving totalScrollY while the snap frames run.
        cancelFuture();
        // Before the first measure there is no row to snap to, so the current item is reported
        // right away.
        if (itemHeight <= 0) {
            handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
            return;
        }
        if (!isLoop) {
            // Without looping the scroll is first held to the first and last items: initPosition
            // 2, 10 items, itemHeight 40 gives limits -80 and 280.
            float top = -initPosition * itemHeight;
            float bottom = (getItemsCount() - 1 - initPosition) * itemHeight;
            totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
        }
        // Target is the nearest whole row: 130 with itemHeight 40 is 3.25 rows, rounded to 3, so
        // 120.
        final float target = Math.round(totalScrollY / itemHeight) * itemHeight;
        // With itemHeight 40 the step is 4 px every 10 ms: 130 goes to 126, then 122, then the
        // last 2 px land on 120 and the item is reported.
        final float step = Math.max(1f, itemHeight * SNAP_STEP_RATIO);
        Runnable snap = new Runnable() {
            @Override
            public void run() {
                float diff = target - totalScrollY;
                if (Math.abs(diff) <= step) {
                    totalScrollY = target;
                    invalidate();
                    handler.sendEmptyMessage(WHAT_ITEM_SELECTED);
                } else {
                    totalScrollY += Math.signum(diff) * step;
                    invalidate();
                    handler.postDelayed(this, 10);
                }
            }
        };
        // The first frame is posted; later frames re-post themselves, and a touch down removes
        // them with the handler's other callbacks.
        handler.post(snap);
    }

    protected final void onItemSelected() {
        // selectedItem is updated from the final position before the listener hears of it.
        selectedItem = getCurrentItem();
        if (onItemSelectedListener != null) {
            onItemSelectedListener.onItemSelected(selectedItem);
        }
    }

    // ---- measuring and drawing ----

    private int clampIndex(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return 0;
        }
        return Math.max(0, Math.min(count - 1, index));
    }

    private float textHeight() {
        Paint.FontMetrics fm = paintCenterText.getFontMetrics();
        // Ascent is negative, so this is the full height of a line of the bold middle paint.
        return fm.descent - fm.ascent;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: text 25 px high and multiplier 1.6 give rows of 40 px; 7 rows ask for 280 px.
        itemHeight = textHeight() * lineSpacingMultiplier;
        int wantedHeight = (int) Math.ceil(itemHeight * itemsVisible);
        // resolveSize lets an exact or at-most height from the parent override the wanted one.
        int height = resolveSize(wantedHeight, heightMeasureSpec);
        // With no width constraint the view takes six text sizes; otherwise it takes the offered
        // width.
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? (int) (textSize * 6) : MeasureSpec.getSize(widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    /** The text of the item at an index, or "" outside the list when not cyclic. */
    private String textAt(int index) {
        int count = getItemsCount();
        if (count == 0) {
            return "";
        }
        if (isLoop) {
            index %= count;
            if (index < 0) {
                index += count;
            }
        } else if (index < 0 || index >= count) {
            return "";
        }
        return getContentText(adapter.getItem(index));
    }

    private String getContentText(Object item) {
        if (item == null) {
            return "";
        }
        if (item instanceof IPickerViewData) {
            return ((IPickerViewData) item).getPickerViewText();
        }
        if (item instanceof Integer) {
            int value = (Integer) item;
            // Integers from 0 to 9 are zero-padded: 7 shows as "07", while 12 and -3 stay as they
            // are.
            return value >= 0 && value < 10 ? "0" + value : String.valueOf(value);
        }
        return item.toString();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (adapter == null || itemHeight <= 0) {
            return;
        }
        float centerY = getHeight() / 2f;
        float firstLine = centerY - itemHeight / 2f;
        float secondLine = centerY + itemHeight / 2f;

        // floor keeps offset in [0, itemHeight) for negative scrolls too: -50 with rows of 40
        // gives -2 rows and an offset of 30.
        int scrolledItems = (int) Math.floor(totalScrollY / itemHeight);
        float offset = totalScrollY - scrolledItems * itemHeight;
        // One extra row on each side fills the edges while scrolling: 7 rows give half 4 and nine
        // rows drawn, from -4 to 4.
        int half = itemsVisible / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = initPosition + scrolledItems + i;
            String text = textAt(index);
            // Empty text, from beyond the ends without looping or from an item without text, draws
            // nothing.
            if (text.isEmpty()) {
                continue;
            }
            // When the label is not centred, it follows the text of every row.
            if (!isCenterLabel && label != null && !label.isEmpty()) {
                text = text + label;
            }
            // Rows move up as offset grows, so the next item rises toward the middle.
            float itemCenter = centerY + i * itemHeight - offset;
            float distance = Math.abs(itemCenter - centerY);
            // Only the row within half a row of the centre uses the middle paint and color.
            boolean isCenter = distance < itemHeight / 2f;
            Paint paint = isCenter ? paintCenterText : paintOuterText;
            int baseColor = isCenter ? textColorCenter : textColorOut;
            if (isAlphaGradient) {
                // Alpha falls linearly from full at the centre to 20 percent at the edge: with 7
                // rows the edge is 4 rows away, so a row 2 rows off keeps 0.6 of its alpha.
                float max = itemHeight * (itemsVisible / 2f + 0.5f);
                float ratio = Math.max(0f, 1f - distance / max);
                paint.setColor(Color.argb((int) (Color.alpha(baseColor) * (0.2f + 0.8f * ratio)),
                        Color.red(baseColor), Color.green(baseColor), Color.blue(baseColor)));
            } else {
                paint.setColor(baseColor);
            }
            // The baseline puts the measured text bounds around the row centre.
            paint.getTextBounds(text, 0, text.length(), textBounds);
            float x = textX(paint, text);
            float baseline = itemCenter + textBounds.height() / 2f;
            canvas.drawText(text, x, baseline, paint);
        }
        // The gradient changed the paint colors, so they are reset for the label and the next
        // frame.
        paintCenterText.setColor(textColorCenter);
        paintOuterText.setColor(textColorOut);

        // The centred label is drawn once, a quarter text size to the right of the middle item's
        // text.
        if (isCenterLabel && label != null && !label.isEmpty()) {
            String current = textAt(getCurrentItem());
            float labelX = textX(paintCenterText, current) + paintCenterText.measureText(current)
                    + textSize / 4f;
            paintCenterText.getTextBounds(label, 0, label.length(), textBounds);
            canvas.drawText(label, labelX, centerY + textBounds.height() / 2f, paintCenterText);
        }

        switch (dividerType) {
            case FILL:
                canvas.drawLine(0, firstLine, getWidth(), firstLine, paintIndicator);
                canvas.drawLine(0, secondLine, getWidth(), secondLine, paintIndicator);
                break;
            case WRAP: {
                // The WRAP lines follow the width of the middle text plus one text size, so they
                // change as the selection changes.
                float width = paintCenterText.measureText(textAt(getCurrentItem())) + textSize;
                float left = (getWidth() - width) / 2f + textXOffset;
                canvas.drawLine(left, firstLine, left + width, firstLine, paintIndicator);
                canvas.drawLine(left, secondLine, left + width, secondLine, paintIndicator);
                break;
            }
            case CIRCLE:
                canvas.drawCircle(getWidth() / 2f + textXOffset, centerY, itemHeight / 2f, paintIndicator);
                break;
            case NONE:
            default:
                break;
        }
    }

    private float textX(Paint paint, String text) {
        float width = paint.measureText(text);
        // Only these exact values align left or right; any other value, including combined flags,
        // centres the text.
        if (gravity == android.view.Gravity.LEFT || gravity == android.view.Gravity.START) {
            return getPaddingLeft() + textXOffset;
        }
        if (gravity == android.view.Gravity.RIGHT || gravity == android.view.Gravity.END) {
            return getWidth() - getPaddingRight() - width + textXOffset;
        }
        return (getWidth() - width) / 2f + textXOffset;
    }

    // ---- touch ----

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (adapter == null) {
            return false;
        }
        // The detector sees every event first; with only onFling overridden it returns true just
        // for the event that ends a fling.
        boolean flung = gestureDetector.onTouchEvent(event);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downTime = System.currentTimeMillis();
                // A new touch stops the fling and removes any pending snap frames or messages, so
                // the finger takes over at the current position.
                cancelFuture();
                handler.removeCallbacksAndMessages(null);
                lastY = event.getRawY();
                // Stops scrolling parents from taking the vertical drag; the lock is released on
                // up or cancel.
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE: {
                // Moving the finger up gives a positive dy, which scrolls toward later items.
                float dy = lastY - event.getRawY();
                lastY = event.getRawY();
                totalScrollY += dy;
                if (!isLoop) {
                    // Without looping a drag may pass an end by half a row, and the snap then
                    // pulls it back: with initPosition 0 and rows of 40 the top limit is -20.
                    float top = (-initPosition - 0.5f) * itemHeight;
                    float bottom = (getItemsCount() - 0.5f - initPosition) * itemHeight;
                    totalScrollY = Math.max(top, Math.min(bottom, totalScrollY));
                }
                invalidate();
                break;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            // Any other action value also ends up here and snaps unless it completed a fling.
            default:
                // After a fling the inertia task owns the scroll, so no snap is started here.
                if (!flung) {
                    long pressTime = System.currentTimeMillis() - downTime;
                    if (event.getAction() == MotionEvent.ACTION_UP && pressTime < 200 && itemHeight > 0) {
                        // A tap moves the tapped row into the middle.
                        int rows = Math.round((event.getY() - getHeight() / 2f) / itemHeight);
                        totalScrollY += rows * itemHeight;
                    }
                    smoothScrollToNearest();
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                break;
        }
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the fling and ends the executor thread; scrollBy makes a new executor if the view
        // is used again.
        cancelFuture();
        executor.shutdownNow();
    }
}
