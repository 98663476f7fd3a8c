/*
 * Holds one download's settings and state and runs it as an RxJava chain over Retrofit and OkHttp.
 * The constructor resumes a cached DownloadInfo by id or creates a fresh IDLE one, and the fluent
 * setters fill in url, folder, file name, md5, size and spare objects. start builds a fresh client
 * with a DownloadInterceptor at the saved byte offset, checks the local file, requests the
 * remaining range, writes it through DownLoadFileUtil and verifies the MD5, then delivers events
 * to a new DownloadObserver on the main thread. pause disposes that chain; reset and restart
 * delete the partial file, and delete also drops the cache record and the DownloadManager entry.
 */
package com.iflytek.base.lib_app.net.download;

import android.text.TextUtils;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.net.download.bean.DownloadStatus;
import com.iflytek.base.lib_app.net.download.constants.DownloadConstants;
import com.iflytek.base.lib_app.net.download.exception.DownloadException;
import com.iflytek.base.lib_app.net.download.exception.StorageException;
import com.iflytek.base.lib_app.net.download.interceptor.DownloadInterceptor;
import com.iflytek.base.lib_app.net.download.interceptor.RetryWhenNetworkException;
import com.iflytek.base.lib_app.net.download.utils.DownLoadFileUtil;
import com.iflytek.base.lib_app.net.download.utils.DownLoadIOUtils;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.schedulers.Schedulers;

import scheduler.android.AndroidSchedulers;

import io.reactivex.disposables.Disposable;

import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 下载任务
 */
public class DownloadTask {

    private static final String TAG = "DownloadTask";
    /**
     * Shared with each DownloadObserver this task creates, so both sides read and write the same
     * status and sizes.
     */
    private DownloadInfo mDownloadInfo;
    /**
     * Applied to the connect, read and write timeouts of the client built in startDownload, so a
     * change only affects the next start.
     */
    private long mTimeout = DownloadConstants.DEFAULT_TIME_OUT;
    private TimeUnit mTimeUnit = TimeUnit.SECONDS;
    /**
     * Passed by reference to every DownloadObserver, so listener changes reach a download that is
     * already running.
     */
    private List<IDownloadListener> mListeners = new ArrayList<>();
    private DownloadCacheHelper mCacheHelper = DownloadCacheHelper.getInstance();
    /**
     * Only the latest start's subscription is kept; pause disposes it.
     */
    private Disposable mDisposable;

    /**
     * A cached record lets an interrupted download resume from its saved size; otherwise only the
     * id and IDLE status are set.
     */
    public DownloadTask(String id) {
        mDownloadInfo = mCacheHelper.queryById(id);
        if (mDownloadInfo == null) {
            mDownloadInfo = new DownloadInfo();
            mDownloadInfo.setId(id);
            mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
        }
    }

    /**
     * 超时配置
     *
     * @param timeout  超时时间
     * @param timeUnit 单位
     */
    public DownloadTask timeout(long timeout, TimeUnit timeUnit) {
        mTimeout = timeout;
        mTimeUnit = timeUnit;
        return this;
    }

    public DownloadTask type(String type) {
        if (!TextUtils.isEmpty(type)) {
            mDownloadInfo.setType(type);
        }
        return this;
    }

    public DownloadTask url(String url) {
        if (!TextUtils.isEmpty(url)) {
            mDownloadInfo.setUrl(url);
        }
        return this;
    }

    /**
     * The path is rebuilt here and in fileName, so after both calls it is folder plus file name in
     * either order, e.g. "/sdcard/dl" and "/a.zip" give "/sdcard/dl/a.zip".
     */
    public DownloadTask folder(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            if (!folder.endsWith(File.separator)) {
                folder = folder + File.separator;
            }
            mDownloadInfo.setFolder(folder);
            mDownloadInfo.setFilePath(folder + mDownloadInfo.getFileName());
        }
        return this;
    }

    /**
     * One leading separator is stripped so joining with the folder, which always ends in a
     * separator, does not double it.
     */
    public DownloadTask fileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.startsWith(File.separator)) {
                fileName = fileName.substring(1);
            }
            mDownloadInfo.setFileName(fileName);
            mDownloadInfo.setFilePath(mDownloadInfo.getFolder() + fileName);
        }
        return this;
    }

    /**
     * An empty value is ignored, and with no md5 set md5Matches accepts any file.
     */
    public DownloadTask md5(String md5) {
        if (!TextUtils.isEmpty(md5)) {
            mDownloadInfo.setMd5(md5);
        }
        return this;
    }

    /**
     * 自定义数据对象（备用）
     */
    public DownloadTask extraObject1(Object obj) {
        mDownloadInfo.setExtraObject1(obj);
        return this;
    }

    /**
     * 自定义数据对象（备用）
     */
    public DownloadTask extraObject2(Object obj) {
        // DownloadObserver keeps its SSL and unknown-host retry counter in this slot.
        mDownloadInfo.setExtraObject2(obj);
        return this;
    }


    /**
     * 自定义数据对象（备用）
     */
    public DownloadTask extraObject3(Object obj) {
        mDownloadInfo.setExtraObject3(obj);
        return this;
    }

    /**
     * 添加监听器
     */
    public DownloadTask addListener(IDownloadListener listener) {
        // contains uses equals, so an equal listener is not added twice.
        if (mListeners != null && !mListeners.contains(listener)) {
            Logger.d(TAG, "addListener() listener = " + listener);
            mListeners.add(listener);
        }
        return this;
    }

    /**
     * 移除监听器
     */
    public DownloadTask removeListener(IDownloadListener listener) {
        if (mListeners != null) {
            mListeners.remove(listener);
        }
        return this;
    }

    /**
     * 用唯一的监听器替换已有的监听器
     */
    public DownloadTask setListener(IDownloadListener listener) {
        // Clears every listener, including any that a running download's observer is notifying,
        // before adding the new one.
        if (mListeners != null) {
            Logger.d(TAG, "addListener() listener = " + listener);
            mListeners.clear();
            mListeners.add(listener);
        }
        return this;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    /**
     * 开始下载
     */
    public void start() {
        startDownload(mDownloadInfo);
    }

    /**
     * 取消下载（暂停下载）
     */
    public void pause() {
        // Disposing stops the request and file writing; the status is set to PAUSE in memory only,
        // without a cache write or listener callback.
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.PAUSE) {
            Logger.d(TAG, "pause() pausing, do nothing");
            return;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDownloadInfo.setDownloadStatus(DownloadStatus.PAUSE);
    }

    /**
     * 重置状态
     */
    public void reset() {
        // Keeps totalSize, unlike restart, so a later start still compares against the known size.
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        DownLoadIOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        mDownloadInfo.setFraction(0);
        mDownloadInfo.setCurrentSize(0);
        mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
    }

    /**
     * 重新开始
     */
    public void restart() {
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        DownLoadIOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        // -1 lets DownloadObserver take the total from the next response's progress.
        mDownloadInfo.setTotalSize(-1);
        mDownloadInfo.setFraction(0);
        mDownloadInfo.setCurrentSize(0);
        mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
        startDownload(mDownloadInfo);
    }

    /**
     * 删除
     *
     * @param deleteFile 是否删除已下载的文件
     */
    public void delete(boolean deleteFile) {
        // The cache record and the DownloadManager entry are removed whether or not the file is
        // kept.
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        mCacheHelper.delete(mDownloadInfo.getId());
        DownloadManager.getInstance().removeTask(mDownloadInfo.getId());
        if (deleteFile) {
            DownLoadIOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        }
    }

    /**
     * 手动存储当前任务
     */
    public void save() {
        if (mDownloadInfo != null) {
            mCacheHelper.insertOrReplace(mDownloadInfo);
        }
    }

    /**
     * Returns early on missing parameters or a download already in progress; otherwise wires a new
     * observer, client and pipeline for this attempt.
     */
    private void startDownload(DownloadInfo downloadInfo) {
        if (!checkParam(downloadInfo)) {
            Logger.e(TAG, "you must set param(id、url、folder and filename) before start");
            return;
        }
        if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            Logger.d(TAG, "startDownload() downloading, do nothing");
            return;
        }
        File file = new File(downloadInfo.getFilePath());
        // A record whose status value is at or above FINISH, with a file of the full size and a
        // matching MD5, is reported complete to listeners right away, with no request made.
        if (downloadInfo.getDownloadStatus().getValue() >= DownloadStatus.FINISH.getValue()
                && file.exists() && file.length() == downloadInfo.getTotalSize()
                && md5Matches(file, downloadInfo.getMd5())) {
            Logger.d(TAG, "startDownload() download finished!");
            for (IDownloadListener listener : mListeners) {
                listener.onDownloadComplete(downloadInfo);
            }
            return;
        }
        downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOADING);
        // The resume offset is fixed from the saved size before the pipeline runs, so the Range
        // header and the interceptor use the same value.
        final long startPosition = downloadInfo.getCurrentSize();
        final DownloadObserver observer = new DownloadObserver(downloadInfo, mListeners);
        final DownloadInterceptor interceptor = new DownloadInterceptor(startPosition, observer);
        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        clientBuilder.connectTimeout(mTimeout, mTimeUnit);
        clientBuilder.readTimeout(mTimeout, mTimeUnit);
        clientBuilder.writeTimeout(mTimeout, mTimeUnit);

        clientBuilder.addInterceptor(interceptor);
        // Retrofit requires a base URL, but download passes the full URL through @Url, which
        // replaces it for an absolute URL.
        final DownloadService service = new Retrofit.Builder().client(clientBuilder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .baseUrl("http://download.example:8081/test/")
                .build()
                .create(DownloadService.class);

        // This pre-check emits one item to trigger the request, completes without an item when the
        // file is already whole and verified, or errors.
        Observable<Integer> observable = Observable.create(new ObservableOnSubscribe<Integer>() {
            @Override
            public void subscribe(ObservableEmitter<Integer> e) throws Exception {
                // The record is saved before any network work so an interrupted download can be
                // resumed by id.
                mCacheHelper.insertOrReplace(downloadInfo);
                // A negative offset cannot be resumed and is reported as an expired breakpoint.
                if (startPosition < 0) {
                    e.onError(DownloadException.BREAKPOINT_EXPIRED());
                    return;
                }
                // A non-zero offset needs the partial file; if it is gone, resuming would leave a
                // gap, so this errors out.
                if (startPosition > 0 && !TextUtils.isEmpty(downloadInfo.getFilePath()) &&
                        !new File(downloadInfo.getFilePath()).exists()) {
                    e.onError(DownloadException.BREAKPOINT_NOT_EXIST());
                    return;
                }
                if (!DownLoadFileUtil.createFolder(downloadInfo.getFolder())) {
                    e.onError(StorageException.NOT_AVAILABLE());
                }
                File file = new File(downloadInfo.getFilePath());
                // A full-size file with a wrong MD5 is an error; with a matching MD5 it completes
                // without a request, and the observer's onComplete re-checks the size.
                if (file.exists() && file.length() == downloadInfo.getTotalSize()) {
                    if (!md5Matches(file, downloadInfo.getMd5())) {
                        e.onError(new IOException("md5 mismatch: " + downloadInfo.getFilePath()));
                        return;
                    }
                    e.onComplete();
                    return;
                }
                // The value is only a trigger for flatMap.
                e.onNext(0);
                e.onComplete();
            }
        });
        // Runs on the io scheduler, retries network errors through RetryWhenNetworkException,
        // writes the body in map, and delivers to the observer on the main thread with a 200-item
        // buffer; subscribeWith returns that observer as the disposable.
        mDisposable = observable.flatMap(new Function<Integer, ObservableSource<ResponseBody>>() {
            public ObservableSource<ResponseBody> apply(Integer integer) throws Exception {
                // Asks for everything from the offset on, e.g. an offset of 1048576 sends
                // "bytes=1048576-".
                return service.download("bytes=" + startPosition + "-", downloadInfo.getUrl());
            }
        }).subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .retryWhen(new RetryWhenNetworkException())// 错误重试
                .map(new Function<ResponseBody, DownloadInfo>() {
                    // The MD5 is checked only once the file reaches the expected total, so a
                    // shorter write passes through; a mismatch throws and reaches the observer as
                    // a failure.
                    public DownloadInfo apply(ResponseBody body) throws Exception {
                        Logger.d(TAG, "apply() responseBody = " + body);
                        File target = new File(downloadInfo.getFilePath());
                        DownLoadFileUtil.writeCache(body, target, downloadInfo);
                        if (target.length() == downloadInfo.getTotalSize()
                                && !md5Matches(target, downloadInfo.getMd5())) {
                            throw new IOException("md5 mismatch: " + downloadInfo.getFilePath());
                        }
                        return downloadInfo;
                    }
                })
                .doOnComplete(new Action() {
                    public void run() throws Exception {
                        Logger.d(TAG, "doOnComplete() id = " + downloadInfo.getId());
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    public void accept(Throwable throwable) throws Exception {
                        Logger.d(TAG, "doOnError() id = " + downloadInfo.getId());
                    }
                })
                .observeOn(AndroidSchedulers.mainThread(), false, 200)
                .subscribeWith(observer);
    }

    /**
     * No expected value counts as a match. The file is hashed in 8 KB chunks and turned into
     * lowercase hex, two digits per byte (0x0A gives "0a"), then compared without case against the
     * trimmed expected value. A read error or missing algorithm counts as a mismatch.
     */
    private static boolean md5Matches(File file, String expected) {
        if (TextUtils.isEmpty(expected)) {
            return true;
        }
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                digest.update(buffer, 0, read);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString().equalsIgnoreCase(expected.trim());
        } catch (IOException | NoSuchAlgorithmException e) {
            Logger.e(TAG, "md5Matches() " + e);
            return false;
        }
    }

    /**
     * Requires a non-empty id, url, folder and file name; the file path is built from the last two
     * in folder and fileName.
     */
    private boolean checkParam(DownloadInfo downloadInfo) {
        Logger.d(TAG, "checkParam: ");
        if (downloadInfo == null) {
            return false;
        }
        Logger.d(TAG, "checkParam: " + downloadInfo.toString());
        return !TextUtils.isEmpty(downloadInfo.getId()) &&
                !TextUtils.isEmpty(downloadInfo.getUrl()) &&
                !TextUtils.isEmpty(downloadInfo.getFolder()) &&
                !TextUtils.isEmpty(downloadInfo.getFileName());
    }

    /**
     * 设置任务总大小
     */
    public DownloadTask size(long tasksTotalSize) {

        // Stored without checks; -1 leaves the total to be filled in by DownloadObserver from the
        // response.
        mDownloadInfo.setTotalSize(tasksTotalSize);
        return this;
    }
}
