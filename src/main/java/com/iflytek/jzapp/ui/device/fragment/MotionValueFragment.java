/*
 * Shows one period of the connected device's activity records as a bar chart and reports summary
 * figures for that period. The int type combines one period flag (day, week, month or year) with
 * one metric flag. queryData uses it to pick a time range around currentTime, fetch records
 * through PhysicalActivityManager and bucket the positive values into the shared map. initView
 * then draws map on MotionDailyView for a day or on MotionView otherwise, getBottomData sums it,
 * and notifyBottomData passes formatted strings to the INotifyHealthData callback. Tapping the
 * date icon opens CalendarSelectionActivity with currentTime, and its result replaces currentTime
 * and runs queryData again.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.activity.CalendarSelectionActivity;
import com.iflytek.jzapp.ui.device.data.entity.PhysicalActivity;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.PhysicalActivityManager;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;
import com.iflytek.jzapp.ui.device.view.MotionDailyView;
import com.iflytek.jzapp.ui.device.view.MotionView;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Built with the combined type flag and a callback, and the work that needs views starts in
 * onCreateView. Every refresh goes through queryData, which rewrites map, yearTotalValue and
 * daysInYear before anything is drawn or reported.
 */
public class MotionValueFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = MotionValueFragment.class.getSimpleName();
    /**
     * Period flags sit on bits 3 to 6 (8, 16, 32, 64), so they can be OR-ed with the metric flags
     * without overlap. For example, MOTION_WEEKLY with steps gives 16 | 1 = 17, which is one of
     * the nine exact case values in queryData.
     */
    public static final int MOTION_DAILY = 1 << 3;
    public static final int MOTION_WEEKLY = 1 << 4;
    public static final int MOTION_MONTHLY = 1 << 5;
    public static final int MOTION_YEARLY = 1 << 6;
    public ImageView dateClick;
    public TextView date;
    public TextView titleData;
    public LinearLayout emptyView;
    public MotionView motionView;
    public MotionDailyView motionDailyView;
    /**
     * Fixed y-axis tick values, filled once by initUiData from the metric bits of type and passed
     * unchanged to both chart views.
     */
    public List<Float> yList = new ArrayList<>();
    /**
     * One day in milliseconds, 86,400,000. Dividing it by 48 gives the 1,800,000 ms half-hour slot
     * used by the daily charts, and dividing an offset by it directly gives whole-day indexes for
     * the weekly and yearly code.
     */
    public final long intervalTimeInMills = 1000 * 60 * 60 * 24;
    /**
     * Reference instant for the shown period. It starts at construction time and is replaced only
     * by the calendar result in onActivityResult.
     */
    private long currentTime = System.currentTimeMillis();
    /**
     * Bucket index to chart value. The index is a half-hour slot 0-47 for a day, a day offset 0-6
     * for a week, the day of month minus one for a month, or Calendar.MONTH 0-11 for a year, where
     * it holds that month's daily average. It is created in onCreateView and cleared at the start
     * of every queryData.
     */
    private Map<Integer, Float> map;
    /**
     * Sum of map's values as set by the last non-empty getBottomData. An empty result leaves this
     * and averageValue unchanged.
     */
    private float totalValue;
    /**
     * Used in year mode only: the sum of raw values across all months, added up in
     * getDailyAverageValueById and reset to zero by each queryData.
     */
    private float yearTotalValue;
    private float averageValue;
    private PhysicalActivityManager physicalManager;
    /**
     * Combined period and metric flags, fixed for the fragment's life and read by queryData,
     * initView, initUiData and notifyBottomData.
     */
    private int type;
    /**
     * Used in year mode only: the number of days with a positive value, counted in queryData and
     * used as the divisor of the yearly average.
     */
    private int daysInYear;

    private INotifyHealthData callback;
    /**
     * Id of the connected device, read once in onCreateView. Every record query is filtered by it.
     */
    private String deviceId;

    /**
     * type must be assigned before initUiData runs, because initUiData reads its metric bits to
     * choose the y-axis ticks. If no metric bit is set, yList stays empty.
     */
    public MotionValueFragment(int type, INotifyHealthData callback) {
        this.type = type;
        this.callback = callback;
        initUiData();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views and managers are bound before queryData runs, because queryData clears map, tags
        // dateClick and date, and writes text into date.
        View root = inflater.inflate(R.layout.fragment_motion_value, container, false);
        motionView = (MotionView) root.findViewById(R.id.motion_view);
        motionDailyView = (MotionDailyView) root.findViewById(R.id.motion_daily_view);
        emptyView = (LinearLayout) root.findViewById(R.id.empty_view);

        date = (TextView) root.findViewById(R.id.title_time);
        dateClick = (ImageView) root.findViewById(R.id.title_image);
        titleData = (TextView) root.findViewById(R.id.title_data);
        dateClick.setOnClickListener(this::onClick);
        physicalManager = PhysicalActivityManager.getInstance(this.getContext());
        deviceId = DeviceManager.getInstance(this.getContext()).getConnectedDevice();
        // map must exist before queryData, which only clears it and never creates it.
        map = new HashMap<>();
        queryData(type);
        return root;
    }

    /**
     * Sends the figures for the shown period to callback, or null when map is empty. Distance uses
     * a pattern with up to two decimals, and the other metrics round to whole numbers with
     * DecimalFormat's default half-even rounding, so 1234.567 becomes 1234.57 and 12.5 becomes 12.
     */
    public void notifyBottomData() {
        Logger.d(TAG, "notifyBottomData: map = " + map.toString());
        if (map.isEmpty()) {
            callback.setData(null, type);
            return;
        }
        // The period is tested before the metric. A day sends a single string, the sum of its
        // slots.
        if ((type & MOTION_DAILY) == MOTION_DAILY) {
            if ((type & MotionBaseFragment.MOTION_DISTANCE) == MotionBaseFragment.MOTION_DISTANCE) {
                callback.setData(new String[]{new DecimalFormat("###.##").format(totalValue)}, type);
            } else {
                callback.setData(new String[]{new DecimalFormat("###").format(totalValue)}, type);
            }
        } else if ((type & MOTION_YEARLY) == MOTION_YEARLY) {
            if ((type & MotionBaseFragment.MOTION_DISTANCE) == MotionBaseFragment.MOTION_DISTANCE) {
                callback.setData(new String[]{new DecimalFormat("###.##").format(yearTotalValue), new DecimalFormat("###.##").format(yearTotalValue / daysInYear)}, type);
            } else {
                callback.setData(new String[]{new DecimalFormat("###").format(yearTotalValue), new DecimalFormat("###").format(yearTotalValue / daysInYear)}, type);
            }
        } else {
            if ((type & MotionBaseFragment.MOTION_DISTANCE) == MotionBaseFragment.MOTION_DISTANCE) {
                callback.setData(new String[]{new DecimalFormat("###.##").format(totalValue), new DecimalFormat("###.##").format(averageValue)}, type);
            } else {
                callback.setData(new String[]{new DecimalFormat("###").format(totalValue), new DecimalFormat("###").format(averageValue)}, type);
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Rebuilds all period state for the given type: it clears map, yearTotalValue and daysInYear,
     * fills the axis labels and map in the matching case, then draws, summarizes and relabels.
     * Only the nine exact period-plus-metric values have cases. Any other value reaches default
     * and leaves map empty, which leads to the empty view and a null callback result.
     */
    private synchronized void queryData(int type) {
        // Axis labels are rebuilt on each call, while yList is shared and never changes.
        ArrayList<String> xList = new ArrayList<>();
        map.clear();
        yearTotalValue = 0;
        daysInYear = 0;
        Calendar calendar = Calendar.getInstance();
        // The period flag is combined with the metric: 1 steps, 2 calories, 4 distance
        switch (type) {
            case MOTION_DAILY | MotionBaseFragment.MOTION_STEPS:
                xList.add("00:00");
                xList.add("06:00");
                xList.add("12:00");
                xList.add("18:00");
                xList.add("00:00");
                long dayEnd;
                long dayStart;
                // The day runs from currentTime truncated to local midnight up to the next
                // midnight. Adding one calendar day, rather than 86,400,000 ms, keeps the end on
                // midnight across a daylight-saving change.
                calendar.setTimeInMillis(currentTime);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dayStart = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dayEnd = calendar.getTimeInMillis();
                List<PhysicalActivity> physicalActivities = physicalManager.getPhysicalActivities(deviceId, dayStart, dayEnd);
                for (PhysicalActivity physicalActivity : physicalActivities) {
                    // Records with a non-positive value are skipped, so map holds only slots with
                    // activity. Float.parseFloat throws on a null or non-numeric string.
                    if (Float.parseFloat(physicalActivity.currentSteps) <= 0) {
                        continue;
                    }
                    // half-hour slot of the day
                    int index = (int) ((physicalActivity.timestamp - dayStart) / (intervalTimeInMills / 48));
                    // Long division truncates toward zero, so only records stamped a full slot or
                    // more before dayStart get a negative index and are dropped here.
                    if (index >= 0) {
                        map.put(index, Float.parseFloat(physicalActivity.currentSteps));
                    }
                }
                // The tag tells onClick which calendar mode to open, and each period sets its own
                // constant.
                dateClick.setTag(CalendarConstant.CALENDAR_DAY);
                Logger.d(TAG, "queryData: currentTime = " + currentTime + ", startTime = " + dayStart + ", endTime = " + dayEnd + ", data = " + physicalActivities.toString());
                break;
            // Same day bounds and half-hour slotting as the steps case, reading currentDistances
            // instead.
            case MOTION_DAILY | MotionBaseFragment.MOTION_DISTANCE:
                xList.add("00:00");
                xList.add("06:00");
                xList.add("12:00");
                xList.add("18:00");
                xList.add("00:00");
                calendar.setTimeInMillis(currentTime);
                calendar.set(Calendar.HOUR_OF_DAY, 0);
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                dayStart = calendar.getTimeInMillis();
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dayEnd = calendar.getTimeInMillis();
                for (PhysicalActivity physicalActivity : physicalManager.getPhysicalActivities(deviceId, dayStart, dayEnd)) {
                    if (Float.parseFloat(physicalActivity.currentDistances) <= 0) {
                        continue;
                    }
                    int index = (int) ((physicalActivity.timestamp - dayStart) / (intervalTimeInMills / 48));
                    if (index >= 0) {
                        map.put(index, Float.parseFloat(physicalActivity.currentDistances));
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_DAY);
                break;
            // Day bounds here come from DeviceDateUtils instead of the local calendar arithmetic
            // of the other two daily cases. The slotting is the same.
            case MOTION_DAILY | MotionBaseFragment.MOTION_CALORIES:
                xList.add("00:00");
                xList.add("06:00");
                xList.add("12:00");
                xList.add("18:00");
                xList.add("00:00");
                dayStart = DeviceDateUtils.getDayStart(currentTime).getTimeInMillis();
                dayEnd = DeviceDateUtils.getDayEnd(currentTime).getTimeInMillis();
                for (PhysicalActivity physicalActivity : physicalManager.getPhysicalActivities(deviceId, dayStart, dayEnd)) {
                    if (Float.parseFloat(physicalActivity.currentCalories) <= 0) {
                        continue;
                    }
                    int index = (int) ((physicalActivity.timestamp - dayStart) / (intervalTimeInMills / 48));
                    if (index >= 0) {
                        map.put(index, Float.parseFloat(physicalActivity.currentCalories));
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_DAY);
                break;
            // Seven labels, one for each day offset 0 to 6 from the week start that
            // DeviceDateUtils returns.
            case MOTION_WEEKLY | MotionBaseFragment.MOTION_STEPS:
                xList.add("\u5468\u4e00");
                xList.add("\u5468\u4e8c");
                xList.add("\u5468\u4e09");
                xList.add("\u5468\u56db");
                xList.add("\u5468\u4e94");
                xList.add("\u5468\u516d");
                xList.add("\u5468\u65e5");
                long getCurrentWeekStartTime = DeviceDateUtils.getCurrentWeekStartTime(currentTime).getTimeInMillis();
                long getCurrentWeekEndTime = DeviceDateUtils.getCurrentWeekEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> physicalActivityList = physicalManager.getPhysicalActivities(deviceId, getCurrentWeekStartTime, getCurrentWeekEndTime);
                for (PhysicalActivity physicalActivity : physicalActivityList) {
                    if (Float.parseFloat(physicalActivity.currentSteps) <= 0) {
                        continue;
                    }
                    // Whole-day offset from the week start. A record 2.5 days in gives 216,000,000
                    // / 86,400,000 = 2, the third label. Unlike the daily cases, values on the
                    // same day are summed.
                    int index = (int) ((physicalActivity.timestamp - getCurrentWeekStartTime) / intervalTimeInMills);
                    if (index >= 0) {
                        // The running sum is stored only while positive. Because non-positive
                        // records were skipped above, each added value raises it.
                        if (map.get(index) != null) {
                            float value = map.get(index) + Float.parseFloat(physicalActivity.currentSteps);
                            if (value > 0) {
                                map.put(index, value);
                            }
                        } else if (Float.parseFloat(physicalActivity.currentSteps) > 0) {
                            map.put(index, Float.parseFloat(physicalActivity.currentSteps));
                        }
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_WEEK);
                Logger.d(TAG, "queryData: currentTime = " + currentTime + ", startTime = " + getCurrentWeekStartTime + ", endTime = " + getCurrentWeekEndTime + ", data = " + physicalActivityList.toString());
                break;
            // Same weekly bucketing as steps, summing currentDistances per day offset.
            case MOTION_WEEKLY | MotionBaseFragment.MOTION_DISTANCE:
                xList.add("\u5468\u4e00");
                xList.add("\u5468\u4e8c");
                xList.add("\u5468\u4e09");
                xList.add("\u5468\u56db");
                xList.add("\u5468\u4e94");
                xList.add("\u5468\u516d");
                xList.add("\u5468\u65e5");
                long weekStart = DeviceDateUtils.getCurrentWeekStartTime(currentTime).getTimeInMillis();
                long weekEnd = DeviceDateUtils.getCurrentWeekEndTime(currentTime).getTimeInMillis();
                for (PhysicalActivity physicalActivity : physicalManager.getPhysicalActivities(deviceId, weekStart, weekEnd)) {
                    if (Float.parseFloat(physicalActivity.currentDistances) <= 0) {
                        continue;
                    }
                    int index = (int) ((physicalActivity.timestamp - weekStart) / intervalTimeInMills);
                    if (index >= 0) {
                        if (map.get(index) != null) {
                            float value = map.get(index) + Float.parseFloat(physicalActivity.currentDistances);
                            map.put(index, value);
                        } else {
                            map.put(index, Float.parseFloat(physicalActivity.currentDistances));
                        }
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_WEEK);
                break;
            // Same weekly bucketing as steps, summing currentCalories per day offset.
            case MOTION_WEEKLY | MotionBaseFragment.MOTION_CALORIES:
                xList.add("\u5468\u4e00");
                xList.add("\u5468\u4e8c");
                xList.add("\u5468\u4e09");
                xList.add("\u5468\u56db");
                xList.add("\u5468\u4e94");
                xList.add("\u5468\u516d");
                xList.add("\u5468\u65e5");
                long weekStartTime = DeviceDateUtils.getCurrentWeekStartTime(currentTime).getTimeInMillis();
                long weekEndTime = DeviceDateUtils.getCurrentWeekEndTime(currentTime).getTimeInMillis();
                for (PhysicalActivity physicalActivity : physicalManager.getPhysicalActivities(deviceId, weekStartTime, weekEndTime)) {
                    if (Float.parseFloat(physicalActivity.currentCalories) <= 0) {
                        continue;
                    }
                    int index = (int) ((physicalActivity.timestamp - weekStartTime) / intervalTimeInMills);
                    if (index >= 0) {
                        if (map.get(index) != null) {
                            float value = map.get(index) + Float.parseFloat(physicalActivity.currentCalories);
                            map.put(index, value);
                        } else {
                            map.put(index, Float.parseFloat(physicalActivity.currentCalories));
                        }
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_WEEK);
                break;
            // Labels are made from the length of currentTime's month before calendar is moved to
            // each record's time. February of a non-leap year therefore gets 28 labels, each a day
            // number with a fixed suffix.
            case MOTION_MONTHLY | MotionBaseFragment.MOTION_STEPS:
                calendar.setTimeInMillis(currentTime);
                for (int i = 1; i <= calendar.getActualMaximum(Calendar.DATE); i++) {
                    xList.add(i + "\u65e5");
                }
                long monthStartTime = DeviceDateUtils.getCurrentMonthStartTime(currentTime).getTimeInMillis();
                long monthEndTime = DeviceDateUtils.getCurrentMonthEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> physicalActivities1 = physicalManager.getPhysicalActivities(deviceId, monthStartTime, monthEndTime);
                for (PhysicalActivity physicalActivity : physicalActivities1) {
                    if (Float.parseFloat(physicalActivity.currentSteps) <= 0) {
                        continue;
                    }
                    // Day of month from the record's own local time, made 0-based, so a record on
                    // the 5th goes to index 4. Values on the same day are summed.
                    calendar.setTimeInMillis(physicalActivity.timestamp);
                    int index = calendar.get(Calendar.DATE) - 1;
                    if (index >= 0) {
                        if (map.get(index) != null) {
                            float value = map.get(index) + Float.parseFloat(physicalActivity.currentSteps);
                            map.put(index, value);
                        } else {
                            map.put(index, Float.parseFloat(physicalActivity.currentSteps));
                        }
                    }
                }
                Logger.d(TAG, "queryData: currentTime = " + currentTime + ", startTime = " + monthStartTime + ", endTime = " + monthEndTime + ", data = " + physicalActivities1.toString());
                dateClick.setTag(CalendarConstant.CALENDAR_MONTH);
                break;
            // Same monthly bucketing as steps, summing currentDistances per day of month.
            case MOTION_MONTHLY | MotionBaseFragment.MOTION_DISTANCE:
                calendar.setTimeInMillis(currentTime);
                for (int i = 1; i <= calendar.getActualMaximum(Calendar.DATE); i++) {
                    xList.add(i + "\u65e5");
                }
                long monthStartTime1 = DeviceDateUtils.getCurrentMonthStartTime(currentTime).getTimeInMillis();
                long monthEndTime1 = DeviceDateUtils.getCurrentMonthEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> list = physicalManager.getPhysicalActivities(deviceId, monthStartTime1, monthEndTime1);
                for (PhysicalActivity activity : list) {
                    if (Float.parseFloat(activity.currentDistances) <= 0) {
                        continue;
                    }
                    calendar.setTimeInMillis(activity.timestamp);
                    int index = calendar.get(Calendar.DATE) - 1;
                    if (index >= 0) {
                        if (map.get(index) != null) {
                            float value = map.get(index) + Float.parseFloat(activity.currentDistances);
                            map.put(index, value);
                        } else {
                            map.put(index, Float.parseFloat(activity.currentDistances));
                        }
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_MONTH);
                break;
            // Same monthly bucketing as steps, summing currentCalories per day of month.
            case MOTION_MONTHLY | MotionBaseFragment.MOTION_CALORIES:
                calendar.setTimeInMillis(currentTime);
                for (int i = 1; i <= calendar.getActualMaximum(Calendar.DATE); i++) {
                    xList.add(i + "\u65e5");
                }
                long monthStartTime11 = DeviceDateUtils.getCurrentMonthStartTime(currentTime).getTimeInMillis();
                long monthEndTime11 = DeviceDateUtils.getCurrentMonthEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> physicalActivities2 = physicalManager.getPhysicalActivities(deviceId, monthStartTime11, monthEndTime11);
                for (PhysicalActivity activity : physicalActivities2) {
                    if (Float.parseFloat(activity.currentCalories) <= 0) {
                        continue;
                    }
                    calendar.setTimeInMillis(activity.timestamp);
                    int index = calendar.get(Calendar.DATE) - 1;
                    if (index >= 0) {
                        if (map.get(index) != null) {
                            float value = map.get(index) + Float.parseFloat(activity.currentCalories);
                            map.put(index, value);
                        } else {
                            map.put(index, Float.parseFloat(activity.currentCalories));
                        }
                    }
                }
                dateClick.setTag(CalendarConstant.CALENDAR_MONTH);
                break;
            // Twelve labels, matching the 0-based Calendar.MONTH indices 0 to 11.
            case MOTION_YEARLY | MotionBaseFragment.MOTION_STEPS:
                for (int i = 1; i <= 12; i++) {
                    xList.add(i + "\u6708");
                }
                long currentYearStartTime = DeviceDateUtils.getCurrentYearStartTime(currentTime).getTimeInMillis();
                long currentYearEndTime = DeviceDateUtils.getCurrentYearEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> yearActivities = physicalManager.getPhysicalActivities(deviceId, currentYearStartTime, currentYearEndTime);
                // Day index of the previous counted record. It starts at -1, so a first record on
                // or after the year start differs from it and raises daysInYear.
                int dateTime = -1;
                // Per-month lists of positive records. getDailyAverageValueById turns each list
                // into a single daily average in map.
                Map<Integer, List<PhysicalActivity>> physicalActivityMap = new HashMap<>();
                for (PhysicalActivity activity : yearActivities) {
                    if (Float.parseFloat(activity.currentSteps) <= 0) {
                        continue;
                    }
                    calendar.setTimeInMillis(activity.timestamp);
                    // Calendar.MONTH is 0-based, so January is 0 and December is 11, in line with
                    // the twelve labels.
                    int index = calendar.get(Calendar.MONTH);
                    if (index >= 0) {
                        List<PhysicalActivity> monthActivities = physicalActivityMap.get(index);
                        if (monthActivities == null) {
                            monthActivities = new ArrayList<>();
                        }
                        monthActivities.add(activity);
                        physicalActivityMap.put(index, monthActivities);
                    }
                    // count each distinct day with data
                    int index1 = (int) ((activity.timestamp - currentYearStartTime) / intervalTimeInMills);
                    if (index1 != dateTime) {
                        daysInYear++;
                        dateTime = index1;
                    }
                }
                // This must run after the loop has grouped every record. It fills map with monthly
                // daily averages and adds to yearTotalValue, which notifyBottomData reports for
                // year mode.
                getDailyAverageValueById(physicalActivityMap, MotionBaseFragment.MOTION_STEPS);
                dateClick.setTag(CalendarConstant.CALENDAR_YEAR);
                Logger.d(TAG, "queryData: currentTime = " + currentTime + ", startTime = " + currentYearStartTime + ", endTime = " + currentYearEndTime + ", data = " + yearActivities.toString());
                break;
            // Same grouping and day counting as the yearly steps case, reading currentDistances.
            case MOTION_YEARLY | MotionBaseFragment.MOTION_DISTANCE:
                for (int i = 1; i <= 12; i++) {
                    xList.add(i + "\u6708");
                }
                long currentYearStartTime2 = DeviceDateUtils.getCurrentYearStartTime(currentTime).getTimeInMillis();
                long currentYearEndTime2 = DeviceDateUtils.getCurrentYearEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> list1 = physicalManager.getPhysicalActivities(deviceId, currentYearStartTime2, currentYearEndTime2);
                int dateTime1 = -1;
                Map<Integer, List<PhysicalActivity>> physicalActivityMap2 = new HashMap<>();
                for (PhysicalActivity activity : list1) {
                    if (Float.parseFloat(activity.currentDistances) <= 0) {
                        continue;
                    }
                    calendar.setTimeInMillis(activity.timestamp);
                    int index = calendar.get(Calendar.MONTH);
                    if (index >= 0) {
                        List<PhysicalActivity> monthActivities = physicalActivityMap2.get(index);
                        if (monthActivities == null) {
                            monthActivities = new ArrayList<>();
                        }
                        monthActivities.add(activity);
                        physicalActivityMap2.put(index, monthActivities);
                    }
                    int index1 = (int) ((activity.timestamp - currentYearStartTime2) / intervalTimeInMills);
                    if (index1 != dateTime1) {
                        daysInYear++;
                        dateTime1 = index1;
                    }
                }
                getDailyAverageValueById(physicalActivityMap2, MotionBaseFragment.MOTION_DISTANCE);
                dateClick.setTag(CalendarConstant.CALENDAR_YEAR);
                break;
            // Same grouping and day counting as the yearly steps case, reading currentCalories.
            case MOTION_YEARLY | MotionBaseFragment.MOTION_CALORIES:
                for (int i = 1; i <= 12; i++) {
                    xList.add(i + "\u6708");
                }
                long currentYearStartTime1 = DeviceDateUtils.getCurrentYearStartTime(currentTime).getTimeInMillis();
                long currentYearEndTime1 = DeviceDateUtils.getCurrentYearEndTime(currentTime).getTimeInMillis();
                List<PhysicalActivity> physicalActivities1_ = physicalManager.getPhysicalActivities(deviceId, currentYearStartTime1, currentYearEndTime1);
                int dateTimes = -1;
                Map<Integer, List<PhysicalActivity>> physicalActivityMap3 = new HashMap<>();
                for (PhysicalActivity activity : physicalActivities1_) {
                    if (Float.parseFloat(activity.currentCalories) <= 0) {
                        continue;
                    }
                    calendar.setTimeInMillis(activity.timestamp);
                    int index = calendar.get(Calendar.MONTH);
                    if (index >= 0) {
                        List<PhysicalActivity> monthActivities = physicalActivityMap3.get(index);
                        if (monthActivities == null) {
                            monthActivities = new ArrayList<>();
                        }
                        monthActivities.add(activity);
                        physicalActivityMap3.put(index, monthActivities);
                    }
                    int index1 = (int) ((activity.timestamp - currentYearStartTime1) / intervalTimeInMills);
                    if (index1 != dateTimes) {
                        daysInYear++;
                        dateTimes = index1;
                    }
                }
                getDailyAverageValueById(physicalActivityMap3, MotionBaseFragment.MOTION_CALORIES);
                dateClick.setTag(CalendarConstant.CALENDAR_YEAR);
                break;
            default:
                break;
        }
        // Order matters here: initView draws map, getBottomData sums it and calls
        // notifyBottomData, and reLoadDate writes the header. All three read the state rebuilt
        // above.
        initView(xList, yList, map);
        Logger.d(TAG, "queryData: map = " + map.toString());
        getBottomData(map);
        // onActivityResult reads this tag back as the type whose header to format.
        date.setTag(type);
        reLoadDate(type);
    }

    /**
     * Sets the header text for currentTime's period. DeviceDateUtils formats a day or a week
     * range, and SimpleDateFormat formats year-month or year in the default locale, accepting the
     * long millis as a Number. A type with no period bit leaves the text unchanged.
     */
    private void reLoadDate(int type) {
        if ((type & MOTION_DAILY) == MOTION_DAILY) {
            date.setText(DeviceDateUtils.getDay(currentTime));
        } else if ((type & MOTION_WEEKLY) == MOTION_WEEKLY) {
            date.setText(DeviceDateUtils.getWeekRange(currentTime));
        } else if ((type & MOTION_MONTHLY) == MOTION_MONTHLY) {
            date.setText(new SimpleDateFormat("yyyy\u5e74M\u6708").format(currentTime));
        } else if ((type & MOTION_YEARLY) == MOTION_YEARLY) {
            date.setText(new SimpleDateFormat("yyyy\u5e74").format(currentTime));
        }
    }

    /**
     * Adds map's values into totalValue and divides by the number of entries. For example, a week
     * with 4000, 6000 and 5000 steps on three days gives 15000 and 5000. The sum is reset only for
     * non-empty input, but notifyBottomData is called either way.
     */
    private void getBottomData(Map<Integer, Float> map) {
        if (!map.isEmpty()) {
            totalValue = 0;
            Iterator<Integer> iterator = map.keySet().iterator();
            while (iterator.hasNext()) {
                int key = iterator.next();
                float value = map.get(key);
                totalValue += value;
            }
            averageValue = totalValue / map.size();
            Logger.d(TAG, "getBottomData: totalValue = " + totalValue + ", averageValue = " + averageValue);
        }
        notifyBottomData();
    }

    /**
     * Turns each month's record list into one daily average, stored in the field map under the
     * month index, and adds the month's raw total to yearTotalValue. The index parameter selects
     * which metric string to parse. For example, three March records on two days totaling 9000
     * steps put 4500 at key 2 and add 9000.
     */
    private void getDailyAverageValueById(Map<Integer, List<PhysicalActivity>> map, int index) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        // Setting day 1 before changing the month prevents rollover. With currentTime on 31
        // January, setting MONTH to February while the day stays 31 would resolve to early March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        switch (index) {
            case MotionBaseFragment.MOTION_STEPS:
                // steps
                Iterator<Integer> iterator = map.keySet().iterator();
                while (iterator.hasNext()) {
                    int key = iterator.next();
                    // Only the month is changed, so the year of currentTime carries over
                    // into the month-start lookup.
                    calendar.set(Calendar.MONTH, key);
                    // Day offsets within the month are measured from this start. The distinct-day
                    // count therefore works as in queryData and likewise relies on records being
                    // in time order.
                    long currentMonthStartTime = DeviceDateUtils.getCurrentMonthStartTime(calendar.getTimeInMillis()).getTimeInMillis();
                    List<PhysicalActivity> physicalActivities = map.get(key);
                    float total = 0;
                    int date = -1;
                    int daysInMonth = 0;
                    for (PhysicalActivity activity : physicalActivities) {
                        int index1 = (int) ((activity.timestamp - currentMonthStartTime) / intervalTimeInMills);
                        Logger.d(TAG, "getDailyAverageValueById: " + (activity.timestamp - currentMonthStartTime));
                        // Records stamped a full day or more before the month start are neither
                        // counted as days nor added to the total.
                        if (index1 < 0) {
                            continue;
                        }
                        if (index1 != date) {
                            date = index1;
                            daysInMonth++;
                        }
                        total += Float.parseFloat(activity.currentSteps);
                    }
                    Logger.d(TAG, "getDailyAverageValueById: " + daysInMonth);
                    // daily average for the month
                    this.map.put(key, total / daysInMonth);
                    // The raw month total is added here, not the average, so the yearly figure is
                    // the sum of all values.
                    yearTotalValue += total;
                }
                break;
            // Same per-month averaging as the steps case, parsing currentCalories.
            case MotionBaseFragment.MOTION_CALORIES:
                // calories
                Iterator<Integer> iterator1 = map.keySet().iterator();
                while (iterator1.hasNext()) {
                    int key = iterator1.next();
                    calendar.set(Calendar.MONTH, key);
                    long currentMonthStartTime = DeviceDateUtils.getCurrentMonthStartTime(calendar.getTimeInMillis()).getTimeInMillis();
                    List<PhysicalActivity> physicalActivities = map.get(key);
                    float total = 0;
                    int date = -1;
                    int daysInMonth = 0;
                    for (PhysicalActivity activity : physicalActivities) {
                        int index1 = (int) ((activity.timestamp - currentMonthStartTime) / intervalTimeInMills);
                        if (index1 < 0) {
                            continue;
                        }
                        if (index1 != date) {
                            date = index1;
                            daysInMonth++;
                        }
                        total += Float.parseFloat(activity.currentCalories);
                    }
                    this.map.put(key, total / daysInMonth);
                    yearTotalValue += total;
                }
                break;
            // Same per-month averaging as the steps case, parsing currentDistances.
            case MotionBaseFragment.MOTION_DISTANCE:
                // distance
                Iterator<Integer> iterator2 = map.keySet().iterator();
                while (iterator2.hasNext()) {
                    int key = iterator2.next();
                    calendar.set(Calendar.MONTH, key);
                    long currentMonthStartTime = DeviceDateUtils.getCurrentMonthStartTime(calendar.getTimeInMillis()).getTimeInMillis();
                    List<PhysicalActivity> physicalActivities = map.get(key);
                    float total = 0;
                    int date = -1;
                    int daysInMonth = 0;
                    for (PhysicalActivity activity : physicalActivities) {
                        int index1 = (int) ((activity.timestamp - currentMonthStartTime) / intervalTimeInMills);
                        if (index1 < 0) {
                            continue;
                        }
                        if (index1 != date) {
                            date = index1;
                            daysInMonth++;
                        }
                        total += Float.parseFloat(activity.currentDistances);
                    }
                    this.map.put(key, total / daysInMonth);
                    yearTotalValue += total;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Chooses between the empty state and one of the two charts based on map alone. The period bit
     * of the type field, not a parameter, decides which chart is shown.
     */
    private void initView(ArrayList<String> xList, List<Float> yList, Map<Integer, Float> map) {
        if (map == null || map.isEmpty()) {
            motionView.setVisibility(View.GONE);
            motionDailyView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            titleData.setVisibility(View.VISIBLE);
            // The empty-state message is a fixed string literal shown in titleData while both
            // charts are hidden.
            titleData.setText("\u65e0\u6d3b\u52a8\u91cf\u6570\u636e");
        } else {
            titleData.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);

            if ((type & MOTION_DAILY) == MOTION_DAILY) {
                motionDailyView.setVisibility(View.VISIBLE);
                motionView.setVisibility(View.GONE);
                // The 48 bars match the half-hour slots that queryData produces for a day.
                motionDailyView.setBarNum(48);
                motionDailyView.setBarWidth(PixelUtil.dip2px(5));
                // The metric decides the bar color, and anything that is neither steps nor
                // calories gets the distance color.
                if ((type & MotionBaseFragment.MOTION_STEPS) == MotionBaseFragment.MOTION_STEPS) {
                    motionDailyView.setBarColor(getResources().getColor(R.color.motion_steps));
                } else if ((type & MotionBaseFragment.MOTION_CALORIES) == MotionBaseFragment.MOTION_CALORIES) {
                    motionDailyView.setBarColor(getResources().getColor(R.color.motion_calories));
                } else {
                    motionDailyView.setBarColor(getResources().getColor(R.color.motion_distance));
                }
                motionDailyView.setChartData(xList, yList, map, type);
            } else {
                motionDailyView.setVisibility(View.GONE);
                motionView.setVisibility(View.VISIBLE);
                if ((type & MotionBaseFragment.MOTION_STEPS) == MotionBaseFragment.MOTION_STEPS) {
                    motionView.setBarColor(getResources().getColor(R.color.motion_steps));
                } else if ((type & MotionBaseFragment.MOTION_CALORIES) == MotionBaseFragment.MOTION_CALORIES) {
                    motionView.setBarColor(getResources().getColor(R.color.motion_calories));
                } else {
                    motionView.setBarColor(getResources().getColor(R.color.motion_distance));
                }
                // Week, month and year all share MotionView, which receives the labels, the fixed
                // y ticks, the buckets and the type.
                motionView.setChartData(xList, yList, map, type);
            }
        }
    }

    /**
     * Fills yList with six evenly spaced y-axis ticks for the metric: steps 0 to 5000 by 1000,
     * calories 0 to 35 by 7, distance 0 to 10 by 2. It is called once from the constructor, and
     * the list is never cleared, so each further call would append six more values.
     */
    private void initUiData() {
        if ((type & MotionBaseFragment.MOTION_STEPS) == MotionBaseFragment.MOTION_STEPS) {
            yList.add(0f);
            yList.add(1000f);
            yList.add(2000f);
            yList.add(3000f);
            yList.add(4000f);
            yList.add(5000f);
        } else if ((type & MotionBaseFragment.MOTION_CALORIES) == MotionBaseFragment.MOTION_CALORIES) {
            yList.add(0f);
            yList.add(7f);
            yList.add(14f);
            yList.add(21f);
            yList.add(28f);
            yList.add(35f);
        } else if ((type & MotionBaseFragment.MOTION_DISTANCE) == MotionBaseFragment.MOTION_DISTANCE) {
            yList.add(0f);
            yList.add(2f);
            yList.add(4f);
            yList.add(6f);
            yList.add(8f);
            yList.add(10f);
        }
    }

    @Override
    public void onClick(View v) {
        // The tag on dateClick is the calendar mode set by queryData, and it is unboxed to int
        // here, so queryData must have run a matching case before a click arrives.
        int tag = (int) dateClick.getTag();
        Logger.d(TAG, "tag = " + tag);
        Intent intent = new Intent(this.getContext(), CalendarSelectionActivity.class);
        // The activity receives currentTime and that mode, and it replies through onActivityResult
        // under CalendarConstant.REQUEST_CODE.
        intent.putExtra("calendar_time", currentTime);
        intent.putExtra("enter_calendar_tag", tag);
        startActivityForResult(intent, CalendarConstant.REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            currentTime = data.getLongExtra("calendar_time", 0);
        }
        Logger.d(TAG, "currentTime = " + currentTime);
        Logger.d(TAG, "tag = " + date.getTag());
        queryData(type);
        reLoadDate((int) date.getTag());
    }
}
