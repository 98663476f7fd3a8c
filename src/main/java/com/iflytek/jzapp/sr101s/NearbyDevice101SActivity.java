/*
 * Lists nearby SR101 and SR201 recorders found by a Bluetooth scan and opens Search101SActivity
 * for the one the user picks. onResume registers the recorder callback and starts a 30-second
 * scan. The callback turns scan events into a list de-duplicated by address, which the adapter
 * shows, and onPause stops the timer and the scan and unregisters the callback. A LiveData
 * observer on the Bluetooth switch stops scanning and prompts when Bluetooth goes off, and
 * restarts the scan when it comes on. mDataList is the list handed to the adapter, and it is
 * passed again through setData after each addition.
 */
package com.iflytek.jzapp.sr101s;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.bluetooth.presenter.DeviceKey;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.sr302.NearbyDeviceAdapter;
import com.iflytek.jzapp.sr302.NearbyDeviceItem;
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import recorder.IotRecorderCallback;

import recorder.RecorderManager;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import scheduler.android.AndroidSchedulers;

/**
 * 寻找附近设备
 */
public class NearbyDevice101SActivity extends BaseActivity {
    private static final String TAG = "NearbyDevice101SActivity";

    private RecyclerView recyclerView;
    private TextView tvConnect;

    private List<NearbyDeviceItem> mDataList = new ArrayList<>();
    private NearbyDeviceAdapter mAdapter;
    private GlobalDialog mGlobalDialog;
    //扫描定时器
    private Disposable mScanTimer;
    private List<BluetoothDevice> mBluetoothDeviceList = new ArrayList<>();
    //选中的设备位置
    private int mPosition = -1;
    private IotRecorderCallback mIotRecorderCallback;
    /**
     * Set only by the scanner's start and stop events, not by startScan, so found devices are
     * ignored until the scanner reports that scanning began.
     */
    private boolean mScanning;
    /**
     * Mirrors the phone's Bluetooth switch. onResume and the connect button read it to choose
     * between prompting and scanning.
     */
    private boolean mIsOpenBluetooth;

    /**
     * Dismisses any dialog currently showing and always returns a new one with the default title
     * and dismissing buttons. A call written as getGlobalDialog().dismiss() therefore closes the
     * visible dialog inside this method and then dismisses the new, never-shown one.
     */
    private GlobalDialog getGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }

        mGlobalDialog = new GlobalDialog(this);
        mGlobalDialog.setTitleText(R.string.can_not_discovery_device)
                .setNegative(R.string.dialog_left)
                .setPositive(R.string.dialog_right)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickNegative() {
                        mGlobalDialog.dismiss();
                    }

                    @Override
                    public void onClickPositive() {
                        mGlobalDialog.dismiss();
                    }
                });
        return mGlobalDialog;
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_nearby_device;
    }

    @Override
    public void initListener() {
        //物接回调
        mIotRecorderCallback = new IotRecorderCallback() {
            @Override
            public void callback(Message msg) {
                super.callback(msg);
                Logger.d(TAG, "callback  msg.what: " + msg.what + ",msg.arg1:" + msg.arg1);
                //蓝牙协议消息
                if (msg.what == 200) {
                    int arg = msg.arg1;
                    switch (arg) {
                        //开始扫描
                        case 201:
                            mScanning = true;

                            break;
                        //停止扫描
                        case 202:
                            mScanning = false;
                            Logger.e(TAG, "stopped scan");

                            break;
                        //扫描到设备
                        case 203:
                            //有新设备扫描到了
                            if (msg.obj == null) {
                                //接口上扫到空设备，返回
                                return;
                            }
                            //不是扫描状态
                            if (!mScanning) {
                                // Found-device events that arrive before the start event or after
                                // the stop event are dropped.
                                return;
                            }

                            DeviceKey deviceKey = (DeviceKey) msg.obj;
                            // Entries without a device, name or address are skipped so that the
                            // name filter and the address comparison below never see null.
                            if (deviceKey.getDevice() == null || deviceKey.getDevice().getName() == null || deviceKey.getDevice().getAddress() == null) {
                                return;
                            }

                            NearbyDeviceItem deviceItem = null;
                            //过滤出sr201和sr101设备
                            if (isSR101S(deviceKey)) {
                                if (mDataList.isEmpty()) {
                                    deviceItem = new NearbyDeviceItem(deviceKey.getDevice(), false);
                                } else {
                                    boolean isDuplicateDevice = false;
                                    for (NearbyDeviceItem item : mDataList) {
                                        if (item.getAddress().equals(deviceKey.getDevice().getAddress())) {
                                            isDuplicateDevice = true;
                                            break;
                                        }
                                    }
                                    if (!isDuplicateDevice) {
                                        deviceItem = new NearbyDeviceItem(deviceKey.getDevice(), false);
                                    }
                                }

                                if (deviceItem == null) {
                                    //重复设备过滤
                                    return;
                                }
                                // The item is appended first, then the adapter is refreshed on the
                                // UI thread with the whole list. The returns above exit the
                                // callback entirely, not just the switch.
                                mDataList.add(deviceItem);
                                runOnUiThread(() -> {
                                    mAdapter.setData(mDataList);
                                    mAdapter.notifyDataSetChanged();
                                });
                            }
                            break;
                    }
                }
            }
        };

    }

    /**
     * Keeps devices whose signal is at least -80 dBm and whose name the utility matches as SR101
     * or SR201. For example, an SR101 at -75 passes, while the same device at -85 is dropped.
     */
    private boolean isSR101S(DeviceKey deviceKey) {
        return deviceKey.getRssi() >= -80 && (JzBluetoothDeviceUtil.isSR101(deviceKey.getDevice().getName()) || JzBluetoothDeviceUtil.isSR201(deviceKey.getDevice().getName()));
    }

    @Override
    public void initView() {
        setTitle(getString(R.string.nearby_device));

        recyclerView = findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setItemAnimator(null);

        tvConnect = findViewById(R.id.nearby_device_conn);
    }

    /**
     * Uses recyclerView and tvConnect, so initView must have run first.
     */
    @Override
    public void initData() {
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        //监听蓝牙开关
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, integer -> {
            // LiveData delivers the current state whenever the activity becomes active, so this
            // can fire alongside onResume. startScan then restarts the timer instead of running
            // two.
            if (BluetoothStateUtils.Companion.getOFF() == integer ||
                    BluetoothStateUtils.Companion.getTURNING_OFF() == integer) {
                //当前蓝牙关闭，弹出提示框
                mIsOpenBluetooth = false;
                // The scan stops right away, but the 30-second timer keeps running and calls
                // stopScan again when it ends.
                RecorderManager.getInstance().stopScan();
                showBluetoothTip();
            } else if (BluetoothStateUtils.Companion.getON() == integer) {
                mIsOpenBluetooth = true;
                // Goes through getGlobalDialog, which closes whatever prompt is showing.
                getGlobalDialog().dismiss();
                Logger.e(TAG, "start scan device");
                startScan();
            }
        });

        mAdapter = new NearbyDeviceAdapter(this, mDataList);
        recyclerView.setAdapter(mAdapter);

        mAdapter.setCallBack(new NearbyDeviceAdapter.Callback() {
            @Override
            public void onSelected(int position) {
                // Negative positions are ignored. A valid pick highlights the row, remembers it
                // for the connect button and reveals that button.
                if (position > -1) {
                    mAdapter.setCurrentPosition(position);
                    NearbyDevice101SActivity.this.mPosition = position;
                    tvConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!mIsOpenBluetooth) {
                    //当前蓝牙关闭，弹出提示框
                    showBluetoothTip();
                    return;
                }
                // Disposing the timer also cancels its completion, so the timer's stopScan will
                // not run. The scan is instead stopped by onPause once the next activity covers
                // this one.
                if (mScanTimer != null) {
                    mScanTimer.dispose();
                    mScanTimer = null;
                }
                if (mPosition == -1) {
                    Logger.d(TAG, "onClick: mPosition == -1  return;");
                    return;
                }
                Intent intent = new Intent(mContext, Search101SActivity.class);
                // mPosition indexes the adapter's list, and that index stays valid because items
                // are only appended.
                intent.putExtra("bluetooth_device", mAdapter.getDataList().get(mPosition).getBluetoothDevice());
                mContext.startActivity(intent);

            }
        });

    }

    /**
     * Reconfigures a fresh dialog from getGlobalDialog with the Bluetooth-off title and shows it.
     * Both buttons close it through getGlobalDialog. The positive button then asks the adapter to
     * switch Bluetooth on, and the resulting ON state reaches the observer, which starts the scan.
     */
    private void showBluetoothTip() {

        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip)
                .setNegative(getString(R.string.cancel))
                .setPositive(getString(R.string.dialog_turn_on))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        getGlobalDialog().dismiss();
                        //打开手机蓝牙
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }

                    @Override
                    public void onClickNegative() {
                        getGlobalDialog().dismiss();
                    }
                })
                .show();
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mScanTimer != null) {
            mScanTimer.dispose();
            mScanTimer = null;
        }
        // Stopping the scan and unregistering together mean no device events reach this screen
        // while it is paused.
        RecorderManager.getInstance().stopScan();
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering before startScan lets the scanner's start event reach the callback and set
        // mScanning; otherwise every found device would be dropped.
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
        if (!mIsOpenBluetooth) {
            showBluetoothTip();
            return;
        } else {
            startScan();
        }

    }

    /**
     * Any previous timer is disposed first, so a repeated call restarts the 30-second window.
     * Subscribing starts the scan through doOnSubscribe, the timer's single tick is ignored,
     * completion after 30 seconds calls stopScan, and errors are only printed. For example,
     * calling at 0 s and again at 10 s stops the scan at 40 s.
     */
    private void startScan() {
        //开始扫描，取消已有的定时器
        if (mScanTimer != null) {
            mScanTimer.dispose();
            mScanTimer = null;
        }
        //30秒后停止扫描
        mScanTimer = Observable.timer(30L, TimeUnit.SECONDS).doOnSubscribe(disposable -> {
            //开始扫描模式
            RecorderManager.getInstance().startScan();
            Logger.e(TAG, "start scan");
        }).compose(bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> {

                }, Throwable::printStackTrace, () -> {
                    Logger.e(TAG, "stop scan");
                    RecorderManager.getInstance().stopScan();
                });
    }

}
