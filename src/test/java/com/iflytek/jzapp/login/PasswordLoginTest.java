/*
 * The test makes an RSA key pair and serves the public key and an rcode from getPuKey. It fills
 * the password-mode login screen and clicks login, then waits until another activity is started.
 * The recorded byPwd request is then checked field by field, and its password is decrypted with
 * the private key. The test also checks that the user id, session and phone are held by JZHelp
 * afterwards.
 */
package com.iflytek.jzapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iflytek.base.lib_app.jzapp.JZHelp;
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

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Password login: the app fetches the account server's public key, sends the password encrypted
 * with it (never in plain text), stores the user and opens the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PasswordLoginTest {

    @Test
    public void passwordGoesEncryptedWithTheServerKeyAndTheUserIsSignedIn() throws Exception {
        // Only the public key goes into the getPuKey reply; the private key stays here so the test
        // can decrypt what the app sent.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Routes routes = new Routes()
                .reply("/login/account/getPuKey", "{\"code\":\"000000\",\"biz\":"
                        + "{\"pukey\":\"" + publicKey + "\",\"rcode\":\"r-7\"}}")
                .reply("/login/account/byPwd", "{\"code\":\"000000\",\"biz\":"
                        + "{\"userid\":\"u-200\",\"session\":\"s-200\"}}");
        StandIn.servers(routes);

        // TYPE_PASSWORD opens the login screen with the password field, rather than the SMS-code
        // mode.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra("type", UserLoginActivity.TYPE_PASSWORD);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13912345678");
        ((EditText) login.findViewById(R.id.et_password)).setText("abc12345");
        ((CheckBox) login.findViewById(R.id.checkbox)).setChecked(true);
        login.findViewById(R.id.bt_login).performClick();
        // The test waits for the next started activity; peek leaves that Intent in place so
        // getNextStartedActivity can still read it below.
        Routes.runUntil(() -> shadowOf(login).peekNextStartedActivity() != null);

        assertNotNull(routes.seen("/login/account/getPuKey"));
        RecordedRequest byPwd = routes.seen("/login/account/byPwd");
        assertNotNull(byPwd);
        assertNotNull(byPwd.getHeader("Authorization"));
        // The request body is JSON, and the login fields sit under its "param" object.
        JSONObject param = new JSONObject(byPwd.getBody().readUtf8()).getJSONObject("param");
        assertEquals("13912345678", param.getString("loginid"));
        // The rcode from getPuKey is sent back with the password.
        assertEquals("r-7", param.getString("rcode"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        // The password field is Base64 text of RSA/PKCS1 ciphertext; decrypting it with the
        // private key must give exactly the typed "abc12345".
        byte[] password = cipher.doFinal(Base64.decode(param.getString("password"), Base64.DEFAULT));
        assertEquals("abc12345", new String(password, StandardCharsets.UTF_8));

        Intent home = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // After opening home the login screen finishes. JZHelp holds the userid and session from
        // the byPwd reply and the phone number that was typed.
        assertTrue(login.isFinishing());
        assertEquals("u-200", JZHelp.getInstance().getUserId());
        assertEquals("s-200", JZHelp.getInstance().getSession());
        assertEquals("13912345678", JZHelp.getInstance().getPhoneNum());
    }
}
