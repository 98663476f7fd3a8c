/*
 * Lists transcription languages and handles the tap on each row. Each label is split on "-", and
 * only the text before the first dash is shown and compared. What a tap does depends on whether
 * the row is Cantonese and on the current language type. A Cantonese tap selects only that row and
 * starts transfer. With Mandarin current, any other tap clears all selections and asks for the
 * industry dialog. Otherwise the tap starts transfer unchanged. The same type decides whether
 * arrows and check marks appear.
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

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.model.LanguageBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 录音转写选择语言的列表设配器
 */
public class TransferLanguageAdapter extends RecyclerView.Adapter<TransferLanguageAdapter.LanguageItemViewHolder> {
    /**
     * This is the caller's list, held and mutated directly. Selection flags set here are visible
     * to the caller and are passed to the callback.
     */
    private ArrayList<LanguageBean> mLanguageList;
    private final Context context;
    private final ItemCallBack callback;
    /**
     * This is the time of the last tap, accepted or not. It is shared by every row to debounce
     * taps.
     */
    private long lastTransferClickTime = 0;
    /**
     * This is compared with the Mandarin string on every tap and bind. Changing it through
     * setCurrentLanguageType does not rebind, so rows update only on their next bind.
     */
    private String currentLanguageType ;

    public class LanguageItemViewHolder extends RecyclerView.ViewHolder {
        private final View itemTranscriptionLanguage;
        private final TextView languageChosenName;
        private final ImageView languageIsChosen ;
        private final ImageView rightArrow;


        public LanguageItemViewHolder(@NonNull View itemView) {
            super(itemView);
            itemTranscriptionLanguage = itemView.findViewById(R.id.item_transcription_language);
            languageChosenName = itemView.findViewById(R.id.language_choosed_name);
            languageIsChosen = itemView.findViewById(R.id.is_checked);
            rightArrow = itemView.findViewById(R.id.right_arrow);
        }
    }

    public TransferLanguageAdapter(ArrayList<LanguageBean> languageList, Context context, ItemCallBack callback, String currentLanguageType) {
        this.context = context;
        this.callback = callback;
        mLanguageList = languageList;
        this.currentLanguageType = currentLanguageType;
    }

    public void setData(ArrayList<LanguageBean> list) {
        mLanguageList = list;
        notifyDataSetChanged();
    }

    public ArrayList<LanguageBean> getData() {
        return mLanguageList;
    }

    @Override
    public int getItemCount() {
        return mLanguageList.size();
    }

    @NonNull
    @Override
    public LanguageItemViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recorder_transcription_language, null);
        return new LanguageItemViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull LanguageItemViewHolder holder, int position) {
        // isCantonese is fixed at bind time from the text before the first dash. The click handler
        // uses this captured value together with the bind-time position.
        final String[] https = mLanguageList.get(position).getLanguage().split("-");
        final boolean isCantonese = https[0].equals( context.getString(R.string.activity_sounder_recorder_dialog_chinese_cantonese));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                long currentTime = System.currentTimeMillis();
                // A rejected tap still updates the timestamp, so steady tapping stays blocked.
                // With taps at 0, 300 and 700 ms, only the first passes, because 700 is within 500
                // ms of 300.
                if (currentTime - lastTransferClickTime < 500){
                    lastTransferClickTime = currentTime;
                    return;
                }
                lastTransferClickTime = currentTime;

                if (isCantonese) {//点击粤语
                    // Exactly one row, the tapped one, ends up chosen before transfer starts.
                    for (int i=0;i< mLanguageList.size();i++) {
                        mLanguageList.get(i).setChosen( i == position );
                    }
                    notifyDataSetChanged();
                    callback.startTransfer(position, mLanguageList);

                } else if (currentLanguageType.equals
                        (context.getString(R.string.activity_sounder_recorder_dialog_chinese_language))){//点击普通话
                    // Every row is cleared, so no check mark shows while the industry dialog
                    // chooses what follows.
                    for (int i=0;i< mLanguageList.size();i++) {
                        mLanguageList.get(i).setChosen( false );
                    }
                    //点击了显示箭头 以及行业弹窗
                    notifyDataSetChanged();
                    callback.showIndustryDialog(position, mLanguageList);
                } else {
                    // This branch leaves the chosen flags untouched before starting transfer.
                    notifyDataSetChanged();
                    callback.startTransfer(position, mLanguageList);
                }
            }
        });

        holder.itemTranscriptionLanguage.setTag(mLanguageList.get(position));
        holder.languageChosenName.setText( mLanguageList.get(position).getLanguage().split("-")[0] );
        holder.languageChosenName.setTextColor
                (context.getResources().getColor
                        ( mLanguageList.get(position).isChosen() ? R.color.color_3AA5F0:R.color.color_333333 ));

        // With Mandarin current, non-Cantonese rows show an arrow leading to the industry dialog,
        // and only a chosen Cantonese row shows the check mark. Otherwise there are no arrows, and
        // any chosen row shows the check mark.
        if (currentLanguageType.equals(context.getString(R.string.activity_sounder_recorder_dialog_chinese_language))) {//当前选择的是普通话
            holder.rightArrow.setVisibility(isCantonese ? View.INVISIBLE : View.VISIBLE);
            holder.languageIsChosen.setVisibility(isCantonese && mLanguageList.get(position).isChosen() ?
                    View.VISIBLE : View.INVISIBLE);
        } else {//已英语或粤语
            holder.rightArrow.setVisibility(View.INVISIBLE);
            holder.languageIsChosen.setVisibility(mLanguageList.get(position).isChosen() ?
                    View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Both methods receive the tapped position and the whole list, including the selection flags
     * just set.
     */
    public interface ItemCallBack {
        void startTransfer(Integer position, List<LanguageBean> languageList);
        void showIndustryDialog(Integer position, List<LanguageBean> languageList);
    }

    public void setCurrentLanguageType(String type) {
        currentLanguageType = type;
    }
}
