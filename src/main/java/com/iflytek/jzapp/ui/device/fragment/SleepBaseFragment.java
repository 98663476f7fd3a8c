/*
 * Base class for the sleep record pages, giving them shared helpers and a lazy-load hook.
 * onCreateView sets isInit and gets the SleepManager, DeviceManager and SleepControllerManager
 * singletons from the activity context. isCanLoadData then calls lazyLoad only when the fragment
 * is both initialised and visible to the user, and setUserVisibleHint repeats that check so pager
 * pages load when shown. updateCircleView and updateTimeTextView write millisecond durations to
 * the ring and text views, which subclasses must assign because this class never looks them up.
 * The list getters return empty lists for subclasses to override, and onClick hands calendar
 * clicks to the hosting SleepRecordActivity.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.SleepRecordActivity;
import com.iflytek.jzapp.ui.device.data.common.SleepStatus;
import com.iflytek.jzapp.ui.device.data.entity.Sleep;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SleepManager;
import com.iflytek.jzapp.ui.device.utils.SleepControllerManager;
import com.iflytek.jzapp.ui.device.view.CircleScaleView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 手环
 * 睡眠基类
 */
public class SleepBaseFragment extends Fragment implements View.OnClickListener {
    /**
     * One hour in milliseconds, used to space out the sample sleep segments.
     */
    private static final long ONE_HOUR = 3600000L;
    private static final String TAG = SleepBaseFragment.class.getSimpleName();

    public LinearLayout mCircleInfoLayout, mMonthLayout, mWeekLayout, mYearLayout, mCircleLayout;
    public FrameLayout mEmptyLayout;

    public TextView deepSleepTv, lightSleepTv, awakeSleepTv, circleAwakeTitle, circleLightTitle, circleDeepTitle, mEmptyDate;
    /**
     * isInit is true only between onCreateView and onDestroyView. isLoad is set after lazyLoad
     * runs, and this class only writes it.
     */
    public boolean isInit = false;
    public boolean isLoad = false;
    public boolean isInitView = false;
    public CircleScaleView circleScaleView;
    public SleepControllerManager mSleepControllerManager;
    public SleepManager mSleepManager;
    public DeviceManager deviceManager;
    public Context mContext;
    /**
     * Scratch array reused by updateTimeTextView for each hour/minute pair.
     */
    public int[] temp;
    public long mCurrentMillTime;
    public ImageView mEmptyCalendarIcon;


    public SleepBaseFragment() {
    }

    /**
     * 获取今日睡眠的示例数据
     */
    public List<Sleep> getTodayListData() {
        // Builds light sleep from now-9h to now-7h, deep sleep from now-7h+1ms to now-4h+1ms, and
        // awake from now-4h+50s to now. The last argument is each span's length in milliseconds,
        // given as a string.
        List<Sleep> tempList = new ArrayList<>();
        Sleep sleep1 = new Sleep(System.currentTimeMillis() - ONE_HOUR * 9, System.currentTimeMillis() - ONE_HOUR * 7, SleepStatus.LIGHT_SLEEP, String.valueOf(ONE_HOUR * 2));
        Sleep sleep2 = new Sleep(System.currentTimeMillis() - ONE_HOUR * 7 + 1, System.currentTimeMillis() - ONE_HOUR * 4 + 1, SleepStatus.DEEP_SLEEP, String.valueOf(ONE_HOUR * 3));
        Sleep sleep3 = new Sleep(System.currentTimeMillis() - ONE_HOUR * 4 + 50000, System.currentTimeMillis(), SleepStatus.CLEAR, String.valueOf(ONE_HOUR * 4 - 50000));
        tempList.add(sleep1);
        tempList.add(sleep2);
        tempList.add(sleep3);
        return tempList;
    }

    /**
     * 获取 本月第一天零点的时刻
     */
    public long getStartMonthTime(long startTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(startTime);
        // Fields are set in the default time zone. A time on the 17th at 21:30 becomes the 1st of
        // the same month at 00:00:00.000.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        long monthStartTime = calendar.getTimeInMillis();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Logger.d(TAG, "getStartMonthTime: " + dateFormat.format(monthStartTime));
        return monthStartTime;
    }

    /**
     * 获取传递过来的时间换算成小时和分钟
     */
    public int[] getTimeShiftValue(float time) {
        // The value is truncated to whole seconds, then split into hours and leftover minutes, so
        // leftover seconds are dropped. Example: 5,430,000 ms is 5430 s, which gives 1 hour and 30
        // minutes.
        int seconds = (int) (time / 1000);
        int hour = seconds / (60 * 60);
        int min = seconds % (60 * 60) / 60;
        return new int[]{hour, min};
    }

    /**
     * 获取时间所在的年份
     */
    public int getYearByMillTime(long millTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millTime);
        int year = calendar.get(Calendar.YEAR);
        Logger.d(TAG, "getYearByMillTime: " + year);
        return year;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // isInit is set before isCanLoadData so that a page already visible loads straight away.
        isInit = true;
        // mContext is assigned inline from getActivity and reused for the other two singletons.
        mSleepManager = SleepManager.getInstance(mContext = getActivity());
        deviceManager = DeviceManager.getInstance(mContext);
        mSleepControllerManager = SleepControllerManager.getInstance(mContext);
        isCanLoadData();
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        isInit = false;
        isLoad = false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // This hint can arrive before onCreateView. isCanLoadData ignores it until isInit is set,
        // and onCreateView checks again.
        super.setUserVisibleHint(isVisibleToUser);
        Logger.d(TAG, "setUserVisibleHint: " + isVisibleToUser);
        isCanLoadData();
    }

    private void isCanLoadData() {
        if (!isInit) {
            return;
        }

        // lazyLoad runs on every check that finds the page visible, not just the first, because
        // isLoad is not consulted here.
        if (getUserVisibleHint()) {
            lazyLoad();
            isLoad = true;
        }
    }

    /**
     * Empty hook that subclasses override to fetch and display their data.
     */
    public void lazyLoad() {

    }

    public List<Sleep> getMonthList(SleepMonthRecordFragment.CurrentDayInfo currentDayInfo) {
        List<Sleep> sleepList = new ArrayList<>();
        return sleepList;
    }

    /**
     * 获取周数据列表
     */
    public List<Sleep> getWeekSleep(SleepWeekRecordFragment.SleepDayInfo sleepDayInfo) {
        List<Sleep> sleepList = new ArrayList<>();
        return sleepList;
    }

    public void updateCircleView(float mAwakeTime, float mLightSleepTime, float mDeepSleepTime, int status) {
        // A status of 0 picks the plain titles, and any other value picks the per-item titles. The
        // numbers below are formatted the same way in both cases.
        if (status == 0) {
            circleAwakeTitle.setText(getString(R.string.circle_awake_title));
            circleLightTitle.setText(getString(R.string.circle_light_title));
            circleDeepTitle.setText(getString(R.string.circle_deep_title));
        } else {
            circleAwakeTitle.setText(getString(R.string.circle_per_awake_title));
            circleLightTitle.setText(getString(R.string.circle_per_light_title));
            circleDeepTitle.setText(getString(R.string.circle_per_deep_title));
        }
        // The ring takes deep, light and the total of all three, which differs from this
        // method's parameter order (awake, light, deep).
        circleScaleView.setCirclePercent(mDeepSleepTime, mLightSleepTime, mAwakeTime + mLightSleepTime + mDeepSleepTime);
        // The text views receive the same raw millisecond values as the ring.
        updateTimeTextView(mAwakeTime, mLightSleepTime, mDeepSleepTime);
    }

    public void updateTimeTextView(float mAwakeTime, float mLightTime, float mDeepTime) {
        String deepSummary, lightSummary, awakeSummary;
        Logger.d(TAG, "updateTimeTextView: " + mAwakeTime + " lightTime:" + mLightTime + " deepTime: " + mDeepTime);
        // Each value is converted in deep, light, awake order, overwriting temp each time.
        // Example: 9,000,000 ms shows as "2小时30分".
        temp = getTimeShiftValue(mDeepTime);
        deepSummary = temp[0] + "小时" + temp[1] + "分";
        Logger.d(TAG, "deepTime = " + deepSummary);
        deepSleepTv.setText(" " + deepSummary);

        temp = getTimeShiftValue(mLightTime);
        lightSummary = temp[0] + "小时" + temp[1] + "分";
        Logger.d(TAG, "lightTime = " + lightSummary);
        lightSleepTv.setText(" " + lightSummary);

        temp = getTimeShiftValue(mAwakeTime);
        awakeSummary = temp[0] + "小时" + temp[1] + "分";
        Logger.d(TAG, "awakeTime = " + awakeSummary);
        awakeSleepTv.setText(" " + awakeSummary);
    }

    /**
     * 获取年数据列表
     */
    public List<Sleep> getYearList(SleepYearRecordFragment.CurrentMonthInfo currentMonthInfo) {
        List<Sleep> sleepList = new ArrayList<>();
        return sleepList;
    }

    @Override
    public void onClick(View v) {
        // The clicked view must carry an Integer tag. Unboxing a missing tag throws
        // NullPointerException.
        int type = (int) v.getTag();
        Logger.d(TAG, "onClick: " + type);
        // Both calendar ids pass the tag to the activity, and the cast requires the host to be a
        // SleepRecordActivity.
        switch (v.getId()) {
            case R.id.empty_calendar:
            case R.id.enter_calendar:
                ((SleepRecordActivity) getActivity()).startCalendarActivity(type);
                break;
        }
    }
}
