/*
 * Collects time-picker settings into a PickerOptions of the time type and passes that object to a
 * new TimePickerView on build. Setters write into the shared object and return the builder for
 * chaining. Layout, title and dialog settings must be in place before build because the view reads
 * them while it is constructed.
 */
package com.iflytek.jzapp.ui.device.pickerview.builder;

import android.content.Context;

import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.configure.PickerOptions;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnTimeSelectChangeListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnTimeSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.view.TimePickerView;

import java.util.Calendar;

/** Builds a {@link TimePickerView}: year/month/day (and optionally hour/minute/second) wheels. */
public class TimePickerBuilder {
    /**
     * The time type makes the built-in layout create six wheels with the year, month, day, hour,
     * min and second ids.
     */
    private final PickerOptions options = new PickerOptions(PickerOptions.TYPE_PICKER_TIME);

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        options.context = context;
        options.timeSelectListener = listener;
    }

    /** The picker's layout; it must hold WheelViews with ids year, month, day, hour, min, second. */
    public TimePickerBuilder setLayoutRes(int res, CustomListener listener) {
        // A value of 0 keeps the built-in layout; the custom listener receives the inflated view
        // during construction.
        options.layoutRes = res;
        options.customListener = listener;
        return this;
    }

    public TimePickerBuilder setTimeSelectChangeListener(OnTimeSelectChangeListener listener) {
        options.timeSelectChangeListener = listener;
        return this;
    }

    /** Which of year, month, day, hour, minute, second are shown. */
    public TimePickerBuilder setType(boolean[] type) {
        // Array order is year, month, day, hour, minute, second, and the default shows only the
        // first three. The array is stored by reference, so changing the caller's array later also
        // changes the options.
        options.type = type;
        return this;
    }

    /**
     * The Calendar object itself is kept, not copied.
     */
    public TimePickerBuilder setDate(Calendar date) {
        options.date = date;
        return this;
    }

    /**
     * Both bounds are stored as given; nothing here checks them against each other or against
     * date.
     */
    public TimePickerBuilder setRangDate(Calendar startDate, Calendar endDate) {
        options.startDate = startDate;
        options.endDate = endDate;
        return this;
    }

    /**
     * Labels for the six wheels, in setType's order.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins,
                                      String seconds) {
        options.labelYear = year;
        options.labelMonth = month;
        options.labelDay = day;
        options.labelHours = hours;
        options.labelMinutes = mins;
        options.labelSeconds = seconds;
        return this;
    }

    /**
     * Sets one cyclic flag shared by every wheel.
     */
    public TimePickerBuilder isCyclic(boolean cyclic) {
        options.cyclic = cyclic;
        return this;
    }

    /**
     * Defaults to 7 rows; line spacing defaults to 1.6.
     */
    public TimePickerBuilder setItemVisibleCount(int count) {
        options.itemsVisibleCount = count;
        return this;
    }

    public TimePickerBuilder setLineSpacingMultiplier(float multiplier) {
        options.lineSpacingMultiplier = multiplier;
        return this;
    }

    public TimePickerBuilder isAlphaGradient(boolean alphaGradient) {
        options.isAlphaGradient = alphaGradient;
        return this;
    }

    public TimePickerBuilder isCenterLabel(boolean centerLabel) {
        options.isCenterLabel = centerLabel;
        return this;
    }

    /**
     * Colors are ARGB ints; the defaults live in PickerOptions.
     */
    public TimePickerBuilder setTextColorCenter(int color) {
        options.textColorCenter = color;
        return this;
    }

    public TimePickerBuilder setTextColorOut(int color) {
        options.textColorOut = color;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        options.dividerColor = color;
        return this;
    }

    public TimePickerBuilder setDividerType(WheelView.DividerType type) {
        options.dividerType = type;
        return this;
    }

    public TimePickerBuilder setContentTextSize(int sizeSp) {
        options.textSizeContent = sizeSp;
        return this;
    }

    public TimePickerBuilder setTitleText(String text) {
        options.titleText = text;
        return this;
    }

    public TimePickerBuilder setTitleBgColor(int color) {
        options.titleBgColor = color;
        return this;
    }

    /**
     * true uses a Dialog; false needs an Activity context to show as an overlay.
     */
    public TimePickerBuilder isDialog(boolean isDialog) {
        options.isDialog = isDialog;
        return this;
    }

    public TimePickerBuilder setOutSideCancelable(boolean cancelable) {
        options.cancelable = cancelable;
        return this;
    }

    /**
     * Each call builds a new view over the same options object.
     */
    public TimePickerView build() {
        return new TimePickerView(options);
    }
}
