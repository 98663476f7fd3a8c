/*
 * Resolves Android data-binding layouts for this app's package. It turns a layout resource id plus
 * an inflated root view into the matching binding object, turns a root view's tag string back into
 * a layout resource id, and turns a numeric binding-variable id into its name. Three static tables
 * hold the state, each filled once in a static initializer and only read afterwards:
 * INTERNAL_LAYOUT_ID_LOOKUP maps resource ids to local ids 1 to 38, InnerLayoutIdLookup maps tag
 * strings to resource ids, and InnerBrLookup maps variable ids 0 to 48 to names. getDataBinder
 * first narrows the resource id to a local id, then checks the view's tag against the one string
 * expected for that layout before constructing the binding. Layouts not listed here are left to
 * the three mappers returned by collectDependencies.
 */
package com.iflytek.jzapp;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.iflytek.jzapp.databinding.ActionbarCloudBindingImpl;
import com.iflytek.jzapp.databinding.ActionbarDetailBindingImpl;
import com.iflytek.jzapp.databinding.ActionbarDetailVideoBindingImpl;
import com.iflytek.jzapp.databinding.ActionbarEditBindingImpl;
import com.iflytek.jzapp.databinding.ActivityBaseBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudDetailAudioBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudDetailBaseBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudDetailBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudDetailOcractivityBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudDetailPictureBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudDetailVideoBaseBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudInfoBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudPictureBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudPictureShareBindingImpl;
import com.iflytek.jzapp.databinding.ActivityCloudSelectImgBindingImpl;
import com.iflytek.jzapp.databinding.ActivityPictureSelectorPreviewBindingImpl;
import com.iflytek.jzapp.databinding.ActivityRecycleBinBindingImpl;
import com.iflytek.jzapp.databinding.ActivitySearchBindingImpl;
import com.iflytek.jzapp.databinding.AdapterRecycleBinItemBindingImpl;
import com.iflytek.jzapp.databinding.AdapterSelectCameraItemBindingImpl;
import com.iflytek.jzapp.databinding.AdapterSelectImgItemBindingImpl;
import com.iflytek.jzapp.databinding.AudioPanelBindingImpl;
import com.iflytek.jzapp.databinding.CloudInfoItemBindingImpl;
import com.iflytek.jzapp.databinding.CloudItemBindingImpl;
import com.iflytek.jzapp.databinding.CloudPictureItemBindingImpl;
import com.iflytek.jzapp.databinding.DialogDevicesBindingImpl;
import com.iflytek.jzapp.databinding.DialogDevicesItemBindingImpl;
import com.iflytek.jzapp.databinding.Fragment302DevicesBindingImpl;
import com.iflytek.jzapp.databinding.FragmentAddDeviceBindingImpl;
import com.iflytek.jzapp.databinding.FragmentCloudBindingImpl;
import com.iflytek.jzapp.databinding.FragmentDevicesBindingImpl;
import com.iflytek.jzapp.databinding.FragmentMineKtBindingImpl;
import com.iflytek.jzapp.databinding.SearchHistoryItemBindingImpl;
import com.iflytek.jzapp.databinding.ShareDialogBindingImpl;
import com.iflytek.jzapp.databinding.ViewCloudAllDataEmptyBindingImpl;
import com.iflytek.jzapp.databinding.ViewCloudEditBindingImpl;
import com.iflytek.jzapp.databinding.ViewCloudTypeDataEmptyBindingImpl;
import com.iflytek.jzapp.databinding.WeeklyHeartRateDataBingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Each of the 38 layouts appears in four places that must agree: a LAYOUT_ constant, a put into
 * INTERNAL_LAYOUT_ID_LOOKUP, a put into InnerLayoutIdLookup, and a case in the single-view
 * getDataBinder. Adding or removing a layout means touching all four.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local ids run from 1 to 38 with no gaps, and none is 0, because getDataBinder reads 0 from the
   * sparse table as "not one of ours". A new layout should take the next free number, 39.
   */
  private static final int LAYOUT_ACTIONBARCLOUD = 1;

  private static final int LAYOUT_ACTIONBARDETAIL = 2;

  private static final int LAYOUT_ACTIONBARDETAILVIDEO = 3;

  private static final int LAYOUT_ACTIONBAREDIT = 4;

  private static final int LAYOUT_ACTIVITYBASE = 5;

  private static final int LAYOUT_ACTIVITYCLOUDDETAIL = 6;

  private static final int LAYOUT_ACTIVITYCLOUDDETAILAUDIO = 7;

  private static final int LAYOUT_ACTIVITYCLOUDDETAILBASE = 8;

  private static final int LAYOUT_ACTIVITYCLOUDDETAILOCRACTIVITY = 9;

  private static final int LAYOUT_ACTIVITYCLOUDDETAILPICTURE = 10;

  private static final int LAYOUT_ACTIVITYCLOUDDETAILVIDEOBASE = 11;

  private static final int LAYOUT_ACTIVITYCLOUDINFO = 12;

  private static final int LAYOUT_ACTIVITYCLOUDPICTURE = 13;

  private static final int LAYOUT_ACTIVITYCLOUDPICTURESHARE = 14;

  private static final int LAYOUT_ACTIVITYCLOUDSELECTIMG = 15;

  private static final int LAYOUT_ACTIVITYPICTURESELECTORPREVIEW = 16;

  private static final int LAYOUT_ACTIVITYRECYCLEBIN = 17;

  private static final int LAYOUT_ACTIVITYSEARCH = 18;

  private static final int LAYOUT_ADAPTERRECYCLEBINITEM = 19;

  private static final int LAYOUT_ADAPTERSELECTCAMERAITEM = 20;

  private static final int LAYOUT_ADAPTERSELECTIMGITEM = 21;

  private static final int LAYOUT_AUDIOPANEL = 22;

  private static final int LAYOUT_CLOUDINFOITEM = 23;

  private static final int LAYOUT_CLOUDITEM = 24;

  private static final int LAYOUT_CLOUDPICTUREITEM = 25;

  private static final int LAYOUT_DIALOGDEVICES = 26;

  private static final int LAYOUT_DIALOGDEVICESITEM = 27;

  private static final int LAYOUT_FRAGMENT302DEVICES = 28;

  private static final int LAYOUT_FRAGMENTADDDEVICE = 29;

  private static final int LAYOUT_FRAGMENTCLOUD = 30;

  private static final int LAYOUT_FRAGMENTDEVICES = 31;

  private static final int LAYOUT_FRAGMENTMINEKT = 32;

  /**
   * Named for the heart_rate_fragment layout. Its case in getDataBinder builds
   * WeeklyHeartRateDataBingImpl, whose class name does not follow the layout name the way the
   * other cases do.
   */
  private static final int LAYOUT_HEARTRATEFRAGMENT = 33;

  private static final int LAYOUT_SEARCHHISTORYITEM = 34;

  private static final int LAYOUT_SHAREDIALOG = 35;

  private static final int LAYOUT_VIEWCLOUDALLDATAEMPTY = 36;

  private static final int LAYOUT_VIEWCLOUDEDIT = 37;

  private static final int LAYOUT_VIEWCLOUDTYPEDATAEMPTY = 38;

  /**
   * Keyed by the R.layout resource id. The capacity of 38 matches the number of puts below, so the
   * array need not grow while the static block runs. It is static and written only here, so every
   * instance of the mapper shares it.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(38);

  static {
    // The order of these puts does not matter: SparseIntArray keeps its keys sorted for binary
    // search, so lookups work whichever line comes first.
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.actionbar_cloud, LAYOUT_ACTIONBARCLOUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.actionbar_detail, LAYOUT_ACTIONBARDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.actionbar_detail_video, LAYOUT_ACTIONBARDETAILVIDEO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.actionbar_edit, LAYOUT_ACTIONBAREDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_base, LAYOUT_ACTIVITYBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail, LAYOUT_ACTIVITYCLOUDDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail_audio, LAYOUT_ACTIVITYCLOUDDETAILAUDIO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail_base, LAYOUT_ACTIVITYCLOUDDETAILBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail_ocractivity, LAYOUT_ACTIVITYCLOUDDETAILOCRACTIVITY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail_picture, LAYOUT_ACTIVITYCLOUDDETAILPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_detail_video_base, LAYOUT_ACTIVITYCLOUDDETAILVIDEOBASE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_info, LAYOUT_ACTIVITYCLOUDINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_picture, LAYOUT_ACTIVITYCLOUDPICTURE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_picture_share, LAYOUT_ACTIVITYCLOUDPICTURESHARE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_cloud_select_img, LAYOUT_ACTIVITYCLOUDSELECTIMG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_picture_selector_preview, LAYOUT_ACTIVITYPICTURESELECTORPREVIEW);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_recycle_bin, LAYOUT_ACTIVITYRECYCLEBIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.activity_search, LAYOUT_ACTIVITYSEARCH);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.adapter_recycle_bin_item, LAYOUT_ADAPTERRECYCLEBINITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.adapter_select_camera_item, LAYOUT_ADAPTERSELECTCAMERAITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.adapter_select_img_item, LAYOUT_ADAPTERSELECTIMGITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.audio_panel, LAYOUT_AUDIOPANEL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.cloud_info_item, LAYOUT_CLOUDINFOITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.cloud_item, LAYOUT_CLOUDITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.cloud_picture_item, LAYOUT_CLOUDPICTUREITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.dialog_devices, LAYOUT_DIALOGDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.dialog_devices_item, LAYOUT_DIALOGDEVICESITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.fragment_302_devices, LAYOUT_FRAGMENT302DEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.fragment_add_device, LAYOUT_FRAGMENTADDDEVICE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.fragment_cloud, LAYOUT_FRAGMENTCLOUD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.fragment_devices, LAYOUT_FRAGMENTDEVICES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.fragment_mine_kt, LAYOUT_FRAGMENTMINEKT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.heart_rate_fragment, LAYOUT_HEARTRATEFRAGMENT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.search_history_item, LAYOUT_SEARCHHISTORYITEM);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.share_dialog, LAYOUT_SHAREDIALOG);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.view_cloud_all_data_empty, LAYOUT_VIEWCLOUDALLDATAEMPTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.view_cloud_edit, LAYOUT_VIEWCLOUDEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(com.iflytek.jzapp.R.layout.view_cloud_type_data_empty, LAYOUT_VIEWCLOUDTYPEDATAEMPTY);
  }

  /**
   * Returns a new list on each call, holding one mapper for the androidx base adapters and one
   * each for the com.iflytek.realtime and com.iflytek.utils packages. Layout ids owned by those
   * packages are absent from the tables here, so getDataBinder returns null for them and resolving
   * them relies on these mappers instead.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    // The capacity of 3 matches the three adds that follow.
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(3);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.iflytek.realtime.DataBinderMapperImpl());
    result.add(new com.iflytek.utils.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the binding for a single root view. The result is null when layoutId is not one of the
   * 38 layouts in the table. For a listed layout it either returns the matching binding class or
   * throws, so a caller never gets null for a layout this mapper knows.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // SparseIntArray.get yields 0 for a missing key, such as a layout resource from another
    // package. Local ids start at 1, so the > 0 test below is exactly the "found" test, and a 0
    // skips the whole block and reaches the final return null.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be one of ours. A null tag fails with
      // RuntimeException instead of returning null, so a caller cannot mistake an untagged view
      // for a foreign layout.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag with exactly one string: "layout/", then the layout name, then
      // "_0". This is the same key stored for that layout in InnerLayoutIdLookup. The literal sits
      // on the left of equals, so a tag of any other type simply fails the match and reaches the
      // IllegalArgumentException, whose message names the layout and echoes the received tag.
      switch(localizedLayoutId) {
        // Example: layoutId R.layout.actionbar_cloud maps to local id 1 and lands here. A tag of
        // "layout/actionbar_cloud_0" builds ActionbarCloudBindingImpl, while any other tag, say
        // "layout/actionbar_edit_0", throws even though that string is valid for a different
        // layout.
        case  LAYOUT_ACTIONBARCLOUD: {
          if("layout/actionbar_cloud_0".equals(tag)) {
            return new ActionbarCloudBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_cloud is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONBARDETAIL: {
          if("layout/actionbar_detail_0".equals(tag)) {
            return new ActionbarDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONBARDETAILVIDEO: {
          if("layout/actionbar_detail_video_0".equals(tag)) {
            return new ActionbarDetailVideoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_detail_video is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIONBAREDIT: {
          if("layout/actionbar_edit_0".equals(tag)) {
            return new ActionbarEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for actionbar_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYBASE: {
          if("layout/activity_base_0".equals(tag)) {
            return new ActivityBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDDETAIL: {
          if("layout/activity_cloud_detail_0".equals(tag)) {
            return new ActivityCloudDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDDETAILAUDIO: {
          if("layout/activity_cloud_detail_audio_0".equals(tag)) {
            return new ActivityCloudDetailAudioBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail_audio is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDDETAILBASE: {
          if("layout/activity_cloud_detail_base_0".equals(tag)) {
            return new ActivityCloudDetailBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDDETAILOCRACTIVITY: {
          if("layout/activity_cloud_detail_ocractivity_0".equals(tag)) {
            return new ActivityCloudDetailOcractivityBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail_ocractivity is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDDETAILPICTURE: {
          if("layout/activity_cloud_detail_picture_0".equals(tag)) {
            return new ActivityCloudDetailPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDDETAILVIDEOBASE: {
          if("layout/activity_cloud_detail_video_base_0".equals(tag)) {
            return new ActivityCloudDetailVideoBaseBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_detail_video_base is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDINFO: {
          if("layout/activity_cloud_info_0".equals(tag)) {
            return new ActivityCloudInfoBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_info is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDPICTURE: {
          if("layout/activity_cloud_picture_0".equals(tag)) {
            return new ActivityCloudPictureBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_picture is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDPICTURESHARE: {
          if("layout/activity_cloud_picture_share_0".equals(tag)) {
            return new ActivityCloudPictureShareBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_picture_share is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYCLOUDSELECTIMG: {
          if("layout/activity_cloud_select_img_0".equals(tag)) {
            return new ActivityCloudSelectImgBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_cloud_select_img is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYPICTURESELECTORPREVIEW: {
          if("layout/activity_picture_selector_preview_0".equals(tag)) {
            return new ActivityPictureSelectorPreviewBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_picture_selector_preview is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYRECYCLEBIN: {
          if("layout/activity_recycle_bin_0".equals(tag)) {
            return new ActivityRecycleBinBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_recycle_bin is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYSEARCH: {
          if("layout/activity_search_0".equals(tag)) {
            return new ActivitySearchBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_search is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERRECYCLEBINITEM: {
          if("layout/adapter_recycle_bin_item_0".equals(tag)) {
            return new AdapterRecycleBinItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_recycle_bin_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSELECTCAMERAITEM: {
          if("layout/adapter_select_camera_item_0".equals(tag)) {
            return new AdapterSelectCameraItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_select_camera_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ADAPTERSELECTIMGITEM: {
          if("layout/adapter_select_img_item_0".equals(tag)) {
            return new AdapterSelectImgItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for adapter_select_img_item is invalid. Received: " + tag);
        }
        case  LAYOUT_AUDIOPANEL: {
          if("layout/audio_panel_0".equals(tag)) {
            return new AudioPanelBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for audio_panel is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOUDINFOITEM: {
          if("layout/cloud_info_item_0".equals(tag)) {
            return new CloudInfoItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cloud_info_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOUDITEM: {
          if("layout/cloud_item_0".equals(tag)) {
            return new CloudItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cloud_item is invalid. Received: " + tag);
        }
        case  LAYOUT_CLOUDPICTUREITEM: {
          if("layout/cloud_picture_item_0".equals(tag)) {
            return new CloudPictureItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for cloud_picture_item is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICES: {
          if("layout/dialog_devices_0".equals(tag)) {
            return new DialogDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_DIALOGDEVICESITEM: {
          if("layout/dialog_devices_item_0".equals(tag)) {
            return new DialogDevicesItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for dialog_devices_item is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENT302DEVICES: {
          if("layout/fragment_302_devices_0".equals(tag)) {
            return new Fragment302DevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_302_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDDEVICE: {
          if("layout/fragment_add_device_0".equals(tag)) {
            return new FragmentAddDeviceBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_device is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTCLOUD: {
          if("layout/fragment_cloud_0".equals(tag)) {
            return new FragmentCloudBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_cloud is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTDEVICES: {
          if("layout/fragment_devices_0".equals(tag)) {
            return new FragmentDevicesBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_devices is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTMINEKT: {
          if("layout/fragment_mine_kt_0".equals(tag)) {
            return new FragmentMineKtBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_mine_kt is invalid. Received: " + tag);
        }
        // The tag checked here follows the layout name, heart_rate_fragment, even though the class
        // built is WeeklyHeartRateDataBingImpl. Changing either the layout name or the tag string
        // means changing both this literal and the matching key in InnerLayoutIdLookup.
        case  LAYOUT_HEARTRATEFRAGMENT: {
          if("layout/heart_rate_fragment_0".equals(tag)) {
            return new WeeklyHeartRateDataBingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for heart_rate_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_SEARCHHISTORYITEM: {
          if("layout/search_history_item_0".equals(tag)) {
            return new SearchHistoryItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for search_history_item is invalid. Received: " + tag);
        }
        case  LAYOUT_SHAREDIALOG: {
          if("layout/share_dialog_0".equals(tag)) {
            return new ShareDialogBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for share_dialog is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLOUDALLDATAEMPTY: {
          if("layout/view_cloud_all_data_empty_0".equals(tag)) {
            return new ViewCloudAllDataEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_cloud_all_data_empty is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWCLOUDEDIT: {
          if("layout/view_cloud_edit_0".equals(tag)) {
            return new ViewCloudEditBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_cloud_edit is invalid. Received: " + tag);
        }
        // Last case, local id 38. A new layout needs its own case as well as a lookup entry.
        // Otherwise its local id would pass the > 0 check, match nothing in the switch, and return
        // null.
        case  LAYOUT_VIEWCLOUDTYPEDATAEMPTY: {
          if("layout/view_cloud_type_data_empty_0".equals(tag)) {
            return new ViewCloudTypeDataEmptyBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for view_cloud_type_data_empty is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when layoutId is absent from INTERNAL_LAYOUT_ID_LOOKUP, because every listed
    // local id has a case that returns or throws.
    return null;
  }

  /**
   * Reverse lookup from a root view's tag to its layout resource id, for example
   * "layout/cloud_item_0" gives R.layout.cloud_item. It returns 0 both for a null tag and for a
   * tag not in InnerLayoutIdLookup, so 0 means "not a layout of this package".
   */
  @Override
  public int getLayoutId(String tag) {
    // HashMap would accept a null key, but none is stored, so this guard only short-circuits to
    // the same 0 the lookup would produce.
    if (tag == null) {
      return 0;
    }
    // The lookup is exact and case-sensitive, so a tag with a different suffix, such as "_1"
    // instead of "_0", is not found.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // The null check guards the unboxing, so a missing key gives 0 instead of a
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Variant for layouts with several root views. It reads only the first view's tag, and it builds
   * no binding for any layout listed here.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    // A null or empty array returns null before any lookup, so views[0] below is never read out of
    // range.
    if(views == null || views.length == 0) {
      return null;
    }
    // The same narrowing as in the single-view method: a 0 from the sparse table means a foreign
    // layout and returns null without reading any tag.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is consulted. A null tag on it throws just as in the single-view method,
      // even though no binding would be built afterwards.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No layout of this package has a case here, so a known layout whose first view is tagged
      // falls through to the null below.
      switch(localizedLayoutId) {
      }
    }
    // Returned for null or empty input, for unknown layout ids, and for every known layout once
    // the tag check passes.
    return null;
  }

  /**
   * Maps a binding-variable id to its name through InnerBrLookup, for example 31 gives "name". An
   * id outside 0 to 48, such as 49, gives null, as SparseArray.get does for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * Holds the tag-to-layout table read by getLayoutId. It is public and static, so the table is
   * shared across the process and built once when the class is first initialized.
   */
  public static class InnerLayoutIdLookup {
    /**
     * HashMap rounds the requested 38 up to a table of 64 with a resize threshold of 48, so the 38
     * puts below fit without rehashing.
     */
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(38);

    static {
      // Keys must match the strings tested in getDataBinder character for character. If a key
      // differs between the two, that layout resolves in one direction only: the tag would map to
      // a layout id, but the binder would reject the tag, or the reverse.
      sKeys.put("layout/actionbar_cloud_0", com.iflytek.jzapp.R.layout.actionbar_cloud);
      sKeys.put("layout/actionbar_detail_0", com.iflytek.jzapp.R.layout.actionbar_detail);
      sKeys.put("layout/actionbar_detail_video_0", com.iflytek.jzapp.R.layout.actionbar_detail_video);
      sKeys.put("layout/actionbar_edit_0", com.iflytek.jzapp.R.layout.actionbar_edit);
      sKeys.put("layout/activity_base_0", com.iflytek.jzapp.R.layout.activity_base);
      sKeys.put("layout/activity_cloud_detail_0", com.iflytek.jzapp.R.layout.activity_cloud_detail);
      sKeys.put("layout/activity_cloud_detail_audio_0", com.iflytek.jzapp.R.layout.activity_cloud_detail_audio);
      sKeys.put("layout/activity_cloud_detail_base_0", com.iflytek.jzapp.R.layout.activity_cloud_detail_base);
      sKeys.put("layout/activity_cloud_detail_ocractivity_0", com.iflytek.jzapp.R.layout.activity_cloud_detail_ocractivity);
      sKeys.put("layout/activity_cloud_detail_picture_0", com.iflytek.jzapp.R.layout.activity_cloud_detail_picture);
      sKeys.put("layout/activity_cloud_detail_video_base_0", com.iflytek.jzapp.R.layout.activity_cloud_detail_video_base);
      sKeys.put("layout/activity_cloud_info_0", com.iflytek.jzapp.R.layout.activity_cloud_info);
      sKeys.put("layout/activity_cloud_picture_0", com.iflytek.jzapp.R.layout.activity_cloud_picture);
      sKeys.put("layout/activity_cloud_picture_share_0", com.iflytek.jzapp.R.layout.activity_cloud_picture_share);
      sKeys.put("layout/activity_cloud_select_img_0", com.iflytek.jzapp.R.layout.activity_cloud_select_img);
      sKeys.put("layout/activity_picture_selector_preview_0", com.iflytek.jzapp.R.layout.activity_picture_selector_preview);
      sKeys.put("layout/activity_recycle_bin_0", com.iflytek.jzapp.R.layout.activity_recycle_bin);
      sKeys.put("layout/activity_search_0", com.iflytek.jzapp.R.layout.activity_search);
      sKeys.put("layout/adapter_recycle_bin_item_0", com.iflytek.jzapp.R.layout.adapter_recycle_bin_item);
      sKeys.put("layout/adapter_select_camera_item_0", com.iflytek.jzapp.R.layout.adapter_select_camera_item);
      sKeys.put("layout/adapter_select_img_item_0", com.iflytek.jzapp.R.layout.adapter_select_img_item);
      sKeys.put("layout/audio_panel_0", com.iflytek.jzapp.R.layout.audio_panel);
      sKeys.put("layout/cloud_info_item_0", com.iflytek.jzapp.R.layout.cloud_info_item);
      sKeys.put("layout/cloud_item_0", com.iflytek.jzapp.R.layout.cloud_item);
      sKeys.put("layout/cloud_picture_item_0", com.iflytek.jzapp.R.layout.cloud_picture_item);
      sKeys.put("layout/dialog_devices_0", com.iflytek.jzapp.R.layout.dialog_devices);
      sKeys.put("layout/dialog_devices_item_0", com.iflytek.jzapp.R.layout.dialog_devices_item);
      sKeys.put("layout/fragment_302_devices_0", com.iflytek.jzapp.R.layout.fragment_302_devices);
      sKeys.put("layout/fragment_add_device_0", com.iflytek.jzapp.R.layout.fragment_add_device);
      sKeys.put("layout/fragment_cloud_0", com.iflytek.jzapp.R.layout.fragment_cloud);
      sKeys.put("layout/fragment_devices_0", com.iflytek.jzapp.R.layout.fragment_devices);
      sKeys.put("layout/fragment_mine_kt_0", com.iflytek.jzapp.R.layout.fragment_mine_kt);
      sKeys.put("layout/heart_rate_fragment_0", com.iflytek.jzapp.R.layout.heart_rate_fragment);
      sKeys.put("layout/search_history_item_0", com.iflytek.jzapp.R.layout.search_history_item);
      sKeys.put("layout/share_dialog_0", com.iflytek.jzapp.R.layout.share_dialog);
      sKeys.put("layout/view_cloud_all_data_empty_0", com.iflytek.jzapp.R.layout.view_cloud_all_data_empty);
      sKeys.put("layout/view_cloud_edit_0", com.iflytek.jzapp.R.layout.view_cloud_edit);
      sKeys.put("layout/view_cloud_type_data_empty_0", com.iflytek.jzapp.R.layout.view_cloud_type_data_empty);
    }

    /**
     * The private constructor leaves the class as a holder for its static table only.
     */
    private InnerLayoutIdLookup() {}
  }

  /**
   * Table of binding-variable names indexed by numeric id, read only by convertBrIdToString.
   */
  public static class InnerBrLookup {
    /**
     * The capacity of 49 covers ids 0 through 48, one slot per put below.
     */
    public static final SparseArray<String> sKeys = new SparseArray<String>(49);

    static {
      // Ids 1 to 48 follow the ASCII order of the names. That is why 1 goes to "ClickListener":
      // uppercase letters sort before lowercase ones. A new name inserted in that order would
      // shift every id after it.
      sKeys.put(1, "ClickListener");
      // Id 0 is "_all". It is put after id 1, which does no harm because SparseArray keeps its
      // keys sorted on insert.
      sKeys.put(0, "_all");
      sKeys.put(2, "actionBarDetailStateCode");
      sKeys.put(3, "actionbarDetailClickListener");
      sKeys.put(4, "audioStateCode");
      sKeys.put(5, "cloudTitlebarClickListener");
      sKeys.put(6, "contentDesc");
      sKeys.put(7, "count");
      sKeys.put(8, "createTime");
      sKeys.put(9, "dataRange");
      sKeys.put(10, "delete");
      sKeys.put(11, "detailStateCode");
      sKeys.put(12, "detailTitlebarClickListener");
      sKeys.put(13, "deviceItem");
      sKeys.put(14, "deviceList");
      sKeys.put(15, "displayType");
      sKeys.put(16, "duration");
      sKeys.put(17, "durationPlay");
      sKeys.put(18, "durationTotal");
      sKeys.put(19, "fileId");
      sKeys.put(20, "fileName");
      sKeys.put(21, "infoClickListener");
      sKeys.put(22, "isShowEmpty");
      sKeys.put(23, "isShowHistory");
      sKeys.put(24, "itemClick");
      sKeys.put(25, "itemData");
      sKeys.put(26, "itemPosition");
      sKeys.put(27, "local");
      sKeys.put(28, "max");
      sKeys.put(29, "modelCount");
      sKeys.put(30, "modelName");
      sKeys.put(31, "name");
      sKeys.put(32, "orderType");
      sKeys.put(33, "panelClickListener");
      sKeys.put(34, "pictureClickListener");
      sKeys.put(35, "progress");
      sKeys.put(36, "saveTime");
      sKeys.put(37, "searchString");
      sKeys.put(38, "secondaryProgress");
      // "viewModel" and "viewmodel" are separate entries with ids 47 and 48. Ids are looked up by
      // number, so each returns its own spelling, and the capital M sorts first under ASCII order.
      sKeys.put(39, "selectedDevices");
      sKeys.put(40, "showName");
      sKeys.put(41, "speedString");
      sKeys.put(42, "stateTip");
      sKeys.put(43, "titlebarClickListener");
      sKeys.put(44, "titlebarDeviceList");
      sKeys.put(45, "titlebarDevicesItem");
      sKeys.put(46, "triggerType");
      sKeys.put(47, "viewModel");
      sKeys.put(48, "viewmodel");
    }

    /**
     * As in InnerLayoutIdLookup, the private constructor keeps this a holder for its static table.
     */
    private InnerBrLookup() {}
  }
}
