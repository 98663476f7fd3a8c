/*
 * Pairs one DetailData result with a success flag and holds no parceling or binding logic.
 */
package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

public class DetailEditedBiz {
    private DetailData data;
    private boolean success;

    public DetailData getData() {
        return data;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
