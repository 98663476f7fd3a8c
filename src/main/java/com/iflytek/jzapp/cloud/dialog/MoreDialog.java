/*
 * Presents a small undimmed menu in the top-right corner with two sort options and a batch-delete
 * entry. The current sort is passed in at construction and marked by setting the matching view
 * selected. Tapping a sort option moves that mark and reports "0" or "1" to the
 * OnDeviceSelectListener, while batch delete only reports. The listener must be set before any
 * option is tapped, because each click calls it without a check.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.res.Resources;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.utils.Utils;

/**
 * 更多弹窗
 */
public class MoreDialog extends AlertDialog implements View.OnClickListener {

    private final Activity mContext;
    public final View mContentView;
    private final TextView mTvSortModify;
    private final TextView mTvCreateModify;
    private final TextView mTvBatchDelete;
    private OnDeviceSelectListener mOnDeviceSelectListener;

    @SuppressLint("InflateParams")
    public MoreDialog(Activity context, String sort) {
        super(context, R.style.GlobalDialogStyle);
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(R.layout.dialog_more, null);
        mTvSortModify = mContentView.findViewById(R.id.tv_sort_modify);
        mTvCreateModify = mContentView.findViewById(R.id.tv_sort_create);
        mTvBatchDelete = mContentView.findViewById(R.id.tv_batch_delete);
        mTvSortModify.setOnClickListener(this);
        mTvCreateModify.setOnClickListener(this);
        mTvBatchDelete.setOnClickListener(this);
        // Applies the initial selection in the constructor, so the menu opens with the right
        // option already marked.
        setSort(sort);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.tv_sort_modify) {
            // The mark is updated before the listener is told, so it is correct while the dialog
            // stays open; no branch here dismisses the dialog.
            setSort("0");
            mOnDeviceSelectListener.onSort("0");
        } else if (viewId == R.id.tv_sort_create) {
            setSort("1");
            mOnDeviceSelectListener.onSort("1");
        } else if (viewId == R.id.tv_batch_delete) {
            mOnDeviceSelectListener.onBatchDelete();
        }
    }

    @SuppressLint("RtlHardcoded")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            // A dim amount of 0 leaves the screen behind the menu undarkened.
            window.setDimAmount(0f);
            window.setGravity(Gravity.RIGHT | Gravity.TOP);
            Resources resources = mContext.getResources();
            float titleBarHeight = resources.getDimension(R.dimen.cloud_titlebar_height);
            float paddingRight = resources.getDimension(R.dimen.dialog_more_shadow_width)
                    + resources.getDimension(R.dimen.dialog_more_card_elevation);
            Display display = mContext.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // 垂直边距按去掉状态栏后的高度计算
            WindowManager.LayoutParams params = window.getAttributes();
            // The offset is the title bar height minus the shadow and elevation widths, taken as a
            // fraction of the height below the status bar: (150 - 20) / 2250 ≈ 0.058.
            params.verticalMargin = (titleBarHeight - paddingRight) / (float) (point.y - Utils.getStatusBarHeight(getContext()));
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        setContentView(mContentView);
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    /**
     * 设置选中的排序方式，其他值则都不选中
     */
    public void setSort(String sort) {
        // Any value other than "0" or "1", including null, clears both marks; the batch-delete
        // view is never touched.
        if ("0".equals(sort)) {
            mTvSortModify.setSelected(true);
            mTvCreateModify.setSelected(false);
        } else if ("1".equals(sort)) {
            mTvSortModify.setSelected(false);
            mTvCreateModify.setSelected(true);
        } else {
            mTvSortModify.setSelected(false);
            mTvCreateModify.setSelected(false);
        }
    }

    public void setOnDeviceSelectListener(OnDeviceSelectListener onDeviceSelectListener) {
        mOnDeviceSelectListener = onDeviceSelectListener;
    }

    public interface OnDeviceSelectListener {
        void onSort(String type);

        void onBatchDelete();
    }
}
