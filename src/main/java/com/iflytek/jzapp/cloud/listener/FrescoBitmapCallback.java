package com.iflytek.jzapp.cloud.listener;

import android.net.Uri;

/**
 * Each outcome reports the Uri it was loaded from, and success carries a result of type T.
 */
public interface FrescoBitmapCallback<T> {

    /**
     * 成功返回
     * @param uri
     * @param data
     */
    void onSuccess(Uri uri, T data);

    /**
     * 失败返回
     * @param uri
     * @param throwable
     */
    void onFailure(Uri uri, Throwable throwable);

    /**
     * 取消返回
     * @param uri
     */
    void onCancel(Uri uri);
}
