/*
 * Provides request-signing helpers: an HMAC-SHA1 digest in Base64, a GMT date, a query-string
 * builder, a user-agent string from device and screen data, and MD5-based signatures for
 * parameters and content, the parameter one mixing in the device UUID from BaseApplication.
 * getHeader ties getInfo to HmacSHA1Encrypt; the other helpers stand alone.
 */
package com.iflytek.base.lib_app.jzapp.http.util;

import android.util.Base64;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.utils.md5string.MD5;
import com.iflytek.base.lib_app.jzapp.utils.sys.SystemUtil;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.TimeZone;

import javax.crypto.Mac;
import javax.crypto.SecretKey;
import javax.crypto.spec.SecretKeySpec;

public class RequestHeaderUtil {

    public static final String ENCODING = "UTF-8";
    private static final String MAC_NAME = "HmacSHA1";


    /**
     * Key and text are both encoded as UTF-8; the result uses Base64.DEFAULT, so it keeps the line
     * breaks and trailing newline that the Android encoder adds.
     */
    public static String HmacSHA1Encrypt(String encryptText, String encryptKey)
            throws Exception {

        byte[] data = encryptKey.getBytes(ENCODING);

        SecretKey secretKey = new SecretKeySpec(data, MAC_NAME);

        // 生成一个指定 Mac 算法 的 Mac 对象
        Mac mac = Mac.getInstance(MAC_NAME);
        // 用给定密钥初始化 Mac 对象
        mac.init(secretKey);

        byte[] text = encryptText.getBytes(ENCODING);

        // 完成 Mac 操作
        byte[] digest = mac.doFinal(text);
        return new String(Base64.encode(digest, Base64.DEFAULT));
    }

    public static String getDate() {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }

    /**
     * Unlike the copy in LoginAccountUtils, a null or empty map returns an empty string instead of
     * iterating.
     */
    public static String getESCAPED_QUERY_STRING(Map<String, String> postBody) {
        StringBuffer tmpSb = new StringBuffer();
        if (postBody != null && postBody.size() != 0) {
            for (Entry<String, String> entry : postBody.entrySet()) {
                tmpSb.append(entry.getKey());
                tmpSb.append("=");
                tmpSb.append(entry.getValue());
                tmpSb.append("&");
            }
            if (tmpSb.length() > 0) {
                tmpSb.deleteCharAt(tmpSb.lastIndexOf("&"));
            }
        }
        return tmpSb.toString();
    }

    /**
     * With no query string this is always "POST\n\n\napplication/json\n\n\n\n".
     */
    private static String getInfo() {
        String mInfo = "POST" + "\n" +
                "" + "\n" +
                getESCAPED_QUERY_STRING(null) + "\n" +
                "application/json" + "\n" +
                "" + "\n" +
                "" + "\n" +
                "" + "\n" +
                "";
        return mInfo;
    }

    public static String getHeader() {
        String mHeader = "";
        try {
            // getInfo's text is the HMAC key and the empty string is the message; on failure the
            // result is just " :".
            mHeader = HmacSHA1Encrypt("", getInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return " :" + mHeader;
    }

    /**
     * Format: brand|model|product|ANDROID<version>|width*height, with the screen size in pixels
     * from the application context.
     */
    public static String getUA() {
        String mUA = "";
        mUA = SystemUtil.getDeviceBrand() + "|"
                + SystemUtil.getSystemModel() + "|"
                + SystemUtil.getProduct() + "|"
                + "ANDROID" + SystemUtil.getSystemVersion() + "|" +
                BaseApplication.getContext().getResources().getDisplayMetrics().widthPixels + "*"+ BaseApplication.getContext().getResources().getDisplayMetrics().heightPixels;
        return mUA;
    }

    /**
     * Signs only the values, in the map's iteration order and joined by commas, then hashes again
     * with the device UUID in front: {a=x, b=y} gives MD5(uuid + MD5("x,y")). A null map returns
     * the empty string.
     */
    public static String postSign(Map<String,String> pRequstMap) {
        if (pRequstMap == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        Iterator<Entry<String, String>> iter =  pRequstMap.entrySet().iterator();
        while (iter.hasNext()) {
            Entry<String, String> entry = iter.next();

            String value = entry.getValue();

            sb.append(value+",");
        }
        // An empty map signs the empty string.
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length()-1);
        }


        return MD5.getStringMD5(((BaseApplication) BaseApplication.getContext()).getDeviceUUID() + MD5.getStringMD5(sb.toString()));
    }

    public static String postContent(String content) {
        if (content == null) {
            return "";
        }
        // The MD5 string is turned into bytes with the platform default charset, and
        // Base64.DEFAULT adds a trailing newline to the result.
        return Base64.encodeToString(MD5.getStringMD5(content).getBytes(),Base64.DEFAULT);
    }

}
