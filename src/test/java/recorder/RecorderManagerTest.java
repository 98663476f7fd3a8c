/*
 * Feeds decoded recorder notifications into the Bluetooth state machine's DeviceCallback and
 * checks the Message codes RecorderManager delivers to a registered IotRecorderCallback. setUp
 * initializes the manager on the test application and registers a callback that copies each
 * message into a blocking queue. next drains that queue until a message with the wanted what
 * arrives within 5 s. tearDown unregisters the callback so that later tests' notifications do not
 * reach this test's queue.
 */
package recorder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.os.Message;

import com.elsavia.bluetooth.presenter.BluetoothDeviceStateMachine;
import com.elsavia.bluetooth.presenter.DeviceCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * The recorder screens act on the codes RecorderManager hands them: the recorder's notifications
 * (battery, storage, login state, SMS code and login replies) must arrive with the what/arg1 the
 * screens switch on, and requests that need a connected recorder must fail with a code they show.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderManagerTest {
    /**
     * Characteristic UUIDs that onDataReceived keys on; they differ only in their 16-bit short
     * form.
     */
    private static final String UUID_IS_LOGIN = "00008626-0000-1000-8000-00805f9b34fb";
    private static final String UUID_CAPTCHA_RESPONSE = "00008627-0000-1000-8000-00805f9b34fb";
    private static final String UUID_LOGIN_RESPONSE = "00008628-0000-1000-8000-00805f9b34fb";
    private static final String UUID_BATTERY = "00008629-0000-1000-8000-00805f9b34fb";
    private static final String UUID_STORAGE = "00008630-0000-1000-8000-00805f9b34fb";

    /**
     * Filled from whatever thread the manager delivers on and drained by next on the test thread.
     */
    private final BlockingQueue<Message> received = new LinkedBlockingQueue<>();
    private final IotRecorderCallback callback = new IotRecorderCallback() {
        @Override
        public void callback(Message msg) {
            // Runs the base handling first, so the queue only adds observation and changes
            // nothing.
            super.callback(msg);
            received.add(msg);
        }
    };
    private DeviceCallback recorder;

    @Before
    public void setUp() {
        // init has to run before getInstance, and the state machine's callback is read only after
        // it.
        RecorderManager.init(RuntimeEnvironment.getApplication());
        RecorderManager.getInstance().registerCallback(callback);
        // What the GATT layer calls for each notification of the recorder (values already decoded).
        recorder = BluetoothDeviceStateMachine.instance.callback;
    }

    @After
    public void tearDown() {
        RecorderManager.getInstance().unregisterCallback(callback);
    }

    /**
     * Messages with a different what are discarded for good. If nothing matches within 5 s it
     * returns null, which the callers' assertNotNull catches.
     */
    private Message next(int what) throws InterruptedException {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            Message msg = received.poll(100, TimeUnit.MILLISECONDS);
            if (msg != null && msg.what == what) {
                return msg;
            }
        }
        return null;
    }

    @Test
    public void notificationsReachScreensWithTheirCodes() throws InterruptedException {
        // Battery and storage payloads reach the screen unchanged as the message's obj string.
        recorder.onDataReceived(UUID_BATTERY, "80_1".getBytes());
        Message battery = next(1004);
        assertNotNull(battery);
        assertEquals("80_1", battery.obj);

        recorder.onDataReceived(UUID_STORAGE, "32000000000_12000000000".getBytes());
        Message storage = next(1005);
        assertNotNull(storage);
        assertEquals("32000000000_12000000000", storage.obj);

        recorder.onDataReceived(UUID_IS_LOGIN, "T".getBytes());
        Message isLogin = next(1002);
        assertNotNull(isLogin);
        assertEquals("T", isLogin.obj);

        // A captcha reply of "401" arrives as what 1010 with arg1 1011.
        recorder.onDataReceived(UUID_CAPTCHA_RESPONSE, "401".getBytes());
        Message captcha = next(1010);
        assertNotNull(captcha);
        assertEquals(1011, captcha.arg1);

        recorder.onDataReceived(UUID_LOGIN_RESPONSE, "402".getBytes());
        Message loginOk = next(1020);
        assertNotNull(loginOk);
        assertEquals(1021, loginOk.arg1);

        // The login reply "421" maps to arg1 1023, and ErrorCodeUtils maps 1023 back to "421" for
        // display.
        recorder.onDataReceived(UUID_LOGIN_RESPONSE, "421".getBytes());
        Message wrongCode = next(1020);
        assertNotNull(wrongCode);
        assertEquals(1023, wrongCode.arg1);
        assertEquals("421", ErrorCodeUtils.getErrorCode(wrongCode.arg1));
    }

    @Test
    public void accountRequestsWithoutConnectedRecorderFail() throws InterruptedException {
        // Precondition for both requests below: no recorder is connected.
        assertEquals(null, RecorderManager.getInstance().getConnectedDevice());

        // Without a device, login still answers on what 1020, with arg1 1026.
        RecorderManager.getInstance().login("13800000000", "device", "session");
        Message login = next(1020);
        assertNotNull(login);
        assertEquals(1026, login.arg1);

        // Likewise, the SMS code request answers on what 1010 with arg1 1013.
        RecorderManager.getInstance().requestSmsCode("13800000000");
        Message sms = next(1010);
        assertNotNull(sms);
        assertEquals(1013, sms.arg1);
    }
}
