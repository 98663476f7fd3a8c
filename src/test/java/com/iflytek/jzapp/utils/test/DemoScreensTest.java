/*
 * Drives several debug activities through Robolectric as a user would and checks the network
 * requests, bridge answers and views that result. Tests that need a backend start a MockWebServer
 * through StandIn.servers and log in with StandIn.loggedIn before building the activity. Screens
 * with a DWebView are exercised by invoking the registered bridge object through callBridge.
 * settle and waitForToast advance the paused main looper so that posted work and toasts come due.
 */
package com.iflytek.jzapp.utils.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.StandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Method;
import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import wendu.dsbridge.DWebView;

/** The debug screens that do work the user sees, each as the user drives it. */
@RunWith(RobolectricTestRunner.class)
public class DemoScreensTest {

    /**
     * Stays null for tests that need no backend, which is why tearDown checks it before shutting
     * down.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        if (server != null) {
            server.shutdown();
        }
    }

    @Test
    public void giftScreenActivatesAndClaimsForItsDevice() throws Exception {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The activation path gets code 400013 and every other path, the gift claim
                // included, gets 600003. Each desc string is what the matching toast must show.
                if (request.getPath().endsWith("focused/v1/device")) {
                    return new MockResponse().setBody("{\"code\":\"400013\",\"desc\":\"设备已激活\"}");
                }
                return new MockResponse().setBody("{\"code\":\"600003\",\"desc\":\"礼包已领取\"}");
            }
        });
        StandIn.loggedIn("u1001", "s-1");
        LibaoTestActivity screen = Robolectric.buildActivity(LibaoTestActivity.class).setup().get();

        screen.findViewById(R.id.jihuo).performClick();
        // takeRequest blocks for up to 5 s because the click sends its request off the test
        // thread. A timeout returns null, which then fails at getMethod.
        RecordedRequest activation = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", activation.getMethod());
        assertTrue(activation.getPath(), activation.getPath().endsWith("/focused/v1/device"));
        // Both identity headers carry the same fixed value, so the screen's device id is checked
        // in X-SN-Id and X-Device-Id alike.
        assertEquals("866017050004727", activation.getHeader("X-SN-Id"));
        assertEquals("866017050004727", activation.getHeader("X-Device-Id"));
        // waitForToast returns the last text it saw even on timeout, so a mismatch shows which
        // toast actually appeared.
        assertEquals("设备已激活", waitForToast("设备已激活"));

        screen.findViewById(R.id.lingqu).performClick();
        RecordedRequest claim = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", claim.getMethod());
        assertTrue(claim.getPath(), claim.getPath().endsWith("/focused/v1/gift"));
        assertEquals("866017050004727", claim.getHeader("X-SN-Id"));
        assertEquals("礼包已领取", waitForToast("礼包已领取"));
    }

    @Test
    public void playerScreenPlaysTheFirstFile() {
        // The screen picks 1.opus under the external storage opus folder as its first file.
        String first = Environment.getExternalStorageDirectory().getAbsolutePath() + "/opus/1.opus";
        // No decoder here: the host's player is told the file's length.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(first), new ShadowMediaPlayer.MediaInfo(65000, 10));
        IFlyPlayerActivity screen = Robolectric.buildActivity(IFlyPlayerActivity.class).setup().get();
        settle();

        assertEquals(first, ((TextView) screen.findViewById(R.id.tv_path)).getText().toString());
        // 65000 ms is 65 s, shown as minutes:seconds 01:05, while the seek bar's max takes the raw
        // milliseconds.
        assertEquals("01:05", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());
        assertEquals(65000, ((SeekBar) screen.findViewById(R.id.seekBar)).getMax());
        // Autoplay: playing, so only pause can be pressed.
        assertFalse(screen.findViewById(R.id.play).isEnabled());
        assertTrue(screen.findViewById(R.id.pause).isEnabled());

        // Pausing swaps the enabled states, leaving only play pressable.
        screen.findViewById(R.id.pause).performClick();
        assertTrue(screen.findViewById(R.id.play).isEnabled());
        assertFalse(screen.findViewById(R.id.pause).isEnabled());
    }

    @Test
    public void mediaDemoPlaysBundledAudioNextToTheTranscriptPage() throws Exception {
        // Every data source reports 47000 ms with zero preparation delay, so the bundled audio
        // needs no registered path. 47 s is shown as 00:00:47.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(47000, 0));
        MediaPlayDemoActivity screen = Robolectric.buildActivity(MediaPlayDemoActivity.class).setup().get();
        settle();
        DWebView page = screen.findViewById(R.id.webview);
        assertEquals("file:///android_asset/h5-ueditor/index.html", shadowOf(page).getLastLoadedUrl());
        assertEquals("00:00:47", ((TextView) screen.findViewById(R.id.parrot_tv_divider_right)).getText().toString());

        // What the page asks over the bridge: the transcript, then a seek to a sentence.
        JSONArray transcript = new JSONObject(callBridge(page, "getAudioJson", null)).getJSONArray("data");
        // Ten transcript entries come back, and entry 1's content is checked to show that the
        // sentence text is passed through.
        assertEquals(10, transcript.length());
        assertEquals("怎么回事？", transcript.getJSONObject(1).getString("content"));
        // The seek arrives as a seconds string: 12.55 s becomes progress 12550 ms, and the left
        // label truncates it to 00:00:12.
        callBridge(page, "setCurrentTimestring", "12.55");
        settle();
        assertEquals(12550, ((SeekBar) screen.findViewById(R.id.parrot_material_SeekBar)).getProgress());
        assertEquals("00:00:12", ((TextView) screen.findViewById(R.id.parrot_tv_divider_left)).getText().toString());

        // Playing, the bar asks the page to mark the sentence being heard.
        CheckBox play = screen.findViewById(R.id.parrot_audio_bootom_icon);
        // Starting playback makes the screen evaluate a highlighter call on the page with the
        // current time, still about 12 s because the looper clock has barely moved.
        play.performClick();
        settle();
        assertTrue(play.isChecked());
        String asked = shadowOf(page).getLastEvaluatedJavascript();
        assertTrue(asked, asked.contains("\"highlighter\"") && asked.contains("(12."));
    }

    @Test
    public void longScreenshotScreenLoadsTheNoteIntoTheEditorPage() throws Exception {
        server = StandIn.servers(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // The same canned note detail answers any request; its object id matches the
                // cloudProjectId the screen sends.
                return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"object\":{\"id\":2126336280879506,"
                        + "\"isTxt\":\"0\",\"showName\":\"周会\"},\"data\":{\"text\":\"<p>会议纪要</p>\"},\"list\":[]}}");
            }
        });
        StandIn.loggedIn("u1001", "s-1");
        TestWebViewLongScreenShotActvity screen = Robolectric.buildActivity(TestWebViewLongScreenShotActvity.class).setup().get();
        // The detail request is sent during setup, so it can be taken straight away.
        RecordedRequest detail = server.takeRequest(5, TimeUnit.SECONDS);
        assertTrue(detail.getPath(), detail.getPath().endsWith("app/cloudSpace/getHtml"));
        assertEquals("2126336280879506", new JSONObject(detail.getBody().readUtf8()).getString("cloudProjectId"));
        DWebView page = screen.findViewById(R.id.webView);
        // The page is not loaded within setup, so this polls up to 50 times, each round a 50 ms
        // real sleep plus 200 ms of looper time, until a URL is recorded.
        for (int i = 0; i < 50 && shadowOf(page).getLastLoadedUrl() == null; i++) {
            Thread.sleep(50);
            settle();
        }
        assertEquals("file:///android_asset/h5-ueditor/index.html", shadowOf(page).getLastLoadedUrl());
        // On this screen getAudioJson hands back the fetched note, whose HTML sits under
        // data.data.text.
        JSONObject note = new JSONObject(callBridge(page, "getAudioJson", null)).getJSONObject("data");
        assertEquals("<p>会议纪要</p>", note.getJSONObject("data").getString("text"));
        // The shot buttons save through MediaStore with a file path (_data), which the media store
        // of newer Android refuses; that part is not run here.
    }

    /** Calls the app's bridge object as the page's script does; answers {"code":0,"data":...}. */
    private static String callBridge(DWebView page, String method, Object arg) throws Exception {
        Object bridge = shadowOf(page).getJavascriptInterface(DWebView.BRIDGE_NAME);
        assertNotNull(bridge);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // A null argument is sent as JSON null rather than leaving out data; a String such as
        // "12.55" is quoted by JSONObject.
        return (String) call.invoke(bridge, method, new JSONObject().put("data", arg == null ? JSONObject.NULL : arg).toString());
    }

    private static void settle() {
        // Moves the paused main looper's clock on by 200 ms and runs everything that comes due in
        // that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    /** Text of the app's toast once one with this text shows (the app spaces toasts 2 s apart). */
    private static String waitForToast(String expected) throws InterruptedException {
        // Up to 50 rounds of 100 ms looper time plus a 20 ms real sleep. It returns the last text
        // seen, or null if no toast with a view appeared.
        String text = null;
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Toast toast = ShadowToast.getLatestToast();
            // Only toasts with a custom view are read, and their message comes from the
            // toast_message TextView.
            if (toast != null && toast.getView() != null) {
                text = ((TextView) toast.getView().findViewById(R.id.toast_message)).getText().toString();
                if (expected.equals(text)) {
                    return text;
                }
            }
            Thread.sleep(20);
        }
        return text;
    }
}
