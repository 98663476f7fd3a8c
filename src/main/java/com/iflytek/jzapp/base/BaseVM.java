/*
 * Holds the view only through a WeakReference, so getIView returns null before attachView, after
 * detachView, or once the view is garbage collected.
 */
package com.iflytek.jzapp.base;

import java.lang.ref.WeakReference;

public abstract class BaseVM<T extends IBaseView> implements IBaseVM<T>{

    private WeakReference<T> mVWeakReference;


    @Override
    public T getIView() {
        if(mVWeakReference != null){
            return mVWeakReference.get();
        }
        return null;
    }

    @Override
    public void attachView(T v) {
        mVWeakReference = new WeakReference<>(v);
    }

    @Override
    public void detachView() {
        if(mVWeakReference != null){
            mVWeakReference.clear();
            mVWeakReference = null;
        }
    }
}
