/*
 * Shows a two-button confirmation dialog whose title, message, button labels, button colors and
 * message alignment all come from the fragment arguments. One of the setText overloads must run
 * before the view is bound, because bindView reads the arguments only once and each overload
 * replaces the whole Bundle. Either button first dismisses the dialog and then calls its own
 * listener, if one is set. setOkTextColor colors the OK button at once when the views exist;
 * before that, it stores the color for bindView to apply.
 */
package com.iflytek.jzapp.ui.dialog;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class CommonTipChoiceDialog extends PtBaseDialog implements View.OnClickListener {
    private TextView tv_title;
    private TextView tv_content;
    private TextView tv_line;
    private TextView tv_ok;
    private TextView tv_cancel;
    private OnButtonListener mOnButtonListener;
    private OnCancleListener mOnCancleListener;
    /**
     * Color resource id stored by setOkTextColor before the views exist; 0 means no color was
     * requested.
     */
    private int textViewOkColor = 0;

    @Override
    public void bindView(View v) {
        tv_title = v.findViewById(R.id.tv_title);
        tv_content = v.findViewById(R.id.tv_content);
        tv_line = v.findViewById(R.id.tv_line);
        tv_ok = v.findViewById(R.id.tv_ok);
        tv_cancel = v.findViewById(R.id.tv_cancel);
        tv_ok.setOnClickListener(this);
        tv_cancel.setOnClickListener(this);

        // With no arguments, the layout's own texts and visibility stay as inflated.
        if (getArguments() != null) {
            String title = (String) getArguments().get("title");
            // An empty or missing title hides the title view, so a dialog built with a
            // three-string overload has no title row.
            if (!TextUtils.isEmpty(title)) {
                tv_title.setText(title);
                tv_title.setVisibility(View.VISIBLE);
            } else {
                tv_title.setVisibility(View.GONE);
            }

            String content = (String) getArguments().get("content");
            if (!TextUtils.isEmpty(content)) {
                tv_content.setVisibility(View.VISIBLE);
                tv_content.setText(content);
            } else {
                tv_content.setVisibility(View.GONE);
            }

            // Labels replace the layout's defaults only when non-empty; a missing label keeps the
            // layout text.
            String okstr = (String) getArguments().get("okbutton");
            if (!TextUtils.isEmpty(okstr)) {
                tv_ok.setText(okstr);
            }

            String cancelstr = getArguments().getString("cancelbutton");
            if (!TextUtils.isEmpty(cancelstr)) {
                tv_cancel.setText(cancelstr);
            }

            // These values are color resource ids resolved through getColor. getInt yields 0 for
            // an absent key, so overloads without colors leave both buttons in their layout
            // colors.
            int textViewOkColor = getArguments().getInt("okcolor");
            int textViewCancelColor = getArguments().getInt("cancelcolor");
            if (textViewOkColor != 0) {
                tv_ok.setTextColor(getContext().getColor(textViewOkColor));
            }
            if (textViewCancelColor != 0) {
                tv_cancel.setTextColor(getContext().getColor(textViewCancelColor));
            }

            // getBoolean defaults to false, so only the isLeft overload called with true
            // left-aligns the message.
            boolean isLeft = getArguments().getBoolean("left");
            if (isLeft) {
                tv_content.setGravity(Gravity.LEFT);
            }
        }

        // This check uses the field, not the local above it, and runs after the arguments, so a
        // color from setOkTextColor wins over an "okcolor" argument.
        if (textViewOkColor != 0) {
            tv_ok.setTextColor(getContext().getColor(textViewOkColor));
        }
    }

    @Override
    public void onClick(View view) {
        // The dialog is dismissed before the callback runs, so anything the listener shows appears
        // after this dialog starts closing.
        if (view.getId() == R.id.tv_ok) {
            this.dismiss();
            if (mOnButtonListener != null) {
                mOnButtonListener.onClick();
            }
        } else if (view.getId() == R.id.tv_cancel) {
            this.dismiss();
            if (mOnCancleListener != null) {
                mOnCancleListener.onClick();
            }
        }
    }


    @Override
    public int getLayoutRes() {
        return R.layout.dialog_common_tip_choice;
    }

    /**
     * Takes a color resource id; tv_ok stays null until bindView has run.
     */
    public void setOkTextColor(int color) {
        if (tv_ok == null) { // 未初始化
            this.textViewOkColor = color;
        } else {
            tv_ok.setTextColor(getContext().getColor(color));
        }
    }

    /**
     * Each overload builds a new Bundle and replaces the arguments, so keys from an earlier call,
     * such as a title or colors, are dropped.
     */
    public void setText(String content, String okButton, String cancleButton) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("okbutton", okButton);
        args.putString("cancelbutton", cancleButton);
        setArguments(args);
    }

    public void setText(String content, String okButton, String cancelButton, boolean isLeft) {
        Bundle args = new Bundle();
        args.putString("content", content);
        args.putString("okbutton", okButton);
        args.putString("cancelbutton", cancelButton);
        args.putBoolean("left", isLeft);
        setArguments(args);
    }

    public void setText(String title, String content, String okButton, String cancelButton) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("okbutton", okButton);
        args.putString("cancelbutton", cancelButton);
        setArguments(args);
    }

    /**
     * Colors are resource ids; pass 0 for either one to keep that button's layout color.
     */
    public void setText(String title, String content, String okButton, String cancelButton,
                        int textViewOkColor, int textViewCancelColor) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("okbutton", okButton);
        args.putString("cancelbutton", cancelButton);
        args.putInt("okcolor", textViewOkColor);
        args.putInt("cancelcolor", textViewCancelColor);
        setArguments(args);
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public boolean getCancelOutside() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * With a null listener, OK only dismisses.
     */
    public void setOnButtonListener(OnButtonListener mOnButtonListener) {
        this.mOnButtonListener = mOnButtonListener;
    }

    /**
     * With a null listener, cancel only dismisses.
     */
    public void setOnCancleListener(OnCancleListener mOnCancleListener) {
        this.mOnCancleListener = mOnCancleListener;
    }

    public interface OnButtonListener {
        void onClick();
    }

    public interface OnCancleListener {
        void onClick();
    }
}
