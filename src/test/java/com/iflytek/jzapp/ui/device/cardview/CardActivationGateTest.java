/*
 * Checks that clicking the sleep card starts an activity only for a band whose stored activation
 * setting is the success value. Each case goes through clickSleepCard, which resets the
 * process-wide device table, stores one connected band with an optional activation state, clicks a
 * fresh card and reads back what the host activity was asked to start.
 */
package com.iflytek.jzapp.ui.device.cardview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.jzapp.ui.device.activity.SleepRecordActivity;
import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The band's home-page cards open their pages only for an activated band: the sleep card starts
 * SleepRecordActivity when DEVICE_ACTIVE_STATE is "device_active_success" and only shows a tip
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
public class CardActivationGateTest {

    /**
     * Returns the next intent the bare host activity recorded as started, or null when the click
     * started nothing; a null activeState leaves the activation setting unwritten.
     */
    private Intent clickSleepCard(String activeState) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        String id = "AA:BB:CC:DD:EE:01";
        // The managers are process-wide singletons: start each case from an empty device table.
        for (Device old : DeviceManager.getInstance(activity).getDevices()) {
            DeviceManager.getInstance(activity).deleteDevice(old.id);
        }
        DeviceManager.getInstance(activity).addDevice(new Device(id, "R1-TEST", DeviceStatus.CONNECTED, "R1-TEST", ""));
        if (activeState != null) {
            // Keyed by the same id as the stored band, so the setting belongs to that band.
            SystemManager.getInstance(activity).updateSetting(id, Key.DEVICE_ACTIVE_STATE, activeState);
        }
        // Built in code with a null attribute set rather than inflated from a layout.
        SleepCardView card = new SleepCardView(activity, null);
        card.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void activatedBandOpensTheSleepPage() {
        Intent started = clickSleepCard(DeviceActiveStatus.ACTIVE_SUCCESS);
        assertNotNull(started);
        assertEquals(SleepRecordActivity.class.getName(), started.getComponent().getClassName());
    }

    @Test
    public void bandThatFailedActivationStaysOnTheHomePage() {
        assertNull(clickSleepCard(DeviceActiveStatus.SERVER_ERROR));
    }
}
