/*
 * Shows a cloud-stored video record in a WebView and drives its share and save-to-phone flows. The
 * share path runs shareClick, then either a renewal dialog or CloudDetailBaseViewModel.share,
 * whose answer returns through share and opens the ShareSDK panel; the panel's picked platform
 * name then either copies text, opens a screenshot screen, only reports an event, or fetches a
 * download URL that getCloudShareFile passes to downLoadCloudFile for an xUtils download and
 * hand-off to ShareSDK. Video saving is driven by the view model's LiveData: its state toggles a
 * loading dialog and its file path triggers a copy into the DCIM Camera folder and MediaStore.
 * initView must run before initData and initListener, because they use the binding and view model
 * it assigns.
 */
package com.iflytek.jzapp.cloud.activity;

import rx.functions.Action1;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.iflytek.jzapp.databinding.ActivityCloudDetailVideoBaseBinding;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.utils.immersive.ImmersiveManager;
import com.iflytek.jzapp.utils.share.ShareData;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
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
 * 云空间详情视频
 */
public class CloudDetailVideoBaseActivity extends BaseActivity implements OnDetailTitlebarClickListener, CloudDetailBaseViewModel.CloudDetailBaseView {
    /**
     * Record passed in the launch intent; used as the fallback source of title, id and scene
     * whenever the view model has no detail loaded, and always as the source of the share summary.
     */
    public RecordsDTO itemData;
    public ActivityCloudDetailVideoBaseBinding viewDataBinding;
    public CloudDetailBaseViewModel cloudDetailBaseViewModel;
    /**
     * Expiry string from the intent, replaced by buyCloudRefresh after a purchase; shareClick
     * reads it to decide between the renewal dialog and a real share.
     */
    public String mExpireTime;

    private boolean isSaveInstance;
    /**
     * Created on each successful share-file download only to close the file dialog two seconds
     * later; it clears itself after running.
     */
    private Handler ysHandler;

    /**
     * Handle of the current xUtils download; a new download cancels it first, and onDestroy
     * cancels it so no callback reaches a dead activity.
     */
    public Callback.Cancelable cancelable;

    /**
     * Id from the "extra_file_id" extra; it is the argument that shareClick hands to the view
     * model.
     */
    public String projectId;
    /**
     * Flag from the intent that is forwarded unchanged to CloudScreenShotActivity for the picture
     * share.
     */
    public  boolean mIsObjectId;
    public  String fileType;


    /**
     * Returning true consumes the down event without giving it to any view, so a tap that
     * FastClick judges too close to the previous one is dropped before it can start a gesture.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // 拦截过快的连续点击
        if (event.getAction() == MotionEvent.ACTION_DOWN && FastClick.isFastClick()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * Each call forces the font scale to 1 on the shared Resources, so the system font-size
     * setting never enlarges text on this screen.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale = 1;
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * 引导用户续费
     */
    private void showExpireTime30() {
        CloudDetailShareEditExpireTimeDialog dialog = new CloudDetailShareEditExpireTimeDialog(this);
        dialog.setContent(getString(R.string.dialog_cloud_detail_expiretime_30));
        dialog.setOnClickListener(new CloudDetailShareEditExpireTimeDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId="+ UserInfoCache.getInstance().getUser().getUserid(),"云空间购买");
            }

            @Override
            public void onClickReadDetail() {
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().getUserId() +
                        "&rad=" + JZHelp.getInstance().getPhoneNum() + "*" + new SimpleDateFormat("yyyy*M*d").format(new Date(TimeFormatUtils.getCurrentTimeMillis())),"");
            }
        });
        dialog.show();
    }



    /**
     * Callback from the view model once a share link exists; it may arrive on a worker thread, so
     * the dialog is posted to the UI thread and skipped when the activity is already finishing or
     * destroyed.
     */
    @Override
    public void share(ShareBiz shareBiz) {
        if (isDestroyOrFinishing()) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                beforeShare(shareBiz);
            }
        });
    }

    /**
     * When TimeFormatUtils.timeToDay gives a positive count for mExpireTime, the renewal dialog
     * replaces the share and no link is requested; for any other result the view model is asked
     * for a link, which comes back through share.
     */
    public void shareClick() {

        if (TimeFormatUtils.timeToDay(mExpireTime) > 0) {
            showExpireTime30();
        } else {
            cloudDetailBaseViewModel.share(projectId);
        }
    }

    /**
     * This path always opens the panel as a non-video share with an empty file path, which affects
     * what the TXT option copies.
     */
    private void beforeShare(ShareBiz shareBiz) {
        showShareDialog(shareBiz, false, "");
    }

    /**
     * 展示分享的dialog
     */
    private void showShareDialog(ShareBiz shareBiz, boolean isVideo, String filepath) {
        ShareData data = new ShareData();
        CloudDetailData detailBiz = cloudDetailBaseViewModel.getDetailBiz();
        String title = "";
        String id = "";
        String modelType = "";
        if (detailBiz != null) {
            title = detailBiz.getFileName();
            id = detailBiz.getProjectId() + "";
            modelType = detailBiz.getModelType();
            data.setShareType(String.valueOf(4));
            data.setTitle(title);
            data.setTitleUrl(shareBiz.getUrl());
            data.setScene(detailBiz.getSceneCode());

            data.setText(itemData.getSummary());
            data.setUrl(shareBiz.getUrl());
        } else {
            title = itemData.getFileName();
            id = itemData.getId() + "";
            data.setShareType(String.valueOf(4));
            data.setTitle(title);
            data.setTitleUrl(shareBiz.getUrl());
            data.setScene(itemData.getScene());

            data.setText(itemData.getSummary());
            data.setUrl(shareBiz.getUrl());
        }

        // Effectively final copies are needed because the lambda below captures them.
        String finalTitle = title;
        String finalFileId = id;
        // Only errors from the SDK's own platform shares are acted on; completion and cancel are
        // ignored.
        ShareSDKHelp.getInstance().showShare(getSupportFragmentManager(), "", data, isVideo, modelType, new PlatformActionListener() {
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
        }, platformName -> {

            // VIDEO, Word, PDF, MP3 and EXCEL fetch a download URL and then download the file; PIC
            // opens the screenshot screen; Copy, Wechat, QQ and Email only report through Dot,
            // passing "4", "1", "2" and "3"; TXT copies text to the clipboard. Names not listed do
            // nothing. Each analytics event carries its own shareType code.
            switch (platformName) {
                case "PIC":
                    CloudScreenShotActivity.actionLaunch(getContext(), detailBiz, itemData, mIsObjectId);
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "4").build());
                    break;
                case "VIDEO":
                    getCloudShareFile(finalFileId, "VIDEO");
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "8").build());
                    break;
                case "Copy":
                    Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "4");
                    break;
                case "TXT":
                    // Title plus a blank line and the file path, skipped for video. From
                    // beforeShare the path is empty, so a title "Meeting" copies as "Meeting\n\n".
                    StringBuffer buffer = new StringBuffer();
                    buffer.append(finalTitle);
                    if (!isVideo) {
                        buffer.append("\n\n");
                        buffer.append(filepath);
                    }
                    copyAllCloudDetail(buffer.toString());
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "5").build());
                    break;
                case "Wechat":
                    Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "1");
                    break;
                case "QQ":
                    Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "2");
                    break;
                case "Email":
                    Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "3");
                    break;
                case "Word":
                    getCloudShareFile(finalFileId, "Word");
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "1").build());
                    break;
                case "PDF":
                    getCloudShareFile(finalFileId, "PDF");
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "2").build());
                    break;
                case "MP3":
                    getCloudShareFile(finalFileId, "MP3");
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "3").build());
                    break;
                case "EXCEL":
                    getCloudShareFile(finalFileId, "EXCEL");
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder()
                            .setExtra("fileId", finalFileId).setExtra("fileType", itemData.getScene()).setExtra("shareType", "6").build());
                    break;
            }
        });
    }



    /**
     * States up to 2 open the video-download dialog and states 3 and above close it; for example 1
     * shows it and 3 dismisses it. Because the show method returns early while a dialog is
     * visible, repeated low states never stack dialogs.
     */
    @Override
    public void initListener() {
        //下载中显示弹框，结束后关闭；拿到视频文件后保存到相册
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

        // A null or empty path is ignored, so clearing the value never triggers a save. The copy
        // runs on an IO thread, and its toasts are posted back to the main thread.
        cloudDetailBaseViewModel.videoFile.observe(this, new Observer<String>() {
            @Override
            public void onChanged(String videoPath) {
                if (!TextUtils.isEmpty(videoPath)){
                    Observable.just(videoPath).observeOn(Schedulers.io()).subscribe(new Action1<String>() {
                        @Override
                        public void call(String path) {
                            saveVideoToDCIM(path);
                        }
                    });
                }
            }
        });

    }

    /**
     * Dialog for share-file downloads, kept apart from the video-download dialog below so closing
     * one never closes the other.
     */
    private LoadingDialog3 loadingDialog3;
    public LoadingDialog3 loadingDialog3VideoDownload;

    /**
     * The file is saved under the app cache directory in a folder named after the project id,
     * named after the file name with every "/" removed plus the suffix CloudConfig gives for the
     * type. For example project 42 named "a/b" becomes cache/42/ab.<suffix>. The fallback detail
     * built from itemData uses model type "0".
     */
    private void downLoadCloudFile(String url, final String fileType) {
        showDownloadDialog3(fileType);
        CloudDetailData detailBiz = cloudDetailBaseViewModel.getDetailBiz();
        if (detailBiz == null) {
            if (itemData != null) {
                detailBiz = new CloudDetailData();
                detailBiz.setProjectId(itemData.getId());
                detailBiz.setModelType("0");
                detailBiz.setFileName(itemData.getFileName());
            }
        }
        detailBiz.getModelType();
        String fileName = detailBiz.getFileName();
        fileName = fileName.replaceAll("/", "");
        RequestParams params = new RequestParams(url);
        // Auto-resume continues a partial file at the same path, and auto-rename off keeps that
        // exact path, so a repeat download of the same file reuses one location.
        params.setAutoResume(true);
        params.setAutoRename(false);
        File file = getCacheDir();
        File fileProject = new File(file, "" + detailBiz.getProjectId());
        if (!fileProject.exists()) {
            fileProject.mkdirs();
        }
        String fileNameitem = fileName + "." + CloudConfig.getFileSuffixName(fileType);
        params.setSaveFilePath(new File(fileProject, fileNameitem).getAbsolutePath());
        params.setCancelFast(true);
        // Only one download is kept alive; an unfinished earlier request is cancelled before this
        // one replaces the handle.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {
            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {

            }

            // EXCEL files go to ShareSDK's generic file share and all other types to the
            // video-file share; the dialog close is scheduled two seconds later.
            @Override
            public void onSuccess(File result) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                ysHandler = new Handler();
                ysHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog3();
                        ysHandler.removeCallbacksAndMessages(null);
                        ysHandler = null;
                    }
                }, 2000);
                if ("EXCEL".equals(fileType)) {
                    ShareSDKHelp.getInstance().shareFile(getContext(), result.toString());
                } else {
                    ShareSDKHelp.getInstance().shareFileVideo(getContext(), result.toString());
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog3();
                MessageToast.showToast("下载失败，请重试");
            }

            @Override
            public void onCancelled(CancelledException cex) {
                dismissLoadingDialog3();
            }

            // onFinished also closes the dialog; since dismissLoadingDialog3 clears the field, the
            // delayed close in onSuccess then finds nothing to dismiss.
            @Override
            public void onFinished() {
                dismissLoadingDialog3();
            }
        });
    }

    /**
     * The field is cleared only when the dialog was showing, so any later call, including the
     * two-second delayed one, does nothing.
     */
    private void dismissLoadingDialog3() {
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    private void dismissLoadingDialog3VideoDownload() {
        if (loadingDialog3VideoDownload != null && loadingDialog3VideoDownload.isShowing()) {
            loadingDialog3VideoDownload.dismiss();
            loadingDialog3VideoDownload = null;
        }
    }

    /**
     * Each call builds a new dialog; cancelling it, for example with back, finishes the whole
     * activity. MP3 gets a longer "may take minutes" message, while Word, PDF and other types keep
     * the default text.
     */
    private void showDownloadDialog3(final String fileType) {
        Logger.e("dialog3");
        loadingDialog3 = new LoadingDialog3(this);
        loadingDialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        String msg = "文件生成中";
        if (TextUtils.equals("MP3", fileType)) {
            msg = "音频下载中" + "\n" + "大约需要几分钟...";
        } else if (TextUtils.equals("Word", fileType)) {
        } else if (TextUtils.equals("PDF", fileType)) {
        }
        loadingDialog3.setMsg(msg);
        loadingDialog3.show();
    }

    /**
     * Returns at once while a video dialog is visible, so LiveData updates repeated during one
     * download show a single dialog; cancelling it also finishes the activity.
     */
    private void showDownloadDialog3VideoDownload(final String fileType) {
        boolean dialog3VideoDownloadState = loadingDialog3VideoDownload != null && loadingDialog3VideoDownload.isShowing();
        if (dialog3VideoDownloadState){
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
        String msg = "文件生成中";
        if (TextUtils.equals("video", fileType)) {
            msg = "视频下载中" + "\n" + "大约需要几分钟...";
        } else if (TextUtils.equals("docx", fileType)) {
        } else if (TextUtils.equals("pdf", fileType)) {
        }
        loadingDialog3VideoDownload.setMsg(msg);
        loadingDialog3VideoDownload.show();
    }


    /**
     * Empty in this class; onSaveEdit routes to it, so overriding it gives the save button its
     * behaviour.
     */
    public void onDownloadVideoClick() {

    }

    /**
     * 把下载好的视频存到DCIM目录下
     *
     * @param filepath
     */
    private void saveVideoToDCIM(String filepath) {
        String dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM) + File.separator + "Camera";
        File file = new File(dcim);
        if (!file.exists()) {
            file.mkdir();
        }
        File temp = null;

        InputStream inputStream = null;
        OutputStream outputStream = null;
        long currentTimeMillis = System.currentTimeMillis();
        String originalName = cloudDetailBaseViewModel.getDetailBiz().getOriginalName();
        originalName = originalName.replaceAll("/", "");
        String displayName = originalName;
        String unRepeatSavePath = dcim + File.separator + displayName;
        temp = new File(unRepeatSavePath);
        int cnt = 0;
        // Index of the last dot, or the name's end when there is none, so the counter goes before
        // the extension.
        int dotIndex = originalName.lastIndexOf(".") < 0 ? originalName.length() : originalName.lastIndexOf(".");
        // Counts up until a free name is found: with "clip.mp4" and "clip(1).mp4" present the
        // result is "clip(2).mp4"; a name without a dot, "clip", becomes "clip(1)".
        while (temp.exists()) {
            String suffix = originalName.substring(0, dotIndex);
            displayName = suffix + "(" + (++cnt) + ")" + originalName.substring(dotIndex);
            unRepeatSavePath = dcim + File.separator + displayName;
            temp = new File(unRepeatSavePath);
        }

        // The MediaStore row records the chosen path, display name and the same millisecond
        // timestamp in every time column, typed as video/mp4.
        ContentValues values = new ContentValues();
        ContentResolver resolver = getContext().getContentResolver();
        values.put(MediaStore.Video.Media.DATA, unRepeatSavePath);
        values.put(MediaStore.Video.Media.GENERATION_ADDED, currentTimeMillis);
        values.put(MediaStore.Video.Media.GENERATION_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DISPLAY_NAME, displayName);
        values.put(MediaStore.Video.Media.DATE_TAKEN, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_ADDED, currentTimeMillis);
        values.put(MediaStore.Video.Media.DATE_MODIFIED, currentTimeMillis);
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        // When the provider returns a row, the bytes are written through it; otherwise the else
        // branch writes the file directly.
        Uri insert = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        if(insert != null){
            try {
                outputStream = resolver.openOutputStream(insert);
                inputStream = new FileInputStream(filepath);
                // Copies in 5120-byte chunks until read returns -1; the source download is deleted
                // only after a full copy, so on failure it stays in place.
                byte[] buffer = new byte[1024 * 5];
                int read = 0;
                while ((read = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, read);
                }
                inputStream.close();
                outputStream.flush();
                outputStream.close();
                File file1 = new File(filepath);
                file1.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showSaveFailedToast();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                showSaveFailedToast();
                return;
            }catch (NullPointerException e){
                showSaveFailedToast();
                return;
            } finally {
                DownLoadIOUtils.closeQuietly(inputStream);
                DownLoadIOUtils.closeQuietly(outputStream);
            }
            // Second step: the row's size is filled in after the copy, read from the target path.
            try{
                values.clear();
                values.put(MediaStore.Video.Media.SIZE, temp.length());
                resolver.update(insert, values, null, null);
            }catch(NullPointerException e){
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MessageToast.showToast("保存失败，请重试");
                    }
                }, 500);
                return;
            }
        } else {
            // Fallback path: writes the file itself, registers only its path and MIME type, then
            // broadcasts a media-scan intent for the new row so galleries pick it up.
            OutputStream fos = null;
            try {
                fos = new FileOutputStream(new File(unRepeatSavePath));
                inputStream = new FileInputStream(filepath);
                byte[] buffer = new byte[1024 * 5];
                int read = 0;
                while ((read = inputStream.read(buffer)) != -1) {
                    fos.write(buffer, 0, read);
                }
                inputStream.close();
                fos.flush();
                fos.close();
                values.clear();
                values.put(MediaStore.Video.Media.DATA, unRepeatSavePath);
                values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
                Uri uri1 = resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
                Intent intentBc = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intentBc.setData(uri1);
                this.sendBroadcast(intentBc);
                File file1 = new File(filepath);
                file1.delete();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                showSaveFailedToast();
                return;
            } catch (IOException e) {
                e.printStackTrace();
                showSaveFailedToast();
                return;
            } finally {
                DownLoadIOUtils.closeQuietly(inputStream);
                DownLoadIOUtils.closeQuietly(fos);
            }
        }
        // Success is announced 500 ms later on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageToast.showToast("已保存至手机");
            }
        }, 500);
    }

    /**
     * Posted to the main looper because the save runs on an IO thread, with the same 500 ms delay
     * as the success message.
     */
    private void showSaveFailedToast() {
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                MessageToast.showToast("保存失败，请重试");
            }
        }, 500);
    }

    /**
     * Registering this activity as the view model's view lets share, showLoading, complete and the
     * toast callbacks reach it. Every WebView error closes the loading dialog.
     */
    @Override
    public void initData() {
        cloudDetailBaseViewModel.setCloudDetailBaseView(this);
        viewDataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String description = error.getDescription().toString();
                int errorCode = error.getErrorCode();
                complete();
                // -2 is WebViewClient.ERROR_HOST_LOOKUP; with the disconnected description the
                // page is blanked and a network toast shown.
                if (errorCode == -2 && TextUtils.equals(description, "net::ERR_INTERNET_DISCONNECTED")) {
                    showToastMsg("当前网络不佳，请检查您的网络设置");
                    viewDataBinding.webView.loadUrl("about:blank");
                }
                // -8 is WebViewClient.ERROR_TIMEOUT; either that code or the timed-out description
                // alone triggers the same toast and blank page.
                if (errorCode == -8 || "net::ERR_CONNECTION_TIMED_OUT".equals(description)) {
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
                // The base WebViewClient cancels the load on an SSL error, so the page stops and
                // only the loading dialog is closed.
                super.onReceivedSslError(view, handler, error);
                complete();
            }
        });
    }

    @Override
    public void setViewBeforeInit() {
        super.setViewBeforeInit();
        ImmersiveManager.translucentStatusBar(this, false);
    }

    /**
     * Both states keep the stable, fullscreen layout flags so toggling never reflows content;
     * hiding adds low-profile mode. The title fades and slides by its current height, so a title
     * not yet measured has height 0 and only fades.
     */
    public void showAnimation(boolean show) {
        if (show) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewDataBinding.title, "alpha", 0, 1f);
            ObjectAnimator objectTranslateY = ObjectAnimator.ofFloat(viewDataBinding.title, "translationY", -viewDataBinding.title.getHeight(), 0);
            objectAnimator.start();
            objectTranslateY.start();
        } else {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(viewDataBinding.title, "alpha", 1f, 0);
            ObjectAnimator objectTranslateY = ObjectAnimator.ofFloat(viewDataBinding.title, "translationY", 0, -viewDataBinding.title.getHeight());
            objectAnimator.start();
            objectTranslateY.start();
        }

    }

    /**
     * Missing extras leave the strings and itemData null and mIsObjectId false.
     */
    @Override
    public void onParseIntent() {
        Intent intent = getIntent();
        itemData = intent.getParcelableExtra("extra_item_data");
        projectId = intent.getStringExtra("extra_file_id");
        mIsObjectId = intent.getBooleanExtra("extra_is_object_id", false);
        mExpireTime = intent.getStringExtra("extra_expire_time");
        fileType = intent.getStringExtra("extra_file_type");
    }

    /**
     * Handle of the 300-second loading timeout started in initView and cancelled in onDestroy.
     */
    public Subscription subscribe;

    /**
     * The lifecycle owner lets the layout's LiveData bindings update. The RxJava timer fires on a
     * background scheduler, hence runOnUiThread; it closes the loading dialog after 300 seconds
     * even if the page never reports completion.
     */
    @Override
    public void initView() {
        hideTitleBar();
        setLLBodyFitSystemWindowsFalse();
        viewDataBinding = (ActivityCloudDetailVideoBaseBinding) getViewDataBinding();
        cloudDetailBaseViewModel = new ViewModelProvider(this).get(CloudDetailBaseViewModel.class);

        viewDataBinding.setDetailTitlebarClickListener(this);
        viewDataBinding.setViewModel(cloudDetailBaseViewModel);
        viewDataBinding.setLifecycleOwner(this);
        showLoading();
        subscribe = Observable.timer(300, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Logger.d(TAG_LOG, "complete-timer");
                CloudDetailVideoBaseActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CloudDetailVideoBaseActivity.this.complete();
                    }
                });
            }
        });

    }

    /**
     * Registration lets buyCloudRefresh receive purchase events; onDestroy unregisters.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    /**
     * Releases everything started here: EventBus, the loading timeout, any running download and
     * the global loading dialog.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        viewDataBinding.webView.removeJavascriptObject(null);
        EventBus.getDefault().unregister(this);
        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        GlobalLoadingDialog.StopLoadingNow();
    }

    /**
     * An empty or null expiry from the event is stored as "", so mExpireTime is never null after
     * an event.
     */
    @Subscribe
    public void buyCloudRefresh(CloudBuyRefresh refresh) {
        String expireTime = refresh.getExpireTime();
        if (!TextUtils.isEmpty(expireTime)) {
            mExpireTime = expireTime;
        } else {
            mExpireTime = "";
        }
    }

    /**
     * Only request code 0 is handled. Result 100 is forwarded and closes this screen. Result 101
     * means a rename: the file id, preferring the loaded detail's project id over itemData's, is
     * added, the result is set while the screen stays open, and setEditFileName receives the new
     * name. A null intent is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 0) {
            if (resultCode == 100) {
                setResult(100, data);
                finish();
            } else if (resultCode == 101) {//重命名了
                if (null != data) {
                    String fileName = data.getStringExtra("extra_file_name");
                    if (cloudDetailBaseViewModel.getDetailBiz() != null) {
                        data.putExtra("extra_file_id", cloudDetailBaseViewModel.getDetailBiz().getProjectId());
                    } else {
                        data.putExtra("extra_file_id", itemData.getId());

                    }
                    setResult(101, data);
                    setEditFileName(fileName);
                }
            }
        }
    }


    /**
     * pauseTimers pauses JavaScript timers for every WebView in the process, not only this one;
     * onResume resumes them.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (viewDataBinding.webView != null) {
            viewDataBinding.webView.onPause();
            viewDataBinding.webView.pauseTimers();
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        isSaveInstance = false;
        if (viewDataBinding.webView != null) {
            viewDataBinding.webView.resumeTimers();
            viewDataBinding.webView.onResume();
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_cloud_detail_video_base;
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    @Override
    public void onEditClick(View view) {

    }

    @Override
    public void onEditGo(View view) {

    }

    @Override
    public void onEditBack(View view) {

    }

    @Override
    public void onCancelEdit(View view) {

    }

    /**
     * The save button in the title bar triggers the video download hook.
     */
    @Override
    public void onSaveEdit(View view) {
        onDownloadVideoClick();
    }

    /**
     * The title bar's more button calls intentToCloudInfo, which does nothing unless overridden.
     */
    @Override
    public void onMoreClick(View view) {
        intentToCloudInfo();
    }

    @Override
    public void onShareClick(View view) {
        shareClick();
    }

    @Override
    public void onSparkAIClick(View view) {

    }

    @Override
    public void onSparkAIDisenableClick(View view) {

    }

    @Override
    public void onAIClick(View view) {

    }

    @Override
    public void onAIDisenableClick(View view) {

    }

    @Override
    public void onEditDisenableClick(View view) {

    }

    /**
     * Asks for both storage permissions with request code 101; isPermission reports true only when
     * both are granted.
     */
    public void requestPermission() {
        String[] permissionNeeds = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        ActivityCompat.requestPermissions(this, permissionNeeds, 101);
    }

    public boolean isPermission() {
        int readPermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int writePermissionCheck = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
        if (readPermissionCheck == PackageManager.PERMISSION_GRANTED && writePermissionCheck == PackageManager.PERMISSION_GRANTED) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Spinner shown at start and closed by complete from the WebView client, the timeout and the
     * view model.
     */
    @Override
    public void showLoading() {
        GlobalLoadingDialog.showLoading(this);
    }

    @Override
    public void complete() {
        GlobalLoadingDialog.stopLoading();
    }

    @Override
    public void showError(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void showSuccess(String msg) {
        GlobalToast.showToast(msg);
    }


    /**
     * 根据文件类型  获取下载连接
     *
     * @param fileid
     * @param type
     */
    private void getCloudShareFile(String fileid, final String type) {
        showLoading();
        RequestApi.getInstance().getShareFileDownloadUrl(fileid, CloudConfig.getFileType(type)).subscribe(new BaseRxObserver<ResultV1<ShareFileUrl>>() {
            @Override
            public void onSuccess(ResultV1<ShareFileUrl> rsp) {
                GlobalLoadingDialog.StopLoadingNow();
                if (isFinishing() || isDestroyed()) {
                    return;
                }

                rsp.getCode();
                ShareFileUrl data = rsp.getData();
                if (null == data) {
                    return;
                }
                Logger.e("share", data.toString());
                /**
                 * 下载保存至本地后分享发送
                 */
                String url = "";
                try {
                    url = data.getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downLoadCloudFile(url, type);


            }

            @Override
            public void onError(ResponeThrowable throwable) {
                GlobalLoadingDialog.StopLoadingNow();
                if (TextUtils.equals("400008", throwable.getScode())) {//音频还在转码中
                    if (TextUtils.equals(type, "MP3")) {
                        MessageToast.showToast("音频转码中，请稍后再试");
                    }
                } else {
                    MessageToast.showToast(throwable.getMessage());
                }
                dismissLoadingDialog3();
            }
        });

    }

    /**
     * 复制内容到剪切板
     */
    private void copyAllCloudDetail(String content) {
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("simple text", content));
        MessageToast.showToast("已复制到剪切板");
    }

    /**
     * Called after a rename result with the new name; no action in this class.
     */
    public void setEditFileName(String fileName) {
    }


    /**
     * Called from onMoreClick; no action in this class.
     */
    public void intentToCloudInfo() {
    }

}
