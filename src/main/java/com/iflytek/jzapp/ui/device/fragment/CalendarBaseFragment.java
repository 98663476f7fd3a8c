/*
 * Base fragment that holds shared state for a calendar grid: month names, the CalendarDateInfo
 * list, adapter, recycler view and layout manager as public fields. A span lookup makes title
 * items fill a 7-column row and every other item take one cell. buildCurrentDate turns a
 * millisecond time into a CalendarDateInfo and, for type 1, also records the Monday that starts
 * its week. onCreateView takes the activity as context and fills the month names, so those are
 * ready once the view is created.
 */
package com.iflytek.jzapp.ui.device.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.adapter.CalendarDataAdapter;
import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class CalendarBaseFragment extends Fragment {
    /**
     * Twelve, the same as the number of entries init puts in mMonths.
     */
    public static final int MAX_MONTH_COUNT = 12;
    private static final String TAG = CalendarBaseFragment.class.getSimpleName();
    /**
     * Assumes a grid of 7 columns: a TYPE_DATE_TITLE item fills a whole row and any other item one
     * cell. mList must be set before the layout asks for sizes; an empty list yields 1.
     */
    public final GridLayoutManager.SpanSizeLookup spanSizeLookup = new GridLayoutManager.SpanSizeLookup() {
        @Override
        public int getSpanSize(int position) {
            if (mList.size() == 0) {
                return 1;
            }
            if (mList.get(position).getType() == CalendarDateInfo.TYPE_DATE_TITLE) {
                return 7;
            } else {
                return 1;
            }
        }
    };
    public String[] mMonths;
    public List<CalendarDateInfo> mList;
    public CalendarDataAdapter mAdapter;
    public RecyclerView mRecyclerview;
    public Context mContext;
    public CalendarDateInfo mCurrentDateInfo;
    public long mCurrentMillTime;
    public HandlerThread handlerThread;
    public GridLayoutManager mLayoutManager;

    public CalendarBaseFragment() {
    }

    /**
     * Returns only the day of month of the Sunday that ends the Monday-based week. For a Wednesday
     * on day 10 the offset is 2 - 4 = -2, giving Monday day 8, and +6 gives day 14. The result may
     * fall in the next month.
     */
    private int getCurrentWeekEndDate(long currentMillTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(currentMillTime);
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // Calendar numbers SUNDAY 1 and MONDAY 2, so MONDAY minus dayOfWeek steps back to Monday
        // for Monday to Saturday. Sunday counts as the last day of the week and steps back 6.
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        // Adding days with DAY_OF_WEEK rolls over month and year ends as needed.
        calendar.add(Calendar.DAY_OF_WEEK, offset);
        calendar.add(Calendar.DAY_OF_WEEK, 6);
        int date1 = calendar.get(Calendar.DATE);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(calendar.getTime());
        Logger.d(TAG, "getCurrentWeekEndTime: " + s + " date: " + date1);
        return date1;
    }

    /**
     * Same Monday step as getCurrentWeekEndDate, but returns the whole Calendar, keeping the time
     * of day of currentMillTime.
     */
    private Calendar getCurrentWeekStartDate(long currentMillTime) {
        Calendar calendar = Calendar.getInstance();
        Date date = new Date(currentMillTime);
        calendar.setTime(date);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        int offset = dayOfWeek == Calendar.SUNDAY ? -6 : Calendar.MONDAY - dayOfWeek;
        calendar.add(Calendar.DAY_OF_WEEK, offset);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String s = sdf.format(calendar.getTime());
        Logger.d(TAG, "getCurrentWeekStartTime: " + s);
        return calendar;
    }

    /**
     * Any type other than 1 gives just the date; type 1 also attaches that week's Monday as the
     * start date.
     */
    public CalendarDateInfo buildCurrentDate(long currentMillTime, int type) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(currentMillTime);
        int year = calendar.get(Calendar.YEAR);
        // +1 because Calendar.MONTH counts from 0, so CalendarDateInfo holds months 1 to 12.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        Logger.d(TAG, "year: " + year + " month: " + month + " date:" + day);
        CalendarDateInfo calendarDateInfo = new CalendarDateInfo(year, month, day);
        if (type == 1) {
            Calendar calendar1 = getCurrentWeekStartDate(currentMillTime);
            int year1 = calendar1.get(Calendar.YEAR);
            int month1 = calendar1.get(Calendar.MONTH) + 1;
            int day1 = calendar1.get(Calendar.DAY_OF_MONTH);
            Logger.d(TAG, "startYear: " + year1 + " month: " + month1 + " date:" + day1);
            calendarDateInfo.setStartDateInfo(new CalendarDateInfo(year1, month1, day1));
        }
        return calendarDateInfo;
    }


    /**
     * mContext must be set first; onCreateView does this just before calling init. Index 0 holds
     * the first month's name.
     */
    public void init() {
        mMonths = new String[]{
                mContext.getString(R.string.one_month),
                mContext.getString(R.string.two_month),
                mContext.getString(R.string.three_month),
                mContext.getString(R.string.four_month),
                mContext.getString(R.string.five_month),
                mContext.getString(R.string.six_month),
                mContext.getString(R.string.seven_month),
                mContext.getString(R.string.eight_month),
                mContext.getString(R.string.nine_month),
                mContext.getString(R.string.ten_month),
                mContext.getString(R.string.eleven_month),
                mContext.getString(R.string.twelve_month)
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The fragment is attached while its view is created, so getActivity gives a context that
        // init can read strings from.
        mContext = getActivity();
        init();
        return super.onCreateView(inflater, container, savedInstanceState);
    }
}
