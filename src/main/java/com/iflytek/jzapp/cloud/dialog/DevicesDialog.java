/*
 * Shows the device list in a dialog pinned to the top of the screen, offset just below the title
 * bar, which back or an outside touch can cancel. The adapter is built in onCreate from the list,
 * selection and item listener held at that moment. setItemOnItemClickListener must therefore be
 * called before the dialog is first shown for rows to report clicks.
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
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.databinding.DialogDevicesBinding;

import java.util.List;

/**
 * 设备选择弹窗
 */
public class DevicesDialog extends AlertDialog {

    private final Activity mContext;
    private final List<DevicesItem> mDeviceList;
    private OnItemClickListener<DevicesItem> mItemOnItemClickListener;
    private final DevicesItem mSelectedDevice;
    private DialogDevicesBinding mDialogDevicesBinding;

    @SuppressLint("InflateParams")
    public DevicesDialog(Activity context, List<DevicesItem> deviceList,
                         DevicesItem selectedDevice) {
        super(context, R.style.GlobalDialogStyle);
        mContext = context;
        mDeviceList = deviceList;
        mSelectedDevice = selectedDevice;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Window window = this.getWindow();
        if (window != null) {
            window.setGravity(Gravity.TOP);
            Resources resources = mContext.getResources();
            float titleBarHeight = resources.getDimension(R.dimen.cloud_titlebar_height);
            float paddingRight = resources.getDimension(R.dimen.dialog_more_padding_right);
            Display display = mContext.getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            // 垂直边距按去掉状态栏后的高度计算
            WindowManager.LayoutParams params = window.getAttributes();
            // verticalMargin is a fraction of the height below the status bar, not pixels: a 150
            // px title bar on a 2340 px display with a 90 px status bar gives 150 / 2250 ≈ 0.067.
            params.verticalMargin = titleBarHeight / (float) (point.y - Utils.getStatusBarHeight(getContext()));
            // Leaves paddingRight on both sides, for example 1080 - 2 * 40 = 1000 px.
            params.width = (int) (point.x - paddingRight * 2);
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }
        mDialogDevicesBinding = DialogDevicesBinding.inflate(LayoutInflater.from(mContext));

        DevicesAdapter adapter = new DevicesAdapter(mContext, mSelectedDevice, mItemOnItemClickListener);
        // The list is handed to the adapter only here; this class does not pass changes made after
        // onCreate into the adapter.
        adapter.onRefreshData(mDeviceList);
        mDialogDevicesBinding.recyclerView.setAdapter(adapter);
        setContentView(mDialogDevicesBinding.getRoot());
        setCanceledOnTouchOutside(true);
        setCancelable(true);
    }

    public void setItemOnItemClickListener(OnItemClickListener<DevicesItem> itemOnItemClickListener) {
        mItemOnItemClickListener = itemOnItemClickListener;
    }
}
