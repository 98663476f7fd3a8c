package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Batch-delete bar state for the main screen: whether the bar shows, and the selection state
 * (0 none selected, 1 some selected, 2 all selected).
 */
public class CloudDelete {

    private boolean show;
    private int selectType;

    public CloudDelete(boolean show, int selectType) {
        this.show = show;
        this.selectType = selectType;
    }

    public boolean isShow() {
        return show;
    }

    public int getSelectType() {
        return selectType;
    }
}
