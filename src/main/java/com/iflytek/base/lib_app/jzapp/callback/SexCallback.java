/*
 * Single callback that receives the chosen sex as a string.
 */
package com.iflytek.base.lib_app.jzapp.callback;

public interface SexCallback {
    void sex(String  sex);

}
