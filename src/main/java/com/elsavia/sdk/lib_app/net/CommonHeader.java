/*
 * Builds the header maps attached to network requests, taking version, device id, session and user
 * id from JZHelp and the date and user agent from RequestHeaderUtil. getRequestHeaders(true) and
 * getRealTimeHeadMap also add a random X-Random value and a New-Signature from getNewSig.
 * getNewSig form-encodes four identity values in key order and passes them to
 * HMACSHA256.sha256_HMAC with a key that genNewKey derives from the session and date.
 * getHeaderMap4Request builds the map without a signature.
 */
package com.elsavia.sdk.lib_app.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.jzapp.http.util.RequestHeaderUtil;
import com.elsavia.sdk.lib_app.jzapp.utils.sys.SystemUtil;
import com.elsavia.sdk.lib_common.system.AppConfig;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 生成请求公共参数
 */
public class CommonHeader {

    public static final String TAG = "ifly_net_CommonHeader";

    /**
     * Joins entries as key=value pairs separated by '&', URL-encoding both sides in the given
     * charset and following the map's iteration order. Entries whose key is null or empty are
     * skipped, and a null value gives "key=". For example, {a=1, b=null} becomes "a=1&b=", and an
     * empty map gives an empty string. An unsupported charset throws UnsupportedEncodingException.
     */
    public static String formatUrlParams(Map<String, Object> params, String charset) throws UnsupportedEncodingException {

        StringBuilder paraStringBuilder = new StringBuilder();
        Set<Map.Entry<String, Object>> entrySet = params.entrySet();

        for (Map.Entry<String, Object> param : entrySet) {

            if (!TextUtils.isEmpty(param.getKey())) {

                String key = param.getKey();
                Object value = param.getValue();
                paraStringBuilder.append(URLEncoder.encode(key, charset));
                paraStringBuilder.append("=");
                if (value != null) {
                    paraStringBuilder.append(URLEncoder.encode(value.toString(), charset));
                }
                paraStringBuilder.append("&");

            }

        }

        String paraString = paraStringBuilder.toString();

        if (!paraString.isEmpty()) {

            // Drops the '&' appended after the last pair; the isEmpty guard keeps substring from
            // running on an empty builder.
            paraString = paraString.substring(0, paraString.length() - 1);
        }

        return paraString;

    }

    /**
     * XORs every character with (first character + 200) and keeps the low 7 bits, giving a string
     * of the same length made only of ASCII code points. For "a" (97), chr is 297, 97 ^ 297 = 328,
     * and 328 & 0x7f = 72, which is 'H'. An empty session throws StringIndexOutOfBoundsException
     * at charAt(0).
     */
    public static String genNewKey(String session) {

        int len = session.length();

        int chr = session.charAt(0) + 200;

        char[] newKeys = new char[len];

        for (int i = 0; i < len; i++) {

            int change = session.charAt(i) ^ chr;
            newKeys[i] = (char) (change & 0x7f);
        }

        return new String(newKeys);

    }

    /**
     * 获取随机码，用于X-Random
     * @return
     */
    public static String generateStringID() {
        UUID uuid = UUID.randomUUID();
        long lsb = uuid.getLeastSignificantBits();
        long msb = uuid.getMostSignificantBits();
        // Long.toHexString drops leading zeros, so the XOR of the two UUID halves can be shorter
        // than 16 hex digits.
        StringBuilder sb = new StringBuilder(Long.toHexString(lsb ^ msb));
        while (sb.length() < 16) sb.append("0");
        return sb.toString();
    }

    public static String getNewSig(String userId, String session, String date, String deviceId) {

        // A TreeMap makes formatUrlParams emit the pairs in ascending key order, so the signed
        // string does not depend on insertion order.
        Map<String, Object> params = new TreeMap<>();

        params.put("X-User-Id", userId);
        params.put("X-Session", session);
        params.put("", date);
        params.put("X-Phone-Device-Id", deviceId);

        String urlParams = "";
        try {
            urlParams = formatUrlParams(params, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // On this failure urlParams stays an empty string and signing still goes ahead with
            // it.
            e.printStackTrace();
        }

        DebugLog.d(TAG, "getNewSig urlParams length = " + urlParams.length());

        // The key mixes session and date with "_"; callers pass the same date string they put in
        // the headers, so the signing key and the sent date agree.
        String authKey = genNewKey(session.concat("_").concat(date));

        DebugLog.d(TAG, "utcTime = " + date);
        return HMACSHA256.sha256_HMAC(urlParams, authKey);
    }

    /**
     * 获取请求header
     * @return
     */
    public static ArrayMap<String, String> getHeaderMap4Request() {
        // ArrayMap.put replaces the value of an existing key, so for every key written more than
        // once the last put wins. For example, X-Model-Type ends as "7", and X-Client-Version,
        // X-Channel, X-Model and X-Device-Id end with their later values.
        ArrayMap<String, String> headers = new ArrayMap<>();
        headers.put("Content-Type", "application/json");
        headers.put("X-Client-Version", JZHelp.getInstance().getVersionName());
        headers.put("", "Android");
        headers.put("X-Device-Id", JZHelp.getInstance().getDeviceId());
        headers.put("", RequestHeaderUtil.getDate());
        headers.put("X-User-Agent", RequestHeaderUtil.getUA());
        headers.put("X-Session", JZHelp.getInstance().getSession(true));
        headers.put("X-User-Id", JZHelp.getInstance().getUserId());
        headers.put("X-Channel", "android");
        headers.put("X-Model", SystemUtil.getSystemModel());
        headers.put("X-Model-Type", "11");
        headers.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
        headers.put("X-Check", "0");
        headers.put("X-Device-Type", "app");
        headers.put("X-Platform", "Android");

        headers.put("", JZHelp.getInstance().getDeviceId());
        headers.put("Authorization", "");
        headers.put("X-HTTP-Method-Override", "PATCH");
        headers.put("Charset", "utf-8");
        headers.put("X-Client-Version", "");
        headers.put("X-Channel", "");
        headers.put("X-Platform", "Android");
        headers.put("", "parrot");

        headers.put("Authorization", "");

        headers.put("X-Device-Id", AppConfig.getInstance().getIMEI());
        headers.put("X-Device-Id", "");
        headers.put("", AppConfig.getInstance().getSimSerialNumber());

        headers.put("", "");
        headers.put("X-Device-Type", "app");
        headers.put("X-Algorithm-Ver", "1");
        headers.put("X-Header-List-Ver", "1");
        headers.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
        headers.put("X-Check", "0");
        headers.put("X-Model", "");
        headers.put("X-Model-Type", "7");
        headers.put("X-request-from", "external");
        headers.put("Connection", "close");
        headers.put("Content-Type", "application/json");
        headers.put("", RequestHeaderUtil.getDate());
        headers.put("X-User-Agent", RequestHeaderUtil.getUA());
        headers.put("X-Session", JZHelp.getInstance().getSession(true));
        headers.put("X-User-Id", JZHelp.getInstance().getUserId());
        return headers;
    }

    /**
     * 获取请求header，isReal为true时使用R1的sn并附带签名
     * @return
     */
    public static ArrayMap<String, String> getRequestHeaders(boolean isReal) {
        if (isReal) {
            // The R1 SN identifies the device in X-Device-Id and the second SN entry; when it is
            // empty, the phone's device id is used.
            String sn = JZHelp.getInstance().getR1_SN();
            if (TextUtils.isEmpty(sn)) {
                sn = JZHelp.getInstance().getDeviceId();
            }
            ArrayMap<String, String> headers = new ArrayMap<>();
            headers.put("Content-Type", "application/json");
            headers.put("X-Client-Version", JZHelp.getInstance().getVersionName());
            headers.put("", "Android");
            headers.put("X-Device-Id", sn);
            // The date is read once and reused for the header and for getNewSig, so both use
            // exactly the same timestamp string.
            String date = RequestHeaderUtil.getDate();
            headers.put("", date);
            headers.put("X-User-Agent", RequestHeaderUtil.getUA());
            headers.put("X-Session", JZHelp.getInstance().getSession(true));
            headers.put("X-User-Id", JZHelp.getInstance().getUserId());
            headers.put("X-Channel", "android");
            headers.put("X-Model", SystemUtil.getSystemModel());
            headers.put("X-Model-Type", "11");
            headers.put("X-Device-Type", "app");
            headers.put("X-Platform", "Android");
            headers.put("", sn);
            headers.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
            headers.put("X-Random", generateStringID());
            headers.put("X-Check", "1");
            // The signature covers user id, session, date and the phone device id, not sn, so
            // changing X-Device-Id does not change New-Signature.
            String signature = getNewSig(JZHelp.getInstance().getUserId(), JZHelp.getInstance().getSession(true), date, JZHelp.getInstance().getDeviceId());
            headers.put("New-Signature", signature);
            return headers;
        } else {
            return getHeaderMap4Request();
        }
    }

    /**
     * 返回空的header map
     * @return
     */
    public static ArrayMap<String, String> getEmptyRequestHeaders() {
        return new ArrayMap<>();
    }

    /**
     * 根据设备sn生成带签名的请求header
     * @return
     */
    public static Map<String, String> getRealTimeHeadMap(String sn) {
        // Unlike the ArrayMap builders, a TreeMap returns headers sorted by key. This variant also
        // adds Authorization as "Bearer " plus getSession(false), while X-Session and the
        // signature use getSession(true).
        Map<String, String> headers = new TreeMap<>();
        if (TextUtils.isEmpty(sn)){
            sn = JZHelp.getInstance().getDeviceId();
        }
        headers.put("Content-Type", "application/json");
        headers.put("X-Client-Version", JZHelp.getInstance().getVersionName());
        headers.put("", "Android");
        headers.put("X-Device-Id", sn);
        String date = RequestHeaderUtil.getDate();
        headers.put("", date);
        headers.put("X-User-Agent", RequestHeaderUtil.getUA());
        headers.put("X-Session", JZHelp.getInstance().getSession(true));
        headers.put("X-User-Id", JZHelp.getInstance().getUserId());
        headers.put("X-Channel", "android");
        headers.put("X-Model", SystemUtil.getSystemModel());
        headers.put("X-Model-Type", "11");
        headers.put("X-Device-Type", "app");
        headers.put("X-Platform", "Android");
        headers.put("", sn);
        headers.put("Authorization", "Bearer " + JZHelp.getInstance().getSession(false));
        headers.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
        headers.put("X-Random", generateStringID());
        headers.put("X-Check", "1");
        String signature = getNewSig(JZHelp.getInstance().getUserId(), JZHelp.getInstance().getSession(true), date, JZHelp.getInstance().getDeviceId());
        headers.put("New-Signature", signature);
        return headers;
    }
}
