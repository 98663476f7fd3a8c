/*
 * Handles rename and delete for rows in a cloud file list. Each request goes to CloudModelImpl
 * with its own callback object, which reports to the view, updates the adapter and records a Dot
 * event. setAdapter must run before rename or refresh, because rename's callback reads
 * mAdapter.mDataList in its constructor and refresh calls mAdapter directly.
 */
package com.iflytek.jzapp.cloud.vm;

import android.view.View;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseVM;
import com.iflytek.jzapp.cloud.adapter.BaseCloudAdapter;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.entity.DetailInfo;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.view.ICloudInfoView;

import java.util.ArrayList;
import java.util.List;

public class CloudInfoViewModelImpl extends BaseVM<ICloudInfoView>
        implements CloudInfoVM, OnItemClickListener<DetailInfo> {

    private BaseCloudAdapter<DetailInfo> mAdapter;

    public void setAdapter(BaseCloudAdapter<DetailInfo> adapter) {
        mAdapter = adapter;
    }

    public void getInfo(String id) {
    }

    @Override
    public void rename(String id, String fileName, String showName, int position) {
        // A new callback per request captures the adapter, row position and both names at the
        // moment of the call.
        CloudModelImpl.getInstance().updateCloudFileName(id, fileName, showName,
                new UpdateFileNameInterface(mAdapter, position, showName, fileName));
    }

    @Override
    public void deleteFile(String id, String showName) {
        // The model takes lists, so a single file is wrapped in one-element lists of ids and
        // names.
        List<String> ids = new ArrayList<>();
        ids.add(id);
        List<String> showNames = new ArrayList<>();
        showNames.add(showName);
        CloudModelImpl.getInstance().deleteCloudFile(ids, showNames,
                new DeleteDataInterface(id, showName));
    }

    @Override
    public void refresh(List<DetailInfo> list) {
        mAdapter.onRefreshData(list);
    }

    @Override
    public void onItemClick(View view, int position, DetailInfo data) {

    }

    @Override
    public boolean onItemLongClick(View view, int position, DetailInfo data) {
        return false;
    }

    /**
     * 重命名接口回调方法实现
     */
    public class UpdateFileNameInterface implements DataInterface<Void> {

        public int mPosition;
        public String mShowName;
        public String mFileName;
        public BaseCloudAdapter<DetailInfo> mAdapter;
        /**
         * The row object captured when the request started. It is null when the position was out
         * of range, for example position 5 in a 3-row list.
         */
        private DetailInfo mItem;

        /**
         * Captures the adapter and the row item at the time of the request, and success
         * updates that same item wherever it now sits.
         */
        public UpdateFileNameInterface(BaseCloudAdapter<DetailInfo> adapter, int position, String showName, String fileName) {
            mPosition = position;
            mShowName = showName;
            mFileName = fileName;
            mAdapter = adapter;
            mItem = position >= 0 && position < adapter.mDataList.size()
                    ? adapter.mDataList.get(position) : null;
        }

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void error(String error) {
            // The server's error text is not shown; the view gets a fixed rename-failed message.
            if (getIView() != null) {
                getIView().showError(BaseApplication.getContext()
                        .getString(R.string.toast_file_rename_fail));
            }
        }

        @Override
        public void success(Void nothing) {
            if (getIView() != null) {
                getIView().showSuccess(BaseApplication.getContext()
                        .getString(R.string.toast_file_rename_success));
            }

            // The row is looked up again when the reply arrives, since the list may have changed
            // in between; if it is gone, nothing is updated. The new showName is written as the
            // row summary.
            int index = mItem == null ? -1 : mAdapter.mDataList.indexOf(mItem);
            if (index >= 0) {
                mAdapter.mDataList.get(index).setSummary(mShowName);
                mAdapter.notifyItemChanged(index);
            }

            // 重命名后通知文件夹列表修改
            if (getIView() != null) {
                // The view gets the new showName, whether or not a matching row was updated above.
                getIView().fileRename(mShowName);
            }

            Dot.getInstance().detailRename();
        }
    }

    /**
     * 删除接口方法实现类
     */
    public class DeleteDataInterface implements DataInterface<Void> {

        /**
         * Also the key passed to DownloadManager.deleteDownload on success.
         */
        public String mFileId;
        public String mFileName;

        public DeleteDataInterface(String fileId, String fileName) {
            mFileId = fileId;
            mFileName = fileName;
        }

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void error(String error) {
            if (getIView() != null) {
                getIView().showError(error);
            }
        }

        @Override
        public void success(Void nothing) {
            if (getIView() != null) {
                getIView().showSuccess(BaseApplication.getContext()
                        .getString(R.string.toast_file_delete_success));
                // The success toast and the list update both need an attached view.
                getIView().fileDelete(mFileName);
            }
            // Runs even when no view is attached; the entry is removed by the file id with the
            // flag set to true.
            DownloadManager.getInstance().deleteDownload(mFileId, true);

            Dot.getInstance().detailDelete();
        }
    }
}
