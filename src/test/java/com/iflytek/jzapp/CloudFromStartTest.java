package com.iflytek.jzapp;

import static com.iflytek.jzapp.FromStartTest.next;
import static com.iflytek.jzapp.FromStartTest.row;
import static com.iflytek.jzapp.FromStartTest.shown;
import static com.iflytek.jzapp.FromStartTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.util.ArrayMap;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.activity.CloudDetailAudioActivity;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.SettingNickNameDialog;
import com.iflytek.jzapp.utils.share.ShareDialog;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.xutils.x;

import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import wendu.dsbridge.DWebView;

/**
 * The cloud tab and the profile from the app's start (FromStartTest's run, in a process of its own,
 * away from the device tests' band): against the servers' stand-in with its example folder the
 * user shares a note's link, exports it, deletes it into the recycle bin, sets the nickname and
 * logs out; with a copy of the folder whose cloud space expired, the files show as expired.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudFromStartTest {
    private static final String PHONE = "13800138000";
    private final FromStartTest start = new FromStartTest();
    @Rule
    public final TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void startServer() throws Exception {
        start.startServer();
        // xUtils keeps the first application of the process (x.Ext.init sets it once); the host
        // gives each test a new one, whose files its downloads must use
        Field xApp = x.Ext.class.getDeclaredField("app");
        xApp.setAccessible(true);
        xApp.set(null, RuntimeEnvironment.getApplication());
    }

    @Test
    public void cloudFilesAndProfileFromTheStart() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = start.logIn();
        // the example's files, newest first; its quota runs to 2030, so none shows 已过期
        RecyclerView files = list(main, R.id.recyclerView, 6);
        for (int i = 0; i < 6; i++) {
            assertEquals(View.GONE, row(files, i).findViewById(R.id.ll_cloud_expire_time).getVisibility());
        }

        // a note's link goes to the share sheet and opens the note; its Word export is downloaded and shared
        tap(files, 2);
        CloudDetailAudioActivity note = (CloudDetailAudioActivity) next(main);
        DWebView web = note.findViewById(R.id.webView);
        String text = openPage(web, note.getIntent().getStringExtra("extra_file_id"));
        shareSheet(note, web, text).getDialog().findViewById(R.id.tv_share_email).performClick();
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Matcher link = Pattern.compile("http\\S+/share/\\w+").matcher(send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(link.find());
        assertTrue(get(link.group(), new ArrayMap<>()).contains("<h1>读书笔记</h1>"));
        shareSheet(note, web, text).getDialog().findViewById(R.id.tv_share_word).performClick();
        FakeBand.until(() -> shadowOf(note).peekNextStartedActivity() != null, 30);
        Intent file = shadowOf(note).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, file.getAction());

        // deleted into the recycle bin today, the file has 30 days left there
        main.findViewById(R.id.ib_titlebar_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_batch_delete).performClick();
        tap(files, 0);
        main.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        FakeBand.until(() -> main.findViewById(R.id.rl_cloud_delete).getVisibility() == View.GONE, 30);
        main.findViewById(R.id.htv_mine).performClick();
        main.findViewById(R.id.rl_recycle_bin).performClick();
        RecyclerView bin = list(next(main), R.id.rc_recycle, 1);
        assertEquals("30天后删除", ((TextView) row(bin, 0).findViewById(R.id.tv_date)).getText().toString());

        // the nickname set in the profile is there when the profile is opened again
        main.findViewById(R.id.ll_user).performClick();
        Activity profile = next(main);
        CloudServer.settle();
        SRItemPicker nickname = profile.findViewById(R.id.item_nickname);
        assertEquals("请输入昵称", nickname.getRightSth());
        nickname.performClick();
        FakeBand.until(() -> shown((FragmentActivity) profile, SettingNickNameDialog.class) != null, 10);
        SettingNickNameDialog dialog = shown((FragmentActivity) profile, SettingNickNameDialog.class);
        ((EditText) dialog.getView().findViewById(R.id.et_name)).setText("小林");
        dialog.getView().findViewById(R.id.bt_ok).performClick();
        FakeBand.until(() -> "小林".equals(nickname.getRightSth()), 30);
        profile.finish();
        main.findViewById(R.id.ll_user).performClick();
        Activity reopened = next(main);
        CloudServer.settle();
        assertEquals("小林", ((SRItemPicker) reopened.findViewById(R.id.item_nickname)).getRightSth());

        // logging out ends the session on the server
        ArrayMap<String, String> session = CommonHeader.getRequestHeaders(true);
        main.findViewById(R.id.rl_settting).performClick();
        FragmentActivity settings = (FragmentActivity) next(main);
        settings.findViewById(R.id.bt_logout).performClick();
        FakeBand.until(() -> shown(settings, CommonTipChoiceDialog.class) != null, 10);
        shown(settings, CommonTipChoiceDialog.class).getView().findViewById(R.id.tv_ok).performClick();
        assertEquals(PHONE, start.printed("账号已退出：(\\d+)"));
        assertTrue(get(System.getProperty("jzapp.server") + "cloud/v1/classify", session).contains("\"020002\""));
    }

    @Test
    public void expiredCloudSpaceFromTheStart() throws Exception {
        // the example with a quota that ran out on 2024-01-01: each file shows 已过期, and a tap offers renewal
        Path copy = folder.getRoot().toPath();
        Path example = Paths.get("stubs/server/example");
        try (Stream<Path> all = Files.walk(example)) {
            for (Path from : (Iterable<Path>) all::iterator) {
                Files.copy(from, copy.resolve(example.relativize(from).toString()), StandardCopyOption.REPLACE_EXISTING);
            }
        }
        Path settings = copy.resolve("settings.json");
        Files.write(settings, new String(Files.readAllBytes(settings), StandardCharsets.UTF_8)
                .replace("2030-12-31", "2024-01-01").getBytes(StandardCharsets.UTF_8));
        start.serve(copy.toString());
        MainActivity main = start.logIn();
        RecyclerView files = list(main, R.id.recyclerView, 6);
        View first = row(files, 0);
        assertEquals(View.VISIBLE, first.findViewById(R.id.ll_cloud_expire_time).getVisibility());
        assertEquals("已过期", ((TextView) first.findViewById(R.id.tv_expiretime)).getText().toString());
        first.performClick();
        Dialog renew = ShadowDialog.getLatestDialog();
        assertTrue(renew.isShowing());
        assertEquals("续费", ((TextView) renew.findViewById(R.id.tv_positive)).getText().toString());
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    /**
     * The note page's part (dist/index.html; the host runs no script): mounted, it reads the file
     * from cloud/v1/info with the app's headers and hands it to the app. Answers the note's text.
     */
    private static String openPage(DWebView web, String id) throws Exception {
        JSONObject headers = bridge(web, "sendJsGetHeaders", "\"\"").getJSONObject("data");
        bridge(web, "sendJsMounted", "\"mounted\"");
        ArrayMap<String, String> sent = new ArrayMap<>();
        headers.keys().forEachRemaining(k -> sent.put(k, headers.optString(k)));
        JSONObject doc = new JSONObject(get(System.getProperty("jzapp.server") + "cloud/v1/info?projectId=" + id, sent))
                .getJSONObject("data");
        answer(web, "callJsDocInfo", new JSONObject().put("code", 1).put("data", new JSONObject().put("val", doc)).toString());
        return doc.getJSONArray("data").getJSONObject(0).getString("insert");
    }

    /** The note's share button, the page answering the app's questions, until the share sheet shows. */
    private static ShareDialog shareSheet(CloudDetailAudioActivity note, DWebView web, String text) {
        note.findViewById(R.id.ib_cloud_detail_share).performClick();
        if (shadowOf(web).getLastEvaluatedJavascript().contains("callJsCheckMd5")) {
            answer(web, "callJsCheckMd5", "{\"code\":1,\"data\":{\"val\":0}}");
        }
        answer(web, "callJsGetLen", String.valueOf(text.replaceAll("\\s", "").length()));
        answer(web, "callJsGetText", JSONObject.quote(text));
        FakeBand.until(() -> shown(note, ShareDialog.class) != null, 10);
        return shown(note, ShareDialog.class);
    }

    /** What the page does: window._dsbridge.call(name, {"data": arg}). */
    private static JSONObject bridge(DWebView web, String method, String arg) throws Exception {
        Object bridge = shadowOf(web).getJavascriptInterface(DWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        return new JSONObject((String) call.invoke(bridge, method, "{\"data\":" + arg + "}"));
    }

    /** The page's return value for {@code handler}, once the app has called it. */
    private static void answer(DWebView web, String handler, String value) {
        FakeBand.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains(handler), 30);
        shadowOf(web).getLastEvaluatedJavascriptCallback().onReceiveValue(value);
    }

    /** The body of a GET to {@code url} with {@code headers}. */
    private static String get(String url, ArrayMap<String, String> headers) throws IOException {
        Request.Builder get = new Request.Builder().url(url);
        headers.forEach(get::header);
        try (Response response = new OkHttpClient().newCall(get.build()).execute()) {
            return response.body().string();
        }
    }

    /** The list {@code id} of a screen, once it holds {@code rows} rows. */
    private static RecyclerView list(Activity screen, int id, int rows) {
        FakeBand.until(() -> screen.findViewById(id) != null && ((RecyclerView) screen.findViewById(id)).getAdapter() != null
                && ((RecyclerView) screen.findViewById(id)).getAdapter().getItemCount() == rows, 30);
        return screen.findViewById(id);
    }
}
