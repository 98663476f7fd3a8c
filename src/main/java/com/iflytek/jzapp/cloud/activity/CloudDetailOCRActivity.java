/*
 * Shows one OCR document from the cloud in a WebView linked to its page script through dsbridge,
 * with an audio panel whose playback and download run in CloudDetailAudioViewModel. Setup runs in
 * initView, then initListener and initData. initData loads the page. When the page calls
 * sendJsMounted, the activity sends the list item's fields through callJsDocInfo and feeds the
 * detail in the reply to the view model. The view model's callback loadDetailDataSuccess then
 * builds the speech time segments and the AI arrangement state. Editing, saving, undo, formatting,
 * sharing and seeking all go back and forth as handler calls to the page, and the page's replies
 * often arrive off the main thread.
 */
package com.iflytek.jzapp.cloud.activity;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ResCloudAllowReject;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareFileUrl;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.jzapp.utils.sys.SoftKeyBoardListener;
import com.iflytek.base.lib_app.net.CommonHeader;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.dialog.AIArrangeDialog;
import com.iflytek.jzapp.cloud.dialog.CloudDetailShareEditExpireTimeDialog;
import com.iflytek.jzapp.cloud.dialog.DataFlowDialog;
import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.lifecycle.CloudDetailNewLifeCycleListener;
import com.iflytek.jzapp.cloud.listener.OnAudioPanelClickListener;
import com.iflytek.jzapp.cloud.listener.OnDetailTitlebarClickListener;
import com.iflytek.jzapp.cloud.manager.SelectedManager;
import com.iflytek.jzapp.cloud.utils.CloudDateUtil;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.FastClick;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.cloud.view.AudioPanel;
import com.iflytek.jzapp.cloud.view.CloudEditView;
import com.iflytek.jzapp.cloud.view.GuideView;
import com.iflytek.jzapp.cloud.view.GuideViewAI;
import com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.databinding.ActivityCloudDetailOcractivityBinding;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.LoadingDialog2;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.utils.eventbusbean.SendData;
import com.iflytek.jzapp.utils.share.ShareData;
import com.iflytek.jzapp.utils.share.ShareSDKHelp;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import wendu.dsbridge.OnReturnValue;

import rx.Observable;
import rx.Subscription;
import rx.functions.Action1;

public class CloudDetailOCRActivity extends BaseActivity implements OnDetailTitlebarClickListener, CloudDetailAudioViewModel.ViewModelListener {
    public static final String TAG = CloudDetailOCRActivity.class.getSimpleName();


    /**
     * Handle of the xUtils download started by downLoadCloudFile. A running download is cancelled
     * before a new one replaces this handle, and again in onDestroy.
     */
    public Callback.Cancelable cancelable;
    /**
     * Playback position in milliseconds that was last pushed to the page. setMediaProgress uses it
     * to send about one update per second, and resets it to 0 when playback moves backwards.
     */
    private long oldCurrent;
    private CloudDetailNewLifeCycleListener lifeCycleListener;
    /**
     * Speed labels from a resource array. Their order is the cycle used by onSpeedClick, and entry
     * 0 is the speed shown at start by initData.
     */
    private final List<String> mSpeedList = Arrays.asList(BaseApplication.getContext().getResources().getStringArray(R.array.media_speed));   // 初始化播放速度列表
    /**
     * One-element argument array reused for every callJsSetAudioTime call. It holds the position
     * in seconds as a double.
     */
    private final Object[] mProgressObj = new Object[1];
    /**
     * Turns audio panel taps and seek bar drags into view model calls, and sets the flags that
     * decide whether playback positions reach the page.
     */
    private final OnAudioPanelClickListener mPanelClickListener = new OnAudioPanelClickListener() {

        // Last value the user dragged to. It is only applied when the finger lifts, in
        // onStopTrackingTouch.
        private int mProgress;

        // 设置播放速度
        @Override
        public void onSpeedClick(View v, String speedStr) {
            // Moves to the next label and wraps. indexOf gives -1 for an unknown label, so the
            // increment lands on 0. The last index increments to size, which also wraps to 0. With
            // four labels, index 3 becomes 4 and then 0.
            int index = mSpeedList.indexOf(speedStr);
            index++;
            index = index == mSpeedList.size() ? 0 : index;
            speedStr = mSpeedList.get(index);

            float speedFloat;
            // The "1×" label maps straight to 1.0. Any other label is parsed after dropping its
            // last character, so "1.5×" becomes "1.5", which is 1.5f. Every label must therefore
            // be a number followed by exactly one suffix character, or parseFloat throws.
            if (speedStr.equals("1×")) {
                speedFloat = 1.0f;
            } else {
                speedFloat = Float.parseFloat(speedStr.substring(0, speedStr.length() - 1));
            }
            cloudDetailViewModel.setSpeed(speedFloat);
            viewDataBinding.audioPanel.setSpeedString(speedStr);
        }

        @Override
        public void onBack15Click(View v) {
            // Lets the next progress updates be pushed to the page again after a jump back.
            mIsUpdateLighter = true;
            cloudDetailViewModel.setBack15();
        }

        @Override
        public void onFront15Click(View v) {
            mIsUpdateLighter = true;
            cloudDetailViewModel.setFront15();
        }

        @Override
        public boolean onBack15LongClick(View v) {
            return false;
        }

        @Override
        public boolean onFront15LongClick(View v) {
            return false;
        }

        @Override
        public void scrollTop(View v) {
            // Asks the page to scroll the document back to the top.
            viewDataBinding.webView.callHandler("callJsScrollTop", new Object[]{});
        }


        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            // Records the seek event and raises mIsTouchSeekBar, so setMediaProgress stops pushing
            // positions to the page while the thumb is dragged. It also swaps in the bold track
            // drawable.
            Dot.getInstance().mediaSeekTo();
            mIsTouchSeekBar = true;
            if (seekBar != null) {
                seekBar.setProgressDrawable(getDrawable(R.drawable.ic_cloud_seekbar_bg_bold));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The seek happens once, at release, using the last dragged value. The flag and the
            // normal drawable are restored afterwards.
            cloudDetailViewModel.setMediaSeekTo(mProgress);
            mIsTouchSeekBar = false;
            if (seekBar != null) {
                seekBar.setProgressDrawable(getDrawable(R.drawable.ic_cloud_seekbar_bg_848484));
            }
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags reach here. They update the preview time label through
            // setMediaProgress and remember the target; progress changes made by code are ignored.
            if (fromUser) {
                mProgress = progress;
                setMediaProgress(progress);
            }
        }

        @Override
        public void onDownloadPlayClick(View v, int typeDownload) {
            // Branches on the panel's current state. An error, no media or a paused download
            // starts or resumes the download; a paused player plays; a playing player pauses. Any
            // other state does nothing.
            switch (typeDownload) {
                case AudioPanel.AUDIO_STATE_ERROR:
                case AudioPanel.AUDIO_STATE_NO_MEDIA:
                case AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE: {
                    // With no network it shows a toast, clears the tip and forces the error state,
                    // so the next tap comes back through this branch.
                    if (!NetWorkUtils.isNetWorking()) {
                        MessageToast.showToast("网络未连接，请检查网络");
                        viewDataBinding.audioPanel.setStateTip("");
                        setAudioStateCode(AudioPanel.AUDIO_STATE_ERROR);
                        return;
                    }
                    // Off Wi-Fi, the data-usage dialog appears unless the stored
                    // "sp_key_data_flow_time" timestamp falls on today; the default 0 means it was
                    // never stored. That dialog then decides whether to download. On Wi-Fi, or
                    // once confirmed today, the download starts directly. The download event is
                    // recorded in both cases.
                    if (!CloudDateUtil.isToday(DeviceSpUtils.getInstance(getContext()).getLong("sp_key_data_flow_time", 0L), System.currentTimeMillis()) && !NetWorkUtils.isWifi()) {
                        // show flow dialog (如果从未展示, 今天未展示, 非Wifi状态)
                        showDataFlowDialog(Utils.getFileSize(cloudDetailViewModel.getDetailBiz().getMedia().getSize()));
                    } else {
                        cloudDetailViewModel.downloadAudio();
                    }
                    Dot.getInstance().downloadMedia();
                    break;
                }

                case AudioPanel.AUDIO_STATE_MEDIA_PAUSE: {
                    // Resuming playback turns page position updates back on before the player
                    // starts.
                    mIsUpdateLighter = true;
                    cloudDetailViewModel.startMedia();
                    Dot.getInstance().mediaPlay("");

                    break;
                }

                case AudioPanel.AUDIO_STATE_MEDIA_PLAY: {
                    cloudDetailViewModel.pauseMedia();
                    Dot.getInstance().mediaPause("");
                    break;
                }
            }
        }
    };

    /**
     * Discards the page's edits by calling callJsSave with 0 and reading a JSON reply. Code 1
     * leaves edit mode; any other code goes to checkErrorCode and shows a toast. The reply
     * callback is not assumed to be on the main thread, so both outcomes are posted with
     * runOnUiThread.
     */
    private void cancelEdit(boolean mNeedChange) {
        Dot.getInstance().detailEditCancel();
        viewDataBinding.webView.callHandler("callJsSave", new Object[]{0}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object o) {
                try {
                    // A reply that is not valid JSON is only logged, and edit mode stays as it
                    // was.
                    JSONObject opt = new JSONObject(o.toString());
                    int code = opt.optInt("code");
                    if (code == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // setEditabled(false) releases the server's edit lock and sets the
                                // idle state. The explicit idle below repeats that state for the
                                // discard path.
                                setEditabled(false);
                                if (mIsSaveEdited && mNeedChange) {
                                    mIsSaveEdited = false;
                                }
                                cloudDetailViewModel.detailStateCode.setValue(CloudConfig.DETAIL_STATE_IDLE);
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JZHelp.getInstance().checkErrorCode(code + "");
                                MessageToast.showToast("取消保存失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * 点击取消编辑
     */
    private void clickCancelEdited() {
        // The keyboard is hidden before the confirm dialog so the dialog is not covered.
        InputMethodUtil.hideInputMethod(this);
        showCancelDialog();
    }

    // 复制所有文本到粘贴板
    private void copyAllCloudDetail(String content) {
        // Puts the whole text on the system clipboard as one plain-text clip, then confirms with a
        // toast.
        ClipboardManager cmb = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("simple text", content));
        MessageToast.showToast("已复制到剪切板");
    }

    /**
     * Clears the reference after dismissing, so showDownloadDialog3 always builds a fresh dialog.
     * Repeated calls are harmless because of the null and isShowing checks.
     */
    private void dismissLoadingDialog3() {
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    /**
     * Same pattern for the image-upload dialog that showImgUploadLoading creates.
     */
    private void dissmissImgUploadLoading() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();
            loadingDialog2 = null;
        }
    }


    /**
     * Downloads a generated share file to cacheDir/<projectId>/<fileName>.<suffix> and hands the
     * saved path to ShareSDKHelp.shareFile. Slashes are stripped from the name so it cannot add
     * folders. For example, name "a/b" with project 42 saves as cacheDir/42/ab plus the suffix
     * CloudConfig gives for the type.
     */
    private void downLoadCloudFile(String downloadUrl, String fileType) {
        showDownloadDialog3(fileType);

        CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
        detailBiz.getModelType();
        String fileName = detailBiz.getFileName().replaceAll("/", "");

        RequestParams requestParams = new RequestParams(downloadUrl);
        // Download options: resume into the given path and keep the exact target name.
        requestParams.setAutoResume(true);
        requestParams.setAutoRename(false);

        File tempFile = getCacheDir();
        File file = new File(tempFile, "" + detailBiz.getProjectId());
        // mkdirs creates the per-project folder the first time a file is shared for that project.
        if (!file.exists()) {
            file.mkdirs();
        }

        String suffixName = CloudConfig.getFileSuffixName(fileType);
        String targetName = fileName + "." + suffixName;
        File targetFile = new File(file, targetName);
        requestParams.setSaveFilePath(targetFile.getAbsolutePath());
        requestParams.setCancelFast(true);

        // Only one download is tracked. An unfinished one is cancelled before the handle is
        // replaced.
        if (cancelable != null) {
            boolean cancelled = cancelable.isCancelled();
            if (!cancelled) {
                cancelable.cancel();
            }
        }

        cancelable = x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                // If the activity is closing, the file is not shared.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                // Schedules a dismissal of the loading dialog two seconds later and then drops the
                // handler. onFinished also dismisses the dialog, and the null check in
                // dismissLoadingDialog3 makes the second call a no-op.
                ysHandler = new Handler();
                ysHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismissLoadingDialog3();
                        ysHandler.removeCallbacksAndMessages(null);
                        ysHandler = null;
                    }
                }, 2000);
                ShareSDKHelp.getInstance().shareFile(getContext(), result.toString());
            }

            @Override
            public void onWaiting() {

            }

            @Override
            public void onStarted() {

            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
            }

            // Error, cancel and finish callbacks all close the dialog, and only the error adds a
            // retry toast.
            @Override
            public void onError(Throwable throwable, boolean b) {
                dismissLoadingDialog3();
                MessageToast.showToast("下载失败，请重试");
            }

            @Override
            public void onCancelled(Callback.CancelledException e) {
                dismissLoadingDialog3();
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog3();
            }
        });
    }

    /**
     * Latest AI arrangement state (role, regularity, voice). It comes from the loaded detail or
     * from a callJsSetAiState reply. It is null until one arrives, and onAIClick does nothing
     * while it is null.
     */
    private CloudDetailData.StateDTO mState;

    /**
     * Copies the detail's state into mState. A detail without a state keeps the previous mState.
     */
    private void getAiArrangeData() {
        if (cloudDetailViewModel.getDetailBiz() == null) {
            return;
        }
        CloudDetailData.StateDTO state = cloudDetailViewModel.getDetailBiz().getState();
        if (state != null) {
            mState = state;
        }
    }

    /**
     * Connectivity broadcast receiver, registered in onCreate and unregistered in onDestroy, that
     * tells the page whether the device is online.
     */
    public final class NetStatusReceiver extends BroadcastReceiver {

        private NetStatusReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // State -1 is handled as offline: the page gets false and a toast is shown. States 0
            // and 1 both count as online. Any other value is ignored.
            int netWorkState = NetWorkUtils.getNetWorkState(context);
            switch (netWorkState) {
                case -1:
                    callJsNetStatus(false);
                    showToastMsg(R.string.toast_network_error_301);
                    break;

                case 0:
                case 1:
                    callJsNetStatus(true);
                    break;
            }
        }

    }

    /**
     * Two-step share of a generated file: first ask the server for a download URL, then
     * downLoadCloudFile. fileType2 is the share menu label (Word, PDF, MP3, VIDEO, EXCEL). It is
     * mapped by CloudConfig.getFileType for the request, but passed unchanged to the download,
     * which uses it for the suffix and the dialog text.
     */
    private void getCloudShareFile(String fileId, String fileType2) {
        showLoading();

        String fileType = CloudConfig.getFileType(fileType2);
        RequestApi.getInstance().getShareFileDownloadUrl(fileId, fileType).subscribe(new BaseRxObserver<ResultV1<ShareFileUrl>>() {
            @Override
            public void onSuccess(ResultV1<ShareFileUrl> shareFileUrlResultV1) {
                // The loading dialog is stopped before the finishing check, so it never stays on
                // screen.
                GlobalLoadingDialog.StopLoadingNow();
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                shareFileUrlResultV1.getCode();
                ShareFileUrl data = shareFileUrlResultV1.getData();
                // A reply with no data ends here without a toast.
                if (data == null) {
                    return;
                }
                Logger.e("share", data.toString());
                String downloadUrl = "";
                // If reading the URL throws, the empty default string is passed on to the
                // download.
                try {
                    downloadUrl = data.getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downLoadCloudFile(downloadUrl, fileType2);
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                GlobalLoadingDialog.StopLoadingNow();
                // Code "400008" shows a transcoding-pending toast only for MP3, and nothing for
                // other types. Any other code shows the server's message. Either way, a visible
                // download dialog is then closed.
                if (TextUtils.equals("400008", responeThrowable.getScode())) {
                    if (TextUtils.equals(fileType2, "MP3")) {
                        // MP3音频特殊化，分享后台还在转码
                        MessageToast.showToast("音频转码中，请稍后再试");
                    }
                } else {
                    MessageToast.showToast(responeThrowable.getMessage());
                }
                dismissLoadingDialog3();
            }
        });

    }

    /**
     * Registers the image-picker launcher first, so clickImg always finds it. Then maps each
     * toolbar button to a callJsFormat command name that the page applies to the current
     * selection.
     */
    private void initCloudEditViewListener() {
        startToCloudSelectImg();
        viewDataBinding.cloudEditView.setAudioEditClickCallback(new CloudEditView.AudioEditClickCallback() {
            @Override
            public void clickBold() {
                viewDataBinding.webView.callHandler("callJsFormat", new Object[]{"bold"});
            }

            @Override
            public void clickI() {
                viewDataBinding.webView.callHandler("callJsFormat", new Object[]{"italic"});
            }

            @Override
            public void clickS() {
                viewDataBinding.webView.callHandler("callJsFormat", new Object[]{"strike"});
            }

            @Override
            public void clickU() {
                viewDataBinding.webView.callHandler("callJsFormat", new Object[]{"underline"});
            }

            @Override
            public void clickImg() {
                // The input is null because the contract builds its intent without using it.
                objectActivityResultLauncher.launch(null);
            }

            @Override
            public void clickSign() {
                viewDataBinding.webView.callHandler("callJsFormat", new Object[]{"mark"});
            }
        });
    }

    /**
     * 跳转到云笔记信息
     */
    private void intentToCloudInfo(int textLen) {
        // Builds a new CloudDetailData with only the fields the info screen needs. Name, ids,
        // model and media come from the loaded detail; time, size, duration and the OCR flag come
        // from the list item; the text length comes from the page. Request code 0 is matched in
        // onActivityResult.
        Intent intent = new Intent(this, CloudInfoActivity.class);

        CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
        CloudDetailData cloudDetailData = new CloudDetailData();
        cloudDetailData.setFileName(detailBiz.getFileName());
        cloudDetailData.setOriginalName(detailBiz.getOriginalName());
        cloudDetailData.setProjectId(detailBiz.getProjectId());
        cloudDetailData.setModel(detailBiz.getModel());
        cloudDetailData.setModelType(detailBiz.getModelType());
        cloudDetailData.setMedia(detailBiz.getMedia());
        cloudDetailData.setTextLen(textLen);
        cloudDetailData.setSceneCode(fileType);
        cloudDetailData.setTime(itemData.getCreateTime());
        cloudDetailData.setFileSize(itemData.getSize());
        cloudDetailData.setDuration(itemData.getDuration());
        cloudDetailData.setHasOCR(itemData.isHasOcr());
        intent.putExtra("extra_detail_object", cloudDetailData);
        startActivityForResult(intent, 0);
    }

    /**
     * 跳转到图片列表
     */
    private void intentToCloudPictureActivity(String webImgList) {
        // Passes the page's image list string through unchanged and marks the source type as
        // "ocr".
        Intent intent = new Intent(getContext(), CloudPictureActivity.class);
        intent.putExtra("extra_picture_list", webImgList);
        intent.putExtra("extra_file_type", "ocr");
        startActivity(intent);
    }


    private NetStatusReceiver netStatusReceiver;

    /**
     * Paired with unregisterReceiver in onDestroy. The receiver is only told about
     * connectivity-change broadcasts.
     */
    private void registerNetReceiver() {
        netStatusReceiver = new NetStatusReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        registerReceiver(netStatusReceiver, intentFilter);
    }

    /**
     * Undo depth last reported by the page. It is only used as the analytics value when saving.
     */
    private int mUndo = 0;

    /**
     * 设置json的互动栈
     */
    private void setJsHistoryStack(final String json) {
        // The page sends JSON with "undo" and "redo" counts, and each toolbar arrow is enabled
        // when its count is non-zero. For example, {"undo":2,"redo":0} enables back and disables
        // forward. A missing key makes getInt throw, which is caught, so nothing changes. Calls
        // come from the bridge thread, hence runOnUiThread.
        try {
            JSONObject jsonObject = new JSONObject(json);
            final int undo = jsonObject.getInt("undo");
            final int redo = jsonObject.getInt("redo");
            mUndo = undo;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    viewDataBinding.includeActionbarEdit.ibCloudDetailBack.setEnabled(undo != 0);
                    viewDataBinding.includeActionbarEdit.ibCloudDetailGo.setEnabled(redo != 0);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirmation before discarding edits. Negative only closes the dialog and stays in edit
     * mode. Positive closes it and runs cancelEdit(true).
     */
    private void showCancelDialog() {
        final GlobalDialog dialog = new GlobalDialog(this);
        dialog.setContent(R.string.dialog_cancel_edit).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                dialog.dismiss();
                cancelEdit(true);
            }
        }).show();
    }

    /**
     * The "don't remind today" checkbox stores the current time on either button, which hides the
     * dialog for the rest of the day. Only the positive button starts the download. Example:
     * checked plus cancel means no download now and no dialog again today.
     */
    private void showDataFlowDialog(String fileSize) {
        final DataFlowDialog dialog = new DataFlowDialog(this);
        dialog.setContent(getString(R.string.dialog_data_flow, fileSize)).setPositive(R.string.cloud_dialog_continue).setOnClickListener(new DataFlowDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative(boolean checked) {
                if (checked) {
                    DeviceSpUtils.getInstance(getContext()).putLong("sp_key_data_flow_time", System.currentTimeMillis());
                }
                dialog.dismiss();
            }

            @Override
            public void onClickPositive(boolean checked) {
                if (checked) {
                    DeviceSpUtils.getInstance(getContext()).putLong("sp_key_data_flow_time", System.currentTimeMillis());
                }
                dialog.dismiss();
                cloudDetailViewModel.downloadAudio();
            }
        }).show();
    }

    private LoadingDialog3 loadingDialog3;

    /**
     * Cancelling this dialog, for example with the back key, finishes the whole activity.
     * onDestroy then cancels the running download.
     */
    private void showDownloadDialog3(String fileType) {
        Logger.e("dialog3");
        loadingDialog3 = new LoadingDialog3(this);
        loadingDialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finish();
            }
        });
        String msg;
        // MP3 files get a longer message; all other types get the file-generation message.
        if (TextUtils.equals("MP3", fileType)) {
            msg = "音频下载中\n大约需要几分钟...";
        } else {
            msg = "文件生成中";
        }
        loadingDialog3.setMsg(msg);
        loadingDialog3.show();
    }

    /**
     * Shown when edit or share is blocked by expiry. Positive opens the purchase page with the
     * user id. Read-detail opens the info page with the user id and a "rad" value made of the
     * phone number and today's date as year*month*day joined by '*'. Only the negative button
     * dismisses the dialog.
     */
    private void showExpireTime30() {
        final CloudDetailShareEditExpireTimeDialog dialog = new CloudDetailShareEditExpireTimeDialog(this);
        dialog.setContent(getString(R.string.dialog_cloud_detail_expiretime_30));
        dialog.setOnClickListener(new CloudDetailShareEditExpireTimeDialog.OnDialogClickListener() {
            @Override
            public void onClickPositive() {
                String routeUrl = "/buy";
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY + routeUrl + "?userId=" + UserInfoCache.getInstance().getUser().getUserid(), "云空间购买");
            }

            @Override
            public void onClickReadDetail() {
                CloudPayWebActivity.actionLaunch(getContext(), UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().getUserId()
                        + "&rad=" + JZHelp.getInstance().getPhoneNum() + "*" + new SimpleDateFormat("yyyy*M*d").format(new Date(TimeFormatUtils.getCurrentTimeMillis())), "");
            }

            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Adds a full-screen overlay to the decor view with a circle around the audio panel's point.
     * Any earlier overlay with the same tag is removed before the new one is tagged, so the new
     * one cannot find itself. A tap removes it, stores "sp_key_show_guide" as false and continues
     * to the AI guide.
     */
    private void showGuide() {
        GuideView v = new GuideView(this);
        v.setCircleRect(viewDataBinding.audioPanel.getCirclePoint());
        View decorView = getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        ((FrameLayout) decorView).addView(v, params);

        View dv = ((FrameLayout) decorView).findViewWithTag("guide_view_tag");
        if (dv != null) {
            ((FrameLayout) decorView).removeView(dv);
        }
        v.setTag("guide_view_tag");


        v.setClickListener(v1 -> {
            ((FrameLayout) decorView).removeView(v1);
            DeviceSpUtils.getInstance(getContext()).putBoolean("sp_key_show_guide", false);
            showGuideAi();
        });
    }

    /**
     * Shows once: the flag defaults to true and is set to false on the first tap. The highlight
     * circle is the AI button's on-screen bounds, built from its location plus its width and
     * height.
     */
    private void showGuideAi() {
        Boolean aBoolean = DeviceSpUtils.getInstance(getContext()).getBoolean("sp_key_show_guide_AI", true);
        if (aBoolean) {

            GuideViewAI v = new GuideViewAI(this);
            int[] location = new int[2];
            viewDataBinding.includeActionbarDetail.ibCloudDetailAI.getLocationOnScreen(location);
            int width = viewDataBinding.includeActionbarDetail.ibCloudDetailAI.getWidth();
            int height = viewDataBinding.includeActionbarDetail.ibCloudDetailAI.getHeight();
            Rect aRect = new Rect(location[0], location[1], location[0] + width, location[1] + height);
            v.setCircleRect(aRect);
            View decorView = getWindow().getDecorView();
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            // The old overlay is removed before this one is tagged and added, so at most one AI
            // guide is on screen.
            View dv = ((FrameLayout) decorView).findViewWithTag("guide_view_tag_ai");
            if (dv != null) {
                ((FrameLayout) decorView).removeView(dv);
            }
            v.setTag("guide_view_tag_ai");
            ((FrameLayout) decorView).addView(v, params);


            v.setClickListener(v1 -> {
                ((FrameLayout) decorView).removeView(v1);
                DeviceSpUtils.getInstance(getContext()).putBoolean("sp_key_show_guide_AI", false);
            });
        }
    }

    private LoadingDialog2 loadingDialog2;

    /**
     * Not cancellable, so back cannot dismiss it mid-upload. The upload callback closes it through
     * dissmissImgUploadLoading.
     */
    private void showImgUploadLoading() {
        loadingDialog2 = new LoadingDialog2(getContext());
        loadingDialog2.setCancelable(false);
        loadingDialog2.setMsg("图片上传中");
        loadingDialog2.show();
    }

    /**
     * Builds ShareData from the detail, the list item's summary and the server link, and uses the
     * link as both the title URL and the content URL. The second callback receives the chosen
     * channel. Link channels only record analytics, file channels call getCloudShareFile, TXT
     * copies the text, and PIC opens the screenshot screen. isEmpty and content come from
     * beforeShare.
     */
    private void showShareDialog(ShareBiz shareBiz, boolean isEmpty, String content) {

        ShareData shareData = new ShareData();

        CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
        String title = detailBiz.getFileName();
        String desc = itemData.getSummary();
        String fileId = detailBiz.getProjectId() + "";
        String fileType = detailBiz.getModelType();
        // 设置模块名称
        shareData.setShareType(String.valueOf(4));
        // 标题
        shareData.setTitle(title);
        // 点击跳转链接
        shareData.setTitleUrl(shareBiz.getUrl());
        // 描述
        shareData.setText(desc);
        // 分享内容
        shareData.setUrl(shareBiz.getUrl());
        // 场景
        shareData.setScene(detailBiz.getSceneCode());
        ShareSDKHelp.getInstance().showShare(getSupportFragmentManager(), "", shareData, isEmpty, fileType, new PlatformActionListener() {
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
        }, shareType -> {
            // Dot channel codes are Wechat 1, QQ 2, Email 3 and Copy 4. The FlowerCollector
            // shareType codes below are a separate set: Word 1, PDF 2, MP3 3, PIC 4, TXT 5, EXCEL
            // 6, VIDEO 8.
            switch (shareType) {
                case "Wechat":
                    Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "1");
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

                case "Word":
                    // 生成 word 文档
                    getCloudShareFile(fileId, "Word");

                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", itemData.getScene()).setExtra("shareType", "1").build());
                    break;

                case "PDF":
                    // 生成 pdf 文档
                    getCloudShareFile(fileId, "PDF");

                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", itemData.getScene()).setExtra("shareType", "2").build());
                    break;

                case "TXT":
                    // 复制文本到剪切板
                    StringBuffer sb = new StringBuffer();
                    // The title is always copied; the body follows after a blank line only when
                    // the page text is not empty. For example, "Notes" and "abc" become
                    // "Notes\n\nabc".
                    sb.append(title);
                    if (!isEmpty) {
                        sb.append("\n\n");
                        sb.append(content);
                    }

                    copyAllCloudDetail(sb.toString());

                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", itemData.getScene()).setExtra("shareType", "5").build());
                    break;

                case "MP3":
                    // 生成 MP3 文档
                    getCloudShareFile(fileId, "MP3");

                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", itemData.getScene()).setExtra("shareType", "3").build());
                    break;

                case "VIDEO":
                    // 生成 Video 文档
                    getCloudShareFile(fileId, "VIDEO");

                    // VIDEO and EXCEL report the scene code of the loaded detail, while the other
                    // channels report the list item's scene.
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                            .setExtra("shareType", "8").build());
                    break;

                case "EXCEL":
                    // 生成 excel 文档
                    getCloudShareFile(fileId, "EXCEL");

                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                            .setExtra("shareType", "6").build());
                    break;

                case "PIC":
                    // 生成截图分享
                    CloudScreenShotActivity.actionLaunch(getContext(), detailBiz, itemData, mIsObjectId);

                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId", fileId)
                            .setExtra("fileType", itemData.getScene()).setExtra("shareType", "4").build());
                    break;

            }
        });
    }

    /**
     * 根据播放时间调整seek
     */
    private void skipTime(long time) {
        // Scans the segments in list order, which is the document order from parseTime. A time
        // before a segment's start, and not inside an earlier segment, seeks to that start. A time
        // inside a segment leaves playback alone, and a time after every segment does nothing.
        // Example: with segments 1000-3000 and 5000-8000, time 4000 seeks to 5000 and time 9000
        // changes nothing.
        if (times == null || times.size() <= 0) {
            return;
        }

        for (int i = 0; i < times.size(); i++) {
            Map<String, Long> stringLongMap = times.get(i);
            // Both keys are always set by parseTime, so unboxing the two values here finds them.
            long startTime = stringLongMap.get("startTime");
            long endTime = stringLongMap.get("endTime");

            if (time < startTime) {
                cloudDetailViewModel.setMediaSeekTo(startTime);
                break;
            } else if (time >= startTime && time <= endTime) {
                break;
            }
        }

    }

    /**
     * 续费购买, 刷新到期时间
     */
    @Subscribe
    public void buyCloudRefresh(CloudBuyRefresh cloudBuyRefresh) {
        // EventBus handler for a completed purchase: stores the new expiry that onEditClick and
        // onShareClick check. A null or empty value becomes "".
        String date = cloudBuyRefresh.getExpireTime();
        if (!TextUtils.isEmpty(date)) {
            mExpireTime = date;
        } else {
            mExpireTime = "";
        }
    }

    /**
     * Sends the three AI switch values to the page under the keys role, smooth and voice;
     * regularity goes out as "smooth". On code 1, data.val is parsed with Gson into a StateDTO
     * that replaces mState. Other codes go to checkErrorCode and a toast. The loading dialog is
     * closed after the try, so a JSON failure closes it too.
     */
    public void callJsSetAiState(int role, int regularity, int voice) {
        showLoading();
        Map<String, Object> map = new HashMap<>();
        map.put("role", role);
        map.put("smooth", regularity);
        map.put("voice", voice);
        viewDataBinding.webView.callHandler("callJsSetAiState", new Object[]{map}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                try {
                    Logger.e(TAG, retValue.toString());
                    JSONObject opt = new JSONObject(retValue.toString());
                    int code = opt.optInt("code");
                    String message = opt.optString("message");
                    if (code == 1) {
                        JSONObject data = opt.optJSONObject("data");
                        JSONObject val = data.optJSONObject("val");

                        Gson josnPareserAnalysis = new Gson();
                        CloudDetailData.StateDTO shorthandBean = (CloudDetailData.StateDTO)
                                josnPareserAnalysis.fromJson(val.toString(), CloudDetailData.StateDTO.class);
                        if (shorthandBean != null) {
                            mState = shorthandBean;
                        }

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                JZHelp.getInstance().checkErrorCode(code + "");
                                showToastMsg(message);
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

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
     * Timer started in initView that closes the loading dialog after 300 seconds if the page never
     * answers. It is cancelled when the callJsDocInfo reply arrives and in onDestroy.
     */
    private Subscription subscribe;
    /**
     * Speech segments as startTime and endTime in milliseconds, built by parseTime. It is null
     * until the first detail load, which skipTime checks.
     */
    private List<Map<String, Long>> times;
    private boolean mIsSaveEdited;


    @Override
    public void detailEdited() {
        // Result 101 tells the opening screen that the document changed.
        mIsSaveEdited = true;
        setResult(101);
        mIsSaveEdited = false;
    }

    private boolean mIsTouchSeekBar;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // When FastClick reports a too-quick repeat, the press is consumed without calling super,
        // so no child view ever gets that touch-down.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (FastClick.isFastClick()) {
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // Forces fontScale to 1 on every call, so this screen ignores the system font size
        // setting.
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        // 是否跟随系统字体大小
        configuration.fontScale = 1;
        // 根据configuration更新资源配置
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    @Override
    public void initData() {
        // Resets the time labels and both state codes before anything loads, and shows the first
        // speed label.
        setDurationPlay(Utils.formatTime(0));
        setDurationTotal(Utils.formatTime(0));

        // 初始化 Audio 播放状态
        setAudioStateCode(AudioPanel.AUDIO_STATE_NO_DATA);

        // 初始化 Browse
        setDetailStateCode(CloudConfig.DETAIL_STATE_NO_DATA);


        // 初始化速度
        viewDataBinding.audioPanel.setSpeedString(mSpeedList.get(0));

        // 设置 Audio 面板监听
        viewDataBinding.audioPanel.setPanelClickListener(mPanelClickListener);

        // 初始化web配置
        viewDataBinding.webView.addJavascriptObject(new JsApi(), null);
        // JsApi is registered under the default namespace (null), so the page calls its methods
        // without a prefix.
        viewDataBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Alerts raised while the activity is closing are cancelled and reported as
                // handled, so no dialog opens on a dying window.
                if (isFinishing() || isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view, url, message, result);
            }
        });
        viewDataBinding.webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                String errStr = error.getDescription().toString();
                // Every load error, including sub-resource errors, closes the loading dialog. The
                // toast appears for ERROR_HOST_LOOKUP (-2) when the description says the internet
                // is disconnected, or for ERROR_TIMEOUT (-8) and the timed-out description.
                int errorCode = error.getErrorCode();
                complete();
                if (errorCode == -2) {//网络未连接
                    if (TextUtils.equals(errStr, "net::ERR_INTERNET_DISCONNECTED")) {
                        showToastMsg("当前网络不佳，请检查您的网络设置");
                    }
                }

                if (errorCode == -8 || "net::ERR_CONNECTION_TIMED_OUT".equals(errStr)) {
                    showToastMsg("当前网络不佳，请检查您的网络设置");
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                if (errorCode == -2) {//网络未连接
                    if (TextUtils.equals(description, "net::ERR_INTERNET_DISCONNECTED")) {//网络未连接
                        complete();
                    }
                }
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });

        // Reads the "channel_Id" value from manifest metadata. For that one channel value,
        // long-press is consumed and turned off on the WebView, which stops its long-press
        // handling.
        long channelId = ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(), "channel_Id");
        Logger.i(TAG, "onCreate: channelId:" + channelId);
        if (channelId == 10000011) {
            viewDataBinding.webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            viewDataBinding.webView.setLongClickable(false);
        }


        // When offline at start, the page is not loaded and the loading dialog is closed with a
        // toast instead.
        if (NetWorkUtils.isNetWorking()) {
            viewDataBinding.webView.loadUrl(UrlConstant.getWebUrlCloudDetail());
        } else {
            complete();
            showToastMsg("当前网络不佳，请检查您的网络设置");
        }
    }

    /**
     * Depends on lifeCycleListener and cloudDetailViewModel created in initView, so initView must
     * run first. Upload callbacks post dialog changes with runOnUiThread.
     */
    @Override
    public void initListener() {
        // 图片上传监听
        lifeCycleListener.setOnImageUploadCallBack(new CloudDetailNewLifeCycleListener.OnImageUploadCallBack() {
            @Override
            public void showLoading() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showImgUploadLoading();
                    }
                });
            }

            @Override
            public void dissmissLoading() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dissmissImgUploadLoading();
                    }
                });
            }

            @Override
            public void imageUploadUrl(String url, String imgId) {
                // Gives the page the uploaded image's id and its URL.
                viewDataBinding.webView.callHandler("callJsSetImgUrl", new Object[]{imgId, url});
            }
        });

        // view setOnClickListener()
        viewDataBinding.setDetailTitlebarClickListener(this);

        // 音频播放状态变化监听
        cloudDetailViewModel.setViewModelListener(this);

        cloudDetailViewModel.detailStateCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(Integer integer) {
            }
        });
        // The audio state LiveData is mirrored into the panel. The detail state observer above
        // does nothing.
        cloudDetailViewModel.audioStateCode.observe(this, new Observer<Integer>() {
            @Override
            public void onChanged(@Nullable Integer integer) {
                viewDataBinding.audioPanel.setAudioStateCode(integer);
            }
        });

        // 软键盘回调
        new SoftKeyBoardListener(this).setListener(this, new SoftKeyBoardListener.OnSoftkeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) {
                // While the keyboard is up, the audio panel is hidden and the formatting toolbar
                // and the dismiss button are shown.
                hideAudioPanel(viewDataBinding.audioPanel, true);
                hideAudioPanel(viewDataBinding.cloudEditView, false);
                hideAudioPanel(viewDataBinding.ivKeyboardMiss, false);
            }

            @Override
            public void keyBoardHide(int height) {
                // After the keyboard closes, all three views are hidden after a 50 ms delay. The
                // audio panel is hidden in both cases.
                viewDataBinding.audioPanel.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideAudioPanel(viewDataBinding.audioPanel, true);
                        hideAudioPanel(viewDataBinding.cloudEditView, true);
                        hideAudioPanel(viewDataBinding.ivKeyboardMiss, true);
                    }
                }, 50);
            }
        });

        viewDataBinding.ivKeyboardMiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftInput();
            }
        });

    }

    @Override
    public void initView() {
        // Order matters here. The binding comes first, then the lifecycle listener that
        // initListener needs, then the view model bound to the layout, then the toolbar attached
        // to the audio panel and the picker launcher registered.
        hideTitleBar();

        viewDataBinding = (ActivityCloudDetailOcractivityBinding) getViewDataBinding();

        lifeCycleListener = new CloudDetailNewLifeCycleListener();
        getLifecycle().addObserver(lifeCycleListener);

        cloudDetailViewModel = new ViewModelProvider(this).get(CloudDetailAudioViewModel.class);
        viewDataBinding.setViewModel(cloudDetailViewModel);

        viewDataBinding.setLifecycleOwner(this);

        CloudEditView cloudEditView = viewDataBinding.cloudEditView;
        // ai 取消显示Audio选项
        cloudEditView.hideAudioPlay();
        viewDataBinding.audioPanel.setCloudEditView(cloudEditView);
        initCloudEditViewListener();

        cloudEditView.setVisibility(View.GONE);
        viewDataBinding.etFileName.setVisibility(View.GONE);
        viewDataBinding.includeActionbarDetail.ibCloudDetailAI.setVisibility(View.GONE);
        viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.setVisibility(View.GONE);

        viewDataBinding.includeActionbarEdit.ibCloudDetailBack.setEnabled(false);
        viewDataBinding.includeActionbarEdit.ibCloudDetailGo.setEnabled(false);
        // 控制首页空页面显示或隐藏
        setIsShowEmpty(false);
        showLoading();
        // 超时后关闭加载框
        subscribe = Observable.timer(300, TimeUnit.SECONDS).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                Logger.d(TAG, "complete-timer");
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
            }
        });
    }

    @Override
    public void loadDetailDataSuccess() {
        // View model callback after loadDetailData. It rebuilds the speech segments and the AI
        // state from the new detail.
        parseTime();
        getAiArrangeData();
    }

    /**
     * File id from the intent, handed to AIArrangeDialog.
     */
    private String mId;

    @Override
    public void onAIClick(View view) {
        // Needs a network connection and a known mState. Each switch sends the full triple with
        // only one value changed, the others taken from mState. Example: voice set to 0 while role
        // and regularity are 1 sends (1, 1, 0).
        if (!NetWorkUtils.isNetWorking()) {
            showToastMsg("当前网络不佳，请检查您的网络设置");
            return;
        }
        if (mState == null) {
            return;
        }
        AIArrangeDialog aiArrangeDialog = new AIArrangeDialog();
        aiArrangeDialog.setSwithButton(mState, mId);
        aiArrangeDialog.setSwitchChange(new AIArrangeDialog.SwitchChange() {

            @Override
            public void voicd(int status) {
                if (mState != null) {
                    callJsSetAiState(mState.getRole().getStatus(), mState.getRegularity().getStatus(), status);
                }
            }

            @Override
            public void spoken(int status) {
                if (mState != null) {
                    callJsSetAiState(mState.getRole().getStatus(), status, mState.getVoice().getStatus());
                }
            }

            @Override
            public void speak(int status) {
                if (mState != null) {
                    callJsSetAiState(status, mState.getRegularity().getStatus(), mState.getVoice().getStatus());
                }
            }
        });
        aiArrangeDialog.show(getSupportFragmentManager());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 0 comes from intentToCloudInfo. Result 100 is passed up and closes this screen.
        // Result 101 (a rename) gets the file id added to the returned intent — the project id, or
        // the list item id when no detail is loaded — is passed up, and retitles the page. Other
        // codes are ignored.
        switch (requestCode) {
            case 0:
                if (resultCode == 100) {
                    setResult(100, data);
                    finish();
                } else if (resultCode == 101) {
                    if (data != null) {
                        String newFileName = data.getStringExtra("extra_file_name");
                        if (cloudDetailViewModel.getDetailBiz() != null) {
                            data.putExtra("extra_file_id", cloudDetailViewModel.getDetailBiz().getProjectId());
                        } else {
                            data.putExtra("extra_file_id", itemData.getId());
                        }
                        setResult(101, data);
                        setEditFileName(newFileName);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        FrameLayout decorView = (FrameLayout) getWindow().getDecorView();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        // While the first guide overlay is showing, back does nothing.
        View dv = decorView.findViewWithTag("guide_view_tag");
        if (dv != null) {
            return;
        }

        // In edit mode, back asks to confirm discarding the edits. Otherwise download and playback
        // stop before leaving.
        if (viewDataBinding.getViewModel().detailStateCode.getValue() == CloudConfig.DETAIL_STATE_EDIT) {
            clickCancelEdited();
        } else {
            Logger.d(TAG, "onBackPressed stop media");
            cloudDetailViewModel.pauseDownload();
            cloudDetailViewModel.stopMedia();
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both registrations are undone in onDestroy.
        registerNetReceiver();
        org.greenrobot.eventbus.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Stops download and playback, cancels a share download, unregisters the receiver and
        // EventBus, removes the page's bridge object, cancels the timeout timer and force-closes
        // the global loading dialog.
        cloudDetailViewModel.pauseDownload();
        cloudDetailViewModel.stopMedia();

        if (cancelable != null) {
            boolean cancelled = cancelable.isCancelled();
            if (!cancelled) {
                cancelable.cancel();
            }
        }

        unregisterReceiver(netStatusReceiver);
        // 移除注入
        viewDataBinding.webView.removeJavascriptObject(null);
        // 事件总线解绑
        org.greenrobot.eventbus.EventBus.getDefault().unregister(this);

        if (subscribe != null && !subscribe.isUnsubscribed()) {
            subscribe.unsubscribe();
        }

        GlobalLoadingDialog.StopLoadingNow();
    }

    @Override
    public void onEditBack(View view) {
        // 后退
        viewDataBinding.webView.callHandler("callJsUndo", new Object[]{});

        Dot.getInstance().editBack();
    }

    @Override
    public void onEditClick(View view) {
        // 到期之后进详情不能编辑
        int dayTime = TimeFormatUtils.timeToDay(mExpireTime);
        if (dayTime > 0) {
            showExpireTime30();
            return;
        }

        cloudDetailViewModel.pauseMedia();
        setEditabled(true);
        Dot.getInstance().detailEdit();
    }

    @Override
    public void onEditGo(View view) {
        // 前进
        viewDataBinding.webView.callHandler("callJsRedo", new Object[]{});

        Dot.getInstance().editGo();
    }

    @Override
    public void showLoading() {
        // Opens the shared global loading dialog. complete() closes it with stopLoading, while
        // error paths use StopLoadingNow.
        GlobalLoadingDialog.showLoading(this);
    }

    private boolean mIsObjectId;
    private String mExpireTime;
    private String fileType;

    @Override
    public void onParseIntent() {
        Intent intent = getIntent();
        // itemData may be absent. In that case sendJsMounted only closes the loading dialog and no
        // detail loads.
        itemData = intent.getParcelableExtra("extra_item_data");
        mId = intent.getStringExtra("extra_file_id");
        mIsObjectId = intent.getBooleanExtra("extra_is_object_id", false);
        mExpireTime = intent.getStringExtra("extra_expire_time");
        fileType = intent.getStringExtra("extra_file_type");
    }

    @Override
    public void onPause() {
        super.onPause();
        if (viewDataBinding.webView != null) {
            viewDataBinding.webView.onPause();
            // pauseTimers is process-wide for WebView JavaScript timers. onResume calls
            // resumeTimers to undo it.
            viewDataBinding.webView.pauseTimers();
        }
    }

    /**
     * While true, share() drops its result. onResume resets it to false.
     */
    private boolean isSaveInstance;

    @Override
    public void onResume() {
        super.onResume();
        isSaveInstance = false;
        if (viewDataBinding.webView != null) {
            // 恢复所有timers  pauseTimers 的后台时间
            viewDataBinding.webView.resumeTimers();
            viewDataBinding.webView.onResume();
        }

    }

    @Override
    public void onSaveEdit(View view) {
        // Saves through callJsSave with 1. Success leaves edit mode and sets result 101. On
        // failure, checkErrorCode runs on the bridge callback thread and the toast is posted to
        // the main thread.
        Dot.getInstance().detailEditSave(mUndo);
        viewDataBinding.webView.callHandler("callJsSave", new Object[]{1}, new OnReturnValue<Object>() {
            @Override
            public void onValue(Object retValue) {
                Logger.d(TAG, retValue.toString());
                try {
                    JSONObject opt = new JSONObject(retValue.toString());
                    int code = opt.optInt("code");
                    if (code == 1) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setEditabled(false);
                                detailEdited();
                            }
                        });
                    } else {
                        JZHelp.getInstance().checkErrorCode(code + "");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageToast.showToast("保存失败");
                            }
                        });
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public void onShareClick(View view) {
        // 到期云空间提示
        int dayTime = TimeFormatUtils.timeToDay(mExpireTime);
        // Same expiry rule as onEditClick. With no detail loaded, share does nothing. Otherwise
        // the view model is asked to share the project, and share() continues the flow with a
        // ShareBiz.
        if (dayTime > 0) {
            showExpireTime30();
            return;
        }

        if (cloudDetailViewModel.getDetailBiz() == null) {
            return;
        }
        String projectId = cloudDetailViewModel.getDetailBiz().getProjectId();
        cloudDetailViewModel.share(projectId);
    }

    /**
     * 解析时间
     */
    public void parseTime() {
        // The list is replaced first, so segments from an earlier load are gone even when this
        // returns early. Only entries with an insert and both shorthandStart and shorthandEnd are
        // kept. Those values are seconds as decimal strings, stored as milliseconds: "1.25" and
        // "3.5" become 1250 and 3500. A non-numeric string makes Double.valueOf throw.
        times = new ArrayList<>();
        CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
        if (detailBiz == null) {
            return;
        }
        List<CloudDetailData.DataDTO> data = detailBiz.getData();
        if (data == null) {
            return;
        }
        if (data.size() <= 0) {
            return;
        }
        for (int i = 0; i < data.size(); i++) {
            CloudDetailData.DataDTO dataDTO = data.get(i);
            if (dataDTO.getInsert() == null) {
                continue;
            }
            CloudDetailData.DataDTO.AttributesDTO attributes = dataDTO.getAttributes();
            if (attributes == null) {
                continue;
            }
            String shorthandStart = attributes.getShorthandStart();
            String shorthandEnd = attributes.getShorthandEnd();
            if (TextUtils.isEmpty(shorthandStart) || TextUtils.isEmpty(shorthandEnd)) {
                continue;
            }
            Map<String, Long> shorthandHashMap = new HashMap<>();
            shorthandHashMap.put("startTime", (long) (Double.valueOf(shorthandStart) * 1000));
            shorthandHashMap.put("endTime", (long) (Double.valueOf(shorthandEnd) * 1000));
            times.add(shorthandHashMap);
        }
    }

    @Subscribe
    public void sendData(SendData sendData) {
        // On a SendData event, posts the loaded detail object on EventBus for other subscribers.
        // Without a detail, nothing is posted.
        if (cloudDetailViewModel.getDetailBiz() != null) {
            CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
            org.greenrobot.eventbus.EventBus.getDefault().post(detailBiz);
        }
    }

    @Override
    public void setDetailStateCode(int stateCode) {
        // postValue works from any thread. The edit button is disabled for state 0 and enabled for
        // every other state.
        cloudDetailViewModel.detailStateCode.postValue(stateCode);

        if (stateCode == 0) {
            viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setEnabled(false);
        } else {
            viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setEnabled(true);
        }
    }

    @Override
    public void setDownloadFailure(int code, String description, Throwable error, final DownloadInfo mDownloadInfo) {
        viewDataBinding.audioPanel.setStateTip(description);
        setAudioStateCode(AudioPanel.AUDIO_STATE_ERROR);
    }

    @Override
    public void setEditFileName(String fileName) {
        viewDataBinding.webView.callHandler("callJsSetTitle", new Object[]{fileName});

        if (cloudDetailViewModel.getDetailBiz() != null) {
            cloudDetailViewModel.getDetailBiz().setFileName(fileName);
        }
    }

    @Override
    public void setEditabled(final boolean setEdited) {
        // Entering edit mode asks the server for the edit lock (type 1). Only on success is the
        // page made editable and the state switched. Error "999990" with reject data shows that
        // message; any other error shows the generic message. Both branches need a loaded detail
        // for the project id.
        if (setEdited) {
            MessageToast.hideToast();
            showLoading();
            String projectId = cloudDetailViewModel.getDetailBiz().getProjectId();
            RequestApi.getInstance().getFocusedAllow(1, projectId).subscribe(new BaseRxObserver<ResultV1<ResCloudAllowReject>>() {
                @Override
                public void onSuccess(ResultV1<ResCloudAllowReject> resCloudAllowRejectResultV1) {
                    // setEdited is always true in this branch, so the page is made editable and
                    // the state becomes EDIT.
                    viewDataBinding.webView.callHandler("callJsSetEnabled", new Object[]{setEdited});
                    cloudDetailViewModel.detailStateCode.setValue(setEdited ? CloudConfig.DETAIL_STATE_EDIT : CloudConfig.DETAIL_STATE_IDLE);

                    complete();
                }

                @Override
                public void onError(ResponeThrowable responeThrowable) {
                    GlobalLoadingDialog.StopLoadingNow();
                    if (TextUtils.equals("999990", responeThrowable.scode)) {
                        Object data = responeThrowable.getData();
                        if (data instanceof ResCloudAllowReject) {
                            MessageToast.showToast(((ResCloudAllowReject) data).getMessage());
                        }
                    } else {
                        showToastMsg(responeThrowable.getMessage());
                    }
                }
            });


        } else {
            // 关闭获取权限可以不用等待回调
            String projectId = cloudDetailViewModel.getDetailBiz().getProjectId();
            // Leaving edit mode releases the lock (type 2) without waiting for the reply, and the
            // state becomes idle at once.
            RequestApi.getInstance().getFocusedAllow(2, projectId).subscribe(new BaseRxObserver<ResultV1<ResCloudAllowReject>>() {
                @Override
                public void onSuccess(ResultV1<ResCloudAllowReject> resCloudAllowRejectResultV1) {
                }

                @Override
                public void onError(ResponeThrowable responeThrowable) {

                }
            });
            cloudDetailViewModel.detailStateCode.setValue(setEdited ? CloudConfig.DETAIL_STATE_EDIT : CloudConfig.DETAIL_STATE_IDLE);
        }
    }

    @Override
    public void setMediaProgress(long progress) {
        // The seek bar and played-time label always update.
        viewDataBinding.audioPanel.setProgress(progress);
        setDurationPlay(Utils.formatTime(progress));
        // The page gets at most about one position per second: it gets one when oldCurrent is 0 or
        // progress has moved 1000 ms or more. Example: from 5000, a progress of 5600 is skipped
        // and 6000 is sent as 6.0 seconds; a jump back to 2000 resets oldCurrent and sends at
        // once.
        if (oldCurrent > progress) {
            oldCurrent = 0;
        }
        if (oldCurrent == 0 || progress - oldCurrent >= 1000) {
            oldCurrent = progress;
            // Positions reach the page only after a play or seek action has set mIsUpdateLighter,
            // and never while the thumb is dragged.
            if (mIsUpdateLighter && !mIsTouchSeekBar) {
                mProgressObj[0] = progress * 1.0 / 1000.0;
                viewDataBinding.webView.callHandler("callJsSetAudioTime", mProgressObj);
            }
        }
        // When the voice switch status is 0, playback jumps over gaps between speech segments
        // through skipTime.
        if (mState != null && mState.getVoice().getStatus() == 0) {
            skipTime(progress);
        }
    }

    @Override
    public boolean isTouchSeekBar() {
        return false;
    }

    @Override
    public void setWebUrl(String url) {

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
    public void share(final ShareBiz shareBiz) {
        // Share results are dropped while the activity is closing or saving its state. Otherwise
        // they continue on the main thread.
        if (isDestroyOrFinishing() || isSaveInstance) {
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                beforeShare(shareBiz);
            }
        });

    }

    private ActivityResultLauncher<Object> objectActivityResultLauncher;

    private void startToCloudSelectImg() {
        // The contract reduces the result to OK or CANCELED. The chosen images are read from
        // SelectedManager's shared selection, not from the returned intent. Uploads use the
        // detail's project id, or the list item id when no detail is loaded.
        objectActivityResultLauncher = registerForActivityResult(new ActivityResultContract<Object, Integer>() {
            @Override
            @NonNull
            public Intent createIntent(@NonNull Context context, Object input) {
                Intent intent = new Intent(context, CloudSelectImgActivity.class);
                return intent;
            }

            @Override
            public Integer parseResult(int resultCode, @Nullable Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    return Activity.RESULT_OK;
                }
                return Activity.RESULT_CANCELED;
            }
        }, new ActivityResultCallback<Integer>() {
            @Override
            public void onActivityResult(Integer result) {
                if (result == Activity.RESULT_OK) {
                    ArrayList<LocalMedia> selectedResult = SelectedManager.getSelectedResult();
                    {
                        for (int i = 0; i < selectedResult.size(); i++) {
                            Logger.e(selectedResult.get(i).getRealPath());
                        }
                    }
                    if (cloudDetailViewModel.getDetailBiz() != null) {
                        lifeCycleListener.uploadImg(selectedResult, cloudDetailViewModel.getDetailBiz().getProjectId());
                    } else {
                        lifeCycleListener.uploadImg(selectedResult, itemData.getId());
                    }
                }
            }
        });
    }


    private RecordsDTO itemData;


    /**
     * Methods the page calls through the bridge. They arrive on a WebView background thread, so UI
     * work is posted with runOnUiThread, and each return value goes back to the script.
     */
    public class JsApi {
        // 判断网络
        @JavascriptInterface
        public Object sendJsNetStatus(Object msg) {
            boolean netWorking = NetWorkUtils.isNetWorking();
            return netWorking;
        }

        // 获取接口头数据
        @JavascriptInterface
        public Object sendJsGetHeaders(Object msg) {
            // Copies the common request headers into a JSON object for the page. putOpt skips null
            // values, so missing headers are left out.
            ArrayMap<String, String> requestHeaders = CommonHeader.getRequestHeaders(true);
            JSONObject headObj = new JSONObject();
            Set<String> strings = requestHeaders.keySet();
            for (String key : strings) {
                Logger.d("key= " + key);
                try {
                    headObj.putOpt(key, requestHeaders.get(key));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return headObj;
        }

        @JavascriptInterface
        public Object sendJsClipboardEvent(Object msg) {
            // Analytics only; the clipboard itself is not touched here. Code "1" is a copy, logged
            // with 1 in edit mode and 0 otherwise. "2" is a cut and "3" is a paste.
            try {
                JSONObject msgObj = new JSONObject(msg.toString());
                String code = msgObj.optString("code");
                if (TextUtils.equals("1", code)) {
                    // 复制 编辑状态 1  通览状态 0
                    if (cloudDetailViewModel.detailStateCode.getValue() == CloudConfig.DETAIL_STATE_EDIT) {
                        Dot.getInstance().copyText("1");
                    } else {
                        Dot.getInstance().copyText("0");
                    }

                } else if (TextUtils.equals("2", code)) {
                    // 剪切
                    Dot.getInstance().cutText();
                } else if (TextUtils.equals("3", code)) {
                    // 粘贴
                    Dot.getInstance().pasteText();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }


        @JavascriptInterface
        public Object sendJsSetImgUrl(Object url) {
            Logger.d(TAG + " sendJsSetImgUrl" + url.toString());
            // 编辑视图
            intentToCloudPictureActivity(url.toString());
            return "";
        }

        // i点 设置
        @JavascriptInterface
        public Object sendJsIdata(Object msg) {
            try {
                JSONObject msgObj = new JSONObject(msg.toString());
                // Forwards the event id the page sends to Dot.
                String id = msgObj.optString("id");
                Dot.getInstance().event(id);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return "";
        }

        @JavascriptInterface
        public Object sendJsOverlayStatus(Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsSelectionChange(Object msg) {
            Logger.d(TAG + " sendJsSelectionChange", msg.toString());
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The formatting toolbar updates its button states from the selection message
                    // the page sends.
                    viewDataBinding.cloudEditView.initState(msg.toString());
                }
            });
            return "";
        }



        @JavascriptInterface
        public Object sendJsLoadingStatus(final Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Message "1" shows the loading dialog; any other value closes it.
                    boolean equals = String.valueOf(msg).equals("1");
                    if (equals) {
                        showLoading();
                    } else {
                        complete();
                    }
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetAudioTime(Object msg) {
            // Seeks only when the player is prepared. The page's seconds become milliseconds, so
            // "12.5" seeks to 12500. The "123" reply is returned either way.
            if (cloudDetailViewModel.isMediaPlayerPrepared()) {
                final double time = Double.parseDouble(String.valueOf(msg)) * 1000;
                runOnUiThread(() -> {
                    mIsUpdateLighter = true;
                    cloudDetailViewModel.setMediaSeekTo((int) time);
                });
            }
            return "123";
        }


        @JavascriptInterface
        public Object sendJsScrollOverFlow(Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsLogger(final Object msg) {
            Logger.d(TAG, msg.toString());
            return "";
        }

        @JavascriptInterface
        public Object sendJsMounted(final Object msg) {
            Logger.d(TAG, msg.toString());
            // Called when the page is ready. Without a list item, it only closes the loading
            // dialog.
            if (itemData == null) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        complete();
                    }
                });
                return "";
            }
            // Number and flag fields are sent as strings; the rest are sent as they are.
            Map<String, Object> map = new HashMap<>();
            map.put("id", itemData.getId());
            map.put("userId", itemData.getUserId());
            map.put("size", itemData.getSize());
            map.put("origin", itemData.getOrigin());
            map.put("scene", itemData.getScene());
            map.put("fileName", itemData.getFileName());
            map.put("extensionName", itemData.getExtensionName());
            map.put("originalName", itemData.getOriginalName());
            map.put("purview", itemData.getPurview());
            map.put("location", itemData.getLocation());
            map.put("summary", itemData.getSummary());
            map.put("duration", itemData.getDuration() + "");
            map.put("deleted", itemData.getDeleted() + "");
            map.put("clientFileId", itemData.getClientFileId());
            map.put("srcLanguage", itemData.getSrcLanguage());
            map.put("transLanguage", itemData.getTransLanguage());
            map.put("createTime", itemData.getCreateTime() + "");
            map.put("updateTime", itemData.getUpdateTime() + "");
            map.put("expireTime", itemData.getExpireTime());
            map.put("hasImage", itemData.isHasImage() + "");
            map.put("hasOcr", itemData.isHasOcr() + "");
            viewDataBinding.webView.callHandler("callJsDocInfo", new Object[]{map}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object result) {
                    try {

                        Logger.e(TAG, result.toString());
                        // Code 1 parses data.val with Gson into the detail and loads it on the
                        // main thread, which leads to loadDetailDataSuccess. Other codes go to
                        // checkErrorCode.
                        JSONObject object = new JSONObject(result.toString());
                        int code = object.getInt("code");
                        if (code == 1) {
                            JSONObject dataObj = object.getJSONObject("data");
                            if (dataObj != null) {
                                JSONObject valObj = dataObj.optJSONObject("val");
                                final CloudDetailData cloudDetailData = (CloudDetailData) new Gson().fromJson(valObj.toString(), CloudDetailData.class);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        cloudDetailViewModel.loadDetailData(cloudDetailData);
                                    }
                                });
                            }
                        } else {
                            JZHelp.getInstance().checkErrorCode(code + "");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } finally {
                        // The finally block cancels the timeout timer on any reply, including
                        // failed or unparseable ones.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (subscribe != null && !subscribe.isUnsubscribed()) {
                                    subscribe.unsubscribe();
                                }
                            }
                        });
                    }
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsSetAiState(Object msg) {
            return "";
        }


        @JavascriptInterface
        public Object sendJsGetContentHeight(Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsUpdateFileInfo(final Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsUpdateKeywords(final Object msg) {
            return "";
        }

        @JavascriptInterface
        public Object sendJsToast(final Object msg) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a message that arrives as a JSONObject instance shows its "message"
                    // text; strings and other types are ignored.
                    if (msg instanceof JSONObject) {
                        JSONObject tempMsg = (JSONObject) msg;
                        try {
                            String message = tempMsg.getString("message");
                            MessageToast.showToast(message);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }
            });
            return "";
        }

        @JavascriptInterface
        public Object sendJsHistoryStack(Object msg) {
            Logger.d(TAG + " sendJsHistoryStack", msg.toString());
            // Passes the page's undo and redo counts to setJsHistoryStack.
            setJsHistoryStack(msg.toString());
            return "";
        }
    }


    @Override
    public void onCancelEdit(View view) {
        clickCancelEdited();
    }

    @Override
    public void onEditDisenableClick(View view) {

    }


    @Override
    public void onMoreClick(View view) {
        // The page returns its text length, which is passed to the info screen.
        viewDataBinding.webView.callHandler("callJsGetLen", new OnReturnValue<Integer>() {
            @Override
            public void onValue(final Integer result) {
                Logger.e(result.toString());
                intentToCloudInfo(result);
            }
        });
    }

    @Override
    public void onSparkAIClick(View view) {

    }

    @Override
    public void onSparkAIDisenableClick(View view) {

    }

    @Override
    public void onAIDisenableClick(View view) {
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_cloud_detail_ocractivity;
    }

    @Override
    public void onBackClick(View view) {
        onBackPressed();
    }

    /**
     * 分享
     *
     * @param webUrl
     */
    private void beforeShare(final ShareBiz webUrl) {
        // With a text length of 0, the share dialog opens as empty without fetching text.
        // Otherwise the full text is fetched, and a null or empty reply still counts as empty.
        viewDataBinding.webView.callHandler("callJsGetLen", new OnReturnValue<Integer>() {
            @Override
            public void onValue(Integer result) {
                if (result == 0) {
                    showShareDialog(webUrl, true, "");
                } else {
                    viewDataBinding.webView.callHandler("callJsGetText", (ret) -> {
                        Logger.d("All Text : " + ret);
                        boolean empty = TextUtils.isEmpty((String) ret);

                        showShareDialog(webUrl, empty, (String) ret);
                    });
                }
            }
        });
    }

    /**
     * 网络推送状态
     *
     * @param isNetworking
     */
    private void callJsNetStatus(boolean isNetworking) {
        // Called by NetStatusReceiver so the page knows whether it is online.
        viewDataBinding.webView.callHandler("callJsNetStatus", new Object[]{isNetworking});
    }


    private ActivityCloudDetailOcractivityBinding viewDataBinding;

    /**
     * Gates position pushes to the page in setMediaProgress. Every assignment in this class sets
     * it to true.
     */
    private boolean mIsUpdateLighter;
    private CloudDetailAudioViewModel cloudDetailViewModel;

    private Handler ysHandler;

    @Override
    public void setAudioStateCode(int audioStateCode) {
        viewDataBinding.audioPanel.setAudioStateCode(audioStateCode);
    }

    @Override
    public void setDisplayType(String displayType) {
        viewDataBinding.setVariable(15, displayType);
    }

    @Override
    public void setDownloadComplete(DownloadInfo mDownloadInfo) {
        // A finished download leaves the player paused, ready to play.
        setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
    }

    @Override
    public void setDownloadProgress(long progress) {
        // Download progress is shown as the seek bar's secondary progress.
        viewDataBinding.audioPanel.setSecondaryProgress(progress);
    }

    @Override
    public void setDownloadStart() {
        setAudioStateCode(AudioPanel.AUDIO_STATE_DOWNLOADING);
    }

    @Override
    public void setDownloadStop() {
        setAudioStateCode(AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE);
    }

    @Override
    public void setDuration(long duration) {
        viewDataBinding.audioPanel.setDuration(duration);
    }

    @Override
    public void setDurationPlay(String duration) {
        viewDataBinding.audioPanel.setDurationPlay(duration);
    }

    @Override
    public void setDurationTotal(String duration) {
        viewDataBinding.audioPanel.setDurationTotal(duration);
    }

    @Override
    public void setIsOffline(Boolean isOffline) {

    }

    @Override
    public void setIsShowEmpty(boolean isShowEmpty) {
        viewDataBinding.setIsShowEmpty(isShowEmpty);
    }

    @Override
    public void setSeekBarMax(long duration) {
        viewDataBinding.audioPanel.setMax(duration);
    }

    @Override
    public void showImageEditAlertDialog() {

    }

    private void hideAudioPanel(View audioPanel, boolean isHidden) {
        if (audioPanel == null) {
            return;
        }
        // Shows or hides any view; a null view is ignored.
        audioPanel.setVisibility(isHidden ? View.GONE : View.VISIBLE);
    }
}
