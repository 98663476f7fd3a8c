/*
 * Drives a search screen: it saves each searched keyword to a local database, pages cloud records
 * for the query and shows the user's keyword history. refresh and refreshDataChange start again at
 * page one, and loadMore asks for the next page. Every request ends in the shared mCloudInterface
 * callback, which either replaces or appends rows in the data adapter and then reloads history.
 * pageNum is the shared state that tells a first page from later pages. setDataAdapter and
 * setSearchHistoryAdapter must both be called before a search or a request completes, because the
 * callbacks and refreshHistory use those adapters without null checks.
 */
package com.iflytek.jzapp.cloud.vm;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDataV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.jzapp.base.BaseVM;
import com.iflytek.jzapp.cloud.adapter.BaseCloudAdapter;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.cloud.entity.Keyword;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;
import com.iflytek.jzapp.cloud.view.ISearchHistoryView;

import java.util.List;

public class SearchViewModelImpl extends BaseVM<ISearchHistoryView> implements SearchHistoryVM {
    private BaseCloudAdapter<RecordsDTO> mDataAdapter;
    private BaseCloudAdapter<Keyword> mHistoryAdapter;
    /**
     * Page of the latest request; 1 makes the next success replace the list instead of appending
     * to it.
     */
    private int pageNum = 1;
    private String mSearchKey;

    @Override
    public void loadMore(String type, String scene, String keywords) {
        pageNum++;
        ISearchHistoryView view = getIView();
        // Captures the page this request asks for, so the callbacks can tell whether a refresh was
        // sent in between.
        final int requestPage = pageNum;
        CloudModelImpl.getInstance().getCloudList(type, scene, keywords, pageNum, new DataInterface<CloudDataV1<RecordsDTO>>() {
            @Override
            public void success(CloudDataV1<RecordsDTO> data) {
                // A refresh sent since this request has reset the page, so its records no longer apply.
                if (pageNum == requestPage) {
                    mCloudInterface.success(data);
                }
            }

            @Override
            public void error(String errorMsg) {
                // Rolls back the increment so the next loadMore asks for the same page again;
                // skipped when a refresh has already reset pageNum to 1.
                if (pageNum == requestPage) {
                    pageNum--;
                }
                mCloudInterface.error(errorMsg);
            }

            @Override
            public void complete() {
                mCloudInterface.complete();
            }
        });
    }

    @Override
    public void refreshHistory() {
        // Reads every saved keyword of the current user synchronously on the calling thread.
        List<Keyword> list = AppDatabase.getInstance(BaseApplication.getContext()).keywordDao().getAll(JZHelp.getInstance().getUserId());
        mHistoryAdapter.onRefreshData(list);
    }

    @Override
    public void searchKeyword(String keywords) {
        // Each search is stored with the current time and user id, which is how it later shows up
        // in refreshHistory.
        AppDatabase.getInstance(BaseApplication.getContext()).keywordDao().insert(new Keyword(keywords, System.currentTimeMillis(), JZHelp.getInstance().getUserId()));
        mSearchKey = keywords;
        mDataAdapter.setSearchKey(keywords);
    }

    @Override
    public void refresh(String type, String scene, String keywords) {
        // Reset before the request so the shared callback treats the result as a first page and
        // any pending loadMore result is dropped.
        pageNum = 1;
        if (getIView() != null) {
            getIView().setSearchEmptyText(keywords);
        }
        CloudModelImpl.getInstance().getCloudList(type, scene, keywords, pageNum, 20, mCloudInterface);
    }

    /**
     * 刷新数据改变
     *
     * @param type      文件类型
     * @param scene     场景
     * @param keywords  搜索关键字
     * @param pageCount 每页数量, 默认20
     */
    public void refreshDataChange(String type, String scene, String keywords, int pageCount) {
        pageNum = 1;
        if (getIView() != null) {
            getIView().setSearchEmptyText(keywords);
        }
        // Only zero is replaced; a negative count is passed on unchanged.
        pageCount = pageCount == 0 ? 20 : pageCount; //每页数量为0时默认20条
        CloudModelImpl.getInstance().getCloudList(type, scene, keywords, pageNum, pageCount, mCloudInterface);

    }

    /**
     * 加载历史搜索记录
     */
    public void setSearchHistoryAdapter(BaseCloudAdapter<Keyword> historyAdapter) {
        this.mHistoryAdapter = historyAdapter;
        refreshHistory();
        if (getIView() != null) {
            getIView().setShowHistory(true);
        }
    }

    /**
     * 请求回调
     */
    private final DataInterface<CloudDataV1<RecordsDTO>> mCloudInterface = new DataInterface<CloudDataV1<RecordsDTO>>() {
        @Override
        public void success(CloudDataV1<RecordsDTO> data) {
            List<RecordsDTO> list = data.getRecords();
            if (pageNum == 1) {
                mDataAdapter.onRefreshData(list);
            } else {
                // Fewer than 20 records marks the last page: page 3 returning 12 records stops
                // further load-more, while exactly 20 leaves it open; 20 matches the page size
                // refresh asks for.
                if (list.size() < 20 && getIView() != null) {
                    getIView().finishLoadMoreWithNoData();
                }
                mDataAdapter.onLoadMoreData(list);
            }
        }

        @Override
        public void error(String errorMsg) {
            if (getIView() != null) {
                getIView().showError(errorMsg);
            }
        }

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
                getIView().finishRefresh();
            }
            // Runs after each completed request so a keyword just saved by searchKeyword appears
            // in the history list.
            refreshHistory();
        }
    };

    public void setDataAdapter(BaseCloudAdapter<RecordsDTO> adapter) {
        this.mDataAdapter = adapter;
    }
}
