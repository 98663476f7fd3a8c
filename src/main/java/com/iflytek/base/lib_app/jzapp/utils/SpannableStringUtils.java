package com.iflytek.base.lib_app.jzapp.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Builds styled text piece by piece: getBuilder(text), style setters for the piece just added,
 * append(next piece), create().
 */
public class SpannableStringUtils {

    public static Builder getBuilder(CharSequence text) {
        return new Builder(text);
    }

    public static class Builder {
        private final SpannableStringBuilder builder = new SpannableStringBuilder();
        private CharSequence text;
        private int foregroundColor;
        private boolean hasForeground;

        private Builder(CharSequence text) {
            this.text = text == null ? "" : text;
        }

        /** Colour of the current piece. */
        public Builder setForegroundColor(int color) {
            this.foregroundColor = color;
            this.hasForeground = true;
            return this;
        }

        /** Closes the current piece and starts a new, unstyled one. */
        public Builder append(CharSequence text) {
            flush();
            this.text = text == null ? "" : text;
            return this;
        }

        public SpannableStringBuilder create() {
            flush();
            return builder;
        }

        private void flush() {
            int start = builder.length();
            builder.append(text);
            int end = builder.length();
            if (hasForeground && end > start) {
                builder.setSpan(new ForegroundColorSpan(foregroundColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            text = "";
            hasForeground = false;
        }
    }
}
