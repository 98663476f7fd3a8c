/*
 * Shows the BLE devices found by the scan held in DeviceDataManager and keeps one row selected.
 * The connect button opens ConnectDeviceActivity for the selection with isBind true, once
 * READ_PHONE_STATE is granted. getDefaultValue rebuilds mDataList: initData runs it once, and
 * mListener's no-argument onScanResult runs it on each scan update and pushes the list to
 * NearbyDeviceAdapter. A permission denial where no rationale may be shown leads to a dialog
 * offering the app's permission settings.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.Manifest;
import android.bluetooth.le.ScanResult;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.adapter.NearbyDeviceAdapter;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.model.NearbyDeviceItem;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NearbyDeviceActivity extends BaseActivity implements View.OnClickListener {
    private RecyclerView recyclerView;
    private NearbyDeviceAdapter mAdapter;
    /**
     * This list object is passed to the adapter in initData and again on each scan update.
     */
    private ArrayList<NearbyDeviceItem> mDataList = new ArrayList<>();
    private TextView tvConnect;
    private static final int PHONE_STATE_REQUEST_CODE = 12;

    //根据扫描结果刷新设备列表，保留之前选中的设备
    private void getDefaultValue() {
        // Rebuilds mDataList in place from the scan results. The previous selection is kept by
        // address, so devices that share a name are not both selected.
        List<ScanResult> scanResults = DeviceDataManager.getInstance(this).getScanResults();
        // The previous selection is read before clear() empties the list. If nothing was selected,
        // the first scan result is preselected instead.
        NearbyDeviceItem selectItem = null;
        for (NearbyDeviceItem item : mDataList) {
            if (item.getSelected()) {
                selectItem = item;
                break;
            }
        }
        mDataList.clear();
        for (int i = 0; i < scanResults.size(); i++) {
            // Results without a device name are skipped, so mDataList indexes can differ from
            // scanResults indexes.
            String deviceName = scanResults.get(i).getDevice().getName();
            if (deviceName != null) {
                if (selectItem != null) {
                    mDataList.add(new NearbyDeviceItem(deviceName,
                            scanResults.get(i).getDevice().getAddress(),
                            scanResults.get(i).getDevice().getAddress().equals(selectItem.getAddress())));
                } else {
                    // i is the scan index, so if result 0 has no name, no row gets true here, and
                    // the check below selects the first row that was kept.
                    if (i == 0) {
                        mDataList.add(new NearbyDeviceItem(deviceName,
                                scanResults.get(i).getDevice().getAddress(), true));
                    } else {
                        mDataList.add(new NearbyDeviceItem(deviceName,
                                scanResults.get(i).getDevice().getAddress(), false));
                    }
                }
            }
        }
        boolean isSelected = false;
        for (NearbyDeviceItem item : mDataList) {
            if (item.getSelected()) {
                isSelected = true;
                break;
            }
        }

        // This also covers a remembered address that is gone from the scan. For example, if the
        // old device vanished and three new named results arrived, row 0 becomes selected.
        if (!isSelected && mDataList.size() > 0) {
            mDataList.get(0).setSeleted(true);
        }
    }

    /**
     * 前往权限设置页面
     */
    private void goIntentSetting() {
        // Reached only from the button of the denial dialog.
        PermissionPageUtils permissionPageUtils = new PermissionPageUtils(this);
        permissionPageUtils.jumpPermissionPage();
    }


    /**
     * 申请读取手机状态权限
     */
    private void requestPermission() {
        // The answer comes back in onRequestPermissionsResult.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, PHONE_STATE_REQUEST_CODE);
    }

    /**
     * 权限被拒绝
     */
    // 当拒绝并且不再询问时
    private void showPermissonsDenyFinish() {
        // 提示信息
        CommonTipChoiceDialog permissionDialog = new CommonTipChoiceDialog();
        // The cancel listener does nothing, and the settings button calls goIntentSetting.
        permissionDialog.setText(getString(R.string.permission_request), getString(R.string.permission_set),
                getString(R.string.permission_cancel));
        permissionDialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {
            }
        });
        permissionDialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                goIntentSetting();
            }
        });
        permissionDialog.show(getSupportFragmentManager());
    }

    private void startConnectActivity() {
        // Starts ConnectDeviceActivity with isBind true for each selected row and finishes this
        // screen; with no selected row nothing happens.
        for (int i = 0; i < mDataList.size(); i++) {
            if (mDataList.get(i).getSelected()) {
                Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                Bundle bundle1 = new Bundle();
                String address = mDataList.get(i).getAddress();
                String name = mDataList.get(i).getName();
                intent.putExtra("address", address);
                intent.putExtra("name", name);
                intent.putExtra("isBind", true);
                mContext.startActivity(intent);
                NearbyDeviceActivity.this.finish();
            }
        }
    }

    @Override
    public void initData() {
        getDefaultValue();
        mAdapter = new NearbyDeviceAdapter(this, mDataList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setCallBack(new NearbyDeviceAdapter.Callback() {
            @Override
            public void onSelected(int position) {
                // Sets onClick on the connect button again, the same handler that initListener
                // sets.
                tvConnect.setOnClickListener(NearbyDeviceActivity.this::onClick);
            }
        });

        // mListener is a field initializer, so it already exists when it is registered here.
        DeviceDataManager.getInstance(mContext).setDeviceScanListener(mListener);
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initView() {
        setTitle(getString(R.string.nearby_device_301));
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(RecyclerView.VERTICAL);
        // Rows change without animation when the list is refreshed on scan updates.
        recyclerView.setItemAnimator(null);
        tvConnect = (TextView) findViewById(R.id.nearby_device_conn);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_nearby_device;
    }

    @Override
    public void initListener() {
        tvConnect.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Only the connect button is handled. Without the permission it is requested and the flow
        // resumes in onRequestPermissionsResult.
        if (v.getId() == R.id.nearby_device_conn) {
            boolean permissionFlag = checkPhoneStatePermission();
            if (!permissionFlag) {
                //没有权限
                requestPermission();
            } else {
                startConnectActivity();
            }
        }
    }

    /**
     * 检查读取手机状态权限
     */
    private boolean checkPhoneStatePermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops scan updates from calling getDefaultValue after the screen is gone.
        DeviceDataManager.getInstance(mContext).removeDeviceScanListener(mListener);
    }

    /**
     * 权限申请结果
     *
     * @param requestCode  请求码
     * @param permissions  权限
     * @param grantResults 授权结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only READ_PHONE_STATE is requested, so one result is expected. A denial returns at once
        // and shows the settings dialog only when no rationale may be shown; a grant goes on to
        // startConnectActivity.
        for (int i = 0; i < grantResults.length; i++) {
            //拒绝授权
            if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                //点击不再提示
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                    showPermissonsDenyFinish();
                }
                return;
            } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                startConnectActivity();
            }
        }
    }

    public final DeviceDataManager.DeviceScanListener mListener = new DeviceDataManager.DeviceScanListener() {

        // Failures and the list-taking callback are ignored; updates come through the no-argument
        // onScanResult, which reads the results from DeviceDataManager.
        @Override
        public void onScanFailed(int errCode) {
        }

        @Override
        public void onScanResult(List<ScanResult> results) {
            
        }

        @Override
        public void onScanResult() {
            getDefaultValue();
            // The null check keeps an update from touching the adapter before initData has created
            // it.
            if (mAdapter != null) {
                mAdapter.changeNearbyDevices(mDataList);
            }
        }

    };
}
