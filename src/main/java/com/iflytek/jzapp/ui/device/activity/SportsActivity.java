/*
 * Runs the sport screen: a tab strip picks the sport type, the ViewPager hosts the fragment for
 * that type, and a list below shows past sport records. SportManager is fetched in initView,
 * registered as the callback in onStart and unregistered in onDestroy; it feeds records, live
 * movement and end-of-sport data back through the SportUpdateUICallback methods, which hand them
 * to mCurrentFragment on the UI thread. mCurrentSportState (5 idle, 6 sporting, 7 ended with a
 * record, 8 viewing a record) drives updateActivityUI and the back key. mType holds the dialog
 * case on screen so onClick knows what each button means. Setup order matters: initView creates
 * the adapter, manager and listeners before initTabLayout adds the first tab, which fires
 * onTabSelected.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.amap.api.maps.MapsInitializer;
import com.google.android.material.tabs.TabLayout;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.adapter.SportsContentFragmentAdapter;
import com.iflytek.jzapp.ui.device.adapter.SportsRecordAdapter;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.fragment.SportsBaseContentFragment;
import com.iflytek.jzapp.ui.device.interfaces.GpsManager;
import com.iflytek.jzapp.ui.device.interfaces.SportManager;
import com.iflytek.jzapp.ui.device.interfaces.SportRecordItemOnClickListener;
import com.iflytek.jzapp.ui.device.interfaces.SportUpdateUICallback;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;
import com.iflytek.jzapp.ui.device.view.SportDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.utils.runtimepermissions.PermissionPageUtils;

import java.util.ArrayList;

/**
 * 运动页面
 */
public class SportsActivity extends AppCompatActivity implements TabLayout.OnTabSelectedListener
        , View.OnClickListener, SportRecordItemOnClickListener, SportUpdateUICallback {
    private static final String TAG = SportsActivity.class.getName();


    /**
     * Handler message code that makes the tab strip visible again after idle state is restored.
     */
    private static final int SHOW_TAB_LAYOUT = 1;

    /**
     * Delay in milliseconds before the tab strip is shown again in state 5.
     */
    private static final int DELAY_UPDATE_TAB_TIME = 100;

    /**
     * Layout manager for the record list that reports it cannot scroll vertically, so the
     * RecyclerView does no vertical scrolling of its own.
     */
    public final LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
        @Override
        public boolean canScrollVertically() {
            return false;
        }
    };

    /**
     * Built during construction on the main thread, so handleMessage runs there and may touch
     * views; only SHOW_TAB_LAYOUT is handled.
     */
    public final Handler mHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == SHOW_TAB_LAYOUT) {
                mTabLayout.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * 控件&变量
     */
    private ImageView mActionBarBack;
    private TextView mActionBarTitle;
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private String[] mTabTitleRes;
    private SportsContentFragmentAdapter mFragmentDapter;
    private RecyclerView mSportsRecordRv;
    private TextView mNoSportsRecordTv;
    private LinearLayout mSportsRecordShowLl;
    private SportsBaseContentFragment mCurrentFragment;
    private SportDialog mDialog;

    /**
     * Record list, newest first: initSportRecord replaces it and updateSportRecordList inserts at
     * index 0; onItemClick reads it by adapter position, so both must stay in the same order.
     */
    private ArrayList<SportTotalDataModel> DATA_LIST = new ArrayList<>();
    /**
     * Dialog case last passed to onShowDialog; onClick, closeDialog and continueSportCloseDialog
     * act on it.
     */
    private int mType;
    private SportManager mSportManager;
    private SportsRecordAdapter mSportsRecordAdapter;
    /**
     * Request code that onRequestPermissionsResult matches for the location request.
     */
    private static final int LOCATION_REQUEST_CODE = 11;

    /**
     * 5.未运动
     * 6.运动中
     * 7.运动结束，有运动记录
     * 8.运动结束从运动记录进入，运动时间为0
     */
    private int mCurrentSportState = 5;

    /**
     * Stops updateSportChangeUI from running for the selection fired while the tabs are first
     * added.
     */
    private boolean firstTabSelect = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sports);

        //开启地图的SDK所有隐私协议
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        // initView must run before initTabLayout, because adding the first tab calls
        // onTabSelected, which uses mFragmentDapter and mSportManager.
        initActionBar();
        initView();
        initTabLayout();
        initData();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy: ");

        // Registration is repeated on each onStart, but this is the only place it is removed.
        mSportManager.unRegisterCallback();
    }

    @Override
    public void onItemClick(View view, int pos) {
        // Switches to state 8 before the fragment shows the record; pos indexes DATA_LIST
        // directly.
        updateActivityUI(8);
        mCurrentFragment.onShowDetail(DATA_LIST.get(pos));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here and routed to onBack, so the system never finishes the activity
        // directly.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            onBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPause() {
        Logger.d(TAG, "onPause: ");
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Checked in result order; the first DENIED entry ends handling, so GPS is set up only
        // when no entry was denied and at least one was granted. For example {GRANTED, DENIED}
        // returns at index 1, and an empty array leaves result false.
        if (requestCode == LOCATION_REQUEST_CODE) {
            boolean result = false;
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] == PackageManager.PERMISSION_DENIED) {
                    // When either location permission has no rationale to show, the settings
                    // dialog is offered instead of asking again.
                    if (!ActivityCompat.
                            shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                            || !ActivityCompat.
                            shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                        showPermissonsDenyFinish();
                    }
                    return;
                } else if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    result = true;
                }
            }

            if (result && mCurrentFragment != null) {
                mCurrentFragment.initGpsManager();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
    }

    /**
     * 注册运动回调
     */
    @Override
    public void onStart() {
        Logger.d(TAG, "onStart: ");
        // Registered before super.onStart, so SportManager can call back as soon as the activity
        // starts.
        registerCallback();
        super.onStart();
    }


    /**
     * 更新运动状态UI
     */
    @Override
    public void updateSportingUI(final Movement movement) {
        // SportManager may call from a worker thread, so the update is posted to the UI thread;
        // mCurrentFragment must already be set by a tab selection.
        runOnUiThread(() -> mCurrentFragment.updateSportingUI(movement));
    }

    /**
     * 运动结束更新UI
     * @param model
     */
    @Override
    public void updateSportEndUI(SportTotalDataModel model) {
        // State 7 is set first so the layout is full-height before the fragment draws the summary,
        // then the new record is prepended to the list.
        runOnUiThread(() -> {
            updateActivityUI(7);
            mCurrentFragment.updateSportEndUI(model);
            updateSportRecordList(model);
        });
    }

    /**
     * 结束运动不保存记录
     */
    private void notCreateSportRecord() {
        // Returns the screen to idle state and lets the fragment clear its sport UI without
        // creating a record.
        updateActivityUI(5);
        mCurrentFragment.onEndAndResetSportUI();
    }

    private void goIntentSetting() {
        // Opens the app's permission settings page through PermissionPageUtils.
        PermissionPageUtils pageUtils = new PermissionPageUtils(SportsActivity.this);
        pageUtils.jumpPermissionPage();
    }

    /**
     * 后台运动保存记录
     */
    private void doCreateSportRecord() {
        // Skipped when no tab has been selected yet.
        if (mCurrentFragment != null) {
            mCurrentFragment.stopThisSportAndCreateSportRecord();
        }
    }

    /**
     * 初始化运动列表
     *
     * @param data
     */
    @Override
    public void initSportRecord(ArrayList<SportTotalDataModel> data) {
        // data must be non-null, since its size is logged before use.
        Logger.d(TAG, "initSportRecord: size = " + data.size());
        // The list object itself is kept, so later prepends in updateSportRecordList change this
        // same list.
        DATA_LIST = data;
        updateSportRecordUi(data);
    }

    /**
     * 对话框事件处理
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        // Buttons are shared by every dialog case; mType picks the action. Cases 6 and 7 only
        // close the dialog.
        switch (v.getId()) {
            case R.id.action_bar_back:
                onBack();
                break;
            case R.id.ok:
                if (mType == 2) {
                    // Request code 2 is answered in onActivityResult with a toast showing whether
                    // GPS is now on.
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivityForResult(intent, 2);
                } else if (mType == 5 || mType == 8) {
                    // Cases 5 and 8 offer continue or end; continuing resumes the sport and sets
                    // the fragment's controls to mode 2.
                    mSportManager.continueSport();
                    mCurrentFragment.updateSportingControlUI(2);
                } else if (mType == 4) {
                    // Case 4: the sport is stopped and the UI reset without a record.
                    mSportManager.stopSport();
                    notCreateSportRecord();
                } else if (mType == 3) {
                    doCreateSportRecord();
                } else if (mType == 1) {
                    Toast toast = Toast.makeText(getApplicationContext(),
                            "请连接设备", Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                }
                mDialog.cancel();
                break;
            case R.id.cancle:
                // Ending from the continue-or-end dialog counts as ended by the user and is
                // reported as such.
                if (mType == 5 || mType == 8) {
                    mSportManager.stopSport();
                    finishSportByException();
                }
                mDialog.cancel();
                break;
            default:
                break;
        }
    }

    /**
     * 用户操作错误结束运动
     */
    public void finishSportByException() {
        // Resets the UI without a record, clears the manager's sporting flag, then reports the
        // user disconnect reason.
        notCreateSportRecord();
        mSportManager.setSporting(false);
        DataReportUtils.reportDisconnectReason(getString(R.string.disconnect_user));
    }

    /**
     * 选项卡选择事件监听，选择后切换ViewPager
     *
     * @param pTab
     */
    @Override
    public void onTabSelected(TabLayout.Tab pTab) {
        // The pager is kept on page 0; the tab position instead picks which adapter fragment
        // becomes mCurrentFragment and which sport type SportManager uses.
        mViewPager.setCurrentItem(0, false);
        mCurrentFragment = (SportsBaseContentFragment) mFragmentDapter.getItem(pTab.getPosition());
        // The newly current fragment gets this activity as its callback.
        mCurrentFragment.setActivityCallback(this);
        mSportManager.setSportType(pTab.getPosition());

        // Later tab changes refresh the fragment for the new sport; the first selection made
        // during setup is skipped.
        if (!firstTabSelect) {
            mCurrentFragment.updateSportChangeUI();
        }
        firstTabSelect = false;
    }

    @Override
    public void onTabUnselected(TabLayout.Tab pTab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab pTab) {

    }

    /**
     * 处理倒计时结束、GPS设置返回以及因录音取消倒计时的结果
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches only on requestCode; resultCode is not inspected.
        if (requestCode == 1) {
            mCurrentFragment.onCountdownEnd();
        } else if (requestCode == 2) {
            // Reads GPS state when the settings screen returns, whatever the user did there.
            Toast.makeText(getApplicationContext(), GpsManager.getInstance(getApplicationContext())
                    .gpsIsOpen() ? "GPS已开启" : "GPS未开启", Toast.LENGTH_LONG).show();
        } else if (requestCode == StartSportsCountdownActivity.CANCEL_TIMER_CAUSE_OF_RECORDING) {
            mCurrentFragment.setGoClicked(false);
            Logger.d(TAG, "cancel sport timer because of recording");
        }

    }

    /**
     * 运动记录列表adapter的回调
     */
    public final SportsRecordAdapter.NotifySportListener notifySportListener = new SportsRecordAdapter.NotifySportListener() {
        @Override
        public void updateTotalSportDataUi(int dataSize) {
            if (mCurrentFragment != null) {
                mCurrentFragment.updateTotalSportDataUi(dataSize);
            }
        }

        @Override
        public void notifyUpdateRecord(ArrayList<SportTotalDataModel> sportTotalDataModels) {
            updateSportRecordUi(sportTotalDataModels);
        }
    };

    @Override
    public void continueSportCloseDialog() {
        // Only the continue-or-end dialog (cases 5 and 8) is closed here; any other case stays on
        // screen.
        if (mDialog != null) {
            if (mType == 5 || mType == 8) {
                mDialog.cancel();
            }
        }
    }

    @Override
    public void closeDialog() {
        // Same rule as continueSportCloseDialog: only cases 5 and 8 are closed.
        if (mDialog != null) {
            if (mType == 5 || mType == 8) {
                mDialog.cancel();
            }
        }
    }

    /**
     * Shows the sport dialog for a case (mType): 1 no band, 2 GPS off, 3 band lost and the record
     * kept, 4 band lost and no record, 5/8 band lost mid-sport (continue or end), 6 the band is
     * already in a sport, 7 the band is recording. onClick acts on the button by mType.
     */
    @Override
    public void onShowDialog(int checkedButtonId) {
        // Does nothing before initView has created the dialog or once the activity is finishing.
        if (mDialog == null || isFinishing()) {
            return;
        }
        // Stored before showing so the later button click is read against this case.
        mType = checkedButtonId;
        // For example, case 2 gives the GPS title, an open-GPS button and a cancel button; case 5
        // or 8 gives continue and end buttons; any unknown id falls to the recording title.
        boolean onlyPositive = true;
        int positive = R.string.p5b_sport_dialog_ok;
        int title;
        switch (checkedButtonId) {
            case 1:
                title = R.string.dialog_title_no_device;
                break;
            case 2:
                title = R.string.dialog_title_not_open_gps;
                positive = R.string.p5b_sport_dialog_open_gps;
                onlyPositive = false;
                break;
            case 3:
                title = R.string.p5b_sport_dialog_saved;
                break;
            case 4:
                title = R.string.p5b_sport_dialog_not_saved;
                break;
            case 5:
            case 8:
                title = R.string.p5b_sport_dialog_continue;
                positive = R.string.p5b_sport_dialog_continue_button;
                onlyPositive = false;
                break;
            case 6:
                title = R.string.dialog_title_not_sport_for_sport;
                break;
            case 7:
            default:
                title = R.string.dialog_title_not_sport_for_recording;
                break;
        }
        // The dialog is shown first and then filled with title, buttons and button mode.
        mDialog.show();
        mDialog.setDialogTitle(title);
        mDialog.setPositiveButton(positive);
        mDialog.setNegativeButton(checkedButtonId == 5 || checkedButtonId == 8
                ? R.string.p5b_sport_dialog_end_button : R.string.dialog_cancle);
        mDialog.setOnlyIsPositiveButton(onlyPositive);
    }

    @Override
    public void refreshSportRecordList() {
        if (mSportsRecordAdapter != null) {
            mSportsRecordAdapter.updateRecordData(DATA_LIST);
        }
    }

    /**
     * 固定字体缩放比例，不随系统字体大小变化
     */
    @Override
    public Resources getResources() {
        // Font scale 1 is re-applied on every access, so text size does not follow the system font
        // setting.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = (float) 1;
        res.updateConfiguration(configuration, res.getDisplayMetrics());
        return res;
    }


    private void onBack() {
        // While sporting, back moves the user to the home screen and the activity is not finished;
        // when idle it finishes; in states 7 and 8 it returns to idle and resets the fragment.
        if (mCurrentSportState == 6) {
            startActivitySafely();
        } else if (mCurrentSportState == 5) {
            finish();
        } else {
            updateActivityUI(5);
            mCurrentFragment.onResetSportUI();
        }
    }

    private void initActionBar() {
        // Replaces the default bar content with a custom view that fills the bar and is centred.
        ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT,
                ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
        View view = LayoutInflater.from(this).inflate(R.layout.actionbar_center, null);
        mActionBarBack = view.findViewById(R.id.action_bar_back);
        mActionBarTitle = view.findViewById(R.id.action_bar_title);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setElevation(0F);
            actionBar.setCustomView(view, layoutParams);
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionBar.setDisplayShowCustomEnabled(true);//添加自定义的单独样式
            actionBar.setDisplayShowHomeEnabled(false);//隐藏原本的图标
            actionBar.setDisplayShowTitleEnabled(false);//是否显示标题
        }

        // The custom view's parent is cast to Toolbar and its content insets are zeroed, so the
        // view spans the full width.
        Toolbar parent = (Toolbar) view.getParent();
        parent.setContentInsetsAbsolute(0, 0);

        Window window = getWindow();
        // A white status bar with dark icons, drawn by the window itself.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        window.setStatusBarColor(getResources().getColor(R.color.white));
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    public void updateSportRecordList(SportTotalDataModel data) {
        // Called only for a newly ended sport, so the list is shown and the empty text hidden
        // without checking the count.
        mSportsRecordRv.setVisibility(View.VISIBLE);
        mNoSportsRecordTv.setVisibility(View.GONE);
        DATA_LIST.add(0, data);
        // initView already creates the adapter; this only covers the case where it is still null.
        if(mSportsRecordAdapter == null){
            mSportsRecordAdapter = new SportsRecordAdapter(getApplicationContext());
        }
        mSportsRecordAdapter.updateRecordData(DATA_LIST);
    }

    private void updateSportRecordUi(ArrayList<SportTotalDataModel> dataModelArrayList) {
        // A null or empty list shows the no-records text and leaves the adapter's data unchanged.
        if (dataModelArrayList != null && !dataModelArrayList.isEmpty()) {
            mNoSportsRecordTv.setVisibility(View.GONE);
            mSportsRecordRv.setVisibility(View.VISIBLE);
            mSportsRecordAdapter.updateRecordData(dataModelArrayList);
        } else {
            mSportsRecordRv.setVisibility(View.GONE);
            mNoSportsRecordTv.setVisibility(View.VISIBLE);
        }
    }

    private void initData() {
        // Only starts loading the stored records; this method returns nothing.
        mSportManager.getSportRecordListData();
    }

    private void initTabLayout() {
        // One tab per entry of the sports type name array; the first tab added becomes selected.
        for (int i = 0; i < mTabTitleRes.length; i++) {
            TabLayout.Tab tab = mTabLayout.newTab();
            tab.setText(mTabTitleRes[i]);
            mTabLayout.addTab(tab);
        }
    }

    private void initView() {
        mViewPager = findViewById(R.id.view_pager);
        mTabLayout = findViewById(R.id.tab_layout);

        mSportsRecordRv = findViewById(R.id.sports_record_list);

        mSportsRecordShowLl = findViewById(R.id.sports_record_show_ll);
        mNoSportsRecordTv = findViewById(R.id.no_sports_record_tv);

        // The tab titles also set how many tabs, and so which positions, onTabSelected can pass to
        // the adapter and SportManager.
        mTabTitleRes = getApplicationContext().getResources().getStringArray(R.array.sports_type_name);
        mFragmentDapter = new SportsContentFragmentAdapter(getSupportFragmentManager(), 0, getApplicationContext());
        // Keeps up to four pages on each side of the current page alive.
        mViewPager.setOffscreenPageLimit(4);
        mViewPager.setAdapter(mFragmentDapter);
        // Pager swipes move the tab selection, and tab selection calls back into onTabSelected.
        mViewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(mTabLayout));
        mTabLayout.addOnTabSelectedListener(this);

        // The only dialog instance; onShowDialog relies on it being created here.
        mDialog = new SportDialog(this, this);

        mSportManager = SportManager.getInstance(getApplicationContext());

        mSportsRecordAdapter = new SportsRecordAdapter(this);
        mSportsRecordAdapter.setNotifySportListener(notifySportListener);
        mSportsRecordAdapter.setOnItemClickListener(this);
        mSportsRecordRv.setLayoutManager(layoutManager);
        mSportsRecordRv.setAdapter(mSportsRecordAdapter);
        // Adds 16dp spacing on the left, right and bottom of each record.
        mSportsRecordRv.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent,
                                       @NonNull RecyclerView.State state) {
                outRect.left = (int) getResources().getDimension(R.dimen.dp_16);
                outRect.right = (int) getResources().getDimension(R.dimen.dp_16);
                outRect.bottom = (int) getResources().getDimension(R.dimen.dp_16);
            }
        });
    }

    /**
     * TODO 新增东西的时候记得过来适配
     *
     * @param type 要展示的页面
     */
    @Override
    public void updateActivityUI(int type) {
        // The state is stored even for values with no case below, which then change no views.
        mCurrentSportState = type;
        switch (type) {
            case 5:
                // 更新tab层
                mHandler.sendEmptyMessageDelayed(SHOW_TAB_LAYOUT, DELAY_UPDATE_TAB_TIME);

                mActionBarTitle.setText(R.string.sports_title);
                mActionBarBack.setVisibility(View.VISIBLE);
                mSportsRecordShowLl.setVisibility(View.VISIBLE);

                // In idle state the pager is limited to 350dp so the record list fits below it.
                updateViewPager(PixelUtil.dip2px(350));
                break;
            case 6:
                mTabLayout.setVisibility(View.GONE);

                mActionBarTitle.setText(R.string.sporting_title);
                mActionBarBack.setVisibility(View.GONE);
                mSportsRecordShowLl.setVisibility(View.GONE);

                updateViewPager(ViewGroup.LayoutParams.MATCH_PARENT);
                break;
            case 7:
            // States 7 and 8 share a layout; only 7 changes the title, so state 8 keeps the
            // previous title.
            case 8:
                mTabLayout.setVisibility(View.GONE);
                if (type == 7) {
                    mActionBarTitle.setText(R.string.sported_title);
                }

                updateViewPager(ViewGroup.LayoutParams.MATCH_PARENT);
                mActionBarBack.setVisibility(View.VISIBLE);
                mSportsRecordShowLl.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    private void updateViewPager(int height) {
        // height is in pixels, or a LayoutParams constant such as MATCH_PARENT.
        ViewGroup.LayoutParams layoutParams = mViewPager.getLayoutParams();
        layoutParams.height = height;
        mViewPager.setLayoutParams(layoutParams);
    }

    /**
     * 显示当拒绝权限，仅显示前台弹窗
     * 且不再提醒dialog结束页面的情况
     * 才展示本弹窗
     */
    private void showPermissonsDenyFinish() {
        CommonTipChoiceDialog dialog = new CommonTipChoiceDialog();
        dialog.setText(getString(R.string.permission_location_request),
                getString(R.string.permission_set), getString(R.string.permission_cancel));
        // Cancel only closes the dialog; the other button opens the app's permission page.
        dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
            @Override
            public void onClick() {

            }
        });

        dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                goIntentSetting();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    /**
     * 注册本类到SportManager中，注册callback
     */
    public void registerCallback() {
        mSportManager.registerCallback(this);
    }

    /**
     * 请求GPS权限
     */
    public void requestLocationPermissions() {
        // The answer arrives in onRequestPermissionsResult under LOCATION_REQUEST_CODE.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        }, LOCATION_REQUEST_CODE);
    }

    /**
     * 判断是否打开位置权限
     *
     * @return true：已打开
     */
    public boolean checkLocationPermissions() {
        // True only when both fine and coarse location are granted.
        return ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 执行启动启动手机桌面的动作
     */
    public void startActivitySafely() {
        // Resolves the default home activity and starts it in a new task, leaving this activity
        // and the sport running behind it.
        Intent startMain = new Intent(Intent.ACTION_MAIN);
        startMain.addCategory(Intent.CATEGORY_HOME);
        ActivityInfo activityInfo = getPackageManager().resolveActivity(startMain,
                0).activityInfo;
        Intent startMenu = new Intent(Intent.ACTION_MAIN);
        startMenu.addCategory(Intent.CATEGORY_LAUNCHER);
        ComponentName componentName = new ComponentName(activityInfo.packageName, activityInfo.name);
        startMenu.setComponent(componentName);
        startMenu.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // A missing or blocked home activity is ignored, so back does nothing in that case.
        try {
            startActivity(startMenu);
        } catch (ActivityNotFoundException | SecurityException e) {
        }
    }
}
