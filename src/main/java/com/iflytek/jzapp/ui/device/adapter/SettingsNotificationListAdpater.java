/*
 * Feeds a ListView with one row per app showing its icon, its name and a switch set from its
 * selected flag. The list passed in is kept itself rather than copied, and rows are recycled
 * through a holder cached in each view's tag. The switch is only set from the data here; nothing
 * in this adapter listens to it.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SettingsItemData;

import java.util.List;

/**
 * 配置App数据推送权限配适器
 */

public class SettingsNotificationListAdpater extends BaseAdapter{
    private Context mContext;
    private List<SettingsItemData> mList;

    /**
     * Keeps the caller's list itself, so later changes to it show on the next redraw.
     */
    public SettingsNotificationListAdpater(Context context,List<SettingsItemData> mList) {
        this.mContext = context;
        this.mList = mList;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // A new row inflates the layout and caches its three views in a holder; a recycled row
        // takes the holder from its tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // With a null parent, the layout_ attributes on the item's root element are not
            // applied.
            convertView = LayoutInflater.from(mContext).inflate(R.layout.settings_listview_item,
                    null);
            viewHolder.packageImg = (ImageView) convertView.findViewById(R.id.package_image);
            viewHolder.packageName = (TextView) convertView.findViewById(R.id.package_name);
            viewHolder.switchCompat = (SwitchCompat) convertView.findViewById(R.id.package_switch);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // All three views are set on every call, because a recycled row still shows the previous
        // app's values.
        viewHolder.packageImg.setImageDrawable(mList.get(position).getPackageImg());
        viewHolder.packageName.setText(mList.get(position).getAppName());
        viewHolder.switchCompat.setChecked(mList.get(position).getIsSeleced());
        return convertView;
    }


    /**
     * Caches the row's views so getView does not look them up again on recycled rows.
     */
    public class ViewHolder {
        public ImageView packageImg;
        public TextView packageName;
        public SwitchCompat switchCompat;
    }
}
