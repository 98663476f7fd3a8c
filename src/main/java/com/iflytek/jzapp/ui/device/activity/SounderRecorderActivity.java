/*
 * Drives the screen that lists a connected device's recordings and lets the user play, share,
 * rename, delete and send them for cloud transcription. The list in arrayList is the one model
 * that SounderRecorderAdapter draws. Device sync callbacks, transfer engine callbacks, EventBus
 * file messages and a network receiver all change rows in it and then notify the adapter by index.
 * Work from background threads reaches the UI through two Handlers. Listeners are registered in
 * onCreate and onResume and released in onPause and onDestroy, and all playback goes through one
 * IFlyPlayer whose loaded path is kept in currentMediaPath.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.engine_transfer.interfaces.ITransferListener;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.callback.SettingNickNameCallBack;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.RecordsDTO;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.activity.CloudDetailAudioActivity;
import com.iflytek.jzapp.cloud.utils.FastClick;
import com.iflytek.jzapp.databinding.ActivityCloudDetailBinding;
import com.iflytek.jzapp.ui.device.adapter.IndustryAdapter;
import com.iflytek.jzapp.ui.device.adapter.SounderRecorderAdapter;
import com.iflytek.jzapp.ui.device.adapter.TransferLanguageAdapter;
import com.iflytek.jzapp.ui.device.data.entity.RecorderFile;
import com.iflytek.jzapp.ui.device.data.event.FileMsg;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.data.manager.RecorderFileManager;
import com.iflytek.jzapp.ui.device.fragment.RealtimeTransliterationManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.interfaces.FileListManager;
import com.iflytek.jzapp.ui.device.interfaces.FileSyncManager;
import com.iflytek.jzapp.ui.device.interfaces.FileWorkFlow;
import com.iflytek.jzapp.ui.device.interfaces.SounderRecorderCallBack;
import com.iflytek.jzapp.ui.device.model.FileBean;
import com.iflytek.jzapp.ui.device.model.IndustryBean;
import com.iflytek.jzapp.ui.device.model.LanguageBean;
import com.iflytek.jzapp.ui.device.model.SounderRecorderItem;
import com.iflytek.jzapp.ui.device.utils.DataReportUtils;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.utils.FileHandleType;
import com.iflytek.jzapp.ui.device.utils.FileHandleUtils;
import com.iflytek.jzapp.ui.device.view.RecycleViewSpace;
import com.iflytek.jzapp.ui.dialog.BaseTipDialog;
import com.iflytek.jzapp.ui.dialog.ConnectionLostDialog;
import com.iflytek.jzapp.ui.dialog.DeleteOperationTipDialog;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;
import com.iflytek.jzapp.ui.dialog.GlobalLoadingDialog;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.ui.dialog.RecordFileAgainNameDialog;
import com.iflytek.jzapp.ui.dialog.ShareDialog;
import com.iflytek.jzapp.utils.eventbusbean.CloudDeleteFromInfo;
import com.iflytek.jzapp.utils.player.IFlyPlayer;
import com.iflytek.jzapp.utils.player.IMediaPlayer;
import com.iflytek.opuslib.OpusEngine;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

/**
 * Acts as the callback target for the row adapter, the language and industry pickers, the file
 * sync manager, the connection-lost dialog and the recording file workflow, so most behaviour
 * enters through the overridden methods below rather than through calls made by the activity
 * itself.
 */
public class SounderRecorderActivity extends BaseActivity implements SounderRecorderAdapter.ItemCallBack, View.OnClickListener, TransferLanguageAdapter.ItemCallBack, IndustryAdapter.ItemCallBack, SounderRecorderCallBack, ConnectionLostDialog.ConnectionLostCallBack, FileWorkFlow.FileStatusNotifer {
    /**
     * Shared with SounderRecorderAdapter through its constructor. Every index passed between the
     * adapter callbacks and this class is a position in this list, so an add or remove must be
     * followed by the matching adapter notification.
     */
    private final ArrayList<SounderRecorderItem> arrayList = new ArrayList<>();
    private static final String TAG = "SounderRecorderActivity";
    /**
     * Holds EDIT_MODE_FALSE or EDIT_MODE_TRUE. The observer set in initEditState turns each value
     * into the bottom bar, the per-row checkboxes and the toolbar buttons.
     */
    private final MutableLiveData<Integer> editState = new MutableLiveData<>();
    private OpusEngine mOpusEngine;
    private static final int EDIT_MODE_FALSE = 0;
    private static final int EDIT_MODE_TRUE = 1;
    private String deviceId;
    private RecyclerView rvList;
    /**
     * Turns a recording's start time into names such as 20000101-000100. formatName uses these
     * names for display, for the cached wav files and for matching results that come back from the
     * cloud detail screen.
     */
    private final SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd-HHmmss");
    private RelativeLayout rlBottom;
    private RelativeLayout rlNoRecord;
    private ImageView ivChooseAll;
    private ImageView ivBack;
    private ImageView ivMulti;
    private TextView tv_select_all;
    private TextView tvMultiDelete;
    private TextView tvEditCancel;
    private SounderRecorderAdapter recorderAdapter;
    /**
     * Message codes and bundle keys read by the private handler field. MyHandler uses its own
     * codes 0 to 2 instead.
     */
    private final int MSG_SINGLE_FILE_UPDATE = 1;
    private final int MSG_NEW_FILE_UPDATE = 2;
    private final int MSG_FILES_UPDATE = 3;
    private final String SINGLE_FILE_DATA_KEY = "singleFileKey";
    private final String FILES_DATA_KEY = "filesKey";
    private RecorderFileManager recorderFileManager;
    private IFlyPlayer mMediaPlayer;
    /**
     * Name of the row whose audio the player holds. Every player callback turns it back into an
     * index with getFileIndex, and does nothing when it is null or when no row has that name.
     */
    private String playingMusicName = null;
    /**
     * Path last given to the player. playWav compares each request with it to choose between pause
     * or resume and loading a new source.
     */
    private String currentMediaPath;
    /**
     * Seek target in milliseconds, queued when the user drags a row that is not loaded. onStart
     * applies it once, then resets it and the shouldSeek flag.
     */
    private int startPosition = 0;
    private boolean shouldSeek = false;
    /**
     * Row that waits for an opus sync to finish. When handingFileUpdate sees that row decoded in
     * opus format, it starts playback automatically.
     */
    private SounderRecorderItem currentPlayClickItem = null;
    /**
     * Row that waits for a pcm sync. When that row finishes decoding in pcm format, its transfer
     * button is enabled again and the language dialog may open.
     */
    private SounderRecorderItem currentTransferItem = null;
    public Dialog dialog;
    /**
     * Chooses what the positive button of the shared globalDialog does. Callers set it right after
     * show(), and onClickPositive reads it only when the user taps.
     */
    private DialogTag dialogTag;
    /**
     * Label of the selected language tab. getShowLanguages compares this text with the tab string
     * resources to decide which language array to show.
     */
    private String selectedLanguageType;
    private TextView tvLanguageTypeChinese;
    private TextView tvLanguageTypeForeign;
    private TextView tvLanguageTypeEthnicGroup;
    private TransferLanguageAdapter languageAdapter;
    private Dialog languageDialog;
    /**
     * Language entry picked before the industry dialog opened. It is later split on '-' by
     * onIndustryStartTransfer.
     */
    private String currentLanguage;
    private GlobalDialog globalDialog;
    /**
     * Row name handed to showBottomDialog. The two-argument startNewTransfer reads it to know
     * which recording the chosen language belongs to.
     */
    private String currentTransferFileName;
    /**
     * Becomes true once a disconnect has been handled, so repeated disconnect reports are ignored.
     * It goes back to false on reconnect and when the lost dialog is dismissed.
     */
    private boolean handleShowConnection = false;
    private BaseTipDialog cloudFullDialog;
    private Dialog industryDialog;
    private ActivityCloudDetailBinding mBinding;
    private BaseTipDialog recordingDialog;
    private BaseTipDialog remoteDeleteDialog;
    private NetStatusReceiver netStatusReceiver;
    /**
     * Time of the last transfer tap, used by the 500 ms debounce in onTransfer.
     */
    private long lastTransferClickTime = 0;
    private DeleteOperationTipDialog mDeleteTipDialog;
    private ConnectionLostDialog connectionLostDialog;
    /**
     * True only between onResume and onPause. playWav refuses to load or toggle audio while it is
     * false, and onStatusChange starts result polling only while it is true.
     */
    private boolean mResumeTag = false;
    /**
     * Transfer engine error codes that isIgnoredCode filters out before any report or UI change.
     */
    private static final int STOP_TRANSFER_FAILED_TOO_MUCH = 300005;
    private static final int TOP_TRANSFER_FAILED_TOO_MUCH = 700001;
    private static final int TOP_TRANSFER_FAILED_WRONG_PARAMS = 700002;
    private static final int TOP_TRANSFER_FAILED_IS_EXIST = 700004;
    private static final int START_TRANSFER_FAILED_TOO_MUCH = 300001;
    private static final int START_TRANSFER_FAILED_IS_EXIST = 300004;
    /**
     * Repeating timer that polls transfer results. mQueryCount counts its ticks up to
     * MAX_QUERY_COUNT, spaced QUERY_TRANSFER_RESULT_TIME milliseconds apart. All access to these
     * fields is synchronized on the activity.
     */
    private Timer mQueryTimer;
    private int mQueryCount;
    private final int QUERY_TRANSFER_RESULT_TIME = 3000;
    private final int MAX_QUERY_COUNT = 20;

    /**
     * Returns true for exactly the six codes listed, so the listener's onError drops them
     * silently. Any other code falls through to false.
     */
    private boolean isIgnoredCode(int errorCode) {
        switch (errorCode) {
            case TOP_TRANSFER_FAILED_TOO_MUCH:
            case START_TRANSFER_FAILED_TOO_MUCH:
            case STOP_TRANSFER_FAILED_TOO_MUCH:
            case TOP_TRANSFER_FAILED_WRONG_PARAMS:
            case START_TRANSFER_FAILED_IS_EXIST:
            case TOP_TRANSFER_FAILED_IS_EXIST:
                return true;
        }
        return false;
    }

    /**
     * Handles the share flow on the thread that built the activity. Message 0 carries a "wavPath"
     * and opens the share sheet, 1 shows the global loading dialog and 2 hides it. The share
     * thread always sends 2 before 0, so the loading dialog is gone before the share dialog
     * appears.
     */
    public class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With no path in the bundle the message is dropped without feedback. A path
                    // whose file has vanished gets a toast instead.
                    String pathName = msg.getData().getString("wavPath");
                    if (pathName != null) {
                        File file = new File(pathName);
                        if (file.exists()) {
                            Intent shareIntent = new Intent(Intent.ACTION_SEND);
                            if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(mContext, "com.iflytek.jzapp.fileProvider", file));
                                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            } else {
                                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
                            }
                            shareIntent.setType("*/*");
                            // setFlags replaces every flag set so far, including the read grant
                            // added for Android N and later. That is why the grant is added again
                            // on the next line.
                            shareIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            // ShareDialog receives the finished intent and is in charge of showing
                            // the targets.
                            ShareDialog shareDialog = new ShareDialog(mContext, shareIntent);
                            shareDialog.show();
                        } else {
                            Toast.makeText(mContext, getString(R.string.share_file_not_exist), Toast.LENGTH_SHORT).show();
                        }
                    }
                    break;
                case 1:
                    GlobalLoadingDialog.showLoading(SounderRecorderActivity.this);
                    break;
                case 2:
                    GlobalLoadingDialog.stopLoading();
                    break;
            }

        }
    }

    public MyHandler myHandler = new MyHandler();
    /**
     * Maps player events back to rows through playingMusicName. Each handler looks the index up
     * again, because rows can be inserted at the top or removed while audio plays.
     */
    private final IMediaPlayer.OnAllActionListener onAllActionListener = new IMediaPlayer.OnAllActionListener() {
        @Override
        public void onPrepared(IMediaPlayer mediaPlayer) {

        }

        @Override
        public void onStart(IMediaPlayer mediaPlayer) {
            // Marks the row as playing with a full rebind, then applies any seek queued by
            // onStopTrackingTouch. The flag is reset so later resumes of the same file do not jump
            // back.
            int fileIndex = getFileIndex(playingMusicName);
            if (fileIndex != -1) {
                arrayList.get(fileIndex).setPlaying(true);
                recorderAdapter.notifyItemChanged(fileIndex);
            }

            Logger.d(TAG, "onStart: " + shouldSeek + " startPosition: " + startPosition);
            if (shouldSeek) {
                mediaPlayer.seekTo(startPosition);
                shouldSeek = false;
                startPosition = 0;
            }
        }

        @Override
        public void onPause(IMediaPlayer mediaPlayer) {
            // Uses the "seekProgress" payload, so the adapter can rebind only the progress part of
            // the row.
            int fileIndex = getFileIndex(playingMusicName);
            if (fileIndex != -1) {
                arrayList.get(fileIndex).setPlaying(false);
                recorderAdapter.notifyItemChanged(fileIndex, "seekProgress");
            }
        }

        @Override
        public void onStop(IMediaPlayer mediaPlayer) {

        }

        @Override
        public void onProgress(IMediaPlayer mediaPlayer, long progress) {
            // Rebinds the row only when the whole-millisecond position differs from the stored
            // progress. For example, a stored 1500 and a player position of 1500 cause no notify.
            int fileIndex = getFileIndex(playingMusicName);
            if (fileIndex != -1) {
                if (arrayList.get(getFileIndex(playingMusicName)).getProgress() != (int) mediaPlayer.getCurrentPosition()) {
                    arrayList.get(getFileIndex(playingMusicName)).setProgress((int) mediaPlayer.getCurrentPosition());
                    Logger.d(TAG, "onProgress: " + ((int) mediaPlayer.getCurrentPosition()));
                    recorderAdapter.notifyItemChanged(getFileIndex(playingMusicName), "seekProgress");
                }
            }
        }

        @Override
        public void onReset(IMediaPlayer mediaPlayer) {

        }

        @Override
        public void onCompletion(IMediaPlayer mediaPlayer) {
            // Reports how far the file was played before resetting the row's progress to 0.
            // Clearing playingMusicName ends the link to the row, but currentMediaPath is kept, so
            // the next tap on the same row goes through playWav's same-path branch.
            int fileIndex = getFileIndex(playingMusicName);
            Logger.d(TAG, "onCompletion: " + playingMusicName);
            if (fileIndex != -1) {
                arrayList.get(getFileIndex(playingMusicName)).setPlaying(false);
                DataReportUtils.reportRecordPlay(arrayList.get(getFileIndex(playingMusicName)).getName(),
                        arrayList.get(getFileIndex(playingMusicName)).getProgress());
                arrayList.get(getFileIndex(playingMusicName)).setProgress(0);
                recorderAdapter.notifyItemChanged(getFileIndex(playingMusicName), "seekProgress");
            }

            playingMusicName = null;
        }

        @Override
        public void onSeekComplete(IMediaPlayer mediaPlayer) {

        }

        @Override
        public boolean onError(IMediaPlayer mediaPlayer, int what, int extra) {
            // Only logs the error. Row flags and playingMusicName stay as they are.
            Logger.e(TAG, "onError: " + what + " extra " + extra);
            return false;
        }
    };
    /**
     * Registered in onCreate and removed in onDestroy. The engine names recordings by recordId,
     * which is the row name with its last four characters replaced by .opus. For example,
     * 0000003C.REC becomes 0000003C.opus, and each callback below rebuilds that key for every row
     * to find its match.
     */
    private final ITransferListener iTransferListener = new ITransferListener() {
        @Override
        public void onInitSuccess() {

        }

        @Override
        public void onError(String recordId, int errorCode, String errorDes) {
            Logger.i(TAG, "ITransferListener onError: errorCode：" + errorCode + ", recordId: " + recordId);
            // Returns before reporting when the error has no recording or its code is in the
            // ignored list.
            if (recordId == null) return;
            if (isIgnoredCode(errorCode)) return;
            DataReportUtils.reportRecordTransferFailed(recordId, errorCode);
            switch (errorCode) {
                case 500004: {
                    Logger.i(TAG, "onError: 订单创建失败:" + errorCode);
                    break;
                }
                // Shows the cloud-full tip once. It then sets status 5 on every row whose name
                // before the first dot equals the recordId before the first dot; for example,
                // ABC.REC matches ABC.opus. dealTransfer treats status 5 as a task to submit again
                // from the stored order.
                case 999995: {
                    showCloudFull();
                    for (int i = 0; i < arrayList.size(); i++) {
                        if (arrayList.get(i).getName().split("\\.")[0].equals(recordId.split("\\.")[0])) {
                            arrayList.get(i).setUploadStatus(5);
                            recorderAdapter.notifyItemChanged(i);
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onResultFast(String s, int i) {

        }

        @Override
        public void onTopSuccess(String s) {

        }

        // Updates only the first matching row.
        @Override
        public void onUploadProgress(String fileName, int progress) {
            Logger.i(TAG, "onUploadProgress: recordId: " + fileName + ", progress: " + progress);
            for (int i = 0; i < arrayList.size(); i++) {
                if ((arrayList.get(i).getName().substring(0, arrayList.get(i).getName().length() - 4) + ".opus").equals(fileName)) {
                    arrayList.get(i).setUploadProgress(progress);
                    recorderAdapter.notifyItemChanged(i);
                    String deviceId = DeviceManager.getInstance(SounderRecorderActivity.this).getConnectedDevice();
                    // At 100 percent it stores the upload finish time and reports finishUpload
                    // minus startUpload. startUpload is written by startNewTransfer when the task
                    // is submitted.
                    if (deviceId != null && progress == 100) {
                        RecorderFileManager.getInstance(SounderRecorderActivity.this).updateFileUploadFinishTime(deviceId, arrayList.get(i).getName(), System.currentTimeMillis());
                        RecorderFile file = RecorderFileManager.getInstance(SounderRecorderActivity.this).getRecorderFileByName(deviceId, arrayList.get(i).getName());
                        if (file != null) {
                            DataReportUtils.reportTransferUploadTimeUse(file.name, file.finishUpload - file.startUpload);
                        }
                    }
                    break;
                }
            }
        }

        @Override
        public void onUploadCompletePrivateType(String s, int i) {

        }

        // An empty estimate is ignored, and the method stops at the first matching row.
        @Override
        public void onFinishTime(String recordId, String time) {
            Logger.e("onFinishTime", recordId + " 预估时间：" + time);
            if (!TextUtils.isEmpty(time)) {
                for (int i = 0; i < arrayList.size(); i++) {
                    String name = arrayList.get(i).getName();
                    name = name.substring(0, name.length() - 4) + ".opus";
                    if (name.equals(recordId)) {
                        arrayList.get(i).setEstimatedTime(time);
                        recorderAdapter.notifyItemChanged(i);
                        return;
                    }
                }
            }
        }

        // Copies the engine status onto the matching row, then handles the special cases: 8 ends
        // the task and 7 is reported as a failure.
        @Override
        public void onStatusChange(String recordId, int status) {
            Logger.e(TAG, "onStatusChange: recordId: " + recordId + ", status: " + status);
            for (int i = 0; i < arrayList.size(); i++) {
                String name = arrayList.get(i).getName();
                name = name.substring(0, name.length() - 4) + ".opus";
                if (name.equals(recordId)) {
                    arrayList.get(i).setUploadStatus(status);
                    recorderAdapter.notifyItemChanged(i);
                    String deviceId = DeviceManager.getInstance(SounderRecorderActivity.this).getConnectedDevice();
                    // On status 8, with a device connected, the row's pending-upload mark is
                    // cleared and the success time is stored. The saved language and industry are
                    // blanked with the flag false, and the upload and transcription durations are
                    // reported. The success report on 405 is sent even without a device.
                    if (status == 8) {
                        if (deviceId != null) {
                            arrayList.get(i).setReadUpload(false);
                            RecorderFileManager.getInstance(SounderRecorderActivity.this).updateFileTransferSuccessTime(deviceId, arrayList.get(i).getName(), System.currentTimeMillis());
                            RecorderFileManager.getInstance(SounderRecorderActivity.this).updateFileCloudTransferParam(DeviceManager.getInstance(getContext()).getConnectedDevice(), arrayList.get(i).getName(), "", "", false);
                            RecorderFile file = RecorderFileManager.getInstance(SounderRecorderActivity.this).getRecorderFileByName(deviceId, arrayList.get(i).getName());
                            if (file != null) {
                                DataReportUtils.reportTransferTask(file.name, file.startUpload, file.finishUpload);
                                DataReportUtils.reportTransferTimeUse(file.name, file.transferSuccess - file.finishUpload);
                            }
                        }
                        DataReportUtils.reportTransferStatus(arrayList.get(i).getName(), true);
                    }
                    if (status == 7) {
                        DataReportUtils.reportTransferStatus(arrayList.get(i).getName(), false);
                    }
                    break;
                }
            }
            // Status 6 starts result polling, but only while the screen is resumed. onPause stops
            // it.
            if (status == 6 && mResumeTag) {
                loopQueryTransferResult();
            }
        }
    };

    /**
     * Starts a timer that fires right away and then every 3000 ms. Each tick counts itself, and
     * the 21st tick cancels the timer, so there are at most 20 queries, sent at 0 s through 57 s.
     * Calling this while a timer runs only resets the count, which gives a fresh window of 20
     * queries from that moment.
     */
    private synchronized void loopQueryTransferResult() {
        if (mQueryTimer == null) {
            final Timer timer = new Timer();
            mQueryTimer = timer;
            mQueryTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    synchronized (SounderRecorderActivity.this) {
                        // A tick already past the scheduler when the timer was released or
                        // replaced sees a different mTimer and returns. So only the current
                        // timer's ticks are counted.
                        if (mQueryTimer != timer) return;
                        Logger.e(TAG, "queryCount: " + mQueryCount);
                        if (mQueryCount >= MAX_QUERY_COUNT) {
                            releaseQueryTimer();
                            return;
                        }
                        mQueryCount++;
                    }
                    // Runs outside the synchronized block, so the activity lock is not held while
                    // the transfer manager is queried.
                    TransferManager.getInstance().queryTransferResult();
                }
            }, 0, QUERY_TRANSFER_RESULT_TIME);
        } else {
            // Resets the count when a timer is already running, which restarts its window of 20
            // queries.
            mQueryCount = 0;
        }
    }

    /**
     * Does nothing when no timer exists. Resetting the count here means the next
     * loopQueryTransferResult starts from zero.
     */
    private synchronized void releaseQueryTimer() {
        if (mQueryTimer != null) {
            mQueryCount = 0;
            mQueryTimer.cancel();
            mQueryTimer = null;
        }
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_sound_recorder;
    }

    @Override
    public void onParseIntent() {

    }

    /**
     * Each registration made here is undone in onDestroy. The sync callback is registered
     * separately in onResume.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
        FileWorkFlow.getInstance(this).registerRecordingFileStatusNotifier(this);
        registerNetReceiver();
        TransferManager.getInstance().addListener(iTransferListener);
    }

    @Override
    public void initView() {
        // Engine used only by the share flow, to decode a row's opus file into a wav before
        // sharing.
        mOpusEngine = new OpusEngine();
        hideTitleBar();
        ivBack = (ImageView) findViewById(R.id.back_btn);
        ivMulti = (ImageView) findViewById(R.id.multi_choice_btn);
        rvList = (RecyclerView) findViewById(R.id.sounder_recorder_list);

        rlBottom = (RelativeLayout) findViewById(R.id.bottom_menu);
        ivChooseAll = (ImageView) findViewById(R.id.choose_all);
        rlNoRecord = (RelativeLayout) findViewById(R.id.rl_no_record);
        tvMultiDelete = (TextView) findViewById(R.id.multi_delete);
        tvEditCancel = (TextView) findViewById(R.id.cancel_choice_btn);
        tv_select_all = (TextView) findViewById(R.id.tv_select_all);
    }

    /**
     * The order matters. Rows are built first, sync flags are then applied to them, and the
     * adapter is created over the filled list so its empty-view check sees the final size. The
     * edit-state observer notifies the adapter, so it must come after the adapter exists.
     */
    @Override
    public void initData() {
        initRecorderArrayList();
        initSyncFileStatus();
        initListViewAndAdapter();
        initEditState();
        initMediaPlayer();
    }

    @Override
    public void initListener() {
        ivBack.setOnClickListener(this);
        ivMulti.setOnClickListener(this);
        ivChooseAll.setOnClickListener(this);
        tvMultiDelete.setOnClickListener(this);
        tvEditCancel.setOnClickListener(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * The value is set before observing. LiveData sends the current value to the new observer once
     * the activity is started, and that first delivery hides the bottom bar and checkboxes.
     */
    private void initEditState() {
        editState.setValue(EDIT_MODE_FALSE);
        // Every mode change rebinds every row, so each checkbox appears or disappears together
        // with the bottom bar.
        editState.observe(this, integer -> {
            rlBottom.setVisibility(integer == EDIT_MODE_FALSE ? View.GONE : View.VISIBLE);
            for (int i = 0; i < arrayList.size(); i++) {
                arrayList.get(i).setShowChoice(integer == EDIT_MODE_TRUE);
                recorderAdapter.notifyItemChanged(i);
            }
            ivMulti.setVisibility(integer == EDIT_MODE_FALSE ? View.VISIBLE : View.GONE);
            tvEditCancel.setVisibility(integer != EDIT_MODE_FALSE ? View.VISIBLE : View.GONE);

        });
    }

    /**
     * playWav only calls prepareAsync. Playback after loading therefore depends on the auto-play
     * setting made here, and the onStart callback then applies any queued seek.
     */
    private void initMediaPlayer() {
        mMediaPlayer = new IFlyPlayer();
        mMediaPlayer.setMediaCodec(true);
        mMediaPlayer.setAutoPlay(true);
        mMediaPlayer.setOnAllActionListener(onAllActionListener);
    }

    /**
     * The adapter receives this activity three times, as item, language and industry callback
     * target. A long press opens the share, rename and delete sheet for that position.
     */
    private void initListViewAndAdapter() {
        recorderAdapter = new SounderRecorderAdapter(arrayList, this, this, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rvList.setAdapter(recorderAdapter);
        recorderAdapter.setOnItemLongClickListener(new SounderRecorderAdapter.IOnClickListener() {
            @Override
            public void onItemLongClick(View v, int position) {
                showFileShareDialog(position);
            }
        });
        // With no item animator, the frequent notifyItemChanged calls (one per progress tick)
        // redraw rows without change animations.
        rvList.setItemAnimator(null);
        rvList.addItemDecoration(new RecycleViewSpace());
        rvList.setLayoutManager(layoutManager);
        // An empty list at start shows the placeholder. Later changes go through updateEmptyView.
        if (arrayList.size() == 0) {
            rvList.setVisibility(View.GONE);
            rlNoRecord.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 刷新录音数组
     */
    private void initRecorderArrayList() {
        // Builds one row per stored file of the connected device, in the order the file manager
        // returns them. File paths are the app's internal files directory plus each file's
        // relative opus and pcm path.
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        List<RecorderFile> fileList = RecorderFileManager.getInstance(this).getRecorderFile(deviceId);
        if (fileList == null || fileList.size() == 0) {
            return;
        }
        for (RecorderFile file : fileList) {
            // Only names ending in REC become rows. handingNewFile applies the same filter when
            // files arrive later.
            if (file.name.endsWith("REC")) {
                File internalStorageDir = this.getFilesDir();
                String opusFilePath = internalStorageDir.getPath() + file.getOpusFilePath();
                String pcmPath = internalStorageDir.getPath() + file.getPcmFilePath();
                SounderRecorderItem item = new SounderRecorderItem(file.name, file.reFileName, pcmPath, opusFilePath,
                        file.opusLength == 0 ? 0 : file.opusLength, file.isNew, file.isTransferFinish,
                        file.isOpusTransferFinish, file.isPcmDecodeDone(), file.isOpusDecodeDone(), file.languageCode, file.industry, file.isReadUpload);
                // A partly transferred opus file is shown paused, with its percent. For example,
                // offset 250 of length 1000 gives 25.
                if (file.opusOffset > 0 && file.opusLength > file.opusOffset) {
                    item.setOpsPaused(true);
                    item.setLoadProgress((int) (file.opusOffset * 100 / file.opusLength));
                }
                // A partly transferred pcm file is marked paused, but no pcm percent is restored
                // here.
                if (file.offset > 0 && file.length > file.offset) {
                    item.setPcmPaused(true);
                }

                arrayList.add(item);
            }
        }
    }

    /**
     * Only the single file the sync manager reports as syncing gets a syncing flag. The flag
     * depends on its type, and opus progress goes to loadProgress while pcm progress goes to
     * syncProgress. Every other row has both flags cleared. With nothing syncing, rows keep the
     * flags from their constructor.
     */
    private void initSyncFileStatus() {
        FileSyncManager.CurrentFile currentSyncFile = FileSyncManager.getInstance(this).getSyncingFile();
        Logger.i(TAG, "syncingFile: " + currentSyncFile);
        if (currentSyncFile != null) {
            String syncingFileName = currentSyncFile.getFileName();
            FileSyncManager.FileType type = currentSyncFile.getType();
            for (int i = 0; i < arrayList.size(); i++) {
                // A file of any other type matches but sets nothing, because of the default case.
                if (syncingFileName.equals(arrayList.get(i).getName())) {
                    switch (type) {
                        case PCM:
                            arrayList.get(i).setPcmSyncing(true);
                            arrayList.get(i).setOpsSyncing(false);
                            arrayList.get(i).setSyncProgress(currentSyncFile.getProgress());
                            break;
                        case OPUS:
                            arrayList.get(i).setPcmSyncing(false);
                            arrayList.get(i).setOpsSyncing(true);
                            arrayList.get(i).setLoadProgress(currentSyncFile.getProgress());
                            break;
                        default:
                            break;
                    }
                } else {
                    arrayList.get(i).setPcmSyncing(false);
                    arrayList.get(i).setOpsSyncing(false);
                }
            }
        }
    }

    /**
     * The sync callback is registered on every resume but unregistered only in onDestroy. This
     * relies on the manager keeping a single callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        Logger.d(TAG, "onResume: ");
        FileSyncManager.getInstance(this).registerSounderRecorderCallBack(this);
        // Set before the refreshes, so later play requests and status-6 polling see the screen as
        // active.
        mResumeTag = true;
        updateRecordStatus();
        updateFileStatus();
        // Shows the lost-connection dialog if the device dropped while the screen was away.
        if (!DeviceDataManager.getInstance(this).isConnect()) {
            showConnectionLost();
        }
    }

    /**
     * Reapplies paused flags and opus percent from the stored offsets. It only ever sets paused to
     * true and never clears it, and it rebinds every row with the progress payload, whether or not
     * a file matched.
     */
    private void updateFileStatus() {
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        List<RecorderFile> fileList = RecorderFileManager.getInstance(this).getRecorderFile(deviceId);
        if (fileList != null && fileList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                for (RecorderFile file : fileList) {
                    if (arrayList.get(i).getName().equals(file.name)) {
                        if (file.opusOffset > 0 && file.opusLength > file.opusOffset) {
                            arrayList.get(i).setLoadProgress((int) (file.opusOffset * 100 / file.opusLength));
                            arrayList.get(i).setOpsPaused(true);
                        }
                        if (file.offset > 0 && file.length > file.offset) {
                            arrayList.get(i).setPcmPaused(true);
                        }
                        break;
                    }
                }
                recorderAdapter.notifyItemChanged(i, "seekProgress");
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        Logger.d(TAG, "onWindowFocusChanged");
        // The adapter is set to null in onDestroy, so focus changes after that skip the guide.
        if (recorderAdapter != null)
            recorderAdapter.showGuideView();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.i(TAG, "onPause: ");
        // Clearing the flag makes playWav ignore requests that arrive while the screen is hidden,
        // such as a sync that finishes in the background.
        mResumeTag = false;
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.pause();
                if (playingMusicName != null) {
                    int index = getFileIndex(playingMusicName);
                    // The partial listen is reported only when the position is not the full
                    // duration from OpusEngine.getOpsDuration. A file played to the end has
                    // already been reported by onCompletion.
                    if (index != -1 && arrayList.get(index).getProgress() != (int) OpusEngine.getOpsDuration(arrayList.get(index).getLength())) {
                        DataReportUtils.reportRecordPlay(arrayList.get(index).getName(),
                                arrayList.get(index).getProgress());
                    }
                }
            }
        }
        // Polling stops whenever the screen leaves the foreground. A later status 6 or onResume
        // can start it again.
        releaseQueryTimer();
    }

    /**
     * Releases everything registered in onCreate and the sync callback registered in onResume,
     * closes any open dialog and stops the player.
     * Player listeners are reset so that late callbacks do not reach this screen.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.i(TAG, "onDestroy: ");
        recorderAdapter.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        FileWorkFlow.getInstance(this).unregisterRecordingFileStatusNotifier(this);
        FileSyncManager.getInstance(this).unRegisterSounderRecorderCallBack();
        // Pairs with registerNetReceiver in onCreate. The transfer listener is removed next, so no
        // engine callback reaches a destroyed screen.
        unregisterReceiver(netStatusReceiver);
        TransferManager.getInstance().removeListener(iTransferListener);
        if (editState != null) editState.removeObservers(this);
        if (globalDialog != null && globalDialog.isShowing()) {
            globalDialog.dismiss();
        }

        if (languageDialog != null && languageDialog.isShowing()) {
            languageDialog.dismiss();
        }

        if (industryDialog != null && industryDialog.isShowing()) {
            industryDialog.dismiss();
        }

        if (cloudFullDialog != null && cloudFullDialog.isVisible()) {
            cloudFullDialog.dismiss();
        }

        if (connectionLostDialog != null && connectionLostDialog.isVisible()) {
            connectionLostDialog.dismiss();
            connectionLostDialog = null;
        }
        if (recordingDialog != null && recordingDialog.isVisible()) {
            recordingDialog.dismiss();
        }
        if (remoteDeleteDialog != null && remoteDeleteDialog.isVisible()) {
            remoteDeleteDialog.dismiss();
        }
        Logger.i(TAG, "onStop mMediaPlayer == null ? : " + (mMediaPlayer == null));
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
            Logger.i(TAG, "resetListeners: ");
            // Listeners are reset after stop, so no late callback touches rows or the adapter that
            // is set to null below.
            mMediaPlayer.resetListeners();
        }

        playingMusicName = null;
        currentMediaPath = null;
        dialogTag = null;
        currentPlayClickItem = null;
        currentTransferItem = null;
        selectedLanguageType = null;
        currentLanguage = null;
        currentTransferFileName = null;
        languageAdapter = null;
        recorderAdapter = null;
        setContentView(R.layout.activity_empty_layout);
    }

    /**
     * Also receives clicks from the views inside the language and industry dialogs, because
     * initDialog and initIndustryDialog register this activity as their click listener.
     */
    @Override
    public void onClick(View v) {
        Logger.d(TAG, "onclickId: " + v);
        switch (v.getId()) {
            case R.id.back_btn: {
                finish();
            }
            break;
            case R.id.multi_choice_btn: {
                // Edit mode cannot be entered with no rows. With rows, the button toggles between
                // the two modes.
                if (arrayList.size() == 0) return;
                if (editState.getValue() != null)
                    editState.setValue(editState.getValue() == EDIT_MODE_FALSE
                            ? EDIT_MODE_TRUE : EDIT_MODE_FALSE);
            }
            break;
            // Reads the all-chosen state before toggling, then sets every row to the opposite
            // state. For example, 3 rows with 2 chosen all become chosen. The icon follows the
            // state before the toggle, while the label and delete button follow the state after
            // it.
            case R.id.choose_all: {
                boolean isAllChosen = isAllChosen();
                for (int i = 0; i < arrayList.size(); i++) {
                    arrayList.get(i).setChoice(!isAllChosen);
                    recorderAdapter.notifyItemChanged(i);
                }
                // An icon showing empty after the toggle means every row was chosen before it.
                ivChooseAll.setBackgroundResource(isAllChosen ? R.drawable.ic_recorder_choose_empty : R.drawable.ic_recorder_choose);
                // The label switches to its select-none text when all rows are chosen. Otherwise
                // it shows select-all, and the delete button looks active only when at least one
                // row is chosen.
                if (isAllChosen()) {
                    tv_select_all.setText("全不选");
                    tvMultiDelete.setBackgroundResource(R.drawable.bg_sounder_recorder_bottom_delete);
                } else {
                    tv_select_all.setText("全选");
                    if (isSelect()) {
                        tvMultiDelete.setBackgroundResource(R.drawable.bg_sounder_recorder_bottom_delete);
                    } else {
                        tvMultiDelete.setBackgroundResource(R.drawable.bg_sounder_recorder_bottom_delete_unselect);
                    }
                }
            }
            break;
            // The same toggle as the multi-choice button. Since this button only shows in edit
            // mode, it leaves edit mode.
            case R.id.cancel_choice_btn: {
                if (editState.getValue() != null)
                    editState.setValue(editState.getValue() == EDIT_MODE_FALSE
                            ? EDIT_MODE_TRUE : EDIT_MODE_FALSE);
            }
            break;
            // The delete report is sent before the empty check. A batch of zero chosen visible
            // rows therefore reports and then returns without a dialog.
            case R.id.multi_delete: {
                DataReportUtils.reportRecordDelete("", true, "批量删除");
                ArrayList<String> deleteFiles = new ArrayList<>();
                for (SounderRecorderItem item : arrayList) {
                    // Rows must be both chosen and visible to be deleted.
                    if (item.getChoice() && item.getItemVisible()) {
                        deleteFiles.add(item.getName());
                    }
                }
                if (deleteFiles.size() == 0) return;
                getGlobalDialog(getString(R.string.activity_sounder_recorder_delete_tip),
                        getString(R.string.activity_sounder_recorder_cancel),
                        getString(R.string.activity_sounder_recorder_delete), deleteFiles);
                globalDialog.show();
            }
            break;
            // Each tab sets the language type, refills the list from the matching array through
            // getShowLanguages and highlights only that tab.
            case R.id.language_type_chinese: {
                selectedLanguageType = getString(R.string.activity_sounder_recorder_dialog_chinese_language);
                languageAdapter.setCurrentLanguageType(selectedLanguageType);
                languageAdapter.setData(getShowLanguages());
                updateDialogTabColor(R.id.language_type_chinese);
            }
            break;
            case R.id.language_type_foreign: {
                selectedLanguageType = getString(R.string.activity_sounder_recorder_dialog_foreign_language);
                languageAdapter.setCurrentLanguageType(selectedLanguageType);
                languageAdapter.setData(getShowLanguages());
                updateDialogTabColor(R.id.language_type_foreign);
            }
            break;
            case R.id.language_type_ethnic_group: {
                selectedLanguageType = getString(R.string.activity_sounder_recorder_dialog_nation_language);
                languageAdapter.setCurrentLanguageType(selectedLanguageType);
                languageAdapter.setData(getShowLanguages());
                updateDialogTabColor(R.id.language_type_ethnic_group);
            }
            break;
            case R.id.cancel_dialog: {
                if (languageDialog != null && languageDialog.isShowing()) {
                    languageDialog.dismiss();
                }
            }
            break;
            case R.id.industry_cancel: {
                if (industryDialog != null && industryDialog.isShowing()) {
                    industryDialog.dismiss();
                }
            }
            break;
        }
    }

    /**
     * True when any row is chosen, whatever edit mode shows.
     */
    private boolean isSelect() {
        for (SounderRecorderItem recorderItem : arrayList) {
            if (recorderItem.getChoice()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true for an empty list, because no row fails the check.
     */
    private boolean isAllChosen() {
        for (SounderRecorderItem item : arrayList) {
            if (!item.getChoice()) return false;
        }
        return true;
    }

    /**
     * Parses the name before its first dot as a hex count of seconds since 2000-01-01 00:00:00 in
     * the device's time zone, then formats it. For example, 0000003C.REC gives 60 seconds and
     * 20000101-000100. Non-hex text, or a value above 7FFFFFFF, makes Integer.parseInt throw
     * NumberFormatException.
     */
    private String formatName(String recorderLongKey) {
        int time = Integer.parseInt(recorderLongKey.split("\\.")[0], 16);
        Calendar getTime = Calendar.getInstance(TimeZone.getDefault());
        // Calendar.set leaves the current milliseconds in place.
        getTime.set(2000, 0, 1, 0, 0, 0);
        // Dividing by 1000 drops those leftover milliseconds, so the base is exactly the whole
        // second.
        long t1 = getTime.getTime().getTime() / 1000;
        getTime.setTime(new Date((t1 + time) * 1000L));
        Date date = getTime.getTime();
        return format.format(date);
    }

    /**
     * Index of the first row with an equal name. Returns -1 when none matches, including for a
     * null name.
     */
    private int getFileIndex(String name) {
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getName().equals(name)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Builds a bottom sheet with share, rename and delete for row i. The dialog is stored in the
     * public field dialog, which the nested listeners dismiss.
     */
    private void showFileShareDialog(final int i) {
        dialog = new Dialog(mContext, R.style.BottomDialog);
        View contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_file_share, null);
        dialog.setContentView(contentView);

        dialog.setCanceledOnTouchOutside(true);


        TextView tvShare = contentView.findViewById(R.id.tv_share);
        // The row object is taken when the sheet opens, so sharing works on that object even if
        // the list shifts before the tap.
        SounderRecorderItem item = arrayList.get(i);
        tvShare.setTextColor(getColor(R.color.light_black));


        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // isAllowToSharing returns true when sharing is not possible, after a toast saying
                // why. In that case the sheet only closes.
                if (isAllowToSharing(item)) {
                    dialog.dismiss();
                    return;
                }

                // Decoding runs on a background thread. Loading, hiding and the share sheet go
                // back to the UI through myHandler messages 1, 2 and 0.
                new Thread() {
                    @Override
                    public void run() {
                        super.run();

                        String recorderLongKey = item.getOpusPath();
                        // Drops the path's last four characters to get the base name. The .opus
                        // file at that base must exist or the share is reported as failed.
                        recorderLongKey = recorderLongKey.substring(0, recorderLongKey.length() - 4);
                        String opusPath = recorderLongKey + ".opus";
                        File opusFile = new File(opusPath);
                        if (!opusFile.exists()) {
                            GlobalToast.showToast("文件不存在");
                            DataReportUtils.reportRecordShare(String.valueOf(item.getName()), false);
                            return;
                        }
                        // The wav goes in the same folder, named after the rename if there is one,
                        // else after formatName. For example, .../0000003C.REC gives
                        // .../20000101-000100.wav.
                        String wavPath = recorderLongKey + ".wav";
                        String reFileName = item.getReFileName();
                        if (!TextUtils.isEmpty(reFileName)) {
                            wavPath = wavPath.substring(0, wavPath.lastIndexOf("/") + 1) + reFileName + ".wav";
                        } else {
                            wavPath = wavPath.substring(0, wavPath.lastIndexOf("/") + 1) + formatName(item.getName()) + ".wav";
                        }
                        Logger.d(TAG, "onClick: opus path = " + opusPath);
                        // Starts at 0, so an existing wav skips decoding and goes straight to
                        // sharing. The loading dialog is shown only when a decode runs.
                        int decoderState = 0;
                        File wavFile = new File(wavPath);
                        if (!wavFile.exists()) {
                            myHandler.sendEmptyMessage(1);

                            // The result is tested against 0 below. Any other value ends in a
                            // failure toast after hiding the loading dialog.
                            decoderState = mOpusEngine.decode(opusPath, wavPath, "");
                        }
                        // Message 2 is sent before message 0, so the loading dialog is hidden
                        // before the share dialog opens.
                        if (decoderState == 0) {
                            myHandler.sendEmptyMessage(2);
                            DataReportUtils.reportRecordShare(String.valueOf(item.getName()), true);
                            Logger.d(TAG, "onClick: wav path = " + wavPath);
                            Message message = myHandler.obtainMessage();
                            message.what = 0;
                            Bundle bundle = new Bundle();
                            bundle.putString("wavPath", wavPath);
                            message.setData(bundle);
                            myHandler.sendMessage(message);
                        } else {
                            myHandler.sendEmptyMessage(2);
                            GlobalToast.showToast("文件转码失败");
                        }

                    }
                }.start();
                dialog.dismiss();
            }
        });


        TextView tvRename = contentView.findViewById(R.id.tv_rename);
        tvRename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The rename dialog is prefilled with the current rename or, if there is none,
                // with the formatted timestamp.
                RecordFileAgainNameDialog recordFileAgainNameDialog = new RecordFileAgainNameDialog();
                String name = "";
                if (!TextUtils.isEmpty(arrayList.get(i).getReFileName())) {
                    name = arrayList.get(i).getReFileName();
                } else {
                    name = formatName(arrayList.get(i).getName());
                }
                recordFileAgainNameDialog.setName(name);
                recordFileAgainNameDialog.setNickNameCallBack(new SettingNickNameCallBack() {
                    @Override
                    public void setNickName(String name) {
                        dialog.dismiss();
                        DataReportUtils.reportRecordRename(String.valueOf(arrayList.get(i).getName()), true);
                        // The stored name is changed first. A false result shows the same-name tip
                        // and leaves files and row as they were.
                        if (RecorderFileManager.getInstance(getContext()).updateFileReFileName(DeviceManager.getInstance(getContext()).getConnectedDevice(), arrayList.get(i).getName(), name)) {
                            String recorderLongKey = arrayList.get(i).getOpusPath();
                            recorderLongKey = recorderLongKey.substring(0, recorderLongKey.length() - 4);
                            String wavPath = recorderLongKey + ".wav";
                            String wavPathRename = wavPath.substring(0, wavPath.lastIndexOf("/") + 1) + name + ".wav";


                            // Renames the cached share wav so it follows the new name. It looks
                            // for the wav under the timestamp name first and then under the old
                            // rename, and an existing wav is renamed instead of being decoded
                            // again.
                            File wavFile = new File(wavPath.substring(0, wavPath.lastIndexOf("/") + 1) + formatName(arrayList.get(i).getName()) + ".wav");

                            if (!wavFile.exists()) {
                                String reFileName = arrayList.get(i).getReFileName();
                                if (!TextUtils.isEmpty(reFileName)) {
                                    wavFile = new File(wavPath.substring(0, wavPath.lastIndexOf("/") + 1) + reFileName + ".wav");
                                    if (wavFile.exists()) {
                                        File wavFileRename = new File(wavPathRename);
                                        wavFile.renameTo(wavFileRename);
                                    }
                                }
                            } else {
                                File wavFileRename = new File(wavPathRename);
                                wavFile.renameTo(wavFileRename);
                            }

                            // The row is updated only after the store accepted the name, then
                            // rebound.
                            arrayList.get(i).setReFileName(name);
                            recorderAdapter.notifyItemChanged(i);
                            recordFileAgainNameDialog.dismiss();
                        } else {
                            recordFileAgainNameDialog.setTip("存在同名音频");
                        }
                    }

                    @Override
                    public void CancelDialog() {
                        dialog.dismiss();
                    }
                });
                recordFileAgainNameDialog.show(getSupportFragmentManager());
            }
        });


        TextView tvDelete = contentView.findViewById(R.id.tv_delete);
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Delete uses the shared confirm dialog. Its DELETE branch checks whether the row
                // is busy before removing anything.
                getGlobalDialog(getString(R.string.activity_sounder_recorder_delete_tip),
                        getString(R.string.activity_sounder_recorder_cancel),
                        getString(R.string.activity_sounder_recorder_delete), i, recorderAdapter);
                globalDialog.show();
                // Set after show() but before any tap, so onClickPositive runs the delete branch.
                dialogTag = DialogTag.DELETE;
                dialog.dismiss();
            }
        });


        //获得dialog的window窗口
        Window window = dialog.getWindow();
        // Puts the sheet at the bottom with full screen width.
        window.setWindowAnimations(R.style.dialog_transcription_language);
        //设置window窗口位置,设定dialog在底部
        window.setGravity(Gravity.BOTTOM);
        //获得window窗口的attribute
        WindowManager.LayoutParams lp = window.getAttributes();
        //设置宽度,因为是在底部弹出一个窗口,因此需要填满父窗口
        lp.x = 0;//设置对话框水平偏移位置
        lp.y = 0;
        int width = mContext.getResources().getDisplayMetrics().widthPixels;


        lp.width = width;
        //计算dialog高度
        contentView.measure(0, 0);
        // measure(0, 0) uses UNSPECIFIED specs, so the height is the content's natural height.
        lp.height = contentView.getMeasuredHeight();
        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * Returns true, and shows a toast, when the row has status -2 or its opus file is not decoded.
     * False means sharing may go ahead.
     */
    private boolean isAllowToSharing(SounderRecorderItem item) {
        if (-2 == item.getUploadStatus()) {
            GlobalToast.showToast("音频加载失败暂不支持分享");
            return true;
        }

        if (!item.getOpsDecodeDone()) {
            GlobalToast.showToast("音频加载未完成暂不支持分享");
            return true;
        }
        return false;
    }

    /**
     * Replaces any confirm dialog on screen with a new one for a single row. Its positive action
     * is chosen by dialogTag when the user taps, not when the dialog is built, so callers set the
     * tag after show(). Every sync branch first shows the remote-delete tip for files deleted on
     * the device.
     */
    private void getGlobalDialog(String tips, String negative, String positive, int position,
                                 RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        if (globalDialog != null && globalDialog.isShowing()) {
            globalDialog.dismiss();
        }
        // The position and adapter are fixed here. If rows move before the tap, the branch acts on
        // whatever row is then at that position.
        globalDialog = new GlobalDialog(this);

        globalDialog.setTitleText(tips)
                .setNegative(negative)
                .setPositive(positive)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        globalDialog.dismiss();
                        // The switch reads the tag when the button is tapped.
                        switch (dialogTag) {
                            case TRANSFER: {
                                // Syncs the pcm file and remembers the row, so a finished pcm
                                // decode can open the language dialog.
                                if (isFileDeletedRemote(arrayList.get(position).getName())) {
                                    showRemoteDelete();
                                    return;
                                }
                                // The row is rebound right away to show the sync starting.
                                FileSyncManager.getInstance(SounderRecorderActivity.this).syncFile(arrayList.get(position).getName(), FileSyncManager.FileType.PCM);
                                adapter.notifyItemChanged(position);
                                currentTransferItem = arrayList.get(position);
                                break;
                            }
                            case DELETE: {
                                DataReportUtils.reportRecordDelete(arrayList.get(position).getName(), true, "弹窗删除");
                                // A row counts as playing only if it is the loaded row and the
                                // player is running. Paused audio does not block deletion.
                                boolean isPlaying = arrayList.get(position).getName().equals(playingMusicName) && mMediaPlayer.isPlaying();
                                boolean pcmSyncing = arrayList.get(position).getPcmSyncing();
                                boolean opsSyncing = arrayList.get(position).getOpsSyncing();
                                int uploadStatus = arrayList.get(position).getUploadStatus();
                                // 正在上传或转写中的文件不允许删除
                                boolean isTransferring = uploadStatus == 0 || uploadStatus == 1 || uploadStatus == 2
                                        || uploadStatus == 3 || uploadStatus == 6;
                                // Playing, syncing, or a status of 0, 1, 2, 3 or 6 shows the
                                // blocking tip and deletes nothing.
                                if (isPlaying || pcmSyncing || opsSyncing || isTransferring) {
                                    showDeleteTipDialog();
                                    return;
                                }
                                // Deletes through FileListManager first, then removes the row from
                                // the model and the adapter.
                                FileListManager.getInstance(SounderRecorderActivity.this).deleteFile(arrayList.get(position).getName());
                                arrayList.remove(position);
                                adapter.notifyItemRemoved(position);
                                // Rows below the removed one are rebound, because the adapter
                                // passes positions to this activity's callbacks and those
                                // positions shifted by one.
                                adapter.notifyItemRangeChanged(position, arrayList.size() - position);
                                updateEmptyView();
                                break;
                            }
                            case SHOW_OPERATE_IF_ANOTHER_IS_LOADING: {
                                if (isFileDeletedRemote(arrayList.get(position).getName())) {
                                    showRemoteDelete();
                                    return;
                                }
                                // Syncs the opus file and remembers the row, so a finished opus
                                // decode plays it automatically.
                                FileSyncManager.getInstance(SounderRecorderActivity.this).syncFile(arrayList.get(position).getName(), FileSyncManager.FileType.OPUS);
                                currentPlayClickItem = arrayList.get(position);
                                break;
                            }
                            case SHOW_OPERATE_IF_ANOTHER_IS_SYNCING: {
                                if (isFileDeletedRemote(arrayList.get(position).getName())) {
                                    showRemoteDelete();
                                    return;
                                }
                                FileSyncManager.getInstance(SounderRecorderActivity.this).syncFile(arrayList.get(position).getName(), FileSyncManager.FileType.PCM);
                                currentTransferItem = arrayList.get(position);
                                break;
                            }
                            case SHOW_OPERATE_IF_ANOTHER_IS_TRANSFER: {
                                if (isFileDeletedRemote(arrayList.get(position).getName())) {
                                    showRemoteDelete();
                                    return;
                                }
                                // Starts the opus sync and opens the language dialog for this row
                                // at once.
                                FileSyncManager.getInstance(SounderRecorderActivity.this).syncFile(arrayList.get(position).getName(), FileSyncManager.FileType.OPUS);
                                showBottomDialog(arrayList.get(position).getName());
                                break;
                            }
                            case GET_TRANSFER_ALLOW: {
                                // Stores the user's consent. isCanTransfer checks this value, so
                                // the next transfer tap goes ahead.
                                DeviceSpUtils.getInstance(getApplicationContext()).putBoolean("sp_key_get_transfer_allow", true);
                                break;
                            }
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onClickNegative() {
                        globalDialog.dismiss();
                    }
                });
    }

    /**
     * Confirm dialog for batch delete. The positive button removes every named row, leaves edit
     * mode and then deletes all files with one FileListManager call.
     */
    private void getGlobalDialog(String tips, String negative, String positive, ArrayList<String> deleteFiles) {
        if (globalDialog != null && globalDialog.isShowing()) {
            globalDialog.dismiss();
        }
        globalDialog = new GlobalDialog(this);

        globalDialog.setTitleText(tips)
                .setNegative(negative)
                .setPositive(positive)
                .setOnClickListener(new GlobalDialog.OnDialogClickListener() {
                    @Override
                    public void onClickPositive() {
                        globalDialog.dismiss();
                        // Each name is searched across the whole list, so a name that appears more
                        // than once removes every copy.
                        for (String item : deleteFiles) {
                            for (int i = 0; i < arrayList.size(); i++) {
                                if (item.equals(arrayList.get(i).getName())) {
                                    arrayList.remove(i);
                                    recorderAdapter.notifyItemRemoved(i);
                                    recorderAdapter.notifyItemRangeChanged(i, arrayList.size() - i);
                                    // After a removal the next row moves into slot i, and stepping
                                    // back keeps it from being skipped. For example, deleting B
                                    // from [A, B, C] removes index 1, C moves to 1, and the loop
                                    // checks index 1 again.
                                    i--;
                                }
                            }
                        }
                        updateEmptyView();
                        // Setting edit mode off makes the observer hide every checkbox and the
                        // bottom bar.
                        editState.setValue(EDIT_MODE_FALSE);
                        // Gets the list captured when the dialog was built, even if some of those
                        // names no longer matched a row.
                        FileListManager.getInstance(SounderRecorderActivity.this).deleteFile(deleteFiles);
                    }

                    @Override
                    public void onClickNegative() {
                        globalDialog.dismiss();
                    }
                });
    }

    /**
     * Uses INVISIBLE, so the list keeps its layout space. initListViewAndAdapter uses GONE
     * instead.
     */
    private void updateEmptyView() {
        if (arrayList.size() == 0) {
            rvList.setVisibility(View.INVISIBLE);
            rlNoRecord.setVisibility(View.VISIBLE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            rlNoRecord.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns the last row with the file's name, or -1. It does not stop early, so duplicate names
     * give the highest index.
     */
    private int isItemExist(RecorderFile file) {
        int flag = -1;
        if (arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                String recorderLongKey = arrayList.get(i).getName();
                if (file.name.equals(recorderLongKey)) {
                    flag = i;
                }
            }
        }

        return flag;
    }

    /**
     * Same search as above but in the stored file list. The result indexes files, not arrayList.
     */
    private int isItemExist(SounderRecorderItem item, List<RecorderFile> files) {
        int flag = -1;
        if (files.size() > 0) {
            for (int i = 0; i < files.size(); i++) {
                String recorderLongKey = item.getName();
                if (recorderLongKey.equals(files.get(i).name)) {
                    flag = i;
                }
            }
        }
        return flag;
    }

    @Override
    public void onPlayClick(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter, View v) {
        // The adapter's play tap goes through only while the row is playable. A row that is still
        // preparing shows a toast instead.
        if (arrayList.get(index).getPlayClickable()) {
            playItem(index);
        } else {
            showToast(R.string.activity_sounder_recorder_is_coding);
        }
    }

    /**
     * Finds a playable opus file for the row and gives it to playWav. If that file has not been
     * made yet, conversion starts on a background thread, and handleFileMsg plays it when the
     * matching FileMsg arrives.
     */
    private void playItem(int index) {
        File wavFile = null;
        // A decoded pcm file is preferred. Its playable file sits next to the pcm path, with the
        // four-character suffix replaced by .opus.
        if (arrayList.get(index).getPcmDecodeDone()) {
            // The row is made unclickable while its file is being prepared; only the branches that
            // play directly restore it here.
            arrayList.get(index).setPlayClickable(false);
            recorderAdapter.notifyItemChanged(index);
            String pcmPath = arrayList.get(index).getPcmPath();
            String localPath = pcmPath.substring(0, pcmPath.length() - 4) + ".opus";
            wavFile = new File(localPath);

            // Converts pcm to opus only when the target is missing, tagged RECORDER_PCM_PLAY so
            // handleFileMsg knows to play it afterwards.
            if (!wavFile.exists()) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileHandleUtils.getInstance().recorderPcmToOpus(localPath, pcmPath, FileHandleType.RECORDER_PCM_PLAY);
                    }
                }.start();
            }
        } else if (arrayList.get(index).getOpsDecodeDone()) {
            arrayList.get(index).setPlayClickable(false);
            recorderAdapter.notifyItemChanged(index);
            // Without decoded pcm, the opus path's base is used to name the playable file.
            // operatePlay runs only when that file is missing, tagged RECORDER_OPS_PLAY.
            String opsPath = arrayList.get(index).getOpusPath();
            String recorderLongKey = opsPath.substring(0, opsPath.length() - 4);
            String pcmPath = recorderLongKey + ".pcm";
            String localPath = recorderLongKey + ".opus";
            wavFile = new File(localPath);

            if (!wavFile.exists()) {
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        FileHandleUtils.getInstance().operatePlay(opsPath, pcmPath, localPath, FileHandleType.RECORDER_OPS_PLAY);
                    }
                }.start();
            }
        }

        // When no converted file exists yet, it tries base.REC_0.opus through base.REC_9.opus and
        // plays the first that exists. For example, .../A.REC gives .../A.REC_3.opus. If none
        // exists, nothing plays here.
        if (wavFile == null || !wavFile.exists()) {
            String recorderLongKey = arrayList.get(index).getOpusPath();
            boolean die = false;
            for (int i = 0; i < 10; i++) {
                // The base is cut at the last dot, so it keeps every earlier dot in the path.
                String opusPath = recorderLongKey.substring(0, recorderLongKey.lastIndexOf(".")) + ".REC_" + i + ".opus";
                wavFile = new File(opusPath);
                if (wavFile.exists()) {
                    die = true;
                    break;
                }
            }
            // A file found by the probe plays at once and the row becomes playable again.
            if (die == true) {
                playingMusicName = arrayList.get(index).getName();
                playWav(wavFile.getPath());
                arrayList.get(index).setPlayClickable(true);
                recorderAdapter.notifyItemChanged(index);
            }
        } else {
            // When switching rows, the previous row's partial listen is reported, unless it sits
            // at its full duration.
            if (playingMusicName != null) {
                int index1 = getFileIndex(playingMusicName);
                if (index1 != -1 && index1 != index && arrayList.get(index1).getProgress() != (int) OpusEngine.getOpsDuration(arrayList.get(index1).getLength())) {
                    DataReportUtils.reportRecordPlay(arrayList.get(index1).getName(),
                            arrayList.get(index1).getProgress());
                }
            }
            playingMusicName = arrayList.get(index).getName();

            playWav(wavFile.getPath());
            recorderAdapter.notifyItemChanged(index);
            arrayList.get(index).setPlayClickable(true);
            recorderAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Plays the file made by a background conversion and makes the row playable again. A collapsed
     * row, with isShowOperate 8, is skipped, so audio never starts for a row the user has closed.
     */
    @SuppressLint("NotifyDataSetChanged")
    private void dealPlayAfterFileHandle(String path, int index) {
        // Returning here leaves playClickable as playItem set it.
        if (arrayList.get(index).getIsShowOperate() == 8) return;
        File wavFile = new File(path);
        Logger.i(TAG, "playWav from dealPlayAfterFileHandle: ");
        playWav(wavFile.getPath());
        recorderAdapter.notifyItemChanged(index);
        playingMusicName = arrayList.get(index).getName();
        arrayList.get(index).setPlayClickable(true);
        recorderAdapter.notifyItemChanged(index);
    }

    /**
     * Has three cases: nothing loaded means load this path; the same path means toggle pause and
     * resume; a different path means reset and load. Loading is asynchronous, so it is the
     * auto-play setting that starts the sound.
     */
    private void playWav(String path) {
        Logger.i(TAG, "playWav: path: " + path + " onResume: " + mResumeTag + "currentMediaPath: " + currentMediaPath);
        // Requests made while the screen is not resumed are dropped, including those from sync
        // completions.
        if (!mResumeTag) return;
        // currentMediaPath is updated only after setDataSource succeeds. A failed load keeps the
        // earlier path.
        if (currentMediaPath == null) {
            try {
                Logger.e("---------1");
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
                currentMediaPath = path;
            } catch (IOException e) {
                e.printStackTrace();
            }
        } else if (path.equals(currentMediaPath)) {
            // A playing player is paused. A paused one is resumed.
            if (mMediaPlayer.isPlaying()) {
                Logger.e("---------2");
                mMediaPlayer.pause();
            } else {
                try {
                    mMediaPlayer.start();
                    Logger.e("---------3");
                } catch (Exception e) {
                    Logger.e(e.getMessage());
                    e.printStackTrace();
                    try {
                        Logger.e("---------4");
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(path);
                        mMediaPlayer.prepareAsync();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }

                // If the player is still not running after start, or after start threw, the same
                // path is loaded again.
                if (!mMediaPlayer.isPlaying()) {
                    try {
                        Logger.e("---------5");
                        mMediaPlayer.reset();
                        mMediaPlayer.setDataSource(path);
                        mMediaPlayer.prepareAsync();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }

        } else {
            try {
                // Loading a new path resets the player first, which drops the previous file's
                // position.
                mMediaPlayer.reset();
                mMediaPlayer.setDataSource(path);
                mMediaPlayer.prepareAsync();
                currentMediaPath = path;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(int index, int progress) {
        // The row being dragged is taken as the last expanded row, the one with isShowOperate 0.
        // The index argument is not used.
        int pos = -1;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getIsShowOperate() == 0) {
                pos = i;
            }
        }
        Logger.d(TAG, "onStopTrackingTouch: playingMusicName" + playingMusicName + " touchItem: " + pos + " progress: " + progress);
        // If the expanded row is the loaded one, it seeks and resumes at once.
        if (playingMusicName != null) {
            if (pos != -1 && playingMusicName.equals(arrayList.get(pos).getName())) {
                Logger.d(TAG, "onStopTrackingTouch");
                mMediaPlayer.seekTo(progress);
                mMediaPlayer.start();
            } else {
                // Otherwise the seek is queued and the row is loaded through playItem. onStart
                // applies startPosition once playback begins.
                shouldSeek = true;
                startPosition = progress;
                playItem(pos);
            }
        } else {
            shouldSeek = true;
            startPosition = progress;
            playItem(pos);
        }


    }

    @Override
    public void onStartTrackingTouch(int index) {
        // Pausing during the drag stops onProgress ticks from overwriting the position the user is
        // dragging.
        if (mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
        }
    }

    /**
     * Only user drags (fromUser true) move the expanded row's progress; player ticks go through
     * onProgress.
     */
    @Override
    public void onProgressChanged(boolean fromUser, int progress) {
        if (fromUser) {
            Logger.d(TAG, "onProgressChanged: " + progress);
            int pos = -1;
            // The target is the last expanded row, found the same way as in onStopTrackingTouch.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getIsShowOperate() == 0) {
                    pos = i;
                }
            }
            if (pos == -1) {
                Logger.d(TAG, "onProgressChanged: file is not exist");
                return;
            }
            // Only the stored progress changes here. The player seeks when the drag ends.
            arrayList.get(pos).setProgress(progress);
            recorderAdapter.notifyItemChanged(pos, "seekProgress");
        }
    }

    @Override
    public void onIndustryStartTransfer(int position, IndustryAdapter adapter, List<IndustryBean> data) {
        // Both the saved language and the industry entry must contain a '-'. Part 0 goes to the
        // report and part 1 is the code sent to startNewTransfer.
        DataReportUtils.reportLanguageChoice(currentLanguage.split("-")[0], data.get(position).getIndustry().split("-")[0]);
        // Uses the row saved in currentTransferFileName by showBottomDialog, then closes both
        // pickers.
        startNewTransfer(currentLanguage.split("-")[1], data.get(position).getIndustry().split("-")[1]);
        if (industryDialog != null) {
            industryDialog.dismiss();
        }
        if (languageDialog != null) {
            languageDialog.dismiss();
        }
    }

    @Override
    public void startTransfer(Integer index, List<LanguageBean> data) {
        if (languageDialog != null) {
            languageDialog.dismiss();
        }

        // Languages picked without an industry send an empty industry to both the report and the
        // transfer.
        DataReportUtils.reportLanguageChoice(data.get(index).getLanguage().split("-")[0], "");
        startNewTransfer(data.get(index).getLanguage().split("-")[1], "");

    }

    @Override
    public void showIndustryDialog(Integer index, List<LanguageBean> data) {
        // The industry dialog opens first, and the picked language is kept for
        // onIndustryStartTransfer.
        showIndustryDialog();
        currentLanguage = data.get(index).getLanguage();
    }

    private void startNewTransfer(String languageCode, String industry) {
        Logger.i(TAG, "startNewTransfer languageCode: " + languageCode + ", industry: " + industry);
        // Needs the row chosen when the language dialog opened. With no such row, or if that row
        // was removed, nothing happens.
        if (currentTransferFileName == null) return;
        // The engine key is the row name with its last four characters replaced by .opus.
        String currentTransferName = currentTransferFileName.substring(0, currentTransferFileName.length() - 4) + ".opus";
        int index = getFileIndex(currentTransferFileName);
        if (index == -1) return;
        String opsPath = arrayList.get(index).getOpusPath();
        String recorderLongKey = opsPath.substring(0, opsPath.length() - 4);
        String opusPath = recorderLongKey + ".opus";
        File opusFile = new File(opusPath);

        // The chosen language and industry are stored with the flag true before any readiness
        // check, so they are kept even when submission has to wait.
        RecorderFileManager.getInstance(this).updateFileCloudTransferParam(DeviceManager.getInstance(getContext()).getConnectedDevice(), arrayList.get(index).getName(), languageCode, industry, true);
        // The file is ready only when it is not coding, not syncing opus, and its opus file is
        // decoded.
        boolean isDecodeDone = !arrayList.get(index).getCoding() && !arrayList.get(index).getOpsSyncing() && arrayList.get(index).getOpsDecodeDone();

        if (!isDecodeDone) {
            // A row that is not ready is marked for later upload, keeping its language and
            // industry, and nothing is submitted now.
            arrayList.get(index).setReadUpload(true);
            arrayList.get(index).setLanguageCode(languageCode);
            arrayList.get(index).setIndustry(industry);
            recorderAdapter.notifyItemChanged(index);
            if (!arrayList.get(index).getOpsDecodeDone()) {

                // A sync starts only if the opus file is not decoded. The same gating is used in
                // onSyncOpsFile: another row's opus sync, or any pcm sync, counts as busy.
                FileSyncManager.CurrentFile currentSyncFile = FileSyncManager.getInstance(this).getSyncingFile();
                //true 则已经有ops在同步
                boolean isSyncing = currentSyncFile != null && isExistOpsLoading() && !currentSyncFile.getFileName().equals(arrayList.get(index).getName());
                //true 则已经有pcm在同步
                isSyncing |= isExistPcmSyncing();

                // When nothing else is syncing, the opus sync starts right away, unless the device
                // is recording or the file was deleted on it.
                if (!isSyncing) {
                    // A live recording on the device blocks both sync paths and shows the
                    // recording tip.
                    if (RealtimeTransliterationManager.getInstance(this).getRecording()) {
                        showRecording();
                        return;
                    }
                    if (isFileDeletedRemote(arrayList.get(index).getName())) {
                        showRemoteDelete();
                        return;
                    }
                    FileSyncManager.getInstance(SounderRecorderActivity.this).syncFile(arrayList.get(index).getName(), FileSyncManager.FileType.OPUS);
                    currentPlayClickItem = arrayList.get(index);
                } else {
                    if (RealtimeTransliterationManager.getInstance(this).getRecording()) {
                        showRecording();
                        return;
                    }
                    // When another sync is busy, the user is asked to confirm. The LOADING tag
                    // then starts the opus sync and queues autoplay.
                    getGlobalDialog(getString(R.string.activity_sounder_recorder_open_new_item_tip),
                            getString(R.string.activity_sounder_recorder_cancel),
                            getString(R.string.activity_sounder_recorder_start), index, recorderAdapter);
                    globalDialog.show();
                    dialogTag = DialogTag.SHOW_OPERATE_IF_ANOTHER_IS_LOADING;
                }
            }
            return;
        }
        // The task's display name is the rename, or the formatted timestamp when no rename exists.
        String resultName = arrayList.get(index).getReFileName();
        if (TextUtils.isEmpty(resultName)) {
            resultName = formatName(currentTransferName);
        }
        // Submits the opus file with its duration from OpusEngine.getOpsDuration and its length.
        // The result and error callbacks only log, and progress and status come through
        // iTransferListener.
        TransferManager.getInstance().addTransferTask(currentTransferName, opusPath, resultName, OpusEngine.getOpsDuration(arrayList.get(index).getLength()), arrayList.get(index).getLength(), languageCode, industry, true, false, new IActionListener<Integer>() {
            @Override
            public void onResult(Integer integer) {
                Logger.i(TAG, "onResult: " + integer);
            }

            @Override
            public void onError(int errorCode, String errOfStr) {
                Logger.i(TAG, "onError: errorCode " + errorCode + ", errorDes " + errOfStr);
            }
        });
        // The upload start time is stored for the finish-time report in onUploadProgress.
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        if (deviceId != null) {
            RecorderFileManager.getInstance(this).updateFileUploadStartTime(deviceId, arrayList.get(index).getName(), System.currentTimeMillis());
        }
    }

    private void startNewTransfer(String languageCode, String industry, int index) {
        Logger.i(TAG, "startNewTransfer languageCode: " + languageCode + ", industry: " + industry);
        // Submits the given row again using a known language and scene, with no readiness or sync
        // checks. It is used for status 5 rows and after the network returns.
        String currentTransferName = arrayList.get(index).getName().substring(0, arrayList.get(index).getName().length() - 4) + ".opus";
        String opsPath = arrayList.get(index).getOpusPath();
        String opusPath = opsPath.substring(0, opsPath.length() - 4) + ".opus";
        String resultName = arrayList.get(index).getReFileName();
        if (TextUtils.isEmpty(resultName)) {
            resultName = formatName(currentTransferName);
        }
        // Same submission and callbacks as the two-argument version.
        TransferManager.getInstance().addTransferTask(currentTransferName, opusPath, resultName, OpusEngine.getOpsDuration(arrayList.get(index).getLength()), arrayList.get(index).getLength(), languageCode, industry, true, false, new IActionListener<Integer>() {
            @Override
            public void onResult(Integer integer) {
                Logger.i(TAG, "onResult: " + integer);
            }

            @Override
            public void onError(int errorCode, String errOfStr) {
                Logger.i(TAG, "onError: errorCode " + errorCode + ", errorDes " + errOfStr);
            }
        });
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        if (deviceId != null) {
            RecorderFileManager.getInstance(this).updateFileUploadStartTime(deviceId, arrayList.get(index).getName(), System.currentTimeMillis());
        }
    }

    private boolean isFileDeletedRemote(@NonNull String fileName) {
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        // Without a connected device, a file is never treated as deleted on the device.
        if (TextUtils.isEmpty(deviceId)) {
            return false;
        }
        // Reads the remote-delete flag from the stored record for this device and name.
        return RecorderFileManager.getInstance(this)
                .getRecorderFileByName(deviceId, fileName).remoteDelete;
    }

    private void showRemoteDelete() {
        // Each tip dialog returns early while its previous instance is visible, so taps in a row
        // show only one.
        if (remoteDeleteDialog != null && remoteDeleteDialog.isVisible())
            return;

        remoteDeleteDialog = new BaseTipDialog(getString(R.string.activity_sounder_recorder_tip_remote_delete));
        remoteDeleteDialog.show(getSupportFragmentManager());
    }

    private void showRecording() {
        if (recordingDialog != null && recordingDialog.isVisible())
            return;

        recordingDialog = new BaseTipDialog(getString(R.string.activity_sounder_recorder_tip_is_recording));
        recordingDialog.show(getSupportFragmentManager());
    }

    private void showDeleteTipDialog() {
        if (mDeleteTipDialog != null && mDeleteTipDialog.isVisible())
            return;

        mDeleteTipDialog = new DeleteOperationTipDialog();
        mDeleteTipDialog.show(getSupportFragmentManager());
    }

    /**
     * True when any row has its opus-syncing flag. The loop does not stop early, but the result is
     * the same.
     */
    private boolean isExistOpsLoading() {
        boolean isExistOpsLoading = false;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getOpsSyncing()) isExistOpsLoading = true;
        }
        return isExistOpsLoading;
    }

    private boolean isExistPcmSyncing() {
        boolean isExistSyncing = false;
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getPcmSyncing()) isExistSyncing = true;
        }
        return isExistSyncing;
    }

    @Override
    public void onShowPointOperate(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        expandNewItem(index, adapter);
    }

    @SuppressLint("NotifyDataSetChanged")
    private void expandNewItem(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        // Clears the new mark in memory, and in storage if it is set there.
        arrayList.get(index).setNew(false);
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        // Expanding needs a connected device. Without one only the in-memory new mark changes.
        if (deviceId != null) {
            boolean isNew = RecorderFileManager.getInstance(this).getRecorderFileByName(deviceId, arrayList.get(index).getName()).isNew;
            if (isNew) {
                RecorderFileManager.getInstance(this).updateFileNewTag(deviceId, arrayList.get(index).getName(), false);
            }
            for (int i = 0; i < arrayList.size(); i++) {
                if (index == i) {
                    // Tapping a collapsed row expands it and pauses any loaded audio. Tapping a
                    // row that is already open leaves it open.
                    if (arrayList.get(i).getIsShowOperate() == 8) {
                        FlowerCollector.recordEvent("FD2106007016");
                        arrayList.get(i).setIsShowOperate(0);
                        if (playingMusicName != null) {
                            mMediaPlayer.pause();
                        }
                    }
                } else {
                    // Every other row is collapsed, so at most one row stays expanded.
                    arrayList.get(i).setIsShowOperate(8);
                }
                // Every row is rebound with the progress payload, so all the expand and collapse
                // changes show together.
                adapter.notifyItemChanged(i, "seekProgress");
            }
        }
    }

    @Override
    public void onChooseClick(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        // Toggles this row, then updates the label, delete button and select-all icon from the new
        // totals, following the same rules as choose_all in onClick.
        arrayList.get(index).setChoice(!arrayList.get(index).getChoice());
        adapter.notifyItemChanged(index);
        if (isAllChosen()) {
            tv_select_all.setText("全不选");
            tvMultiDelete.setBackgroundResource(R.drawable.bg_sounder_recorder_bottom_delete);
        } else {
            tv_select_all.setText("全选");
            if (isSelect()) {
                tvMultiDelete.setBackgroundResource(R.drawable.bg_sounder_recorder_bottom_delete);
            } else {
                tvMultiDelete.setBackgroundResource(R.drawable.bg_sounder_recorder_bottom_delete_unselect);
            }
        }
        // The icon here follows the state after the toggle.
        ivChooseAll.setBackgroundResource(isAllChosen() ? R.drawable.ic_recorder_choose : R.drawable.ic_recorder_choose_empty);
    }

    @Override
    public void onDelete(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        // The delete is reported when the dialog opens, before the user confirms.
        DataReportUtils.reportRecordDelete(String.valueOf(arrayList.get(index).getName()), true, "弹窗删除");
        getGlobalDialog(getString(R.string.activity_sounder_recorder_delete_tip),
                getString(R.string.activity_sounder_recorder_cancel),
                getString(R.string.activity_sounder_recorder_delete), index, adapter);
        globalDialog.show();
        dialogTag = DialogTag.DELETE;
    }

    @Override
    public void onSyncOpsFile(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        // Busy means another row is syncing opus, or any row is syncing pcm. A sync of this same
        // row does not count.
        FileSyncManager.CurrentFile currentSyncFile = FileSyncManager.getInstance(this).getSyncingFile();
        //是否已经有ops同步
        boolean isSyncing = currentSyncFile != null && isExistOpsLoading() && !currentSyncFile.getFileName().equals(arrayList.get(index).getName());
        //是否含有pcm同步
        isSyncing |= isExistPcmSyncing();
        // If not busy, the opus sync starts at once and the row is kept for autoplay. This is
        // blocked by a live recording, and by a file deleted on the device.
        if (!isSyncing) {
            if (RealtimeTransliterationManager.getInstance(this).getRecording()) {
                showRecording();
                return;
            }
            if (isFileDeletedRemote(arrayList.get(index).getName())) {
                showRemoteDelete();
                return;
            }
            FileSyncManager.getInstance(this).syncFile(arrayList.get(index).getName(), FileSyncManager.FileType.OPUS);
            currentPlayClickItem = arrayList.get(index);
        } else {
            if (RealtimeTransliterationManager.getInstance(this).getRecording()) {
                showRecording();
                return;
            }
            // If busy, the user must confirm. The LOADING branch then starts the opus sync,
            // without another busy check.
            getGlobalDialog(getString(R.string.activity_sounder_recorder_open_new_item_tip),
                    getString(R.string.activity_sounder_recorder_cancel),
                    getString(R.string.activity_sounder_recorder_start), index, adapter);
            globalDialog.show();
            dialogTag = DialogTag.SHOW_OPERATE_IF_ANOTHER_IS_LOADING;
        }
    }

    @Override
    public void onTransfer(int position, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        long currentTime = System.currentTimeMillis();
        // The time is updated even when a tap is rejected, so a burst keeps being rejected. For
        // example, taps at 0, 300 and 600 ms: the first is handled, and the others are dropped
        // because each is under 500 ms after the one before.
        if (currentTime - lastTransferClickTime < 500) {
            lastTransferClickTime = currentTime;
            return;
        }
        lastTransferClickTime = currentTime;
        Logger.d(TAG, "SounderRecordItem" + String.valueOf(arrayList.get(position)));
        // Transfers need a network. Without one, only the network error toast is shown.
        if (isNetworkConnected()) {
            dealTransfer(position, adapter);
        } else {
            showToast(R.string.toast_network_error_301);
        }
    }

    private boolean isNetworkConnected() {
        // Returns false when the service is missing or there is no active network. Otherwise the
        // result is that network's availability.
        ConnectivityManager cm = (ConnectivityManager) mContext.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        } else {
            NetworkInfo netWorkInfo = cm.getActiveNetworkInfo();
            // Uses the network active at this moment.
            return netWorkInfo != null && netWorkInfo.isAvailable();
        }
    }

    private void dealTransfer(int index, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        String name = arrayList.get(index).getName();
        String longKey = name.substring(0, name.length() - 4) + ".opus";
        Logger.d(TAG, "getUploadStatus: " + arrayList.get(index).getUploadStatus());
        // Acts on the row's upload status, using fall-through: status -1 with no paused pcm, 4 and
        // 7 all open the language dialog. Status 0, 6 and -2 do nothing.
        switch (arrayList.get(index).getUploadStatus()) {
            // A paused pcm transfer is resumed instead of starting transcription, with the same
            // recording and remote-delete checks as other syncs.
            case -1:
                // 获取同步pcm状态
                if (arrayList.get(index).getPcmPaused()) {
                    if (RealtimeTransliterationManager.getInstance(this).getRecording()) {
                        showRecording();
                        return;
                    }
                    if (isFileDeletedRemote(arrayList.get(index).getName())) {
                        showRemoteDelete();
                        return;
                    }
                    FileSyncManager.getInstance(this).syncFile(arrayList.get(index).getName(), FileSyncManager.FileType.PCM);
                    return;
                }
                // pcm未暂停时与状态4、7一样弹出转写语言选择
            case 4:
            case 7: {
                // The user's consent is checked first. Without it, the consent dialog opens and
                // the tap ends there.
                if (!isCanTransfer(index, adapter)) return;
                // An opus file that is neither decoded nor coding is sent to opus sync only when
                // another sync is busy. Either way the language dialog opens, and startNewTransfer
                // later waits for readiness.
                if (!arrayList.get(index).getOpsDecodeDone() && !arrayList.get(index).getCoding()) {
                    // 获取同步opus状态
                    FileSyncManager.CurrentFile currentSyncFile = FileSyncManager.getInstance(this).getSyncingFile();
                    // 是否已经有ops同步
                    boolean isSyncing = currentSyncFile != null && isExistOpsLoading() && !currentSyncFile.getFileName().equals(arrayList.get(index).getName());
                    // 是否含有pcm同步
                    isSyncing |= isExistPcmSyncing();
                    if (isSyncing) {
                        FileSyncManager.getInstance(SounderRecorderActivity.this).syncFile(arrayList.get(index).getName(), FileSyncManager.FileType.OPUS);
                    }
                    showBottomDialog(name);
                } else {
                    showBottomDialog(name);
                }
                return;
            }
            // Status -3 and 1 ignore the tap.
            case -3:
            case 1:
                return;
            case 2:
            case 3:
                if (!isCanTransfer(index, adapter)) return;
                // Status 2 and 3 move this row's task to the front of the engine queue.
                TransferManager.getInstance().changeToTop(longKey);
                break;
            case 5: {
                if (!isCanTransfer(index, adapter)) return;

                // Status 5 submits again with the language and scene from the stored order for
                // this user. Without a stored order, nothing happens.
                TransferOrderInfo orderInfo = TransferDbHelper.getInstance(this).queryOrderInfo(longKey, JZHelp.getInstance().getUserId());
                if (orderInfo == null) break;

                String recorderLongKey = arrayList.get(index).getOpusPath();
                recorderLongKey = recorderLongKey.substring(0, recorderLongKey.length() - 4);

                // Goes through the three-argument version, which skips the readiness checks.
                startNewTransfer(orderInfo.getLanguage(),
                        orderInfo.getAudioProfessionalScene(), index);
                break;
            }
            case 8: {
                // Status 8 opens the cloud detail screen, built from the stored order's file id,
                // time, duration, size and name.
                TransferOrderInfo orderInfo = TransferDbHelper.getInstance(this).queryOrderInfo(longKey, JZHelp.getInstance().getUserId());
                if (orderInfo != null) {
                    String fileId = orderInfo.getFileId();
                    Logger.i(TAG, "getFileId: " + fileId);
                    Intent cloudDetailAudioActivity = new Intent(this, CloudDetailAudioActivity.class);
                    RecordsDTO itemData = new RecordsDTO();
                    itemData.setScene("0");
                    itemData.setId(fileId);
                    itemData.setCreateTime(Long.valueOf(orderInfo.getCreateTime()));
                    itemData.setDuration(orderInfo.getOrderInfoDuration());
                    itemData.setSize("" + orderInfo.getOrderInfoFileSize());
                    itemData.setUserId(JZHelp.getInstance().getUserId());
                    itemData.setFileName(orderInfo.getOrderName());
                    cloudDetailAudioActivity.putExtra("extra_item_data", itemData);
                    cloudDetailAudioActivity.putExtra("extra_file_id", fileId);
                    cloudDetailAudioActivity.putExtra("extra_is_object_id", true);
                    cloudDetailAudioActivity.putExtra("extra_file_type", "0");
                    // Request code 0 is what onActivityResult checks.
                    startActivityForResult(cloudDetailAudioActivity, 0);
                    break;
                }
                break;
            }
        }
    }

    private boolean isCanTransfer(int i, RecyclerView.Adapter<SounderRecorderAdapter.ViewHolder> adapter) {
        // The consent flag is false by default. Without it, the consent dialog is shown under
        // GET_TRANSFER_ALLOW and false is returned, so the user must tap transfer again after
        // allowing.
        if (!DeviceSpUtils.getInstance(getApplicationContext()).getBoolean("sp_key_get_transfer_allow", false)) {
            getGlobalDialog(getResources().getString(R.string.get_transfer_allow_content),
                    getResources().getString(R.string.get_transfer_allow_cancel),
                    getResources().getString(R.string.get_transfer_allow_allow),
                    i, adapter);
            globalDialog.show();
            dialogTag = DialogTag.GET_TRANSFER_ALLOW;
            return false;
        }
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.i(TAG, "onActivityResult: ");
        // Only result 100 from the detail screen opened for status 8 is handled. It posts
        // CloudDeleteFromInfo before checking the data, then resets the row named in fileName.
        if (requestCode == 0 && resultCode == 100) {
            EventBus.getDefault().post(new CloudDeleteFromInfo());
            // With no data intent, the event is still posted but no row changes.
            if (data == null) return;
            String name = data.getStringExtra("fileName");
            Logger.e("filename", name);
            updateRecordFileUploadStatus(name);

        }
    }

    private void updateRecordFileUploadStatus(String name) {
        for (int i = 0; i < arrayList.size(); i++) {
            String realTimeUploadRecord = arrayList.get(i).getName();
            // A row matches by its rename plus .opus, or by its formatted timestamp plus .opus. A
            // null rename becomes the text null.opus.
            String reFileOpusName = arrayList.get(i).getReFileName() + ".opus";
            String opusRecord = realTimeUploadRecord.substring(0, realTimeUploadRecord.length() - 4) + ".opus";
            // For example, 0000003C.REC becomes 0000003C.opus and then 20000101-000100.opus.
            opusRecord = formatName(opusRecord) + ".opus";
            if (opusRecord.equals(name) || reFileOpusName.equals(name)) {
                arrayList.get(i).setUploadStatus(-1);
                recorderAdapter.notifyItemChanged(i);
                break;
            }
        }
    }

    private void updateRecordStatus() {
        Logger.i(TAG, "updateRecordStatus: 更新状态");

        // Builds the engine key of every row and reads this user's stored orders for them in one
        // query.
        ArrayList<String> requestParams = new ArrayList<>();
        for (SounderRecorderItem item : arrayList) {
            String recordId = item.getName();
            recordId = recordId.substring(0, recordId.length() - 4) + ".opus";
            requestParams.add(recordId);
        }

        // If the query returns nothing, every row keeps the status it had.
        List<TransferOrderInfo> orderInfos = TransferDbHelper.getInstance(this).
                queryOrderInfoListByRecordId(JZHelp.getInstance().getUserId(),
                        requestParams);

        if (orderInfos != null && orderInfos.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                String realTimeUploadRecord = arrayList.get(i).getName();

                for (int j = 0; j < orderInfos.size(); j++) {
                    String opusRecord = realTimeUploadRecord.substring(0, realTimeUploadRecord.length() - 4) + ".opus";
                    if (orderInfos.get(j).getRecordId().equals(opusRecord)) {
                        int status = orderInfos.get(j).getRecordListStatus();
                        // A stored status 6 starts result polling. loopQueryTransferResult does
                        // not check mResumeTag, but this runs from onResume.
                        if (status == 6) {
                            loopQueryTransferResult();
                        }
                        // Status 8 clears the stored transfer language and industry, as
                        // onStatusChange does.
                        if (status == 8) {
                            RecorderFileManager.getInstance(this).updateFileCloudTransferParam(DeviceManager.getInstance(getContext()).getConnectedDevice(),
                                    arrayList.get(i).getName(), "", "", false);

                        }
                        arrayList.get(i).setUploadStatus(status);
                        Logger.i(TAG, "name: " + realTimeUploadRecord + ", getRecordListStatus(): " + status);
                        break;
                    }

                }

                // Each row is rebound whether or not an order matched it.
                recorderAdapter.notifyItemChanged(i, "seekProgress");
            }
            // A row left at 8 with no stored order, for example after the cloud file was removed,
            // goes back to -1.
            for (int i = 0; i < arrayList.size(); i++) {
                if (arrayList.get(i).getUploadStatus() == 8) {
                    if (!isItemExist(arrayList.get(i).getName(), orderInfos)) {
                        arrayList.get(i).setUploadStatus(-1);
                    }
                }
                recorderAdapter.notifyItemChanged(i, "seekProgress");
            }
        }

    }


    private boolean isItemExist(String name, List<TransferOrderInfo> orderInfos) {
        // False for a null or empty order list. Otherwise it compares each order's recordId with
        // the row name changed to .opus.
        if (orderInfos == null || orderInfos.size() == 0) {
            return false;
        }
        boolean isExist = false;
        for (TransferOrderInfo orderInfo : orderInfos) {
            Logger.i(TAG, "orderInfo.getRecordId(): " + orderInfo.getRecordId());
            Logger.i(TAG, "name: " + name.substring(0, name.length() - 4) + ".opus");
            if (orderInfo.getRecordId().equals(name.substring(0, name.length() - 4) + ".opus")) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    @Override
    public void onStop() {
        super.onStop();

    }

    private void showToast(int resId) {
        // Before Android 11 a custom centered layout is used. From Android 11, custom toast views
        // are deprecated, so a plain text toast is shown from the application context with a
        // longer duration.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
            Toast toast = new Toast(mContext);
            @SuppressLint("InflateParams") View view = LayoutInflater.from(mContext).inflate(R.layout.toast_tip, null);
            TextView textView = view.findViewById(R.id.toast_message);
            textView.setText(resId);
            view.setAlpha(0.8f);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.show();
        } else {
            // The toast uses the application context.
            Toast toast = Toast.makeText(BaseApplication.getContext(), resId, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    private void initDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_transcription_language, null);
        // languageDialog must already exist; showBottomDialog creates it just before calling this.
        languageDialog.setContentView(dialogView);
        tvLanguageTypeChinese = dialogView.findViewById(R.id.language_type_chinese);
        tvLanguageTypeForeign = dialogView.findViewById(R.id.language_type_foreign);
        tvLanguageTypeEthnicGroup = dialogView.findViewById(R.id.language_type_ethnic_group);

        tvLanguageTypeChinese.setOnClickListener(this);
        tvLanguageTypeForeign.setOnClickListener(this);
        tvLanguageTypeEthnicGroup.setOnClickListener(this);

        RecyclerView rvTransLanguage = dialogView.findViewById(R.id.transcription_language_rv);
        ImageView ivCancel = dialogView.findViewById(R.id.cancel_dialog);
        ivCancel.setOnClickListener(this);

        // The adapter starts on the tab chosen by initLanguages, and it calls back into
        // startTransfer or showIndustryDialog.
        languageAdapter = new TransferLanguageAdapter(getShowLanguages(), this, this, selectedLanguageType);
        rvTransLanguage.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvTransLanguage.setAdapter(languageAdapter);
        // The Chinese tab is highlighted to match the type set by initLanguages.
        updateDialogTabColor(R.id.language_type_chinese);
    }

    @SuppressLint({"UseCompatLoadingForDrawables", "NonConstantResourceId"})
    private void updateDialogTabColor(int index) {
        // The argument is a view id. Only the tab with that id gets the focused background and
        // colour.
        tvLanguageTypeChinese.setBackground(getDrawable(index == R.id.language_type_chinese
                ? R.drawable.bg_dialog_recorder_transcription_tab_focus
                : R.drawable.bg_dialog_recorder_transcription_tab));
        tvLanguageTypeForeign.setBackground(getDrawable(index == R.id.language_type_foreign
                ? R.drawable.bg_dialog_recorder_transcription_tab_focus
                : R.drawable.bg_dialog_recorder_transcription_tab));
        tvLanguageTypeEthnicGroup.setBackground(getDrawable(index == R.id.language_type_ethnic_group
                ? R.drawable.bg_dialog_recorder_transcription_tab_focus
                : R.drawable.bg_dialog_recorder_transcription_tab));

        tvLanguageTypeChinese.setTextColor(getResources().getColor(index == R.id.language_type_chinese
                ? R.color.color_3AA5F0
                : R.color.color_A2A2A2));
        tvLanguageTypeForeign.setTextColor(getResources().getColor(index == R.id.language_type_foreign
                ? R.color.color_3AA5F0
                : R.color.color_A2A2A2));
        tvLanguageTypeEthnicGroup.setTextColor(getResources().getColor(index == R.id.language_type_ethnic_group
                ? R.color.color_3AA5F0
                : R.color.color_A2A2A2));
    }

    private void initIndustryDialog() {
        View dialogView = View.inflate(this, R.layout.dialog_recorder_language_industry, null);
        industryDialog.setContentView(dialogView);

        ImageView ivCancel = dialogView.findViewById(R.id.industry_cancel);
        ivCancel.setOnClickListener(this);

        RecyclerView rvIndustry = dialogView.findViewById(R.id.industry);
        // Each industry dialog gets a fresh adapter, which calls onIndustryStartTransfer.
        IndustryAdapter adapter = new IndustryAdapter(getIndustries(), this);

        rvIndustry.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        rvIndustry.setAdapter(adapter);
    }

    private void showCloudFull() {
        // One cloud-full tip at a time. onError can report this error for several rows.
        if (cloudFullDialog != null && cloudFullDialog.isVisible()) return;
        cloudFullDialog = new BaseTipDialog(getString(R.string.activity_sounder_recorder_cloud_full_tip));
        cloudFullDialog.show(getSupportFragmentManager());
    }

    private void showBottomDialog(String current) {
        // While the dialog is showing, the call is ignored and currentTransferFileName keeps the
        // earlier row.
        if (languageDialog != null && languageDialog.isShowing()) {
            return;
        }
        currentTransferFileName = current;
        // A new dialog is built each time, and initLanguages resets it to the Chinese tab.
        languageDialog = new Dialog(this, R.style.DialogTheme);

        // initLanguages must run before initDialog, because the adapter is built from
        // selectedLanguageType.
        initLanguages();
        initDialog();

        Window window = languageDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_transcription_language);

        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        languageDialog.show();
    }

    private void showIndustryDialog() {
        // A new dialog is built each time, sized to its content at the bottom.
        industryDialog = new Dialog(this, R.style.RecorderLanguageDialogTheme);
        initIndustryDialog();
        Window window = industryDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.dialog_transcription_language);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        industryDialog.show();
    }

    @Override
    public void onStatusChanged(FileBean fileBean) {
        Logger.i(TAG, "onStatusChanged fileBean: " + fileBean);
        // Shorthand files are ignored. Others are passed to the handler as a parcel, so
        // handingFileUpdate runs on the handler's thread.
        if (fileBean != null && !fileBean.isShorthandFile()) {
            Message message = Message.obtain();
            message.what = MSG_SINGLE_FILE_UPDATE;
            Bundle bundle = new Bundle();
            bundle.putParcelable(SINGLE_FILE_DATA_KEY, fileBean);
            message.setData(bundle);
            // Uses the private handler, not myHandler.
            handler.sendMessage(message);
        }
    }

    private void handingFileUpdate(FileBean fileBean) {
        // A file deleted on the device only shows the tip, and rows stay unchanged.
        if (fileBean.getRemoteDeleted()) {
            showRemoteDelete();
            return;
        }
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        // The stored file list is read once, for the decode-status lookups below.
        List<RecorderFile> files = RecorderFileManager.getInstance(this).getRecorderFile(deviceId);
        for (int i = 0; i < arrayList.size(); i++) {
            if (arrayList.get(i).getName().equals(fileBean.getFilename())) {
                arrayList.get(i).setOpsSyncing(fileBean.isOpusTrasferring());
                arrayList.get(i).setPcmSyncing(fileBean.isPcmTransferring());
                RecorderFile file = RecorderFileManager.getInstance(this).getRecorderFileByName(deviceId, fileBean.getFilename());
                // A paused flag is true only when no transfer is running and the stored offset is
                // between 0 and the length.
                arrayList.get(i).setOpsPaused(!fileBean.isOpusTrasferring() && file.opusOffset > 0 && file.opusLength > file.opusOffset);
                arrayList.get(i).setPcmPaused(!fileBean.isPcmTransferring() && file.offset > 0 && file.length > file.offset);

                // Format 0 updates the opus load percent and format 1 the pcm sync percent.
                if (fileBean.getFileFormat() == 0) {
                    arrayList.get(i).setLoadProgress(fileBean.getOpusTransferProgress());
                } else if (fileBean.getFileFormat() == 1) {
                    arrayList.get(i).setSyncProgress(fileBean.getPcmTransfeProgress());
                }

                // A finished opus or pcm transfer clears both paused flags and marks that file
                // type as present.
                if (fileBean.isOpsTransferFinish()) {
                    arrayList.get(i).setLoadProgress(fileBean.getOpusTransferProgress());
                    arrayList.get(i).setOpsPaused(false);
                    arrayList.get(i).setPcmPaused(false);
                    arrayList.get(i).setOpsExist(true);
                } else if (fileBean.isPcmTransferFinish()) {
                    arrayList.get(i).setSyncProgress(fileBean.getPcmTransfeProgress());
                    arrayList.get(i).setOpsPaused(false);
                    arrayList.get(i).setPcmPaused(false);
                    arrayList.get(i).setPcmExist(true);
                }

                // Decode status 3 is finish. Status 1 and 2 mark the row as coding, and other
                // values leave the coding flag as it is.
                switch (fileBean.getDecodeStatus()) {
                    case 3:
                        // After finishing, the decode-done flags are copied from the stored record
                        // when one exists.
                        int index = isItemExist(arrayList.get(i), files);
                        if (index != -1) {
                            RecorderFile file1 = files.get(index);
                            arrayList.get(i).setPcmDecodeDone(file1.isPcmDecodeDone());
                            arrayList.get(i).setOpsDecodeDone(file1.isOpusDecodeDone());
                        }
                        arrayList.get(i).setCoding(false);
                        Logger.e(TAG, "FileBean.DECODE_FINISH  handingFileUpdate");
                        switch (fileBean.getFileFormat()) {
                            case 1:
                                // A pcm finish for the row waiting on pcm enables its transfer
                                // button. If the row is expanded, the language dialog opens.
                                if (recorderAdapter != null && currentTransferItem != null && fileBean.getFilename().equals(currentTransferItem.getName())) {
                                    arrayList.get(i).setTransferClickable(true);
                                    recorderAdapter.notifyItemChanged(i);
                                    // Only an expanded row, with isShowOperate 0, opens the
                                    // dialog. A collapsed one just becomes clickable.
                                    if (arrayList.get(i).getIsShowOperate() == 0)
                                        showBottomDialog(arrayList.get(i).getName());
                                }
                                break;
                            case 0:
                                // An opus finish for the row waiting on opus plays the derived
                                // .opus file through dealPlayAfterFileHandle. Either way, whether
                                // autoplay happened is reported.
                                if (currentPlayClickItem != null && fileBean.getFilename().equals(currentPlayClickItem.getName())) {
                                    String recorderLongKey = arrayList.get(i).getOpusPath();
                                    dealPlayAfterFileHandle(recorderLongKey.substring(0, recorderLongKey.length() - 4) + ".opus", i);
                                    DataReportUtils.reportOpsLoadAutoPlay(fileBean.getFilename(), true);
                                } else
                                    DataReportUtils.reportOpsLoadAutoPlay(fileBean.getFilename(), false);
                                break;
                        }
                        break;
                    // Status 1 and 2 both mean the row is still coding, which blocks onPlayClick.
                    case 1:
                    case 2:
                        arrayList.get(i).setCoding(true);
                        break;
                }

                if (recorderAdapter != null) {
                    recorderAdapter.notifyItemChanged(i);
                }
            } else {
                // For every other row, a status 0 event clears both syncing flags and rebuilds
                // paused flags and the opus percent from storage. A zero length gives 0 percent.
                if (fileBean.getDecodeStatus() == 0) {
                    arrayList.get(i).setOpsSyncing(false);
                    arrayList.get(i).setPcmSyncing(false);
                    int index = isItemExist(arrayList.get(i), files);
                    if (index != -1) {
                        RecorderFile file1 = files.get(index);
                        arrayList.get(i).setOpsPaused(file1.opusOffset > 0 && file1.opusLength > file1.opusOffset);
                        // For example, offset 300 of length 1200 gives 25.
                        arrayList.get(i).setLoadProgress(file1.opusLength == 0 ? 0 : (int) (file1.opusOffset * 100 / file1.opusLength));
                        arrayList.get(i).setPcmPaused(file1.offset > 0 && file1.length > file1.offset);
                    }

                    if (recorderAdapter != null) {
                        recorderAdapter.notifyItemChanged(i);
                    }
                }
            }
        }
    }

    @Override
    public void onNewFile() {
        Logger.i(TAG, "onNewFile: ");
        // The new file list is read later by handingNewFile on the handler's thread.
        Message message = Message.obtain();
        message.what = MSG_NEW_FILE_UPDATE;
        handler.sendMessage(message);
    }

    private void handingNewFile() {
        String deviceId = DeviceManager.getInstance(this).getConnectedDevice();
        // Adds any stored REC file that has no row yet. Several can be added in one call.
        List<RecorderFile> newFiles = RecorderFileManager.getInstance(this).getRecorderFile(deviceId);
        if (newFiles != null && newFiles.size() > 0) {
            for (int i = 0; i < newFiles.size(); i++) {
                RecorderFile file = newFiles.get(i);
                // The same REC filter as initRecorderArrayList.
                if (!file.name.endsWith("REC")) continue;
                int index = isItemExist(file);
                if (index == -1) {
                    File internalStorageDir = this.getFilesDir();
                    String pcmPath = internalStorageDir.getPath() + file.getPcmFilePath();
                    String opsPath = internalStorageDir.getPath() + file.getOpusFilePath();
                    SounderRecorderItem item = new SounderRecorderItem(file.name, file.reFileName, pcmPath, opsPath,
                            file.opusLength == 0 ? 0 : file.opusLength, file.isNew, file.isTransferFinish,
                            file.isOpusTransferFinish, file.isPcmDecodeDone(),
                            file.isOpusDecodeDone(), file.languageCode, file.industry, file.isReadUpload);
                    item.setLoadProgress(file.opusLength == 0 ? 0 : (int) (file.opusOffset * 100 / file.opusLength));

                    // New files go to the top and the list scrolls there.
                    arrayList.add(0, item);
                    recorderAdapter.notifyItemInserted(0);
                    // Rows below are rebound because their positions shifted.
                    recorderAdapter.notifyItemRangeChanged(0, arrayList.size() + 1);

                    rvList.scrollToPosition(0);

                    // Setting the same value again still notifies observers. The observer loop
                    // then gives the new row its checkbox too.
                    if (editState.getValue() != null && editState.getValue() == EDIT_MODE_TRUE) {
                        editState.setValue(EDIT_MODE_TRUE);
                    }
                }
            }
        }
    }

    @Override
    public void onStatusChanged(ArrayList<FileBean> fileBeans) {
        Logger.i(TAG, "onStatusChanged fileBeans: ");
        // Every bean is logged before the list is passed on.
        if (fileBeans != null && fileBeans.size() > 0) {
            for (final FileBean fileBean : fileBeans) {
                Logger.i(TAG, "fileBean: " + fileBean);
            }
        }

        // An empty or null list sends no message.
        if (fileBeans != null && fileBeans.size() > 0) {
            Message message = Message.obtain();
            message.what = MSG_FILES_UPDATE;
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList(FILES_DATA_KEY, fileBeans);
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    private void handingCodeFiles(ArrayList<FileBean> codeFiles) {
        // For each row, only the first bean with its name is used. Status 1 and 2 mark coding, and
        // 0 and 3 clear it.
        if (arrayList != null && arrayList.size() > 0) {
            for (int i = 0; i < arrayList.size(); i++) {
                for (int j = 0; j < codeFiles.size(); j++) {
                    if (arrayList.get(i).getName().equals(codeFiles.get(j).getFilename())) {
                        // Other status values leave the coding flag unchanged.
                        switch (codeFiles.get(j).getDecodeStatus()) {
                            case 1:
                            case 2:
                                arrayList.get(i).setCoding(true);
                                break;
                            case 0:
                            case 3:
                                Logger.e(TAG, "FileBean.DECODE_FINISH  handingCodeFiles");
                                arrayList.get(i).setCoding(false);
                                break;
                            default:
                                break;
                        }
                        break;
                    }
                }
            }
            // Rebinds all rows at once, since any number may have changed.
            recorderAdapter.notifyDataSetChanged();
        }
    }

    @SuppressLint("HandlerLeak")
    private final Handler handler = new Handler(Looper.myLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            // Single-file, multi-file and new-file updates each go to their own method.
            switch (msg.what) {
                case MSG_SINGLE_FILE_UPDATE:
                    FileBean fileBean = msg.getData().getParcelable(SINGLE_FILE_DATA_KEY);
                    handingFileUpdate(fileBean);
                    break;
                case MSG_FILES_UPDATE:
                    ArrayList<FileBean> codeFiles = msg.getData().getParcelableArrayList(FILES_DATA_KEY);
                    handingCodeFiles(codeFiles);
                    break;
                case MSG_NEW_FILE_UPDATE:
                    handingNewFile();
                    break;
            }
        }
    };

    private ArrayList<LanguageBean> getShowLanguages() {
        // The language array is chosen by comparing selectedLanguageType with the foreign and
        // ethnic tab labels. Anything else, including null, gets the Chinese list.
        ArrayList<LanguageBean> beans = new ArrayList<>();
        String[] values;
        // The labels come from string resources, so this comparison only works while initLanguages
        // and the tab clicks use the same resources.
        if (getString(R.string.activity_sounder_recorder_dialog_foreign_language).equals(selectedLanguageType)) {
            values = getResources().getStringArray(R.array.language_foreign);
        } else if (getString(R.string.activity_sounder_recorder_dialog_nation_language).equals(selectedLanguageType)) {
            values = getResources().getStringArray(R.array.language_ethnic_group);
        } else {
            values = getResources().getStringArray(R.array.language_chinese);
        }
        for (String language : values) {
            LanguageBean bean = new LanguageBean();
            bean.setLanguage(language);
            bean.setLanguageType(selectedLanguageType);
            // An entry is marked chosen only when it equals the Chinese tab label text.
            bean.setChosen(getString(R.string.activity_sounder_recorder_dialog_chinese_language).equals(language));
            beans.add(bean);
        }
        return beans;
    }

    private ArrayList<IndustryBean> getIndustries() {
        ArrayList<IndustryBean> industryBeans = new ArrayList<>();
        // Nothing starts out chosen.
        String[] values = getResources().getStringArray(R.array.industry_group);
        for (int i = 0; i < values.length; i++) {
            IndustryBean bean = new IndustryBean();
            String industryName = values[i];
            // The first entry is a format string, filled with a single space before use.
            if (i == 0) industryName = String.format(industryName, " ");
            bean.setIndustry(industryName);
            bean.setChosen(false);
            industryBeans.add(bean);
        }
        return industryBeans;
    }

    /**
     * Runs on the main thread. A finished pcm-play or opus-play handling of a row's pcm or opus
     * path plays that row's derived opus file.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleFileMsg(FileMsg msg) {
        String path = msg.getOriginFilePath();
        switch (msg.getType()) {
            case RECORDER_PCM_PLAY:
            case RECORDER_OPS_PLAY: {
                for (int i = 0; i < arrayList.size(); i++) {
                    // The origin path may be either the pcm or the opus path of a row. The file to
                    // play is that path with its suffix replaced by .opus, and only the first
                    // matching row is used.
                    if (path.equals(arrayList.get(i).getPcmPath()) || path.equals(arrayList.get(i).getOpusPath())) {
                        dealPlayAfterFileHandle(path.substring(0, path.length() - 4) + ".opus", i);
                        break;
                    }
                }
            }
            break;
        }
    }

    private void initLanguages() {
        // Resets the language dialog to the Chinese tab each time it opens.
        selectedLanguageType = getString(R.string.activity_sounder_recorder_dialog_chinese_language);
    }

    /**
     * Selects what the shared single-row confirm dialog does on its positive button.
     * onClickPositive handles each value.
     */
    public enum DialogTag {
        TRANSFER,
        DELETE,
        SHOW_OPERATE_IF_ANOTHER_IS_LOADING,
        SHOW_OPERATE_IF_ANOTHER_IS_SYNCING,
        SHOW_OPERATE_IF_ANOTHER_IS_TRANSFER,
        GET_TRANSFER_ALLOW
    }

    /**
     * Only the first disconnect is handled: later ones return early until a reconnect resets the
     * flag. On disconnect, only the first syncing row is
     * marked: opus gives -2 and pcm gives -3.
     */
    @Override
    public void connectStatus(boolean isConnect) {
        Logger.i(TAG, "connectStatus: " + isConnect);
        if (!isConnect && handleShowConnection) return;
        handleShowConnection = !isConnect;
        // The row and dialog changes run through the private handler. On disconnect, the first
        // syncing row is marked.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The loop stops at the first row that is syncing opus or pcm. On reconnect, that
                // row is only rebound.
                for (int i = 0; i < arrayList.size(); i++) {
                    if (arrayList.get(i).getOpsSyncing()) {
                        if (!isConnect) {
                            arrayList.get(i).setUploadStatus(-2);
                            arrayList.get(i).setOpsSyncing(false);
                        }
                        recorderAdapter.notifyItemChanged(i);
                        break;
                    } else if (arrayList.get(i).getPcmSyncing()) {
                        if (!isConnect) {
                            arrayList.get(i).setUploadStatus(-3);
                            arrayList.get(i).setPcmSyncing(false);
                        }
                        recorderAdapter.notifyItemChanged(i);
                        break;
                    }
                }
                // Reconnect dismisses the lost-connection dialog. Then every row marked -2 or -3
                // goes back to -1 with its paused flags cleared, so the user can start the sync
                // again.
                if (isConnect) {
                    if (connectionLostDialog != null && connectionLostDialog.isVisible()) {
                        connectionLostDialog.dismiss();
                        connectionLostDialog = null;
                        handleShowConnection = false;
                    }

                    // This reset runs whether or not the dialog was visible.
                    for (int i = 0; i < arrayList.size(); i++) {
                        Integer uploadStatus = arrayList.get(i).getUploadStatus();
                        if (uploadStatus == -2 || uploadStatus == -3) {
                            arrayList.get(i).setUploadStatus(-1);
                            arrayList.get(i).setPcmPaused(false);
                            arrayList.get(i).setOpsPaused(false);
                            recorderAdapter.notifyItemChanged(i);
                        }
                    }
                } else {
                    showConnectionLost();
                }
            }
        });

    }

    /**
     * Only one lost-connection dialog at a time. It calls back into getConnectionLostTip and
     * reconnectTimeOut.
     */
    private synchronized void showConnectionLost() {
        Logger.i(TAG, "showConnectionLost: ");
        if (connectionLostDialog != null && connectionLostDialog.isVisible()) return;
        connectionLostDialog = new ConnectionLostDialog();
        connectionLostDialog.setConnectionLostCallBack(this);
        connectionLostDialog.show(getSupportFragmentManager());
    }

    @Override
    public String getConnectionLostTip() {
        // Text shown by the lost-connection dialog.
        return getString(R.string.activity_sounder_recorder_connection_lost);
    }

    @Override
    public void reconnectTimeOut() {
        // When reconnecting times out, the screen closes.
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the screen directly. Every key returns false, so this method never claims to
        // have handled a key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
        }
        return false;
    }

    @Override
    public boolean dispatchTouchEvent(@NonNull MotionEvent event) {
        // A down event that FastClick flags is consumed. The rest of that gesture then never
        // reaches the views, which blocks rapid double taps everywhere on the screen.
        if (event.getAction() == MotionEvent.ACTION_DOWN && FastClick.isFastClick()) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void registerNetReceiver() {
        // Listens for connectivity changes while the activity exists. It is unregistered in
        // onDestroy.
        netStatusReceiver = new NetStatusReceiver();
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(netStatusReceiver, intentFilter);
    }

    /**
     * Remembers whether the network was lost. When it comes back, tasks that ended at status 5 are
     * submitted again.
     */
    public final class NetStatusReceiver extends BroadcastReceiver {
        private boolean shouldReUpload = false;

        @Override
        public void onReceive(Context context, Intent intent) {
            // States -1, 0 and 1 come from NetWorkUtils.getNetWorkState. Any other state is
            // ignored.
            int netState = NetWorkUtils.getNetWorkState(context);
            switch (netState) {
                // Losing the network arms shouldReUpload and shows the network toast.
                case -1:
                    shouldReUpload = true;
                    showToast(R.string.toast_network_error_301);
                    break;
                case 0:
                case 1:
                    // Runs only once after a loss: the rows' keys are looked up in this user's
                    // stored orders.
                    if (shouldReUpload) {
                        ArrayList<String> list = new ArrayList<>();
                        for (SounderRecorderItem item : arrayList) {
                            String name = item.getName();
                            String longKey = name.substring(0, name.length() - 4)
                                    + ".opus";
                            list.add(longKey);
                        }

                        // Orders are read from the local transfer database.
                        List<TransferOrderInfo> orderInfos = TransferDbHelper.getInstance(SounderRecorderActivity.this).
                                queryOrderInfoListByRecordId(JZHelp.getInstance().getUserId(), list);

                        if (orderInfos != null && orderInfos.size() > 0) {
                            for (int i = 0; i < orderInfos.size(); i++) {
                                String requestRecordId = orderInfos.get(i).getRecordId();
                                int status = orderInfos.get(i).getRecordListStatus();
                                for (int j = 0; j < arrayList.size(); j++) {
                                    String name = arrayList.get(j).getName();
                                    String longKey = name.substring(0, name.length() - 4) + ".opus";
                                    String recorderLongKey = arrayList.get(j).getOpusPath();
                                    recorderLongKey = recorderLongKey.substring(0, recorderLongKey.length() - 4);

                                    // Each stored order with status 5 is submitted again for its
                                    // row, using the order's language and scene.
                                    if (requestRecordId.equals(longKey) && status == 5) {
                                        Logger.i(TAG, "orderInfos.get(i): " + orderInfos.get(i).getLanguage() + ", scene: " + orderInfos.get(i).getAudioProfessionalScene());
                                        startNewTransfer(orderInfos.get(i).getLanguage(),
                                                orderInfos.get(i).getAudioProfessionalScene(), j);
                                    }
                                }
                                // All rows are rebound after each order has been processed.
                                recorderAdapter.notifyDataSetChanged();
                            }
                        }

                        // The flag is cleared whether or not any task was submitted, so the next
                        // resubmission needs another loss.
                        shouldReUpload = false;
                    }
                    break;
            }
        }
    }
}
