/*
 * Lists nearby devices, each with a short display name and a selected or unselected look. The
 * adapter keeps its own copy of the items, which changeNearbyDevices replaces. A tap clears every
 * selected flag, requests a redraw, marks the tapped item and then reports its position to the
 * optional callback. The redraw runs on a later layout pass, so the flag set after the notify call
 * is still drawn.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.NearbyDeviceItem;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择设备页面配适器
 */
public class NearbyDeviceAdapter extends RecyclerView.Adapter<NearbyDeviceAdapter.MyViewHolder>  {
    /**
     * A private copy, so changes to the caller's list show only after changeNearbyDevices.
     */
    private List<NearbyDeviceItem> mList=new ArrayList<>();
    private Callback mCallBack;
    private Context mContext;
    /**
     * The callback stays null until setCallBack is called; taps still change the selection without
     * it.
     */
    public NearbyDeviceAdapter(Context mContext,List<NearbyDeviceItem> mList) {
        this.mList.addAll(mList);
        this.mContext=mContext;
    }
    /**
     * Replaces the whole copy and redraws every row; the selection is whatever flags the new items
     * carry.
     */
    public void changeNearbyDevices(List<NearbyDeviceItem> mList){
        this.mList.clear();
        this.mList.addAll(mList);
        notifyDataSetChanged();
    }
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view=LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_nearby_item,
                parent,false);
        MyViewHolder myViewHolder= new MyViewHolder(view);
        return myViewHolder;
    }
    @SuppressLint("NotifyDataSetChanged")
    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        //设备名处理
        String deviceName = mList.get(position).getName();
        // Names of four or more characters keep only their last four, so "Band1234" becomes
        // "1234"; shorter names are shown whole. The result is formatted into the device_name_301
        // string.
        if (deviceName.length() >= 4) {
            deviceName = deviceName.substring(deviceName.length()-4,deviceName.length());} //修改蓝牙设备名称
        holder.tvName.setText(mContext.getString(R.string.device_name_301,deviceName));
        // Sets a fixed 16sp on each bind, overriding any size from the layout.
        holder.tvName.setTextSize(TypedValue.COMPLEX_UNIT_SP,16);
        // The selected flag drives both the check icon and the row background, so the two always
        // change together.
        if(mList.get(position).getSelected()){
            holder.selected.setImageResource(R.drawable.ic_nearby_device_selected_301);
            holder.relativeLayout.setBackgroundResource(R.drawable.shape_checked_shorthanditem);
        }
        else {
            holder.selected.setImageResource(R.drawable.ic_nearby_device_unselected_301);
            holder.relativeLayout.setBackgroundResource(R.drawable.shape_unchecked_shorthanditem);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every flag first so only the tapped item ends up selected.
                for (int i=0;i<mList.size();i++){
                    if(mList.get(i).getSelected()){
                        mList.get(i).setSeleted(false);
                    }
                }
                notifyDataSetChanged();
                mList.get(position).setSeleted(true);
                // Skipped when no callback has been set.
                if(mCallBack!=null){
                    mCallBack.onSelected(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }
    public void setCallBack(Callback callBack){
        this.mCallBack=callBack;
    }
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private ImageView selected;
        private RelativeLayout relativeLayout;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            tvName=itemView.findViewById(R.id.device_name);
            selected=itemView.findViewById(R.id.device_selected);
            relativeLayout=itemView.findViewById(R.id.rl_nearby_device);
        }


    }
    public interface Callback{
        void onSelected(int position);
    }
}
