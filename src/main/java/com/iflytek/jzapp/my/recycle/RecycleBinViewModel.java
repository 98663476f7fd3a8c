/*
 * Drives a recycle-bin list by paging records from the server, tracking a checkbox state on each
 * record, and sending batch restore or permanent-delete requests. Page loads go through
 * getRecycleList, whose observer calls complete() and then success() or error() on the shared
 * mCloudInterface, which fills the adapter and reports to the listener. Selection lives on each
 * RecordsDTO as cloudDeleteType: "" when checkboxes are hidden, "0" unchecked, "1" checked.
 * setDataAdapter must be called before any load or selection method, because they use mDataAdapter
 * without a null check; every listener call is null-checked, so the listener may be absent.
 */
package com.iflytek.jzapp.my.recycle;

import android.text.TextUtils;

import androidx.lifecycle.ViewModel;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDataV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;

import java.util.ArrayList;
import java.util.List;

public class RecycleBinViewModel extends ViewModel {
    // 触发类型-回收站(recycle)
    private static final String TRIGGERTYPE = "recycle";
    //分页显示值为20条
    private static final int PAGE_ROW = 20;
    /**
     * Holds the records on screen; all selection and batch methods walk it by index.
     */
    private RecycleBinAdapter<RecordsDTO> mDataAdapter;
    /**
     * When true, freshly loaded records get "0" so their checkboxes appear unchecked; read by
     * refreshList.
     */
    private boolean isShowDelete;// 是否展示勾选框
    /**
     * Set only by refreshDataChange and cleared by loadMore and refresh; while true a reload
     * replaces the whole list and asks for as many rows as the adapter holds.
     */
    private boolean isEditRefresh;//操作批量数据后的刷新
    /**
     * Re-applied after each successful load, so pages fetched while everything is selected arrive
     * checked.
     */
    private boolean isSelectAll;// 是否全选
    /**
     * Read only on a page-1 error, where true empties the list; both result callbacks reset it to
     * false.
     */
    private boolean mClear;
    //    页码
    private int pageNum;
    // 排序种类
    private String mOrderType = "0";
    private ViewModelListener modelListener;

    /**
     * Shared by refresh, loadMore and refreshDataChange, so it uses pageNum and isEditRefresh to
     * tell which kind of load finished.
     */
    private final DataInterface<CloudDataV1<RecordsDTO>> mCloudInterface = new DataInterface<CloudDataV1<RecordsDTO>>() {
        @Override
        public void success(CloudDataV1<RecordsDTO> dataV1) {
            List<RecordsDTO> records = dataV1.getRecords();
            for (RecordsDTO re :
                    records) {
            }

            // Sets the checkbox state before the adapter receives the records, overwriting
            // whatever cloudDeleteType the server returned.
            refreshList(records);

            // Page 1 or an edit refresh replaces the list; any other page is appended. After a
            // batch action with 45 items shown, refreshDataChange requests page 1 with 45 rows,
            // and this branch swaps in the whole result.
            if (pageNum == 1 || isEditRefresh) {
                mDataAdapter.onRefreshData(records);
                if (getIView() != null) {
                    if (pageNum == 1) {
                        if (isEditRefresh) {
                        }
                    }
                    getIView().refreshEmpty();
                }

            } else {
                // A page shorter than PAGE_ROW means the server has no more; 13 records on page 3
                // stops load-more and still appends those 13.
                if (records.size() < PAGE_ROW && getIView() != null) {
                    getIView().finishLoadMoreWithNoData();
                }
                mDataAdapter.onLoadMoreData(records);
            }
            //全选状态
            if (isSelectAll) {
                // Also runs checkSelectAll, so the header reflects the newly checked rows.
                SelectDeleteAll(true);
            }

            mClear = false;

        }

        @Override
        public void error(String message) {
            // Empties the list only when a first-page load fails with mClear set; otherwise the
            // old rows stay visible beside the error.
            if (pageNum == 1 && mClear) {
                List<RecordsDTO> recordsDTOList = new ArrayList<>();
                mDataAdapter.onRefreshData(recordsDTOList);
                if (getIView() != null) {
                    getIView().refreshEmpty();
                }
            }
            // A failed load-more steps the page back so the same page is requested again.
            if (pageNum > 1 && !isEditRefresh) {
                pageNum--;
            }
            if (getIView() != null) {
                getIView().showError(message);
            }
            mClear = false;
        }

        @Override
        public void complete() {
            // Runs before success or error, so the refresh indicator stops before the list is
            // updated.
            if (getIView() != null) {
                getIView().complete();
                getIView().finishRefresh();
            }

        }
    };


    /**
     * Uses "0" in checkbox mode and "" otherwise, matching what showDelete sets on rows already
     * shown.
     */
    private void refreshList(List<RecordsDTO> records) {
        if (isShowDelete) {
            for (int i = 0; i < records.size(); i++) {
                RecordsDTO record = records.get(i);
                record.setCloudDeleteType("0");

            }
        } else {
            for (int i = 0; i < records.size(); i++) {
                RecordsDTO record = records.get(i);
                record.setCloudDeleteType("");
            }
        }

    }

    /**
     * 其余页调用是否展示勾选按钮
     */

    public void showDelete(boolean isShow) {
        // Entering or leaving checkbox mode always drops select-all, so later pages are not
        // auto-checked.
        isSelectAll = false;
        isShowDelete = isShow;
        if (isShow) {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                RecordsDTO record = mDataAdapter.getItem(i);
                record.setCloudDeleteType("0");
            }
        } else {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                RecordsDTO record = mDataAdapter.getItem(i);
                record.setCloudDeleteType("");
            }
        }


        // A full notify, because every row's state changed.
        mDataAdapter.notifyDataSetChanged();


    }

    /**
     * 点击勾选或者取消
     * 判定是否要全选或者全不选更改头部业务
     */
    public void showSelectDelete(int position, RecordsDTO record) {
        // Any value other than "0" becomes "0", so a "1" is unchecked and an empty value also
        // turns into "0".
        if (TextUtils.equals(record.getCloudDeleteType(), "0")) {
            record.setCloudDeleteType("1");
        } else {
            record.setCloudDeleteType("0");
        }
        mDataAdapter.notifyItemChanged(position);

        //遍历得到每一步选择的状态
        checkSelectAll();
    }


    /**
     * 点击全选按钮或者全不选按钮   0代表未勾选，1代表已勾选
     */
    public void SelectDeleteAll(boolean show) {
        // Stored so that success() re-checks records arriving on later pages.
        this.isSelectAll = show;
        if (show) {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                mDataAdapter.getItem(i).setCloudDeleteType("1");
            }
        } else {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                mDataAdapter.getItem(i).setCloudDeleteType("0");
            }
        }

        mDataAdapter.notifyDataSetChanged();

        //遍历得到每一步选择的状态
        checkSelectAll();

    }

    /**
     * 检测刷新回收站列表
     */
    public void refreshDataChange() {
        // Reloads page 1 sized to the current adapter count without touching pageNum, so the same
        // number of rows comes back after a batch action.
        isEditRefresh = true;
        getRecycleList(TRIGGERTYPE, "", "", 1, mCloudInterface);
    }

    /**
     * 遍历得到每一步选择的状态
     */
    public void checkSelectAll() {
        // Counts "0" as unchecked and any other value, including "" and "1", as checked.
        int isSelect = 0;
        int isNotSelect = 0;
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            RecordsDTO record = mDataAdapter.getItem(i);
            if (TextUtils.equals(record.getCloudDeleteType(), "0")) {
                isNotSelect++;
            } else {
                isSelect++;
            }
        }
//        全部勾选状态  0代表全部都未选择 1代表部分选择 2代表全部勾选
        int selectType = isNotSelect == 0 ? 2 :
                isSelect == 0 ? 0 : 1;
        // With three rows where two are "1" and one "0", selectType is 1; all "1" gives 2; an
        // empty adapter also gives 2, since isNotSelect stays 0.
        if (modelListener != null) {
            modelListener.onShowDeleteAll(true, selectType);
        }

    }

    /**
     * 批量删除
     */
    public void batchDelete() {
        List<String> ids = new ArrayList<>();
        List<String> fileName = new ArrayList<>();
        List<String> fileType = new ArrayList<>();
        StringBuffer idBuffer = new StringBuffer();
        StringBuffer fileTypeBuffer = new StringBuffer();
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            RecordsDTO record = mDataAdapter.getItem(i);
            // Only rows flagged "1" are collected; ids are the record ids turned into strings.
            if (TextUtils.equals("1", record.getCloudDeleteType())) {
                fileType.add(record.getScene());
                ids.add(String.valueOf(record.getId()));
                fileName.add(record.getOriginalName());

                idBuffer.append(String.valueOf(record.getId()));
                idBuffer.append(",");
                fileTypeBuffer.append(record.getScene());
                fileTypeBuffer.append(",");

            }
        }
        // With nothing checked, no request is sent and no loading indicator is shown.
        if (ids.size() > 0) {
            getRecycleDelete(ids, true);

        }
    }

    /**
     * 批量恢复
     */
    public void batchRestore() {
        List<String> ids = new ArrayList<>();
        List<String> fileName = new ArrayList<>();
        List<String> fileType = new ArrayList<>();
        StringBuffer idBuffer = new StringBuffer();
        StringBuffer fileTypeBuffer = new StringBuffer();
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            RecordsDTO record = mDataAdapter.getItem(i);
            // Same selection rule as batchDelete: only rows flagged "1".
            if (TextUtils.equals("1", record.getCloudDeleteType())) {
                fileType.add(record.getScene());
                ids.add(String.valueOf(record.getId()));
                fileName.add(record.getOriginalName());

                idBuffer.append(String.valueOf(record.getId()));
                idBuffer.append(",");
                fileTypeBuffer.append(record.getScene());
                fileTypeBuffer.append(",");

            }
        }

        // With nothing checked, no restore request is sent.
        if (ids.size() > 0) {
            getRecycleRestore(ids, true);
        }
    }


    public void loadMore() {
        // pageNum advances before the request; error() steps it back if the load fails.
        pageNum++;
        // Cleared so the request asks for PAGE_ROW rows instead of the adapter count.
        isEditRefresh = false;
        getRecycleList(TRIGGERTYPE, "", "", pageNum, mCloudInterface);
    }

    public void refresh() {
        // Resets paging so success() replaces the list rather than appending.
        pageNum = 1;
        isEditRefresh = false;
        getRecycleList(TRIGGERTYPE, "", "", pageNum, mCloudInterface);
    }

    /**
     * @param triggerType 触发类型
     * @param mainSearchText 检索词或者关键字
     * @param type 检索类型
     */
    public void getRecycleList(String triggerType, String mainSearchText, String type, int currentPage, DataInterface<CloudDataV1<RecordsDTO>> dataInterface) {
        // Edit refreshes request the current adapter count as the row count; for example 60 shown
        // rows gives page 1 of 60. Otherwise PAGE_ROW rows are requested.
        getRecycleList(triggerType, mainSearchText, type, currentPage, isEditRefresh ? mDataAdapter.getItemCount() : PAGE_ROW, dataInterface);
    }

//    获取回收站 列表
    public void getRecycleList(String triggerType, String mainSearchText, String type, int currentPage, int currentRow, DataInterface<CloudDataV1<RecordsDTO>> dataInterface) {
        RequestApi.getInstance().getRecycleBinList(triggerType, mainSearchText, type, currentPage, currentRow)
                .subscribe(new BaseRxObserver<ResultV1<CloudDataV1<RecordsDTO>>>() {
                    @Override
                    public void onSuccess(ResultV1<CloudDataV1<RecordsDTO>> dataV1) {
                        // complete() is called before success() or error() on both paths, so view
                        // cleanup happens before the list changes.
                        dataInterface.complete();
                        dataInterface.success(dataV1.getData());
                    }

                    @Override
                    public void onError(ResponeThrowable throwable) {
                        dataInterface.complete();
                        dataInterface.error(throwable.getMessage());
                    }
                });

    }


//    恢复单条 或者多条
    public void getRecycleRestore(List<String> id, boolean isBacth) {
        if (getIView() != null) {
            // The loading indicator is shown before the request; onComplete below tells the view
            // to finish.
            getIView().showLoading();
        }
        RequestApi.getInstance().getRecycleRestore(id).subscribe(new BaseRxObserver<ResultV1<Object>>() {

            @Override
            public void onSuccess(ResultV1<Object> loginV1ResultV1) {
                if (getIView() != null) {
                    getIView().showSuccess(BaseApplication.getContext().getString(R.string.toast_file_restore_success));
                }

                // Batch restores also close the batch-selection mode on the view.
                if (isBacth) {
                    if (getIView() != null) {
                        getIView().closeBatch();
                    }
                }

                if (getIView() != null) {
                    // Passes the number of restored ids to the view.
                    getIView().refreshCloudFragment(id.size());
                }
            }

            @Override
            public void onError(ResponeThrowable e) {
                if (getIView() != null) {
//                    云空间已满状态码300001
                    if (TextUtils.equals("300001", e.getScode())) {
                        getIView().showCloudFull();
                        // Skips the generic failure toast so only the cloud-full message appears.
                        return;
                    }
                    getIView().showError(BaseApplication.getContext().getString(R.string.toast_file_restore_fail));
                }


            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getIView() != null) {
                    getIView().complete();
                }
            }
        });

    }

//    彻底删除单条文件或者多条文件
    public void getRecycleDelete(List<String> id, boolean isBacth) {
        if (getIView() != null) {
            getIView().showLoading();
        }
        RequestApi.getInstance().getRecycleFileDelete(id).subscribe(new BaseRxObserver<ResultV1<Object>>() {

            @Override
            public void onSuccess(ResultV1<Object> loginV1ResultV1) {
                if (getIView() != null) {
                    getIView().showSuccess(BaseApplication.getContext().getString(R.string.toast_file_delete_success));
                }

                // Batch deletes close the batch-selection mode, as restores do.
                if (isBacth) {
                    if (getIView() != null) {
                        getIView().closeBatch();
                    }
                }

                if (getIView() != null) {
                    // Unlike restore, delete success passes no count and calls
                    // refreshDeleteRestore.
                    getIView().refreshDeleteRestore();
                }
            }

            @Override
            public void onError(ResponeThrowable e) {
                if (getIView() != null) {
                    getIView().showError(BaseApplication.getContext().getString(R.string.toast_file_delete_fail));
                }


            }

            @Override
            public void onComplete() {
                super.onComplete();
                if (getIView() != null) {
                    getIView().complete();
                }
            }
        });

    }

    /**
     * May return null after onCleared or before setModelListener, so callers check it on every
     * use.
     */
    private ViewModelListener getIView() {
        return modelListener;
    }

    public void setModelListener(ViewModelListener modelListener) {

        this.modelListener = modelListener;
    }

    /**
     * Takes a raw RecycleBinAdapter and stores it in the typed field without a check.
     */
    public void setDataAdapter(RecycleBinAdapter mDataAdapter) {
        this.mDataAdapter = mDataAdapter;
    }

    @Override
    public void onCleared() {
        super.onCleared();
        // Drops the view, so network callbacks that arrive after clearing reach no listener.
        modelListener = null;
    }

    /**
     * Implemented by the screen; every call made from this class is null-checked.
     */
    public interface ViewModelListener {
        void showError(String errorMsg);

        void showSuccess(String msg);

        void complete();

        void finishRefresh();

        void refresh();

        void refreshEmpty();

        void showLoading();

        void finishLoadMoreWithNoData();

        void refreshDeleteRestore();

        void closeBatch();

        /**
         * The second argument is the selectType from checkSelectAll: 0 none checked, 1 some
         * checked, 2 all checked.
         */
        void onShowDeleteAll(boolean isDelete, int isChekced);

        /**
         * Receives the count of restored ids from getRecycleRestore.
         */
        void refreshCloudFragment(int index);

        void showCloudFull();


    }
}
