/*
 * Robolectric tests that open CloudDetailOCRActivity with a scene "1" intent against a CloudServer
 * that is created for each test and shut down after it. Each test builds the activity, calls
 * CloudServer.settle() so the work started during setup runs, and uses mountedEditor to reach the
 * editor's DWebView before clicking edit. The first test reads the lock request body after the
 * edit click and again after the page answers the save. The second test moves the expiry into the
 * past and checks that a dialog appears and no lock request is sent.
 */
package com.iflytek.jzapp.cloud.activity;

import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.answer;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.mountedEditor;
import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import wendu.dsbridge.DWebView;

/**
 * A scanned-document note (scene "1") opens the same H5 editor over the same bridge; editing
 * takes the edit lock and saving reports the change back. A file past its expiry is not editable:
 * the renew dialog shows and no lock is asked for.
 */
@RunWith(RobolectricTestRunner.class)
public class OpenOcrNoteTest {

    /**
     * Records every request the activity sends; lastBody and last read the most recent request for
     * a path.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer();
    }

    @After
    public void tearDown() throws Exception {
        // Runs after each test whether it passed or failed, so no server is left running.
        cloud.shutdown();
    }

    @Test
    public void documentLoadsEditsUnderTheLockAndSaves() throws Exception {
        CloudDetailOCRActivity activity =
                Robolectric.buildActivity(CloudDetailOCRActivity.class, open(CloudDetailOCRActivity.class, "1")).setup().get();
        // Lets the requests started by setup finish before the editor is looked up.
        CloudServer.settle();
        DWebView web = mountedEditor(activity);

        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        CloudServer.settle();
        // The edit click sends a lock request whose JSON body carries this code.
        assertEquals("23775463", new JSONObject(cloud.lastBody("focused/v1/allow")).getString("code"));
        // Edit also switches the page into editing, which shows up as a callJsSetEnabled script.
        assertTrue(shadowOf(web).getLastEvaluatedJavascript().contains("callJsSetEnabled"));

        activity.findViewById(R.id.ib_cloud_detail_confirm).performClick();
        // The page answers callJsSave with code 1, and the same endpoint then receives a body with
        // a different code.
        answer(web, "callJsSave", "{\"code\":1}");
        assertEquals("42519218", new JSONObject(cloud.lastBody("focused/v1/allow")).getString("code"));
        assertEquals(101, shadowOf(activity).getResultCode());
    }

    @Test
    public void expiredDocumentShowsRenewInsteadOfEditing() throws Exception {
        Intent intent = open(CloudDetailOCRActivity.class, "1");
        // Expiry is three days in the past, passed as a string of epoch milliseconds.
        intent.putExtra("extra_expire_time", String.valueOf(System.currentTimeMillis() - 3L * 24 * 3600 * 1000));
        CloudDetailOCRActivity activity = Robolectric.buildActivity(CloudDetailOCRActivity.class, intent).setup().get();
        CloudServer.settle();
        mountedEditor(activity);
        // Clears the dialogs recorded during setup, so getLatestDialog can only return one opened
        // by the edit click.
        ShadowDialog.reset();

        activity.findViewById(R.id.ib_cloud_detail_edit).performClick();
        CloudServer.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // last returns null when no request reached that path, so no lock was asked for.
        assertNull(cloud.last("focused/v1/allow"));
    }
}
