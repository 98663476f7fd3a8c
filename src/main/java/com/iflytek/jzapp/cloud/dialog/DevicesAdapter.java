/*
 * Binds each row of a device-filter list. It pushes the row's item, the shared click listener, the
 * position and the selected device into the row's data binding, then picks a selected or
 * unselected icon by comparing trigger types. A group header above the row is shown with its
 * title, shown without the title, or hidden, depending on the item's flags; the first row never
 * gets one. The selection and listener are fixed at construction, so showing a different selection
 * needs a new adapter.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseBindViewHolder;
import com.iflytek.jzapp.base.BaseBindingAdapter;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.databinding.DialogDevicesItemBinding;

public class DevicesAdapter extends BaseBindingAdapter<DevicesItem, BaseBindViewHolder> {

    private final OnItemClickListener<DevicesItem> mItemClickListener;
    /**
     * May be null; onBindVH then treats the selection as the empty trigger type.
     */
    private final DevicesItem mSelectedModel;

    public DevicesAdapter(Activity context, DevicesItem selectedModel, OnItemClickListener<DevicesItem> listener) {
        super(context);
        mItemClickListener = listener;
        mSelectedModel = selectedModel;
    }

    @Override
    public void onBindVH(BaseBindViewHolder holder, int position) {
        DialogDevicesItemBinding binding = (DialogDevicesItemBinding) holder.getBinding();
        // The values set here are read back through getItemData and getSelectedDevices once the
        // pending bindings have run.
        binding.setVariable(25, mDataList.get(position));
        binding.setVariable(24, mItemClickListener);
        binding.setVariable(26, position);
        binding.setVariable(39, mSelectedModel);
        //强制立即执行绑定
        binding.executePendingBindings();

        DevicesItem devicesItem = binding.getItemData();
        DevicesItem selectedDevices = binding.getSelectedDevices();
        //加空判断
        String selectedTriggerType = selectedDevices == null ? "" : selectedDevices.getTriggerType();
        String triggerType = devicesItem.getTriggerType();
        // In each branch a match with the selection's type picks the selected drawable and
        // anything else the unselected one; a triggerType not listed here, including null, leaves
        // ivType untouched.
        if (TextUtils.equals("", triggerType)) { //全部设备
            if (TextUtils.equals(triggerType, selectedTriggerType)) {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_all_selected);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_all_unselected);
            }
        } else if (TextUtils.equals("recorder", triggerType)) { //智能录音笔
            if (TextUtils.equals(triggerType, selectedTriggerType)) {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_smart_record_pen_selected);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_smart_record_pen_unselected);
            }
        } else if (TextUtils.equals("bracelet", triggerType)) { //智能手环
            if (TextUtils.equals(triggerType, selectedTriggerType)) {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_wrist_recorder_selected);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_wrist_recorder_unselected);
            }
        } else if (TextUtils.equals("audio", triggerType)) { //录音文件
            if (TextUtils.equals(triggerType, selectedTriggerType)) {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_audio_selected);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_audio_unselected);
            }
        } else if (TextUtils.equals("ocr", triggerType)) { //拍文档
            if (TextUtils.equals(triggerType, selectedTriggerType)) {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_ocr_selected);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_ocr_unselected);
            }
        } else if (TextUtils.equals("media", triggerType)) { //图片视频
            if (TextUtils.equals(triggerType, selectedTriggerType)) {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_image_video_selected);
            } else {
                binding.ivType.setImageResource(R.drawable.ic_device_dialog_image_video_unselected);
            }
        }

        // Row 0 never shows a header, whatever its flags say.
        if (position == 0) {
            binding.llTop.setVisibility(View.GONE);
        } else {
            DevicesItem devicesItem1 = getItem(position);
            // The group name takes priority: with both flags set the title is shown, and with only
            // the line flag llTop appears with its title hidden.
            if (devicesItem1.isShowGroupName()) {
                binding.llTop.setVisibility(View.VISIBLE);
                binding.tvTopTitle.setVisibility(View.VISIBLE);
                binding.tvTopTitle.setText(devicesItem1.getGroupName());
            } else if (devicesItem1.isShowGroupLine()) {
                binding.llTop.setVisibility(View.VISIBLE);
                binding.tvTopTitle.setVisibility(View.GONE);
                binding.tvTopTitle.setText(devicesItem1.getGroupName());
            } else {
                binding.llTop.setVisibility(View.GONE);
            }
        }
        // Even a listener with an empty body marks llTop clickable, and that is what makes the
        // header take the tap.
        binding.llTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //拦截分组标题的点击
            }
        });
    }

    @Override
    public BaseBindViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached; the RecyclerView
        // attaches the view itself.
        ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext),
                R.layout.dialog_devices_item, parent, false);
        return new BaseBindViewHolder(binding);
    }
}
