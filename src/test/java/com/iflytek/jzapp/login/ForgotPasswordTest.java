/*
 * The test makes an RSA key pair and serves the public half in the checkCode reply. It then walks
 * three screens, building each activity from the Intent the previous one started, as returned by
 * Routes.next. After each step it reads the recorded request back with routes.seen and
 * Routes.param and checks its fields. At the end it decrypts the submitted password with the
 * private key to prove the key from checkCode was used.
 */
package com.iflytek.jzapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.EditText;

import com.iflytek.jzapp.R;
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
 * Forgot password: from the password login, a code goes to the phone, the checked code yields a
 * reset code and key, and the new password is sent encrypted; the login screen opens again.
 */
@RunWith(RobolectricTestRunner.class)
public class ForgotPasswordTest {

    @Test
    public void codeCheckedThenNewPasswordSubmitted() throws Exception {
        // A fresh 1024-bit pair is made on each run. Only the public key, X.509-encoded and
        // Base64'd without line breaks, goes into the server reply; the private key stays in the
        // test for decryption.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        // The msgid "m-3" and rcode "r-3" in these replies are what the later requests must echo
        // back.
        Routes routes = new Routes()
                .reply("/userinfo/findPwdV2/sendMsgCode", "{\"code\":\"000000\",\"biz\":{\"msgid\":\"m-3\"}}")
                .reply("/userinfo/findPwdV2/checkCode", "{\"code\":\"000000\",\"biz\":"
                        + "{\"userid\":\"u-400\",\"pukey\":\"" + publicKey + "\",\"rcode\":\"r-3\"}}")
                .reply("/userinfo/findPwdV2/submitPwd", "{\"code\":\"000000\",\"biz\":{}}");
        StandIn.servers(routes);

        // The flow starts from the login screen in password mode, where the forgot-password link
        // is clicked.
        Intent start = new Intent(RuntimeEnvironment.getApplication(), UserLoginActivity.class)
                .putExtra("type", UserLoginActivity.TYPE_PASSWORD);
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, start).setup().get();
        ((EditText) login.findViewById(R.id.et_phone_num)).setText("13612345678");
        login.findViewById(R.id.tv_forget_pwd).performClick();
        Intent codeScreen = Routes.next(login);
        assertEquals(FindPwdCheckCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        // The phone typed on the login screen is the one sent to sendMsgCode.
        assertEquals("13612345678", Routes.param(routes.seen("/userinfo/findPwdV2/sendMsgCode")).getString("phone"));

        FindPwdCheckCodeActivity check = Robolectric.buildActivity(FindPwdCheckCodeActivity.class, codeScreen).setup().get();
        ((EditText) check.findViewById(R.id.et_code)).setText("864209");
        // No button is clicked on the code screen; entering the code text is enough for it to call
        // checkCode and start the next screen.
        Intent passwordScreen = Routes.next(check);
        assertEquals(SubmitFindPWDActivity.class.getName(), passwordScreen.getComponent().getClassName());
        JSONObject checked = Routes.param(routes.seen("/userinfo/findPwdV2/checkCode"));
        assertEquals("864209", checked.getString("mcode"));
        // The check request carries both the typed code and the msgid from the sendMsgCode reply.
        assertEquals("m-3", checked.getString("msgid"));

        SubmitFindPWDActivity submit = Robolectric.buildActivity(SubmitFindPWDActivity.class, passwordScreen).setup().get();
        ((EditText) submit.findViewById(R.id.et_password)).setText("newpass99");
        submit.findViewById(R.id.bt_submit).performClick();
        Intent again = Routes.next(submit);

        JSONObject submitted = Routes.param(routes.seen("/userinfo/findPwdV2/submitPwd"));
        assertEquals("r-3", submitted.getString("rcode"));
        // Decryption uses RSA/ECB/PKCS1Padding on the Base64-decoded field. It only recovers
        // "newpass99" if the app encrypted with the public key from the checkCode reply in that
        // scheme.
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] password = cipher.doFinal(Base64.decode(submitted.getString("password"), Base64.DEFAULT));
        assertEquals("newpass99", new String(password, StandardCharsets.UTF_8));
        // After a successful submit the login screen is started again, and the submit screen
        // finishes itself.
        assertEquals(UserLoginActivity.class.getName(), again.getComponent().getClassName());
        assertTrue(submit.isFinishing());
    }
}
