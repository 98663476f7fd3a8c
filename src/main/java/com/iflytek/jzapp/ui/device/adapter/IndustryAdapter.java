/*
 * Shows a list of industry entries with a check mark beside the chosen one. Tapping a row marks
 * only that row as chosen, redraws every row, then passes the tapped position, this adapter and
 * the list to the callback. The constructor keeps the caller's list itself rather than a copy, so
 * the caller sees the chosen flags change.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.IndustryBean;

import java.util.ArrayList;
import java.util.List;

public class IndustryAdapter extends RecyclerView.Adapter<IndustryAdapter.IndustryItemViewHolder> {
    /**
     * Shared with the caller; both the tap handler and binding read and write the chosen flags on
     * it.
     */
    public ArrayList<IndustryBean> industryList;
    private ItemCallBack callBack;

    public IndustryAdapter(ArrayList<IndustryBean> industryList, ItemCallBack callBack) {
        this.industryList = industryList;
        this.callBack = callBack;
    }

    @NonNull
    @Override
    public IndustryItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the item's root element are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_industry_language, null);
        IndustryItemViewHolder holder = new IndustryItemViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull IndustryItemViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sets chosen to true only at the tapped position and to false everywhere else, so
                // at most one entry stays chosen after a tap.
                for (int i = 0; i < industryList.size(); i++) {
                    industryList.get(i).setChosen(i == position);
                }
                notifyDataSetChanged();
                callBack.onIndustryStartTransfer(position, IndustryAdapter.this, industryList);
            }
        });
        // Shows only the text before the first "-", so "Medical-General" shows as "Medical"; a
        // name without a dash is shown whole.
        holder.tvIndustry.setText(industryList.get(position).getIndustry().split("-")[0]);
        // INVISIBLE rather than GONE keeps the icon's space, so row layouts match whether checked
        // or not.
        holder.ivIndustryIsChecked.setVisibility(industryList.get(position).isChosen() ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    public int getItemCount() {
        return industryList.size();
    }

    public class IndustryItemViewHolder extends RecyclerView.ViewHolder {
        private final ImageView ivIndustryIsChecked;
        private final TextView tvIndustry;

        public IndustryItemViewHolder(@NonNull View itemView) {
            super(itemView);
            ivIndustryIsChecked = itemView.findViewById(R.id.industry_is_checked);
            tvIndustry = itemView.findViewById(R.id.industry_choosed_name);
        }
    }

    public interface ItemCallBack {
        void onIndustryStartTransfer(int position, IndustryAdapter adapter, List<IndustryBean> list);
    }
}
