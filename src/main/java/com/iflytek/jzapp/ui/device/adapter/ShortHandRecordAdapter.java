/*
 * Lists recorded clips with a play button, a duration, waveform progress, a transfer state and an
 * optional checkbox for multi-select. Selection is held in mSelectedMap, keyed by list position.
 * selectAll and unSelectAll fill or clear it, the checkbox listener updates it, and deletingData
 * removes the files and rows of selected visible items and then renumbers the surviving keys. Play
 * taps and checkbox changes go to the callback with the row position. Playing or transferring rows
 * are collapsed while checkboxes are shown.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.FileListManager;
import com.iflytek.jzapp.ui.device.model.ShorthandItemData;
import com.iflytek.jzapp.ui.device.view.WaveView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShortHandRecordAdapter extends RecyclerView.Adapter<ShortHandRecordAdapter.MyViewHolder> {
    private final String TAG = ShortHandRecordAdapter.class.getSimpleName();
    private final ArrayList<ShorthandItemData> mList;
    private final Context mContext;
    private final ItemCallBack mCallBack;
    /**
     * Key is a list position and only true is ever stored; a missing key means unchecked. Keys are
     * positions, so they must be renumbered whenever rows move, as deletingData does.
     */
    private final HashMap<Integer, Boolean> mSelectedMap;
    /**
     * Controls both whether checkboxes appear and whether playing or transferring rows are
     * collapsed.
     */
    private boolean isCheckBoxVisibility;

    public ShortHandRecordAdapter(Context mContext, ArrayList<ShorthandItemData> shorthandList, ItemCallBack itemCallBack) {
        this.mContext = mContext;
        this.mCallBack = itemCallBack;
        // The caller's list itself; deletingData removes rows from it, so the caller's list
        // shrinks too.
        this.mList = shorthandList;
        mSelectedMap = new HashMap<>();
    }

    /**
     * true puts every current position 0..size-1; false removes those positions.
     */
    private void initCheck(boolean isCheck) {
        for (int i = 0; i < mList.size(); i++) {
            if (isCheck) {
                mSelectedMap.put(i, isCheck);
            } else {
                mSelectedMap.remove(i);
            }
        }
    }

    /**
     * Works from a snapshot, because the map's keys are positions from before any removal and
     * removing rows shifts the indices in mList. A row is deleted only when its original position
     * is selected and its item is visible. Its file is deleted by the last path segment:
     * "/a/b/rec.pcm" is trimmed and split to give "rec.pcm". The map entry and the row are then
     * removed together.
     */
    public void deletingData() {
        ArrayList<ShorthandItemData> oldList = new ArrayList<>(mList);
        Iterator<ShorthandItemData> listIterator = mList.iterator();
        while (listIterator.hasNext()) {
            ShorthandItemData next = listIterator.next();
            //从集合中获取元素的索引
            int oldIndex = oldList.indexOf(next);
            Set<Map.Entry<Integer, Boolean>> entrySet = mSelectedMap.entrySet();
            Iterator<Map.Entry<Integer, Boolean>> entryIterator = entrySet.iterator();
            Logger.d(TAG,"deletingData--position: " + oldIndex);
            while (entryIterator.hasNext()) {
                Map.Entry<Integer, Boolean> entry = entryIterator.next();
                Integer key = entry.getKey();
                // key is an Integer compared with an int, so it unboxes and compares values.
                // Selected rows whose item is not visible are neither deleted nor unselected.
                if (key == oldIndex && oldList.get(key).isItemVisible()) {
                    String filePath = next.getFilePath();
                    filePath = filePath.trim();
                    String[] pathStrings = filePath.split("/");
                    String fileName = pathStrings[pathStrings.length - 1];
                    Logger.d(TAG,"fileName: " + fileName + " filePath: " + filePath);

                    FileListManager.getInstance(mContext).deleteFile(fileName);
                    entryIterator.remove();
                    listIterator.remove();
                }
            }
        }
        // Keys of rows that were not deleted move to the positions their rows now have.
        HashMap<Integer, Boolean> remapped = new HashMap<>();
        // Example: rows [A, B, C, D] with keys {0, 2}, where A is visible and C is not. A is
        // deleted, leaving [B, C, D], and key 2 (C) is remapped to 1.
        for (Integer key : mSelectedMap.keySet()) {
            // Keys past the old size, and rows no longer in mList (indexOf returns -1), are
            // dropped.
            int newIndex = key < oldList.size() ? mList.indexOf(oldList.get(key)) : -1;
            if (newIndex >= 0) {
                remapped.put(newIndex, true);
            }
        }
        mSelectedMap.clear();
        mSelectedMap.putAll(remapped);
        // A full redraw, because deletions shift many positions at once.
        notifyDataSetChanged();
    }

    public void selectAll() {
        initCheck(true);
        notifyDataSetChanged();
    }

    /**
     * A full redraw, because the flag also changes which rows collapse.
     */
    public void setCheckBoxVisibility(boolean isVisibility) {
        this.isCheckBoxVisibility = isVisibility;
        notifyDataSetChanged();
    }

    public void unSelectAll() {
        initCheck(false);
        notifyDataSetChanged();
    }
    @SuppressLint("DefaultLocale")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        ShorthandItemData shorthandItemData = mList.get(position);
        holder.tvShorthandTime.setText(shorthandItemData.getTime());
        holder.imgShorthandPlay
                .setBackgroundResource(shorthandItemData.getPlaying() ? R.drawable.shorthand_start : R.drawable.shorthand_stop);
        // Integer division first: a file time of 64320 gives 201 * 40 = 8040, shown as "9s" after
        // rounding 8.04 up. The same 8040 is the waveform's maximum.
        long totalPlayTime = (shorthandItemData.getFileTime() / 320L) * 40L;
        holder.tvFileTime.setText(String.format("%ds", (int) Math.ceil(totalPlayTime / 1000.0)));
        holder.waveView.setMaxProgress((int) totalPlayTime);
        holder.waveView.setProgress(shorthandItemData.getProgress());
        int status = mList.get(position).getTransferStatus();
        // 0 shows the error icon and the description. 1 spins the refresh icon and shows the description. 2 and 3 hide
        // the icon and show the description. Any other value hides the description.
        switch (status) {
            case 0:
                // Clears any spin left on a recycled row that was last bound with status 1.
                holder.imgRefresh.clearAnimation();
                holder.imgRefresh.setVisibility(View.VISIBLE);
                holder.imgRefresh.setImageResource(R.drawable.shorthand_error);
                holder.tvShorthandDec.setVisibility(View.VISIBLE);
                holder.tvShorthandDec.setText(shorthandItemData.getDescription());
                break;
            case 1:
                holder.imgRefresh.setVisibility(View.VISIBLE);
                // Loaded on every bind with status 1; the linear interpolator keeps the spin at a
                // constant speed.
                Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.devices_connect_load);
                animation.setInterpolator(new LinearInterpolator());
                holder.imgRefresh.startAnimation(animation);
                holder.tvShorthandDec.setVisibility(View.VISIBLE);
                holder.tvShorthandDec.setText(shorthandItemData.getDescription());
                break;
            case 2:
            case 3:
                holder.imgRefresh.clearAnimation();
                holder.imgRefresh.setVisibility(View.GONE);
                holder.tvShorthandDec.setVisibility(View.VISIBLE);
                holder.tvShorthandDec.setText(shorthandItemData.getDescription());
                break;
            default:
                holder.tvShorthandDec.setVisibility(View.GONE);
                break;
        }
        // 先解除旧监听，避免复用时 setChecked 触发上一个位置的回调
        holder.checkBox.setOnCheckedChangeListener(null);
        if (isCheckBoxVisibility) {
            holder.checkBox.setVisibility(View.VISIBLE);
            // A missing key counts as unchecked, and the null check avoids unboxing null.
            holder.checkBox.setChecked(mSelectedMap.get(position) != null && mSelectedMap.get(position));
        } else {
            holder.checkBox.setVisibility(View.INVISIBLE);
            // Hidden boxes are shown unchecked without touching the map, so the selection survives
            // leaving and re-entering selection mode.
            holder.checkBox.setChecked(false);
        }
        // Keeps the background and the holder's toggle in step with the box, so the next click
        // flips from the right state.
        boolean rowChecked = holder.checkBox.isChecked();
        holder.wholeItem.setBackgroundResource(rowChecked
                ? R.drawable.shape_checked_shorthanditem : R.drawable.shape_unchecked_shorthanditem);
        holder.isChecked = rowChecked ? 1 : 0;
        // Records the bound position in the map and reports it; the holder's own click listener
        // changes only the background.
        holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton checkBox, boolean isChecked) {
                if (isChecked) {
                    mSelectedMap.put(position, true);
                } else {
                    mSelectedMap.remove(position);
                }
                if (mCallBack != null) {
                    mCallBack.onItemCheckBoxClick(isChecked, position);
                }
            }
        });
        holder.imgShorthandPlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onPlayClick(v, position);
                }
            }
        });
        // Rows that are neither playing nor transferring (status 1) are always full size. Playing
        // or transferring rows stay visible normally but shrink to 0x0 and GONE while checkboxes
        // are shown.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();

        if (!shorthandItemData.getPlaying() && shorthandItemData.getTransferStatus() != 1) {//没在播放的默认显示
            layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
            layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
            holder.itemView.setVisibility(View.VISIBLE);
        } else {
            if (!isCheckBoxVisibility) {
                layoutParams.height = RecyclerView.LayoutParams.WRAP_CONTENT;
                layoutParams.width = RecyclerView.LayoutParams.MATCH_PARENT;
                holder.itemView.setVisibility(View.VISIBLE);
            } else {
                layoutParams.height = 0;
                layoutParams.width = 0;
                holder.itemView.setVisibility(View.GONE);
            }
            holder.itemView.setLayoutParams(layoutParams);
        }

    }

    @NonNull
    @Override
    public ShortHandRecordAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shorthand_recylerview_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Returns the live map, not a copy, so the caller's changes affect what rows show as checked.
     */
    public HashMap<Integer, Boolean> getSelectedMap() {
        return mSelectedMap;
    }

    /**
     * True if at least one position is selected.
     */
    public boolean isSelected() {
        return mSelectedMap.size() > 0;
    }

    public interface ItemCallBack {
        void onPlayClick(View view, int position);

        void onItemCheckBoxClick(boolean isChecked, int position);
    }

    public static class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView tvShorthandTime;
        public TextView tvShorthandDec;
        public CheckBox checkBox;
        private final ImageView imgShorthandPlay;
        private final TextView tvFileTime;
        private final WaveView waveView;
        private final ImageView imgRefresh;
        private final View wholeItem;
        /**
         * A background toggle flipped on each checkbox click. Bind sets it from the row's checked
         * state.
         */
        private int isChecked; //0 is unchecked, 1 is checked

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvShorthandTime = itemView.findViewById(R.id.shorthand_time);
            tvShorthandDec = itemView.findViewById(R.id.shorthand_dec);
            checkBox = itemView.findViewById(R.id.shorthand_item_checkbox);
            imgShorthandPlay = itemView.findViewById(R.id.shorthand_img);
            tvFileTime = itemView.findViewById(R.id.shorthand_file_time);
            waveView = itemView.findViewById(R.id.CustomVolumeView);
            imgRefresh = itemView.findViewById(R.id.shorthand_refresh);
            wholeItem = itemView.findViewById(R.id.shorthand_item);
            isChecked = 0;
            // Changes only the row background; the map is updated by the checked-change listener
            // set during binding.
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    switch (isChecked) {
                        case 0:
                            wholeItem.setBackgroundResource(R.drawable.shape_checked_shorthanditem);
                            isChecked = 1;
                            break;
                        case 1:
                            wholeItem.setBackgroundResource(R.drawable.shape_unchecked_shorthanditem);
                            isChecked = 0;
                            break;
                    }
                }
            });
        }
    }
}
