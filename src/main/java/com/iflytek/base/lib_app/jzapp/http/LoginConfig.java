package com.iflytek.base.lib_app.jzapp.http;

/**
 * Account server settings: its address, the app id sent in every request's "base" block, the
 * access key pair LoginAccountUtils signs requests with, and the carrier one-key-login app keys.
 * Placeholders, non-final so the start or a test can set them. Paths are appended with a leading
 * "/", so HOST carries no trailing slash.
 */
public class LoginConfig {

    public static String HOST = "https://account.example";

    public static String APPID = "YOUR_ACCOUNT_APPID";

    public static String accessKeyId = "YOUR_ACCESS_KEY_ID";

    public static String accessKeySecret = "YOUR_ACCESS_KEY_SECRET";

    public static String CMCC_LOGIN_APP_ID = "YOUR_CMCC_LOGIN_APP_ID";

    public static String CMCC_LOGIN_APP_KEY = "YOUR_CMCC_LOGIN_APP_KEY";
}
