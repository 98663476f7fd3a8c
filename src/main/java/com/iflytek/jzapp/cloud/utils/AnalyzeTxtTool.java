/*
 * Downloads a text resource over HTTP and flattens it into one string, and separately checks
 * whether a string parses as a JSON object. The download reads the response as UTF-8 line by line
 * and replaces each empty line with "=" so that blank lines still leave a mark once the lines are
 * joined. It returns an empty string when the URL is malformed or any I/O step fails.
 */
package com.iflytek.jzapp.cloud.utils;

import com.iflytek.base.lib_app.jzapp.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyzeTxtTool {
    /**
     * 解析TXT，空白行以"="代替
     */
    public static String doDownLoadFile(String filePath) {
        // Stays empty on any failure, so callers get "" rather than null.
        String ret = "";
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            URL url = new URL(filePath);
            //使用HttpURLConnection打开连接
            urlConnection = (HttpURLConnection) url.openConnection();
            //读取响应头，触发连接
            urlConnection.getHeaderFields();
            //得到输入流
            inputStream = urlConnection.getInputStream();
            Scanner scanner = new Scanner(inputStream, "UTF-8");
            String temp;
            StringBuilder builder = new StringBuilder();
            // Lines are joined with no separator, so "a", "", "b" becomes "a=b". hasNext looks for
            // a token, so the loop ends once only whitespace remains, and trailing blank lines get
            // no "=".
            while (scanner.hasNext()) {
                temp = scanner.nextLine();
                if (temp.equals("")) {
                    temp = "=";
                    Logger.e("获取的txt内容：", "出现空白行,追加=");
                }
                builder.append(temp);
            }
            Logger.e("获取的txt内容：", builder.toString());
            inputStream.close();
            urlConnection.disconnect();
            ret = builder.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
        return ret;
    }

    /**
     * 判断是否是json格式
     */
    public static boolean isJson(String content) {
        try {
            // Only a JSON object counts: array text such as "[1]" throws JSONException and gives
            // false.
            JSONObject jsonStr = new JSONObject(content);
            return true;
        } catch (JSONException e) {
            return false;
        }
    }


}
