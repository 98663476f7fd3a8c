/*
 * Checks the push library's calls, read from the log under the tag "JPushInterface". The library
 * must be initialised with debug off during the logged-in start. The home screen, opened with
 * LAUNCH_PUSH_MESSAGE_CLOUD, must set the alias to the user id, switch to the mine tab and open
 * the cloud-space store page for that user. Logging out through the settings screen's confirm
 * dialog must then delete the alias.
 */
package com.iflytek.jzapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.my.setting.SettingActivity;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.customview.ViewPagerNoScroll;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Push: the push alias follows the logged-in user (set when the home screen opens, deleted on
 * logout), and a push opened with launch code 112 shows the cloud-space store.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    /**
     * Set by the test and shut down in tearDown.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Collects every message under the tag in log order; the checks use contains, so each expected
     * line must match a whole message exactly.
     */
    private static List<String> pushCalls() {
        List<String> calls = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushInterface")) {
            calls.add(item.msg);
        }
        return calls;
    }

    @Test
    public void aliasFollowsTheUserAndCode112OpensTheStore() throws Exception {
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        // The full call list serves as the failure message.
        assertTrue(pushCalls().toString(), pushCalls().contains("init debug=false"));

        Intent push = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class);
        push.putExtra("requestCode", MainActivity.LAUNCH_PUSH_MESSAGE_CLOUD);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, push).setup().get();
        LoggedInStart.settle();
        assertTrue(pushCalls().toString(), pushCalls().contains("setAlias 0 " + LoggedInStart.USER_ID));

        assertEquals(MainActivity.TAB_MINE, ((ViewPagerNoScroll) main.findViewById(R.id.vp_ns)).getCurrentItem());
        Intent store = shadowOf(main).getNextStartedActivity();
        assertNotNull(store);
        assertEquals(CloudPayWebActivity.class.getName(), store.getComponent().getClassName());
        // This URL carries only the user id after "/buy?", unlike the one built by the mine page's
        // buy button.
        assertEquals(UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + LoggedInStart.USER_ID, store.getStringExtra("web"));

        // logout from the settings
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.bt_logout).performClick();
        LoggedInStart.settle();
        // The last CommonTipChoiceDialog among the settings screen's fragments is taken as the
        // logout confirmation.
        CommonTipChoiceDialog confirm = null;
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof CommonTipChoiceDialog) {
                confirm = (CommonTipChoiceDialog) f;
            }
        }
        assertNotNull(confirm);
        // The alias is deleted only after the confirmation, not on the first logout click.
        confirm.getView().findViewById(R.id.tv_ok).performClick();
        LoggedInStart.settle();
        assertTrue(pushCalls().toString(), pushCalls().contains("deleteAlias 0"));
    }
}
