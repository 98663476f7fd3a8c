/*
 * Holds the string constants used as keys and values in analytics event maps; as interface fields
 * they are implicitly public, static and final. FlowerCollector uses d_appType, d_account,
 * d_onTime and d_appVersion as the four default keys of every event, and d_username, d_device and
 * d_version when binding a user.
 */
package com.elsavia.sdk.lib_app.jzapp.iData;

public interface FlowerCollectorParams {
    String d_account = "account";
    String d_appType = "appType";
    String d_onTime = "onTime";
    /**
     * Some keys keep a d_ prefix in their text and others do not. d_version is sent as
     * "d_version", while d_appVersion is sent as "appVersion", so use the constant rather than a
     * guessed spelling.
     */
    String d_version = "d_version";
    String d_device = "d_device";
    String d_appVersion = "appVersion";
    String d_eventInfo = "eventInfo";
    String d_username ="d_username";
    String d_new_version = "new_version";
    String d_old_version = "old_version";
    String d_OTA_Version = "OTA_Version";
    String d_OTA_SN = "OTA_SN";
    String d_transcribeStart = "transcribeStart";
    String d_transcribeFinish = "transcribeFinish";
    String d_transcribeDuration = "transcribeDuration";
    String d_transcribeErrCause = "transcribeErrCause";
    String d_transcribeStatus= "transcribeStatus";
    String d_errorReason = "errorReason";
    String d_business = "business";
    String d_disconnectAt = "disconnectAt";
    String d_deviceId = "deviceId";
    String d_dailyConnectAt = "dailyConnectAt";
    String d_connectAt = "connectAt";
    String d_RTDuration = "RTDuration";
    String d_RTStart = "RTStart";
    String d_RTEnd = "RTEnd";
    String d_minRestingHR = "minRestingHR";
    String d_maxRestingHR = "maxRestingHR";
    String d_activeHeartrate = "activeHeartrate";
    String d_heartrateMonitor = "heartrateMonitor";
    String d_calorie = "calorie";
    String d_restingHeartrate = "restingHeartrate";
    String d_step = "step";
    String d_maxActiveHR = "maxActiveHR";
    String d_imei = "d_imei";
    String d_distance = "distance";
    String d_fileId = "fileId";
    String d_fileCount = "fileCount";
    String d_sportStart = "sportStart";
    String d_sportStartAt = "sportStartAt";
    String d_stepGoal = "stepGoal";
    String d_calorieGoal = "calorieGoal";
    String d_distanceGoal = "distanceGoal";
    String d_shorthandResult = "shorthandResult";
    String d_shorthandDuration = "shorthandDuration";
    String d_syncFailReason = "syncFailReason";
    String d_sleepAt = "sleepAt";
    String d_goalReachAt = "goalReachAt";
    String d_sportEndAt = "sportEndAt";
    String d_activityChange = "activityChange";
    String d_wristGesture = "wristGesture";
    String d_screenOn = "screenOn";
    String d_shorthandAt = "shorthandAt";
    String d_wakeupAt = "wakeupAt";
    String d_sportEndReason = "sportEndReason";
    String d_notification = "notification";
    String d_recordAt = "recordAt";
    String d_session = "session";
    String d_playDuration = "playDuration";
    String d_sportType = "sportType";
    String d_reason = "d_reason";
    String d_bindingResult = "bindingResult";
    String d_keyword = "keyword";
    String d_language = "language";
    String d_goalReach = "goalReach";
    String d_stopReason = "stopReason";
    String config_down_0 = "config_down_0";
    String config_down_1 = "config_down_1";
    /**
     * The name and the text differ here: d_shareChannel is sent under the key "shareType".
     */
    String d_shareChannel = "shareType";
    String d_fileType = "fileType";
    String d_storage = "storage";
    String d_recordDuration = "recordDuration";
    String d_usageTime = "usageTime";
    String phone = "phone";
    String d_autoPlay = "autoPlay";
    String d_deviceVersion = "deviceVersion";
    String d_recordAutoSync = "recordAutoSync";
    String d_loadingDuration = "loadingDuration";
    String d_uploadingDuration = "uploadingDuration";
    String d_tsOnWristBand = "tsOnWristBand";


    String d_DNDStartTime = "DNDStartTime";
    String d_DNDStopTime = "DNDStopTime";
    String d_doNotDisturb = "doNotDisturb";


    String local = "local";

    /**
     * From here on the constants are values to store under the keys above, not keys.
     * value_goal_step, value_goal_calorie and value_goal_distance share their text with d_step,
     * d_calorie and d_distance.
     */
    String value_turn_on = "ON";
    String value_turn_off = "OFF";
    String value_goal_step = "step";
    String value_goal_calorie = "calorie";
    String value_goal_distance = "distance";
    /**
     * These are String.format patterns. value_goal_step_format with 8000 gives "8000 steps", and
     * %d throws IllegalFormatConversionException if given a String.
     */
    String value_goal_step_format = "%d steps";
    String value_goal_calorie_format = "%d kilocalorie";
    String value_goal_distance_format = "%d kilometers";
    String value_heartrate_threshold_foramt = "%d";
    /**
     * This pattern uses %s, so any argument works: 15 gives "15 seconds".
     */
    String value_screen_on_format = "%s seconds";
    String value_fail = "FAIL";
    String value_success = "SUCCESS";
    String value_seconds = "seconds";
    String value_gigabyte = "G";
    String value_session_sport = "sport";
    String value_session_health = "health";
    String value_session_file = "file";
    String value_session_rttranscribe = "realtime transcribe";
    String value_session_device = "device settings";
    /**
     * value_session_stop_ble and value_sync_fail_BLE have identical text, so a receiver can tell
     * them apart only by the key they are stored under.
     */
    String value_session_stop_ble = "BLE Disconnect";
    String value_session_stop_gps = "GPS Lost";
    String value_sync_fail_BLE = "BLE Disconnect";
    String value_sync_fail_response = "invalid response";
    /**
     * This pattern has no milliseconds field, unlike the "yyyy-MM-dd HH:mm:ss:SS" pattern that
     * FlowerCollector uses for onTime.
     */
    String value_datetime_format = "yyyy-MM-dd HH:mm:ss";
    String value_autoPlay_true = "YES";
    String value_autoPlay_false = "NO";
    String value_filetype_pcm = "PCM";
    String value_filetype_opus = "OPUS";

}
