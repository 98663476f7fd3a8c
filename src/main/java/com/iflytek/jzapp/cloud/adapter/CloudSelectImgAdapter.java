/*
 * Runs an image picker grid with a camera tile at adapter position 0 and the local media after it,
 * so each data index is the adapter position minus one. The selection lives in the static
 * SelectedManager, which every constructor clears, so it starts empty and is shared with any other
 * code reading that manager. Tapping the check view adds or removes an item, renumbers the
 * selection 1..n in pick order and refreshes the affected rows. Once MAX_NUM items are picked,
 * unselected tiles get a shadow. Events go to OnImgItemClickListener rather than the inherited
 * item listener.
 */
package com.iflytek.jzapp.cloud.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseBindViewHolder;
import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.manager.SelectedManager;
import com.iflytek.jzapp.databinding.AdapterSelectCameraItemBinding;
import com.iflytek.jzapp.databinding.AdapterSelectImgItemBinding;

import java.io.File;
import java.util.List;

public class CloudSelectImgAdapter extends BaseCloudAdapter<LocalMedia> {
    /**
     * Selection limit; reaching it, or dropping back below it, changes every unselected tile's
     * shadow, so those transitions trigger a full refresh.
     */
    private static final int MAX_NUM = 9;
    private OnImgItemClickListener listener;

    public CloudSelectImgAdapter(Context context) {
        // The inherited listener is null here; all clicks are reported through the listener given
        // to setOnItemClickListener.
        super(context, null);
        init();
    }

    public CloudSelectImgAdapter(Context context, OnItemClickListener<LocalMedia> itemClickListener) {
        super(context, itemClickListener);
        init();
    }

    public void setOnItemClickListener(OnImgItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Clears the static selection, so a new adapter drops any picks made through an earlier one.
     */
    private void init() {
        SelectedManager.clearSelectResult();
    }

    public List<LocalMedia> getCheckImgs() {
        return SelectedManager.getSelectedResult();
    }

    @Override
    public int getLayoutId() {
        return R.layout.adapter_select_img_item;
    }

    public int getLayoutIdCamera() {
        return R.layout.adapter_select_camera_item;
    }

    @Override
    public void onBindVH(BaseBindViewHolder holder, int position1) {
        // Type 1 is the camera tile at position 0; it only forwards clicks to openCameraClick.
        if (holder.getItemViewType() == 1) {
            AdapterSelectCameraItemBinding binding = (AdapterSelectCameraItemBinding) holder.getBinding();
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.openCameraClick();
                    }
                }
            });
        } else {
            // the first adapter position is the camera item
            int position = position1 - 1;
            LocalMedia media = getItem(position);
            // The adapter position is stored on the media so later notifyItemChanged calls can
            // find its row from the selection list.
            media.setPosition(position1);
            AdapterSelectImgItemBinding binding = (AdapterSelectImgItemBinding) holder.getBinding();
            // Fresco decodes the file at a 150x150 target size instead of full resolution.
            ImageRequestBuilder builder = ImageRequestBuilder.newBuilderWithSource(UriUtil.getUriForFile(new File(getItem(position).getRealPath())))
                    .setResizeOptions(new ResizeOptions(150, 150));
            AbstractDraweeController controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(builder.build())
                    .build();
            binding.ivImg.setController(controller);
            // The shadow is hidden by default and shown only when the limit is reached and this
            // item is not selected.
            binding.ivShadow.setVisibility(View.GONE);
            if (SelectedManager.getSelectCount() == MAX_NUM) {
                if (SelectedManager.getSelectedResult().contains(media)) {
                    binding.ivShadow.setVisibility(View.GONE);
                } else {
                    binding.ivShadow.setVisibility(View.VISIBLE);
                }
            }
            // A click listener makes the shadow consume taps on itself instead of letting them
            // pass through.
            binding.ivShadow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // Passes the data index, not the adapter position.
                        listener.onItemClick(holder.itemView, position, media);
                    }
                }
            });
            binding.vCheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A full refresh is needed when the count reaches MAX_NUM or drops from it,
                    // because every other tile's shadow changes; otherwise only the touched rows
                    // are refreshed.
                    boolean isNotify = false;
                    if (!SelectedManager.getSelectedResult().contains(media)) {
                        SelectedManager.addSelectResult(media);
                        if (SelectedManager.getSelectCount() == MAX_NUM) {
                            isNotify = true;
                        }
                    } else {
                        if (SelectedManager.getSelectCount() == MAX_NUM) {
                            SelectedManager.getSelectedResult().remove(media);
                            isNotify = true;
                        } else {
                            SelectedManager.getSelectedResult().remove(media);
                            // The removed item is no longer in the selection, so sortCheckImgs
                            // will not visit it; its row is refreshed here to clear its number.
                            notifyItemChanged(media.getPosition());
                        }
                    }
                    sortCheckImgs(isNotify);
                    if (listener != null) {
                        // Passes the adapter position, unlike onItemClick, along with the new
                        // selection size; the returned int is ignored.
                        listener.onSelected(v, position1, media, SelectedManager.getSelectCount());
                    }
                }
            });
            notifySelectNumberStyle(binding, media);
        }
    }

    /**
     * 显示条目的选中序号及对应背景
     * @param viewHolder
     * @param imageMedia
     */
    private void notifySelectNumberStyle(AdapterSelectImgItemBinding viewHolder, LocalMedia imageMedia) {
        // Starts from the unselected look; a selected entry with the same real path then supplies
        // the number and the selected background, so matching also works for a different
        // LocalMedia object of the same file.
        viewHolder.tvSignNum.setText("");
        viewHolder.tvSignNum.setBackgroundResource(R.drawable.bg_shape_14000000_20_ffffff_1);
        for (int index = 0; index < SelectedManager.getSelectCount(); index++) {
            LocalMedia resultMedia = SelectedManager.getSelectedResult().get(index);
            if (TextUtils.equals(resultMedia.getRealPath(), imageMedia.getRealPath())) {
                imageMedia.setNum(resultMedia.getNum());
                viewHolder.tvSignNum.setText(imageMedia.getNum() + "");
                viewHolder.tvSignNum.setBackgroundResource(R.drawable.bg_shape_3aa5f0_20_ffffff_1);
            }
        }
    }

    /**
     * 排序选中数据源
     *
     * @param isNotifyDataSetChanged 数据源有更新则刷新列表
     */
    private void sortCheckImgs(boolean isNotifyDataSetChanged) {
        // Numbers follow pick order; e.g. removing the second of three picks renumbers the third
        // to 2. Without a full refresh, each selected row is refreshed through the position stored
        // at bind time.
        for (int i = 0; i < SelectedManager.getSelectCount(); i++) {
            LocalMedia media = SelectedManager.getSelectedResult().get(i);
            media.setNum(i + 1);
            if (!isNotifyDataSetChanged) {
                notifyItemChanged(SelectedManager.getSelectedResult().get(i).getPosition());
            }
        }
        if (isNotifyDataSetChanged) {
            notifyDataSetChanged();
        }
    }

    @Override
    public BaseBindViewHolder onCreateVH(ViewGroup parent, int viewType) {
        // viewType 1 comes from getItemViewType, and only for position 0.
        if (viewType == 1) {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutIdCamera(), parent, false);
            return new BaseBindViewHolder(binding);
        } else {
            ViewDataBinding binding = DataBindingUtil.inflate(LayoutInflater.from(mContext), getLayoutId(), parent, false);
            return new BaseBindViewHolder(binding);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the camera tile to the base count, so the tile shows even when the list
        // is empty.
        return super.getItemCount() + 1;
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * onItemClick receives data indexes, while onSelected receives adapter positions.
     */
    public interface OnImgItemClickListener {
        void onItemClick(View view, int position, LocalMedia media);

        void onItemLongClick(View view, int position);

        int onSelected(View view, int position, LocalMedia media, int selectSize);

        void openCameraClick();
    }
}
