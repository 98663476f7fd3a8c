/*
 * Hosts the detail screen for one cloud audio record. A bridged WebView renders and edits the
 * transcript, and a native audio panel plays the recording. initView and initData set up the
 * binding, view model, panel and JsApi bridge, then load the page. The page calls sendJsMounted,
 * which returns the record fields; its reply is parsed and handed to the view model. From then on,
 * native code sends commands as callJs* handler calls, and the page reports back through JsApi
 * methods. Shared fields such as mState, times, mExpireTime and the playback flags tie the bridge,
 * the title bar, the share flow and playback sync together.
 */
package com.iflytek.jzapp.cloud.activity;

import com.google.gson.Gson;

import android.animation.ValueAnimator;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.cloud.dialog.AIArrangeDialog;
import com.iflytek.jzapp.cloud.dialog.CloudDetailShareEditExpireTimeDialog;
import com.iflytek.jzapp.cloud.dialog.DataFlowDialog;
import com.iflytek.jzapp.cloud.dialog.SpeakerRenameDialog;
import com.iflytek.jzapp.cloud.dialog.TopCoverDialog;
import com.iflytek.jzapp.cloud.entity.LocalMedia;
import com.iflytek.jzapp.cloud.entity.SparkAIMD5;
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
import com.iflytek.jzapp.cloud.view.GuideViewXHAI;
import com.iflytek.jzapp.cloud.vm.CloudDetailAudioViewModel;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.databinding.ActivityCloudDetailAudioBinding;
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

/**
 * @desc: 音频
 */
public class CloudDetailAudioActivity extends BaseActivity implements OnDetailTitlebarClickListener
    , CloudDetailAudioViewModel.ViewModelListener {

  /**
   * Log tag used by every Logger call in this class and in the JsApi bridge.
   */
  public static String TAG = CloudDetailAudioActivity.class.getSimpleName();


  /**
   * Preference key for the time the user ticked "no more today" in the mobile-data dialog;
   * onDownloadPlayClick checks it with CloudDateUtil.isToday so the dialog is shown at most once
   * per day.
   */
  private static final String SP_KEY_DATA_FLOW_TIME = "sp_key_data_flow_time";

  /**
   * Preference key for the first guide (audio panel); it defaults to true and becomes false once
   * that guide is tapped away.
   */
  private static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";
  /**
   * Preference key for the AI-assistant guide, shown last in the chain panel guide, then Spark
   * guide, then AI guide.
   */
  private static final String SP_KEY_SHOW_GUIDE_AI = "sp_key_show_guide_AI";
  /**
   * Preference key for the Spark AI guide; initView jumps straight to it when the panel guide has
   * already been dismissed.
   */
  private static final String SP_KEY_SHOW_GUIDE_XHAI = "sp_key_show_guide_XHAI";


  /**
   * Handler created on each successful share download, used only to close the download dialog two
   * seconds later; it is cleared and nulled inside its own runnable.
   */
  private Handler ysHandler;
  /**
   * List record passed in by the caller. initView, sendJsMounted, the share dialog and the info
   * screen dereference it, so it must be non-null once the view is built.
   */
  private RecordsDTO itemData;
  /**
   * File id from the intent; only passed to AIArrangeDialog.
   */
  private String mId;

  /**
   * Whether the screen was opened from an object id. It is sent to the page as "source" "1" or "0"
   * and forwarded to the screenshot screen.
   */
  private boolean mIsObjectId;//是否进入时传进来的objectId
  private boolean isSaveInstance;
  /**
   * Expiry string from the intent, replaced by CloudBuyRefresh events. When
   * TimeFormatUtils.timeToDay returns more than 0, editing and sharing are refused and the renewal
   * dialog opens.
   */
  private String mExpireTime;//到期时间

  private ActivityCloudDetailAudioBinding viewDataBinding;


  /**
   * Playback speed labels loaded once from resources; entry 0 is the starting speed and
   * onSpeedClick cycles through them in order.
   */
  private final List<String> mSpeedList = Arrays
      .asList(BaseApplication.getContext().getResources().getStringArray(R.array.media_speed));
  private CloudDetailNewLifeCycleListener lifeCycleListener;
  private CloudDetailAudioViewModel cloudDetailViewModel;

  /**
   * One-slot argument array reused for every callJsSetAudioTime call; slot 0 holds the play
   * position in seconds.
   */
  private final Object[] mProgressObj = new Object[1];

  /**
   * Latest undo count reported by the page's history stack; onSaveEdit passes it to the statistics
   * call.
   */
  private int mUndo = 0;
  private NetStatusReceiver netStatusReceiver; // 网络监听广播
  /**
   * Set by play, skip and seek actions; while false, setMediaProgress does not push the play
   * position to the page.
   */
  private boolean mIsUpdateLighter; // 是否调用高亮
  /**
   * True while the user drags the seek bar, so the page is not told about positions that are still
   * changing.
   */
  private boolean mIsTouchSeekBar; // 是否手动调整进度
  /**
   * Upload progress dialog; a new instance is made per upload and nulled when dismissed.
   */
  private LoadingDialog2 loadingDialog2;
  /**
   * Share-file download dialog; cancelling it finishes the activity.
   */
  private LoadingDialog3 loadingDialog3;
  /**
   * Handle of the current xUtils download, cancelled before a new download starts and in
   * onDestroy.
   */
  public Callback.Cancelable cancelable;
  /**
   * Cover dialog shown while the page reports an overlay; built once and reused.
   */
  public TopCoverDialog topCoverDialog;
  /**
   * Timer subscription started in initView; sendJsMounted's reply and onDestroy unsubscribe it.
   */
  private Subscription subscribe;
  /**
   * Edit-save marker written by detailEdited and cancelEdit.
   */
  private boolean mIsSaveEdited;//是否为编辑保存后的触发
  private String fileType;// 分享的类型

  /**
   * AI assistant state (editor, arrange, regularity, role, voice). It is set from loaded detail
   * data, from callJsSetAiState replies and from sendJsSetAiState. It drives the title bar
   * buttons, the arrange dialog and the voice-only skip in setMediaProgress.
   */
  private CloudDetailData.StateDTO mState;//用于存储AI助手数据
  /**
   * Last Spark AI digest set received with type 2; compared with the stored record to decide on
   * the "new" dot.
   */
  private SparkAIMD5 mSparkAIMD5;


  /**
   * 点击图片的回调
   */
  private ActivityResultLauncher<Object> objectActivityResultLauncher;
  /**
   * Spoken segments as maps with "startTime" and "endTime" in milliseconds, rebuilt by parseTime
   * and walked by skipTime.
   */
  private List<Map<String, Long>> times;
  /**
   * Play position last sent to the page, used to throttle callJsSetAudioTime to one call per
   * second of audio.
   */
  private long oldCurrent;

  /**
   * Closes the global loading dialog; the success, error and timeout paths all end here.
   */
  @Override
  public void complete() {
    GlobalLoadingDialog.stopLoading();
  }

  @Override
  public int getBodyLayoutId() {
    return R.layout.activity_cloud_detail_audio;
  }


  /**
   * Puts the panel in its empty state, installs the bridge and web clients, then loads the detail
   * page. Loading only starts when the network is up; the page's own sendJsMounted call continues
   * the flow.
   */
  @Override
  public void initData() {
    setDurationPlay(Utils.formatTime(0));
    setDurationTotal(Utils.formatTime(0));

    setAudioStateCode(AudioPanel.AUDIO_STATE_NO_DATA);
    setDetailStateCode(CloudConfig.DETAIL_STATE_NO_DATA);

    // Starts on the first speed label so that onSpeedClick can find it with indexOf.
    viewDataBinding.audioPanel.setSpeedString(mSpeedList.get(0));
    viewDataBinding.audioPanel.setPanelClickListener(mPanelClickListener);

    // Registers JsApi with a null namespace, so the page calls its methods by their bare names. It
    // is registered before loadUrl so the page finds the bridge on its first call.
    viewDataBinding
        .webView
        .addJavascriptObject(new JsApi(), null);

    viewDataBinding
        .webView
        .setWebChromeClient(new WebChromeClient() {
          // 页面已结束时取消 alert
          @Override
          public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            if (isFinishing() || isDestroyed()) {
              result.cancel();
              return true;
            } else {
              return super.onJsAlert(view, url, message, result);
            }
          }
        });

    //加载网页
    viewDataBinding
        .webView
        .setWebViewClient(new WebViewClient() {
          @Override
          public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Every main-frame or subresource error closes the loading dialog. The network toast
            // is shown for code -2 only when the description is the disconnected text, and for
            // code -8 or a timed-out description.
            super.onReceivedError(view, request, error);

            String description = error.getDescription().toString();
            int errorCode = error.getErrorCode();
            complete();
            if (errorCode == -2) { // 网络错误-2
              if (TextUtils.equals(description, "net::ERR_INTERNET_DISCONNECTED")) {
                showToastMsg("当前网络不佳，请检查您的网络设置");
              }
            }
            if (errorCode == -8 || "net::ERR_CONNECTION_TIMED_OUT".equals(description)) {
              showToastMsg("当前网络不佳，请检查您的网络设置");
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

    // 指定渠道禁用网页长按
    long channelId = ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(), "channel_Id");
    Logger.i(TAG, "onCreate: channelId:" + channelId);
    if (channelId == 10000011L) {
      // The listener returns true to consume the long press, so the WebView's own selection menu
      // does not open.
      viewDataBinding.webView.setOnLongClickListener(view -> {
        return true;
      });
      viewDataBinding.webView.setLongClickable(false);
    }


    // The page is loaded only when a network is available; otherwise the loading dialog is closed
    // and a network toast is shown.
    if (NetWorkUtils.isNetWorking()) {
      viewDataBinding
          .webView
          .loadUrl(UrlConstant.getWebUrlCloudDetail());
    } else {
      complete();
      showToastMsg("当前网络不佳，请检查您的网络设置");
    }
  }

  @Override
  public void initListener() {
    // The upload helper reports from background work, so its loading callbacks are moved to the UI
    // thread. Finished URLs go to the page as [small, full].
    lifeCycleListener.setOnImageUploadCallBack(new CloudDetailNewLifeCycleListener.OnImageUploadCallBack() {
      @Override
      public void dissmissLoading() {
        runOnUiThread(() -> {
          dissmissImgUploadLoading();
        });
      }

      @Override
      public void imageUploadUrl(String imageUrl, String imageSmallUrl) {
        viewDataBinding
            .webView
            .callHandler("callJsSetImgUrl"
                , new Object[]{imageSmallUrl, imageUrl});
      }

      @Override
      public void showLoading() {
        runOnUiThread(() -> {
          // 显示加载中
          showImgUploadLoading();
        });
      }
    });

    // The binding forwards title bar clicks to this activity's OnDetailTitlebarClickListener
    // methods.
    viewDataBinding.setDetailTitlebarClickListener(this);

    // Lets the view model call back into the ViewModelListener methods below (share,
    // setMediaProgress, download states, and so on).
    cloudDetailViewModel.setViewModelListener(this);

    cloudDetailViewModel.detailStateCode.observe(this, new Observer<Integer>() {
      @Override
      public void onChanged(Integer code) {

      }
    });

    // Mirrors every audio state change from the view model into the panel's controls.
    cloudDetailViewModel.audioStateCode.observe(this, new Observer<Integer>() {
      @Override
      public void onChanged(Integer code) {
        viewDataBinding.audioPanel.setAudioStateCode(code);
      }
    });

    //监听软键盘的开启与关闭

    new SoftKeyBoardListener(this)
        .setListener(this, new SoftKeyBoardListener.OnSoftkeyBoardChangeListener() {
          @Override
          public void keyBoardShow(int height) {
            hideAudioPanel(viewDataBinding.audioPanel, true);
            hideAudioPanel(viewDataBinding.cloudEditView, false);
            hideAudioPanel(viewDataBinding.ivKeyboardMiss, false);
          }

          @Override
          public void keyBoardHide(int height) {
            // The 50 ms delay lets the keyboard finish closing before the panel reappears.
            viewDataBinding.audioPanel.postDelayed(new Runnable() {
              @Override
              public void run() {
                hideAudioPanel(viewDataBinding.audioPanel, false);


                hideAudioPanel(viewDataBinding.cloudEditView, true);
                hideAudioPanel(viewDataBinding.ivKeyboardMiss, true);

              }
            }, 50);

          }
        });

    // The dismiss button only hides the soft keyboard; the keyboard listener above then restores
    // the panel.
    viewDataBinding.ivKeyboardMiss.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hideSoftInput();
      }
    });

  }

  /**
   * Builds the screen before data arrives. The binding, lifecycle listener and view model must
   * exist before initListener and initData use them. Title bar undo/redo start disabled, the empty
   * view is off, the first pending guide is scheduled, and loading is shown until the page
   * answers.
   */
  @Override
  public void initView() {
    hideTitleBar();

    viewDataBinding = (ActivityCloudDetailAudioBinding) getViewDataBinding();
    lifeCycleListener = new CloudDetailNewLifeCycleListener();
    // Adding the listener as a lifecycle observer lets it follow this activity's lifecycle; it
    // also performs the image uploads.
    getLifecycle().addObserver(lifeCycleListener);

    cloudDetailViewModel = new ViewModelProvider(this).get(CloudDetailAudioViewModel.class);


    viewDataBinding.setViewModel(cloudDetailViewModel);
    viewDataBinding.setLifecycleOwner(this);

    CloudEditView cloudEditView = viewDataBinding.cloudEditView;
    // The panel gets the formatting bar so both can be switched together.
    viewDataBinding.audioPanel.setCloudEditView(cloudEditView);
    // This also registers the image picker launcher, which AndroidX requires before the activity
    // reaches STARTED, so it belongs in initView.
    initCloudEditViewListener();

    cloudEditView.setVisibility(View.GONE);

    viewDataBinding.etFileName.setVisibility(View.GONE);

    // Undo and redo stay disabled until sendJsHistoryStack reports non-zero counts.
    viewDataBinding.includeActionbarEdit.ibCloudDetailBack.setEnabled(false);
    viewDataBinding.includeActionbarEdit.ibCloudDetailGo.setEnabled(false);

    setIsShowEmpty(false);

    // A null or empty transcribe type becomes "", so the comparison below is never done on null.
    String transcribeType = TextUtils.isEmpty(itemData.getTranscribeType()) ? "": itemData.getTranscribeType().toLowerCase();
    boolean isTranslation = TextUtils.equals("translation", transcribeType);
    // Posted so that the panel is laid out before a guide measures its position; if the panel
    // guide was already dismissed, the chain starts at the Spark AI guide.
    viewDataBinding.audioPanel.post(() -> {
      if (DeviceSpUtils.getInstance(getContext()).getBoolean(SP_KEY_SHOW_GUIDE, true)) {
        showGuide(isTranslation);
      } else {
        showGuideXHAI();
      }
    });
    showLoading();
    subscribe = Observable.timer(300, TimeUnit.SECONDS)
        .subscribe(forceOperation -> {
          Logger.d(TAG, "complete-timer");
          runOnUiThread(() -> {

          });

        });

  }

  /**
   * Wires the formatting bar: each text style button sends callJsFormat with one format name
   * (bold, italic, underline, strike, mark), and the image button opens the picker.
   */
  private void initCloudEditViewListener() {
    startToCloudSelectImg();

    viewDataBinding.cloudEditView.setAudioEditClickCallback(new CloudEditView.AudioEditClickCallback() {
      @Override
      public void clickBold() {
        viewDataBinding
            .webView
            .callHandler("callJsFormat",
                new Object[]{"bold"});
      }

      @Override
      public void clickI() {
        viewDataBinding
            .webView
            .callHandler("callJsFormat", new Object[]{"italic"});
      }

      @Override
      public void clickU() {

        viewDataBinding
            .webView
            .callHandler("callJsFormat", new Object[]{"underline"});
      }

      @Override
      public void clickS() {
        viewDataBinding
            .webView
            .callHandler("callJsFormat", new Object[]{"strike"});
      }

      @Override
      public void clickSign() {
        /**
         * 高亮
         */
        viewDataBinding
            .webView
            .callHandler("callJsFormat", new Object[]{"mark"});
      }

      // The picker's result is handled by the callback registered in startToCloudSelectImg.
      @Override
      public void clickImg() {
        // 选择图片上传
        objectActivityResultLauncher.launch(null);
      }
    });
  }

  /**
   * Listens for connectivity broadcasts for the activity's lifetime; onDestroy unregisters the
   * receiver, so the two calls must stay paired.
   */
  private void registerNetReceiver() {

    netStatusReceiver = new NetStatusReceiver();

    IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
    registerReceiver(netStatusReceiver, filter);

  }


  /**
   * Sends the three AI switches to the page as a map, for example speak(1) with regularity 0 and
   * voice 1 sends {role:1, regularity:0, voice:1}. A reply with code 1 carries the new state in
   * data.val, which replaces mState and refreshes the buttons. Any other code is checked and shown
   * as a toast. When isRegularity is true and the call succeeds, the loading dialog stays open
   * until another complete() call, such as sendJsLoadingStatus, closes it.
   */
  public void callJsSetAiState(int role, int regularity, int voice, boolean isRegularity) {
    showLoading();

    Map maps = new HashMap();
    maps.put("role", role);

    maps.put("regularity", regularity);

    maps.put("voice", voice);

    viewDataBinding
        .webView
        .callHandler("callJsSetAiState", new Object[]{maps}, new OnReturnValue<Object>() {
          @Override
          public void onValue(Object retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
            JSONObject jsonObject;
            try {
              Logger.e(TAG, retValue.toString());

              // The reply is expected as {code, message, data:{val:{...}}}; optInt gives 0 when
              // code is missing, which counts as failure.
              jsonObject = new JSONObject(retValue.toString());
              int code = jsonObject.optInt("code");
              String message = jsonObject.optString("message");

              if (code == 1) {
                JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                JSONObject valJsonObject = dataJsonObject.optJSONObject("val");

                Gson jsonParser = new Gson();
                CloudDetailData.StateDTO stateDTO = jsonParser.fromJson(valJsonObject.toString(), CloudDetailData.StateDTO.class);
                if (stateDTO != null) {
                  mState = stateDTO;
                  runOnUiThread(() -> {
                    // 刷新AI助手按钮
                    refreshEditAndArrange();
                  });
                }
              } else {
                runOnUiThread(() -> {
                  // The numeric code is checked as a string, then the page's message is shown.
                  JZHelp.getInstance().checkErrorCode(code + "");
                  showToastMsg(message);
                  complete();
                });
              }
            } catch (JSONException e) {
              e.printStackTrace();
              runOnUiThread(() -> {
                complete();
              });
            }
            // For role and voice changes the loading dialog is closed whatever the outcome; this
            // runs after the branches above.
            if (!isRegularity) {
              runOnUiThread(() -> {
                complete();
              });
            }
          }
        });
  }

  /**
   * Maps the three parts of mState to the three title bar buttons: editor to edit, arrange to AI,
   * regularity to Spark AI. Code 0 enables the button and hides its overlay. Any other code
   * disables it and shows the overlay only when a message exists, so tapping the overlay can show
   * that message. A null part leaves its button unchanged.
   */
  private void refreshEditAndArrange() {
    if (mState != null) {
      CloudDetailData.StateDTO.EditorDTO editorDTO = mState.getEditor();
      if (editorDTO != null) {
        int code = editorDTO.getCode();
        String message = editorDTO.getMessage();
        if (code == 0) {
          viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setEnabled(true);
          viewDataBinding.includeActionbarDetail.ibCloudDetailEditDisenable.setVisibility(View.GONE);
        } else {
          viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setEnabled(false);
          if (!TextUtils.isEmpty(message)){
            viewDataBinding.includeActionbarDetail.ibCloudDetailEditDisenable.setVisibility(View.VISIBLE);
          } else {
            viewDataBinding.includeActionbarDetail.ibCloudDetailEditDisenable.setVisibility(View.GONE);
          }
        }
      }
      CloudDetailData.StateDTO.ArrangeDTO arrangeDTO = mState.getArrange();
      if (arrangeDTO != null) {
        int code = arrangeDTO.getCode();
        String message = arrangeDTO.getMessage();
        if (code == 0) {
          viewDataBinding.includeActionbarDetail.ibCloudDetailAI.setEnabled(true);
          viewDataBinding.includeActionbarDetail.ibCloudDetailAIDisenable.setVisibility(View.GONE);
        } else {
          viewDataBinding.includeActionbarDetail.ibCloudDetailAI.setEnabled(false);
          if (!TextUtils.isEmpty(message)){
            viewDataBinding.includeActionbarDetail.ibCloudDetailAIDisenable.setVisibility(View.VISIBLE);
          } else {
            viewDataBinding.includeActionbarDetail.ibCloudDetailAIDisenable.setVisibility(View.GONE);
          }
        }
      }
      CloudDetailData.StateDTO.RegularityDTO regularityDTO = mState.getRegularity();
      if (regularityDTO != null) {
        int code = regularityDTO.getCode();
        String message = regularityDTO.getMessage();
        if (code == 0) {
          viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.setEnabled(true);
          viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAIDisenable.setVisibility(View.GONE);
        } else {
          viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.setEnabled(false);
          if (!TextUtils.isEmpty(message)){
            viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAIDisenable.setVisibility(View.VISIBLE);
          } else {
            viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAIDisenable.setVisibility(View.GONE);
          }
        }
      }
    }

  }


  /**
   * Opens the file info screen with a trimmed copy of the detail. Name, project, model and media
   * come from the view model, while time, size, duration and OCR come from the list record.
   * textLen comes from the page. The loaded detail must be present; request code 0 is handled in
   * onActivityResult.
   */
  private void intentToCloudInfo(int textLen) {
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
   * Handles the info screen result. Code 100 is passed up and this screen finishes. Code 101 is a
   * rename: the file id (project id, or the record id before detail loads) is added, the result is
   * passed up and the new title is applied here.
   */
  @Override
  public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 0) {
      if (resultCode == 100) {
        setResult(100, data);
        finish();
        return;
      } else if (resultCode == 101) { // 修改文件名
        if (data != null) {
          String extra = data.getStringExtra("extra_file_name");
          if (cloudDetailViewModel.getDetailBiz() != null) {
            data.putExtra("extra_file_id", cloudDetailViewModel.getDetailBiz().getProjectId());
          } else {
            data.putExtra("extra_file_id", itemData.getId());
          }
          setResult(101, data);
          setEditFileName(extra);
        }
      }
    }
  }


  @Override
  public void onBackPressed() {
    /**
     * 引导页显示时不处理返回
     */
    FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
    // Only the panel guide's tag is checked, so the Spark and AI guides do not block back.
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);

    if (rootView.findViewWithTag("guide_view_tag") == null) {
      // In edit mode, back asks to discard edits instead of leaving.
      if (viewDataBinding.getViewModel().detailStateCode.getValue() == CloudConfig.DETAIL_STATE_EDIT) {
        clickCancelEdited();
      } else {
        Logger.d(TAG, "onBackPressed stop media");
        // Download and playback are stopped before the activity finishes so no callbacks reach a
        // dead screen.
        cloudDetailViewModel.pauseDownload();
        cloudDetailViewModel.stopMedia();
        super.onBackPressed();
      }
    }
  }

  /**
   * The receiver and the EventBus registration are made after super and undone in onDestroy.
   */
  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    registerNetReceiver();
    org.greenrobot.eventbus.EventBus.getDefault().register(this);
  }

  /**
   * Purchase refresh event: a new non-empty expiry replaces the old one; an empty one becomes "",
   * which the expiry check then reads.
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
   * Answers a SendData request by posting the loaded detail on EventBus; nothing is posted before
   * detail data exists.
   */
  @Subscribe
  public void sendData(SendData data) {
    if (cloudDetailViewModel.getDetailBiz() != null) {
      CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
      org.greenrobot.eventbus.EventBus.getDefault().post(detailBiz);
    }
  }

  /**
   * Stops media and download, cancels any share download, and unregisters the receiver, bridge
   * object and EventBus. It then drops the timer, resets the delete-cache flag and closes the
   * loading dialog at once.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    cloudDetailViewModel.pauseDownload();
    cloudDetailViewModel.stopMedia();
    if (cancelable != null && !cancelable.isCancelled()) {
      cancelable.cancel();
    }
    unregisterReceiver(netStatusReceiver);
    // The null name matches the null namespace used in addJavascriptObject.
    viewDataBinding.webView.removeJavascriptObject(null);
    org.greenrobot.eventbus.EventBus.getDefault().unregister(this);
    if (subscribe != null && !subscribe.isUnsubscribed()) {
      subscribe.unsubscribe();
    }
    // 关闭删除缓存
    JZHelp.getInstance().setDelCache(0);
    GlobalLoadingDialog.StopLoadingNow();
  }

  /** TitlebarClick 编辑态撤销*/
  @Override
  public void onEditBack(View view) {
    // The page runs the undo and reports new counts through sendJsHistoryStack, which updates both
    // buttons.
    viewDataBinding.webView.callHandler("callJsUndo",new Object[]{});
    Dot.getInstance().editBack();
  }

  /** TitlebarClick editbar 进入编辑态*/
  @Override
  public void onEditClick(View view) {
    // 判断是否过期
    long expireTimeDay = TimeFormatUtils.timeToDay(mExpireTime);
    if (expireTimeDay > 0) {// 大于0则过期
      // 弹出过期续费弹窗
      showExpireTime30();
      return;
    } else {
      cloudDetailViewModel.pauseMedia();
      if (viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.isEnabled()) {
        showLoading();
        viewDataBinding
            .webView
            .callHandler("callJsCheckMd5", new Object[]{""}, new OnReturnValue<Object>() {
              @Override
              public void onValue(Object retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(retValue.toString())) {
                  try {
                    jsonObject = new JSONObject(retValue.toString());
                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    int val = dataJsonObject.optInt("val");
                    if (val == 1) {
                      complete();
                    } else {
                      runOnUiThread(() -> {
                        setEditabled(true);
                        viewDataBinding
                            .webView
                            .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
                        Dot.getInstance().detailEdit();
                      });
                    }
                  } catch (JSONException e) {
                    throw new RuntimeException(e);
                  }
                } else {
                  runOnUiThread(() -> {
                    setEditabled(true);
                    viewDataBinding
                        .webView
                        .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
                    Dot.getInstance().detailEdit();
                  });

                }
              }
            });
      } else {
        // Without Spark AI no check is made and edit mode starts at once.
        setEditabled(true);
        viewDataBinding
            .webView
            .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
        Dot.getInstance().detailEdit();
      }
    }
  }

  @Override
  public void onEditDisenableClick(View view) {
    String message = "";
    if (mState != null && mState.getEditor() != null) {
      message = mState.getEditor().getMessage();
    }
    showToastMsg(message);
  }

  /** TitlebarClick 编辑态重做*/
  @Override
  public void onEditGo(View view) {
    // Redo counterpart of onEditBack; the page answers through sendJsHistoryStack.
    viewDataBinding.webView.callHandler("callJsRedo",new Object[]{});
    Dot.getInstance().editGo();
  }

  /** TitlebarClick 打开文件信息*/
  @Override
  public void onMoreClick(View view) {
    viewDataBinding
        .webView
        .callHandler("callJsGetLen", new OnReturnValue<Integer>() {
          @Override
          public void onValue(Integer retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
            Logger.e("callJsGetLen " + retValue.toString());
            intentToCloudInfo(retValue);
          }
        });
    viewDataBinding
        .webView
        .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
  }

  /** 解析传入参数*/
  @Override
  public void onParseIntent() {
    Intent intent = getIntent();
    itemData = (RecordsDTO) intent.getParcelableExtra("extra_item_data");
    mId = intent.getStringExtra("extra_file_id");
    mIsObjectId = intent.getBooleanExtra("extra_is_object_id", false);
    mExpireTime = intent.getStringExtra("extra_expire_time");
    // 获取分享的类型
    fileType = intent.getStringExtra("extra_file_type");
  }

  /**
   * pauseTimers pauses JavaScript timers for all WebViews in the process, so onResume must resume
   * them.
   */
  @Override
  public void onPause() {
    super.onPause();
    viewDataBinding.webView.onPause();
    viewDataBinding.webView.pauseTimers();
  }

  /**
   * Clears isSaveInstance, which share() checks before showing the share flow.
   */
  @Override
  public void onResume() {
    super.onResume();
    isSaveInstance = false;
    viewDataBinding.webView.resumeTimers();
    viewDataBinding.webView.onResume();
  }

  /** TitlebarClick editbar 保存编辑内容*/
  @Override
  public void onSaveEdit(View view) {
    if (!viewDataBinding.audioPanel.getScrollTopEnable()) {
      viewDataBinding.webView.scrollTo(0, 0);
    }
    Dot.getInstance().detailEditSave(mUndo);
    viewDataBinding.webView.callHandler("callJsSave", new Object[]{1}, new OnReturnValue<Object>() {
      @Override
      public void onValue(Object retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
        JSONObject jsonObject;
        Logger.d(TAG, retValue.toString());
        try {
          jsonObject = new JSONObject(retValue.toString());
          int code = jsonObject.optInt("code");
          if (code == 1) {
            runOnUiThread(() -> {
              setEditabled(false);
              detailEdited();
            });
          } else {
            runOnUiThread(() -> {
              MessageToast.showToast("保存失败");
              JZHelp.getInstance().checkErrorCode(code + "");
            });
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    });
  }

  /**
   * Sets result code 101 with no data, so the caller sees the record as changed even when the user
   * leaves by back.
   */
  @Override
  public void detailEdited() {
    mIsSaveEdited = true;
    setResult(101);
    mIsSaveEdited = false;
  }

  /** TitlebarClick editbar 取消保存编辑内容*/
  @Override
  public void onCancelEdit(View view) {
    clickCancelEdited();
  }

  /**
   * The keyboard is hidden before the dialog so it does not cover it.
   */
  private void clickCancelEdited() {
    InputMethodUtil.hideInputMethod(this);
    showCancelDialog();
  }

  /** 取消之后恢复原始内容*/
  private void cancelEdit(boolean isEdited) {
    Dot.getInstance().detailEditCancel();
    viewDataBinding
        .webView
        .callHandler("callJsSave", new Object[]{0}, new OnReturnValue<Object>() {
          @Override
          public void onValue(Object retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
            JSONObject jsonObject;
            try {
              jsonObject = new JSONObject(retValue.toString());
              int code = jsonObject.optInt("code");
              if (code == 1) {
                runOnUiThread(() -> {
                  setEditabled(false);
                  if (mIsSaveEdited && isEdited) {
                    mIsSaveEdited = false;
                  }
                  cloudDetailViewModel.detailStateCode.setValue(CloudConfig.DETAIL_STATE_IDLE);
                });
              } else {
                runOnUiThread(() -> {
                  JZHelp.getInstance().checkErrorCode(code + "");
                  MessageToast.showToast("取消保存失败");
                });
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
          }
        });
  }

  /** TitlebarClick editbar AI排版*/
  @Override
  public void onAIClick(View view) {
    if (!NetWorkUtils.isNetWorking()) {
      showToastMsg("当前网络不佳，请检查您的网络设置");
      return;
    }
    if (mState == null) {
      return;
    }
    Dot.getInstance().aiArrange("android", itemData.getId());
    AIArrangeDialog aiArrangeDialog = new AIArrangeDialog();
    aiArrangeDialog.setSwithButton(mState, mId);
    aiArrangeDialog.setSwitchChange(new AIArrangeDialog.SwitchChange() {
      @Override
      public void speak(int status) {
        if (mState != null) {
          callJsSetAiState(status, mState.getRegularity().getStatus(), mState.getVoice().getStatus(), false);
          String switchStr = status == 1 ? "开" : "关";
          Dot.getInstance().speakerSwich("android", itemData.getId(), switchStr);
        }

      }

      @Override
      public void spoken(int status) {
        if (mState != null) {
          callJsSetAiState(mState.getRole().getStatus(), status, mState.getVoice().getStatus(), true);
          Dot.getInstance().smoothSwich("android", itemData.getId(), status + "");
        }
      }

      @Override
      public void voicd(int status) {
        if (mState != null) {
          callJsSetAiState(mState.getRole().getStatus(), mState.getRegularity().getStatus(), status, false);
          Dot.getInstance().voiceSwich("android", itemData.getId(), status + "");
        }

      }
    });
    aiArrangeDialog.show(getSupportFragmentManager());
    viewDataBinding
        .webView
        .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
  }

  @Override
  public void onAIDisenableClick(View view) {
    String message = "";
    if (mState != null && mState.getArrange() != null) {
      message = mState.getArrange().getMessage();
    }
    showToastMsg(message);
  }

  /**
   * TitlebarClick editbat Spark_AI排版
   */
  @Override
  public void onSparkAIClick(View v) {
    runOnUiThread(() -> {
      viewDataBinding
          .webView
          .callHandler("callJsShowSparkModule", new Object[]{""});
      Logger.d("CloudDetailAudioActivity", "onSparkAIClick");
      viewDataBinding
          .webView
          .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
    });
  }

  /**
   * TitlebarClick editbat Spark_AI disenable
   */
  @Override
  public void onSparkAIDisenableClick(View v) {
    runOnUiThread(() -> {
      String message = "";
      if (mState != null && mState.getRegularity() != null) {
        message = mState.getRegularity().getMessage();
      }
      showToastMsg(message);
    });
  }

  /**
   * Rebuilds times from the loaded detail. Entries with an insert and with both shorthand bounds
   * set are kept; the seconds strings become milliseconds. For example "12.5" and "15" give
   * startTime 12500 and endTime 15000. Bounds that are not numbers are skipped. Without detail
   * data the list stays empty.
   */
  public void parseTime() {
    times = new ArrayList<>();
    CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
    if (detailBiz == null || detailBiz.getData() == null) {
      return;
    }
    List<CloudDetailData.DataDTO> data = detailBiz.getData();
    CloudDetailData.DataDTO currentDTO;
    if (data.size() > 0) {
      for (int i = 0; i < data.size(); i++) {
        currentDTO = data.get(i);
        if (currentDTO.getInsert() == null) {
          continue;
        } else {
          CloudDetailData.DataDTO.AttributesDTO attributes =
              currentDTO.getAttributes();
          if (attributes != null) {
            String shorthandStart = attributes.getShorthandStart();
            String shorthandEnd = attributes.getShorthandEnd();
            if (!TextUtils.isEmpty(shorthandStart) && !TextUtils.isEmpty(shorthandEnd)) {
              Map<String, Long> map = new HashMap<>(50);
              try {
                Double startTime = Double.valueOf(shorthandStart);
                Double endTime = Double.valueOf(shorthandEnd);
                map.put("startTime", (long) (startTime * 1000));
                map.put("endTime", (long) (endTime * 1000));
                times.add(map);
              } catch (Exception e) {
                // 起止时间不是数字时忽略
              }
            }
          }
        }
      }
    }
    times.size();
  }

  /**
   * Shows or removes the AI arrange button.
   */
  public void showAiArrangeButton(boolean isShow) {
    viewDataBinding.includeActionbarDetail.ibCloudDetailAI.setVisibility(isShow ? View.VISIBLE : View.GONE);
  }

  // 获取AI助手的数据
  private void getAiArrangeData() {
    if (cloudDetailViewModel.getDetailBiz() == null) {
      return;
    }
    CloudDetailData.StateDTO state = cloudDetailViewModel.getDetailBiz().getState();
    if (state != null) {
      mState = state;
      // 刷新AI助手按钮
      refreshEditAndArrange();
    }
  }

  // 详情数据加载完成
  @Override
  public void loadDetailDataSuccess() {
    // 解析时间段
    parseTime();
    getAiArrangeData();
  }

  //响应分享弹窗点击
  @Override
  public void onShareClick(View v) {
    long expireTimeDay = TimeFormatUtils.timeToDay(mExpireTime);

    if (expireTimeDay > 0) {// 大于0则过期
      // 弹出过期续费弹窗
      showExpireTime30();
      return;
    } else {
      if (viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.isEnabled()) {
        showLoading();
        viewDataBinding
            .webView
            .callHandler("callJsCheckMd5", new Object[]{""}, new OnReturnValue<Object>() {
              @Override
              public void onValue(Object retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
                JSONObject jsonObject;
                if (!TextUtils.isEmpty(retValue.toString())) {
                  try {
                    jsonObject = new JSONObject(retValue.toString());
                    JSONObject dataJsonObject = jsonObject.optJSONObject("data");
                    int val = dataJsonObject.optInt("val");
                    if (val == 1) {
                      complete();
                    } else {
                      runOnUiThread(() -> {
                        String projectId = cloudDetailViewModel.getDetailBiz().getProjectId();
                        cloudDetailViewModel.share(projectId);
                        viewDataBinding
                            .webView
                            .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
                      });
                    }
                  } catch (JSONException e) {
                    throw new RuntimeException(e);
                  }
                } else {
                  runOnUiThread(() -> {
                    String projectId = cloudDetailViewModel.getDetailBiz().getProjectId();
                    cloudDetailViewModel.share(projectId);
                    viewDataBinding
                        .webView
                        .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
                  });

                }
              }
            });
      } else {
        // Before detail loads there is no project id, so nothing is shared.
        if (cloudDetailViewModel.getDetailBiz() == null) {
          return;
        }
        String projectId = cloudDetailViewModel.getDetailBiz().getProjectId();
        cloudDetailViewModel.share(projectId);
        viewDataBinding
            .webView
            .callHandler("callJsHideKeywordsHighlight", (Object[]) null);
      }

    }
  }

  /**
   * View model callback carrying the share link. It is dropped when the activity is finishing or
   * isSaveInstance is set; otherwise the dialog flow runs on the UI thread.
   */
  @Override
  public void share(ShareBiz shareBiz) {
    if (isDestroyOrFinishing()) {
      return;
    }
    if (isSaveInstance) {
      return;
    }

    runOnUiThread(() -> {
      beforeShare(shareBiz);
    });
  }

  // 分享前的弹框操作
  private void beforeShare(ShareBiz shareBiz) {
    viewDataBinding
        .webView
        .callHandler("callJsGetLen", new OnReturnValue<Integer>() {
          @Override
          public void onValue(Integer retValue) {
            if (retValue == 0) {//获取返回值，这里你需要根据上返回的具体，进行转换
              showShareDialog(shareBiz, true,"");
            } else {
              viewDataBinding
                  .webView
                  .callHandler("callJsGetText", (String s) -> {
                    Logger.d("All Text : " + s);
                    boolean empty = TextUtils.isEmpty(s);
                    showShareDialog(shareBiz, empty, s);
                  });
            }
          }
        });
  }

  /**
   * Builds share data from the loaded detail, link and list summary, then opens the share sheet.
   * File formats request a download URL, TXT copies the title and text, and PIC opens the
   * screenshot screen. The social keys only record statistics. Each file key logs the same event
   * with a different shareType value.
   */
  private void showShareDialog(ShareBiz shareBiz, boolean isEmptyText, String content) {
    ShareData shareData = new ShareData();
    CloudDetailData detailBiz = cloudDetailViewModel.getDetailBiz();
    String fileName = detailBiz.getFileName();
    String projectId = detailBiz.getProjectId() + "";
    String modelType = detailBiz.getModelType();
    shareData.setShareType(String.valueOf(4));
    shareData.setTitle(fileName);
    shareData.setTitleUrl(shareBiz.getUrl());
    shareData.setScene(detailBiz.getSceneCode());
    shareData.setText(itemData.getSummary());
    shareData.setUrl(shareBiz.getUrl());

    ShareSDKHelp.getInstance().showShare(getSupportFragmentManager(), "", shareData, isEmptyText, modelType,
            new PlatformActionListener() {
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
            },
            (key) -> {
              switch (key) {
                case "MP3": {
                  getCloudShareFile(projectId, "MP3");
                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "3")
                              .build());
                  break;
                }
                case "TXT": {
                  // 字符拼接
                  StringBuffer copyAll = new StringBuffer();
                  copyAll.append(fileName);
                  if (!isEmptyText) {
                    copyAll.append("\n\n");
                    copyAll.append(content);
                  }
                  copyAllCloudDetail(copyAll.toString());
                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "5")
                              .build());
                  break;
                }
                case "PDF": {
                  getCloudShareFile(projectId, "PDF");
                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "2")
                              .build());
                  break;
                }
                case "Word": {
                  getCloudShareFile(projectId, "Word");

                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "1")
                              .build());
                  break;
                }
                case "PIC": {
                  // Screenshots are built by a separate activity from the detail and record, not
                  // downloaded.
                  CloudScreenShotActivity.actionLaunch(getContext(), detailBiz, itemData, mIsObjectId);
                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "4")
                              .build());
                  break;
                }
                case "Wechat": {
                  Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "1");
                  break;
                }
                case "QQ": {
                  Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "2");
                  break;
                }
                case "Email": {
                  Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "3");
                  break;
                }
                case "Copy": {
                  Dot.getInstance().shareFile(String.valueOf(itemData.getId()), itemData.getScene(), "4");
                  break;
                }
                case "VIDEO": {
                  getCloudShareFile(projectId, "VIDEO");
                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "8")
                              .build());
                  break;
                }
                case "EXCEL": {
                  getCloudShareFile(projectId, "EXCEL");
                  FlowerCollector.recordEvent("FD2104001002",
                          EventExtraBuilder.newBuilder()
                              .setExtra("fileId", projectId)
                              .setExtra("fileType", cloudDetailViewModel.getDetailBiz().getSceneCode())
                              .setExtra("shareType", "6")
                              .build());
                  break;
                }
                default: {
                  break;
                }
              }
            });
  }

  // 复制整个文档
  private void copyAllCloudDetail(String docContent) {
    ClipboardManager cm = (ClipboardManager) BaseApplication.getContext()
        .getSystemService(Context.CLIPBOARD_SERVICE);

    ClipData mClipData = ClipData.newPlainText("simple text", docContent);
    cm.setPrimaryClip(mClipData);
    MessageToast.showToast("已复制到剪切板");
  }

  /**
   * Requests a download URL for the chosen format, then starts the download. An error with the
   * specific code 400008 shows the transcoding toast only for MP3, and nothing for other formats.
   * Other errors show their message.
   */
  private void getCloudShareFile(String fileId, String scene) {
    showLoading();
    RequestApi requestApi = RequestApi.getInstance();
    requestApi.getShareFileDownloadUrl(fileId, CloudConfig.getFileType(scene))
        .subscribe(new BaseRxObserver<ResultV1<ShareFileUrl>>() {

          @Override
          public void onSuccess(ResultV1<ShareFileUrl> t ) {
            GlobalLoadingDialog.StopLoadingNow();
            if (isFinishing() || isDestroyed()) {
              return;
            }
            // A null data payload ends the flow with the loading dialog already closed.
            t.getCode();
            ShareFileUrl data = t.getData();
            if (data == null) {
              return;
            }
            Logger.e("share", data.toString());
            String url = "";
            try {
              url = data.getUrl();
            } catch (Exception e) {
              e.printStackTrace();
            }
            downLoadCloudFile(url, scene);

          }

          @Override
          public void onError(ResponeThrowable throwable) {
            GlobalLoadingDialog.StopLoadingNow();
            if (TextUtils.equals("400008", throwable.getScode())) {
              if (TextUtils.equals(scene, "MP3")) {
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
   * Shows the download dialog; cancelling it finishes the whole activity. MP3 gets the audio
   * message, and every other format gets the file-generation message.
   */
  private void showDownloadDialog3(String scene) {
    Logger.e("dialog3");
    loadingDialog3 = new LoadingDialog3(CloudDetailAudioActivity.this);
    loadingDialog3.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        finish();
      }
    });
    String msg = "";
    if (TextUtils.equals("MP3", scene)) {
      msg = "音频下载中\n大约需要几分钟...";
    } else {
      msg = "文件生成中";
    }
    loadingDialog3.setMsg(msg);
    loadingDialog3.show();
  }

  /**
   * Upload dialog that cannot be cancelled, so the user waits for dissmissLoading.
   */
  private void showImgUploadLoading() {
    loadingDialog2 = new LoadingDialog2(getContext());
    loadingDialog2.setCancelable(false);
    loadingDialog2.setMsg("图片上传中");
    loadingDialog2.show();
  }

  /**
   * Dismisses only a dialog that is still showing and nulls it, so repeated calls are harmless.
   */
  private void dissmissImgUploadLoading() {
    if (loadingDialog2 != null && loadingDialog2.isShowing()) {
      loadingDialog2.dismiss();
      loadingDialog2 = null;
    }
  }

  private void dismissLoadingDialog3() {
    if (loadingDialog3 != null && loadingDialog3.isShowing()) {
      loadingDialog3.dismiss();
      loadingDialog3 = null;
    }
  }

  /**
   * Downloads the share file into cacheDir/<projectId>. The name is the title without '/', then "
   * 示例", the model name, "-", the part, "." and the suffix. For example, title "Q1/Plan" with MP3
   * gives "Q1Plan 示例<model>-录音.<suffix>". Auto-rename is off, so the same path is reused; any
   * earlier download is cancelled first.
   */
  private void downLoadCloudFile(String url, String scene) {
    showDownloadDialog3(scene);
    final CloudDetailData detail = cloudDetailViewModel.getDetailBiz();
    String modelTyepe = detail.getModelType();
    String fileName = detail.getFileName().replaceAll("/", "");
    RequestParams params = new RequestParams(url);
    params.setAutoResume(true);//设置是否在下载是自动断点续传
    params.setAutoRename(false);//设置是否根据头信息自动命名文件
    File downloadDir = getCacheDir();
    downloadDir = new File(downloadDir, "" + detail.getProjectId());
    if (!downloadDir.exists()) {
      downloadDir.mkdirs();
    }

    String shareModel;
    if (TextUtils.equals("MP3", scene)) {
      shareModel = "录音";
    } else {
      shareModel = "转写结果";
    }
    //分享的文件名
    String fileDialogName =
            fileName + " 示例" + JZHelp.getInstance().getModel(modelTyepe) + "-" + shareModel + "."
                    + CloudConfig.getFileSuffixName(scene);

    params.setSaveFilePath(new File(downloadDir, fileDialogName).getAbsolutePath());

    params.setCancelFast(true);
    if (cancelable != null && !cancelable.isCancelled()) {
      cancelable.cancel();
    }

    cancelable = x.http().get(params, new Callback.ProgressCallback<File>() {

      @Override
      public void onSuccess(File result) {
        // A result arriving after the screen closes is ignored.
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
        // The file is shared at once, while the dialog is closed after two seconds.
        ShareSDKHelp.getInstance().shareFile(getContext(), result.toString());
      }

      @Override
      public void onError(Throwable ex, boolean isOnCallback) {
        dismissLoadingDialog3();
        MessageToast.showToast("下载失败，请重试");
      }

      @Override
      public void onCancelled(Callback.CancelledException cex) {
        dismissLoadingDialog3();
      }

      @Override
      public void onFinished() {
        dismissLoadingDialog3();
      }

      @Override
      public void onWaiting() {
      }

      @Override
      public void onStarted() {
      }

      @Override
      public void onLoading(long total, long current, boolean isUploading) {

      }
    });
  }

  /** 取消编辑确认弹框*/
  private void showCancelDialog() {
    GlobalDialog dialog = new GlobalDialog(this);
    dialog.setContent(R.string.dialog_cancel_edit)
        .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
          @Override
          public void onClickPositive() {
            dialog.dismiss();
            cancelEdit(true);
          }

          @Override
          public void onClickNegative() {
            dialog.dismiss();
          }
        });
    dialog.show();
  }

  // 移动网络下载提示弹框
  private void showDataFlowDialog(String size) {
    DataFlowDialog dialog = new DataFlowDialog(this);
    dialog.setContent(getString(R.string.dialog_data_flow, size))
        .setPositive(R.string.cloud_dialog_continue)
        .setOnClickListener(new DataFlowDialog.OnDialogClickListener() {
          @Override
          public void onClickNegative(boolean noMoreToday) {
            if (noMoreToday) {
              DeviceSpUtils.getInstance(getContext()).putLong(SP_KEY_DATA_FLOW_TIME, System.currentTimeMillis());
            }
            dialog.dismiss();
          }

          @Override
          public void onClickPositive(boolean noMoreToday) {
            if (noMoreToday) {
              DeviceSpUtils.getInstance(getContext()).putLong(SP_KEY_DATA_FLOW_TIME, System.currentTimeMillis());
            }
            dialog.dismiss();
            cloudDetailViewModel.downloadAudio();
          }
        }).show();
  }

  // 过期续费弹框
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
        CloudPayWebActivity.actionLaunch(getContext(),
            UrlConstant.H5_CLOUD_ZONE_BUY + "/buy?userId=" + UserInfoCache.getInstance().getUser().getUserid(),
            "云空间购买");
      }

      @Override
      public void onClickReadDetail() {
        CloudPayWebActivity.actionLaunch(getContext(),
            UrlConstant.H5_CLOUD_ZONE_BUY_INFO + "?userId=" + JZHelp.getInstance().getUserId() + "&rad="
                + JZHelp.getInstance().getPhoneNum() + "*"
                + new SimpleDateFormat("yyyy*M*d").format(new Date(TimeFormatUtils.getCurrentTimeMillis())),
            "");
      }
    });
    dialog.show();
  }

  // 顶部遮罩弹框
  private void showTopCoverDialog(boolean isShow) {
    if (isShow) {
      if (topCoverDialog == null) {
        topCoverDialog = new TopCoverDialog(getContext(), new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            finish();
          }
        });
      }
      topCoverDialog.show();
    } else {
      if (topCoverDialog != null && topCoverDialog.isShowing()) {
        topCoverDialog.dismiss();
      }
    }
  }

  @Override
  public void onBackClick(View v) {
    onBackPressed();
  }

  /**
   * Shows or hides any view, not only the panel; a null view is ignored.
   */
  private void hideAudioPanel(View view, boolean isHide) {
    if (view == null) {
      return;
    }
    view.setVisibility(isHide ? View.GONE : View.VISIBLE);
  }

  /** setEditabled 处理Model 的状态*/
  @Override
  public void setEditabled(boolean isEditabled) {
    if (isEditabled) {
      MessageToast.hideToast();//停止提示
      showLoading();
      RequestApi.getInstance().getFocusedAllow(1, cloudDetailViewModel.getDetailBiz().getProjectId()).subscribe(new BaseRxObserver<ResultV1<ResCloudAllowReject>>() {
        @Override
        public void onSuccess(ResultV1<ResCloudAllowReject> t) {
          viewDataBinding
              .webView
              .callHandler("callJsSetEnabled", new Object[]{isEditabled});
          // Inside this branch isEditabled is true, so the state set here is EDIT.
          cloudDetailViewModel.detailStateCode.setValue(isEditabled ? CloudConfig.DETAIL_STATE_EDIT : CloudConfig.DETAIL_STATE_IDLE);
          CloudDetailAudioActivity.this.complete();
        }

        @Override
        public void onError(ResponeThrowable throwable) {
          GlobalLoadingDialog.StopLoadingNow();
          if (TextUtils.equals("999990", throwable.scode)) {
            Object data = throwable.getData();
            if (data instanceof ResCloudAllowReject) {
              ResCloudAllowReject obj = (ResCloudAllowReject) data;
              MessageToast.showToast(obj.getMessage());//直接显示message内容
            }
          } else {
            CloudDetailAudioActivity.this.showToastMsg(throwable.getMessage());
          }
        }
      });
    } else {
      RequestApi.getInstance().getFocusedAllow(2, cloudDetailViewModel.getDetailBiz().getProjectId()).subscribe(new BaseRxObserver<ResultV1<ResCloudAllowReject>>() {
        @Override
        public void onSuccess(ResultV1<ResCloudAllowReject> t) {
        }

        @Override
        public void onError(ResponeThrowable throwable) {

        }
      });
      cloudDetailViewModel.detailStateCode.setValue(isEditabled ? CloudConfig.DETAIL_STATE_EDIT : CloudConfig.DETAIL_STATE_IDLE);
    }

  }

  /**
   * Shows view model errors as a global toast.
   */
  @Override
  public void showError(String msg) {
    GlobalToast.showToast(msg);
  }

  /**
   * Opens the global loading dialog, which complete() closes.
   */
  @Override
  public void showLoading() {
    GlobalLoadingDialog.showLoading(this);
  }

  @Override
  public void setIsShowEmpty(boolean isShowEmpty) {
    viewDataBinding.setIsShowEmpty(isShowEmpty);
  }

  @Override
  public void setAudioStateCode(int code) {
    viewDataBinding.audioPanel.setAudioStateCode(code);
  }

  /**
   * Uses postValue, so the state changes later and may be called off the main thread. Code 0
   * disables the three AI and edit buttons until refreshEditAndArrange enables them again.
   */
  @Override
  public void setDetailStateCode(int code) {
    cloudDetailViewModel.detailStateCode.postValue(code);
    // 初始状态禁用标题栏按钮
    if (code == 0) {
      viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.setEnabled(false);
      viewDataBinding.includeActionbarDetail.ibCloudDetailAI.setEnabled(false);
      viewDataBinding.includeActionbarDetail.ibCloudDetailEdit.setEnabled(false);
    }
  }

  @Override
  public void setDownloadStart() {
    // Download callbacks each map to one panel state; only a failure also shows its message.
    setAudioStateCode(AudioPanel.AUDIO_STATE_DOWNLOADING);
  }

  @Override
  public void setDownloadProgress(long progress) {
    // Secondary progress shows how much audio has been downloaded.
    viewDataBinding.audioPanel.setSecondaryProgress(progress);
  }

  @Override
  public void setDownloadComplete(DownloadInfo downloadInfo) {
    setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
  }

  @Override
  public void setDownloadFailure(int errorCode, String msg, Throwable throwable
      , DownloadInfo downloadInfo) {
    viewDataBinding.audioPanel.setStateTip(msg);
    setAudioStateCode(AudioPanel.AUDIO_STATE_ERROR);
  }

  @Override
  public void setDownloadStop() {
    setAudioStateCode(AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE);
  }

  @Override
  public void setDuration(long duration) {
    viewDataBinding.audioPanel.setDuration(duration);
  }

  /**
   * Updates the panel and time label, then pushes the position to the page at most once per 1000
   * ms of progress. From 5000, 5600 is skipped but 6000 is sent as 6.0 seconds. A backward jump
   * resets the mark so the new spot is sent at once. Pushes need mIsUpdateLighter and no drag. In
   * voice-only mode (voice status 1), skipTime then jumps over silence.
   */
  @Override
  public void setMediaProgress(long progress) {
    viewDataBinding.audioPanel.setProgress(progress);
    setDurationPlay(Utils.formatTime(progress, viewDataBinding.audioPanel.getDuration()));
    if (oldCurrent > progress) {
      oldCurrent = 0;
    }
    if (oldCurrent == 0 || progress - oldCurrent >= 1000) {
      oldCurrent = progress;
      if (mIsUpdateLighter && !mIsTouchSeekBar) {
        mProgressObj[0] = 1.0 * progress / 1000D;
        viewDataBinding.webView.callHandler("callJsSetAudioTime", mProgressObj);
      }
    }

    if (mState != null && mState.getVoice().getStatus() == 1) {
      skipTime(progress);
    }

  }

  /**
   * Walks segments in order. A position inside one does nothing; one before a segment jumps to its
   * start; past the end it moves on. With [0–3000, 5000–8000] and position 4000, the first is
   * passed and playback seeks to 5000. After the last segment nothing happens. Segments must be in
   * ascending order.
   */
  private void skipTime(long progress) {
    if (times != null && times.size() > 0) {
      for (int i = 0; i < times.size(); i++) {
        Map<String, Long> currentMap = times.get(i);
        long current = currentMap.get("startTime");
        long next = currentMap.get("endTime");
        if (progress >= current && progress <= next) {
          break;
        } else {
          // 在片段之前，跳到片段开始
          if (progress < current) {
            cloudDetailViewModel.setMediaSeekTo(current);
            break;
          } else {
            // 已超过该片段
            continue;
          }
        }
      }
    }
  }

  @Override
  public void setDurationPlay(String duration) {
    viewDataBinding.audioPanel.setDurationPlay(duration);
  }

  @Override
  public void setDurationTotal(String duration) {
    viewDataBinding.audioPanel.setDurationTotal(duration);
  }

  /**
   * Keeps the page title and the cached detail name in step after a rename.
   */
  @Override
  public void setEditFileName(String fileName) {
    viewDataBinding
        .webView
        .callHandler("callJsSetTitle", new Object[]{fileName});
    if (cloudDetailViewModel.getDetailBiz() != null) {
      cloudDetailViewModel.getDetailBiz().setFileName(fileName);
    }
  }

  @Override
  public void setWebUrl(String webUrl) {
  }

  @Override
  public void setIsOffline(Boolean isOffline) {

  }

  @Override
  public void setSeekBarMax(long bufferPercent) {
    viewDataBinding.audioPanel.setMax(bufferPercent);
  }

  @Override
  public void setDisplayType(String type) {
    viewDataBinding.setVariable(15, type);
  }

  @Override
  public void showImageEditAlertDialog() {

  }

  @Override
  public boolean isTouchSeekBar() {
    return false;
  }

  // 播放面板回调
  private final OnAudioPanelClickListener mPanelClickListener
      = new OnAudioPanelClickListener() {

    private int mProgress;

    // Moves to the next label, wrapping after the last; an unknown label gives index -1 and so
    // picks the first. The rate is the label without its final character, so "1.5×" gives 1.5f,
    // while "1×" is fixed at 1.0f.
    @Override
    public void onSpeedClick(View v, String text) {
      int index = mSpeedList.indexOf(text);
      text = mSpeedList.get((index + 1) == mSpeedList.size() ? 0 : index + 1);
      float speed = "1×".equals(text) ? 1.0f : Float.parseFloat(text.substring(0, text.length() - 1));
      cloudDetailViewModel.setSpeed(speed);
      viewDataBinding.audioPanel.setSpeedString(text);
    }

    @Override
    public void scrollTop(View v) {
      viewDataBinding
          .webView
          .callHandler("callJsScrollTop", new Object[]{});
      Dot.getInstance().scrllWebTop();

    }

    @Override
    public void onDownloadPlayClick(View v, int stateCode) {

      if (stateCode != AudioPanel.AUDIO_STATE_ERROR &&
          stateCode != AudioPanel.AUDIO_STATE_NO_MEDIA &&
          stateCode != AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE) {
        if (stateCode == AudioPanel.AUDIO_STATE_MEDIA_PLAY) {
          cloudDetailViewModel.pauseMedia();
          if (cloudDetailViewModel.detailStateCode.getValue() == CloudConfig.DETAIL_STATE_EDIT) {
            Dot.getInstance().mediaPause(getResources().getString(R.string.operation_scenario_pause_edit));
          } else {
            Dot.getInstance().mediaPause(getResources().getString(R.string.operation_scenario_pause_preview));
          }
        } else if (stateCode == AudioPanel.AUDIO_STATE_MEDIA_PAUSE) {
          mIsUpdateLighter = true;
          cloudDetailViewModel.startMedia();
          if (cloudDetailViewModel.detailStateCode.getValue() == CloudConfig.DETAIL_STATE_EDIT) {
            Dot.getInstance().mediaPlay(getResources().getString(R.string.operation_scenario_edit));
          } else {
            Dot.getInstance().mediaPlay(getResources().getString(R.string.operation_scenario_preview));
          }
        }
      } else {
        //判断网络连接
        if (!NetWorkUtils.isNetWorking()) {
          MessageToast.showToast("网络未连接，请检查网络");
          viewDataBinding.audioPanel.setStateTip("");
          setAudioStateCode(AudioPanel.AUDIO_STATE_ERROR);
        } else {
          long time = DeviceSpUtils.getInstance(getContext()).getLong(SP_KEY_DATA_FLOW_TIME, 0L);
          //判断今天是否提示过
          boolean isToday = CloudDateUtil.isToday(time, System.currentTimeMillis());
          //流量弹框提示
          if (!isToday && !NetWorkUtils.isWifi()) {
            showDataFlowDialog(Utils
                .getFileSize(cloudDetailViewModel
                    .getDetailBiz()
                    .getMedia().getSize()));
          } else {
            cloudDetailViewModel.downloadAudio();
          }
          Dot.getInstance().downloadMedia();
        }
      }
    }

    @Override
    public boolean onFront15LongClick(View v) {
      // Returning false leaves long presses to normal click handling.
      return false;
    }

    @Override
    public void onFront15Click(View v) {
      // Skip actions turn on position sync so the page highlight follows the jump.
      mIsUpdateLighter = true;

      cloudDetailViewModel.setFront15();
    }

    @Override
    public boolean onBack15LongClick(View v) {
      return false;
    }

    @Override
    public void onBack15Click(View v) {
      mIsUpdateLighter = true;
      cloudDetailViewModel.setBack15();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
      Dot.getInstance().mediaSeekTo();
      mIsTouchSeekBar = true;
      if (seekBar != null) {
        seekBar.setProgressDrawable(getDrawable(R.drawable.ic_cloud_seekbar_bg_bold));
      }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      if (fromUser) {
        mProgress = progress;
        setMediaProgress(progress);
      }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
      cloudDetailViewModel.setMediaSeekTo(mProgress);
      mIsTouchSeekBar = false;
      if (seekBar != null) {
        seekBar.setProgressDrawable(getDrawable(R.drawable.ic_cloud_seekbar_bg_f7f7f7));
      }
    }
  };

  /**
   * 还原字体大小
   */
  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration config = new Configuration();
    config.fontScale = 1;
    res.updateConfiguration(config, res.getDisplayMetrics());
    return res;
  }

  /** 页面状态设置*/
  private void setJsHistoryStack(final String data) {
    try {
      JSONObject jo = new JSONObject(data);
      int undo = jo.getInt("undo");
      int redo = jo.getInt("redo");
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
   * 供 JS 调用的接口
   */
  public class JsApi {

    /**
     * JS 编辑器已加载，请求文档信息
     */
    @JavascriptInterface
    public Object sendJsMounted(Object data) {
      Logger.d(TAG, data.toString());
      if (itemData == null){
        runOnUiThread(new Runnable() {
          @Override
          public void run() {
            complete();
          }
        });
        return "";
      }
      Map<String, Object> strMap = new HashMap<>();
      strMap.put("id", itemData.getId());
      strMap.put("userId", itemData.getUserId());
      strMap.put("size", itemData.getSize());
      strMap.put("origin", itemData.getOrigin());
      strMap.put("scene", itemData.getScene());
      strMap.put("fileName", itemData.getFileName());
      strMap.put("extensionName", itemData.getExtensionName());
      strMap.put("originalName", itemData.getOriginalName());
      strMap.put("purview", itemData.getPurview());
      strMap.put("location", itemData.getLocation());
      strMap.put("summary", itemData.getSummary());
      strMap.put("duration", itemData.getDuration() + "");
      strMap.put("deleted", itemData.getDeleted() + "");
      strMap.put("clientFileId", itemData.getClientFileId());
      strMap.put("srcLanguage", itemData.getSrcLanguage());
      strMap.put("transLanguage", itemData.getTransLanguage());
      strMap.put("createTime", itemData.getCreateTime() + "");
      strMap.put("updateTime", itemData.getUpdateTime() + "");
      strMap.put("expireTime", itemData.getExpireTime());
      strMap.put("hasImage", itemData.isHasImage() + "");
      strMap.put("hasOcr", itemData.isHasOcr() + "");
      if (mIsObjectId) {
        strMap.put("source", "1");
      } else {
        strMap.put("source", "0");
      }
      String delCache = JZHelp.getInstance().getDelCache() + "";
      strMap.put("del_cache", delCache);


      viewDataBinding
          .webView
          .callHandler("callJsDocInfo", new Object[]{strMap}, new OnReturnValue<Object>() {
                @Override
                public void onValue(Object retValue) {
                  try {
                    Logger.d(TAG, "callJsDocInfo, onReturnValue: " + retValue.toString());
                    JSONObject jsonObject = new JSONObject(retValue.toString());

                    int code = jsonObject.getInt("code");
                    if (code == 1) {
                      JSONObject dataJsonObject = jsonObject.getJSONObject("data");
                      if (dataJsonObject != null) {

                        JSONObject valJsonObject = dataJsonObject.optJSONObject("val");
                        Gson jsonParser = new Gson();
                        // A missing val makes toString throw on null, which the JSONException
                        // catch does not handle.
                        CloudDetailData cloudDetai = jsonParser.fromJson(valJsonObject.toString()
                            , CloudDetailData.class);

                        runOnUiThread(new Runnable() {
                          @Override
                          public void run() {
                            cloudDetailViewModel.loadDetailData(cloudDetai);
                          }
                        });

                      }
                    } else {
                      JZHelp.getInstance().checkErrorCode(code + "");
                    }
                  } catch (JSONException e) {
                    e.printStackTrace();

                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        complete();
                      }
                    });
                  } finally {
                    // The finally block runs on success, failure and parse errors alike.
                    runOnUiThread(new Runnable() {
                      @Override
                      public void run() {
                        if (subscribe != null && !subscribe.isUnsubscribed()) {
                          subscribe.unsubscribe();
                        }
                        // 关闭删除缓存
                        JZHelp.getInstance().setDelCache(0);
                      }
                    });
                  }
                }
              }
          );
      return "";
    }


    /**
     * 关键词更新后标记已编辑
     */
    @JavascriptInterface
    public Object sendJsUpdateKeywords(Object data) {
      detailEdited();
      return "";
    }

    @JavascriptInterface
    public Object sendJsSetImgUrl(Object data) {
      Logger.d(TAG + " sendJsSetImgUrl" + data.toString());
      intentToCloudPictureActivity(data.toString());

      return "";
    }


    /**
     * - 编辑框剪贴板事件;
     * - 对应参数: '1'复制, '2'剪切, '3'粘贴
     *
     * @param data 　编辑状态json
     */
    @JavascriptInterface
    public Object sendJsClipboardEvent(Object data) {
      try {
        JSONObject jsonObject = new JSONObject(data.toString());
        String resultCode = jsonObject.optString("code");

        if (TextUtils.equals("1", resultCode)) {
          if (cloudDetailViewModel.detailStateCode.getValue() == CloudConfig.DETAIL_STATE_EDIT) {
            Dot.getInstance().copyText("1");
          } else {
            Dot.getInstance().copyText("0");
          }
        } else if (TextUtils.equals("2", resultCode)) {
          Dot.getInstance().cutText();
        } else if (TextUtils.equals("3", resultCode)) {
          Dot.getInstance().pasteText();
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }

      return "";
    }

    /**
     * 获取网络状态
     */
    @JavascriptInterface
    public Object sendJsNetStatus(Object data) {
      return NetWorkUtils.isNetWorking();
    }

    /**
     * 输出 JS 日志
     */
    @JavascriptInterface
    public Object sendJsLogger(Object data) {
      Logger.d(TAG, data.toString());
      return "";
    }

    @JavascriptInterface
    public Object sendJsIdata(Object data) {
      try {
        JSONObject jsonObject = new JSONObject(data.toString());
        String id = jsonObject.optString("id");
        Dot.getInstance().event(id);
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }

    @JavascriptInterface
    public Object sendJsGetRoleName(Object data) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          showRoleReNameDialog(data);
          Logger.d(TAG, "sendJsGetRoleName");
        }
      });


      return "";
    }

    @JavascriptInterface
    public Object sendJsGetHeaders(Object data) {
      ArrayMap<String, String> headers = CommonHeader.getRequestHeaders(true);
      Logger.d(TAG, "header");
      JSONObject mJsonObject = new JSONObject();
      for (String key : headers.keySet()) {
        Logger.d("key= " + key);
        // 这里转Json
        try {
          mJsonObject.putOpt(key, headers.get(key));
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }


      return mJsonObject;
    }

    @JavascriptInterface
    public Object sendJsGetContentHeight(Object data) {
      return "";
    }

    @JavascriptInterface
    public Object sendJsScrollOverFlow(Object data) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (((Integer) data) == 1) {
            viewDataBinding.audioPanel.setScrollTopEnable(true);
          } else {
            viewDataBinding.audioPanel.setScrollTopEnable(false);
          }
        }
      });

      return "";
    }

    @JavascriptInterface
    public Object sendJsOverlayStatus(Object data) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {

          if (String.valueOf(data).equals("0")) {
            ValueAnimator animator =
                ValueAnimator.ofArgb(Color.parseColor("#80000000"), Color.parseColor("#FFFFFFFF"));
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                setStatusBarColor(animatedValue);
              }
            });
            animator.start();

            showTopCoverDialog(false);

          } else {
            ValueAnimator animator =
                ValueAnimator.ofArgb(Color.parseColor("#FFFFFFFF"), Color.parseColor("#80000000"));
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
              @Override
              public void onAnimationUpdate(@NonNull ValueAnimator animation) {
                int animatedValue = (int) animation.getAnimatedValue();
                setStatusBarColor(animatedValue);
              }
            });
            animator.start();

            showTopCoverDialog(true);

          }

        }
      });

      return "";
    }

    /**
     * Status bar color only takes effect when the window draws system bar backgrounds, so the flag
     * is added first.
     */
    private void setStatusBarColor(int color) {
      Window window = getWindow();
      window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
      window.setStatusBarColor(color);
    }


    @JavascriptInterface
    public Object sendJsLoadingStatus(Object data) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (String.valueOf(data).equals("1")) {
            showLoading();
          } else {
            complete();
          }

        }
      });
      return "";
    }

    // 显示 JS 传来的提示
    @JavascriptInterface
    public Object sendJsToast(Object data) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (data instanceof JSONObject) {
            JSONObject jsonObject = (JSONObject) data;
            try {
              String message = jsonObject.getString("message");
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
    public Object sendJsPlayerStatus(Object data) {
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          if (String.valueOf(data).equals("1")) {
            viewDataBinding.viewBottom.setVisibility(View.VISIBLE);
            viewDataBinding.audioPanel.setVisibility(View.VISIBLE);
          } else {
            viewDataBinding.audioPanel.setVisibility(View.GONE);
            viewDataBinding.viewBottom.setVisibility(View.GONE);
          }
        }
      });

      return "";
    }

    @JavascriptInterface
    public Object sendJsSelectionChange(Object data) {
      Logger.d(TAG + " sendJsSelectionChange: ", data.toString());
      runOnUiThread(new Runnable() {
        @Override
        public void run() {
          viewDataBinding.cloudEditView.initState(data.toString());
        }
      });

      return "";
    }


    @JavascriptInterface
    public Object sendJsSetAiState(Object data) {
      JSONObject jsonObject;
      try {
        Logger.e(TAG, data.toString());
        jsonObject = new JSONObject(data.toString());

        Gson jsonParser = new Gson();
        CloudDetailData.StateDTO stateDTO = jsonParser.fromJson(jsonObject.toString(), CloudDetailData.StateDTO.class);
        if (stateDTO != null) {
          mState = stateDTO;

          runOnUiThread(() -> {
            // 刷新AI助手按钮
            refreshEditAndArrange();
          });
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
      return "";
    }

    @JavascriptInterface
    public Object sendJsSparkMd5(Object data) {
      if (data == null) {
        return "";
      }
      Logger.d("sendJsSparkMd5", String.valueOf(data));
      String string = String.valueOf(data);
      try {
        JSONObject jsonObject = new JSONObject(string);
        int type = jsonObject.optInt("type");
        String project = jsonObject.optString("projectId");

        if (type == 0) {
          SparkAIMD5 sparkAIMD5 = AppDatabase.getInstance(getContext()).sparkAIMD5Dao().getItem(project);
          if (sparkAIMD5 == null) {
            return "";
          }


          String fullTextAbstractMd5 = sparkAIMD5.getFullTextAbstractMd5();
          String keywordListMd5 = sparkAIMD5.getKeywordListMd5();
          String keynoteListMd5 = sparkAIMD5.getKeynoteListMd5();
          String meetingAgentListMd5 = sparkAIMD5.getMeetingAgentListMd5();
          String speakerInfoListMd5 = sparkAIMD5.getSpeakerInfoListMd5();
          String regularityMd5 = sparkAIMD5.getRegularityMd5();
          String projectId = sparkAIMD5.getId();
          JSONObject jsonObjectMap = new JSONObject();
          jsonObjectMap.put("fullTextAbstractMd5", fullTextAbstractMd5);
          jsonObjectMap.put("keywordListMd5", keywordListMd5);
          jsonObjectMap.put("keynoteListMd5", keynoteListMd5);
          jsonObjectMap.put("meetingAgentListMd5", meetingAgentListMd5);
          jsonObjectMap.put("speakerInfoListMd5", speakerInfoListMd5);
          jsonObjectMap.put("regularityMd5", regularityMd5);
          jsonObjectMap.put("projectId", projectId);
          return jsonObjectMap;

        }

        if (type == 2) {
          JSONObject md5Json = jsonObject.optJSONObject("md5");

          String fullTextAbstractMd5 = md5Json.optString("fullTextAbstractMd5");
          String keywordListMd5 = md5Json.optString("keywordListMd5");
          String keynoteListMd5 = md5Json.optString("keynoteListMd5");
          String meetingAgentListMd5 = md5Json.optString("meetingAgentListMd5");
          String speakerInfoListMd5 = md5Json.optString("speakerInfoListMd5");
          String regularityMd5 = md5Json.optString("regularityMd5");
          SparkAIMD5 sparkAIMD5 = new SparkAIMD5();
          sparkAIMD5.setId(project);
          sparkAIMD5.setFullTextAbstractMd5(fullTextAbstractMd5);
          sparkAIMD5.setKeywordListMd5(keywordListMd5);
          sparkAIMD5.setKeynoteListMd5(keynoteListMd5);
          sparkAIMD5.setMeetingAgentListMd5(meetingAgentListMd5);
          sparkAIMD5.setSpeakerInfoListMd5(speakerInfoListMd5);
          sparkAIMD5.setRegularityMd5(regularityMd5);

            // Kept in a field so the later UI-thread comparison sees this set.
            mSparkAIMD5 =sparkAIMD5;

          String projectId = mSparkAIMD5.getId();

          SparkAIMD5 item = AppDatabase.getInstance(getContext()).sparkAIMD5Dao()
              .getItem(projectId);
          if (item == null) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.VISIBLE);
              }
            });
          } else {
            // 与本地记录比较，决定是否显示红点
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (mSparkAIMD5.equals(item, mState)) {
                  viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.GONE);
                } else {
                  viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.VISIBLE);
                }

              }
            });
          }


        }

        if (type == 1) {
          JSONObject md5Json = jsonObject.optJSONObject("md5");
          String fullTextAbstractMd5 = md5Json.optString("fullTextAbstractMd5");
          String keywordListMd5 = md5Json.optString("keywordListMd5");
          String keynoteListMd5 = md5Json.optString("keynoteListMd5");
          String meetingAgentListMd5 = md5Json.optString("meetingAgentListMd5");
          String speakerInfoListMd5 = md5Json.optString("speakerInfoListMd5");
          String regularityMd5 = md5Json.optString("regularityMd5");
          SparkAIMD5 sparkAIMD5 = new SparkAIMD5();
          sparkAIMD5.setId(project);
          sparkAIMD5.setFullTextAbstractMd5(fullTextAbstractMd5);
          sparkAIMD5.setKeywordListMd5(keywordListMd5);
          sparkAIMD5.setKeynoteListMd5(keynoteListMd5);
          sparkAIMD5.setMeetingAgentListMd5(meetingAgentListMd5);
          sparkAIMD5.setSpeakerInfoListMd5(speakerInfoListMd5);
          sparkAIMD5.setRegularityMd5(regularityMd5);

          // 插入数据
          AppDatabase.getInstance(getContext()).sparkAIMD5Dao()
              .insert(sparkAIMD5);

          String theId = sparkAIMD5.getId();
          SparkAIMD5 item = AppDatabase.getInstance(getContext()).sparkAIMD5Dao().getItem(theId);
          if (item == null) {
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.VISIBLE);
              }
            });
          } else {
            // 与本地记录比较，决定是否显示红点
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                if (mSparkAIMD5 == null) {
                  viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.VISIBLE);
                  return;
                }
                if (mSparkAIMD5.equals(item, mState)) {
                  viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.GONE);
                } else {
                  viewDataBinding.includeActionbarDetail.ivSpartAiNew.setVisibility(View.VISIBLE);
                }

              }
            });
          }
        }

      } catch (JSONException e) {
        throw new RuntimeException(e);
      }
      return "";
    }

    @JavascriptInterface
    public Object sendJsSetAudioTime(Object data) {
      if (cloudDetailViewModel.isMediaPlayerPrepared()) {
        double audioTime = Double.parseDouble(String.valueOf(data)) * 1000;
        runOnUiThread(() -> {
          mIsUpdateLighter = true;
          cloudDetailViewModel.setMediaSeekTo((int) audioTime);
          Dot.getInstance().soundWordSync();
        });
      }
      return "123";
    }

    @JavascriptInterface
    public Object sendJsHistoryStack(Object data) {
      Logger.d(TAG + " sendJsHistoryStack", data.toString());
      setJsHistoryStack(data.toString());

      return "";
    }


  }

  /**
   * Passes the picture list string through unchanged; the viewer parses it.
   */
  private void intentToCloudPictureActivity(String data) {
    Intent intent = new Intent(getContext(), CloudPictureActivity.class);
    intent.putExtra("extra_picture_list", data);
    intent.putExtra("extra_file_type", "audio");

    startActivity(intent);

  }

  /**
   * 点击图片的监听
   */
  private void startToCloudSelectImg() {
    objectActivityResultLauncher = registerForActivityResult(new ActivityResultContract<Object, Integer>() {
      @NonNull
      @Override
      public Intent createIntent(@NonNull Context context, Object input) {
        return new Intent(context, CloudSelectImgActivity.class);
      }

      @Override
      public Integer parseResult(int resultCode, @Nullable Intent intent) {

        if (resultCode == -1) {
          return -1;
        } else {
          return 0;
        }

      }
    }, new ActivityResultCallback<Integer>() {
      @Override
      public void onActivityResult(Integer result) {
        if (result == -1) {
          ArrayList<LocalMedia> localArrayList = SelectedManager.getSelectedResult();

          for (int i = 0; i < localArrayList.size(); i++) {
            Logger.e(localArrayList.get(i).getRealPath());
          }

          if (cloudDetailViewModel.getDetailBiz() != null) {
            lifeCycleListener.uploadImg(localArrayList, cloudDetailViewModel.getDetailBiz().getProjectId());
          } else {
            lifeCycleListener.uploadImg(localArrayList, itemData.getId());
          }

        }
      }
    });
  }

  /**
   * Reports connectivity to the page: state -1 reports offline and shows a toast, 0 and 1 report
   * online, and other values are ignored.
   */
  public final class NetStatusReceiver extends BroadcastReceiver {

    private NetStatusReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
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
   * Tells the page whether the network is usable.
   */
  private void callJsNetStatus(boolean netOK) {
    viewDataBinding
        .webView
        .callHandler("callJsNetStatus", new Object[]{netOK});
  }

  /**
   * A press that FastClick flags as too fast is consumed at ACTION_DOWN, so no view receives that
   * tap.
   */
  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_DOWN) {
      if (FastClick.isFastClick()) { // 快速点击时拦截
        return true;
      }
    }
    return super.dispatchTouchEvent(ev);
  }

  /**
   * Confirm dialog before online transcription; confirming only shows a start toast and closes.
   */
  public void showOnlineTransDialog() {
    GlobalDialog dialog = new GlobalDialog(this);
    dialog.setContent("在线转写完成后，将覆盖当前的离线转写结果");
    dialog.setPositive("确认");
    dialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
      @Override
      public void onClickPositive() {
        showToastMsg("开始转写");
        dialog.dismiss();
      }

      @Override
      public void onClickNegative() {
        dialog.dismiss();
      }
    });
    dialog.show();
  }

  /**
   * 播放面板引导
   *
   * @param isTranslation
   */
  private void showGuide(boolean isTranslation) {
    GuideView guideView = new GuideView(CloudDetailAudioActivity.this);
    guideView.setCircleRect(viewDataBinding.audioPanel.getCirclePoint());
    FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    View guideViewTag = rootView.findViewWithTag("guide_view_tag");
    if (guideViewTag != null) {
      rootView.removeView(guideViewTag);
    }
    guideView.setTag("guide_view_tag");
    rootView.addView(guideView, layoutParams);
    guideView.setClickListener(view -> {
      rootView.removeView(view);
      // SP 记录不再引导
      DeviceSpUtils.getInstance(getContext()).putBoolean(SP_KEY_SHOW_GUIDE, false);
      showGuideXHAI();
    });
  }

  // AI助手引导
  private void showGuideAi() {
    // Runs only until the AI guide has been seen once; it highlights the AI button's on-screen
    // bounds.
    boolean spShowGuide = DeviceSpUtils.getInstance(getContext()).getBoolean(SP_KEY_SHOW_GUIDE_AI, true);
    if (!spShowGuide) {
      return;
    }
    GuideViewAI guideView = new GuideViewAI(CloudDetailAudioActivity.this);

    int[] location = new int[2];

    viewDataBinding.includeActionbarDetail.ibCloudDetailAI.getLocationOnScreen(location);

    int width = viewDataBinding.includeActionbarDetail.ibCloudDetailAI.getWidth();
    int height = viewDataBinding.includeActionbarDetail.ibCloudDetailAI.getHeight();

    // The highlight rectangle is the button's screen position plus its size, so it must be laid
    // out when this runs.
    Rect rectF = new Rect(location[0], location[1], location[0] + width, location[1] + height);

    guideView.setCircleRect(rectF);
    FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    View guideViewTag = rootView.findViewWithTag("guide_view_tag_ai");
    if (guideViewTag != null) {
      rootView.removeView(guideViewTag);
    }
    guideView.setTag("guide_view_tag_ai");
    rootView.addView(guideView, layoutParams);
    guideView.setClickListener(view -> {
      rootView.removeView(view);
      // SP 记录不再引导
      DeviceSpUtils.getInstance(getContext()).putBoolean(SP_KEY_SHOW_GUIDE_AI, false);
      showGuideXHAI();
    });
  }

  // Spark AI 引导
  private void showGuideXHAI() {
    // Runs only until the Spark guide has been seen once; dismissing it leads to the AI guide, the
    // last step.
    boolean spShowGuide = DeviceSpUtils.getInstance(getContext()).getBoolean(SP_KEY_SHOW_GUIDE_XHAI, true);
    if (!spShowGuide) {
      return;
    }
    GuideViewXHAI guideView = new GuideViewXHAI(CloudDetailAudioActivity.this);

    int[] location = new int[2];

    viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.getLocationOnScreen(location);

    int width = viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.getWidth();
    int height = viewDataBinding.includeActionbarDetail.ibCloudDetailSparkAI.getHeight();

    Rect rectF = new Rect(location[0], location[1], location[0] + width, location[1] + height);

    guideView.setCircleRect(rectF);
    FrameLayout rootView = (FrameLayout) getWindow().getDecorView();
    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-1, -1);
    View guideViewTag = rootView.findViewWithTag("guide_view_tag_xhai");
    if (guideViewTag != null) {
      rootView.removeView(guideViewTag);
    }
    guideView.setTag("guide_view_tag_xhai");
    rootView.addView(guideView, layoutParams);
    guideView.setClickListener(view -> {
      rootView.removeView(view);
      // SP 记录不再引导
      DeviceSpUtils.getInstance(getContext()).putBoolean(SP_KEY_SHOW_GUIDE_XHAI, false);
      // 展示ai助手的引导
      showGuideAi();
    });
  }

  /**
   * Hides the panel and formatting bar, then asks for a new speaker name. Confirm renames through
   * the page; both confirm and cancel record statistics with whether "all" was ticked. The
   * keyboard is hidden 200 ms after cancel.
   */
  private void showRoleReNameDialog(Object userId) {
    hideAudioPanel(viewDataBinding.audioPanel, true);
    hideAudioPanel(viewDataBinding.cloudEditView, true);
    SpeakerRenameDialog roleReNameDialog = new SpeakerRenameDialog();
    roleReNameDialog.setName(userId.toString());
    roleReNameDialog.setNickNameCallBack(new SpeakerRenameDialog.RoleReNameCallBack() {
      @Override
      public void setNickName(String nickName, boolean checked) {
        callRoleRename(nickName, checked);
        Dot.getInstance().renameSpeaker("android", itemData.getId(),"1",checked?"1":"0");
      }
      @Override
      public void CancelDialog(boolean checked) {
        new Handler().postDelayed(new Runnable() {
          @Override
          public void run() {
            hideSoftInput();
          }
        }, 200);
        Dot.getInstance().renameSpeaker("android", itemData.getId(),"0",checked?"1":"0");
      }
    });
    roleReNameDialog.show(getSupportFragmentManager());
  }

  /**
   * Sends the new name and an all-speakers flag ("1" or "0") to the page; the reply is ignored.
   * The keyboard is hidden 200 ms later, after the dialog has closed.
   */
  private void callRoleRename(String nickname,boolean checked){
    Map maps = new HashMap();
    maps.put("role_name",nickname);
    maps.put("is_all",checked?"1":"0");
    //传递两个参数
    viewDataBinding
        .webView
        .callHandler("callJsSetRoleName",new Object[]{maps}, new OnReturnValue<Object>() {
          @Override
          public void onValue(Object retValue) {//获取返回值，这里你需要根据上返回的具体，进行转换
          }
        });
    new Handler().postDelayed(new Runnable() {
      @Override
      public void run() {
        hideSoftInput();
      }
    }, 200);
  }


}
