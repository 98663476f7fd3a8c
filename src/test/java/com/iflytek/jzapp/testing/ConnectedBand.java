package com.iflytek.jzapp.testing;

import android.app.Application;
import android.provider.Settings;

import com.iflytek.jzapp.ui.device.data.common.DeviceActiveStatus;
import com.iflytek.jzapp.ui.device.data.common.DeviceStatus;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Test fixture: an activated R1 band bound to this phone earlier (its Room Device row as the
 * binding and first sync stored it), and the app reconnecting to it the way the band page does.
 */
public final class ConnectedBand {
    public static final String NAME = "R1-5A01";
    public static final String ADDRESS = "C0:11:22:33:5A:01";
    public static final String SN = "SN20231105A01";
    public static final String PHONE_ID = "a1b2c3d4e5f60718";

    private ConnectedBand() {
    }

    /**
     * With the background DeviceCompanionService running as the app starts it; returns once the
     * band is connected and the settings sync that follows the connection has reached the band.
     */
    public static FakeBand connect(String otaVersion) {
        FakeBand band = bound(otaVersion);
        Robolectric.buildService(DeviceCompanionService.class).create();
        reconnect();
        // the last setting of the first settings sync is the activity goal
        FakeBand.until(() -> band.lastValue(0x05, 0x06) != null, 20);
        return band;
    }

    /**
     * Connected with no sync running (the DeviceCompanionService starts after the connection), so
     * the link is free for a workout or a firmware transfer.
     */
    public static FakeBand connectIdle(String otaVersion) {
        FakeBand band = bound(otaVersion);
        reconnect();
        Robolectric.buildService(DeviceCompanionService.class).create();
        return band;
    }

    private static void reconnect() {
        Application app = RuntimeEnvironment.getApplication();
        DeviceDataManager.getInstance(app).connectDevice(NAME, ADDRESS);
        FakeBand.until(() -> DeviceDataManager.getInstance(app).isConnect(), 20);
    }

    private static FakeBand bound(String otaVersion) {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        FakeBand band = new FakeBand(NAME, ADDRESS);
        // bound to this phone: it names this phone when asked
        band.answer(0x20, 0x03, v -> FakeBand.reply(0x20, 0x83, PHONE_ID.getBytes()));
        Device device = new Device(ADDRESS, NAME, DeviceStatus.CONNECTED, "", "");
        device.sn = SN;
        device.version = "1.0.7";
        device.ota_version = otaVersion;
        DeviceManager.getInstance(app).addDevice(device);
        SystemManager.getInstance(app).updateSetting(ADDRESS, Key.DEVICE_ACTIVE_STATE, DeviceActiveStatus.ACTIVE_SUCCESS);
        return band;
    }
}
