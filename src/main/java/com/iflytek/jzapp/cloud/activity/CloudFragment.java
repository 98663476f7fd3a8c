/*
 * Shows the user's cloud file list as a pull-to-refresh, load-more RecyclerView and turns list,
 * title-bar and dialog actions into calls on CloudViewModelImpl. The view model is attached to
 * this fragment as its ICloudView, so data flows one way: the fragment asks the view model to
 * refresh, load, delete or rename, and the view model calls back through refresh, finishRefresh,
 * setTitle, refreshEmpty, complete and showSpaceFullDialog. Each request reads the current
 * device's trigger type and the sort order from the view model, so those two values set which
 * files are listed. The view model and adapter are built in init(), called from onViewCreated, and
 * EventBus stays registered until onDestroyView. Detail screens and search start with request code
 * 0, and certain result codes trigger a data reload.
 */
package com.iflytek.jzapp.cloud.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.entity.CloudSize;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DevicesItem;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.adapter.CloudAdapter;
import com.iflytek.jzapp.cloud.dialog.DevicesDialog;
import com.iflytek.jzapp.cloud.dialog.MoreDialog;
import com.iflytek.jzapp.cloud.dialog.SelectDialog;
import com.iflytek.jzapp.cloud.listener.OnCloudTitlebarClickListener;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.cloud.utils.CloudItemDecoration;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.FileNameFilter;
import com.iflytek.jzapp.cloud.view.ICloudView;
import com.iflytek.jzapp.cloud.vm.CloudViewModelImpl;
import com.iflytek.jzapp.databinding.FragmentCloudBinding;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.dialog.GlobalBottomDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalEditDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.ui.webview.JZAppWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.utils.eventbusbean.CloudDelete;
import com.iflytek.jzapp.utils.eventbusbean.CloudRecyclerRestore;
import com.scwang.smart.refresh.layout.constant.RefreshState;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.api.RefreshFooter;
import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnMultiListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class CloudFragment extends Fragment implements ICloudView {

    private FragmentCloudBinding mBinding;
    private CloudViewModelImpl mViewModel;
    /**
     * Built in init() and shared with the view model through setDataAdapter, so its item count is
     * the row count that the empty-state, batch-delete and reload logic read.
     */
    private CloudAdapter<RecordsDTO> dataAdapter;
    /**
     * Cast from getActivity() at the end of init(); the scroll listener and showAlpha use it to
     * drive the host's top button and title-bar alpha.
     */
    private MainActivity mainActivity;
    private CloudItemDecoration cloudItemDecoration;
    /**
     * Count of finishRefresh callbacks still to skip. A device switch during a running refresh
     * adds one so the older request's finish does not close the header while the new request is
     * still loading.
     */
    private int closeRefresh = 0;

    /**
     * Runs when a pull or a non-animation-only autoRefresh starts; it reads device and order at
     * that moment, so any change made before the refresh takes effect.
     */
    private final OnRefreshListener mRefreshListener = refreshLayout -> mViewModel.refresh(mViewModel.getCurrentDevice().getTriggerType(), mViewModel.getOrderType(), null);

    /**
     * Load-more uses the same device and order as refresh, so pages stay consistent as long as
     * neither changes between calls.
     */
    private final OnLoadMoreListener mLoadMoreListener = refreshLayout -> mViewModel.loadMore(mViewModel.getCurrentDevice().getTriggerType(), mViewModel.getOrderType(), null);

    /**
     * Drives the floating top button and the header fade from the list's scroll position.
     */
    private final RecyclerView.OnScrollListener mOnScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Scroll offset is the total distance scrolled from the top, not the per-event delta
            // dy.
            int offset = mBinding.recyclerView.computeVerticalScrollOffset();
            // The top button appears only after scrolling more than one full list height; for a
            // 1600 px tall list, offset 1700 shows it and 1500 hides it.
            if (offset > mBinding.recyclerView.getHeight()) {
                mainActivity.showCloudTop(true);
            } else {
                mainActivity.showCloudTop(false);
            }
            showAlpha(offset);
        }

        @Override
        public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
    };

    /**
     * Connects refresh-layout motion to the item decoration and wires the two empty-state click
     * targets; only the header and footer moving callbacks do any work.
     */
    private void initListener() {
        mBinding.refreshLayout.setOnMultiListener(new OnMultiListener() {
            @SuppressLint("RestrictedApi")
            @Override
            public void onStateChanged(@NonNull RefreshLayout refreshLayout, @NonNull RefreshState oldState, @NonNull RefreshState newState) {

            }

            @Override
            public void onHeaderStartAnimator(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderMoving(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                // The decoration draws from the header offset, so the list must be invalidated on
                // every move or the drawing lags behind the drag.
                if (cloudItemDecoration != null)
                    cloudItemDecoration.onHeaderMoving(header, isDragging, percent, offset, headerHeight, extendHeight);
                mBinding.recyclerView.invalidate();
            }

            @Override
            public void onHeaderReleased(RefreshHeader header, int headerHeight, int extendHeight) {

            }

            @Override
            public void onHeaderFinish(RefreshHeader header, boolean success) {

            }

            @Override
            public void onFooterStartAnimator(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterMoving(RefreshFooter footer, boolean isDragging, float percent, int offset, int headerHeight, int extendHeight) {
                if (cloudItemDecoration != null)
                    cloudItemDecoration.onFooterMoving(footer, isDragging, percent, offset, headerHeight, extendHeight);
                mBinding.recyclerView.invalidate();
            }

            @Override
            public void onFooterReleased(RefreshFooter footer, int footerHeight, int extendHeight) {

            }

            @Override
            public void onFooterFinish(RefreshFooter footer, boolean success) {

            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

            }
        });
        // 空界面 绑定设备数据
        mBinding.cloudTypeDataEmpty.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the device list back from the binding; nothing happens when it is null or
                // empty, and otherwise the first device becomes current.
                List<DevicesItem> deviceList = mBinding.getDeviceList();
                if (deviceList != null && deviceList.size() > 0) {
                    mViewModel.setCurrentDevice(deviceList.get(0));
                    // refresh() animates the header and fires mRefreshListener, which then picks
                    // up the device just set.
                    refresh();
                    Dot.getInstance().filterFiles("FD2103006006", deviceList.get(0).getModelCount());
                }
            }
        });
        // 空界面 切换到设备页
        mBinding.cloudAllDataEmpty.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tab index 1 of the host is selected; the null check covers a click before init()
                // has stored the activity.
                if (mainActivity != null) {
                    mainActivity.setTabSelect(1);
                    Dot.getInstance().switchToDevicePage();
                }
            }
        });
    }

    /**
     * Shows or hides the multi-sync bar from a persisted close flag and hands the same flag and
     * the close button to the custom RecyclerView.
     */
    private void initSyncView() {
        //设置提示
        mBinding.ivClose.setVisibility(View.GONE); //默认不展示
        boolean close = JZHelp.getInstance().getSettingHelp().getDeviceSyncClose();
        mBinding.recyclerView.setIsShowSync(true,close,mBinding.ivClose);
        if(close){
            mBinding.clSync.setVisibility(View.GONE);
        }else {
            mBinding.clSync.setVisibility(View.VISIBLE);
        }
        mBinding.ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing is stored persistently, so the bar stays hidden on later launches, and
                // the host is then asked to show its tips.
                JZHelp.getInstance().getSettingHelp().setDeviceSyncClose(true);
                mBinding.clSync.setVisibility(View.GONE);
                showTips();
                Dot.getInstance().closeMultiSync();
            }
        });
        //多端同步点击
        mBinding.clSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //说明
                JZAppWebActivity.actionLaunch(getContext(), UrlConstant.FILE_MULTI_SYNC_EXPLAIN, "多端同步");
                Dot.getInstance().openMultiSync();
                Dot.getInstance().lookMultiSync();
            }
        });
    }

    /**
     * Fades the gradual title, icon, sync-bar background and decoration in over the first dp_20 of
     * scrolling. With max 40 px and offset 10, p = 0.25 and alphaOp = (int)(0.25 × 255 + 0.5) =
     * 64; past max every element is fully opaque.
     */
    private void showAlpha(int offset) {
        float max = getResources().getDimensionPixelOffset(R.dimen.dp_20);
        if (offset <= max) {
            float p = offset * 1.0f / max;
            mBinding.tvGradual.setAlpha(p);
            mBinding.ivGradual.setAlpha(p);
            mainActivity.showAlpha(p);
            int alphaOp = (int) (p * 255 + 0.5f);
            // The sync bar background stays white and only its alpha follows the scroll.
            mBinding.clSync.setBackgroundColor(Color.argb(alphaOp, 255, 255, 255));
            if (cloudItemDecoration != null)
                cloudItemDecoration.setAlpha(p,alphaOp);
        } else {
            mBinding.tvGradual.setAlpha(1.0f);
            mBinding.ivGradual.setAlpha(1.0f);
            mainActivity.showAlpha(1.0f);
            mBinding.clSync.setBackgroundColor(Color.argb(255, 255, 255, 255));
            if (cloudItemDecoration != null)
                cloudItemDecoration.setAlpha(1.0f,255);
        }
    }

    /**
     * Shared non-cancelable dialog for space-full and expiry notices; the positive button opens
     * the purchase page for the current user id.
     */
    private void showCloudFullDialog(String tip, String pos) {

        // 显示容量已满的弹窗
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setContent(tip)
                .setPositive(pos)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        dialog.dismiss();
                        // 设置一天只弹一次
                        SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(System.currentTimeMillis());
                        CloudPayWebActivity.actionLaunch(getActivity(), UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" +
                                UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
                    }

                    @Override
                    public void onClickNegative() {
                        dialog.dismiss();
                        // 设置一天只弹一次
                        SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(System.currentTimeMillis());
                    }
                }).show();
        dialog.setCancelable(false);
    }

    /**
     * Switches batch-delete mode on or off. The binding variable, an EventBus CloudDelete event
     * and the view model's delete flag are all set the same way, so the screen and any subscribers
     * agree on the mode.
     */
    private void showDeleteAll(boolean isDelete) {
        // 显示全选删除
        if (isDelete) {
            mBinding.setVariable(10, 1);
            offRefresh();
            CloudDelete event = new CloudDelete(true, 0);
            EventBus.getDefault().post(event);
            mViewModel.showDelete(true);
        } else {
            openRefresh();
            mBinding.setVariable(10, 0);
            CloudDelete event = new CloudDelete(false, 0);
            EventBus.getDefault().post(event);
            mViewModel.showDelete(false);
        }
    }

    /**
     * Confirms deleting a single row. The id and original name go in as one-element lists, and the
     * row position goes to the view model together with the current device type, order and the
     * item's scene.
     */
    private void showDeleteDialog(int position, RecordsDTO itemData) {
        // 显示删除弹窗
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setContent(getString(R.string.dialog_cloud_item_delete_recycle));
        dialog.setPositive(R.string.delete);
        dialog.setPositiveColor(R.color.dialog_devices_item_selected);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // 确定删除
                GlobalLoadingDialog.showLoading();
                List<String> fileIdList = new ArrayList<>();
                fileIdList.add(String.valueOf(itemData.getId()));
                List<String> fileTypeList = new ArrayList<>();
                fileTypeList.add(itemData.getOriginalName());
                mViewModel.deleteFile(fileIdList, fileTypeList, position, mViewModel.getCurrentDevice().getTriggerType(), mViewModel.getOrderType(),itemData.getScene(),false);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Confirms deleting the rows selected in batch mode; the selection itself is held by the view
     * model.
     */
    private void showDeleteDialog() {
        // 显示批量删除弹窗
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setContent(getString(R.string.dialog_cloud_item_delete_recycle));
        dialog.setPositive(R.string.delete);
        dialog.setPositiveColor(R.color.dialog_devices_item_selected);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                GlobalLoadingDialog.showLoading();
                mViewModel.batchDelete();
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showDevicesDialog(List<DevicesItem> data) {
        // 显示设备选择弹窗
        DevicesDialog dialog = new DevicesDialog(getActivity(), data, mViewModel.getCurrentDevice());
        dialog.setItemOnItemClickListener(new OnItemClickListener<DevicesItem>() {
            @Override
            public void onItemClick(View view, int position, DevicesItem item) {
                // 刷新设备数据
                mViewModel.setCurrentDevice(item);
                // 关闭弹窗
                dialog.dismiss();
                // autoRefresh with animationOnly true only animates the header and does not fire
                // mRefreshListener, so the explicit refresh below is the single request. If a
                // refresh is already running, closeRefresh is increased instead so that the
                // earlier request's finish is ignored.
                if (!mBinding.refreshLayout.isRefreshing()) {
                    mBinding.refreshLayout.autoRefresh(0, 300, 0, true);
                } else {
                    closeRefresh++;
                }
                mViewModel.refresh(mViewModel.getCurrentDevice().getTriggerType(), mViewModel.getOrderType(), null);

                // 选择数据
                if (TextUtils.equals("recorder", item.getTriggerType())) {
                    Dot.getInstance().filterFiles("FD2103006001", item.getModelCount());
                } else if (TextUtils.equals("bracelet", item.getTriggerType())) {
                    Dot.getInstance().filterFiles("FD2103006002", item.getModelCount());
                } else if (TextUtils.equals("audio", item.getTriggerType())) {
                    Dot.getInstance().filterFiles("FD2103006003", item.getModelCount());
                } else if (TextUtils.equals("ocr", item.getTriggerType())) {
                    Dot.getInstance().filterFiles("FD2103006004", item.getModelCount());
                } else if (TextUtils.equals("media", item.getTriggerType())) {
                    Dot.getInstance().filterFiles("FD2103006005", item.getModelCount());
                }
            }

            @Override
            public boolean onItemLongClick(View view, int position, DevicesItem item) {
                return false;
            }
        });
        dialog.show();
    }

    /**
     * Rename dialog. Input is limited by FileNameFilter and to 30 characters, and the trimmed text
     * is checked again on confirm.
     */
    private void showEditDialog(int position, RecordsDTO itemData) {
        // 显示修改文件名弹窗
        GlobalEditDialog dialog = new GlobalEditDialog(getActivity());
        dialog.setTitleText(R.string.dialog_edit_title);
        dialog.setEditText(itemData.getFileName());
        dialog.setEditFilters(new InputFilter[]{new FileNameFilter(), new InputFilter.LengthFilter(30)});
        dialog.setOnClickListener(new GlobalBottomDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                // 确定改名
                String text = dialog.getEditText().trim();
                // A name containing '/', '<' or '>' shows a toast and returns before dismiss, so
                // the dialog stays open for correction; a name that is empty after trimming passes
                // this check.
                if (text.contains("/") || text.contains("<") || text.contains(">")) {
                    MessageToast.showToast("文件名不支持 '/' '<' '>' 符号输入");
                    return;
                }

                dialog.dismiss();
                String fileId = String.valueOf(itemData.getId());
                GlobalLoadingDialog.showLoading();
                // The trimmed text is passed twice, once for each name parameter of renameFile,
                // together with the row position and current order.
                mViewModel.renameFile(fileId, text, text, position, mViewModel.getOrderType());
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Offers purchase with a day count inserted into the string resource; both buttons record the
     * display time, like showCloudFullDialog.
     */
    private void showExpireTime180(int expireTime) {
        //显示180内过期弹窗
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setContent(getString(R.string.dialog_cloud_expiretime_180, "" + expireTime));
        dialog.setPositive(R.string.cloud_buy);
        dialog.setPositiveColor(R.color.color_3AA5F0);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {

            @Override
            public void onClickNegative() {
                dialog.dismiss();
                // 设置一天只弹一次
                SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(System.currentTimeMillis());
            }

            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // 设置一天只弹一次
                SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(System.currentTimeMillis());
                // h5页面
                CloudPayWebActivity.actionLaunch(getActivity(), UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" +
                        UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
            }
        });
        dialog.show();
    }

    /**
     * Menu for batch delete and sort; the dialog is opened with the current order type so it can
     * show the active choice.
     */
    private void showMoreDialog() {
        // 展示更多弹窗
        MoreDialog dialog = new MoreDialog(getActivity(), mViewModel.getOrderType());
        dialog.setOnDeviceSelectListener(new MoreDialog.OnDeviceSelectListener() {
            @Override
            public void onBatchDelete() {
                // 批量删除
                dialog.dismiss();
                // Batch mode opens only when the adapter has rows; an empty list shows a toast
                // instead.
                if (dataAdapter.getItemCount() > 0)
                    showDeleteAll(true);
                else
                    MessageToast.showToast("暂无文件");
            }

            @Override
            public void onSort(String type) {
                // The order is set on the view model first and then copied to the adapter, so both
                // use the same value when refresh() reloads.
                mViewModel.setOrderType(type);
                dataAdapter.setOrderType(mViewModel.getOrderType());
                dialog.dismiss();
                refresh();
                // Only types "0" and "1" are reported; any other type still sorts and refreshes.
                switch (type) {
                    case "0":
                        Dot.getInstance().sortByUpdateTime();
                        break;
                    case "1":
                        Dot.getInstance().sortByCreateTime();
                        break;
                }
            }
        });
        dialog.show();
    }

    /**
     * Long-press menu that leads to the rename or delete dialog for the same position and item.
     */
    private void showSelectDialog(int position, RecordsDTO itemData) {
        SelectDialog dialog = new SelectDialog(getActivity());
        dialog.setTitleText(null);
        dialog.setPositive(null);
        dialog.setOnSelectListener(new SelectDialog.OnSelectListener() {
            @Override
            public void onEditClick() {
                dialog.dismiss();
                // 打开编辑
                showEditDialog(position, itemData);
            }

            @Override
            public void onDeleteClick() {
                dialog.dismiss();
                // 打开删除
                showDeleteDialog(position, itemData);
            }
        });
        dialog.show();
    }

    // 显示文件转化消息
    private void showTips(){
        MainActivity activity = (MainActivity) getActivity();
        if (activity!=null){
            activity.showTips();
        }
    }

    public void deleteCloud() {
        showDeleteDialog();
    }

    /**
     * Called when batch mode opens, so pull actions can be blocked while rows are being selected.
     */
    public void offRefresh(){

    }

    public void openRefresh(){

    }

    /**
     * Animates the header with animationOnly false, so the layout fires mRefreshListener, which
     * does the actual loading.
     */
    @Override
    public void refresh() {
        mBinding.refreshLayout.autoRefresh(0, 300, 0, false);
    }

    /**
     * Picks the empty state once data has arrived. With no rows, an empty trigger type (all
     * devices) shows the all-devices empty view, and any other type shows the per-type view; the
     * generic emptyView is hidden in both cases. With rows, both custom views are hidden and the
     * generic view is left to the RecyclerView.
     */
    @Override
    public void refreshEmpty() {
        if (dataAdapter.getItemCount()==0){
            if (TextUtils.isEmpty(mViewModel.getCurrentDevice().getTriggerType())) {
                mBinding.cloudTypeDataEmpty.setVisibility(View.GONE);
                mBinding.cloudAllDataEmpty.setVisibility(android.view.View.VISIBLE);
                mBinding.emptyView.setVisibility(android.view.View.GONE);
            } else {
                mBinding.cloudAllDataEmpty.setVisibility(View.GONE);
                mBinding.emptyView.setVisibility(android.view.View.GONE);
                mBinding.cloudTypeDataEmpty.setVisibility(android.view.View.VISIBLE);
            }
        }else {
            mBinding.cloudTypeDataEmpty.setVisibility(View.GONE);
            mBinding.cloudAllDataEmpty.setVisibility(View.GONE);
        }

    }

    /**
     * Called once per completed request. With closeRefresh at 1, the first call only brings it
     * back to 0 and the second call closes the header and footer after 300 ms.
     */
    @Override
    public void finishRefresh() {
        // closeRefresh 不为 0 时跳过本次结束刷新
        if (closeRefresh == 0) {
            mBinding.refreshLayout.finishRefresh(300);
            mBinding.refreshLayout.finishLoadMore(300);
        } else {
            closeRefresh--;
        }
    }


    @Override
    public void finishLoadMoreWithNoData() {
        mBinding.refreshLayout.finishLoadMore(300, true, true);
    }

    @Override
    public void setTitle(DevicesItem devicesItem) {
        mBinding.setVariable(13, devicesItem);
        mBinding.includeTitlebar.tvTitlebarTitle.setText(devicesItem.getModelName());
        String topTips = "(" + devicesItem.getModelCount() + ")";
        mBinding.includeTitlebar.tvTitlebarTitle2.setText(topTips);
        float width = mBinding.includeTitlebar.tvTitlebarTitle2.getPaint().measureText(topTips) + getResources().getDimension(R.dimen.dp_20);
        mBinding.includeTitlebar.tvTitlebarTitle.setPadding(0, 0, (int) width, 0);
    }

    @Override
    public void setTitle(List<DevicesItem> dataList, DevicesItem devicesItem) {
        mBinding.setVariable(14, dataList);
        mBinding.setVariable(13, devicesItem);
        mBinding.includeTitlebar.tvTitlebarTitle.setText(devicesItem.getModelName());
        String topTips = "(" + devicesItem.getModelCount() + ")";
        mBinding.includeTitlebar.tvTitlebarTitle2.setText(topTips);
        float width = mBinding.includeTitlebar.tvTitlebarTitle2.getPaint().measureText(topTips) + getResources().getDimension(R.dimen.dp_20);
        mBinding.includeTitlebar.tvTitlebarTitle.setPadding(0, 0, (int) width, 0);
    }

    @Override
    public void showSuccess(String message) {
        GlobalToast.showToast(message);
    }

    @Override
    public void showError(String message) {
        GlobalToast.showToast(message);
    }

    @Override
    public void showLoading() {
        GlobalLoadingDialog.showLoading(getActivity());
    }

    /**
     * Ends a loading dialog started by delete, rename or showLoading, and re-enables ivGradual.
     */
    @Override
    public void complete() {
        GlobalLoadingDialog.stopLoading();
        mBinding.ivGradual.setEnabled(true);
    }

    public static CloudFragment newInstance() {
        return new CloudFragment();
    }

    /**
     * Ends batch mode after the view model finishes a batch delete.
     */
    @Override
    public void closeBatchDelete() {
        showDeleteAll(false);
        openRefresh();
    }

    @Override
    public void showSpaceFullDialog(CloudSize size) {
        long earliestExpiration = size.getEarliestExpiration();
        long usedspace = size.getUsedspace();
        long totalspace = size.getTotalspace();

        // When both expiry and total are zero or negative there is nothing to judge and no notice
        // is shown.
        if (earliestExpiration <= 0 && totalspace <= 0) {
            return;
        }

        long lastDisplayTime = SettingPrefHelper.getInstance().getSpaceFullDialogDisplayTime();
        long currentTime = System.currentTimeMillis();
        // Stops if a notice button was already pressed today.
        if (CloudDateUtil.isToday(lastDisplayTime, currentTime)) {
            return;
        }

        // 判断容量是否打满 空间不足5M显示弹窗
        long available = totalspace - usedspace;
        // Threshold is 5 × 1024 × 1024 = 5,242,880 of the same units as total and used space.
        if (available < 1024 * 1024 * 5) {
            showCloudFullDialog(getString(R.string.dialog_space_full2), getString(R.string.cloud_buy2));
        }

        // 判断有效期
        int expireTime = TimeFormatUtils.theDaysAfterNow(earliestExpiration);
        // More than 30 days left clears both once-only flags, so each warning can fire again as a
        // later expiry approaches.
        if (expireTime > 30) {
            // 距离到期三十天外
            SettingPrefHelper.getInstance().setCloudExpireTime30(false);
            SettingPrefHelper.getInstance().setCloudExpireTime7(false);
            return;
        } else if (expireTime > 7) {
            // 距离到期七天外 30天内
            if (!SettingPrefHelper.getInstance().getCloudExpireTime30()) {
                // 没弹过 弹窗
                SettingPrefHelper.getInstance().setCloudExpireTime30(true);
                showCloudFullDialog(getActivity().getString(R.string.dialog_cloud_expiretime_no), "续费");
            }
            return;
        } else if (expireTime > 0) {
            // 距离到期七天内 不包括当天
            if (!SettingPrefHelper.getInstance().getCloudExpireTime7()) {
                // 没弹过 弹窗
                SettingPrefHelper.getInstance().setCloudExpireTime7(true);
                showCloudFullDialog(getActivity().getString(R.string.dialog_cloud_expiretime_no), "续费");
            }
            return;
        } else if (expireTime == 0) {
            // 当天到期 展示弹窗
            showCloudFullDialog("云空间权益已到期，文件还可免费存储180天，续费后可正常使用", "续费");
            return;
        } else if (expireTime > -180) {
            // 到期后 180天内 容量已满时弹窗
            if (available <= 0) {
                //显示过期180天内弹窗
                int lefttime = expireTime + 180;
                showExpireTime180(lefttime);
                return;
            }
        } else if (expireTime == -180) {
            if (available <= 0) {
                // 180天临界点
                showCloudFullDialog("过期文件已免费存储180天，今天24:00将清空云空间，文件无法找回，避免影响使用，请及时续费", "续费");
            }
        } else {
            // 显示超过180天有效期提示
            if (available <= 0) {
                showCloudFullDialog("文件已存储超时（免费存储180天），云空间文件已清理，如需继续使用，请续费云空间", "续费");
                return;
            }
            return;
        }
    }

    /**
     * Positive clears the stored show-unsupported flag, while negative only dismisses.
     */
    @Override
    public void showUnsupportDialog() {
        // 显示设备不支持弹窗
        GlobalDialog dialog = new GlobalDialog(getActivity());
        dialog.setContent(R.string.dialog_support_device_alert)
                .setNegative(null)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        dialog.dismiss();
                        SettingPrefHelper.getInstance().setIsShowUnsupportDialog(false);
                    }

                    @Override
                    public void onClickNegative() {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * EventBus delivers CloudBuyRefresh here after a purchase, and the list reloads.
     */
    @Subscribe
    public void refreshBuyCloud(CloudBuyRefresh event) {
        refreshDataChange();
    }

    /**
     * Passes the adapter's current row count to the view model along with device type and order.
     */
    public void refreshDataChange() {
        mViewModel.refreshDataChange(mViewModel.getCurrentDevice().getTriggerType(), mViewModel.getOrderType(), null, dataAdapter.getItemCount());
    }

    /**
     * Adds the event's restored item count to the current row count before reloading.
     */
    @Subscribe
    public void refreshRestoreCloud(CloudRecyclerRestore event) {
        if (event != null) {
            refreshDataChangeByRestore(event.getItem());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 is used for both the detail screens and search; only result codes 100 and
        // 101 cause a reload.
        if (requestCode == 0) {
            if (resultCode == 100 || resultCode == 101) {
                refreshDataChange();
            }
        }
    }

    private void refreshDataChangeByRestore(int item) {
        mViewModel.refreshDataChange(mViewModel.getCurrentDevice().getTriggerType(), mViewModel.getOrderType(), null, dataAdapter.getItemCount() + item);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is created without a parent, and the returned root is attached by the
        // fragment framework.
        mBinding = FragmentCloudBinding.inflate(inflater);
        return mBinding.getRoot();

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // EventBus is registered here and unregistered in onDestroyView, so subscriptions follow
        // the view's lifetime.
        EventBus.getDefault().register(this);
        init();
        initListener();
    }

    /**
     * Scrolls only when the refresh layout is idle, so a pull or load in progress is not
     * interrupted.
     */
    public void backToTop() {
        if (mBinding.refreshLayout.getState() == RefreshState.None)
            mBinding.recyclerView.scrollToPosition(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The view model is detached only when the fragment itself is destroyed, not when its view
        // is.
        mViewModel.detachView();
    }

    /**
     * Order matters: the adapter and view model must exist before the listeners that dereference
     * mViewModel are set, and attachView and setDataAdapter must come before refresh() so the
     * first results have somewhere to go.
     */
    public void init() {
        mViewModel = new CloudViewModelImpl();
        dataAdapter = new CloudAdapter<>(getActivity(), mItemClickListener);
        dataAdapter.setOrderType(mViewModel.getOrderType());
        int dimension = getResources().getDimensionPixelSize(R.dimen.cloud_item_divider);
        cloudItemDecoration = new CloudItemDecoration(dimension,getContext());
        mBinding.recyclerView.addItemDecoration(cloudItemDecoration);
        mBinding.recyclerView.setAdapter(dataAdapter);
        mBinding.recyclerView.setEmptyView(mBinding.emptyView);
        mBinding.recyclerView.addOnScrollListener(mOnScrollListener);
        mBinding.refreshLayout.setOnRefreshListener(mRefreshListener);
        mBinding.refreshLayout.setOnLoadMoreListener(mLoadMoreListener);
        // With the footer following the content, auto load-more turned off and content scrolling
        // after a load, a new page is fetched only when the user pulls up.
        mBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        mBinding.refreshLayout.setEnableScrollContentWhenLoaded(true);
        mBinding.refreshLayout.setEnableLoadMore(true);
        mBinding.refreshLayout.setEnableAutoLoadMore(false);
        mBinding.refreshLayout.setEnableRefresh(true);
        mBinding.tvGradual.setVisibility(View.GONE);

        mBinding.setVariable(5, mCloudTitlebarClickListener);
        mViewModel.attachView(this);
        mViewModel.setDataAdapter(dataAdapter);
        // First load, started by the same path as a user pull.
        refresh();

        mainActivity = (MainActivity) getActivity();
        initSyncView();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void scrollTop() {
        mBinding.recyclerView.scrollToPosition(0);
        Dot.getInstance().scrllListTop();
    }

    /**
     * Forwards select-all or clear-all in batch mode to the view model.
     */
    public void selectDeleteAll(boolean selectDeleteAll) {
        mViewModel.SelectDeleteAll(selectDeleteAll);
    }

    /**
     * Row tap either opens a detail screen or, while a delete type is set on the item, toggles it
     * for batch delete. The row is disabled on tap and re-enabled 800 ms later on every path, so
     * double taps cannot start two screens.
     */
    private final OnItemClickListener<RecordsDTO> mItemClickListener = new OnItemClickListener<RecordsDTO>() {
        @Override
        public void onItemClick(View view, int position, RecordsDTO item) {
            // 重复点击拦截
            view.setEnabled(false);

            if (TextUtils.isEmpty(item.getCloudDeleteType())) {
                //文件过期处理
                String strExpireTime = item.getExpireTime();
                // expireTime must be a numeric string when present, otherwise Long.valueOf throws
                // NumberFormatException; an empty value skips the expiry checks.
                if (!TextUtils.isEmpty(strExpireTime)) {
                    Long llExpireTime = Long.valueOf(strExpireTime);
                    // 已过期天数
                    int figure = TimeFormatUtils.theDaysAfterNow(llExpireTime)*-1;
                    if (figure > 180){
                        //显示超过180天弹框
                        showCloudFullDialog("文件已存储超时（免费存储180天），云空间文件已清理，如需继续使用，请续费云空间","续费");
                        view.postDelayed(() -> view.setEnabled(true), 800);
                        return;
                    }else if (figure == 180){
                        showCloudFullDialog("过期文件已免费存储180天，今天24:00将清空云空间，文件无法找回，避免影响使用，请及时续费","续费");
                        view.postDelayed(() -> view.setEnabled(true), 800);
                        return;
                    }else if (figure > 30){
                        //显示180天弹框
                        showExpireTime180(180 - figure);
                        view.postDelayed(() -> view.setEnabled(true), 800);
                        return;
                    }
                }
                // 点击详情 跳转不同的详情页面
                String fileId = item.getId();
                Dot.getInstance().openFile(fileId,item.getScene(),item.getOrigin());
                // Scene picks the screen: "1" OCR, "2" picture, "3" video, "4" spreadsheet, and
                // any other value, including null, goes to audio. Every screen gets the same extra
                // keys and request code 0.
                if (TextUtils.equals(item.getScene(), "1")) {
                    Intent intent = new Intent(getActivity(), CloudDetailOCRActivity.class);
                    intent.putExtra("extra_item_data", item);
                    intent.putExtra("extra_file_id", fileId);
                    intent.putExtra("extra_file_type", item.getScene());
                    intent.putExtra("extra_expire_time",item.getExpireTime());
                    startActivityForResult(intent, 0);
                } else if (TextUtils.equals(item.getScene(), "2")) {
                    Intent intent = new Intent(getActivity(), CloudDetailPictureActivity.class);
                    intent.putExtra("extra_item_data", item);
                    intent.putExtra("extra_file_id", fileId);
                    intent.putExtra("extra_file_type", item.getScene());
                    intent.putExtra("extra_expire_time",item.getExpireTime());
                    startActivityForResult(intent, 0);
                } else if (TextUtils.equals(item.getScene(), "3")) {
                    Intent intent = new Intent(getActivity(), CloudDetailVideoActivity.class);
                    intent.putExtra("extra_item_data", item);
                    intent.putExtra("extra_file_id", fileId);
                    intent.putExtra("extra_file_type", item.getScene());
                    intent.putExtra("extra_expire_time",item.getExpireTime());
                    startActivityForResult(intent, 0);
                } else if (TextUtils.equals(item.getScene(), "4")) {
                    Intent intent = new Intent(getActivity(), CloudDetailExcelActivity.class);
                    intent.putExtra("extra_item_data", item);
                    intent.putExtra("extra_file_id", fileId);
                    intent.putExtra("extra_file_type", item.getScene());
                    intent.putExtra("extra_expire_time",item.getExpireTime());
                    startActivityForResult(intent, 0);
                } else {
                    Intent intent = new Intent(getActivity(), CloudDetailAudioActivity.class);
                    intent.putExtra("extra_item_data", item);
                    intent.putExtra("extra_file_id", fileId);
                    intent.putExtra("extra_file_type", item.getScene());
                    intent.putExtra("extra_expire_time",item.getExpireTime());
                    startActivityForResult(intent, 0);
                }
            } else {
                // 全选删除
                mViewModel.showSelectDelete(position, item);
            }

            // 控制按钮连续点击
            view.postDelayed(() -> view.setEnabled(true), 800);
        }

        @Override
        public boolean onItemLongClick(View view, int position, RecordsDTO itemData) {
            if (TextUtils.isEmpty(itemData.getCloudDeleteType())) {
                showSelectDialog(position, itemData);
            }
            return true;
        }
    };

    /**
     * Title-bar callbacks bound into the layout by init(); search uses request code 0, so its
     * results reach onActivityResult too.
     */
    private final OnCloudTitlebarClickListener mCloudTitlebarClickListener = new OnCloudTitlebarClickListener() {

        @Override
        public void onSearchClick(View view) {
            Intent intent = new Intent(getActivity(), CloudSearchActivity.class);
            startActivityForResult(intent, 0);
        }

        @Override
        public void onCanCelDelete() {
            showDeleteAll(false);
        }

        @Override
        public void onTitleClick(View view, List<DevicesItem> dataList) {
            // 显示设备列表弹窗
            showDevicesDialog(dataList);
        }

        @Override
        public void onMoreClick(View view) {
            // 显示更多弹窗
            showMoreDialog();
        }

    };

}
