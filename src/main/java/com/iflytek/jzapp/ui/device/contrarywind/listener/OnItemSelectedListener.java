/*
 * Listener that receives the integer index of a selected item.
 */
package com.iflytek.jzapp.ui.device.contrarywind.listener;

public interface OnItemSelectedListener {
    void onItemSelected(int index);
}
