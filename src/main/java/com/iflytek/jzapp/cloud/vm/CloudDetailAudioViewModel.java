/*
 * Drives the audio part of a cloud record detail screen. It holds the loaded CloudDetailData,
 * downloads the record's audio, plays it and reports every change to one ViewModelListener.
 * loadDetailData stores the data, reports the detail state and calls initAudioPanel, which builds
 * a player for a fully downloaded file or else shows the download or no-media state. downloadAudio
 * starts a DownloadManager task, and when that task completes it calls initAudioPanel again. The
 * playback position is saved per project in AppDatabase on pause and stop and restored when the
 * player is prepared; most methods need cloudDetailData loaded first.
 */
package com.iflytek.jzapp.cloud.vm;

import android.text.TextUtils;

import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.CloudDetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.net.download.DownloadTask;
import com.iflytek.base.lib_app.net.download.IDownloadListener;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.net.download.bean.DownloadStatus;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.cloud.entity.MediaInfo;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.cloud.view.AudioPanel;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.utils.player.IFlyPlayer;
import com.iflytek.jzapp.utils.player.IMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CloudDetailAudioViewModel extends ViewModel {
    public static final int TAB_ALL = 0;
    public static final int TAB_TRANSLATION = 1;
    public static final int TAB_ORIGINAL = 2;

    /**
     * Audio files live under this root, normally in a per-project folder AUDIO_PATH/<projectId>/
     * holding a file named after the media object id; initAudioPanel also checks the root folder
     * itself.
     */
    public static final String AUDIO_PATH = BaseApplication.getContext().getFilesDir() + "/cloud/audio/";

    private CloudDetailData cloudDetailData;//计算语音时长，转写文本信息
    public MutableLiveData<Integer> detailStateCode = new MutableLiveData<>();
    public MutableLiveData<Integer> audioStateCode = new MutableLiveData<>();

    /**
     * The only receiver of UI updates. Every callback checks it for null, and onCleared sets it to
     * null so late download or player callbacks do nothing.
     */
    private ViewModelListener listener;


    public void setViewModelListener(ViewModelListener listener) {
        this.listener = listener;
    }

    /**
     * Download task for the current project. It is set by downloadAudio or by the lookup in
     * initAudioPanel, and it may be null after that lookup; pauseDownload and onCleared act on it.
     */
    private DownloadTask mDownloadTask;

    /**
     * Created only by initAudioPanel once a complete audio file is found; while it is null every
     * playback method here does nothing.
     */
    private IFlyPlayer mMediaPlayer;


    /**
     * 音频下载回调。
     */
    private final IDownloadListener mDownloadListener = new IDownloadListener() {


        // Callbacks of the task built in downloadAudio; each one forwards to the listener when one
        // is attached.
        @Override
        public void onDownloadStart() {
            if (listener != null) {
                listener.setDownloadStart();
            }
        }

        @Override
        public void onDownloadFailure(int errorCode, String msg, Throwable throwable, DownloadInfo info) {
            if (listener != null) {
                listener.setDownloadFailure(errorCode, msg, throwable, info);
            }
            //写dot - 音频下载
            String thr = String.format(Locale.getDefault(), "异常提示:%s", throwable.getMessage());
            // The failure is also recorded through Dot, with the exception message embedded in the
            // text.
            Dot.getInstance().downloadFail(thr);
        }

        @Override
        public void onDownloadProgress(long currentSize, long totalSize) {
            if (listener != null) {
                // During download the seek bar range follows the total byte size, so the bar shows
                // download progress before it shows playback.
                listener.setSeekBarMax(totalSize);
                listener.setDownloadProgress(currentSize);
            }
        }

        @Override
        public void onDownloadComplete(DownloadInfo info) {
            if (listener != null) {
                listener.setDownloadComplete(info);
                // Re-running initAudioPanel now finds the finished file, whose length matches the
                // download total, and builds the player; this happens only while a listener is
                // attached.
                initAudioPanel(cloudDetailData.getMedia());
            }
        }

        @Override
        public void onDownloadStop() {
            if (listener != null) {
                listener.setDownloadStop();
            }
        }


    };

    /**
     * Player callbacks map play and pause events to AudioPanel state codes, persist and restore
     * the position in AppDatabase keyed by the project id, and push positions to the seek bar.
     */
    private final IMediaPlayer.OnAllActionListener mAllActionListener = new IMediaPlayer.OnAllActionListener() {


        @Override
        public void onStart(IMediaPlayer mp) {
            if (listener != null) {
                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PLAY);
            }
        }

        @Override
        public void onStop(IMediaPlayer mp) {
            // Stopping stores the current position as a MediaInfo row; the project id must parse
            // as a long, or Long.valueOf throws.
            AppDatabase.getInstance(BaseApplication.getContext()).mediaInfoDao()
                    .insert(new MediaInfo(Long.valueOf(cloudDetailData.getProjectId()), mp.getCurrentPosition()));
            if (listener != null) {
                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
            }
        }

        @Override
        public void onPause(IMediaPlayer mp) {
            if (listener != null) {
                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
            }
        }

        @Override
        public void onReset(IMediaPlayer mp) {
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Logger.d("MediaPlayer - onPrepared():" + mp.getDuration());
            // Resumes where playback last stopped: the stored position for this project goes to
            // setMediaSeekTo, which clamps it to the duration. For example, a stored 95000 ms on a
            // 90000 ms track seeks to 90000.
            long mediaInfo = AppDatabase.getInstance(BaseApplication.getContext()).mediaInfoDao()
                    .getMediaInfo(Long.valueOf(cloudDetailData.getProjectId()));
            setMediaSeekTo(mediaInfo);
            if (listener != null) {
                // Once the player is prepared, the seek bar range switches from byte size to media
                // duration.
                listener.setSeekBarMax(mp.getDuration());
            }
        }

        @Override
        public void onProgress(IMediaPlayer mp, long current) {
            Logger.e("----------" + mp.getDuration());
            Logger.d("MediaPlayer-onProgress" + current);
            // Progress updates are skipped while the user is touching the seek bar, so the player
            // does not move the bar under their finger.
            if (listener != null && !listener.isTouchSeekBar()) {
                listener.setMediaProgress(mp.getCurrentPosition());
            }
        }

        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.d("MediaPlayer - onCompletion():");
            // pauseMedia also stores the current position. The player is then rewound to the
            // start, and the start is stored as the position to resume from.
            pauseMedia();
            setMediaSeekTo(0);
            AppDatabase.getInstance(BaseApplication.getContext()).mediaInfoDao()
                    .insert(new MediaInfo(Long.valueOf(cloudDetailData.getProjectId()), 0L));
        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Logger.d("MediaPlayer - onError():   what:" + what + "  extra:" + extra);
            return false;
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Logger.d("MediaPlayer - onSeekComplete():" + mp.getCurrentPosition());
            // After a seek, including the one made in onPrepared, the bar moves to the player's
            // actual position.
            if (listener != null) {
                listener.setMediaProgress(mp.getCurrentPosition());
            }
        }
    };

    /**
     * 开始下载。
     */
    public void downloadAudio() {
        // The task key and folder use the project id, despite the variable name, and the file name
        // is the media object id. initAudioPanel relies on both: it looks the file up by object id
        // and the task by project id.
        String objectId = String.valueOf(cloudDetailData.getProjectId());
        String fileName = cloudDetailData.getMedia().getObjectId();
        String fileUrl = cloudDetailData.getMedia().getUrl();

        String path = AUDIO_PATH + objectId + "/";
        DownloadTask task = DownloadManager.getInstance().createTask(objectId)
                .url(fileUrl)
                .folder(path)
                .fileName(fileName)
                .setListener(mDownloadListener);
        mDownloadTask = task;
        task.getDownloadInfo().getTotalSize();
        // Progress and completion arrive through mDownloadListener.
        task.start();
    }


    /**
     * 初始化播放器。
     *
     * @param media 音频对象
     */
    public void initAudioPanel(CloudDetailData.MediaDTO media) {
        // Without an object id and url nothing can be located or downloaded, so the panel is left
        // untouched.
        if (TextUtils.isEmpty(media.getObjectId()) ||
                TextUtils.isEmpty(media.getUrl())) {
            //缺少文件。
            return;
        }
        if (listener != null) {
            // The duration labels are pushed before any file check, so they show even when the
            // audio is not yet downloaded.
            listener.setDuration(media.getDuration());
            listener.setDurationTotal(Utils.formatTime(media.getDuration())); /* 列表下面的总时长显示 */
            listener.setDurationPlay(Utils.formatTime(0, media.getDuration())); /* 列表下面的当前时长显示 */
        }
        String objectId = media.getObjectId();
        String tmpName = cloudDetailData.getProjectId();
        File audio = new File(AUDIO_PATH + cloudDetailData.getProjectId() + "/");
        // listFiles returns null when the project folder does not exist yet, which skips this
        // search.
        File[] files = audio.listFiles();
        if (files != null) {
            for (File file : files) {
                if (TextUtils.equals(objectId, file.getName())) {
                    DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(objectId);
                    if (info == null) {
                        // Download info is looked up by object id first, then by the project id
                        // that downloadAudio uses as the task key.
                        info = DownloadManager.getInstance().getDownloadInfo(tmpName);
                    }
                    // A file counts as complete only when its length equals the recorded total
                    // size. A partial file, or one with no download info, falls through to the
                    // next search.
                    if (info != null && file.length() == info.getTotalSize()) {
                        if (mMediaPlayer != null) {
                            // An existing player is kept, so repeated calls, for example after a
                            // download completes, do not create a second one.
                            return;
                        }
                        /* 文件已经存在。初始化播放器 */
                        IFlyPlayer player = new IFlyPlayer();
                        player.setMediaCodec(true);
                        // Auto play is off, so the player only prepares and playback waits for
                        // startMedia.
                        player.setAutoPlay(false);
                        player.setOnAllActionListener(mAllActionListener);
                        this.mMediaPlayer = player;
                        try {
                            mMediaPlayer.setDataSource(file.getPath());
                            if (listener != null) {
                                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PREPARING);
                            }
                            mMediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // If the data source fails, the player is discarded so that a later
                            // call can try again.
                            this.mMediaPlayer = null;
                            GlobalToast.showToast(e.getMessage()); //封装的全局Toast
                        }
                        return;
                    }
                }
            }
        }

        //在音频根目录中查找
        File[] files1 = new File(AUDIO_PATH).listFiles();
        if (files1 != null) {
            for (File file : files1) {
                if (TextUtils.equals(objectId, file.getName())) {
                    DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(objectId);
                    if (info == null) {
                        info = DownloadManager.getInstance().getDownloadInfo(tmpName);
                    }
                    if (info != null && file.length() == info.getTotalSize()) {
                        if (mMediaPlayer != null) {
                            return;
                        }
                        /* 文件已经存在。初始化播放器 */
                        IFlyPlayer player = new IFlyPlayer();
                        player.setMediaCodec(true);
                        player.setAutoPlay(false);
                        player.setOnAllActionListener(mAllActionListener);
                        this.mMediaPlayer = player;
                        try {
                            mMediaPlayer.setDataSource(file.getPath());
                            if (listener != null) {
                                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PREPARING);
                            }
                            mMediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            this.mMediaPlayer = null;
                            GlobalToast.showToast(e.getMessage()); //封装的全局Toast
                        }
                        return;
                    }
                }
            }
        }

        /* 未下载完成。 */
        cloudDetailData.getMedia().getObjectId();
        // No complete file was found, so the project's task, if there is one, decides what the
        // panel shows.
        DownloadTask task = DownloadManager.getInstance().getTask(tmpName);
        mDownloadTask = task;
        if (task != null) {
            DownloadInfo info = task.getDownloadInfo();
            // A download that is still running keeps updating through its own listener, so nothing
            // is shown here.
            if (mDownloadTask.getDownloadInfo().getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                return;
            }
            // Otherwise the saved progress of the paused task is shown. For example, 3 MB of 10 MB
            // sets the bar max to the byte total and the progress to 3 MB.
            final long max = info.getTotalSize();
            final long progress = info.getCurrentSize();
            if (listener != null) {
                listener.setSeekBarMax(max);
                listener.setDownloadProgress(progress);
                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE);
            }
        } else {
            if (listener != null) {
                // With no file and no task, the panel reports that there is no audio.
                listener.setAudioStateCode(AudioPanel.AUDIO_STATE_NO_MEDIA);
            }
        }
    }

    /**
     * 当云端详情网络请求加载完成，通知view显示界面。
     *
     * @param biz //云端详细返回的数据。可以直接生成画面显示
     */
    public void loadDetailData(CloudDetailData biz) {
        // The data is stored even when no listener is attached, but the state report and player
        // setup run only with a listener.
        cloudDetailData = biz;
        if (listener != null) {
            listener.loadDetailDataSuccess();
            if (cloudDetailData != null) {
                List<CloudDetailData.DataDTO> data = cloudDetailData.getData();
                // A non-empty data list gives IDLE; null data or an empty list gives NOT_EDITED.
                if (data != null && data.size() > 0) {
                    listener.setDetailStateCode(CloudConfig.DETAIL_STATE_IDLE);
                } else {
                    listener.setDetailStateCode(CloudConfig.DETAIL_STATE_NOT_EDITED);
                }
            } else {
                listener.setDetailStateCode(CloudConfig.DETAIL_STATE_NOT_EDITED);
            }
            // initAudioPanel dereferences the media, so it is called only when media is present.
            if (cloudDetailData != null && cloudDetailData.getMedia() != null) {
                initAudioPanel(cloudDetailData.getMedia());
            }
        }
    }


    @Override
    public void onCleared() {
        super.onCleared();
        listener = null;
        // The task outlives this model in DownloadManager; its listener must not keep it.
        if (mDownloadTask != null) {
            mDownloadTask.removeListener(mDownloadListener);
        }
        // Playback is stopped before the player reference is dropped.
        stopMedia();
        mMediaPlayer = null;
    }

    public void pauseDownload() {
        if (mDownloadTask != null) {
            mDownloadTask.pause();
        }
    }

    /**
     * Pausing also saves the current position for the project, and onPrepared restores it the next
     * time.
     */
    public void pauseMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.pause();
            AppDatabase.getInstance(BaseApplication.getContext()).mediaInfoDao()
                    .insert(new MediaInfo(Long.valueOf(cloudDetailData.getProjectId()), mMediaPlayer.getCurrentPosition()));
        }
    }

    public void startMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    public void stopMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }


    /**
     * The speed change is recorded through Dot only when a player exists.
     */
    public void setSpeed(float speedValue) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speedValue);
            Dot.getInstance().mediaSpeed(""+speedValue);
        }
    }

    public void setMediaSeekTo(long seek) {
        if (mMediaPlayer != null) {
            // Targets past the end are clamped to the duration.
            if (seek >= mMediaPlayer.getDuration()) {
                seek = mMediaPlayer.getDuration();
            }
            mMediaPlayer.seekTo(seek);
        }
    }

    public void setBack15() {
        if (mMediaPlayer != null) {
            long cur = mMediaPlayer.getCurrentPosition();
            final long dur = mMediaPlayer.getDuration();
            // For example, at 10000 ms next is -5000, and Math.max turns it into 0, the start.
            long next = cur - 15000;//回退15S
            //保证不越界
            cur = Math.max(next, 0);
            setMediaSeekTo(cur);
            //写dot  -回退15s
            Dot.getInstance().mediaBack15();
        }
    }

    public void setFront15() {
        if (mMediaPlayer != null) {
            long cur = mMediaPlayer.getCurrentPosition();
            final long dur = mMediaPlayer.getDuration();
            // A jump that would reach or pass the end wraps to 0 instead. For example, with a
            // 60000 ms duration, position 50000 gives 65000, which becomes 0, while position 10000
            // gives 25000.
            long next = cur + 15000;//前进15S
            //保证不越界
            next = next >= dur ? 0 : next;
            //不超过音频总长度
            next = Math.min(next, dur);
            setMediaSeekTo(next);
            // Only the wrap back to the start pauses the player.
            if (next == 0) {
                mMediaPlayer.pause();
            }
            //写dot - 前进15s
            Dot.getInstance().mediaFront15();
        }
    }

    public CloudDetailData getDetailBiz() {
        return cloudDetailData;
    }

    public boolean isMediaPlayerPrepared() {
        // False until initAudioPanel has created a player and that player reports itself prepared.
        return mMediaPlayer != null && mMediaPlayer.isPrepared();
    }


    /**
     * Implemented by the view to receive every UI update from this model.
     */
    public interface ViewModelListener {
        void loadDetailDataSuccess();

        void setDetailStateCode(int code);

        void setAudioStateCode(int code);

        void showLoading();

        void setDownloadStop();

        void setDownloadComplete(DownloadInfo info);

        void setDownloadStart();

        void setDownloadFailure(int i, String msg, Throwable throwable, DownloadInfo info);

        void setDownloadProgress(long i);

        void setSeekBarMax(long i);

        void setDuration(long duration);

        void setDurationTotal(String durationTotal);

        void setDurationPlay(String durationPlay);

        void setMediaProgress(long myProgress);

        void share(ShareBiz biz); //分享链接

        boolean isTouchSeekBar();

        void showImageEditAlertDialog();

        void detailEdited();

        void showError(String msg);

        void setIsOffline(Boolean b);

        void complete();

        void setEditabled(boolean isEdit);

        void setEditFileName(String fileName);

        void setIsShowEmpty(boolean b);

        void setDisplayType(String displayType);

        void setWebUrl(String url);

    }

    //分享链接。
    private final DataInterface<ShareBiz> mShareInterface = new DataInterface<ShareBiz>() {
        // Share results from CloudModelImpl are routed to the listener, if one is still attached.
        @Override
        public void complete() {
            if (listener != null) {
                listener.complete();
            }
        }

        @Override
        public void error(String msg) {
            if (listener != null) {
                listener.showError(msg);
            }
        }

        @Override
        public void success(ShareBiz biz) {
            if (listener != null) {
                listener.share(biz);
            }
        }
    };

    /**
     * Shows loading, then asks CloudModelImpl for a share link; the outcome comes back through
     * mShareInterface.
     */
    public void share(String projectId) {
        if (listener != null) {
            listener.showLoading();
        }
        CloudModelImpl.getInstance().share(projectId, mShareInterface);
    }
}
