/*
 * Builds a vertical calendar widget in code: a white header strip with one centred label per entry
 * of the week string array, set between two thin gray divider lines, followed by a RecyclerView
 * that fills the remaining space. All three constructors lead to the three-argument one, so the
 * header and the list are each created once, in that order, which places the header above the
 * grid. The RecyclerView is kept in a field and given a resource id so it can be reached after
 * construction.
 */
package com.iflytek.jzapp.ui.device.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.adapter.CalendarDataAdapter;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.List;

/**
 * 日期控件
 */
public class CalendarView extends LinearLayout {
    private static final String TAG = CalendarView.class.getSimpleName();
    private Context mContext;
    private CalendarDateInfo mCurrentDateInfo;
    private List<CalendarDateInfo> mList;
    private CalendarDataAdapter mAdapter;
    private RecyclerView mCalendarRecyclerView;

    public CalendarView(Context context) {
        this(context, null);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CalendarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        // initView runs after super so the LinearLayout can already take children; addHeadView
        // sets the vertical orientation that stacks the header and the list.
        initView();
    }

    private void initView() {
        addHeadView();
        addCalendarView();
    }

    /**
     * 添加头部布局
     */
    private void addHeadView() {
        setOrientation(VERTICAL);
        LinearLayout headLayout = new LinearLayout(mContext);
        // The 33dp height is the sum of the two 1dp divider lines and the 31dp label row stacked
        // inside it; the 22dp top margin separates the header from whatever sits above this view.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dip2px(33));
        layoutParams.topMargin = PixelUtil.dip2px(22);
        headLayout.setLayoutParams(layoutParams);
        headLayout.setBackgroundColor(Color.WHITE);
        headLayout.setOrientation(VERTICAL);
        View line_top = new View(mContext);
        LinearLayout.LayoutParams line_top_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dip2px(1));
        line_top.setBackgroundColor(getResources().getColor(R.color.line_Gray));
        line_top.setLayoutParams(line_top_params);
        // Both divider lines use the gray line colour at 40% opacity, one above and one below the
        // label row.
        line_top.setAlpha(0.4f);
        headLayout.addView(line_top);
        LinearLayout headLayoutInner = new LinearLayout(mContext);
        headLayoutInner.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dip2px(31)));
        headLayoutInner.setBackgroundColor(Color.WHITE);
        headLayoutInner.setOrientation(HORIZONTAL);
        String[] weekStrArray = mContext.getResources().getStringArray(R.array.week_array);
        // One params object with zero width and weight 1 is shared by every label, so the row
        // width is split evenly; for a seven-entry array each label gets one seventh.
        LayoutParams textLayoutParams = new LayoutParams(0, LayoutParams.MATCH_PARENT);
        textLayoutParams.weight = 1;
        // The number of columns follows the length of the week array resource rather than a fixed
        // count.
        for (int i = 0; i < weekStrArray.length; i++) {
            TextView textView = new TextView(mContext);
            textView.setLayoutParams(textLayoutParams);
            textView.setGravity(Gravity.CENTER);
            textView.setText(weekStrArray[i]);
            textView.setTextColor(getResources().getColor(R.color.gray_one));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            headLayoutInner.addView(textView);
        }
        headLayout.addView(headLayoutInner);
        View line_bottom = new View(mContext);
        LinearLayout.LayoutParams line_bottom_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, PixelUtil.dip2px(1));
        line_bottom.setBackgroundColor(getResources().getColor(R.color.line_Gray));
        line_bottom.setLayoutParams(line_bottom_params);
        line_bottom.setAlpha(0.4f);
        headLayout.addView(line_bottom);
        addView(headLayout);

    }

    /**
     * 日历大页面
     */
    private void addCalendarView() {
        mCalendarRecyclerView = new RecyclerView(mContext);
        // A fixed id lets the list be looked up by id and lets the framework save and restore its
        // view state.
        mCalendarRecyclerView.setId(R.id.calendar_recyclerview_id);
        mCalendarRecyclerView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams calendar_view_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mCalendarRecyclerView.setLayoutParams(calendar_view_params);
        // Padding is 7dp left, 6dp right and 6dp bottom, with none on top, so the grid sits
        // directly under the header's bottom line.
        mCalendarRecyclerView.setPadding(PixelUtil.dip2px(7), 0, PixelUtil.dip2px(6), PixelUtil.dip2px(6));
        addView(mCalendarRecyclerView);
    }

}
