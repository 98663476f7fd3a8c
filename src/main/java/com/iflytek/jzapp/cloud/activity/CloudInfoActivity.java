/*
 * Shows the details of one cloud file and lets the user rename or delete it. onCreate reads a
 * CloudDetailData from the launching intent, builds one DetailInfo row per fact, and hands the
 * list and adapter to CloudInfoViewModelImpl. Row clicks and toolbar clicks open dialogs that call
 * the view model. The view model then reports back through the ICloudInfoView callbacks, which end
 * with an activity result for the caller. The view model is attached in onCreate and detached in
 * onDestroy.
 */
package com.iflytek.jzapp.cloud.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.adapter.CloudInfoAdapter;
import com.iflytek.jzapp.cloud.entity.DetailInfo;
import com.iflytek.jzapp.cloud.listener.OnInfoClickListener;
import com.iflytek.jzapp.cloud.listener.OnItemClickListener;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.FastClick;
import com.iflytek.jzapp.cloud.utils.FileNameFilter;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.cloud.view.ICloudInfoView;
import com.iflytek.jzapp.cloud.vm.CloudDetailViewModelImpl;
import com.iflytek.jzapp.cloud.vm.CloudInfoViewModelImpl;
import com.iflytek.jzapp.databinding.ActivityCloudInfoBinding;
import com.iflytek.jzapp.ui.dialog.GlobalBottomDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalEditDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class CloudInfoActivity extends AppCompatActivity implements ICloudInfoView {

    private CloudInfoViewModelImpl mViewModel;

    private CloudDetailData detailObject;

    /**
     * Only row 0 is editable, and onCreate always puts the file-name row first, so a tap on it
     * opens the rename dialog. All other rows ignore taps.
     */
    public OnItemClickListener<DetailInfo> mItemClickListener = new OnItemClickListener<DetailInfo>() {
        @Override
        public void onItemClick(View view, int position, DetailInfo itemData) {
            if (position == 0) {
                showEditDialog(position, itemData);
            }
        }

        @Override
        public boolean onItemLongClick(View view, int position, DetailInfo itemData) {
            return false;
        }
    };

    /**
     * Bound to the layout in onCreate, so back and delete work only when the intent carried a
     * detail object.
     */
    private final OnInfoClickListener mInfoClickListener = new OnInfoClickListener() {
        @Override
        public void onBackClick(View view) {
            finish();
        }

        @Override
        public void onFileDeleteClick(View view, String projectId, String originName) {
            showDeleteDialog(projectId, originName);
        }
    };

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // Consuming ACTION_DOWN during a rapid repeat keeps the tap from reaching any view, which
        // stops a double tap from opening two dialogs or sending two requests.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (FastClick.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CloudInfoAdapter mAdapter = new CloudInfoAdapter(this, mItemClickListener);
        ActivityCloudInfoBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_cloud_info);
        binding.recyclerView.setAdapter(mAdapter);
        mViewModel = new CloudInfoViewModelImpl();
        mViewModel.attachView(this);
        mViewModel.setAdapter(mAdapter);
        // Without the extra the screen stays empty: the listener is never bound and no rows are
        // built, but the view model stays attached so onDestroy can still detach it.
        detailObject = getIntent().getParcelableExtra("extra_detail_object");
        if (detailObject == null) {
            return;
        }

        List<DetailInfo> datas = new ArrayList<>();

        // The id and original name stored on this row are what the rename dialog later sends to
        // the view model.
        datas.add(new DetailInfo(getString(R.string.cloud_detail_info_name), detailObject.getFileName(),
                String.valueOf(detailObject.getProjectId()), detailObject.getOriginalName()));
        // The scene code picks the rows. For "3" the list is name, video size, duration and time,
        // four rows in total. An unlisted code such as "5" yields only name and time.
        if (TextUtils.equals("0", detailObject.getSceneCode())) {
            // For scene "0", size and duration come from the media object when there is one,
            // otherwise from the file-level fields.
            if (detailObject.getMedia() != null) {
                datas.add(new DetailInfo(getString(R.string.cloud_detail_info_size),
                        getString(R.string.cloud_detail_info_size_value, Utils.getFileSize(Long.valueOf(detailObject.getMedia().getSize())))));
                datas.add(new DetailInfo(getString(R.string.cloud_detail_info_duration), Utils.formatTimeCn(detailObject.getMedia().getDuration())));
            } else {
                datas.add(new DetailInfo(getString(R.string.cloud_detail_info_size),
                        getString(R.string.cloud_detail_info_size_value, Utils.getFileSize(Long.valueOf(detailObject.getFileSize())))));
                datas.add(new DetailInfo(getString(R.string.cloud_detail_info_duration), Utils.formatTimeCn(detailObject.getDuration())));
            }
            datas.add(new DetailInfo(getString(R.string.cloud_detail_info_words), getString(R.string.cloud_detail_info_word, Long.valueOf(detailObject.getTextLen()))));
        } else if (TextUtils.equals("2", detailObject.getSceneCode())) {
            // Scenes 1 to 4 use literal label strings here instead of string resources.
            datas.add(new DetailInfo("图片大小", getString(R.string.cloud_detail_info_size_value, Utils.getFileSize(Long.valueOf(detailObject.getFileSize())))));
        } else if (TextUtils.equals("3", detailObject.getSceneCode())) {
            datas.add(new DetailInfo("视频大小", getString(R.string.cloud_detail_info_size_value, Utils.getFileSize(Long.valueOf(detailObject.getFileSize())))));
            datas.add(new DetailInfo(getString(R.string.cloud_detail_info_duration), Utils.formatTimeCn(detailObject.getDuration())));
        } else if (TextUtils.equals("1", detailObject.getSceneCode())) {
            datas.add(new DetailInfo("文件大小", getString(R.string.cloud_detail_info_size_value, Utils.getFileSize(Long.valueOf(detailObject.getFileSize())))));
        } else if (TextUtils.equals("4", detailObject.getSceneCode())) {
            datas.add(new DetailInfo("文件大小", getString(R.string.cloud_detail_info_size_value, Utils.getFileSize(Long.valueOf(detailObject.getFileSize())))));
        }

        // The modification time is always the last row, whatever the scene.
        datas.add(new DetailInfo(getString(R.string.cloud_detail_info_time), CloudDateUtil.getFormatDateAll(detailObject.getTime())));

        // Data binding variable ids: project id, file name, click listener
        binding.setVariable(19, String.valueOf(detailObject.getProjectId()));
        binding.setVariable(20, String.valueOf(detailObject.getOriginalName()));
        binding.setVariable(21, mInfoClickListener);

        mViewModel.refresh(datas);

        Dot.getInstance().detailMore();
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // A fresh Configuration with fontScale 1.0 is applied on every call, so the system
        // font-size setting never enlarges this screen's text.
        Configuration newConfig = new Configuration();
        newConfig.fontScale = 1.0f;
        resources.updateConfiguration(newConfig, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mViewModel.detachView();
    }

    /**
     * The loading dialog shown on confirm stays up until the view model calls complete(). A
     * successful delete then arrives through fileDelete.
     */
    private void showDeleteDialog(String fileId, String fileName) {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setContent(getString(R.string.dialog_cloud_info_delete));
        dialog.setPositive(R.string.delete);
        dialog.setPositiveColor(R.color.dialog_global_button_text_red);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                dialog.dismiss();
                GlobalLoadingDialog.showLoading();
                mViewModel.deleteFile(fileId, fileName);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * position is passed through to rename so the view model can update that adapter row in place.
     */
    private void showEditDialog(int position, DetailInfo itemData) {
        GlobalEditDialog dialog = new GlobalEditDialog(this);
        dialog.setTitleText(R.string.dialog_edit_title);
        dialog.setEditText(itemData.getSummary());
        InputFilter editFilter = new FileNameFilter();
        // FileNameFilter runs first, then the 30-character cap, so the cap counts only characters
        // that got through the first filter.
        InputFilter lengthFilter = new InputFilter.LengthFilter(30);
        dialog.setEditFilters(new InputFilter[]{editFilter, lengthFilter});
        dialog.setOnClickListener(new GlobalBottomDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                // Trimming first means a name of only spaces becomes empty before the check.
                String fileName = dialog.getEditText().trim();
                // This is a final check on the typed text before sending. On failure the dialog
                // stays open so the user can correct the name.
                if (fileName.contains("/") || fileName.contains("<") || fileName.contains(">")) {
                    MessageToast.showToast("文件名不支持 '/' '<' '>' 符号输入");
                    return;
                }
                dialog.dismiss();
                // Stopping any current loading dialog first ensures only one is shown, this time
                // tied to this activity.
                GlobalLoadingDialog.stopLoading();
                GlobalLoadingDialog.showLoading(CloudInfoActivity.this);
                // The trimmed name is sent as both new name arguments.
                mViewModel.rename(itemData.getId(), fileName, fileName, position);
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Removes the project's folder under the app cache dir and its audio folder. The audio path is
     * AUDIO_PATH with the project id appended directly, without a separator.
     */
    private void deleteCache() {
        File catchDir = getCacheDir();
        // The project id is made a String by concatenating it with an empty string, giving the
        // folder name.
        FileUtils.deleteFolderFile(new File(catchDir, detailObject.getProjectId() + "").getAbsolutePath(), true);
        FileUtils.deleteFolderFile(CloudDetailViewModelImpl.AUDIO_PATH + detailObject.getProjectId(), true);
    }

    @Override
    public void showLoading() {
        GlobalLoadingDialog.showLoading(this);
    }

    @Override
    public void showSuccess(String message) {
        GlobalToast.showToast(message);
    }

    @Override
    public void showError(String error) {
        GlobalToast.showToast(error);
    }

    @Override
    public void complete() {
        GlobalLoadingDialog.stopLoading();
    }

    @Override
    public void fileDelete(String fileName) {
        // Local copies are cleared before finishing, since the file no longer exists in the cloud.
        deleteCache();
        Intent i = new Intent();
        i.putExtra("fileName", fileName);
        // Result code 100 marks a delete. The caller gets the removed file's name under
        // "fileName".
        setResult(100, i);
        finish();
    }

    /**
     * Unlike fileDelete, this does not finish, so the user stays on the screen. The result is sent
     * whenever the activity closes.
     */
    @Override
    public void fileRename(String newFileName) {
        // The flag is set on the JZHelp singleton, so other screens can read it after this
        // activity is gone.
        JZHelp.getInstance().setDelCache(1);
        Dot.getInstance().editFileName(detailObject.getProjectId(), detailObject.getSceneCode());
        // The launching intent is reused, so its original extras, the detail object included,
        // return with the new name. Result code 101 marks a rename.
        Intent intent = getIntent();
        intent.putExtra("extra_file_name", newFileName);
        setResult(101, intent);
    }
}
