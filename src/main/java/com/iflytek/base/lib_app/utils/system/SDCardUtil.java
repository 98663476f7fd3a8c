package com.iflytek.base.lib_app.utils.system;

import com.iflytek.base.lib_app.BaseApplication;

/**
 * Storage locations of the app.
 */
public class SDCardUtil {

    /** The app's private files directory (no trailing slash). */
    public static String getDataDataFile() {
        return BaseApplication.getContext().getFilesDir().getAbsolutePath();
    }
}
