/*
 * Callback that receives the clicked View and its int position in a list.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import android.view.View;

public interface SportRecordItemOnClickListener {
    void onItemClick(View view, int position);
}
