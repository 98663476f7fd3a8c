/*
 * Runs the recycle bin screen against a cloud server whose page reply holds two deleted files,
 * with ids 21 and 22. Each check reads the JSON body of the last request sent to a path. The first
 * test uses batch mode to restore the first file and delete all files after a confirmation, then
 * pulls up to load more. The second test restores the second file and then deletes it for good,
 * both through its long-press menu. Nothing is sent for a delete until its confirm dialog's
 * positive button is pressed.
 */
package com.iflytek.jzapp.my.recycle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.testing.FakeBand;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * The recycle bin lists deleted files (cloud/v1/page, trigger type "recycle"); in batch
 * mode a picked file is restored (cloud/v1/recycle/restore) and, after confirming, all files are
 * deleted for good (cloud/v1/recycle/delete); a long-pressed file's menu does either to that file.
 */
@RunWith(RobolectricTestRunner.class)
public class RecycleBinTest {

    /**
     * Created fresh for each test and shut down after it.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer().reply("cloud/v1/page", "{\"records\":["
                + "{\"id\":\"21\",\"fileName\":\"旧会议\",\"scene\":\"0\",\"createTime\":1700000000000,\"updateTime\":1700000000000},"
                + "{\"id\":\"22\",\"fileName\":\"旧文档\",\"scene\":\"1\",\"createTime\":1700000000000,\"updateTime\":1700000000000}]}");
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void listsDeletedFilesThenRestoresOneAndDeletesTheRest() throws Exception {
        RecycleBinActivity activity = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        CloudServer.settle();
        // The list request must be marked with the trigger type "recycle".
        assertEquals("recycle", new JSONObject(cloud.lastBody("cloud/v1/page")).getString("triggerType"));
        RecyclerView list = activity.findViewById(R.id.rc_recycle);
        assertEquals(2, list.getAdapter().getItemCount());

        // Batch mode from the title bar, pick the first file, restore it.
        activity.findViewById(R.id.toolbar_right_parent).performClick();
        // Row 0 is the file with id 21.
        list.getChildAt(0).performClick();
        activity.findViewById(R.id.tv_reset).performClick();
        CloudServer.settle();
        // Restore sends only the picked id.
        assertEquals("[\"21\"]", new JSONObject(cloud.lastBody("cloud/v1/recycle/restore")).getJSONArray("projectIds").toString());

        // Batch mode is entered again, because the restore left it.
        activity.findViewById(R.id.toolbar_right_parent).performClick();
        activity.findViewById(R.id.ll_delete_select_all).performClick();
        activity.findViewById(R.id.tv_delete).performClick();
        // Still null here: the delete waits for the confirm dialog.
        assertNull(cloud.last("cloud/v1/recycle/delete"));
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.tv_positive).performClick();
        CloudServer.settle();
        // Select-all sends the id of every listed file, two in this list.
        assertEquals(2, new JSONObject(cloud.lastBody("cloud/v1/recycle/delete")).getJSONArray("projectIds").length());

        // Pulling up, once the list is at rest: the next page is shorter than a page, so the
        // footer says there is no more.
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        // FakeBand.until drives the load-more call, with 30 as its limit.
        FakeBand.until(refresh::autoLoadMore, 30);
        CloudServer.settle();
        assertEquals(activity.getString(R.string.srl_footer_nothing),
                ((TextView) refresh.findViewById(R.id.srl_classics_title)).getText().toString());
    }

    @Test
    public void aLongPressedFilesMenuRestoresItOrDeletesItForGood() throws Exception {
        RecycleBinActivity activity = Robolectric.buildActivity(RecycleBinActivity.class).setup().get();
        CloudServer.settle();
        RecyclerView list = activity.findViewById(R.id.rc_recycle);

        // Row 1 is the file with id 22.
        list.getChildAt(1).performLongClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        TextView restore = menu.findViewById(R.id.tv_dialog_select_edit);
        // The menu's edit slot reads "恢复" and its delete slot "彻底删除" here.
        assertEquals("恢复", restore.getText().toString());
        assertEquals("彻底删除", ((TextView) menu.findViewById(R.id.tv_dialog_select_delete)).getText().toString());
        restore.performClick();
        CloudServer.settle();
        assertEquals("[\"22\"]", new JSONObject(cloud.lastBody("cloud/v1/recycle/restore")).getJSONArray("projectIds").toString());

        list.getChildAt(1).performLongClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_select_delete).performClick();
        // Choosing delete only opens a confirmation, so no delete has been sent yet.
        assertNull(cloud.last("cloud/v1/recycle/delete"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        CloudServer.settle();
        assertEquals("[\"22\"]", new JSONObject(cloud.lastBody("cloud/v1/recycle/delete")).getJSONArray("projectIds").toString());
    }
}
