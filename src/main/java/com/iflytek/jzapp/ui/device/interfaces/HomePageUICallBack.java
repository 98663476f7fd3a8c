/*
 * Asks an implementing home page to refresh what it shows.
 */
package com.iflytek.jzapp.ui.device.interfaces;

public interface HomePageUICallBack {

    void refresh();

}
