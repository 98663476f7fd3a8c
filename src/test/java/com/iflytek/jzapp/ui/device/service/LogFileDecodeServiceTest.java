package com.iflytek.jzapp.ui.device.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

/**
 * The band's analytics log, once synced, becomes analytics events: one event a well-formed line,
 * at the time the band wrote, with its key:value pairs; the file is gone afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public class LogFileDecodeServiceTest {

    @Test
    public void syncedLogFileBecomesEvents() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SettingPrefHelper.getInstance().setPhoneNum("13812345678");
        File dir = new File(app.getFilesDir(), "AA-BB-CC-DD-EE-FF/analytics_log");
        assertTrue(dir.mkdirs());
        File log = new File(dir, "20240305.log");
        try (FileWriter w = new FileWriter(log)) {
            w.write("FD2106001001,20240305081530,steps:1200,mode : walk\n");
            w.write("FD2106001002,2024-03-05 08:15:31\n");          // time not as the band writes it
            w.write("no time here\n");
            w.write("FD2106001003,20240305081532,bad,a:b:c\n");     // no usable pair: no extras
        }

        ShadowLog.clear();
        LogFileDecodeService.createService(app).decodeFile(log.getPath());

        List<String> events = waitForEvents(2);
        assertEquals(events.toString(), 2, events.size());
        String first = events.get(0);
        assertTrue(first, first.startsWith("onEvent FD2106001001 duration=3000 "));
        assertTrue(first, first.contains("steps=1200"));
        assertTrue(first, first.contains("mode=walk"));
        assertTrue(first, first.contains("onTime=2024-03-05 08:15:30:"));
        assertTrue(first, first.contains("account=13812345678"));
        String second = events.get(1);
        assertTrue(second, second.startsWith("onEvent FD2106001003 "));
        assertTrue(second, second.contains("onTime=2024-03-05 08:15:32:"));
        assertFalse(second, second.contains("bad") || second.contains("a="));
        assertEquals(0, dir.list().length);
    }

    /** The events logged once count of them are there and the decoding thread has had time to finish. */
    private static List<String> waitForEvents(int count) throws InterruptedException {
        for (int i = 0; i < 100 && events().size() < count; i++) {
            Thread.sleep(50);
        }
        Thread.sleep(200);
        return events();
    }

    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("IFlyCollector")) {
            if (item.msg.startsWith("onEvent ")) {
                events.add(item.msg);
            }
        }
        return events;
    }
}
