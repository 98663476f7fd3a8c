/*
 * Before each test it prepares a first start through StandIn, routes the two account paths to
 * success replies, and logs in user u-900 with session s-900. The logout test confirms the dialog
 * in settings and checks the userid and session sent to /logout/exit. It then checks that JZHelp's
 * user id and session are emptied and that MainActivity is started with LAUNCH_ACCOUNT_EXIT, which
 * the running home screen turns into the login screen while finishing. The deletion test follows
 * the security page into the web page, then calls userDelete directly and checks the sent ids and
 * the cleared session.
 */
package com.iflytek.jzapp.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.callback.LogoutCallBack;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.login.LoginActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.Routes;
import com.iflytek.jzapp.testing.StandIn;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.webview.SafeCenterWebActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;

import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Logout and account deletion. Logout in the settings tells the account server (/logout/exit),
 * clears the session and ends on the login screen. The account security page opens the account
 * server's deletion page for this app and session; deleting through /logout/delete clears the
 * session too.
 */
@RunWith(RobolectricTestRunner.class)
public class LogoutAndDeleteAccountTest {

    /**
     * Records the requests per path so tests can read back what each one sent.
     */
    private Routes routes;

    @Before
    public void setUp() throws Exception {
        // Order matters: the first start is prepared, then the servers, then the login whose ids
        // the requests will carry.
        StandIn.firstStart();
        routes = new Routes()
                .reply("/logout/exit", "{\"code\":\"000000\"}")
                .reply("/logout/delete", "{\"code\":\"000000\",\"biz\":\"\"}");
        StandIn.servers(routes);
        StandIn.loggedIn("u-900", "s-900");
    }

    @Test
    public void logoutTellsTheServerClearsTheSessionAndEndsOnLogin() throws Exception {
        ShadowChoreographer.setPaused(true);
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.bt_logout).performClick();
        // Waits until any fragment appears, then picks the confirmation among them.
        Routes.runUntil(() -> !settings.getSupportFragmentManager().getFragments().isEmpty());
        CommonTipChoiceDialog confirm = null;
        for (Fragment fragment : settings.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CommonTipChoiceDialog) {
                confirm = (CommonTipChoiceDialog) fragment;
            }
        }
        assertNotNull("asks before logging out", confirm);
        confirm.getView().findViewById(R.id.tv_ok).performClick();
        // Logout counts as done once settings has started its next activity; peek leaves that
        // intent in place for the checks below.
        Routes.runUntil(() -> shadowOf(settings).peekNextStartedActivity() != null);

        // The ids sent are the ones setUp logged in with.
        JSONObject sent = Routes.param(routes.seen("/logout/exit"));
        assertEquals("u-900", sent.getString("userid"));
        assertEquals("s-900", sent.getString("session"));
        assertEquals("", JZHelp.getInstance().getUserId());
        assertEquals("", JZHelp.getInstance().getSession());
        Intent home = shadowOf(settings).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals(MainActivity.LAUNCH_ACCOUNT_EXIT, home.getIntExtra("requestCode", 0));

        // The running home screen takes the exit start (singleTask) and opens the login screen.
        main.newIntent(home);
        // The login start is read from the home screen built at the start, and that screen must be
        // finishing.
        Intent login = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(main.get().isFinishing());
    }

    @Test
    public void securityPageOpensTheDeletionPageAndDeletingClearsTheSession() throws Exception {
        SafeCenterActivity safe = Robolectric.buildActivity(SafeCenterActivity.class).setup().get();
        safe.findViewById(R.id.item_safe_center).performClick();
        Intent page = shadowOf(safe).getNextStartedActivity();
        assertEquals(SafeCenterWebActivity.class.getName(), page.getComponent().getClassName());
        String url = page.getStringExtra("web");
        // The URL carries the app id as aid and the current session as sid.
        assertTrue(url, url.contains("aid=" + LoginConfig.APPID));
        assertTrue(url, url.contains("sid=s-900"));

        // The web screen is built from the very intent the security page started.
        SafeCenterWebActivity web = Robolectric.buildActivity(SafeCenterWebActivity.class, page).setup().get();
        assertEquals("注销账号", ((TextView) web.findViewById(R.id.toolbar_title)).getText().toString());
        assertEquals(View.VISIBLE, web.findViewById(R.id.toolbar_left_close).getVisibility());
        assertEquals(url, shadowOf((WebView) web.findViewById(R.id.dwebview)).getLastLoadedUrl());

        AtomicBoolean deleted = new AtomicBoolean();
        // Deletion is triggered directly on JZHelp; onError is left empty, so a failure shows up
        // only as deleted staying false.
        JZHelp.getInstance().userDelete(new LogoutCallBack() {
            @Override
            public void onSuccess() {
                deleted.set(true);
            }

            @Override
            public void onError(String msg) {
            }
        });
        // Pending work runs until the success callback has fired.
        Routes.runUntil(deleted::get);
        assertTrue(deleted.get());
        JSONObject sent = Routes.param(routes.seen("/logout/delete"));
        assertEquals("u-900", sent.getString("userid"));
        assertEquals("s-900", sent.getString("session"));
        assertEquals("", JZHelp.getInstance().getSession());
    }
}
