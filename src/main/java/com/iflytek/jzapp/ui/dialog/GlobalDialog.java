/*
 * Shows a modal dialog on an activity, with an optional title, message and up to two text buttons,
 * set up through chained setters that return the dialog. The constructor inflates the layout and
 * wires both buttons to one click handler. onCreate sizes the window and attaches the inflated
 * view. Each setter hides its view when given empty text. show refuses to run once the owning
 * activity is finishing or destroyed.
 */
package com.iflytek.jzapp.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.jzapp.R;

@SuppressWarnings("unused")
public class GlobalDialog extends AlertDialog {

    /**
     * The view fields are filled in the constructor, so setters can be called before show and
     * before onCreate runs.
     */
    private final TextView mTvTitle;
    private final TextView mTvContent;
    private final TextView mTvNegative;
    private final TextView mTvPositive;
    private final Activity mContext;
    private final View mContentView;
    private final View mVButtonDivider;
    /**
     * The only mutable field; while it is null, any button click just dismisses the dialog.
     */
    private OnDialogClickListener mListener;

    @SuppressLint("InflateParams")
    public GlobalDialog(Activity activity) {
        super(activity, R.style.GlobalDialogStyle);
        mContext = activity;

        // Inflated without a parent, so the root's layout width is not applied; the window width
        // is set in onCreate instead.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_global, null);

        mVButtonDivider = mContentView.findViewById(R.id.v_line);

        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvContent = mContentView.findViewById(R.id.tv_content);
        mTvNegative = mContentView.findViewById(R.id.tv_negative);
        // With a listener set, clicks are only forwarded and the dialog stays open, so the
        // listener must call dismiss itself.
        View.OnClickListener listener = v -> {
            if (mListener == null) {
                dismiss();
                return;
            }
            int id = v.getId();
            if (id == R.id.tv_negative) {
                mListener.onClickNegative();
            } else if (id == R.id.tv_positive) {
                mListener.onClickPositive();
            }
        };
        mTvNegative.setOnClickListener(listener);
        mTvPositive = mContentView.findViewById(R.id.tv_positive);
        mTvPositive.setOnClickListener(listener);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = this.getWindow();
        if (window != null) {
            WindowManager manager = mContext.getWindowManager();
            Display display = manager.getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            WindowManager.LayoutParams params = window.getAttributes();

            // Width is 77.8% of the screen width, truncated; for example, 1080 px gives 1080 *
            // 0.778 = 840.24, stored as 840.
            params.width = (int) (size.x * 0.778);
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }
        this.setContentView(mContentView);
        // Back can still cancel the dialog, but a tap outside it cannot.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);
    }

    public GlobalDialog setContent(int resId) {
        // A resource id of 0 or less becomes null, which hides the message view.
        return setContent(resId > 0 ? this.getContext().getString(resId) : null);
    }

    @SuppressWarnings("deprecation")
    public GlobalDialog setContent(String content) {
        mTvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mTvContent.setText(content);
        return this;
    }

    public GlobalDialog setNegative(int resId) {
        return setNegative(resId > 0 ? this.getContext().getString(resId) : null);
    }

    @SuppressWarnings("deprecation")
    public GlobalDialog setNegative(String negative) {
        // The divider is shown or hidden together with the negative button, so a dialog with only
        // a positive button shows no separator line.
        mVButtonDivider.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(!TextUtils.isEmpty(negative) ? View.VISIBLE : View.GONE);
        mTvNegative.setText(negative);
        return this;
    }

    public GlobalDialog setPositive(int resId) {
        return setPositive(resId > 0 ? this.getContext().getString(resId) : null);
    }

    @SuppressWarnings("deprecation")
    public GlobalDialog setPositive(String positive) {
        mTvPositive.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        mTvPositive.setText(positive);
        return this;
    }

    public GlobalDialog setTitleText(int resId) {
        return setTitleText(resId > 0 ? this.getContext().getString(resId) : null);
    }

    @SuppressWarnings("deprecation")
    public GlobalDialog setTitleText(String titleText) {
        mTvTitle.setVisibility(TextUtils.isEmpty(titleText) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(titleText);
        return this;
    }

    @SuppressWarnings("deprecation")
    public GlobalDialog setPositive(String positive, int color) {
        mTvPositive.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        mTvPositive.setText(positive);
        mTvPositive.setTextColor(color);
        return this;
    }

    @SuppressWarnings("deprecation")
    public GlobalDialog setNegative(String negative, int color) {
        mVButtonDivider.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(!TextUtils.isEmpty(negative) ? View.VISIBLE : View.GONE);
        mTvNegative.setText(negative);
        mTvNegative.setTextColor(color);
        return this;
    }

    public GlobalDialog setOnClickListener(OnDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    public GlobalDialog setPositiveColor(int color) {
        // Takes a color resource id and resolves it through the activity's resources.
        mTvPositive.setTextColor(mContext.getResources().getColor(color));
        return this;
    }

    @Override
    public void show() {
        // A late call after the activity has gone is ignored, because a window can't be added for
        // an ended activity.
        if (mContext.isDestroyed() || mContext.isFinishing()) {
            return;
        }
        super.show();
    }

    /**
     * Receives button clicks only while set through setOnClickListener.
     */
    public interface OnDialogClickListener {
        void onClickNegative();

        void onClickPositive();
    }
}
