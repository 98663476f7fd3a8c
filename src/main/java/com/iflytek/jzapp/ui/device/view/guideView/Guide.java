/*
 * Shows a guide by adding a full-screen MaskView to the activity's decor view. show measures the
 * target's rectangle, builds each component's view and adds the mask; dismiss removes it, and
 * clear drops the components and the target. The mask paints a dim layer and cuts a rounded hole
 * over the target with a CLEAR paint unless overlayTarget is set. It lays out each component view
 * beside the hole by its anchor, fit and dp offsets. The listener hears onShown after the mask is
 * added and onDismiss after it is removed.
 */
package com.iflytek.jzapp.ui.device.view.guideView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A first-use guide: a dim overlay over the whole activity with a hole around the target view, and
 * the components laid out next to the hole by their anchor (left/top/right/bottom/over) and fit
 * (start/center/end) plus their offsets (in dp).
 */
public class Guide {
    private final GuideBuilder.Configuration configuration;
    private List<Component> components;
    private final GuideBuilder.OnVisibilityChangedListener listener;
    private boolean shouldCheckLocInWindow = true;
    private MaskView maskView;

    Guide(GuideBuilder.Configuration configuration, List<Component> components,
          GuideBuilder.OnVisibilityChangedListener listener) {
        this.configuration = configuration;
        // Copied, so components the builder list gains later do not change this guide.
        this.components = new ArrayList<>(components);
        this.listener = listener;
    }

    /** true: the target's place is read in window coordinates (minus the status bar offset). */
    public void setShouldCheckLocInWindow(boolean check) {
        shouldCheckLocInWindow = check;
    }

    public void show(Activity activity) {
        // Does nothing if the guide is already up, the activity is null, or the target was dropped
        // by clear().
        if (maskView != null || activity == null || configuration.targetView == null) {
            return;
        }
        ViewGroup content = (ViewGroup) activity.getWindow().getDecorView();
        maskView = new MaskView(activity);
        maskView.setTargetRect(targetRect(content));
        LayoutInflater inflater = LayoutInflater.from(activity);
        for (Component component : components) {
            View view = component.getView(inflater);
            if (view != null) {
                maskView.addComponent(component, view);
            }
        }
        content.addView(maskView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (listener != null) {
            listener.onShown();
        }
    }

    /**
     * In window mode the decor view's own window position is subtracted, so the rect is relative
     * to the mask; otherwise screen coordinates are used as they are. Padding grows every side: a
     * 100x40 view at (20,300) with padding 8 gives (12,292)-(128,348).
     */
    private RectF targetRect(ViewGroup content) {
        View target = configuration.targetView;
        int[] loc = new int[2];
        if (shouldCheckLocInWindow) {
            target.getLocationInWindow(loc);
            int[] parent = new int[2];
            content.getLocationInWindow(parent);
            loc[0] -= parent[0];
            loc[1] -= parent[1];
        } else {
            target.getLocationOnScreen(loc);
        }
        int padding = configuration.padding;
        return new RectF(loc[0] - padding, loc[1] - padding,
                loc[0] + target.getWidth() + padding, loc[1] + target.getHeight() + padding);
    }

    public boolean isShowing() {
        // Also checks the parent, so a mask removed from its parent elsewhere counts as not
        // showing.
        return maskView != null && maskView.getParent() != null;
    }

    public void dismiss() {
        if (maskView == null) {
            return;
        }
        ViewGroup parent = (ViewGroup) maskView.getParent();
        if (parent != null) {
            parent.removeView(maskView);
        }
        // Clearing the reference lets show() add a fresh mask later.
        maskView = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }

    /** Drops the components and views so nothing is held after the guide is gone. */
    public void clear() {
        if (maskView != null) {
            maskView.removeAllViews();
        }
        components = new ArrayList<>();
        // show() returns early while the target stays null.
        configuration.targetView = null;
    }

    private class MaskView extends FrameLayout {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint clearPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private RectF targetRect = new RectF();
        private final List<Component> placed = new ArrayList<>();

        MaskView(Context context) {
            super(context);
            setWillNotDraw(false);
            // Drawing on a software layer makes the CLEAR paint erase the dim pixels of this
            // view's layer, so the content below shows through the hole.
            setLayerType(LAYER_TYPE_SOFTWARE, null);
            // Only the alpha byte is set, so the overlay is black at the configured opacity.
            maskPaint.setColor(configuration.alpha << 24);
            clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }

        void setTargetRect(RectF rect) {
            targetRect = rect;
        }

        void addComponent(Component component, View view) {
            placed.add(component);
            addView(view, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        @Override
        protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
            float density = getResources().getDisplayMetrics().density;
            // Children and components are paired by index in the order addComponent added them;
            // the loop stops at the shorter of the two lists.
            for (int i = 0; i < getChildCount() && i < placed.size(); i++) {
                View child = getChildAt(i);
                Component c = placed.get(i);
                int w = child.getMeasuredWidth();
                int h = child.getMeasuredHeight();
                Rect r = new Rect();
                targetRect.round(r);
                int x;
                int y;
                switch (c.getAnchor()) {
                    case Component.ANCHOR_LEFT:
                        // LEFT puts the view's right edge on the hole's left edge; RIGHT, TOP and
                        // BOTTOM do the same on their own sides.
                        x = r.left - w;
                        y = fit(c.getFitPosition(), r.top, r.bottom, h);
                        break;
                    case Component.ANCHOR_TOP:
                        y = r.top - h;
                        x = fit(c.getFitPosition(), r.left, r.right, w);
                        break;
                    case Component.ANCHOR_RIGHT:
                        x = r.right;
                        y = fit(c.getFitPosition(), r.top, r.bottom, h);
                        break;
                    case Component.ANCHOR_OVER:
                        x = fit(c.getFitPosition(), r.left, r.right, w);
                        // OVER always centres vertically on the hole and uses the component's fit
                        // only across it.
                        y = fit(Component.FIT_CENTER, r.top, r.bottom, h);
                        break;
                    case Component.ANCHOR_BOTTOM:
                    default:
                        y = r.bottom;
                        x = fit(c.getFitPosition(), r.left, r.right, w);
                        break;
                }
                x += (int) (c.getXOffset() * density);
                y += (int) (c.getYOffset() * density);
                // Clamps the view into the mask; with a 1080-wide mask, a 300-wide child and x =
                // 900, x becomes 780. A child wider than the mask is pinned at 0.
                x = Math.max(0, Math.min(getWidth() - w, x));
                y = Math.max(0, Math.min(getHeight() - h, y));
                child.layout(x, y, x + w, y + h);
            }
        }

        private int fit(int fitPosition, int start, int end, int size) {
            switch (fitPosition) {
                case Component.FIT_START:
                    return start;
                case Component.FIT_END:
                    return end - size;
                case Component.FIT_CENTER:
                default:
                    // With a hole from 100 to 300 and a 120-wide view, the view starts at 100 + 40
                    // = 140.
                    return start + (end - start - size) / 2;
            }
        }

        @Override
        protected void dispatchDraw(Canvas canvas) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            // Draws the dim layer, then the hole, then the children, so component views stay
            // visible on top of the dim.
            if (!configuration.overlayTarget) {
                float corner = configuration.corner;
                canvas.drawRoundRect(targetRect, corner, corner, clearPaint);
            }
            super.dispatchDraw(canvas);
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // With autoDismiss, the first finger lift anywhere on the mask closes the guide,
            // inside the hole as well.
            if (event.getAction() == MotionEvent.ACTION_UP && configuration.autoDismiss) {
                dismiss();
                return true;
            }
            // With outsideTouchable, a touch outside the hole is not consumed here. Every other
            // touch is consumed, including touches inside the hole.
            if (configuration.outsideTouchable && !targetRect.contains(event.getX(), event.getY())) {
                return false;
            }
            return true;
        }
    }
}
