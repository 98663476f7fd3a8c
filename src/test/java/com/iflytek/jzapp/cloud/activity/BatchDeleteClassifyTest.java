/*
 * setUp starts a CloudServer with canned replies, builds MainActivity and settles so its first
 * requests are answered; each test then clicks views and dialogs and checks the request bodies the
 * server recorded. CloudServer answers a path with the reply whose key is the longest one the path
 * contains, so the key cloud/v1/classify/list wins over cloud/v1/classify for the category list.
 * The association and disassociate requests have no key of their own and get the shorter key's
 * reply. Only the request bodies, the delete bar's visibility and the shared loading dialog are
 * asserted.
 */
package com.iflytek.jzapp.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.dialog.CloudFileClassifyManagerDialog;
import com.iflytek.jzapp.cloud.dialog.MoreDialog;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Batch delete from the "more" dialog and MainActivity's delete bar (cloud/v1/delete, after
 * a confirmation); and the classify dialog, which lists the user's categories
 * (cloud/v1/classify/list), moves the files into the picked one or takes a file out of its own.
 */
@RunWith(RobolectricTestRunner.class)
public class BatchDeleteClassifyTest {

    private CloudServer cloud;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer()
                .reply("cloud/v1/classify", "{\"totalNum\":\"2\",\"list\":[]}")
                .reply("cloud/v1/page", "{\"records\":["
                        + "{\"id\":\"11\",\"fileName\":\"周会纪要\",\"scene\":\"0\",\"createTime\":1700000000000,\"updateTime\":1700000000000},"
                        + "{\"id\":\"12\",\"fileName\":\"拍的文档\",\"scene\":\"1\",\"createTime\":1700000000000,\"updateTime\":1700000000000}]}")
                .reply("cloud/v1/classify/list", "[{\"id\":\"c1\",\"classifyName\":\"工作\",\"count\":\"3\",\"existCurrentProject\":false},"
                        + "{\"id\":\"c2\",\"classifyName\":\"学习\",\"count\":\"1\",\"existCurrentProject\":true}]");
        // The settle lets the file list load from cloud/v1/page before any test taps a row.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudServer.settle();
    }

    @After
    public void tearDown() throws Exception {
        // Each test starts its own CloudServer, so each one is shut down here.
        cloud.shutdown();
    }

    @Test
    public void pickedFilesAreDeletedAfterConfirming() throws Exception {
        main.findViewById(R.id.ib_titlebar_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreDialog);
        more.findViewById(R.id.tv_batch_delete).performClick();
        CloudServer.settle();
        assertEquals(View.VISIBLE, main.findViewById(R.id.rl_cloud_delete).getVisibility());

        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Row 1 shows the second record, id 12, which is why the delete body must hold exactly
        // ["12"].
        list.getChildAt(1).performClick();
        CloudServer.settle();
        main.findViewById(R.id.tv_delete).performClick();
        // Tapping delete only opens the confirmation; no delete request may have gone out yet.
        assertNull(cloud.last("cloud/v1/delete"));
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        CloudServer.settle();
        assertEquals("[\"12\"]", new JSONObject(cloud.lastBody("cloud/v1/delete")).getJSONArray("projectIds").toString());
        assertEquals(View.GONE, main.findViewById(R.id.rl_cloud_delete).getVisibility());
    }

    @Test
    public void confirmingTheDeleteShowsTheLoadingDialogUntilItIsDone() throws Exception {
        main.findViewById(R.id.ib_titlebar_more).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_batch_delete).performClick();
        CloudServer.settle();
        ((RecyclerView) main.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        main.findViewById(R.id.tv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_positive).performClick();
        // Checked before settling: the loading dialog shows as soon as the delete is confirmed,
        // and once the request is answered the shared dialog is cleared to null rather than only
        // hidden.
        assertTrue(GlobalLoadingDialog.getSharedDialog() != null && GlobalLoadingDialog.getSharedDialog().isShowing());
        CloudServer.settle();
        assertNull(GlobalLoadingDialog.getSharedDialog());
    }

    @Test
    public void classifyDialogMovesFilesInAndTakesOneOut() throws Exception {
        CloudFileClassifyManagerDialog move = new CloudFileClassifyManagerDialog();
        move.setData(new ArrayList<>(Arrays.asList("11", "12")));
        move.show(main.getSupportFragmentManager(), "classify");
        CloudServer.settle();
        RecyclerView categories = move.getDialog().findViewById(R.id.rcv_classify);
        // Measuring with 0, an unspecified size, and then laying out within fixed bounds makes the
        // RecyclerView create its rows; without a layout getChildAt(0) would return null.
        categories.measure(0, 0);
        categories.layout(0, 0, 1000, 2000);
        categories.getChildAt(0).performClick();
        move.getDialog().findViewById(R.id.tv_positive).performClick();
        CloudServer.settle();
        JSONObject moved = new JSONObject(cloud.lastBody("cloud/v1/classify/association"));
        assertEquals("c1", moved.getString("classifyId"));
        // The association request joins the file ids into one comma-separated string, unlike
        // delete's JSON array.
        assertEquals("11,12", moved.getString("projectIds"));

        // One file: its current category (marked by the server) can be reset.
        CloudFileClassifyManagerDialog reset = new CloudFileClassifyManagerDialog();
        reset.setData(new ArrayList<>(Arrays.asList("11")));
        reset.show(main.getSupportFragmentManager(), "classify1");
        CloudServer.settle();
        // With a single file the category list is asked with projectId=11, and the canned reply
        // marks c2 with existCurrentProject true, so resetting must disassociate from c2.
        assertTrue(cloud.last("cloud/v1/classify/list").getPath().contains("projectId=11"));
        reset.getDialog().findViewById(R.id.tv_reset_old).performClick();
        CloudServer.settle();
        JSONObject out = new JSONObject(cloud.lastBody("cloud/v1/classify/disassociate"));
        assertEquals("c2", out.getString("classifyId"));
        assertEquals("11", out.getString("projectIds"));
    }
}
