/*
 * Detects the keyboard opening and closing from the decor view's visible frame on every global
 * layout. Each frame is compared with the last remembered height, and the difference goes to the
 * one listener set later.
 */
package com.iflytek.base.lib_app.jzapp.utils.sys;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the activity's visible height: a drop of more than 200px means the keyboard opened, a
 * rise of the same means it closed; the listener gets the keyboard height.
 */
public class SoftKeyBoardListener {

    private final View rootView;
    /**
     * The last visible height that counted; it is 0 until the first layout, which only records it.
     */
    private int rootViewVisibleHeight;
    private OnSoftkeyBoardChangeListener listener;

    public SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                // The visible frame leaves out what the keyboard covers, so its height drops when
                // the keyboard opens.
                int visibleHeight = r.height();
                if (rootViewVisibleHeight == 0) {
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                if (rootViewVisibleHeight == visibleHeight) {
                    return;
                }
                // Example: a remembered 1800 and a current 1000 give keyBoardShow(800), and 1000
                // becomes the remembered height.
                if (rootViewVisibleHeight - visibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardShow(rootViewVisibleHeight - visibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                    return;
                }
                // Changes of 200px or less are neither reported nor remembered, so the next
                // comparison is still made against the last reported height.
                if (visibleHeight - rootViewVisibleHeight > 200) {
                    if (listener != null) {
                        listener.keyBoardHide(visibleHeight - rootViewVisibleHeight);
                    }
                    rootViewVisibleHeight = visibleHeight;
                }
            }
        });
    }

    /**
     * Replaces any earlier listener; a null listener only stops the callbacks, and the layout
     * watch stays registered.
     */
    public void setListener(Activity activity, OnSoftkeyBoardChangeListener onSoftKeyBoardChangeListener) {
        this.listener = onSoftKeyBoardChangeListener;
    }

    public interface OnSoftkeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);
    }
}
