/*
 * Pages cloud file records from CloudModelImpl into a BaseCloudAdapter, tracks the chosen device
 * filter and order type, and runs a multi-select delete mode. refresh and refreshDataChange load
 * the device classification and the list together through mDevicesInterface and mCloudInterface,
 * while loadMore fetches one page and forwards it to mCloudInterface only if no newer refresh was
 * sent since. Selection lives on each RecordsDTO's cloud delete type: "" outside delete mode, "0"
 * unselected, "1" selected; checkSelectAll sums this up in a posted CloudDelete event.
 * setDataAdapter must run before any method that touches mDataAdapter, and rename and delete
 * results come back through the inner callback classes.
 */
package com.iflytek.jzapp.cloud.vm;

import android.text.TextUtils;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudClassify;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDataV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseVM;
import com.iflytek.jzapp.cloud.adapter.BaseCloudAdapter;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.view.ICloudView;
import com.iflytek.jzapp.utils.eventbusbean.CloudDelete;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CloudViewModelImpl extends BaseVM<ICloudView> implements CloudSpaceVM {
    private BaseCloudAdapter<RecordsDTO> mDataAdapter;
    /**
     * Set by setCurrentDevice when the trigger type changes; a first-page load failure then
     * empties the list, and both list callbacks reset it to false.
     */
    private boolean mClear;
    /**
     * One-based page index: refresh resets it to 1, loadMore raises it before requesting, and a
     * failed load-more lowers it again.
     */
    private int pageNum = 1;
    private DevicesItem mCurrentDevice;
    /**
     * Order type "0" makes a successful rename move the renamed row to the top.
     */
    private String mOrderType = "0";

    /**
     * Read by refreshList so that newly loaded records join the current delete mode.
     */
    private boolean isShowDelete;
    /**
     * Reapplied after every successful list load, so rows appended while select-all is on also
     * come in selected.
     */
    private boolean isSelectAll;
    /**
     * True only for refreshDataChange: its result replaces the adapter content without scrolling,
     * and a stale load-more result is dropped.
     */
    private boolean isEditRefresh;

    public String getOrderType() {
        return mOrderType;
    }

    public void setOrderType(String orderType) {
        mOrderType = orderType;
    }


    /**
     * Also resets the current device to a local "all files" entry with count 0 and an empty
     * trigger type, which the device callback later matches or replaces.
     */
    public void setDataAdapter(BaseCloudAdapter<RecordsDTO> adapter) {
        mCurrentDevice = new DevicesItem();
        mCurrentDevice.setModelName(BaseApplication.getContext().getString(R.string.title_all_file));
        mCurrentDevice.setModelCount(0);
        mCurrentDevice.setTriggerType("");
        mCurrentDevice.setGroup("");
        mCurrentDevice.setGroupName("");
        mDataAdapter = adapter;
    }


    /**
     * Entering or leaving the mode always clears select-all; entering marks every loaded row "0"
     * (unselected) and leaving clears them to "".
     */
    public void showDelete(boolean isShow) {
        this.isSelectAll = false;
        this.isShowDelete = isShow;
        if (isShowDelete) {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                mDataAdapter.getItem(i).setCloudDeleteType("0");
            }
        } else {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                mDataAdapter.getItem(i).setCloudDeleteType("");
            }
        }
        mDataAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles between "0" and "1"; a row still at "" becomes "0". Only the touched row is redrawn,
     * then the summary event is posted again.
     */
    public void showSelectDelete(int position, RecordsDTO recordsDTO) {
        if (TextUtils.equals(recordsDTO.getCloudDeleteType(), "0")) {
            recordsDTO.setCloudDeleteType("1");
        } else {
            recordsDTO.setCloudDeleteType("0");
        }
        mDataAdapter.notifyItemChanged(position);
        checkSelectAll();
    }


    /**
     * Marks every loaded row "1" or "0", redraws the whole list and posts the new summary.
     */
    public void SelectDeleteAll(boolean isSelectAll) {
        this.isSelectAll = isSelectAll;
        if (isSelectAll) {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                mDataAdapter.getItem(i).setCloudDeleteType("1");
            }
        } else {
            for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
                mDataAdapter.getItem(i).setCloudDeleteType("0");
            }
        }
        mDataAdapter.notifyDataSetChanged();
        checkSelectAll();
    }

    /**
     * Gathers the rows marked "1". Ids and scenes are also joined for analytics, each followed by
     * a comma, so ids 5 and 9 give "5,9,". With nothing selected it does nothing.
     */
    public void batchDelete() {
        List<String> sceneList = new ArrayList<>();
        List<String> idLists = new ArrayList<>();
        List<String> oriNameLists = new ArrayList<>();
        StringBuffer idBuffer = new StringBuffer();
        StringBuffer typeBuffer = new StringBuffer();
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            RecordsDTO recordsDTO = mDataAdapter.getItem(i);
            if (TextUtils.equals("1", recordsDTO.getCloudDeleteType())) {
                sceneList.add(recordsDTO.getScene());
                idLists.add(String.valueOf(recordsDTO.getId()));
                oriNameLists.add(recordsDTO.getOriginalName());
                idBuffer.append(String.valueOf(recordsDTO.getId()));
                idBuffer.append(",");
                typeBuffer.append(recordsDTO.getScene());
                typeBuffer.append(",");
            }
        }
        if (idLists.size() > 0) {
            // Position 0 and the first selected row's scene fill the single-item slots;
            // isBatchDelete true makes success close batch mode and skip the per-file event.
            deleteFile(idLists, oriNameLists, 0, getCurrentDevice().getTriggerType(), getOrderType(), sceneList.get(0), true);
            FlowerCollector.recordEvent("FD2103003003", EventExtraBuilder.newBuilder().setExtra("fileId", idBuffer.toString() + "").
                    setExtra("fileType", typeBuffer.toString() + "").
                    setExtra("fileCount", idLists.size() + "").build());
        }

    }

    /**
     * Any row not equal to "0", including "", counts as selected. Example: 3 rows with one "1"
     * give 1 selected and 2 unselected, so the state is 1 (partial). An empty adapter has no
     * unselected rows and yields 2.
     */
    public void checkSelectAll() {
        int count = 0; //0:无，1，部分选中，2，全部选中
        int selectCount = 0;
        int noSelectCount = 0;
        for (int i = 0; i < mDataAdapter.getItemCount(); i++) {
            if (TextUtils.equals(mDataAdapter.getItem(i).getCloudDeleteType(), "0")) {
                noSelectCount++;
            } else {
                selectCount++;
            }
        }
        if (noSelectCount == 0) {
            count = 2;
        } else if (selectCount == 0) {
            count = 0;
        } else {
            count = 1;
        }
        CloudDelete cloudDelete = new CloudDelete(true, count);
        EventBus.getDefault().post(cloudDelete);

    }

    /**
     * Runs before records reach the adapter, so new rows carry "0" in delete mode and ""
     * otherwise.
     */
    private void refreshList(List<RecordsDTO> records) {
        if (isShowDelete) {
            for (int i = 0; i < records.size(); i++) {
                records.get(i).setCloudDeleteType("0");
            }
        } else {
            for (int i = 0; i < records.size(); i++) {
                records.get(i).setCloudDeleteType("");
            }
        }

    }

    @Override
    public void renameFile(String shortName, String fileName, String ossFileName, int position, String orderTypeIndex) {
        // The callback receives the row position and order type so it can update that row once the
        // server confirms.
        CloudModelImpl.getInstance().updateCloudFileName(shortName, fileName, ossFileName, new UpdateFileNameInterface(mDataAdapter, position, ossFileName, fileName, orderTypeIndex));
    }

    /**
     * Each id names a folder that is removed both under the app cache directory and under the
     * detail view model's audio path.
     */
    private void deleteCache(List<String> pathList) {
        File cache = BaseApplication.getContext().getCacheDir();
        for (String key : pathList) {
            FileUtils.deleteFolderFile(new File(cache, key).getAbsolutePath(), true);
            FileUtils.deleteFolderFile(CloudDetailViewModelImpl.AUDIO_PATH + key, true);
        }
    }

    public void deleteFile(List<String> idList, List<String> fileOriNameList, int position, String triggerType, String orderTypeIndex, String fileType, boolean isBatchDelete) {
        // The callback gets the adapter's backing list, the ids, the position and the file type;
        // the server call runs with the ids and original names.
        CloudModelImpl.getInstance().deleteCloudFile(idList, fileOriNameList, new DeleteFileDataInterface(mDataAdapter.mDataList, idList, position, fileType, isBatchDelete));
    }

    public DevicesItem getCurrentDevice() {
        return mCurrentDevice;
    }

    /**
     * currentDevice must be non-null whenever a device is already set, because its trigger type is
     * read for the comparison.
     */
    public void setCurrentDevice(DevicesItem currentDevice) {
        if (mCurrentDevice != null) {
            if (!TextUtils.equals(mCurrentDevice.getTriggerType(), currentDevice.getTriggerType())) {
                mClear = true;
            } else {
                mClear = false;
            }
        }
        mCurrentDevice = currentDevice;
    }

    /**
     * Reloads devices and the list at the given position without resetting pageNum; isEditRefresh
     * makes the result replace the adapter content.
     */
    public void refreshDataChange(String triggerType, String modelName, String orderTypeIndex, int position) {
        isEditRefresh = true;
        CloudModelImpl.getInstance().getDeviceAndCloudList(triggerType, modelName, orderTypeIndex, position, mDevicesInterface, mCloudInterface);
    }

    @Override
    public void refresh(String triggerType, String modelName, String orderTypeIndex) {
        // Sets page 1 and clears isEditRefresh before the request, so success replaces the list
        // and scrolls to the top.
        pageNum = 1;
        isEditRefresh = false;
        CloudModelImpl.getInstance().getDeviceAndCloudList(triggerType, modelName, orderTypeIndex, 0, mDevicesInterface, mCloudInterface);
    }

    @Override
    public void loadMore(String triggerType, String modelName, String orderTypeIndex) {
        // The page is raised before the request and captured in requestPage so the callback can
        // tell whether a refresh has reset it since.
        pageNum++;
        isEditRefresh = false;
        final int requestPage = pageNum;
        CloudModelImpl.getInstance().getCloudList(triggerType, modelName, orderTypeIndex, pageNum, new DataInterface<CloudDataV1<RecordsDTO>>() {
            @Override
            public void complete() {
                // Completion is forwarded even for a stale request, so the refresh indicators
                // still finish and the space size is queried.
                mCloudInterface.complete();
            }

            @Override
            public void success(CloudDataV1<RecordsDTO> data) {
                // A refresh sent since this request has reset the page or set isEditRefresh, so its
                // records no longer apply.
                if (pageNum == requestPage && !isEditRefresh) {
                    mCloudInterface.success(data);
                }
            }

            @Override
            public void error(String msg) {
                // Errors are forwarded unconditionally; mCloudInterface then gives back the page
                // if it is still above 1.
                mCloudInterface.error(msg);
            }
        });
    }

    public void closeRefresh() {
        CloudModelImpl.getInstance().closeRefresh();
    }

    /**
     * Shared result handler for refresh, refreshDataChange and the load-more wrapper; it branches
     * on pageNum and isEditRefresh to replace or append.
     */
    private final DataInterface<CloudDataV1<RecordsDTO>> mCloudInterface = new DataInterface<CloudDataV1<RecordsDTO>>() {
        @Override
        public void complete() {
            // Ends the view's loading and refresh state and then asks for the storage size, which
            // may show the space-full dialog.
            if (getIView() != null) {
                getIView().complete();
                getIView().finishRefresh();
                getSpaceSize();
            }


        }

        @Override
        public void success(CloudDataV1<RecordsDTO> recordsDTOCloudDataV1) {
            // The response's record list is read and iterated without a null check.
            List<RecordsDTO> records = recordsDTOCloudDataV1.getRecords();
            for (RecordsDTO record : records) {
            }
            refreshList(records);
            // A first page or an edit refresh replaces the content; only a plain first page (not
            // an edit refresh) also scrolls to the top.
            if (pageNum == 1 || isEditRefresh) {
                mDataAdapter.onRefreshData(records);
                if (getIView() != null) {
                    if (pageNum==1 && !isEditRefresh){
                        getIView().scrollTop();
                }
                    getIView().refreshEmpty();
                }
            } else {
                // Pages hold up to 20 records, so a shorter appended page is the last, e.g. 12
                // records stop further loading. A short first page does not signal this here.
                if (records.size() < 20) {
                    if (getIView() != null) {
                        getIView().finishLoadMoreWithNoData();
                    }
                }
                mDataAdapter.onLoadMoreData(records);
            }

            if (isSelectAll) {
                // Reselects every row, including the ones just added, and reposts the summary.
                SelectDeleteAll(true);
            }
            mClear = false;
        }

        @Override
        public void error(String msg) {
            // With no device known, a local "all files" entry is created and passed with a null
            // device list; otherwise the title keeps the existing device.
            if (mCurrentDevice == null) {
                DevicesItem devicesItem = new DevicesItem();
                devicesItem.setModelName(BaseApplication.getContext().getString(R.string.title_all_file));
                devicesItem.setModelCount(0);
                devicesItem.setTriggerType("");
                devicesItem.setGroup("");
                devicesItem.setGroupName("");
                mCurrentDevice = devicesItem;
                if (getIView() != null) {
                    getIView().setTitle(null, mCurrentDevice);
                }
            } else {
                if (getIView() != null) {
                    getIView().setTitle(mCurrentDevice);
                }
            }

            // After a device switch a failed first page empties the list, so rows from the
            // previous device are not left on screen.
            if (pageNum == 1 && mClear) {
                mDataAdapter.onRefreshData(new ArrayList<>());
                if (getIView() != null) {
                    getIView().refreshEmpty();
                }
            }

            if (getIView() != null) {
                getIView().showError(msg);
            }
            // A failed load-more gives its page back so the next scroll asks for it again.
            if (pageNum > 1 && !isEditRefresh) {
                pageNum--;
            }
            // The device-switch flag is consumed by the first result, success or failure.
            mClear = false;
        }
    };

    /**
     * Flattens the server's groups of models into DevicesItem rows, puts an "all files" row first
     * and resolves the current device against them.
     */
    private final DataInterface<CloudClassify> mDevicesInterface = new DataInterface<CloudClassify>() {
        @Override
        public void complete() {

        }

        @Override
        public void success(CloudClassify cloudClassification) {
            ArrayList<DevicesItem> gridDeviceInfo = new ArrayList<>();
            List<CloudClassify.ListDTOX> groupBeans = cloudClassification.getList();
            String totalNum = cloudClassification.getTotalNum();
            boolean isGroup = false;
            // Grouping is on only with more than one group, and any group with no models turns it
            // back off.
            if (groupBeans.size() > 0) {
                if (groupBeans.size() > 1) {
                    isGroup = true;
                }
            }
            for (int i = 0; i < groupBeans.size(); i++) {
                CloudClassify.ListDTOX groupBean = groupBeans.get(i);
                String groupName = groupBean.getContent();
                String group = groupBean.getGroup();
                List<CloudClassify.ListDTOX.ListDTO> modelNameBeanList = groupBean.getList();
                if (modelNameBeanList.size() == 0) {
                    isGroup = false;
                }
                for (int i1 = 0; i1 < modelNameBeanList.size(); i1++) {
                    CloudClassify.ListDTOX.ListDTO modelNameBean = modelNameBeanList.get(i1);
                    String name = modelNameBean.getContent();
                    String count = modelNameBean.getNum();
                    String triggerType = modelNameBean.getTriggerType();
                    DevicesItem info = new DevicesItem();
                    info.setModelCount(Integer.valueOf(count));
                    info.setTriggerType(triggerType);
                    info.setModelName(name);
                    info.setGroup(group);
                    info.setGroupName(groupName);
                    // The first model in each group carries the group header and divider; the rest
                    // carry neither.
                    if (i1 == 0) {
                        info.setShowGroupName(true);
                        info.setShowGroupLine(true);
                    } else {
                        info.setShowGroupLine(false);
                        info.setShowGroupName(false);
                    }
                    gridDeviceInfo.add(info);
                }
            }
            // Without grouping the headers are hidden but the dividers set above are kept.
            if (!isGroup) {
                for (DevicesItem info : gridDeviceInfo) {
                    info.setShowGroupName(false);
                }
            }
            // An empty total becomes 0; a non-numeric total, like a non-numeric model count above,
            // makes Integer.valueOf throw NumberFormatException.
            int count = Integer.valueOf(TextUtils.isEmpty(totalNum) ? "0" : totalNum);
            boolean isCurrentInvalid = false;
            // A row matching both the trigger type and the model name of the current device
            // replaces it, so it picks up the fresh count; the flag records that a match was
            // found.
            for (int i = 0; i < gridDeviceInfo.size(); i++) {
                DevicesItem item = gridDeviceInfo.get(i);
                if (TextUtils.equals(item.getTriggerType(), mCurrentDevice.getTriggerType()) &&
                        TextUtils.equals(item.getModelName(), mCurrentDevice.getModelName())) {
                    isCurrentInvalid = true;
                    mCurrentDevice = item;
                }
            }
            DevicesItem item = new DevicesItem();
            item.setModelName(BaseApplication.getContext().getString(R.string.title_all_file));
            item.setModelCount(count);
            item.setTriggerType("");
            item.setGroup("");
            item.setGroupName("");
            // Without a match the selection falls back to "all files", which carries the server's
            // total count.
            if (!isCurrentInvalid || mCurrentDevice == null) {
                mCurrentDevice = item;
            }
            // The "all files" row is always placed first in the list handed to the view.
            gridDeviceInfo.add(0, item);
            if (getIView() != null) {
                getIView().setTitle(gridDeviceInfo, mCurrentDevice);
            }
        }

        @Override
        public void error(String msg) {
            // Same fallback as a list error: a local "all files" entry when none is set, otherwise
            // the title is shown for the current device.
            if (mCurrentDevice == null) {
                DevicesItem devicesItem = new DevicesItem();
                devicesItem.setModelName(BaseApplication.getContext().getString(R.string.title_all_file));
                devicesItem.setModelCount(0);
                devicesItem.setTriggerType("");
                devicesItem.setGroup("");
                devicesItem.setGroupName("");
                mCurrentDevice = devicesItem;
                if (getIView() != null) {
                    getIView().setTitle(null, mCurrentDevice);
                }
            } else {
                if (getIView() != null) {
                    getIView().setTitle(mCurrentDevice);
                }
            }
        }
    };

    /**
     * Called after every list completion; the result goes to mSizeDataInterface.
     */
    public void getSpaceSize() {
        CloudModelImpl.getInstance().getCloudSize(mSizeDataInterface);
    }

    private final DataInterface<CloudSize> mSizeDataInterface = new DataInterface<CloudSize>() {

        @Override
        public void complete() {

        }

        // Every successful size response is passed to the view's space-full dialog method, which
        // receives the size data.
        @Override
        public void success(CloudSize deleteData) {
            if (getIView() != null) {
                getIView().showSpaceFullDialog(deleteData);
            }
        }

        @Override
        public void error(String msg) {
        }
    };

    /**
     * Applies a confirmed rename to the adapter row at the stored position.
     */
    public class UpdateFileNameInterface implements DataInterface<Void> {

        public int mPosition;
        public String mShowName;
        public String mFileName;
        public String mOrderType;
        public BaseCloudAdapter<RecordsDTO> mAdapter;

        public UpdateFileNameInterface(BaseCloudAdapter<RecordsDTO> mDataAdapter, int position, String shortName, String fileName, String orderType) {
            mPosition = position;
            mShowName = shortName;
            mFileName = fileName;
            mOrderType = orderType;
            this.mAdapter = mDataAdapter;
        }

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void success(Void data) {
            JZHelp.getInstance().setDelCache(1);
            if (getIView() != null) {
                getIView().showSuccess(BaseApplication.getContext().getString(R.string.toast_file_rename_success));
            }
            // The position must still index the adapter list; a list reloaded in between can make
            // it point at another row or fall out of range.
            RecordsDTO recordsDTO = mAdapter.mDataList.get(mPosition);
            recordsDTO.setFileName(mFileName);
            //排序类型为"0"时改名，要把文件置顶显示
            if ("0".equals(mOrderType)) {
                // The moved row gets the current time so its time matches its place at the top.
                recordsDTO.setUpdateTime(System.currentTimeMillis());
                mAdapter.mDataList.remove(mPosition);
                mAdapter.mDataList.add(0, recordsDTO);
                // After the move, rows 0 through the old position are rebound because each shifted
                // down by one; for position 3 that is 4 rows.
                mAdapter.notifyItemMoved(mPosition, 0);
                mAdapter.notifyItemRangeChanged(0, mPosition + 1);
                if (getIView() != null) {
                    getIView().scrollTop();
                }
            } else {
                mAdapter.notifyItemChanged(mPosition);
            }
            //埋点
            Dot.getInstance().editFileName(String.valueOf(recordsDTO.getId()), recordsDTO.getScene());
        }

        @Override
        public void error(String msg) {
            if (getIView() != null) {
                getIView().showError(BaseApplication.getContext().getString(R.string.toast_file_rename_fail));
            }
        }
    }

    /**
     * Applies a confirmed delete: removes local downloads and cached folders for the ids, then
     * asks the view to reload.
     */
    public class DeleteFileDataInterface implements DataInterface<Void> {
        public int mPosition;
        public List<String> mIdList;
        public String mFileType;
        public boolean mIsBatchDelete;
        public List<RecordsDTO> mDataList;

        public DeleteFileDataInterface(List<RecordsDTO> dataList, List<String> idList, int position, String fileType, boolean isBatchDelete) {
            mDataList = dataList;
            mIdList = idList;
            mPosition = position;
            mFileType = fileType;
            mIsBatchDelete = isBatchDelete;
        }

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void success(Void data) {
            if (getIView() != null) {
                getIView().showSuccess(BaseApplication.getContext().getString(R.string.toast_file_delete_success));
            }
            if (mIsBatchDelete && getIView() != null) {
                getIView().closeBatchDelete();
            }
            // A single-file delete outside batch mode also records a per-file analytics event;
            // multiple ids only remove their downloads.
            if (mIdList.size() == 1) {
                String id = mIdList.get(0);
                DownloadManager.getInstance().deleteDownload(id, true);
                if (!mIsBatchDelete) {
                    Dot.getInstance().deleteFile(id, mFileType);
                }
            } else {
                for (String id : mIdList) {
                    DownloadManager.getInstance().deleteDownload(id, true);
                }
            }
            // Cache folders go before the view reloads, so nothing is left for the deleted ids.
            deleteCache(mIdList);
            if (getIView() != null) {
                getIView().refresh();
            }
        }

        @Override
        public void error(String msg) {
            if (getIView() != null) {
                // A failure only shows a message; the list and selection stay as they were.
                getIView().showError(BaseApplication.getContext().getString(R.string.toast_file_delete_fail));
            }
        }
    }
}
