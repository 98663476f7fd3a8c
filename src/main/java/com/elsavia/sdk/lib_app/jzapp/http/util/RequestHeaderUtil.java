/*
 * Produces pieces for request headers: HMAC-SHA1 signatures, a GMT date, a joined query string, a
 * Base64 content digest, an MD5 parameter signature tied to the device UUID, and a device
 * description for the UA header. getHeader combines getInfo and HmacSHA1Encrypt, while the other
 * methods stand alone.
 */
package com.elsavia.sdk.lib_app.jzapp.http.util;

import android.content.res.Resources;
import android.util.Base64;
import android.util.DisplayMetrics;

import com.elsavia.sdk.lib_app.jzapp.utils.string.MD5;
import com.elsavia.sdk.lib_app.jzapp.utils.sys.SystemUtil;
import com.elsavia.sdk.lib_common.BaseApplication;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class RequestHeaderUtil {
    public static final String MAC_NAME = "HmacSHA1";
    public static final String ENCODING = "UTF-8";

    public static String HmacSHA1Encrypt(String data, String key)
            throws Exception {
        byte[] timeToken = key.getBytes(ENCODING);
        SecretKeySpec signingKey = new SecretKeySpec(timeToken, MAC_NAME);
        Mac mac = Mac.getInstance(MAC_NAME);
        mac.init(signingKey);
        byte[] rawHmac = mac.doFinal(data.getBytes(ENCODING));
        // Base64.DEFAULT output keeps its line breaks here, so the 20-byte HMAC comes back as 28
        // characters plus a trailing newline, unlike the stripped values in LoginAccountUtils.
        return new String(Base64.encode(rawHmac, Base64.DEFAULT));
    }

    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        // 这里格式不正确的话，到时签名就不能用
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'",Locale.US);
        // 这里是把系统时间转为 GMT 时间，否则就会有 BUG
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Same joining rules as LoginAccountUtils.getESCAPED_QUERY_STRING(); a null map gives "".
     */
    public static String getESCAPED_QUERY_STRING(final Map<String, String> queryParams) {
        if (queryParams == null) {
            return "";
        }
        StringBuffer ESCAPED_QUERY_STRING = new StringBuffer();
        for (Map.Entry<String, String> entry : queryParams.entrySet()) {
            ESCAPED_QUERY_STRING.append(entry.getKey()).append("=").append(entry.getValue())
                    .append("&");
        }
        if (ESCAPED_QUERY_STRING.length() > 0) {
            ESCAPED_QUERY_STRING = ESCAPED_QUERY_STRING.deleteCharAt(ESCAPED_QUERY_STRING.lastIndexOf("&"));
        }
        return ESCAPED_QUERY_STRING.toString();
    }

    public static String getHeader() {
        String autho = "";
        String info = "";
        try {
            info = getInfo();
            // The text from getInfo is used as the key and the empty string as the data. The
            // header is " :" followed by the signature, or by nothing if signing failed.
            autho = HmacSHA1Encrypt("", info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "" + " :" + autho;
    }

    public static String getInfo() {
        // With a null map the query string is empty, so the result is always POST, three empty
        // lines, application/json and three more empty lines, each ending in a newline. getHeader
        // therefore returns the same value on every call.
        String ESCAPED_QUERY_STRING = getESCAPED_QUERY_STRING(null);

        StringBuilder signBuilder = new StringBuilder("POST").append("\n")
                .append("").append("\n")
                .append(ESCAPED_QUERY_STRING)
                .append("\n").append("").append("\n")
                .append("application/json").append("\n").append("").append("\n").append("").append("\n").append("").append("\n");
        String string = signBuilder.toString();
        return string;
    }

    public static String postContent(String content) {
        if (content == null) {
            return "";
        }
        // getBytes uses the platform default charset, and Base64.DEFAULT leaves line breaks in the
        // result. A null content gives "".
        String postContent = Base64.encodeToString(MD5.getStringMD5(content).
                getBytes(), Base64.DEFAULT);
        return postContent;
    }

    public static String postSign(Map<String, String> params) {
        if (params == null) {
            return "";
        }
        StringBuilder sign = new StringBuilder();
        Set<Map.Entry<String, String>> entrySet = params.entrySet();
        for (Map.Entry<String, String> m :
                entrySet) {
            // Only the values are used, comma-joined in map iteration order, so {a=1, b=2} signs
            // "1,2". The MD5 of that is prefixed with the device UUID and hashed again.
            String value =m.getValue();
            sign.append(value).append(",");
        }
        if (sign.length() > 0) {
            sign.deleteCharAt(sign.length() - 1);
        }
        // The application context must be a BaseApplication, or the cast throws.
        String md5 = MD5.getStringMD5(((BaseApplication) ((BaseApplication) BaseApplication.getContext())).getDeviceUUID() + MD5.getStringMD5(sign.toString()));
        return md5;
    }

    //获取头信息 中 的 UA
    public static String getUA() {
        String brand = SystemUtil.getDeviceBrand();//品牌
        String model = SystemUtil.getSystemModel();//机型
        String barcode = SystemUtil.getProduct();
        String system = "ANDROID" + SystemUtil.getSystemVersion();
        Resources resources = BaseApplication.getContext().getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        // Fields are joined by "|", as in brand|model|product|ANDROID<version>|1080*2340, with the
        // screen size in pixels given as width*height.
        String device = brand + "|" + model + "|" + barcode + "|" + system+"|"+dm.widthPixels + "*" + dm.heightPixels;
        return device;
    }
}
