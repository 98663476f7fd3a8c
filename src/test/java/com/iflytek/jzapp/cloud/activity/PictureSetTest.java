/*
 * Robolectric tests for CloudDetailPictureActivity and the full-screen CloudPictureActivity. setUp
 * makes CloudServer answer cloud/v1/info with a detail that holds two image inserts and one
 * newline insert. The pager helper finds the ViewPager2 by walking the view tree, and each test
 * counts that pager's items. The tests cover two cases: the detail page, including sharing an
 * expired set and the example cloud's pictures, and the viewer built from a JSON picture list,
 * including an empty list.
 */
package com.iflytek.jzapp.cloud.activity;

import static com.iflytek.jzapp.cloud.activity.OpenAudioNoteTest.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.CloudServer;
import com.iflytek.jzapp.cloud.ExampleCloud;
import com.iflytek.jzapp.cloud.dialog.CloudDetailShareEditExpireTimeDialog;
import com.iflytek.jzapp.testing.FakeBand;
import com.iflytek.jzapp.ui.photoview.PhotoView;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * A picture set (scene "2") pages through the images of its cloud/v1/info detail; the full
 * screen viewer opens on the picture the editor was tapped on. Sharing an expired set offers the
 * renewal instead of a share link.
 */
@RunWith(RobolectricTestRunner.class)
public class PictureSetTest {

    /**
     * Created for each test in setUp with a canned info reply, and shut down in tearDown.
     */
    private CloudServer cloud;

    @Before
    public void setUp() throws Exception {
        // The data list has three inserts and only two of them are images; the tests expect 2
        // pages, so the newline insert does not become a page.
        cloud = new CloudServer().reply("cloud/v1/info", "{\"projectId\":\"11\",\"fileName\":\"白板\",\"sceneCode\":\"2\","
                + "\"data\":[{\"insert\":{\"image\":\"http://127.0.0.1:1/1.png\"}},{\"insert\":\"\\n\"},"
                + "{\"insert\":{\"image\":\"http://127.0.0.1:1/2.png\"}}]}");
    }

    @After
    public void tearDown() throws Exception {
        cloud.shutdown();
    }

    /**
     * Depth-first search that returns the first ViewPager2 at or below view, or null if the
     * subtree has none. The ViewPager2 check comes before the ViewGroup check because ViewPager2
     * is itself a ViewGroup, so the search stops at the pager and does not go into its internal
     * children.
     */
    static ViewPager2 pager(View view) {
        if (view instanceof ViewPager2) {
            return (ViewPager2) view;
        }
        if (view instanceof ViewGroup) {
            // Children are tried in order, and the first subtree that finds a pager wins.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewPager2 found = pager(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void picturesPageAndAnExpiredSetOffersRenewalOnShare() throws Exception {
        Intent intent = open(CloudDetailPictureActivity.class, "2");
        // Expiry is five days in the past, so the share click below has to take the expired
        // branch.
        intent.putExtra("extra_expire_time", String.valueOf(System.currentTimeMillis() - 5L * 24 * 3600 * 1000));
        Activity activity = Robolectric.buildActivity(CloudDetailPictureActivity.class, intent).setup().get();
        CloudServer.settle();
        // The detail request carries the projectId that open put into the intent.
        assertTrue(cloud.last("cloud/v1/info").getPath().contains("projectId=11"));
        assertEquals(2, pager(activity.getWindow().getDecorView()).getAdapter().getItemCount());

        // Clears dialogs from setup, so the latest dialog is the one opened by the share click.
        ShadowDialog.reset();
        activity.findViewById(R.id.iv_share).performClick();
        CloudServer.settle();
        Dialog renew = ShadowDialog.getLatestDialog();
        // Because the set is expired, the share click opens the renew dialog and no share link is
        // requested.
        assertTrue(renew instanceof CloudDetailShareEditExpireTimeDialog);
        assertNull(cloud.last("share/v1/application"));
        // The dialog's positive button starts the pay screen, which is captured as the activity's
        // next started intent.
        renew.findViewById(R.id.tv_positive).performClick();
        Intent buy = shadowOf(activity).getNextStartedActivity();
        assertEquals(CloudPayWebActivity.class.getName(), buy.getComponent().getClassName());
    }

    @Test
    public void theExamplesPictureSetShowsItsPictures() throws Exception {
        // ExampleCloud builds the intent from an example's name rather than from a scene code.
        Intent intent = new ExampleCloud().open(CloudDetailPictureActivity.class, "会议白板");
        Activity activity = Robolectric.buildActivity(CloudDetailPictureActivity.class, intent).setup().get();
        CloudServer.settle();
        ViewPager2 pager = pager(activity.getWindow().getDecorView());
        assertEquals(2, pager.getAdapter().getItemCount());
        // Relies on the ViewPager2's first child being its internal RecyclerView, which holds the
        // page views.
        RecyclerView pages = (RecyclerView) pager.getChildAt(0);
        // Waits until the first page has been laid out and its PhotoView has a drawable; 30 is the
        // bound passed to FakeBand.until.
        FakeBand.until(() -> pages.getChildCount() > 0
                && ((PhotoView) pages.getChildAt(0).findViewById(R.id.photo_view)).getDrawable() != null, 30);
        // A loaded picture keeps its error icon hidden, and the screen's empty text is hidden too.
        assertEquals(View.GONE, pages.getChildAt(0).findViewById(R.id.iv_error).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.tv_empty).getVisibility());
    }

    @Test
    public void fullScreenViewerOpensOnTheTappedPicture() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPictureActivity.class);
        // The viewer reads the picture list JSON; cur_index 1 selects the second url, and the
        // pager starts on item 1.
        intent.putExtra("extra_file_type", "audio");
        intent.putExtra("extra_picture_list", "{\"cur_index\":1,\"urls\":[{\"url\":\"http://127.0.0.1:1/1.png\",\"index\":0},"
                + "{\"url\":\"http://127.0.0.1:1/2.png\",\"index\":1}]}");
        Activity viewer = Robolectric.buildActivity(CloudPictureActivity.class, intent).setup().get();
        ViewPager2 pager = pager(viewer.getWindow().getDecorView());
        assertEquals(2, pager.getAdapter().getItemCount());
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void anEmptyPictureListOpensWithoutACrash() {
        // No picture to show yet: the viewer opens on an empty pager instead of crashing on the title.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), CloudPictureActivity.class);
        intent.putExtra("extra_file_type", "audio");
        // With an empty urls array the adapter has 0 items and cur_index 0 points at no picture.
        intent.putExtra("extra_picture_list", "{\"cur_index\":0,\"urls\":[]}");
        Activity viewer = Robolectric.buildActivity(CloudPictureActivity.class, intent).setup().get();
        assertEquals(0, pager(viewer.getWindow().getDecorView()).getAdapter().getItemCount());
    }
}
