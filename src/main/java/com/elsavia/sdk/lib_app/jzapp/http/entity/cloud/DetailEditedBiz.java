/*
 * Pairs a DetailData with a success flag, the same two members DetailBiz carries, without its item
 * list and object.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

public class DetailEditedBiz {
    public DetailData data;
    public boolean success;

    public DetailData getData() {
        return data;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
