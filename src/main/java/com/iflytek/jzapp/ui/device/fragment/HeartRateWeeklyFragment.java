/*
 * Week view of heart rate: the query spans currentTime's week, and each record is placed by whole
 * days since the week start. Each day's readings are reduced to [min, max] for the bar chart,
 * labelled Monday to Sunday. setRange flattens those pairs and reports the week's overall range
 * through callback.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.view.View;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.utils.DeviceDateUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:心率周展示
 */
public class HeartRateWeeklyFragment extends HeartRateBaseFragment {

    private static final String TAG = HeartRateWeeklyFragment.class.getSimpleName();

    /**
     * Day index since the week start to readings, later replaced by their [min, max]; cleared
     * before each rebuild.
     */
    private Map<Integer, List<Float>> map = new HashMap<>();

    public HeartRateWeeklyFragment(INotifyHealthData callback) {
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
        Logger.d(TAG, "initData :heartRate = " + heartRate.toString());
        // Empty input still reaches setRange, which reports null with WEEK after the -1 report
        // here.
        if (heartRate.isEmpty()) {
            titleData.setVisibility(View.VISIBLE);
            titleData.setText("无心率数据");
            chartView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
            callback.setData(null, -1);
        } else {
            chartView.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            titleData.setVisibility(View.GONE);
        }
        // Y values and the seven day labels are rebuilt on each call; index 0 matches the first
        // label, 周一.
        List<Integer> yList = new ArrayList<>();
        yList.add(0);
        yList.add(40);
        yList.add(85);
        yList.add(130);
        yList.add(175);
        yList.add(220);

        ArrayList<String> type = new ArrayList<>();
        type.add("周一");
        type.add("周二");
        type.add("周三");
        type.add("周四");
        type.add("周五");
        type.add("周六");
        type.add("周日");

        long startTime = DeviceDateUtils.getCurrentWeekStartTime(currentTime).getTimeInMillis();
        map.clear();
        for (HeartRate heart : heartRate) {
            // Counts whole days elapsed since the week start: a record 2 days and 5 hours after it
            // gives 190,800,000 / 86,400,000 = 2, the third label, 周三. A negative index is
            // skipped.
            int id = (int) ((heart.timestamp - startTime) / (intervalTimeInMills));
            Logger.d(TAG, "id = " + id);
            if (id >= 0) {
                List<Float> list = map.get(id);
                if (list == null) {
                    list = new ArrayList<>();
                }
                list.add(Float.parseFloat(heart.value));
                map.put(id, list);
            }
        }

        // Replaces each day's readings with its pair; no key is added or removed, so iterating
        // keySet stays valid.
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
        date.setTag(WEEK);
        date.setText(DeviceDateUtils.getWeekRange(currentTime));
    }

    @Override
    public void queryData(long start, long end) {
        // Bounds are recomputed from currentTime's week, whatever was passed in.
        start = DeviceDateUtils.getCurrentWeekStartTime(currentTime).getTimeInMillis();
        end = DeviceDateUtils.getCurrentWeekEndTime(currentTime).getTimeInMillis();
        super.queryData(start, end);
    }

    @Override
    public void setRange() {
        Logger.d(TAG, "setRange");
        // Flattens the per-day pairs; sortData then yields the week's overall min and max.
        List<Integer> integers = new ArrayList<>(map.keySet());
        List<Float> list = new ArrayList<>();
        for (Integer i : integers) {
            list.addAll(map.get(i));
        }
        List<Float> floatList = sortData(list);
        Float bottom;
        Float top;
        if (floatList.isEmpty()) {
            callback.setData(null, WEEK);
        } else {
            top = floatList.get(1);
            bottom = floatList.get(0);
            callback.setData(new String[]{
                    String.format(getString(R.string.selected_bar_data_bottom_text), bottom.intValue(), top.intValue())
            }, WEEK);
        }
    }
}
