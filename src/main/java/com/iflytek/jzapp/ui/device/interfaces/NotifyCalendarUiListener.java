/*
 * Listener through which calendar code refreshes a week view at a position and opens another
 * screen for a given day in milliseconds.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import com.iflytek.jzapp.ui.device.model.CalendarDateInfo;

public interface NotifyCalendarUiListener {
    public void updateWeekUi(int currentPosition, CalendarDateInfo calendarDateInfo);

    public void startOtherActivity(long dayMilliseconds);

}
