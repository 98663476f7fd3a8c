/*
 * Turns JSON into a list of string maps, one map per array element.
 */
package com.iflytek.base.lib_app.jzapp.http.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description: 处理List Map 工具
 */
public class JsonUtils {

    /**
     * Accepts a JSONArray or a String; null or an empty string gives an empty list. A string that
     * is not an array is parsed as one object and wrapped, and if that also fails the list is
     * empty.
     */
    public static ArrayList<Map<String, String>> getListMapByJson(Object pJson) {
        ArrayList<Map<String, String>> data = new ArrayList<Map<String, String>>();
        // 将json数据变成拆分成对象
        JSONArray mObj = new JSONArray();
        if (pJson == null) {
            return data;
        }
        try {
            if (pJson.getClass() == mObj.getClass()) {
                mObj = (JSONArray) pJson;
            } else {
                String tstr = (String) pJson;
                if (tstr.length() == 0) {
                    return data;
                }
                mObj = new JSONArray((String) pJson);
            }
        } catch (JSONException e) {
            try {
                mObj.put(new JSONObject((String) pJson));
            } catch (JSONException e1) {
                e1.printStackTrace();
            }
        }
        for (int i = 0; i < mObj.length(); i++) {
            // LinkedHashMap keeps the keys in the order the JSONObject iterates them; nested
            // values are stored as their toString() text.
            HashMap<String, String> map = new LinkedHashMap<String, String>();
            try {
                JSONObject tObject = mObj.getJSONObject(i);
                Iterator<String> iterator = tObject.keys();
                while (iterator.hasNext()) {
                    String tkey = iterator.next();
                    map.put(tkey, tObject.get(tkey).toString());
                }
            } catch (JSONException e) {
                try {
                    // An element that is not an object is kept under the empty key, so [1,{"a":2}]
                    // gives [{""=1}, {"a"=2}].
                    map.put("", mObj.get(i).toString());
                } catch (JSONException e1) {
                }
            }

            data.add(map);
        }
        return data;
    }


}
