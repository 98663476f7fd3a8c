/*
 * Two static helpers give the tests an application-context inflater and ready-made ClassifyList
 * rows. Each test obtains a generated binding through DataBindingUtil, either by inflate or by
 * setContentView on a started activity. It then checks that the binding's fields are the same View
 * objects that findViewById returns. Setting a variable only schedules work, so every check of a
 * view comes after executePendingBindings or after idling the main looper. The last test checks
 * the other side: property-change callbacks from an observable item.
 */
package com.iflytek.jzapp.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.Observable;
import androidx.fragment.app.FragmentActivity;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudItem;
import com.iflytek.jzapp.BR;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The data-binding path the screens rely on: DataBindingUtil finds the generated binding of one of
 * the app's layouts through the mappers (the app's own and the ones it depends on), the binding
 * holds that layout's views (by tag, by id and through an include), and a variable set on it
 * reaches its view when the bindings run: at once by executePendingBindings, or later on the main
 * thread, also when a LiveData it reads changes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DataBindingPathTest {

    /**
     * Inflating from the application context yields views that belong to no activity. Only the
     * setContentView test needs a real activity.
     */
    private static LayoutInflater inflater() {
        return LayoutInflater.from(RuntimeEnvironment.getApplication());
    }

    /**
     * Count is a String because the setter takes one. The current flag is passed straight to
     * setExistCurrentProject.
     */
    private static ClassifyList classify(String name, String count, boolean current) {
        ClassifyList item = new ClassifyList();
        item.setClassifyName(name);
        item.setCount(count);
        item.setExistCurrentProject(current);
        return item;
    }

    @Test
    public void rowFoundThroughTheDependencyMapperShowsItsItem() {
        // adapter_recycle_classify_item has no case in the app's mapper; it is bound by a mapper
        // the app's mapper collects as a dependency
        AdapterRecycleClassifyItemBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.adapter_recycle_classify_item, null, false);

        assertNotNull(binding);
        View root = binding.getRoot();
        // Both lookups on the root return the instance that inflate created, so bind does not
        // build a second binding for an already bound view.
        assertSame(binding, DataBindingUtil.getBinding(root));
        assertSame(binding, DataBindingUtil.bind(root));
        assertSame(root.findViewById(R.id.iv_type), binding.ivType);
        assertSame(root.findViewById(R.id.tv_line), binding.tvLine);
        assertSame(root.findViewById(R.id.tv_device_name), binding.tvDeviceName);
        assertSame(root.findViewById(R.id.iv_delete), binding.ivDelete);

        binding.setItem(classify("会议", "3", false));
        // setItem alone does not touch the views; it only leaves the binding pending until
        // executePendingBindings runs.
        assertTrue(binding.hasPendingBindings());
        binding.executePendingBindings();
        assertFalse(binding.hasPendingBindings());
        // The expected text is the string resource formatted with the name followed by two spaces
        // and the count. For the first item the arguments are "会议  " and "3".
        String expected = root.getResources().getString(R.string.dialog_devices_name2, "会议  ", "3");
        assertEquals(expected, binding.tvDeviceName.getText().toString());
        // The delete icon gets a background for an item whose current flag is false.
        assertNotNull(binding.ivDelete.getBackground());

        // The second row uses the current flag true, so only the presence of name and count is
        // checked, not the full formatted string.
        binding.setItem(classify("访谈", "12", true));
        binding.executePendingBindings();
        assertTrue(binding.tvDeviceName.getText().toString().contains("访谈"));
        assertTrue(binding.tvDeviceName.getText().toString().contains("12"));
    }

    @Test
    public void includedBarIsBoundAndFollowsTheOuterVariables() {
        final List<String> calls = new ArrayList<>();
        // A dynamic proxy records the name of each listener method that gets invoked. No concrete
        // listener class is needed, and the order of calls is kept in the list.
        OnDetailTitlebarClickListener listener = (OnDetailTitlebarClickListener) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[]{OnDetailTitlebarClickListener.class},
                (proxy, method, args) -> {
                    calls.add(method.getName());
                    return null;
                });
        ActivityCloudDetailBaseBinding binding =
                DataBindingUtil.inflate(inflater(), R.layout.activity_cloud_detail_base, null, false);
        // The include becomes a field holding its own child binding, separate from the outer one,
        // whose root is the view with the include's id.
        ActionbarDetailVideoBinding bar = binding.includeActionbarDetail;

        assertNotNull(bar);
        assertNotSame(binding, bar);
        View root = binding.getRoot();
        assertSame(root.findViewById(R.id.include_actionbar_detail), bar.getRoot());
        assertSame(bar.getRoot().findViewById(R.id.ib_back), bar.ibBack);
        assertSame(root.findViewById(R.id.webView), binding.webView);

        // setVariable returns true only for variables this layout declares. searchString is not
        // one of them, so that call returns false and changes nothing.
        assertTrue(binding.setVariable(BR.isShowEmpty, Boolean.TRUE));
        assertTrue(binding.setVariable(BR.detailTitlebarClickListener, listener));
        assertFalse(binding.setVariable(BR.searchString, "x"));
        binding.executePendingBindings();
        // With isShowEmpty true the empty view is visible and the web view is gone. Setting it
        // false later swaps the two.
        assertEquals(View.VISIBLE, binding.emptyView.getVisibility());
        assertEquals(View.GONE, binding.webView.getVisibility());
        // no state code yet: the bar's actions are off
        assertFalse(bar.ibCloudDetailShare.isEnabled());

        // The bar's buttons call the listener set on the outer binding, so the outer variable
        // reaches the included layout. The recorded order follows the click order.
        bar.ibBack.performClick();
        bar.ibCloudDetailMore.performClick();
        assertEquals("onBackClick", calls.get(0));
        assertEquals("onMoreClick", calls.get(1));

        binding.setIsShowEmpty(false);
        binding.executePendingBindings();
        assertEquals(View.GONE, binding.emptyView.getVisibility());
        assertEquals(View.VISIBLE, binding.webView.getVisibility());
    }

    @Test
    public void contentViewRebindsOnTheMainThreadAndFollowsLiveData() {
        // setup drives the activity through create, start and resume, so it is an active lifecycle
        // owner by the time the binding observes LiveData.
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ActivityCloudDetailBaseBinding binding =
                DataBindingUtil.setContentView(activity, R.layout.activity_cloud_detail_base);
        // After setContentView the binding's fields are the activity's own content views.
        assertSame(activity.findViewById(R.id.empty_view), binding.emptyView);

        CloudDetailBaseViewModel viewModel = new CloudDetailBaseViewModel();
        // The lifecycle owner is set before the view model. Without an owner, the binding would
        // not observe detailStateCode and its changes would never reach the bar.
        binding.setLifecycleOwner(activity);
        binding.setViewModel(viewModel);
        binding.setIsShowEmpty(true);
        // There is no executePendingBindings call here. Idling Robolectric's main looper runs the
        // rebind that the setters scheduled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, binding.emptyView.getVisibility());

        ActionbarDetailVideoBinding bar = binding.includeActionbarDetail;
        // The state mapping as checked: code 2 enables share but not edit, and code 1 enables
        // edit. Each change needs another idle before the views reflect it.
        viewModel.detailStateCode.setValue(2);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.ibCloudDetailShare.isEnabled());
        assertFalse(bar.ibCloudDetailEdit.isEnabled());

        viewModel.detailStateCode.setValue(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(bar.ibCloudDetailEdit.isEnabled());
        // Once the looper has drained, no bindings remain pending.
        assertFalse(binding.hasPendingBindings());
    }

    @Test
    public void aCloudItemTellsItsBindingWhenAShownPropertyChanges() {
        CloudItem item = new CloudItem();
        final List<Integer> changed = new ArrayList<>();
        item.addOnPropertyChangedCallback(new Observable.OnPropertyChangedCallback() {
            @Override
            public void onPropertyChanged(Observable sender, int propertyId) {
                changed.add(propertyId);
            }
        });
        item.setLocal("1");
        item.setShowName("周会纪要");
        // Each setter notifies with its own BR id, in the order the setters were called: local
        // first, then showName.
        assertEquals(Arrays.asList(BR.local, BR.showName), changed);
    }
}
