/*
 * Contract for attaching, fetching and detaching a view.
 */
package com.iflytek.jzapp.base;

public interface IBaseVM<V extends IBaseView> {

    V getIView();

    void attachView(V v);

    void detachView();
}
