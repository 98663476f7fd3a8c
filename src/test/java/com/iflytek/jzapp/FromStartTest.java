package com.iflytek.jzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.jzapp.cloud.activity.CloudFragment;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.SplashActivity;
import com.iflytek.jzapp.ui.device.data.common.Key;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.HeartRateManager;
import com.iflytek.jzapp.ui.device.data.manager.MovementManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.data.manager.SystemManager;
import com.iflytek.jzapp.ui.device.service.DeviceCompanionService;
import com.iflytek.jzapp.ui.dialog.AppKindlyReminderDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import devices.recorder.SrRecorder;
import recorder.RecorderRig;
import server.StandInServer;

/**
 * The app from its start, as a user runs it against the stand-ins (README, "Start the app"): the
 * servers' stand-in on this machine with its example folder, the band and the recorder from
 * theirs. The user accepts the terms, logs in by SMS code (read where the stand-in prints it), and
 * from the home screen binds and syncs the band and changes a setting, or pairs the recorder, puts
 * it on Wi-Fi and signs it into the account.
 */
@RunWith(RobolectricTestRunner.class)
public class FromStartTest {
    private static final String PHONE = "13800138000";
    /** What the stand-in prints (SMS codes among it). */
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    /** The running activities that the manifest makes singleTask, by class name. */
    private static final Map<String, ActivityController<? extends Activity>> singleTask = new HashMap<>();

    @Before
    public void startServer() throws Exception {
        singleTask.clear();
        PrintStream console = System.out;
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                console.write(b);
                synchronized (printed) {
                    printed.write(b);
                }
            }
        }, true, "UTF-8"));
        serve("stubs/server/example");
        StandIn.firstStart();
        // the system's part: the band service the application started runs, and is handed to who binds it
        Application app = RuntimeEnvironment.getApplication();
        DeviceCompanionService service = Robolectric.buildService(DeviceCompanionService.class).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DeviceCompanionService.class),
                service.onBind(new Intent(app, DeviceCompanionService.class)));
        // Frames come only as the clock moves on (the device tab's animations loop for ever).
        ShadowChoreographer.setPaused(true);
    }

    @Test
    public void bandFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FakeBand band = new FakeBand();
        MainActivity main = logIn();
        Activity add = addDevice(main);
        add.findViewById(R.id.p5b_add_device_band).performClick();
        Activity search = next(add);
        FakeBand.until(() -> search.findViewById(R.id.search_device_conn).getVisibility() == View.VISIBLE, 30);
        search.findViewById(R.id.search_device_conn).performClick();
        Activity connect = next(search);
        FakeBand.until(() -> "绑定成功".equals(((TextView) connect.findViewById(R.id.device_bind_result)).getText().toString()), 60);
        connect.findViewById(R.id.rl_connect_device).performClick();
        Activity info = next(connect);
        // the first sync of the binding reads the band's serial number
        FakeBand.until(() -> band.sn.equals(DeviceManager.getInstance(app).getSN(band.address)), 30);
        info.findViewById(R.id.tv_personal_complete).performClick();
        MainActivity home = (MainActivity) next(info);
        assertSame("one home screen", main, home);

        // the device page syncs the band: its recordings, health and sport records
        RecorderFileManager files = RecorderFileManager.getInstance(app);
        FakeBand.until(() -> files.getRecorderFileByName(band.address, "2D4A3B10.REC") != null
                && files.getRecorderFile(band.address).size() == 2
                && !HeartRateManager.getInstance(app).getHeartRates(band.address, 0L, Long.MAX_VALUE).isEmpty()
                && !MovementManager.getInstance(app).getMovements(band.address, 0L, Long.MAX_VALUE).isEmpty(), 120);
        Device bound = DeviceManager.getInstance(app).getDevice(band.address);
        assertEquals("R1-AB12", bound.name);
        assertEquals(band.sn, bound.sn);
        assertEquals(2, files.getRecorderFile(band.address).size());

        // the page activated the band on the server; the user claims its cloud space
        FakeBand.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing(), 30);
        Dialog claim = ShadowDialog.getLatestDialog();
        claim.findViewById(R.id.checkbox).performClick();
        claim.findViewById(R.id.tv_receive_space).performClick();
        FakeBand.until(() -> !claim.isShowing(), 30);
        assertEquals("device_active_success", SystemManager.getInstance(app).getSetting(band.address, Key.DEVICE_ACTIVE_STATE).value);

        // settings: raising the wrist no longer lights the screen (the command waits its turn
        // behind the recordings' transfers)
        home.findViewById(R.id.settings_cardview).performClick();
        Activity settings = next(home);
        settings.findViewById(R.id.switch_lift_screen).performClick();
        FakeBand.until(() -> band.lastValue(0x21, 0x02) != null && band.lastValue(0x21, 0x02)[0] == 0, 120);

        // the cloud tab still shows the cloud list
        home.findViewById(R.id.htv_main).performClick();
        FakeBand.until(() -> {
            Fragment cloud = home.getSupportFragmentManager().findFragmentByTag(CloudFragment.class.getSimpleName());
            return cloud != null && cloud.getView() != null && cloud.getView().getParent() == home.findViewById(R.id.vp_ns);
        }, 60);
    }

    @Test
    public void recorderFromTheStart() throws Exception {
        RecorderRig.restartLibrary();
        SrRecorder pen = new SrRecorder(RecorderRig.settings());
        MainActivity main = logIn();
        Activity add = addDevice(main);
        add.findViewById(R.id.p5b_add_device_sr302).performClick();
        Activity nearby = next(add);
        tap(nearby.findViewById(R.id.recycler_view), 0);
        nearby.findViewById(R.id.nearby_device_conn).performClick();
        Activity search = next(nearby);
        FakeBand.until(() -> search.findViewById(R.id.login_button).getVisibility() == View.VISIBLE, 30);
        search.findViewById(R.id.login_button).performClick();

        // Wi-Fi: the networks the recorder reports; the user picks the first with its password
        Activity wifi = next(search);
        wifi.findViewById(R.id.wifi_select).performClick();
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.wifi_recycler_view), 0);
        ((EditText) wifi.findViewById(R.id.password_edit)).setText("secret123");
        wifi.findViewById(R.id.login_button).performClick();
        TextView step = wifi.findViewById(R.id.login_button_text);
        FakeBand.until(() -> "下一步".contentEquals(step.getText()), 30);
        wifi.findViewById(R.id.login_button).performClick();

        // the recorder signs in with this user's account, and the home page shows it
        Activity signIn = next(wifi);
        TextView account = signIn.findViewById(R.id.login_button);
        FakeBand.until(() -> account.getText().toString().contains(PHONE), 30);
        account.performClick();
        MainActivity home = (MainActivity) next(signIn);
        assertSame("one home screen", main, home);
        FakeBand.until(() -> home.findViewById(R.id.home_login) != null && home.getString(R.string.login_302)
                .contentEquals(((TextView) home.findViewById(R.id.home_login)).getText()), 30);
        assertEquals("Office", ((TextView) home.findViewById(R.id.wifi_name)).getText().toString());
        assertEquals("SR302A1B2C3D4", DeviceCacheUtils.Companion.getInstance().getDevice(pen.device.getAddress()).getSn());
    }

    /** Starts the servers' stand-in from {@code folder} on a free port, as the README's command does, and points the app at it. */
    void serve(String folder) throws Exception {
        int port;
        try (ServerSocket free = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = free.getLocalPort();
        }
        Thread server = new Thread(() -> {
            try {
                StandInServer.main(new String[]{String.valueOf(port), folder});
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
        server.setDaemon(true);
        server.start();
        System.setProperty("jzapp.server", printed("服务替身已启动：(\\S+/)（数据目录 " + Pattern.quote(folder) + "）"));
    }

    /** Row {@code position} of a list, laid out, once it is there. */
    static View row(RecyclerView list, int position) {
        FakeBand.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > position, 30);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps row {@code position} of a list, once it is there. */
    static void tap(RecyclerView list, int position) {
        row(list, position).performClick();
    }

    /** The device tab's add button: the kinds of device to add. */
    private Activity addDevice(MainActivity main) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT);
        shadowOf(app.getSystemService(LocationManager.class)).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        main.findViewById(R.id.htv_sl).performClick();
        FakeBand.until(() -> main.findViewById(R.id.add_device_button) != null, 10);
        main.findViewById(R.id.add_device_button).performClick();
        return next(main);
    }

    /** From the launcher to the home screen: consent, the guide skipped, SMS-code login. */
    MainActivity logIn() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        FakeBand.until(() -> shown(splash, AppKindlyReminderDialog.class) != null, 10);
        shown(splash, AppKindlyReminderDialog.class).getView().findViewById(R.id.tv_ok).performClick();
        splash.findViewById(R.id.tv_skip_splash).performClick();
        Activity login = next(next(splash));
        ((EditText) login.findViewById(R.id.et_phone_num)).setText(PHONE);
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        Activity check = next(login);
        ((EditText) check.findViewById(R.id.et_code)).setText(printed("短信验证码 " + PHONE + "：(\\d{6})"));
        MainActivity main = (MainActivity) next(check);
        assertEquals(PHONE, JZHelp.getInstance().getPhoneNum());
        return main;
    }

    /** The first group of the last line the stand-in printed that matches {@code regex}, waiting for one. */
    String printed(String regex) {
        Pattern pattern = Pattern.compile(regex);
        String[] found = new String[1];
        FakeBand.until(() -> {
            String out;
            synchronized (printed) {
                out = new String(printed.toByteArray(), StandardCharsets.UTF_8);
            }
            out = out.substring(0, out.lastIndexOf('\n') + 1);   // whole lines only: one may be half written
            Matcher m = pattern.matcher(out);
            while (m.find()) {
                found[0] = m.group(1);
            }
            return found[0] != null;
        }, 30);
        return found[0];
    }

    /**
     * The screen {@code from} opened (waiting for it), started and shown; a launch of a running
     * activity that the manifest makes singleTask goes to it through onNewIntent, as the system does.
     */
    static Activity next(Activity from) {
        FakeBand.until(() -> shadowOf(from).peekNextStartedActivity() != null, 30);
        Intent intent = shadowOf(from).getNextStartedActivity();
        ActivityController<? extends Activity> running = singleTask.get(intent.getComponent().getClassName());
        if (running != null && !running.get().isFinishing()) {
            return running.newIntent(intent).get();
        }
        try {
            ActivityController<? extends Activity> started = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
            if (RuntimeEnvironment.getApplication().getPackageManager().getActivityInfo(intent.getComponent(), 0)
                    .launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                singleTask.put(intent.getComponent().getClassName(), started);
            }
            return started.get();
        } catch (ReflectiveOperationException | PackageManager.NameNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static <T> T shown(FragmentActivity activity, Class<T> type) {
        for (Object fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        return null;
    }
}
