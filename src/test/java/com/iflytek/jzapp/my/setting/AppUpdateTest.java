/*
 * Runs the app update check against a mock gateway that decrypts each request with DES and checks
 * its headers and body. It answers with an encrypted offer of version 2.0.1 whose force value each
 * test chooses. With force "1" the about page only marks the version row; a click then shows the
 * dialog without a second request, and its OK button starts a view intent carrying the package
 * name. With force "2" the home screen shows the dialog on its own, and a second home screen sends
 * no new request. Closing the about page's dialog in that case starts MainActivity with the exit
 * request code.
 */
package com.iflytek.jzapp.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.dialog.AppUpdateDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

/**
 * The app update check: the about page (and the home screen once per login) asks the update
 * gateway (firmware/upgrade, DES-encrypted with the app secret) about this app; a newer version is
 * offered in the update dialog, whose button opens the store page.
 */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {

    /** The gateway keys OtaUtil gives the client. */
    private static final String APP_SECRET = "YOUR_API_APP_SECRET";

    /**
     * Created per test by startGateway and shut down after each test.
     */
    private MockWebServer server;
    /**
     * Counts every request to the gateway path, including ones later rejected, so the tests can
     * tell how many checks the screens made.
     */
    private final AtomicInteger checks = new AtomicInteger();
    /**
     * Holds the latest reason the gateway rejected or failed a request; tests assert it is null so
     * a malformed request shows up directly.
     */
    private final AtomicReference<String> problem = new AtomicReference<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Encrypts or decrypts, by mode, with DES in ECB mode with PKCS5 padding, keyed by the first
     * eight UTF-8 bytes of APP_SECRET; the secret must have at least eight bytes or arraycopy
     * throws. The same key reads the app's request and seals the reply.
     */
    private static byte[] des(int mode, byte[] data) throws Exception {
        byte[] key = new byte[8];
        System.arraycopy(APP_SECRET.getBytes(StandardCharsets.UTF_8), 0, key, 0, 8);
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)));
        return cipher.doFinal(data);
    }

    private void startGateway(String force) throws Exception {
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Other paths get a generic empty reply so the screens' other calls still succeed.
                if (!request.getPath().equals(LoggedInStart.GATEWAY_PATH)) {
                    return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
                }
                try {
                    checks.incrementAndGet();
                    // The body is decrypted and parsed before any check, so an unreadable body
                    // lands in the catch and gets a 500.
                    JsonObject query = JsonParser.parseString(new String(des(Cipher.DECRYPT_MODE,
                            request.getBody().readByteArray()), StandardCharsets.UTF_8)).getAsJsonObject();
                    String pkg = query.getAsJsonObject("param").getAsJsonArray("apps").get(0).getAsJsonObject()
                            .get("pkgName").getAsString();
                    // A mismatch in the group header, the API header, the first app's package name
                    // or the model id records the headers and query, then answers 400.
                    if (!"firmware".equals(request.getHeader("X-Ca-Group")) || !"upgrade".equals(request.getHeader("X-Ca-Api"))
                            || !"com.iflytek.jzapp".equals(pkg)
                            || !"IFLYTEKJZAPPANDROID".equals(query.getAsJsonObject("base").get("modelId").getAsString())) {
                        problem.set(request.getHeaders() + " " + query);
                        return new MockResponse().setResponseCode(400);
                    }
                    // The reply offers 2.0.1 with a change log; only downloadStrategy.force
                    // differs between the tests.
                    String reply = "{\"code\":\"000000\",\"message\":\"success\",\"data\":{\"newFwVer\":\"2.0.1\","
                            + "\"newFwVerName\":\"2.0.1\",\"changeLog\":\"修复已知问题\",\"downloadStrategy\":{\"force\":\"" + force + "\"}}}";
                    return new MockResponse().setHeader("Content-Type", "application/json")
                            .setBody(new Buffer().write(des(Cipher.ENCRYPT_MODE, reply.getBytes(StandardCharsets.UTF_8))));
                } catch (Exception e) {
                    problem.set(e.toString());
                    return new MockResponse().setResponseCode(500);
                }
            }
        });
    }

    /**
     * Returns the first AppUpdateDialog fragment of the activity, or null when none is shown, so
     * tests can assert both presence and absence.
     */
    private static AppUpdateDialog updateDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppUpdateDialog) {
                return (AppUpdateDialog) f;
            }
        }
        return null;
    }

    @Test
    public void aboutPageOffersTheNewVersionAndItsButtonOpensTheStore() throws Exception {
        startGateway("1");
        AboutJZappActivity about = Robolectric.buildActivity(AboutJZappActivity.class).setup().get();
        SRItemPicker version = about.findViewById(R.id.pick_version);
        View newVersionDot = version.findViewById(R.id.iv_red_dot);
        // With force "1" the red dot is the only visible sign that the check finished, so the test
        // waits on it.
        LoggedInStart.settleUntil(() -> newVersionDot.getVisibility() == View.VISIBLE);
        assertNull(problem.get());
        assertEquals(1, checks.get());
        // an optional update found on opening the page only marks the version row
        assertEquals(View.VISIBLE, newVersionDot.getVisibility());
        assertNull(updateDialog(about));

        version.performClick();
        LoggedInStart.settle();
        AppUpdateDialog dialog = updateDialog(about);
        assertNotNull(dialog);
        // Still 1: clicking the row shows the offer already fetched instead of asking the gateway
        // again.
        assertEquals(1, checks.get());
        assertEquals("2.0.1", ((TextView) dialog.getView().findViewById(R.id.tv_version)).getText().toString());
        assertEquals("修复已知问题", ((TextView) dialog.getView().findViewById(R.id.tv_content)).getText().toString());

        Application app = RuntimeEnvironment.getApplication();
        // Earlier starts are cleared so that the next started activity is the one the OK button
        // launches.
        shadowOf(app).clearNextStartedActivities();
        dialog.getView().findViewById(R.id.tv_ok).performClick();
        Intent store = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The store link is an ACTION_VIEW whose data URI carries the package in its pkgname query
        // parameter.
        assertEquals(app.getPackageName(), store.getData().getQueryParameter("pkgname"));
    }

    @Test
    public void homeScreenChecksOncePerLoginAndADeclinedForcedUpdateClosesTheApp() throws Exception {
        startGateway("2");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With force "2" the home screen shows the dialog by itself once the check returns.
        LoggedInStart.settleUntil(() -> updateDialog(main) != null);
        assertNull(problem.get());
        AppUpdateDialog dialog = updateDialog(main);
        assertNotNull(dialog);
        assertEquals("2.0.1", ((TextView) dialog.getView().findViewById(R.id.tv_version)).getText().toString());

        // A second home screen within the same login must not ask again, so checks stays at 1.
        Robolectric.buildActivity(MainActivity.class).setup();
        LoggedInStart.settle();
        assertEquals(1, checks.get());

        // The about page shows a forced update at once; declining it asks the home screen to close.
        AboutJZappActivity about = Robolectric.buildActivity(AboutJZappActivity.class).setup().get();
        LoggedInStart.settleUntil(() -> updateDialog(about) != null);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).clearNextStartedActivities();
        // Closing this dialog does more than dismiss it: it starts an activity carrying
        // LAUNCH_DOUBLE_CLICK_EXIT as requestCode.
        updateDialog(about).getView().findViewById(R.id.iv_close).performClick();
        Intent exit = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.LAUNCH_DOUBLE_CLICK_EXIT, exit.getIntExtra("requestCode", 0));
        // Resolving through the package manager checks that the exit intent reaches MainActivity,
        // whether or not it names the class directly.
        assertEquals(MainActivity.class.getName(),
                app.getPackageManager().resolveActivity(exit, 0).activityInfo.name);
    }
}
