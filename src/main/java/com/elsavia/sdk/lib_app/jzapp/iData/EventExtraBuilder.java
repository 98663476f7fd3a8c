/*
 * Collects string key/value pairs into a HashMap through chained setExtra calls. build returns
 * that same map, not a copy, so later setExtra calls on the builder change a map that was already
 * returned.
 */
package com.elsavia.sdk.lib_app.jzapp.iData;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import java.util.HashMap;
import java.util.Map;

public class EventExtraBuilder {
    public static final String TAG = "EventExtraBuilder";

    public static EventExtraBuilder newBuilder() {
        return new EventExtraBuilder();
    }

    public HashMap<String, String> mExtraMap;

    public EventExtraBuilder() {
        mExtraMap = new HashMap<>();
    }

    public Map<String, String> build() {
        return this.mExtraMap;
    }

    /**
     * The pair is logged even when it is dropped. Keys that StringUtil.isEmpty rejects are
     * ignored, and a null value is stored as "".
     */
    public EventExtraBuilder setExtra(String key, String value) {
        DebugLog.d(TAG,"setExtra()| key= "+key+" value= "+value);
        if (StringUtil.isEmpty(key)) {
            return this;
        }
        String val = (value == null ? "" : value);
        mExtraMap.put(key, val);
        return this;
    }

    @Override
    public String toString() {
        return "EventExtraBuilder{" +
                "mExtraMap=" + mExtraMap +
                '}';
    }
}
