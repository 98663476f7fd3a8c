package com.iflytek.jzapp.ui.device.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.ConnectedBand;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.device.contrarywind.view.WheelView;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * The band settings page shows the band's settings, a switch goes to the band, quiet
 * hours set on their page go to the band, and unbinding tells the band, forgets it on the
 * phone and returns to the main page.
 */
@RunWith(RobolectricTestRunner.class)
public class BandSettingsTest {

    @Test
    public void settingsReachTheBandAndUnbindForgetsIt() {
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = ConnectedBand.connect();

        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        assertEquals("10秒", ((SRItemPicker) settings.findViewById(R.id.item_screen_time)).getRightSth());

        // raising the wrist lights the screen by default; the user turns it off
        settings.findViewById(R.id.switch_lift_screen).performClick();
        assertEquals("false", SystemManager.getInstance(app).getSetting(ConnectedBand.ADDRESS, Key.RAISE_WRIST_AND_BRIGHT_SCREEN).value);
        FakeBand.until(() -> band.lastValue(0x21, 0x02)[0] == 0, 10);

        // quiet hours: the sync left them on (22:00-07:00); the user turns them off, starts them
        // at 23:30 and turns them on again
        settings.findViewById(R.id.item_undisturb_tip).performClick();
        DoNotDisturbActivity quiet = Robolectric.buildActivity(DoNotDisturbActivity.class,
                shadowOf(settings).getNextStartedActivity()).setup().get();
        quiet.findViewById(R.id.switch_not_disturb).performClick();
        FakeBand.until(() -> band.lastValue(0x21, 0x04)[8] == 0, 10);
        quiet.findViewById(R.id.card_start_time).performClick();
        Dialog picker = ShadowDialog.getLatestDialog();
        ((WheelView) picker.findViewById(R.id.options1)).setCurrentItem(23);
        ((WheelView) picker.findViewById(R.id.options2)).setCurrentItem(30);
        picker.findViewById(R.id.bt_ok).performClick();
        assertEquals("23:30", ((TextView) quiet.findViewById(R.id.start_time)).getText().toString());
        quiet.findViewById(R.id.switch_not_disturb).performClick();
        // until 07:00 (am), from 11:30 pm, on
        FakeBand.until(() -> band.lastValue(0x21, 0x04)[8] == 1, 10);
        assertArrayEquals(new byte[]{0, 7, 0, 0, 1, 11, 30, 0, 1}, band.lastValue(0x21, 0x04));

        settings.findViewById(R.id.item_unbind).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive)).performClick();
        FakeBand.until(() -> DeviceManager.getInstance(app).getDevice(ConnectedBand.ADDRESS) == null, 10);
        assertArrayEquals(new byte[0], band.lastValue(0x20, 0x04));

        FakeBand.until(settings::isFinishing, 10);
        Intent main = shadowOf(settings).getNextStartedActivity();
        assertNotNull(main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(109, main.getIntExtra("requestCode", 0));
    }

    @Test
    public void aClosedSettingsPageOpensNothingWhenTheNextBandIsUnbound() {
        ConnectedBand.connect();
        ActivityController<SettingsActivity> first = Robolectric.buildActivity(SettingsActivity.class).setup();
        unbind(first.get());
        assertNotNull(shadowOf(first.get()).getNextStartedActivity());
        first.pause().stop().destroy();

        // the band is bound again and unbound from a new settings page: only that page goes on
        ConnectedBand.connect();
        SettingsActivity second = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        unbind(second);
        assertNotNull(shadowOf(second).getNextStartedActivity());
        assertNull(shadowOf(second).getNextStartedActivity());
    }

    private static void unbind(SettingsActivity settings) {
        settings.findViewById(R.id.item_unbind).performClick();
        ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive)).performClick();
        FakeBand.until(settings::isFinishing, 10);
    }
}
