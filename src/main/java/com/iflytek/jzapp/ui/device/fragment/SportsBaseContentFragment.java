/*
 * Runs a sport screen in three states: a home view with accumulated totals and a start button, a
 * live view with a timer, stats, a heart animation and a map track, and a summary view with a
 * route map, a figure grid, a pace list and charts. SportManager holds the sport type and session
 * state, and calls back through the fragment callback interface once onResume registers this
 * fragment. Location fixes from the AMap client are drawn and saved to GpsInfoManager only while
 * isOpenPloyLine is set, and the summary reads them back by time range. Timers and worker threads
 * post to mHandler, so view changes run on the main thread.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.DateUtil;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SportsActivity;
import com.iflytek.jzapp.ui.device.activity.StartSportsCountdownActivity;
import com.iflytek.jzapp.ui.device.adapter.GridViewAdapter;
import com.iflytek.jzapp.ui.device.adapter.PaceViewAdapter;
import com.iflytek.jzapp.ui.device.companion.SessionCategory;
import com.iflytek.jzapp.ui.device.data.entity.GpsInfo;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.GpsInfoManager;
import com.iflytek.jzapp.ui.device.interfaces.GpsChangedCallback;
import com.iflytek.jzapp.ui.device.interfaces.GpsManager;
import com.iflytek.jzapp.ui.device.interfaces.SportManager;
import com.iflytek.jzapp.ui.device.interfaces.SportUpdateUICallback;
import com.iflytek.jzapp.ui.device.interfaces.SportsFragmentCallback;
import com.iflytek.jzapp.ui.device.model.SportDataContentItem;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;
import com.iflytek.jzapp.ui.device.utils.Utils;
import com.iflytek.jzapp.ui.device.view.ChartView;
import com.iflytek.jzapp.ui.device.view.GpsView;
import com.iflytek.jzapp.ui.device.view.LongRingView;
import com.iflytek.jzapp.ui.device.view.RadiusCardView;
import com.iflytek.jzapp.ui.device.view.SportHeartView;
import com.iflytek.jzapp.ui.device.view.SpreadView;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click and long-click listener for its own buttons, as the location source for both
 * maps (set in initMap and initEndSportMap), and as the screenshot listener passed to
 * getMapScreenShot in doMapScreenshot.
 */
public class SportsBaseContentFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener,
        SportsFragmentCallback, LocationSource, AMapLocationListener, GpsChangedCallback,
        AMap.OnMapScreenShotListener {
    /**
     * Key and preference file under which onCountdownEnd stores the sport type of each session it
     * starts.
     */
    public static final String SP_SPORT_TYPE_KEY = "sport_type_key";
    public static final String SP_CACHE_SPORT_TYPE = "cache_sport_type";
    /**
     * Chart kinds passed to buildYList, which tests only for HEART_TYPE, so cadence and stride
     * both take the step-scale branch.
     */
    private static final int STEP_CADENCE = 1;
    private static final int STEP_STRIDE = 2;
    private static final int HEART_TYPE = 3;
    //延迟控制跑动图显示
    private static final int SHOW_MAP_VIEW = 1;
    /**
     * The what-codes for mHandler live in their own number space, so their values may repeat
     * values of the other constant groups.
     */
    private static final int UPDATE_SCREEN_SHOT_VIEW = 2;
    private static final int UPDATE_TIME = 3;
    private static final int UPDATE_HEART = 4;
    private static final int STOP_UPDATE_HEART = 5;
    private static final int SHOT_END_MAP_VIEW = 6;
    private static final int HIDE_END_MAP_VIEW = 7;
    private static final int HIDE_MAP_VIEW = 8;
    /**
     * arg1 values for SHOT_END_MAP_VIEW: HAVE_LOCATION makes doMapScreenshot capture the summary
     * map, and NONE_LOCATION makes it capture the live map.
     */
    private static final int NONE_LOCATION =  1;
    private static final int HAVE_LOCATION =  0;
    /**
     * Base delay in milliseconds: notifyShotMap multiplies it by 20 for a 2 s wait before the
     * screenshot, and clearEndSportMap halves it to 50 ms.
     */
    private static final int DELAY_ONE_HUNDRED_MILLISECOND =  100;
    /**
     * Shared by updateSportingControlUI, to pick the control panel, and by
     * updateSportStateFromWatche, to read the state reported by the watch.
     */
    private static final int SPORTS_ACTION_STOP = 1;
    private static final int SPORTS_ACTION_CONTINUE = 2;
    private static final int SPORTS_ACTION_END = 3;
    private AMap mAMap;
    private MapView mMapView;
    private MapView mSportEndMapView;
    /**
     * The last point joined into the live polyline; onLocationChanged draws from it to each new
     * fix and then moves it forward.
     */
    private LatLng oldLatLng;
    /**
     * When true, the next accepted fix only seeds oldLatLng and is saved, so a new session's track
     * does not connect to an earlier point.
     */
    private boolean isFirstLatLng;
    /**
     * Set in onCountdownEnd and cleared by every stop and reset path; onLocationChanged records
     * and draws fixes only while it is true, and onUpdateBtState uses it to tell whether a sport
     * is live.
     */
    private boolean isOpenPloyLine;
    private SpreadView mHeartView;
    private ListView mPaceListView;
    private PaceViewAdapter mPaceViewAdapter;
    private TextView mLowSpeedTv;
    private TextView mFastSpeedTv;
    private TextView mIndoorSportEndTitleTv;
    private TextView mSportEndSportTotalDistancesTv;
    private TextView mSportEndSportDateTv;
    private TextView mSportEndSportTypeTv;
    private GridView mGridViewGV;
    /**
     * Elapsed seconds of the running sport. Each UPDATE_TIME tick adds one, and
     * onUpdateSportTimeUi overwrites it with the time pushed from SportManager.
     */
    private long mStartTime;
    private int totalSeconds;
    private List<Integer> mPaceViewList;
    public RelativeLayout mIndoorSportContent;
    private ImageView mIndoorShowIv;

    private TextView mSportTotalKilometer;
    private TextView mSportTotalKilometerTitle;
    public LinearLayout mSportsTotalKilometersLl;
    public View mSportsGo;
    public TextView mLongClickToContinueBt;
    public GpsView mGpsStateTv;
    private TextView mGpsStateWarningTv;
    private TextView mDeviceNameTv;
    public LongRingView mLongClickToStopBt;
    public LongRingView mLongClickToEndBt;
    private TextView mSportingFirstItemMessage;
    private TextView mSportingFirstItemTitle;
    private TextView mSportingThirdItemMessage;
    private TextView mSportingThirdItemTitle;
    private TextView mSportingTime;
    public LinearLayout mSportingControlerLl;
    public RelativeLayout mSportStopControlLl;
    public SportUpdateUICallback mSportUpdateUICallback;
    public NestedScrollView mSportEndContentLl;
    public LinearLayout mSportMainContentLl;

    private RelativeLayout mInformationHead;
    private LinearLayout mLongClickToPauseLl;
    private GpsManager mGpsManager;
    public Context mContext;
    private Bundle mSavedInstanceState;
    private ChartView mChartViewCadence;
    private ChartView mChartViewStride;
    private SportHeartView mChartViewHeartRate;
    private LinearLayout mChartViewCadenceLl;
    private LinearLayout mChartViewStrideLl;


    private RelativeLayout mSpaceView;
    private CardView mPaceCardView;
    private CardView mStrideCardView;
    private CardView mCadenceCardView;
    private TextView mCurrentSportHeartRate;
    private TextView mCurrentSportHeartRateTitle;

    private LinearLayout mNoSportTrackLayout;
    /**
     * Summed row height from getTotalHeightOfListView. The pace list's touch listener compares it
     * with the 193dp height cap.
     */
    private int mAdapterHeight;
    private RadiusCardView mRadiusCardView;
    private SportsActivity mSportActivity;
    private MyLocationStyle mMyLocationStyle = new MyLocationStyle();
    private OnLocationChangedListener mListener;
    private AMapLocationClient mLocationClient;
    public SportManager mSportManager;
    private AMap mSportResultMap;
    public int count =  0;
    //声明AMapLocationClientOption对象
    private AMapLocationClientOption mLocationOption;
    private String TAG = SportsBaseContentFragment.class.getName();
    /**
     * True from a start tap until that start attempt fails or the countdown ends, so further taps
     * on the start button are ignored meanwhile.
     */
    private boolean mGoClicked =  false;
    public View mFragmentSportsContent;
    /**
     * Per-second tick timer for the sport clock. Null means stopped, and both the start and remove
     * methods test for that.
     */
    private Timer mTimer;

    /**
     * Binds the context and the SportManager singleton that nearly every method here reads.
     */
    public SportsBaseContentFragment(Context context) {
        this.mContext = context;
        mSportManager = SportManager.getInstance(context);
    }

    /**
     * Sets neither mContext nor mSportManager, which the view setup and callbacks rely on.
     */
    public SportsBaseContentFragment() {}

    /**
     * 消息处理
     */
    public final Handler mHandler =  new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SHOW_MAP_VIEW:
                    mMapView.setVisibility(View.VISIBLE);
                    mMapView.setAlpha(1f);
                    break;
                case UPDATE_SCREEN_SHOT_VIEW:
                    if (mSportUpdateUICallback != null) {
                        mSportUpdateUICallback.refreshSportRecordList();
                    }
                    break;
                case UPDATE_TIME:
                    // Counts whole seconds locally. updateSportTime also writes each new value
                    // back into SportManager, which keeps both in step.
                    mStartTime +=  1;
                    updateSportTime(mStartTime);
                    break;
                case UPDATE_HEART:
                    if (mHeartView != null) {
                        mHeartView.startAnim();
                    }
                    break;
                case STOP_UPDATE_HEART:
                    if (mHeartView != null) {
                        mHeartView.pauseAnim();
                    }
                    break;
                case SHOT_END_MAP_VIEW:
                    // Set by notifyShotMap to HAVE_LOCATION or NONE_LOCATION to select which map
                    // is captured.
                    int type = msg.arg1;
                    Logger.d(TAG, "handleMessage: shot" + type);
                    doMapScreenshot(type);
                    break;
                case HIDE_MAP_VIEW:
                    mMapView.setVisibility(View.GONE);
                    break;
                case HIDE_END_MAP_VIEW:
                    mSportEndMapView.setVisibility(View.GONE);
                    break;
                default:
                    break;
            }
        }
    };
    private Timer mUpdateTimer;

    /**
     * Shows the home total for the current sport type with two decimals, e.g. a distance of 3.456
     * becomes "3.46". The number part is enlarged to 40dp by getTotalDiatanceSpannableString.
     */
    @RequiresApi(api = 21) public void initData() {
        mSportTotalKilometer.setText(
                getTotalDiatanceSpannableString(String.format("%.2f", mSportManager.getSportDistanceByType()),
                        40));


    }

    @Override public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * Must run after mFragmentSportsContent is inflated in onCreateView. It binds every view,
     * creates both maps, builds the pace list, and then sets the GPS and Bluetooth indicators from
     * the current state.
     */
    private void initView() {
        mIndoorSportContent = mFragmentSportsContent.findViewById(R.id.indoor_sport_content);
        mCurrentSportHeartRate = mFragmentSportsContent.findViewById(R.id.current_sport_heart_rate);
        mCurrentSportHeartRateTitle = mFragmentSportsContent.findViewById(R.id.current_sport_heart_rate_title);
        mIndoorShowIv = mFragmentSportsContent.findViewById(R.id.indoor_show_iv);
        mHeartView = mFragmentSportsContent.findViewById(R.id.heart_view);
        mSportsGo = mFragmentSportsContent.findViewById(R.id.sports_go);
        mSportsTotalKilometersLl = mFragmentSportsContent.findViewById(R.id.sports_total_kilometers_ll);
        mSportTotalKilometer = mFragmentSportsContent.findViewById(R.id.sport_total_kilometer);
        mSportTotalKilometerTitle = mFragmentSportsContent.findViewById(R.id.sport_total_kilometer_title);
        mSportingControlerLl = mFragmentSportsContent.findViewById(R.id.sporting_controler);
        mSportStopControlLl = mFragmentSportsContent.findViewById(R.id.sport_stop_control);
        mSportEndContentLl = mFragmentSportsContent.findViewById(R.id.sport_end_content);
        mSportMainContentLl = mFragmentSportsContent.findViewById(R.id.sport_main_content);
        mInformationHead = mFragmentSportsContent.findViewById(R.id.information_head);
        mLowSpeedTv = mFragmentSportsContent.findViewById(R.id.low_speed);
        mFastSpeedTv = mFragmentSportsContent.findViewById(R.id.fast_speed);
        mIndoorSportEndTitleTv = mFragmentSportsContent.findViewById(R.id.indoor_sport_end_title);
        mSportEndMapView = mFragmentSportsContent.findViewById(R.id.exist_sport_end_sport_locus_iv);
        mNoSportTrackLayout = mFragmentSportsContent.findViewById(R.id.no_sport_track_layout);
        mSpaceView = mFragmentSportsContent.findViewById(R.id.pace_view_layout);
        mPaceCardView = mFragmentSportsContent.findViewById(R.id.pace_card_view);
        mStrideCardView = mFragmentSportsContent.findViewById(R.id.stride_card_view);
        mCadenceCardView = mFragmentSportsContent.findViewById(R.id.cadence_card_view);
        mSportEndSportTotalDistancesTv = mFragmentSportsContent.findViewById(R.id.sport_end_sport_total_distances_tv);
        mSportEndSportDateTv = mFragmentSportsContent.findViewById(R.id.sport_end_sport_date_tv);
        mSportEndSportTypeTv = mFragmentSportsContent.findViewById(R.id.sport_end_sport_type_tv);
        mGridViewGV = mFragmentSportsContent.findViewById(R.id.grid_view_gv);
        mPaceListView = mFragmentSportsContent.findViewById(R.id.pace_list_view);
        mChartViewCadenceLl = mFragmentSportsContent.findViewById(R.id.chart_view_cadence_ll);
        mChartViewCadence = mFragmentSportsContent.findViewById(R.id.chart_view_cadence);
        mChartViewStrideLl = mFragmentSportsContent.findViewById(R.id.chart_view_stride_ll);
        mChartViewStride = mFragmentSportsContent.findViewById(R.id.chart_view_stride);
        mChartViewHeartRate = mFragmentSportsContent.findViewById(R.id.chart_view_heart_rate);
        mSportingFirstItemMessage = mFragmentSportsContent.findViewById(R.id.sporting_first_item_message);
        mSportingFirstItemTitle = mFragmentSportsContent.findViewById(R.id.sporting_first_item_title);
        mSportingTime = mFragmentSportsContent.findViewById(R.id.sporting_time);
        mSportingThirdItemMessage = mFragmentSportsContent.findViewById(R.id.sporting_third_item_message);
        mSportingThirdItemTitle = mFragmentSportsContent.findViewById(R.id.sporting_third_item_title);
        mLongClickToPauseLl = mFragmentSportsContent.findViewById(R.id.long_click_to_pause_ll);
        mLongClickToStopBt = mFragmentSportsContent.findViewById(R.id.long_click_to_pause);
        mLongClickToEndBt = mFragmentSportsContent.findViewById(R.id.long_click_to_end);
        mLongClickToContinueBt = mFragmentSportsContent.findViewById(R.id.long_click_to_continue);
        mLongClickToStopBt.setOnLongClickListener(this);
        mLongClickToEndBt.setOnLongClickListener(this);
        mLongClickToContinueBt.setOnClickListener(this);
        mMapView = mFragmentSportsContent.findViewById(R.id.map_view);
        mRadiusCardView = mFragmentSportsContent.findViewById(R.id.radius_view_layout);

        // Both MapViews receive onCreate with the saved state before getMap is read from them;
        // their other lifecycle calls are forwarded in onResume, onPause and onDestroy.
        mMapView.onCreate(mSavedInstanceState);
        mSportEndMapView.onCreate(mSavedInstanceState);
        // Only the first call creates the summary map and switches off its zoom buttons; later
        // calls keep the existing instance.
        if (mSportResultMap == null) {
            mSportResultMap = mSportEndMapView.getMap();
            //设置放大缩小按钮是否显示
            mSportResultMap.getUiSettings().setZoomControlsEnabled(false);
        }
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        initMap();
        initPaceListView();
        mGpsStateTv = mFragmentSportsContent.findViewById(R.id.gps_state_tv);
        mGpsStateWarningTv = mFragmentSportsContent.findViewById(R.id.gps_state_warning_tv);
        mDeviceNameTv = mFragmentSportsContent.findViewById(R.id.device_name_tv);
        mSportsGo.setOnClickListener(this);
        // On first creation onActivityCreated has not run yet, so mGpsManager is usually still
        // null here unless initGpsManager ran earlier, and the indicator starts in the no-GPS
        // look.
        if (mGpsManager != null) {
            updateGpsViewUI(mGpsManager.gpsIsOpen());
            updateShowGpsWarningTv(mGpsManager.gpsIsOpen());
        } else {
            mGpsStateTv.setNoGps();
        }
        // The Bluetooth indicator is set from SportManager's connection state right away,
        // independent of the GPS branch above.
        updateBtViewUI(mSportManager.getBtState());
    }

    private void updateGpsViewUI(boolean gpsIsOpen) {
        Logger.d(TAG, "updateGpsViewUI: isOpenGps = " + gpsIsOpen);
        if (gpsIsOpen) {
            mGpsStateTv.setOnGps();
        } else {
            mGpsStateTv.setNoGps();
        }
    }

    /**
     * Attaches GPS tracking from outside, e.g. after permission is granted. It registers this
     * fragment for onGpsChanged and refreshes both GPS views through runOnUiThread, so getActivity
     * must be non-null when this is called.
     */
    public void initGpsManager() {
        mGpsManager = GpsManager.getInstance(mContext);
        mGpsManager.registerCallback(this);
        getActivity().runOnUiThread(() -> {
            updateGpsViewUI(mGpsManager.gpsIsOpen());
            updateShowGpsWarningTv(mGpsManager.gpsIsOpen());
        });
    }

    /**
     * The warning shows only when three things hold: a sport is running, GPS is off, and the sport
     * type is not 2, whose home title is the indoor-run label. Every other combination hides it.
     */
    private void updateShowGpsWarningTv(boolean isGpsOpen) {
        boolean isPhoneSport = mSportManager.isSporting();
        Logger.d(TAG, "isPhoneSport: " + isPhoneSport);
        if (isPhoneSport) {
            if (!isGpsOpen) {
                if (mSportManager.getSportType() != 2) {
                    mGpsStateWarningTv.setVisibility(View.VISIBLE);
                } else {
                    mGpsStateWarningTv.setVisibility(View.GONE);
                }
            } else {
                mGpsStateWarningTv.setVisibility(View.GONE);
            }
        } else {
            mGpsStateWarningTv.setVisibility(View.GONE);
        }
    }

    /**
     * Connected uses the gps_oval colour and the connected icon; disconnected uses the faded grey
     * colour and the disconnected icon, drawn left of the device name.
     */
    private void updateBtViewUI(boolean isConnected) {
        Logger.i(TAG, "updateBtViewUI: isConnected =" + isConnected);
        mDeviceNameTv.setTextColor(
                mContext.getResources().getColor(isConnected ? R.color.gps_oval : R.color.color_20666666));
        Drawable drawable = mContext.getResources().getDrawable(
                isConnected ? R.drawable.ic_sport_bt_connected : R.drawable.ic_sport_bt_disconnected);
        mDeviceNameTv.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    /**
     * Adds the column-title header before setting the adapter. mPaceViewList starts empty and is
     * filled later through updatePaceViewList in updateSportEndUI.
     */
    private void initPaceListView() {
        View view =  LayoutInflater.from(mContext).inflate(R.layout.paceview_listview_title, null);
        mPaceListView.addHeaderView(view);
        mPaceListView.setOnTouchListener(new View.OnTouchListener() {
            @Override public boolean onTouch(View v, MotionEvent event) {
                //请求父布局不拦截手势事件
                if (v.getParent() != null && ((event.getAction() == MotionEvent.ACTION_MOVE)
                        || (event.getAction() == MotionEvent.ACTION_DOWN))) {
                    // The list sits inside the summary's NestedScrollView. Once its rows are
                    // taller than the 193dp cap set in getTotalHeightOfListView, the parent is
                    // told not to intercept, so drags scroll the list instead of the page.
                    if (mAdapterHeight > PixelUtil.dip2px(193)) {
                        v.getParent().requestDisallowInterceptTouchEvent(true);

                    }
                }
                // Returning false leaves the event to the ListView's own handling; the listener
                // only adjusts the parent.
                return false;
            }
        });
        mPaceViewList = new ArrayList<>();

        mPaceViewAdapter = new PaceViewAdapter(mContext, mPaceViewList);
        mPaceListView.setAdapter(mPaceViewAdapter);
    }

    /**
     * The GPS manager is obtained only when location permission is already granted. Otherwise it
     * stays null, and GPS-dependent updates are skipped until initGpsManager runs.
     */
    @Override public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        mSportActivity = (SportsActivity) getActivity();
        Logger.d(TAG, "SportsBaseContentFragment: " + mSportActivity);
        if (mSportActivity != null) {
            if (mSportActivity.checkLocationPermissions()) {
                mGpsManager = GpsManager.getInstance(mContext);
            }
        }
    }

    @Override public void onClick(View v) {
        switch (v.getId()) {
            //户外跑
            case R.id.sports_go:
                // While a start attempt is in progress, further taps are dropped.
                Logger.d(TAG, "onClick: mGoClicked" + mGoClicked);
                if (mGoClicked)
                    return;
                preStartSports();
                break;

            //长按继续运动
            case R.id.long_click_to_continue:
                // SportManager is told to resume first; clickContinueSport then restarts the local
                // timers and swaps the control panel.
                mSportManager.continueSport();
                clickContinueSport();
                break;
            default:
                break;
        }
    }

    /**
     * Runs the start checks in order: Bluetooth connection, location permission, GPS and then the
     * bracelet status. Each failing check shows a numbered dialog, reports the reason and clears
     * mGoClicked so the user can tap again.
     */
    private void preStartSports() {
        mGoClicked = true;
        if (!mSportManager.getBtState()) {
            mSportUpdateUICallback.onShowDialog(1);
            mGoClicked = false;
            DataReportUtils.reportStartSport(mContext.getString(R.string.dialog_title_no_device));
        } else if (!mSportActivity.checkLocationPermissions() && mSportManager.getSportType() != 2) {
            mSportActivity.requestLocationPermissions();
            mGoClicked = false;
        } else {
            if (mSportManager.getSportType() == 2 || GpsManager.getInstance(mContext).gpsIsOpen()) {
                // The bracelet status arrives in a callback, so handling is moved onto the UI
                // thread. Status 0 opens the countdown; 1 and 2 show dialogs 6 and 7.
                mSportManager.getBraceletStatus(status -> getActivity().runOnUiThread(() -> {
                    if (status == 0) {
                        // mGoClicked stays true through the countdown; onCountdownEnd clears it.
                        getActivity().startActivityForResult(
                                new Intent(getContext(), StartSportsCountdownActivity.class), 1);
                        DataReportUtils.reportStartSport("");
                    } else if (status == 1) {
                        mSportUpdateUICallback.onShowDialog(6);
                        mGoClicked = false;
                        DataReportUtils.reportStartSport(
                                mContext.getString(R.string.dialog_title_not_sport_for_sport));
                    } else if (status == 2) {
                        mSportUpdateUICallback.onShowDialog(7);
                        mGoClicked = false;
                        DataReportUtils.reportStartSport(
                                mContext.getString(R.string.dialog_title_not_sport_for_recording));
                    }
                }));
            } else {
                mSportUpdateUICallback.onShowDialog(2);
                mGoClicked = false;
                DataReportUtils.reportStartSport(mContext.getString(R.string.dialog_title_not_open_gps));
            }
        }
    }

    /**
     * Switches the home view between the type-2 look (translucent total panel, indoor content, no
     * map or GPS indicator) and the map look, then sets the title and total for the current type.
     */
    public void updateSportChangeUI() {
        if (mSportManager.getSportType() == 2) {
            mSportsTotalKilometersLl.getBackground().setAlpha(48);
            mIndoorSportContent.setVisibility(View.VISIBLE);
            mCurrentSportHeartRate.setVisibility(View.GONE);
            mCurrentSportHeartRateTitle.setVisibility(View.GONE);
            mGpsStateTv.setVisibility(View.GONE);
            // Removing a pending SHOW_MAP_VIEW from an earlier switch matters: without it, that
            // message would make the map visible again at full alpha after this branch hid it.
            mHandler.removeMessages(SHOW_MAP_VIEW);
            mMapView.setAlpha(0);
            mSportTotalKilometerTitle.setTextColor(getResources().getColor(R.color.color_FFFFFF));
            mSportTotalKilometer.setTextColor(getResources().getColor(R.color.color_FFFFFF));
        } else {
            mSportsTotalKilometersLl.getBackground().setAlpha(255);
            mSportTotalKilometerTitle.setTextColor(getResources().getColor(R.color.color_333333));
            mSportTotalKilometer.setTextColor(getResources().getColor(R.color.color_333333));
            mIndoorSportContent.setVisibility(View.GONE);
            mCurrentSportHeartRate.setVisibility(View.VISIBLE);
            mCurrentSportHeartRateTitle.setVisibility(View.VISIBLE);
            mGpsStateTv.setVisibility(View.VISIBLE);
            // The map is revealed 500 ms later through the handler rather than at once.
            mHandler.sendEmptyMessageDelayed(SHOW_MAP_VIEW, 500);
        }

        // The warning is refreshed only when a GPS manager exists, so it may remain in its last
        // state when permission was never granted.
        if (mGpsManager != null) {
            updateShowGpsWarningTv(mGpsManager.gpsIsOpen());
        }

        // Type 4 shows accumulated calories instead of distance; types 0 to 3 show the distance
        // for their type. Any other type keeps the previous title and value.
        if (mSportManager.getSportType() == 2) {
            mSportTotalKilometerTitle.setText("室内跑总公里");
            mSportTotalKilometer.setText(
                    getTotalDiatanceSpannableString(String.format("%.2f", mSportManager.getSportDistanceByType()),
                            40));
        } else if (mSportManager.getSportType() == 1) {
            mSportTotalKilometerTitle.setText("户外跑总公里");
            mSportTotalKilometer.setText(
                    getTotalDiatanceSpannableString(String.format("%.2f", mSportManager.getSportDistanceByType()),
                            40));
        } else if (mSportManager.getSportType() == 0) {
            mSportTotalKilometerTitle.setText("步行总公里");
            mSportTotalKilometer.setText(
                    getTotalDiatanceSpannableString(String.format("%.2f", mSportManager.getSportDistanceByType()),
                            40));
        } else if (mSportManager.getSportType() == 3) {
            mSportTotalKilometerTitle.setText("骑行总公里");
            mSportTotalKilometer.setText(
                    getTotalDiatanceSpannableString(String.format("%.2f", mSportManager.getSportDistanceByType()),
                            40));
        } else if (mSportManager.getSportType() == 4) {
            mSportTotalKilometerTitle.setText("自由总热量");
            mSportTotalKilometer.setText(
                    getTotalDiatanceSpannableString(String.format("%.2f", mSportManager.getSportCaloriesByType()),
                            40));
        }
    }

    @SuppressLint("SetTextI18n")
    public void updateSportingUI(Movement droi) {
        Logger.d("SportManager",
                "updateSportingUI: 距离 = " + droi.distance + ";热量 = " + droi.calories + ";心率 = " + droi.averageHeartRate
                        + ";运动时间 = " + totalSeconds + ";运动步数 = " + droi.steps + ";配速 = " + droi.pace);
        if (mSportManager.getSportType() == 2) {
            // distance is held in hundredths of a kilometre as a string, so "523" is shown as
            // "5.23KM".
            mSportingFirstItemMessage.setText(Float.valueOf(droi.distance) / 100 + "KM");
            mSportingFirstItemTitle.setText(R.string.sport_distance);
            mSportingThirdItemMessage.setText(droi.calories + "kcal");
            mSportingThirdItemTitle.setText(R.string.sport_calories);
            mCurrentSportHeartRate.setText(getHeartRateSpannableString(droi.averageHeartRate));
        } else if (mSportManager.getSportType() == 4) {
            mSportingFirstItemMessage.setText(droi.calories + "kcal");
            mSportingFirstItemTitle.setText(R.string.sport_calories);
            mSportingThirdItemMessage.setText(droi.averageHeartRate);
            mSportingThirdItemTitle.setText(R.string.sport_heart_rate);
        } else {
            mSportingFirstItemMessage.setText(Float.valueOf(droi.distance) / 100 + "KM");
            mSportingFirstItemTitle.setText(R.string.sport_distance);
            mSportingThirdItemMessage.setText(droi.averageHeartRate);
            mSportingThirdItemTitle.setText(R.string.sport_heart_rate);
        }

    }

    /**
     * Fills the heart-rate template with the value, then enlarges the first droi.length()
     * characters to 40dp. This assumes the template begins with the value, e.g. "0" enlarges one
     * character.
     */
    private SpannableString getHeartRateSpannableString(String droi) {
        String heartRate = getResources().getString(R.string.current_sport_heart_rate, droi);
        SpannableString sp =  new SpannableString(heartRate);
        sp.setSpan(new AbsoluteSizeSpan(40, true), 0, droi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * Switches the home view to the live view: hides the start button and totals, and shows the
     * running controls with the pause button. Type 2 also shows the heart animation area on a
     * white card.
     */
    private void updateStartingSportUI() {
        mSportUpdateUICallback.updateActivityUI(6);
        mSportsGo.setVisibility(View.GONE);
        mSportsTotalKilometersLl.setVisibility(View.GONE);
        mSportStopControlLl.setVisibility(View.GONE);
        mSportingControlerLl.setVisibility(View.VISIBLE);
        mLongClickToPauseLl.setVisibility(View.VISIBLE);
        if (mSportManager.getSportType() == 2) {
            mIndoorShowIv.setImageDrawable(mContext.getDrawable(R.drawable.ic_indoor_sport_heart_rate));
            mIndoorShowIv.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mCurrentSportHeartRate.setVisibility(View.VISIBLE);
            mIndoorShowIv.setVisibility(View.VISIBLE);
            mHeartView.setVisibility(View.VISIBLE);
            mCurrentSportHeartRateTitle.setVisibility(View.VISIBLE);
            mRadiusCardView.setCardBackgroundColor(mContext.getColor(R.color.white));
            mDeviceNameTv.setBackground(mContext.getDrawable(R.drawable.round_start_bluetooth));
        } else {
            // The other types round the card's corners and give it a light-grey background
            // instead.
            mRadiusCardView.updateRadius(true);
            mRadiusCardView.setCardBackgroundColor(mContext.getColor(R.color.color_F8F8F8));
        }
        // Renders the live fields once from a freshly built Movement of mostly zero or empty
        // values for the current type, so they show starting figures before the first real update.
        updateSportingUI(new Movement("", 0L, 0L, mSportManager.getSportType(), "0.0", "", "0", "", "0", "", "", "0",
                "", "", 0L, 0L, 0));
    }

    /**
     * Stops the clock and the heart animation, then shows the stopped panel with the continue and
     * end buttons; SportManager's pause is done by the caller.
     */
    private void longClickPauseSport() {
        removeSportTimeMessage();
        removeHeartAnimationMessage();
        updateSportingControlUI(SPORTS_ACTION_STOP);
    }

    private void clickContinueSport() {
        updateSportingControlUI(SPORTS_ACTION_CONTINUE);
    }

    /**
     * Used when the session will not yield a record. updateActivityUI(5) goes to the hosting
     * screen, then the view returns to the home state and the sport session is released.
     */
    private void notCreateSportRecord() {
        mSportUpdateUICallback.updateActivityUI(5);
        onEndAndResetSportUI();
    }

    @Override
    public void onCountdownEnd() {
        RealtimeTransliterationManager realtimeTransliterationManager =
                RealtimeTransliterationManager.getInstance(mContext);
        if (realtimeTransliterationManager.getRecording()) {
            SportManager.getInstance(mContext).releaseSportTrans();
            mGoClicked = false;
        } else {
            mGoClicked = false;
            // Enabling tracking before startSport means the first location fix after this point
            // seeds a new track.
            isOpenPloyLine = true;
            mSportManager.startSport();
            //SP：记录运动类型
            mContext.getSharedPreferences(SP_CACHE_SPORT_TYPE, Context.MODE_PRIVATE).edit()
                    .putInt(SP_SPORT_TYPE_KEY, mSportManager.getSportType()).apply();
            Logger.d(TAG, "chen onCountdownEnd: " + mSportManager.getSportType());

            // The local counter, SportManager's time and the displayed "00:00" are all zeroed
            // before the timers start, so the first tick shows 00:01.
            mStartTime = 0;
            mSportManager.setSportTime(0);
            mSportingTime.setText("00:00");
            startSportTime();
            updateStartingSportUI();
            mSportManager.setSporting(true);
            mSportManager.setPhoneSportStatus(SportManager.SportStatus.SPORT_RUNNING);

        }
    }

    /**
     * CONTINUE restarts the timers, then falls into END's case, which shows the pause button and
     * hides the stopped panel. STOP does the reverse without touching the timers.
     */
    public void updateSportingControlUI(int status) {
        switch (status) {
            case SPORTS_ACTION_STOP:
                mLongClickToPauseLl.setVisibility(View.GONE);
                mSportStopControlLl.setVisibility(View.VISIBLE);
                break;
            case SPORTS_ACTION_CONTINUE:
                startSportTime();
                //继续计时后与结束时一样切换控件
            case SPORTS_ACTION_END:
                mLongClickToPauseLl.setVisibility(View.VISIBLE);
                mSportStopControlLl.setVisibility(View.GONE);
                break;
            default:
                break;

        }
    }

    /**
     * Long-pause pauses the sport in SportManager, stops the local clock and sends the elapsed
     * time. Long-end stops the clock and then decides between a dialog, an error exit and a normal
     * stop, based on whether a record will be created and whether Bluetooth is connected.
     */
    @Override public boolean onLongClick(View v) {
        Logger.d(TAG, "onLongClick: " + v.getId());
        switch (v.getId()) {
            case R.id.long_click_to_pause:
                mSportManager.pauseSport();
                longClickPauseSport();
                mSportManager.sendSportTimeData();
                break;
            case R.id.long_click_to_end:
                removeSportTimeMessage();
                removeHeartAnimationMessage();
                updateSportingControlUI(SPORTS_ACTION_END);
                // Without a record, the user is asked to confirm: dialog 8 for type 4, dialog 5
                // otherwise. The sport is not stopped here.
                if (!mSportManager.getIsCreateSportRecord()) {
                    if (mSportManager.getSportType() == 4) {
                        mSportUpdateUICallback.onShowDialog(8);
                    } else {
                        mSportUpdateUICallback.onShowDialog(5);
                    }
                } else {
                    // With Bluetooth lost, ending is handed to the activity's
                    // finishSportByException. With it connected, the sport stops, the session is
                    // released, and the reason is reported.
                    if (!mSportManager.getBtState()) {
                        ((SportsActivity) getActivity()).finishSportByException();
                    } else {
                        mLongClickToPauseLl.setVisibility(View.GONE);
                        //结束运动
                        mSportManager.stopSport();
                        stopThisSport();
                        mSportManager.setSporting(false);
                        DataReportUtils.reportDisconnectReason(mContext.getString(R.string.disconnect_user));
                    }
                }
                break;
            default:
                return false;
        }
        // Returning true consumes the long press, so no click also fires for these buttons;
        // unknown views return false.
        return true;
    }

    /**
     * The GPS callback is re-registered on every start, but only when a manager was obtained.
     */
    @Override public void onStart() {
        if (mGpsManager != null) {
            mGpsManager.registerCallback(this);
        }
        super.onStart();
        Logger.d(TAG, "onStart: ");
    }

    /**
     * Adds one geodesic green segment, 10dp wide, between two consecutive fixes on the live map,
     * so the track grows piece by piece.
     */
    private void drawLines(LatLng startLatLong, LatLng endLatLong) {

        mAMap.addPolyline(new PolylineOptions().width(getResources().getDimension(R.dimen.dp_10))
                .add(startLatLong, endLatLong)
                .geodesic(true)
                .color(0xFF00FF00));

    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Each fresh view starts a new track segment, and the saved state is kept for the MapView
        // onCreate calls in initView.
        isFirstLatLng = true;
        mSavedInstanceState = savedInstanceState;
        mFragmentSportsContent = inflater.inflate(R.layout.fragment_sports_content, container, false);

        //初始化
        initView();
        initData();
        return mFragmentSportsContent;
    }

    /**
     * Makes this fragment the live map's location source, which makes the map call activate and so
     * starts the location client. It also sets the custom location icon, a zoom level of 16, and
     * hides the zoom buttons.
     */
    private void initMap() {
        if (mAMap == null) {
            mAMap = mMapView.getMap();
        }
        mAMap.setLocationSource(this);// 设置定位监听
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        Bitmap icon = Utils.getBitmap(mContext, R.drawable.ic_map_location);
        mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(icon));
        mAMap.setMyLocationStyle(mMyLocationStyle);
        mAMap.setMyLocationType(4);
        mAMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        mAMap.setMapTextZIndex(2);

    }

    /**
     * Gives the summary map the same location setup as the live map, so it still shows the user's
     * position when no route exists.
     */
    private void initEndSportMap() {
        if (mSportResultMap == null) {
            mSportResultMap = mSportEndMapView.getMap();
            //设置放大缩小按钮是否显示
            mSportResultMap.getUiSettings().setZoomControlsEnabled(false);
        }
        mSportResultMap.setLocationSource(this);// 设置定位监听
        mSportResultMap.getUiSettings().setMyLocationButtonEnabled(true);// 设置默认定位按钮是否显示
        mSportResultMap.getUiSettings().setZoomControlsEnabled(false);
        mSportResultMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        Bitmap icon = Utils.getBitmap(mContext, R.drawable.ic_map_location);
        mMyLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromBitmap(icon));
        mSportResultMap.setMyLocationStyle(mMyLocationStyle);
        mSportResultMap.setMyLocationType(4);
        mSportResultMap.moveCamera(CameraUpdateFactory.zoomTo(16));
        mSportResultMap.setMapTextZIndex(2);
    }

    @Override
    public void onShowDetail(SportTotalDataModel model) {
        updateSportEndUI(model);
    }

    /**
     * Shows the summary for a finished sport. It hides the live map after 100 ms, loads the route
     * in the background for every type except 2, and then sets card visibility, header texts, the
     * figure grid, the pace list and the three charts from the model.
     */
    public void updateSportEndUI(SportTotalDataModel model) {
        mSportEndContentLl.setVisibility(View.VISIBLE);
        mSportMainContentLl.setVisibility(View.GONE);

        mHandler.sendEmptyMessageDelayed(HIDE_MAP_VIEW, DELAY_ONE_HUNDRED_MILLISECOND);

        Logger.d(TAG, "updateSportEndUI: ");
        Movement movement =  model.getMovement();

        if (movement.type == 2) {
            mInformationHead.setVisibility(View.GONE);
        } else {
            mInformationHead.setVisibility(View.VISIBLE);
            // The GPS query runs on the pool using the connected device and the sport's start and
            // end times, with the same "1" tag that onLocationChanged stores. The result is drawn
            // back on the main thread without a screenshot.
            ThreadPoolManager.EXECUTOR.submit(new Runnable() {
                @Override public void run() {
                    GpsInfoManager gpsInfoManager = GpsInfoManager.getInstance(mContext);
                    String connectedDeviceMac = DeviceManager.getInstance(mContext).getConnectedDevice();
                    List<GpsInfo> gpsInfoList = gpsInfoManager.queryCurrentGpsInfo(connectedDeviceMac,
                            movement.startTime, movement.endTime, "1");
                    mHandler.post(() -> notifyShotMap(gpsInfoList, false));
                }
            });
        }
        mIndoorSportEndTitleTv.setVisibility(movement.type == 2 ? View.VISIBLE : View.GONE);
        // Types 3 and 4 hide the pace, cadence and stride cards, type 2 hides only stride, and
        // other types show all three.
        if (movement.type == 3 || movement.type == 4) {
            mSpaceView.setVisibility(View.GONE);
            mPaceCardView.setVisibility(View.GONE);
            mCadenceCardView.setVisibility(View.GONE);
            mStrideCardView.setVisibility(View.GONE);
        } else if (movement.type == 2) {
            //室内跑不展示步幅
            mSpaceView.setVisibility(View.VISIBLE);
            mPaceCardView.setVisibility(View.VISIBLE);
            mCadenceCardView.setVisibility(View.VISIBLE);
            mStrideCardView.setVisibility(View.GONE);
        } else {
            mSpaceView.setVisibility(View.VISIBLE);
            mPaceCardView.setVisibility(View.VISIBLE);
            mCadenceCardView.setVisibility(View.VISIBLE);
            mStrideCardView.setVisibility(View.VISIBLE);
        }

        // An empty slowest or fastest pace is parsed as 0 rather than failing in Integer.parseInt.
        mLowSpeedTv.setText(
                "慢 " + Utils.getFormatPaceTime(Integer.parseInt(StringUtil.isEmpty(movement.slowestSpeed) ? "0"
                        : movement.slowestSpeed)));
        mFastSpeedTv.setText(
                Utils.getFormatPaceTime(Integer.parseInt(StringUtil.isEmpty(movement.fastSpeed) ? "0"
                        : movement.fastSpeed)) + " 快");
        // The date title is cut after its year marker "年". The indoor title keeps only the part
        // from after "年" up to and including "日".
        String sportDate = DateUtil.getDateTitle(movement.startTime);
        if (mInformationHead.getVisibility() == View.VISIBLE) {
            mSportEndSportTotalDistancesTv.setVisibility(movement.type == 4 ? View.GONE : View.VISIBLE);
            // An empty path shows the no-track layout in place of the summary map.
            if (TextUtils.isEmpty(movement.path)) {
                mNoSportTrackLayout.setVisibility(View.VISIBLE);
                mSportEndMapView.setVisibility(View.GONE);
            } else {
                mNoSportTrackLayout.setVisibility(View.GONE);
                mSportEndMapView.setVisibility(View.VISIBLE);
            }
            mSportEndSportTotalDistancesTv.setText(
                    getTotalDiatanceSpannableString("" + Float.valueOf(movement.distance) / 100, 30));
            mSportEndSportDateTv.setText(
                    sportDate.substring(sportDate.indexOf("年") + 1));
            mSportEndSportTypeTv.setText(getSportType(movement.type));
        } else {
            mIndoorSportEndTitleTv.setText(getString(R.string.indoor_sport_end_title,
                    sportDate.subSequence(sportDate.indexOf("年") + 1, sportDate.indexOf("日") + 1)));
        }

        ArrayList<SportDataContentItem> listItems = getGridViewGVItemList(model);

        GridViewAdapter adapter =  new GridViewAdapter(mContext, listItems);

        mGridViewGV.setAdapter(adapter);

        //配速卡片显示时更新配速列表
        if (mPaceCardView.getVisibility() == View.VISIBLE) {
            mPaceViewAdapter.updatePaceViewList(model.getSportPace());
            // The list height must be measured after the new pace rows are set, because the touch
            // listener reads this value.
            mAdapterHeight = getTotalHeightOfListView();
        }
        //条状图赋值
        long startComputionTime = Long.valueOf(movement.startTime);
        long endComputionTime = Long.valueOf(movement.endTime);
        // X labels come from the sport's length in whole minutes; getXitems needs at least three
        // entries for perWidth below.
        ArrayList<String> getXitems = buildXList(endComputionTime - startComputionTime);

        // The spacing between labels. For sports over five minutes it equals the step k from
        // buildXList, e.g. 5 for labels 5,10,15,20,25.
        int perWidth =  Integer.parseInt(getXitems.get(2)) - Integer.parseInt(getXitems.get(1));
        Logger.d(TAG, "updateSportEndUI: perWidth " + perWidth);
        //折线统计图赋值

        //步频
        mChartViewCadenceLl.setVisibility(movement.type > 2 ? View.GONE : View.VISIBLE);
        if (mChartViewCadenceLl.getVisibility() == View.VISIBLE) {
            mChartViewCadence.setHoriItems(getXitems, perWidth);
            int getMaxvalue =  getMaxValue(model.getSportCadence());
            // The chart top is rounded up to a multiple of 90: a peak of 130 gives (130/90+1)*90 =
            // 180, and any peak below 90 gives 90.
            mChartViewCadence.setMaxValue(getMaxvalue / 90 == 0 ? 90 : ((getMaxvalue / 90 + 1) * 90));
            mChartViewCadence.setItems(model.getSportCadence());
            ArrayList<String> yItems = buildYList(getMaxvalue, STEP_CADENCE);
            mChartViewCadence.setYList(yItems);
            mChartViewCadence.setXYTitle("时间:分钟", "步/分钟");
            Logger.d(TAG, "updateSportEndUI: SportCadence Items = " + model.getSportCadence().toString());
        }

        //步幅
        if (movement.type > 1) {
            // The stride chart is shown only for types 0 and 1; cadence (above) also covers type
            // 2.
            mChartViewStrideLl.setVisibility(View.GONE);
        } else {
            mChartViewStrideLl.setVisibility(View.VISIBLE);
        }
        if (mChartViewStrideLl.getVisibility() == View.VISIBLE) {
            mChartViewStride.setHoriItems(getXitems, perWidth);
            int getMaxvalue =  getMaxValue(model.getSportStride());
            mChartViewStride.setMaxValue(getMaxvalue / 90 == 0 ? 90 : ((getMaxvalue / 90 + 1) * 90));
            mChartViewStride.setItems(model.getSportStride());
            ArrayList<String> yItems = buildYList(getMaxvalue, STEP_STRIDE);
            mChartViewStride.setYList(yItems);
            mChartViewStride.setXYTitle("时间:分钟", "厘米/步");
            Logger.d(TAG, "updateSportEndUI: Items = " + model.getSportStride().toString());
        }

        // 心率统计图
        int getMaxvalue =  getMaxValue(model.getSportHeartrate());
        // The heart chart is always filled, with its top rounded up to a multiple of 220, e.g. a
        // peak of 250 gives 440.
        ArrayList<String> yItems = buildYList(getMaxvalue, HEART_TYPE);
        mChartViewHeartRate.setYList(yItems);
        mChartViewHeartRate.setHoriItems(getXitems, perWidth);
        mChartViewHeartRate.setMaxValue(getMaxvalue / 220 == 0 ? 220 : ((getMaxvalue / 220 + 1) * 220));
        // The per-second heart samples are reduced to one value per minute so they line up with
        // the minute-based x axis.
        mChartViewHeartRate.setItems(buildHeartList(model.getSportHeartrate()));
        mChartViewHeartRate.setXYTitle("时间:分钟", "次/分钟");

        Logger.d(TAG, "updateSportEndUI: Items = " + model.getSportHeartrate().toString());

    }

    /**
     * Frames the camera on all route points with 150px padding and draws the route with start and
     * end markers. When takeShot is set, the screenshot is requested 2 s later, giving the camera
     * and polyline time to render. An empty list resets the summary map and captures the live map
     * at once instead.
     */
    @Override
    public void notifyShotMap(List<GpsInfo> gpsDetails, boolean takeShot) {
        Message message = mHandler.obtainMessage();
        message.what = SHOT_END_MAP_VIEW;
        if (gpsDetails.size() != 0) {
            List<LatLng> latLngList = new ArrayList<>();
            LatLngBounds.Builder builder = LatLngBounds.builder();
            for (GpsInfo gpsInfo : gpsDetails) {
                LatLng gpsLatLng = Utils.getMapLocationLatLng(gpsInfo);
                builder.include(gpsLatLng);
                latLngList.add(gpsLatLng);
            }
            LatLngBounds bounds = builder.build();
            mSportResultMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150));//按照路径显示中间
            drawPath(latLngList);
            if (takeShot) {
                message.arg1 = HAVE_LOCATION;
                mHandler.sendMessageDelayed(message, DELAY_ONE_HUNDRED_MILLISECOND * 20);
            }
        } else {
            // With no points, drawPath is not reached, which matters because setMarker reads the
            // first and last element.
            initEndSportMap();
            if (takeShot) {
                message.arg1 = NONE_LOCATION;
                mHandler.sendMessage(message);
            }
        }
    }

    /**
     * 开启运动计时和心率动画
     */
    private void startSportTime() {
        // Both starters return early when their timer already exists, so calling this again after
        // a resume does not double the tick rate.
        startSportTimeMessage();
        startHeartAnimationMessage();
    }

    /**
     * 展示心率动画
     */
    private void startHeartAnimationMessage() {
        // The heart animation runs only for sport type 2, whose layout shows the heart view, and
        // ticks every 100 ms.
        if (mUpdateTimer == null && mSportManager.getSportType() == 2) {
            mUpdateTimer = new Timer();
            mUpdateTimer.schedule(new TimerTask() {
                @Override public void run() {
                    mHandler.sendEmptyMessage(UPDATE_HEART);
                }
            }, 0, DELAY_ONE_HUNDRED_MILLISECOND);
        }
    }


    /**
     * 开启Timer计时
     */
    private void startSportTimeMessage() {
        if (mTimer == null) {
            mTimer = new Timer();
            // The first tick comes one second after the start, then one per second, each posted to
            // the main handler.
            mTimer.schedule(new TimerTask() {
                @Override public void run() {
                    mHandler.sendEmptyMessage(UPDATE_TIME);
                }
            }, 1000, 1000);
        }
    }


    /**
     * 停止心率动画
     */
    private void removeHeartAnimationMessage() {
        // The stop message is sent before the timer is cancelled and cleared, so the heart view
        // pauses and a later start creates a new timer.
        if (mUpdateTimer != null) {
            mHandler.sendEmptyMessage(STOP_UPDATE_HEART);
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
    }

    /**
     * 更新运动时间，显示在UI。
     *
     * @param startTime 运动时间，"秒"为单位
     */
    private void updateSportTime(long startTime) {
        // Displays the formatted time and writes the same value into SportManager, which other
        // methods send on or compare.
        String timeText = updateTimeText(startTime);
        mSportingTime.setText(timeText);
        Logger.d(TAG, "startTime " + startTime);
        mSportManager.setSportTime(startTime);
    }

    /**
     * 取消Timer计时。
     */
    private void removeSportTimeMessage() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
            // A tick already queued before cancel would still advance the clock once; removing
            // UPDATE_TIME prevents that.
            mHandler.removeMessages(UPDATE_TIME);
        }
    }

    /**
     * Type 4 uses the total-calories template, other types use the distance template, and the
     * first droi.length() characters are then sized to DP. With "12.34", five characters are
     * enlarged.
     */
    private SpannableString getTotalDiatanceSpannableString(String droi, int DP) {
        SpannableString sp;
        if (mSportManager.getSportType() == 4) {
            sp = new SpannableString(getResources().getString(R.string.sport_total_calories, droi));
        } else {
            sp = new SpannableString(getResources().getString(R.string.sport_total_distance, droi));
        }

        sp.setSpan(new AbsoluteSizeSpan(DP, true), 0, droi.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return sp;
    }

    /**
     * 运动时间显示在UI上的文本
     */
    private String updateTimeText(long startTime) {
        // Below one minute the text has two fields, e.g. 9 gives "00:09" and 59 gives "00:59".
        // From one minute on it has three: 60 gives "00:01:00", and 3725 gives 3725/60 = 62
        // minutes, which is hour 1, minute 2, second 5, so "01:02:05".
        String timeText;
        if (startTime < 60) {
            if (startTime < 10) {
                timeText = "00:" + "0" + startTime;
            } else {
                timeText = "00:" + startTime;
            }
        } else {
            long startMinute = startTime / 60;
            long startHour =  startMinute / 60;
            if (startHour < 10) {
                timeText = "0" + startHour + ":";
            } else {
                timeText = startHour + ":";
            }
            startMinute =  startMinute % 60;
            if (startMinute < 10) {
                timeText = timeText + "0" + startMinute + ":";
            } else {
                timeText = timeText + startMinute + ":";
            }
            long second =  startTime % 60;
            if (second < 10) {
                timeText = timeText + "0" + second;
            } else {
                timeText = timeText + second;
            }
        }
        return timeText;
    }


    /**
     * Stops track recording and releases the sport session; the caller has already told
     * SportManager to stop.
     */
    private void stopThisSport() {
        isOpenPloyLine = false;
        mSportManager.releaseTrans(SessionCategory.SPORT_SESSION);
    }

    /**
     * 停止运动并生成运动记录
     */
    public void stopThisSportAndCreateSportRecord() {
        // Stops recording, stops the sport, forces record creation and releases the session, in
        // that order.
        isOpenPloyLine = false;
        mSportManager.stopSport();
        mSportManager.manualCreateSportRecord();
        mSportManager.releaseTrans(SessionCategory.SPORT_SESSION);
    }

    /**
     * Used after a session ends: it stops recording, zeroes totalSeconds, returns the views to the
     * home state and releases the session.
     */
    public void onEndAndResetSportUI() {
        // 运动结束后UI更改
        isOpenPloyLine = false;
        totalSeconds = 0;
        onResetSportUI();
        mSportManager.releaseTrans(SessionCategory.SPORT_SESSION);
    }

    @Override public void onResume() {
        super.onResume();
        // Registering here makes this fragment the target of SportManager's UI callbacks from
        // onResume on; onDestroy unregisters it.
        mMapView.onResume();
        mSportEndMapView.onResume();
        mSportManager.registerFragmentUICallback(this);
    }

    @Override public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
        mMapView.onPause();
        mSportEndMapView.onPause();
    }

    /**
     * Releases both maps, stops both timers, drops every queued handler message, and detaches from
     * the GPS and sport managers. It also destroys the location client if activate created one.
     */
    @Override public void onDestroy() {
        super.onDestroy();
        mMapView.onDestroy();
        mSportEndMapView.onDestroy();
        Logger.d(TAG, "onDestroy");
        removeHeartAnimationMessage();
        removeSportTimeMessage();
        mHandler.removeCallbacksAndMessages(null);
        if (mGpsManager != null) {
            mGpsManager.unRegisterCallback();
        }
        mSportManager.unRegisterFragmentUICallback();
        if (mLocationClient != null) {
            mLocationClient.onDestroy();
        }
    }

    /**
     * Called by a map when it becomes this source's client. The first call creates a client for
     * continuous, high-accuracy, GPS-first fixes every second; later calls only replace the
     * listener. A failure while creating the client is logged, and no updates follow.
     */
    @Override
    public void activate(OnLocationChangedListener listener) {
        mListener = listener;
        if (mLocationClient == null) {
            try {
                mLocationClient = new AMapLocationClient(mContext);
                mLocationOption = new AMapLocationClientOption();
                // 设置定位监听
                mLocationClient.setLocationListener(this);
                // 设置高精度定位模式
                mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                mLocationClient.setLocationOption(mLocationOption);
                // 持续定位
                mLocationOption.setOnceLocation(false);
                // 优先使用GPS进行定位
                mLocationOption.setGpsFirst(true);
                //高德定位sdk定位间隔为1秒
                mLocationOption.setInterval(1000);
                // 启动定位
                mLocationClient.startLocation();
            } catch (Exception ex) {
                Logger.d(TAG, ex.getMessage());
            }
        }
    }

    @Override
    public void deactivate() {
        mListener = null;
        if (mLocationClient != null) {
            mLocationClient.stopLocation();
            mLocationClient.onDestroy();
        }
        mLocationClient = null;
    }

    /**
     * Every successful fix is passed to the map's location layer. It is saved and drawn only while
     * a sport is tracked. Failed fixes are logged with their error code and info.
     */
    @Override public void onLocationChanged(AMapLocation aMapLocation) {
        if (mListener != null && aMapLocation != null) {
            if (aMapLocation.getErrorCode() ==  0) {
                // 定位成功回调信息，设置相关消息
                mListener.onLocationChanged(aMapLocation);
                final  LatLng LatLng =  Utils.getLocationLatLng(aMapLocation);
                // Outside a sport, isFirstLatLng is kept true, so tracking after the next start
                // begins a fresh segment.
                if (!isOpenPloyLine) {
                    isFirstLatLng = true;
                    return;
                }
                // The first fix of a segment is saved once and becomes oldLatLng. Since oldLatLng
                // then holds the same reference, the block below is skipped for this fix.
                if (isFirstLatLng) {
                    oldLatLng = LatLng;
                    isFirstLatLng = false;
                    ThreadPoolManager.EXECUTOR.submit(new Runnable() {
                        public void run() {
                            // 保存到数据库
                            GpsInfoManager.getInstance(mContext)
                                    .addGpsInfo(new GpsInfo(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                            System.currentTimeMillis(), String.valueOf(aMapLocation.getLongitude()),
                                            String.valueOf(aMapLocation.getLatitude()), "1"));
                        }
                    });
                }
                // Later fixes are saved with the current time, the connected device and the "1"
                // tag read back in updateSportEndUI, then joined to the previous point.
                if (oldLatLng != LatLng) {
                    ThreadPoolManager.EXECUTOR.submit(new Runnable() {
                        public void run() {
                            // 保存到数据库
                            GpsInfoManager.getInstance(mContext)
                                    .addGpsInfo(new GpsInfo(DeviceManager.getInstance(mContext).getConnectedDevice(),
                                            System.currentTimeMillis(), String.valueOf(aMapLocation.getLongitude()),
                                            String.valueOf(aMapLocation.getLatitude()), "1"));
                        }
                    });
                    drawLines(oldLatLng, LatLng);
                    oldLatLng = LatLng;
                }
                Logger.d(TAG, "Longitude" + aMapLocation.getLongitude() +
                    " Latitude: " + aMapLocation.getLatitude() + " time: " + System.currentTimeMillis());
            } else {
                String errText = "定位失败," + aMapLocation.getErrorCode() + ": " + aMapLocation.getErrorInfo();
                Logger.e("AmapErr", errText);
            }
        }
    }

    /**
     * 绘制轨迹
     */
    private void drawPath( List<LatLng> bounds) {
        // Copies every point into one green polyline, 10dp wide with z-index 10, on the summary
        // map, and adds start and end markers. The list must be non-empty.
        PolylineOptions options = new PolylineOptions();
        for (int i = 0; i < bounds.size(); i++) {
            options.add(new LatLng(bounds.get(i).latitude, bounds.get(i).longitude));
        }
        //添加图钉
        setMarker(bounds);
        options.width(SportsBaseContentFragment.this.getResources().getDimension(R.dimen.dp_10));
        options.color(Color.GREEN);
        options.zIndex(10);
        mSportResultMap.addPolyline(options);
        Logger.d(TAG, "drawPath: success");
    }

    /**
     * 设置图钉
     */
    private void setMarker( List<LatLng> bounds) {
        // 起点图钉
        LatLng start = new LatLng(bounds.get(0).latitude, bounds.get(0).longitude);
        // The first and last points get the start and end icons; with a single point both markers
        // sit at the same place.
        LatLng end = new LatLng(bounds.get(bounds.size() - 1).latitude,
                bounds.get(bounds.size() - 1).longitude);
        mSportResultMap.addMarker(new MarkerOptions()
                .position(start)
                .icon(BitmapDescriptorFactory.fromBitmap(Utils.getBitmap(mContext, R.drawable.ic_icon_start_sport))));
        // 终点图钉
        mSportResultMap.addMarker(new MarkerOptions()
                .position(end)
                .icon(BitmapDescriptorFactory.fromBitmap(Utils.getBitmap(mContext, R.drawable.ic_icon_end_sport))));
    }

    /**
     * Builds the figure grid as parallel title and value arrays chosen by type, so each case must
     * fill exactly as many values as it has titles. Type 3 has five entries, type 4 three, and all
     * others six.
     */
    private ArrayList<SportDataContentItem> getGridViewGVItemList(SportTotalDataModel model) {
        ArrayList<SportDataContentItem> listItems =  new ArrayList<>();
        String[] names;
        String[] oviews;

        Movement movement =  model.getMovement();

        switch (movement.type) {
            case 3:
                names =  new String[]{"距离", "用时", "平均心率", "热量", "平均速度"};
                oviews =  new String[5];
                // distance is in hundredths of a kilometre, e.g. "1050" becomes "10.5km"; an empty
                // heart rate, pace or speed is shown as "—".
                oviews[0] = Float.valueOf(model.getMovement().distance) / 100 + "km";
                oviews[1] = Utils.getTime(movement.movementTime);
                oviews[2] = StringUtil.isEmpty(model.getMovement().averageHeartRate) ? "—"
                        : model.getMovement().averageHeartRate;
                oviews[3] = model.getMovement().calories + "kcal";
                oviews[4] = !TextUtils.isEmpty(model.getMovement().averageVelocity)
                        ? (model.getMovement().averageVelocity + "km/h") : "—";
                break;
            case 2:
                names =  new String[]{"距离", "用时", "平均心率", "热量", "平均配速", "平均速度"};
                oviews =  new String[6];
                oviews[0] = Float.valueOf(model.getMovement().distance) / 100 + "km";
                oviews[1] = Utils.getTime(movement.movementTime);
                oviews[2] = TextUtils.isEmpty(model.getMovement().averageHeartRate) ? "—"
                        : model.getMovement().averageHeartRate;
                oviews[3] = model.getMovement().calories + "kcal";
                oviews[4] = TextUtils.isEmpty(model.getMovement().averagePace) ? "—"
                        : Utils.getFormatPaceTime(Integer.parseInt(model.getMovement().averagePace));
                oviews[5] =
                        !TextUtils.isEmpty(model.getMovement().averageVelocity) ? (model.getMovement().averageVelocity + "km/h")
                        : "—";
                break;
            case 4:
                names =  new String[]{"热量", "用时", "平均心率"};
                oviews =  new String[3];
                oviews[0] = model.getMovement().calories + "kcal";
                oviews[1] = Utils.getTime(movement.movementTime);
                oviews[2] = !StringUtil.isEmpty(model.getMovement().averageHeartRate)
                        && !TextUtils.isEmpty(model.getMovement().averageHeartRate) ? model.getMovement()
                        .averageHeartRate : "—";
                break;
            default:
                names =  new String[]{"距离", "用时", "平均心率", "热量", "平均配速", "平均速度"};
                oviews =  new String[6];
                oviews[0] = Float.valueOf(model.getMovement().distance) / 100 + "km";
                oviews[1] = Utils.getTime(movement.movementTime);
                oviews[2] = TextUtils.isEmpty(model.getMovement().averageHeartRate) ? "—"
                        : model.getMovement().averageHeartRate;
                oviews[3] = model.getMovement().calories + "kcal";
                oviews[4] = !TextUtils.isEmpty(model.getMovement().averagePace) ? Utils.getFormatPaceTime(
                        Integer.parseInt(model.getMovement().averagePace)) : "—";
                oviews[5] =
                        !TextUtils.isEmpty(model.getMovement().averageVelocity) ? (model.getMovement().averageVelocity + "km/h")
                        : "—";
        }
        // Titles and values are paired by index into SportDataContentItem objects in display
        // order.
        for (int i =  0; i < names.length; i ++) {
            SportDataContentItem listItem =  new SportDataContentItem();
            listItem.setContentTitle(names[i]);
            listItem.setContentMessage(oviews[i]);
            listItems.add(listItem);
        }

        return listItems;
    }

    /**
     * Writes the screenshot as a full-quality PNG to SportManager's map path on a new thread, then
     * asks the host to refresh the record list through the handler. A null bitmap writes nothing
     * and triggers no refresh, and a write error is only logged.
     */
    @Override public void onMapScreenShot(Bitmap bitmap) {
        // 新开线程，保存地图截图到本地
        new Thread(() -> {
            Logger.d(TAG, "onMapScreenShot: " + bitmap + " path: " + mSportManager.getMapResPath());
            if (bitmap != null) {
                try {
                    FileOutputStream fos =  new FileOutputStream(mSportManager.getMapResPath());
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
                    fos.flush();
                    fos.close();
                    // 通知UI更新运动记录列表
                    mHandler.sendEmptyMessage(UPDATE_SCREEN_SHOT_VIEW);
                } catch (Exception ex) {
                    Logger.e(TAG, "onMapScreenShot: " + ex.getMessage());
                }
            }
            Logger.d(TAG, "onMapScreenShot: success");
        }).start();
    }

    @Override public void onMapScreenShot(Bitmap bitmap, int i) {

    }

    /**
     * 计算配速列表高度
     */
    public int getTotalHeightOfListView() {
        // Measures each adapter row with unspecified size and adds one divider per gap. It then
        // sets the list to the total plus 48dp, capped at 193dp, and returns the total without the
        // 48dp. With no adapter it returns 0.
        if (mPaceViewAdapter ==  null) {
            return  0;
        }
        int totalHeight;
        int size = 0;
        for (totalHeight = 0; size < mPaceViewAdapter.getCount(); size++) {
            View mView = mPaceViewAdapter.getView(size, null, mPaceListView);
            mView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                    .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            totalHeight += mView.getMeasuredHeight();
        }
        // getCount on the ListView includes the header, so the divider term covers the gaps
        // between the header and the rows too.
        totalHeight += (mPaceListView.getDividerHeight() * (mPaceListView.getCount() - 1));
        ViewGroup.LayoutParams params = mPaceListView.getLayoutParams();
        // With dp taken as px for the example, a total of 100 gives 148 and stays under the cap,
        // while a total of 160 gives 208 and is clamped to 193.
        if ((totalHeight + PixelUtil.dip2px(48)) < PixelUtil.dip2px(193)) {
            params.height = totalHeight + PixelUtil.dip2px(48);
        } else {
            params.height = PixelUtil.dip2px(193);
        }
        mPaceListView.setLayoutParams(params);
        mPaceViewAdapter.notifyDataSetChanged();
        return totalHeight;
    }

    /**
     * recordTime is in milliseconds and is cut to whole minutes.
     */
    private ArrayList<String> buildXList(long recordTime) {
        //x轴数据
        int Recordingtiem = (int) (recordTime / 1000 / 60);
        ArrayList<String> listItems =  new ArrayList<>();
        int k;
        Logger.d(TAG, "buildXList: " + Recordingtiem);

        // Longer sports get five labels at a step of k = ceil(minutes/5), e.g. 23 minutes gives k
        // = 5 and labels 5,10,15,20,25. Five minutes or less use SportManager's default labels.
        if (Recordingtiem > 5) {
            k = Recordingtiem % 5 == 0 ? (Recordingtiem / 5) : (Recordingtiem / 5 + 1);
            for (int i = 1; i <= 5; i ++) {
                listItems.add(String.valueOf(i * k));
            }
        } else {
            listItems.addAll(mSportManager.getHoriItems());
        }
        return listItems;
    }


    /**
     * 构建步频、步长、心率
     */
    private ArrayList<String> buildYList(int getSportItemsMax, int type) {
        ArrayList<String> ylistItems =  new ArrayList<>();

        int drw_k;

        // Heart charts use SportManager's heart labels up to a peak of 220. Above that, the first
        // five labels are multiplied by k = peak/220 + 1, e.g. a peak of 250 gives k = 2.
        if (type == HEART_TYPE) {
            if (getSportItemsMax <= 220) {
                ylistItems.addAll(mSportManager.getHeartItems());
            } else {
                drw_k =  getSportItemsMax / 220 + 1;
                for (int j = 0; j < 5; j ++) {
                    ylistItems.add(String.valueOf(Integer.parseInt(mSportManager.getHeartItems().get(j)) * drw_k));
                }
            }

        } else {
            // Step charts do the same with a 90 limit and six labels, so a peak of 130 doubles
            // each default step label.
            if (getSportItemsMax <= 90) {
                ylistItems.addAll(mSportManager.getStepItems());
            } else {
                drw_k =  getSportItemsMax / 90 + 1;
                for (int j =  0; j < 6; j ++) {
                    ylistItems.add(String.valueOf(Integer.parseInt(mSportManager.getStepItems().get(j)) * drw_k));
                }
            }
        }
        return ylistItems;
    }

    /**
     * Averages each full block of 60 samples into one value with integer division. Fewer than 60
     * samples give an empty list, and a trailing partial block is dropped, e.g. 150 samples give
     * two values.
     */
    private ArrayList buildHeartList(ArrayList<Integer> list) {
        //将1s一次心率转换为1分钟一次
        ArrayList<Integer> result =  new ArrayList<>();
        if (list.size() < 60) {
            return result;
        }

        int count =  0, heartTotal =  0;
        while (count < list.size()) {
            heartTotal =  heartTotal + list.get(count);
            count ++;
            if (count % 60 ==  0) {
                result.add(heartTotal / 60);
                heartTotal =  0;
            }
        }
        return result;
    }

    /**
     * Returns the largest item, or 0 for an empty list. Copying into a set and sorting leaves the
     * maximum as the last element.
     */
    private int getMaxValue(ArrayList<Integer> items) {
        // 获取条状图最大值
        if (items.size() ==  0) {
            Logger.d(TAG, "getMaxValue: size is 0");
            return  0;
        }
        HashSet<Integer> uniqueItems =  new HashSet<>(items);
        List<Integer> result = new ArrayList<>(uniqueItems);
        Collections.sort(result);
        return result.get(result.size() - 1);
    }

    /**
     * 根据运动类型获取运动名称
     */
    private String getSportType(int type) {
        // The type indexes the sport-name array directly, so it must lie within that array.
        return mContext.getResources().getStringArray(R.array.sports_type_name)[type];
    }


    /**
     * The choice depends on the current sport type in SportManager, not on the type of the
     * finished sport. For type 2 nothing is captured, and the live map is only cleared and set up
     * again.
     */
    private void doMapScreenshot(int type) {
        if (mSportManager.getSportType() != 2) {
            Logger.d(TAG, "doMapScreenshot: ------" + type);
            // 地图截图
            if (type == HAVE_LOCATION) {
                mSportResultMap.getMapScreenShot(SportsBaseContentFragment.this);
            } else {
                mAMap.getMapScreenShot(SportsBaseContentFragment.this);
            }
        } else {
            mAMap.clear();
            initMap();
        }
    }
    /**
     * 运动结束跑动地图结束轨迹
     */
    private void clearEndSportMap() {
        // 清除原有轨迹
        mHandler.sendEmptyMessageDelayed(HIDE_END_MAP_VIEW, DELAY_ONE_HUNDRED_MILLISECOND / 2);
        // Hides the summary map after 50 ms, turns off its location layer and removes all markers
        // and routes, so the next summary starts empty.
        if (mSportResultMap == null) {
            mSportResultMap = mSportEndMapView.getMap();
            //设置放大缩小按钮是否显示
            mSportResultMap.getUiSettings().setZoomControlsEnabled(false);
        }
        mSportResultMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
        // 清除原有轨迹 ! !
        mSportResultMap.clear();
    }
    /**
     * Handles sport states reported by the watch. A stop ends the local clock, then either stops
     * the sport and releases the session, or returns to home when no record will be created, and
     * it reports the disconnect once if the sport was still marked as running.
     */
    @Override public void updateSportStateFromWatche(int state) {
        Logger.d(TAG, "updateSportStateFromWatche: sportState = " + state);
        switch (state) {
            case SPORTS_ACTION_STOP:
                Logger.d(TAG, "手环上报停止 生成记录");
                removeSportTimeMessage();
                removeHeartAnimationMessage();
                if (mSportManager.getIsCreateSportRecord()) {
                    mSportManager.stopSport();
                    stopThisSport();
                } else {
                    notCreateSportRecord();
                }
                if (mSportManager.getSporting()) {
                    Logger.d(TAG, " getSporting: " + mSportManager.getSporting());
                    DataReportUtils.reportDisconnectReason(mContext.getString(R.string.disconnect_wristband));
                    mSportManager.setSporting(false);
                }
                break;
            case SPORTS_ACTION_CONTINUE:
                longClickPauseSport();
                break;
            case SPORTS_ACTION_END:
                clickContinueSport();
                break;
            default:
                break;
        }
    }

    /**
     * Always updates the Bluetooth indicator. A disconnect during a tracked sport, with the host
     * callback set, reports it, stops the clock and shows dialog 3 when a record will be created
     * or dialog 4 when not.
     */
    @Override public void onUpdateBtState(boolean connected) {
        updateBtViewUI(connected);
        if (!connected) {
            if (isOpenPloyLine && mSportUpdateUICallback != null) {
                DataReportUtils.reportDisconnectBle();
                DataReportUtils.reportDisconnectReason(mContext.getString(R.string.disconnect_ble));
                removeSportTimeMessage();
                removeHeartAnimationMessage();
                if (mSportManager.getIsCreateSportRecord()) {
                    mSportUpdateUICallback.onShowDialog(3);
                } else {
                    mSportUpdateUICallback.onShowDialog(4);
                }
            }
        }
    }

    @Override public void onUpdateBtUi(boolean connected) {
        getActivity().runOnUiThread(() -> updateBtViewUI(!connected));
    }

    /**
     * Replaces the local counter with SportManager's time on the UI thread, so later ticks
     * continue from the pushed value.
     */
    @Override public void onUpdateSportTimeUi(long time) {
        getActivity().runOnUiThread(() -> {
            mStartTime = time;
            updateSportTime(time);
        });
    }

    /**
     * Returns every view to the home state. It clears both maps and sets up the live map again,
     * hides the summary, shows the start button and totals, and restores the type-specific
     * background and total.
     */
    @Override public void onResetSportUI() {
        Logger.d(TAG, "onResetSportUI:");
        mMapView.setVisibility(View.VISIBLE);
        clearEndSportMap();
        mAMap.clear();
        initMap();
        mSportEndContentLl.setVisibility(View.GONE);
        mSportMainContentLl.setVisibility(View.VISIBLE);
        mSportsGo.setVisibility(View.VISIBLE);
        mSportsTotalKilometersLl.setVisibility(View.VISIBLE);
        mSportingControlerLl.setVisibility(View.GONE);
        mDeviceNameTv.setBackground(mContext.getDrawable(R.drawable.round_gps_background));
        // Type 2 puts back the indoor background picture and hides the heart views; the other
        // types flatten the card's corners.
        if (mSportManager.getSportType() == 2) {
            mIndoorShowIv.setImageDrawable(mContext.getDrawable(R.mipmap.indoor_sports_background));
            mIndoorShowIv.setScaleType(ImageView.ScaleType.CENTER_CROP);
            mIndoorShowIv.setBackgroundResource(0);
            mCurrentSportHeartRate.setVisibility(View.GONE);
            mIndoorShowIv.setVisibility(View.VISIBLE);
            mHeartView.setVisibility(View.GONE);
            mCurrentSportHeartRateTitle.setVisibility(View.GONE);
            mSportsTotalKilometersLl.getBackground().setAlpha(48);
        } else {
            mRadiusCardView.updateRadius(false);
            mSportsTotalKilometersLl.getBackground().setAlpha(255);
        }
        mRadiusCardView.setCardBackgroundColor(mContext.getColor(R.color.color_F8F8F8));
        // Type 4 shows accumulated calories, and the other types show accumulated distance.
        if (mSportManager.getSportType() == 4) {
            mSportTotalKilometer.setText(getTotalDiatanceSpannableString(
                    String.format("%.2f", mSportManager.getSportCaloriesByType()), 40));
        } else {
            mSportTotalKilometer.setText(getTotalDiatanceSpannableString(
                    String.format("%.2f", mSportManager.getSportDistanceByType()), 40));
        }
    }

    /**
     * Type 2 hides the warning and ignores the state. For other types the warning shows during a
     * sport when the state is -1 or 1, and the indicator follows the state; unknown states leave
     * it as it is.
     */
    @Override public void onGpsChanged(int gpsState) {
        if (mSportManager.getSportType() == 2) {
            mGpsStateWarningTv.setVisibility(View.GONE);
            return;
        }
        if ((mSportManager.isSporting() && (gpsState == 1 || gpsState == -1))) {
            mGpsStateWarningTv.setVisibility(View.VISIBLE);
        } else {
            mGpsStateWarningTv.setVisibility(View.GONE);
        }
        switch (gpsState) {
            case -1:
                //手机没开启GPS
                updateGpsViewUI(false);
                break;
            case 0:
                updateGpsViewUI(true);
                break;
            case 1:
                //GPS信号弱
                mGpsStateTv.setGpsWeak();
                break;
            case 2:
                //GPS信号一般
                mGpsStateTv.setGpsMiddle();
                break;
            case 3:
                //GPS信号较好
                mGpsStateTv.setOnGps();
                break;
            default:
                break;
        }
    }

    /**
     * Refreshes the home total only when the given type is the one currently shown. Stored values
     * for type 4 are used as they are; other types are divided by 100, e.g. 1234 becomes "12.34".
     */
    public void updateTotalSportDataUi(int sportType) {
        if (mSportManager.getSportType() == sportType) {
            float total = sportType == 4
                    ? DeviceSpUtils.getInstance(mContext).getFloat("total_sport_distance_" + sportType, 0.0F)
                    : DeviceSpUtils.getInstance(mContext).getFloat("total_sport_distance_" + sportType, 0.0F) / 100.0F;
            mSportTotalKilometer.setText(getTotalDiatanceSpannableString(String.format("%.2f", total), 40));
        }
    }

    /**
     * The host callback must be set before a start tap or an end summary, since dialogs and
     * activity updates go through it.
     */
    public void setActivityCallback(SportUpdateUICallback sportUpdateUICallback) {
        this.mSportUpdateUICallback = sportUpdateUICallback;
    }

    /**
     * Lets the host clear the start-in-progress flag, e.g. when the countdown is left without
     * onCountdownEnd.
     */
    public void setGoClicked(boolean goClicked) {
        this.mGoClicked = goClicked;
    }
}
