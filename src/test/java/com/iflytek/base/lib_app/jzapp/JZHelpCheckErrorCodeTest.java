/*
 * Feeds server codes to JZHelp.checkErrorCode and BaseRxObserver and watches the activities that
 * Robolectric records as started. Each test clears the shared expiry flag in StaticContext first,
 * because a flag left set by one kick-out keeps the next one from opening a screen. The helpers
 * idle the main looper before reading the next started activity, so a start posted to the looper
 * is seen too.
 */
package com.iflytek.base.lib_app.jzapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Session expiry: the server codes that end the session send the user to the login screen (the
 * "cookie expire" screen start with requestCode 111 for 100002, 101 for 020002, 000007-000009 and
 * 600017), once per expiry; every other code is left to the caller.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JZHelpCheckErrorCodeTest {

    private static final String ACTION = "com.iflytek.jzapp.cookie.expire";

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        StaticContext.setContext(app);
        StaticContext.setCookieIsExpire(false);
    }

    /**
     * Runs everything queued on the main looper, then takes the oldest recorded activity start, or
     * null if there is none.
     */
    private Intent nextKickOut() {
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    private void assertKickOut(String code, int requestCode) {
        // Clears the flag before each code because, while it is still set, a second call starts no
        // screen, as the once-per-expiry test shows.
        StaticContext.setCookieIsExpire(false);
        assertTrue(code, JZHelp.getInstance().checkErrorCode(code));
        Intent intent = nextKickOut();
        assertNotNull(code, intent);
        assertEquals(ACTION, intent.getAction());
        assertEquals(code, requestCode, intent.getIntExtra("requestCode", -1));
        // Checked bitwise, so other flags on the intent do not matter.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(StaticContext.getCookieIsExpire());
    }

    @Test
    public void sessionExpiredCodesKickOutWith101() {
        // 100002 is not in this loop because it expects requestCode 111, not 101.
        for (String code : new String[]{"020002", "000007", "000008", "000009", "600017"}) {
            assertKickOut(code, 101);
        }
    }

    @Test
    public void otherCodesAreLeftToTheCaller() {
        // Neighbours of the expiry codes, the success code, an empty string and null all return
        // false and start nothing. A null code must not throw.
        for (String code : new String[]{"000000", "000006", "000010", "100001", "020001", "600016", "999990", "", null}) {
            assertFalse(String.valueOf(code), JZHelp.getInstance().checkErrorCode(code));
        }
        assertNull(nextKickOut());
        assertFalse(StaticContext.getCookieIsExpire());
    }

    @Test
    public void onlyTheFirstExpiredReplyOpensTheLoginScreen() {
        // The flag is not reset between these two calls. Both return true, yet only 020002's
        // screen, with requestCode 101, is started, and the start for 100002 is suppressed.
        assertTrue(JZHelp.getInstance().checkErrorCode("020002"));
        assertTrue(JZHelp.getInstance().checkErrorCode("100002"));
        Intent first = nextKickOut();
        assertNotNull(first);
        assertEquals(101, first.getIntExtra("requestCode", -1));
        // Reads the recorder directly without idling again, since nextKickOut has already run the
        // looper.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void requestObserverEndsExpiredSessionsWithoutCallingBack() {
        final List<String> calls = new ArrayList<>();
        BaseRxObserver<ResultV1<Object>> observer = new BaseRxObserver<ResultV1<Object>>() {
            @Override
            public void onSuccess(ResultV1<Object> response) {
                calls.add("success");
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                calls.add("error " + responeThrowable.getScode());
            }
        };
        ResultV1<Object> expired = new ResultV1<>();
        expired.code = "000008";
        // An expired code is handled inside onNext: the kick-out starts and neither onSuccess nor
        // onError is called.
        observer.onNext(expired);
        Intent intent = nextKickOut();
        assertNotNull(intent);
        assertEquals(101, intent.getIntExtra("requestCode", -1));
        assertTrue(calls.isEmpty());

        ResultV1<Object> failed = new ResultV1<>();
        failed.code = "300002";
        failed.desc = "验证码错误";
        // The expiry flag is still set from the first reply, but 300002 is not an expiry code. It
        // therefore reaches onError with its code and opens no screen.
        observer.onNext(failed);
        assertEquals(1, calls.size());
        assertEquals("error 300002", calls.get(0));
        assertNull(nextKickOut());
    }
}
