/*
 * Shows the user's paired recorders in one list and lets them switch to one or unbind it. The list
 * merges Bluetooth devices from the device cache, tagged 302, with devices stored in the
 * DeviceManager database, tagged 301. getDefaultValue rebuilds mDeviceData on each resume, sorts
 * it and pins the connected device at index 0. Switching and unbinding record their target in
 * mPositon and set mByUser or mByDelete. The RecorderManager callback reads these later to choose
 * between launching MainActivity, staying silent or showing a disconnect dialog. The Bluetooth
 * state LiveData keeps mIsOpenBluetooth current, and the switch and unbind actions stop at a tip
 * while it is false.
 */
package com.iflytek.jzapp.sr302;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Message;
import android.os.SystemClock;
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
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.broadcast.BluetoothStateUtils;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.report.Collector302Utils;
import com.iflytek.jzapp.sr302.utils.BluetoothDeviceConverter;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.device.activity.AddDeviceActivity;
import com.iflytek.jzapp.ui.device.activity.ConnectDeviceActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;

import recorder.IotRecorderCallback;
import recorder.RecorderManager;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import scheduler.android.AndroidSchedulers;

public class MyDevice302Activity extends BaseActivity {
    private static final String TAG = "MyDevice302Activity";

    private RecyclerView recyclerView;
    private DeviceRecordAdapter adapter;
    private RelativeLayout rlNoDevice;
    // 首先从缓存中获得历史配对的设备数据
    private List<DeviceItemData> mDeviceData = new ArrayList<>();
    /**
     * Set in onPause and cleared in onResume; while it is true the recorder callback skips its UI
     * work, so no launch or dialog starts from a paused screen.
     */
    private boolean isPause = false;
    // 当前操作的position
    private int mPositon = 0;
    /**
     * Kept in a field so onDestroy unregisters the same instance that initData registered.
     */
    private IotRecorderCallback mIotRecorderCallback;
    //蓝牙消除自动断开
    private boolean mByUser;
    /**
     * Set when a 302 device is unbound and never reset in this class, so from then on the callback
     * returns before showing the disconnect dialog.
     */
    private boolean mByDelete;
    //301
    private Device mCurrent301Device = null;
    /**
     * Single shared dialog; getGlobalDialog dismisses any showing instance before making a new
     * one, so two of these never stack.
     */
    private GlobalDialog mGlobalDialog;
    /**
     * Seeded from the adapter in initData so it is valid before the first LiveData update, then
     * kept current by the state observer.
     */
    private boolean mIsOpenBluetooth;
    private DeviceManager mDBManager;
    //避免多次解绑
    private boolean isInUnbind = false;

    /**
     * Finds the system-bonded BluetoothDevice whose address equals the row's address, a
     * case-sensitive match, and returns null when no bonded device matches.
     */
    private BluetoothDevice getBoundDevice(int positon){
        Set<BluetoothDevice> bondedDevices = BluetoothAdapter.getDefaultAdapter().getBondedDevices();
        for (BluetoothDevice device : bondedDevices){
            if (device.getAddress().equals(mDeviceData.get(positon).getAddress())){
                return device;
            }
        }
        return null;
    }
    /**
     * Clears and refills mDeviceData rather than assigning a new list, so refreshData only needs
     * notifyDataSetChanged afterwards.
     */
    private void getDefaultValue() {
        mDeviceData.clear();
        for (BundedDevice bundedDevice : DeviceCacheUtils.Companion.getInstance().getDevices()) {
            // Only cached entries whose name passes one of the three model checks are listed; each
            // stored byte array is turned back into a BluetoothDevice, and the row starts not
            // connected with tag 302.
            if (JzBluetoothDeviceUtil.isSR302(bundedDevice.getName())
                    || JzBluetoothDeviceUtil.isSR101(bundedDevice.getName())
                    || JzBluetoothDeviceUtil.isSR201(bundedDevice.getName())){
                mDeviceData.add(new DeviceItemData(BluetoothDeviceConverter.INSTANCE.byteArray2Obj(bundedDevice.getBluetoothDevice()),
                        bundedDevice.getName(),
                        false, 302));
            }
        }
        // 从数据库获取历史配对的301设备
        mDBManager = DeviceManager.getInstance(mContext);
        List<Device> devices = mDBManager.getDevices();
        // Every database device becomes a 301 row; only one with CONNECTED status asks
        // DeviceDataManager for the live connection flag, and the others start not connected.
        for (Device d : devices) {
            Logger.d(TAG, "getDefaultValue 301--device.status: " + d.status);
            if (d.status.equals(DeviceStatus.CONNECTED.getStatus())) {
                mCurrent301Device = d;
                mDeviceData.add(new DeviceItemData(d.name, d.id, DeviceDataManager.getInstance(mContext).isConnect(), 301));
            } else {
                mDeviceData.add(new DeviceItemData(d.name, d.id, false, 301));
            }
        }

        // Orders rows by name when both names are non-null and falls back to address otherwise;
        // for example, a named row compared with a row whose name is null is ordered by the two
        // addresses.
        Collections.sort(mDeviceData, new Comparator<DeviceItemData>() {
            @Override
            public int compare(DeviceItemData o1, DeviceItemData o2) {
                if (o1.getDeviceName() != null && o2.getDeviceName() != null) {
                    return o1.getDeviceName().compareTo(o2.getDeviceName());
                }
                return o1.getAddress().compareTo(o2.getAddress());
            }
        });
        // A connected 302 device takes priority, and the 301 branch is then not checked; either
        // branch removes the matching row and puts a fresh one first, e.g. [A, B, C] with B
        // connected becomes [B, A, C].
        BluetoothDevice bluetoothDevice = RecorderManager.getInstance().getConnectedDevice();
        if (bluetoothDevice != null && RecorderManager.getInstance().isConnected(bluetoothDevice)) {
            // 302前置操作已连接那么先去掉再加入第一位
            Observable.fromIterable(mDeviceData)
                    .filter(data -> !data.getAddress().equals(bluetoothDevice.getAddress()))
                    .toList()
                    .subscribe(list -> {
                        // The Observable has no scheduler, so this subscribe runs synchronously
                        // and mDeviceData is already reordered when getDefaultValue returns.
                        mDeviceData.clear();
                        mDeviceData.addAll(list);
                        // The pinned row is built from the live BluetoothDevice and marked
                        // connected; the filter dropped any cached row with exactly the same
                        // address string.
                        mDeviceData.add(0, new DeviceItemData(bluetoothDevice, true, 302));
                    });
        } else if (mCurrent301Device != null && DeviceDataManager.getInstance(mContext).isConnect()) {
            // 301前置操作已连接那么先去掉再加入第一位
            Observable.fromIterable(mDeviceData)
                    .filter(data -> !data.getAddress().equals(mCurrent301Device.id))
                    .toList()
                    .subscribe(list -> {
                        mDeviceData.clear();
                        mDeviceData.addAll(list);
                        // The 301 row is rebuilt from mCurrent301Device's name and id and pinned
                        // at index 0 as connected.
                        mDeviceData.add(0, new DeviceItemData(mCurrent301Device.name, mCurrent301Device.id, true, 301));
                    });
        }
        Logger.e(TAG, "cache device size :" + mDeviceData.size());
    }

    /**
     * Returns a new dialog preset with the discovery-failure title and two buttons that only
     * dismiss it; callers override the title, buttons and listener and call show themselves.
     */
    private GlobalDialog getGlobalDialog() {
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        mGlobalDialog = new GlobalDialog(this);
        mGlobalDialog
                .setTitleText(R.string.can_not_discovery_device)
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
    public void initListener() {

    }

    @Override
    public void initData() {
        setTitle(getString(R.string.my_device));
        getTitleBar().setRightImg(R.drawable.ic_device_add_301);
        getTitleBar().setRightTitle(getString(R.string.add_device_301));

        // Seeded here so switch and unbind checks work before the observer first runs.
        mIsOpenBluetooth = BluetoothAdapter.getDefaultAdapter().isEnabled();
        // Observed with this activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        BluetoothStateUtils.Companion.getInstance().getCurrentState().observe(this, currentState -> {
            // OFF and TURNING_OFF are handled alike: the flag drops, the tip appears only when the
            // recorder has no connected device, and every row is shown as disconnected.
            if (currentState == BluetoothStateUtils.Companion.getOFF() ||
                    currentState == BluetoothStateUtils.Companion.getTURNING_OFF()) {
                mIsOpenBluetooth = false;
                if (RecorderManager.getInstance().getConnectedDevice() == null) {
                    Logger.d(TAG, "bluetooth OFF no connect");
                    showBluetoothTip();
                }
                // The copy is mapped on an io thread and the result delivered on the main thread,
                // so the adapter is only touched from the main thread.
                Observable.fromIterable(new ArrayList<>(mDeviceData))
                        .map(data -> {
                            data.setConn(false);
                            return data;
                        })
                        .toList()
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(list -> {
                            // The rows the adapter holds are marked disconnected before the
                            // adapter is told to redraw.
                            for (DeviceItemData data : mDeviceData) {
                                data.setConn(false);
                            }
                            adapter.notifyDataSetChanged();
                        });
            } else if (currentState == BluetoothStateUtils.Companion.getON()) {
                // Turning on closes whatever global dialog is showing, such as the Bluetooth-off
                // tip; getGlobalDialog dismisses it, and the trailing dismiss acts on the new
                // dialog it just built.
                mIsOpenBluetooth = true;
                getGlobalDialog().dismiss();
            }
        });

        // 获取保存在缓存中的历史配对的设备数据
        getDefaultValue();

        // Created after the first getDefaultValue and given the same list object that later
        // refreshes refill.
        adapter = new DeviceRecordAdapter(mContext, mDeviceData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemLongClickListener(new DeviceRecordAdapter.IOnClickListener() {
            @Override
            public void onItemLongClick(View view, int positon) {
                Logger.d(TAG, "onItemLongClick positon:" + positon+",isInUnbind:"+isInUnbind);
                // While a 301 unbind request is in flight, long presses are ignored so the same
                // device is not unbound twice.
                if (isInUnbind) {
                    return;
                }
                mPositon = positon;
                // A 301 row offers unbinding only while it is shown as connected; a 302 row always
                // does.
                if (mDeviceData.get(positon).getState() == 301) {
                    if (mDeviceData.get(positon).getConn()) {
                        showUnbindDialog(positon);
                    }
                } else {
                    //弹框
                    showUnbindDialog(positon);
                }
            }

            @Override
            public void onItemSwitchClick(int position) {
                Logger.d(TAG, "onItemSwitchClick position:" + position);

                // Switching needs Bluetooth on; otherwise only the tip is shown and mPositon is
                // left unchanged.
                if (!mIsOpenBluetooth) {
                    showBluetoothTip();
                    return;
                }
                mPositon = position;
                // A 301 row hands its name and address to ConnectDeviceActivity with isBind false
                // and closes this screen.
                if (mDeviceData.get(position).getState() == 301) {
                    String name = mDeviceData.get(position).getDeviceName();
                    String address = mDeviceData.get(position).getAddress();
                    Intent intent = new Intent(mContext, ConnectDeviceActivity.class);
                    intent.putExtra("name", name);
                    intent.putExtra("address", address);
                    intent.putExtra("isBind", false);
                    mContext.startActivity(intent);
                    finish();
                } else if (mDeviceData.get(position).getState() == 302) {
                    Collector302Utils.Companion.switchDevice();
                    BluetoothDevice bluetoothDevice = RecorderManager.getInstance().getConnectedDevice();  //连接其它设备
                    // If a different 302 device is connected it is disconnected first, and mByUser
                    // lets the recorder callback finish the switch; this address check ignores
                    // case.
                    if (bluetoothDevice != null &&
                            !mDeviceData.get(position).getAddress().equalsIgnoreCase(bluetoothDevice.getAddress())) {
                        mByUser = true;
                        Logger.i(TAG, "onItemSwitchClick" + " bluetoothName:" + bluetoothDevice.getName());
                        RecorderManager.getInstance().disconnect(bluetoothDevice.getName());
                    } else {
                        // No device connected, or the chosen row is already the connected one:
                        // MainActivity opens at once with the row and the switch action, and the
                        // row is cached as both connected and last device.
                        Intent intent = getIntent();
                        intent.putExtra("bluetooth_device", mDeviceData.get(position));
                        intent.putExtra("intent_action_type", "intent_action_type_switch");
                        MainActivity.actionLaunch(mContext, intent, 110);

                        // mPositon was set to position above, so this is the same row that was
                        // passed to MainActivity.
                        DeviceItemData deviceItemData = mDeviceData.get(mPositon);
                        BundedDevice bundedDevice = new BundedDevice(deviceItemData.getDeviceName(), deviceItemData.getAddress(), BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(deviceItemData.getBluetoothDevice()));
                        DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                        DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);
                        finish();
                    }
                }
            }
        });

        mIotRecorderCallback = new IotRecorderCallback() {
            @Override
            public void callback(Message msg) {
                super.callback(msg);
                Logger.d(TAG, "callback  msg.what: " + msg.what + ",msg.arg1:" + msg.arg1);
                // Only the message pair what 400 with arg1 402 is acted on; every other message is
                // only logged.
                if (msg.what == 400) {
                    if (msg.arg1 == 402) {
                        // Posted with runOnUiThread so the launch and dialogs run on the main
                        // thread whatever thread delivers the message.
                        runOnUiThread(() -> {
                            if (isPause) {
                                Logger.e(TAG, "isPause  true");
                                return;
                            }
                            // A user-started switch: the row at mPositon, chosen in
                            // onItemSwitchClick, goes to MainActivity and is cached as connected
                            // and last device, as in the direct switch path.
                            if (mByUser) {
                                Logger.e(TAG, "传入MainActivity  " + mDeviceData.get(mPositon).getDeviceName());
                                Intent intent = getIntent();
                                intent.putExtra("bluetooth_device", mDeviceData.get(mPositon));
                                intent.putExtra("intent_action_type", "intent_action_type_switch");
                                MainActivity.actionLaunch(mContext, intent, 110);

                                DeviceItemData deviceItemData = mDeviceData.get(mPositon);
                                BundedDevice bundedDevice = new BundedDevice(deviceItemData.getDeviceName(), deviceItemData.getAddress(), BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(deviceItemData.getBluetoothDevice()));
                                DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                                DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);
                                finish();
                                return;
                            }
                            // After a 302 unbind on this screen the disconnect dialog is
                            // suppressed.
                            if (mByDelete) return;
                            Logger.e(TAG, "蓝牙自动断开");
                            // Otherwise a disconnect dialog appears: the left button opens the
                            // help page in WebViewActivity, and the right one sends the row at
                            // mPositon to MainActivity with the disconnect action and closes this
                            // screen.
                            getGlobalDialog()
                                    .setTitleText(getString(R.string.bluetooth_disconnect))
                                    .setNegative(R.string.dialog_left)
                                    .setPositive(R.string.dialog_right)
                                    .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                                        @Override
                                        public void onClickNegative() {
                                            WebViewActivity.actionLaunch(getContext(), UrlConstant.H5_DEVICE_RESOLUTION, getString(R.string.dialog_left));
                                        }

                                        @Override
                                        public void onClickPositive() {
                                            Intent intent = getIntent();
                                            intent.putExtra("bluetooth_device", mDeviceData.get(mPositon));
                                            intent.putExtra("intent_action_type", "intent_action_type_disconnect");
                                            MainActivity.actionLaunch(mContext, intent, 110);
                                            finish();
                                        }
                                    })
                                    .show();
                        });
                    }
                }
            }
        };

        // Registered once per activity instance; onDestroy unregisters it with the field that
        // holds it.
        RecorderManager.getInstance().registerCallback(mIotRecorderCallback);
    }

    /**
     * Runs from onResume, so the list is reloaded from the cache and the database each time the
     * screen comes back, e.g. after returning from AddDeviceActivity.
     */
    private void refreshData() {
        getDefaultValue();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.recycler_view);

        // 设置布局管理器
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);

        // Set after the manager is attached; VERTICAL is also LinearLayoutManager's default
        // orientation.
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        rlNoDevice = findViewById(R.id.rl_no_device);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.devices_my_device;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");
        // The shared dialog is closed before the window goes away, and the callback is removed so
        // RecorderManager stops calling into a finished activity.
        if (mGlobalDialog != null && mGlobalDialog.isShowing()) {
            mGlobalDialog.dismiss();
            mGlobalDialog = null;
        }
        RecorderManager.getInstance().unregisterCallback(mIotRecorderCallback);
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause: ");
        isPause = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        isPause = false;
        // Reloading here picks up devices added or removed while another screen was in front.
        refreshData();
    }

    /**
     * 移除设备后，将列表第一个设备设为当前连接设备
     *
     * @param deviceItemData
     */
    private void removeDevice(DeviceItemData deviceItemData) {
        // Acts only when the removed row's address equals the cached last device's; otherwise the
        // cached choice is left as it is.
        BundedDevice lastDevice = DeviceCacheUtils.Companion.getInstance().getLastDevice();
        if (deviceItemData == null || lastDevice == null) {
            Logger.d(TAG, "removeDevice: deviceItemData null and lastDevice null ");
            return;
        }
        if (!lastDevice.getAddress().equals(deviceItemData.getAddress())) {
            Logger.d(TAG, "removeDevice: !lastDevice.getAddress().equals(deviceItemData.getAddress())");
            return;
        }

        Logger.i(TAG, "removeDevice" + " bluetoothName:" + lastDevice.getName());
        DeviceCacheUtils.Companion.getInstance().clearLastDevice();

        // Blocks the current thread for 300 ms before the successor is picked.
        SystemClock.sleep(300);
        if (mDeviceData.get(0) == null) {
            return;
        }
        // The successor is the row at index 0 of mDeviceData, the first in the current order.
        DeviceItemData newConnectDeviceItemData = mDeviceData.get(0);
        if (newConnectDeviceItemData.getDeviceName() == null) {
            Logger.d(TAG, "removeDevice: getDeviceName is null   return.");
            return;
        }
        // A 302-family successor becomes both connected and last device; a name starting with R1
        // is cached as connected with no BluetoothDevice bytes, and the first database device is
        // marked CONNECTED. Any other name leaves no last device.
        if (JzBluetoothDeviceUtil.isSR302(newConnectDeviceItemData.getDeviceName())
                || JzBluetoothDeviceUtil.isSR101(newConnectDeviceItemData.getDeviceName())
                || JzBluetoothDeviceUtil.isSR201(newConnectDeviceItemData.getDeviceName())) {
            BundedDevice bundedDevice = new BundedDevice(newConnectDeviceItemData.getDeviceName(),
                    newConnectDeviceItemData.getAddress(),
                    BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(newConnectDeviceItemData.getBluetoothDevice()));
            Logger.d(TAG, "removeDevice: setConnectedDevice " + bundedDevice.getName());
            DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
            DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);
        } else if (newConnectDeviceItemData.getDeviceName().startsWith("R1")) {
            BundedDevice bundedDevice = new BundedDevice(
                    newConnectDeviceItemData.getDeviceName(),
                    newConnectDeviceItemData.getAddress(),
                    null);
            DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
            List<Device> devices = DeviceManager.getInstance(mContext).getDevices();
            Logger.d(TAG, "removeDevice: devices size = " + devices.size());
            if(devices.size() > 0){
                DeviceManager.getInstance(mContext)
                        .updateDeviceStatus(devices.get(0).id, DeviceStatus.CONNECTED);
            }
        }
    }

    /**
     * Reuses the shared dialog with the Bluetooth-off text; the positive button calls
     * BluetoothAdapter.enable(), and mIsOpenBluetooth only changes when the LiveData later reports
     * ON.
     */
    private void showBluetoothTip() {
        getGlobalDialog()
                .setTitleText(R.string.phone_bluetooth_off_tip)
                .setNegative(getString(R.string.cancel))
                .setPositive(getString(R.string.dialog_turn_on))
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        // getGlobalDialog dismisses this showing tip itself before building a
                        // fresh one, so the dismiss call acts on a dialog that was never shown.
                        getGlobalDialog().dismiss();
                        BluetoothAdapter.getDefaultAdapter().enable();
                    }

                    @Override
                    public void onClickNegative() {
                        getGlobalDialog().dismiss();
                    }

                })
                .show();
    }

    /**
     * 弹出开启GPS服务模态框
     */
    private void showOpenGpsDialog() {
        // A separate dialog rather than the shared one, so neither getGlobalDialog nor onDestroy
        // dismisses it; no negative label is set here.
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText(getResources().getString(R.string.gps_request_content));
        dialog.setPositive(R.string.dialog_notification_open_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // 跳到手机的定位服务页面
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
     * 右按钮点击
     */
    @Override
    public void titleRightClick() {
        // Adding a device needs location on; the check passes if either GPS or network location is
        // enabled, e.g. GPS off but network on is enough.
        if (!isLocServiceEnable()) {
            showOpenGpsDialog();
            return;
        }
        // 跳到添加设备页面
        mContext.startActivity(new Intent(this, AddDeviceActivity.class));
    }

    /**
     * 检查手机的定位服务是否开启
     */
    private boolean isLocServiceEnable() {
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean network = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        return (gps || network);
    }

    // 显示解绑dialog使用弹框
    private void showUnbindDialog(int positon) {
        // Bottom sheet for unbinding: the confirm entry checks Bluetooth first and, when it is on,
        // opens the confirmation for the same position before closing itself.
        Dialog dialog = new Dialog(mContext, R.style.BottomDialog);
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_device_unbind, null);
        dialog.setContentView(inflate);
        TextView unbind = inflate.findViewById(R.id.tv_unbind);// 确认解绑
        unbind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mIsOpenBluetooth == false) {
                    showBluetoothTip();
                    return;
                }
                showUnbindConfirmDialog(positon);

                dialog.dismiss();
            }
        });
        TextView cancle = inflate.findViewById(R.id.cancel);
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        // Pinned to the bottom at full screen width; measure(0, 0) passes unspecified specs, so
        // the content's natural height becomes the window height.
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.x = 0;
        attributes.y = 0;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        attributes.width = width;
        inflate.measure(0,0);
        attributes.height = inflate.getMeasuredHeight();
        window.setAttributes(attributes);
        dialog.show();
    }

    // 显示解绑弹框提示
    private void showUnbindConfirmDialog(int positon) {
        // The message joins a model-family prefix chosen by the row tag with the localized unbind
        // text naming the device.
        CommonTipChoiceDialog commonTipChoiceDialog = new CommonTipChoiceDialog();
        DeviceItemData deviceItemData = mDeviceData.get(positon);
        String pairType = (deviceItemData.getState() == 301 )? "解绑“腕式录音笔" : "解绑“智能录音笔";
        String pairInfo = getString(R.string.unbind_device, deviceItemData.getDeviceName());
        //设置弹框文字信息
        commonTipChoiceDialog.setText("",pairType+pairInfo, getString(R.string.unbind), getString(R.string.cancel),
                R.color.color_3AA5F0, R.color.gray_one);
        commonTipChoiceDialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                // A 301 row is unbound through DeviceDataManager, and isInUnbind blocks long
                // presses until success or failure comes back.
                if(mDeviceData.get(positon).getState() == 301) {
                    isInUnbind = true;
                    DeviceDataManager.getInstance(mContext)
                            .unBindDevice(new DeviceDataManager.UnbindStatusListener() {
                                @Override
                                public void onUnBindSuccess() {
                                    Logger.d(TAG, "onUnBindSuccess");
                                    isInUnbind = false;
                                    SharedPreferences preferences = getSharedPreferences("show_bluetooth_status",Context.MODE_PRIVATE);
                                    preferences.edit().putBoolean("intercept_bluetooth_status", true).apply();
                                    runOnUiThread(() -> {
                                        // List changes are posted to the UI thread; with rows
                                        // left, the new first row becomes the cached connected
                                        // device, but the last device only for a 302-family name,
                                        // and the first database device is marked CONNECTED.
                                        adapter.removeData(positon);
                                        if (adapter.getItemCount() == 0) {
                                            // An empty list shows the no-device view and sets
                                            // RESULT_OK for the caller.
                                            rlNoDevice.setVisibility(View.VISIBLE);
                                            setResult(RESULT_OK);
                                        } else {
                                            DeviceItemData newConnectDeviceItemData = mDeviceData.get(0);
                                            BundedDevice bundedDevice = new BundedDevice(newConnectDeviceItemData.getDeviceName(),
                                                    newConnectDeviceItemData.getAddress(),
                                                    BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(newConnectDeviceItemData.getBluetoothDevice()));
                                            DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                                            if (JzBluetoothDeviceUtil.isSR302(newConnectDeviceItemData.getDeviceName())
                                                    || JzBluetoothDeviceUtil.isSR101(newConnectDeviceItemData.getDeviceName())
                                                    || JzBluetoothDeviceUtil.isSR201(newConnectDeviceItemData.getDeviceName())) {
                                                DeviceCacheUtils.Companion.getInstance().setLastDevice(bundedDevice);
                                            }
                                            List<Device> devices = DeviceManager.getInstance(mContext).getDevices();
                                            Logger.d(TAG, "onUnBindSuccess: devices size = " + devices.size());
                                            if(devices.size() > 0){
                                                DeviceManager.getInstance(mContext)
                                                        .updateDeviceStatus(devices.get(0).id, DeviceStatus.CONNECTED);
                                            }
                                        }
                                    });
                                }

                                @Override
                                public void onUnBindFail(int errorCode) {
                                    // Clears isInUnbind so the user can try again; the list and
                                    // cache stay unchanged.
                                    Logger.d(TAG, "onUnBindFail errorCode:" + errorCode);
                                    isInUnbind = false;
                                    Toast.makeText(mContext, "解除绑定失败", Toast.LENGTH_SHORT).show();
                                }
                            });
                } else if (mDeviceData.get(positon).getState() == 302){
                    Logger.d(TAG, "onClick: removeDevice  sr302");
                    // The system bond is removed only when getBoundDevice finds the address; the
                    // cache entry and list row are removed either way.
                    Collector302Utils.Companion.unBoundDevice();

                    BluetoothDevice device = getBoundDevice(positon);
                    if (device!= null) {
                        Logger.d(TAG, "onClick: removeDevice  " + device.getName());
                        RecorderManager.getInstance().removeBond(device);
                    }
                    mByDelete = true;
                    // Read before adapter.removeData so the cache removal and removeDevice still
                    // see the deleted device.
                    DeviceItemData deviceItemData = mDeviceData.get(positon);
                    BundedDevice bundedDevice = new BundedDevice(deviceItemData.getDeviceName(), deviceItemData.getAddress(), BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(deviceItemData.getBluetoothDevice()));
                    DeviceCacheUtils.Companion.getInstance().removeDevice(bundedDevice);
                    adapter.removeData(positon);
                    // With no rows left the last device is cleared and MainActivity opens with
                    // code 109; otherwise removeDevice picks a successor if the deleted row was
                    // the last device.
                    if (adapter.getItemCount() == 0) {
                        DeviceCacheUtils.Companion.getInstance().clearLastDevice();
                        rlNoDevice.setVisibility(View.VISIBLE);
                        MainActivity.actionLaunch(mContext, 109);
                    } else {
                        removeDevice(deviceItemData);
                    }
                }
           }
        });
        commonTipChoiceDialog.show(getSupportFragmentManager());
    }
}
