/*
 * Binds NearbyDeviceItem rows into a single-selection list in which the current row gets a
 * selected icon and background. Tapping a row reports its index through Callback. The owner then
 * calls setCurrentPosition, which redraws every row so that only one stays highlighted. The list
 * is held by reference, not copied, so changes the owner makes show up after a notify.
 */
package com.iflytek.jzapp.sr302;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;

import java.util.List;

public class NearbyDeviceAdapter extends RecyclerView.Adapter<NearbyDeviceAdapter.MyViewHolder> {
    private List<NearbyDeviceItem> mList;
    private Context mContext;
    /**
     * -1 highlights no row.
     */
    private int mCurrentPosition = -1;
    private Callback mCallBack;

    public interface Callback {
        void onSelected(int position);
    }

    public NearbyDeviceAdapter(Context mContext, List<NearbyDeviceItem> mList) {
        this.mList = mList;
        this.mContext = mContext;
    }
    /**
     * Rebinds every row, which clears the old highlight and draws the new one.
     */
    public void setCurrentPosition(int position) {
        mCurrentPosition = position;
        notifyDataSetChanged();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView selected;
        private RelativeLayout parent;
        private ImageView deviceImg;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName = itemView.findViewById(R.id.device_name);
            selected = itemView.findViewById(R.id.device_selected);
            parent = itemView.findViewById(R.id.rl_parent);
            deviceImg = itemView.findViewById(R.id.device_img);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_nearby_302_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // The item name is inserted into the device_name_302 format string.
        holder.tvName.setText(mContext.getString(R.string.device_name_302, mList.get(position).getName()));
        holder.selected.setImageResource(mCurrentPosition == position ? R.drawable.ic_nearby_device_selected_301 : R.drawable.ic_nearby_device_unselected_301);
        // Defaults to the SR302 image; a non-empty name that JzBluetoothDeviceUtil recognises as
        // SR101 or SR201 gets the device_sr101s image instead.
        int deviceImgId = R.mipmap.device_sr302;
        if (!TextUtils.isEmpty(mList.get(position).getName()) && (JzBluetoothDeviceUtil.isSR101(mList.get(position).getName())
                    || JzBluetoothDeviceUtil.isSR201(mList.get(position).getName())
            )) {
            deviceImgId = R.mipmap.device_sr101s;
        }
        holder.deviceImg.setImageResource(deviceImgId);

        Resources resources = mContext.getResources();
        holder.parent.setBackground(mCurrentPosition == position ? resources.getDrawable(R.drawable.nearby_device_selected_shape) :
                resources.getDrawable(R.drawable.round_dialog_backgroud));
        // The bind-time position is stored as the view's tag, and the click listener reads it back
        // to report the index.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    int position = (int) v.getTag();
                    mCallBack.onSelected(position);
                } else {
                    Logger.d("NearbyDeviceAdapter", "onClick: is null! ");
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Only swaps the reference; callers must call notifyDataSetChanged to redraw.
     */
    public void setData(List<NearbyDeviceItem> list) {
        mList = list;
    }

    public void setCallBack(Callback callBack) {
        mCallBack = callBack;
    }

    /**
     * Returns the live list, not a copy.
     */
    public List<NearbyDeviceItem> getDataList() {
        return mList;
    }
}
