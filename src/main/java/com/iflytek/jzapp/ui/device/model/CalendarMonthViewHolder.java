/*
 * Binds one year row of a twelve-cell month grid and handles taps on its cells. bindView labels
 * the row with the year, tags each cell with its month number, dims later months when the row is
 * flagged afterCurrentYear, and highlights the selected month. A map shared by all rows records
 * which rows show a selected month. A tap clears every recorded row, highlights the tapped cell,
 * and sends the listener the local-midnight start time of that day in the tapped month.
 */
package com.iflytek.jzapp.ui.device.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CalendarMonthViewHolder {
    private static final String TAG = CalendarMonthViewHolder.class.getSimpleName();
    private TextView mHeadYearView;
    private TextView mOneView;
    private TextView mTwoView;
    private TextView mThreeView;
    private TextView mFourView;
    private TextView mFiveView;
    private TextView mSixView;
    private TextView mSevenView;
    private TextView mEightView;
    private TextView mNineView;
    private TextView mTenView;
    private TextView mElevenView;
    private TextView mTwelveView;
    /**
     * May be null; a tap then still updates the highlight but sends no time.
     */
    private NotifyCalendarUiListener mListener;

    private Context mContext;
    /**
     * Index i holds the cell for month i + 1, filled in order by initAddList.
     */
    private List<TextView> mMonthViewList;

    /**
     * Supplied by the caller and shared across rows. It maps each month info with a selected or
     * tapped month to the row that shows it now.
     */
    private HashMap<CalendarMonthInfo, CalendarMonthViewHolder> viewHolderMap;

    /**
     * initAddList must run after every findViewById, or the list would hold nulls.
     */
    public CalendarMonthViewHolder(View view, Context context, NotifyCalendarUiListener listener) {
        this.mContext = context;
        mListener = listener;

        mMonthViewList = new ArrayList<>();
        mHeadYearView = view.findViewById(R.id.month_text);
        mOneView = view.findViewById(R.id.one);
        mTwoView = view.findViewById(R.id.two);
        mThreeView = view.findViewById(R.id.three);
        mFourView = view.findViewById(R.id.four);
        mFiveView = view.findViewById(R.id.five);
        mSixView = view.findViewById(R.id.six);
        mSevenView = view.findViewById(R.id.seven);
        mEightView = view.findViewById(R.id.eight);
        mNineView = view.findViewById(R.id.nine);
        mTenView = view.findViewById(R.id.ten);
        mElevenView = view.findViewById(R.id.eleven);
        mTwelveView = view.findViewById(R.id.twelve);
        initAddList();
    }

    /**
     * Clamps the stored day to the month's length before building the time: day 31 with month 4
     * becomes 30, and with month 2 it becomes 29 in a leap year and 28 otherwise. Only months 2,
     * 4, 6, 9 and 11 are clamped.
     */
    private long changeCurrentStartTime(CalendarMonthInfo calendarMonthInfo, int month) {
        Calendar calendar = Calendar.getInstance();

        int date = calendarMonthInfo.getDate();

        if (month == 2) {
            if (judgeIsLeapYear(calendarMonthInfo.getYear()) && date > 29) {
                date = 29;
            } else if (!judgeIsLeapYear(calendarMonthInfo.getYear()) && date > 28) {
                date = 28;
            }
        } else if (month == 4 || month == 6 || month == 9 || month == 11) {
            if (date > 30) {
                date = 30;
            }
        }
        // Calendar months count from 0, so month 4 is passed as 3; the time fields are then zeroed
        // to give local midnight.
        calendar.set(calendarMonthInfo.getYear(), month - 1, date);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // The formatted text only feeds the debug log; the returned value is the raw millisecond
        // time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(calendar.getTimeInMillis());
        Logger.d(TAG, "changeCurrentStartTime: " + format);
        return calendar.getTimeInMillis();
    }

    private void initAddList() {
        mMonthViewList.add(mOneView);
        mMonthViewList.add(mTwoView);
        mMonthViewList.add(mThreeView);
        mMonthViewList.add(mFourView);
        mMonthViewList.add(mFiveView);
        mMonthViewList.add(mSixView);
        mMonthViewList.add(mSevenView);
        mMonthViewList.add(mEightView);
        mMonthViewList.add(mNineView);
        mMonthViewList.add(mTenView);
        mMonthViewList.add(mElevenView);
        mMonthViewList.add(mTwelveView);
    }

    /**
     * Restores the plain look of a cell and sets its alpha. With afterCurrentYear set, a row for
     * the current year keeps months up to nowMonth at full alpha and dims the rest: with nowMonth
     * 5, cells 1 to 5 get 1 and cells 6 to 12 get 0.5. A row of any other year is dimmed entirely.
     */
    private void resetTextView(TextView textView, CalendarMonthInfo monthInfo) {
        if (monthInfo.isAfterCurrentYear()) {
            int nowMonth = monthInfo.getNowMonth();
            int nowYear = monthInfo.getNowYear();
            if (nowYear == monthInfo.getYear()) {    //如果是当前年
                // indexOf gives the month number minus one, so the cell must belong to this
                // holder's list.
                if (nowMonth >= mMonthViewList.indexOf(textView) + 1) {     //如果在当前月前,透明度正常
                    textView.setAlpha(1);
                } else {
                    textView.setAlpha(0.5f);
                }
            } else {        //不是当前年
                textView.setAlpha(0.5f);
            }
        } else {        //不是比当前大的年份,正常显示
            textView.setAlpha(1);
        }
        textView.setTypeface(Typeface.DEFAULT);
        textView.setBackgroundColor(Color.WHITE);
        textView.setTextColor(mContext.getResources().getColor(R.color.color_666666));
    }

    private void setSelectTextView(TextView textView) {
        textView.setBackgroundResource(R.drawable.press_single_calendar_shape);
        textView.setTextColor(Color.WHITE);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
    }

    /**
     * Called each time the row is shown for a year; the map belongs to the caller and is changed
     * here.
     */
    public void bindView(CalendarMonthInfo calendarMonthInfo, HashMap<CalendarMonthInfo, CalendarMonthViewHolder> viewHolderMap) {
        this.viewHolderMap = viewHolderMap;
        // A reused row drops the entries of the year it showed before.
        this.viewHolderMap.values().removeAll(Collections.singleton(this));
        LinearLayout.LayoutParams monthViewParams = (LinearLayout.LayoutParams) mHeadYearView.getLayoutParams();
        monthViewParams.setMarginStart(PixelUtil.dip2px(20));
        mHeadYearView.setLayoutParams(monthViewParams);
        mHeadYearView.setText(String.valueOf(calendarMonthInfo.getYear()));

        int month = calendarMonthInfo.getMonth();     //选择的月份
        for (int i = 0; i < mMonthViewList.size(); i++) {        //遍历所有月份视图
            TextView monthView = mMonthViewList.get(i);
            monthView.setTag(i + 1);      //给每个月份视图设置tag,值为月份
            // A fresh listener per bind captures this year's month info, so a reused row reports
            // the year it now shows.
            mMonthViewList.get(i).setOnClickListener(new OnMonthItemClickListener(calendarMonthInfo));
            resetTextView(mMonthViewList.get(i), calendarMonthInfo);
        }
        // A month of 0 leaves every cell plain and the row unregistered; month 3 highlights index
        // 2, the third cell.
        if (month != 0) {
            setSelectTextView(mMonthViewList.get(month - 1));
            this.viewHolderMap.put(calendarMonthInfo, this);
        }
    }

    /**
     * Bound to one cell and one year; it knows the tapped month only from the view's tag.
     */
    public final class OnMonthItemClickListener implements View.OnClickListener {

        private CalendarMonthInfo calendarMonthInfo;

        public OnMonthItemClickListener(CalendarMonthInfo calendarMonthInfo) {
            this.calendarMonthInfo = calendarMonthInfo;
        }

        @Override
        public void onClick(View v) {
            // Clears each registered row's cells first, so only one month looks selected across
            // all years. The tapped row is then registered so a later tap clears it too.
            Set<Map.Entry<CalendarMonthInfo, CalendarMonthViewHolder>> entrySet = viewHolderMap.entrySet();
            for (Map.Entry<CalendarMonthInfo, CalendarMonthViewHolder> entry : entrySet) {
                CalendarMonthInfo key = entry.getKey();
                CalendarMonthViewHolder value = entry.getValue();
                // Resets every cell, since the cell last tapped in a row may differ from the key's
                // month.
                for (TextView monthView : value.mMonthViewList) {
                    value.resetTextView(monthView, key);
                }
            }
            viewHolderMap.put(calendarMonthInfo, CalendarMonthViewHolder.this);
            setSelectTextView((TextView) v);
            if (mListener != null) {
                // The tag is the Integer i + 1 set in bindView, so tapping the fourth cell gives
                // 4.
                int monthValue = (int) v.getTag();
                // Uses the row's stored day with the tapped month, so day 31 tapped on month 6
                // yields the 30th at midnight.
                long changeCurrentStartTime = changeCurrentStartTime(calendarMonthInfo, monthValue);
                mListener.startOtherActivity(changeCurrentStartTime);
            }
        }
    }

    /**
     * & binds tighter than ||, so the test is (divisible by 4 and not by 100) or divisible by 400:
     * 400 is a leap year, 100 is not, and 4 is.
     */
    private boolean judgeIsLeapYear(int year) {
        return year % 4 == 0 & year % 100 != 0 || year % 400 == 0;
    }

}
