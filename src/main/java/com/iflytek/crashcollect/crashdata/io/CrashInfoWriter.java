/*
 * Base for crash writers: holds a target directory, creates it at construction when the path is
 * non-empty, and builds file names from the prefix and postfix supplied by subclasses.
 */
package com.iflytek.crashcollect.crashdata.io;

import android.text.TextUtils;

import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;

public abstract class CrashInfoWriter {

    /**
     * Fixed once when the class loads, so genFileName returns the same name for every call in one
     * process.
     */
    public static final long TIME = System.currentTimeMillis();

    /**
     * Public and mutable: name builders append a trailing separator to it in place.
     */
    public String path = null;

    public abstract String getCrashFilePostFix();

    public abstract String getCrashFilePreFix();

    public abstract void addCrashInfo(CrashInfo info);


    public CrashInfoWriter(String path) {
        this.path = path;
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (!file.exists()) {
                file.mkdirs();
            }
        }
    }

    public String genFileName() {
        String res = null;
        if (path == null) {
            return res;
        }
        String filename = getCrashFilePreFix() + TIME + getCrashFilePostFix();
        if (!path.endsWith(File.separator)) {
            path = path.concat(File.separator);
        }
        res = path.concat(filename);
        return res;
    }
}
