/*
 * Keeps the statistics SDK's small persistent values in one preferences file,
 * stats_sdk_settings.xml, in the app's private shared_prefs directory, through
 * AsynSharedPreferences. init must run first, because every getter and setter goes through the
 * static field it sets. Before that, or whenever the preferences call throws, getters return their
 * default and setters do nothing, without any error. On top of these helpers sit per-app active
 * log strings, per-session last-upload times and a traffic counter that restarts each day.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.common.lib.sharedPreferences.AsynSharedPreferences;
import com.iflytek.common.util.system.FilePathUtils;

import java.io.File;
import java.util.Arrays;

/**
 * content  Setting存储类，用于统计中特殊的数据存储
 */
public class LogSettings {
    private final static String TAG = "LogSettings";

    /**
     * Set only by init; shared by all static methods.
     */
    private static AsynSharedPreferences mSharePreferences;
    public static final String UID = "ifly_uid";
    public static final String PHONE_NO = "phone_no";

    private static final String FILE_NAME = "stats_sdk_settings";
    public static final String SETTINGS_ENCRYPT_K_E_Y = "ify_settings";
    public static final String CURRENT_BUNDLE_VERSION = "current_bundle";
    public static final String ACTIVE_LOG_APPID_LIST = "active_appid_list";
    private static final String ACTIVE_LOG_STRING = "active_log_string";
    private static final String SETTINGS_LAST_UPLOAD_TIME = "settings_last_upload_time";
    public static final String DEVICE_ACTIVE = "device_active";
    private static final String SETTINGS_RECORD_DATA_TRAFFIC_TIME = "settings_record_data_traffic_time";
    private static final String SETTINGS_USED_DATA_TRAFFIC = "settings_used_data_traffic";

    public static final String CURRENT_VERSION = "current_version";
    public static final String USE_DAY = "u_d";
    public static final String LAST_USE_TIME = "l_t";
    public static final String LAST_GET_CONFIG_TIME = "last_get_config_time";
    public static final String LAST_NETWORK_TRIGGER_UPLOAD_TIME = "last_net_trigger_up_time";
    public static final String SUCCESS_TRIGGER_UPLOAD_CONTROL_TIME = "success_trigger_ctrl_time";
    public static final String LAST_UPLOAD_ACTIVE_TIME = "last_upload_active_time";
    public static final String LAST_UPLOAD_ACTIVE_SUCCESS_TIME = "last_upload_active_success_time";
    public static final String LAST_ANON_LOGIN_TIME = "last_anon_login_time";
    public static final String EMERGENCY_CFG = "em_cfg";
    public static final String ORIGIN_CHANNEL = "origin_channel";
    public static final String SETTINGS_LOG_TYES = "settings_log_types";
    public static final String DID = "ifly_did";
    public static final String SUB_APP_SPLIT = ",";
    public static final String SUB_APPID_PRE = "sub_";

    /**
     * Builds the file path by hand, so the file sits under the given private directory and not in
     * the default preferences location.
     */
    public static void init(Context context){
        String filePath = FilePathUtils.getPrivateFileDir(context);
        File fp = new File(filePath, "shared_prefs");
        File prefFile = new File(fp, FILE_NAME + ".xml");
        mSharePreferences = new AsynSharedPreferences(context, prefFile);
    }

    /**
     * The main app's string has a key of its own. Any other appId is added once to a comma-joined
     * list, and its string is saved under sub_ plus the appId. Example: list "a" and appId "b"
     * gives "a,b"; calling again with "b" keeps "a,b" and only rewrites sub_b. From an empty list,
     * "" splits to [""], so the result is just "b".
     */
    public static synchronized void setActiveLogString(String appId, String activeLog){
        if("mainappid".equals(appId)){
            setSettings(ACTIVE_LOG_STRING, activeLog);
        }else{
            String listSetting = getString(ACTIVE_LOG_APPID_LIST, "");
            if(!Arrays.asList(listSetting.split(SUB_APP_SPLIT)).contains(appId)){
                if(listSetting.length() > 0) listSetting += SUB_APP_SPLIT;
                listSetting += appId;
            }
            setSettings(ACTIVE_LOG_APPID_LIST, listSetting);
            setSettings(SUB_APPID_PRE +appId, activeLog);
        }
    }

    public static String[] getSubAppList(){
        String subAppList = getString(ACTIVE_LOG_APPID_LIST);
        // A missing or empty list returns an empty array instead of splitting to [""].
        if(TextUtils.isEmpty(subAppList)) return new String[]{};
        return subAppList.split(SUB_APP_SPLIT);
    }

    public static synchronized String getActiveLogString(){
        return getString(ACTIVE_LOG_STRING);
    }

    public static synchronized String getLastGetConfigTime(){
        return getString(LAST_GET_CONFIG_TIME, "");
    }

    /**
     * Each session has its own key, such as settings_last_upload_time_statlog. A session never
     * recorded reads as 0, so elapsed-time checks against it pass.
     */
    public static synchronized long getLastUploadTime(String sessionName){
        return getLong(SETTINGS_LAST_UPLOAD_TIME + "_" + sessionName);
    }

    public static synchronized void setLastUploadTime(String sessionName, long time){
        setSettings(SETTINGS_LAST_UPLOAD_TIME + "_" + sessionName, time);
    }

    /**
     * Starts a new window when the recorded start is over 86,400,000 ms away in either direction,
     * clearing usage and returning 0. Example: an unset start of 0 makes the gap huge, so the
     * first call starts a window at now. Otherwise it returns the usage stored so far.
     */
    public static synchronized long getDataTraffic(){
        long lastTime  = getLong(SETTINGS_RECORD_DATA_TRAFFIC_TIME);
        if(Math.abs(System.currentTimeMillis() - lastTime) > 1000*60*60*24){
            setSettings(SETTINGS_RECORD_DATA_TRAFFIC_TIME, System.currentTimeMillis());
            setSettings(SETTINGS_USED_DATA_TRAFFIC, 0L);
            return 0;
        }else{
            return getLong(SETTINGS_USED_DATA_TRAFFIC);
        }
    }

    /**
     * Adds to the running total without checking the day; the window restarts only when
     * getDataTraffic is called. The read and write happen inside this synchronized method.
     */
    public static synchronized void setDataTraffic(long size){
        long useSize = getLong(SETTINGS_USED_DATA_TRAFFIC);
        useSize += size;
        setSettings(SETTINGS_USED_DATA_TRAFFIC, useSize);
    }

    public static boolean getBoolean(String key){
        return getBoolean(key, false);
    }

    /**
     * All three typed getters follow this pattern: the default is returned if the preferences call
     * throws, for example a NullPointerException before init.
     */
    public static boolean getBoolean(String key, boolean def){
        boolean result = def;
        try{
            result = mSharePreferences.getBoolean(key, def);
        }catch(Exception e){
        }
        return result;
    }

    public static long getLong(String key){
        return getLong(key, 0);
    }

    public static long getLong(String key, long def){
        long result = def;
        try{
            result = mSharePreferences.getLong(key, def);
        }catch(Exception e){
        }
        return result;
    }

    public static String getString(String key){
        return getString(key, null);
    }

    public static String getString(String key, String def){
        String result = def;
        try{
            result = mSharePreferences.getString(key, def);
        }catch(Exception e){
        }
        return result;
    }

    /**
     * Checks the key first, so no edit is made when it is absent.
     */
    public static void removeKeyIfExist(String key) {
        try {
            if (mSharePreferences.contains(key)) {
                mSharePreferences.edit().remove(key).apply();
            }
        } catch (Exception e) {
        }
    }


    /**
     * Each setter opens its own editor and applies one value, so several settings are saved as
     * separate edits.
     */
    public static void setSettings(String key, boolean value){
        try{
            AsynSharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putBoolean( key, value);
            editor.apply();
        }catch(Exception e){
        }
    }

    public static void setSettings(String key, long value){
        try{
            AsynSharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putLong( key, value);
            editor.apply();
        }catch(Exception e){
        }
    }

    public static void setSettings(String key, String value){
        try{
            AsynSharedPreferences.Editor editor = mSharePreferences.edit();
            editor.putString( key, value);
            editor.apply();
        }catch(Exception e){
        }
    }

}
