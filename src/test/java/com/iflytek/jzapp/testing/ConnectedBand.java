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
 * Test fixture: the example band (stubs/devices/band-example), activated and bound to this phone
 * earlier (its Room Device row as the binding and first sync stored it), and the app reconnecting to
 * it the way the band page does.
 */
public final class ConnectedBand {
    /** The example band's address and serial number. */
    public static final String ADDRESS = "C0:11:22:33:44:55";
    public static final String SN = "R1SN20240001";
    public static final String PHONE_ID = "a1b2c3d4e5f60718";

    private ConnectedBand() {
    }

    /**
     * With the background DeviceCompanionService running as the app starts it; returns once the
     * band is connected and the settings sync that follows the connection has reached the band.
     */
    public static FakeBand connect() {
        FakeBand band = bound();
        Robolectric.buildService(DeviceCompanionService.class).create();
        reconnect(band);
        // the last setting of the first settings sync is the activity goal
        FakeBand.until(() -> band.lastValue(0x05, 0x06) != null, 20);
        return band;
    }

    /**
     * Connected with no sync running (the DeviceCompanionService starts after the connection), so
     * the link is free for a workout or a firmware transfer.
     */
    public static FakeBand connectIdle() {
        FakeBand band = bound();
        reconnect(band);
        Robolectric.buildService(DeviceCompanionService.class).create();
        return band;
    }

    private static void reconnect(FakeBand band) {
        Application app = RuntimeEnvironment.getApplication();
        DeviceDataManager.getInstance(app).connectDevice(band.name, band.address);
        FakeBand.until(() -> DeviceDataManager.getInstance(app).isConnect(), 20);
    }

    private static FakeBand bound() {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, PHONE_ID);
        // its recordings and memos were synced earlier (a file sync would still run when a test
        // unbinds the band or takes the link for a workout or a firmware update)
        FakeBand band = new FakeBand().synced();
        band.boundPhone = PHONE_ID.getBytes();
        Device device = new Device(band.address, band.name, DeviceStatus.CONNECTED, "", "");
        device.sn = band.sn;
        device.version = band.version;
        device.ota_version = String.valueOf(band.firmware);
        DeviceManager.getInstance(app).addDevice(device);
        SystemManager.getInstance(app).updateSetting(band.address, Key.DEVICE_ACTIVE_STATE, DeviceActiveStatus.ACTIVE_SUCCESS);
        return band;
    }
}
