/*
 * Writes each crash as JSON to its own file, "crash_readable_<type>_<current millis>.txt", in the
 * writer's directory.
 */
package com.iflytek.crashcollect.crashdata.io;

import com.iflytek.common.util.io.IOUtils;
import com.iflytek.common.util.log.Logging;
import com.iflytek.crashcollect.collectcontrol.CrashInfo;

import java.io.File;
import java.io.FileOutputStream;

public class CrashInfoReadableWriter extends CrashInfoWriter {

    private static final String TAG = "crashcollector_CrashInfoReadableWriter";

    private boolean isWriterCreated = false;


    private static final String CRASH_FILE_PREFIX = "crash_readable_";
    private static final String CRASH_FILE_POSTFIX = ".txt";

    @Override
    public String getCrashFilePostFix() {
        return CRASH_FILE_POSTFIX;
    }

    @Override
    public String getCrashFilePreFix() {
        return CRASH_FILE_PREFIX;
    }

    public CrashInfoReadableWriter(String path) {
        super(path);
    }


    /**
     * Exceptions while opening or writing, including the one raised when the name is null because
     * path is null, are caught and logged only in debug.
     */
    @Override
    public void addCrashInfo(CrashInfo info) {
        if (info == null) {
            return;
        }

        String fileName = getCrashFileName(info);

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            String date = info.toJson();
            IOUtils.writeStr(out, date);
        } catch (Throwable e) {
            if (Logging.isDebugLogging()) {
                Logging.e(TAG, "addCrashInfo error", e);
            }
        } finally {
            IOUtils.closeQuietly(out);
        }
    }

    /**
     * Appends a separator to the shared path field once, then adds the name. For example, path
     * "/c", type "X" and millis 42 give "/c/crash_readable_X_42.txt". Returns null when path is
     * null.
     */
    public String getCrashFileName(CrashInfo crashInfo) {
        String res = null;
        if (path == null) {
            return res;
        }
        String type = CrashInfo.getCrashType(crashInfo.type);
        // Uses the current time rather than TIME, so crashes written in different milliseconds get
        // separate files; two in the same millisecond share one name.
        String filename = getCrashFilePreFix() + type + "_" + System.currentTimeMillis() +getCrashFilePostFix();
        if (!path.endsWith(File.separator)) {
            path = path.concat(File.separator);
        }
        res = path.concat(filename);
        return res;
    }


}
