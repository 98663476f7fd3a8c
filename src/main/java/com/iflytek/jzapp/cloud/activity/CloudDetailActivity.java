/*
 * Shows one cloud recording's detail screen: an audio panel that downloads and plays the
 * recording, and a bridged WebView page that renders, highlights and edits the transcript. The
 * activity reads the file id from its intent and asks CloudDetailViewModelImpl for the detail. The
 * view model answers through the ICloudDetailView callbacks, which set the panel state, the page
 * URL and, through parseTime, the spoken time segments. Native code calls named page handlers with
 * callHandler, and the page calls back into JsApi. Sharing, exporting files via xUtils downloads,
 * editing and renaming go through the view model or child activities. EventBus events update the
 * expiry, pause playback or ask for the current detail.
 */
package com.iflytek.jzapp.cloud.activity;

import com.google.gson.Gson;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.SeekBar;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContract;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import com.google.android.material.tabs.TabLayout;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.cache.UserInfoCache;
import com.iflytek.base.lib_app.jzapp.http.UrlConstant;
import com.iflytek.base.lib_app.jzapp.http.api.RequestApi;
import com.iflytek.base.lib_app.jzapp.http.api.ResultV1;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailItem;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailObject;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareFileUrl;
import com.iflytek.base.lib_app.jzapp.http.exception.ResponeThrowable;
import com.iflytek.base.lib_app.jzapp.http.oberserver.BaseRxObserver;
import com.iflytek.base.lib_app.jzapp.http.util.JsonUtils;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.jzapp.utils.InputMethodUtil;
import com.iflytek.base.lib_app.jzapp.utils.MessageToast;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.base.lib_app.jzapp.utils.TimeFormatUtils;
import com.iflytek.base.lib_app.jzapp.utils.sys.SoftKeyBoardListener;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.cloud.dialog.AIArrangeDialog;
import com.iflytek.jzapp.cloud.dialog.CloudDetailShareEditExpireTimeDialog;
import com.iflytek.jzapp.cloud.dialog.DataFlowDialog;
import com.iflytek.jzapp.cloud.entity.PictureInfo;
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
import com.iflytek.jzapp.cloud.view.ICloudDetailView;
import com.iflytek.jzapp.cloud.vm.CloudDetailViewModelImpl;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.databinding.ActivityCloudDetailBinding;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.LoadingDialog3;
import com.iflytek.jzapp.ui.webview.CloudPayWebActivity;
import com.iflytek.jzapp.utils.eventbusbean.CloudBuyRefresh;
import com.iflytek.jzapp.utils.eventbusbean.CloudStopPlay;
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
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

@Deprecated
public class CloudDetailActivity extends AppCompatActivity implements ICloudDetailView {

    private static final String TAG = "CloudDetailActivity";

    /**
     * Single-element argument array reused for every "highlighter" call, so setMediaProgress does
     * not allocate on each tick; its only slot holds the playback position in seconds.
     */
    private final Object[] mProgressObj = new Object[1];
    private ActivityCloudDetailBinding mBinding;
    /**
     * Starts false and is only ever set to true (on play, on the 15-second skips, or on a seek
     * asked for by the page), so page highlighting begins only after the user first starts or
     * moves playback.
     */
    private boolean mIsUpdateLighter;

    /**
     * Created on each successful file export to dismiss the progress dialog two seconds later; the
     * posted runnable clears its own messages and sets this back to null.
     */
    private Handler ysHandler;

    /**
     * Handle of the in-flight xUtils file download; downLoadCloudFile and onDestroy cancel it when
     * it is still running, so only the latest export keeps going.
     */
    public Callback.Cancelable cancelable;

    /**
     * Speed labels from the media_speed array, read once through the application context when the
     * activity is constructed; onCreate shows the first entry and onSpeedClick cycles through the
     * list.
     */
    private final List<String> mSpeedList = Arrays.asList(BaseApplication.getContext().getResources().getStringArray(R.array.media_speed));
    private CloudDetailViewModelImpl mViewModel;
    /**
     * Title bar handlers, bound to the layout in onCreate; the handlers with empty bodies do
     * nothing when their buttons fire.
     */
    private final OnDetailTitlebarClickListener mTitlebarClickListener = new OnDetailTitlebarClickListener() {
        @Override
        public void onEditBack(View view) {

        }

        @Override
        public void onSparkAIClick(View v) {

        }

        @Override
        public void onSparkAIDisenableClick(View v) {

        }

        @Override
        public void onAIClick(View view) {
            new AIArrangeDialog().show(getSupportFragmentManager());
        }

        @Override
        public void onAIDisenableClick(View view) {

        }

        @Override
        public void onEditDisenableClick(View v) {

        }

        @Override
        public void onBackClick(View v) {
            Logger.d(TAG, "onBackClick stop media");
            onBackPressed();
        }

        @Override
        public void onSaveEdit(View view) {
            Dot.getInstance().detailEditSave(1);
            String title = mBinding.etFileName.getText().toString();
            // The page hands back its save data asynchronously, so the whole save runs inside the
            // callback. The result is cast to JSONObject, and plainTxtDesc and contHtml are read
            // in separate try blocks, so a missing key leaves only that field null. A null
            // DetailData gives the request a null id. The title is read from the file name field
            // before the callback runs.
            mBinding.webView.callHandler("getSaveHtml",((html) -> {
                Logger.d(TAG,"getSaveHtml  :" + html);
                showLoading();
                DetailObject detailObject = mViewModel.getDetailBiz().getObject();
                DetailData detailData = mViewModel.getDetailBiz().getData();
                DetailData saveDetailData = new DetailData();
                saveDetailData.setId(detailData == null ? null : detailData.getId());
                saveDetailData.setCloudProjectId(detailObject.getId());
                String plainTxtDesc = null;
                String contHtml = null;

                try {
                    plainTxtDesc = ((JSONObject) html).getString("plainTxtDesc");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    contHtml = ((JSONObject) html).getString("contHtml");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                saveDetailData.setContent(plainTxtDesc);
                // Writing the new description into the cached object keeps later share text, which
                // reads getContentDesc, in step with what was saved.
                detailObject.setContentDesc(plainTxtDesc);
                saveDetailData.setText(contHtml);
                saveDetailData.setTitle(title);
                saveDetailData.setUserId(JZHelp.getInstance().getUserId());
                mViewModel.saveEditDetail(saveDetailData);
            }));
        }

        @Override
        public void onEditGo(View v) {

        }

        @Override
        public void onCancelEdit(View v) {
            clickCancelEdited();
        }

        @Override
        public void onEditClick(View v) {
            // The same expiry gate guards editing and sharing: when timeToDay of the stored expiry
            // string is positive, the purchase dialog is shown and nothing else happens.
            if (TimeFormatUtils.timeToDay(CloudDetailActivity.this.mExpireTime) > 0){
                showExpireTime30();
                return;
            }
            // Playback is paused before the page switches to edit mode.
            mViewModel.pauseMedia();
            setEditabled(true);
            //「大数据」-「【点击】试听页详情编辑」
            Dot.getInstance().detailEdit();
        }

        @Override
        public void onShareClick(View v) {
            if (TimeFormatUtils.timeToDay(CloudDetailActivity.this.mExpireTime) > 0){
                showExpireTime30();
                return;
            }
            // For isTxt "2" the page has no transcript to read, so an empty paragraph is sent;
            // otherwise the page's full text is fetched first and passed to the share request.
            if ("2".equals(mViewModel.getDetailBiz().getObject().getIsTxt())) {
                mViewModel.share(String.valueOf(mViewModel.getDetailBiz().getObject().getId()),"");
            } else {
                mBinding.webView.callHandler("getAllText",((String paragraph) -> {
                    Logger.d("All Text : " + paragraph);
                    mViewModel.share(String.valueOf(mViewModel.getDetailBiz().getObject().getId()),paragraph);
                }));
            }
        }

        @Override
        public void onMoreClick(View view) {
            // intentTo gets the page's word count, or 0 for isTxt "2"; whatever CloudInfoActivity
            // returns comes back in onActivityResult under request code 0.
            if ("2".equals(mViewModel.getDetailBiz().getObject().getIsTxt())) {
                intentTo(0);
            } else {
                mBinding.webView.callHandler("getContentTxtLength",((Integer words) -> intentTo(words)));
            }
        }
    };
    private String mExpireTime;

    /**
     * Leaves edit mode. It disables the page editor, moves the tabs back to the first tab when
     * another one is selected, and then refreshes only when reNetData is true. After a saved edit
     * it refetches the detail from the server; otherwise it reloads the local editor page, which
     * also rebuilds the time segments through setWebUrl. Last, it sets the binding state variable
     * to the same value that setEditabled(false) uses.
     */
    private void cancelEdit(boolean reNetData) {
        Dot.getInstance().detailEditCancel();
        mBinding.webView.callHandler("setIsEnabled", new Object[]{false});
        if (mBinding.tabs.getVisibility() == View.VISIBLE && mBinding.tabs.getSelectedTabPosition() != 0) {

            TabLayout.Tab tab = mBinding.tabs.getTabAt(0);
            // Selecting the tab also fires mTabSelectedListener, which sends its own tabChange to
            // the page.
            Objects.requireNonNull(tab).select();
            mBinding.webView.callHandler("tabChange",new Object[]{0});
        }
        if (mIsSaveEdited && reNetData) {
            mViewModel.getCloudDetail(mIsObjectId,mId);
            mIsSaveEdited = false;
        } else if (reNetData) {
            setWebUrl("file:///android_asset/h5-ueditor/index.html");
        }
        mBinding.setVariable(11,1);
    }

    private final OnAudioPanelClickListener mPanelClickListener = new OnAudioPanelClickListener() {
        // Last position the user dragged to; it reaches the player only when the drag ends.
        private int mProgress;

        @Override
        public void onDownloadPlayClick(View v, int state) {
            switch (state) {
                // The error, no-media and paused-download states all (re)start the download. With
                // no network, the panel is forced into the error state with a blank tip. On Wi-Fi,
                // or when mobile data was accepted earlier the same day (the timestamp that
                // showDataFlowDialog stores), the download starts at once. Otherwise the data flow
                // dialog first shows the file size. The download event is recorded in both of
                // those branches.
                case AudioPanel.AUDIO_STATE_ERROR, AudioPanel.AUDIO_STATE_NO_MEDIA, AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE:
                    if (!NetWorkUtils.isNetWorking()) {
                        MessageToast.showToast("网络未连接，请检查网络");
                        mBinding.audioPanel.setStateTip("");
                        setAudioStateCode(AudioPanel.AUDIO_STATE_ERROR);
                        return;
                    }
                    if (CloudDateUtil.isToday(DeviceSpUtils.getInstance(CloudDetailActivity.this).getLong("sp_key_data_flow_time",0) ,System.currentTimeMillis())
                            || NetWorkUtils.isWifi()) {
                        mViewModel.downloadAudio();
                    } else {
                        showDataFlowDialog(Utils.getFileSize(mViewModel.getDetailBiz().getObject().getProjectSize()));
                    }
                    //「大数据」-「【点击】试听页-下载开始」
                    Dot.getInstance().downloadMedia();
                    break;
                // A playing panel pauses; a paused one turns on page highlighting and resumes
                // playback.
                case AudioPanel.AUDIO_STATE_MEDIA_PLAY:
                    mViewModel.pauseMedia();
                    //「大数据」-「【点击】播放-暂停」
                    Dot.getInstance().mediaPause("");
                    break;
                case AudioPanel.AUDIO_STATE_MEDIA_PAUSE:
                    setUpdateLighter(true);
                    mViewModel.startMedia();
                    //「大数据」-「【点击】播放-开始」
                    Dot.getInstance().mediaPlay("");
                    break;
            }
        }

        @Override
        public void onBack15Click(View v) {
            // The 15-second skips also turn on highlighting so the page follows the new position.
            setUpdateLighter(true);
            mViewModel.setBack15();
        }

        @Override
        public void onFront15Click(View v) {
            setUpdateLighter(true);
            mViewModel.setFront15();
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
        public void scrollTop(View view) {

        }

        @Override
        public void onSpeedClick(View v, String speed) {
            // Moves to the next speed label and wraps to the first after the last one. A label
            // missing from the list gives index -1, so it also lands on the first entry. Every
            // label other than "1×" has its last character dropped and the rest parsed as a float,
            // so a label such as "1.5×" gives 1.5f.
            int index = mSpeedList.indexOf(speed);
            // 到列表末尾后回到第一个倍速
            String s = mSpeedList.get(index + 1 == mSpeedList.size() ? 0 : index + 1);
            float a = 1.0f;
            if (!s.equals("1×")) {
                a = Float.parseFloat(s.substring(0, s.length() - 1));
            }
            mViewModel.setSpeed(a);
            mBinding.audioPanel.setSpeedString(s);
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Only user drags update the stored position and the shown time; progress changes made
            // by the player are ignored here.
            if (fromUser) {
                mProgress = progress;
                setMediaProgress(progress);
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            Dot.getInstance().mediaSeekTo();
            // While this flag is set, setMediaProgress skips page highlighting, and the view model
            // can read it through isTouchSeekBar.
            mIsTouchSeekBar = true;
            if (seekBar != null) {
                seekBar.setProgressDrawable(getDrawable(R.drawable.ic_cloud_seekbar_bg_bold));
            }
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {

            // The player seeks once, at the end of the drag, rather than on every intermediate
            // position.
            mViewModel.setMediaSeekTo(mProgress);
            mIsTouchSeekBar = false;
            if (seekBar != null) {
                seekBar.setProgressDrawable(getDrawable(R.drawable.ic_cloud_seekbar_bg_848484));
            }
        }
    };
    /**
     * Export progress dialog; it is set back to null after dismissal, so later dismiss calls do
     * nothing.
     */
    private LoadingDialog3 loadingDialog3;
    /**
     * Image picker launcher, registered during onCreate by initCloudEditViewListener.
     */
    private ActivityResultLauncher<Object> objectActivityResultLauncher;

    /**
     * The file id and the object-id flag from the intent; every detail refetch reuses them.
     */
    private String mId;
    private boolean mIsObjectId;
    private boolean mIsSaveEdited;
    private boolean mIsTouchSeekBar;
    /**
     * Playback position in ms of the last highlight sent to the page; 0 means the next tick sends
     * one.
     */
    private long oldCurrent;
    /**
     * Spoken segments in milliseconds built by parseTime; each map holds a startTime and an
     * endTime key.
     */
    private List<Map<String, Long>> times;
    /**
     * True between onSaveInstanceState and the next onResume; share() drops requests during that
     * window.
     */
    private boolean isSaveInstance;

    private int mWords;
    /**
     * For isTxt "2", the share sheet opens with an empty paragraph that is flagged as empty.
     * Otherwise the page's full text is fetched first, and whether that text is empty decides if
     * the TXT option appends it.
     */
    private void beforeShare(ShareBiz biz) {
        if ("2".equals(mViewModel.getDetailBiz().getObject().getIsTxt())) {
            showShareDialog(biz,true,"");
        } else {
            mBinding.webView.callHandler("getAllText",((String paragraph) -> {
                Logger.d("All Text : " + paragraph);
                showShareDialog(biz, TextUtils.isEmpty(paragraph),paragraph);
            }));
        }
    }

    private void clickCancelEdited(){
        // The keyboard is hidden first, so it does not cover the confirmation dialog.
        InputMethodUtil.hideInputMethod(this);
        showCancelDialog();
    }

    private void copyAllCloudDetail(String clipData) {
        // Uses the application context, so the clip is placed even when called from a callback;
        // the label passed to ClipData is not shown to the user.
        ClipboardManager clipboard = (ClipboardManager) BaseApplication.getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Creates a new text clip to put on the clipboard
        ClipData clip = ClipData.newPlainText("simple text",clipData);
        // Set the clipboard's primary clip.
        clipboard.setPrimaryClip(clip);
        MessageToast.showToast("已复制到剪切板");
    }

    @Override
    public void complete() {
        GlobalLoadingDialog.stopLoading();
    }


    private void dismissLoadingDialog3() {
        // Null and showing checks let every download callback call this freely, in any order.
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
            loadingDialog3 = null;
        }
    }

    /**
     * Downloads an exported file into the cache and then opens the share flow with it. The target
     * path is <cacheDir>/<object id>/<show name with slashes removed>, followed by fixed text, the
     * model name from JZHelp, a label chosen by extension (one for mp3, one for mp4, one for
     * anything else such as docx or pdf) and the extension. Auto resume is on and auto rename is
     * off, so repeating an export writes to the same path.
     */
    private void downLoadCloudFile(String url,String fileType) {
        showDownloadDialog3(fileType);
        DetailObject detailObject = mViewModel.getDetailBiz().getObject();
        String objectModelType = detailObject.getModelType();
        String objectShowName = detailObject.getShowName().replaceAll("/","");

        RequestParams requestParams = new RequestParams(url);
        requestParams.setAutoResume(true);// 设置是否在下载是自动断点续传
        requestParams.setAutoRename(false);//设置是否根据头信息自动命名文件
        File rootPath = getCacheDir();
        File childFilePath = new File(rootPath,"" + detailObject.getId());
        if (!childFilePath.exists()) {
            childFilePath.mkdirs();
        }
        String modelType;
        if (TextUtils.equals("mp3",fileType)) {
            modelType = "录音";
        } else if (TextUtils.equals("mp4",fileType)) {
            modelType = "视频";
        } else {
            modelType = "转写结果";
        }
        String showName2Local = objectShowName + " " + "Acme" + JZHelp.getInstance().getModel(objectModelType) + "-" + modelType + "." + fileType;
        File fileName = new File(childFilePath, showName2Local);
        requestParams.setSaveFilePath(fileName.getAbsolutePath());
        requestParams.setCancelFast(true);
        // Cancels an export still running before starting a new one, because both share the single
        // cancelable field.
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }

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
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissLoadingDialog3();
                MessageToast.showToast("下载失败，请重试");
            }

            @Override
            public void onSuccess(File result) {
                // Nothing happens if the activity is going away. Otherwise the file is shared at
                // once, and the progress dialog stays for two more seconds.
                if (!CloudDetailActivity.this.isFinishing() && !CloudDetailActivity.this.isDestroyed()) {
                    ysHandler = new Handler();
                    ysHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            dismissLoadingDialog3();
                            ysHandler.removeCallbacksAndMessages(null);
                            ysHandler = null;
                        }
                    }, 2000);
                    ShareSDKHelp.getInstance().shareFile(CloudDetailActivity.this,result.toString());
                }
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {
                dismissLoadingDialog3();
            }

            @Override
            public void onFinished() {
                dismissLoadingDialog3();
            }
        });
    }

    /**
     * Asks the server for a download URL for the given export type and passes it to
     * downLoadCloudFile. The global loading dialog is stopped on both success and error. A result
     * that arrives while the activity is finishing is dropped. If reading the URL throws, an empty
     * URL is passed on.
     */
    private void getCloudShareFile(String fileId,String fileType) {
        showLoading();
        RequestApi.getInstance().getShareFileDownloadUrl(fileId,fileType).subscribe(new BaseRxObserver<ResultV1<ShareFileUrl>>() {
            @Override
            public void onSuccess(ResultV1<ShareFileUrl> biz) {
                GlobalLoadingDialog.StopLoadingNow();
                if(CloudDetailActivity.this.isFinishing() || CloudDetailActivity.this.isDestroyed()){
                    return;
                }
                biz.getCode();
                ShareFileUrl data = biz.getData();
                Logger.e("share",data.toString());
                String url = "";
                try {
                    url = data.getUrl();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                downLoadCloudFile(url,fileType);
            }

            @Override
            public void onError(ResponeThrowable responeThrowable) {
                GlobalLoadingDialog.StopLoadingNow();
                // Error code "400008" shows the still-transcoding message only for mp3; for any
                // other type that code shows nothing. All other errors show the server's message.
                if(TextUtils.equals("400008",responeThrowable.getScode())){
                    if(TextUtils.equals(fileType,"mp3")){
                        MessageToast.showToast("音频转码中，请稍后再试");
                    }
                }else{
                    MessageToast.showToast(responeThrowable.getMessage());
                }
                dismissLoadingDialog3();
            }
    });

    }

    private void initCloudEditViewListener(){

        // Runs during onCreate, which meets the AndroidX rule that registerForActivityResult be
        // called before the activity is started; clickImg relies on the launcher existing.
        startToCloudSelectImg();
        mBinding.cloudEditView.setAudioEditClickCallback(new CloudEditView.AudioEditClickCallback() {
            @Override
            public void clickImg() {
                // The input is null because the contract's createIntent ignores it.
                objectActivityResultLauncher.launch(null);

            }

            @Override
            public void clickBold() {

            }

            @Override
            public void clickI() {

            }

            @Override
            public void clickS() {

            }

            @Override
            public void clickU() {

            }

            @Override
            public void clickSign() {

            }
        });
    }

    /**
     * Hides the audio panel (GONE) while the soft keyboard is up, and shows it again 50 ms after
     * the keyboard closes.
     */
    private void initSoftKeyboard() {

        int screenHeight = getResources().getDisplayMetrics().heightPixels; //获取屏幕高度
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(this);
        softKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftkeyBoardChangeListener() {
            @Override
            public void keyBoardShow(int height) { //软键盘显示时执行

                //键盘弹起，隐藏AudioPanel
                hideAudioPanel(mBinding.audioPanel,true);
            }

            @Override
            public void keyBoardHide(int height) { //软键盘隐藏时执行

                //键盘收起，显示AudioPanel
                mBinding.audioPanel.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        hideAudioPanel(mBinding.audioPanel,false);
                    }
                },50);

            }
        });
    }

    /**
     * Writes the word count into the cached DetailObject itself before passing it to
     * CloudInfoActivity, so the count stays on the cached detail. Request code 0 routes the answer
     * to onActivityResult.
     */
    private void intentTo(int words) {
        Intent intent = new Intent(CloudDetailActivity.this, CloudInfoActivity.class);
        DetailObject detailObject = mViewModel.getDetailBiz().getObject();
        detailObject.setWords(words);
        intent.putExtra("extra_detail_object", detailObject);
        startActivityForResult(intent, 0);
    }

    private void onCreateGuideCheck() {
        // The flag defaults to true and showGuide's dismiss handler sets it false, so the guide
        // appears until it is dismissed once.
        if (DeviceSpUtils.getInstance(this).getBoolean("sp_key_show_guide",true)){
            showGuide();
        }
    }

    /**
     * Rebuilds times from the detail list, and only for isTxt "0" or "1"; for other types it stays
     * empty and skipTime does nothing. The first item with non-empty contentJson is parsed as a
     * list of maps. The "datalist" value of that list's first map is parsed again, and each
     * startTime and endTime is converted from seconds to ms, so "1.25" becomes 1250. The method
     * then returns, so later items are not read. Double.valueOf throws on a missing or non-numeric
     * time, and nothing here catches it.
     */
    private void parseTime() {
        times = new ArrayList<>();
        DetailBiz detailBiz = mViewModel.getDetailBiz();
        String isTxt = detailBiz.getObject().getIsTxt();
        if (TextUtils.equals("0",isTxt)||TextUtils.equals("1",isTxt)) {
            List<DetailItem> list = detailBiz.getList();
            for (int i = 0; i < list.size(); i++) {
                DetailItem detailItem = list.get(i);
                String contentJson = detailItem.getContentJson();
                if (!TextUtils.isEmpty(contentJson)) {
                    ArrayList<Map<String, String>> arrayList = JsonUtils.getListMapByJson(contentJson);
                    if (arrayList.size() > 0) {
                        ArrayList<Map<String, String>> dataList = JsonUtils.getListMapByJson(arrayList.get(0).get("datalist"));
                        if (dataList.size() > 0) {
                            for (int j = 0; j < dataList.size(); j++) {
                                Map<String, String> timeMap = dataList.get(j);
                                String startTime = timeMap.get("startTime");
                                String endTime = timeMap.get("endTime");
                                Map<String, Long> map = new HashMap<>();
                                map.put("startTime", (long) (Double.valueOf(startTime) * 1000));
                                map.put("endTime", (long) (Double.valueOf(endTime) * 1000));

                                times.add(map);
                            }
                        }
                    }
                    return;
                }
            }
        }
    }

    @Subscribe
    public void buyCloudRefresh(CloudBuyRefresh buyCloudRefresh){
        String expireTime = buyCloudRefresh.getExpireTime();
        if (!TextUtils.isEmpty(expireTime)){
            mExpireTime = expireTime;
        }else{
            mExpireTime = "";
        }
    }
    /**
     * Positive discards the edit with cancelEdit(true), which refreshes the page; negative just
     * closes the dialog and stays in edit mode.
     */
    private void showCancelDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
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
     * Either button, with the box ticked, stores the current time, which onDownloadPlayClick
     * checks with CloudDateUtil.isToday to skip this prompt for the rest of that day. Only the
     * positive button starts the download.
     */
    private void showDataFlowDialog(String fileSize) {
        DataFlowDialog dialog = new DataFlowDialog(this);
        dialog.setContent(getString(R.string.dialog_data_flow,fileSize)).setPositive(R.string.cloud_dialog_continue).setOnClickListener(new DataFlowDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative(boolean isCheck) {
                if (isCheck) {
                    DeviceSpUtils.getInstance(CloudDetailActivity.this).putLong("sp_key_data_flow_time",System.currentTimeMillis());
                }
                dialog.dismiss();
            }

            @Override
            public void onClickPositive(boolean isCheck) {
                if (isCheck) {
                    DeviceSpUtils.getInstance(CloudDetailActivity.this).putLong("sp_key_data_flow_time",System.currentTimeMillis());
                }
                dialog.dismiss();
                mViewModel.downloadAudio();
            }
        }).show();
    }

    /**
     * Confirming asks the page to delete its current picture by calling the deletePicture handler
     * with no arguments.
     */
    private void showDeletePictureDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        dialog.setContent(R.string.dialog_web_delete_picture);
        dialog.setPositive(R.string.delete);
        dialog.setPositiveColor(R.color.dialog_global_button_text_red);
        dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                dialog.dismiss();
                mBinding.webView.callHandler("deletePicture", new Object[0]);
            }
        });
        dialog.show();
    }

    /**
     * Cancelling this dialog, for example with back, finishes the whole activity rather than only
     * the download. The message for mp3 differs from the one for generated files.
     */
    private void showDownloadDialog3(String fileType) {
        Logger.e("dialog3");

        String hint = "";
        loadingDialog3 = new LoadingDialog3(this);
        loadingDialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                CloudDetailActivity.this.finish();
            }
        });
        if (TextUtils.equals("mp3",fileType)) {
            hint = "音频下载中";
            hint += "\n" + "大约需要几分钟...";

        } else {
            hint = "文件生成中";
        }
        loadingDialog3.setMsg(hint);
        loadingDialog3.show();
    }



    /**
     * Positive opens the space purchase page with the user id. "Read detail" opens the plan usage
     * page with the user id and a rad parameter joined from the phone number and the current date,
     * taken from TimeFormatUtils and formatted as yyyy*M*d.
     */
    private void showExpireTime30(){
        CloudDetailShareEditExpireTimeDialog dialog = new CloudDetailShareEditExpireTimeDialog(this);
        dialog.setContent(getString(R.string.dialog_cloud_detail_expiretime_30));
        dialog.setOnClickListener(new CloudDetailShareEditExpireTimeDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                CloudPayWebActivity.actionLaunch(CloudDetailActivity.this, UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + UserInfoCache.getInstance().getUser().getUserid(),"云空间购买");
            }

            @Override
            public void onClickReadDetail() {
                    //跳转到套餐使用详情h5页
                    CloudPayWebActivity.actionLaunch(CloudDetailActivity.this,UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().getUserId() + "&rad=" + JZHelp.getInstance().getPhoneNum() + "*" + new SimpleDateFormat("yyyy*M*d").format(new Date(TimeFormatUtils.getCurrentTimeMillis())),"");

            }
        });
        dialog.show();
    }

    /**
     * Adds a full-screen GuideView to the decor view under a fixed tag. Any earlier view with that
     * tag is removed first, so at most one is present. The highlight circle comes from the audio
     * panel. A tap removes the overlay and stores the flag false, so onCreateGuideCheck does not
     * show it again. While the overlay is present, onBackPressed ignores back.
     */
    private void showGuide(){
        GuideView guideView = new GuideView(this);
        guideView.setCircleRect(mBinding.audioPanel.getCirclePoint());
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        View findViewWithTag = frameLayout.findViewWithTag("guide_view_tag");
        if (findViewWithTag != null){
            frameLayout.removeView(findViewWithTag);
        }
        guideView.setTag("guide_view_tag");
        frameLayout.addView(guideView,layoutParams);
        guideView.setClickListener( (view) -> {
            frameLayout.removeView(view);
            DeviceSpUtils.getInstance(CloudDetailActivity.this).putBoolean("sp_key_show_guide",false);
        });
    }

    /**
     * The dialog title is the no-result title for isTxt "2", otherwise the transcription title for
     * displayType "2", otherwise the content title. The text is the content description, passed
     * through Utils.getDescribeFilter when displayType is "1". The last callback gets the name of
     * the option the user chose.
     */
    private void showShareDialog(ShareBiz biz, boolean isEmptyPara,String paragraph) {
        ShareData shareData = new ShareData();
        DetailBiz detailBiz = mViewModel.getDetailBiz();
        DetailObject detailObject = detailBiz.getObject();
        String objectShowName = detailObject.getShowName();
        String objectId = detailObject.getId() + "";
        String objectModelType = detailObject.getModelType();
        shareData.setShareDialogTitle(getString("2".equals(detailBiz.getObject().getIsTxt())? R.string.dialog_share_title_no_result: "2".equals(detailBiz.getObject().getDisplayType())? R.string.dialog_share_title_trans: R.string.dialog_share_title_content));
        shareData.setShareType(String.valueOf(4));
        shareData.setTitle(objectShowName);
        shareData.setTitleUrl(biz.getUrl());
        shareData.setText("1".equals(detailObject.getDisplayType()) ? Utils.getDescribeFilter(detailObject.getContentDesc()) : detailObject.getContentDesc());
        shareData.setUrl(biz.getUrl());
        ShareSDKHelp.getInstance().showShare(getSupportFragmentManager(),"",shareData,isEmptyPara,objectModelType,new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {

            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                // 当点击分享时返回错误回调
                ShareSDKHelp.onError(platform,i,throwable);
            }

            @Override
            public void onCancel(Platform platform, int i) {

            }


        },(s) -> {
            // Word, PDF and MP3 start an export through getCloudShareFile as docx, pdf or mp3. PIC
            // only records the event. TXT copies the show name, plus a blank line and the page
            // text when that text is not empty. Wechat, QQ, Email and Copy only record a share
            // event with codes "1" to "4". Unknown names are ignored.
            switch (s) {
                case "Word" -> {
                    getCloudShareFile(objectId,"docx");
                    //「大数据」-「【分享】试听页-转写结果分享」
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId",objectId).setExtra("fileType",detailObject.getFileType()).setExtra("shareType","1").build());
                }
                case "PDF" -> {
                    getCloudShareFile(objectId,"pdf");
                    //「大数据」-「【分享】试听页-转写结果分享」
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId",objectId).setExtra("fileType",detailObject.getFileType()).setExtra("shareType","2").build());
                }
                case "MP3" -> {
                    getCloudShareFile(objectId,"mp3");
                    //「大数据」-「【分享】试听页-转写结果分享」
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId",objectId).setExtra("fileType",detailObject.getFileType()).setExtra("shareType","3").build());
                }
                case "PIC" -> {
                    //「大数据」-「【分享】试听页-转写结果分享」
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId",objectId).setExtra("fileType",detailObject.getFileType()).setExtra("shareType","4").build());
                }
                case "TXT" -> {
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append(objectShowName);
                    if (!isEmptyPara) {
                        stringBuffer.append("\n\n");
                        stringBuffer.append(paragraph);
                    }
                    copyAllCloudDetail(stringBuffer.toString());
                    //「大数据」-「【分享】试听页-转写结果分享」
                    FlowerCollector.recordEvent("FD2104001002", EventExtraBuilder.newBuilder().setExtra("fileId",objectId).setExtra("fileType",detailObject.getFileType()).setExtra("shareType","5").build());
                }
                case "Wechat" -> {
                    Dot.getInstance().shareFile(detailObject.getId()+"",detailObject.getFileType(),"1");
                }
                case "QQ" -> {
                    Dot.getInstance().shareFile(detailObject.getId()+"",detailObject.getFileType(),"2");

                }
                case "Email" -> {
                    Dot.getInstance().shareFile(detailObject.getId()+"",detailObject.getFileType(),"3");

                }
                case "Copy" -> {
                    Dot.getInstance().shareFile(detailObject.getId()+"",detailObject.getFileType(),"4");
                }
                default -> {
                }
            }

        });
    }

    /**
     * Jumps over the gaps between spoken segments during playback. Segments are checked in list
     * order: a position before a segment's start seeks to that start, and a position inside one
     * (both ends inclusive) stops the search. With [1000–3000] and [5000–8000], 4000 seeks to
     * 5000, 500 seeks to 1000, and 2000 or 9000 leave playback alone. This relies on times being
     * in ascending order.
     */
    private void skipTime(long ms) {
        if (times==null||times.size()==0) return;
        for (int i = 0; i < times.size(); i++) {
            Map<String, Long> timeMap = times.get(i);
            Long startTime = timeMap.get("startTime");
            Long endTime = timeMap.get("endTime");
            if (ms < startTime) {
                mViewModel.setMediaSeekTo(startTime);
                return;
            } else if (ms >= startTime && ms <= endTime) {
                return;
            }
        }
    }

    /**
     * Result 101 tells the calling screen the content changed; the detail is then fetched again
     * with the intent's id.
     */
    @Override
    public void detailEdited() {
        mIsSaveEdited = true;
        setResult(101);
        mViewModel.getCloudDetail(mIsObjectId,mId);
        mIsSaveEdited = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // A down event inside the FastClick window is consumed, so the whole gesture is dropped
        // before any view sees it; later events of an accepted gesture pass through.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (FastClick.isFastClick()){
                return true;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public Resources getResources() {
        // Forces fontScale 1 on every call, so text inflated through this activity ignores the
        // system font size setting.
        Resources res = super.getResources();
        Configuration configuration = new Configuration();
        configuration.fontScale=1;//1 means no zoom in font size, and 1.1f means 110.%.
        res.updateConfiguration(configuration,res.getDisplayMetrics());
        return res;
    }

    /**
     * 供网页 JS 调用的接口
     */
    public class JsApi {

        @JavascriptInterface
        public Object getAudioJson(Object params) {
            Gson jsonParser = new Gson();
            String audioJson = jsonParser.toJson(mViewModel.getDetailBiz());
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(audioJson);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return jsonObject;
        }

        @JavascriptInterface
        public Object setCurrentTimestring(Object params) {
            if (mViewModel.isMediaPlayerPrepared()) {
                double millisecond = Double.parseDouble(String.valueOf(params)) * 1000;
                runOnUiThread(() -> {
                    setUpdateLighter(true);
                    mViewModel.setMediaSeekTo((int)(millisecond));
                });
            }
            return "123";
        }

        @JavascriptInterface
        public Object getAesKey(Object params) {
            return JZHelp.getInstance().getDebugEnable()? "0" : "1";
        }

        @JavascriptInterface
        public Object getPictureUrl(Object pictureUrl) {
            runOnUiThread(() -> {
                ArrayList<PictureInfo> pictureInfos = new ArrayList<>();
                pictureInfos.add(new PictureInfo(String.valueOf(mViewModel.getDetailBiz().getObject().getId()),String.valueOf(pictureUrl)));
                Intent intent = new Intent(CloudDetailActivity.this,CloudPictureActivity.class);
                intent.putParcelableArrayListExtra("extra_picture_list",pictureInfos);
                CloudDetailActivity.this.startActivity(intent);
            });
            return "456";
        }

        @JavascriptInterface
        public Object showDeletePictureDialog(Object params) {
            // Shows the delete confirmation and hides the keyboard on the UI thread.
            runOnUiThread(() -> {
                CloudDetailActivity.this.showDeletePictureDialog();
                InputMethodUtil.hideInputMethod(CloudDetailActivity.this);
            });
            return "456";
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void eventCloudStopPlay(CloudStopPlay cloudStopPlay){
        mViewModel.pauseMedia();
    }
    /**
     * GONE also frees the panel's space in the layout; a null view does nothing.
     */
    private void hideAudioPanel(View audioPanel,boolean isHideMode) {
        if (audioPanel == null){
            return;
        }
        audioPanel.setVisibility(isHideMode?View.GONE:View.VISIBLE);
    }

    @Override
    public boolean isTouchSeekBar() {
        return mIsTouchSeekBar;
    }

    /**
     * Handles only request code 0 from intentTo. Result 100 is passed up to the caller, and the
     * activity finishes. Result 101 carries a rename. All other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode,int resultCode,@Nullable Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        if (requestCode == 0) {
            switch (resultCode) {
                case 100 -> {
                    setResult(100,data);
                    finish();
                }
                case 101 -> {
                    if (data != null) {
                        // The old extension is kept: a stored name "meeting.mp3" and a new name
                        // "notes" become file name "notes.mp3" and show name "notes". This assumes
                        // the stored name contains a dot. The returned intent gets the object id
                        // before it is forwarded with 101.
                        String showName2Local = mViewModel.getDetailBiz().getObject().getFileName();
                        String fileName = data.getStringExtra("extra_file_name");
                        String fileName2Local = fileName + showName2Local.substring(showName2Local.lastIndexOf("."));
                        mViewModel.getDetailBiz().getObject().setFileName(fileName2Local);
                        mViewModel.getDetailBiz().getObject().setShowName(fileName);
                        data.putExtra("extra_file_id", mViewModel.getDetailBiz().getObject().getId());
                        setResult(101, data);
                        setEditFileName(fileName);
                    }
                }
            }
        }
    }

    /**
     * Back is ignored while the guide overlay is present. In edit mode it asks before discarding
     * the edit. Otherwise it stops the download and playback before leaving.
     */
    @Override
    public void onBackPressed() {
        FrameLayout frameLayout = (FrameLayout) getWindow().getDecorView();
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        View findViewWithTag = frameLayout.findViewWithTag("guide_view_tag");
        if (findViewWithTag != null){
            return;
        }

        if (mBinding.getDetailStateCode() == CloudConfig.DETAIL_STATE_EDIT) {
            clickCancelEdited();
        } else {
            Logger.d(TAG, "onBackPressed stop media");
            mViewModel.pauseDownload();
            mViewModel.stopMedia();
            super.onBackPressed();
        }
    }

    /**
     * The view model is attached before anything that can call back into this view. The JS object
     * is added before the detail request can lead to setWebUrl loading a page. The guide check
     * waits for layout, and EventBus registration comes last, after all fields it touches are
     * ready.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mBinding = DataBindingUtil.setContentView(this,
                R.layout.activity_cloud_detail);
        mBinding.setVariable(12,mTitlebarClickListener);
        mViewModel = new CloudDetailViewModelImpl();
        mViewModel.attachView(this);

        //添加设置默认时间
        setDurationPlay(Utils.formatTime(0));
        setDurationTotal(Utils.formatTime(0));

        //修改交互配置
        CloudEditView cloudEditView = mBinding.cloudEditView;
        mBinding.audioPanel.setCloudEditView(cloudEditView);
        initCloudEditViewListener();

        setAudioStateCode(AudioPanel.AUDIO_STATE_NO_DATA);
        setDetailStateCode(CloudConfig.DETAIL_STATE_NO_DATA);
        mBinding.audioPanel.setSpeedString(mSpeedList.get(0));
        mBinding.audioPanel.setPanelClickListener(mPanelClickListener);
        mBinding.webView.addJavascriptObject(new JsApi(),null);
        // JS alerts are cancelled once the activity is finishing or destroyed, so no dialog is
        // opened on a closing window.
        mBinding.webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view,String url,String message,JsResult result) {
                if (CloudDetailActivity.this.isFinishing() || CloudDetailActivity.this.isDestroyed()) {
                    result.cancel();
                    return true;
                }
                return super.onJsAlert(view,url,message,result);
            }
        });
        long channelId = ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(),"channel_Id");
        Logger.i(TAG,"onCreate: channelId:" + channelId);

        // For this one channel id read from manifest metadata, long presses on the page are
        // consumed and long-clicking is turned off.
        if(channelId == 10000011){
            mBinding.webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
            mBinding.webView.setLongClickable(false);
        }
        mBinding.tabs.addOnTabSelectedListener(mTabSelectedListener);
        Intent intent = getIntent();
        mId = intent.getStringExtra("extra_file_id");
        mIsObjectId = intent.getBooleanExtra("extra_is_object_id",false);
        mExpireTime = intent.getStringExtra("extra_expire_time");
        String fileType = intent.getStringExtra("extra_file_type");
        mViewModel.getCloudDetail(mIsObjectId,mId);
        // Posted so it runs after the audio panel has been laid out, when GuideView can read its
        // circle position.
        mBinding.audioPanel.post(() -> onCreateGuideCheck());
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        // Stops the download and playback, detaches the view model, cancels any export, removes
        // the JS object, unregisters from EventBus and stops the loading dialog.
        super.onDestroy();
        mViewModel.pauseDownload();
        mViewModel.stopMedia();
        mViewModel.detachView();
        if (cancelable != null && !cancelable.isCancelled()) {
            cancelable.cancel();
        }
        mBinding.webView.removeJavascriptObject(null);
        EventBus.getDefault().unregister(this);
        GlobalLoadingDialog.StopLoadingNow();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mBinding.webView != null) {
            mBinding.webView.onPause();
            // pauseTimers pauses JavaScript timers for every WebView in the process, not only this
            // one; onResume turns them back on.
            mBinding.webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clearing the flag here lets share() show dialogs again after the state-saved window.
        isSaveInstance = false;
        if (mBinding.webView != null) {
            mBinding.webView.resumeTimers();
            mBinding.webView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        isSaveInstance = true;
    }

    @Subscribe
    public void sendData(SendData sendData) {
        DetailBiz detailBiz = mViewModel.getDetailBiz();
        EventBus.getDefault().post(detailBiz);
    }

    //点击事件刷新，处理tab同步
    private final TabLayout.OnTabSelectedListener mTabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            // Forwards the selected tab's position to the page, for both user taps and the tab
            // reset in cancelEdit.
            mBinding.webView.callHandler("tabChange", new Object[]{tab.getPosition()});
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
        }
    };

    @Override
    public void setAudioStateCode(int i) {
        mBinding.audioPanel.setAudioStateCode(i);
    }

    @Override
    public void setDetailStateCode(int i) {
        mBinding.setVariable(11,i);
    }

    @Override
    public void setDisplayType(String type) {
        mBinding.setVariable(15,type);
    }

    @Override
    public void setDownloadComplete(DownloadInfo downloadInfo) {
        // Once the download finishes, the panel moves to the paused state, ready to play.
        setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
    }

    @Override
    public void setDownloadFailure(int statusCode,String errorMsg,Throwable ex,DownloadInfo downloadInfo) {
        // The error state lets a later tap on the panel retry the download through
        // onDownloadPlayClick.
        mBinding.audioPanel.setStateTip(errorMsg);
        setAudioStateCode(AudioPanel.AUDIO_STATE_ERROR);
    }

    @Override
    public void setDownloadProgress(long downloadCount) {
        mBinding.audioPanel.setSecondaryProgress(downloadCount);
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
    public void setDurationPlay(String text) {
        mBinding.audioPanel.setDurationPlay(text);
    }

    @Override
    public void setDurationTotal(String text) {
        mBinding.audioPanel.setDurationTotal(text);
    }

    @Override
    public void setEditFileName(String fileName) {
        mBinding.etFileName.setText(fileName);
    }

    @Override
    public void setEditabled(boolean isEdit) {
        // Toggles the page editor and sets the binding state variable, which setDetailStateCode
        // and cancelEdit also write.
        mBinding.webView.callHandler("setIsEnabled", new Object[]{isEdit});
        mBinding.setVariable(11,isEdit ? 3 : 1);
    }

    @Override
    public void setIsShowEmpty(boolean isShowEmpty) {
        mBinding.setVariable(22,isShowEmpty);
    }

    @Override
    public void setMediaProgress(long ms) {
        // Moves the seek bar and time label on every tick, but sends a page highlight at most
        // about once per second. A backward jump resets oldCurrent to 0, so it highlights at once.
        // With oldCurrent 5000, ticks at 5800 send nothing, while 6000 sends 6.0 seconds and
        // stores 6000. Highlights are skipped until playback was started by the user, and while
        // the seek bar is being dragged. skipTime then jumps over any gap between segments.
        mBinding.audioPanel.setProgress(ms);
        setDurationPlay(Utils.formatTime(ms));
        if (oldCurrent > ms) {
            oldCurrent = 0;
        }
        // 每隔一秒通知网页高亮当前位置
        if (oldCurrent == 0 || ms - oldCurrent >= 1000) {
            oldCurrent = ms;
            if (mIsUpdateLighter&&!mIsTouchSeekBar) {
                mProgressObj[0] = ms * 1.0 / 1000;
                mBinding.webView.callHandler("highlighter",mProgressObj);
            }
        }
        skipTime(ms);
    }

    @Override
    public void setSeekBarMax(long duration) {
        mBinding.audioPanel.setMax(duration);
    }

    @Override
    public void setWebUrl(String webUrl) {
        // Every page load rebuilds the time segments, including the reload in cancelEdit.
        mBinding.webView.loadUrl(webUrl);
        parseTime();
    }

    @Override
    public void share(ShareBiz shareBiz) {
        // Requests arriving after the activity is finishing or after its state was saved are
        // dropped, so the fragment-based share dialog is never shown then. Otherwise beforeShare
        // runs on the UI thread, so this can be called from any thread.
        if (this.isFinishing()||this.isDestroyed()||isSaveInstance){
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                beforeShare(shareBiz);
            }
        });
    }

    @Override
    public void showError(String msg) {
        GlobalToast.showToast(msg);
    }

    @Override
    public void showImageEditAlertDialog() {
        GlobalDialog dialog = new GlobalDialog(this);
        // With the negative button cleared, only one button remains, and it closes the dialog.
        dialog.setContent(R.string.dialog_image_edit_alert).setNegative(null).setOnClickListener(new GlobalDialog.OnDialogClickListener() {
            @Override
            public void onClickNegative() {
                dialog.dismiss();
            }

            @Override
            public void onClickPositive() {
                dialog.dismiss();
            }
        }).show();
    }

    @Override
    public void showLoading() {
        GlobalLoadingDialog.showLoading(this);
    }

    @Override
    public void showSuccess(String msg) {
        GlobalToast.showToast(msg);
    }

    private void startToCloudSelectImg(){
        // The contract maps RESULT_OK to -1 and every other result to 0; the callback shows the
        // current selection only for -1.
        objectActivityResultLauncher = registerForActivityResult(new ActivityResultContract<Object,Integer>() {
            @NonNull
            @Override
            public Intent createIntent(@NonNull Context context,Object input) {

                return new Intent(context, CloudSelectImgActivity.class);
            }

            @Override
            public Integer parseResult(int resultCode,@Nullable Intent intent) {
                if (resultCode == Activity.RESULT_OK) {
                    return -1;
                } else {
                    return 0;
                }
            }

        },new ActivityResultCallback<Integer>() {

            @Override
            public void onActivityResult(Integer result) {
                if (result == -1) {
                    MessageToast.showToast(SelectedManager.getSelectedResult().toString());
                }
            }
        });
    }

    private void setUpdateLighter(boolean isUpdateLighter) {
        mIsUpdateLighter = isUpdateLighter;
    }

}
