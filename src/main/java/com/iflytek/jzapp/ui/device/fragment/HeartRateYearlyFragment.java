/*
 * Year view of heart rate: the query spans currentTime's year, and each record is grouped by its
 * calendar month. Each month's readings are reduced to [min, max] for a twelve-bar chart labelled
 * 1月 to 12月. setRange reports the year's overall range through callback.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.view.View;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:心率年展示
 */
public class HeartRateYearlyFragment extends HeartRateBaseFragment {

    private static final String TAG = HeartRateYearlyFragment.class.getSimpleName();

    /**
     * Zero-based month to readings, later replaced by their [min, max]; cleared at the start of
     * initData.
     */
    private Map<Integer, List<Float>> map = new HashMap<>();

    public HeartRateYearlyFragment(INotifyHealthData callback) {
        this.callback = callback;
    }

    @Override
    public boolean isDaily() {
        return false;
    }

    /**
     * 数据处理
     */
    public void initData(List<HeartRate> heartRate) {
        map.clear();
        Logger.d(TAG, "initData :heartRate = " + heartRate.toString());
        if (heartRate.isEmpty()) {
            titleData.setVisibility(View.VISIBLE);
            titleData.setText("无心率数据");
            chartView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            // Empty input still reaches setRange, which reports null with YEAR after the -1 report
            // here.
            callback.setData(null, -1);
        } else {
            chartView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleData.setVisibility(View.GONE);
        }
        // Y values and month labels are rebuilt on every call.
        List<Integer> yList = new ArrayList<>();
        yList.add(0);
        yList.add(40);
        yList.add(85);
        yList.add(130);
        yList.add(175);
        yList.add(220);

        ArrayList<String> type = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            type.add(i + "月");
        }

        Calendar calendar = Calendar.getInstance();
        for (HeartRate heart : heartRate) {
            calendar.setTimeInMillis(heart.timestamp);
            // Calendar.MONTH is zero-based, so a March record gives 2, matching label index 2, 3月.
            int id = calendar.get(Calendar.MONTH);
            if (id >= 0) {
                List<Float> list = map.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(Float.parseFloat(heart.value));
                map.put(id, list);
            }
        }

        // Replaces each month's list with its pair; no key is added, so iterating keySet stays
        // valid.
        for (Integer id : map.keySet()) {
            List<Float> floatList = map.get(id);
            List<Float> list = sortData(floatList);
            map.put(id, list);
        }

        chartView.setChartData(type, yList, map);

        setRange();
    }

    @Override
    public void initDate() {
        date.setTag(YEAR);
        // The label shows only the year of currentTime.
        date.setText(new SimpleDateFormat("yyyy年").format(currentTime));
    }

    @Override
    public void queryData(long start, long end) {
        // The window is currentTime's year, whatever bounds were passed.
        start = DeviceDateUtils.getCurrentYearStartTime(currentTime).getTimeInMillis();
        end = DeviceDateUtils.getCurrentYearEndTime(currentTime).getTimeInMillis();
        super.queryData(start, end);
    }

    @Override
    public void setRange() {
        // Gives the overall min and max across months; for example, pairs [58, 90] and [65, 110]
        // report 58 to 110.
        List<Integer> integers = new ArrayList<>(map.keySet());
        List<Float> list = new ArrayList<>();
        for (Integer i : integers) {
            list.addAll(map.get(i));
        }
        List<Float> floatList = sortData(list);
        Float bottom;
        Float top;
        if (floatList.isEmpty()) {
            callback.setData(null, YEAR);
        } else {
            top = floatList.get(1);
            bottom = floatList.get(0);
            callback.setData(new String[]{
                    String.format(getString(R.string.selected_bar_data_bottom_text), bottom.intValue(), top.intValue())
            }, YEAR);
        }
    }
}
