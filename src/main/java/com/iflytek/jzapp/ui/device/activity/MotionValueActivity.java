/*
 * Hosts a three-page health-record screen with one MotionBaseFragment each for steps, calories and
 * distance, in a NoScrollViewPager linked to a TabLayout. Tab titles come from a string array
 * loaded in onCreate, and the title bar's right icon opens GoalSettingActivity and closes this
 * screen.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.adapter.HeartRateFragmentAdapter;
import com.iflytek.jzapp.ui.device.fragment.MotionBaseFragment;
import com.iflytek.jzapp.ui.device.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

public class MotionValueActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    private static final String TAG = MotionValueActivity.class.getName();
    private TabLayout mDateTabLayout;
    private NoScrollViewPager viewPager;
    private String[] mDateTab;

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_motion_value;
    }

    @Override
    public void initData() {

    }

    @Override
    public void initListener() {
        // Selection only logs; page switching comes from setupWithViewPager.
        mDateTabLayout.setOnTabSelectedListener(this);
    }

    @Override
    public void onParseIntent() {
    }

    @Override
    public void initView() {
        setTitle("健康记录");
        getTitleBar().setRightImg(R.drawable.ic_heart_rate_right_setting);
        mDateTabLayout = (TabLayout) findViewById(R.id.date_tab_layout);
        viewPager = (NoScrollViewPager) findViewById(R.id.view_pager);

        // The fragment order must match the order of titles in mDateTab, since the adapter
        // receives both.
        List<Fragment> fragmentList = new ArrayList<>();
        fragmentList.add(new MotionBaseFragment(MotionBaseFragment.MOTION_STEPS, R.layout.fragment_motion_base));
        fragmentList.add(new MotionBaseFragment(MotionBaseFragment.MOTION_CALORIES, R.layout.fragment_motion_base));
        fragmentList.add(new MotionBaseFragment(MotionBaseFragment.MOTION_DISTANCE, R.layout.fragment_motion_base));

        viewPager.setAdapter(new HeartRateFragmentAdapter(getSupportFragmentManager(), fragmentList, mDateTab));
        /**
         * 默认要加载的界面
         */
        viewPager.setOffscreenPageLimit(3);
        mDateTabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Filled before super.onCreate because initView passes this array to the adapter as tab
        // titles.
        mDateTab = getResources().getStringArray(R.array.motion_value_tab_layout);
        // initView builds the pages on every create, and a page keeps its type, layout and
        // children only from its constructor, so the saved pages are not restored: a page the
        // system rebuilt with the empty constructor would have neither.
        super.onCreate(null);
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        Logger.d(TAG, "onTabSelected: tab = " + tab.getText());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }

    @Override
    public void titleRightClick() {
        // Calling finish after the start means Back from goal settings does not return to this
        // screen.
        startActivity(new Intent(this, GoalSettingActivity.class));
        finish();
    }
}
