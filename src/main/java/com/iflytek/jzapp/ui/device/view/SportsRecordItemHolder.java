/*
 * A view holder for one row of the sport record list. It looks up the row's image, text and layout
 * views once, so the adapter can bind them directly, and it reports taps on the whole row to the
 * supplied listener along with the row's adapter position.
 */
package com.iflytek.jzapp.ui.device.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.SportRecordItemOnClickListener;

public class SportsRecordItemHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    public ImageView trackMapIv;
    public TextView sportsDateTypeTv;
    public TextView sportsDistanceTv;
    public TextView sportsDurationTv;
    public TextView sportsHeartRateTv;
    public RelativeLayout mSportItemLayout;
    public LinearLayout mSportTextItemLayout;
    private SportRecordItemOnClickListener mOnItemClickListener;

    public SportsRecordItemHolder(@NonNull View itemView, SportRecordItemOnClickListener listener) {
        super(itemView);
        mOnItemClickListener = listener;
        // The listener is on the row's root view, so taps anywhere in the row that child views do
        // not consume report itemView.
        itemView.setOnClickListener(this);
        initViewHolder(itemView);
    }
    private void initViewHolder(@NonNull View itemView) {
        trackMapIv = itemView.findViewById(R.id.track_map_iv);
        sportsDateTypeTv = itemView.findViewById(R.id.sports_date_type_tv);
        sportsDistanceTv = itemView.findViewById(R.id.sports_distance_tv);
        sportsDurationTv = itemView.findViewById(R.id.sports_duration_tv);
        sportsHeartRateTv = itemView.findViewById(R.id.sports_heart_rate_tv);
        mSportItemLayout = itemView.findViewById(R.id.sport_record);
        mSportTextItemLayout = itemView.findViewById(R.id.sport_item_layout);

    }
    @Override
    public void onClick(View view) {
        // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is being removed
        // or before a pending layout, so the listener may get -1.
        mOnItemClickListener.onItemClick(view, getAdapterPosition());
    }
}
