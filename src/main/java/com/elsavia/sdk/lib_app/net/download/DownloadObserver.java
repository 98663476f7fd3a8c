/*
 * Receives the events of one download stream and turns them into listener callbacks, while keeping
 * the shared DownloadInfo record and its cache row up to date. Progress comes in through
 * onDownloadProgress. It updates the sizes and the fraction, writes the cache on every call, and
 * tells listeners on the UI thread only when the fraction has moved by at least one percent. The
 * stream's onStart, onError and onComplete lead to onDownloadStart, onDownloadFailure, and a
 * size-checked onDownloadComplete. Terminal states are written through setState before listeners
 * run. The listener list is the owning task's own list, so later additions are seen here.
 */
package com.elsavia.sdk.lib_app.net.download;

import com.elsavia.sdk.lib_app.databases.bean.DownloadInfo;
import com.elsavia.sdk.lib_app.databases.bean.DownloadStatus;
import com.elsavia.sdk.lib_app.net.download.exception.DownloadException;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import g.a.i0.c_2;

import java.io.File;
import java.util.List;

/**
 * Is both the subscriber that DownloadTask hands to subscribeWith and an IDownloadListener that
 * fans each event out to the registered listeners.
 */
public class DownloadObserver extends c_2<DownloadInfo> implements IDownloadListener {

    public static final String TAG = "DownloadObserver";

    /**
     * Assigned directly from the caller, not copied, so listeners added or replaced on the task
     * after start also receive these callbacks.
     */
    public List<IDownloadListener> mListeners;
    public DownloadInfo mDownloadInfo;

    /**
     * Fraction last sent to listeners. It starts at 0, so the first notification waits until
     * progress reaches 0.01.
     */
    public float mLastFraction;

    public DownloadObserver(DownloadInfo downloadInfo, List<IDownloadListener> listeners) {

        mListeners = listeners;
        mDownloadInfo = downloadInfo;
    }

    @Override
    public void onComplete() {

        DebugLog.d(TAG, "onCompleted()");

        // Completion counts as success only when the file on disk has exactly the expected size.
        // For example, a total of 1000 with a 990-byte file is reported as BREAKPOINT_NOT_EXIST
        // with code -1.
        File file = new File(mDownloadInfo.getFilePath());
        if (file.exists() && file.length() == mDownloadInfo.getTotalSize()) {
            onDownloadComplete(mDownloadInfo);
        } else {
            onDownloadFailure(-1, "", DownloadException.BREAKPOINT_NOT_EXIST(), mDownloadInfo);
        }

    }

    @Override
    public void onDownloadComplete(DownloadInfo downloadInfo) {

        DebugLog.d(TAG, "onDownloadComplete()");

        // The state is saved to the cache before listeners run, so a listener that reads the cache
        // already sees FINISH.
        setState(DownloadStatus.FINISH);

        for (IDownloadListener listener : mListeners) {
            listener.onDownloadComplete(downloadInfo);
        }
    }

    @Override
    public void onDownloadFailure(final int errorCode, final String errorDes, final Throwable e, final DownloadInfo downloadInfo) {

        DebugLog.d(TAG, "onDownloadFailure() errorCode = " + errorCode + ", errorDes = " + errorDes + ", Throwable = " + e);
        // ERROR is persisted before listeners are told, in the same way that FINISH is.
        setState(DownloadStatus.ERROR);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadFailure(errorCode, errorDes, e, downloadInfo);
        }
    }

    @Override
    public void onDownloadProgress(final long bytesRead, final long contentLength) {

        // A content length of 0 or less is ignored without any callback; only a missing record
        // produces a failure.
        if (mDownloadInfo != null && contentLength > 0) {
            // -1 marks an unknown total, and the first usable content length is adopted as the
            // total.
            if (mDownloadInfo.getTotalSize() == -1L) {
                mDownloadInfo.setTotalSize(contentLength);
            }

            // The fraction is taken against the stored total. For example, 250 bytes of 1000 gives
            // 0.25.
            final float fraction = bytesRead * 1.0f / mDownloadInfo.getTotalSize();
            mDownloadInfo.setCurrentSize(bytesRead);
            mDownloadInfo.setFraction(fraction);
            // The cache is written on every progress call, even when listeners are not notified.
            updateCache();

            // Throttles notifications. With a last value of 0.25, a new 0.255 is skipped and 0.26
            // is reported and becomes the new last value.
            if (Math.abs(mLastFraction - fraction) >= 0.01) {
                mLastFraction = fraction;
                notifyDownloadProgress(mDownloadInfo.getCurrentSize(), mDownloadInfo.getTotalSize());
            }
        } else if (mDownloadInfo == null) {
            DebugLog.e(TAG, "onDownloadProgress download info error!");
            notifyDownloadFailure(-1, "onDownloadProgress download info error!", null, mDownloadInfo);
        }
    }

    @Override
    public void onDownloadStart() {

        DebugLog.d(TAG, "onDownloadStart()");

        for (IDownloadListener listener : mListeners) {
            listener.onDownloadStart();
        }
    }

    @Override
    public void onDownloadStop() {

        DebugLog.d(TAG, "onDownloadStop()");

        // Saves PAUSE so that the record keeps its progress for a later resume.
        setState(DownloadStatus.PAUSE);
        for (IDownloadListener listener : mListeners) {
            listener.onDownloadStop();
        }
    }

    @Override
    public void onError(Throwable e) {
        DebugLog.d(TAG, "onError() " + e.toString(), e);
        // Every stream error is mapped to failure code -1 with an empty description.
        onDownloadFailure(-1, "", e, mDownloadInfo);
    }

    @Override
    public void onStart() {

        DebugLog.d(TAG, "onStart()");

        // Stream subscription is reported to listeners as the download start.
        onDownloadStart();
    }

    /**
     * handler, process in UI thread
     *
     * @param bytesRead     bytesRead
     * @param contentLength contentLength
     */
    private void notifyDownloadProgress(final long bytesRead, final long contentLength) {
        // Progress and the missing-record failure are posted through DownloadManager's
        // runOnUiThread. The other callbacks run on whatever thread calls them.
        DownloadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (IDownloadListener listener : mListeners) {
                    listener.onDownloadProgress(bytesRead, contentLength);
                }

            }
        });
    }

    /**
     * process in UI thread
     *
     * @param errorCode     errorCode
     * @param errorDes      errorDes
     * @param throwable     throwable
     * @param downloadInfo1 downloadInfo1
     */
    private void notifyDownloadFailure(final int errorCode, final String errorDes, final Throwable throwable, final DownloadInfo downloadInfo1) {
        DownloadManager.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                for (IDownloadListener listener : mListeners) {
                    listener.onDownloadFailure(errorCode, errorDes, throwable, downloadInfo1);
                }

            }
        });
    }

    @Override
    public void onNext(DownloadInfo downloadInfo) {

        // Only logs. The outcome is decided in onComplete or onError.
        DebugLog.d(TAG, "onNext() downloadInfo = " + downloadInfo);

    }

    private void setState(DownloadStatus state) {

        // Without a record, state changes are silently dropped and no cache write happens.
        if (mDownloadInfo != null) {
            mDownloadInfo.setDownloadStatus(state);
            updateCache();
        }
    }

    private void updateCache() {

        DownloadCacheHelper.getInstance().update(mDownloadInfo);
    }

    private void insertOrReplace() {

        DownloadCacheHelper.getInstance().insertOrReplace(mDownloadInfo);
    }
}
