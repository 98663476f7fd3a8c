/*
 * Drives the firmware page end to end against a mock HTTP server whose dispatcher decrypts each
 * update check, records it, and answers with either a firmware offer or "already latest",
 * depending on the romVer the app reports. A connected fake band records the OTA commands it
 * receives. The Jobs shadow captures the service work the app enqueues through the job scheduler,
 * and runJobs runs it by hand, so each UI step (check, download) needs a runJobs call before its
 * tip appears. Faked StatFs figures decide whether the download runs at once or waits for an
 * alarm.
 */
package com.iflytek.jzapp.ota;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.base.lib_app.utils.system.AppConfig;
import com.iflytek.base.module_ota.OtaNewService;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.ConnectedBand;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2CMDPacket;
import com.iflytek.jzapp.ui.device.companion.transportlayer.L2KeyPacket;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.OtaManager;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipContentCenterDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowStatFs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The firmware page asks the update gateway (a stand-in here) for the band's firmware,
 * downloads the new image and checks its md5, then sends it to the band over the OTA commands
 * until the band reports it received the whole image; the band installs it and restarts, the app
 * reconnects and has the new version. When the phone lacks space, the download waits for the
 * half-hour alarm and then runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = FirmwareUpdateTest.Jobs.class)
public class FirmwareUpdateTest {
    /**
     * The version the gateway offers. Once the app reports it as romVer, the dispatcher answers
     * 300012 instead of an offer, which is how the final "latest version" state is reached.
     */
    private static final String NEW_VERSION = "10105";
    /** The app's gateway secret (OtaUtil): its first 8 bytes are the DES key of the bodies. */
    private static final byte[] GATEWAY_KEY = "YOUR_API".getBytes(StandardCharsets.UTF_8);

    /**
     * Filled in start with (i * 31 + 7), so index 0 holds 7 and index 1 holds 38. A dropped or
     * misplaced slice therefore changes both the reassembled bytes and the md5.
     */
    private final byte[] image = new byte[1000];
    /**
     * Every decrypted check the gateway saw, in order. It is synchronized because the dispatcher
     * adds on the server's thread while the test reads on the main thread.
     */
    private final List<JsonObject> asked = Collections.synchronizedList(new ArrayList<>());
    /**
     * Counts firmware fetches, so the no-space test can prove nothing was downloaded before the
     * alarm fired.
     */
    private final AtomicInteger downloads = new AtomicInteger();
    private MockWebServer server;

    @After
    public void stop() throws Exception {
        // Jobs.work is static, so it must be cleared here or queued intents would leak into the
        // next test.
        server.shutdown();
        Jobs.work.clear();
    }

    @Test
    public void newFirmwareIsFoundDownloadedCheckedSentToTheBandAndInstalled() throws Exception {
        FakeBand band = start(true);
        OTAActivity ota = Robolectric.buildActivity(OTAActivity.class).setup().get();
        // Runs the version check the page enqueued on creation; without it the tip never changes.
        runJobs();
        showsTip(ota, "发现新版本", 10);
        assertEquals("新版本：" + NEW_VERSION, text(ota, R.id.tv_now_version_tip));
        assertEquals("10100", asked.get(0).getAsJsonObject("base").get("romVer").getAsString());
        // The device id is the band's serial written twice, joined by an underscore.
        assertEquals(ConnectedBand.SN + "_" + ConnectedBand.SN, asked.get(0).getAsJsonObject("base").get("deviceId").getAsString());
        assertEquals(AppConfig.getInstance().getIMEI(), asked.get(0).getAsJsonObject("base").get("imei").getAsString());

        ota.findViewById(R.id.ll_ota).performClick();
        runJobs();
        showsTip(ota, "固件下载成功", 10);
        // The service stores the download under the app's files dir as ota/ota_<version>.zip.
        File downloaded = new File(ota.getFilesDir(), "ota/ota_" + NEW_VERSION + ".zip");
        assertArrayEquals(image, Files.readAllBytes(downloaded.toPath()));

        ota.findViewById(R.id.ll_ota).performClick();
        // The second tap only asks; sending starts after the "立即升级" button in the choice dialog is
        // pressed.
        confirm(ota);
        showsTip(ota, "等待安装固件升级包", 20);
        // what the band was sent: the image's md5, version and length, then the image itself
        byte[] check = band.lastValue(0x26, 0x01);
        // The check value starts with the 16-byte md5 digest. At offset 16 come six digits: the
        // five-digit version with a leading zero, so "10105" is sent as "010105".
        assertArrayEquals(md5(image), Arrays.copyOf(check, 16));
        assertEquals("0" + NEW_VERSION, new String(check, 16, 6, StandardCharsets.UTF_8));
        assertArrayEquals(image, imageSentTo(band));

        // the band restarts on the new firmware; the app reconnects, reads its version and asks with it
        FakeBand.until(() -> NEW_VERSION.equals(DeviceManager.getInstance(ota).getOTAVersion(band.address)), 30);
        // A fresh page makes the app check again, now with the version the reconnected band
        // reported.
        OTAActivity after = Robolectric.buildActivity(OTAActivity.class).setup().get();
        runJobs();
        showsTip(after, "已是最新版本", 10);
        assertEquals("当前版本:" + NEW_VERSION, text(after, R.id.tv_now_version_tip));
        // The newest entry in asked must carry the installed version, which is what made the
        // gateway answer 300012.
        assertEquals(NEW_VERSION, asked.get(asked.size() - 1).getAsJsonObject("base").get("romVer").getAsString());
    }

    @Test
    public void withoutSpaceTheDownloadWaitsForTheHalfHourAlarm() throws Exception {
        start(false);
        OTAActivity ota = Robolectric.buildActivity(OTAActivity.class).setup().get();
        runJobs();
        showsTip(ota, "发现新版本", 10);

        ota.findViewById(R.id.ll_ota).performClick();
        runJobs();
        ShadowAlarmManager alarms = shadowOf(ota.getSystemService(AlarmManager.class));
        ShadowAlarmManager.ScheduledAlarm retry = alarms.peekNextScheduledAlarm();
        assertNotNull(retry);
        // The trigger time is measured from now. It must lie between 29 minutes and
        // AlarmManager.INTERVAL_HALF_HOUR, leaving room for time spent before the alarm was set.
        long wait = retry.getTriggerAtMs() - System.currentTimeMillis();
        assertTrue("about half an hour: " + wait, wait > 29 * 60_000L && wait <= AlarmManager.INTERVAL_HALF_HOUR);
        assertEquals(0, downloads.get());

        // space was freed; the alarm goes off
        freeSpace(true);
        alarms.fireAlarm(retry);
        // Firing the alarm only enqueues service work, so the test waits for it before running it.
        FakeBand.until(() -> !Jobs.work.isEmpty(), 10);
        runJobs();
        showsTip(ota, "固件下载成功", 10);
        assertEquals(1, downloads.get());
        assertArrayEquals(image, Files.readAllBytes(new File(ota.getFilesDir(), "ota/ota_" + NEW_VERSION + ".zip").toPath()));
    }

    @Test
    public void afterTheBandReportedLowBatteryATapOffersTheUpgradeAgain() throws Exception {
        start(true);
        OTAActivity ota = Robolectric.buildActivity(OTAActivity.class).setup().get();
        runJobs();
        showsTip(ota, "发现新版本", 10);
        ota.findViewById(R.id.ll_ota).performClick();
        runJobs();
        showsTip(ota, "固件下载成功", 10);

        // the band answers the image check: its battery is low; the user reads the tip
        OtaManager.getInstance(ota).onDataReceive(L2CMDPacket.preparePacket((byte) 0x26,
                L2KeyPacket.preparePacket((byte) 0x81, new byte[]{1})));
        // The low-battery reply is injected straight into OtaManager rather than sent by the band,
        // and the tip dialog appears asynchronously.
        FakeBand.until(() -> lowBatteryTip(ota) != null, 5);
        lowBatteryTip(ota).getDialog().findViewById(R.id.tv_ok).performClick();

        // charged, the user taps upgrade again and is asked to start it
        ota.findViewById(R.id.ll_ota).performClick();
        // FakeBand.until throws AssertionError on timeout, as showsTip relies on, so reaching the
        // choice dialog again is the whole check.
        FakeBand.until(() -> dialog(ota) != null, 5);
    }

    /**
     * Only fragments whose dialog is non-null count, so a dismissed tip still held by the fragment
     * manager is skipped.
     */
    private static CommonTipContentCenterDialog lowBatteryTip(OTAActivity ota) {
        for (Fragment f : ota.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipContentCenterDialog && ((CommonTipContentCenterDialog) f).getDialog() != null) {
                return (CommonTipContentCenterDialog) f;
            }
        }
        return null;
    }

    /** The servers, the logged-in app and the connected band, with or without space for the image. */
    private FakeBand start(boolean space) throws Exception {
        for (int i = 0; i < image.length; i++) {
            image[i] = (byte) (i * 31 + 7);
        }
        // Requests are matched by path prefix: gateway checks, firmware files, and 404 for
        // anything else.
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().startsWith(LoggedInStart.GATEWAY_PATH)) {
                    // Gateway bodies are DES-encrypted in both directions, so the request is
                    // decrypted before its JSON is read and the reply is encrypted the same way.
                    JsonObject check = JsonParser.parseString(new String(des(Cipher.DECRYPT_MODE, request.getBody().readByteArray()),
                            StandardCharsets.UTF_8)).getAsJsonObject();
                    asked.add(check);
                    // The offer's sign is the lowercase hex md5 of image and its size is 1000. The
                    // app compares the download against the sign, so changing image keeps the
                    // check consistent.
                    String reply = NEW_VERSION.equals(check.getAsJsonObject("base").get("romVer").getAsString())
                            ? "{\"code\":\"300012\",\"message\":\"已是最新版本\"}"
                            : "{\"code\":\"000000\",\"message\":\"success\",\"data\":{\"newFwVer\":\"" + NEW_VERSION + "\","
                            + "\"url\":\"" + server.url("/firmware/r1_" + NEW_VERSION + ".bin") + "\",\"sign\":\"" + hex(md5(image))
                            + "\",\"size\":" + image.length + ",\"changeLog\":\"修复已知问题\",\"downloadStrategy\":{\"force\":\"1\"}}}";
                    return new MockResponse().setBody(new Buffer().write(des(Cipher.ENCRYPT_MODE, reply.getBytes(StandardCharsets.UTF_8))));
                }
                if (request.getPath().startsWith("/firmware/")) {
                    downloads.incrementAndGet();
                    return new MockResponse().setBody(new Buffer().write(image));
                }
                return new MockResponse().setResponseCode(404);
            }
        });
        // Storage figures are registered before the band connects, so the first space check
        // already sees them.
        freeSpace(space);
        return ConnectedBand.connectIdle();
    }

    private static void freeSpace(boolean plenty) {
        // blocks of 4 KiB: 200 MB free, or 4 MB (less than the 20 MB the app keeps free)
        int blocks = plenty ? 50_000 : 1_000;
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 100_000, blocks, blocks);
    }

    /** Runs the firmware service's queued work, as the system's job scheduler would. */
    private static void runJobs() {
        // Waits up to 10 s for the first item. The loop then also drains items enqueued while
        // earlier ones run.
        FakeBand.until(() -> !Jobs.work.isEmpty(), 10);
        while (!Jobs.work.isEmpty()) {
            Intent work = Jobs.work.remove(0);
            // Each item gets a newly created service, as the system would start one per job.
            Robolectric.buildService(OtaNewService.class).create().get().onHandleWork(work);
        }
    }

    private static void confirm(OTAActivity ota) {
        FakeBand.until(() -> dialog(ota) != null, 5);
        CommonTipChoiceDialog upgradeNow = dialog(ota);
        assertEquals("立即升级", ((TextView) upgradeNow.getDialog().findViewById(R.id.tv_ok)).getText().toString());
        upgradeNow.getDialog().findViewById(R.id.tv_ok).performClick();
    }

    private static CommonTipChoiceDialog dialog(OTAActivity ota) {
        for (Fragment f : ota.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipChoiceDialog && ((CommonTipChoiceDialog) f).getDialog() != null) {
                return (CommonTipChoiceDialog) f;
            }
        }
        return null;
    }

    private byte[] imageSentTo(FakeBand band) {
        ByteArrayOutputStream sent = new ByteArrayOutputStream();
        for (byte[] command : band.received()) {
            // Image data travel in commands whose first byte is 0x26 and third byte 0x04. The
            // slice starts at offset 5 and stops one byte early, so a 30-byte command yields 24
            // image bytes.
            if (command[0] == 0x26 && command[2] == 0x04) {
                // the value is a slice of the image and its index byte
                sent.write(command, 5, command.length - 6);
            }
        }
        return sent.toByteArray();
    }

    private static void showsTip(OTAActivity ota, String tip, int seconds) {
        try {
            // On timeout the tip is asserted once more, so the failure message names the expected
            // and actual text rather than a bare timeout.
            FakeBand.until(() -> tip.equals(text(ota, R.id.tv_tip)), seconds);
        } catch (AssertionError timedOut) {
            assertEquals(tip, text(ota, R.id.tv_tip));
        }
    }

    private static String text(OTAActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static byte[] des(int mode, byte[] data) {
        try {
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            // DESKeySpec reads only the first 8 bytes of the key. ECB with PKCS5 padding must
            // match what the app uses, or decryption in the dispatcher throws.
            cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(GATEWAY_KEY)));
            return cipher.doFinal(data);
        } catch (Exception e) {
            // A crypto failure becomes an AssertionError, so it fails the test even when raised
            // inside the dispatcher.
            throw new AssertionError(e);
        }
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder out = new StringBuilder();
        for (byte b : bytes) {
            // Each byte becomes two lowercase hex digits; Locale.ROOT keeps the digits ASCII
            // whatever the default locale.
            out.append(String.format(Locale.ROOT, "%02x", b));
        }
        return out.toString();
    }

    /** The job scheduler as the host has it, keeping the work the app enqueues for its services. */
    @Implements(className = "android.app.JobSchedulerImpl", isInAndroidSdk = false)
    public static class Jobs extends ShadowJobScheduler.ShadowJobSchedulerImpl {
        /**
         * Static because the app and the test reach the scheduler through different objects, and
         * all of them must share one queue.
         */
        static final List<Intent> work = Collections.synchronizedList(new ArrayList<>());

        @Implementation
        @Override
        public int enqueue(JobInfo job, JobWorkItem item) {
            // The intent is recorded and then handed to the shadow, so the shadow's own job
            // bookkeeping still sees the job.
            work.add(item.getIntent());
            return super.enqueue(job, item);
        }
    }
}
