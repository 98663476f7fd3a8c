package com.iflytek.jzapp.ui.device.activity;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.fragment.CalendarDayFragment;
import com.iflytek.jzapp.ui.device.fragment.CalendarMonthFragment;
import com.iflytek.jzapp.ui.device.fragment.CalendarWeekFragment;
import com.iflytek.jzapp.ui.device.fragment.CalendarYearFragment;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;

/**
 * The date picker of the sleep, heart rate and activity pages. It is started for result with the
 * extras "calendar_time" (the time now shown, ms) and "enter_calendar_tag" (0 day, 1 week,
 * 2 month, 3 year: which calendar opens first). A calendar fragment calls
 * {@link #startThirdPartActivity(long, int)} when a date is picked; the result (code
 * {@link #RESULT_CODE_SELECTED}) carries "calendar_time" and "calendar_tag".
 */
public class CalendarSelectionActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
    public static final String EXTRA_CALENDAR_TIME = "calendar_time";
    public static final String EXTRA_ENTER_TAG = "enter_calendar_tag";
    public static final String EXTRA_CALENDAR_TAG = "calendar_tag";
    public static final int RESULT_CODE_SELECTED = 13;

    private long mCurrentMillTime;
    private int mEnterTag;
    private TabLayout mTabLayout;

    @Override
    public void onParseIntent() {
        Intent intent = getIntent();
        mCurrentMillTime = intent.getLongExtra(EXTRA_CALENDAR_TIME, System.currentTimeMillis());
        mEnterTag = intent.getIntExtra(EXTRA_ENTER_TAG, 0);
        if (mEnterTag < 0 || mEnterTag > 3) {
            mEnterTag = 0;
        }
    }

    @Override
    public void initView() {
        mTabLayout = findViewById(R.id.p5b_calendar_tabs);
        String[] titles = getResources().getStringArray(R.array.date_tab_layout);
        for (String title : titles) {
            mTabLayout.addTab(mTabLayout.newTab().setText(title), false);
        }
    }

    @Override
    public void initListener() {
        mTabLayout.addOnTabSelectedListener(this);
    }

    @Override
    public void initData() {
        setTitle(getString(R.string.p5b_calendar_title));
        TabLayout.Tab tab = mTabLayout.getTabAt(mEnterTag);
        if (tab != null) {
            tab.select();
        }
        showCalendar(mEnterTag);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.p5b_activity_calendar_selection;
    }

    /** The time the calendars open on. */
    public long getCurrentMillTime() {
        return mCurrentMillTime;
    }

    /** Hands the picked time and the kind of calendar it was picked on back to the caller. */
    public void startThirdPartActivity(long time, int tag) {
        Intent data = new Intent();
        data.putExtra(EXTRA_CALENDAR_TIME, time);
        data.putExtra(EXTRA_CALENDAR_TAG, tag);
        setResult(RESULT_CODE_SELECTED, data);
        finish();
    }

    private void showCalendar(int tag) {
        Fragment fragment;
        switch (tag) {
            case CalendarConstant.CALENDAR_WEEK:
                fragment = new CalendarWeekFragment();
                break;
            case CalendarConstant.CALENDAR_MONTH:
                fragment = new CalendarMonthFragment();
                break;
            case CalendarConstant.CALENDAR_YEAR:
                fragment = new CalendarYearFragment();
                break;
            case CalendarConstant.CALENDAR_DAY:
            default:
                fragment = new CalendarDayFragment();
                break;
        }
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.p5b_calendar_container, fragment)
                .commitAllowingStateLoss();
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        showCalendar(tab.getPosition());
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }
}
