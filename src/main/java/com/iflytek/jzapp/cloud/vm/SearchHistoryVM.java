/*
 * Contract for a view model that reloads search history and runs keyword searches.
 */
package com.iflytek.jzapp.cloud.vm;

public interface SearchHistoryVM extends BaseCloudVM {
    /**
     * 提供更新搜索历史的方法
     */
    void refreshHistory();

    /**
     * 提供搜索关键字的方法
     */
    void searchKeyword(String key);
}
