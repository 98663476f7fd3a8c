/*
 * Shows a confirmation dialog on top of AlertDialog, with a title, content text, negative and
 * positive buttons and a read-detail area, all inflated once in the constructor. The fluent
 * setters fill or hide each view and return the dialog for chaining. Taps on the two buttons and
 * on the read-detail area go to the single OnDialogClickListener. onCreate sizes the window to a
 * fraction of the screen width and then installs the content view.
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class CloudDetailShareEditExpireTimeDialog extends AlertDialog {

    /**
     * Kept as an Activity so that onCreate can read the display size from its window manager.
     */
    private final Activity mContext;
    private final View            mContentView;
    private final View            mVButtonDivider;
    private final TextView        mTvTitle;
    private final TextView        mTvContent;
    private final TextView        mTvNegative;
    private final TextView        mTvPositive;

    @SuppressLint("InflateParams")
    public CloudDetailShareEditExpireTimeDialog(Activity context) {
        super(context, R.style.GlobalDialogStyle);
        mContext = context;

        mContentView = LayoutInflater.from(context)
                .inflate(R.layout.dialog_cloud_detail_share_edit_expiretime, null);
        mVButtonDivider = mContentView.findViewById(R.id.v_line);
        mTvTitle = mContentView.findViewById(R.id.tv_title);
        mTvContent = mContentView.findViewById(R.id.tv_content);

        // One listener dispatches by view id to mListener, which has no default, so
        // setOnClickListener must be called before the user can tap the dialog.
        View.OnClickListener l = v -> {
            int id = v.getId();
            if (id == R.id.tv_negative) {
                mListener.onClickNegative();
            } else if (id == R.id.tv_positive) {
                mListener.onClickPositive();
            } else if (id == R.id.ll_read_cloud_detail) {
                mListener.onClickReadDetail();
            }
        };

        mTvNegative = mContentView.findViewById(R.id.tv_negative);
        mTvNegative.setOnClickListener(l);
        mTvPositive = mContentView.findViewById(R.id.tv_positive);
        mTvPositive.setOnClickListener(l);
        mContentView.findViewById(R.id.ll_read_cloud_detail)
                .setOnClickListener(l);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        if (window != null) {
            Display d = mContext.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高度
            Point size = new Point();
            d.getSize(size);
            // For a screen 1080 pixels wide, the width becomes (int) 840.24, that is 840 pixels,
            // and the height follows the content.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = (int) (size.x * 0.778) ; // 宽度设置为屏幕宽度的 0.778
            params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        }

        setContentView(mContentView);
        // The back key can still cancel the dialog, but taps outside it cannot.
        setCanceledOnTouchOutside(false);
        setCancelable(true);
    }

    /**
     * The resource-id overloads treat 0 or a negative id as no text and pass null, so the matching
     * view is hidden; for example, setTitleText(0) hides the title.
     */
    public CloudDetailShareEditExpireTimeDialog setContent(int content) {
        return setContent(content > 0 ? getContext().getString(content) : null);
    }

    public CloudDetailShareEditExpireTimeDialog setNegative(int negative) {
        return setNegative(negative > 0 ? getContext().getString(negative) : null);
    }

    public CloudDetailShareEditExpireTimeDialog setPositive(int positive) {
        return setPositive(positive > 0 ? getContext().getString(positive) : null);
    }

    public CloudDetailShareEditExpireTimeDialog setTitleText(int title) {
        return setTitleText(title > 0 ? getContext().getString(title) : null);
    }

    public CloudDetailShareEditExpireTimeDialog setContent(String content) {
        mTvContent.setVisibility(TextUtils.isEmpty(content) ? View.GONE : View.VISIBLE);
        mTvContent.setText(content);
        return this;
    }

    /**
     * An empty or null label hides the negative button together with the divider next to it.
     */
    public CloudDetailShareEditExpireTimeDialog setNegative(String negative) {
        mVButtonDivider.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setText(negative);
        return this;
    }

    public CloudDetailShareEditExpireTimeDialog setPositive(String positive) {
        mTvPositive.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        mTvPositive.setText(positive);
        return this;
    }

    public CloudDetailShareEditExpireTimeDialog setTitleText(String title) {
        mTvTitle.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
        mTvTitle.setText(title);
        return this;
    }

    /**
     * Here color is an already resolved color value, not a resource id; setPositiveColor is the
     * variant that takes a resource id.
     */
    public CloudDetailShareEditExpireTimeDialog setPositive(String positive, int color) {
        mTvPositive.setVisibility(TextUtils.isEmpty(positive) ? View.GONE : View.VISIBLE);
        mTvPositive.setText(positive);
        mTvPositive.setTextColor(color);
        return this;
    }

    public CloudDetailShareEditExpireTimeDialog setNegative(String negative, int color) {
        mVButtonDivider.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setVisibility(TextUtils.isEmpty(negative) ? View.GONE : View.VISIBLE);
        mTvNegative.setText(negative);
        mTvNegative.setTextColor(color);
        return this;
    }

    public CloudDetailShareEditExpireTimeDialog setOnClickListener(OnDialogClickListener listener) {
        mListener = listener;
        return this;
    }

    /**
     * Takes a color resource id and resolves it through the activity's resources.
     */
    public CloudDetailShareEditExpireTimeDialog setPositiveColor(int positiveColor) {
        mTvPositive.setTextColor(mContext.getResources().getColor(positiveColor));
        return this;
    }

    private OnDialogClickListener mListener;

    public interface OnDialogClickListener {
        void onClickNegative();

        void onClickPositive();

        void onClickReadDetail();
    }
}
