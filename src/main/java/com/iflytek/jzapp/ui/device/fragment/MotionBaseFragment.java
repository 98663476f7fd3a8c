/*
 * Hosts a day/week/month/year pager of MotionValueFragment pages for one motion metric (steps,
 * calories or distance) and shows a summary strip below it. Each page is built with the metric
 * type combined with its period flag and a reference back to this fragment, and it pushes its
 * figures back through setData. Selecting a tab stores the position in tabPos and asks the
 * matching page to push its bottom data again, so setData formats for whichever tab was last
 * selected. The daily goal comes from a stored device setting split by commas, with built-in
 * defaults when no setting exists. The layout comes from the resource id given to the constructor
 * and must contain the views looked up in onCreateView.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.adapter.HeartRateFragmentAdapter;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.INotifyHealthData;
import com.iflytek.jzapp.ui.device.view.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * 手环
 * 运动基类
 */
public class MotionBaseFragment extends Fragment implements TabLayout.OnTabSelectedListener, INotifyHealthData {
    /**
     * 单击步数查看更多
     */
    public static final int MOTION_STEPS = 1;
    /**
     * 单击消耗查看更多
     */
    public static final int MOTION_CALORIES = 2;
    /**
     * 单击距离查看更多
     */
    public static final int MOTION_DISTANCE = 4;
    private static final String TAG = MotionBaseFragment.class.getSimpleName();
    /**
     * 日/周/月/年 TabLayout 标签
     */
    private String[] mDateTab;
    /**
     * 日/周/月/年 TabLayout
     */
    private TabLayout mDateTabLayout;
    /**
     * 日/周/月/年 ViewPager
     */
    private NoScrollViewPager viewPager;

    /**
     * 显示日 底部布局 textLayout
     */
    private LinearLayout dayLayout;
    /**
     * 显示日 底部 textiew 文字
     */
    private TextView dayLayoutText;
    /**
     * 显示周/月/年 底部布局
     */
    private LinearLayout weekLayout;
    /**
     * 显示周/月/年 总步数/热量/卡路里
     */
    private TextView weekLayoutTotalText;
    /**
     * 显示周/月/年 平均
     */
    private TextView weekLayoutAverageText;

    /**
     * 运动类型：步数、热量、或距离
     */
    private int type;
    /**
     * 当天是否为空数据
     */
    private boolean isDayEmpty;
    /**
     * 记录当前TabLayout 位置
     */
    private int tabPos;
    /**
     * These are created only in the (type, resourceId) constructor, and onCreateView adds all four
     * to the pager, so the fragment is meant to be built through that constructor.
     */
    private MotionValueFragment dayFragment, weekFragment, monthFragment, yearFragment;

    /**
     * 默认的空构造函数
     */
    public MotionBaseFragment() {

    }

    /**
     * 创建基类 运动 fragment
     *
     * @param type       1-查看步数更多，2-查看消耗更多，4-查看距离更多
     * @param resourceId 每个运动不同的资源layout 布局
     */
    public MotionBaseFragment(int type, int resourceId) {
        this(resourceId);
        // type chooses the labels, unit and goal index in setData. Only 1, 2 and 4 match a case
        // there; any other value keeps the step labels and the fixed "8000" goal.
        this.type = type;
        // day need one more parameters to indeed type
        dayFragment = new MotionValueFragment(type | MotionValueFragment.MOTION_DAILY, this);
        // week need the same parameters
        weekFragment = new MotionValueFragment(type | MotionValueFragment.MOTION_WEEKLY, this);
        // month
        monthFragment = new MotionValueFragment(type | MotionValueFragment.MOTION_MONTHLY, this);
        // year
        yearFragment = new MotionValueFragment(type | MotionValueFragment.MOTION_YEARLY, this);
    }

    /**
     * Passing the layout id to Fragment lets the super.onCreateView call in onCreateView inflate
     * it.
     */
    public MotionBaseFragment(int resourceId) {
        super(resourceId);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 初始化TabLayout数据
        mDateTab = getResources().getStringArray(R.array.date_tab_layout);


    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout given to the constructor is inflated here, and every findViewById below
        // expects its id to be present in that layout.
        View view = super.onCreateView(inflater, container, savedInstanceState);
        mDateTabLayout = view.findViewById(R.id.date_tab_layout);
        viewPager = view.findViewById(R.id.view_pager);
        dayLayout = view.findViewById(R.id.daily_bottom_layout);
        dayLayoutText = view.findViewById(R.id.day_text_display);
        weekLayout = view.findViewById(R.id.week_bottom_layout);
        weekLayoutTotalText = view.findViewById(R.id.other_total_text_display);
        weekLayoutAverageText = view.findViewById(R.id.other_average_text_display);
        // 各个页面集合
        List<Fragment> fragmentList = new ArrayList<>();
        // 添加到集合
        fragmentList.add(dayFragment);
        fragmentList.add(weekFragment);
        fragmentList.add(monthFragment);
        fragmentList.add(yearFragment);
        // The pages are added in day, week, month, year order, which matches tab positions 0 to 3
        // as switched on in onTabSelected. Titles come from mDateTab, which onCreate loads
        // earlier.
        viewPager.setAdapter(new HeartRateFragmentAdapter(getChildFragmentManager(), fragmentList, mDateTab));
        // A limit of 3 keeps all four pages alive. The pages that onTabSelected calls
        // notifyBottomData on therefore stay attached, and any of them may call setData at any
        // time.
        viewPager.setOffscreenPageLimit(3);
        // 将 TabLayout 和 viewPager 关联起来
        mDateTabLayout.setupWithViewPager(viewPager);
        // 下面可以添加Tab 监听事件
        mDateTabLayout.setOnTabSelectedListener(this);
        return view;
    }

    /**
     * 设置底部数据并隐藏控件
     * 1. 步数-日， 显示目标
     * 2. 步数-周/月/年， 显示总步数和平均步数
     * 3. 热量-日， 显示目标
     * 4. 热量-周/月/年， 显示总热量和平均热量
     * 5. 距离-日， 显示目标
     * 6. 距离-周/月/年， 显示总距离和平均距离
     *
     * @param value  各项数值
     *               0-总值
     *               1-平均值
     * @param isTrue data的标志位
     */
    @Override
    public void setData(String[] value, int isTrue) {
        // A null array means the sending page has no data. Only the daily page sets isDayEmpty,
        // and both summary layouts are hidden whichever page sent it.
        if (value == null) {
            // isDayEmpty 默认false, 有数据
            if ((isTrue & MotionValueFragment.MOTION_DAILY) == MotionValueFragment.MOTION_DAILY) {
                isDayEmpty = true;
            }
            // 隐藏底部布局
            dayLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.GONE);
            return;
        }

        // Any non-null push from the daily page clears the empty-day flag, so the day summary can
        // show again.
        if ((isTrue & MotionValueFragment.MOTION_DAILY) == MotionValueFragment.MOTION_DAILY) {
            isDayEmpty = false;
        }

        Logger.d(TAG, "setData: isDayEmpty + " + isDayEmpty);
        // On the day tab with isDayEmpty set, neither branch runs, so the layouts keep the hidden
        // state left by the earlier null push.
        if (tabPos == 0 && !isDayEmpty) {
            // 当天有数据的情况
            dayLayout.setVisibility(View.VISIBLE);
            weekLayout.setVisibility(View.GONE);
        } else if (tabPos != 0) {
            // 周月年 都是有数据的
            dayLayout.setVisibility(View.GONE);
            weekLayout.setVisibility(View.VISIBLE);
        }

        // 以上都是控制底部显示布局

        // 以下是加载数据
        // 获取多日多次步数目标(步数,卡路里,距离)
        com.iflytek.jzapp.ui.device.data.entity.System system =
                SystemManager.getInstance(getContext())
                        .getSetting(DeviceManager.getInstance(getContext()).getConnectedDevice(), Key.MOTION_VALUE_GOAL);
        // 默认值为8000, 400, 6
        String[] content = {"8000", "400", "6"};
        // The stored value is read as "steps,calories,distance", and the cases below take indexes
        // 0, 1 and 2. For example, "10000,500,8" gives a calorie goal of "500".
        if (system != null) {
            Logger.d(TAG, "updateHeartRateWarningValueToDB: value = " + system.value);
            // 步数,热量,距离
            content = system.value.split(",");
        }

        // The defaults are the step strings, so the steps case only needs to change the total
        // label when the tab is not the day tab.
        String totalString = "今日步数", averageString = "平均步数",
                unit = "步", goal = "8000";
        switch (type) {
            case MOTION_STEPS:
                totalString = "今日步数";
                if (tabPos != 0) {
                    totalString = "总步数";
                }
                goal = content[0];
                break;
            case MOTION_CALORIES:
                totalString = "今日热量";
                if (tabPos != 0) {
                    totalString = "总热量";
                }
                goal = content[1];
                averageString = "平均热量";
                unit = "kcal";
                break;
            case MOTION_DISTANCE:
                totalString = "今日距离";
                if (tabPos != 0) {
                    totalString = "总距离";
                }
                goal = content[2];
                averageString = "平均距离";
                unit = "KM";
                break;
        }
        Logger.d(TAG, "totalString" + totalString+", averageString" + averageString+", unit" + unit+", goal" + goal);
        for (String aMValue : value) {
            Logger.d(TAG, "setData: " + aMValue);
        }
        // On the day tab the text is written only when the sender is the daily page, so pushes
        // from the other living pages cannot overwrite it. Example: steps with value[0]="5321" and
        // goal "8000" gives "今日步数5321/8000步".
        if (tabPos == 0) {
            // 获取值：总值：value[0]， 目标值：goal
            // 日：显示目标
            if ((isTrue & MotionValueFragment.MOTION_DAILY) == MotionValueFragment.MOTION_DAILY)
                dayLayoutText.setText(String.format("%s%s/%s%s", totalString, value[0], goal, unit));
        } else {
            // 周/月/年 显示总步数和平均步数
            weekLayoutTotalText.setText(String.format("%s\n\n%s%s", totalString, value[0], unit));
            // The week/month/year branch reads value[1] as the average, so pushes for those tabs
            // need at least two entries. Example: steps with value[0]="42000" gives
            // "总步数\n\n42000步" as the total text.
            weekLayoutAverageText.setText(String.format("%s\n\n%s%s", averageString, value[1], unit));
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // tabPos is set before the page is asked to refresh, so the setData call that follows the
        // push formats for this tab.
        tabPos = tab.getPosition();
        Logger.d(TAG, "onTabSelected: tab = " + tab.getPosition());
        // Positions follow the order in which the adapter received the pages.
        switch (tabPos) {
            case 0:
                // 日，刷新总步数，目标步数和卡路里，距离
                dayFragment.notifyBottomData();
                break;
            case 1:
                // 周，刷新底部总步数和平均步数
                weekFragment.notifyBottomData();
                break;
            case 2:
                // 月，刷新底部总步数和平均步数
                monthFragment.notifyBottomData();
                break;
            case 3:
                // 年，刷新底部总步数和平均步数
                yearFragment.notifyBottomData();
                break;
        }
    }

    /**
     * Unselecting and reselecting do nothing, so tapping the current tab again does not refresh
     * the summary.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
