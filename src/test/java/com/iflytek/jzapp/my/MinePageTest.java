/*
 * Opens the home screen with a dispatcher that answers by path: the quota request for the
 * logged-in user gets whatever body the shared reference holds, the base-info request gets a
 * nickname, and everything else gets an empty success. With 1.5 GB used of 1 GB, the "mine" tab
 * must show the nickname, the expiry, a red bar and the over-quota notices. The test then switches
 * the reply to zero space, leaves the tab and comes back, and expects the claim hint with the bar
 * and notice gone. Last, it checks the buy, feedback and settings links.
 */
package com.iflytek.jzapp.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.my.setting.SettingActivity;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.ui.webview.JZAppWebActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The "mine" tab: the user's nickname from the account server, the cloud quota from
 * focused/v1/size (red with a notice when over quota, a hint to claim space when there is none),
 * and its links.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageTest {

    /**
     * Bytes in a gigabyte: GB + GB / 2 used against GB total is shown as "1.50GB/1GB".
     */
    private static final long GB = 1024L * 1024 * 1024;

    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * The view is looked up on each call because the page is rebuilt after a tab switch; the
     * helper returns "" while no such view exists.
     */
    private static String validity(MainActivity main) {
        TextView text = main.findViewById(R.id.tv_youxiaoqi);
        return text == null ? "" : text.getText().toString();
    }

    @Test
    public void showsNicknameQuotaStateAndOpensItsLinks() throws Exception {
        // expires 2030-03-17 12:00 UTC
        AtomicReference<String> size = new AtomicReference<>("{\"code\":\"000000\",\"data\":{\"success\":true,"
                + "\"usedspace\":" + (GB + GB / 2) + ",\"totalspace\":" + GB + ",\"expiration\":1899979200000}}");
        // The dispatcher runs on the server's thread, and the AtomicReference lets the reply
        // swapped by the test reach it.
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                String path = request.getPath();
                // A prefix match, so a quota request for this user matches whatever follows the
                // user id.
                if (path.startsWith("/focused/v1/size?userid=" + LoggedInStart.USER_ID)) {
                    return new MockResponse().setBody(size.get());
                }
                if (path.equals("/userinfo/query/baseInfo")) {
                    return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"userid\":\"u1001\","
                            + "\"nickname\":\"小林\",\"nkstatus\":1,\"phone\":\"13812345678\"}}");
                }
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        LoggedInStart.settle();
        main.findViewById(R.id.htv_mine).performClick();
        TextView nickname = main.findViewById(R.id.tv_nickname);
        TextView validity = main.findViewById(R.id.tv_youxiaoqi);
        // The nickname and the quota come from two separate requests, so the test waits for both.
        LoggedInStart.settleUntil(() -> "小林".contentEquals(nickname.getText())
                && validity.getText().toString().startsWith("有效期至2030"));

        assertEquals("小林", nickname.getText().toString());
        // over quota: the bar is red, with the notice that part of the files is locked
        assertEquals("有效期至2030年03月17日", validity.getText().toString());
        ProgressBar bar = main.findViewById(R.id.pb_zome);
        assertEquals(View.VISIBLE, bar.getVisibility());
        // The red drawable marks the over-quota state.
        assertEquals(R.drawable.learn_situation_progress_red, shadowOf(bar.getProgressDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, main.findViewById(R.id.tv_state_part).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_state).getVisibility());
        // The label joins the used and total sizes: 1.5 GB used is shown as 1.50GB and 1 GB total
        // as 1GB.
        assertEquals("云空间  1.50GB/1GB", ((TextView) main.findViewById(R.id.tv_zome)).getText().toString());

        // no space at all: the hint to claim it on the recorder
        size.set("{\"code\":\"000000\",\"data\":{\"success\":true,\"usedspace\":0,\"totalspace\":0,\"expiration\":0}}");
        // Leaving the tab and coming back makes the page ask for the quota again and get the
        // zero-space reply.
        main.findViewById(R.id.htv_main).performClick();
        main.findViewById(R.id.htv_mine).performClick();
        // the page comes back with a new view
        LoggedInStart.settleUntil(() -> validity(main).startsWith("暂无"));
        assertEquals("暂无云空间，请在录音笔设备中领取", validity(main));
        // With no space, both the bar and the state notice are hidden.
        assertEquals(View.GONE, main.findViewById(R.id.pb_zome).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.rl_state).getVisibility());

        main.findViewById(R.id.tv_buy_zome).performClick();
        Intent buy = shadowOf(main).getNextStartedActivity();
        assertEquals(CloudPayWebActivity.class.getName(), buy.getComponent().getClassName());
        String url = buy.getStringExtra("web");
        // This buy URL starts with the app version and ends with the user id.
        assertTrue(url, url.startsWith(UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?appVersion="));
        assertTrue(url, url.endsWith("&userId=" + LoggedInStart.USER_ID));

        main.findViewById(R.id.item_feedback).performClick();
        Intent feedback = shadowOf(main).getNextStartedActivity();
        assertEquals(JZAppWebActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals(UrlConstant.H5_FEEDBACK, feedback.getStringExtra("web"));

        main.findViewById(R.id.rl_settting).performClick();
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertNotNull(settings);
        assertEquals(SettingActivity.class.getName(), settings.getComponent().getClassName());
    }
}
