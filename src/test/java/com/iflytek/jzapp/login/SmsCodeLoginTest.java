/*
 * The test registers replies for sendMsgCode and checkCode, then drives the code-mode login screen
 * and waits for the code screen to start. It builds that activity from the started Intent and
 * types the code. Once home is started, it checks the recorded checkCode request and the home
 * Intent. It also checks that the user was stored in both JZHelp and the local user table.
 */
package com.iflytek.jzapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.Routes;
import com.iflytek.jzapp.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * SMS-code login: the login screen asks the account server to send a code to the phone, the code
 * screen checks what the user types, then the user is stored and the home screen opens.
 */
@RunWith(RobolectricTestRunner.class)
public class SmsCodeLoginTest {

    @Test
    public void sentCodeIsCheckedAndTheUserSignedIn() throws Exception {
        Routes routes = new Routes()
                .reply("/login/phone/sendMsgCode", "{\"code\":\"000000\",\"biz\":{\"msgid\":\"m-1\"}}")
                .reply("/login/phone/checkCode", "{\"code\":\"000000\",\"biz\":"
                        + "{\"userid\":\"u-100\",\"session\":\"s-100\",\"nickname\":\"小明\"}}");
        StandIn.servers(routes);

        // TYPE_CODE opens the login screen in SMS-code mode, so the login button asks for a code
        // instead of checking a password.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra("type", UserLoginActivity.TYPE_CODE);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13812345678");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // The test waits for the next started activity; peek leaves the Intent in place for
        // getNextStartedActivity below.
        Routes.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertEquals("13812345678", Routes.param(routes.seen("/login/phone/sendMsgCode")).getString("phone"));
        Intent codeScreen = shadowOf(login).getNextStartedActivity();
        assertEquals(LoginCheckCodeActivity.class.getName(), codeScreen.getComponent().getClassName());

        LoginCheckCodeActivity check = Robolectric.buildActivity(LoginCheckCodeActivity.class, codeScreen).setup().get();
        ((EditText) check.findViewById(R.id.et_code)).setText("246810");
        // No button is clicked on the code screen; entering the code starts the check.
        Routes.runUntil(() -> shadowOf(check).peekNextStartedActivity() != null);

        JSONObject sent = Routes.param(routes.seen("/login/phone/checkCode"));
        assertEquals("246810", sent.getString("mcode"));
        assertEquals("m-1", sent.getString("msgid"));
        // The check request carries the typed code, the msgid "m-1" from the sendMsgCode reply,
        // and the phone typed on the first screen.
        assertEquals("13812345678", sent.getString("phone"));
        Intent home = shadowOf(check).getNextStartedActivity();
        assertNotNull("home screen opened", home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is missing, so this asserts that home was
        // started with requestCode LAUNCH_NORMAL.
        assertEquals(MainActivity.LAUNCH_NORMAL, home.getIntExtra("requestCode", 0));
        assertTrue(check.isFinishing());
        assertEquals("u-100", JZHelp.getInstance().getUserId());
        assertEquals("s-100", JZHelp.getInstance().getSession());
        // The user row is read back by the userid from the checkCode reply, and it keeps the
        // nickname from that reply.
        DBUser stored = DBHelp.getInstance().getUserDao().getDBUser("u-100");
        assertEquals("小明", stored.getNickname());
    }
}
