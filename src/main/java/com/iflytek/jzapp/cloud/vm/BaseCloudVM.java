/*
 * Declares refresh and loadMore, each taking an app name, a user id and a token.
 */
package com.iflytek.jzapp.cloud.vm;

public interface BaseCloudVM {
    void refresh(String app, String userId, String token);

    void loadMore(String app, String userId, String token);
}
