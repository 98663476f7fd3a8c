/*
 * Builds a bottom-anchored, full-width dialog with an optional title, optional negative and
 * positive buttons, and a frame for caller-supplied content. The constructor inflates the layout
 * and finds every view at once, so the chained setters work before show(). onCreate then places
 * and sizes the window and attaches the view. Button clicks go to the OnDialogClickListener; with
 * no listener, any click just dismisses. Each text setter hides its views when given empty text.
 */
package com.iflytek.jzapp.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.annotation.StringRes;

import com.iflytek.jzapp.R;

public class GlobalBottomDialog extends Dialog {

    public interface OnDialogClickListener {
        void onClickNegative();

        void onClickPositive();
    }

    /**
     * Kept as an Activity and used for inflating the layout and resolving colors.
     */
    public final Activity mContext;
    public final View mContentView;
    public final View mVTitleDivider;
    public final TextView mTvTitle;
    public final TextView mTvNegative;
    public final TextView mTvPositive;
    public final View mVButtonSpace;
    public final FrameLayout mFlContentView;

    /**
     * Clicks with a listener set do not close the dialog, so the listener must call dismiss
     * itself.
     */
    public OnDialogClickListener mListener;

    @SuppressLint("InflateParams")
    public GlobalBottomDialog(Activity context) {
        super(context, R.style.GlobalDialogStyle);
        this.mContext = context;

        // Inflated with a null parent. All views exist right after construction, so setters may be
        // called before onCreate.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_bottom_global, null);
        mVTitleDivider = mContentView.findViewById(R.id.v_title_divider);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvNegative = mContentView.findViewById(R.id.tv_negative);
        mTvNegative.setOnClickListener(mClickListener);
        mTvPositive = mContentView.findViewById(R.id.tv_positive);
        mTvPositive.setOnClickListener(mClickListener);
        mVButtonSpace = mContentView.findViewById(R.id.v_button_space);
        mFlContentView = mContentView.findViewById(R.id.fl_content_view);
    }

    /**
     * As a field initializer, this is assigned before the constructor body runs, so the buttons
     * receive a non-null listener even though it is declared below.
     */
    private final View.OnClickListener mClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Without a listener, either button only dismisses.
            if (mListener == null) {
                dismiss();
                return;
            }
            if (view.getId() == R.id.tv_negative) {
                mListener.onClickNegative();

            } else if (view.getId() == R.id.tv_positive) {
                mListener.onClickPositive();

            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Dialog内容页面
        Window dialogWindow = this.getWindow();
        if (dialogWindow != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;

            // 设置Dialog显示的位置
            dialogWindow.setGravity(Gravity.BOTTOM);
            // Clearing the decor padding lets the content span the window's full width.
            dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Full width, with the height fitted to the content.
            lp.width = width;
            lp.height = height;
        }
        setContentView(mContentView);

        // Touching outside does not cancel, but Back still does.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(true);

    }

    /**
     * An id of 0 or below maps to null, which hides the negative button.
     */
    public GlobalBottomDialog setNegative(@StringRes int textId) {
        return setNegative(textId > 0 ? getContext().getString(textId) : null);
    }

    public GlobalBottomDialog setPositive(@StringRes int textId) {
        return setPositive(textId > 0 ? getContext().getString(textId) : null);
    }

    public GlobalBottomDialog setTitleText(@StringRes int textId) {
        return setTitleText(textId > 0 ? getContext().getString(textId) : null);
    }

    /**
     * Shares mVButtonSpace with setPositive, so whichever of the two is called last decides
     * whether the spacer shows.
     */
    public GlobalBottomDialog setNegative(String text) {
        int state = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        mVButtonSpace.setVisibility(state);
        mTvNegative.setVisibility(state);
        mTvNegative.setText(text);
        return this;
    }

    public GlobalBottomDialog setPositive(String text) {
        int state = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        mVButtonSpace.setVisibility(state);
        mTvPositive.setVisibility(state);
        mTvPositive.setText(text);
        return this;
    }

    /**
     * The title and its divider are shown or hidden together.
     */
    public GlobalBottomDialog setTitleText(String text) {
        int state = TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE;
        mTvTitle.setVisibility(state);
        mVTitleDivider.setVisibility(state);
        mTvTitle.setText(text);
        return this;
    }

    /**
     * Each call appends another child to the content frame.
     */
    public void addDialogContentView(View contentView) {
        mFlContentView.addView(contentView);
    }

    public GlobalBottomDialog setOnClickListener(OnDialogClickListener listener) {
        this.mListener = listener;
        return this;
    }

    /**
     * Takes a color resource id, resolved through the Activity's resources.
     */
    public GlobalBottomDialog setPositiveColor(@ColorRes int colorId) {
        mTvPositive.setTextColor(mContext.getResources().getColor(colorId));
        return this;
    }

    public GlobalBottomDialog setPositiveEnabled(boolean enabled) {
        mTvPositive.setEnabled(enabled);
        return this;
    }

}
