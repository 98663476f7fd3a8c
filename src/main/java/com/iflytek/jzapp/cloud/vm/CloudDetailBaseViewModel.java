/*
 * Holds a cloud record detail for the base detail screen, downloads its video and requests share
 * links. downloadVideo takes the URL from the "video" key of the first data entry's insert map.
 * downLoadCloudFile then saves the file with xUtils into the public Downloads folder, reporting
 * VIDEO_* codes in videoDownLoadState and the saved path in videoFile. Share results go to the
 * view set with setCloudDetailBaseView. Starting a new download cancels any unfinished one, and
 * onCleared does the same.
 */
package com.iflytek.jzapp.cloud.vm;

import android.os.Environment;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.jzapp.base.IBaseView;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;
import com.iflytek.jzapp.config.CloudConfig;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

public class CloudDetailBaseViewModel extends ViewModel {
    /**
     * Codes posted to videoDownLoadState: START when a download begins, then SUCCESS, ERROR or
     * CANCELL, then FINISH.
     */
    public static final int VIDEO_START = 1;
    public static final int VIDEO_LOADING = 2;
    public static final int VIDEO_SUCCESS = 3;
    public static final int VIDEO_ERROR = 4;
    public static final int VIDEO_FINISH = 5;
    public static final int VIDEO_CANCELL = 6;

    private CloudDetailData mCloudDetailData;
    public MutableLiveData<Integer> detailStateCode = new MutableLiveData<>();
    public MutableLiveData<Integer> videoDownLoadState = new MutableLiveData<>();
    public MutableLiveData<String> videoFile = new MutableLiveData<>();
    /**
     * Handle of the current video download, used to cancel it before a new download starts and in
     * onCleared.
     */
    public Callback.Cancelable cancelable;

    /**
     * Receives the share and loading callbacks; while it is null those callbacks are dropped.
     */
    private CloudDetailBaseView cloudDetailBaseView;

    private final DataInterface<ShareBiz> mShareInterface = new DataInterface<ShareBiz>() {
        @Override
        public void complete() {
            if (cloudDetailBaseView != null) {
                cloudDetailBaseView.complete();
            }
        }

        @Override
        public void error(String msg) {
            if (cloudDetailBaseView != null) {
                cloudDetailBaseView.showError(msg);
            }
        }

        @Override
        public void success(ShareBiz biz) {
            if (cloudDetailBaseView != null) {
                cloudDetailBaseView.share(biz);
            }
        }
    };

    private void downLoadCloudFile(String video) {
        videoDownLoadState.postValue(VIDEO_START);
        // Slashes are removed so the original name cannot add folders to the save path; for
        // example, "a/b.mp4" is saved as "ab.mp4". mCloudDetailData must already be set.
        String videoName = mCloudDetailData.getOriginalName().replaceAll("/", "");
        RequestParams requestParams = new RequestParams(video);
        // Auto rename is off, so the file keeps the exact name chosen here.
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);
        //获取公共下载文件夹路径
        String downLoadDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        File dir = new File(downLoadDir);
        //判断不存在则创建
        if (!dir.exists()) {
            dir.mkdir();
        }
        // Two downloads with the same original name target the same file path.
        requestParams.setSaveFilePath(new File(dir, videoName).getAbsolutePath());
        requestParams.setCancelFast(true);

        //取消上一次未完成的下载
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }

        // The waiting, start and loading callbacks are empty, so no progress is reported while the
        // transfer runs.
        cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            @Override
            public void onSuccess(File result) {
                // onFinished runs after success, error and cancel alike, so VIDEO_FINISH follows
                // every outcome. These callbacks run on the main thread, so setValue hands each
                // state to the observers before the next; the saved path comes in videoFile.
                videoDownLoadState.setValue(VIDEO_SUCCESS);
                videoFile.postValue(result.getAbsolutePath());
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                videoDownLoadState.setValue(VIDEO_ERROR);
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                videoDownLoadState.setValue(VIDEO_CANCELL);
            }

            @Override
            public void onFinished() {
                videoDownLoadState.setValue(VIDEO_FINISH);
            }
        });
    }

    public void downloadVideo() {
        // Each missing piece stops with a toast: no detail data, no data list, no insert, or an
        // insert that is not a Map holding a String under "video".
        CloudDetailData detailBiz = mCloudDetailData;
        if (detailBiz == null) {
            MessageToast.showToast("文件信息加载失败");
            return;
        }
        List<CloudDetailData.DataDTO> data = detailBiz.getData();
        if (data == null || data.size() == 0) {
            MessageToast.showToast("视频地址无效");
            return;
        }
        // Only the first data entry is checked for the video URL.
        CloudDetailData.DataDTO dataDTO = data.get(0);
        Object insert = dataDTO.getInsert();
        if (insert == null) {
            MessageToast.showToast("视频地址无效");
            return;
        }
        if (insert instanceof Map && ((Map) insert).get("video") instanceof String) {
            String downLoadUrl = (String) ((Map) insert).get("video");
            downLoadCloudFile(downLoadUrl);
        } else {
            MessageToast.showToast("视频地址无效");
        }
    }

    public void loadDetailData(CloudDetailData detailBiz) {
        // IDLE is posted whatever the data holds, including null.
        mCloudDetailData = detailBiz;
        detailStateCode.postValue(CloudConfig.DETAIL_STATE_IDLE);
    }

    //分享链接。
    public void share(String projectId) {
        // Loading is shown before the request; complete, error and success reach the view through
        // mShareInterface.
        if (cloudDetailBaseView != null) {
            cloudDetailBaseView.showLoading();
        }
        CloudModelImpl.getInstance().share(projectId, mShareInterface);
    }

    public interface CloudDetailBaseView extends IBaseView {
        void share(ShareBiz biz);
    }

    public CloudDetailData getDetailBiz() {
        return mCloudDetailData;
    }

    public void setCloudDetailBaseView(CloudDetailBaseView cloudDetailBaseView) {
        this.cloudDetailBaseView = cloudDetailBaseView;
    }

    @Override
    protected void onCleared() {
        // A running transfer is cancelled when the model is cleared.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        super.onCleared();
    }
}
