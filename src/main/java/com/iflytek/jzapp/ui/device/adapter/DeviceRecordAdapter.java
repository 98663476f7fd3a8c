/*
 * Lists the user's devices. Each row shows a name built from a fixed prefix plus the last four
 * characters of the device name, a Bluetooth icon with state text, and a switch/connect button.
 * Row content is chosen from each item's bound and connected flags and, for unbound devices, from
 * DeviceDataManager's global connection state. Switch taps and long presses are forwarded to one
 * IOnClickListener, and each holder reaches it through a back reference to this adapter.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.model.DeviceItemData;

import java.util.ArrayList;

/**
 * <p> 我的设备列表的适配器
 */
public class DeviceRecordAdapter extends RecyclerView.Adapter<DeviceRecordAdapter.ViewHolder>{
  /**
   * The caller's list is stored directly, not copied, so removeData changes the caller's list too.
   */
  private ArrayList<DeviceItemData> mDataList;
  private Context mContext;
  /**
   * A single listener serves both switch taps and long presses; while it is null, both are
   * ignored.
   */
  private  IOnClickListener mOnClickListener;
  private static final String TAG = DeviceRecordAdapter.class.getSimpleName();

  public interface IOnClickListener {
    void onItemSwitchClick(int position);
    void onItemLongClick(View v,int position);
  }

  public DeviceRecordAdapter(Context mContext,ArrayList<DeviceItemData> data){
    this.mContext = mContext;
    this.mDataList = data;
  }
  public void addData(int position) {
  }

  public void removeData(int position) {
    // ArrayList.remove throws for an out-of-range position.
    mDataList.remove(position);
    notifyItemRemoved(position);
    // The full refresh rebinds every row, so switch listeners, which capture their position when
    // bound, pick up the shifted positions.
    notifyDataSetChanged();  //根据新的list刷新列表
  }

  @Override
  public int getItemCount() {
    return mDataList.size();
  }

  @NonNull
  @Override
  public DeviceRecordAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_recyclerview_item, parent, false);
    ViewHolder holder = new ViewHolder(view);
    // The back reference lets the static ViewHolder reach mOnClickListener in onLongClick.
    holder.mAdapter = this;
    return holder;
  }

  @Override
  public void onBindViewHolder(@NonNull DeviceRecordAdapter.ViewHolder holder, int position) {
    //设置设备名称的后四位
    String deviceSn = mDataList.get(position).getDeviceName();
    // Keeps only the last four characters: for "ABCDEF12" it shows the prefix plus "EF12". Names
    // shorter than four characters are shown whole after the same prefix.
    if (deviceSn.length() >= 4) {
      deviceSn = deviceSn.substring(deviceSn.length() - 4, deviceSn.length());
      holder.tvDeviceName.setText("\u8155\u5f0f\u5f55\u97f3\u7b14R1-" + deviceSn);
    } else {
      holder.tvDeviceName.setText("\u8155\u5f0f\u5f55\u97f3\u7b14R1-" + deviceSn);
    }

    boolean isBind = mDataList.get(position).getIsBind();
    boolean isConn = mDataList.get(position).getConn();
    holder.imgBuletooth.setVisibility(View.VISIBLE);
    holder.tvBuletoothConn.setVisibility(View.VISIBLE);
    Logger.d(TAG, "onBindViewHolder: isBind = " + isBind + " isConn = " + isConn);
    // Bound and connected shows the connected icon and hides the button. Bound and disconnected
    // shows the disconnected icon and a connect button. Unbound always shows the button, with the
    // icon still following isConn.
    if (isBind) { // 已绑定
      if (isConn) { //已连接
        holder.imgBuletooth.setImageResource(R.drawable.ic_bt_connected);
        holder.tvBuletoothConn.setText(mContext.getString(R.string.bluetooth_connected_301));
        holder.tvBuletoothConn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
        holder.tvDeviceSwitch.setVisibility(View.GONE);
      } else {  // 未连接
        holder.imgBuletooth.setImageResource(R.drawable.ic_bt_disconnected);
        holder.tvBuletoothConn.setText(mContext.getString(R.string.bluetooth_no_conneted_301));
        holder.tvBuletoothConn.setTextColor(mContext.getResources().getColor(R.color.color_cacaca));
        holder.tvDeviceSwitch.setVisibility(View.VISIBLE);
        holder.tvDeviceSwitch.setText(mContext.getString(R.string.device_connect_301));
        holder.tvDeviceSwitch.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
            if(mOnClickListener != null){
              // The position is the one captured when the row was bound.
              mOnClickListener.onItemSwitchClick(position);
            }
          }
        });
      }

    } else {  // 未绑定
      if (isConn) { //已连接
        holder.imgBuletooth.setImageResource(R.drawable.ic_bt_connected);
        holder.tvBuletoothConn.setText(mContext.getString(R.string.bluetooth_connected_301));
        holder.tvBuletoothConn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
      } else {  // 未连接
        holder.imgBuletooth.setImageResource(R.drawable.ic_bt_disconnected);
        holder.tvBuletoothConn.setText(mContext.getString(R.string.bluetooth_no_conneted_301));
        holder.tvBuletoothConn.setTextColor(mContext.getResources().getColor(R.color.color_cacaca));
      }
      holder.tvDeviceSwitch.setVisibility(View.VISIBLE);
      // The button label depends on whether DeviceDataManager reports any connection, not on this
      // row's isConn. It reads as switch when connected and connect otherwise.
      if (DeviceDataManager.getInstance(mContext).isConnect()){
        holder.tvDeviceSwitch.setText(mContext.getString(R.string.switch_301));
      }else{
        holder.tvDeviceSwitch.setText(mContext.getString(R.string.device_connect_301));
      }
      holder.tvDeviceSwitch.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if(mOnClickListener != null){
            mOnClickListener.onItemSwitchClick(position);
          }
        }
      });
    }
    }

  /**
   * Despite the name, the listener set here also receives switch taps.
   */
  public void setOnItemLongClickListener(IOnClickListener iOnClickListener) {
    mOnClickListener = iOnClickListener;
  }

  public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
    private DeviceRecordAdapter mAdapter;
    private TextView tvDeviceName;
    private ImageView imgBuletooth;
    private TextView tvBuletoothConn;
    private TextView tvDeviceSwitch;

    public ViewHolder(@NonNull View itemView) {
      super(itemView);
      tvDeviceName = itemView.findViewById(R.id.device_name);
      imgBuletooth = itemView.findViewById(R.id.bluetooth_img);
      tvBuletoothConn = itemView.findViewById(R.id.buletooth_conn);
      tvDeviceSwitch = itemView.findViewById(R.id.device_switch);
      itemView.setOnLongClickListener(this);
    }

    @Override
    public boolean onLongClick(View view) {
      if(mAdapter != null && mAdapter.mOnClickListener != null){
        // getLayoutPosition reads the row's position at click time rather than at bind time.
        mAdapter.mOnClickListener.onItemLongClick(view,getLayoutPosition());
      }
      // Returning false leaves the long press unconsumed.
      return false;
    }

  }

}
