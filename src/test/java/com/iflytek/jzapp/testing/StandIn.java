package com.iflytek.jzapp.testing;

import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.base.lib_app.jzapp.http.NetWorkManager;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Test fixture: the app's API and account servers as one stand-in on this machine (the code's own
 * host settings are pointed at it), and a user who accepted the privacy terms and is logged in.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in, answering by the given dispatcher, and points HttpConfig/LoginConfig at it. */
    public static MockWebServer servers(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getLoopbackAddress(), 0);
        String base = server.url("/").toString();
        HttpConfig.HOST = base;
        HttpConfig.HOST_REALTIME = base;
        LoginConfig.HOST = base.substring(0, base.length() - 1);
        NetWorkManager.getInstance().init();
        // The Request proxy is cached on the process-wide manager; an earlier test's proxy would
        // still send relative paths to that test's (stopped) server.
        try {
            Field request = NetWorkManager.class.getDeclaredField("request");
            request.setAccessible(true);
            request.set(NetWorkManager.getInstance(), null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return server;
    }

    /**
     * As on a first install: nothing stored. The settings helper is a process-wide singleton that
     * would keep what an earlier test stored, so it is opened anew on this test's application.
     */
    public static void firstStart() {
        try {
            Field helper = SettingPrefHelper.class.getDeclaredField("mPreferencemManager");
            helper.setAccessible(true);
            helper.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        SettingPrefHelper.init(RuntimeEnvironment.getApplication());
    }

    /** As after a login: consent given, not the first start, a user id and a session stored. */
    public static void loggedIn(String userId, String session) {
        SettingPrefHelper settings = SettingPrefHelper.getInstance();
        settings.setAppPrivacyAgreement(true);
        settings.setAPPFirstInstall();
        settings.setCurUserId(userId);
        settings.setSession(session);
    }
}
