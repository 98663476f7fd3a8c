/*
 * Receives a chosen nickname string, or a separate cancel call carrying no data.
 */
package com.iflytek.base.lib_app.jzapp.callback;

public interface SettingNickNameCallBack {
    void setNickName(String  nickName);

    void CancelDialog();

}
