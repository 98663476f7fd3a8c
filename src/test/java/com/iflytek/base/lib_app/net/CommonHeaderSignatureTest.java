package com.iflytek.base.lib_app.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.util.ArrayMap;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.base.lib_app.jzapp.http.util.LoginAccountUtils;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.xutils.x;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Request signing, checked against digests computed here from the rules, not by the app's code:
 * the account server's Authorization (HMAC-SHA1 over method, path, body MD5, content type, date and
 * nonce) and the API's New-Signature (HMAC-SHA256 over the sorted session headers, with a key
 * derived from the secret, the session and the time).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CommonHeaderSignatureTest {

    @Before
    public void setUp() {
        BaseApplication app = (BaseApplication) RuntimeEnvironment.getApplication();
        x.Ext.init(app);
        SettingPrefHelper.init(app);
        JZHelp.getInstance().init(app);
        LoginConfig.accessKeyId = "test-key-id";
        LoginConfig.accessKeySecret = "test-key-secret";
        HttpConfig.JZAPP_SECRET_KEY = "test-jzapp-secret";
        HttpConfig.SESSION_SECRET = "0123456789abcdef";
    }

    private static byte[] hmac(String algorithm, String key, String message) throws Exception {
        Mac mac = Mac.getInstance(algorithm);
        mac.init(new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), algorithm));
        return mac.doFinal(message.getBytes(StandardCharsets.UTF_8));
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
        }
        return sb.toString();
    }

    /** The New-Signature rule, written out independently. */
    private static String expectedNewSignature(String userId, String session, String utc, String phoneDeviceId)
            throws Exception {
        String query = "X-Phone-Device-Id=" + URLEncoder.encode(phoneDeviceId, "UTF-8")
                + "&X-Session=" + URLEncoder.encode(session, "UTF-8")
                + "&X-UTCTime=" + URLEncoder.encode(utc, "UTF-8")
                + "&X-User-Id=" + URLEncoder.encode(userId, "UTF-8");
        String seed = session + "_" + utc;
        String raw = HttpConfig.JZAPP_SECRET_KEY + seed;
        int mask = seed.charAt(0) + 200;
        StringBuilder key = new StringBuilder();
        for (int i = 0; i < raw.length(); i++) {
            key.append((char) ((raw.charAt(i) ^ mask) & 127));
        }
        return hex(hmac("HmacSHA256", key.toString(), query));
    }

    @Test
    public void newSignatureFollowsTheSigningRule() throws Exception {
        String sig = CommonHeader.getNewSig("user 1", "c2Vzc2lvbg==", "20240102T030405Z", "dev-9");
        assertEquals(expectedNewSignature("user 1", "c2Vzc2lvbg==", "20240102T030405Z", "dev-9"), sig);
        assertEquals(64, sig.length());
        assertNotEquals(sig, CommonHeader.getNewSig("user 1", "c2Vzc2lvbg==", "20240102T030406Z", "dev-9"));
    }

    @Test
    public void commonHeadersCarryASignatureOfTheirOwnSessionValues() throws Exception {
        SettingPrefHelper.getInstance().setCurUserId("u-42");
        SettingPrefHelper.getInstance().setSession("plain-session");
        ArrayMap<String, String> headers = CommonHeader.getRequestHeaders(true);

        String session = headers.get("X-Session");
        assertNotNull(session);
        assertNotEquals("plain-session", session);
        assertEquals("u-42", headers.get("X-User-Id"));
        assertEquals(expectedNewSignature(headers.get("X-User-Id"), session, headers.get("X-UTCTime"),
                headers.get("X-Phone-Device-Id")), headers.get("New-Signature"));
    }

    @Test
    public void accountRequestsAreSignedOverBodyDateAndNonce() throws Exception {
        String body = "{\"base\":{\"appid\":\"a\"},\"param\":{\"phone\":\"13800000000\"}}";
        Map<String, String> headers = LoginAccountUtils.getHeaderMap("/login/phone/sendMsgCode", "", body);

        String contentMd5 = Base64.getEncoder().encodeToString(
                MessageDigest.getInstance("MD5").digest(body.getBytes(StandardCharsets.UTF_8)));
        assertEquals(contentMd5, headers.get("Content-MD5"));

        String date = headers.get("Date");
        SimpleDateFormat gmt = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        gmt.setTimeZone(TimeZone.getTimeZone("GMT"));
        long skew = Math.abs(gmt.parse(date).getTime() - System.currentTimeMillis());
        assertTrue("Date is the current GMT time: " + date, skew < 5 * 60 * 1000);

        String nonce = headers.get("Nonce");
        assertTrue(nonce, nonce.matches("[0-9a-f]{32}"));

        String stringToSign = "POST\n/login/phone/sendMsgCode\n\n" + contentMd5 + "\napplication/json\n"
                + date + "\n" + nonce + "\n\n";
        String expected = "account test-key-id:"
                + Base64.getEncoder().encodeToString(hmac("HmacSHA1", "test-key-secret", stringToSign));
        assertEquals(expected, headers.get("Authorization"));
        assertEquals("application/json", headers.get("Content-type"));

        Map<String, String> again = LoginAccountUtils.getHeaderMap("/login/phone/sendMsgCode", "", body);
        assertFalse(nonce.equals(again.get("Nonce")));
        assertNotEquals(headers.get("Authorization"), again.get("Authorization"));
    }
}
