/*
 * Drives one resumable HTTP download identified by an id. The constructor loads its DownloadInfo
 * from DownloadCacheHelper or creates an IDLE one, chained setters fill url, folder, file name and
 * extras, and start() runs startDownload. startDownload validates the info, marks it DOWNLOADING
 * and builds a Retrofit service for that call. It then subscribes a pipeline that persists the
 * info, checks the resume point, requests the range from currentSize onward, writes the body
 * through FileUtil.writeCache and reports to a DownloadObserver sharing mListeners. pause(),
 * restart(), reset() and delete() act on the subscription kept in mDisposable and on the file at
 * filePath; save() persists the in-memory info.
 */
package com.iflytek.utils.download;

import android.text.TextUtils;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.IOUtils;
import com.iflytek.utils.download.bean.DownloadInfo;
import com.iflytek.utils.download.bean.DownloadStatus;
import com.iflytek.utils.download.exception.DownloadException;
import com.iflytek.utils.download.exception.StorageException;
import com.iflytek.utils.download.interceptor.DownloadInterceptor;
import com.iflytek.utils.download.interceptor.RetryWhenNetworkException;
import com.iflytek.utils.download.utils.FileUtil;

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
    public DownloadInfo mDownloadInfo;
    public long mTimeout = 30L;//设置超时时长，默认30秒
    public TimeUnit mTimeUnit = TimeUnit.SECONDS;//设置超时时间比例单位
    /**
     * Subscription of the latest startDownload pipeline, replaced on each start that gets past the
     * early checks; pause() disposes it to stop the transfer.
     */
    public b           mDisposable;

    /**
     * Listeners notified by this task and handed, as the same list object, to every
     * DownloadObserver it creates; addListener skips entries already present by equals,
     * setListener replaces the whole list with one entry.
     */
    public List<IDownloadListener> mListeners    = new ArrayList<>();
    /**
     * Shared singleton that loads the info in the constructor, persists it at each pipeline
     * subscription and in save(), and removes the record in delete().
     */
    public DownloadCacheHelper     mCacheHelper = DownloadCacheHelper.getInstance();

    /**
     * Reuses any persisted record for the id, so its status, sizes and paths carry over for
     * resuming; without one, a fresh info holds only the id and IDLE status, and url, folder and
     * fileName must still be set before start().
     */
    public DownloadTask(String id){
        mDownloadInfo = mCacheHelper.queryById(id);
        if (null == mDownloadInfo){
            mDownloadInfo = new DownloadInfo();
            mDownloadInfo.setId(id);
            mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
        }
    }

    /**
     * Returns false for null info or when any of id, url, folder or fileName is null or empty;
     * filePath itself is not checked because folder() and fileName() build it.
     */
    private boolean checkParam(DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "checkParam: ");
        if (downloadInfo == null) {
            return false;
        }
        DebugLog.d(TAG, "checkParam: " + downloadInfo.toString());
        if (TextUtils.isEmpty(downloadInfo.getId()) || TextUtils.isEmpty(downloadInfo.getUrl()) ||
                TextUtils.isEmpty(downloadInfo.getFolder()) || TextUtils.isEmpty(downloadInfo.getFileName())) {
            return false;
        }
        return true;
    }

    private void startDownload(final DownloadInfo info) {
        // Invalid info is only logged here; no listener is told.
        if (!checkParam(info)) {
            DebugLog.e(TAG, "you must set param(id、url、folder and filename) before start");
            return;
        }
        // A second start while DOWNLOADING returns here, so the running subscription in
        // mDisposable is not replaced by a duplicate transfer.
        if (info.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            DebugLog.d(TAG, "startDownload() downloading, do nothing");
            return;
        }

        File file = new File(info.getFilePath());
        // FINISH (4) and MD5DONE (5) are the only statuses passing the first test; the file also
        // has to exist and match totalSize in length, so while totalSize is still -1 it never
        // matches and the download runs again. On a match listeners get onDownloadComplete
        // directly, with no network call.
        if (info.getDownloadStatus().getValue() >= DownloadStatus.FINISH.getValue() && file.exists() && file.length() == info.getTotalSize()) {
            DebugLog.d(TAG, "startDownload() download finished!");
            for (IDownloadListener l : mListeners) {
                l.onDownloadComplete(info);
            }
            return;
        }
        // Set synchronously before any work runs, so the check above rejects repeat calls at once.
        info.setDownloadStatus(DownloadStatus.DOWNLOADING);

        // The resume offset is read once; e.g. currentSize 1024 gives the header value
        // "bytes=1024-", asking for byte 1024 to the end, and because it is a final local the same
        // offset is reused on every retry.
        final long startPosition = info.getCurrentSize();
        DownloadObserver observer = new DownloadObserver(info, mListeners);

        // The interceptor receives the same offset and the observer, and is registered on the
        // builder whose result Retrofit uses as its HTTP client below.
        DownloadInterceptor interceptor = new DownloadInterceptor(startPosition, observer);
        w.a builder = new w.a();
        // mTimeout and mTimeUnit are read at this point, so a later timeout() call affects only
        // the next start.
        builder.a(this.mTimeout, this.mTimeUnit);
        builder.b(this.mTimeout, this.mTimeUnit);
        builder.c(this.mTimeout, this.mTimeUnit);
        builder.a(interceptor);
        // A new service is built on each start, with responses adapted through the RxJava2 call
        // adapter and Gson conversion.
        final DownloadService service = new Retrofit.Builder()
            .client(builder.a())
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .baseUrl("http://203.0.113.4:8081/test/")
            .build()
            .create(DownloadService.class);

        // subscribeWith returns the observer it was given, so mDisposable ends up holding this
        // start's DownloadObserver; the doOnComplete and doOnError steps below only log the id.
        mDisposable = p.create(new s<Integer>() {
            @Override
            public void subscribe(r<Integer> emitter) throws Exception {
                // Runs at subscription, and again each time retryWhen with
                // RetryWhenNetworkException resubscribes, persisting the info already marked
                // DOWNLOADING.
                mCacheHelper.insertOrReplace(info);
                //断点位置无效
                if (startPosition < 0){
                    // A negative currentSize cannot form a range, so the pipeline fails with
                    // BREAKPOINT_EXPIRED before any request.
                    emitter.onError(DownloadException.BREAKPOINT_EXPIRED());
                    return;
                }
                //断点情况下判断是否存在文件
                if (startPosition > 0 && !TextUtils.isEmpty(info.getFilePath()) && !new File(info.getFilePath()).exists()) {
                    // Resuming from a nonzero offset is refused when the partial file is gone,
                    // since the range request would fetch only the tail.
                    emitter.onError(DownloadException.BREAKPOINT_NOT_EXIST());
                    return;
                }
                if (!FileUtil.createFolder(info.getFolder())) {
                    emitter.onError(StorageException.NOT_AVAILABLE());
                }
                File temp = new File(info.getFilePath());
                if (temp.exists() && temp.length() == info.getTotalSize()) {
                    //文件已存在下载完成
                    emitter.onComplete();
                }
                // The emitted value only triggers the flatMap below, which ignores it.
                emitter.onNext(0);
                emitter.onComplete();
            }
        }).flatMap(new o_2<Integer, u<a0>>() {
            @Override
            public u<a0> apply(Integer integer) throws Exception {
                // The Range header value and the info's full url are the two arguments the service
                // call receives.
                return service.download("bytes=" + startPosition + "-", info.getUrl());
            }
        }).subscribeOn(g.a.l0.b.b()).
            unsubscribeOn(g.a.l0.b.b()).retryWhen(new RetryWhenNetworkException()).
            map(new o_2<a0, DownloadInfo>() {
                @Override
                public DownloadInfo apply(a0 responseBody) throws Exception {
                    DebugLog.d(TAG, "apply() responseBody = " + responseBody);
                    //把下载的文件写入文件存储内
                    FileUtil.writeCache(responseBody, new File(info.getFilePath()), info);
                    // The same info instance, not a new object, is the value handed downstream to
                    // the observer.
                    return info;
                }
            }).
            doOnComplete(new g.a.f0.a() {
                @Override
                public void run() throws Exception {
                    DebugLog.d(TAG, "doOnComplete() id = " + info.getId());
                }
            }).doOnError(new g_2<Throwable>() {
                @Override
                public void accept(Throwable throwable) throws Exception {
                    DebugLog.d(TAG, "doOnError() id = " + info.getId());
                }
            }).observeOn(a.a(),false,200).subscribeWith(observer);
    }

    /**
     * Returns this for chaining; a listener added after start() lands in the same list object the
     * running DownloadObserver received.
     */
    public DownloadTask addListener(IDownloadListener listener) {
        if (mListeners != null && !mListeners.contains(listener)) {
            DebugLog.d(TAG, "addListener() listener = " + listener);
            this.mListeners.add(listener);
        }
        return this;
    }

    /**
     * Clears every earlier listener, including those from addListener, and keeps only l.
     */
    public DownloadTask setListener(IDownloadListener l) {
        if (mListeners != null) {
            DebugLog.d(TAG, "addListener() listener = " + l);
            this.mListeners.clear();
            this.mListeners.add(l);
        }
        return this;
    }

    /**
     * Null or empty values are ignored and the previous url stays; md5() and type() follow the
     * same rule.
     */
    public DownloadTask url(String url) {
        if (!TextUtils.isEmpty(url)) {
            mDownloadInfo.setUrl(url);
        }
        return this;
    }

    public DownloadTask md5(String md5) {
        if (!TextUtils.isEmpty(md5)) {
            mDownloadInfo.setMd5(md5);
        }
        return this;
    }

    public DownloadTask type(String type) {
        if (!TextUtils.isEmpty(type)) {
            mDownloadInfo.setType(type);
        }
        return this;
    }

    /**
     * Unlike the string setters this accepts any value, including -1, the marker restart() uses
     * for an unknown total.
     */
    public DownloadTask size(long size) {
        mDownloadInfo.setTotalSize(size);
        return this;
    }

    /**
     * Adds a trailing separator and rebuilds filePath; e.g. folder("/sdcard/dl") then
     * fileName("a.apk") gives folder "/sdcard/dl/" and filePath "/sdcard/dl/a.apk". Each of the
     * two setters rebuilds filePath from both parts, so the result is the same in either order
     * once both are set.
     */
    public DownloadTask folder(String folder) {
        if (!TextUtils.isEmpty(folder)) {
            if (!folder.endsWith(File.separator)) {
                folder += File.separator;
            }
            mDownloadInfo.setFolder(folder);
            mDownloadInfo.setFilePath(folder + mDownloadInfo.getFileName());
        }
        return this;
    }

    /**
     * Strips one leading separator so the name joins the folder without doubling it; "/a.apk"
     * becomes "a.apk".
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
     * DownloadInfo also turns the object into extra1 bytes; extraObject2 and extraObject3 work the
     * same way.
     */
    public DownloadTask extraObject1(Object obj){
        mDownloadInfo.setExtraObject1(obj);
        return this;
    }

    public DownloadTask extraObject2(Object obj){
        mDownloadInfo.setExtraObject2(obj);
        return this;
    }

    public DownloadTask extraObject3(Object obj){
        mDownloadInfo.setExtraObject3(obj);
        return this;
    }

    /**
     * Any status other than PAUSE, even IDLE, ends up as PAUSE; the change stays in memory until
     * save() is called.
     */
    public void pause() {
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.PAUSE) {
            DebugLog.d(TAG, "pause() pausing, do nothing");
            return;
        }
        if (mDisposable != null) {
            mDisposable.dispose();
        }
        mDownloadInfo.setDownloadStatus(DownloadStatus.PAUSE);

    }

    public void save() {
        if (mDownloadInfo != null) {
            mCacheHelper.insertOrReplace(mDownloadInfo);
        }
    }

    /**
     * Pausing first disposes the running transfer before its file is deleted; with currentSize 0
     * the new request asks for "bytes=0-" and totalSize goes back to unknown (-1).
     */
    public void restart() {
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        //删除文件，然后重新下载
        IOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        mDownloadInfo.setTotalSize(-1L);
        mDownloadInfo.setFraction(0);
        mDownloadInfo.setCurrentSize(0L);
        mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
        startDownload(mDownloadInfo);
    }

    /**
     * 重置下载信息，删除已下载的文件。
     */
    public void reset() {
        // Unlike restart(), this keeps totalSize, starts nothing and does not persist the change.
        if (mDownloadInfo == null) {
            return;
        }
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        //删除文件
        IOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        mDownloadInfo.setFraction(0);
        mDownloadInfo.setCurrentSize(0L);
        mDownloadInfo.setDownloadStatus(DownloadStatus.IDLE);
    }

    /**
     * Same checks as startDownload: ignored while DOWNLOADING, and completion is reported at once
     * when the finished file is present.
     */
    public void start() {
        startDownload(mDownloadInfo);
    }

    /**
     * Removes the stored record and unregisters the task from DownloadManager by id; the file on
     * disk stays unless isDeleteFile is true.
     */
    public void delete(boolean isDeleteFile) {
        if (mDownloadInfo.getDownloadStatus() == DownloadStatus.DOWNLOADING) {
            pause();
        }
        mCacheHelper.delete(mDownloadInfo.getId());
        DownloadManager.getInstance().removeTask(mDownloadInfo.getId());
        if (isDeleteFile) {
            IOUtils.delFileOrFolder(mDownloadInfo.getFilePath());
        }
    }

    public DownloadTask timeout(long timeout, TimeUnit unit) {
        this.mTimeout = timeout;
        this.mTimeUnit = unit;
        return this;
    }

    /**
     * Returns the live info object this task mutates, not a snapshot.
     */
    public DownloadInfo getDownloadInfo() {
        return mDownloadInfo;
    }
}
