/*
 * Shows read-only details for the currently connected device. initData takes the DeviceManager
 * singleton and the id of the connected device. onResume then reloads the values every time the
 * screen becomes visible: it records an analytics event and fills four picker rows with a name
 * from a string resource, a fixed model string, the device id and the serial number. Loading
 * relies on initData and initView having run before onResume.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;

public class DeviceInfoActivity extends BaseActivity {

    public String TAG = DeviceInfoActivity.class.getSimpleName();

    private SRItemPicker item_device_name;
    private SRItemPicker item_device_mode;
    private SRItemPicker item_device_mac;
    private SRItemPicker item_device_sn;
    private String deviceId;
    private DeviceManager mDeviceManager;

    @Override
    public void initListener() {

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_device_info;
    }

    /**
     * Records event "FD2106006007", with the value of JZHelp.getR1_SN placed under the key
     * "mobileModel". It then looks up the device by deviceId again, so values changed while the
     * screen was away show up on return.
     */
    private void getDefaultValues() {
        FlowerCollector.recordEvent("FD2106006007",
                EventExtraBuilder.newBuilder().setExtra("mobileModel", JZHelp.getInstance().getR1_SN()).build());
        Device device = mDeviceManager.getDevice(deviceId);
        item_device_name.setRightSth(getString(R.string.add_device_name_301));
        item_device_mode.setRightSth("RB301");
        // The MAC row shows device.id, the same id that getConnectedDevice returned.
        item_device_mac.setRightSth(device.id);
        item_device_sn.setRightSth(device.sn);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        mDeviceManager = DeviceManager.getInstance(mContext);
        deviceId = DeviceManager.getInstance(mContext).getConnectedDevice();

    }

    @Override
    public void onResume() {
        super.onResume();
        getDefaultValues();
    }

    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.device_info_title));
        item_device_name = findViewById(R.id.item_device_name);
        item_device_mode = findViewById(R.id.item_device_mode);
        item_device_mac = findViewById(R.id.item_device_mac);
        item_device_sn = findViewById(R.id.item_device_sn);
    }


    @Override
    public void onParseIntent() {

    }
}
