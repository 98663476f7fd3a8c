/*
 * Keeps six numeric wheels (any may be absent) in step with an optional date range. setRangDate
 * stores copies of the bounds. setPicker clamps the shown date into them, builds the year wheel,
 * then rebuilds the months from the selected year and the days from the selected year and month.
 * It also hooks listeners so that a year change rebuilds months and days, and a month change
 * rebuilds days. Values are read back through each wheel's adapter, and getDate assembles them.
 */
package com.iflytek.jzapp.ui.device.pickerview.view;

import android.view.View;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.adapter.NumericWheelAdapter;

import java.util.Calendar;
import java.util.Date;

/**
 * The date/time wheels of a TimePickerView: year, month, day, hour, minute, second. The months
 * and days offered follow the range: in the first year of the range the months start at its
 * month, in the last year they stop at its month, and likewise for the days of the first and last
 * month. The days always stop at the length of the chosen month.
 */
public class WheelTime {
    private static final int DEFAULT_START_YEAR = 1900;
    private static final int DEFAULT_END_YEAR = 2100;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvDay;
    private final WheelView wvHours;
    private final WheelView wvMinutes;
    private final WheelView wvSeconds;
    private final boolean[] type;

    private Calendar start;
    private Calendar end;
    private Runnable changeCallback;

    public WheelTime(View view, boolean[] type) {
        this.type = type;
        wvYear = view.findViewById(R.id.year);
        wvMonth = view.findViewById(R.id.month);
        wvDay = view.findViewById(R.id.day);
        wvHours = view.findViewById(R.id.hour);
        wvMinutes = view.findViewById(R.id.min);
        wvSeconds = view.findViewById(R.id.second);
        WheelView[] wheels = getWheels();
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null) {
                // Visibility follows type by position: year, month, day, hour, minute, second. A
                // type array shorter than six hides the remaining wheels.
                wheels[i].setVisibility(type.length > i && type[i] ? View.VISIBLE : View.GONE);
            }
        }
    }

    public WheelView[] getWheels() {
        return new WheelView[]{wvYear, wvMonth, wvDay, wvHours, wvMinutes, wvSeconds};
    }

    public void setSelectChangeCallback(Runnable callback) {
        this.changeCallback = callback;
    }

    public void setRangDate(Calendar startDate, Calendar endDate) {
        // Copies are stored, so later changes to the caller's calendars do not move the range.
        // Reversed bounds are swapped: a start in 2030 and an end in 2020 become 2020..2030.
        start = startDate == null ? null : (Calendar) startDate.clone();
        end = endDate == null ? null : (Calendar) endDate.clone();
        if (start != null && end != null && start.after(end)) {
            Calendar tmp = start;
            start = end;
            end = tmp;
        }
    }

    private int startYear() {
        // Without a start bound the year wheel begins at 1900; without an end bound it stops at
        // 2100.
        return start != null ? start.get(Calendar.YEAR) : DEFAULT_START_YEAR;
    }

    private int endYear() {
        return end != null ? end.get(Calendar.YEAR) : DEFAULT_END_YEAR;
    }

    /** Shows the given moment (moved into the range when it lies outside). */
    public void setPicker(Calendar date) {
        // Clamping works on a copy, so the caller's calendar is left unchanged. A date before
        // start shows start, and one after end shows end.
        Calendar c = (Calendar) date.clone();
        if (start != null && c.before(start)) {
            c = (Calendar) start.clone();
        }
        if (end != null && c.after(end)) {
            c = (Calendar) end.clone();
        }
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);

        if (wvYear != null) {
            wvYear.setAdapter(new NumericWheelAdapter(startYear(), endYear()));
            // The year wheel's index is the offset from the first year: 2024 with a start year of
            // 1900 is index 124.
            wvYear.setCurrentItem(year - startYear());
            wvYear.setOnItemSelectedListener(index -> {
                refreshMonths();
                refreshDays();
                changed();
            });
        }
        if (wvMonth != null) {
            wvMonth.setOnItemSelectedListener(index -> {
                refreshDays();
                changed();
            });
        }
        // Months must be rebuilt after the year is selected, and days after the month, because
        // refreshMonths and refreshDays read the current year and month back from the wheels.
        refreshMonths();
        selectValue(wvMonth, month);
        refreshDays();
        selectValue(wvDay, day);
        if (wvDay != null) {
            wvDay.setOnItemSelectedListener(index -> changed());
        }
        setNumeric(wvHours, 0, 23, c.get(Calendar.HOUR_OF_DAY));
        setNumeric(wvMinutes, 0, 59, c.get(Calendar.MINUTE));
        setNumeric(wvSeconds, 0, 59, c.get(Calendar.SECOND));
    }

    private void setNumeric(WheelView wv, int min, int max, int value) {
        if (wv == null) {
            return;
        }
        wv.setAdapter(new NumericWheelAdapter(min, max));
        wv.setCurrentItem(value - min);
        wv.setOnItemSelectedListener(index -> changed());
    }

    private static void selectValue(WheelView wv, int value) {
        // Only numeric wheels can be positioned by value. Index = value minus the adapter minimum,
        // so month 5 on a 3..12 wheel is index 2.
        if (wv == null || !(wv.getAdapter() instanceof NumericWheelAdapter)) {
            return;
        }
        NumericWheelAdapter adapter = (NumericWheelAdapter) wv.getAdapter();
        wv.setCurrentItem(value - adapter.getMinValue());
    }

    private static int value(WheelView wv, int fallback) {
        // An absent or empty wheel yields the fallback, so getDate and the refresh methods still
        // get a usable number.
        if (wv == null || wv.getAdapter() == null || wv.getItemsCount() == 0) {
            return fallback;
        }
        Object item = wv.getAdapter().getItem(wv.getCurrentItem());
        return item instanceof Integer ? (Integer) item : fallback;
    }

    private void refreshMonths() {
        if (wvMonth == null) {
            return;
        }
        // The old month is carried over and clamped into the new bounds. With a range starting in
        // March 2020, moving to 2020 with month 1 selected gives months 3..12 and selects month 3.
        int oldMonth = value(wvMonth, 1);
        int year = value(wvYear, startYear());
        int first = 1;
        int last = 12;
        if (start != null && year == start.get(Calendar.YEAR)) {
            first = start.get(Calendar.MONTH) + 1;
        }
        if (end != null && year == end.get(Calendar.YEAR)) {
            last = end.get(Calendar.MONTH) + 1;
        }
        wvMonth.setAdapter(new NumericWheelAdapter(first, last));
        selectValue(wvMonth, Math.max(first, Math.min(last, oldMonth)));
    }

    private void refreshDays() {
        if (wvDay == null) {
            return;
        }
        int oldDay = value(wvDay, 1);
        int year = value(wvYear, startYear());
        int month = value(wvMonth, 1);
        Calendar c = Calendar.getInstance();
        c.clear();
        // Day 1 of the selected month gives the month length; Calendar months are 0-based, hence
        // month - 1. February 2024, for example, gives 29.
        c.set(year, month - 1, 1);
        int first = 1;
        int last = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        if (start != null && year == start.get(Calendar.YEAR) && month == start.get(Calendar.MONTH) + 1) {
            first = start.get(Calendar.DAY_OF_MONTH);
        }
        if (end != null && year == end.get(Calendar.YEAR) && month == end.get(Calendar.MONTH) + 1) {
            // The end bound can only shorten the month, never lengthen it.
            last = Math.min(last, end.get(Calendar.DAY_OF_MONTH));
        }
        wvDay.setAdapter(new NumericWheelAdapter(first, last));
        // The old day is clamped the same way: day 31 becomes 30 when moving to a 30-day month.
        selectValue(wvDay, Math.max(first, Math.min(last, oldDay)));
    }

    private void changed() {
        if (changeCallback != null) {
            changeCallback.run();
        }
    }

    /** The moment now shown on the wheels. */
    public Date getDate() {
        Calendar c = Calendar.getInstance();
        // clear() resets every field first, so milliseconds are 0 rather than taken from the
        // current time.
        c.clear();
        c.set(value(wvYear, startYear()), value(wvMonth, 1) - 1, value(wvDay, 1),
                value(wvHours, 0), value(wvMinutes, 0), value(wvSeconds, 0));
        return c.getTime();
    }

    public void setLabels(String year, String month, String day, String hours, String minutes, String seconds) {
        String[] labels = {year, month, day, hours, minutes, seconds};
        WheelView[] wheels = getWheels();
        for (int i = 0; i < wheels.length; i++) {
            if (wheels[i] != null && labels[i] != null) {
                wheels[i].setLabel(labels[i]);
            }
        }
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wv : getWheels()) {
            if (wv != null) {
                wv.setCyclic(cyclic);
            }
        }
    }
}
