/*
 * Activity that shows sleep records on four pages (day, week, month and year) in a view pager tied
 * to a tab bar. It keeps one shared time, mCurrentMillTime, which starts at the current moment.
 * That time is passed to the calendar picker, and the picker's result replaces it along with a
 * page tag. The matching page is then shown and told to refresh from its data. Fragments can read
 * the shared time through getCurrentMillTime.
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
import com.iflytek.jzapp.ui.device.adapter.SleepFragmentAdapter;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SleepManager;
import com.iflytek.jzapp.ui.device.fragment.SleepDayRecordFragment;
import com.iflytek.jzapp.ui.device.fragment.SleepMonthRecordFragment;
import com.iflytek.jzapp.ui.device.fragment.SleepWeekRecordFragment;
import com.iflytek.jzapp.ui.device.fragment.SleepYearRecordFragment;
import com.iflytek.jzapp.ui.device.model.CalendarConstant;
import com.iflytek.jzapp.ui.device.view.NoScrollViewPager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SleepRecordActivity extends BaseActivity implements TabLayout.OnTabSelectedListener {
  public static final String TAG = "SleepRecordActivity";

  /**
   * Moment the pages show. It is set in onCreate, replaced by the calendar result and sent to the
   * picker in startCalendarActivity.
   */
  private long mCurrentMillTime;
  /**
   * Page chosen in the calendar. It is also used directly as the pager item index, so its values
   * must follow the page order day, week, month, year.
   */
  private int mCalendarTag;
  /**
   * Tab titles from resources. They must be loaded before initFragment, because the adapter takes
   * them when it is built.
   */
  private String[] mDateTab;

  private TabLayout mDateTabLayout;
  private NoScrollViewPager viewPager;

  private SleepDayRecordFragment mDayFragment;
  private SleepWeekRecordFragment mWeekFragment;
  private SleepMonthRecordFragment mMonthFragment;
  private SleepYearRecordFragment mYearFragment;

  private SleepManager mSleepManager;
  /**
   * Taken from the "sleep_data" intent extra, which defaults to false when absent.
   */
  private boolean existData = false;
  private DeviceManager deviceManager;
  /**
   * Static, so the value outlives this instance and each initData call overwrites it for the whole
   * process.
   */
  public static String ID = "1";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    // Both values are set before super.onCreate runs, so they exist before the base class goes on
    // with its setup.
    mSleepManager = SleepManager.getInstance(this);
    mCurrentMillTime = System.currentTimeMillis();
    super.onCreate(savedInstanceState);
  }

  @Override
  public int getBodyLayoutId() {
    return R.layout.activity_sleep_record;
  }

  @Override
  public void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
  }

  @Override
  public void onParseIntent() {
  }

  private void initFragment() {
    mDayFragment = new SleepDayRecordFragment();
    mWeekFragment = new SleepWeekRecordFragment();
    mMonthFragment = new SleepMonthRecordFragment();
    mYearFragment = new SleepYearRecordFragment();
    // The order of this list fixes each page's index, for example the month page is item 2, and
    // skipSpecifyFragment relies on that order.
    List<Fragment> fragmentList = new ArrayList<>();
    fragmentList.add(mDayFragment);
    fragmentList.add(mWeekFragment);
    fragmentList.add(mMonthFragment);
    fragmentList.add(mYearFragment);

    SleepFragmentAdapter adapter = new SleepFragmentAdapter(getSupportFragmentManager(), fragmentList, mDateTab);
    viewPager.setAdapter(adapter);
    // The tabs take their titles from the adapter's pages, which is why the adapter gets mDateTab.
    mDateTabLayout.setupWithViewPager(viewPager);
  }

  @Override
  public void initData() {
    Logger.d(TAG, "initData");
    existData = getIntent().getBooleanExtra("sleep_data", false);
    deviceManager = DeviceManager.getInstance(this);
    // With no connected device, the ID falls back to "1".
    if (deviceManager.getConnectedDevice() != null) {
      ID = deviceManager.getConnectedDevice();
    } else {
      ID = "1";
    }
  }

  @Override
  public void initView() {
    // Loaded first because initFragment, called at the end of this method, passes these titles to
    // the adapter.
    mDateTab = getResources().getStringArray(R.array.date_tab_layout);
    setTitle(getResources().getString(R.string.sleep_title_text));
    mDateTabLayout = findViewById(R.id.date_tab_layout);
    viewPager = findViewById(R.id.view_pager);
    // The listener callbacks below are empty, so selecting a tab only changes the pager page.
    mDateTabLayout.addOnTabSelectedListener(this);
    initFragment();
  }

  @Override
  public void initListener() {
  }

  @Override
  public void onTabSelected(TabLayout.Tab tab) {

  }

  @Override
  public void onTabUnselected(TabLayout.Tab tab) {
  }

  @Override
  public void onTabReselected(TabLayout.Tab tab) {

  }

  /**
   * The picker gets the current time and the entry tag, and its answer comes back to
   * onActivityResult under CalendarConstant.REQUEST_CODE.
   */
  public void startCalendarActivity(int enterTag) {
    Intent intent = new Intent(SleepRecordActivity.this, CalendarSelectionActivity.class);
    intent.putExtra("calendar_time", mCurrentMillTime);
    intent.putExtra("enter_calendar_tag", enterTag);
    startActivityForResult(intent, CalendarConstant.REQUEST_CODE);
  }

  public long getCurrentMillTime() {
    return mCurrentMillTime;
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Any other result, such as a cancelled picker, leaves the time, tag and page unchanged.
    if (requestCode == CalendarConstant.REQUEST_CODE
        && resultCode == CalendarSelectionActivity.RESULT_CODE_SELECTED) {
      if (data != null) {
        // If an extra is missing, the time falls back to now and the tag to 0, the day page. With
        // null data, the old values are kept but the page is still refreshed.
        mCurrentMillTime = data.getLongExtra("calendar_time", System.currentTimeMillis());
        mCalendarTag = data.getIntExtra("calendar_tag", 0);
      }
      Logger.d(TAG, "tag: " + mCalendarTag + "mCurrentTIme: " + new SimpleDateFormat("yyyy-MM-dd HH:mm")
          .format(new Date(mCurrentMillTime)));
      skipSpecifyFragment();
    }
  }

  // Shows the page for the selected tag and refreshes it; any unknown tag refreshes the day page
  private void skipSpecifyFragment() {
    // The page is switched first, so the refresh below acts on the page that is now shown.
    viewPager.setCurrentItem(mCalendarTag);
    switch (mCalendarTag) {
      default:
        if (mDayFragment != null) {
          mDayFragment.updateViewByData();
        }
        break;

      case CalendarConstant.CALENDAR_WEEK:

        if (mWeekFragment != null) {
          mWeekFragment.updateViewByData();
        }
        break;
      case CalendarConstant.CALENDAR_MONTH:
        if (mMonthFragment != null) {
          mMonthFragment.updateViewByData();
        }
        break;
      case CalendarConstant.CALENDAR_YEAR:
        if (mYearFragment != null) {
          mYearFragment.updateViewByData();
        }
        break;
    }
  }

  @Override
  public void onStart() {
    super.onStart();
    Logger.d(TAG, "onStart: ");
  }

  @Override
  public void onResume() {
    super.onResume();
    Logger.d(TAG, "onResume: ");
  }
}
