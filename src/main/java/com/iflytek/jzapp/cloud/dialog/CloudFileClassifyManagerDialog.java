/*
 * Bottom dialog that moves one or more cloud projects into a classification or removes their
 * current one. setData puts the project ids into the arguments, and bindView then wires the views,
 * builds the adapter, reads the ids and loads the list. A successful load runs
 * checkButtonEnable(true), which enables confirm only when some row is flagged; for a single
 * project it also records the flagged category in mClassifyId and reveals the reset option.
 * Confirm associates the selected category with all the ids, and reset disassociates mClassifyId.
 * Each success is reported through OnCallback before the dialog dismisses itself.
 */
package com.iflytek.jzapp.cloud.dialog;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ClassifyList;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.adapter.ClassifyManagerAdapter;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.PtBaseDialog;

import java.util.ArrayList;
import java.util.List;

public class CloudFileClassifyManagerDialog extends PtBaseDialog {
    private TextView tv_reset_old;
    private TextView tv_new_classify;
    private RecyclerView rcv_classify;
    private LinearLayout ll_empty_view;
    private TextView tv_negative;
    private TextView tv_positive;
    private ClassifyManagerAdapter adapter;
    /**
     * loadClassifyList, positiveClick and resetOld read its size and element 0 with no null check,
     * so setData must supply a non-empty list before the dialog binds.
     */
    private List<String> projectIds;
    /**
     * Set only during a load with exactly one project id and a flagged row. resetOld sends it, and
     * it stays empty otherwise.
     */
    private String mClassifyId = "";

    @Override
    public void bindView(@NonNull View v) {
        tv_reset_old = v.findViewById(R.id.tv_reset_old);
        tv_new_classify = v.findViewById(R.id.tv_new_classify);
        rcv_classify = v.findViewById(R.id.rcv_classify);
        ll_empty_view = v.findViewById(R.id.ll_empty_view);
        tv_negative = v.findViewById(R.id.tv_negative);
        tv_positive = v.findViewById(R.id.tv_positive);
        // initView must run before initData, because the load callback writes into the adapter.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        // Both stay hidden until a load result decides: reset appears only for an already
        // classified single project, and the empty view only when the list is empty.
        tv_reset_old.setVisibility(View.GONE);
        ll_empty_view.setVisibility(View.GONE);
        rcv_classify.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new ClassifyManagerAdapter(getContext());
        adapter.setmOnListener(new ClassifyManagerAdapter.OnListener() {
            @Override
            public void select(int position) {
                // false means a user tap only updates the confirm button; it never changes
                // mClassifyId or the reset visibility.
                checkButtonEnable(false);
            }
        });
        rcv_classify.setAdapter(adapter);
    }

    private void initData() {
        Bundle arguments = getArguments();
        if (arguments != null) {
            projectIds = arguments.getStringArrayList("ids");
        }
        loadClassifyList();
    }

    private void initListener() {
        tv_negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        tv_positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                positiveClick();
            }
        });
        tv_new_classify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Dot call is made only when a host callback exists to handle the new
                // category.
                if (mOnCallback != null) {
                    mOnCallback.newClassify();
                    Dot.getInstance().fd250101002();
                }
            }
        });
        tv_reset_old.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetOld();
            }
        });
    }

    private void loadClassifyList() {
        // A project id is sent only for exactly one project: ids [a] send "a", while ids [a, b]
        // send "".
        String pid = "";
        if (projectIds.size() == 1) {
            pid = projectIds.get(0);
        }
        RequestApi.getInstance()
                .getCloudV1ClassifyList(pid)
                .subscribe(new BaseRxObserver<ResultV1<List<ClassifyList>>>() {
                    @Override
                    public void onSuccess(ResultV1<List<ClassifyList>> models) {
                        List<ClassifyList> data = models.getData();
                        // An empty result only shows the empty view; the adapter rows and the
                        // confirm state stay as they were.
                        if (data.size() > 0) {
                            adapter.onRefreshData(data);
                            checkButtonEnable(true);
                            ll_empty_view.setVisibility(View.GONE);
                        } else {
                            ll_empty_view.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        // On failure the list and buttons are left unchanged, so the user can
                        // retry through refreshClassifyList.
                        MessageToast.showToast("加载失败，请重试");
                    }
                });
    }

    /**
     * Finds the first flagged row; break keeps hasSelectItem true once found. For example, with
     * three rows where the second is flagged and one project id, confirm is enabled, mClassifyId
     * becomes the second row's id and reset shows. With two ids, confirm is enabled but reset
     * stays hidden.
     */
    private void checkButtonEnable(boolean onLoad) {
        String id = "";
        boolean hasSelectItem = false;
        for (int i = 0; i < adapter.getItemCount(); i++) {
            hasSelectItem = adapter.getItem(i).isExistCurrentProject();
            if (hasSelectItem) {
                id = adapter.getItem(i).getId();
                break;
            }
        }
        tv_positive.setEnabled(hasSelectItem);
        if (onLoad && hasSelectItem && projectIds.size() == 1) {
            mClassifyId = id;
            tv_reset_old.setVisibility(View.VISIBLE);
        }
    }

    private void positiveClick() {
        //显示loading加载框
        GlobalLoadingDialog.showLoading(getActivity());
        // Confirm is enabled only while a row is flagged, which keeps selectItem non-null here.
        ClassifyList selectItem = adapter.getSelectItem();
        StringBuffer projectId = new StringBuffer();
        // The ids are joined with commas, so [a, b, c] becomes "a,b,c".
        projectId.append(projectIds.get(0));
        for (int i = 1; i < projectIds.size(); i++) {
            projectId.append(",").append(projectIds.get(i));
        }
        RequestApi.getInstance().cloudV1ClassifyAssociation(selectItem.getId(), projectId.toString())
                .subscribe(new BaseRxObserver<ResultV1<Object>>() {
                    @Override
                    public void onSuccess(ResultV1<Object> result) {
                        //取消loading加载框
                        GlobalLoadingDialog.StopLoadingNow();
                        // The host receives the chosen item before the dialog closes.
                        if (mOnCallback != null) {
                            mOnCallback.cloudV1ClassifyAssociationSuccess(selectItem);
                        }
                        dismiss();
                        if (projectIds.size() == 1) {
                            Dot.getInstance().fd250102004();
                        } else {
                            Dot.getInstance().fd250102005();
                        }
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        //取消loading加载框
                        GlobalLoadingDialog.StopLoadingNow();
                        if (projectIds.size() == 1) {
                            Dot.getInstance().fd250102006(e.getMessage());
                        } else {
                            Dot.getInstance().fd250102007(e.getMessage());
                        }
                    }
                });
    }

    /**
     * Reachable only through the reset option, which checkButtonEnable reveals just for a single
     * project whose category was recorded in mClassifyId.
     */
    private void resetOld() {
        //显示loading加载框
        GlobalLoadingDialog.showLoading(getActivity());
        StringBuffer projectId = new StringBuffer();
        projectId.append(projectIds.get(0));
        for (int i = 1; i < projectIds.size(); i++) {
            projectId.append(",").append(projectIds.get(i));
        }
        RequestApi.getInstance().cloudV1ClassifyDisassociate(mClassifyId, projectId.toString())
                .subscribe(new BaseRxObserver<ResultV1<Object>>() {
                    @Override
                    public void onSuccess(ResultV1<Object> result) {
                        //取消loading加载框
                        GlobalLoadingDialog.StopLoadingNow();
                        if (mOnCallback != null) {
                            // null tells the host that the project now has no category.
                            mOnCallback.cloudV1ClassifyAssociationSuccess(null);
                        }
                        dismiss();
                        MessageToast.showToast("恢复成功，文件已设置为无分类");
                        Dot.getInstance().fd250102008();
                    }

                    @Override
                    public void onError(ResponeThrowable e) {
                        //取消loading加载框
                        GlobalLoadingDialog.StopLoadingNow();
                        MessageToast.showToast("恢复失败，请重试");
                        Dot.getInstance().fd250102009(e.getMessage());
                    }
                });
    }

    @Override
    public float getDimAmount() {
        return 0.5f;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.dialog_cloud_file_classify_manager;
    }

    @Override
    public void getDialogSizeWithLocation() {
        // The dialog spans the full width, sits at the bottom, and is 70% of the screen height,
        // for example 1400 px on a 2000 px high screen.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int height = dm.heightPixels;
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.dimAmount = getDimAmount();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = (int) (height * 0.7f);
        attributes.gravity = Gravity.BOTTOM;
        window.setAttributes(attributes);
    }

    @Override
    public boolean getCancelOutside() {
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the callback makes responses that arrive after destruction skip the host calls.
        mOnCallback = null;
    }

    //刷新分类列表数据
    public void refreshClassifyList() {
        // Reloads with the same id rule as the first load. mClassifyId is not cleared, so a
        // flagged row in the new result overwrites it only for a single project.
        loadClassifyList();

    }

    public void setData(ArrayList<String> ids) {
        // initData reads the "ids" key when the view binds, so this must be called before that
        // point.
        Bundle arguments = new Bundle();
        arguments.putStringArrayList("ids", ids);
        setArguments(arguments);
    }

    /**
     * Host hooks that are optional: every use is null-checked.
     */
    private OnCallback mOnCallback;

    public interface OnCallback {
        void newClassify();

        void cloudV1ClassifyAssociationSuccess(ClassifyList item);
    }

    public void setmOnCallback(OnCallback mOnCallback) {
        this.mOnCallback = mOnCallback;
    }
}
