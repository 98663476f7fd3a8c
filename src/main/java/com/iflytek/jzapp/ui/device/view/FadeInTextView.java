/*
 * Intercepts setText to fade in appended text. When the new text extends the current target,
 * fadeFrom marks where the new part starts, step counts fade stages, and the fadeStep runnable
 * moves step on every FADE_STEP_MS and redraws through applyFade until the text is fully opaque.
 * setText, the runnable and applyFade all share target, fadeFrom and step.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The live transcript text. When the new text continues the shown one, the added characters fade
 * in over a short time; any other text is shown at once.
 */
public class FadeInTextView extends AppCompatTextView {
    private static final int FADE_STEPS = 5;
    private static final long FADE_STEP_MS = 40;

    private CharSequence target;
    private int fadeFrom;
    private int step = FADE_STEPS;
    private final Runnable fadeStep = new Runnable() {
        @Override
        public void run() {
            step++;
            applyFade();
            if (step < FADE_STEPS) {
                postDelayed(this, FADE_STEP_MS);
            }
        }
    };

    public FadeInTextView(Context context) {
        super(context);
    }

    public FadeInTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FadeInTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Any text that does not strictly extend the target (the first text, null, a shorter or
        // different text, or the same text again) cancels a running fade and is shown at once;
        // "你好" followed by "你好世界" instead fades from index 2 to the end.
        if (target == null || text == null || !startsWith(text, target) || text.length() == target.length()) {
            removeCallbacks(fadeStep);
            target = text;
            step = FADE_STEPS;
            super.setText(text, type);
            return;
        }
        removeCallbacks(fadeStep);
        // fadeFrom is the old target's full length, so a fade still running is cut short and its
        // characters jump to full colour.
        fadeFrom = target.length();
        target = text;
        step = 0;
        applyFade();
        postDelayed(fadeStep, FADE_STEP_MS);
    }

    private static boolean startsWith(CharSequence text, CharSequence prefix) {
        return text.length() >= prefix.length() && text.toString().startsWith(prefix.toString());
    }

    private void applyFade() {
        if (target == null) {
            return;
        }
        if (step >= FADE_STEPS || fadeFrom >= target.length()) {
            super.setText(target, BufferType.SPANNABLE);
            return;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(target);
        int color = getCurrentTextColor();
        // Alpha rises in sixths of 255: steps 0 to 4 give 42, 85, 127, 170 and 212, and step 5
        // shows the text without a span. The minimum with the colour's own alpha keeps a
        // translucent text colour from becoming more opaque.
        int alpha = (int) (255f * (step + 1) / (FADE_STEPS + 1));
        int faded = (color & 0x00FFFFFF) | (Math.min(alpha, (color >>> 24)) << 24);
        builder.setSpan(new ForegroundColorSpan(faded), fadeFrom, target.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        super.setText(builder, BufferType.SPANNABLE);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops pending steps so no callback runs on a detached view.
        removeCallbacks(fadeStep);
    }
}
