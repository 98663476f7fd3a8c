/*
 * Collects string key/value pairs into a map used as event and user-binding extras, through a
 * chained builder obtained only from newBuilder(). Entries with an empty key are dropped, and
 * build() returns the builder's own map, so later setExtra calls still change it.
 */
package com.iflytek.base.lib_app.jzapp.iData;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 事件的拓展参数建造者 (用于封装event事件扩展字段)
 */

public class EventExtraBuilder {
    private static final String TAG = "EventExtraBuilder";

    private EventExtraBuilder() {
    }

    private HashMap<String, String> mExtraMap;

    {
        mExtraMap = new HashMap<>();
    }

    public EventExtraBuilder setExtra(String key, String value) {
        Logger.d(TAG, "setExtra()| key= " + key + " value= " + value);
        if (StringUtil.isEmpty(key)) {
            return this;
        }
        // A null value is stored as "" so the map never holds null values.
        value = value == null ? "" : value;
        mExtraMap.put(key, value);
        return this;
    }

    public static EventExtraBuilder newBuilder() {
        return new EventExtraBuilder();
    }


    public Map<String, String> build() {
        return mExtraMap;
    }

    @Override
    public String toString() {
        return "EventExtraBuilder{" +
                "mExtraMap=" + mExtraMap +
                '}';
    }

}
