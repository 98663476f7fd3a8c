/*
 * Shared string keys for the logging code, grouped by use: database columns, fields of the log
 * bean, intent extras, broadcast trace keys and the parameter names of an upload request. The
 * constants only name keys and carry no logic, so a change to a value changes the stored or sent
 * key for every user of that constant.
 */
package com.iflytek.crash.idata.crashupload.control;

/**
 * 常量配置
 * 
 */

public class LogConstants {

	// 日志拼接的事件尾缀
	public static final String IMMEDIATELY_SUFFIX = "__immediately";

	// 数据库的列定义
	public static final String EVENT_CREATE_TIME = "starttime";
	public static final String EVENT_END_TIME = "endtime";
	public static final String EVENT_COUNT = "count";
	public static final String EVENT_CTRL_CODE = "ctrlCode";

	// 数据库及javaBean中都使用的数据列
	public static final String EVENT_TIME = "time";
	public static final String EVENT_TYPE = "eventType";
	public static final String EVENT_NAME = "eventName";
	public static final String EVENT_LOG_DATA = "logData";

	/**
	 * EmergencyController reads this field from an event's JSON log body when the event has no
	 * name.
	 */
	public static final String OP_CODE = "opcode";

	// Extra数据定义
	public static final String EXTRA_USER_ID = "userId";
	public static final String EXTRA_APP_ID = "appId";
	public static final String EXTRA_CHANNEL_ID = "channelId";

	public static final String KEY_LOG_IDENTITY = "logIdentity";
	public static final String KEY_DATE = "date";
	public static final String KEY_VERSION = "version";

	// 运营参数
	public static final String KEY_DF = "df";

	// xml的目前数据定义
	public static final String EXTRA_PKG = "pkg";
	public static final String EXTRA_TEXT = "txt";
	public static final String EXTRA_LOG_PARAMETERS = "parameters";
	public static final String EXTRA_IS_STAT = "eventIsStat";
	public static final String EXTRA_LOG_JSON_OR_JSON_ARRAY = "jsonOrJsonArrayLog";

	public static final String EXTRA_EVENT_COUNT = "eventCount";
	/**
	 * Has the same value as EVENT_NAME but is a separate constant, so a change to one does not
	 * change the other; EXTRA_EVENT_TYPE and EVENT_TYPE are paired the same way.
	 */
	public static final String EXTRA_EVENT_NAME = "eventName";
	public static final String EXTRA_EVENT_TYPE = "eventType";
	public static final String EXTRA_LOG_TRACE_ID = "logtid";
	public static final String EXTRA_CONTROL_CODE = "controlCode";

	public static final String EXTRA_IS_SUCCESS = "isSuccess";
	public static final String EXTRA_TARGET = "target";

	// 汇报的时候广播附加参数
	public static final String PAGE_LOG_ETM = "etm";// end trace
	public static final String PAGE_LOG_STM = "stm";// start trace

	/**
	 * 上报日志参数 键
	 */
	// 汇报的id
	public static final String UPLOAD_KEY_UID = "uid";
	// 汇报的渠道
	public static final String UPLOAD_KEY_FTAG = "ftag";
	// appid
	public static final String UPLOAD_KEY_APPID = "appid";

	public static final String UPLOAD_KEY_SIGN = "sign";
	public static final String UPLOAD_KEY_UA = "ua";
	// 操作系统id
	public static final String UPLOAD_KEY_OSID = "osid";
	// 业务数据
	public static final String UPLOAD_KEY_FBIZ = "fbiz";

	public static final String UPLOAD_KEY_IMSI = "imsi";
	public static final String UPLOAD_KEY_IMEI = "imei";

	/**
	 * Has the same value as KEY_VERSION, just as UPLOAD_KEY_DF matches KEY_DF; each pair must be
	 * edited on its own.
	 */
	public static final String UPLOAD_KEY_VERSION = "version";
	public static final String UPLOAD_KEY_FEXTRA = "fextra";
	public static final String UPLOAD_KEY_FCTIME = "fctime";

	public static final String UPLOAD_KEY_DF = "df";
}
