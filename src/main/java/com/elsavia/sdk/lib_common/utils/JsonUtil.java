/*
 * Null-tolerant readers for org.json objects: each getter checks its inputs, reads one key and
 * falls back to a fixed default ("" for strings, 0 for numbers, null for objects and arrays). The
 * default is returned when the object or key is empty, the key is absent or JSON null, or the
 * value cannot be converted. Conversion errors are logged through DebugLog with TAG instead of
 * thrown, so a caller cannot tell a real 0 or "" from a missing value.
 */
package com.elsavia.sdk.lib_common.utils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtil {
    /**
     * Log tag used by every getter's error output.
     */
    public static final String TAG = "JsonUtil";

    /**
     * 从json对象中获取string
     *
     * @param json 根
     * @param key  路径
     * @return 获取的字符串
     */

    public static String getString(JSONObject json, String key) {
        String value = "";
        if (json == null || StringUtil.isEmpty(key)) {
            return value;
        }

        try {
            // Checking isNull as well as has keeps an explicit JSON null from turning into the
            // text "null"; other values are converted to text, so a number 5 comes back as "5".
            if (json.has(key) && !json.isNull(key)) {
                value = json.getString(key);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "", e);
        }
        return value;
    }

    /**
     * 从json对象中获取int
     *
     * @param json 根
     * @param key  路径
     * @return 获取的int
     */

    public static int getInt(JSONObject json, String key) {
        int value = 0;
        if (json == null || StringUtil.isEmpty(key)) {
            return value;
        }

        try {
            if (json.has(key) && !json.isNull(key)) {
                // getInt accepts numeric strings and truncates doubles, so "12" gives 12 and 3.7
                // gives 3; a string such as "x" throws, and the result stays 0.
                value = json.getInt(key);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "", e);
        }
        return value;
    }

    /**
     * 从json对象中获取long
     *
     * @param json 根
     * @param key  路径
     * @return 获取的long
     */

    public static long getLong(JSONObject json, String key) {
        long value = 0;
        if (json == null || StringUtil.isEmpty(key)) {
            return value;
        }

        try {
            if (json.has(key) && !json.isNull(key)) {
                // Same coercion as getInt but into a long, so values beyond the int range are
                // kept.
                value = json.getLong(key);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "", e);
        }
        return value;
    }

    /**
     * 从json对象中获取double
     *
     * @param json 根
     * @param key  路径
     * @return 获取的double
     */

    public static double getDouble(JSONObject json, String key) {
        double value = 0;
        if (json == null || StringUtil.isEmpty(key)) {
            return value;
        }

        try {
            if (json.has(key) && !json.isNull(key)) {
                // A numeric string such as "2.5" parses to 2.5.
                value = json.getDouble(key);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "", e);
        }
        return value;
    }

    /**
     * 从json对象中获取jsonObject
     *
     * @param json 根
     * @param key  路径
     * @return jsonObject
     */

    public static JSONObject getJsonObj(JSONObject json, String key) {
        JSONObject value = null;
        if (json == null || StringUtil.isEmpty(key)) {
            return value;
        }
        try {
            if (json.has(key) && !json.isNull(key)) {
                // A value of any other type, such as a string, makes getJSONObject throw, and null
                // is returned.
                value = json.getJSONObject(key);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "", e);
        }
        return value;
    }

    /**
     * 从json对象中获取jsonArray
     *
     * @param json 根
     * @param key  路径
     * @return 获取的jsonArray
     */

    public static JSONArray getJsonArr(JSONObject json, String key) {
        JSONArray value = null;
        if (json == null || StringUtil.isEmpty(key)) {
            return value;
        }
        try {
            if (json.has(key) && !json.isNull(key)) {
                // A value that is not an array makes getJSONArray throw, leaving null.
                value = json.getJSONArray(key);
            }
        } catch (JSONException e) {
            DebugLog.e(TAG, "", e);
        }
        return value;
    }


    public static void main(String[] args) {
    }
}
