/*
 * Drives the feedback web page's bridge calls through a logged-in feedback activity and checks
 * what reaches the mock server and the system. Each test starts a MockWebServer through
 * LoggedInStart.start and opens JZAppWebActivity on the feedback URL. It then invokes methods on
 * the _dsbridge JavaScript interface by reflection, as the page's script would, and settles the
 * main looper before checking toasts, started intents or the finishing state. The server field is
 * assigned by each test and shut down unconditionally afterwards, so every test must set it.
 */
package com.iflytek.jzapp.ui.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.LoggedInStart;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import wendu.dsbridge.DWebView;

/**
 * The help and feedback pages: the H5 page loads in the bridge web view and calls the app through
 * the bridge: feedBack posts the form to focused/v1/feedback, callService opens the dialer, finish
 * closes the page.
 */
@RunWith(RobolectricTestRunner.class)
public class HelpFeedbackTest {

    /**
     * Assigned at the start of each test; tearDown dereferences it without a null check.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** What the page's script does: window._dsbridge.call(method, JSON.stringify({data: arg})). */
    private static String pageCalls(DWebView web, String method, String argJson) throws Exception {
        // The bridge object is found by the name it was registered under; a null means the
        // activity never attached it to this web view.
        Object bridge = shadowOf(web).getJavascriptInterface("_dsbridge");
        assertNotNull("bridge registered", bridge);
        // call(String, String) is looked up on the runtime class and made accessible because that
        // class need not be public. argJson is spliced in raw, so it must already be JSON text: a
        // quoted string, an object or null.
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return (String) call.invoke(bridge, method, "{\"data\":" + argJson + "}");
    }

    @Test
    public void pageSendsFeedbackDialsServiceAndCloses() throws Exception {
        // Written on the server's dispatcher thread and read on the test thread once the toast
        // shows; AtomicReference makes that write visible across the two.
        AtomicReference<JsonObject> feedback = new AtomicReference<>();
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Only a POST to the feedback path is captured, but every request, this one
                // included, gets the success envelope with code 000000.
                if (request.getPath().equals("/focused/v1/feedback") && "POST".equals(request.getMethod())) {
                    feedback.set(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                }
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":\"\"}");
            }
        });
        JZAppWebActivity page = openFeedback();
        DWebView web = page.findViewById(R.id.dwebview);
        // Shows that the "web" extra became the loaded URL and that the no-network layout stays
        // hidden when the page loads normally.
        assertEquals(UrlConstant.H5_FEEDBACK, shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.ll_no_net).getVisibility());

        String reply = pageCalls(web, "feedBack", "{\"qq\":\"10001\",\"content\":\"同步很慢\",\"phone\":\"13900001111\","
                + "\"email\":\"user@mail.example\",\"suggestType\":\"2\"}");
        // The bridge answers synchronously with code 0 and data "1" while the HTTP post is still
        // pending. That is why the posted body is only read after the success toast has appeared.
        assertEquals("{\"code\":0,\"data\":\"1\"}", reply);
        LoggedInStart.settleUntil(() -> "提交成功".equals(LoggedInStart.latestToast()));
        JsonObject sent = feedback.get();
        assertNotNull(sent);
        assertEquals("10001", sent.get("qq").getAsString());
        assertEquals("同步很慢", sent.get("content").getAsString());
        assertEquals("13900001111", sent.get("phone").getAsString());
        assertEquals("user@mail.example", sent.get("email").getAsString());
        assertEquals("2", sent.get("suggestType").getAsString());
        // username is absent from the page's argument, so this checks that the app adds the
        // logged-in phone number itself.
        assertEquals(LoggedInStart.PHONE, sent.get("username").getAsString());
        assertEquals("提交成功", LoggedInStart.latestToast());

        // Granted first so that the dial intent is the next activity the page starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        pageCalls(web, "callService", "\"400-000-0000\"");
        LoggedInStart.settle();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());

        // finish takes no argument, so the wrapped data is JSON null.
        pageCalls(web, "finish", "null");
        LoggedInStart.settle();
        assertTrue(page.isFinishing());
    }

    /**
     * With CALL_PHONE denied, callService first requests the permission; ACTION_DIAL is started
     * only once the permission result comes back, even when that result is a refusal.
     */
    @Test
    public void serviceCallWithoutPhonePermissionStillOpensTheDialer() throws Exception {
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":\"\"}");
            }
        });
        JZAppWebActivity page = openFeedback();
        DWebView web = page.findViewById(R.id.dwebview);

        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CALL_PHONE);
        pageCalls(web, "callService", "\"400-000-0000\"");
        LoggedInStart.settle();
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        assertNotNull(asked);
        assertEquals(Manifest.permission.CALL_PHONE, asked.requestedPermissions[0]);
        // Drops anything started so far, so the intent read below can only come from the
        // permission callback.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        // the user refuses; the dialer needs no permission and opens all the same
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        LoggedInStart.settle();
        Intent dial = shadowOf(page).getNextStartedActivity();
        assertNotNull(dial);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:400-000-0000"), dial.getData());
    }

    /**
     * Opens the screen the way the help entry does: the URL under extra "web", the title under
     * extra "title", run through the full create-start-resume setup.
     */
    private static JZAppWebActivity openFeedback() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), JZAppWebActivity.class);
        open.putExtra("web", UrlConstant.H5_FEEDBACK);
        open.putExtra("title", "问题反馈");
        return Robolectric.buildActivity(JZAppWebActivity.class, open).setup().get();
    }
}
