/*
 * Configures and runs one resumable download identified by an id. The constructor loads the saved
 * DownloadInfo from DownloadCacheHelper, or creates a fresh IDLE one. Fluent setters then fill in
 * the url, folder, file name, size and extras. start builds an HTTP client and Retrofit service
 * for each run, wiring one DownloadObserver into both the interceptor and the reactive chain. The
 * chain persists the record, checks the breakpoint, requests bytes from the saved offset, writes
 * the body to the file and hands the events to the observer. pause disposes the subscription and
 * persists PAUSE; reset, restart and delete build on pause and file deletion.
 */
package com.elsavia.sdk.lib_app.net.download;

import android.text.TextUtils;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_app.databases.bean.DownloadStatus;
import com.elsavia.sdk.lib_app.net.download.exception.DownloadException;
import com.elsavia.sdk.lib_app.net.download.exception.StorageException;
import com.elsavia.sdk.lib_app.net.download.interceptor.DownloadInterceptor;
import com.elsavia.sdk.lib_app.net.download.interceptor.RetryWhenNetworkException;
import com.elsavia.sdk.lib_app.net.download.utils.FileUtil;
import com.elsavia.sdk.lib_app.net.download.utils.IOUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import g.a.c0.b.a;
import g.a.d0.b;
import g.a.f0.g_2;
import g.a.f0.o_2;
import g.a.p;
import g.a.r;
import g.a.s;
import g.a.u;

import j.a0;
import j.w;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class DownloadTask {

    public static final String TAG = "DownloadTask";

    /**
     * The single record this task mutates and persists. The same instance goes to each
     * DownloadObserver, so both sides update one object.
     */
    public DownloadInfo mDownloadInfo;
    /**
     * Holds the subscription from the latest startDownload, and pause disposes it.
     */
    public b mDisposable;
    /**
     * Read only when a download starts, so changing it affects later starts, not one already
     * running.
     */
    public long mTimeout = 60;
    public TimeUnit mTimeUnit = TimeUnit.SECONDS;

    /**
     * Passed by reference to every observer. Edits through addListener or setListener reach a
     * running download.
     */
    public List<IDownloadListener> mListeners;
    public DownloadCacheHelper mCacheHelper;

    /**
     * 任务
     *
     * @param id id
     */
    public DownloadTask(String id) {
        mListeners = new ArrayList<>();
        mCacheHelper = DownloadCacheHelper.getInstance();
        // A stored record is reused, so a task for an id with saved progress resumes from its
        // currentSize.
        mDownloadInfo = mCacheHelper.queryById(id);
        if (mDownloadInfo == null) {
            mDownloadInfo = new DownloadInfo();
            mDownloadInfo.setId(id);
            mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
        }
    }

    // check param is ok
    private boolean checkParam(DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "checkParam: ");
        if (downloadInfo == null) {
            return false;
        }
        DebugLog.d(TAG, "checkParam: " + downloadInfo.toString());
        // id, url, folder and fileName must all be non-empty. filePath is not checked because the
        // setters derive it.
        return !(TextUtils.isEmpty(downloadInfo.getId()) ||
                TextUtils.isEmpty(downloadInfo.getUrl()) ||
                TextUtils.isEmpty(downloadInfo.getFolder()) ||
                TextUtils.isEmpty(downloadInfo.getFileName()));
    }

    // start downloaded process
    private void startDownload(final DownloadInfo downloadInfo) {
        // 校验数据是否满足
        if (!checkParam(downloadInfo)) {
            DebugLog.e(TAG, "you must set param(id、url、folder and filename) before start");
            return;
        }
        // 任务是否正在下载中，如果是，则直接返回
        if (downloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            DebugLog.d(TAG, "startDownload() downloading, do nothing");
            return;
        }
        // 如果任务已经下载完成了，通知监听者后直接返回
        File file = new File(downloadInfo.getFilePath());
        // Any status whose value is at least FINISH's counts as done, but only if the file still
        // has the expected length. Listeners then get onDownloadComplete directly and no request
        // is made.
        if (downloadInfo.getDownloadStatus().getValue() >= DownloadStatus.FINISH.getValue() && file
                .exists() && file
                .length() == downloadInfo.getTotalSize()) {
            DebugLog.d(TAG, "startDownload() download finished!");
            for (IDownloadListener listener : mListeners) {
                listener.onDownloadComplete(downloadInfo);
            }
            return;
        }

        // the download task can be start

        downloadInfo.setDownloadStatus(DownloadStatus.DOWNLOADING);
        // The saved currentSize is the resume offset, and it is 0 for a fresh task. It is captured
        // once, so any retried request reuses this offset.
        final long startPosition = downloadInfo.getCurrentSize();

        final DownloadObserver downloadObserver = new DownloadObserver(downloadInfo, mListeners);

        // The interceptor gets the same offset and observer that subscribes below, tying the HTTP
        // layer to that observer.
        DownloadInterceptor downloadInterceptor = new DownloadInterceptor(startPosition, downloadObserver);

        // A new client is built on every start so that the current timeout and this run's
        // interceptor are used. mTimeout is passed to three builder calls.
        w.a builder = new w.a();
        builder.a(mTimeout, mTimeUnit);
        builder.b(mTimeout, mTimeUnit);
        builder.c(mTimeout, mTimeUnit);
        builder.a(downloadInterceptor);
        //获取retrofit的实例
        Retrofit retrofit = new Retrofit.Builder()                                                                   //创建 Retrofit 触发器实例
                .client(builder.a())                                                                                 //添加自定义构建 okHttp.client
                .addConverterFactory(GsonConverterFactory.create())                                                  //添加 converter 解析响应。
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())                                           //添加 CallAdapter 抽取触发器
                .baseUrl("http://203.0.113.4:8081/test/")                                                             //添加 Root URL
                .build();                                                                                            //构建 Retrofit 触发器

        final DownloadService downloadService = retrofit.create(DownloadService.class);
        //进行RxJAVA和Retrofit的交互操作
        mDisposable = (b) p.create(new s<Integer>() {

            @Override
            public void subscribe(r<Integer> e) throws Exception {
                // The record is saved before any check, so the DOWNLOADING status and the
                // configured fields are persisted.
                mCacheHelper.insertOrReplace(downloadInfo);

                // check breakpoint information
                if (startPosition < 0) {
                    // A negative offset fails with BREAKPOINT_EXPIRED. A positive offset needs the
                    // partial file to still exist, otherwise it fails with BREAKPOINT_NOT_EXIST.
                    // An offset of 0 skips both checks.
                    e.onError(DownloadException.BREAKPOINT_EXPIRED());
                    return;
                } else if (startPosition > 0) {
                    if (!TextUtils.isEmpty(downloadInfo.getFilePath()) && !new File(downloadInfo.getFilePath()).exists()) {
                        e.onError(DownloadException.BREAKPOINT_NOT_EXIST());
                        return;
                    }
                }
                // If the folder cannot be created, StorageException.NOT_AVAILABLE is raised.
                if (!FileUtil.createFolder(downloadInfo.getFolder())) {
                    e.onError(StorageException.NOT_AVAILABLE());
                }
                File file = new File(downloadInfo.getFilePath());
                if (file.exists() && file.length() == downloadInfo.getTotalSize()) {
                    e.onComplete();
                }
                // The emitted 0 only triggers the flatMap below, and its value is never read.
                e.onNext(0);
                e.onComplete();
            }
        }).flatMap(new o_2<Integer, u<a0>>() {
            @Override
            public u<a0> apply(Integer integer) throws Exception {
                // Sends "bytes=N-" to request from the offset to the end. For example, an offset
                // of 4096 sends "bytes=4096-".
                return downloadService.download("bytes=" + startPosition + "-", downloadInfo.getUrl());
            }
        }).subscribeOn(g.a.l0.b.b())                                   // 在子线程中执行下载
                .unsubscribeOn(g.a.l0.b.b())                                 // 在子线程中取消订阅

                .retryWhen(new RetryWhenNetworkException())

                .map(new o_2<a0, DownloadInfo>() {
                    @Override
                    public DownloadInfo apply(a0 responseBody) throws Exception {
                        DebugLog.d(TAG, "apply() responseBody = " + responseBody);
                        // The body is written to filePath here, before the record moves
                        // downstream. The observer's onNext only logs it.
                        FileUtil.writeCache(responseBody, new File(downloadInfo.getFilePath()), downloadInfo);
                        return downloadInfo;
                    }
                })                                          //数据下载, 数据监听
                .doOnComplete(new g.a.f0.a() {
                    @Override
                    public void run() throws Exception {

                        DebugLog.d(TAG, "doOnComplete() id = " + downloadInfo.getId());
                    }
                })                             //下载完成
                .doOnError(new g_2<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        DebugLog.d(TAG, "doOnError() id = " + downloadInfo.getId());
                    }
                })                         //network error
                .observeOn(a.a(), false, 200)                                //observing in UI thread
                .subscribeWith(downloadObserver);
    }


    // add listener
    public DownloadTask addListener(IDownloadListener listener) {
        // A listener already present by equals is not added again, and a null list makes this a
        // no-op.
        if (mListeners != null && !mListeners.contains(listener)) {
            DebugLog.d(TAG, "addListener() listener = " + listener);
            mListeners.add(listener);
        }
        return this;
    }

    // delete the download task ,whether to delete the file yes or not
    public void delete(boolean deleteFile) {
        // first stop
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            // Stops an active transfer before the cache row and the manager entry are removed.
            pause();
        }
        // remove task
        mCacheHelper.delete(mDownloadInfo.getId());

        // Unregisters the task from DownloadManager, so it is no longer managed there.
        DownloadManager.getInstance().removeTask(mDownloadInfo.getId());
        if (deleteFile) {
            // delete file
            IOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        }
    }

    public DownloadTask extraObject1(Object extraObject1) {
        mDownloadInfo.setExtraObject1(extraObject1);
        return this;
    }

    public DownloadTask extraObject2(Object extraObject2) {
        mDownloadInfo.setExtraObject2(extraObject2);
        return this;
    }

    public DownloadTask extraObject3(Object extraObject3) {
        mDownloadInfo.setExtraObject3(extraObject3);
        return this;
    }

    public DownloadTask fileName(String fileName) {
        if (!TextUtils.isEmpty(fileName)) {
            if (fileName.startsWith(File.separator)) {
                fileName = fileName.substring(1);
            }
            mDownloadInfo.setFileName(fileName);
            // filePath is rebuilt from the folder plus the name, and folder() does the same, so
            // either order ends correct once both are set. For example, folder "/data/dl" and name
            // "/a.apk" give "/data/dl/a.apk".
            mDownloadInfo.setFilePath(mDownloadInfo.getFolder() + fileName);
        }
        return this;
    }

    public DownloadTask folder(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            // A trailing separator is added so that concatenating with the file name needs none.
            if (!folder.endsWith(File.separator)) folder = folder + File.separator;
            mDownloadInfo.setFolder(folder);
            mDownloadInfo.setFilePath(folder + mDownloadInfo.getFileName());
        }
        return this;
    }

    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }

    public DownloadTask md5(String md5) {
        if (!TextUtils.isEmpty(md5)) mDownloadInfo.setMd5(md5);
        return this;
    }

    // pause task
    public void pause() {
        if (mDownloadInfo == null) {
            return;
        }

        // An already paused task is left as is, with no dispose and no cache write.
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.PAUSE) {
            DebugLog.d(TAG, "pause() pausing, do nothing");
            return;
        }

        if (mDisposable != null) {
            mDisposable.dispose();
        }

        mDownloadInfo.setDownloadStatus(DownloadStatus.PAUSE);
        // PAUSE is persisted together with the current size, which the next start uses as its
        // offset.
        mCacheHelper.insertOrReplace(mDownloadInfo);
    }

    // reset the task. pause and delete the file
    public void reset() {
        if (mDownloadInfo == null) {
            return;
        }

        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        // Clears the file and the progress in memory only. totalSize is kept and nothing is saved
        // to the cache until the next save or start.
        IOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        // 重置任务状态
        mDownloadInfo.setFraction(0);
        mDownloadInfo.setCurrentSize(0);
        mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
    }

    // try to restart the task, first reset,then start
    public void restart() {
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        IOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        // reset task status
        mDownloadInfo.setTotalSize(-1L);
        mDownloadInfo.setFraction(0);
        mDownloadInfo.setCurrentSize(0);
        mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
        // The status is now IDLE and the file is gone, so both early returns in startDownload are
        // skipped and the request starts at offset 0.
        startDownload(mDownloadInfo);
    }

    public void save() {
        if (mDownloadInfo == null) {
            return;
        }
        mCacheHelper.insertOrReplace(mDownloadInfo);
    }

    // set listener
    public DownloadTask setListener(IDownloadListener listener) {
        if (mListeners != null) {
            DebugLog.d(TAG, "addListener() listener = " + listener);
            // Replaces every listener with this one. Because the list is shared, a running
            // download's observer switches to it as well.
            mListeners.clear();
            mListeners.add(listener);
        }
        return this;
    }

    public DownloadTask size(long totalSize) {
        // Presets the expected size used by the finished checks and the fraction, while -1 means
        // unknown.
        mDownloadInfo.setTotalSize(totalSize);
        return this;
    }

    // start the task
    public void start() {
        startDownload(mDownloadInfo);
    }

    public DownloadTask timeout(long timeout, TimeUnit unit) {
        // Takes effect only on the next startDownload.
        this.mTimeout = timeout;
        this.mTimeUnit = unit;
        return this;
    }

    public DownloadTask type(String type) {
        if (!TextUtils.isEmpty(type)) mDownloadInfo.setType(type);
        return this;
    }

    public DownloadTask url(String url) {

        if (!TextUtils.isEmpty(url)) mDownloadInfo.setUrl(url);

        return this;
    }
}
