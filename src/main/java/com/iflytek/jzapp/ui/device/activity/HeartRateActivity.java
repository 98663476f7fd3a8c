/*
 * Shows heart-rate data under four date-range tabs, backed by fragments in a NoScrollViewPager,
 * with a range panel that can be hidden. Each fragment is given this activity, which implements
 * INotifyHealthData. Selecting a tab records its position and calls setRange on the fragment whose
 * title matches the tab text. Fragments push results back through setData, which ignores data for
 * any page other than the selected one. The title bar's right icon opens the heart-rate settings
 * screen.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.adapter.HeartRateFragmentAdapter;
import com.iflytek.jzapp.ui.device.fragment.HeartRateDailyFragment;
import com.iflytek.jzapp.ui.device.fragment.HeartRateMonthlyFragment;
import com.iflytek.jzapp.ui.device.fragment.HeartRateWeeklyFragment;
import com.iflytek.jzapp.ui.device.fragment.HeartRateYearlyFragment;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class HeartRateActivity extends BaseActivity implements TabLayout.OnTabSelectedListener, INotifyHealthData {

    //Tab布局
    private TabLayout mDateTabLayout;

    //Tab标题栏
    private String[] mDateTab;

    private String TAG = HeartRateActivity.class.getName();

    private NoScrollViewPager viewPager;
    private HeartRateDailyFragment dailyFragment;
    private HeartRateWeeklyFragment weeklyFragment;
    private HeartRateMonthlyFragment monthlyFragment;
    private HeartRateYearlyFragment yearlyFragment;
    private LinearLayout heartRateRangeLayout;
    private TextView heartRateRange;
    /**
     * Index of the selected tab. It starts at 0, so data from the first page is accepted before
     * any tab-selection callback arrives.
     */
    private int position;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The tab titles are read before super.onCreate, so they are set before any setup that
        // call may trigger.
        mDateTab = getResources().getStringArray(R.array.date_tab_layout);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_heart_rate;
    }

    /**
     * 初始化标题栏、Tab与页面
     */
    @Override
    public void initView() {
        setTitle(getResources().getString(R.string.title_heart_rate));
        getTitleBar().setRightImg(R.drawable.ic_heart_rate_right_setting);
        mDateTabLayout = (TabLayout) findViewById(R.id.date_tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);
        heartRateRangeLayout = (LinearLayout) findViewById(R.id.heart_rate_range_layout);
        heartRateRange = (TextView) findViewById(R.id.heart_rate_range);

        dailyFragment = new HeartRateDailyFragment(HeartRateActivity.this);
        weeklyFragment = new HeartRateWeeklyFragment(HeartRateActivity.this);
        monthlyFragment = new HeartRateMonthlyFragment(HeartRateActivity.this);
        yearlyFragment = new HeartRateYearlyFragment(HeartRateActivity.this);

        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(dailyFragment);
        fragmentList.add(weeklyFragment);
        fragmentList.add(monthlyFragment);
        fragmentList.add(yearlyFragment);

        HeartRateFragmentAdapter mFragmentAdapter = new HeartRateFragmentAdapter(getSupportFragmentManager(), fragmentList, mDateTab);
        viewPager.setAdapter(mFragmentAdapter);
        // With four pages, a limit of 3 keeps every page alive, so switching tabs never destroys a
        // fragment or its state.
        viewPager.setOffscreenPageLimit(3);

        // onTabSelected matches tab text against mDateTab, so the titles the adapter supplies here
        // must equal the mDateTab entries.
        mDateTabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public void titleRightClick() {
        startActivity(new Intent(getApplicationContext(), HeartRateSettingActivity.class));
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initData() {
    }

    @Override
    public void initListener() {
        mDateTabLayout.setOnTabSelectedListener(this);
    }

    /**
     * tab项被选中的回调
     */
    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.d(TAG, "onTabSelected: tab = " + tab.getText());
        position = tab.getPosition();
        // Matching is by title text, not by position. If no title matches, only position is
        // updated and no fragment is asked to set its range.
        if (mDateTab[0].equals(tab.getText().toString())) {
            dailyFragment.setRange();
        } else if (mDateTab[1].equals(tab.getText().toString())) {
            weeklyFragment.setRange();
        } else if (mDateTab[2].equals(tab.getText().toString())) {
            monthlyFragment.setRange();
        } else if (mDateTab[3].equals(tab.getText().toString())) {
            yearlyFragment.setRange();
        }
    }

    /**
     * tab项被取消选中时的回调
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    /**
     * tab项被选中的状态下再次被选中的回调
     */
    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void setData(String[] data, int position) {
        // Drops results from fragments that are not selected, so a background page cannot
        // overwrite the panel. A null array hides the panel; otherwise only the first entry is
        // shown.
        if (position != this.position) {
            return;
        }
        if (data == null) {
            heartRateRangeLayout.setVisibility(View.GONE);
        } else {
            heartRateRangeLayout.setVisibility(View.VISIBLE);
            heartRateRange.setText(data[0]);
        }
    }
}
