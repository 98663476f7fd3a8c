/*
 * Day view of heart rate: the query window runs from the start to the end of currentTime's day.
 * Records are placed into 15-minute slots for the broken-line chart, and the title shows the last
 * record's value in mixed font sizes. As HeartRateCallback, the fragment receives the selected
 * point's text from SelectedLineView and restyles the title with it. heartRateList keeps the last
 * loaded records so setRange can report the day's minimum and maximum.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.interfaces.HeartRateCallback;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:心率日展示
 */
public class HeartRateDailyFragment extends HeartRateBaseFragment implements HeartRateCallback {

    private static final String TAG = HeartRateDailyFragment.class.getSimpleName();
    private List<HeartRate> heartRateList;
    /**
     * Y-axis values and time-axis labels handed unchanged to the broken-line chart; the five
     * labels run from one midnight to the next.
     */
    public List<Integer> yList;
    public ArrayList<String> type;
    /**
     * Slot index to record for the current day, rebuilt on each initData call.
     */
    public Map<Integer, HeartRate> map;

    public HeartRateDailyFragment(INotifyHealthData callback) {
        this.callback = callback;
        yList = new ArrayList<>();
        yList.add(0);
        yList.add(40);
        yList.add(85);
        yList.add(130);
        yList.add(175);
        yList.add(220);
        type = new ArrayList<>();
        type.add("00:00");
        type.add("06:00");
        type.add("12:00");
        type.add("18:00");
        type.add("00:00");
        map = new HashMap<>();
    }

    /**
     * 数字和字体大小不一致
     */
    private SpannableString formatHeartRate(String str) {

        // Expects a two-character prefix, a number and a three-character suffix. For "心率72次/分"
        // (length 7), start is 4, so the whole text is 18sp and indices 2 to 4, the "72", are
        // 24sp.
        int start = str.length() - 3;

        SpannableString spannableString = new SpannableString(str);

        //全局大小
        int sp18 = PixelUtil.getTextSize2sp(18, getContext());
        spannableString.setSpan(new AbsoluteSizeSpan(sp18), 0, str.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        int sp24 = PixelUtil.getTextSize2sp(24, getContext());
        spannableString.setSpan(new AbsoluteSizeSpan(sp24), 2, start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    @Override
    public boolean isDaily() {
        return true;
    }

    /**
     * 数据处理
     */
    public void initData(List<HeartRate> heartRate) {
        // Kept for setRange, which runs at the end of this method and reads it.
        heartRateList = heartRate;
        Logger.d(TAG, "initData :heartRate = " + heartRate.toString());
        if (heartRate.isEmpty()) {
            titleData.setText("无心率数据");
            titleData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            brokenLineView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // An empty day reports null with -1 here; setRange then reports again with DAY.
            callback.setData(null, -1);
        } else {

            //默认展示最后一次心率数据
            Float heartRate1 = Float.parseFloat(heartRate.get(heartRate.size() - 1).value);
            String string = String.format("心率%1$d次/分", heartRate1.intValue());
            titleData.setText(formatHeartRate(string));
            titleData.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);

            brokenLineView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
        }

        // Registers for selection changes, which arrive in onDataSelectedChanged.
        selectedLineView.setHeartRateCallback(this);

        // Truncates currentTime to midnight of its day, the origin for slot indices.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentTime);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);

        long startTime = calendar.getTimeInMillis();

        map.clear();
        for (HeartRate heart : heartRate) {
            // 每15分钟一个点，保留该时段内的第一条数据
            int id = (int) ((heart.timestamp - startTime) / (900000));
            if (id >= 0) {
                HeartRate h = map.get(id);
                if (h == null) {
                    h = heart;
                }
                map.put(id, h);
            }
        }

        brokenLineView.setChartData(type, yList, map, selectedLineView, 15);

        setRange();
    }

    @Override
    public void initDate() {
        // The DAY tag is read by onDateClick and passed on as enter_calendar_tag.
        date.setTag(DAY);
        date.setText(DeviceDateUtils.getDay(currentTime));
    }

    @Override
    public void setRange() {
        // Min and max come from the raw record values, not from the slot map, so readings dropped
        // by the one-per-slot rule still count.
        List<Float> mFloatList = new ArrayList<>();
        for (HeartRate heart : heartRateList) {
            mFloatList.add(Float.parseFloat(heart.value));
        }
        List<Float> floatList = sortData(mFloatList);
        Float bottom;
        Float top;
        if (floatList.isEmpty()) {
            callback.setData(null, DAY);
        } else {
            top = floatList.get(1);
            bottom = floatList.get(0);
            callback.setData(new String[]{
                    String.format(getString(R.string.selected_bar_data_bottom_text), bottom.intValue(), top.intValue())
            }, DAY);
        }
    }

    @Override
    public void onDataSelectedChanged(String str) {
        titleData.setText(formatHeartRate(str));
    }

    @Override
    public void queryData(long start, long end) {
        // Replaces the given bounds with the start and end of currentTime's day.
        super.queryData(DeviceDateUtils.getDayStart(currentTime).getTimeInMillis(), DeviceDateUtils.getDayEnd(currentTime).getTimeInMillis());
    }
}
