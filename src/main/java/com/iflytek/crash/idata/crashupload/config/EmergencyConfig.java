/*
 * Parses a server control config made of "switch" and "option" arrays of comma-separated
 * five-field strings. Switch entries become close rules placed in a record list or an upload list
 * according to their fifth field. Option entries become rules that carry prebuilt LogOptions.
 * Lookups scan a list in config order and return the first rule whose LogFeature matches the
 * event's type, name and control code. parseConfig yields null when nothing legal was parsed or
 * the input is malformed.
 */
package com.iflytek.crash.idata.crashupload.config;

import android.text.TextUtils;

import com.iflytek.common.util.data.ConvertUtils;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.storage.strategy.ImportanceStrategy;
import com.iflytek.crash.idata.crashupload.upload.TimelyStrategy;
import com.iflytek.crash.idata.crashupload.utils.LogX;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 紧急配置
 */
public class EmergencyConfig {
    private static final String CFG_OPTION = "option";
    private static final String CFG_SWITCH = "switch";
    private static final String CFG_SEPARATOR = ",";

    //关键: 字段使用数字，所以用意义强的名称表示。
    private static final int CLOSE_RECORD = 1;
    /**
     * Values of the fifth switch field: 1 sends the rule to recordCloseList, 2 to uploadCloseList.
     */
    private static final int CLOSE_UPLOAD = 2;

    //ctlPlace
    private List<CloseItem> recordCloseList = new ArrayList<CloseItem>();
    private List<CloseItem> uploadCloseList = new ArrayList<CloseItem>();
    /**
     * Each entry here has passed OptionItem.isDataLegal, so its options are already built.
     */
    private List<OptionItem> optionFreshList = new ArrayList<OptionItem>();

    public String configUid;

    /**
     * Example: the switch entry "evt,name,code,10,1" gives a CloseItem with maxNum 10 and
     * remainNum 10, placed in the record list because its last field is 1.
     */
    public static EmergencyConfig parseConfig(String data) {
        try {
            EmergencyConfig emergencyConfig = new EmergencyConfig();
            JSONObject jsonObj = new JSONObject(data);
            if (jsonObj.has(CFG_SWITCH)) {
                JSONArray array = jsonObj.getJSONArray(CFG_SWITCH);
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    // A limit of -1 keeps trailing empty fields, so "evt,,,3,2" still yields five
                    // parts and its blank fields act as wildcards.
                    String[] itemStr = item.split(CFG_SEPARATOR, -1);
                    // Entries without exactly five fields are skipped silently.
                    if (itemStr.length == 5) {
                        CloseItem closeItem = new CloseItem();
                        closeItem.feature.eventType = itemStr[0];
                        closeItem.feature.eventName = itemStr[1];
                        closeItem.feature.controlCode = itemStr[2];
                        // Unparsable numbers fall back to -1, and a ctlPlace of -1 fails the
                        // legality check.
                        closeItem.maxNum = ConvertUtils.parseInt(itemStr[3], -1);
                        closeItem.ctlPlace = ConvertUtils.parseInt(itemStr[4], -1);
                        // The remaining count starts equal to the maximum; nothing in this class
                        // decrements it.
                        closeItem.remainNum = closeItem.maxNum;
                        // A ctlPlace other than 1 or 2, or all three feature fields blank, drops
                        // the entry.
                        if (closeItem.isDataLegal()) {
                            if (closeItem.ctlPlace == CLOSE_RECORD) {
                                emergencyConfig.recordCloseList.add(closeItem);
                            } else if (closeItem.ctlPlace == CLOSE_UPLOAD) {
                                emergencyConfig.uploadCloseList.add(closeItem);
                            }
                        }
                    }
                }
            }

            if (jsonObj.has(CFG_OPTION)) {
                JSONArray array = jsonObj.getJSONArray(CFG_OPTION);
                for (int i = 0; i < array.length(); i++) {
                    String item = array.getString(i);
                    String[] itemStr = item.split(CFG_SEPARATOR, -1);
                    if (itemStr.length == 5) {
                        OptionItem freshItem = new OptionItem();
                        freshItem.feature.eventType = itemStr[0];
                        freshItem.feature.eventName = itemStr[1];
                        freshItem.feature.controlCode = itemStr[2];
                        freshItem.importance = ConvertUtils.parseInt(itemStr[3], -1);
                        freshItem.timely = ConvertUtils.parseInt(itemStr[4], -1);
                        // The legality check also builds freshItem.options.
                        if (freshItem.isDataLegal()) {
                            emergencyConfig.optionFreshList.add(freshItem);
                        }
                    }
                }
            }
            // Returns null rather than an empty config, so callers can treat null as "no emergency
            // rules".
            if (emergencyConfig.uploadCloseList.size() + emergencyConfig.recordCloseList.size()
                    + emergencyConfig.optionFreshList.size() > 0) {
                return emergencyConfig;
            } else {
                return null;
            }
        } catch (Exception e) {
            // Malformed JSON, a non-array value or a non-string element discards the whole config.
            return null;
        }
    }

    /**
     * The record flag picks the list. Only the first match is returned, so earlier entries shadow
     * later ones.
     */
    public CloseItem getCloseItem(String eventType, String eventName, String controlCode, boolean record) {
        List<CloseItem> list;
        if (record) {
            list = recordCloseList;
        } else {
            list = uploadCloseList;
        }
        if (list == null) {
            return null;
        }
        for (CloseItem item : list) {
            if (item.feature.isMatch(eventType, eventName, controlCode)) {
                return item;
            }
        }
        return null;
    }

    public OptionItem getFreshOption(String eventType, String eventName, String controlCode) {
        List<OptionItem> list = optionFreshList;
        if (list == null) {
            return null;
        }
        for (OptionItem item : list) {
            if (item.feature.isMatch(eventType, eventName, controlCode)) {
                return item;
            }
        }
        return null;
    }

    public static class LogFeature {
        public String eventType;
        public String eventName;
        public String controlCode;

        /**
         * The private constructor still lets the enclosing items create features while keeping
         * outside code from doing so.
         */
        private LogFeature() {
            // empty construct
        }


        public boolean isDataLegal() {
            // Legal when at least one of the three fields is non-empty; an all-blank feature would
            // match every event.
            return !(TextUtils.isEmpty(eventName) && TextUtils.isEmpty(eventType) && TextUtils.isEmpty(controlCode));
        }

        //配置中为空的项不参与匹配，非空项须全部与输入日志匹配。
        public boolean isMatch(String type, String name, String code) {
            // Blank config fields are wildcards. Type and code must match exactly, ignoring case.
            if (!TextUtils.isEmpty(eventType) && !eventType.equalsIgnoreCase(type)) {
                return false;
            }
            if (!TextUtils.isEmpty(controlCode) && !controlCode.equalsIgnoreCase(code)) {
                return false;
            }
            // Name matching is a case-sensitive prefix test, so config "voice_" matches
            // "voice_start" but not an empty or null input name.
            if (!TextUtils.isEmpty(eventName) && (TextUtils.isEmpty(name)
                    || !name.startsWith(eventName))) {
                return false;
            }
            if (LogX.isDebugable()) {
                LogX.r("emergency", "type:" + type + "  name:" + name + " code:" + code +
                        "  match config:  type:" + eventType + " name:" + eventName + "  code:"
                        + controlCode);
            }
            return true;
        }
    }

    public static class CloseItem {
        public LogFeature feature = new LogFeature();
        public int maxNum;
        /**
         * Starts equal to maxNum when parsed.
         */
        public int remainNum;
        public int ctlPlace;

        public boolean isDataLegal() {
            if (ctlPlace != CLOSE_RECORD && ctlPlace != CLOSE_UPLOAD) {
                return false;
            }
            return !(feature == null || !feature.isDataLegal());
        }
    }

    public static class OptionItem {
        public LogFeature feature = new LogFeature();
        public int importance;
        public int timely;
        /**
         * Stays null unless isDataLegal has returned true.
         */
        public LogOptions options;

        public boolean isDataLegal() {
            boolean res = true;
            // Both strategy values must appear in their strategy's list, or the item is rejected.
            if (!ImportanceStrategy.IMPORTANCE_SORT_LIST.contains(importance)) {
                res = false;
            }
            if (!TimelyStrategy.TIMELY_SORT_LIST.contains(timely)) {
                res = false;
            }
            if (feature == null || !feature.isDataLegal()) {
                res = false;
            }

            // Legality checking has a side effect: options are built only when all checks pass.
            if (res) {
                options = new LogOptions.Builder().setImportanceStrategy(importance)
                        .setTimelyStrategy(timely).build();
            }
            return res;
        }
    }
}
