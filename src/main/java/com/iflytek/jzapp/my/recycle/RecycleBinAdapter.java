/*
 * Binds each recycle-bin record into a list row: it sets the data-binding variables, works out how
 * many days remain before the record leaves the bin and shows that count or an expiry label, then
 * picks a file-type icon. Row clicks reach the listener given to the constructor through the
 * binding's itemClick variable. Items are cast to RecordsDTO whatever T is.
 */
package com.iflytek.jzapp.my.recycle;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseBindingRecycleViewAdapter;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.databinding.AdapterRecycleBinItemBinding;

import java.util.Calendar;

class RecycleBinAdapter<T> extends BaseBindingRecycleViewAdapter<T> {

    private OnItemClickListener<T> onItemClickListener;

    public RecycleBinAdapter(Context context, OnItemClickListener<T> onItemClickListener) {
        super(context);
        this.onItemClickListener = onItemClickListener;
    }


    @Override
    public void onBindViewHolder(@NonNull BaseBindingRecycleViewAdapter.BaseViewHold holder, final int position) {
        AdapterRecycleBinItemBinding viewBinding = (AdapterRecycleBinItemBinding) holder.getViewDataBinding();
        // Items must be RecordsDTO; any other type throws ClassCastException here.
        RecordsDTO itemData = (RecordsDTO) getItem(position);
        viewBinding.setItemData(itemData);
        viewBinding.setItemClick(onItemClickListener);
        viewBinding.setItemPosition(position);
        // Applies the binding values now, so the views are current before the code below overrides
        // some of them.
        viewBinding.executePendingBindings();

        int day = 0;
        String expireTime = "";
        // updateTime is the start of the retention count; a value of 0 leaves day at 0 with an
        // empty label.
        long expireMillim = itemData.getUpdateTime();
        if (expireMillim != 0) {
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis(expireMillim);
            cal.set(Calendar.HOUR_OF_DAY, 23);// 控制时
            cal.set(Calendar.MINUTE, 59);// 控制分
            cal.set(Calendar.SECOND, 59);// 控制秒

            //入回收站当天的 23:59:59
            long t01 = cal.getTimeInMillis();
            //当前时间
            long currentTime = TimeFormatUtils.getCurrentTimeMillis();
            //回收站保存的时间（秒）
            long saveTime = 2592000L;
            //剩余保存时间，单位秒
            long time = (t01 - expireMillim) / 1000 + saveTime - (currentTime - expireMillim) / 1000;
            //判断时间是否小于0
            if (time < 0) {
                // Past the retention period the row shows 0 days and the expiry label.
                day = 0;
                expireTime = mContext.getString(R.string.recycle_bin_expire_time);
            } else {
                //除以小时
                double t = time / 3600.0;
                //除以24
                double day1 = t / 24;
                // Example: moved at 10:00 and viewed at 10:00 next day gives 50399 + 2592000 -
                // 86400 = 2555999 s, about 29.58 days, which rounds to 30. Under half a day left
                // counts as expired.
                if (day1 < 0.5) {
                    day = 0;
                    expireTime = mContext.getString(R.string.recycle_bin_expire_time);
                } else {
                    day = (int) Math.round(day1);
                    // Capped because the end-of-day term can round above 30 just after a move:
                    // moved at 00:00:01 gives about 31.0 days.
                    if (day > 30) {
                        day = 30;
                    }
                }
            }
        }

        viewBinding.tvDate.setText(mContext.getString(R.string.recycle_bin_update_time, day));
        // The expiry label shows only for rows with an empty cloudDeleteType and under half a day
        // left; when updateTime is 0, day is 0 but the label is empty, so it stays hidden.
        if (TextUtils.isEmpty(itemData.getCloudDeleteType())) {
            if (day == 0) {
                if (!TextUtils.isEmpty(expireTime)) {
                    viewBinding.llCloudExpireTime.setVisibility(View.VISIBLE);
                    viewBinding.tvExpiretime.setText(expireTime);
                } else {
                    viewBinding.llCloudExpireTime.setVisibility(View.GONE);
                    viewBinding.tvExpiretime.setText("");
                }
            } else {
                viewBinding.llCloudExpireTime.setVisibility(View.GONE);
                viewBinding.tvExpiretime.setText("");
            }
        } else {
            viewBinding.llCloudExpireTime.setVisibility(View.GONE);
        }

        // Rows whose expireTime is at most 30 days by CloudDateUtil.timeToDay get a scene icon,
        // others the audio180 icon. The audio icon is set first so a scene outside 0 to 4 still
        // replaces the icon a recycled row held.
        if (CloudDateUtil.timeToDay(viewBinding.getItemData().getExpireTime()) <= 30) {
            //转写图标
            viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio);
            if (TextUtils.equals(itemData.getScene(), "0")) {
                    //转写/翻译 场景
                if (TextUtils.equals("translation", itemData.getTranscribeType())) {
                    viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio_translation);
                } else {
                    viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio);
                }
            } else if (TextUtils.equals(itemData.getScene(), "1")) {
                //ocr识别场景
                viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_ocr);
            } else if (TextUtils.equals(itemData.getScene(), "2")) {
                //图片扫描场景
                viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_image);
            } else if (TextUtils.equals(itemData.getScene(), "3")) {
                //视频扫描场景
                viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_video);
            } else if (TextUtils.equals(itemData.getScene(), "4")) {
                viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_excel);
            }
        } else {
            viewBinding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio180);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_recycle_bin_item;
    }
}
