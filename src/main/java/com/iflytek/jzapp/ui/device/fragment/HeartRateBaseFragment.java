/*
 * Shared base for the day, week, month and year heart-rate screens. onCreateView binds the layout
 * views, uses isDaily to pick the line chart or the bar chart, then calls initDate and queryData.
 * Each subclass overrides queryData to turn currentTime into its own time window and passes it to
 * the base method. The base method fetches NORMAL-type records of the connected device, and the
 * subclass's initData renders them, ending with setRange, which reports a min–max summary to
 * callback. Choosing a date in CalendarSelectionActivity replaces currentTime and reruns the same
 * initDate and queryData pair.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.databinding.WeeklyHeartRateDataBing;
import com.iflytek.jzapp.ui.device.activity.CalendarSelectionActivity;
import com.iflytek.jzapp.ui.device.data.common.HeartRateType;
import com.iflytek.jzapp.ui.device.data.entity.HeartRate;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.view.BarView;
import com.iflytek.jzapp.ui.device.view.BrokenLineView;
import com.iflytek.jzapp.ui.device.view.SelectedLineView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Describe:心率数据基类
 */
public abstract class HeartRateBaseFragment extends Fragment {

    private static final String TAG = HeartRateBaseFragment.class.getSimpleName();

    /**
     * Mode tags stored on the date view by initDate and sent to the calendar screen; subclasses
     * also pass them to callback.setData along with the range text.
     */
    public static final int DAY = 0;
    public static final int WEEK = 1;
    public static final int MONTH = 2;
    public static final int YEAR = 3;
    /**
     * One day in milliseconds, 24 × 3600 × 1000 = 86,400,000; the weekly view divides by it to get
     * a record's day index.
     */
    public final long intervalTimeInMills = 24 * 3600 * 1000L;

    public TextView date;
    public TextView titleData;
    public LinearLayout emptyView;
    public BarView chartView;
    public BrokenLineView brokenLineView;
    public SelectedLineView selectedLineView;

    /**
     * Taken from the inflating container in onCreateView and used by queryData to reach the device
     * and heart-rate managers; it stays null if no container was given.
     */
    private Context context;
    public INotifyHealthData callback;
    public WeeklyHeartRateDataBing binding;

    /**
     * Reference instant for every window and label: it defaults to the moment the fragment is
     * created and is replaced by the date returned from the calendar screen.
     */
    public long currentTime = System.currentTimeMillis();


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null) {
            currentTime = data.getLongExtra("calendar_time", System.currentTimeMillis());
        }
        initDate();
        queryData(-1, -1);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be bound before initDate and queryData below, since both write into them.
        binding = DataBindingUtil.inflate(inflater, R.layout.heart_rate_fragment, container, false);
        if (container != null) {
            context = container.getContext();
        }
        View view = binding.getRoot();

        chartView = binding.chartView;
        brokenLineView = binding.brokenLineVew;
        selectedLineView = binding.selectedLineView;
        date = binding.titleTime;
        titleData = binding.titleData;
        emptyView = binding.emptyView;
        // Daily mode shows the broken-line chart and its selection line; every other mode shows
        // the bar chart.
        if (isDaily()) {
            brokenLineView.setVisibility(View.VISIBLE);
            chartView.setVisibility(View.GONE);
            selectedLineView.setVisibility(View.VISIBLE);
        } else {
            brokenLineView.setVisibility(View.GONE);
            chartView.setVisibility(View.VISIBLE);
            selectedLineView.setVisibility(View.GONE);
        }
        initDate();
        // The -1 arguments are placeholders: each subclass override ignores them and computes its
        // window from currentTime.
        queryData(-1, -1);
        // Hands this fragment to the layout binding as its click listener.
        binding.setClickListener(this);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void onDateClick() {
        // Reads the mode tag set by initDate, so it relies on initDate having run, which
        // onCreateView does before returning the view; the chosen date comes back through
        // onActivityResult.
        int tag = (Integer) date.getTag();
        Intent intent = new Intent(getContext(), CalendarSelectionActivity.class);
        intent.putExtra("calendar_time", currentTime);
        intent.putExtra("enter_calendar_tag", tag);
        startActivityForResult(intent, CalendarConstant.REQUEST_CODE);
    }

    /**
     * 查询数据
     */
    public void queryData(long start, long end) {
        Logger.d(TAG, "queryData");
        List<HeartRate> heartRates = new ArrayList<>();
        // If either bound is -1, nothing is queried and initData receives an empty list, which
        // drives the no-data display.
        if (start != -1 && end != -1) {
            heartRates = HeartRateManager.getInstance(context).getHeartRates(DeviceManager.getInstance(context).getConnectedDevice(), start, end, HeartRateType.NORMAL);
        }
        initData(heartRates);
    }

    /**
     * 初始化图标数据
     */
    public abstract void initData(List<HeartRate> heartRates);

    /**
     * 初始化日期显示
     */
    public abstract void initDate();

    /**
     * 设置底部范围
     */
    public abstract void setRange();

    /**
     * 是否是日模式
     */
    public abstract boolean isDaily();

    /**
     * 数据去重排序，返回最小值和最大值
     */
    public List<Float> sortData(List<Float> list) {
        // Deduplicates through a HashSet, sorts ascending and returns [min, max], or an empty list
        // for empty input. For example, [72, 60, 72, 90] gives [60, 90], and a single value [72]
        // gives [72, 72].
        Set<Float> set = new HashSet<>(list);
        List<Float> list1 = new ArrayList<>(set);
        Collections.sort(list1);
        List<Float> result = new ArrayList<>();
        if (!list1.isEmpty()) {
            result.add(list1.get(0));
            result.add(list1.get(list1.size() - 1));
        }
        return result;
    }

}
