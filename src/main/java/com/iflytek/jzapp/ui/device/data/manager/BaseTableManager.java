/*
 * Abstract base for the table managers; it keeps the application context taken from whatever
 * context is passed to the constructor.
 */
package com.iflytek.jzapp.ui.device.data.manager;

import android.content.Context;

public abstract class BaseTableManager {

    public Context context;

    /**
     *
     * @param context	   强制使用ApplicationContext
     */
    public BaseTableManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }
}
