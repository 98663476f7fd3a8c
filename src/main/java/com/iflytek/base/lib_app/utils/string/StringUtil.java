package com.iflytek.base.lib_app.utils.string;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * String helpers used by the engines and the screens.
 */
public class StringUtil {

    private static final Pattern LETTER_DIGIT_CHINESE = Pattern.compile("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$");

    /** True for null and "". */
    public static boolean isEmpty(String str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * Cuts to a display width of len, counting a character below 0x80 as 1 and any other as 2.
     * Text that fits is returned unchanged; null stays null.
     */
    public static String cutString(String str, int len) {
        if (str == null) {
            return null;
        }
        int width = 0;
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            width += c < 0x80 ? 1 : 2;
            if (width > len) {
                return str.substring(0, i);
            }
        }
        return str;
    }

    /** True when the text holds only letters, digits, underscores and Chinese characters. */
    public static boolean isLetterDigitOrChinese(String str) {
        return str != null && LETTER_DIGIT_CHINESE.matcher(str).matches();
    }

    /**
     * Colours every occurrence of key in text (case-insensitive). An empty key leaves the text
     * plain.
     */
    public static CharSequence changeTextColor(int color, String text, String key) {
        if (text == null) {
            return "";
        }
        SpannableString spannable = new SpannableString(text);
        if (TextUtils.isEmpty(key)) {
            return spannable;
        }
        String lowerText = text.toLowerCase(Locale.ROOT);
        String lowerKey = key.toLowerCase(Locale.ROOT);
        int index = lowerText.indexOf(lowerKey);
        while (index >= 0) {
            spannable.setSpan(new ForegroundColorSpan(color), index, index + key.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            index = lowerText.indexOf(lowerKey, index + key.length());
        }
        return spannable;
    }
}
