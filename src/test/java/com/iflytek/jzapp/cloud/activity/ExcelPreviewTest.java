/*
 * Opens CloudDetailExcelActivity with the shared open() intent for scene "4" and plays the preview
 * page's side through OpenAudioNoteTest's bridge helpers: it reports mounted and answers the app's
 * callJsDocInfo. The test then checks the loaded URL and header, and the CloudDetailData that the
 * more button hands to CloudInfoActivity.
 */
package com.iflytek.jzapp.cloud.activity;

import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.answer;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.open;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.page;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

/**
 * An Excel file (scene "4") opens the server's preview page for its project, sent with the
 * user id header; the page's document info feeds the file-info screen.
 */
@RunWith(RobolectricTestRunner.class)
public class ExcelPreviewTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void previewPageOfTheProjectOpensWithTheUserHeader() throws Exception {
        Activity activity = Robolectric.buildActivity(CloudDetailExcelActivity.class, open(CloudDetailExcelActivity.class, "4")).setup().get();
        CloudServer.settle();
        DWebView web = activity.findViewById(R.id.webView);
        // The project id 11 in the query comes from the id that open() puts in the intent.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("/office-preview/excelPreview?projectId=11"));
        assertEquals("u1", shadowOf(web).getLastAdditionalHttpHeaders().get("X-User-Id"));

        // Mounted has to come first; the doc-info call it triggers is the one that answer() then
        // replies to.
        page(web, "sendJsMounted", "\"mounted\"");
        answer(web, "callJsDocInfo", "{\"code\":1,\"data\":{\"val\":{\"projectId\":\"11\",\"fileName\":\"预算表\",\"modelType\":\"7\"}}}");
        activity.findViewById(R.id.ib_cloud_detail_more).performClick();
        Intent info = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudInfoActivity.class.getName(), info.getComponent().getClassName());
        CloudDetailData detail = info.getParcelableExtra("extra_detail_object");
        assertEquals("预算表", detail.getFileName());
        // The scene code stays the opened scene "4" even though the page's info gives modelType
        // "7".
        assertTrue("4".equals(detail.getSceneCode()));
    }
}
