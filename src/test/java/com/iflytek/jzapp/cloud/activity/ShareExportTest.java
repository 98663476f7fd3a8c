/*
 * Robolectric tests for the share sheet of CloudDetailAudioActivity. setUp makes CloudServer
 * answer the share link and export endpoints, and the export reply points back at the same mock
 * server, so the download is recorded too. openShareSheet clicks share, answers the two page calls
 * the activity makes, and returns the ShareDialog fragment. One test follows the long-image option
 * into CloudScreenShotActivity and checks what that screen sends to its own editor. The other
 * shares the link through the system chooser, then exports the recording and shares the downloaded
 * file.
 */
package com.iflytek.jzapp.cloud.activity;

import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.answer;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.mountedEditor;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.open;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.utils.share.ShareDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import okhttp3.mockwebserver.RecordedRequest;
import wendu.dsbridge.DWebView;

/**
 * Sharing a note asks for a share link (share/v1/application) and hands it to the share
 * sheet (the system chooser stands in for the share SDK); exporting the recording asks for the
 * export URL (share/v1/export), downloads the file and shares it as a file; the long-image screen
 * gets the open note's detail and renders it in the editor.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareExportTest {

    /**
     * Created and stubbed in setUp, shut down in tearDown.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
        // The export URL is built from cloud.server, so cloud has to be assigned before this
        // statement; the download of /files/note.mp3 then reaches the same recorded server.
        cloud.reply("share/v1/application", "{\"url\":\"https://share.example/s/abc\"}")
                .reply("share/v1/export", "{\"url\":\"" + cloud.server.url("/files/note.mp3") + "\"}");
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    /**
     * Opens the share sheet for an editor that mountedEditor already returned. It fails with an
     * AssertionError naming the missing sheet when no ShareDialog is among the activity's
     * fragments.
     */
    private static ShareDialog openShareSheet(CloudDetailAudioActivity activity, DWebView web) {
        activity.findViewById(R.id.ib_cloud_detail_share).performClick();
        // The page's MD5 check is answered with val 0 and the length query with "0"; the sheet is
        // looked for only after both page calls are answered.
        answer(web, "callJsCheckMd5", "{\"code\":1,\"data\":{\"val\":0}}");
        answer(web, "callJsGetLen", "0");
        // The first ShareDialog found is returned; other fragments are skipped.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof ShareDialog) {
                return (ShareDialog) f;
            }
        }
        throw new AssertionError("no share sheet");
    }

    @Test
    public void longImageScreenRendersTheOpenNoteInTheEditor() throws Exception {
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);
        // The long-image option starts CloudScreenShotActivity, and that intent is then used to
        // build the screen itself.
        openShareSheet(activity, web).getDialog().findViewById(R.id.tv_share_pic).performClick();
        Intent shot = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudScreenShotActivity.class.getName(), shot.getComponent().getClassName());

        // The long-image screen asks the open note for its detail, then renders it in the editor.
        CloudScreenShotActivity screen = Robolectric.buildActivity(CloudScreenShotActivity.class, shot).setup().get();
        CloudServer.settle();
        DWebView shotWeb = screen.findViewById(R.id.webview);
        // The screen loads the bundled H5 page from the app's assets.
        assertEquals("file:///android_asset/dist/index.html", shadowOf(shotWeb).getLastLoadedUrl());
        // Only after the page reports mounted does the screen send callJsDocInfo, carrying the
        // open note's id "11".
        page(shotWeb, "sendJsMounted", "\"mounted\"");
        assertTrue(shadowOf(shotWeb).getLastEvaluatedJavascript().contains("callJsDocInfo"));
        assertTrue(shadowOf(shotWeb).getLastEvaluatedJavascript().contains("\"id\":\"11\""));
        // Drawing the page into the image needs a web engine, which the host has not (the page
        // has no height here), so saving stops at "保存失败".
    }

    @Test
    public void linkGoesToTheShareSheetAndTheRecordingIsExportedAsAFile() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        CloudDetailAudioActivity activity =
                Robolectric.buildActivity(CloudDetailAudioActivity.class, open(CloudDetailAudioActivity.class, "0")).setup().get();
        CloudServer.settle();
        DWebView web = mountedEditor(activity);

        ShareDialog sheet = openShareSheet(activity, web);
        RecordedRequest link = cloud.last("share/v1/application");
        // The path is the assertion message, so a failing run shows the path that was actually
        // sent.
        assertTrue(link.getPath(), link.getPath().contains("projectId=11"));
        sheet.getDialog().findViewById(R.id.tv_share_email).performClick();
        CloudServer.settle();
        // The link chooser is started through the application context, so it is read from the
        // application's shadow, not the activity's.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the send intent, whose text contains the link from the stubbed reply.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("https://share.example/s/abc"));

        // The export is started from a newly opened sheet, found again by the same helper.
        sheet = openShareSheet(activity, web);
        sheet.getDialog().findViewById(R.id.tv_share_mp3).performClick();
        CloudServer.settle();
        // The export request names the note and asks for type=audio.
        assertTrue(cloud.last("share/v1/export").getPath().contains("projectId=11&type=audio"));
        // A second settle lets the download of the returned URL run after the export reply has
        // arrived.
        CloudServer.settle();
        assertNotNull(cloud.last("/files/note.mp3"));
        // The file share is started from the activity, and its send intent carries the file as
        // EXTRA_STREAM.
        Intent fileShare = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, fileShare.getAction());
        Intent sendFile = fileShare.getParcelableExtra(Intent.EXTRA_INTENT);
        assertNotNull(sendFile.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
