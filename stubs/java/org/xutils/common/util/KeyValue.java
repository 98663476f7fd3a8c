// Stand-in for xUtils3 (org.xutils.common.util.KeyValue): a column name and the value to set.
package org.xutils.common.util;

public class KeyValue {
    public final String key;
    public final Object value;

    public KeyValue(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String toString() {
        return "KeyValue{" + key + "=" + value + "}";
    }
}
