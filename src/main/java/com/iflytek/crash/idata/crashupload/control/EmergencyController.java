/*
 * Holds one process-wide emergency config that can switch off recording or uploading of matching
 * log events, and can override their options. A control JSON message fed to updateConfig installs
 * a new config, replaces it, or clears it, and the raw message is saved so that init can load it
 * again on a later start. isCloseRecord and isCloseUpload both go through isCloseOption, which
 * takes one unit from a per-rule count and reports the event as closed once that count reaches
 * zero. Until init or updateConfig has set a config, every check returns false or null.
 */
package com.iflytek.crash.idata.crashupload.control;

import android.text.TextUtils;

import com.iflytek.common.util.time.TimeUtils;
import com.iflytek.crash.idata.crashupload.config.EmergencyConfig;
import com.iflytek.crash.idata.crashupload.entity.LogEntity;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import org.json.JSONObject;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * 紧急控制
 * 
 */
public class EmergencyController {
	/**
	 * Always replaced as a whole object; readers copy it into a local first, so one call keeps
	 * using the same config even if another thread replaces it meanwhile.
	 */
	private static EmergencyConfig mConfig;

	private static final String EM_CTL = "emctl";
	private static final String EM_CTL_HAVE_CONFIG = "cfg"; // 有新配置
	private static final String EM_CTL_CLEAR_CONFIG = "clean"; // 没有配置

	public static final String EMERGENCY_CONFIG_UID = "emid";
	private static final String EM_DATA = "emdata";
	public static final String EMERGENCY_CONFIG = "emcfg";

	private static final String TAG = "EmergencyController";

	private static long sFirstStartCountRecordTime;

	/**
	 * Weak keys let an entry be dropped once its CloseItem is no longer strongly referenced
	 * elsewhere, so that item's next check starts again from 0L.
	 */
	private static final Map<EmergencyConfig.CloseItem, Long> sItemCountRecordTimes = Collections
			.synchronizedMap(new WeakHashMap<EmergencyConfig.CloseItem, Long>());

	public static void cleanConfig() {
		mConfig = null;
		// Stores null under "em_cfg", so init on a later start finds nothing to load.
		saveConfig(null);

		if (LogX.isDebugable()) {
			LogX.d(TAG, "remove config");
		}
	}

	public static String getConfigUid() {
		if (mConfig != null) {
			return mConfig.configUid;
		}

		return null;
	}

	/**
	 * 传入的event是具体的某一个日志event对象
	 */
	private static String getEventName(LogEntity event) {
		if (event == null) {
			return null;
		}

		String name = event.eventName;

		// Falls back to the opcode field of the JSON log body when no event name is set; if the
		// body is not valid JSON, the empty name is returned as it is.
		if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(event.logData)) {
			try {
				JSONObject json = new JSONObject(event.logData);
				name = json.optString(LogConstants.OP_CODE);
			} catch (Exception e) {
			}
		}

		return name;
	}

	public static LogOptions getFreshOption(LogEntity entity) {
		EmergencyConfig config = mConfig;
		if (config == null || entity == null) {
			return null;
		}

		EmergencyConfig.OptionItem item = config.getFreshOption(entity.eventType,
				getEventName(entity), entity.getControlCode());
		if (item != null) {
			return item.options;
		}

		return null;
	}

	/**
	 * Must run before events are checked; it replays the last accepted message through
	 * updateConfig.
	 */
	public static void init() {
		String config = LogSettings
				.getString("em_cfg", null);
		if (!TextUtils.isEmpty(config)) {
			updateConfig(config);
		}
	}

	private static boolean isCloseOption(String type, String eventName,
			String controlCode, boolean isRecord) {
		EmergencyConfig config = mConfig;
		if (config == null) {
			return false;
		}

		EmergencyConfig.CloseItem item = config.getCloseItem(type, eventName, controlCode,
				isRecord);

		if (item != null) {
			// 隔天需要重置剩余次数
			long now = System.currentTimeMillis();
			// A rule with no recorded time is measured from 0L.
			Long lastRecordTime = sItemCountRecordTimes.get(item);
			long intervalDays = TimeUtils.getDayInterval(
					lastRecordTime != null ? lastRecordTime : 0L, now);
			// Each rule keeps its own timestamp. When the day interval since it is positive,
			// the item being checked refills to maxNum, and its timestamp moves to now.
			if (intervalDays > 0) {
				item.remainNum = item.maxNum;
				sItemCountRecordTimes.put(item, now);
				sFirstStartCountRecordTime = now;
			}

			if (LogX.isDebugable()) {
				LogX.r(TAG, "type:" + type + " ,name:" + eventName
						+ " ,ctl:" + controlCode
						+ (isRecord ? " ,record" : " ,upload") + " remain count:"
						+ item.remainNum);
			}

			// With maxNum 3 after a refill, the first three calls move remainNum 3→2→1→0 and
			// return false; the fourth finds 0 and returns true.
			if (item.remainNum <= 0) {
				return true;
			} else {
				item.remainNum--;
			}
		}

		return false;
	}

	/**
	 * 更新紧急配置信息
	 * 
	 * @param msg
	 */
	public static void updateConfig(String msg) {
		try {
			JSONObject json = new JSONObject(msg);
			if (json.has(EM_CTL)) {
				String ctl = json.getString(EM_CTL);

				// "clean" always clears; "cfg" with no "emid" leaves the current config as it is,
				// and any parse exception likewise changes nothing.
				if (EM_CTL_CLEAR_CONFIG.equalsIgnoreCase(ctl)) {
					cleanConfig();
				} else if (EM_CTL_HAVE_CONFIG.equalsIgnoreCase(ctl)) {

					if (json.has(EMERGENCY_CONFIG_UID)) {
						String emergencyConfigUid = json
								.getString(EMERGENCY_CONFIG_UID);

						if (json.has(EM_DATA)) {
							EmergencyConfig config = EmergencyConfig
									.parseConfig(json.getString(EM_DATA));
							if (config != null) {
								mConfig = config;
								mConfig.configUid = emergencyConfigUid;

								// The whole message is saved, not just emdata, so init can replay
								// it through this same method.
								saveConfig(msg);

								if (LogX.isDebugable()) {
									LogX.d(TAG,
											"config updated: " + mConfig.configUid);
								}

								return;
							}
						}

						// 没有有效的配置数据
						cleanConfig();
					}
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * 是否屏蔽打点
	 * 
	 * @param entity
	 * @return
	 */
	public static boolean isCloseRecord(LogEntity entity) {
		if (entity == null) {
			return false;
		}

		// The true flag asks for record rules; isCloseUpload passes false to get upload rules, so
		// each kind keeps its own count.
		return isCloseOption(entity.eventType, getEventName(entity),
				entity.getControlCode(), true);
	}

	/**
	 * 是否屏蔽上传
	 * 
	 * @param entity
	 * @return
	 */
	public static boolean isCloseUpload(LogEntity entity) {
		if (entity == null) {
			return false;
		}

		return isCloseOption(entity.eventType, getEventName(entity),
				entity.getControlCode(), false);
	}

	private static void saveConfig(String config) {
		LogSettings.setSettings("em_cfg", config);
	}
}
