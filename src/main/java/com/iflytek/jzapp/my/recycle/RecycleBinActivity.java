/*
 * Shows the cloud recycle bin as a pull-to-refresh list and lets the user restore or permanently
 * delete records, one at a time through dialogs or several at once in a batch selection mode.
 * Loading, paging and the delete and restore requests go to RecycleBinViewModel, which holds the
 * adapter and calls back through the ViewModelListener methods here to end the spinner, toggle the
 * empty view, leave batch mode or report results. After a delete or restore, the activity posts an
 * EventBus event and asks the view model to reload, and it also reloads when a CloudBuyRefresh
 * event arrives. initView must set viewBinding before initData and initListener use it.
 */
package com.iflytek.jzapp.my.recycle;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.sp.SettingPrefHelper;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.databinding.ActivityRecycleBinBinding;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.RecycleBinSelectDialog;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.utils.eventbusbean.CloudRecyclerDelete;
import com.iflytek.jzapp.utils.eventbusbean.CloudRecyclerRestore;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

public class RecycleBinActivity extends BaseActivity implements RecycleBinViewModel.ViewModelListener,
        View.OnClickListener, OnItemClickListener<RecordsDTO> {

    private ActivityRecycleBinBinding viewBinding;
    private RecycleBinAdapter adapter;
    private RecycleBinViewModel mViewModel;

    /**
     * mViewModel is read when each callback fires, not when the field is built, which is why these
     * can be created before initData assigns it.
     */
    private final OnRefreshListener mRefreshListener = refreshLayout -> mViewModel.refresh();
    private final OnLoadMoreListener mLoadMoreListener = refreshLayout -> mViewModel.loadMore();
    /**
     * True while batch selection mode is on; titleRightClick flips it and closeBatch clears it.
     */
    private boolean isDeleteMode;

    public static void actionLaunch(Context context) {
        context.startActivity(new Intent(context, RecycleBinActivity.class));
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initData() {
        isDeleteMode = false;
        // Every row, the first included, gets this many pixels of space above it, which forms the
        // gap between rows.
        int divider = getResources().getDimensionPixelSize(R.dimen.cloud_item_divider);
        viewBinding.rcRecycle.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                outRect.top = divider;
            }
        });
        viewBinding.rcRecycle.setLayoutManager(new LinearLayoutManager(getContext()));
        // The activity is the item listener, so row taps and long presses arrive at onItemClick
        // and onItemLongClick.
        this.adapter = new RecycleBinAdapter(getContext(),this);
        viewBinding.rcRecycle.setAdapter(adapter);
        mViewModel = new ViewModelProvider(this).get(RecycleBinViewModel.class);
        viewBinding.setViewModel(mViewModel);
        viewBinding.setLifecycleOwner(this);
        // The view model gets the adapter and this listener before the first load so its results
        // have somewhere to go.
        mViewModel.setDataAdapter(adapter);
        mViewModel.setModelListener(this);
        // The first load goes through the refresh layout rather than straight to the view model,
        // so the header animation shows.
        refresh();
    }

    @Override
    public void initListener() {
        viewBinding.llDeleteSelectAll.setOnClickListener(this);
        viewBinding.tvDelete.setOnClickListener(this);
        viewBinding.tvReset.setOnClickListener(this);
        viewBinding.refreshLayout.setOnRefreshListener(mRefreshListener);
        viewBinding.refreshLayout.setOnLoadMoreListener(mLoadMoreListener);
        // Load-more runs only when the user pulls up, since auto load is off, and the footer stays
        // below the last row once finishLoadMoreWithNoData has marked the end.
        viewBinding.refreshLayout.setEnableFooterFollowWhenNoMoreData(true);
        viewBinding.refreshLayout.setEnableScrollContentWhenLoaded(true);
        viewBinding.refreshLayout.setEnableLoadMore(true);
        viewBinding.refreshLayout.setEnableAutoLoadMore(false);
        viewBinding.refreshLayout.setEnableRefresh(true);
    }

    @Override
    public void initView() {
        viewBinding = (ActivityRecycleBinBinding) getViewDataBinding();
        showTitleBar();
        setTitle("回收站");
        // The right-hand image is the entry to batch mode and starts disabled; refreshEmpty
        // enables it once the list has rows, and showDeleteAll swaps it with the hidden text.
        getTitleBar().setRight_title_enable(false);
        getTitleBar().setRightImgEnable(false);
        getTitleBar().setRightImgVisibility(View.VISIBLE);
        getTitleBar().setRightTitleVisibility(View.GONE);
        getTitleBar().setRightTitle("取消");
        getTitleBar().setRightTitleColor(R.color.color_333333);
        getTitleBar().setRightImg(R.drawable.ic_select_mine_recycle_bin);
        viewBinding.rlEmptyView.setVisibility(View.GONE);
        viewBinding.rlRecycleBinDelete.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_delete_select_all) {
            // Select-all versus clear-all is chosen by the label's current text, so this literal
            // must match the cloud_delete_all_select string that onShowDeleteAll puts there.
            if (viewBinding.tvDeleteSelectAll.getText().toString().equals("全选")) {
                selectDeleteAll(true);
            } else {
                selectDeleteAll(false);
            }
        } else if (v.getId() == R.id.tv_delete) {
            batchDeleteRecycle();
        } else if (v.getId() == R.id.tv_reset) {
            batchRestoreRecycle();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered for the activity's lifetime so refreshBuyCloud receives CloudBuyRefresh
        // events; onDestroy unregisters it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_recycle_bin;
    }

    @Override
    public void complete() {
        // complete and showLoading drive the shared loading dialog on the view model's behalf.
        GlobalLoadingDialog.StopLoadingNow();
    }

    @Override
    public void showLoading() {
        GlobalLoadingDialog.showLoading(getContext());
    }

    @Override
    public void showError(String result) {
        showToastMsg(result);
    }

    @Override
    public void showSuccess(String result) {
        showToastMsg(result);
    }

    /**
     * Confirmation for batch delete; only the positive button shows the loading dialog and asks
     * the view model to delete the current selection.
     */
    private void showDeleteDialog() {
        final GlobalDialog dialog = new GlobalDialog(this);
        dialog.setContent(getString(R.string.dialog_recycle_bin_delete_clear));
        dialog.setPositive(R.string.delete);
        dialog.setPositiveColor(R.color.dialog_global_button_text_red);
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

    private void stopLoading() {
        GlobalLoadingDialog.stopLoading();
    }

    @Override
    public void refresh() {
        // Starts a refresh programmatically with a 300 ms animation; the layout then calls
        // mRefreshListener, which reaches mViewModel.refresh().
        viewBinding.refreshLayout.autoRefresh(0,300,0,false);
    }

    @Override
    public void showCloudFull() {
        // A space-full report from the view model opens the same purchase prompt as a restore
        // blocked by expireTime.
        showExpireTime180(1);
    }

    @Override
    public void finishRefresh() {
        // Both ends are closed because this callback serves a pull-down refresh and a load-more
        // alike.
        viewBinding.refreshLayout.finishRefresh(300);
        viewBinding.refreshLayout.finishLoadMore(300);
    }

    @Override
    public void finishLoadMoreWithNoData() {
        // The two true flags mark the load as successful and put the footer in its no-more-data
        // state, which stops further pull-up loads.
        viewBinding.refreshLayout.finishLoadMore(300, true, true);
    }

    @Override
    public void closeBatch() {
        // Leaves selection mode and keeps isDeleteMode in step with what the screen shows.
        showDeleteAll(false);
        isDeleteMode = false;
    }

    public void refreshDataChange() {
        // Reloads through the view model directly, without the pull-down animation that refresh()
        // shows.
        mViewModel.refreshDataChange();
    }

    @Override
    public void refreshCloudFragment(int originalStatus) {
        // The restore is broadcast with the record's original status before this list reloads.
        EventBus.getDefault().post(new CloudRecyclerRestore(originalStatus));
        refreshDataChange();
    }

    @Override
    public void refreshDeleteRestore() {
        // Delete results are broadcast with no payload, then the list reloads.
        EventBus.getDefault().post(new CloudRecyclerDelete());
        refreshDataChange();
    }

    @Override
    public void refreshEmpty() {
        // With no rows the empty view shows and the batch entry button is disabled, so selection
        // mode cannot start on an empty list.
        if (adapter.getItemCount() == 0) {
            viewBinding.rlEmptyView.setVisibility(View.VISIBLE);
            getTitleBar().setRightImgEnable(false);
        } else {
            viewBinding.rlEmptyView.setVisibility(View.GONE);
            getTitleBar().setRightImgEnable(true);
        }
    }

    @Subscribe
    public void refreshBuyCloud(CloudBuyRefresh event) {
        refreshDataChange();
    }

    @Override
    public void onShowDeleteAll(boolean isTrue, int how) {
        // how picks the bottom bar state: 0 disables delete and restore with select-all unchecked,
        // 1 enables them with select-all unchecked, and any other value enables them, checks
        // select-all and switches the label to the clear-all text. showDeleteAll passes 0, so a
        // newly opened bar starts with both actions disabled.
        if (isTrue) {
            viewBinding.rlRecycleBinDelete.setVisibility(View.VISIBLE);
        } else {
            viewBinding.rlRecycleBinDelete.setVisibility(View.GONE);
        }
        if(how==0){
            viewBinding.tvDelete.setEnabled(false);
            viewBinding.tvReset.setEnabled(false);
            viewBinding.ivDeleteSelectAll.setSelected(false);
            viewBinding.tvDeleteSelectAll.setText(getString(R.string.cloud_delete_all_select));
        }else if(how==1){
            viewBinding.tvDelete.setEnabled(true);
            viewBinding.tvReset.setEnabled(true);
            viewBinding.ivDeleteSelectAll.setSelected(false);
            viewBinding.tvDeleteSelectAll.setText(getString(R.string.cloud_delete_all_select));
        }else{
            viewBinding.tvDelete.setEnabled(true);
            viewBinding.tvReset.setEnabled(true);
            viewBinding.ivDeleteSelectAll.setSelected(true);
            viewBinding.tvDeleteSelectAll.setText(getString(R.string.cloud_delete_all_unselect));
        }
    }

    @Override
    public void titleRightClick() {
        // Each tap on the title bar's right side toggles batch mode, and the flag is flipped after
        // showDeleteAll so both change together.
        if (!isDeleteMode) {
            showDeleteAll(true);
            isDeleteMode = true;
        } else {
            showDeleteAll(false);
            isDeleteMode = false;
        }
    }

    private void showDeleteAll(boolean isDelete) {
        // Shows or hides selection state on the rows through the view model, swaps the title bar's
        // image and text, and resets the bottom bar to state 0.
        if (isDelete) {
            mViewModel.showDelete(true);
            getTitleBar().setRightImgVisibility(View.GONE);
            getTitleBar().setRightTitleVisibility(View.VISIBLE);
            onShowDeleteAll(true,0);
        } else {
            mViewModel.showDelete(false);
            getTitleBar().setRightImgVisibility(View.VISIBLE);
            getTitleBar().setRightTitleVisibility(View.GONE);
            onShowDeleteAll(false,0);
        }
    }

    @Override
    public void onItemClick(View v, int position, RecordsDTO itemData) {
        // The row is disabled for 800 ms so a fast second tap on it is ignored.
        v.setEnabled(false);
        // Only rows with a non-empty cloudDeleteType take part in tap selection; the others use
        // long press instead.
        if (!TextUtils.isEmpty(itemData.getCloudDeleteType())) {
            mViewModel.showSelectDelete(position, itemData);
        }
        v.postDelayed(() -> v.setEnabled(true), 800L);
    }

    @Override
    public boolean onItemLongClick(View v, int position, RecordsDTO itemData) {
        // Long press opens the restore/delete menu only for rows with an empty cloudDeleteType;
        // returning true consumes the event either way.
        if (TextUtils.isEmpty(itemData.getCloudDeleteType())) {
            showSelectDialog(position, itemData);
        }
        return true;
    }

    private void showDeleteDialog(int position, RecordsDTO itemData) {
        final GlobalDialog dialog = new GlobalDialog(this);
        dialog.setContent(mContext.getString(R.string.dialog_recycle_bin_delete_clear));
        dialog.setPositive(R.string.delete);
        dialog.setPositiveColor(R.color.dialog_global_button_text_red);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                GlobalLoadingDialog.showLoading();
                List<String> ids = new ArrayList<>();
                ids.add(String.valueOf(itemData.getId()));
                List<String> originals = new ArrayList<>();
                originals.add(itemData.getOriginalName());
                // Permanent delete of this one record, its id sent as a one-element list with
                // false as the second argument.
                mViewModel.getRecycleDelete(ids, false);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showSelectDialog(int position, RecordsDTO itemData) {
        final RecycleBinSelectDialog dialog = new RecycleBinSelectDialog(this);
        dialog.setTitleText(null);
        dialog.setPositive(null);
        dialog.setOnSelectListener(new RecycleBinSelectDialog.OnSelectListener() {
            @Override
            public void onRestorelick() {
                String expireTime = itemData.getExpireTime();
                boolean expired = false;
                if (!TextUtils.isEmpty(expireTime)) {
                    // dayTime is the negated result of theDaysAfterNow; when it is positive the
                    // purchase prompt replaces the restore. An empty expireTime restores directly,
                    // and a non-numeric one makes Long.valueOf throw NumberFormatException.
                    int dayTime = (int) TimeFormatUtils.theDaysAfterNow(Long.valueOf(expireTime)) * -1;
                    if (dayTime > 0) {
                        dialog.dismiss();
                        showExpireTime180(dayTime);
                        expired = true;
                    }
                }
                if (!expired) {
                    List<String> ids = new ArrayList<>();
                    ids.add(String.valueOf(itemData.getId()));
                    // Restore of this one record, its id sent as a one-element list.
                    mViewModel.getRecycleRestore(ids, false);
                    dialog.dismiss();
                }
            }

            @Override
            public void onDeleteClick() {
                dialog.dismiss();
                // The select menu is dismissed first, then a separate confirmation guards the
                // delete.
                showDeleteDialog(position, itemData);
            }
        });
        dialog.show();
    }

    public void batchDeleteRecycle() {
        showDeleteDialog();
    }

    private void showExpireTime180(int num) {
        final GlobalDialog dialog = new GlobalDialog(this);
        dialog.setContent(getString(R.string.dialog_cloud_expiretime_recycle));
        dialog.setPositive(R.string.cloud_buy);
        dialog.setPositiveColor(R.color.color_3AA5F0);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                // Both buttons store the current time as the space-full dialog display time, so
                // dismissing the prompt records it just as buying does.
                SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(System.currentTimeMillis());
                // Opens the purchase page with the current user's id appended as the userId query
                // parameter.
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
                SettingPrefHelper.getInstance().setSpaceFullDialogDisplayTime(System.currentTimeMillis());
            }
        });
        dialog.show();
    }

    public void batchRestoreRecycle() {
        // Restores whatever the view model has selected; unlike batch delete, no confirmation is
        // shown.
        mViewModel.batchRestore();
    }

    public void selectDeleteAll(boolean isSelect) {
        mViewModel.SelectDeleteAll(isSelect);
    }
}
