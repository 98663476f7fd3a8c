/*
 * Converts arbitrary objects to String, long or int, and returns "" or the given default for null
 * and for strings that do not parse.
 */
package com.iflytek.jzapp.utils.immersive;

/**
 * Lenient conversions: a value that cannot be converted gives the default (0 or "").
 */
public class ValueOf {

    public static String toString(Object o) {
        return o == null ? "" : o.toString();
    }

    public static long toLong(Object o) {
        return toLong(o, 0L);
    }

    public static long toLong(Object o, long defaultValue) {
        if (o == null) {
            return defaultValue;
        }
        if (o instanceof Number) {
            return ((Number) o).longValue();
        }
        try {
            String s = o.toString().trim();
            // Strings with a dot are parsed as a double and truncated toward zero: "3.9" gives 3,
            // and "-2.5" gives -2.
            if (s.contains(".")) {
                return (long) Double.parseDouble(s);
            }
            return Long.parseLong(s);
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static int toInt(Object o) {
        // The long is narrowed to int, so 4294967297 becomes 1.
        return (int) toLong(o, 0L);
    }
}
