package com.iflytek.jzapp.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.dialog.DevicesDialog;
import com.iflytek.jzapp.cloud.dialog.MoreDialog;
import com.iflytek.jzapp.main.MainActivity;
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
 * The home tab lists the user's cloud files (POST cloud/v1/page) under the device filter
 * title (GET cloud/v1/classify); picking a device in the title's dialog and a sort order in the
 * "more" dialog reload the list with that trigger type and order.
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseCloudFilesTest {

    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        cloud = new CloudServer()
                .reply("cloud/v1/classify", "{\"totalNum\":\"3\",\"list\":[{\"group\":\"device\",\"content\":\"设备\","
                        + "\"list\":[{\"content\":\"录音笔\",\"num\":\"2\",\"triggerType\":\"recorder\"},"
                        + "{\"content\":\"手环\",\"num\":\"1\",\"triggerType\":\"bracelet\"}]}]}")
                .reply("cloud/v1/page", "{\"records\":["
                        + "{\"id\":\"11\",\"fileName\":\"周会纪要\",\"scene\":\"0\",\"createTime\":1700000000000,\"updateTime\":1700000000000},"
                        + "{\"id\":\"12\",\"fileName\":\"拍的文档\",\"scene\":\"1\",\"createTime\":1690000000000,\"updateTime\":1690000000000}]}");
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    @Test
    public void listLoadsThenFilterAndSortReloadIt() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudServer.settle();

        JSONObject first = new JSONObject(cloud.lastBody("cloud/v1/page"));
        assertEquals(1, first.getInt("pageIndex"));
        assertEquals("", first.getString("triggerType"));
        TextView title = main.findViewById(R.id.tv_titlebar_title);
        assertEquals("全部文件", title.getText().toString());
        assertEquals("(3)", ((TextView) main.findViewById(R.id.tv_titlebar_title2)).getText().toString());
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("周会纪要", ((TextView) list.getChildAt(0).findViewById(R.id.tvTitle)).getText().toString());

        // The title opens the device filter; the recorder row reloads the list for that device.
        title.performClick();
        Dialog devices = ShadowDialog.getLatestDialog();
        assertTrue(devices instanceof DevicesDialog);
        RecyclerView rows = devices.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1000, 2000);
        rows.getChildAt(1).performClick();
        CloudServer.settle();
        assertEquals("recorder", new JSONObject(cloud.lastBody("cloud/v1/page")).getString("triggerType"));
        assertEquals("录音笔", title.getText().toString());

        // "More" → sort by creation time.
        main.findViewById(R.id.ib_titlebar_more).performClick();
        Dialog more = ShadowDialog.getLatestDialog();
        assertTrue(more instanceof MoreDialog);
        more.findViewById(R.id.tv_sort_create).performClick();
        CloudServer.settle();
        JSONObject sorted = new JSONObject(cloud.lastBody("cloud/v1/page"));
        assertEquals("1", sorted.getString("orderType"));
        assertEquals("recorder", sorted.getString("triggerType"));
        assertNotNull(cloud.last("focused/v1/size"));

        // Pulling up, once the list is at rest: the next page is shorter than a page, so the
        // footer says there is no more.
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        FakeBand.until(refresh::autoLoadMore, 30);
        CloudServer.settle();
        assertEquals(2, new JSONObject(cloud.lastBody("cloud/v1/page")).getInt("pageIndex"));
        assertEquals(main.getString(R.string.srl_footer_nothing),
                ((TextView) refresh.findViewById(R.id.srl_classics_title)).getText().toString());
    }

    @Test
    public void failedLoadMoreAsksForTheSamePageAgain() throws Exception {
        // A full first page (20 rows, the page size the list asks for), so there is more to load.
        StringBuilder page = new StringBuilder("{\"records\":[");
        for (int i = 1; i <= 20; i++) {
            page.append(i > 1 ? "," : "").append("{\"id\":\"").append(i).append("\",\"fileName\":\"文件")
                    .append(i).append("\",\"scene\":\"0\",\"createTime\":1700000000000,\"updateTime\":1700000000000}");
        }
        cloud.reply("cloud/v1/page", page.append("]}").toString());
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        CloudServer.settle();
        RecyclerView list = main.findViewById(R.id.recyclerView);
        assertEquals(20, list.getAdapter().getItemCount());

        // The server fails page 2 once.
        cloud.replyRaw("cloud/v1/page", "{\"code\":\"999999\",\"desc\":\"服务繁忙\"}");
        SmartRefreshLayout refresh = main.findViewById(R.id.refreshLayout);
        FakeBand.until(refresh::autoLoadMore, 30);
        CloudServer.settle();
        assertEquals(2, new JSONObject(cloud.lastBody("cloud/v1/page")).getInt("pageIndex"));
        assertEquals(20, list.getAdapter().getItemCount());

        // Pulling up again asks for page 2 once more, and its rows are added.
        cloud.reply("cloud/v1/page", "{\"records\":[{\"id\":\"21\",\"fileName\":\"第二页\",\"scene\":\"0\","
                + "\"createTime\":1600000000000,\"updateTime\":1600000000000}]}");
        FakeBand.until(refresh::autoLoadMore, 30);
        CloudServer.settle();
        assertEquals(2, new JSONObject(cloud.lastBody("cloud/v1/page")).getInt("pageIndex"));
        assertEquals(21, list.getAdapter().getItemCount());
    }
}
