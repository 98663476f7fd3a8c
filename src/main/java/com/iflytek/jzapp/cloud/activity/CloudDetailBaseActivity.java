/*
 * Runs the shared logic behind cloud file detail screens. It reads the item from the launching
 * intent, binds a view model and a web view, and passes title-bar clicks to hooks that subclasses
 * may override; many of those hooks are empty here. Sharing starts in shareClick, goes through the
 * view model, comes back through share(), and opens a platform picker. For a file format, the
 * picker fetches a download URL, downloads the file into the cache directory and hands it to the
 * share helper. Video downloads are driven by view-model LiveData: a state value shows or hides a
 * progress dialog, and a finished path is copied into DCIM/Camera on an IO thread. A global
 * loading dialog is shown at start and is stopped by complete(), which web errors and a 300-second
 * timer both call.
 */
package com.iflytek.jzapp.cloud.activity;

import rx.functions.Action1;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareFileUrl;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.net.download.utils.DownLoadIOUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.dialog.CloudDetailShareEditExpireTimeDialog;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.FastClick;
import com.iflytek.jzapp.cloud.vm.CloudDetailBaseViewModel;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.databinding.ActivityCloudDetailBaseBinding;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.utils.share.ShareData;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.Schedulers;

/**
 * The data binding calls back here as the title-bar listener, and the view model calls back here
 * as CloudDetailBaseView, so both drive this activity.
 */
public class CloudDetailBaseActivity extends BaseActivity implements OnDetailTitlebarClickListener, CloudDetailBaseViewModel.CloudDetailBaseView {
    /**
     * Item parcel from the launching intent. It is the fallback source of id, name and scene
     * whenever the view model has no detail data, and the only source of the share summary and the
     * scene recorded with analytics events.
     */
    public RecordsDTO itemData;
    /**
     * Read from "extra_file_id" and passed unchanged to the view model's share request in
     * shareClick.
     */
    public String projectId;
    /**
     * Read from "extra_is_object_id" (false when absent) and forwarded only to the screenshot
     * share screen.
     */
    public boolean mIsObjectId;

    /**
     * Starts as the intent extra and is replaced by each CloudBuyRefresh event. shareClick turns
     * it into a day count to decide between sharing and the expiry dialog.
     */
    public String mExpireTime;
    /**
     * Intent extra with the file type. showShareDialog declares a local of the same name, so that
     * method never reads this field.
     */
    public String fileType;

    public ActivityCloudDetailBaseBinding viewDataBinding;
    public CloudDetailBaseViewModel cloudDetailBaseViewModel;
    /**
     * 页面加载是否保存了数据
     */
    private boolean isSaveInstance;

    /**
     * Handle of the running share-file download. It is cancelled before a new download starts and
     * again in onDestroy, so at most one download callback set is active.
     */
    public Callback.Cancelable cancelable;
    /**
     * Progress dialog for share-file downloads. It is set to null once dismissed, so the next
     * download builds a new dialog.
     */
    private LoadingDialog3 loadingDialog3;
    /**
     * Created only when a download succeeds, to post the delayed dismissal of the progress dialog.
     * It clears itself after running.
     */
    private Handler ysHandler;
    /**
     * Separate progress dialog for video downloads, driven by the view model's videoDownLoadState.
     */
    public LoadingDialog3 loadingDialog3VideoDownload;
    /**
     * The 300-second loading timeout started in initView. It is unsubscribed in onDestroy.
     */
    public Subscription subscribe;

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Passing null to the web view's removeJavascriptObject before the activity is released.
        viewDataBinding.webView.removeJavascriptObject(null);
        // Matches the register call in onCreate; without it, the bus would keep delivering buy
        // events to a destroyed activity.
        EventBus.getDefault().unregister(this);

        // Stops the timeout so complete() is not posted to a destroyed activity.
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

        // Cancels an unfinished share-file download so its callbacks stop touching dialogs of this
        // finished screen.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        GlobalLoadingDialog.StopLoadingNow();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registration is needed for buyCloudRefresh to receive CloudBuyRefresh events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onParseIntent() {
        // Missing string extras come back as null, and a missing itemData leaves the fallback
        // paths with a null item.
        Intent intent = getIntent();
        itemData = intent.getParcelableExtra("extra_item_data");
        projectId = intent.getStringExtra("extra_file_id");
        mIsObjectId = intent.getBooleanExtra("extra_is_object_id", false);
        mExpireTime = intent.getStringExtra("extra_expire_time");
        fileType = intent.getStringExtra("extra_file_type");
    }

    @Override
    public void initView() {
        hideTitleBar();
        // The binding type matches the layout returned by getBodyLayoutId.
        viewDataBinding = (ActivityCloudDetailBaseBinding) getViewDataBinding();

        // The provider is scoped to this activity, so the view model outlives configuration
        // changes. Every click and share path reads detail data from it.
        cloudDetailBaseViewModel = new ViewModelProvider(this).get(CloudDetailBaseViewModel.class);
        viewDataBinding.setDetailTitlebarClickListener(this);
        viewDataBinding.setViewModel(cloudDetailBaseViewModel);
        viewDataBinding.setLifecycleOwner(this);
        // The loading dialog is shown before content arrives and stays until complete() runs: from
        // the view model, from a web error, or from the timer below.
        showLoading();

        // Observable.timer emits on an RxJava background scheduler, so complete() is posted back
        // with runOnUiThread. Example: if nothing stops loading within 300 seconds, the dialog is
        // closed anyway.
        subscribe = Observable.timer(300, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Logger.d(TAG_LOG, "complete-timer");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
            }
        });
    }

    /**
     * 监听云空间购买刷新事件，更新过期时间
     */
    @Subscribe
    public void buyCloudRefresh(CloudBuyRefresh buyCloudRefresh) {
        // A null or empty expiry from the event becomes "", so after any event mExpireTime is
        // never null.
        String expireTime = buyCloudRefresh.getExpireTime();
        if (!TextUtils.isEmpty(expireTime)) {
            mExpireTime = expireTime;
        } else {
            mExpireTime = "";
        }
    }

    /**
     * Returns true only when both storage permissions are granted; 0 is
     * PackageManager.PERMISSION_GRANTED.
     */
    public boolean isPermission() {
        int read = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int write = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (read == 0 && write == 0) {
            return true;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; results for other codes are ignored.
        switch (requestCode) {
            case 0:
                // Result 100 is passed unchanged to the caller and this screen closes.
                if (resultCode == 100) {
                    setResult(100, data);
                    finish();
                } else if (resultCode == 101 && data != null) {
                    String fileName = data.getStringExtra("extra_file_name");
                    if (cloudDetailBaseViewModel.getDetailBiz() != null) {
                        data.putExtra("extra_file_id", cloudDetailBaseViewModel.getDetailBiz().getProjectId());
                    } else {
                        data.putExtra("extra_file_id", itemData.getId());
                    }
                    setResult(101, data);
                    setEditFileName(fileName);
                }
                break;
        }
    }

    /**
     * Hook for subclasses, called after a rename result; empty here.
     */
    public void setEditFileName(String name) {

    }

    private void copyAllCloudDetail(String allContent) {
        // Uses the application context's clipboard service and replaces the current primary clip.
        ClipboardManager cm = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("simple text", allContent);
        cm.setPrimaryClip(mClipData);
        MessageToast.showToast("已复制到剪切板");
    }

    private void beforeShare(ShareBiz shareBiz) {
        // Always asks for the full share form: isSimpleText is false and content is empty. With
        // these inputs, TXT produces the file name followed by two newlines, e.g. "Report" becomes
        // "Report\n\n".
        showShareDialog(shareBiz, false, "");
    }

    /**
     * Fills ShareData from the view model's detail data when present, or else from itemData. Both
     * branches set share type "4", the title, the URL and the summary from itemData. It then opens
     * the picker, whose platform callback chooses the action.
     */
    private void showShareDialog(ShareBiz shareBiz, boolean isSimpleText, String content) {
        String shareFileName;
        String id;

        // Local that shadows the field. It holds the model type from the detail data, or "" on the
        // itemData branch, and is passed to the picker.
        String fileType = null;
        String fileScene = null;
        ShareData shareData = new ShareData();
        CloudDetailData detailBiz = cloudDetailBaseViewModel.getDetailBiz();
        if (null != detailBiz) {
            shareFileName = detailBiz.getFileName();
            id = detailBiz.getProjectId() + "";
            fileType = detailBiz.getModelType();
            fileScene = detailBiz.getSceneCode();
            shareData.setShareType(String.valueOf(4));
            shareData.setTitle(shareFileName);
            shareData.setTitleUrl(shareBiz.getUrl());
            shareData.setScene(fileScene);
            shareData.setText(itemData.getSummary());
            shareData.setUrl(shareBiz.getUrl());
        } else {
            shareFileName = itemData.getFileName();
            id = itemData.getId() + "";
            fileType = "";
            fileScene = itemData.getScene();

            shareData.setShareType(String.valueOf(4));
            shareData.setTitle(shareFileName);
            shareData.setTitleUrl(shareBiz.getUrl());
            shareData.setScene(fileScene);
            shareData.setText(itemData.getSummary());
            shareData.setUrl(shareBiz.getUrl());
        }

        // Effectively final copies, because the anonymous listener below captures them.
        String finalShareFileName = shareFileName;
        String finalId = id;
        // onComplete and onCancel do nothing; only errors are passed to ShareSDKHelp.onError.
        ShareSDKHelp.getInstance().showShare(getSupportFragmentManager(), "", shareData, isSimpleText, fileType, new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                ShareSDKHelp.onError(platform, i, throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }
        }, new ShareSDKHelp.OnPlatformListener() {
            @Override
            public void onPlatform(String platformName) {
                // VIDEO, Word, PDF, MP3 and EXCEL download a generated file through
                // getCloudShareFile and record an event with share types "8", "1", "2", "3" and
                // "6". TXT copies text ("5") and PIC opens the screenshot screen ("4"). QQ, Email,
                // Copy and Wechat only record through Dot with codes "2", "3", "4" and "1". Any
                // other name does nothing.
                switch (platformName) {
                    case "VIDEO":
                        getCloudShareFile(finalId, "VIDEO");
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "8").build());
                        break;
                    case "TXT":
                        StringBuffer sb = new StringBuffer();
                        sb.append(finalShareFileName);
                        // With isSimpleText false, a blank line and then content follow the file
                        // name.
                        if (!isSimpleText) {
                            sb.append("\n");
                            sb.append("\n");
                            sb.append(content);
                        }
                        copyAllCloudDetail(sb.toString());
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "5").build());
                        break;
                    case "PIC":
                        // Passes detailBiz as captured when the dialog was built, so it is null
                        // whenever the itemData branch was used.
                        CloudScreenShotActivity.actionLaunch(getContext(), detailBiz, itemData, mIsObjectId);
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "4").build());
                        break;
                    case "Word":
                        getCloudShareFile(finalId, "Word");
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "1").build());
                        break;
                    case "PDF":
                        getCloudShareFile(finalId, "PDF");
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "2").build());
                        break;
                    case "QQ":
                        Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "2");
                        break;
                    case "Email":
                        Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "3");
                        break;
                    case "Copy":
                        Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "4");
                        break;
                    case "Wechat":
                        Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "1");
                        break;
                    case "MP3":
                        getCloudShareFile(finalId, "MP3");
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "3").build());
                        break;
                    case "EXCEL":
                        getCloudShareFile(finalId, "EXCEL");
                        FlowerCollector.recordEvent("FD2104001002",
                                EventExtraBuilder.newBuilder().setExtra("fileId", finalId)
                                        .setExtra("fileType", itemData.getScene())
                                        .setExtra("shareType", "6").build());
                        break;
                    default:
                        break;
                }
            }
        });
    }

    /**
     * 通过fileId获取下载的地址，再次下载页面文件
     */
    private void getCloudShareFile(String fileId, String type) {
        // Shows the global loading dialog while the download URL is requested. Both callbacks stop
        // it with StopLoadingNow.
        showLoading();
        // Converts the picker's label, such as "PDF", into the file type parameter that
        // CloudConfig defines for the request.
        String fileType = CloudConfig.getFileType(type);

        RequestApi.getInstance().getShareFileDownloadUrl(fileId, fileType).subscribe(new BaseRxObserver<ResultV1<ShareFileUrl>>() {
            @Override
            public void onError(ResponeThrowable throwable) {
                GlobalLoadingDialog.StopLoadingNow();
                // For the server code "400008", only MP3 gets a toast, and other types fail
                // silently. Any other failure shows the server's message.
                if (TextUtils.equals("400008", throwable.getScode())) {
                    if (TextUtils.equals(type, "MP3")) {
                        MessageToast.showToast("音频转码中，请稍后再试");
                    }
                } else
                    MessageToast.showToast(throwable.getMessage());
                // Also closes a share-download progress dialog if one is still showing.
                dismissLoadingDialog3();
            }

            @Override
            public void onSuccess(ResultV1<ShareFileUrl> result) {
                GlobalLoadingDialog.StopLoadingNow();
                // The request can finish after the user has left, so no download starts for a
                // finishing or destroyed activity.
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                result.getCode();
                ShareFileUrl data = result.getData();
                // A success with no data ends silently, with no download and no toast.
                if (data == null) {
                    return;
                }
                Logger.e("share", data.toString());
                String url = "";
                // url stays "" if reading it throws, and the download is still attempted with that
                // value.
                try {
                    url = data.getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downLoadCloudFile(url, type);
            }
        });
    }

    private void downLoadCloudFile(String url, final String type) {

        // The progress dialog appears before the request. Cancelling it finishes the whole
        // activity, not only the download.
        showDownloadDialog3(type);

        CloudDetailData detailBiz = cloudDetailBaseViewModel.getDetailBiz();
        // Without detail data, a minimal record is built from itemData with model type "0", so the
        // name and project id below still resolve.
        if (detailBiz == null && itemData != null) {
            detailBiz = new CloudDetailData();
            detailBiz.setProjectId(itemData.getId());
            detailBiz.setModelType("0");
            detailBiz.setFileName(itemData.getFileName());
        }
        detailBiz.getModelType();
        String shareFileName = detailBiz.getFileName();
        // Removes every "/" so the name cannot create subfolders, e.g. "Q1/Q2 notes" becomes "Q1Q2
        // notes".
        shareFileName = shareFileName.replaceAll("/", "");
        RequestParams params = new RequestParams(url);
        // Auto-resume continues a partial file at the same path. Auto-rename is off, so the saved
        // file keeps exactly the name built below.
        params.setAutoResume(true);
        params.setAutoRename(false);
        File cacheFile = getCacheDir();
        // The file is saved as cacheDir/<projectId>/<name>.<suffix>. Example: project 42, name
        // "Report", type PDF gives cacheDir/42/Report plus the suffix CloudConfig returns for PDF.
        // mkdirs creates the project folder on first use.
        File savaFile = new File(cacheFile, detailBiz.getProjectId() + "");
        if (!savaFile.exists()){
            savaFile.mkdirs();
        }
        String fileName = shareFileName + "." + CloudConfig.getFileSuffixName(type);
        File saveFile = new File(savaFile, fileName);
        params.setSaveFilePath(saveFile.getAbsolutePath());
        params.setCancelFast(true);

        // Cancels the previous download first, so two downloads never write through this one
        // handle.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {

            @Override
            public void onSuccess(File result) {
                // A download that finishes after the user has left opens no share sheet.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Posts the dialog dismissal 2000 ms later on the main looper, then drops the
                // handler reference.
                ysHandler = new Handler();
                ysHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog3();
                        ysHandler.removeCallbacksAndMessages(null);
                        ysHandler = null;
                    }
                }, 2000);

                // EXCEL goes through the helper's shareFile; every other type goes through
                // shareFileVideo. Both receive the absolute path of the saved file.
                if ("EXCEL".equals(type)) {
                    ShareSDKHelp.getInstance().shareFile(getContext(), result.toString());
                } else {
                    ShareSDKHelp.getInstance().shareFileVideo(getContext(), result.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // 下载产生错误的回调
                dismissLoadingDialog3();
                // The progress dialog closes before the retry toast appears.
                MessageToast.showToast("下载失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                // 下载取消的回调
                dismissLoadingDialog3();
            }

            @Override
            public void onFinished() {
                // 下载完成，无论成功或者失败，都会被调用
                dismissLoadingDialog3();
            }

            @Override
            public void onWaiting() {
                // 当前状态为等待，在手动触发请求后调用
            }

            @Override
            public void onStarted() {
                // 当初请求开始后，真正的底层请求开始前调用。
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                // 下载过程中的回调
            }
        });
    }

    /**
     * Only a showing dialog is dismissed and cleared. A dialog that is not showing keeps its
     * reference until the next showDownloadDialog3 replaces it.
     */
    private void dismissLoadingDialog3() {
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    private void showDownloadDialog3(String type) {
        Logger.e("dialog3");
        // Builds a new dialog on every call and overwrites the field.
        loadingDialog3 = new LoadingDialog3(this);
        loadingDialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Cancelling the dialog (back key or outside touch) closes the detail screen.
                finish();
            }
        });
        String msg;
        // MP3 gets the longer audio message that warns of several minutes; every other type shows
        // the file-generation message.
        if (TextUtils.equals("MP3", type)) {
            msg = "音频下载中" + "\n" + "大约需要几分钟...";
        } else {
            msg = "文件生成中";
        }
        loadingDialog3.setMsg(msg);
        loadingDialog3.show();
    }

    @Override
    public void initListener() {
        // Values up to 2 keep the video dialog open, and 3 or more close it. Repeated low values
        // cause no stacking, because the show method returns early when a dialog is up.
        cloudDetailBaseViewModel.videoDownLoadState.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
                if (integer <= 2) {
                    showDownloadDialog3VideoDownload("video");
                } else if (integer >= 3) {
                    dismissLoadingDialog3VideoDownload();
                }
            }
        });
        cloudDetailBaseViewModel.videoFile.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String s) {
                // An empty path means no finished video, so nothing is saved. The copy runs on an
                // IO thread, and its toasts are posted back to the main thread.
                if (!TextUtils.isEmpty(s)) {
                    Observable.just(s).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String path) {
                            saveVideoToDCIM(path);
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onBackClick(View v) {
        // The back button in the title bar behaves like the system back key.
        onBackPressed();
    }

    @Override
    public void onMoreClick(View v) {
        // Passes to intentToCloudInfo, which is empty here, so the more button does nothing unless
        // a subclass overrides it.
        intentToCloudInfo();
    }

    /**
     * Hook reached from onSaveEdit; empty here.
     */
    public void onDownloadVideoClick() {

    }

    public void intentToCloudInfo() {

    }

    @Override
    public void onEditClick(View v) {

    }

    @Override
    public void onEditBack(View v) {

    }

    @Override
    public void onEditDisenableClick(View v) {

    }

    @Override
    public void onEditGo(View v) {

    }

    @Override
    public void onCancelEdit(View v) {

    }

    @Override
    public void onSaveEdit(View v) {
        // The save-edit button runs the video-download hook, not any edit logic of this class.
        onDownloadVideoClick();
    }

    @Override
    public void onAIClick(View v) {

    }

    @Override
    public void onAIDisenableClick(View v) {

    }


    @Override
    public void onShareClick(View v) {
        shareClick();
    }

    public void shareClick() {
        // Days are derived from mExpireTime by TimeFormatUtils. Any positive count, e.g. 3, opens
        // the expiry dialog and skips sharing; 0 or less asks the view model to share projectId,
        // and the result returns through share(ShareBiz).
        int day = TimeFormatUtils.timeToDay(mExpireTime);
        if (day > 0) {
            showExpireTime30();
        } else
            cloudDetailBaseViewModel.share(projectId);
    }

    private void showExpireTime30() {
        // The positive and read-detail buttons open a web page but leave the dialog open; only the
        // negative button dismisses it.
        CloudDetailShareEditExpireTimeDialog dialog = new CloudDetailShareEditExpireTimeDialog(this);
        dialog.setContent(getString(R.string.dialog_cloud_detail_expiretime_30));
        dialog.setOnClickListener(new CloudDetailShareEditExpireTimeDialog.OnDialogClickListener() {

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                // Opens the purchase page at "/buy" under the cloud-zone base URL, with the cached
                // user's id as a query parameter.
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY + "/buy" + "?userId=" + UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
            }

            @Override
            public void onClickReadDetail() {
                // The rad parameter joins the phone number and the current date in "yyyy*M*d"
                // form, with no leading zeros, using "*" between the parts.
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().getUserId() + "&rad=" + JZHelp.getInstance().getPhoneNum() + "*" + new SimpleDateFormat("yyyy*M*d").format(new Date(TimeFormatUtils.getCurrentTimeMillis())), "");


            }
        });
        dialog.show();
    }


    @Override
    public void onSparkAIClick(View v) {

    }

    @Override
    public void onSparkAIDisenableClick(View v) {

    }


    /**
     * 将视频保存到系统相册中
     *
     * @param videoFilePath 要保存的视频的cache路径
     */
    private void saveVideoToDCIM(String videoFilePath) {

        // The Camera folder under public DCIM is created with mkdir, so only that last folder
        // level is made.
        String dcim = String.valueOf(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM));
        String fileformat = File.separator;
        File file = new File(dcim + fileformat + "Camera");
        if (!file.exists()) {
            file.mkdir();
        }

        // 判断文件名是否存在
        int i = 0;
        // A single timestamp in milliseconds is used for every date and generation column, so all
        // of them match.
        long current = System.currentTimeMillis();
        // The gallery file uses the detail data's original name with every "/" removed, so it
        // cannot point into a subfolder.
        String videoName = cloudDetailBaseViewModel.getDetailBiz().getOriginalName();
        videoName = videoName.replaceAll("/", "");
        String filePath = dcim + File.separator + "Camera" + File.separator + videoName;
        String displayName = videoName;

        // Bump a counter until the name is free, e.g. "clip.mp4" becomes "clip(1).mp4", then
        // "clip(2).mp4". A name without a '.' gets the counter appended at its end.
        while (new File(filePath).exists()) {
            i++;
            int dot = videoName.lastIndexOf(".") < 0 ? videoName.length() : videoName.lastIndexOf(".");
            displayName = videoName.substring(0, dot) + "(" + i + ")" + videoName.substring(dot);
            filePath = dcim + File.separator + "Camera" + File.separator + displayName;
        }

        ContentValues contentValues = new ContentValues();
        ContentResolver resolver = getContext().getContentResolver();
        // The target path goes into the DATA column, so the new MediaStore row points at the file
        // the name loop chose.
        contentValues.put(MediaStore.Video.VideoColumns.DATA, filePath);
        contentValues.put(MediaStore.Video.VideoColumns.GENERATION_ADDED, current);
        contentValues.put(MediaStore.Video.VideoColumns.GENERATION_MODIFIED, current);
        contentValues.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        contentValues.put(MediaStore.Video.Media.DATE_TAKEN, current);
        contentValues.put(MediaStore.Video.Media.DATE_ADDED, current);
        contentValues.put(MediaStore.Video.Media.DATE_MODIFIED, current);
        contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

        // If the insert returns a URI, the bytes are copied through the resolver's stream into
        // that row. If it returns null, the file is written straight to filePath and registered
        // afterwards.
        Uri uri = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
        if (uri != null) {
            OutputStream outputStream = null;
            FileInputStream fileInputStream = null;

            try {

                outputStream = resolver.openOutputStream(uri);

                fileInputStream = new FileInputStream(videoFilePath);
                // The file is copied in 5 KB chunks until read returns -1.
                byte[] buf = new byte[1024 * 5];
                int len;
                while ((len = fileInputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                fileInputStream.close();

                outputStream.flush();
                outputStream.close();

                //删除缓存
                File mCacheVideoFile = new File(videoFilePath);
                // The cache copy is deleted only after a full copy; on every failure path it is
                // kept.
                mCacheVideoFile.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showSaveFailed();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                showSaveFailed();
                return;
            } catch (NullPointerException e) {
                showSaveFailed();
                return;
            } finally {
                // The quiet closes run on every exit, so the streams are released when an
                // exception skips the explicit close calls.
                DownLoadIOUtils.closeQuietly(fileInputStream);
                DownLoadIOUtils.closeQuietly(outputStream);
            }
            try {
                contentValues.clear();
                // After the copy, the SIZE column is updated with the length of the file at
                // filePath.
                contentValues.put(MediaStore.Video.VideoColumns.SIZE, new File(filePath).length());
                resolver.update(uri, contentValues, null, null);
            } catch (NullPointerException e) {
                // A NullPointerException from the update gets the same delayed failure toast, and
                // the success toast is skipped.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageToast.showToast("保存失败，请重试");
                    }
                }, 500);
                return;
            }
        } else {
            OutputStream outputStream = null;
            FileInputStream fileInputStream = null;
            try {
                // Fallback path: the file is written directly, then inserted with only the DATA
                // and MIME_TYPE columns.
                outputStream = new FileOutputStream(new File(filePath));
                fileInputStream = new FileInputStream(videoFilePath);
                byte[] buf = new byte[5 * 1024];
                int len;
                while ((len = fileInputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                fileInputStream.close();
                outputStream.flush();
                outputStream.close();

                contentValues.clear();
                contentValues.put(MediaStore.Video.VideoColumns.DATA, filePath);
                contentValues.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");

                Uri uri_movie = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, contentValues);
                // A media-scanner broadcast is sent with the URI from the second insert.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(uri_movie);
                sendBroadcast(intent);

                //删除缓存
                File mCacheVideoFile = new File(videoFilePath);
                mCacheVideoFile.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showSaveFailed();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                showSaveFailed();
                return;
            } finally {
                DownLoadIOUtils.closeQuietly(fileInputStream);
                DownLoadIOUtils.closeQuietly(outputStream);
            }
        }

        // The toast is delayed 500 ms.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageToast.showToast("已保存至手机");
            }
        }, 500);
    }

    /**
     * Runs on the IO thread from saveVideoToDCIM, so the toast is posted to the main looper, 500
     * ms later.
     */
    private void showSaveFailed() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageToast.showToast("保存失败，请重试");
            }
        }, 500);
    }

    private void dismissLoadingDialog3VideoDownload() {
        if (loadingDialog3VideoDownload != null && loadingDialog3VideoDownload.isShowing()) {
            loadingDialog3VideoDownload.dismiss();
            loadingDialog3VideoDownload = null;
        }
    }

    private void showDownloadDialog3VideoDownload(String type) {
        // The early return keeps a single video dialog while the state observer repeats values up
        // to 2.
        if (loadingDialog3VideoDownload != null && loadingDialog3VideoDownload.isShowing()) {
            return;
        }
        Logger.e("dialog3");
        loadingDialog3VideoDownload = new LoadingDialog3(this);
        loadingDialog3VideoDownload.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        String msg;
        // "video" gets the video-download message that warns of several minutes; any other type
        // shows the file-generation message.
        if (TextUtils.equals("video", type)) {
            msg = "视频下载中" + "\n" + "大约需要几分钟...";
        } else {
            msg = "文件生成中";
        }
        loadingDialog3VideoDownload.setMsg(msg);
        loadingDialog3VideoDownload.show();
    }

    public void requestPermission() {
        // The grant result arrives in onRequestPermissionsResult with request code 101.
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 101);
    }


    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1.0f;//1为正常字体，不随系统字体大小改变
        // Every call resets fontScale to 1.0 on the shared Resources, so text here ignores the
        // system font size setting.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event that FastClick flags is swallowed, so no view starts that gesture; other
        // events always pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (FastClick.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    @Override
    public int getBodyLayoutId() {
        // Layout inflated by BaseActivity, whose binding initView casts to
        // ActivityCloudDetailBaseBinding.
        return R.layout.activity_cloud_detail_base;
    }


    @Override
    public void onPause() {
        super.onPause();
        if (viewDataBinding.webView != null) {
            // pauseTimers is process-wide for WebView, so JavaScript timers pause in every WebView
            // until resumeTimers runs in onResume.
            viewDataBinding.webView.onPause();
            viewDataBinding.webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Cleared on each resume; nothing else in this class reads it.
        isSaveInstance = false;
        if (viewDataBinding.webView != null) {
            viewDataBinding.webView.resumeTimers();
            viewDataBinding.webView.onResume();
        }
    }

    @Override
    public void initData() {
        // Registers this activity as the view callback, so the view model's share, loading and
        // toast calls reach it.
        cloudDetailBaseViewModel.setCloudDetailBaseView(this);

        viewDataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String description = error.getDescription().toString();
                int errorCode = error.getErrorCode();
                // Any resource error, including one for a subresource, stops the loading dialog.
                complete();
                // A host-lookup error reported as disconnected shows the network toast and
                // replaces the page with about:blank. A timeout code or a timed-out description
                // does the same below.
                if (errorCode == WebViewClient.ERROR_HOST_LOOKUP
                        && TextUtils.equals(description, "net::ERR_INTERNET_DISCONNECTED")) {
                    showToastMsg("当前网络不佳，请检查您的网络设置");
                    viewDataBinding.webView.loadUrl("about:blank");
                }
                if (errorCode == WebViewClient.ERROR_TIMEOUT || "net::ERR_CONNECTION_TIMED_OUT".equals(description)) {
                    showToastMsg("当前网络不佳，请检查您的网络设置");
                    viewDataBinding.webView.loadUrl("about:blank");
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                complete();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The default WebViewClient handling cancels the load on an SSL error, so the page
                // stops and the loading dialog is closed.
                super.onReceivedSslError(view, handler, error);
                complete();
            }
        });
    }

    @Override
    public void showError(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void share(ShareBiz shareBiz) {
        // A share result that arrives after the user has left opens no picker.
        if (isDestroyOrFinishing()) {
            return;
        }
        // The picker is built on the UI thread, whatever thread the view model calls from.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                beforeShare(shareBiz);
            }
        });
    }

    @Override
    public void showLoading() {
        // Shown at startup and before each download-URL request.
        GlobalLoadingDialog.showLoading(this);
    }

    @Override
    public void showSuccess(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void complete() {
        // Called by the view model, the timeout and web errors; it closes the loading dialog
        // without StopLoadingNow.
        GlobalLoadingDialog.stopLoading();
    }
}
