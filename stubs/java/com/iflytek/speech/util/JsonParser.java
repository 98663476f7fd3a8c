// Stand-in for the speech demo utility com.iflytek.speech.util.JsonParser (not in the tree),
// written from com.iflytek.voicedemo.SpeechCardManager's use: turn one dictation result JSON
// ({"sn":1,"ws":[{"cw":[{"w":"你好"}]},...]}) into its text.
package com.iflytek.speech.util;

import org.json.JSONArray;
import org.json.JSONObject;

public class JsonParser {

    /**
     * Joins the first candidate word of every segment; "" for text that is not such JSON.
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject joResult = new JSONObject(json);
            JSONArray words = joResult.optJSONArray("ws");
            if (words == null) {
                return "";
            }
            for (int i = 0; i < words.length(); i++) {
                JSONArray items = words.getJSONObject(i).optJSONArray("cw");
                if (items == null || items.length() == 0) {
                    continue;
                }
                ret.append(items.getJSONObject(0).optString("w"));
            }
        } catch (Exception e) {
            return "";
        }
        return ret.toString();
    }
}
