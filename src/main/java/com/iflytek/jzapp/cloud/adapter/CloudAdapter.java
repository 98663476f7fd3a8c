/*
 * Binds cloud file records into rows grouped by month, and supplies the grouping that
 * CloudSearchAdapterItemDecoration draws. The order type chooses the timestamp: "0" uses update
 * time, and any other value, null included, uses create time. onBindVH sets the order type on the
 * binding and lets the base class bind the record. It then rewrites the title with search
 * highlighting, picks a file-type icon from the scene and the days to expiry, and shows the
 * summary only for scene "0" records that have one. Items are cast to RecordsDTO, so any other T
 * throws ClassCastException.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.utils.string.StringUtil;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseBindViewHolder;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.databinding.CloudItemBinding;

public class CloudAdapter<T> extends BaseCloudAdapter<T> {
    /**
     * Returns the year-month label of the item, built from the same timestamp isItemHeader
     * compares, so the header text always matches its group.
     */
    public String getGroupName(int position) {
        String formatDate = null;
        if ("0".equals(mOrderType)) {
            formatDate = CloudDateUtil.getFormatYearMonth(((RecordsDTO) getItems().get(position)).getUpdateTime());
        } else {
            formatDate = CloudDateUtil.getFormatYearMonth(((RecordsDTO) getItems().get(position)).getCreateTime());
        }
        return formatDate;
    }

    /**
     * A row starts a group when it is first or when its timestamp falls in a different year and
     * month than the row above; e.g. items from March, March and April give true, false, true. A
     * null or empty list, or a position at or past the end, gives false, while any negative
     * position, such as RecyclerView's -1, gives true.
     */
    public boolean isItemHeader(int position) {
        if (getItems() == null) {
            return false;
        }
        if (getItems().isEmpty()) {
            return false;
        }
        if (position <= 0) {
            return true;
        } else if (position < getItems().size()) {
            long beforeCreateTime = 0;
            if ("0".equals(mOrderType)) {
                beforeCreateTime = ((RecordsDTO) getItems().get(position - 1)).getUpdateTime();
            } else {
                beforeCreateTime = ((RecordsDTO) getItems().get(position - 1)).getCreateTime();
            }
            long currentCreateTime = 0;
            if ("0".equals(mOrderType)) {
                currentCreateTime = ((RecordsDTO) getItems().get(position)).getUpdateTime();
            } else {
                currentCreateTime = ((RecordsDTO) getItems().get(position)).getCreateTime();
            }
            return !CloudDateUtil.judgeTheSameMonthOfTheSameYear(currentCreateTime, beforeCreateTime);
        }
        return false;
    }

    /**
     * Read by every grouping and binding call; it stays null until setOrderType is called, which
     * means create time is used.
     */
    private String mOrderType;

    public CloudAdapter(Context context, OnItemClickListener<T> itemClickListener) {
        super(context, itemClickListener);
    }

    @Override
    public int getLayoutId() {
        return R.layout.cloud_item;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }

    @Override
    public void onBindVH(BaseBindViewHolder holder, int position) {
        // data binding variable id: order type
        holder.getBinding().setVariable(32, mOrderType);
        // The order type is set before the base bind, so the executePendingBindings there applies
        // it together with the item.
        super.onBindVH(holder, position);
        RecordsDTO fileRecordInfo = ((RecordsDTO) mDataList.get(position));
        // With a search key, the title the binding set is replaced by a copy with the key coloured
        // in the main colour; scenes "1" and "4" get "OCR" appended first, and that suffix takes
        // part in the match.
        if (!TextUtils.isEmpty(mSearchKey)) {
            TextView tvName = holder.itemView.findViewById(R.id.tvTitle);
            String fileName = fileRecordInfo.getFileName();
            if (TextUtils.equals(fileRecordInfo.getScene(), "1") || TextUtils.equals(fileRecordInfo.getScene(), "4")) {
                fileName = fileName + "OCR";
            }
            if (!TextUtils.isEmpty(fileName)) {
                CharSequence sp = StringUtil.changeTextColor(ContextCompat.getColor(mContext, R.color.main_color), fileName, mSearchKey);
                tvName.setText(sp);
            }
        }
        CloudItemBinding binding = (CloudItemBinding) holder.getBinding();
        // The item is read back from the binding that the base bind just filled. At 30 or fewer
        // days from timeToDay, the icon follows the scene, and scene "0" is split further by
        // transcribe type; an unknown scene keeps the audio icon set first. Above 30 every record
        // gets the audio180 icon.
        long day = CloudDateUtil.timeToDay(binding.getItemData().getExpireTime());
        if (day <= 30) {
            binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio);
            if (TextUtils.equals(fileRecordInfo.getScene(), "0")) {
                if (TextUtils.equals("translation", fileRecordInfo.getTranscribeType())) {
                    binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio_translation);
                } else {
                    binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio);
                }
            } else if (TextUtils.equals(fileRecordInfo.getScene(), "1")) {
                binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_ocr);
            } else if (TextUtils.equals(fileRecordInfo.getScene(), "2")) {
                binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_image);
            } else if (TextUtils.equals(fileRecordInfo.getScene(), "3")) {
                binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_video);
            } else if (TextUtils.equals(fileRecordInfo.getScene(), "4")) {
                binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_excel);
            }
        } else {
            binding.ivFileType.setImageResource(R.drawable.ic_cloud_item_audio180);
        }
        // Every branch sets the visibility, so a recycled row never keeps the previous record's
        // summary state.
        if (TextUtils.equals("0", fileRecordInfo.getScene())) {
            if (!TextUtils.isEmpty(fileRecordInfo.getSummary())) {
                binding.tvSummary.setVisibility(View.VISIBLE);
            } else {
                binding.tvSummary.setVisibility(View.GONE);
            }
        } else {
            binding.tvSummary.setVisibility(View.GONE);
        }
    }

}
