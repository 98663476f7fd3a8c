/*
 * Lists the user's stored devices and lets a row be unbound, switched to, or a new device added.
 * initData loads rows from DeviceManager into mDeviceData through getDefaultValue and hands that
 * same list to DeviceRecordAdapter. Later code changes that list in place: the link listener from
 * initListener flips the conn flag on bound rows, and an unbind removes a row through the adapter.
 * Long-pressing a bound, linked row opens a bottom sheet, then a confirm dialog, then asks
 * DeviceDataManager to unbind. The title's right button checks location services before opening
 * AddDeviceActivity.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.adapter.DeviceRecordAdapter;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.model.DeviceItemData;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.ArrayList;
import java.util.List;

@Deprecated
public class MyDeviceActivity extends BaseActivity {

    private static final String TAG = MyDeviceActivity.class.getSimpleName();
    private RecyclerView recyclerView;
    private DeviceRecordAdapter adapter;
    private DeviceManager mDBManager;
    private RelativeLayout rlNoDevice;
    private DeviceDataManager.DeviceConnectStatusListener mListener;
    /**
     * Last BLE status code the listener acted on, starting at NO_DEVICE (0), so repeated reports
     * of the same code skip the list refresh.
     */
    private int currentStatus = NO_DEVICE;
    /**
     * The same list object is given to the adapter in initData, so the click callbacks index it
     * directly by adapter position.
     */
    private ArrayList<DeviceItemData> mDeviceData;
    public static final int NO_DEVICE = 0;

    /**
     * Can start the screen from any Context, since NEW_TASK allows a non-Activity context.
     * CLEAR_TOP with SINGLE_TOP brings back an existing instance in the task rather than stacking
     * a second one.
     */
    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, MyDeviceActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * The first pass swaps every connected device into index 0. With connected devices at indexes
     * 2 and 4, the one from 4 ends up first and the one from 2 is moved to 4. The second pass
     * builds one row per device: connected devices count as bound and take the live link state
     * from isConnect(), and all others are unbound and not linked.
     */
    private void getDefaultValue() {
        mDeviceData = new ArrayList<>();
        List<Device> devices = mDBManager.getDevices();
        for (int i = 0; i < devices.size(); i++) {
            // status must be non-null here, because equals is called on it.
            if (devices.get(i).status.equals(DeviceStatus.CONNECTED.getStatus())) {
                if (i != 0) {
                    Device temp = devices.get(0);
                    devices.set(0, devices.get(i));
                    devices.set(i, temp);
                }
            }
        }

        for (Device device : devices) {
            Logger.d(TAG, " device status is connected = " + device.status.equals(DeviceStatus.CONNECTED.getStatus()));
            boolean isBind = device.status.equals(DeviceStatus.CONNECTED.getStatus());
            if (isBind) {
                Logger.d(TAG, "getDefaultValue: isBind = "
                        + isBind + " isConnect = " + DeviceDataManager.getInstance(mContext).isConnect()
                        + " device =" + device.id);
                mDeviceData.add(new DeviceItemData(device.name,
                        device.id, isBind,
                        DeviceDataManager.getInstance(mContext).isConnect()));
            } else {
                mDeviceData.add(new DeviceItemData(device.name,
                        device.id, isBind, false));
            }
        }
    }

    /**
     * Reached from titleRightClick when location is off. Both buttons dismiss the dialog, and only
     * the positive one leaves for the system location settings.
     */
    private void showOpenGpsDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText(getResources().getString(R.string.gps_request_content));
        dialog.setPositive(R.string.dialog_notification_open_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 弹出解绑确认弹窗
     */
    private void showUnbindConfirmDialog(int positon) {
        // Second step of unbinding, opened from the bottom sheet with the position of the row to
        // drop.
        GlobalDialog restoreDialog = new GlobalDialog(this);
        restoreDialog.setTitleText(getString(R.string.unbind_dec_301));
        restoreDialog.setPositive(R.string.unbind);
        DeviceManager.getInstance(getContext()).getConnectedDevice();
        restoreDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                restoreDialog.dismiss();
                // The callbacks below report the result. The list change is wrapped in
                // runOnUiThread so adapter and view updates run on the main thread, whichever
                // thread delivers the callback.
                DeviceDataManager.getInstance(mContext).unBindDevice(new DeviceDataManager.UnbindStatusListener() {
                    @Override
                    public void onUnBindFail(int errCode) {
                        Logger.d(TAG, "onUnBindFail");
                        Toast.makeText(mContext, "解除绑定失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onUnBindSuccess() {
                        Logger.d(TAG, "onUnBindSuccess");
                        //解绑后重置通知栏开关状态
                        getSharedPreferences("show_bluetooth_status", Context.MODE_PRIVATE)
                                .edit()
                                .putBoolean("intercept_bluetooth_status", true)
                                .apply();

                        runOnUiThread(() -> {
                            // positon is the index captured at the long-press. The row is removed
                            // through the adapter, then the remaining count decides between the
                            // empty state and promoting a stored device.
                            adapter.removeData(positon);
                            if (adapter.getItemCount() == 0) {
                                //没有设备
                                rlNoDevice.setVisibility(View.VISIBLE);
                                // Lets a caller that started this screen for a result know that no
                                // devices remain.
                                setResult(RESULT_OK);
                            } else {
                                //修改第一个蓝牙设备为连接状态
                                List<Device> devices = DeviceManager.getInstance(mContext).getDevices();
                                Logger.d(TAG, "onUnBindSuccess: devices size = " + devices.size());
                                if (devices.size() > 0) {
                                    // Only the stored record is marked CONNECTED here; mDeviceData
                                    // rows are not rebuilt.
                                    DeviceManager.getInstance(mContext).updateDeviceStatus(devices.get(0).id, DeviceStatus.CONNECTED);
                                }
                            }
                        });

                    }
                });
            }

            @Override
            public void onClickNegative() {
                restoreDialog.dismiss();
            }
        });
        restoreDialog.show();
    }

    /**
     * 底部弹起解除绑定
     */
    private void showUnbindDialog(int position) {
        // Tapping unbind opens the confirm dialog before this sheet is dismissed, passing the same
        // position through, and outside touches do not close the sheet.
        final Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate
                (R.layout.dialog_device_unbind, null);
        dialog.setContentView(contentView);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvUnbind = contentView.findViewById(R.id.tv_unbind);
        tvUnbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showUnbindConfirmDialog(position);
                dialog.dismiss();
            }
        });
        TextView cancel = contentView.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Pins the sheet to the bottom edge at full screen width. measure(0, 0) uses UNSPECIFIED
        // specs, so the height is the content's own natural height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.setWindowAnimations(R.style.dialog_transcription_language);
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.x = 0;
        lp.y = 0;
        lp.width = mContext.getResources().getDisplayMetrics().widthPixels;
        contentView.measure(0, 0);
        lp.height = contentView.getMeasuredHeight();
        dialogWindow.setAttributes(lp);
        dialog.show();
    }

    /**
     * Needs recyclerView from initView to be set before it runs.
     */
    @Override
    public void initData() {
        setTitle("我的设备");
        //添加设备
        getTitleBar().setRightImg(R.drawable.ic_device_add_301);
        getTitleBar().setRightTitle(getString(R.string.add_device_301));

        // Must be assigned before getDefaultValue, which reads devices through it.
        mDBManager = DeviceManager.getInstance(mContext);

        getDefaultValue();

        adapter = new DeviceRecordAdapter(mContext, mDeviceData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new DeviceRecordAdapter.IOnClickListener() {
            @Override
            public void onItemLongClick(View view, int position) {
                // Only rows that are both bound and currently linked can be unbound; a long-press
                // on any other row is ignored.
                if (mDeviceData.get(position).getIsBind() && mDeviceData.get(position).getConn()) {
                    showUnbindDialog(position);
                }
            }

            @Override
            public void onItemSwitchClick(int position) {
                // Switching to another stored device opens ConnectDeviceActivity with isBind
                // false, then closes this screen.
                String deviceName = mDeviceData.get(position).getDeviceName();
                String address = mDeviceData.get(position).getAddress();
                Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                intent.putExtra("name", deviceName);
                intent.putExtra("address", address);
                intent.putExtra("isBind", false);
                mContext.startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void initListener() {
        // The callback reads mDeviceData and adapter, so it relies on initData having run. It
        // takes the code from getBleStatus instead of from a callback argument.
        mListener = new DeviceDataManager.DeviceConnectStatusListener() {
            @Override
            public void onConnectStatusChanged() {
                // Codes other than 105 and 103 match neither branch and leave the rows and
                // currentStatus untouched.
                int status = DeviceDataManager.getInstance(mContext).getBleStatus();
                Logger.d(TAG, "onConnectStatusChanged: status = " + status);
                // 105: 已连接, 103: 已断开
                if (status == 105) {
                    // Acts only on a change from the last handled code, and only bound rows
                    // change; unbound rows stay not linked.
                    if (currentStatus != 105) {
                        for (int i = 0; i < mDeviceData.size(); i++) {
                            if (mDeviceData.get(i).getIsBind()) {
                                mDeviceData.get(i).setConn(true);
                            }
                        }
                        runOnUiThread(() -> adapter.notifyDataSetChanged());
                        currentStatus = 105;
                    }
                } else if (status == 103) {
                    if (currentStatus != 103) {
                        for (int i = 0; i < mDeviceData.size(); i++) {
                            if (mDeviceData.get(i).getIsBind()) {
                                mDeviceData.get(i).setConn(false);
                            }
                        }
                        runOnUiThread(() -> adapter.notifyDataSetChanged());
                    }
                    currentStatus = 103;
                }
            }

            @Override
            public void onBraceletStatus(int status) {

            }
        };
        // Removed in onDestroy using the same mListener reference.
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(mListener);
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initView() {
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Only made visible when an unbind empties the list; its starting visibility comes from
        // the layout.
        rlNoDevice = (RelativeLayout) findViewById(R.id.rl_no_device);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_my_device;
    }

    /**
     * 定位服务是否开启
     *
     * @return true 表示开启
     */
    public boolean isLocationEnabled() {
        int locationMode;
        // A missing setting counts as off, and any mode other than LOCATION_MODE_OFF counts as on.
        try {
            locationMode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
        return locationMode != Settings.Secure.LOCATION_MODE_OFF;
    }

    @Override
    public void onDestroy() {
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(mListener);
        super.onDestroy();
    }

    @Override
    public void titleRightClick() {
        //判断定位服务是否开启
        if (!isLocationEnabled()) {
            //定位服务未开启
            showOpenGpsDialog();
        } else {
            //定位服务已开启
            mContext.startActivity(new Intent(this, AddDeviceActivity.class));
        }
    }
}
