/*
 * Runs one transcription task through the database helper for user-a. The task is inserted, given
 * an upload id, an order id and the ORDER_WAIT status, read back field by field, found by status,
 * hidden from user-b and finally deleted. Every step works on the same row, keyed by record id and
 * user id, so each check depends on the steps before it.
 */
package com.iflytek.base.engine_transfer.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.iflytek.base.engine_transfer.constant.TransferOrderStatus;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;

import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The transcription queue of "transcribe to cloud" lives in transfer_cloud.db: TransferManager
 * inserts a task, moves it through the list statuses and reads the waiting ones back by status.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransferDbHelperTest {

    @Test
    public void taskIsStoredUpdatedAndReadBackPerUser() {
        TransferDbHelper db = TransferDbHelper.getInstance(RuntimeEnvironment.getApplication());

        TransferOrderInfo task = new TransferOrderInfo();
        task.setRecordId("rec-1");
        task.setUserId("user-a");
        task.setOrderName("会议记录");
        task.setLanguage("cn");
        task.setTranslateLanguage("en");
        task.setOrderInfoFilepath("/data/rec-1.opus");
        task.setOrderInfoFilename("rec-1.opus");
        task.setOrderInfoDuration(95_000L);
        task.setOrderInfoFileSize(123_456L);
        task.setAudioRoleNum(2);
        task.setRecordListStatus(TransferOrderStatus.UPLOAD_WAIT);
        // insertOrderInfo returns true and fills in the order main id on the object passed in, so
        // the same task object carries that id afterwards.
        assertTrue(db.insertOrderInfo(task));
        assertNotNull(task.getOrderMainId());

        // The upload id stored here is read back below through getFileId.
        assertTrue(db.updateUploadId("rec-1", "user-a", "upload-9"));
        assertTrue(db.updateOrderId("rec-1", "user-a", "order-7"));
        assertTrue(db.updateOrderListStatus("rec-1", "user-a", TransferOrderStatus.ORDER_WAIT));

        TransferOrderInfo read = db.queryOrderInfo("rec-1", "user-a");
        assertNotNull(read);
        assertEquals("会议记录", read.getOrderName());
        assertEquals("cn", read.getLanguage());
        assertEquals("en", read.getTranslateLanguage());
        assertEquals("/data/rec-1.opus", read.getOrderInfoFilepath());
        assertEquals(95_000L, read.getOrderInfoDuration());
        assertEquals(123_456L, read.getOrderInfoFileSize());
        assertEquals(2, read.getAudioRoleNum());
        assertEquals("upload-9", read.getFileId());
        assertEquals("order-7", read.getOrderId());
        assertEquals(TransferOrderStatus.ORDER_WAIT, read.getRecordListStatus());

        // The status filter takes the status as a String, hence String.valueOf. After the update,
        // the row matches ORDER_WAIT and no longer matches UPLOAD_WAIT.
        List<TransferOrderInfo> waiting = db.queryOrderInfoListByStatus("user-a", String.valueOf(TransferOrderStatus.ORDER_WAIT));
        assertEquals(1, waiting.size());
        assertEquals("rec-1", waiting.get(0).getRecordId());
        assertTrue(db.queryOrderInfoListByStatus("user-a", String.valueOf(TransferOrderStatus.UPLOAD_WAIT)).isEmpty());

        // another account sees nothing of it
        assertNull(db.queryOrderInfo("rec-1", "user-b"));
        // Lookup by a list of record ids is also scoped to the user: user-b gets an empty list,
        // not null.
        assertTrue(db.queryOrderInfoListByRecordId("user-b", Collections.singletonList("rec-1")).isEmpty());

        // deleteOrderInfo takes the user id first and the record id second, the reverse of
        // queryOrderInfo's argument order.
        assertTrue(db.deleteOrderInfo("user-a", "rec-1"));
        assertNull(db.queryOrderInfo("rec-1", "user-a"));
    }
}
