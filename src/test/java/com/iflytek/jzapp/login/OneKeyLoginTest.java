package com.iflytek.jzapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.Routes;
import com.iflytek.jzapp.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

import authsdk.TokenListener;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * One-key carrier login. Here the carrier SDK finds no SIM, so the login screen falls back to the
 * code/password login at once. When the SDK does hand over a token, the app exchanges it at the
 * account server (freeLogin), asks for the caller's number, stores the user and opens home.
 */
@RunWith(RobolectricTestRunner.class)
public class OneKeyLoginTest {

    @Test
    public void withoutCarrierFallsBackAndATokenSignsTheUserIn() throws Exception {
        Routes routes = new Routes()
                .reply("/login/operator/freeLogin", "{\"code\":\"000000\",\"biz\":"
                        + "{\"userid\":\"u-500\",\"session\":\"s-500\",\"nickname\":\"本机用户\"}}")
                .reply("/general/query/getCaller", "{\"code\":\"000000\",\"biz\":{\"caller\":\"13512345678\"}}");
        StandIn.servers(routes);

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Routes.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent fallback = shadowOf(login).getNextStartedActivity();
        assertNotNull("falls back to code/password login", fallback);
        assertEquals(UserLoginActivity.class.getName(), fallback.getComponent().getClassName());

        // What the carrier SDK hands the app's listener once the user confirms the number.
        Field field = LoginActivity.class.getDeclaredField("mListener");
        field.setAccessible(true);
        ((TokenListener) field.get(login)).onGetTokenComplete(3333, new JSONObject().put("token", "tk-1"));
        Routes.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        RecordedRequest freeLogin = routes.seen("/login/operator/freeLogin");
        assertNotNull(freeLogin);
        assertNotNull(freeLogin.getHeader("Authorization"));
        assertEquals("tk-1", new JSONObject(freeLogin.getBody().readUtf8()).getJSONObject("param").getString("token"));
        RecordedRequest caller = routes.seen("/general/query/getCaller");
        assertEquals("u-500", new JSONObject(caller.getBody().readUtf8()).getJSONObject("param").getString("userid"));

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        Routes.runUntil(login::isFinishing);
        assertTrue(login.isFinishing());
        assertEquals("u-500", JZHelp.getInstance().getUserId());
        assertEquals("s-500", JZHelp.getInstance().getSession());
        assertEquals("13512345678", JZHelp.getInstance().getPhoneNum());
        assertEquals("本机用户", DBHelp.getInstance().getUserDao().getDBUser("u-500").getNickname());
    }
}
