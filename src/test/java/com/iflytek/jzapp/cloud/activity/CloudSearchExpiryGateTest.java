/*
 * Drives CloudSearchActivity under Robolectric with BaseApplication as the application. The
 * keyword test types into et_search and fires the keyboard's search action against a local
 * CloudServer. It then reads the sent body, the result list, the load-more footer and the Room
 * keyword table. The two gate tests skip the list and call the activity's mCloudItemClickListener
 * directly with a RecordsDTO from record(), then check whether a screen was started or a dialog
 * shown instead.
 */
package com.iflytek.jzapp.cloud.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.testing.FakeBand;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;

/**
 * Searching files: a keyword runs through cloud/v1/page and is kept in the local history.
 * Opening a search result: a file whose expiry lies more than 30 days back is not opened, the
 * renew dialog shows instead; any other file opens the detail screen of its scene.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = BaseApplication.class)
public class CloudSearchExpiryGateTest {

    @Before
    public void setUp() {
        // MyApplication does these at start; the search screen reads the user's history with them
        SettingPrefHelper.init(RuntimeEnvironment.getApplication());
        JZHelp.getInstance().init(RuntimeEnvironment.getApplication());
    }

    /**
     * Builds a search result whose expireTime is now minus the given number of days, in epoch
     * milliseconds as a string. For example, record("0", 45) expires 45 days back, past the 30-day
     * limit, while record("0", 30) sits right on it. The id set here is what the opened screen
     * receives as extra_file_id.
     */
    private static RecordsDTO record(String scene, int expiredDaysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -expiredDaysAgo);
        RecordsDTO record = new RecordsDTO();
        record.setId("1001");
        record.setScene(scene);
        record.setFileName("周会纪要");
        record.setExpireTime(String.valueOf(c.getTimeInMillis()));
        return record;
    }

    @Test
    public void keywordSearchListsMatchesAndKeepsTheKeywordInHistory() throws Exception {
        CloudServer cloud = new CloudServer().reply("cloud/v1/page", "{\"records\":[{\"id\":\"11\","
                + "\"fileName\":\"周会纪要\",\"scene\":\"0\",\"createTime\":1700000000000,\"updateTime\":1700000000000}]}");
        CloudSearchActivity activity = Robolectric.buildActivity(CloudSearchActivity.class).setup().get();
        EditText search = activity.findViewById(R.id.et_search);
        search.setText("周会");
        // Fires the keyboard's search action as pressing search would; the text set just above is
        // what ends up as the request's keyword.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        CloudServer.settle();

        JSONObject sent = new JSONObject(cloud.lastBody("cloud/v1/page"));
        assertEquals("周会", sent.getString("keyword"));
        RecyclerView results = activity.findViewById(R.id.recyclerView);
        assertEquals(1, results.getAdapter().getItemCount());
        // After a search, the result pane is shown rather than the history.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fl_search).getVisibility());
        // pulling up, once the list is at rest: the next page is shorter than a page, so the
        // footer says there is no more
        SmartRefreshLayout refresh = activity.findViewById(R.id.refreshLayout);
        FakeBand.until(refresh::autoLoadMore, 30);
        CloudServer.settle();
        assertEquals(activity.getString(R.string.srl_footer_nothing),
                ((TextView) refresh.findViewById(R.id.srl_classics_title)).getText().toString());

        // Clearing the box brings back the history, which now holds the keyword.
        search.setText("");
        // Settles before reading the history, so the work set off by emptying the box has finished
        // before the list is checked.
        CloudServer.settle();
        RecyclerView history = activity.findViewById(R.id.rv_search_history);
        assertEquals(View.VISIBLE, history.getVisibility());
        assertEquals(1, history.getAdapter().getItemCount());
        // The keyword is stored in the local database under user id u1, which is the id this
        // lookup has to use.
        assertEquals("周会", AppDatabase.getInstance(activity).keywordDao().getAll("u1").get(0).getName());
        cloud.shutdown();
    }

    @Test
    public void fileExpiredMoreThan30DaysShowsRenewDialogInsteadOfOpening() {
        CloudSearchActivity activity = Robolectric.buildActivity(CloudSearchActivity.class).setup().get();
        // Calls the click listener directly with position 0 and a bare View, so only the record
        // decides the outcome; 45 days past expiry is beyond 30, so no activity starts.
        activity.mCloudItemClickListener.onItemClick(new View(activity), 0, record("0", 45));

        assertNull(shadowOf(activity).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void fileWithin30DaysOpensTheDetailScreenOfItsScene() {
        CloudSearchActivity activity = Robolectric.buildActivity(CloudSearchActivity.class).setup().get();
        // Exactly 30 days past expiry still opens the file, because the gate only refuses files
        // more than 30 days past expiry.
        activity.mCloudItemClickListener.onItemClick(new View(activity), 0, record("0", 30));
        Intent audio = shadowOf(activity).getNextStartedActivity();
        assertNotNull(audio);
        assertEquals(CloudDetailAudioActivity.class.getName(), audio.getComponent().getClassName());
        // The record's id is passed on as extra_file_id.
        assertEquals("1001", audio.getStringExtra("extra_file_id"));

        // Scene "2", only 3 days past expiry, passes the gate and picks the picture screen, which
        // shows that the scene, not the expiry, chooses the target.
        activity.mCloudItemClickListener.onItemClick(new View(activity), 0, record("2", 3));
        Intent picture = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudDetailPictureActivity.class.getName(), picture.getComponent().getClassName());
    }
}
