/*
 * Adds one translated recording to the cloud upload queue and checks the task it stores. The test
 * writes five files under rec_ops, stores a transfer order for the opus file with a translation
 * language, and then calls addAudioCloudTask until the answer is something other than error
 * 100001. The listener puts its answer into a one-element array that the loop checks. The stored
 * task is read back by file id only after a success reply.
 */
package com.iflytek.base.engine_cloud;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.google.gson.Gson;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.engine_cloud.entities.CloudAddErrorInfo;
import com.iflytek.base.engine_cloud.interfaces.ICloudAddListener;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.testing.StandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

/**
 * The cloud upload queue: a transcribed recording added to it becomes a main task (its aac) with
 * the sub-tasks of the files that go with it.
 */
@RunWith(RobolectricTestRunner.class)
public class CloudManagerTest {

    @Test
    public void translatedRecordingGoesToTheCloudWithItsThreeTranslationTexts() throws Exception {
        // The user id logged in here is the same one set on the order below.
        StandIn.loggedIn("user-1", "session-1");
        Application app = RuntimeEnvironment.getApplication();
        File dir = new File(app.getFilesDir(), "rec_ops");
        dir.mkdirs();
        // Five files share the stem rec: the opus recording, its aac and three translation texts.
        // The end of the test expects an aac main task with three sub-tasks, one for each txt
        // file.
        for (String name : new String[]{"rec.opus", "rec.aac", "rec_TranslateOriginal.txt", "rec_TranslateTrans.txt", "rec_Translation.txt"}) {
            Files.write(new File(dir, name).toPath(), "内容".getBytes(StandardCharsets.UTF_8));
        }
        // transcribed with a translation into English
        TransferOrderInfo order = new TransferOrderInfo();
        order.setRecordId("rec.opus");
        order.setUserId("user-1");
        order.setLanguage("cn");
        order.setTranslateLanguage("en");
        order.setOrderInfoFilepath(new File(dir, "rec.opus").getPath());
        order.setOrderInfoFilename("rec.opus");
        TransferDbHelper.getInstance(app).insertOrderInfo(order);

        CloudManager.getInstance().init(app);
        Object[] reply = {null};
        // An Integer reply means the queue answered 100001, which is taken as not ready yet, so
        // the loop clears the reply and asks again. Any other error leaves a String description,
        // which ends the loop and fails the assertEquals below.
        while (reply[0] == null || reply[0] instanceof Integer) {
            reply[0] = null;
            CloudManager.getInstance().addAudioCloudTask(Collections.singletonList("rec.opus"), false, new ICloudAddListener() {
                @Override
                public void onError(List<CloudAddErrorInfo> list) {
                    // Only the first error entry is read. Code 100001 stays an Integer so the loop
                    // retries, and any other code becomes its description.
                    reply[0] = list.get(0).getErrorCode() == 100001 ? (Object) 100001 : list.get(0).getErrorDes();
                }

                @Override
                public void onResult(List<String> fileIdList) {
                    reply[0] = fileIdList;
                }
            });
            FakeBand.until(() -> reply[0] != null, 10);
        }
        assertEquals(Collections.singletonList("rec.opus"), reply[0]);
        // The task is looked up by the id the listener returned, rec.opus, which is also the
        // record id set on the order.
        CloudInfo task = CloudManager.getInstance().getUploadWaitInfoByFileId("rec.opus");
        assertNotNull(task);
        assertEquals("aac", task.getMimeType());
        assertNotNull(task.getSubUploadTasks());
        // getSubUploadTasks holds JSON. Parsed as a plain List, only its length is checked, so the
        // fields of each sub-task are never compared.
        assertEquals(3, new Gson().fromJson(task.getSubUploadTasks(), List.class).size());
    }
}
