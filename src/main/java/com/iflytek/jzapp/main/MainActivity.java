/*
 * Hosts the app's main screen: three pages (cloud, device, mine) sit in a non-swiping pager and
 * are switched by three custom tab views. Launch intents carry a "requestCode" extra that
 * onParseIntentMain turns into a tab switch, a swap of the device page, a logout or an exit.
 * Before device pairing can open, a chain of checks runs in order: location permission, location
 * service, Bluetooth connect permission, then Bluetooth power. Event bus subscribers drive the
 * cloud delete bar, cloud size refresh and the firmware update view. The page list mList,
 * deviceFragment and isAddDeviceFragment are shared by every path that swaps the device page.
 */
package com.iflytek.jzapp.main;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;
import androidx.fragment.app.Fragment;

import cn.jpush.android.api.JPushInterface;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.callback.OnPrivacyAgreementVersionCallback;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.jzapp.utils.network.NetBroadcastReceiver;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.idata.IFlyCollector;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.base.adapter.main.MainAdapter;
import com.iflytek.jzapp.cloud.activity.CloudFragment;
import com.iflytek.jzapp.login.LoginActivity;
import com.iflytek.jzapp.my.MineFragmentKt;
import com.iflytek.jzapp.ota.OTAActivity;
import com.iflytek.jzapp.ota.OTAForceDialog;
import com.iflytek.jzapp.sr302.Device302Fragment;
import com.iflytek.jzapp.sr302.DeviceItemData;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.customview.HomeTabView;
import com.iflytek.jzapp.ui.customview.ViewPagerNoScroll;
import com.iflytek.jzapp.ui.device.activity.AddDeviceActivity;
import com.iflytek.jzapp.ui.device.activity.PersonalInfoActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.System;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.fragment.AddDeviceFragment;
import com.iflytek.jzapp.ui.device.fragment.DeviceFragment;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.service.SourceNotificationListenerService;
import com.iflytek.jzapp.ui.device.view.OTAUpdateShowView;
import com.iflytek.jzapp.ui.dialog.AppPrivacyAgreementDialog;
import com.iflytek.jzapp.ui.dialog.AppPrivacyAgreementUpdateDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.update.AppUpdateCallback;
import com.iflytek.jzapp.ui.update.AppUpdateHelp;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudDelete;
import com.iflytek.jzapp.utils.eventbusbean.CloudDeleteFromInfo;
import com.iflytek.jzapp.utils.eventbusbean.CloudRecyclerDelete;
import com.iflytek.jzapp.utils.eventbusbean.LogoutNotify;
import com.iflytek.jzapp.utils.immersive.ImmersiveManager;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Launches the system Bluetooth enable request; its callback opens AddDeviceActivity only when
     * the result is RESULT_OK.
     */
    private ActivityResultLauncher<Intent> enableBluetooth;
    /**
     * Requests BLUETOOTH_CONNECT at runtime; a grant leads to the open-Bluetooth dialog, and a
     * denial does nothing.
     */
    private ActivityResultLauncher<String> requestBluetoothConnect;
    public static final int PERMISSION_REQUEST_ENABLE_BT = 2;

    /**
     * Extra key read only in the LAUNCH_NORMAL_DEVICE_302 branch; its value chooses between the
     * switch and disconnect handling of the passed device.
     */
    public static final String INTENT_ACTION_TYPE = "intent_action_type";
    public static final String INTENT_ACTION_TYPE_SWITCH = "intent_action_type_switch";
    public static final String INTENT_ACTION_TYPE_DISCONNECT = "intent_action_type_disconnect";

    /**
     * Launch codes travel in the "requestCode" extra and are dispatched by onParseIntentMain; an
     * intent without that extra reads as 0, which matches none of them.
     */
    public static final int LAUNCH_NORMAL         = 100;
    public static final int LAUNCH_COOKIE_EXPIRE  = 101;
    public static final int LAUNCH_ACCOUNT_EXIT   = 102;
    public static final int LAUNCH_DOUBLE_CLICK_EXIT  = 103;
    public static final int LAUNCH_NORMAL_FINDER      = 104;
    public static final int LAUNCH_NORMAL_MINE        = 105;
    public static final int LAUNCH_NORMAL_TASK        = 106;
    public static final int LAUNCH_NORMAL_STUDY       = 107;
    public static final int LAUNCH_NORMAL_DEVICE      = 108;
    public static final int LAUNCH_ADD_DEVICE      = 109;
    public static final int LAUNCH_NORMAL_DEVICE_302 = 110;
    public static final int LAUNCH_ACCOUNT_UNREGIST = 111;
    public static final int LAUNCH_PUSH_MESSAGE_CLOUD = 112;
    public static final int LAUNCH_ACCOUNT_OUT = 113;

    /**
     * Request code passed to ActivityCompat.requestPermissions for the two location permissions
     * and matched in onRequestPermissionsResult.
     */
    private static final int LOCATION_REQUEST_CODE = 11;
    private static final int CONTACT_REQUEST_CODE = 13;

    /**
     * intent转跳
     */
    public static final Intent INTENT = new Intent();

    private NetBroadcastReceiver netBroadcastReceiver = new NetBroadcastReceiver();
    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * Pages in tab order: index 0 cloud, 1 device, 2 mine, matching TAB_HOME, TAB_SL and TAB_MINE;
     * the device slot is replaced in place when the device page changes.
     */
    private List<Fragment> mList = new ArrayList<>();
    /**
     * Current device page, one of AddDeviceFragment, DeviceFragment or Device302Fragment;
     * setTabSelect passes it on when the device tab is shown.
     */
    private Fragment deviceFragment;
    /**
     * True while the device slot holds AddDeviceFragment; setTabSelect uses it to choose the
     * status bar colour for the device tab.
     */
    private boolean isAddDeviceFragment = true;
    private CloudFragment mCloudFragment;
    private MineFragmentKt mineFragment;
    /**
     * Fragment last marked visible by setFragmentUserVisibleHint, so the next switch can hide it
     * first.
     */
    private Fragment mCurrentSelectFragment;
    private MainAdapter mainAdapter;
    /**
     * Time of the last back press that showed the exit toast; 0 makes the first press always fall
     * outside the 2000 ms window.
     */
    private long exitTime = 0;
    /**
     * Kept from onCreate and handed to instanceFragment when initData builds the pages.
     */
    private Bundle savedInstanceState;
    private BluetoothAdapter mBluetoothAdapter ;
    //几个Tab
    private HomeTabView htv_main;
    private HomeTabView htv_sl;
    private HomeTabView htv_mine;
    private ViewPagerNoScroll vp_ns;
    private RelativeLayout rl_cloud_delete;
    private LinearLayout ll_cloud_delete_select_all;
    private ImageView iv_cloud_delete_select_all;
    private TextView tv_cloud_delete_select_all;
    private TextView tv_delete;
    /**
     * Both dialogs are held in fields so a second request while one is still showing returns
     * without stacking another.
     */
    private GlobalDialog noticeRequestDialog;
    private GlobalDialog mContactRequestDialog;
    private OTAUpdateShowView otaUpdateShowView;
    /**
     * Forced firmware update dialog, created lazily and reused until hideOTADialog clears it.
     */
    private OTAForceDialog dialog;
    /**
     * True while the home tab shows the back-to-top label; a second tap on the home tab then
     * scrolls the cloud list up.
     */
    public boolean isShowTOP = false;
    /**
     * Last selected tab; it starts at -1 so the first setTabSelect(TAB_HOME) does not count as a
     * repeat tap and trigger backToTop.
     */
    private int tabNum = -1;
    private static final String NEED_SHOW_NOTIFICATION_DIALOG = "NEED_SHOW_NOTIFICATION_DIALOG";
    /**
     * Full-screen overlay built in onCreate with the mark drawable as its background; showMarkView
     * attaches it to or detaches it from rootView.
     */
    private Drawable drawable;
    private ViewGroup rootView;
    private FrameLayout layout;
    private ImageView iv_sync_tips;
    /**
     * Delegates with an empty grade, so the started intent always carries a "grade" extra.
     */
    public static void actionLaunch(Context context, int requestCode) {
        actionLaunch(context, "", requestCode);
    }

    public static void actionLaunch(Context context, String grade, int requestCode) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("grade", grade);
        context.startActivity(intent);
    }

    /**
     * NEW_TASK allows starting from a non-activity context. CLEAR_TOP with SINGLE_TOP lets an
     * existing instance receive onNewIntent instead of a new one being created. The launch code
     * must come inside actionIntent's extras.
     */
    public static void actionLaunch(Context context, Intent actionIntent) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (actionIntent != null) {
            mainIntent.putExtras(actionIntent);
        }
        context.startActivity(mainIntent);
    }
    /**
     * "requestCode" is put before actionIntent's extras are copied, so a "requestCode" key inside
     * actionIntent overwrites the argument.
     */
    public static void actionLaunch(Context context, Intent actionIntent, int requestCode) {
        Intent mainIntent = new Intent(context, MainActivity.class);
        mainIntent.putExtra("requestCode", requestCode);
        if (actionIntent != null) {
            mainIntent.putExtras(actionIntent);
        }
        context.startActivity(mainIntent);
    }

    /**
     * Pager positions; they must stay in step with the order in which instanceFragment fills
     * mList.
     */
    public static final int TAB_HOME = 0;
    public static final int TAB_SL = 1;
    public static final int TAB_MINE = 2;

    @Override
    public void initView() {
        hideTitleBar();
        showWindowTranslucentStatusBG(true);

        setRootParentBackgroudColor(R.color.color_F8F8F8);

        vp_ns = (ViewPagerNoScroll) findViewById(R.id.vp_ns);
        htv_main = (HomeTabView) findViewById(R.id.htv_main);
        htv_mine = (HomeTabView) findViewById(R.id.htv_mine);
        htv_sl = (HomeTabView) findViewById(R.id.htv_sl);
        otaUpdateShowView = (OTAUpdateShowView) findViewById(R.id.ota_update_show_view);
        rl_cloud_delete = (RelativeLayout) findViewById(R.id.rl_cloud_delete);
        ll_cloud_delete_select_all = (LinearLayout) findViewById(R.id.ll_cloud_delete_select_all);
        iv_cloud_delete_select_all = (ImageView) findViewById(R.id.iv_cloud_delete_select_all);
        tv_cloud_delete_select_all = (TextView) findViewById(R.id.tv_cloud_delete_select_all);
        tv_delete = (TextView) findViewById(R.id.tv_delete);
        iv_sync_tips = (ImageView) findViewById(R.id.iv_sync_tips);
        // The sync tip starts hidden and only appears for the timed window in showTips.
        iv_sync_tips.setVisibility(View.GONE);
    }




    @Override
    public void initData() {
        // Each tab takes an icon selector, a label and a folder plus file for its animation;
        // setTabSelect and showCloudTop later swap the home tab's set.
        htv_main.setData(R.drawable.selector_main_main, getResources().getString(R.string.main_cloud),"lottie/home", "lottie/home/cloud.json");
        htv_sl.setData(R.drawable.selector_main_device, getString(R.string.main_device),"lottie/home", "lottie/home/device.json");
        htv_mine.setData(R.drawable.selector_main_mine, getString(R.string.main_mine),"lottie/home", "lottie/home/mine.json");
        // mList must be filled before the adapter is built, because MainAdapter receives this same
        // list.
        instanceFragment(this.savedInstanceState);
        mainAdapter = new MainAdapter(getSupportFragmentManager(), vp_ns, mList);
        mainAdapter.setOnExtraPageChangeListener(new MainAdapter.OnExtraPageChangeListener() {
            @Override
            public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onExtraPageSelected(int position) {
                // Only positions other than home are forwarded, so a page change to home does not
                // re-run the home branch of setTabSelect from here.
                if (position != TAB_HOME) {
                    setTabSelect(position);
                }
            }

            @Override
            public void onExtraPageScrollStateChanged(int state) {
            }
        });
        vp_ns.setAdapter(mainAdapter);
        // Explicit first selection sets the tab visuals and marks the cloud page visible, and
        // this.tabNum moves from -1 to 0.
        setTabSelect(TAB_HOME);

        JZHelp.getInstance().loadConfig(false);
        JZHelp.getInstance().getJzappConfig();
        // Runs the privacy agreement version check at startup; the home tab click runs it again.
        showVersionUp();
        // Location is fetched only when both location permissions are already granted; no
        // permission request is made from here.
        if(checkLocationPermissions()){
            getLocal();
        }
        // Must come after mainAdapter is set, because onParseIntentMain returns early while the
        // adapter is null.
        onParseIntentMain();
    }

    @Override
    public void initListener() {
        htv_main.setOnClickListener(this);
        htv_mine.setOnClickListener(this);
        htv_sl.setOnClickListener(this);
        ll_cloud_delete_select_all.setOnClickListener(this);
        tv_delete.setOnClickListener(this);
    }

    /**
     * Both launchers are created in onCreate because activity result launchers have to be
     * registered before the activity reaches STARTED.
     */
    private void registerBluetoothIntent() {
        enableBluetooth = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(),
                result -> {
                    if (result.getResultCode() == RESULT_OK) {
                        Intent intent = new Intent(mContext, AddDeviceActivity.class);
                        startActivity(intent);
                    }
                });
        requestBluetoothConnect = registerForActivityResult(new ActivityResultContracts.RequestPermission(),
                result -> {
                    if (result) {
                        // 可以蓝牙连接了
                        showOpenBleDialog();
                    }
                });
    }

    /**
     * The BLUETOOTH_CONNECT runtime permission only exists from API level 31, so older systems are
     * treated as granted.
     */
    private boolean hasBluetoothPermission(String permission) {
        if (Build.VERSION.SDK_INT < 31) {
            return true;
        }
        if (checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }
        return false;
    }


    /**
     * Requests one high-accuracy location fix and hands the coordinates on as strings; any
     * exception while setting up the client is only logged.
     */
    private void getLocal(){
        try {
            //声明定位回调监听器
            AMapLocationClientOption mLocationOption = new AMapLocationClientOption();
            //初始化定位
            AMapLocationClient mlocationClient = new AMapLocationClient(getContext());
            mlocationClient.setLocationListener(new AMapLocationListener() {
                @Override
                public void onLocationChanged(AMapLocation location) {
                    // After the first callback the client is stopped and destroyed, even when the
                    // location is null, so at most one fix is delivered per call.
                    if (location != null) {
                        Logger.d(TAG, "idata loc lat: " + location.getLatitude() + ", long: " + location.getLongitude());
                        IFlyCollector.setLocation(""+location.getLatitude(), "" + location.getLongitude());
                    }
                    //销毁掉定位
                    mlocationClient.stopLocation();
                    mlocationClient.onDestroy();
                }
            });
            mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //单次定位
            mLocationOption.setOnceLocation(true);
            // Together with setOnceLocation(true), this asks for a single fix and prefers the most
            // recent result over waiting.
            mLocationOption.setOnceLocationLatest(true);
            mlocationClient.setLocationOption(mLocationOption);
            //启动定位
            mlocationClient.startLocation();
        }catch (Exception e){
            Logger.d(TAG,e.getMessage());
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.d(TAG, "onActivityResult requestCode = "+requestCode);
        // Code 0 with RESULT_OK puts AddDeviceFragment back in the device page. Code 1 with
        // RESULT_OK refreshes the mine page's cloud size, but only while that page is visible.
        if (requestCode == 0){
            if (resultCode == RESULT_OK){
                deviceFragment = getSupportFragmentManager().findFragmentByTag(AddDeviceFragment.class.getSimpleName());
                if (deviceFragment==null) {
                    deviceFragment = AddDeviceFragment.newInstance();
                    ((AddDeviceFragment)deviceFragment).setClickListener(this);
                }
                // Writes into whatever slot is current, so it assumes the device page is the one
                // shown; notifyDataSetChanged then makes the adapter pick up the new fragment.
                mList.set(mainAdapter.getCurrentPageIndex(),deviceFragment);
                isAddDeviceFragment = true;
                mainAdapter.notifyDataSetChanged();
                setTabSelect(TAB_SL);
            }
        }else if (requestCode == 1 ){
            if (resultCode == RESULT_OK){
                if (mineFragment !=null && mineFragment.isVisible()){
                    mineFragment.getCloudSize();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        long currentTime = TimeFormatUtils.getCurrentTimeMillis();
        // Example: a press at 10000 ms, with exitTime 0, differs by more than 2000, so it shows
        // the toast and stores 10000; a press at 11500 differs by 1500 and exits.
        if ((currentTime - exitTime) > 2000) {
            showToastMsg("再按一次退出应用");
            exitTime = TimeFormatUtils.getCurrentTimeMillis();
        } else {
            // The exit goes through a relaunch with the double-click code; onParseIntentMain then
            // clears the update-shown flag and finishes.
            actionLaunch(mContext, LAUNCH_DOUBLE_CLICK_EXIT);
        }
    }

    /**
     * 根据设备连接情况选择设备页
     **/
    private Fragment getDeviceFragment(){
        // Priority: a device connected through DeviceManager picks DeviceFragment; otherwise a
        // cached last device picks Device302Fragment; otherwise the add-device page is used, with
        // this activity as its click listener.
        if(DeviceManager.getInstance(this).getConnectedDevice() != null){
            // The tag lookup reuses a fragment the fragment manager already holds, for example
            // after recreation, before a new instance is made.
            deviceFragment = getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getSimpleName());
            if(deviceFragment == null)
                deviceFragment = DeviceFragment.newInstance();
            isAddDeviceFragment = false;
        }else if(DeviceCacheUtils.Companion.getInstance().getLastDevice() != null){
            deviceFragment = getSupportFragmentManager().findFragmentByTag(Device302Fragment.class.getSimpleName());
            if(deviceFragment == null)
                deviceFragment = Device302Fragment.newInstance();
            isAddDeviceFragment = false;
        }else{
            deviceFragment = getSupportFragmentManager().findFragmentByTag(AddDeviceFragment.class.getSimpleName());
            if(deviceFragment == null){
                deviceFragment = AddDeviceFragment.newInstance();
                ((AddDeviceFragment)deviceFragment).setClickListener(this);
            }
            isAddDeviceFragment = true;
        }

        return deviceFragment;
    }



    /**
     * Rebuilds mList in tab order. The cloud and mine pages are reused by tag when present, and
     * the device page comes from getDeviceFragment.
     */
    private void instanceFragment(Bundle savedInstanceState){
        getIntent();
        // Clearing first keeps the list at exactly three entries when this runs again.
        mList.clear();
        mCloudFragment = (CloudFragment) getSupportFragmentManager().findFragmentByTag(CloudFragment.class.getSimpleName());
        if (mCloudFragment == null) mCloudFragment = CloudFragment.newInstance();
        mList.add(mCloudFragment);

        mList.add(getDeviceFragment());

        mineFragment = (MineFragmentKt) getSupportFragmentManager().findFragmentByTag(MineFragmentKt.class.getSimpleName());
        if(mineFragment == null) mineFragment = MineFragmentKt.newInstance();
        mList.add(mineFragment);
    }

    @Override
    public void onClick(View view) {
        // The add_device_button id belongs to the add-device page, which forwards its clicks here
        // through setClickListener(this).
        Logger.d(TAG, "onClick: id:" + getResources().getResourceEntryName(view.getId()));

        switch (view.getId()) {
            // Tapping home also repeats the privacy agreement version check.
            case R.id.htv_main:
                setTabSelect(TAB_HOME);
                showVersionUp();
                break;
            case R.id.htv_sl:
                setTabSelect(TAB_SL);
                break;
            case R.id.htv_mine:
                setTabSelect(TAB_MINE);

                break;
            // Each failed step shows its prompt and stops. Location permission is checked, then
            // the location service, then BLUETOOTH_CONNECT, then Bluetooth power, and only then is
            // AddDeviceActivity opened.
            case R.id.add_device_button:
                if(!checkLocationPermissions()){
                    showRequestLocationPermissionsDialog();
                    return;
                }
                if(!isLocationEnabled()){
                    showOpenGpsDialog();
                    return;
                }
                if(hasBluetoothPermission(Manifest.permission.BLUETOOTH_CONNECT)){
                    if (!isOpenBluetooth()){
                        showOpenBleDialog();
                        return;
                    }
                    Intent intent = new Intent(mContext, AddDeviceActivity.class);
                    startActivity(intent);
                }else {
                    // Its result callback shows the open-Bluetooth dialog, which picks up the
                    // chain from the Bluetooth power step.
                    requestBluetoothConnect.launch(Manifest.permission.BLUETOOTH_CONNECT);
                }

                break;
            case R.id.ll_cloud_delete_select_all:
                // The label text set by eventCloudDelete decides the direction: the select-all
                // text selects every item, and any other text clears the selection.
                if ("全选".equals(tv_cloud_delete_select_all.getText().toString())) {
                    mCloudFragment.selectDeleteAll(true);
                } else {
                    mCloudFragment.selectDeleteAll(false);
                }
                break;
            case R.id.tv_delete:
                // Deletion itself is done by the cloud page; the bar here only forwards the taps.
                mCloudFragment.deleteCloud();
                break;
        }

    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered right after super.onCreate so the launchers exist before any click or
        // permission result can use them.
        registerBluetoothIntent();
        ImmersiveManager.translucentStatusBar(this, true);

        this.savedInstanceState = savedInstanceState;
        // Binds push messages to the current user id, passing 0 as the call's sequence number.
        JPushInterface.setAlias(getApplicationContext(), 0, UserInfoCache.getInstance().getUser().getUserid());
        try {
            // Listens for connectivity broadcasts for the lifetime of the activity; onDestroy
            // unregisters the receiver, and a failure to register is only printed.
            IntentFilter filter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(netBroadcastReceiver, filter); // 给广播注册过滤器
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The application-wide flag limits the update check to once per login; the double-click
        // exit branch resets it.
        if(!BaseApplication.getInstance().isLoginShowUpdate){
            getAppUpdateInfo();
            BaseApplication.getInstance().isLoginShowUpdate = true;
        }

        // Registers the @Subscribe methods below; onDestroy unregisters them.
        EventBus.getDefault().register(this);

        long channelId = ResourceUtil.getMetaDataIntValue(this,"channel_Id");
        Logger.i("ifly_net_" + TAG, "onCreate: channelId:" + channelId);

        drawable = getContext().getDrawable(R.mipmap.ic_mark);
        rootView = (ViewGroup) findViewById(android.R.id.content);
        // The overlay is only built here and is attached to the content view later, in
        // showMarkView.
        layout = new FrameLayout(getContext());
        layout.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
        layout.setBackground(drawable);


    }

    /**
     * 切换Tab
     * @param tabNum
     */
    public void setTabSelect(int tabNum){

        // Passing false switches pages without a scroll animation.
        vp_ns.setCurrentItem(tabNum, false);
        if (tabNum ==TAB_HOME){
            setStatusBarColor(R.color.cloud_statusbar);
            showIv_status_bar(true);
            showVStatusBarColor(false,0);
            // Back-to-top only fires when home was already the selected tab and the label
            // currently reads back-to-top.
            if (this.tabNum ==TAB_HOME){
                if (mCloudFragment !=null){
                    if (isShowTOP){
                        mCloudFragment.backToTop();
                    }
                }
            }
            // Example: with the label on the cloud text and isShowTOP true, returning to home
            // restores the top label and its animation.
            if (TextUtils.equals("云空间",htv_main.getText()) && isShowTOP){
                htv_main.setData(R.drawable.selector_main_main, "回顶部","lottie/cloud","lottie/cloud/top.json");
            }
            htv_main.setSelect(true);
            htv_mine.setSelect(false);
            htv_sl.setSelect(false);
            setFragmentUserVisibleHint(mCloudFragment);
        }else if (tabNum ==TAB_SL){
            // The device tab's colour depends on whether the add-device page or a connected device
            // page is in the slot.
            setStatusBarColor(isAddDeviceFragment?R.color.color_f7f7f7:R.color.device_statusbar);
            showIv_status_bar(false);
            showVStatusBarColor(true,isAddDeviceFragment? R.color.color_f7f7f7:R.color.device_statusbar);
            // Leaving home resets the back-to-top label to the plain cloud label, though isShowTOP
            // keeps its value.
            if (TextUtils.equals("回顶部",htv_main.getText())){
                htv_main.setData(R.drawable.selector_main_main, "云空间","lottie/home", "lottie/home/cloud.json");
            }
            htv_main.setSelect(false);
            htv_mine.setSelect(false);
            htv_sl.setSelect(true);
            setFragmentUserVisibleHint(deviceFragment);
        }else if (tabNum == TAB_MINE){
            setStatusBarColor(R.color.color_f7f7f7);
            showIv_status_bar(false);
            showVStatusBarColor(false,0);
            if(TextUtils.equals("回顶部", htv_main.getText())){
                htv_main.setData(R.drawable.selector_main_main, "云空间","lottie/home", "lottie/home/cloud.json");
            }
            htv_main.setSelect(false);
            htv_mine.setSelect(true);
            htv_sl.setSelect(false);
            setFragmentUserVisibleHint(mineFragment);
            // Each visit to the mine tab asks the mine page to reload the cloud size.
            mineFragment.getCloudSize();
        }
        // Saved last, so the next call can tell a repeat tap on home from a switch.
        this.tabNum = tabNum;
    }

    private void setStatusBarColor(int color) {

    }


    /**
     * Called by the cloud page to switch the home tab between the back-to-top and plain cloud
     * forms; the text checks make repeated calls with the same value do nothing.
     */
    public void showCloudTop(boolean showTop){
        if(showTop){
            if(!TextUtils.equals(htv_main.getText(), "回顶部")){
                htv_main.setData(R.drawable.selector_main_top, "回顶部", "lottie/cloud", "lottie/cloud/top.json");
                htv_main.setSelect(true);
                isShowTOP = true;
            }
        }else if(!TextUtils.equals(htv_main.getText(), "云空间")) {
            htv_main.setData(R.drawable.selector_main_main, "云空间","lottie/home", "lottie/home/cloud.json");
            htv_main.setSelect(true);
            isShowTOP = false;
        }
    }

    /**
     * Marks one pager fragment as the user-visible one. The previous fragment's hint and menu are
     * turned off and its root view set INVISIBLE, and the new one is made visible; a null argument
     * is ignored.
     */
    private void setFragmentUserVisibleHint(Fragment fragment) {
        if (fragment == null) {
            return;
        }

        // Selecting the fragment that is already current changes nothing.
        if (mCurrentSelectFragment == null || fragment != mCurrentSelectFragment) {
            if (mCurrentSelectFragment != null) {
                mCurrentSelectFragment.setUserVisibleHint(false);
                mCurrentSelectFragment.setMenuVisibility(false);
                if (mCurrentSelectFragment.getView() != null && mCurrentSelectFragment.isVisible()) {
                    mCurrentSelectFragment.getView().setVisibility(View.INVISIBLE);
                }
            }
            fragment.setUserVisibleHint(true);
            fragment.setMenuVisibility(true);
            // The view is only forced visible when the fragment is not yet visible and already has
            // a view.
            if (!fragment.isVisible() && fragment.getView() != null) {
                fragment.getView().setVisibility(View.VISIBLE);
            }
            mCurrentSelectFragment = fragment;
        }
    }

    @Override
    public void onDestroy() {
        // mList becomes null, so nothing may touch the page list once destruction starts.
        mList.clear();
        mList = null;
        deviceFragment = null;
        mCurrentSelectFragment = null;
        unregisterReceiver(netBroadcastReceiver);
        super.onDestroy();
        // Unregistered after super.onDestroy, so subscribers stay registered until the base
        // teardown has run.
        EventBus.getDefault().unregister(this);

    }

    /**
     * Both fine and coarse location must be granted for this to return true.
     */
    public boolean checkLocationPermissions() {
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent comes before parsing, so getIntent in onParseIntentMain returns the new intent
        // rather than the first one.
        setIntent(intent);
        Logger.d(TAG, "onNewIntent");
        onParseIntentMain();
    }


    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so an unfinished personal info profile sends the user back to
        // PersonalInfoActivity each time the screen becomes visible.
        startPersonalInfoActivity();
    }
    @Override
    public void onResume(){
        super.onResume();
        Logger.d(TAG,"onResume");
        // A missing flag defaults to true, so device page updates and the mark overlay run unless
        // the profile is explicitly marked unfinished.
        SharedPreferences spf = getSharedPreferences("personal_info", Context.MODE_PRIVATE);
        Boolean isFinish = spf.getBoolean("is_personal_info_finish", true);
        if(isFinish){
            updateDeviceFragment();
            showMarkView();
        }
    }

    @Subscribe
    public void refreshSize(CloudRecyclerDelete cloudRecyclerDelete) {
        if (mineFragment != null) {
            mineFragment.getCloudSize();
        }
    }

    /**
     * 更新删除后的刷新Cloud节面
     *
     * @param cloudDelete
     */
    @Subscribe (threadMode = ThreadMode.MAIN )
    public void eventCloudDelete(CloudDelete cloudDelete) {
        // The bar's visibility follows the event on every post, apart from the selection state.
        if (cloudDelete.isShow()) {
            rl_cloud_delete.setVisibility(View.VISIBLE);
        } else {
            rl_cloud_delete.setVisibility(View.GONE);
        }

        // 0 disables delete and leaves select-all unchecked; 1 enables delete with select-all
        // still unchecked; any other value enables delete, checks select-all and shows the
        // unselect label.
        int selectType = cloudDelete.getSelectType();
        if (selectType == 0) {
            tv_delete.setEnabled(false);
            iv_cloud_delete_select_all.setSelected(false);
            tv_cloud_delete_select_all.setText(getString(R.string.cloud_delete_all_select));
        } else if (selectType == 1) {
            tv_delete.setEnabled(true);
            iv_cloud_delete_select_all.setSelected(false);
            tv_cloud_delete_select_all.setText(getString(R.string.cloud_delete_all_select));
        } else {
            tv_delete.setEnabled(true);
            iv_cloud_delete_select_all.setSelected(true);
            tv_cloud_delete_select_all.setText(getString(R.string.cloud_delete_all_unselect));
        }
    }




    /**
     * cloud文件更新后的刷新Cloud节面
     *
     * @param cloudDeleteFromInfo
     */
    @Subscribe (threadMode = ThreadMode.MAIN)
    public void cloudDeleteFromInfo(CloudDeleteFromInfo cloudDeleteFromInfo) {
        // Reloads the cloud page's data after a file changes elsewhere; nothing happens before the
        // cloud page exists.
        if (mCloudFragment != null) {
            mCloudFragment.refreshDataChange();
        }
    }
    /**
     * 按已连接设备切换设备页
     */
    private void updateDeviceFragment(){
        // Swaps the device page between the two device page types to match the cached connected
        // device, but only while the device tab is the current page.
        if(mainAdapter == null){
            return;
        }
        BundedDevice device = DeviceCacheUtils.Companion.getInstance().getConnectedDevice();

        int currentIndex = mainAdapter.getCurrentPageIndex();
        // No connected device, or any tab other than device, leaves the page as it is.
        if(device == null || currentIndex !=TAB_SL){
            return;
        }
        Fragment fragment = mList.get(currentIndex);
        Logger.d(TAG,"updateDeviceFragment" + " fragment:"+fragment);
        // A name starting with "R1-" needs DeviceFragment and a name starting with "SR" needs
        // Device302Fragment; any other name, or a page already of the right type, changes nothing.
        if(fragment instanceof Device302Fragment && device.getName().startsWith("R1-")){
            deviceFragment = getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getSimpleName());
            if(deviceFragment==null)
                deviceFragment = DeviceFragment.newInstance();
            Logger.d(TAG,"updateDeviceFragment 302->R1 deviceFragment:" + deviceFragment);
            mList.set(mainAdapter.getCurrentPageIndex(), deviceFragment);
            mainAdapter.notifyDataSetChanged();
            setTabSelect(TAB_SL);
        }else if(fragment instanceof DeviceFragment && device.getName().startsWith("SR")) {
            deviceFragment = getSupportFragmentManager().findFragmentByTag(Device302Fragment.class.getSimpleName());
            if(deviceFragment==null)
                deviceFragment = Device302Fragment.newInstance();

            Logger.d(TAG,"updateDeviceFragment R1->302 deviceFragment:" + deviceFragment);
            mList.set(mainAdapter.getCurrentPageIndex(), deviceFragment);
            mainAdapter.notifyDataSetChanged();
            setTabSelect(TAB_SL);
        }
    }


    @Override
    public void onParseIntent() {
    }

    /**
     * 主界面处理逻辑
     */
    public void onParseIntentMain() {
        // Does nothing until mainAdapter exists, so it is safe to call from onNewIntent before
        // initData has run.
        Intent intent = getIntent();
        if(intent == null){
            return;
        }
        if(mainAdapter == null){
            return;
        }

        // 0 is the default when the extra is absent and falls through every branch.
        int requestCode = intent.getIntExtra("requestCode", 0);
        Logger.d(TAG, "onParseIntent requestCode: " + requestCode);
        // Switches to the mine tab and opens the purchase page, with the user id added as a query
        // parameter.
        if (requestCode == LAUNCH_PUSH_MESSAGE_CLOUD){
            setTabSelect(TAB_MINE);
            if (mineFragment != null){
                String url = UrlConstant.H5_CLOUD_ZONE_BUY + "/buy" + "?userId=" + UserInfoCache.getInstance().getUser().getUserid();
                CloudPayWebActivity.actionLaunch(MainActivity.this,url,"云空间购买");
            }
        }else if (requestCode == LAUNCH_NORMAL_STUDY){
            setTabSelect(TAB_HOME);
        } else if (requestCode == LAUNCH_NORMAL_FINDER || requestCode == LAUNCH_NORMAL_TASK) {
        } else if (requestCode == LAUNCH_NORMAL_MINE) {
            setTabSelect(TAB_MINE);
        } else if (requestCode == LAUNCH_COOKIE_EXPIRE) {
            // The expiry toast is only shown when a user id is still stored; logout runs either
            // way.
            if(!TextUtils.isEmpty(JZHelp.getInstance().getUserId())){
                showToastMsg("登录失效，请重新登录");
            }
            logout(true);
        } else if (requestCode == LAUNCH_ACCOUNT_UNREGIST) {   //用户注销
            MessageToast.showToastDelay( "数据已清除，请重新登录");
            logout(true);
        } else if (requestCode == LAUNCH_ACCOUNT_OUT) {
            MessageToast.showToastDelay("该账号已注销，请重新注册");
            logout(true);
        } else if (requestCode == LAUNCH_ACCOUNT_EXIT) {
            // Uses the same cleanup as the other logout codes but shows no toast first.
            logout(false);
        } else if (requestCode == LAUNCH_DOUBLE_CLICK_EXIT) {
            //先把检查更新标识置为false，下次登录再去执行检查更新
            BaseApplication.getInstance().isLoginShowUpdate = false;
            // Resetting the flag lets getAppUpdateInfo run again in the next onCreate.
            finish();
        } else if (requestCode == LAUNCH_NORMAL_DEVICE) {
            if(mainAdapter == null){
                return;
            }
            deviceFragment = getSupportFragmentManager().findFragmentByTag(DeviceFragment.class.getSimpleName());
            if(deviceFragment == null)
                deviceFragment = DeviceFragment.newInstance();
            // Puts DeviceFragment in the current slot and selects the device tab, then starts the
            // contact and notification prompts.
            mList.set(mainAdapter.getCurrentPageIndex(), deviceFragment);
            mainAdapter.notifyDataSetChanged();
            isAddDeviceFragment = false;
            setTabSelect(TAB_SL);
            // The contact dialog hands on to the notification dialog after either button, so both
            // prompts can appear in turn.
            if (!checkContactPermissions()){
                showRequestContactDialog();
            }else {
                showNotificationDialog();
            }
        } else if (requestCode == LAUNCH_ADD_DEVICE) {
            Fragment fragment = mList.get(mainAdapter.getCurrentPageIndex());
            Logger.d(TAG,"LAUNCH_ADD_DEVICE  current:"+mainAdapter.getCurrentPageIndex() +"      tag:"+fragment.getTag());
            // The old device page is removed from the fragment manager before AddDeviceFragment
            // takes its slot in mList.
            getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            deviceFragment = getSupportFragmentManager().findFragmentByTag(AddDeviceFragment.class.getSimpleName());
            if (deviceFragment==null) {
                deviceFragment = AddDeviceFragment.newInstance();
                ((AddDeviceFragment)deviceFragment).setClickListener(this);
            }
            mList.set(mainAdapter.getCurrentPageIndex(),deviceFragment);
            mainAdapter.notifyDataSetChanged();
            Logger.e(TAG,"LAUNCH_ADD_DEVICE ");
            isAddDeviceFragment = true;
            setTabSelect(TAB_SL);
            // Hides the firmware update banner because no device is bound any more.
            otaUpdateShowView.setVisibility(View.GONE);
        }else if (requestCode == LAUNCH_NORMAL_DEVICE_302){
            deviceFragment = getSupportFragmentManager().findFragmentByTag(Device302Fragment.class.getSimpleName());
            if (deviceFragment == null){
                deviceFragment = Device302Fragment.newInstance();
            }
            mList.set(mainAdapter.getCurrentPageIndex(), deviceFragment);
            mainAdapter.notifyDataSetChanged();
            // A missing action type only swaps the page; switch hands the passed device to the
            // page and reconnects, while disconnect hands it over and refreshes the page's info
            // and login view.
            String intent_action_type = (String) intent.getExtras().get(INTENT_ACTION_TYPE);
            if (intent_action_type != null && intent_action_type.equals(INTENT_ACTION_TYPE_SWITCH)){
                DeviceItemData deviceInfo = (DeviceItemData) intent.getExtras().get("bluetooth_device");
                Logger.e(TAG,"INTENT_ACTION_TYPE_SWITCH_302  "+deviceInfo.getDeviceName());

                ((Device302Fragment)deviceFragment).setDevice(deviceInfo);
                ((Device302Fragment)deviceFragment).switchDeviceConnect();
            }else if (intent_action_type != null && intent_action_type.equals(INTENT_ACTION_TYPE_DISCONNECT)){
                DeviceItemData deviceInfo = (DeviceItemData) intent.getExtras().get("bluetooth_device");
                Logger.e(TAG,"INTENT_ACTION_TYPE_DISCONNECT_302  "+deviceInfo.getDeviceName());

                ((Device302Fragment)deviceFragment).setDevice(deviceInfo);
                ((Device302Fragment)deviceFragment).refreshDeviceInfo();
                ((Device302Fragment)deviceFragment).updateLoginUI();
            }
            // Set before setTabSelect so the device tab is given the connected-device status bar
            // colour.
            isAddDeviceFragment = false;
            setTabSelect(TAB_SL);
            otaUpdateShowView.setVisibility(View.GONE);

        }
    }

    /**
     * 跳转权限设置页面
     */
    private void goIntentSetting() {
        // Opens the system permission page for this app through PermissionPageUtils.
        PermissionPageUtils pageUtils = new PermissionPageUtils(MainActivity.this);
        pageUtils.jumpPermissionPage();
    }

    /**
     * 展示版本更新
     *
     */
    private void showVersionUp() {
        // The version check calls levelUp when an agreement has changed; that opens the update
        // dialog, whose result may be stored by agree.
        JZHelp.getInstance().getPrivacyAgreementVersion(new OnPrivacyAgreementVersionCallback() {
            @Override
            public void levelUp(String iflyjz, String account) {
                showPrivacyAgreementUpdateDialog(iflyjz, account);
            }

        });
    }

    /**
     * 隐私协议更新弹框
     *
     * @param iflyjz
     * @param account
     */
    private void showPrivacyAgreementUpdateDialog(String iflyjz, String account) {
        AppPrivacyAgreementUpdateDialog dialog = new AppPrivacyAgreementUpdateDialog();
        dialog.setOnButtonClick(new AppPrivacyAgreementUpdateDialog.OnButtonClick() {
            @Override
            public void onLeftClick() {
                // Declining the update leads to a second dialog rather than dismissing outright.
                showNextDialog(iflyjz, account);
            }

            @Override
            public void onRightClick() {
                agree(iflyjz, account);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void agree(String iflyjz, String account) {
        // Stores both accepted versions, presumably so later checks find them current.
        JZHelp.getInstance().getSettingHelp().setAgreementVersionIflyjz(iflyjz);
        JZHelp.getInstance().getSettingHelp().setAgreementVersionAccount(account);
    }

    /**
     * 嵌套弹框
     *
     * @param iflyjz
     * @param account
     */
    private void showNextDialog(String iflyjz, String account) {
        AppPrivacyAgreementDialog dialog = new AppPrivacyAgreementDialog();
        dialog.setOnButtonClick(new AppPrivacyAgreementDialog.OnButtonClick() {
            @Override
            public void onLeftClick() {
                // Declining again closes the main screen.
                finish();
            }

            @Override
            public void onRightClick() {
                agree(iflyjz, account);
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 获取更新信息
     */
    private void getAppUpdateInfo() {
        // Errors and the latest-version reply are ignored; only an available update shows the
        // update dialog, with no activity argument and this activity's fragment manager.
        AppUpdateHelp.getAppUpdateInfo(new AppUpdateCallback() {
            @Override
            public void error(String message) {
            }

            @Override
            public void last(String description) {
            }

            @Override
            public void success(String version, String versionTitle, String versionDesc, String url) {
                AppUpdateHelp.showUpdateDialog(null,getSupportFragmentManager(), version, versionDesc, url);

            }
        });
    }

    /**
     * 退出登录
     */
    private void logout(boolean showLoginPage) {
        // The logout event is posted first, while the user state still exists. Then device data,
        // settings, the cached user id and the helper are reset, and the flow ends on
        // LoginActivity.
        EventBus.getDefault().post(new LogoutNotify());
        DeviceDataManager.getInstance(MainActivity.this).stop();
        JZHelp.getInstance().getSettingHelp().logout();
        UserInfoCache.getInstance().clearUid();
        JZHelp.getInstance().reset();
        // Per-user prompt flags are reset so the next account sees the unsupported-device,
        // storage-full and expiry prompts again.
        SettingPrefHelper.getInstance().setIsShowUnsupportDialog(true);
        SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(0);
        SettingPrefHelper.getInstance().setCloudExpireTime30(false);
        SettingPrefHelper.getInstance().setCloudExpireTime7(false);
        // The login screen is started before finish, so the task still has an activity once this
        // one closes.
        LoginActivity.actionLaunch(mContext);
        finish();
    }

    /**
     * 判断是否开启了蓝牙
     *
     * @return 返回值
     */
    private boolean isOpenBluetooth() {
        //获取BluetoothManager
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        //通过BluetoothManager获取BluetoothAdapter
        BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
        // A null adapter means the device has no Bluetooth, which is reported as off.
        if (bluetoothAdapter == null) {
            //bluetoothAdapter为null时,该设备不具备蓝牙功能
            return false;
        }
        //调用BluetoothAdapter的isEnable方法判断蓝牙是否开启;true=开启,false=未开启
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 展示打开蓝牙的弹窗
     */
    private void showOpenBleDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText("“讯飞录音笔”想要打开蓝牙以连接设备");
        dialog.setPositive(R.string.allow_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // Asks the adapter to turn on directly and also launches the system enable
                // request; a RESULT_OK from that request opens AddDeviceActivity.
                BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                bluetoothAdapter.enable();
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                enableBluetooth.launch(enableBtIntent);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * 展示打开GPS的弹窗
     */
    private void showOpenGpsDialog(){
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setTitleText(getResources().getString(R.string.gps_request_content));
        dialog.setPositive(R.string.dialog_notification_open_301);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // Opens the system location settings; the add-device chain has to be started again
                // by the user afterwards.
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
     * 展示申请的notify的接弹窗
     */
    private void showNotificationDialog() {
        // When notification access is already granted, checkNotifySetting also starts the listener
        // service, so no dialog is needed.
        if(checkNotifySetting()){
            return;
        }
        if (noticeRequestDialog != null && noticeRequestDialog.isShowing()) {
            return;
        }
        noticeRequestDialog = new GlobalDialog(this);
        noticeRequestDialog.setTitleText(R.string.dialog_notification_title_301);
        noticeRequestDialog.setNegative(R.string.dialog_notification_ignore_301);
        noticeRequestDialog.setPositive(R.string.dialog_notification_open_301);
        noticeRequestDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                noticeRequestDialog.dismiss();
                // Opens the notification listener access settings by its action string.
                Intent intent = new Intent("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS");
                startActivity(intent);
            }

            @Override
            public void onClickNegative() {
                noticeRequestDialog.dismiss();
            }
        });

        if (noticeRequestDialog.isShowing()) {
            noticeRequestDialog.dismiss();
        }
        noticeRequestDialog.show();
    }

    public boolean isLocationEnabled() {
        try {
            // Any mode other than LOCATION_MODE_OFF counts as enabled; a missing setting counts as
            // disabled.
            int mode = Settings.Secure.getInt(getContentResolver(), Settings.Secure.LOCATION_MODE);
            return mode != Settings.Secure.LOCATION_MODE_OFF;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            return false;
        }
    }

    private boolean checkNotifySetting() {
        Set<String> enabledPackages = NotificationManagerCompat.getEnabledListenerPackages(this);
        // The grant shows up as this package appearing among the enabled notification listener
        // packages.
        if (enabledPackages.contains(getPackageName())) {
            //说明有开通通知权限
            startNotificationLisenerServer();
            return true;
        }else {
            return false;
        }
    }

    private void startNotificationLisenerServer() {
        // Starts the notification listener service explicitly by class.
        Intent service = new Intent();
        service.setClass(this, SourceNotificationListenerService.class);
        startService(service);
    }

    private boolean checkContactPermissions() {
        // Below API 26 the third required permission is CALL_PHONE; from API 26 it is
        // ANSWER_PHONE_CALLS. READ_CALL_LOG and READ_CONTACTS are required in both cases.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CALL_LOG)!=PermissionChecker.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)!=PermissionChecker.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,Manifest.permission.CALL_PHONE)!=PermissionChecker.PERMISSION_GRANTED)
            {
                return false;
            }else {
                return true;
            }
        } else {
            if(ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_CALL_LOG)!=PermissionChecker.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,Manifest.permission.READ_CONTACTS)!=PermissionChecker.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(this,Manifest.permission.ANSWER_PHONE_CALLS)!=PermissionChecker.PERMISSION_GRANTED)
            {
                return false;
            }else {
                return true;
            }
        }
    }


    private void showRequestContactDialog() {
        if (mContactRequestDialog != null && mContactRequestDialog.isShowing()) {
            return;
        }
        mContactRequestDialog = new GlobalDialog(this);
        mContactRequestDialog.setTitleText(R.string.dialog_request_contact_permission_301);
        mContactRequestDialog.setNegative(R.string.dialog_notification_ignore_301);
        mContactRequestDialog.setPositive(R.string.dialog_notification_open_301);
        mContactRequestDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                mContactRequestDialog.dismiss();
                // Permissions are only requested if they are still missing, and the notification
                // dialog follows at once, without waiting for the permission result.
                if (!checkContactPermissions()) {
                    requestContactPermissions();
                }
                showNotificationDialog();
            }

            @Override
            public void onClickNegative() {
                mContactRequestDialog.dismiss();
                showNotificationDialog();
            }
        });

        if (mContactRequestDialog.isShowing()) {
            mContactRequestDialog.dismiss();
        }
        mContactRequestDialog.show();
    }

    private void requestContactPermissions() {
        // Asks for the same API-dependent set that checkContactPermissions checks.
        ActivityCompat.requestPermissions(this, Build.VERSION.SDK_INT < Build.VERSION_CODES.O ? new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.CALL_PHONE}: new String[] {Manifest.permission.READ_CONTACTS, Manifest.permission.READ_CALL_LOG, Manifest.permission.ANSWER_PHONE_CALLS}, CONTACT_REQUEST_CODE);

    }


    private void requestPermissions(){
    }
    private void showPermissonsDenyFinish(){
        // Shown after a location denial whose rationale is no longer offered; confirming leads to
        // the app's permission settings page.
        CommonTipChoiceDialog dialog = new CommonTipChoiceDialog();
        dialog.setText(getString(R.string.permission_location_request_new), getString(R.string.permission_set_new),getString(R.string.permission_cancel_new), true);
        dialog.setOkTextColor(R.color.color_666666);
        dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {
                //取消回调
            }
        });
        dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                //确认回调
                goIntentSetting();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the location request code is handled here.
        if(requestCode == LOCATION_REQUEST_CODE){
            boolean isAllGranted = false;
            // 判断是否所有的权限都已经授予了
            for (int i = 0; i < grantResults.length; i++) {
                // -1 is PERMISSION_DENIED and 0 is PERMISSION_GRANTED. Any denial records the tip
                // counter and stops; for example {0, -1} returns at index 1, {0, 0} continues, and
                // an empty array leaves isAllGranted false, so nothing happens.
                if (grantResults[i] == -1) {
                    JZHelp.getInstance().setPermissionsTips(1);
                    // The settings dialog appears when the system would not show a rationale for
                    // at least one of the two permissions, as happens after the user has chosen
                    // not to be asked again.
                    if (!(ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION) && ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION))) {
                        showPermissonsDenyFinish();
                    }
                    return;
                } else if (grantResults[i] == 0) {
                    isAllGranted = true;
                }
            }
            // 如果全部获取了权限，则直接过，
            if (isAllGranted){
                // After a grant, the add-device chain continues from the location service step,
                // the same as in onClick.
                if(!isLocationEnabled()){
                    showOpenGpsDialog();
                    return;
                }
                if(hasBluetoothPermission(Manifest.permission.BLUETOOTH_CONNECT)){
                    if (!isOpenBluetooth()){
                        showOpenBleDialog();
                        return;
                    }
                    Intent intent = new Intent(mContext, AddDeviceActivity.class);
                    startActivity(intent);
                }else {
                    requestBluetoothConnect.launch(Manifest.permission.BLUETOOTH_CONNECT);
                }
            }
        }
    }

    public void requestLocationPermissions(){
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION,Manifest.permission.ACCESS_COARSE_LOCATION},LOCATION_REQUEST_CODE);
    }

    public void showRequestLocationPermissionsDialog(){
        // After an earlier denial has set the counter above 0, the system request is made directly
        // without the explanation dialog.
        if(JZHelp.getInstance().getPermissionsTips()>0){
            requestLocationPermissions();
            return;
        }
        CommonTipChoiceDialog dialog1 = new CommonTipChoiceDialog();
        dialog1.setText(getString(R.string.permission_location_request_new), getString(R.string.permission_set_new),getString(R.string.permission_cancel_new), true);
        dialog1.setOkTextColor(R.color.color_666666);
        dialog1.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {

            }
        });
        dialog1.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                requestLocationPermissions();
            }
        });
        dialog1.show(getSupportFragmentManager());
    }

    public void toSelfSetting(Context context) {
        Intent intent = new Intent();
        // NEW_TASK allows the passed context to be something other than an activity; the package
        // URI points the details screen at this app.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    @Subscribe (threadMode = ThreadMode.MAIN )
    public void OTAView(OtaUpdateBean otaUpdateBean){
        // The banner view always receives the bean. A force value of "2" shows the blocking
        // dialog, "0" hides it, and any other value leaves the dialog as it is.
        otaUpdateShowView.initData(otaUpdateBean);
        String forceNum = otaUpdateBean.getForce();
        if (TextUtils.equals("2",forceNum)){
            showOTADialog();
        }else if(TextUtils.equals("0",forceNum)){
            hideOTADialog();
        }
    }


    private void showOTADialog() {

        // Created once and kept, so repeated update events reuse the same dialog and listener.
        if (dialog == null) {
            dialog = new OTAForceDialog(getContext());

            dialog.setOnButtonListener(new OTAForceDialog.OnButtonListener() {
                @Override
                public void onClick() {

                    String deviceId = DeviceManager.getInstance(getContext()).getConnectedDevice();

                    // A stored record state of success goes straight to the update screen;
                    // otherwise the active state decides.
                    System recordCode = SystemManager.getInstance(getContext()).getSetting(deviceId, Key.DEVICE_RECORD_STATE);
                    if (recordCode != null && "device_record_success".equals(recordCode.value)) {
                        OTAActivity.actionLaunch(getContext());
                    } else {
                        // An active state of success also opens the update screen. Any other state
                        // shows its mapped error message, and a missing state shows the no-record
                        // toast.
                        System current = SystemManager.getInstance(getContext()).getSetting(deviceId, Key.DEVICE_ACTIVE_STATE);
                        if (current != null) {
                            if (current.value.equals("device_active_success")) {
                                OTAActivity.actionLaunch(getContext());
                            } else {
                                int msg = DeviceActiveStatus.getErrorContent(current.value);
                                showToastMsg(msg);
                            }
                        } else {
                            showToastMsg(R.string.toast_device_no_record_301);
                        }
                        // The dialog is dismissed only on the paths that did not open the update
                        // screen.
                        dialog.dismiss();
                    }
                }
            });
        }
        // Guards against showing the same dialog twice when several force events arrive.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    private void hideOTADialog(){
        // Clearing the field makes the next show build a new dialog with a fresh listener.
        if(dialog!=null){  dialog.dismiss();dialog = null; }
    }

    /**
     * 显示标识水印
     */
    private void showMarkView() {
        // Uses the serial of the device connected through DeviceManager; no connected device with
        // a null serial removes the overlay.
        String deviceSN = DeviceManager.getInstance(this).getSN(DeviceManager.getInstance(this).getConnectedDevice());
        Logger.d(TAG,"onShowStatusChanged: "+deviceSN);
        if (rootView == null){
            return;
        }
        if (deviceSN ==null){
            rootView.removeView(layout);
        }else {
            // Serials of seven characters or fewer return early and leave the overlay as it was.
            if (deviceSN.length()<=7){
                return;
            }
            // Example: for a ten-character serial whose seventh character, index 6, is "5", the
            // overlay is added. Removing first keeps it attached only once, since adding a view
            // that already has a parent fails.
            if ("5".equals(deviceSN.substring(6,7))){
                rootView.removeView(layout);
                rootView.addView(layout);
            }else {
                rootView.removeView(layout);
            }
        }
    }


    /**
     * 开始运行个人信息页面
     *
     * @return 是否运行了个人信息页面
     */
    @Override
    public boolean startPersonalInfoActivity() {
        // Reads the same flag as onResume with the same default of true, so only an explicit false
        // opens the personal info screen.
        SharedPreferences spf = getSharedPreferences("personal_info", Context.MODE_PRIVATE);
        Boolean isFinish = spf.getBoolean("is_personal_info_finish", true);
        Logger.d(TAG, "startPersonalInfoActivity: isFinish = " + isFinish);
        if (!isFinish) {
            startActivity(new Intent(this, PersonalInfoActivity.class));
            return true;
        }
        return false;
    }

    public void showTips() {
        iv_sync_tips.setVisibility(View.VISIBLE);
        // The tip hides itself after 5000 ms through a runnable posted on the view.
        iv_sync_tips.postDelayed(new Runnable() {
            @Override
            public void run() {
                iv_sync_tips.setVisibility(View.GONE);
            }
        },5000);
    }
}
