/*
 * Lists nearby SR302 recorders found by a Bluetooth scan, lets the user pick one, and opens
 * Search302Activity with the chosen BluetoothDevice. Scans run in 30-second windows, started by
 * startScan on resume or when Bluetooth turns on, and stopped on pause, on connect, when the
 * window ends, or when Bluetooth turns off. Results arrive through an IotRecorderCallback that is
 * registered in onResume and unregistered in onPause. Accepted devices are deduplicated by address
 * into mDataList, which the adapter shares by reference. The adapter's selection callback stores
 * the chosen index in mPosition for the connect button.
 */
package com.iflytek.jzapp.sr302;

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
 * 蓝牙设备连接页面
 */
public class NearbyDeviceActivity extends BaseActivity {
    /**
     * Built in initListener; it is registered only between onResume and onPause, so scan results
     * are handled only while the page is in the foreground.
     */
    private IotRecorderCallback mIotRecorderCallback;

    /**
     * Handle to the running 30-second scan window. Disposing it also drops the timer's completion,
     * so the stopScan in that completion never runs; onPause and the connect click call stopScan
     * themselves.
     */
    private Disposable mScanTimer;
    /**
     * Set true and false by the callback's start and stop cases; device results that arrive while
     * it is false are dropped.
     */
    private boolean mScanning;
    private NearbyDeviceAdapter mAdapter;
    /**
     * The same list object is given to the adapter, so adding here and then notifying the adapter
     * is enough to show a new row.
     */
    private List<NearbyDeviceItem> mDataList = new ArrayList<>();

    private TextView tvConnect;
    private RecyclerView recyclerView;

    private List<BluetoothDevice> mBluetoothDeviceList = new ArrayList<>();
    /**
     * -1 means nothing is selected. Otherwise it is an index into the adapter's list, set from the
     * adapter's selection callback.
     */
    private int mPosition = -1;
    private GlobalDialog mGlobalDialog;
    private static final String TAG = "NearbyDeviceActivity";

    /**
     * Seeded in initData and kept current by the Bluetooth state observer; it gates both the
     * connect button and the scan in onResume.
     */
    private boolean mIsOpenBluetooth;

    /**
     * Dismisses any dialog that is showing and always returns a fresh dialog with the "can not
     * discover device" title and buttons that only dismiss. Callers such as showBluetoothTip
     * override the text and listener on the returned instance.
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


    /**
     * Accepts a result only if its RSSI is at least -80, the device is present, and
     * JzBluetoothDeviceUtil recognises the name as SR302. For example, a result at -75 can pass,
     * while one at -85 is rejected.
     */
    private boolean isSR302(DeviceKey device) {
        if ((device.getRssi() >= -80) &&
                (device.getDevice() != null) && JzBluetoothDeviceUtil.isSR302(device.getDevice().getName())) {
            return true;
        }
        return false;
    }


    private void showBluetoothTip() {
        getGlobalDialog().setTitleText(R.string.phone_bluetooth_off_tip)
                .setNegative(getString(R.string.cancel))
                .setPositive(getString(R.string.dialog_turn_on)).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                getGlobalDialog().dismiss();
                // Asks the system to turn Bluetooth on; the resulting ON state reaches the
                // observer in initData, which starts the scan.
                BluetoothAdapter.getDefaultAdapter().enable();
            }

            @Override
            public void onClickNegative() {
                getGlobalDialog().dismiss();
            }
        }).show();
    }

    /**
     * Disposes any earlier window first, so only one timer exists at a time. Subscribing triggers
     * RecorderManager.startScan through doOnSubscribe, and after 30 seconds the completion calls
     * stopScan. The emitted tick itself is ignored, and bindToLifecycle ties the subscription to
     * this activity.
     */
    private void startScan() {
        if (mScanTimer != null) {
            mScanTimer.dispose();
            mScanTimer = null;
        }

        mScanTimer = Observable.timer(30, TimeUnit.SECONDS)
                .doOnSubscribe(disposable -> {
                    RecorderManager.getInstance().startScan();
                    Logger.e(TAG, "start scan");
                })
                .compose(bindToLifecycle())
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(l -> {

                }, Throwable::printStackTrace, () -> {
                    Logger.e(TAG, "stop scan");
                    RecorderManager.getInstance().stopScan();
                });
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_nearby_device;
    }

    @Override
    public void initData() {

        // Takes the adapter's state at setup; the observer below updates the flag on later state
        // changes.
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();

        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, currentState -> {
            // OFF and TURNING_OFF both stop scanning and show the tip. ON clears the dialog and
            // restarts the 30-second window. Any other state is ignored.
            if (currentState == BluetoothStateUtils.Companion.getOFF() || currentState == BluetoothStateUtils.Companion.getTURNING_OFF()) {
                mIsOpenBluetooth = false;
                RecorderManager.getInstance().stopScan();
                showBluetoothTip();
            } else if (currentState == BluetoothStateUtils.Companion.getON()) {
                mIsOpenBluetooth = true;
                // getGlobalDialog dismisses whatever dialog is showing, such as the Bluetooth-off
                // tip, before returning a new one.
                getGlobalDialog().dismiss();
                Logger.e(TAG, "start scan device");
                startScan();
            }
        });


        mAdapter = new NearbyDeviceAdapter(this, mDataList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setCallBack(new NearbyDeviceAdapter.Callback() {
            @Override
            public void onSelected(int postion) {
                // Negative indices are ignored; a valid one is highlighted in the adapter,
                // remembered, and reveals the connect button.
                if (postion > -1) {
                    mAdapter.setCurrentPosition(postion);
                    mPosition = postion;
                    tvConnect.setVisibility(View.VISIBLE);
                }
            }
        });
        tvConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With Bluetooth off, only the tip is shown. Otherwise the scan window is
                // cancelled, a selection is required, scanning is stopped, and the selected device
                // is passed on.
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }

                if (mScanTimer != null) {
                    mScanTimer.dispose();
                    mScanTimer = null;
                }
                if (mPosition == -1) {
                    Logger.d(TAG, "onClick: mPosition == -1  return;");
                    return;
                }
                RecorderManager.getInstance().stopScan();
                Intent intent = new Intent(mContext, Search302Activity.class);
                // Reads through the adapter's list, which is the same object as mDataList, under
                // the extra key "bluetooth_device".
                intent.putExtra("bluetooth_device", mAdapter.getDataList().get(mPosition).getBluetoothDevice());
                mContext.startActivity(intent);

            }
        });
    }

    @Override
    public void initListener() {
        // Only messages whose what is 200 are handled, with arg1 choosing between scan start, scan
        // stop and device result.
        mIotRecorderCallback = new IotRecorderCallback() {
            @Override
            public void callback(Message msg) {
                super.callback(msg);
                Logger.d(TAG, "callback  msg.what: " + msg.what + ",msg.arg1:" + msg.arg1);
                if (msg.what == 200) {
                    switch (msg.arg1) {
                        // scan started
                        case 201:
                            mScanning = true;
                            break;
                        // scan stopped
                        case 202:
                            mScanning = false;
                            Logger.e(TAG, "stopped scan");
                            break;
                        // scanned device result
                        case 203:
                            // Results are discarded when there is no payload, when no scan is
                            // marked as running, or when the device lacks a name or address, so
                            // later code can compare addresses without null checks.
                            if (null == msg.obj) {
                                return;
                            }

                            if (!mScanning) {
                                return;
                            }

                            DeviceKey device = (DeviceKey) msg.obj;
                            if (device.getDevice() == null || device.getDevice().getName() == null || device.getDevice().getAddress() == null) {
                                return;
                            }

                            // Deduplicates by address with a linear search. If a second result
                            // carries an address already listed, item stays null and the case ends
                            // without adding anything.
                            if (isSR302(device)) {
                                NearbyDeviceItem item = null;
                                if (!mDataList.isEmpty()) {
                                    boolean isExist = false;
                                    for (NearbyDeviceItem i : mDataList) {
                                        if (i.getAddress().equals(device.getDevice().getAddress())) {
                                            isExist = true;
                                            break;
                                        }
                                    }
                                    if (!isExist) {
                                        item = new NearbyDeviceItem(device.getDevice(), false);
                                    }
                                } else {
                                    item = new NearbyDeviceItem(device.getDevice(), false);
                                }
                                if (null == item) {
                                    break;
                                }

                                mDataList.add(item);
                                // The list change is pushed to the view through runOnUiThread;
                                // setData passes the same list object the adapter already holds.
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

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initView() {
        setTitle(getString(R.string.nearby_device));
        recyclerView = findViewById(R.id.recycler_view);
        final LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        manager.setOrientation(RecyclerView.VERTICAL);
        // With no item animator, each notifyDataSetChanged redraws rows without change animations.
        recyclerView.setItemAnimator(null);

        tvConnect = findViewById(R.id.nearby_device_conn);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Cancels the window and then stops the scan explicitly, because disposing the timer skips
        // its stopScan completion. Unregistering the callback afterwards stops results while the
        // page is hidden.
        if (mScanTimer != null) {
            mScanTimer.dispose();
            mScanTimer = null;
        }
        RecorderManager.getInstance().stopScan();

        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
    }

    @Override
    public void onResume() {
        super.onResume();
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
        // The callback is registered before scanning starts, so results from the new scan reach
        // it.
        if (!mIsOpenBluetooth) {
            showBluetoothTip();
        } else {
            startScan();
        }
    }
}
