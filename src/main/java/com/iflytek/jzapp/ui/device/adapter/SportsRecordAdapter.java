/*
 * Lists sport records as cards and lets the user delete one after confirming. A long press opens a
 * confirmation dialog that uses this adapter as its click listener. Confirming removes the record
 * from the shared list. It then queues a background database delete, lowers the stored total for
 * that sport type, and hands the new list to the NotifySportListener. The list and the current
 * dialog are shared between binding, the long-press handler and onClick, and the dialog field
 * holds only the most recently opened dialog.
 */
package com.iflytek.jzapp.ui.device.adapter;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.DateUtil;
import com.iflytek.base.lib_app.utils.thread.ThreadPoolManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.MovementManager;
import com.iflytek.jzapp.ui.device.interfaces.SportManager;
import com.iflytek.jzapp.ui.device.interfaces.SportRecordItemOnClickListener;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.utils.Utils;
import com.iflytek.jzapp.ui.device.view.SportDialog;
import com.iflytek.jzapp.ui.device.view.SportsRecordItemHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;

public class SportsRecordAdapter extends RecyclerView.Adapter<SportsRecordItemHolder> implements View.OnClickListener {
    private static final String TAG = SportsRecordAdapter.class.getSimpleName();
    private final Context                    mContext;
    private SportDialog                      mSportDialog;
    private SportManager                     mSportManager;
    /**
     * This starts empty so getItemCount is 0 before any data arrives. updateRecordData then
     * replaces it with the caller's list without copying, so deletions in onClick also change the
     * caller's list.
     */
    private ArrayList<SportTotalDataModel>   sportsRecordItems =new ArrayList<>();
    private NotifySportListener              mSportListener;
    private SportRecordItemOnClickListener   mOnItemClickListener;



    public SportsRecordAdapter(Context context) {
        mContext = context;
        mSportManager  = SportManager.getInstance(mContext);
    }


    public void updateRecordData(ArrayList<SportTotalDataModel> sportsRecordItems) {
        this.sportsRecordItems = sportsRecordItems;
        notifyDataSetChanged();
    }

    private String getSportTime(Movement movement) {
        return  Utils.getTime(movement.movementTime);
    }

    /**
     * The sport type is used directly as an index into the sports_type_name string array, so any
     * type outside that array's range throws.
     */
    private String  getSportTypeName(int type) {
        String[] stringArray = mContext.getResources().getStringArray(R.array.sports_type_name);
        return stringArray[type];
    }


    /**
     * The tag stores the bind-time position, which the long-click handler reads back to pick the
     * record.
     */
    private  void initLongEvent(SportsRecordItemHolder holder, int position) {
        holder.mSportItemLayout.setTag(position);
        holder.mSportItemLayout.setOnLongClickListener(onLongClickListener);
    }



    /**
     * The dialog is given this adapter as its listener, so the cancel and ok buttons both arrive
     * in onClick. The model passed with the positive button is read back there from the clicked
     * view's tag.
     */
    private void showDialog(SportTotalDataModel sportTotalDataModel) {
        if (sportTotalDataModel!=null) {
            Logger.d(TAG, "showDialog: "+ sportTotalDataModel.getMovement().startTime);
            mSportDialog  = new SportDialog(mContext,SportsRecordAdapter.this);
            mSportDialog.setDialogTitle(R.string.delete_sport);
            mSportDialog.setPositiveButton(R.string.delete, sportTotalDataModel);
            mSportDialog.setNegativeButton(R.string.dialog_cancle);
            mSportDialog.setOnlyIsPositiveButton(false);
            mSportDialog.show();
        }
    }

    /**********************数据库相关*********************************/

    private void  deleteSportRecord(long movementId) {
        // The delete runs on the shared thread pool, so it finishes after the list and totals have
        // already been updated on the UI thread. It acts on whatever device is connected when the
        // task runs.
        ThreadPoolManager.EXECUTOR.submit(new Runnable() {
            @Override
            public void run() {
                MovementManager manager = MovementManager.getInstance(mContext);
                DeviceManager deviceManager = DeviceManager.getInstance(mContext);
                manager.deleteTargetSportRecord(deviceManager.getConnectedDevice(),movementId);
            }
        });
    }


    /***************接口相关*****************************/


    private void updateTotalDistance(Movement movement) {
        // The stored total is read under a key built from the type, then the record's value is
        // subtracted. Type 4 subtracts calories and every other type subtracts distance. For
        // example, a stored 1000 minus a distance of 250 saves 750.
        int type = movement.type;
        float distance = DeviceSpUtils.getInstance(mContext).getFloat("total_sport_distance_" + type, 0);
        distance = distance - ((type==4)?(Float.valueOf(movement.calories)):(Float.valueOf(movement.distance)));
        mSportManager.updateSportTotalDistance(type,distance);
        if (mSportListener!=null) mSportListener.updateTotalSportDataUi(type);
    }



    /***************点击相关***************************/

    public final View.OnLongClickListener onLongClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View view) {
            // The position comes from the tag set in initLongEvent. Returning true consumes the
            // long press so no normal click follows.
            final int position = (int) view.getTag();
            showDialog(sportsRecordItems.get(position));
            return true;
        }
    };



    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cancle:
            {
                if (mSportDialog!=null) mSportDialog.cancel();
            }
            break;

            case R.id.ok:
            {
                SportTotalDataModel sportTotalDataModel = (SportTotalDataModel) view.getTag();
                Movement movement = sportTotalDataModel.getMovement();
                long startTime = movement.startTime;
                Logger.d(TAG, "onClick: "+startTime);
                // Records are matched by start time, and the break means only the first match is
                // removed and counted against the totals. If nothing matches, nothing is deleted,
                // but the dialog is still closed and the listener still called.
                for (Iterator<SportTotalDataModel> iterator = sportsRecordItems.iterator(); iterator.hasNext(); ) {
                    SportTotalDataModel next = iterator.next();
                    if (startTime== next.getMovement().startTime) {
                        iterator.remove();
                        deleteSportRecord(startTime);
                        updateTotalDistance(movement);
                        break;
                    }
                }
                if (mSportDialog!=null) mSportDialog.cancel();
                // The adapter does not call notify itself after the removal, so the listener must
                // refresh the display with the list it receives.
                if (mSportListener!=null) mSportListener.notifyUpdateRecord(sportsRecordItems);
            }
            break;
        }
    }



    @Override
    public int getItemCount() {
        return sportsRecordItems.size();
    }


    @NonNull
    @Override
    public SportsRecordItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View     view      =
                LayoutInflater.from(parent.getContext()).inflate(R.layout.sports_record_card_item, parent, false);
        return new SportsRecordItemHolder(view,mOnItemClickListener);
    }


    @Override
    public void onBindViewHolder(SportsRecordItemHolder holder, int position) {
        Logger.d(TAG, "onBindViewHolder: "+position);
        initLongEvent(holder,position);
        final SportsRecordItemHolder  currentHolder = holder;
        String path = sportsRecordItems.get(position).getMovement().path;
        // The track image's height can only be set once the text block has been measured. A
        // one-shot pre-draw listener copies that height onto the image. Returning true lets the
        // current frame draw.
        holder.mSportTextItemLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                // 因为监听回调会多次进入 所以移除监听
                currentHolder.mSportTextItemLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                // 获取itemView的实际高度
                int measuredHeight = currentHolder.mSportTextItemLayout.getMeasuredHeight();

                //设置轨迹图的高度
                ViewGroup.LayoutParams layoutParams = currentHolder.trackMapIv.getLayoutParams();
                layoutParams.height = measuredHeight;
                currentHolder.trackMapIv.setLayoutParams(layoutParams);
                return true;
            }
        });


        // An empty or null path shows the placeholder drawable. Otherwise the image is loaded from
        // the local file at that path.
        if (TextUtils.isEmpty(path)) {
            holder.trackMapIv.setImageDrawable(mContext.getDrawable(R.mipmap.none_sport_track));
        }else {
            holder.trackMapIv.setImageURI(Uri.fromFile(new File(path)));
        }



        holder.sportsDateTypeTv.setText(DateUtil.getDataString(
                Long.valueOf(sportsRecordItems.get(position).getMovement().startTime),"yyyy年M月dd日")
                +" "+getSportTypeName(sportsRecordItems.get(position).getMovement().type));


        // Type 4 shows calories instead of distance, matching the rule in updateTotalDistance.
        // Other types divide the distance by 100 for display, so a distance of 350 shows as 3.5KM.
        if (sportsRecordItems.get(position).getMovement().type == 4) {
            holder.sportsDistanceTv.setText(Float.valueOf(sportsRecordItems.get(position).getMovement().calories)  + "Kcal");
        }else {
            holder.sportsDistanceTv.setText(Float.valueOf(sportsRecordItems.get(position).getMovement().distance)/100 + "KM");
        }
        holder.sportsDurationTv.setText(getSportTime(sportsRecordItems.get(position).getMovement()));
        holder.sportsHeartRateTv.setText(sportsRecordItems.get(position).getMovement().averageHeartRate  + "次/分");
    }




    public void setNotifySportListener(NotifySportListener listener) {
        mSportListener = listener;
    }


    public void setOnItemClickListener(SportRecordItemOnClickListener onItemClickListener) {
        mOnItemClickListener = onItemClickListener;
    }




    /**
     * updateTotalSportDataUi receives the sport type whose stored total changed.
     * notifyUpdateRecord receives the list after a deletion.
     */
    public interface NotifySportListener {
        void updateTotalSportDataUi(int type);
        void notifyUpdateRecord( ArrayList<SportTotalDataModel> sportsRecordItems);
    }

}
