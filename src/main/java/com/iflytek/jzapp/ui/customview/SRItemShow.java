/*
 * Read-only row showing a left label and a right value, with an optional bottom line. All three
 * are set from SRItemShow XML attributes and can be changed later through the setters.
 */
package com.iflytek.jzapp.ui.customview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.iflytek.jzapp.R;

public class SRItemShow extends ConstraintLayout {


    private TextView tvLeftSth;
    private TextView tvRightSth;
    private View baseLine;

    public SRItemShow(Context context, AttributeSet attrs) {
        super(context, attrs);
        View view = LayoutInflater.from(context).inflate(R.layout.widget_sr_item_desc, this, true);
        tvLeftSth = view.findViewById(R.id.tv_left_sth);
        tvRightSth = view.findViewById(R.id.tv_right_sth);
        baseLine = view.findViewById(R.id.v_base_line11);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SRItemShow);
        String leftSth = ta.getString(R.styleable.SRItemShow_sr_show_left);
        String rightSth = ta.getString(R.styleable.SRItemShow_sr_show_right);
        boolean isShowBaseLine = ta.getBoolean(R.styleable.SRItemShow_sr_show_line, true);
        ta.recycle();
        tvLeftSth.setText(leftSth);
        tvRightSth.setText(rightSth);
        // Hiding uses INVISIBLE, so the line keeps its space and the row height stays the same.
        baseLine.setVisibility(isShowBaseLine ? View.VISIBLE : View.INVISIBLE);
    }

    public String getRightSth() {
        // Returns an empty string when the text is null.
        return tvRightSth.getText() != null ? tvRightSth.getText().toString() : "";
    }

    public void setLeftSth(String text) {
        tvLeftSth.setText( text);
    }

    public void setRightSth(String text) {
        tvRightSth.setText(text);
    }
}
