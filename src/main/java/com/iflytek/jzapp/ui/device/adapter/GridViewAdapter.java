/*
 * Shows SportDataContentItem title and message pairs in a grid-style BaseAdapter. The list passed
 * in is stored directly. Each getView call inflates a new item layout and fills its two text views
 * from the item at that position.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.SportDataContentItem;

import java.util.ArrayList;

public class GridViewAdapter extends BaseAdapter {
  private Context mContext;
  private ArrayList<SportDataContentItem> list = new ArrayList<>();
  private TextView contentTitle; // 内容标题
  private TextView contentMessage;// 内容的具体信息

  /**
   * The raw list replaces the initial empty one. Each element must be a SportDataContentItem, or
   * getView throws ClassCastException.
   */
  public GridViewAdapter(Context context, ArrayList list) {
    mContext = context;
    this.list = list;
  }

  @Override
  public int getCount() {
    return list.size();
  }

  @Override
  public Object getItem(int position) {
    return list.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    convertView = LayoutInflater.from(mContext).inflate(R.layout.information_basis_content_item,null);
    // These fields are overwritten by every getView call, so they only point at the most recently
    // built item.
    contentTitle = convertView.findViewById(R.id.content_title);
    contentMessage = convertView.findViewById(R.id.content_message);
    contentTitle.setText(list.get(position).getContentTitle());
    contentMessage.setText(list.get(position).getContentMessage());
    return convertView;
  }

}
