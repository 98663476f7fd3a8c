/*
 * Adds a bottom-sheet menu with restore and delete entries to GlobalBottomDialog. The constructor
 * inflates its layout, hooks both entries to one click listener and hands the view to
 * addDialogContentView. Each click is forwarded to the OnSelectListener set by the caller.
 */
package com.iflytek.jzapp.ui.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.iflytek.jzapp.R;

public class RecycleBinSelectDialog extends GlobalBottomDialog {
    private final TextView mTvEdit;
    private final TextView mTvDelete;
    private OnSelectListener mOnSelectListener;

    public RecycleBinSelectDialog(Activity activity) {
        super(activity);
        // Field initializers run before this constructor body, so mOnClickListener is already set
        // when it is attached here.
        View contentView =
                LayoutInflater.from(mContext).inflate(R.layout.dialog_select_recycle_bin_view, null);
        mTvEdit = contentView.findViewById(R.id.tv_dialog_select_edit);
        mTvDelete = contentView.findViewById(R.id.tv_dialog_select_delete);
        mTvEdit.setOnClickListener(mOnClickListener);
        mTvDelete.setOnClickListener(mOnClickListener);
        addDialogContentView(contentView);
    }

    /**
     * Tells the two entries apart by view id. It calls the listener without a null check, so
     * setOnSelectListener must be called before the user can tap; otherwise a NullPointerException
     * is thrown.
     */
    private final View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int viewId = v.getId();
            if (viewId == R.id.tv_dialog_select_edit) {
                // The view with the edit id reports a restore choice.
                mOnSelectListener.onRestorelick();
            } else if (viewId == R.id.tv_dialog_select_delete) {
                mOnSelectListener.onDeleteClick();
            }
        }
    };

    public void setOnSelectListener(OnSelectListener listener) {
        this.mOnSelectListener = listener;
    }

    public interface OnSelectListener {
        void onRestorelick();

        void onDeleteClick();

    }
}
