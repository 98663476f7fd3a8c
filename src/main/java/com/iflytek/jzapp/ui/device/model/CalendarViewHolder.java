/*
 * Binds one cell of a calendar grid: a month title, an untouched cell, or a date cell styled for
 * one of two modes. In mode 0 a single date is selected. The holders share a caller-supplied list
 * that records the highlighted holder; bind seeds it with today's cell and a tap replaces it,
 * after which the listener receives the start time that CalendarManager computes. In any other
 * mode the cell is forced to a seventh of the width and painted by its range flags, and taps go to
 * the listener together with their adapter position.
 */
package com.iflytek.jzapp.ui.device.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.interfaces.NotifyCalendarUiListener;
import com.iflytek.jzapp.ui.device.utils.CalendarManager;
import com.iflytek.jzapp.ui.device.utils.PixelUtil;

import java.util.List;

public class CalendarViewHolder extends RecyclerView.ViewHolder {
    private static final String TAG = "CalendarViewHolder";
    private LinearLayout contentLayout;
    private TextView dateContentView;
    private TextView monthTitleView;

    private NotifyCalendarUiListener listener;
    private List<CalendarViewHolder> viewHolderList;
    private Context mContext;
    private int mType;
    private int mItemWidth;

    public CalendarViewHolder(@NonNull View itemView, Context context, int screenWidth, NotifyCalendarUiListener listener) {
        super(itemView);
        mContext = context;
        this.listener = listener;
        // Seven equal columns across the screen minus an 11dp allowance, and integer division
        // drops the remainder. If dip2px(11) returns 33 on a 1080-pixel screen, (1080 - 33) / 7
        // gives 149 pixels per cell. Only the week-mode branch of bind applies this width.
        mItemWidth = (screenWidth - PixelUtil.dip2px(11))/7;
        monthTitleView = itemView.findViewById(R.id.month_text);
        dateContentView = itemView.findViewById(R.id.calendar_date);
        contentLayout = itemView.findViewById(R.id.calendar_layout);
    }

    /**
     * Plain look for a date that is neither today nor after today, and for the previous selection
     * when another date is tapped. It resets every property that showSelectBg changes, because
     * holders are recycled and would otherwise keep an earlier cell's styling.
     */
    private void hideSelectBg(CalendarViewHolder viewHolder) {
        viewHolder.contentLayout.setBackgroundResource(R.color.white);
        viewHolder.dateContentView.setTypeface(Typeface.DEFAULT);
        viewHolder.dateContentView.setTextColor(mContext.getResources().getColor(R.color.gray_one));
        viewHolder.dateContentView.setAlpha(1f);
    }
    /**
     * Same as hideSelectBg but at half opacity, which marks dates after today.
     */
    private void showAfterDateBg(CalendarViewHolder viewHolder) {
        viewHolder.contentLayout.setBackgroundResource(R.color.white);
        viewHolder.dateContentView.setTypeface(Typeface.DEFAULT);
        viewHolder.dateContentView.setTextColor(mContext.getResources().getColor(R.color.gray_one));
        viewHolder.dateContentView.setAlpha(0.5f);
    }

    /**
     * Highlighted look for the selected date. The shared list records which holder carries it, so
     * the next tap can undo it.
     */
    private void showSelectBg(CalendarViewHolder viewHolder) {
        viewHolder.contentLayout.setBackgroundResource(R.drawable.press_single_calendar_shape);
        viewHolder.dateContentView.setTextColor(Color.WHITE);
        viewHolder.dateContentView.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.dateContentView.setAlpha(1.0f);
    }

    /**
     * Branches on the item's own type: 1 is a month header, 0 is left as it is, and any other
     * value is a date cell. For date cells the type argument picks the mode. position is used only
     * by week-mode taps. The list is stored so the tap listener can reach the shared selection.
     */
    public void bind(int position, CalendarDateInfo dateInfo, List<CalendarViewHolder> viewHolderList, int type) {
        this.viewHolderList = viewHolderList;
        mType = type;
        switch (dateInfo.getType()) {
            default:
                if (type == 0) {
                    if (dateInfo.isCurrentDay()) {
                        // Binding today's cell resets the selection to it, so rebinding the grid
                        // drops any earlier tap. Today's holder becomes the one the next tap
                        // clears.
                        this.viewHolderList.clear();
                        this.viewHolderList.add(this);
                        showSelectBg(this);
                    } else if (dateInfo.isAfterCurrentDate()) {
                        showAfterDateBg(this);
                    }
                    else {
                        hideSelectBg(this);
                    }
                    contentLayout.setOnClickListener(new OnNormalDateClickListener(dateInfo, this));
                } else {
                    // Week mode forces the fixed column width computed in the constructor.
                    ViewGroup.LayoutParams layoutParams = contentLayout.getLayoutParams();
                    layoutParams.width = mItemWidth;
                    contentLayout.setLayoutParams(layoutParams);
                    // Each branch sets colour, typeface and alpha, so a recycled holder keeps no
                    // styling from its last cell.
                    if (dateInfo.isCurrentDay()) {
                        dateContentView.setTextColor(Color.WHITE);
                        dateContentView.setTypeface(Typeface.DEFAULT_BOLD);
                        dateContentView.setAlpha(1.0f);
                    } else {
                        if (dateInfo.isAfterCurrentDate()) {
                            dateContentView.setAlpha(0.5f);
                        } else {
                            dateContentView.setAlpha(1.0f);
                        }
                        dateContentView.setTypeface(Typeface.DEFAULT);
                        dateContentView.setTextColor(mContext.getResources().getColor(R.color.gray_one));
                    }
                    // A start date that is also the month's last day, or an end date that is the
                    // month's first day, takes the all-selected shape. Other start and end dates
                    // take the left or right shape. A day flagged isRecentDay on the month's first
                    // or last day takes the left or right shape, any other such day gets the flat
                    // colour, and days with none of these flags are white.
                    if (dateInfo.isStartDate()) {
                        if (dateInfo.isEndOfMonth()) {
                            contentLayout.setBackgroundResource(R.drawable.calendar_week_all_selected_shape);
                        } else {
                            contentLayout.setBackgroundResource(R.drawable.calendar_week_left_selected_shape);
                        }
                    } else if (dateInfo.isEndDate()) {
                        if (dateInfo.isStartOfMonth()) {
                            contentLayout.setBackgroundResource(R.drawable.calendar_week_all_selected_shape);
                        } else {
                            contentLayout.setBackgroundResource(R.drawable.calendar_week_right_selected_shape);
                        }
                    } else if (dateInfo.isRecentDay()) {
                        if (dateInfo.isStartOfMonth()) {
                            contentLayout.setBackgroundResource(R.drawable.calendar_week_left_selected_shape);
                        } else if (dateInfo.isEndOfMonth()) {
                            contentLayout.setBackgroundResource(R.drawable.calendar_week_right_selected_shape);
                        } else {
                            contentLayout.setBackgroundColor(mContext.getResources().getColor(R.color.color_3AA5F0));
                        }
                    } else {
                        contentLayout.setBackgroundColor(Color.WHITE);
                    }
                    contentLayout.setOnClickListener(new OnWeekDateClickListener(position, dateInfo));
                }
                // Only date cells get the day number; month headers take their text from
                // getGroupName.
                dateContentView.setText(String.valueOf(dateInfo.getDate()));
                break;
            case 1:
                // The cast requires the title view's layout params to be
                // GridLayoutManager.LayoutParams; any other type throws ClassCastException.
                GridLayoutManager.LayoutParams layoutParams =(GridLayoutManager.LayoutParams) monthTitleView.getLayoutParams();
                layoutParams.setMarginStart(PixelUtil.dip2px(12));
                monthTitleView.setLayoutParams(layoutParams);

                monthTitleView.setText(dateInfo.getGroupName());
                break;
            case 0:
                // items of type 0 are left untouched
                break;
        }
    }

    /**
     * Handles a tap in mode 0. It moves the highlight from the holder stored in the shared list to
     * the tapped one, then asks the listener to start the next screen with the start time that
     * CalendarManager derives from the tapped date.
     */
    public class OnNormalDateClickListener implements View.OnClickListener {
        private CalendarDateInfo calendarDateInfo;
        private CalendarViewHolder calendarViewHolder;
        public OnNormalDateClickListener(CalendarDateInfo info, CalendarViewHolder calendarViewHolder) {
            calendarDateInfo = info;
            this.calendarViewHolder = calendarViewHolder;
        }

        @Override
        public void onClick(View view) {
            // get(0) needs the list to be non-empty. That holds once today's cell has been bound
            // with the same list.
            hideSelectBg(viewHolderList.get(0));
            viewHolderList.clear();
            viewHolderList.add(calendarViewHolder);
            showSelectBg(calendarViewHolder);
            if (listener != null) {
                listener.startOtherActivity(CalendarManager.getInstance(mContext).changeCurrentStartTime(calendarDateInfo));
            }
        }
    }

    /**
     * Week-mode taps change no styling here; they only pass the position and date to the
     * listener's updateWeekUi.
     */
    public class OnWeekDateClickListener implements View.OnClickListener {
        private int position;
        private CalendarDateInfo calendarDateInfo;
        public OnWeekDateClickListener(int position, CalendarDateInfo calendarDateInfo) {
            this.position = position;
            this.calendarDateInfo = calendarDateInfo;
        }

        @Override
        public void onClick(View view) {
            if (listener != null) {
                listener.updateWeekUi(position, calendarDateInfo);
            }
        }
    }
}
