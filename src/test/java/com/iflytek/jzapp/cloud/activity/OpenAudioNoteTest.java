/*
 * Runs CloudDetailAudioActivity with a local CloudServer and acts as the H5 page itself. page()
 * calls the app's DSBridge handlers, and answer() feeds the return value of the app's last
 * JavaScript call. mountedEditor() performs the page's start-up in the order the app expects:
 * headers first, then mounted, then the reply to callJsDocInfo. Each test builds on that start-up.
 * The static helpers open, page, answer and toast are also imported by the other detail-screen
 * tests.
 */
package com.iflytek.jzapp.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.net.download.DownloadTask;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.ExampleCloud;
import com.iflytek.jzapp.cloud.dialog.AIArrangeDialog;
import com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;

import wendu.dsbridge.DWebView;

/**
 * An audio note opens the bundled H5 editor and talks to it over the DSBridge. The page's
 * part (it runs no script here) is played by the test through the same bridge: it asks for the
 * headers, reports "mounted", answers callJsDocInfo with the file's detail; the user then enters
 * editing, which takes the edit lock (focused/v1/allow), and saves.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenAudioNoteTest {

    /**
     * The page's answer to callJsDocInfo: project 11 with a 3000 ms recording, and a state block
     * in which editor and role have status 1 and the other AI features status 0. The role status
     * is what the AI test turns off. The media URL points at port 1 on the loopback address; the
     * download tests swap it for the local server's URL.
     */
    static final String DETAIL = "{\"code\":1,\"data\":{\"val\":{\"projectId\":\"11\",\"fileName\":\"周会纪要\","
            + "\"media\":{\"objectId\":\"a.mp3\",\"url\":\"http://127.0.0.1:1/a.mp3\",\"size\":100,\"duration\":3000},"
            + "\"state\":{\"editor\":{\"code\":0,\"status\":1},\"arrange\":{\"code\":0,\"status\":0},"
            + "\"regularity\":{\"code\":0,\"status\":0},\"role\":{\"code\":0,\"status\":1},\"voice\":{\"code\":0,\"status\":0}},"
            + "\"data\":[{\"insert\":\"大家好\",\"attributes\":{\"shorthandStart\":\"0\",\"shorthandEnd\":\"1.5\"}}]}}}";

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
        // The audio folder is a process-wide path; a file left there would be played by later tests.
        FileUtils.deleteFolderFile(CloudDetailAudioViewModel.AUDIO_PATH, true);
    }

    /**
     * Builds the detail-screen intent: a RecordsDTO with id 11 and user u1 under extra_item_data,
     * plus the id and the scene as extra_file_id and extra_file_type.
     */
    static Intent open(Class<?> screen, String scene) {
        RecordsDTO item = new RecordsDTO();
        item.setId("11");
        item.setUserId("u1");
        item.setScene(scene);
        item.setFileName("周会纪要");
        item.setCreateTime(1700000000000L);
        item.setUpdateTime(1700000000000L);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        intent.putExtra("extra_item_data", item);
        intent.putExtra("extra_file_id", "11");
        intent.putExtra("extra_file_type", scene);
        return intent;
    }

    /** What the page does: window._dsbridge.call(name, {"data": arg}). */
    static JSONObject page(DWebView web, String method, String argJson) throws Exception {
        // The bridge object that DWebView registered under its bridge name; its call(String,
        // String) is what the page's script reaches.
        Object bridge = shadowOf(web).getJavascriptInterface(DWebView.BRIDGE_NAME);
        Method call = bridge.getClass().getMethod("call", String.class, String.class);
        // Makes the method invocable from here even if the bridge's class is not public.
        call.setAccessible(true);
        // The handler's result comes back as a JSON string; callers read its data field.
        return new JSONObject((String) call.invoke(bridge, method, "{\"data\":" + argJson + "}"));
    }

    /** The page's return value for the handler the app called last. */
    static void answer(DWebView web, String handler, String value) {
        ShadowWebView shadow = shadowOf(web);
        // Fails, with the script as the message, when the app's last call was not to this handler,
        // because the callback taken next belongs to that last call.
        assertTrue(shadow.getLastEvaluatedJavascript(), shadow.getLastEvaluatedJavascript().contains(handler));
        // Only the latest callback is reachable, so answer has to run before the app evaluates any
        // other script.
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(value);
        CloudServer.settle();
    }

    /** Text of the latest toast (the app's toasts carry their own view). */
    static String toast() {
        // Reads toast_message from the toast's own view; a toast without a custom view would make
        // getView return null here.
        TextView text = ShadowToast.getLatestToast().getView().findViewById(R.id.toast_message);
        return text.getText().toString();
    }

    static DWebView mountedEditor(android.app.Activity activity) throws Exception {
        return mountedEditor(activity, DETAIL);
    }

    static DWebView mountedEditor(android.app.Activity activity, String detail) throws Exception {
        DWebView web = activity.findViewById(R.id.webView);
        // The audio screen loads the bundled dist page, unlike the legacy screen's editor asset.
        assertEquals("file:///android_asset/dist/index.html", shadowOf(web).getLastLoadedUrl());
        JSONObject headers = page(web, "sendJsGetHeaders", "\"\"").getJSONObject("data");
        assertEquals("u1", headers.getString("X-User-Id"));
        assertTrue(headers.has("X-Session"));
        page(web, "sendJsMounted", "\"mounted\"");
        // Mounting makes the app send the page the file id 11; the doc-info answer below replies
        // to that call.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("\"id\":\"11\""));
        answer(web, "callJsDocInfo", detail);
        return web;
    }

    @Test
    public void noteLoadsThroughTheEditorThenEditsUnderTheLockAndSaves() throws Exception {
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);
        assertTrue(activity.findViewById(R.id.ib_cloud_detail_edit).isEnabled());

        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        // Entering edit first asks the page for its checksum state; answering val 0 lets the app
        // go on to request the edit lock.
        answer(web, "callJsCheckMd5", "{\"code\":1,\"data\":{\"val\":0}}");
        // The lock request carries this code; the example test sends the same code from a second
        // phone to take the lock there.
        assertEquals("23775463", new JSONObject(cloud.lastBody("focused/v1/allow")).getString("code"));
        // Once the lock is granted, the page is sent callJsSetEnabled.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("callJsSetEnabled"));

        activity.findViewById(R.id.ib_cloud_detail_confirm).performClick();
        // Saving goes through the page's callJsSave. A code 1 answer leads to a second allow call
        // with a different code, and to result code 101 for the caller.
        answer(web, "callJsSave", "{\"code\":1}");
        assertEquals("42519218", new JSONObject(cloud.lastBody("focused/v1/allow")).getString("code"));
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void fileInfoRenamesTheNoteAndTheEditorTitleFollows() throws Exception {
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);

        // "More" asks the page for the text length (its reply is not reachable here: the app's
        // next call to the page replaces it), then opens the file info with the note's detail.
        CloudDetailData detail = new CloudDetailData();
        detail.setProjectId("11");
        detail.setFileName("周会纪要");
        detail.setSceneCode("0");
        detail.setTextLen(12);
        detail.setFileSize("100");
        detail.setDuration(3000);
        detail.setTime(1700000000000L);
        // Builds the detail that the more button would hand over and starts the info screen
        // directly with it.
        Intent infoIntent = new Intent(activity, CloudInfoActivity.class).putExtra("extra_detail_object", detail);
        CloudInfoActivity info = Robolectric.buildActivity(CloudInfoActivity.class, infoIntent).setup().get();
        CloudServer.settle();
        RecyclerView rows = info.findViewById(R.id.recyclerView);
        // The first info row opens the rename dialog.
        rows.getChildAt(0).performClick();
        Dialog rename = ShadowDialog.getLatestDialog();
        ((EditText) rename.findViewById(R.id.et_edittext)).setText("周会纪要二");
        rename.findViewById(R.id.tv_positive).performClick();
        CloudServer.settle();
        JSONObject sent = new JSONObject(cloud.lastBody("cloud/v1/rename"));
        assertEquals("11", sent.getString("id"));
        assertEquals("周会纪要二", sent.getString("fileName"));
        // The info screen finishes with result 101, and that result is fed back to the note screen
        // below.
        assertEquals(101, shadowOf(info).getResultCode());

        // Back on the note: the editor gets the new title.
        activity.onActivityResult(0, 101, shadowOf(info).getResultIntent());
        // The new title reaches the page through callJsSetTitle.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("callJsSetTitle"));
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("周会纪要二"));
    }

    @Test
    public void aiArrangeSwitchGoesToThePageAndItsStateDrivesTheButtons() throws Exception {
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);

        // The AI button shows AIArrangeDialog as a fragment, which is found by scanning the
        // fragment manager.
        activity.findViewById(R.id.ib_cloud_detail_AI).performClick();
        CloudServer.settle();
        AIArrangeDialog arrange = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof AIArrangeDialog) {
                arrange = (AIArrangeDialog) f;
            }
        }
        // Speaker separation is on (role status 1): the switch asks the page to turn it off.
        arrange.getDialog().findViewById(R.id.iv_speak_peple_bt).performClick();
        String js = shadowOf(web).getLastEvaluatedJavascript();
        // The request for role 0 flips the role status 1 given in DETAIL.
        assertTrue(js, js.contains("callJsSetAiState") && js.contains("\"role\":0"));
        // The page's new state reports editor code 1 with a message; with it the edit button is
        // disabled and the disabled edit button is shown instead.
        answer(web, "callJsSetAiState", "{\"code\":1,\"data\":{\"val\":{\"editor\":{\"code\":1,\"message\":\"AI处理中\"},"
                + "\"arrange\":{\"code\":0},\"regularity\":{\"code\":0},\"role\":{\"code\":0,\"status\":0},\"voice\":{\"code\":0,\"status\":0}}}}");
        assertFalse(activity.findViewById(R.id.ib_cloud_detail_edit).isEnabled());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ib_cloud_detail_edit_disenable).getVisibility());
    }

    @Test
    public void sparkSummaryMarksNewContentUntilItIsSeen() throws Exception {
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);
        // Six fingerprints of the summary's parts, sent unchanged in every report, so only the
        // report type and what was seen decide the mark.
        String md5 = "{\"fullTextAbstractMd5\":\"a1\",\"keywordListMd5\":\"k1\",\"keynoteListMd5\":\"n1\","
                + "\"meetingAgentListMd5\":\"m1\",\"speakerInfoListMd5\":\"s1\",\"regularityMd5\":\"r1\"}";
        View newMark = activity.findViewById(R.id.iv_spart_ai_new);

        // The page reports the summary's fingerprints: nothing seen yet, so it is marked new.
        page(web, "sendJsSparkMd5", "{\"type\":2,\"projectId\":\"11\",\"md5\":" + md5 + "}");
        CloudServer.settle();
        assertEquals(View.VISIBLE, newMark.getVisibility());

        // The user opens the summary; the page records what was seen.
        activity.findViewById(R.id.ib_cloud_detail_sparkAI).performClick();
        CloudServer.settle();
        // Opening the summary makes the app tell the page to hide keyword highlighting.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("callJsHideKeywordsHighlight"));
        // The page then reports type 1 with the same fingerprints, and the type 2 report that
        // follows finds them seen, so the mark goes away.
        page(web, "sendJsSparkMd5", "{\"type\":1,\"projectId\":\"11\",\"md5\":" + md5 + "}");
        page(web, "sendJsSparkMd5", "{\"type\":2,\"projectId\":\"11\",\"md5\":" + md5 + "}");
        CloudServer.settle();
        assertEquals(View.GONE, newMark.getVisibility());
    }

    @Test
    public void recordingDownloadsFromTheMediaUrl() throws Exception {
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        // The detail's media URL is pointed at the local server, so the download reaches
        // /files/a.mp3.
        DWebView web = mountedEditor(activity, DETAIL.replace("http://127.0.0.1:1/a.mp3", cloud.server.url("/files/a.mp3").toString()));

        // The host's media engine: Robolectric's player needs to be told what the file holds.
        String saved = CloudDetailAudioViewModel.AUDIO_PATH + "11/a.mp3";
        // The download lands in AUDIO_PATH under the project id and the media objectId;
        // Robolectric's player is told that this path holds 3000 ms.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(saved), new ShadowMediaPlayer.MediaInfo(3000, 0));
        activity.findViewById(R.id.ib_cloud_download_play).performClick();
        CloudServer.settle();
        assertTrue(cloud.last("/files/a.mp3") != null);
        assertTrue(new File(saved).exists());
        // The downloaded file is handed to the player, whose length the panel shows.
        assertEquals("00:03", ((TextView) activity.findViewById(R.id.tv_duration_total)).getText().toString());
    }

    @Test
    public void leavingTheNoteLetsGoOfItsDownloadsListener() throws Exception {
        ActivityController<CloudDetailAudioActivity> screen =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup();
        CloudServer.settle();
        mountedEditor(screen.get(), DETAIL.replace("http://127.0.0.1:1/a.mp3", cloud.server.url("/files/a.mp3").toString()));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(CloudDetailAudioViewModel.AUDIO_PATH + "11/a.mp3"),
                new ShadowMediaPlayer.MediaInfo(3000, 0));
        screen.get().findViewById(R.id.ib_cloud_download_play).performClick();
        CloudServer.settle();
        // mListeners is read by reflection from the task that the download manager keeps under
        // project id 11.
        Field listeners = DownloadTask.class.getDeclaredField("mListeners");
        listeners.setAccessible(true);
        // registered is the task's own list, not a copy, so removals made while the screen is
        // destroyed show up in it below.
        List<?> registered = (List<?>) listeners.get(DownloadManager.getInstance().getTask("11"));
        // While the screen is open, one listener is registered.
        assertEquals(1, registered.size());

        // Destroying the screen has to empty the list.
        screen.pause().stop().destroy();
        assertTrue(registered.isEmpty());
    }

    @Test
    public void exampleNoteIsEditableUntilAnotherPhoneHoldsItsLock() throws Exception {
        ExampleCloud example = new ExampleCloud();
        // ExampleCloud provides both the intent and, through docInfo, the page's answer for the
        // named note.
        Intent note = example.open(CloudDetailAudioActivity.class, "周会纪要");
        // With no other device holding the lock, the note opens editable.
        assertTrue(openNote(example, note).findViewById(R.id.ib_cloud_detail_edit).isEnabled());

        // the same user starts editing the note on a second phone
        example.api("focused/v1/allow", "{\"code\":\"23775463\",\"props\":{\"projectId\":\""
                + note.getStringExtra("extra_file_id") + "\"}}", "second-phone");
        // Reopening after the second phone took the lock gives a disabled edit button, and tapping
        // the disabled button shows the server's message.
        CloudDetailAudioActivity again = openNote(example, note);
        assertFalse(again.findViewById(R.id.ib_cloud_detail_edit).isEnabled());
        again.findViewById(R.id.ib_cloud_detail_edit_disenable).performClick();
        CloudServer.settle();
        assertEquals("文件正在其他设备编辑", toast());
    }

    /** The note opened, its page mounted and answering with the example stand-in's detail. */
    private static CloudDetailAudioActivity openNote(ExampleCloud example, Intent note) throws Exception {
        // Unlike mountedEditor, skips the header request and the URL check, and answers with the
        // example's own doc info.
        CloudDetailAudioActivity activity = Robolectric.buildActivity(CloudDetailAudioActivity.class, note).setup().get();
        CloudServer.settle();
        DWebView web = activity.findViewById(R.id.webView);
        page(web, "sendJsMounted", "\"mounted\"");
        answer(web, "callJsDocInfo", example.docInfo(note));
        return activity;
    }

    @Test
    public void editLockHeldElsewhereRefusesEditingWithTheServersMessage() throws Exception {
        // A refusing allow reply: code 999990, an empty desc and the reason in data.message.
        cloud.replyRaw("focused/v1/allow", "{\"code\":\"999990\",\"desc\":\"\",\"data\":{\"message\":\"文件正在其他设备编辑\"}}");
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);

        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        answer(web, "callJsCheckMd5", "{\"code\":1,\"data\":{\"val\":0}}");
        // The toast shows data.message, the server's text, even though desc is empty.
        assertEquals("文件正在其他设备编辑", toast());
        // After the refusal, the last script sent to the page is not callJsSetEnabled, so the page
        // stays read-only.
        assertFalse(shadowOf(web).getLastEvaluatedJavascript().contains("callJsSetEnabled"));
    }
}
