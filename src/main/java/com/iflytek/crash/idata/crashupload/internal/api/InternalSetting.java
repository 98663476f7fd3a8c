/*
 * Static entry points that log the call when LogX debug output is on and then pass the arguments
 * unchanged to LogConfigurationController.
 */
package com.iflytek.crash.idata.crashupload.internal.api;

import com.iflytek.crash.idata.crashupload.config.LogConfigurationController;
import com.iflytek.crash.idata.crashupload.entity.options.LogOptions;
import com.iflytek.crash.idata.crashupload.utils.LogX;

public class InternalSetting {
    private static final String TAG = "InternalLogger";

    public static void setBypassLogOption(String prefix, LogOptions options) {
        if (LogX.isDebugable()) {
            // A null options is logged as null rather than dereferenced for its timely strategy.
            LogX.d(TAG, "setBypassLogOption: " + prefix + "  timely: " + (options == null ? null : options.getTimelyStrategy()));
        }
        LogConfigurationController.setBypassLogOption(prefix, options);
    }


    public static void setLogOption(String prefix, int maxFileCount, int maxDirSizeInMb) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "setLogOption: " + prefix + "  timely: ");
        }
        // setLogOption and setLogOptionForce differ only in this first argument, false here and
        // true in the forced variant.
        LogConfigurationController.setLogOption(false, prefix, maxFileCount, maxDirSizeInMb);
    }

    public static void setLogOptionForce(String prefix, int maxFileCount, int maxDirSizeInMb) {
        if (LogX.isDebugable()) {
            LogX.d(TAG, "setLogOption: " + prefix + "  timely: ");
        }
        LogConfigurationController.setLogOption(true, prefix, maxFileCount, maxDirSizeInMb);
    }


    /**
     * 收集来自于其它sdk对于实时日志的依赖
     *
     * @param prefix 依赖的日志前缀，不会判空
     */
    public static void regRelyRealTimeActive(String prefix) {
        // Forwards without logging or checks, so prefix reaches the controller as given, even when
        // null.
        LogConfigurationController.regRelyRealTimeActive(prefix);
    }

}
