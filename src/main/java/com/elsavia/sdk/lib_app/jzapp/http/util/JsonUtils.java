/*
 * Turns JSON text or a JSONArray into a list of string maps, one map per element, for callers that
 * want flat key/value rows.
 */
package com.elsavia.sdk.lib_app.jzapp.http.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonUtils {

    public static ArrayList<Map<String, String>> getListMapByJson(Object obj) {
        ArrayList<Map<String, String>> list = new ArrayList<Map<String, String>>();
        Map<String, String> map;
        JSONArray array = new JSONArray();

        if (obj == null) return list;
        try {
            if (obj.getClass() == JSONArray.class) {
                array = (JSONArray) obj;
            } else {
                // Any input that is not a JSONArray is cast to String here, and an empty string
                // yields an empty list.
                if (((String) obj).length() == 0) return list;
                array = new JSONArray((String) obj);
            }
        } catch (JSONException e1) {
            try {
                // Text that is not an array is retried as a single object and wrapped, so {"a":1}
                // gives one row. If that also fails, the list stays empty.
                array.put(new JSONObject((String) obj));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        for (int i = 0; i < array.length(); i++) {
            // LinkedHashMap keeps keys in the order JSONObject.keys() returns them, and nested
            // values become their JSON text through toString.
            map = new LinkedHashMap<String, String>();
            JSONObject obj2;
            try {
                obj2 = array.getJSONObject(i);
                for (Iterator<?> it = obj2.keys(); it.hasNext(); ) {
                    String key = (String) it.next();
                    map.put(key, obj2.get(key).toString());
                }
            } catch (JSONException e) {
                try {
                    // An element that is not an object becomes a single entry under an
                    // empty-string key, so [5] gives one row holding "5".
                    map.put("", array.get(i).toString());
                } catch (JSONException e1) {
                }
            }
            list.add(map);
        }
        return list;
    }
}
