/*
 * Shows the SSIDs of a list of WifiAccessPoint entries and reports the tapped row's index through
 * Callback. The adapter keeps its own list: setWifiList replaces that list's contents with the
 * given entries, and the owner then notifies the adapter to redraw.
 */
package com.iflytek.jzapp.sr302;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elsavia.bluetooth.presenter.wifi.WifiAccessPoint;
import com.iflytek.jzapp.R;

import java.util.ArrayList;
import java.util.List;

public class WifiAccessPointAdapter extends RecyclerView.Adapter<WifiAccessPointAdapter.MyViewHolder> {
    /**
     * Owned by the adapter and never replaced, only cleared and refilled, so it is never null.
     */
    private List<WifiAccessPoint> mList = new ArrayList<>();
    private Context mContext;

    private Callback mCallBack;
    public interface Callback {
        void onSelected(int position);
    }

    public void setCallBack(Callback callback) {
        mCallBack = callback;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView name;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.wifi_name);
        }
    }

    public WifiAccessPointAdapter(Context context) {
        this.mContext = context;
    }
    @NonNull
    @Override
    public WifiAccessPointAdapter.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.wifi_access_point_item, parent, false);
        return new WifiAccessPointAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        holder.name.setText(mList.get(position).getSsid());
        // The click reports the position captured when the row was bound, not a position looked up
        // at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCallBack != null) {
                    mCallBack.onSelected(position);
                }
            }
        });
    }
    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Copies the entries, so later changes to the caller's list do not appear here; it does not
     * notify observers itself.
     */
    public void setWifiList(List<WifiAccessPoint> list) {
        mList.clear();
        mList.addAll(list);
    }
}
