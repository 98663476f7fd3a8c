/*
 * Settings-style row with a left label, a right value text or hint, an arrow, a bottom line and a
 * red dot, configured from XML attributes when the row is inflated. The constructor reads the
 * SRItemPicker styleable attributes and applies them once. The setters then change the label,
 * value, value color and red dot at runtime, and disabling the row hides the arrow.
 */
package com.iflytek.jzapp.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.iflytek.jzapp.R;

public class SRItemPicker extends ConstraintLayout {


    private TextView tvStart;
    private TextView tvRightSth;
    private View baseLine;
    private ImageView ivArrow;
    /**
     * Final because it is bound once in the constructor; its visibility starts as the layout
     * defines it.
     */
    private final ImageView iv_red_dot;

    /**
     * Only constructor, taking the attribute set used for the styleable lookups below.
     */
    public SRItemPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_sr_item_picker, this, true);
        tvStart = view.findViewById(R.id.tv_star1);
        tvRightSth = view.findViewById(R.id.tv_project_size_right);
        ivArrow = view.findViewById(R.id.iv_arrow);
        baseLine = view.findViewById(R.id.v_base_line11);
        iv_red_dot = view.findViewById(R.id.iv_red_dot);
        // By default the right text is color_cacaca and both the bottom line and the arrow are
        // shown.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SRItemPicker);
        String leftSth = ta.getString(R.styleable.SRItemPicker_sr_picker_left);
        String rightSth = ta.getString(R.styleable.SRItemPicker_sr_picker_right);
        String rightSthHint = ta.getString(R.styleable.SRItemPicker_sr_picker_hint);
        int rightSthTextColor = ta.getColor(R.styleable.SRItemPicker_sr_picker_right_color, ContextCompat.getColor(context,R.color.color_cacaca));
        boolean bottomLineVisibility = ta.getBoolean(R.styleable.SRItemPicker_sr_picker_show_line,true);
        boolean isFillin = ta.getBoolean(R.styleable.SRItemPicker_sr_picker_show_arrow, true);
        // The TypedArray is recycled once all values are read; nothing reads it afterwards.
        ta.recycle();
        tvStart.setText(leftSth);
        tvRightSth.setTextColor(rightSthTextColor);
        tvRightSth.setText(rightSth);
        // The hint appears whenever the right text is empty.
        tvRightSth.setHint(rightSthHint);

        baseLine.setVisibility(bottomLineVisibility ? View.VISIBLE : View.GONE);
        ivArrow.setVisibility(isFillin ? View.VISIBLE : View.GONE);
    }

    /**
     * Disabling hides the arrow; enabling again does not show it.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (!enabled) {
            ivArrow.setVisibility(View.GONE);
        }
    }

    public String getRightSth() {
        return tvRightSth.getText().toString();
    }

    public void setLeftSth(String text) {
        tvStart.setText(text);
    }

    public void setRedDotShow(boolean isShow) {
        iv_red_dot.setVisibility(isShow ? VISIBLE : GONE);
    }

    public void setRightSth(String text) {
        tvRightSth.setText(text);
    }

    /**
     * Takes a color resource id such as R.color.color_cacaca, not a packed color value; it is
     * resolved through ContextCompat.
     */
    public void setRightSthColor(int textColor) {
        tvRightSth.setTextColor(ContextCompat.getColor(getContext(),textColor));
    }
}
