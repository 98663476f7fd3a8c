package com.iflytek.base.lib_app.jzapp.http.entity.cloud;

import java.util.List;

/**
 * One page of a cloud list (cloud/v1/page): the records of this page.
 */
public class CloudDataV1<T> {
    private List<T> records;

    public List<T> getRecords() {
        return records;
    }

    public void setRecords(List<T> records) {
        this.records = records;
    }
}
