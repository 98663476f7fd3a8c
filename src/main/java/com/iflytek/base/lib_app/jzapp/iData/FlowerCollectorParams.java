/*
 * Defines the string keys and fixed values used to build event-collection records: event names,
 * property keys, and the literal values or format patterns placed under those keys. Nothing here
 * runs; a caller pairs a key constant with a value, often one of the value_ constants, so both
 * sides must use the same spelling. Key text does not follow the constant names consistently: some
 * values keep a d_ prefix (d_reason, d_version) while most drop it, so always use the constant
 * rather than retyping its text. Because this is an interface, every field is implicitly public,
 * static and final, whether or not those modifiers are written.
 */
package com.iflytek.base.lib_app.jzapp.iData;

/**
 * IData 采集埋点
 */
public interface FlowerCollectorParams {
    //事件名
    /** 展示事件 **/
    public final static String d_onTime = "onTime";
    /** 事件 **/
    public final static String d_eventInfo = "eventInfo";
    /** 用户信息 **/
    public final static String d_account = "account";
    /** 用户登录态 **/
    public static final String d_status = "status";
    /** 用户登录失败原因 **/
    public static final String d_errorReason = "errorReason";
    /** 用户输入关键字 **/
    public final static String d_keyword = "keyword";
    /** 用户手机型号 **/
    public final static String mobileModel = "mobileModel";
    /** 操作手机后的场景 **/
    public final static String d_operation_scenario = "operationScenario";
    /** 操作 **/
    public final static String d_operation = "operation";
    /** 部门 **/
    public final static String d_business = "business";
    /** 用户错误行为后反馈内容 **/
    public final static String d_reason = "d_reason";
    /** 语种 **/
    public final static String d_language = "language";
    /** 语速 **/
    public final static String d_audio_speed = "audioSpeed";
    /** 是否自动播放 YES or NO **/
    public final static String d_autoPlay = "autoPlay";
    /** 续航时长 **/
    public final static String d_usageTime = "usageTime";
    /** 后台通知 **/
    public final static String d_notification = "notification";
    /** 屏幕亮时间 **/
    public final static String d_screenOn = "screenOn";
    /** 抬腕收取 **/
    public final static String d_wristGesture = "wristGesture";
    /** 勿扰模式 **/
    public final static String d_doNotDisturb = "doNotDisturb";
    /** 勿扰开始时间 **/
    public final static String d_DNDStartTime = "DNDStartTime";
    /** 勿扰结束时间 **/
    public final static String d_DNDStopTime = "DNDStopTime";
    /** 加载耗时 **/
    public final static String d_loadingDuration = "loadingDuration";
    /** 上传耗时 **/
    public final static String d_uploadingDuration = "uploadingDuration";
    /** 开始核验时间 **/
    public final static String d_check = "check";
    //属性关键字
    /** 分享渠道 **/
    public final static String d_shareChannel = "shareType";
    /** 版本 **/
    public final static String d_version = "d_version";
    /** 应用类型 **/
    public final static String d_appType = "appType";
    /** 应用版本 **/
    public final static String d_appVersion = "appVersion";
    /** 配对手表/手机 **/
    public final static String d_device = "d_device";
    /** 用户设备 **/
    public static final String d_imei = "d_imei";
    /** 用户设备 **/
    public static final String d_snnumber = "d_snnumber";
    /** 用户名 **/
    public static final String d_username = "d_username";
    /** 设备的id **/
    public static final String d_deviceId = "deviceId";
    /** 绑定结果 **/
    public static final String d_bindingResult = "bindingResult";

    /** 新版本 **/
    public final static String d_new_version = "new_version";
    /** 旧版本 **/
    public final static String d_old_version = "old_version";
    //点击事件
    /******* 登录页******/
    /** 登录结果 **/
    public static final String d_login_result = "result";
    /** 电话验证码登录 **/
    public static final String local = "local";
    /** 手机 **/
    public static final String phone = "phone";
    /***** 开始录音抬腕收取 ******/
    /** 连接时间 **/
    public static final String d_connectAt = "connectAt";
    /** 图片文件个数 **/
    public static final String d_image_count = "imageCount";
    /** 录音时间 **/
    public static final String d_recordAt = "recordAt";
    /** 开始录音抬腕收取 - 录音时长 **/
    public static final String d_recordDuration = "recordDuration";
    /** 抬腕收取 **/
    public static final String d_recordWristGesture = "recordWristGesture";
    /** 连续录音 **/
    public static final String d_recodeLongTime = "recodeLongTime";
    /** 自动同步录音 **/
    public static final String d_recordAutoSync = "recordAutoSync";
    /** 播放时长 **/
    public static final String d_playDuration = "playDuration";
    /***** 完成录制印记 ******/
    /** 印记时间 **/
    public static final String d_shorthandAt = "shorthandAt";
    /** 印记时长 **/
    public static final String d_shorthandDuration = "shorthandDuration";
    /** 印记结果 失败 or 成功 **/
    public static final String d_shorthandResult = "shorthandResult";
    /***** 展示智能转写状态 ******/
    /** 转写开始 **/
    public static final String d_transcribeStart = "transcribeStart";
    /** 转写状态 **/
    public static final String d_transcribeStatus = "transcribeStatus";
    /** 转写用时 **/
    public static final String d_transcribeDuration = "transcribeDuration";
    /** 转写失败原因 **/
    public static final String d_transcribeErrCause = "transcribeErrCause";
    /** 转写完成 **/
    public static final String d_transcribeFinish = "transcribeFinish";

    /***** 蓝牙断开 ******/
    /** 最近蓝牙连接时间 **/
    public static final String d_dailyConnectAt = "dailyConnectAt";
    /** 蓝牙断开时间 **/
    public static final String d_bleDisconnect = "bleDisconnect";
    /** 断开时间 **/
    public static final String d_disconnectAt = "disconnectAt";
    /***** 静置 ******/
    /** 静置开始时间 **/
    public static final String d_sittingLongTime = "sittingLongTime";
    //属性关键字
    /***** 文件类型 ******/
    public static final String d_fileType = "fileType";
    /***** 删除文件 ******/
    /** 删除状态 **/
    public static final String d_deleteStatus = "deleteStatus";
    /** 同步失败原因 **/
    public static final String d_syncFailReason = "syncFailReason";
    /** 删除类型 **/
    public static final String d_deleteType = "deleteType";
    /** 持有文件个数 **/
    public static final String d_fileCount = "fileCount";
    /** 文件id **/
    public static final String d_fileId = "fileId";
    /***** 手表信息 ******/
    /** 手表固件版本 **/
    public static final String d_deviceVersion = "deviceVersion";
    /** 出厂信息 **/
    public static final String d_OTA_SN = "OTA_SN";
    /** 固件信息 **/
    public static final String d_OTA_Version = "OTA_Version";
    /***** 持有空间 ******/
    /** 存储空间 **/
    public static final String d_storage = "storage";
    /***** 转写耗时 ******/
    /** 转写开始时间 **/
    public static final String d_RTStart = "RTStart";
    /** 转写结束时间 **/
    public static final String d_RTEnd = "RTEnd";
    /** 转写耗时 **/
    public static final String d_RTDuration = "RTDuration";
    /** 会话 **/
    static final String d_session = "session";
    /** 状态 **/
    static final String d_state = "state";
    /** 开关状态 **/
    static final String value_turn_off = "OFF";
    /**
     * Declared without public but still public static final, as every interface field is, so any
     * package can use it; value_turn_off and value_turn_on are the two uppercase switch values
     * defined here.
     */
    static final String value_turn_on = "ON";
    /**
     * Uppercase counterpart of value_success; String.equals is case-sensitive, so "fail" or "Fail"
     * would not match this constant.
     */
    static final String value_fail = "FAIL";
    /** 来源 **/
    static final String d_origin = "origin";
    /** 文件类型 **/
    static final String value_filetype_opus = "OPUS";
    /**
     * This and value_filetype_opus are the only file-type values defined here, both uppercase
     * codec labels.
     */
    static final String value_filetype_pcm = "PCM";
    /** 静止心率 **/
    static final String d_restingHeartrate = "restingHeartrate";
    /**
     * A SimpleDateFormat-style pattern: HH is the 24-hour field and MM is month while mm is
     * minute, so a time of 15:05:09 formats its time part as "15:05:09", not "03:05:09".
     */
    public final static String value_datetime_format = "yyyy-MM-dd HH:mm:ss";
    /** 文件大小 **/
    static final String value_file_size = "file_size";
    /**
     * These unit values hold no placeholder, unlike the format patterns further down, so
     * String.format cannot insert a number into them.
     */
    static final String value_seconds = "seconds";
    static final String value_gigabyte = "G";
    /**
     * The session values are mixed-case phrases with spaces; value_session_stop_ble and
     * value_sync_fail_BLE hold the same text "BLE Disconnect", so once recorded a stop caused by
     * Bluetooth and a sync failure caused by Bluetooth look identical.
     */
    static final String value_session_device = "device settings";
    static final String value_session_file = "file";
    static final String value_session_sport = "sport";
    static final String value_session_health = "health";
    static final String value_session_stop_gps = "GPS Lost";
    static final String value_session_stop_ble = "BLE Disconnect";
    static final String value_session_rttranscribe = "realtime transcribe";
    static final String value_sync_fail_BLE = "BLE Disconnect";
    static final String value_sync_fail_response = "invalid response";
    /**
     * Pairs with value_fail as the two uppercase result values.
     */
    static final String value_success = "SUCCESS";
    /**
     * Each of these two values is identical to its own constant name.
     */
    static final String config_down_0 = "config_down_0";
    static final String config_down_1 = "config_down_1";
    /** 自动播放取值 **/
    static final String value_autoPlay_true = "YES";
    /**
     * Auto-play is recorded as the strings "YES" and "NO" rather than as a boolean, matching the
     * two values that d_autoPlay's comment allows.
     */
    static final String value_autoPlay_false = "NO";
    /** 运动类型 **/
    static final String d_sportType = "sportType";
    /** 运动开始 **/
    static final String d_sportStart = "sportStart";
    /** 运动结束时间 **/
    static final String d_sportEndAt = "sportEndAt";
    /** 运动结束原因 **/
    static final String d_sportEndReason = "sportEndReason";
    /** 活动更改 **/
    static final String d_activityChange = "activityChange";
    static final String d_tsOnWristBand = "tsOnWristBand";
    /** 停止原因 **/
    static final String d_stopReason = "stopReason";
    /** 保存更改 **/
    static final String d_saveChange = "saveChange";
    /** 最小静息心率 **/
    static final String d_minRestingHR = "minRestingHR";
    /** 最大静息心率 **/
    static final String d_maxRestingHR = "maxRestingHR";
    /** 最大活动心率 **/
    static final String d_maxActiveHR = "maxActiveHR";
    /**
     * Differs from d_sportStart only by the "At" suffix; the two are separate keys and must not be
     * used interchangeably.
     */
    static final String d_sportStartAt = "sportStartAt";
    static final String d_heartrateMonitor = "heartrateMonitor";
    /* 活动心率 */
    static final String d_activeHeartrate = "activeHeartrate";

    /* 距离 */
    static final String d_distance = "distance";
    /** 目标达成 **/
    static final String d_goalReach = "goalReach";
    /** 目标取值及格式 **/
    static final String value_goal_distance_format = "%d kilometers";
    /**
     * Each goal format holds one %d, so String.format needs an integral argument:
     * String.format(value_goal_step_format, 8000) gives "8000 steps", while passing a Double
     * throws IllegalFormatConversionException.
     */
    static final String value_goal_step_format = "%d steps";
    static final String value_goal_calorie_format = "%d kilocalorie";
    /**
     * The goal-type names share their text with d_distance, d_step and d_calorie, so a goal-type
     * value and a property key can be the same string.
     */
    static final String value_goal_distance = "distance";
    static final String value_goal_step = "step";
    static final String value_goal_calorie = "calorie";
    /**
     * A bare "%d" turns an integer threshold into its decimal text, e.g. 120 becomes "120"; the
     * same integral-argument rule applies, and a Double throws.
     */
    static final String value_heartrate_threshold_foramt = "%d";
    /**
     * %s accepts any object, so seconds may be an int, a String or a double: 15 gives "15 seconds"
     * and 15.5 gives "15.5 seconds".
     */
    static final String value_screen_on_format = "%s seconds";
    /** 目标完成时间 **/
    static final String d_goalReachAt = "goalReachAt";
    /** 步数目标 **/
    static final String d_stepGoal = "stepGoal";
    /** 步数 **/
    static final String d_step = "step";
    /** 卡路里 **/
    static final String d_calorie = "calorie";
    /** 距离目标 **/
    static final String d_distanceGoal = "distanceGoal";
    /** 卡路里目标 **/
    static final String d_calorieGoal = "calorieGoal";
    /** 入睡时间 **/
    static final String d_sleepAt = "sleepAt";
    /** 起床时间 **/
    static final String d_wakeupAt = "wakeupAt";
    /** 来源 **/
    static final String d_from = "from";
}
