package com.iflytek.jzapp.ui.device.view.guideView;

import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the settings of a first-use guide: the view to highlight, the dim of the overlay, the
 * corner and padding of the highlight, whether taps outside dismiss it, and the components
 * (tips with buttons) placed around the highlight.
 */
public class GuideBuilder {

    public interface OnVisibilityChangedListener {
        void onShown();

        void onDismiss();
    }

    /** Settings read by {@link Guide}. */
    static class Configuration {
        View targetView;
        int alpha = 255;
        int corner;
        int padding;
        boolean overlayTarget;
        boolean outsideTouchable;
        boolean autoDismiss = true;
    }

    private final Configuration configuration = new Configuration();
    private final List<Component> components = new ArrayList<>();
    private OnVisibilityChangedListener onVisibilityChangedListener;
    private boolean built;

    public GuideBuilder setTargetView(View view) {
        configuration.targetView = view;
        return this;
    }

    /** The overlay's alpha, 0 (clear) to 255 (opaque). */
    public GuideBuilder setAlpha(int alpha) {
        if (alpha < 0 || alpha > 255) {
            throw new IllegalArgumentException("alpha must be 0..255");
        }
        configuration.alpha = alpha;
        return this;
    }

    public GuideBuilder setHighTargetCorner(int corner) {
        configuration.corner = Math.max(0, corner);
        return this;
    }

    public GuideBuilder setHighTargetPadding(int padding) {
        configuration.padding = Math.max(0, padding);
        return this;
    }

    /** true: the overlay also covers the target (no hole is cut). */
    public GuideBuilder setOverlayTarget(boolean overlayTarget) {
        configuration.overlayTarget = overlayTarget;
        return this;
    }

    /** true: touches outside the highlight reach the views below. */
    public GuideBuilder setOutsideTouchable(boolean touchable) {
        configuration.outsideTouchable = touchable;
        return this;
    }

    /** true: any tap on the overlay dismisses the guide. */
    public GuideBuilder setAutoDismiss(boolean autoDismiss) {
        configuration.autoDismiss = autoDismiss;
        return this;
    }

    public GuideBuilder setOnVisibilityChangedListener(OnVisibilityChangedListener listener) {
        onVisibilityChangedListener = listener;
        return this;
    }

    public GuideBuilder addComponent(Component component) {
        if (built) {
            throw new IllegalStateException("Already created, rebuild a new one.");
        }
        components.add(component);
        return this;
    }

    public Guide createGuide() {
        built = true;
        return new Guide(configuration, components, onVisibilityChangedListener);
    }
}
