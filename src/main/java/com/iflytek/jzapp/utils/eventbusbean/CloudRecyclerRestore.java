package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Posted after files were restored from the recycle bin; item is the number the cloud list adds
 * to its row count when it reloads.
 */
public class CloudRecyclerRestore {

    private int item;

    public CloudRecyclerRestore(int item) {
        this.item = item;
    }

    public int getItem() {
        return item;
    }
}
