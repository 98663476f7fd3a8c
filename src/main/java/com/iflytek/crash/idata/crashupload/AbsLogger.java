/*
 * Static facade for the log collection library. Every call is forwarded to one shared LoggerImpl
 * after optional debug logging and light argument checks. The overloads funnel into two core
 * onEvent forms, one with a String semantic and one with a Map semantic. The real-time variants
 * mark an event by appending "__immediately" to its grammar. getUid and getConfigListByFlag return
 * null while mLoggerInited is false. The URL setters write into RequestConstant, keyed by a
 * request code and an optional real-time flag.
 */
package com.iflytek.crash.idata.crashupload;

import android.text.TextUtils;

import com.iflytek.crash.idata.crashupload.control.LoggerImpl;
import com.iflytek.crash.idata.crashupload.entity.UploadFileEntity;
import com.iflytek.crash.idata.crashupload.interfaces.FileUploadListener;
import com.iflytek.crash.idata.crashupload.interfaces.IConfigChangeListener;
import com.iflytek.crash.idata.crashupload.network.RequestConstant;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class AbsLogger {
	public static final String TAG = "Logger";
	/**
	 * Single shared instance that all static methods delegate to; it is created eagerly when the
	 * class loads.
	 */
	public static LoggerImpl mLogger = new LoggerImpl();
	/**
	 * While false, getUid and getConfigListByFlag return null instead of querying mLogger;
	 * isInited reports it.
	 */
	public static boolean mLoggerInited = false;

	public static void addConfigChangeListener(IConfigChangeListener listener) {
		// A null flag is passed to the two-argument form.
		addConfigChangeListener(listener, null);
	}

	/**
	 * 新增一个公参
	 * 
	 * @param key
	 *            参数名
	 * @param value
	 *            参数value
	 */
	public static void addLogExtraParam(String key, String value) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "addLogExtraParam() :" + key + " : " + value);
		}
		// An empty or null key is dropped. A null value is still forwarded.
		if (TextUtils.isEmpty(key)) {
			return;
		}

		mLogger.addLogExtraParam(key, value);
	}

	public static void addLogExtraParam(Map<String, String> param) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "addLogExtraParam() :" + param);
		}
		// Only a null map is rejected; an empty map is still forwarded.
		if (param == null) {
			return;
		}

		mLogger.addLogExtraParam(param);
	}

	/**
	 * 添加自定义日志结构
	 * 
	 * @param structureDescribe
	 *            自定义字段描述
	 * @param structureCount
	 *            自定义日志对应字段的个数
	 */
	public static void addLogStructure(String structureDescribe, int structureCount) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "getConfigListByFlag()");
		}
		mLogger.addLogStructure(structureDescribe, structureCount);
	}

	public static void addConfigChangeListener(
			IConfigChangeListener confiChangeListener, String flag) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "addConfigChangeListener()");
		}
		mLogger.addConfigChangeListener(confiChangeListener, flag);
	}

	public static List<Map> getConfigListByFlag(String flag) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "getConfigListByFlag()");
		}
		// Before initialisation this returns null rather than an empty list, so callers must
		// null-check.
		if (!mLoggerInited) {
			return null;
		}
		return mLogger.getConfigListByFlag(flag);
	}

	public static String getUid() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "getUid()");
		}
		if (!mLoggerInited) {
			return null;
		}
		return mLogger.getUid();
	}

	public static void onActiveEvent() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onActiveEvent()");
		}
		// Locks Logger.class, the same lock onActiveEvent(String) takes. Java monitors are
		// reentrant, so the nested acquisition does not block.
		synchronized (Logger.class) {
			onActiveEvent("active");
		}
	}

	/**
	 * 记录事件日志
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param extraInfo
	 *            辅助数据
	 */

	public static void onEvent(String subject, String action, Map<String, String> extraInfo) {
		// The arguments shift by one position: onEvent("page", "click", map) records subject
		// "page", action "page", grammar "click" and semantic map.
		onEvent(subject, subject, action, extraInfo);
	}

	/**
	 * 即时事件，在grammar后追加"__immediately"标记
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param grammar
	 *            语法信息
	 * @param semantic
	 *            语义信息
	 */
	public static void onRealTimeEvent(String subject, String action, String grammar,
			Map<String, String> semantic) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onRealTimeEvent");
		}
		// A null grammar becomes empty, so the marked grammar is just "__immediately"; "tts"
		// becomes "tts__immediately".
		if (grammar == null) {
			grammar = "";
		}
		grammar += "__immediately";
		onEvent(subject, action, grammar, semantic);
	}

	public static void onStatsEvent(String grammar, int semantic) {
		// Subject and action are both fixed to "statlog".
		onStatsEvent("statlog", "statlog", grammar, semantic);
	}

	public static void onEvent(String subject, String action, String extra) {
		// Same shift as the Map overload: subject is repeated as the action, and action becomes
		// the grammar.
		onEvent(subject, subject, action, extra);
	}

	/**
	 * 记录统计事件
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param grammar
	 *            语法信息
	 * @param semantic
	 *            统计值
	 */
	public static void onStatsEvent(String subject, String action, String grammar, int semantic) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onStatsEvent()");
		}
		mLogger.onStatsEvent(subject, action, grammar, semantic);
	}

	/**
	 * 记录事件日志
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param grammar
	 *            语法信息
	 * @param semantic
	 *            语义信息
	 */
	public static void onEvent(String subject, String action, String grammar, String semantic) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onEvent()");
		}
		mLogger.onEvent(subject, action, grammar, semantic);
	}

	/**
	 * 记录事件日志，semanticJson为空时不记录
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param grammar
	 *            语法信息
	 * @param semanticJson
	 *            语义Json数据
	 */
	public static void onEvent(String subject, String action, String grammar,
			JSONObject semanticJson) {
		// A null JSON object records nothing. Otherwise it is serialised to a string and sent
		// through the String overload.
		if (semanticJson == null) {
			return;
		}
		onEvent(subject, action, grammar, semanticJson.toString());
	}  

	/**
	 * 记录事件日志
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param grammar
	 *            语法信息
	 * @param semantic
	 *            语义信息
	 */
	public static void onEvent(String subject, String action, String grammar,
			Map<String, String> semantic) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onEvent()");
		}
		mLogger.onEvent(subject, action, grammar, semantic);
	}

	/**
	 * 即时事件，在grammar后追加"__immediately"标记
	 * 
	 * @param subject
	 *            事件或页面名称
	 * @param action
	 *            事件动作
	 * @param grammar
	 *            语法信息
	 * @param semantic
	 *            语义信息
	 */
	public static void onRealTimeEvent(String subject, String action, String grammar,
			String semantic) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onRealTimeEvent");
		}
		if (grammar == null) {
			grammar = "";
		}
		grammar += "__immediately";
		// Same marking as the Map variant, but this goes to the String semantic form.
		onEvent(subject, action, grammar, semantic);
	}

	public static void onEventList(String subject, String action, String semantic) {
		// Grammar is always null here.
		onEvent(subject, action, null, semantic);
	}

	/**
	 * 活跃度事件统计
	 * 
	 * @param eventName
	 *            事件名字
	 * 
	 */
	public static void onActiveEvent(String eventName) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "onActiveEvent(), eventName is " + eventName);
		}
		// Serialises active-event recording against other callers that lock Logger.class.
		synchronized (Logger.class) {
			mLogger.onActiveEvent(eventName);
		}
	}

	/**
	 * 释放日志收集库的资源
	 * 
	 */
	public static void release() {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "release()");
		}
		mLogger.release();
	}

	public static void removeConfigChangeListener(IConfigChangeListener confiChangeListener) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "removeConfigChangeListener()");
		}
		mLogger.removeConfigChangeListener(confiChangeListener);
	}

	/**
	 * 删除自定义公参
	 * 
	 * @param keys
	 *            参数名
	 */
	public static void removeLogExtraParam(String... keys) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "removeLogExtraParam() :" + keys);
		}
		// Only a null array is rejected; an empty varargs array is still forwarded.
		if (keys == null) {
			return;
		}

		mLogger.removeLogExtraParam(keys);
	}

	public static void setExtraParams(HashMap<String, String> extraParams) {
		// Null or empty maps are ignored before any logging.
		if (extraParams == null || extraParams.isEmpty()) {
			return;
		}
		if (LogX.isDebugable()) {
			LogX.r(TAG, "setExtraParams(), extraParams is " + extraParams);
		}
		mLogger.setExtraParams(extraParams);
	}

	/**
	 * 设置uid
	 * 
	 * @param uid
	 */
	public static void setUserId(String uid) {
		// Empty or null uids are not forwarded, so this method cannot set a blank uid.
		if (!TextUtils.isEmpty(uid)) {
			mLogger.setUserId(uid);
		}
	}

	/**
	 * 上传日志
	 * 
	 * @param dataType
	 *            需要上传日志的数据类型
	 */
	public static void upload(String dataType) {
		if (LogX.isDebugable()) {
			LogX.d(TAG, "uploadLog()");
		}
		mLogger.upload(dataType);
	}

	/**
	 * 同步上传指定文件
	 * 
	 * @param uploadFileEntity
	 *            服务器端文件路径和文件实体
	 * @param listener
	 *            上传的监听器
	 */
	public static void uploadFileSync(UploadFileEntity uploadFileEntity,
			FileUploadListener listener) {
		LogX.d(TAG, "uploadFileSync()");
		// Locks AbsLogger.class, a different monitor from the Logger.class lock used for active
		// events, so file uploads only exclude each other.
		synchronized (AbsLogger.class) {
			mLogger.uploadFileSynWithListener(uploadFileEntity, listener);
		}
	}

	public static boolean isInited() {
		return mLoggerInited;
	}

	/**
	 * 当app中的网络恢复时调用此方法
	 */
	public static void notifyNetworkOk() {
		mLogger.notifyNetworkOk();
	}

	public static void setAnonLoginUrl(String anonLoginUrl) {
		// The null flag marks a URL that is not split by real-time mode.
		RequestConstant.setUrl("1017", null, anonLoginUrl);
	}

	public static void setNotRealTimeUploadUrl(String uploadUrl) {
		// Shares request code "1002" with setRealTimeUploadUrl; the boolean selects which of the
		// two URLs is replaced.
		RequestConstant.setUrl("1002", false, uploadUrl);
	}

	public static void setRealTimeUploadUrl(String uploadUrl) {
		RequestConstant.setUrl("1002", true, uploadUrl);
	}

	public static void setUpmdUrl(String upmdUrl) {
		RequestConstant.setUrl("9003", null, upmdUrl);
	}
}
