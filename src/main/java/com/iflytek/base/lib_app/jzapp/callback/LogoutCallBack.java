/*
 * Two outcomes: success with no data, or failure with a message string.
 */
package com.iflytek.base.lib_app.jzapp.callback;

public interface LogoutCallBack {
    //退出登录回调
    void onSuccess();
    void onError(String  msg);

}
