/*
 * Lets the data binding framework build the two bindings from their inflated views. getDataBinder
 * maps the layout resource id to a local id through INTERNAL_LAYOUT_ID_LOOKUP, then requires the
 * root view's tag to be the expected "layout/<name>_0" before it constructs the binding class.
 * getLayoutId runs the other way, from tag to resource id through InnerLayoutIdLookup, and
 * convertBrIdToString names BR ids through InnerBrLookup. collectDependencies adds the base
 * adapters mapper so the framework consults it as well.
 */
package com.iflytek.utils;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.databinding.ActivityCloudDetailVideoPlayBindingImpl;
import com.iflytek.jzapp.databinding.AdapterRecycleClassifyItemBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The two bindings that the app's mapper has no case for: adapter_recycle_classify_item and
 * activity_cloud_detail_video_play. They were built against a BR in which item is 24 and viewModel
 * is 50.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_ACTIVITYCLOUDDETAILVIDEOPLAY = 1;

  private static final int LAYOUT_ADAPTERRECYCLECLASSIFYITEM = 2;

  /**
   * Local ids start at 1 because SparseIntArray.get returns 0 for a missing key, which
   * getDataBinder reads as not handled here.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(2);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail_video_play, LAYOUT_ACTIVITYCLOUDDETAILVIDEOPLAY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.adapter_recycle_classify_item, LAYOUT_ADAPTERRECYCLECLASSIFYITEM);
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    // A layout that is not one of the two gets null, meaning this mapper has no binding for it.
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        // A known layout with no tag on its root is an error, not a null result.
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYCLOUDDETAILVIDEOPLAY: {
          // Only the _0 variant tag is accepted; any other tag for a known layout throws, with the
          // tag in the message.
          if ("layout/activity_cloud_detail_video_play_0".equals(tag)) {
            return new ActivityCloudDetailVideoPlayBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail_video_play is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECYCLECLASSIFYITEM: {
          if ("layout/adapter_recycle_classify_item_0".equals(tag)) {
            return new AdapterRecycleClassifyItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recycle_classify_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // Only the first view's tag is checked, and every path through this method returns null.
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    // A null tag gives 0, the same result as a tag missing from the map.
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    // A BR id that is not in the table gives null.
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(6);

    static {
      sKeys.put(0, "_all");
      sKeys.put(12, "detailTitlebarClickListener");
      sKeys.put(15, "displayType");
      sKeys.put(22, "isShowEmpty");
      sKeys.put(24, "item");
      sKeys.put(50, "viewModel");
    }
  }

  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(2);

    static {
      sKeys.put("layout/activity_cloud_detail_video_play_0", com.iflytek.jzapp.R.layout.activity_cloud_detail_video_play);
      sKeys.put("layout/adapter_recycle_classify_item_0", com.iflytek.jzapp.R.layout.adapter_recycle_classify_item);
    }
  }
}
