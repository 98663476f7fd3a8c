/*
 * Builds option and time pickers as dialogs with the app's custom layouts and calls returnData,
 * which hands the listener what the wheels currently show without any touch. The checks cover a
 * preselected index, indexes past either end of the list, two unlinked wheels, and dates inside
 * and after the allowed range.
 */
package com.iflytek.jzapp.ui.device.pickerview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.pickerview.builder.OptionsPickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.builder.TimePickerBuilder;
import com.iflytek.jzapp.ui.device.pickerview.view.OptionsPickerView;
import com.iflytek.jzapp.ui.device.pickerview.view.TimePickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The band's personal-info pickers: what the user confirms is the item the wheels show, and a
 * preselection outside the list or a date outside the range is pulled back into it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PickerRangeTest {

    private Activity activity() {
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void heightPickerConfirmsThePreselectedHeightAndClampsBadIndexes() {
        Activity activity = activity();
        // 221 heights from 30 to 250, so index i shows 30 + i.
        List<String> heights = new ArrayList<>();
        for (int i = 30; i <= 250; i++) {
            heights.add(i + "");
        }
        int[] picked = {-1, -1, -1};
        // The layout listener does nothing; index 140 preselects 30 + 140 = 170.
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity,
                (o1, o2, o3, v) -> { picked[0] = o1; picked[1] = o2; picked[2] = o3; })
                .setLayoutRes(R.layout.pickerview_custom_height_options, v -> { })
                .setCyclic(true, true, true)
                .setSelectOptions(140)
                .isDialog(true)
                .build();
        picker.setPicker(heights);
        assertNotNull(picker.getDialog());

        // Reports the wheel indexes to the select listener, which stores them in picked.
        picker.returnData();
        assertEquals("170", heights.get(picked[0]));

        // Index 231 lies past the last index, 220, and is pulled back to it: 250.
        picker.setSelectOptions(heights.size() + 10);
        picker.returnData();
        assertEquals("250", heights.get(picked[0]));

        // -1 is pulled up to index 0: 30.
        picker.setSelectOptions(-1);
        picker.returnData();
        assertEquals("30", heights.get(picked[0]));
    }

    @Test
    public void weightPickerReturnsBothIndependentWheels() {
        Activity activity = activity();
        // Whole parts from 3 to 362, so index 62 shows 65; tenths index 5 shows 0.5, giving 65.5.
        List<String> whole = new ArrayList<>();
        for (int i = 3; i <= 362; i++) {
            whole.add(i + "");
        }
        List<String> tenths = Arrays.asList("0", "0.1", "0.2", "0.3", "0.4", "0.5", "0.6", "0.7", "0.8", "0.9");
        int[] picked = new int[3];
        OptionsPickerView<String> picker = new OptionsPickerBuilder(activity,
                (o1, o2, o3, v) -> { picked[0] = o1; picked[1] = o2; picked[2] = o3; })
                .setLayoutRes(R.layout.pickerview_custom_options, v -> { })
                .setSelectOptions(62, 5)
                .isDialog(true)
                .build();
        // setNPicker takes lists that do not depend on each other; the null third list leaves the
        // third index at 0.
        picker.setNPicker(whole, tenths, null);
        picker.returnData();
        assertEquals(65.5, Double.parseDouble(whole.get(picked[0])) + Double.parseDouble(tenths.get(picked[1])), 1e-9);
        assertEquals(0, picked[2]);
    }

    @Test
    public void birthDatePickerStaysInsideItsRange() {
        Activity activity = activity();
        // clear() drops the current time fields, so each calendar holds midnight of the set date.
        Calendar start = Calendar.getInstance();
        start.clear();
        start.set(1900, Calendar.JANUARY, 1);
        Calendar end = Calendar.getInstance();
        end.clear();
        end.set(2020, Calendar.JUNE, 15);
        Calendar selected = Calendar.getInstance();
        selected.clear();
        selected.set(1990, Calendar.JANUARY, 1);
        Date[] picked = new Date[1];
        TimePickerView picker = new TimePickerBuilder(activity, (date, v) -> picked[0] = date)
                .setLayoutRes(R.layout.pickerview_custom_time, v -> { })
                .setDate(selected)
                .setRangDate(start, end)
                .isCyclic(true)
                .isDialog(true)
                .build();
        // The preselected date lies inside the range, so returnData gives it back unchanged.
        picker.returnData();
        Calendar got = Calendar.getInstance();
        got.setTime(picked[0]);
        assertEquals(1990, got.get(Calendar.YEAR));
        assertEquals(Calendar.JANUARY, got.get(Calendar.MONTH));
        assertEquals(1, got.get(Calendar.DAY_OF_MONTH));

        Calendar late = Calendar.getInstance();
        late.clear();
        late.set(2025, Calendar.MARCH, 3);
        // A date after the range end: the year and month come back as the end's, and only a day no
        // later than the 15th is required.
        picker.setDate(late);
        picker.returnData();
        got.setTime(picked[0]);
        assertEquals(2020, got.get(Calendar.YEAR));
        assertEquals(Calendar.JUNE, got.get(Calendar.MONTH));
        assertTrue(got.get(Calendar.DAY_OF_MONTH) <= 15);
    }
}
