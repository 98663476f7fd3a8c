/*
 * Each test builds a HostActivity whose onCreate puts three fragments in a list, hands that same
 * list to a MainAdapter and sets the adapter on a ViewPager. The settle helper runs the main
 * looper and forces a layout so the pager creates its pages. The tests then change the selection
 * or the list and check, through the FragmentManager's tag lookup, the adapter's page index and
 * the recorded selections, what the adapter did.
 */
package com.iflytek.jzapp.base.adapter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The home screen switches its device tab by putting another fragment into the page list and
 * calling notifyDataSetChanged; it later looks the page up with findFragmentByTag(simple class
 * name) and reads getCurrentPageIndex. These are the rules MainAdapter must keep.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MainAdapterTest {

    /**
     * Each page's view is a TextView with its class's simple name; the subclasses add nothing but
     * a distinct class, so a lookup by simple name tells them apart.
     */
    public static class CloudPage extends Fragment {
        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            TextView tv = new TextView(inflater.getContext());
            tv.setText(getClass().getSimpleName());
            return tv;
        }
    }

    public static class AddDevicePage extends CloudPage {
    }

    public static class DevicePage extends CloudPage {
    }

    public static class MinePage extends CloudPage {
    }

    public static class HostActivity extends FragmentActivity {
        ViewPager pager;
        final List<Fragment> pages = new ArrayList<>();
        MainAdapter adapter;
        final List<Integer> selected = new ArrayList<>();

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            pager = new ViewPager(this);
            // The fragment manager finds a fragment's container by view id, and the replacement
            // test expects each page's view to have the pager as its parent.
            pager.setId(View.generateViewId());
            setContentView(pager);
            pages.add(new CloudPage());
            pages.add(new AddDevicePage());
            pages.add(new MinePage());
            // The adapter gets this very list, so a later pages.set in a test is what it sees
            // after notifyDataSetChanged.
            adapter = new MainAdapter(getSupportFragmentManager(), pager, pages);
            adapter.setOnExtraPageChangeListener(new MainAdapter.OnExtraPageChangeListener() {
                @Override
                public void onExtraPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onExtraPageSelected(int position) {
                    // Every selection is kept in order; the tests read only the last one.
                    selected.add(position);
                }

                @Override
                public void onExtraPageScrollStateChanged(int state) {
                }
            });
            pager.setAdapter(adapter);
        }
    }

    /**
     * The first idle runs pending fragment transactions; the exact 1080x1920 measure and layout
     * make the pager build its current page and neighbours, and the second idle runs whatever that
     * layout posted.
     */
    private static void settle(HostActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = activity.pager;
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1920);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void pagesAreAddedUnderTheirClassNameAndSelectionIsReported() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        settle(activity);
        FragmentManager fm = activity.getSupportFragmentManager();

        // Only pages 0 and 1 are checked here, because at the start the pager builds the current
        // page and its one neighbour.
        assertSame(activity.pages.get(0), fm.findFragmentByTag(CloudPage.class.getSimpleName()));
        assertSame(activity.pages.get(1), fm.findFragmentByTag(AddDevicePage.class.getSimpleName()));
        assertEquals(0, activity.adapter.getCurrentPageIndex());

        // Without smooth scrolling the jump to 2 is immediate, so after one settle the index is 2
        // and the last recorded selection is 2.
        activity.pager.setCurrentItem(2, false);
        settle(activity);
        assertEquals(2, activity.adapter.getCurrentPageIndex());
        assertEquals(Integer.valueOf(2), activity.selected.get(activity.selected.size() - 1));
        assertSame(activity.pages.get(2), fm.findFragmentByTag(MinePage.class.getSimpleName()));
        assertNotNull(activity.pages.get(2).getView());
    }

    @Test
    public void replacingTheCurrentPageShowsTheNewFragmentAndDropsTheOld() {
        HostActivity activity = Robolectric.buildActivity(HostActivity.class).setup().get();
        settle(activity);
        activity.pager.setCurrentItem(1, false);
        settle(activity);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The old fragment is kept to check afterwards that it was removed.
        Fragment old = activity.pages.get(1);
        assertTrue(old.isAdded());

        DevicePage device = new DevicePage();
        // The current index is 1, so AddDevicePage is swapped for DevicePage in the shared list
        // before the adapter is told the data changed.
        activity.pages.set(activity.adapter.getCurrentPageIndex(), device);
        activity.adapter.notifyDataSetChanged();
        settle(activity);

        assertEquals(1, activity.adapter.getCurrentPageIndex());
        assertSame(device, fm.findFragmentByTag(DevicePage.class.getSimpleName()));
        assertTrue(device.isAdded());
        assertNotNull(device.getView());
        assertSame(activity.pager, device.getView().getParent());
        assertFalse(old.isAdded());
        // Nothing is left under AddDevicePage's tag, so a later lookup by that name gives null
        // rather than the dropped fragment.
        assertNull(fm.findFragmentByTag(AddDevicePage.class.getSimpleName()));
    }
}
