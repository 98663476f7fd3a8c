package com.iflytek.jzapp.cloud.utils;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Rejects input that contains surrogate characters or other symbols (such as emoji).
 */
public class FileNameFilter implements InputFilter {
    /**
     * Returning "" drops the whole inserted chunk, not just the offending character, so one emoji
     * in a paste rejects the entire paste.
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int i = start; i < end; i++) {
            int type = Character.getType(source.charAt(i));
            if (type == Character.SURROGATE
                    || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }
        // Null tells the framework to accept the source text unchanged.
        return null;
    }

}
