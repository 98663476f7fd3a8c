/*
 * Wraps the detail reply for one cloud file: a DetailData, a list of DetailItem parts, a
 * DetailObject and a success flag. The cloud detail call in Request decodes into it.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

import java.util.List;

public class DetailBiz {
    public DetailData data;
    public List<DetailItem> list;
    public DetailObject object;
    public boolean success;

    public DetailData getData() {
        return data;
    }

    public void setData(DetailData data) {
        this.data = data;
    }

    public List<DetailItem> getList() {
        return list;
    }

    public void setList(List<DetailItem> list) {
        this.list = list;
    }

    public DetailObject getObject() {
        return object;
    }

    public void setObject(DetailObject object) {
        this.object = object;
    }

    /**
     * success is primitive, so an absent value reads false.
     */
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
