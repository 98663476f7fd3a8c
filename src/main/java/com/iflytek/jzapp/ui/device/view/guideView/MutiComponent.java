/*
 * Builds the tip's view in code: a vertical, centred LinearLayout holding a white message and,
 * below it, a white-outlined rounded button. The Guide places the tip under the highlight, centred
 * across it and 10 dp lower.
 */
package com.iflytek.jzapp.ui.device.view.guideView;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The tip under the first recording of the band's recording list: it tells that a long press on a
 * recording opens more actions, and its "知道了" button calls {@link OnKnowClick#onClick()}.
 */
public class MutiComponent implements Component {

    public interface OnKnowClick {
        void onClick();
    }

    private final OnKnowClick onKnowClick;

    public MutiComponent(OnKnowClick onKnowClick) {
        this.onKnowClick = onKnowClick;
    }

    @Override
    public View getView(LayoutInflater inflater) {
        float density = inflater.getContext().getResources().getDisplayMetrics().density;
        LinearLayout layout = new LinearLayout(inflater.getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER_HORIZONTAL);
        // 12 dp in pixels, reused for the button's padding (24 dp across, 6 dp down) and its top
        // margin. At density 3 that is 36, 72 and 18 px.
        int pad = (int) (12 * density);
        layout.setPadding(pad, pad, pad, pad);

        TextView tip = new TextView(inflater.getContext());
        tip.setText("长按录音可进行重命名、删除等更多操作");
        tip.setTextColor(Color.WHITE);
        tip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        layout.addView(tip);

        TextView know = new TextView(inflater.getContext());
        know.setText("知道了");
        know.setTextColor(Color.WHITE);
        know.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        know.setGravity(Gravity.CENTER);
        know.setPadding(pad * 2, pad / 2, pad * 2, pad / 2);
        GradientDrawable border = new GradientDrawable();
        border.setCornerRadius(16 * density);
        // Stroke width is the density cut to whole pixels, about 1 dp; at density 2.75 it is 2 px.
        border.setStroke((int) density, Color.WHITE);
        know.setBackground(border);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.topMargin = pad;
        layout.addView(know, lp);
        know.setOnClickListener(v -> {
            // A null callback is allowed; the button then does nothing on tap.
            if (onKnowClick != null) {
                onKnowClick.onClick();
            }
        });
        return layout;
    }

    @Override
    public int getAnchor() {
        return Component.ANCHOR_BOTTOM;
    }

    @Override
    public int getFitPosition() {
        return Component.FIT_CENTER;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        // Given in dp; Guide multiplies it by the density, so at density 3 the tip sits 30 px
        // below the highlight.
        return 10;
    }
}
