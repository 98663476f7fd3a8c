/*
 * Builds a fixed-size confirmation dialog with a title, a message, a checkbox and up to two
 * buttons. All of it is inflated once in the constructor, so the fluent setters can change text
 * and visibility before or after show. Each String setter hides its view when given empty or null
 * text, and the int overloads map a resource id of 0 or less to null, which hides the view the
 * same way. A click on either button reports the current checkbox state to one
 * OnDialogClickListener, which must be set before a button is clicked because it is called without
 * a null check.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.iflytek.jzapp.R;

/**
 * 流量提示窗口
 */
public class DataFlowDialog extends AlertDialog {

    private final Activity mContext;
    private final View mContentView;
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mTvNegative;
    private final TextView mTvPositive;
    private final View mVButtonDivider;
    private OnDialogClickListener mListener;
    /**
     * Mirrors the checkbox: it starts false and is overwritten on every toggle, so each callback
     * gets the state at the moment of the click.
     */
    private boolean mIsChecked;

    @SuppressLint("InflateParams")
    public DataFlowDialog(final Activity context) {
        super(context, R.style.GlobalDialogStyle);
        mContext = context;
        // Inflated without a parent so the views exist before onCreate, which lets the setters be
        // called right after construction.
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_data_flow, null);
        mVButtonDivider = mContentView.findViewById(R.id.v_line);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mTvNegative = mContentView.findViewById(R.id.tv_negative);
        final CheckBox checkBox = mContentView.findViewById(R.id.checkbox);
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                mIsChecked = isChecked;
            }
        });
        // One listener serves both buttons and dispatches by view id; neither branch dismisses the
        // dialog.
        View.OnClickListener clickListener = v -> {
            int viewId = v.getId();
            if (viewId == R.id.tv_negative) {
                mListener.onClickNegative(mIsChecked);
            } else if (viewId == R.id.tv_positive) {
                mListener.onClickPositive(mIsChecked);
            }
        };
        mTvNegative.setOnClickListener(clickListener);
        mTvPositive = mContentView.findViewById(R.id.tv_positive);
        mTvPositive.setOnClickListener(clickListener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            Display display = mContext.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            WindowManager.LayoutParams params = window.getAttributes();
            // Width is 77.8% of the display width, truncated to an int: on a 1080 px wide display,
            // 1080 * 0.778 = 840.24 becomes 840 px.
            params.width = (int) (point.x * 0.778);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setContentView(mContentView);
        // Back presses and outside touches cannot close the dialog, so leaving it goes through a
        // button callback or a dismiss by the caller.
        setCanceledOnTouchOutside(false);
        setCancelable(false);
    }

    /**
     * 设置提示文本
     *
     * @param textRes 文本资源 ID
     * @return DataFlowDialog
     */
    public DataFlowDialog setContent(@StringRes int textRes) {
        // A resource id of 0 or less counts as no text and becomes null, which the String overload
        // turns into a hidden view.
        return setContent(textRes > 0 ? getContext().getString(textRes) : null);
    }

    /**
     * 设置消极按钮文本
     *
     * @param textRes 文本资源 ID
     * @return DataFlowDialog
     */
    public DataFlowDialog setNegative(@StringRes int textRes) {
        return setNegative(textRes > 0 ? getContext().getString(textRes) : null);
    }

    /**
     * 设置积极按钮文本
     *
     * @param textRes 文本资源 ID
     * @return DataFlowDialog
     */
    public DataFlowDialog setPositive(@StringRes int textRes) {
        return setPositive(textRes > 0 ? getContext().getString(textRes) : null);
    }

    /**
     * 设置标题文本
     *
     * @param textRes 文本资源 ID
     * @return DataFlowDialog
     */
    public DataFlowDialog setTitleText(@StringRes int textRes) {
        return setTitleText(textRes > 0 ? getContext().getString(textRes) : null);
    }

    /**
     * @param content 提示文本
     * @return DataFlowDialog
     */
    public DataFlowDialog setContent(String content) {
        mTvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mTvContent.setText(content);
        return this;
    }

    /**
     * @param negative 消极按钮文本
     * @return DataFlowDialog
     */
    public DataFlowDialog setNegative(String negative) {
        // The divider follows the negative button's visibility, so a dialog with only a positive
        // button shows neither.
        mVButtonDivider.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setText(negative);
        return this;
    }

    /**
     * @param positive 积极按钮文本
     * @return DataFlowDialog
     */
    public DataFlowDialog setPositive(String positive) {
        mTvPositive.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        mTvPositive.setText(positive);
        return this;
    }

    /**
     * 设置标题文本
     *
     * @param title 标题文本
     * @return DataFlowDialog
     */
    public DataFlowDialog setTitleText(String title) {
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * Takes an already resolved color int, not a resource id; setPositiveColor is the variant that
     * takes a color resource id.
     */
    public DataFlowDialog setPositive(String positive, int color) {
        mTvPositive.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        mTvPositive.setText(positive);
        mTvPositive.setTextColor(color);
        return this;
    }

    public DataFlowDialog setNegative(String negative, int color) {
        mVButtonDivider.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setText(negative);
        mTvNegative.setTextColor(color);
        return this;
    }

    /**
     * 点击事件
     *
     * @param listener 监听者
     * @return DataFlowDialog
     */
    public DataFlowDialog setOnClickListener(OnDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * 设置积极按钮文字颜色
     *
     * @param colorId 为积极按钮文字设置颜色资源 ID
     * @return DataFlowDialog
     */
    public DataFlowDialog setPositiveColor(@ColorRes int colorId) {
        // Resolves the color resource through the activity's resources before applying it.
        mTvPositive.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    /**
     * Both callbacks receive the checkbox state at click time.
     */
    public interface OnDialogClickListener {
        void onClickNegative(boolean checked);

        void onClickPositive(boolean checked);
    }
}
