/*
 * Receives stream callbacks for one download and turns them into status changes on its
 * DownloadInfo and calls to every registered IDownloadListener. Start, complete, error and stop
 * update the status through the cache helper and notify listeners on the calling thread, while
 * progress is throttled and posted to the main thread. Completion is confirmed by checking the
 * file on disk against the expected total size.
 */
package com.iflytek.utils.download;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.download.bean.DownloadInfo;
import com.iflytek.utils.download.bean.DownloadStatus;
import com.iflytek.utils.download.exception.DownloadException;

import g.a.i0.c_2;

import java.io.File;
import java.util.List;

public class DownloadObserver extends c_2<DownloadInfo> implements IDownloadListener {
    public static final String TAG = "DownloadObserver";
    public DownloadInfo mDownloadInfo;
    public List<IDownloadListener> mListeners;
    /**
     * The fraction last reported to listeners; progress is posted again only after it moves by at
     * least 0.01.
     */
    public float mLastFraction;

    public DownloadObserver(DownloadInfo downloadInfo, List<IDownloadListener> downloadListeners) {
        this.mListeners = downloadListeners;
        this.mDownloadInfo = downloadInfo;
    }

    private void insertOrReplace() {
        DownloadCacheHelper.getInstance().insertOrReplace(mDownloadInfo);
    }

    /**
     * Posts to the main thread through DownloadManager instead of calling the listeners directly.
     */
    private void notifyDownloadFailure(int errorCode, String errorDes, Throwable e, DownloadInfo downloadInfo) {
        DownloadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IDownloadListener listener : mListeners) {
                    listener.onDownloadFailure(errorCode, errorDes, e, downloadInfo);
                }
            }
        });
    }

    private void notifyDownloadProgress(long currentSize, long totalSize) {
        DownloadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (IDownloadListener listener : mListeners) {
                    listener.onDownloadProgress(currentSize, totalSize);
                }
            }
        });
    }

    /**
     * The cache accepts the change only when this id is already cached, so an uncached record
     * takes the new status in memory but is never saved.
     */
    private void setState(DownloadStatus state) {
        if (mDownloadInfo != null) {
            mDownloadInfo.setDownloadStatus(state);
            updateCache();
        }
    }

    private void updateCache() {
        DownloadCacheHelper.getInstance().update(mDownloadInfo);
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "onNext() downloadInfo = " + downloadInfo);
    }

    /**
     * A missing file, or one whose length differs from the expected total, is treated as a
     * failure, so a truncated download is not marked finished.
     */
    @Override
    public void onComplete() {
        DebugLog.d(TAG, "onCompleted()");

        File file = new File(mDownloadInfo.getFilePath());
        if (file.exists() && file.length() == mDownloadInfo.getTotalSize()) {
            onDownloadComplete(mDownloadInfo);
        } else {
            onDownloadFailure(-1 ,"", DownloadException.BREAKPOINT_NOT_EXIST(), mDownloadInfo);
        }

    }

    @Override
    public void onError(Throwable e) {
        DebugLog.d(TAG, "onError() " + e.toString(), e);
        onDownloadFailure(-1,"", e, mDownloadInfo);
    }

    @Override
    public void onStart() {
        DebugLog.d(TAG, "onStart()");
        onDownloadStart();
    }

    /**
     * Listeners run on whatever thread delivered the callback, unlike progress, which is posted to
     * the main thread.
     */
    @Override
    public void onDownloadComplete(DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "onDownloadComplete()");

        setState(DownloadStatus.FINISH);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadComplete(downloadInfo);
        }
    }

    @Override
    public void onDownloadFailure(int errorCode, String errorDes, Throwable ex, DownloadInfo downloadInfo) {
        DebugLog.d(TAG, "onDownloadFailure() errorCode = " + errorCode + ", errorDes = "
                + errorDes + ", Throwable = " + ex);
        setState(DownloadStatus.ERROR);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadFailure(errorCode, errorDes, ex, downloadInfo);
        }

    }

    @Override
    public void onDownloadProgress(long currentSize, long totalSize) {
        // A missing info reports a failure without changing the stored status; a total of zero or
        // less (unknown length) is skipped.
        if (mDownloadInfo != null && totalSize > 0) {
            // A total of -1 is replaced by the first positive total reported, and that value then
            // serves as the divisor.
            if (mDownloadInfo.getTotalSize() == -1) {
                mDownloadInfo.setTotalSize(totalSize);
            }

            // Example: 5,000 of 20,000 bytes gives a fraction of 0.25.
            float fraction = currentSize * 1.0f / mDownloadInfo.getTotalSize();
            mDownloadInfo.setCurrentSize(currentSize);
            mDownloadInfo.setFraction(fraction);

            // The cache and database are written on every call, even when listeners are not
            // notified.
            updateCache();

            // With a last fraction of 0.25, a new fraction of 0.255 is not reported but 0.262 is,
            // so listeners get about one call per percent.
            if (Math.abs(mLastFraction - fraction) >= 0.01) {
                mLastFraction = fraction;
                notifyDownloadProgress(mDownloadInfo.getCurrentSize(), mDownloadInfo.getTotalSize());
            }
        } else if (mDownloadInfo == null) {
            DebugLog.e(TAG, "onDownloadProgress download info error!");
            notifyDownloadFailure(-1, "onDownloadProgress download info error!",
                    null, mDownloadInfo);
        }


    }

    @Override
    public void onDownloadStart() {
        DebugLog.d(TAG, "onDownloadStart()");
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadStart();
        }

    }

    /**
     * Marks the record paused before notifying listeners.
     */
    @Override
    public void onDownloadStop() {
        DebugLog.d(TAG, "onDownloadStop()");
        setState(DownloadStatus.PAUSE);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadStop();
        }
    }
}
