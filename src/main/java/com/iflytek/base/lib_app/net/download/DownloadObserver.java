/*
 * Turns one download's Rx events and the progress callbacks into state changes on a shared
 * DownloadInfo and fan-out calls to a list of IDownloadListener. DownloadTask builds one of these
 * per start, subscribes it to its pipeline and hands it to a DownloadInterceptor as the progress
 * sink. Each state change goes through setState, which writes the DownloadInfo back to
 * DownloadCacheHelper. Failures caused by SSLException or UnknownHostException are retried up to
 * four times after a 2-second delay before listeners hear of them.
 */
package com.iflytek.base.lib_app.net.download;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.net.download.bean.DownloadStatus;
import com.iflytek.base.lib_app.net.download.exception.DownloadException;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.disposables.Disposable;

/**
 * 下载监听
 */
public class DownloadObserver extends DisposableObserver<DownloadInfo> implements IDownloadListener {
    private static final String TAG = "DownloadObserver";

    /**
     * The same DownloadInfo object the creating DownloadTask holds, so status and progress written
     * here are visible to that task's pause, reset and restart checks.
     */
    private DownloadInfo mDownloadInfo;
    /**
     * Held by reference, not copied, so listeners the task adds or removes later still affect
     * which listeners this observer notifies.
     */
    private List<IDownloadListener> mListeners;
    /**
     * Fraction last reported to listeners; it starts at 0 and throttles onDownloadProgress to
     * roughly one-percent steps.
     */
    private float mLastFraction;

    public DownloadObserver(DownloadInfo downloadInfo, List<IDownloadListener> listener) {
        mListeners = listener;
        this.mDownloadInfo = downloadInfo;
    }

    /**
     * Fires once when DownloadTask subscribes, before any request runs, and tells every listener
     * the download has started.
     */
    @Override
    public void onStart() {
        Logger.d(TAG, "onStart()");
        onDownloadStart();
    }

    /**
     * Every pipeline error ends up here, including ones the retryWhen stage gave up on, and is
     * reported with code -1 and an empty message.
     */
    @Override
    public void onError(Throwable e) {
        Logger.d(TAG, "onError() " + e.toString(), e);
        onDownloadFailure(-1, "", e, mDownloadInfo);
    }

    /**
     * Items are only logged; success is judged in onComplete from the file on disk.
     */
    @Override
    public void onNext(DownloadInfo downloadInfo) {
        Logger.d(TAG, "onNext() downloadInfo = " + downloadInfo);
    }

    /**
     * Completion is accepted only if the file exists with exactly the expected total size;
     * otherwise it is reported as a missing breakpoint. This also covers the case where the
     * pre-check completes without a request because the file was already whole.
     */
    @Override
    public void onComplete() {
        Logger.d(TAG, "onCompleted()");
        File file = new File(mDownloadInfo.getFilePath());
        if (!file.exists() || file.length() != mDownloadInfo.getTotalSize()) {
            onDownloadFailure(-1, "", DownloadException.BREAKPOINT_NOT_EXIST(), mDownloadInfo);
            return;
        }
        onDownloadComplete(mDownloadInfo);
    }

    /**
     * A non-positive reported total is dropped without notifying anyone; only a null DownloadInfo
     * is turned into a failure callback.
     */
    @Override
    public void onDownloadProgress(long currentSize, long totalSize) {
        if (mDownloadInfo == null || totalSize <= 0) {
            Logger.e(TAG, "onDownloadProgress download info error!");
            if (mDownloadInfo == null) {
                notifyDownloadFailure(-1, "onDownloadProgress download info error!", null, mDownloadInfo);
            }
            return;
        }
        // -1 marks an unknown total, as set by restart, and is replaced by the first reported
        // total; a total set earlier through DownloadTask.size is kept.
        if (mDownloadInfo.getTotalSize() == -1) {
            mDownloadInfo.setTotalSize(totalSize);
        }
        // The fraction uses the stored total, e.g. 512 of 2048 bytes gives 0.25.
        float fraction = currentSize * 1.0f / mDownloadInfo.getTotalSize();
        mDownloadInfo.setCurrentSize(currentSize);
        mDownloadInfo.setFraction(fraction);
        // The cache is updated on every call, even when listeners are not notified.
        updateCache();
        // Listeners are told only after a change of at least 0.01: from a last value of 0.25,
        // 0.255 is skipped and 0.26 is sent.
        if (Math.abs(mLastFraction - fraction) >= 0.01) {
            mLastFraction = fraction;
            notifyDownloadProgress(mDownloadInfo.getCurrentSize(), mDownloadInfo.getTotalSize());
        }
    }

    @Override
    public void onDownloadStart() {
        Logger.d(TAG, "onDownloadStart()");
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onDownloadComplete(DownloadInfo downloadInfo) {
        Logger.d(TAG, "onDownloadComplete()");
        setState(DownloadStatus.FINISH);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadComplete(downloadInfo);
        }
    }

    /**
     * Looks up the task by id through DownloadManager to read and bump its retry counter; a
     * missing task means no retry.
     */
    @Override
    public void onDownloadFailure(int errorCode, String errorMsg, Throwable e, DownloadInfo downloadInfo) {
        Logger.d(TAG, "onDownloadFailure() errorCode = " + errorCode
                + ", errorDes = " + errorMsg + ", Throwable = " + e);
        DownloadTask task = DownloadManager.getInstance().getTask(downloadInfo.getId());

        // ERROR is stored before scheduling a retry so the delayed check below can tell whether
        // the task was paused or restarted in the meantime.
        setState(DownloadStatus.ERROR);

        if (e instanceof SSLException || e instanceof UnknownHostException) {
            Logger.d(TAG, "8. ota update onError download protocol exception");
            if (task != null) {

                // The counter lives in the task's extraObject2 and counts the retries already
                // made.
                int sslRetryTimes = 0;
                if (task.getDownloadInfo().getExtraObject2() != null) {
                    sslRetryTimes = (int) task.getDownloadInfo().getExtraObject2();
                }
                // Null counts as 0; retries are scheduled with the counter at 0, 1, 2 and 3, so
                // the fifth such failure reaches the listeners.
                if (task.getDownloadInfo().getExtraObject2()
                        == null || sslRetryTimes <= 3) {
                    Logger.d(TAG, "8. ota update onError download protocol exception, try again");
                    task.extraObject2(sslRetryTimes+1);
                    // Waits 2 seconds before retrying, and listeners are not told of the failure
                    // that triggered this retry.
                    Observable.timer(2, TimeUnit.SECONDS).subscribe(new Observer<Long>() {

                        @Override
                        public void onNext(Long aLong) {
                            System.out.println("延迟了:" + aLong + "秒.");
                            // The retry runs only if the status is still ERROR, so a pause or
                            // restart during the delay cancels it.
                            if (mDownloadInfo.getDownloadStatus() == DownloadStatus.ERROR) {
                                Logger.d(TAG, "重试开始下载");
                                task.start(); //重试
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            System.out.println("onError");
                        }

                        @Override
                        public void onComplete() {
                            System.out.println("onComplete");
                        }

                        @Override
                        public void onSubscribe(Disposable d) {
                            System.out.println("onSubscribe");
                        }
                    });
                    return;
                }
            }
        }
        // Reached for any other error, or once retries run out or no task is found.
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadFailure(errorCode, errorMsg, e, downloadInfo);
        }

    }

    /**
     * Stores PAUSE and persists it before notifying listeners.
     */
    @Override
    public void onDownloadStop() {
        Logger.d(TAG, "onDownloadStop()");
        setState(DownloadStatus.PAUSE);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadStop();
        }
    }

    private void updateCache() {
        DownloadCacheHelper.getInstance().update(mDownloadInfo);
    }

    private void insertOrReplace() {
        DownloadCacheHelper.getInstance().insertOrReplace(mDownloadInfo);
    }

    /**
     * A null DownloadInfo is skipped; otherwise the new status is persisted immediately.
     */
    private void setState(DownloadStatus state) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setDownloadStatus(state);
            updateCache();
        }
    }

    /**
     * Progress is posted through DownloadManager.runOnUiThread, while the Rx callbacks reach the
     * main thread through observeOn in DownloadTask.
     */
    private void notifyDownloadProgress(final long currentSize, final long totalSize) {
        DownloadManager.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                for (IDownloadListener listener : mListeners) {
                    listener.onDownloadProgress(currentSize, totalSize);
                }
            }
        });
    }

    private void notifyDownloadFailure(final int errorCode, final String errorBody,
                                       final Throwable e, final DownloadInfo downloadInfo) {

        DownloadManager.getInstance().runOnUiThread(new Runnable() {
            public void run() {
                for (IDownloadListener listener : mListeners) {
                    listener.onDownloadFailure(errorCode, errorBody, e, downloadInfo);
                }

            }
        });
    }
}
