/*
 * Registration runs across three activities. The test builds each one from the Intent that
 * Routes.next returns for the previous one, and checks the matching recorded request after each
 * step. The password screen encrypts with the public key from the checkCode reply, so the test
 * decrypts with its private key. The final Intent must reopen password login carrying the
 * registered phone.
 */
package com.iflytek.jzapp.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.util.Base64;
import android.widget.CheckBox;
import android.widget.EditText;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.Routes;
import com.iflytek.jzapp.testing.StandIn;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

import okhttp3.mockwebserver.RecordedRequest;

/**
 * Register: phone number, SMS code, then a password encrypted with the key the code check
 * returned; afterwards the password login opens with the new phone number filled in.
 */
@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

    @Test
    public void phoneCodeAndPasswordRegisterTheAccount() throws Exception {
        // Only the public key goes into the checkCode reply; the private key stays here for
        // decrypting the submitted password.
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        String publicKey = Base64.encodeToString(keys.getPublic().getEncoded(), Base64.NO_WRAP);
        Routes routes = new Routes()
                .reply("/register/phone/sendMsgCode", "{\"code\":\"000000\",\"biz\":{\"msgid\":\"m-2\"}}")
                .reply("/register/phone/checkCode", "{\"code\":\"000000\",\"biz\":"
                        + "{\"pukey\":\"" + publicKey + "\",\"rcode\":\"r-2\"}}")
                .reply("/register/phone/submit", "{\"code\":\"000000\",\"biz\":{\"userid\":\"u-300\"}}");
        StandIn.servers(routes);

        UserRegistActivity regist = Robolectric.buildActivity(UserRegistActivity.class).setup().get();
        EditText phone = regist.findViewById(R.id.et_phone_num);
        phone.setText("13712345678");
        // The field shows the number grouped 3-4-4 with spaces, yet sendMsgCode receives the 11
        // digits without spaces.
        assertEquals("137 1234 5678", phone.getText().toString());
        ((CheckBox) regist.findViewById(R.id.checkbox)).setChecked(true);
        regist.findViewById(R.id.bt_get_code).performClick();
        Intent codeScreen = Routes.next(regist);
        assertEquals(RigisterCheckCodeActivity.class.getName(), codeScreen.getComponent().getClassName());
        assertEquals("13712345678", Routes.param(routes.seen("/register/phone/sendMsgCode")).getString("phone"));

        RigisterCheckCodeActivity check = Robolectric.buildActivity(RigisterCheckCodeActivity.class, codeScreen).setup().get();
        ((EditText) check.findViewById(R.id.et_code)).setText("135790");
        Intent passwordScreen = Routes.next(check);
        assertEquals(SubmitPWDActivity.class.getName(), passwordScreen.getComponent().getClassName());
        JSONObject checked = Routes.param(routes.seen("/register/phone/checkCode"));
        assertEquals("135790", checked.getString("mcode"));
        // The check request carries the typed code together with the msgid "m-2" from the
        // sendMsgCode reply.
        assertEquals("m-2", checked.getString("msgid"));

        SubmitPWDActivity submit = Robolectric.buildActivity(SubmitPWDActivity.class, passwordScreen).setup().get();
        ((EditText) submit.findViewById(R.id.et_password)).setText("pass1234");
        // The submit button is enabled once a password has been typed.
        assertTrue(submit.findViewById(R.id.bt_submit).isEnabled());
        submit.findViewById(R.id.bt_submit).performClick();
        Intent login = Routes.next(submit);

        JSONObject submitted = Routes.param(routes.seen("/register/phone/submit"));
        // The phone from the first screen reaches the submit request, sent alongside the rcode
        // from checkCode.
        assertEquals("13712345678", submitted.getString("phone"));
        assertEquals("r-2", submitted.getString("rcode"));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        byte[] password = cipher.doFinal(Base64.decode(submitted.getString("password"), Base64.DEFAULT));
        assertEquals("pass1234", new String(password, StandardCharsets.UTF_8));
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        // The -1 default would show up if the type extra were missing. The login Intent must carry
        // TYPE_PASSWORD and the plain 11-digit phone.
        assertEquals(UserLoginActivity.TYPE_PASSWORD, login.getIntExtra("type", -1));
        assertEquals("13712345678", login.getStringExtra("phone"));
        assertTrue(submit.isFinishing());
    }
}
