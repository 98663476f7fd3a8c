/*
 * Callbacks for loading, success, completion and error states.
 */
package com.iflytek.jzapp.base;

public interface IBaseView {

    void showLoading();

    void showSuccess(String txt);

    void complete();

    void showError(String txt);
}
