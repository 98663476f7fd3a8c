/*
 * Backs the cloud file detail screen. It loads one record through CloudModelImpl and pushes its
 * name, display type and edit state to the view. It picks out the audio item and either opens a
 * player on a complete local file or shows the state of the download. It also handles download,
 * playback, seek, speed, saving edits and sharing. mDetailBiz is set only when a load succeeds,
 * and the download, audio panel, pause and player-callback paths all dereference it, so
 * getCloudDetail must succeed first. The playback position is stored in AppDatabase under the
 * object id on pause, stop and completion, and read back when the player is prepared.
 */
package com.iflytek.jzapp.cloud.vm;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailBiz;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailData;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailItem;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.DetailObject;
import com.iflytek.base.lib_app.jzapp.http.entity.cloud.ShareBiz;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.net.download.DownloadTask;
import com.iflytek.base.lib_app.net.download.IDownloadListener;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.net.download.bean.DownloadStatus;
import com.iflytek.jzapp.base.BaseVM;
import com.iflytek.jzapp.cloud.datainterface.DataInterface;
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.cloud.entity.MediaInfo;
import com.iflytek.jzapp.cloud.model.CloudModelImpl;
import com.iflytek.jzapp.cloud.utils.Dot;
import com.iflytek.jzapp.cloud.utils.Utils;
import com.iflytek.jzapp.cloud.view.AudioPanel;
import com.iflytek.jzapp.cloud.view.ICloudDetailView;
import com.iflytek.jzapp.config.CloudConfig;
import com.iflytek.jzapp.ui.dialog.GlobalToast;
import com.iflytek.jzapp.utils.player.IFlyPlayer;
import com.iflytek.jzapp.utils.player.IMediaPlayer;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class CloudDetailViewModelImpl extends BaseVM<ICloudDetailView> implements CloudDetailVM {

    /** Tab */
    public static final int TAB_ALL = 0;
    public static final int TAB_TRANSLATION = 1;
    public static final int TAB_ORIGINAL = 2;

    public static final String WEB_URL = "file:///android_asset/h5-ueditor/index.html";
    /**
     * Built from the app's private files directory when the class loads. Downloads go to
     * AUDIO_PATH + objectId + "/" with the media id as file name, and initAudioPanel also checks
     * the root of this folder.
     */
    public static final String AUDIO_PATH = BaseApplication.getContext().getFilesDir() + "/cloud/audio/";

    public static final String WEB_IS_EDITED = "getIsEdited";
    public static final String WEB_EDITABLED = "setIsEnabled";
    public static final String WEB_GET_ALL_TEXT = "getAllText";
    public static final String WEB_HIGHLIGHT = "highlighter";
    public static final String WEB_TAB = "tabChange";
    public static final String WEB_HTML = "getSaveHtml";
    public static final String WEB_WORDS = "getContentTxtLength";

    /**
     * Null until the detail load succeeds; downloadAudio, initAudioPanel, pauseMedia and the
     * player callbacks call getObject() on it.
     */
    private DetailBiz mDetailBiz;
    // 音频条目
    private DetailItem mDetailAudio;
    // 翻译条目
    private DetailItem mDetailTranslate;
    // 原文条目
    private DetailItem mDetailOriginal;

    /**
     * Set either by downloadAudio, which creates a task, or by initAudioPanel's lookup, which can
     * set it to null; pauseDownload acts on whichever task is current.
     */
    private DownloadTask mDownloadTask;
    /**
     * Created at most once, in initAudioPanel, and only when a local file of the expected size
     * exists. It is null when nothing is playable, and every playback method checks for null
     * first.
     */
    private IFlyPlayer mMediaPlayer;

    private final DataInterface<DetailBiz> mDetailInterface = new DataInterface<DetailBiz>() {

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void error(String error) {
            if (getIView() != null) {
                getIView().showError(error);
                // A failed load puts both the audio panel and the detail area into their no-data
                // states.
                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_NO_DATA);
                getIView().setDetailStateCode(CloudConfig.DETAIL_STATE_NO_DATA);
            }
        }

        @Override
        public void success(DetailBiz detailBiz) {
            // Stored before the item loop because initAudioPanel reads the object id from
            // mDetailBiz.
            mDetailBiz = detailBiz;

            DetailObject object = detailBiz.getObject();
            String displayType = object.getDisplayType();
            String isTxt = object.getIsTxt();

            if (getIView() != null) {
                getIView().setEditFileName(object.getShowName());
                // A missing display type is sent to the view as "0".
                getIView().setDisplayType(displayType == null ? "0" : displayType);
                // An isTxt of null or "2" gives DETAIL_STATE_NOT_EDITED and shows the empty view;
                // any other value gives DETAIL_STATE_IDLE.
                getIView().setDetailStateCode(isTxt == null || "2".equals(isTxt) ? CloudConfig.DETAIL_STATE_NOT_EDITED : CloudConfig.DETAIL_STATE_IDLE);
                getIView().setIsShowEmpty(isTxt == null || "2".equals(isTxt));
            }

            List<DetailItem> detailList = detailBiz.getList();
            int count = 0;
            // Each item of extension type "1" becomes mDetailAudio and triggers initAudioPanel, so
            // with several, the last one wins. Only the first type "3" item sets NOT_EDITED and
            // opens the image edit dialog, overriding an IDLE state set above.
            for (DetailItem detail : detailList) {
                String type = detail.getExtensionType();
                if ("1".equals(type)) {
                    /** 音频 */
                    mDetailAudio = detail;
                    initAudioPanel(mDetailAudio);
                } else if ("3".equals(type)) {
                    count ++;
                    // 第一张图片为待编辑图片
                    if (count == 1) {
                        if (getIView() != null) {
                            getIView().setDetailStateCode(CloudConfig.DETAIL_STATE_NOT_EDITED);
                            getIView().showImageEditAlertDialog();
                        }
                    }
                }
            }

            // The editor page URL is set last, after all state codes have been pushed.
            if (getIView() != null) {
                // ueditor
                getIView().setWebUrl(WEB_URL);
            }
        }
    };

    private final DataInterface<Void> mSaveEditDetailInterface = new DataInterface<Void>() {

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void error(String error) {
            if (getIView() != null) {
                getIView().showError(error);
            }
        }

        @Override
        public void success(Void aVoid) {
            if (getIView() != null) {
                // A successful save turns editing off before telling the view the detail was
                // edited.
                getIView().setEditabled(false);
                getIView().detailEdited();
            }
        }
    };

    /**
     * 开始下载然后通知更新UI
     */
    @Override
    public void downloadAudio() {
        // Needs both a loaded detail and an audio item, because both are dereferenced with no null
        // check.
        String id = String.valueOf(mDetailBiz.getObject().getId());
        DetailItem detail = mDetailAudio;
        String mediaId = detail.getId();
        String audioUrl = detail.getAccessUrl();
        // The folder and file name match the first location initAudioPanel searches. A finished
        // download is therefore found there, and the task key mediaId is the same key
        // initAudioPanel later passes to getTask.
        String dirPath = AUDIO_PATH + id + "/";
        mDownloadTask = DownloadManager.getInstance().createTask(mediaId)
                .url(audioUrl)
                .folder(dirPath)
                .fileName(mediaId)
                .setListener(mDownloadListener);
        DownloadInfo downloadInfo = mDownloadTask.getDownloadInfo();
        long totalSize = downloadInfo.getTotalSize();
        // 开始下载
        mDownloadTask.start();
    }

    @Override
    public void getCloudDetail(boolean refresh, String id) {
        if (getIView() != null) {
            getIView().showLoading();
        }
        CloudModelImpl.getInstance().getCloudDetail(refresh, id, mDetailInterface);
    }

    /**
     * Chooses what the audio panel shows, in this order: a playable file in the per-object folder,
     * then one in the AUDIO_PATH root, then an existing download task, and otherwise NO_MEDIA. A
     * file counts only if its name equals the media id and its length equals detail.getFileSize().
     * For example, a partial file of 3,000,000 bytes against an expected 5,000,000 is skipped, and
     * the search moves on.
     */
    public void initAudioPanel(DetailItem detail) {
        long duration = detail.getDuration();
        if (getIView() != null) {
            getIView().setDurationTotal(Utils.formatTime(duration));
        }

        String mediaId = detail.getId();
        long length = -1L;

        // 1. 判断文件是否在音频文件夹中
        File audioPathDir = new File(AUDIO_PATH + mDetailBiz.getObject().getId() + "/");
        // listFiles returns null when the folder does not exist or is not a directory, and the
        // search then falls through to the next step.
        File[] audioFiles = audioPathDir.listFiles();
        if (audioFiles != null) {
            for (File file : audioFiles) {
                if (mediaId.equals(file.getName())) {
                    length = file.length();
                    if (length == detail.getFileSize()) {
                        // An existing player is kept, so a repeat call, for example after a
                        // download completes, does not replace it.
                        if (mMediaPlayer != null) return;
                        // 打开播放器
                        mMediaPlayer = new IFlyPlayer();
                        mMediaPlayer.setMediaCodec(true);
                        // With auto-play off, preparing only loads the file; playback waits for
                        // startMedia.
                        mMediaPlayer.setAutoPlay(false);
                        mMediaPlayer.setOnAllActionListener(mAllActionListener);
                        try {
                            mMediaPlayer.setDataSource(file.getPath());
                            if (getIView() != null) {
                                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PREPARING);
                            }
                            // 准备资源（在子线程进行）
                            mMediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The player is dropped on failure, so the playback methods do nothing
                            // and a later call can create a new one.
                            mMediaPlayer = null;
                            GlobalToast.showToast(e.getMessage());
                        }
                        // Returns even after a failure, so the root folder and download checks are
                        // skipped for this call.
                        return;
                    }
                }
            }
        }

        // 2. 判断文件是否在下载文件夹中
        File downloadPathDir = new File(AUDIO_PATH);
        File[] downloadFiles = downloadPathDir.listFiles();
        if (downloadFiles != null) {
            for (File file : downloadFiles) {
                if (mediaId.equals(file.getName())) {
                    length = file.length();
                    if (length == detail.getFileSize()) {
                        if (mMediaPlayer != null) return;
                        // 打开播放器
                        mMediaPlayer = new IFlyPlayer();
                        mMediaPlayer.setMediaCodec(true);
                        mMediaPlayer.setAutoPlay(false);
                        mMediaPlayer.setOnAllActionListener(mAllActionListener);
                        try {
                            mMediaPlayer.setDataSource(file.getPath());
                            if (getIView() != null) {
                                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PREPARING);
                            }
                            // 准备资源（在子线程进行）
                            mMediaPlayer.prepareAsync();
                        } catch (IOException e) {
                            e.printStackTrace();
                            mMediaPlayer = null;
                            GlobalToast.showToast(e.getMessage());
                        }
                        return;
                    }
                }
            }
        }

        // 3. 未找到本地资源文件 判断下载 先判断位置
        String id = String.valueOf(mDetailBiz.getObject().getId());
        DownloadManager downloadManager = DownloadManager.getInstance();
        // Looks up a task by media id. The result replaces mDownloadTask even when it is null.
        mDownloadTask = downloadManager.getTask(mediaId);
        if (mDownloadTask != null) {
            DownloadInfo downloadInfo = mDownloadTask.getDownloadInfo();
            // While a download is running, the panel is left as it is.
            if (mDownloadTask.getDownloadInfo().getDownloadStatus() == DownloadStatus.DOWNLOADING) {
                return;
            }
            long totalSize = downloadInfo.getTotalSize();
            long currentSize = downloadInfo.getCurrentSize();
            if (getIView() != null) {
                getIView().setSeekBarMax(totalSize);
                getIView().setDownloadProgress(currentSize);
                // A task that is not downloading is shown as paused, with its current size against
                // its total size.
                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_DOWNLOAD_PAUSE);
            }
            return;
        }
        if (getIView() != null) {
            // Reached only when there is no complete local file and no task for this media id.
            getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_NO_MEDIA);
        }
    }

    @Override
    public void pauseDownload() {
        if (mDownloadTask != null) {
            mDownloadTask.pause();
        }
    }

    @Override
    public void pauseMedia() {
        if (mMediaPlayer != null) {
            // 暂停
            mMediaPlayer.pause();

            // Saves the position under the object id, so onPrepared can resume from it next time.
            MediaInfo mediaInfo =  new MediaInfo(mDetailBiz.getObject().getId(), mMediaPlayer.getCurrentPosition());
            AppDatabase.getInstance(BaseApplication.getContext())
                    .mediaInfoDao().insert(mediaInfo);
        }
    }

    @Override
    public void saveEditDetail(DetailData detailData) {
        if (getIView() != null) {
            getIView().showLoading();
        }
        CloudModelImpl.getInstance().saveEditDetail(detailData, mSaveEditDetailInterface);
    }

    @Override
    public void setBack15() {
        if (mMediaPlayer != null) {
            long current = mMediaPlayer.getCurrentPosition();
            long duration = mMediaPlayer.getDuration();
            // current - 15s < 0, 则设置值为0
            long back15 = Math.max(current - 15 * 1000, 0);
            setMediaSeekTo(back15);
            Dot.getInstance().mediaBack15();
        }
    }

    @Override
    public void setFront15() {
        if (mMediaPlayer != null) {
            long current = mMediaPlayer.getCurrentPosition();
            long duration = mMediaPlayer.getDuration();
            long front15 = current + 15 * 1000;
            // front15 >= duration, 则设置值为0
            front15 = front15 >= duration ? 0 : front15;
            long seekValue = Math.min(front15, duration);
            setMediaSeekTo(seekValue);
            if (seekValue == 0) {
                mMediaPlayer.pause();
            }
            Dot.getInstance().mediaFront15();
        }
    }

    @Override
    public void setMediaSeekTo(long progress) {
        if (mMediaPlayer != null) {
            long duration = mMediaPlayer.getDuration();
            // Clamps to the duration: 70000 with a duration of 60000 seeks to 60000. Values below
            // the duration, negative ones included, pass through unchanged.
            long seekValue = progress < duration ? progress : duration;
            mMediaPlayer.seekTo(seekValue);
        }
    }

    @Override
    public void setSpeed(float speed) {
        if (mMediaPlayer != null) {
            mMediaPlayer.setSpeed(speed);
            // The speed is reported as text, for example 1.5f becomes "1.5".
            Dot.getInstance().mediaSpeed(speed + "");
        }
    }

    @Override
    public void share(String fileName, String type) {
        if (getIView() != null) {
            getIView().showLoading();
        }
        // Only fileName goes to the model; on success the ShareBiz is handed to the view.
        CloudModelImpl.getInstance().share(fileName, mShareInterface);
    }

    @Override
    public void startMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.start();
        }
    }

    @Override
    public void stopMedia() {
        if (mMediaPlayer != null) {
            mMediaPlayer.stop();
        }
    }

    @Override
    public boolean isMediaPlayerPrepared() {
        if (mMediaPlayer == null) {
            return false;
        }
        // False whenever no player exists; otherwise the player's own prepared flag decides.
        return mMediaPlayer.isPrepared();
    }

    private final IDownloadListener mDownloadListener = new IDownloadListener() {
        @Override
        public void onDownloadComplete(DownloadInfo info) {
            if (getIView() != null) {
                getIView().setDownloadComplete(info);
                // DownloadComplete 的文件夹与 AUDIO_PATH 同目录
                // 所以可以在 initAudioPanel() 正常播放
                initAudioPanel(mDetailAudio);
            }
        }

        @Override
        public void onDownloadFailure(int code, String msg, Throwable e, DownloadInfo info) {
            if (getIView() != null) {
                getIView().setDownloadFailure(code, msg, e, info);
            }

            // The failure message is formatted with the default locale and reported through Dot.
            String message = String.format(Locale.getDefault(), "异常提示:%s", e.getMessage());
            Dot.getInstance().downloadFail(message);
        }

        @Override
        public void onDownloadProgress(long progress, long total) {
            if (getIView() != null) {
                // During a download the seek bar measures bytes; onPrepared later switches its
                // maximum to the media duration.
                getIView().setSeekBarMax(total);
                getIView().setDownloadProgress(progress);
            }
        }

        @Override
        public void onDownloadStart() {
            if (getIView() != null) {
                getIView().setDownloadStart();
            }
        }

        @Override
        public void onDownloadStop() {
            if (getIView() != null) {
                getIView().setDownloadStop();
            }
        }
    };

    /**
     * 分享接口回调
     * 成功后通知主界面弹出分享窗口
     */
    private final DataInterface<ShareBiz> mShareInterface = new DataInterface<ShareBiz>() {

        @Override
        public void complete() {
            if (getIView() != null) {
                getIView().complete();
            }
        }

        @Override
        public void error(String error) {
            if (getIView() != null) {
                getIView().showError(error);
            }
        }

        @Override
        public void success(ShareBiz shareBiz) {
            if (getIView() != null) {
                getIView().share(shareBiz);
            }
        }
    };

    private final IMediaPlayer.OnAllActionListener mAllActionListener = new IMediaPlayer.OnAllActionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            Logger.d("MediaPlayer - onCompletion():");
            // 播放完成
            pauseMedia();
            setMediaSeekTo(0);
            AppDatabase.getInstance(BaseApplication.getContext())
                    .mediaInfoDao().insert(new MediaInfo(mDetailBiz.getObject().getId(), 0L));
        }

        @Override
        public void onPause(IMediaPlayer iMediaPlayer) {
            if (getIView() != null) {
                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
            }
        }

        @Override
        public void onPrepared(IMediaPlayer mp) {
            Logger.d("MediaPlayer - onPrepared():" + mp.getDuration());
            // 设置初始播放位置
            long progress = AppDatabase.getInstance(BaseApplication.getContext())
                    .mediaInfoDao().getMediaInfo(mDetailBiz.getObject().getId());
            setMediaSeekTo(progress);
            // 设置拖动条最大值
            if (getIView() != null) {
                getIView().setSeekBarMax(mp.getDuration());
            }
        }

        @Override
        public void onProgress(IMediaPlayer mp, long progress) {
            Logger.e("----------" + mp.getDuration());
            Logger.d("MediaPlayer-onProgress" + progress);
            // 设置SeekBar进度
            if (getIView() != null && !getIView().isTouchSeekBar()) {
                getIView().setMediaProgress(mp.getCurrentPosition());
            }
        }

        @Override
        public void onSeekComplete(IMediaPlayer mp) {
            Logger.d("MediaPlayer - onSeekComplete():" + mp.getCurrentPosition());
            if (getIView() != null) {
                getIView().setMediaProgress(mp.getCurrentPosition());
            }
        }

        @Override
        public void onStart(IMediaPlayer mp) {
            if (getIView() != null) {
                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PLAY);
            }
        }

        @Override
        public void onStop(IMediaPlayer mp) {
            // Stopping stores the position under the object id, the same as pauseMedia.
            MediaInfo mediaInfo =  new MediaInfo(mDetailBiz.getObject().getId(), mp.getCurrentPosition());
            AppDatabase.getInstance(BaseApplication.getContext())
                    .mediaInfoDao().insert(mediaInfo);
            if (getIView() != null) {
                getIView().setAudioStateCode(AudioPanel.AUDIO_STATE_MEDIA_PAUSE);
            }
        }

        @Override
        public void onReset(IMediaPlayer mp) {

        }

        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            Logger.d("MediaPlayer - onError():   what:" + what + "  extra:" + extra);
            // Only logs the codes and returns false; the audio panel state is not changed here.
            return false;
        }
    };

    public DetailItem getDetailAudio() {
        return mDetailAudio;
    }

    public DetailBiz getDetailBiz() {
        return mDetailBiz;
    }

    public DetailItem getDetailOriginal() {
        return mDetailOriginal;
    }

    public DetailItem getDetailTranslate() {
        return mDetailTranslate;
    }
}
