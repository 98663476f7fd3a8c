/*
 * Opens the soft keyboard for a field after a 200 ms delay and closes it through a view's window
 * token. The activity overloads pick the focused view or fall back to the decor view, and
 * hideKeyboard only forwards to them.
 */
package com.iflytek.base.lib_app.jzapp.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class InputMethodUtil {

    /** Focuses the field and opens the keyboard for it once the field is laid out. */
    public static void showInputSoft(final EditText editText) {
        if (editText == null) {
            return;
        }
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // The request waits 200 ms on the field's message queue, so it runs after focus has been
        // taken above rather than in the same pass.
        editText.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) editText.getContext()
                        .getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        }, 200);
    }

    /**
     * A null view does nothing; flag 0 sets no restriction, so the keyboard closes however it was
     * opened.
     */
    public static void hideInputMethod(View view) {
        if (view == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) view.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Hides the keyboard of the activity's focused view (or its decor view). */
    public static void hideInputMethod(Activity activity) {
        if (activity == null) {
            return;
        }
        View view = activity.getCurrentFocus();
        if (view == null) {
            // With no focused view, the decor view still carries the activity's window token, so
            // the keyboard can be closed.
            view = activity.getWindow().getDecorView();
        }
        hideInputMethod(view);
    }

    public static void hideKeyboard(Activity activity) {
        hideInputMethod(activity);
    }
}
