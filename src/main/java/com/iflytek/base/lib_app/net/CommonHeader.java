/*
 * Builds the HTTP header maps sent with network requests, filling them from JZHelp,
 * RequestHeaderUtil and SystemUtil. The signed maps, from getRequestHeaders(true) and
 * getRealTimeHeadMap, add X-Random and a New-Signature. getNewSig turns four header values into a
 * sorted, URL-encoded query string via formatUrlParams. It signs that string with a key that
 * genNewKey derives from the session and time. The unsigned map adds an Authorization bearer value
 * and a second set of fixed values.
 */
package com.iflytek.base.lib_app.net;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.HttpConfig;
import com.iflytek.base.lib_app.jzapp.http.util.RequestHeaderUtil;
import com.iflytek.base.lib_app.jzapp.utils.sys.SystemUtil;
import com.iflytek.base.lib_app.utils.system.AppConfig;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

public class CommonHeader {

    private final static String TAG = "ifly_net_CommonHeader";


    /**
     * 获取通用请求的请求头
     *
     * @return 请求头集合
     */
    public static ArrayMap<String, String> getRequestHeaders(boolean isR1) {
        // For R1 requests, the R1 serial number is the device id, falling back to the phone device
        // id when empty. That one value fills both X-Device-Id and X-SN-Id.
        if (isR1){
            String device_id = JZHelp.getInstance().getR1_SN();
            if (TextUtils.isEmpty(device_id)){
                device_id = JZHelp.getInstance().getDeviceId();
            }
            ArrayMap<String, String> map = new ArrayMap<>();
            map.put("Content-Type", "application/json");
            map.put("X-Client-Version", JZHelp.getInstance().getVersionName());
            map.put("X-OS-Id", "Android");
            map.put("X-Device-Id", device_id);
            // The date is read once so that X-UTCTime matches the time folded into New-Signature.
            // A second read could differ.
            String date = RequestHeaderUtil.getDate();
            map.put("X-UTCTime", date);
            map.put("X-User-Agent", RequestHeaderUtil.getUA());
            map.put("X-Session", JZHelp.getInstance().getSession(true));
            map.put("X-User-Id", JZHelp.getInstance().getUserId());
            map.put("X-Channel", "android");
            map.put("X-Model", SystemUtil.getSystemModel());
            map.put("X-Model-Type", "11");
            map.put("X-Device-Type", "app");
            map.put("X-Platform", "Android");
            map.put("X-SN-Id", device_id);
            map.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
            map.put("X-Random", generateStringID());
            map.put("X-Check", "1");
            String userId = JZHelp.getInstance().getUserId();
            String session = JZHelp.getInstance().getSession(true);
            String utcTime = date;
            String phoneDeviceId = JZHelp.getInstance().getDeviceId();
            map.put("New-Signature", getNewSig(userId, session, utcTime, phoneDeviceId));
            return map;
        }else {
            // Non-R1 requests get the unsigned map, with X-Check 0 and no X-Random or
            // New-Signature.
            return getHeaderMap4Request();
        }
    }


    public static ArrayMap<String, String> getEmptyRequestHeaders() {
        return new ArrayMap<>();
    }

    public static String generateStringID() {
        UUID uuid = UUID.randomUUID();//获得一个随机的唯一标识的UUID对象
        long mostSigBits = uuid.getMostSignificantBits();
        long leastSigBits = uuid.getLeastSignificantBits();     //分别获取UUID对象的最高64位与最低64位，并转换成16进制
        // XORing the two 64-bit halves of a random UUID folds it into one long, written as
        // lowercase hex.
        StringBuilder builder = new StringBuilder(Long.toHexString(mostSigBits ^ leastSigBits));
        // Long.toHexString drops leading zeros, so shorter results are padded with trailing zeros
        // to 16 characters. For example, 0xabc becomes abc0000000000000.
        while (builder.length() < 16) {
            builder.append("0");
        }
        return builder.toString();
    }

    private static ArrayMap<String, String> getHeaderMap4Request() {
        ArrayMap<String, String> map = new ArrayMap<>();
        map.put("Content-Type", "application/json");
        map.put("X-Client-Version", JZHelp.getInstance().getVersionName());
        map.put("X-OS-Id", "Android");
        map.put("X-Device-Id", JZHelp.getInstance().getDeviceId());
        map.put("X-UTCTime", RequestHeaderUtil.getDate());
        map.put("X-User-Agent", RequestHeaderUtil.getUA());
        map.put("X-Session", JZHelp.getInstance().getSession(true));
        map.put("X-User-Id", JZHelp.getInstance().getUserId());
        map.put("X-Channel", "android");
        map.put("X-Model", SystemUtil.getSystemModel());
        map.put("X-Model-Type", "11");
        map.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
        map.put("X-Check", "0");
        map.put("X-Device-Type", "app");
        map.put("X-Platform", "Android");
        map.put("X-SN-Id", JZHelp.getInstance().getDeviceId());
        String temToken = "YOUR_AUTH_TOKEN";
        map.put("Authorization", "Bearer " + temToken);


        // ArrayMap.put replaces the value of an existing key, so each header keeps the last value
        // put for it. For example, X-Model ends as SR702, X-Channel as 30010000, and X-Device-Id
        // and X-SN-Id as the fixed numbers below.
        map.put("X-HTTP-Method-Override", "PATCH");
        map.put("Charset", "utf-8");
        map.put("X-Client-Version", "1.0.1005");
        map.put("X-Channel", "30010000");
        map.put("X-Platform", "Android");
        map.put("X-Biz-Id", "parrot");
        map.put("Authorization", "Bearer " + temToken);
        map.put("X-Device-Id", AppConfig.getInstance().getIMEI());

        map.put("X-Device-Id", "866017050004727");

        map.put("X-SN-Id", AppConfig.getInstance().getSimSerialNumber());

        map.put("X-SN-Id", "712006180004731");

        map.put("X-Device-Type", "app");
        map.put("X-Algorithm-Ver", "1");
        map.put("X-Header-List-Ver", "1");
        map.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
        map.put("X-Check", "0");
        map.put("X-Model", "SR702");
        map.put("X-Model-Type", "7");
        map.put("X-request-from", "external");
        map.put("Connection", "close");

        map.put("Content-Type", "application/json");
        map.put("X-UTCTime", RequestHeaderUtil.getDate());
        map.put("X-User-Agent", RequestHeaderUtil.getUA());
        map.put("X-Session", JZHelp.getInstance().getSession(true));
        map.put("X-User-Id", JZHelp.getInstance().getUserId());
        return map;
    }


    /**
     * Joins entries as key=value pairs separated by &, URL-encoding both sides in the given
     * charset, in the map's own iteration order.
     */
    private static String formatUrlParams(Map<String, Object> params, String charset) throws UnsupportedEncodingException {
        StringBuilder urlParam = new StringBuilder();
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            // Null or empty keys are skipped, and a null value is sent as an empty string, so
            // {a=1, b=null} gives a=1&b=.
            if (TextUtils.isEmpty(entry.getKey())) continue;
            String queryKey = entry.getKey();
            Object queryValueObject = entry.getValue();
            String queryValue = queryValueObject == null ? "" : queryValueObject.toString();
            urlParam.append(URLEncoder.encode(queryKey, charset));
            urlParam.append("=");
            urlParam.append(URLEncoder.encode(queryValue, charset));
            urlParam.append("&");
        }

        String encodedParams = urlParam.toString();

        // This drops the trailing &, so an empty map gives an empty string.
        if (!encodedParams.isEmpty()) {
            encodedParams = encodedParams.substring(0, encodedParams.length() - 1);
        }
        return encodedParams;
    }


    /**
     * Prefixes the HttpConfig secret to skey, then XORs each character with skey's first character
     * code plus 200 and keeps the low 7 bits. For example, skey starting with 1 (49) gives 249,
     * and a (97) becomes (97 ^ 249) & 127 = 24.
     */
    private static String genNewKey(String skey) {
        String key = HttpConfig.JZAPP_SECRET_KEY + skey;
        int ns = skey.charAt(0) + 200;
        int len = key.length();
        char[] chs = new char[len];

        for (int i = 0; i < len; ++i) {
            chs[i] = (char) ((key.charAt(i) ^ ns) & 127);
        }

        return new String(chs);
    }


    public static String getNewSig(String userId, String session, String utcTime, String phoneDeviceId) {
        // TreeMap sorts keys by String order, so the query string always lists X-Phone-Device-Id,
        // X-Session, X-UTCTime, X-User-Id in that order.
        Map<String, Object> reqParamMap = new TreeMap<>();
        reqParamMap.put("X-User-Id", userId);
        reqParamMap.put("X-Session", session);
        reqParamMap.put("X-UTCTime", utcTime);
        reqParamMap.put("X-Phone-Device-Id", phoneDeviceId);
        String urlParams = "";
        try {
            urlParams = formatUrlParams(reqParamMap, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.d(TAG, "getNewSig urlParams = " + urlParams);
        // The seed is session and time joined by an underscore, so it is never empty and charAt(0)
        // in genNewKey has a character to read.
        String key = session.concat("_").concat(utcTime);
        String newKey = genNewKey(key);
        Logger.d(TAG, "utcTime = " + utcTime);
        return HMACSHA256.sha256_HMAC(urlParams, newKey);
    }

    /**
     * 实时请求特殊请求头
     *
     * @param deviceId sn
     */
    public static Map<String, String> getRealTimeHeadMap(String deviceId) {
        // TreeMap keeps these headers sorted by name, unlike the ArrayMap used elsewhere.
        TreeMap<String, String> map = new TreeMap<>();
        String device_id = "";
        // A null or empty deviceId falls back to the phone device id, which then fills X-Device-Id
        // and X-SN-Id.
        if (TextUtils.isEmpty(deviceId)) {
            device_id = JZHelp.getInstance().getDeviceId();
        } else {
            device_id = deviceId;
        }
        map.put("Content-Type", "application/json");
        map.put("X-Client-Version", JZHelp.getInstance().getVersionName());
        map.put("X-OS-Id", "Android");
        map.put("X-Device-Id", device_id);
        String date = RequestHeaderUtil.getDate();
        map.put("X-UTCTime", date);
        map.put("X-User-Agent", RequestHeaderUtil.getUA());
        map.put("X-Session", JZHelp.getInstance().getSession(true));
        map.put("X-User-Id", JZHelp.getInstance().getUserId());
        map.put("X-Channel", "android");
        map.put("X-Model", SystemUtil.getSystemModel());
        map.put("X-Model-Type", "11");
        map.put("X-Device-Type", "app");
        map.put("X-Platform", "Android");
        map.put("X-SN-Id", device_id);
        // Authorization uses getSession(false), while X-Session and the signature use
        // getSession(true).
        map.put("Authorization", "Bearer " + JZHelp.getInstance().getSession(false));
        map.put("X-Phone-Device-Id", JZHelp.getInstance().getDeviceId());
        map.put("X-Random", generateStringID());
        map.put("X-Check", "1");
        String userId = JZHelp.getInstance().getUserId();
        String session = JZHelp.getInstance().getSession(true);
        String utcTime = date;
        String phoneDeviceId = JZHelp.getInstance().getDeviceId();
        // This is signed like the R1 headers, reusing the date read above.
        map.put("New-Signature", getNewSig(userId, session, utcTime, phoneDeviceId));
        return map;
    }

}
