/*
 * Carries one page of a listed result: the items of type T, the overall item and page counts, and
 * two flags. The cloud list call in Request fills it with CloudItem.
 */
package com.elsavia.sdk.lib_app.jzapp.http.entity.cloud;

import java.util.List;

public class CloudBiz<T> {
    public List<T> list;
    /**
     * Primitive counts and flags read 0 or false when not set, so an empty reply can't be told
     * apart from a real zero.
     */
    public int totalCount;
    public int totalPage;
    public boolean isRecorder;
    public boolean success;

    public List<T> getList() {
        return list;
    }

    public void setList(List<T> list) {
        this.list = list;
    }

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public void setTotalPage(int totalPage) {
        this.totalPage = totalPage;
    }

    public boolean isRecorder() {
        return isRecorder;
    }

    public void setRecorder(boolean recorder) {
        isRecorder = recorder;
    }
}
