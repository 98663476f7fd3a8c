/*
 * Reads JSON text from the app's assets and extracts values from it: getJson returns the raw text,
 * which can then go to getVersion for a version string or to parseData for a ProvinceJsonBean via
 * Gson; the methods share no state.
 */
package com.iflytek.base.lib_app.jzapp.utils;

import com.google.gson.Gson;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.bean.ProvinceJsonBean;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAssetsJsonDataUtils {

    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName)))) {
            String line;
            // Lines are joined without their line breaks; if opening or reading fails, whatever
            // was read so far (possibly nothing) is returned.
            while ((line = bf.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return stringBuilder.toString();
    }

    /**
     * 读取 json 中的 version 字段，内容为空时返回 "1000"
     *
     * @param local 本地的版本信息
     */
    public static String getVersion(String local) {
        String version = "1000";
        if (TextUtils.isEmpty(local)){
            return version;
        }
        try {
            JSONObject jsonObject = new JSONObject(local);
            // A parsed object without a version key yields an empty string, not "1000"; only text
            // that fails to parse keeps the default.
            version = jsonObject.optString("version");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return version;
    }

    public static ProvinceJsonBean parseData(String result) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(result, ProvinceJsonBean.class);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
