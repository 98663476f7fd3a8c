/*
 * Binds a list of DeviceItemData to RecyclerView rows. Each row shows a device image and label
 * chosen from the item's state and name, a Bluetooth connection line, and a switch or connect
 * button. The list is held by reference, so the caller and removeData work on the same list. One
 * IOnClickListener, set through setOnItemLongClickListener, receives both row long-presses and
 * button taps. A tap first stores the row's name and address as the connected device in
 * DeviceCacheUtils and then calls onItemSwitchClick, so the listener already sees the updated
 * cache.
 */
package com.iflytek.jzapp.sr302;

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
import com.iflytek.jzapp.device.common.bluetooth.JzBluetoothDeviceUtil;
import com.iflytek.jzapp.sr302.entity.BundedDevice;
import com.iflytek.jzapp.sr302.utils.DeviceCacheUtils;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;

import java.util.List;

import recorder.RecorderManager;

public class DeviceRecordAdapter extends RecyclerView.Adapter<DeviceRecordAdapter.ViewHolder> {
    private static final String TAG = "DeviceRecordAdapter";

    private IOnClickListener mOnClickListener;

    /**
     * Shared with the caller, not copied; changes made elsewhere only show after a notify call.
     */
    private List<DeviceItemData> mDataList;

    private Context mContext;

    /**
     * @param context 上下文
     * @param list    数据列表
     */
    public DeviceRecordAdapter(Context context, List<DeviceItemData> list) {
        this.mContext = context;
        this.mDataList = list;
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * Positions at or past the end are ignored. After a removal the whole list is redrawn rather
     * than just one row.
     */
    public void removeData(int position) {
        Logger.d(TAG, "removeData mDataList: " + mDataList.size() + ",position:" + position);
        if (position < mDataList.size()) {
            mDataList.remove(position);
            notifyDataSetChanged();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener {
        private TextView tvDeviceName;
        private TextView tvBuletoothConn;
        private TextView tvDeviceSwitch;
        private ImageView imgDevice;

        public ViewHolder(View itemView) {
            super(itemView);
            imgDevice = itemView.findViewById(R.id.device_img);
            tvDeviceName = itemView.findViewById(R.id.device_name);
            tvBuletoothConn = itemView.findViewById(R.id.buletooth_conn);
            tvDeviceSwitch = itemView.findViewById(R.id.device_switch);
            itemView.setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View v) {
            if (mOnClickListener != null) {
                mOnClickListener.onItemLongClick(v, getLayoutPosition());
            }
            // Returns false, so the long-press is reported as not consumed.
            return false;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // Rows whose state is neither 301 nor 302 keep whatever image and name the recycled holder
        // last showed.
        int deviceState = mDataList.get(position).getState();
        String deviceName = mDataList.get(position).getDeviceName();

        // State 301 uses the wristband image and the wrist recorder prefix. State 302 uses the
        // sr302 image only when isSR302 accepts the name, and otherwise the sr101s image.
        if (deviceState == 301) {
            holder.imgDevice.setImageResource(R.mipmap.device_wristband);
            holder.tvDeviceName.setText("腕式录音笔" + mDataList.get(position).getDeviceName());
        } else if (deviceState == 302) {

            if (JzBluetoothDeviceUtil.isSR302(deviceName)) {
                holder.imgDevice.setImageResource(R.mipmap.device_sr302);
            } else {
                holder.imgDevice.setImageResource(R.mipmap.device_sr101s);
            }
            holder.tvDeviceName.setText("智能录音笔" + mDataList.get(position).getDeviceName());
        }

        boolean isConn = mDataList.get(position).getConn();
        // Visibility is set again on every bind because holders are recycled and may carry an
        // earlier row's settings.
        holder.tvBuletoothConn.setVisibility(View.VISIBLE);

        if (isConn) {
            holder.tvBuletoothConn.setText(mContext.getString(R.string.bluetooth_connected_301));
            holder.tvBuletoothConn.setTextColor(mContext.getResources().getColor(R.color.color_666666));
            //与当前连接设备一致时隐藏切换按钮
            BundedDevice mBundedDevice = DeviceCacheUtils.Companion.getInstance().getConnectedDevice();
            // A connected row hides its button only when its address matches the cached connected
            // device, ignoring letter case. Otherwise the row shows the switch label.
            if (mBundedDevice != null && mBundedDevice.getAddress().equalsIgnoreCase(mDataList.get(position).getAddress())) {
                holder.tvDeviceSwitch.setVisibility(View.GONE);
            } else {
                holder.tvDeviceSwitch.setVisibility(View.VISIBLE);
                holder.tvDeviceSwitch.setText(mContext.getString(R.string.switch_301));
                holder.tvDeviceSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        Logger.d(TAG, "onClick mOnClickListener:" + mOnClickListener);
                        if (mOnClickListener != null) {
                            // The cache is written before the listener is called, so the listener
                            // reads the newly chosen device; the third field is left null.
                            BundedDevice bundedDevice = new BundedDevice(mDataList.get(position).getDeviceName(),mDataList.get(position).getAddress(),null);
                            DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                            mOnClickListener.onItemSwitchClick(position);
                        }
                    }
                });
            }
        } else {
            holder.tvBuletoothConn.setText(mContext.getString(R.string.bluetooth_no_conneted_301));
            holder.tvBuletoothConn.setTextColor(mContext.getResources().getColor(R.color.color_cacaca));
            holder.tvDeviceSwitch.setVisibility(View.VISIBLE);
            int state = mDataList.get(0).getState();
            // Chooses the switch label when RecorderManager or DeviceDataManager reports a
            // connection, or when the first list item's state is 301. Otherwise it chooses the
            // connect label.
            if (RecorderManager.getInstance().getConnectedDevice() != null || DeviceDataManager.getInstance(mContext).isConnect() || state == 301) {
                holder.tvDeviceSwitch.setText(mContext.getString(R.string.switch_301));
            } else {
                holder.tvDeviceSwitch.setText(mContext.getString(R.string.device_connect_301));
            }

            // With exactly one device in the list, the connect label always replaces the choice
            // made above.
            if (mDataList.size() == 1) {
                holder.tvDeviceSwitch.setText(mContext.getString(R.string.device_connect_301));
            }
            // A new listener is set on each bind, replacing the one the recycled holder carried;
            // with no listener registered, a tap does nothing.
            holder.tvDeviceSwitch.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Logger.d(TAG, "onClick mOnClickListener:" + mOnClickListener);
                    if (mOnClickListener != null) {
                        BundedDevice bundedDevice = new BundedDevice(mDataList.get(position).getDeviceName(),mDataList.get(position).getAddress(),null);
                        DeviceCacheUtils.Companion.getInstance().setConnectedDevice(bundedDevice);
                        mOnClickListener.onItemSwitchClick(position);
                    }
                }
            });
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches the view itself; the
        // parent is passed so the item's layout params are applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.devices_recyclerview_item, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Item 的长按监听事件
     */
    public void setOnItemLongClickListener(IOnClickListener onItemLongClickListener) {
        // The same listener also receives onItemSwitchClick from the row buttons; setting null
        // turns off both long-presses and button taps.
        this.mOnClickListener = onItemLongClickListener;
    }

    /**
     * Positions are passed as seen at the time of the event. The caller uses them to index the
     * same list the adapter holds.
     */
    public interface IOnClickListener {
        void onItemLongClick(View view, int position);

        void onItemSwitchClick(int position);
    }

}
