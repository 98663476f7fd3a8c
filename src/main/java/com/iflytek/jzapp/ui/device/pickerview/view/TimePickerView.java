package com.iflytek.jzapp.ui.device.pickerview.view;

import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.configure.PickerOptions;

import java.util.Calendar;
import java.util.Date;

/**
 * A date picker on year/month/day wheels (hour/minute/second when the type asks for them).
 * {@link #returnData()} hands the shown date to the builder's OnTimeSelectListener.
 */
public class TimePickerView extends BasePickerView {
    private final WheelTime wheelTime;

    public TimePickerView(PickerOptions options) {
        super(options);
        wheelTime = new WheelTime(contentView, options.type);
        for (WheelView wheel : wheelTime.getWheels()) {
            styleWheel(wheel);
        }
        wheelTime.setLabels(options.labelYear, options.labelMonth, options.labelDay,
                options.labelHours, options.labelMinutes, options.labelSeconds);
        wheelTime.setCyclic(options.cyclic);
        wheelTime.setRangDate(options.startDate, options.endDate);
        if (options.timeSelectChangeListener != null) {
            wheelTime.setSelectChangeCallback(
                    () -> options.timeSelectChangeListener.onTimeSelectChanged(wheelTime.getDate()));
        }
        setDate(options.date == null ? Calendar.getInstance() : options.date);
    }

    /** Shows the given date on the wheels. */
    public void setDate(Calendar date) {
        mPickerOptions.date = date;
        wheelTime.setPicker(date);
    }

    /** The date now shown on the wheels. */
    public Date getDate() {
        return wheelTime.getDate();
    }

    /** Hands the shown date to the select listener. */
    public void returnData() {
        if (mPickerOptions.timeSelectListener != null) {
            mPickerOptions.timeSelectListener.onTimeSelect(wheelTime.getDate(), contentView);
        }
    }
}
