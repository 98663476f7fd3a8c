package com.iflytek.jzapp.sr302;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Properties;

import devices.recorder.SrRecorder;
import recorder.RecorderRig;

/**
 * With the recorder connected, the Wi-Fi screen asks for its Wi-Fi state, turns its Wi-Fi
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

    @Test
    public void recorderJoinsTheChosenNetwork() throws Exception {
        Properties settings = RecorderRig.settings();
        settings.setProperty("wifi", "off");
        settings.setProperty("networks", "Office:secret123,Guest:guest2024");
        SrRecorder pen = new SrRecorder(settings);
        RecorderRig.connect(pen.device);
        Intent intent = new Intent(RecorderRig.context(), ConnectWifiActivity.class);
        intent.putExtra("bluetooth_device", pen.device);
        intent.putExtra("configFlag", true);
        ConnectWifiActivity screen = Robolectric.buildActivity(ConnectWifiActivity.class, intent).setup().get();

        // The recorder's Wi-Fi is off; the user turns it on.
        RecorderRig.await("wifi off dialog", () -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().isShowing());
        Dialog off = ShadowDialog.getLatestDialog();
        assertEquals(screen.getString(R.string.device_wifi_off), ((TextView) off.findViewById(R.id.tv_title)).getText().toString());
        off.findViewById(R.id.tv_positive).performClick();

        // Wi-Fi on: the app has the recorder scan and lists what it reports.
        screen.findViewById(R.id.wifi_select).performClick();
        RecorderRig.idle();
        RecyclerView list = ShadowDialog.getLatestDialog().findViewById(R.id.wifi_recycler_view);
        RecorderRig.await("networks listed", () -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View office = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Office", ((TextView) office.findViewById(R.id.wifi_name)).getText().toString());
        office.performClick();

        assertEquals("Office", ((TextView) screen.findViewById(R.id.wifi_text)).getText().toString());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.password_layout).getVisibility());
        ((EditText) screen.findViewById(R.id.password_edit)).setText("secret123");
        ((CheckBox) screen.findViewById(R.id.save_password_box)).setChecked(true);
        screen.findViewById(R.id.login_button).performClick();

        // The recorder joins with the password sent and reports it connected.
        TextView button = screen.findViewById(R.id.login_button_text);
        RecorderRig.await("next step offered", () -> "下一步".contentEquals(button.getText()));
        assertEquals("secret123", DeviceCacheUtils.Companion.getInstance().getWifiPwd(ADDRESS + "_Office"));

        screen.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }
}
