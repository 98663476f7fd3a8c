/*
 * Adds an edit option and a delete option to the shared bottom dialog and forwards each tap to one
 * OnSelectListener, which must be set before either option is tapped.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.dialog.GlobalBottomDialog;

/**
 * 选择弹窗
 */
public class SelectDialog extends GlobalBottomDialog {

    private final TextView mTvEdit;
    private final TextView mTvDelete;

    private OnSelectListener mOnSelectListener;

    public SelectDialog(Activity activity) {
        super(activity);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_select_view, null);
        mTvEdit = contentView.findViewById(R.id.tv_dialog_select_edit);
        mTvDelete = contentView.findViewById(R.id.tv_dialog_select_delete);

        // mOnClickListener is declared below, but as a field initializer it runs before this
        // constructor body, so it is already non-null here.
        mTvEdit.setOnClickListener(mOnClickListener);
        mTvDelete.setOnClickListener(mOnClickListener);

        addDialogContentView(contentView);
    }

    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Dispatches by view id, so one listener instance serves both options.
            int viewId = v.getId();
            if (viewId == R.id.tv_dialog_select_edit) {// 编辑
                mOnSelectListener.onEditClick();
            } else if (viewId == R.id.tv_dialog_select_delete) {// 删除
                mOnSelectListener.onDeleteClick();
            }
        }
    };

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        mOnSelectListener = onSelectListener;
    }

    public interface OnSelectListener {
        void onEditClick();

        void onDeleteClick();
    }
}
