package com.iflytek.jzapp.sr302;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.nio.ByteBuffer;

import recorder.RecorderManager;
import recorder.RecorderRig;

/**
 * Job 43: with the recorder connected, the Wi-Fi screen asks for its Wi-Fi state, turns its Wi-Fi
 * on when it is off, has it scan, lists the networks it reports, sends the chosen network with the
 * password, and once the recorder reports it connected, keeps the password and offers the next step.
 */
@RunWith(RobolectricTestRunner.class)
public class RecorderWifiSetupTest {
    private static final String ADDRESS = "00:11:22:33:44:55";

    @Before
    public void setUp() throws Exception {
        RecorderRig.restartLibrary();
    }

    @After
    public void tearDown() throws Exception {
        RecorderRig.restartLibrary();
    }

    private static byte[] bytes(WifiAccessPoint ap) {
        ByteBuffer buffer = ap.encode();
        byte[] out = new byte[buffer.remaining()];
        buffer.get(out);
        return out;
    }

    private static WifiAccessPoint listed(String ssid, int networkId, NetworkInfo.DetailedState state) {
        WifiAccessPoint ap = new WifiAccessPoint(ssid, null, 2);
        ap.networkId = networkId;
        ap.level = -50;
        ap.state = state;
        return ap;
    }

    private static void sendList(RecorderRig pen, WifiAccessPoint... aps) {
        pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, new byte[]{(byte) 0xFF});
        for (WifiAccessPoint ap : aps) {
            pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, bytes(ap));
        }
        pen.notify(RecorderRig.NOTIFY_ACCESS_POINT, new byte[]{(byte) 0xFD});
    }

    @Test
    public void recorderJoinsTheChosenNetwork() {
        RecorderRig pen = RecorderRig.recorder("SR302_A1B2", ADDRESS);
        pen.connect(() -> RecorderManager.getInstance().connect(pen.device));
        Intent intent = new Intent(RecorderRig.context(), ConnectWifiActivity.class);
        intent.putExtra("bluetooth_device", pen.device);
        intent.putExtra("configFlag", true);
        ConnectWifiActivity screen = Robolectric.buildActivity(ConnectWifiActivity.class, intent).setup().get();

        // Wi-Fi state asked; the recorder's Wi-Fi is off, the user turns it on.
        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "3");
        pen.notify(RecorderRig.NOTIFY_WIFI_STATE, "OFF");
        RecorderRig.await("wifi off dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.device_wifi_off), ((TextView) off.findViewById(R.id.tv_title)).getText().toString());
        off.findViewById(R.id.tv_positive).performClick();
        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "1");

        // Wi-Fi on: the app has the recorder scan and lists what it reports.
        pen.notify(RecorderRig.NOTIFY_WIFI_STATE, "ON");
        pen.awaitWritten(RecorderRig.WRITE_COMMAND, "4");
        sendList(pen, listed("Office", 3, NetworkInfo.DetailedState.DISCONNECTED),
                listed("Guest", 4, NetworkInfo.DetailedState.DISCONNECTED));

        screen.findViewById(R.id.wifi_select).performClick();
        RecorderRig.idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        RecyclerView list = picker.findViewById(R.id.wifi_recycler_view);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        assertEquals(2, list.getAdapter().getItemCount());
        View office = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Office", ((TextView) office.findViewById(R.id.wifi_name)).getText().toString());
        office.performClick();

        assertEquals("Office", ((TextView) screen.findViewById(R.id.wifi_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.password_edit)).setText("secret123");
        ((CheckBox) screen.findViewById(R.id.save_password_box)).setChecked(true);
        screen.findViewById(R.id.login_button).performClick();

        RecorderRig.await("network sent", () -> pen.written(RecorderRig.WRITE_WIFI) != null);
        WifiAccessPoint sent = WifiAccessPoint.decode(pen.written(RecorderRig.WRITE_WIFI));
        assertNotNull(sent);
        assertEquals("Office", sent.getSsid());
        assertEquals("secret123", sent.getPsk());

        // The recorder joins: its new list shows Office connected, then it reports CONNECTED.
        sendList(pen, listed("Office", 3, NetworkInfo.DetailedState.CONNECTED),
                listed("Guest", 4, NetworkInfo.DetailedState.DISCONNECTED));
        pen.notify(RecorderRig.NOTIFY_WIFI_STATE, "CONNECTED");
        TextView button = screen.findViewById(R.id.login_button_text);
        RecorderRig.await("next step offered", () -> "下一步".contentEquals(button.getText()));
        assertEquals("secret123", DeviceCacheUtils.Companion.getInstance().getWifiPwd(ADDRESS + "_Office"));

        screen.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
