/*
 * Runs CloudDetailActivity against a CloudServer whose getHtml reply carries the note's object and
 * its HTML text. One test checks the load request and the editor asset in the web view. It then
 * checks that confirming, followed by the page's answer to getSaveHtml, turns into a saveHtml
 * body. The other test gives getHtml a list of two linked files and checks that the screen ends up
 * with content rather than its empty view.
 */
package com.iflytek.jzapp.cloud.activity;

import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.answer;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.open;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import wendu.dsbridge.DWebView;

/**
 * Legacy, no longer launched by the list: the older detail screen loads the note through
 * app/cloudSpace/getHtml, opens its editor page, and saves the page's HTML through
 * app/cloudSpace/saveHtml.
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyCloudDetailTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // Default getHtml reply: note id 11 with its HTML text and no linked files.
        cloud = new CloudServer().replyRaw("app/cloudSpace/getHtml", "{\"code\":\"000000\",\"biz\":{"
                + "\"object\":{\"id\":11,\"fileName\":\"旧笔记\",\"isTxt\":\"0\"},"
                + "\"data\":{\"id\":5,\"text\":\"<p>旧内容</p>\"},\"list\":[]}}");
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void noteLoadsFromGetHtmlAndSavesThroughSaveHtml() throws Exception {
        Activity activity = Robolectric.buildActivity(CloudDetailActivity.class, open(CloudDetailActivity.class, "0")).setup().get();
        CloudServer.settle();
        // The intent's file id 11 is sent as cloudProjectId.
        assertEquals("11", new JSONObject(cloud.lastBody("app/cloudSpace/getHtml")).getString("cloudProjectId"));
        DWebView web = activity.findViewById(R.id.webView);
        assertEquals("file:///android_asset/h5-ueditor/index.html", shadowOf(web).getLastLoadedUrl());

        activity.findViewById(R.id.ib_cloud_detail_confirm).performClick();
        // The page's reply is split into the body's fields: contHtml becomes text and plainTxtDesc
        // becomes content.
        answer(web, "getSaveHtml", "{\"plainTxtDesc\":\"新内容\",\"contHtml\":\"<p>新内容</p>\"}");
        JSONObject saved = new JSONObject(cloud.lastBody("app/cloudSpace/saveHtml"));
        assertEquals("11", saved.getString("cloudProjectId"));
        assertEquals("<p>新内容</p>", saved.getString("text"));
        assertEquals("新内容", saved.getString("content"));
        assertEquals("u1", saved.getString("userId"));
    }

    @Test
    public void translationWithValidOtherFormatTextShowsItsText() throws Exception {
        // the JSON text is not JSON, the other-format (translation) text is
        cloud.replyRaw("files/t.json", "not json").replyRaw("files/t.txt", "{\"trans\":\"译文\"}")
                .replyRaw("app/cloudSpace/getHtml", "{\"code\":\"000000\",\"biz\":{"
                + "\"object\":{\"id\":11,\"fileName\":\"译文笔记\",\"isTxt\":\"1\",\"displayType\":\"2\"},"
                + "\"list\":[{\"extensionType\":\"7\",\"accessUrl\":\"" + cloud.server.url("/files/t.json") + "\"},"
                + "{\"extensionType\":\"6\",\"accessUrl\":\"" + cloud.server.url("/files/t.txt") + "\"}]}}");
        // Here the note has isTxt "1" and lists two files. The extensionType 7 file's body is not
        // JSON, while the extensionType 6 file holds a trans field. The empty view being gone
        // shows that the readable file is used.
        Activity activity = Robolectric.buildActivity(CloudDetailActivity.class, open(CloudDetailActivity.class, "0")).setup().get();
        CloudServer.settle();
        assertEquals(View.GONE, activity.findViewById(R.id.empty_view).getVisibility());
    }
}
