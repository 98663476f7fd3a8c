package com.iflytek.jzapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.jzapp.login.LoginActivity;
import com.iflytek.jzapp.testing.Routes;
import com.iflytek.jzapp.testing.StandIn;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

/**
 * Forced logout: a server reply that ends the session sends the "cookie expire" start to the home
 * screen, which logs out (user and session cleared) and opens the login screen; the account
 * cleared (111) and account cancelled (113) starts do the same.
 */
@RunWith(RobolectricTestRunner.class)
public class ForcedLogoutTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StandIn.firstStart();
        StaticContext.setCookieIsExpire(false);
        // The empty device page loops an animation; with the choreographer paused, frames come
        // only as the looper clock moves, so the looper can go idle.
        ShadowChoreographer.setPaused(true);
    }

    private static void assertLoggedOutToLogin(MainActivity main) {
        Intent login = shadowOf(main).getNextStartedActivity();
        assertNotNull("login screen opened", login);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.isFinishing());
        // The session is stored without a cache; the user id's cache may be refilled by a
        // background reader during logout, so "logged in" is judged as the app does.
        assertEquals("", JZHelp.getInstance().getSession());
        assertFalse(JZHelp.getInstance().isUserLogin());
    }

    @Test
    public void expiredSessionReplyLogsOut() throws Exception {
        StandIn.servers(new Routes().reply("/focused/v1/config/privacy_agreement_version",
                "{\"code\":\"000008\",\"desc\":\"session expired\"}"));
        StandIn.loggedIn("u-700", "s-700");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class,
                new Intent(app, MainActivity.class).putExtra("requestCode", MainActivity.LAUNCH_NORMAL)).setup();
        Routes.runUntil(() -> shadowOf(app).peekNextStartedActivity() != null);

        Intent expire = shadowOf(app).getNextStartedActivity();
        assertNotNull("expired session reported", expire);
        assertEquals(MainActivity.LAUNCH_COOKIE_EXPIRE, expire.getIntExtra("requestCode", 0));
        ResolveInfo target = app.getPackageManager().resolveActivity(expire, 0);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        home.newIntent(expire);
        assertLoggedOutToLogin(home.get());
    }

    @Test
    public void accountClearedOrCancelledLogsOut() throws Exception {
        StandIn.servers(new Routes());
        for (int code : new int[]{MainActivity.LAUNCH_ACCOUNT_UNREGIST, MainActivity.LAUNCH_ACCOUNT_OUT}) {
            StandIn.loggedIn("u-800", "s-800");
            Intent start = new Intent("com.iflytek.jzapp.cookie.expire").setClass(app, MainActivity.class)
                    .putExtra("requestCode", code);
            assertLoggedOutToLogin(Robolectric.buildActivity(MainActivity.class, start).setup().get());
        }
    }
}
