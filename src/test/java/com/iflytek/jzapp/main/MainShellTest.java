/*
 * Opens the home screen with every request answered as a success and waits until each of the three
 * tab views holds a loaded animation. It then clicks through the device, mine and cloud tabs, each
 * time checking the pager page and which tabs are selected. While nothing is connected, the device
 * tab must show the add-device page and no device page of either kind. The cloud tab's back-to-top
 * form and the two-press exit are checked last, with the exit arriving as a new intent the test
 * delivers by hand.
 */
package com.iflytek.jzapp.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.activity.CloudFragment;
import com.iflytek.jzapp.testing.LoggedInStart;
import com.iflytek.jzapp.ui.customview.HomeTabView;
import com.iflytek.jzapp.ui.customview.ViewPagerNoScroll;
import com.iflytek.jzapp.sr302.Device302Fragment;
import com.iflytek.jzapp.ui.device.fragment.AddDeviceFragment;
import com.iflytek.jzapp.ui.device.fragment.DeviceFragment;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * The home screen as the shell of the app: its three tabs switch pages (each tab with its
 * animation), the device tab offers adding a device while none is connected, and two back presses
 * close the app.
 */
@RunWith(RobolectricTestRunner.class)
public class MainShellTest {

    /**
     * Set by the test and shut down in tearDown.
     */
    private MockWebServer server;

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Returns the composition of the first child in the tab's animation holder, or null while the
     * holder is empty or the composition is not loaded yet. The cast relies on that child being a
     * LottieAnimationView.
     */
    private static Object animation(HomeTabView tab) {
        ViewGroup holder = tab.findViewById(R.id.ll_anim_layout);
        return holder.getChildCount() == 0 ? null : ((LottieAnimationView) holder.getChildAt(0)).getComposition();
    }

    @Test
    public void tabsSwitchDeviceTabOffersAddingAndDoubleBackExits() throws Exception {
        server = LoggedInStart.start(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                return new MockResponse().setBody("{\"code\":\"000000\",\"data\":{}}");
            }
        });
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        ViewPagerNoScroll pager = main.findViewById(R.id.vp_ns);
        HomeTabView cloud = main.findViewById(R.id.htv_main);
        HomeTabView device = main.findViewById(R.id.htv_sl);
        HomeTabView mine = main.findViewById(R.id.htv_mine);
        // Each tab loads its own animation, so the test waits until all three are present before
        // checking any of them.
        LoggedInStart.settleUntil(() -> animation(cloud) != null && animation(device) != null && animation(mine) != null);
        assertNotNull("cloud tab animation", animation(cloud));
        assertNotNull("device tab animation", animation(device));
        assertNotNull("mine tab animation", animation(mine));
        // The pager opens on the cloud page, with the cloud tab selected.
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());
        assertTrue(cloud.getSelected());

        device.performClick();
        LoggedInStart.settle();
        assertEquals(MainActivity.TAB_SL, pager.getCurrentItem());
        assertTrue(device.getSelected());
        assertFalse(cloud.getSelected());
        // nothing connected or cached: the page to add one, its button wired to the home screen
        Fragment page = null;
        // Every fragment is checked, so a DeviceFragment or Device302Fragment anywhere fails the
        // test; the last AddDeviceFragment found is kept.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            assertFalse(f.toString(), f instanceof DeviceFragment || f instanceof Device302Fragment);
            if (f instanceof AddDeviceFragment) {
                page = f;
            }
        }
        assertNotNull(page);
        // A true user-visible hint means the pager made the add-device page the current one.
        assertTrue(page.getUserVisibleHint());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.add_device_button).getVisibility());

        mine.performClick();
        LoggedInStart.settle();
        assertEquals(MainActivity.TAB_MINE, pager.getCurrentItem());
        assertTrue(mine.getSelected());
        assertFalse(device.getSelected());

        // back on the cloud tab, its page (dropped while off-screen) is shown again
        cloud.performClick();
        LoggedInStart.settle();
        assertEquals(MainActivity.TAB_HOME, pager.getCurrentItem());
        // The cloud page is found by a tag equal to its simple class name, and assertSame checks
        // that its view hangs directly under the pager again.
        Fragment cloudPage = main.getSupportFragmentManager().findFragmentByTag(CloudFragment.class.getSimpleName());
        assertTrue(cloudPage.isAdded());
        assertSame(pager, cloudPage.getView().getParent());

        // The list scrolled down turns the cloud tab into "back to top", with its own animation.
        main.showCloudTop(true);
        LoggedInStart.settleUntil(() -> animation(cloud) != null);
        // The tab text changes to "回顶部" while the list is scrolled down.
        assertEquals("回顶部", cloud.getText());
        assertNotNull("back-to-top animation", animation(cloud));

        // Earlier starts are dropped so that the check after the first back press sees only what
        // that press started.
        shadowOf(main).clearNextStartedActivities();
        main.onBackPressed();
        // A single back press starts nothing and does not exit.
        assertNull(shadowOf(main).getNextStartedActivity());
        main.onBackPressed();
        // The second press shows the toast "再按一次退出应用" and starts the home screen with
        // LAUNCH_DOUBLE_CLICK_EXIT instead of finishing right away.
        LoggedInStart.settleUntil(() -> "再按一次退出应用".equals(LoggedInStart.latestToast()));
        assertEquals("再按一次退出应用", LoggedInStart.latestToast());
        assertFalse(main.isFinishing());
        Intent exit = shadowOf(main).getNextStartedActivity();
        assertEquals(MainActivity.LAUNCH_DOUBLE_CLICK_EXIT, exit.getIntExtra("requestCode", 0));
        // The activity finishes only once that intent reaches it.
        controller.newIntent(exit);
        assertTrue(main.isFinishing());
        // the next login checks for an app update again
        assertFalse(BaseApplication.getInstance().isLoginShowUpdate);
    }
}
