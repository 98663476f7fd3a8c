/*
 * Drives the user info screen against a mock account server that returns a stored profile from the
 * query path and records each body posted to the update path in a queue. Each row is changed in
 * turn through its dialog, its picker or the job page. After each change, nextUpdate takes one
 * recorded update, and the test checks the sent field, the row text and, for nickname and job, the
 * user stored in the database. Updates must be taken in the order the changes were made, because
 * the queue hands them out first in, first out.
 */
package com.iflytek.jzapp.my.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.iflytek.base.lib_app.jzapp.DBHelp;
import com.iflytek.base.lib_app.jzapp.db.DBUser;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.customview.SRItemPicker;
import com.iflytek.jzapp.ui.dialog.SelectGenderDialog;
import com.iflytek.jzapp.ui.dialog.SettingNickNameDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Editing the profile: the screen loads the user from the account server; each change (nickname
 * dialog, gender dialog, region, height and weight pickers, job page) goes to
 * /userinfo/update/baseInfo and, once accepted, is stored and shown.
 */
@RunWith(RobolectricTestRunner.class)
public class EditProfileTest {

    /**
     * Created in the test and shut down after it.
     */
    private MockWebServer server;
    /**
     * Filled on the server's thread and read on the test's, hence a blocking queue; each entry is
     * the whole parsed update body.
     */
    private final LinkedBlockingQueue<JsonObject> updates = new LinkedBlockingQueue<>();

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the first fragment of the given type, or fails with its simple name when none is
     * shown, so a missing dialog names itself instead of causing a null pointer later.
     */
    private static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("not shown: " + type.getSimpleName());
    }

    /** The "param" of the next update the server received, once the screen has handled the reply. */
    private JsonObject nextUpdate() throws InterruptedException {
        JsonObject body = null;
        // Up to 100 rounds of settling, each followed by a 10 ms poll, so roughly a second plus
        // settle time before the assertion below gives up.
        for (int i = 0; i < 100 && body == null; i++) {
            LoggedInStart.settle();
            body = updates.poll(10, TimeUnit.MILLISECONDS);
        }
        assertNotNull("update sent", body);
        // One more settle after the request arrived lets the screen handle the server's reply, so
        // the row and database checks that follow see the accepted value.
        LoggedInStart.settle();
        return body.getAsJsonObject("param");
    }

    private static void confirmPicker() {
        // The pickers are plain dialogs, not fragments, so the latest shown dialog is taken and
        // confirmed with its OK button without moving its wheels.
        Dialog picker = ShadowDialog.getLatestDialog();
        picker.findViewById(R.id.bt_ok).performClick();
    }

    @Test
    public void eachChangeIsSentStoredAndShown() throws Exception {
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                if (request.getPath().equals("/userinfo/query/baseInfo")) {
                    // The profile as the screen loads it: sex "1", a province and city, and
                    // height, weight and job inside extras.
                    return new MockResponse().setBody("{\"code\":\"000000\",\"biz\":{\"userid\":\"u1001\",\"nkstatus\":0,"
                            + "\"sex\":\"1\",\"address\":\"广东省 深圳市\",\"extras\":{\"height\":\"175\",\"weight\":\"65.5\",\"job\":\"教师\"}}}");
                }
                if (request.getPath().equals("/userinfo/update/baseInfo")) {
                    // Each update body is recorded before the success reply is sent.
                    updates.add(JsonParser.parseString(request.getBody().readUtf8()).getAsJsonObject());
                    return new MockResponse().setBody("{\"code\":\"000000\",\"desc\":\"修改成功\"}");
                }
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        UserInfoActivity screen = Robolectric.buildActivity(UserInfoActivity.class).setup().get();
        SRItemPicker nickname = screen.findViewById(R.id.item_nickname);
        SRItemPicker gender = screen.findViewById(R.id.item_gender);
        SRItemPicker region = screen.findViewById(R.id.item_address);
        SRItemPicker height = screen.findViewById(R.id.item_height);
        SRItemPicker weight = screen.findViewById(R.id.item_weight);
        SRItemPicker job = screen.findViewById(R.id.item_job);
        // Region is waited on as the sign the profile has loaded; the other rows are then read
        // without waiting.
        LoggedInStart.settleUntil(() -> "广东省 深圳市".equals(region.getRightSth()));
        assertEquals("广东省 深圳市", region.getRightSth());
        assertEquals("请输入昵称", nickname.getRightSth());
        assertEquals("男", gender.getRightSth());
        assertEquals("175厘米", height.getRightSth());

        nickname.performClick();
        LoggedInStart.settle();
        SettingNickNameDialog nameDialog = shown(screen, SettingNickNameDialog.class);
        ((EditText) nameDialog.getView().findViewById(R.id.et_name)).setText(" 小林 ");
        nameDialog.getView().findViewById(R.id.bt_ok).performClick();
        // The name was typed with spaces around it; only the trimmed "小林" is sent, shown and
        // stored.
        assertEquals("小林", nextUpdate().get("nickname").getAsString());
        assertEquals("小林", nickname.getRightSth());
        DBUser stored = DBHelp.getInstance().getUserDao().getDBUser(LoggedInStart.USER_ID);
        assertEquals("小林", stored.getNickname());

        gender.performClick();
        LoggedInStart.settle();
        SelectGenderDialog genderDialog = shown(screen, SelectGenderDialog.class);
        genderDialog.getView().findViewById(R.id.tv_woman).performClick();
        genderDialog.getView().findViewById(R.id.bt_ok).performClick();
        // The woman option sends sex "2" and the row then reads 女, matching "1" read as 男 at load.
        assertEquals("2", nextUpdate().get("sex").getAsString());
        assertEquals("女", gender.getRightSth());

        // the region picker opens on the stored province and city, read from province.json
        region.performClick();
        // Confirmed without changes, so the address sent equals the one loaded.
        confirmPicker();
        assertEquals("广东省 深圳市", nextUpdate().get("address").getAsString());

        height.performClick();
        confirmPicker();
        // Height is sent as the bare number inside extras, while the row adds the unit: "175" is
        // shown as "175厘米".
        assertEquals("175", nextUpdate().getAsJsonObject("extras").get("height").getAsString());
        assertEquals("175厘米", height.getRightSth());

        weight.performClick();
        confirmPicker();
        // Weight keeps its decimal: "65.5" is sent and shown as "65.5公斤".
        assertEquals("65.5", nextUpdate().getAsJsonObject("extras").get("weight").getAsString());
        assertEquals("65.5公斤", weight.getRightSth());

        job.performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        assertEquals(SelectJobActivity.class.getName(), pick.getComponent().getClassName());
        // The job page gets the current job in its intent; the test builds that page itself from
        // the same intent.
        assertEquals("教师", pick.getStringExtra("job"));
        SelectJobActivity jobs = Robolectric.buildActivity(SelectJobActivity.class, pick).setup().get();
        RecyclerView list = jobs.findViewById(R.id.rv);
        LoggedInStart.settle();
        // The second row of the list; the settle above lets the rows exist before the click.
        list.getChildAt(1).performClick(); // 学生
        // The toolbar's right button confirms the choice, which sends the update.
        jobs.findViewById(R.id.toolbar_right_parent).performClick();
        assertEquals("学生", nextUpdate().getAsJsonObject("extras").get("job").getAsString());
        assertEquals("学生", job.getRightSth());
        assertEquals("学生", DBHelp.getInstance().getUserDao().getDBUser(LoggedInStart.USER_ID).getJob());
    }
}
