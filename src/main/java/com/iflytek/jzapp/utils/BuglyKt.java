/*
 * Sets up crash reporting once the application context exists. It marks the device as a
 * non-development device, tags reports with the app's device UUID, starts reporting under a fixed
 * app id, and attaches the user id when one is known.
 */
package com.iflytek.jzapp.utils;

import android.content.Context;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.tencent.bugly.crashreport.CrashReport;

public final class BuglyKt {
   public static final void init() {
      Context mContext = BaseApplication.mContext;
      // If init runs before BaseApplication.mContext is set, nothing is configured and nothing is
      // retried.
      if (mContext != null) {
         CrashReport.setIsDevelopmentDevice(mContext, false);
         String appId = getAppID();
         CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(mContext);
         strategy.setDeviceID(BaseApplication.getInstance().getDeviceUUID());
         CrashReport.initCrashReport(mContext, appId, false, strategy);
         String userId = JZHelp.getInstance().getUserId();
         if (userId != null) {
            CrashReport.setUserId(userId);
         }

      }
   }

   private static final String getAppID() {
      return "YOUR_BUGLY_APP_ID";
   }
}
