/*
 * Runs the recorder sign-in flow under Robolectric. Each test connects a simulated recorder
 * through RecorderRig and waits until the app's Wi-Fi state machine reports it online. It then
 * opens LoginActivity for that device and clicks the login button once the button shows the stored
 * phone number. setUp stores a logged-in user and phone number and restarts the recorder library,
 * and tearDown restarts it again. The first test checks the account string written to the recorder
 * and the MainActivity intent. The second places an SR101 entry in the device cache and follows
 * the phone and SMS-code screens until the login screen closes.
 */
package com.iflytek.jzapp.sr302;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.elsavia.bluetooth.presenter.wifi.WifiManagerMachine;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.device.sr101_8g.LoginSR101Activity;
import com.iflytek.jzapp.device.sr101_8g.LoginSR101CheckCodeActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.BluetoothDeviceConverter;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.testing.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Properties;

import devices.recorder.SrRecorder;
import recorder.RecorderManager;
import recorder.RecorderRig;

/**
 * The recorder, connected and on Wi-Fi, reports it is not signed in; the login screen
 * offers the user's number, sends the account to the recorder and, on its success reply, returns
 * to the main screen with the device. An SR101 8G signs in with an SMS code the recorder requests.
 */
@RunWith(RobolectricTestRunner.class)
public class SignRecorderIntoAccountTest {
    /**
     * The number the login button must show and the first field of the account string written to
     * the recorder; setUp stores it as the user's phone number.
     */
    private static final String PHONE = "13800000000";
    /**
     * Set only by connectOnline, so a test must call that before loginScreen or any use of
     * pen.device.
     */
    private SrRecorder pen;

    @Before
    public void setUp() throws Exception {
        // User id "42" and session "session-1"; the session is the last field of the account
        // string the first test expects.
        StandIn.loggedIn("42", "session-1");
        SettingPrefHelper.getInstance().setPhoneNum(PHONE);
        // Restarts the recorder library before any device connects, so the rig holds no connection
        // or written values from an earlier test.
        RecorderRig.restartLibrary();
    }

    @After
    public void tearDown() throws Exception {
        // Restarted after each test too, so a connected recorder does not outlive its test.
        RecorderRig.restartLibrary();
    }

    /** Connected and on its own Wi-Fi, which it needs to reach the account server. */
    private void connectOnline(String name, String address, String sn) throws Exception {
        // The rig's settings describe the simulated recorder: Bluetooth name and address, serial,
        // the Wi-Fi network it is on, and the SMS code it accepts, the same "123456" the second
        // test types.
        Properties settings = RecorderRig.settings();
        settings.setProperty("name", name);
        settings.setProperty("address", address);
        settings.setProperty("sn", sn);
        settings.setProperty("network", "Office");
        settings.setProperty("smsCode", "123456");
        pen = new SrRecorder(settings);
        RecorderRig.connect(pen.device);
        // Asks the app to read the recorder's Wi-Fi state; the await then polls until the state
        // machine's last state is 202.
        RecorderManager.getInstance().syncWifiState();
        RecorderRig.await("recorder online", () -> WifiManagerMachine.getLastWifiState() == 202);
    }

    private LoginActivity loginScreen() {
        Intent intent = new Intent(RecorderRig.context(), LoginActivity.class);
        // The login screen acts on the device passed as the "bluetooth_device" extra.
        intent.putExtra("bluetooth_device", pen.device);
        // setup() runs create, start and resume, so the screen's views exist before the test reads
        // them.
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void recorderSignsInWithTheUsersSession() throws Exception {
        connectOnline("SR302_A1B2", "00:11:22:33:44:55", "SR302A1B2C3D4");
        LoginActivity login = loginScreen();

        TextView button = login.findViewById(R.id.login_button);
        // Waits for the button text to contain PHONE before clicking, so the click reaches a
        // screen that has already offered the login.
        RecorderRig.await("login offered", () -> button.getText().toString().contains(PHONE));
        assertEquals(View.VISIBLE, login.findViewById(R.id.wifi_list_layout).getVisibility());

        button.performClick();
        RecorderRig.await("back to the main screen", login::isFinishing);
        // The written login value is phone, the app's device id and the session joined by colons,
        // for example "13800000000:<device id>:session-1".
        assertEquals(PHONE + ":" + JZHelp.getInstance().getDeviceId() + ":session-1",
                RecorderRig.written(pen.device, RecorderRig.WRITE_LOGIN));
        // getNextStartedActivity removes the intent from the shadow's queue, so a second call
        // returns the next one or null.
        Intent main = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals("intent_action_type_switch", main.getStringExtra("intent_action_type"));
        DeviceItemData device = main.getParcelableExtra("bluetooth_device");
        assertEquals("00:11:22:33:44:55", device.getAddress());
    }

    @Test
    public void sr101With8gSignsInWithSmsCode() throws Exception {
        connectOnline("SR101_C3D4", "00:11:22:33:44:77", "41A0C3D4");
        // The cached entry, with the recorder's serial, is in place before the login screen opens;
        // with it the click leads to LoginSR101Activity instead of the main screen, as checked
        // below.
        BundedDevice cached = new BundedDevice("SR101_C3D4", "00:11:22:33:44:77",
                BluetoothDeviceConverter.INSTANCE.Obj2ByteArray(pen.device));
        cached.setSn("41A0C3D4");
        DeviceCacheUtils.Companion.getInstance().addDevice(cached);
        LoginActivity login = loginScreen();
        TextView button = login.findViewById(R.id.login_button);
        RecorderRig.await("login offered", () -> button.getText().toString().contains(PHONE));
        button.performClick();

        // Read without waiting, so the click starts LoginSR101Activity at once.
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginSR101Activity.class.getName(), next.getComponent().getClassName());
        LoginSR101Activity phoneScreen = Robolectric.buildActivity(LoginSR101Activity.class, next).setup().get();
        // The phone screen opens prefilled with the stored number.
        assertEquals(PHONE, ((EditText) phoneScreen.findViewById(R.id.et_phone_num)).getText().toString());
        phoneScreen.findViewById(R.id.bt_get_code).performClick();

        // The code screen opens only after the recorder answers the code request; peek leaves the
        // intent queued for the next line.
        RecorderRig.await("code screen", () -> shadowOf(phoneScreen).peekNextStartedActivity() != null);
        Intent codeIntent = shadowOf(phoneScreen).getNextStartedActivity();
        assertEquals(LoginSR101CheckCodeActivity.class.getName(), codeIntent.getComponent().getClassName());
        LoginSR101CheckCodeActivity codeScreen = Robolectric.buildActivity(LoginSR101CheckCodeActivity.class, codeIntent).setup().get();
        ((EditText) codeScreen.findViewById(R.id.et_code)).setText("123456");

        // Only the code is typed and no button is clicked; the screen closes once the recorder
        // accepts the code set in connectOnline.
        RecorderRig.await("code screen closed", codeScreen::isFinishing);
        // The login screen beneath hears the success too and returns to the main screen.
        RecorderRig.await("back to the main screen", login::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }
}
