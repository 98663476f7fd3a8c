/*
 * Binds one sleep chart column in a RecyclerView: up to three progress bars whose heights show how
 * the total sleep splits into awake, light and deep time. bind turns the stage times into shares
 * sorted largest first and gives each nonzero share the next free bar, hiding any bars left over.
 * A list shared by all holders, passed into bind, tracks which column shows its tip. bind and the
 * click listener keep at most one entry in it.
 */
package com.iflytek.jzapp.ui.device.model;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 睡眠Recyclerview容器
 */
public class SleepViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "SleepViewHolder";
    private static final int MAX_HIGH = 350;
    private static final int ALL_DAY_HOUR = 24;
    private static final int ALL_MONTH_HOUR = 720;
    private static final int ONE_HOUR = 60 * 60 * 1000;
    public ProgressBar mOneProgressBar, mTwoProgressBar, mThreeProgressBar;
    public View mSleepView;
    public Context mContext;
    public TextView mSleepDateView, mSleepTip;
    public FrameLayout mProgressLayout;
    public LinearLayout mLinearLayout;
    private int mSleepType;
    /**
     * Bars still free during one bind; refilled in a fixed order and used up from the front.
     */
    private ArrayList<ProgressBar> mProgressList;
    // 记录显示进度条的item集合，始终仅一个
    private ArrayList<SleepViewHolder> showProgressList;
    private HashMap<String, Long> sleepTypeTimeMap;
    private ArrayList<SleepInfo> sleepInfoList;
    private int mMaxHeight;
    /**
     * Pixel height for one hour of sleep: maxHeight spread over 24 hours, so a full day fills
     * maxHeight; e.g. 480 gives 20 per hour.
     */
    private float perHour = 0f;

    public SleepViewHolder(View itemView, Context context, int sleepType, int maxHeight) {
        super(itemView);
        mContext = context;
        mSleepType = sleepType;
        mOneProgressBar = itemView.findViewById(R.id.first_progressbar);
        mTwoProgressBar = itemView.findViewById(R.id.two_progressbar);
        mThreeProgressBar = itemView.findViewById(R.id.three_progressbar);
        mSleepDateView = itemView.findViewById(R.id.sleep_date);
        mSleepTip = itemView.findViewById(R.id.sleep_tv);
        mSleepView = itemView.findViewById(R.id.sleep_view);
        mProgressLayout = itemView.findViewById(R.id.progress_layout);
        mLinearLayout = itemView.findViewById(R.id.item_layout);
        mMaxHeight = maxHeight;
        perHour = maxHeight / (float) ALL_DAY_HOUR;
        sleepInfoList = new ArrayList<>();
        sleepTypeTimeMap = new HashMap<>();
        mProgressList = new ArrayList<>();
    }

    /**
     * Refills with the first, second and third bar in that order, so the largest share always gets
     * the first bar.
     */
    private void addProgressBarList() {
        mProgressList.clear();
        mProgressList.add(mOneProgressBar);
        mProgressList.add(mTwoProgressBar);
        mProgressList.add(mThreeProgressBar);
    }

    /**
     * Adds one entry for each stage with a positive time, holding its share of allTime rounded
     * half up to two decimals, then sorts the list largest share first. Example: light 5 h of 8 h
     * is 0.625, stored as 0.63. It appends to sleepInfoList, so bind has to clear the list first.
     */
    private void buildSleepInfo(long allTime) {
        // 遍历并转换为集合
        for (Map.Entry<String, Long> stringLongEntry : sleepTypeTimeMap.entrySet()) {
            String sleepType = stringLongEntry.getKey();
            long value = stringLongEntry.getValue();
            if (value <= 0) {
                continue;
            }
            Logger.d(TAG, "buildSleepInfo: " + value + " sumTime: " + allTime);
            float percent = new BigDecimal(value / (allTime * 1.0f)).setScale(2, 4).floatValue();
            sleepInfoList.add(new SleepInfo(percent, sleepType));
        }
        Collections.sort(sleepInfoList);
    }

    private String changeDate(long time) {
        long hour = time / ONE_HOUR;
        long sec = time % ONE_HOUR / (60 * 1000);
        return hour + mContext.getString(R.string.hour) + sec + mContext.getString(R.string.min);
    }

    private void hideSleepProgress(SleepViewHolder holder) {
        holder.mProgressLayout.setAlpha(0.5f);
        holder.mSleepTip.setVisibility(View.GONE);
        holder.mSleepView.setVisibility(View.GONE);
    }

    private void showSleepProgress(SleepViewHolder holder) {
        holder.mProgressLayout.setAlpha(1f);
        holder.mSleepTip.setVisibility(View.VISIBLE);
        holder.mSleepView.setVisibility(View.VISIBLE);
    }

    /**
     * Picks the drawable for the stage key; an unknown key leaves the bar's drawable unchanged.
     */
    private void updateProgressBackground(String sleepType, ProgressBar progressBar) {
        if (sleepType.equals(SleepConstant.SLEEP_CLEAR)) {
            progressBar.setProgressDrawable(mContext.getDrawable(R.drawable.awake_progressbar_shape));
        } else if (sleepType.equals(SleepConstant.SLEEP_LIGHT)) {
            progressBar.setProgressDrawable(mContext.getDrawable(R.drawable.sleep_progressbar_bg_shape));
        } else if (sleepType.equals(SleepConstant.SLEEP_DEEP)) {
            progressBar.setProgressDrawable(mContext.getDrawable(R.drawable.sleep_secondary_progressbar_bg_shape));
        }
    }


    /**
     * 按各睡眠类型所占比例设置进度条高度，比例大的排在前面
     */
    public void bind(int position, SleepInfoBean sleepInfoBean, ArrayList<SleepViewHolder> holderList) {
        // Both collections are reused across binds, so they must be emptied before this bind adds
        // to them.
        sleepTypeTimeMap.clear();
        sleepInfoList.clear();
        showProgressList = holderList;
        // A recycled holder may still be in the shared list from an earlier position. Removing it
        // lets the check at the end decide afresh whether this column shows its tip.
        showProgressList.remove(this);
        Long deepSleepTime_temp = sleepInfoBean.getDeepTime();
        Long lightSleepTime_temp = sleepInfoBean.getLightTime();
        Long awakeTime_temp = sleepInfoBean.getAwakeTime();
        Long sumSleepTime = sleepInfoBean.getSumSleepTime();
        int cycleMonthCount = sleepInfoBean.getDayOfMonth();
        mSleepDateView.setText(sleepInfoBean.getDayInfo());

        // A zero total hides the whole bar area and returns before the tag, listener or bars are
        // set up.
        if (0 == sumSleepTime) {
            //隐藏进度条
            mProgressLayout.setVisibility(View.GONE);
            return;
        }
        // For the year type every time is divided by dayOfMonth to get a per-day figure; e.g. 930
        // hours over 31 days is 30 hours, and long division drops any remainder.
        if (mSleepType == SleepConstant.SLEEP_YEAR_TYPE) {
            sumSleepTime = sumSleepTime / cycleMonthCount;
            deepSleepTime_temp = deepSleepTime_temp / cycleMonthCount;
            lightSleepTime_temp = lightSleepTime_temp / cycleMonthCount;
            awakeTime_temp = awakeTime_temp / cycleMonthCount;
        }

        sleepTypeTimeMap.put(SleepConstant.SLEEP_CLEAR, awakeTime_temp);
        sleepTypeTimeMap.put(SleepConstant.SLEEP_DEEP, deepSleepTime_temp);
        sleepTypeTimeMap.put(SleepConstant.SLEEP_LIGHT, lightSleepTime_temp);
        mProgressLayout.setVisibility(View.VISIBLE);
        //设置对应位置的 tag 和点击监听器
        mProgressLayout.setTag(position);
        mProgressLayout.setOnClickListener(new ProgressListener(position, sleepInfoBean));
        addProgressBarList();
        float pcc;
        // Bar height scales with total hours: e.g. 8 h with perHour 20 gives 160 pixels, and each
        // stage then takes its share of that.
        pcc = sumSleepTime.longValue() * 1.0f / ONE_HOUR;
        float height = pcc * perHour;
        float maxBarHeight = height == 0 ? perHour : height;
        buildSleepInfo(sumSleepTime);
        // With 8 h split into light 5, deep 2 and awake 1, the shares 0.63, 0.25 and 0.13 give
        // heights 101, 40 and 21 on the first, second and third bar.
        for (SleepInfo sleepInfo : sleepInfoList) {
            float percent = sleepInfo.getPercent();
            // The list is sorted largest first, so after a zero share no later share is larger.
            if (percent == 0f) {
                break;
            }
            String sleepType = sleepInfo.getSleepStatus();
            ProgressBar progressBar = mProgressList.get(0);
            progressBar.setVisibility(View.VISIBLE);
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) progressBar.getLayoutParams();
            Logger.d(TAG, "height: " + Math.round(percent * maxBarHeight) + " type: " + sleepType + " percent: " + percent);
            layoutParams.height = Math.round(percent * maxBarHeight);
            updateProgressBackground(sleepType, progressBar);
            if (mProgressList.size() > 0) {
                // Removing the used bar makes the next stage take the next bar; the map holds at
                // most three keys, so three bars are enough.
                mProgressList.remove(0);
            }
        }
        // Bars not needed for any stage are hidden, e.g. the third bar when awake time is zero.
        for (ProgressBar unusedBar : mProgressList) {
            unusedBar.setVisibility(View.GONE);
        }

        // On bind, only today's column shows its tip, and only when no other column is already
        // recorded as shown.
        if (sleepInfoBean.isCurrentDay() && showProgressList.size() == 0) {
            showSleepProgress(this);
            showProgressList.add(this);
        } else {
            hideSleepProgress(this);
        }
    }

    /**
     * Click handler for one column's bar area; it keeps the position only for logging.
     */
    public class ProgressListener implements View.OnClickListener {

        private int position;
        private SleepInfoBean sleepInfoBean;

        public ProgressListener(int position, SleepInfoBean sleepInfoBean) {
            this.position = position;
            this.sleepInfoBean = sleepInfoBean;
        }

        @Override
        public void onClick(View v) {
            Logger.d(TAG, "onClick: " + position);
            // Hides whichever column was showing its tip, then shows and records this one, so
            // exactly one entry remains.
            if (!showProgressList.isEmpty()) {
                SleepViewHolder holder = showProgressList.get(0);
                showProgressList.clear();
                hideSleepProgress(holder);
            }
            showSleepProgress(SleepViewHolder.this);
            showProgressList.add(SleepViewHolder.this);
        }
    }

    /**
     * Holds a stage's share of the total; unlike the model SleepInfo it orders by share, largest
     * first, so bars are handed out by share.
     */
    public class SleepInfo implements Comparable<SleepInfo> {
        private float percent;
        private String sleepStatus;

        public SleepInfo(float percent, String sleepStatus) {
            this.percent = percent;
            this.sleepStatus = sleepStatus;
        }

        // 按比例降序排列
        @Override
        public int compareTo(SleepInfo sleepInfo) {
            if (percent == sleepInfo.getPercent())
                return 0;
            else if (percent < sleepInfo.getPercent())
                return 1;
            else
                return -1;
        }

        public float getPercent() {
            return percent;
        }

        public String getSleepStatus() {
            return sleepStatus;
        }

        public void setPercent(float percent) {
            this.percent = percent;
        }

        public void setSleepStatus(String sleepStatus) {
            this.sleepStatus = sleepStatus;
        }
    }

}
