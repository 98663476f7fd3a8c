/*
 * Receives either a list of ConfigIotBeans.IotBean entries on success or an error message.
 */
package com.iflytek.base.lib_app.jzapp.callback;

import com.iflytek.base.lib_app.jzapp.bean.ConfigIotBeans;

import java.util.List;

public interface ConfigIotCallBack {
    void onSuccess(List<ConfigIotBeans.IotBean> iot);
    void onError(String  msg);

}
