package com.iflytek.jzapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.testing.StandIn;
import com.tencent.bugly.crashreport.CrashReport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

/**
 * Crash reporting (the crash collector and Bugly) starts with the app only once the user has accepted
 * the privacy terms, with the app's own ids and crash catching on.
 */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    @Test
    public void crashCollectorStartsOnlyAfterConsent() {
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // A first start: nothing accepted, nothing set up.
        StandIn.firstStart();
        ShadowLog.clear();
        app.onCreate();
        assertEquals(0, ShadowLog.getLogsForTag("IFlyCrashCollector").size());
        assertEquals("unknown", CrashReport.getAppID());

        SettingPrefHelper.getInstance().setAppPrivacyAgreement(true);
        SettingPrefHelper.getInstance().setAPPFirstInstall();
        app.onCreate();

        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("IFlyCrashCollector");
        assertEquals(1, logs.size());
        String init = logs.get(0).msg;
        assertTrue(init, init.startsWith("init appId=YOUR_IDATA_APP_ID channel="));
        assertTrue(init, init.endsWith("catchCrash=true"));
        assertEquals("YOUR_BUGLY_APP_ID", CrashReport.getAppID());
    }
}
