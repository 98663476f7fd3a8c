/*
 * Month view of heart rate: the query spans currentTime's calendar month, and each record is
 * grouped by its day of month. Each day's readings are reduced to a [min, max] pair for the bar
 * chart, which has one label per day of that month. setRange then flattens the pairs and reports
 * the month's overall range through callback.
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
 * Describe:心率月展示
 */
public class HeartRateMonthlyFragment extends HeartRateBaseFragment {

    private static final String TAG = HeartRateMonthlyFragment.class.getSimpleName();

    /**
     * Day index (day of month minus one) to readings, later replaced by their [min, max] pair;
     * cleared at the start of each initData.
     */
    private Map<Integer, List<Float>> map = new HashMap<>();
    /**
     * The same six y values as the other views, built once here.
     */
    public List<Integer> yList;

    public HeartRateMonthlyFragment(INotifyHealthData callback) {
        this.callback = callback;
        yList = new ArrayList<>();
        yList.add(0);
        yList.add(40);
        yList.add(85);
        yList.add(130);
        yList.add(175);
        yList.add(220);
    }

    @Override
    public boolean isDaily() {
        return false;
    }

    @Override
    public void initData(List<HeartRate> heartRate) {
        map.clear();
        Logger.d(TAG, "initData :heartRate = " + heartRate.toString());
        // Empty input still runs the rest of the method, so the chart gets empty data and setRange
        // reports null with MONTH after the -1 report here.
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
        //数据处理
        Calendar calendar = DeviceDateUtils.getCurrentMonthStartTime(currentTime);
        ArrayList<String> type = new ArrayList<>();
        // Read before the loop reuses calendar as scratch; for example, February of a non-leap
        // year gives 28 labels, 1日 to 28日.
        int max = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);

        for (int i = 1; i <= max; i++) {
            type.add(i + "日");
        }
        for (HeartRate heart : heartRate) {
            //获取日期
            calendar.setTimeInMillis(heart.timestamp);
            int day = calendar.get(Calendar.DATE);
            // Day 15 maps to index 14, which is the label 15日.
            int i = day - 1;
            if (i >= 0) {
                List<Float> floatList = map.get(i);
                if (floatList == null) {
                    floatList = new ArrayList<>();
                }
                floatList.add(Float.parseFloat(heart.value));
                map.put(i, floatList);
            }
        }

        // Putting new values for existing keys while iterating keySet adds or removes no key, so
        // the iteration stays valid.
        for (Integer id : map.keySet()) {
            List<Float> list = map.get(id);
            List<Float> floatList = sortData(list);
            map.put(id, floatList);
        }

        chartView.setChartData(type, yList, map);

        setRange();
    }

    @Override
    public void initDate() {
        date.setTag(MONTH);
        date.setText(new SimpleDateFormat("yyyy年M月").format(currentTime));
    }

    @Override
    public void queryData(long start, long end) {
        // Incoming bounds are ignored; the window is currentTime's month.
        start = DeviceDateUtils.getCurrentMonthStartTime(currentTime).getTimeInMillis();
        end = DeviceDateUtils.getCurrentMonthEndTime(currentTime).getTimeInMillis();
        Logger.d(TAG, "queryData: start = " + start + ", end = " + end);
        super.queryData(start, end);
    }

    @Override
    public void setRange() {
        // Each day holds only its min and max, so their overall min and max equal those of all the
        // raw readings; for example, pairs [60, 80] and [70, 95] give the range 60 to 95.
        List<Integer> integers = new ArrayList<>(map.keySet());
        List<Float> list = new ArrayList<>();
        for (Integer i : integers) {
            list.addAll(map.get(i));
        }
        List<Float> floatList = sortData(list);
        Float bottom;
        Float top;
        if (floatList.isEmpty()) {
            callback.setData(null, MONTH);
        } else {
            top = floatList.get(1);
            bottom = floatList.get(0);
            callback.setData(new String[]{
                    String.format(getString(R.string.selected_bar_data_bottom_text), bottom.intValue(), top.intValue())
            }, MONTH);
        }
    }
}
