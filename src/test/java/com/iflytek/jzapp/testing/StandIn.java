package com.iflytek.jzapp.testing;

import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetAddress;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Test fixture: the app's servers as one stand-in on this machine (the jzapp.server setting points
 * the app at it), and a user who accepted the privacy terms and is logged in.
 */
public final class StandIn {

    private StandIn() {
    }

    /** Starts the stand-in, answering by the given dispatcher, and points the app at it (jzapp.server). */
    public static MockWebServer servers(Dispatcher dispatcher) throws IOException {
        MockWebServer server = new MockWebServer();
        server.setDispatcher(dispatcher);
        server.start(InetAddress.getLoopbackAddress(), 0);
        System.setProperty("jzapp.server", server.url("/").toString());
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
