/*
 * Builds signed HTTP headers for a JSON POST: the body is hashed with MD5 and Base64-encoded,
 * joined with a GMT date and a random nonce into a string to sign, and that string is signed with
 * HMAC-SHA1 under LoginConfig.accessKeySecret. getHeaderMap is the entry point and takes its date
 * from getDate; the other two helpers build a query string and a sorted header list.
 */
package com.iflytek.base.lib_app.jzapp.http.util;

import android.util.Base64;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.LoginConfig;
import com.iflytek.base.lib_app.jzapp.utils.md5string.MD5;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeSet;
import java.util.UUID;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class LoginAccountUtils {

    /**
     * Entries are added only after every step has succeeded, so any exception, including one from
     * a null pRequstJson, is swallowed and an empty map is returned.
     */
    public static Map<String, String> getHeaderMap(String pResourcePath,String pMethod,final String pRequstJson) {
        Map<String, String> lHeaderMap = new HashMap<String, String>();

        //请求体MD5的Base64
        String MySignedString="";
        try{
            byte[] stringToSignByte =new byte[0];
            try {
                stringToSignByte =pRequstJson.getBytes("UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            byte[] HashMacData  = MD5.getMD5Login(stringToSignByte);

            // Base64.DEFAULT breaks lines and ends with a newline; these are stripped so the value
            // fits in a header and in the string to sign.
            MySignedString = Base64.encodeToString(HashMacData,Base64.DEFAULT).replaceAll("\r|\n", "");

            //添加必须的参数
            String MyGMTDate= getDate();
            final String tnonce = UUID.randomUUID().toString().replaceAll("-", "");
            // Layout: POST, the path, an empty field, the body MD5, application/json, the date,
            // the nonce, then two newlines; the nonce is a UUID without dashes, 32 hex characters.
            String stringToSign = "POST"+"\n"+ pResourcePath+"\n\n"+MySignedString+"\n"+"application/json"+"\n"+
                    MyGMTDate+"\n"+tnonce+"\n\n";
            Logger.e(stringToSign);
            byte[] keyBytes = LoginConfig.accessKeySecret.getBytes(StandardCharsets.UTF_8);

            SecretKeySpec signingKey = new SecretKeySpec(keyBytes, "HmacSHA1");
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(signingKey);
            HashMacData = mac.doFinal(stringToSign.getBytes(StandardCharsets.UTF_8));
            String MyAcceptKey = Base64.encodeToString(HashMacData, Base64.DEFAULT).replaceAll("\r|\n", "");
            //最终的Header字段串
            String Accept = "account "+LoginConfig.accessKeyId+":"+MyAcceptKey;

            lHeaderMap.put("Authorization",Accept);
            lHeaderMap.put("Content-MD5", MySignedString);
            lHeaderMap.put("Date", MyGMTDate);
            lHeaderMap.put("Nonce", tnonce);
            lHeaderMap.put("Content-type", "application/json");

        }catch(Exception e){
        }
        return lHeaderMap;
    }

    /**
     * Locale.US keeps day and month names in English whatever the device language, and the single
     * d leaves one-digit days unpadded.
     */
    private static String getDate()
    {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFormat =
                new SimpleDateFormat(
                        "EEE, d MMM yyyy HH:mm:ss 'GMT'",
                        Locale.US);
        dateFormat.setTimeZone(
                TimeZone.getTimeZone("GMT"));
        return dateFormat.format(calendar.getTime());
    }
    /**
     * Joins entries as key=value pairs with & in the map's iteration order, without escaping;
     * {a=1, b=2} in that order gives "a=1&b=2". A null map throws.
     */
    public static String getESCAPED_QUERY_STRING(Map<String,String> postBody)
    {
        StringBuffer tmpSb = new StringBuffer();

        for(Map.Entry<String, String> entry:postBody.entrySet())
        {
            tmpSb.append(entry.getKey());
            tmpSb.append("=");
            tmpSb.append(entry.getValue());
            tmpSb.append("&");
        }

        if(tmpSb.length()>0)
        {
            tmpSb.deleteCharAt(tmpSb.lastIndexOf("&"));
        }

        return tmpSb.toString();
    }

    /**
     * TreeSet sorts the names case-sensitively, so the result is
     * "authorization;content-md5;content-type;date;nonce".
     */
    private static String getSignedHeaders() {
        TreeSet<String> needSignHeaders = new TreeSet<>();
        needSignHeaders.add("Authorization");
        needSignHeaders.add("Content-MD5");
        needSignHeaders.add("Date");
        needSignHeaders.add("Nonce");
        needSignHeaders.add("Content-type");
        StringBuffer sb = new StringBuffer();

        for (String tmp : needSignHeaders) {
            sb.append(tmp.toLowerCase()).append(";");
        }
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        return sb.toString();
    }

}
