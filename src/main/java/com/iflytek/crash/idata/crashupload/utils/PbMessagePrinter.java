/*
 * Renders a protobuf message as JSON text by walking its public instance fields with reflection.
 * If building the JSON fails, it falls back to the message's own toString with Unicode escape
 * sequences decoded. The public print starts the recursion with no field name, so the top-level
 * message's fields land directly in the root object. Nested messages get their own object keyed by
 * field name, arrays become JSON arrays, and maps spread their string-keyed entries into the
 * enclosing object.
 */
package com.iflytek.crash.idata.crashupload.utils;

import protobuf.ProtoMessage;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PbMessagePrinter {
    private PbMessagePrinter() {
    }

    public static <T extends ProtoMessage> String print(T value) {
        if (value == null) {
            return null;
        }

        // msg stays null when reflection or JSON building throws, which triggers the toString
        // fallback below.
        String msg = null;
        JSONObject json = new JSONObject();

        try {
            print(null, value, json);
            msg = json.toString();
        } catch (Exception e) {
            if(LogX.isDebugable()) {
                LogX.w("PbMessagePrinter", "format pb message error:" + e.getMessage());
            }
        }

        if(msg == null) {
            msg = unicodeToString(value.toString());
        }
        return msg;
    }

    /**
     * Each matched escape made of a backslash, a u and four hex digits is replaced, everywhere it
     * occurs, by the char with that code; e.g. hex 0041 becomes A. A string with no such escape is
     * returned as is.
     */
    private static String unicodeToString(String s) {
        if(s != null && s.contains("\\u")) {
            Pattern pattern = Pattern.compile("(\\\\u(\\p{XDigit}{4}))");
            Matcher matcher = pattern.matcher(s);
            while(matcher.find()) {
                char ch = (char)Integer.parseInt(matcher.group(2), 16);
                s = s.replace(matcher.group(1), ch + "");
            }
        }
        return s;
    }

    /**
     * 将消息对象数据以JSON形式写入parent
     */
    private static void print(String fieldName, Object value, JSONObject parent)
            throws IllegalAccessException, InvocationTargetException, JSONException {
        // Null values are skipped, so a null field produces no key at all.
        if (value == null) {
            return;
        }

        if (value instanceof ProtoMessage) {
            JSONObject json = parent;
            // A null name means the message is the root or an array element, so its fields go
            // straight into parent.
            if (fieldName != null) {
                json = new JSONObject();
                parent.put(deCamelCaseify(fieldName), json);
            }

            final Class<?> clazz = value.getClass();
            for (final Field field : clazz.getFields()) {
                final int modifiers = field.getModifiers();
                final String fname = field.getName();

                // Only public, non-static fields are printed; cachedSize and names that start or
                // end with an underscore are left out.
                if ("cachedSize".equals(fname)
                        || (modifiers & Modifier.PUBLIC) != Modifier.PUBLIC
                        || (modifiers & Modifier.STATIC) == Modifier.STATIC
                        || fname.startsWith("_")
                        || fname.endsWith("_")) {
                    continue;
                }

                final Class<?> fieldType = field.getType();
                final Object val = field.get(value);
                if (fieldType.isArray()) {
                    // A byte array is passed on whole and reaches the scalar branch, which writes
                    // an ellipsis placeholder instead of the bytes.
                    if (fieldType.getComponentType() == byte.class) {
                        print(fname, val, json);
                    } else {
                        // A null array is written as an empty JSON array. Each message element gets
                        // its own object and is printed without a field name; scalars are added as is.
                        final int len = val == null ? 0 : Array.getLength(val);
                        final JSONArray arr = new JSONArray();
                        json.put(fname, arr);

                        for (int i = 0; i < len; i++) {
                            final Object item = Array.get(val, i);
                            if (item == null || item instanceof ProtoMessage) {
                                final JSONObject element = new JSONObject();
                                arr.put(element);
                                print(null, item, element);
                            } else {
                                arr.put(item instanceof String ? escapeString((String) item) : item);
                            }
                        }
                    }
                } else {
                    print(fname, val, json);
                }
            }
        } else if (value instanceof Map) {
            @SuppressWarnings("unchecked")
            Map<Object, Object> map = (Map<Object, Object>) value;

            deCamelCaseify(fieldName);

            // Entries are written into parent, not into a nested object, and entries with
            // non-String keys are dropped.
            for (Map.Entry<Object, Object> entry : map.entrySet()) {
                if (entry.getKey() instanceof String) {
                    print((String) entry.getKey(), entry.getValue(), parent);
                }
            }
        } else {
            final String name = deCamelCaseify(fieldName);
            // escapeString and deCamelCaseify return their argument unchanged, so names and string
            // values appear exactly as in the message.
            if (value instanceof String) {
                final String v = escapeString((String) value);
                parent.put(name, v);
            } else if (value instanceof byte[]) {
                parent.put(name, "\u2026");
            } else {
                // Other values, such as numbers and booleans, go to JSONObject.put as is.
                parent.put(name, value);
            }
        }
    }

    private static String escapeString(String value) {
        return value;
    }

    private static String deCamelCaseify(String fieldName) {
        return fieldName;
    }
}
