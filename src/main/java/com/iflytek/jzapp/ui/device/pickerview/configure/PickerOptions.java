/*
 * Holds every picker setting as public mutable fields. A builder fills one instance and the view
 * reads it, so the defaults written here apply to any setting the caller leaves unset.
 * Option-picker and time-picker fields sit side by side, and pickerType decides which group the
 * built-in layout serves.
 */
package com.iflytek.jzapp.ui.device.pickerview.configure;

import android.content.Context;
import android.graphics.Color;

import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.pickerview.listener.CustomListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectChangeListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnOptionsSelectListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnTimeSelectChangeListener;
import com.iflytek.jzapp.ui.device.pickerview.listener.OnTimeSelectListener;

import java.util.Calendar;

/** Everything a picker builder collects; the picker view reads it when it is built. */
public class PickerOptions {
    /**
     * TYPE_PICKER_TIME selects the six time wheel ids in the built-in layout; any other value
     * selects the three option wheels.
     */
    public static final int TYPE_PICKER_OPTIONS = 1;
    public static final int TYPE_PICKER_TIME = 2;

    public final int pickerType;
    /**
     * Overlay mode shows nothing unless this is an Activity.
     */
    public Context context;

    public OnOptionsSelectListener optionsSelectListener;
    public OnTimeSelectListener timeSelectListener;
    public OnOptionsSelectChangeListener optionsSelectChangeListener;
    public OnTimeSelectChangeListener timeSelectChangeListener;

    public int layoutRes;
    public CustomListener customListener;

    // options
    public String label1;
    public String label2;
    public String label3;
    public boolean cyclic1;
    public boolean cyclic2;
    public boolean cyclic3;
    public int option1;
    public int option2;
    public int option3;
    public int xOffsetOne;
    public int xOffsetTwo;
    public int xOffsetThree;
    public boolean isRestoreItem;

    // time
    public boolean[] type = new boolean[]{true, true, true, false, false, false};
    /**
     * Initial date and allowed range for the time picker; each stays null until a builder sets it.
     */
    public Calendar date;
    public Calendar startDate;
    public Calendar endDate;
    public boolean cyclic;
    public String labelYear;
    public String labelMonth;
    public String labelDay;
    public String labelHours;
    public String labelMinutes;
    public String labelSeconds;

    // look
    public String titleText = "";
    /**
     * Colors are ARGB ints with full alpha.
     */
    public int titleBgColor = 0xFFF5F5F5;
    public int textColorOut = 0xFFA8A8A8;
    public int textColorCenter = 0xFF2A2A2A;
    public int dividerColor = 0xFFD5D5D5;
    public WheelView.DividerType dividerType = WheelView.DividerType.FILL;
    public float lineSpacingMultiplier = 1.6f;
    public int itemsVisibleCount = 7;
    public boolean isAlphaGradient;
    public boolean isCenterLabel = true;
    public int textSizeContent = 18;
    /**
     * Background of the picker content, applied when the view is built; neither builder here has a
     * setter for it.
     */
    public int bgColorWheel = Color.WHITE;
    public boolean isDialog;
    /**
     * Defaults to true, so both the dialog and the overlay can be dismissed by tapping outside.
     */
    public boolean cancelable = true;

    public PickerOptions(int pickerType) {
        this.pickerType = pickerType;
    }
}
