/*
 * Runs over-the-air firmware update work that arrives as intents carrying an integer action extra.
 * Action 0 asks a server for the newest firmware for a serial number and version, and the reply
 * goes to processVersionUpdate. That method clears stale OTA download tasks, reuses a finished
 * package already on disk, or asks the listener or calls checkSdcardAndDownload. Actions 1 and 3
 * take download parameters from the intent, and action 4 resumes the task under the stored
 * download tag. When space is short, a half-hour alarm carrying those parameters is armed;
 * finished downloads are md5-checked on a worker thread. Numbered messages go to two listeners
 * held by the OtaUtil singleton, which also keeps the shared download state, tag, retry count and
 * md5-check flag.
 */
package com.iflytek.base.module_ota;

import android.app.AlarmManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.JobIntentServiceImpl;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.net.download.DownloadTask;
import com.iflytek.base.lib_app.net.download.IDownloadListener;
import com.iflytek.base.lib_app.net.download.bean.DownloadInfo;
import com.iflytek.base.lib_app.net.download.exception.DownloadException;
import com.iflytek.base.lib_app.utils.StorageSizeUtils;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.base.module_ota.data.beans.OtaRespBean;
import com.iflytek.base.module_ota.utils.AlarmUtils;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.response.ApiResponse;

import java.io.File;
import java.net.ProtocolException;
import java.util.Map;
import java.util.Set;

/**
 * The fields requsetFrom and otaState carry state from startOtaNewRequest through its asynchronous
 * callback into processVersionUpdate and the download helpers, so a later request overwrites what
 * an earlier one stored.
 */
public class OtaNewService extends JobIntentServiceImpl {

    private static final String TAG = OtaNewService.class.getSimpleName();

    /**
     * 20 * 1024 * 1024 = 20,971,520 bytes kept free: it is subtracted from available space before
     * each size comparison and added to the size reported to the listener when space is short.
     */
    private static final long SDCARD__REMAIN_FREE_STORAGE = 20 * 1024 * 1024;

    /**
     * Origin of the current version check, copied from the ota_request_from extra: 1, 2 and 3
     * suppress optional updates, 0 lets optional-update prompts reach the OTA listener, and 5
     * starts an optional download without asking.
     */
    private int requsetFrom;
    /**
     * Last state code picked by the update flow; processVersionUpdate reads it at its end and
     * publishes it, except 3 and 8, whose paths report through download callbacks or have already
     * published.
     */
    private int otaState;

    public OtaNewService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "ota update service onDestroy");
    }

    @Override
    public void onHandleWork(Intent intent) {
        Logger.d(TAG, "onHandleWork: " + intent);
        if (intent == null) {
            return;
        }
        final int action = intent.getIntExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", -1);
        switch (action) {
            case 0:
                Logger.d(TAG, "1. ota update start request, checking md5: " + OtaUtil.getInstance().getCheckMd5());
                // A version check is skipped while the md5-check flag is set, so no new request
                // starts while a package is being hashed.
                if (!OtaUtil.getInstance().getCheckMd5()) {
                    String sn = intent.getStringExtra("sn");
                    String version = intent.getStringExtra("version");
                    // A missing ota_request_from becomes 0, which behaves as a request that may
                    // show optional-update prompts.
                    int requestFrom = intent.getIntExtra("ota_request_from", 0);
                    startOtaNewRequest(sn, version, requestFrom);
                }
                break;

            case 1:
            case 3:
                Logger.d(TAG, "6. ota update check sdcard size : " + StorageSizeUtils.getAvailableExternalMemorySize());
                // Missing extras fall back to size 0 and polling false, so the no-space path would
                // still notify the OTA listener; extras is null here, so a later completion builds
                // its own bundle.
                checkSdcardAndDownload(intent.getLongExtra("size", 0),
                        intent.getStringExtra("id"),
                        intent.getBooleanExtra("force", false),
                        intent.getStringExtra("md5"),
                        intent.getBooleanExtra("sdcardCheckPolling", false),
                        intent.getStringExtra("downloadUrl"),
                        null);
                break;

            case 4:
                Logger.d(TAG, "6. ota update resume download check sdcard size : " + Environment.getExternalStorageDirectory().getFreeSpace()
                        + ", currentDownloadTag:" + OtaUtil.getInstance().getCurrentDownloadTAG());
                // No stored tag means there is no download to resume.
                if (TextUtils.isEmpty(OtaUtil.getInstance().getCurrentDownloadTAG())) {
                    return;
                }
                // Gets the task for the stored tag and reads its saved totals; the bytes still
                // needed are total minus current.
                DownloadTask downloadTask = DownloadManager.getInstance().createTask(OtaUtil.getInstance().getCurrentDownloadTAG());
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();

                // Example: 100 MiB free minus the 20 MiB reserve leaves 80 MiB; a 120 MiB package
                // with 30 MiB done needs 90 MiB, and 80 < 90 takes the no-space path.
                if (Environment.getExternalStorageDirectory().getFreeSpace() - SDCARD__REMAIN_FREE_STORAGE <
                        downloadInfo.getTotalSize() - downloadInfo.getCurrentSize()) {
                    Logger.d(TAG, "6.1 ota update resume download, sdcard is no space!");
                    if (OtaUtil.getInstance().getOTAListener() != null) {
                        Bundle extras = new Bundle();
                        // The listener is told remaining bytes plus the reserve, 90 + 20 = 110 MiB
                        // in the example above.
                        extras.putLong("size", downloadInfo.getTotalSize() - downloadInfo.getCurrentSize() + OtaNewService.SDCARD__REMAIN_FREE_STORAGE);
                        OtaUtil.getInstance().getOTAListener().onMessage(4, extras);
                    }
                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                        OtaUtil.getInstance().getOTADownloadListener().onMessage(8, null);
                        OtaUtil.getInstance().setOtaDownloadState(8);
                    }
                    // 启动闹钟轮询
                    Intent alarmIntent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
                    // Limiting the broadcast to this app's package keeps the alarm from reaching
                    // other apps' receivers.
                    alarmIntent.setPackage(getPackageName());
                    alarmIntent.putExtra("requestCode", 1002);
                    alarmIntent.putExtra("id", downloadInfo.getId());
                    // The unboxing cast requires extraObject1 to hold the Boolean that
                    // startDownload stores there.
                    alarmIntent.putExtra("force", (boolean) downloadInfo.getExtraObject1());
                    alarmIntent.putExtra("downloadUrl", downloadInfo.getUrl());
                    alarmIntent.putExtra("md5", downloadInfo.getMd5());
                    // Unlike the listener value above, the alarm carries only the remaining bytes,
                    // without the reserve.
                    alarmIntent.putExtra("size", downloadInfo.getTotalSize() - downloadInfo.getCurrentSize());
                    // Request code 1002 matches the alarm that processVersionUpdate cancels; it
                    // fires thirty minutes from now.
                    AlarmUtils.setAlarm(this, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, 1002, alarmIntent);
                } else {
                    Logger.d(TAG, "6.2 ota update resume download, start ");
                    downloadTask.start();
                }
                break;

            case 2:
                // The end-of-update action only logs.
                Logger.d(TAG, "10. ota update end, start to upload");
                break;

            default:
                break;
        }
    }

    /**
     * Saves requestFrom for the callback, resets the md5 retry counter so verification retries
     * start fresh, and publishes state 1 before the asynchronous version query. Result code
     * "000000" with data leads to processVersionUpdate, "300012" publishes state 6, and any other
     * code or a transport failure publishes state 9 with errCode.
     */
    private void startOtaNewRequest(String sn, String version, int requestFrom) {
        this.requsetFrom = requestFrom;
        Logger.d(TAG, "ota update current system version: " + Build.DISPLAY + ", model: " + Build.MODEL +
                ", requestFrom: " + requsetFrom);

        OtaUtil.getInstance().setRetryDownloadTime(0);

        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
            OtaUtil.getInstance().getOTADownloadListener().onMessage(1, null);
            OtaUtil.getInstance().setOtaDownloadState(1);
        }

        // The callback runs after the query returns, so it sees whatever requsetFrom holds by
        // then.
        OtaUtil.getInstance().getOtaVersion(sn, "", "", version, new ApiCallback<OtaRespBean>() {
            @Override
            public void onFailure(ApiException ex) {
                Logger.e(TAG, "getOtaVersion onFaiture code: " + ex.getStatusCode() + " type:" + ex.getErrorType() + " msg:" + ex.getErrorMessage());
                Bundle extras = new Bundle();
                // The numeric status code is turned into a string so both failure paths put
                // errCode as a string.
                extras.putString("errCode", ex.getStatusCode() + "");
                if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                    OtaUtil.getInstance().getOTADownloadListener().onMessage(9, extras);
                    OtaUtil.getInstance().setOtaDownloadState(9);
                }
            }

            @Override
            public void onSuccess(OtaRespBean result, ApiResponse response) {
                Logger.d(TAG, "getOtaVersion onSuccess code: " + result.getCode() + " msg:" + result.getMessage() + " tip:" + result.getTip());
                // On success with null data nothing further is published, so the listener's last
                // state remains 1.
                if ("000000".equals(result.getCode())) {
                    OtaRespBean.DataBean data = result.getData();
                    if (data != null) {
                        Logger.d(TAG, "getOtaVersion data newFwVer:" + data.getNewFwVer() + ", url: " + data.getUrl() + ", md5: " + data.getSign() + ", size: " + data.getSize());
                        OtaUpdateBean otaUpdateBean = new OtaUpdateBean();
                        // The new firmware version serves as the id, which becomes the download
                        // tag and the file name ota_<version>.zip.
                        otaUpdateBean.setId(data.getNewFwVer());
                        otaUpdateBean.setLatestVersion(data.getNewFwVer());
                        otaUpdateBean.setLatestVersionInfo(data.getChangeLog());
                        otaUpdateBean.setLatestVersionUrl(data.getUrl());
                        otaUpdateBean.setMd5(data.getSign());
                        otaUpdateBean.setPackageSize(data.getSize());
                        if (data.getDownloadStrategy() != null) {
                            // The strategy's force value goes into both update and force;
                            // processVersionUpdate compares update against "0", "1" and "2".
                            otaUpdateBean.setUpdate(data.getDownloadStrategy().getForce());
                            otaUpdateBean.setForce(data.getDownloadStrategy().getForce());
                            Logger.d(TAG, "getOtaVersion data force: " + data.getDownloadStrategy().getForce());
                        }
                        processVersionUpdate(otaUpdateBean);
                    }
                    if (data != null && !TextUtils.isEmpty(data.getNewFwVer())) {
                        data.getNewFwVer();
                    }
                } else if ("300012".equals(result.getCode())) {
                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                        OtaUtil.getInstance().getOTADownloadListener().onMessage(6, null);
                        OtaUtil.getInstance().setOtaDownloadState(6);
                    }
                } else {
                    Bundle extras = new Bundle();
                    extras.putString("errCode", result.getCode());
                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                        OtaUtil.getInstance().getOTADownloadListener().onMessage(9, extras);
                        OtaUtil.getInstance().setOtaDownloadState(9);
                    }
                }
            }
        });
    }

    /**
     * Order matters: the optional-update suppression returns before anything is cancelled;
     * otherwise the polling alarm is stopped, other OTA tasks are deleted, and the update value
     * picks reuse, download or no update. At the end otaState and extras go to the download
     * listener unless the state is 3 or 8.
     */
    private void processVersionUpdate(OtaUpdateBean firmwareInfo) {
        Bundle extras = null;
        Logger.d(TAG, "2.1 ota update pre process request result");
        // Example: requestFrom 2 with update "1" publishes state 10 and returns before the alarm
        // is stopped or old tasks are deleted, so both remain.
        if ((requsetFrom == 1
                || requsetFrom == 2
                || requsetFrom == 3)
                && "1".equals(firmwareInfo.getUpdate())) {
            Logger.d(TAG, "2.2 ota update recommend request, return!");
            otaState = 10;
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                OtaUtil.getInstance().getOTADownloadListener().onMessage(otaState, null);
                OtaUtil.getInstance().setOtaDownloadState(otaState);
            }
            return;
        }
        // 切换设备，或者已经新版本升级后，将之前的下载任务删除
        // 停止闹钟
        Intent alarmIntent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
        alarmIntent.setPackage(getPackageName());
        // Uses the same action, package and request code 1002 as the intents passed to setAlarm.
        AlarmUtils.stopAlarm(this, 1002, alarmIntent);

        Map<String, DownloadTask> downloadTasks = DownloadManager.getInstance().getDownloadTaskMap();
        Set<Map.Entry<String, DownloadTask>> entries = downloadTasks.entrySet();
        // Tasks keyed by the new id are kept so they can resume; any other task whose type is
        // "OTA" is deleted along with its file.
        for (Map.Entry<String, DownloadTask> entry : entries) {
            Logger.d(TAG, "ota update tag = " + entry.getKey());
            if (entry.getKey().equals(firmwareInfo.getId())) {
                Logger.d(TAG, "ota update download task exist already, continue.");
                continue;
            }
            DownloadTask downloadTask = entry.getValue();
            if (downloadTask != null) {
                DownloadInfo downloadInfo = downloadTask.getDownloadInfo();
                if (downloadInfo != null) {
                    if ("OTA".equals(downloadInfo.getType())) {
                        entry.getValue().delete(true);
                    }
                }
            }
        }

        // 升级
        if (!"0".equals(firmwareInfo.getUpdate())) {
            // Any update value other than "0", including null, enters the update path.
            Logger.d(TAG, "3. ota update ota need to update type: " + firmwareInfo.getUpdate());
            // State 2 stays in place when no later step changes it, for example after a corrupt
            // file is deleted or when no OTA listener is set.
            otaState = 2;
            // 判断目前本地是否存在版本升级包
            String path = getApplicationContext().getFilesDir() + "/ota/" + "ota_" + firmwareInfo.getId() + ".zip";
            long existSize = 0;
            File file = new File(path);
            if (file.exists() && file.isFile()) {
                existSize = file.length();
            }
            // A missing file gives existSize 0. Example: 50 MiB package with a 50 MiB file goes to
            // verification; a 30 MiB file goes to the download branch.
            if (existSize == firmwareInfo.getPackageSize()) {//如果大小相等,则再检验md5,md5有效,走下载完成流程,md5无效,删除文件
                // Set before hashing so new version checks are ignored meanwhile; every branch of
                // this block reaches the reset below.
                OtaUtil.getInstance().setCheckMd5(true);
                final String md5 = firmwareInfo.getMd5();
                if (!TextUtils.isEmpty(md5)) {
                    if (md5.equals(OtaUtil.getMd5(file))) {
                        Logger.d(TAG, "4. ota update existed complete zip file,md5 right, ask to update");
                        extras = new Bundle();
                        extras.putString("id", firmwareInfo.getId());
                        extras.putString("path", path);
                        extras.putString("md5", firmwareInfo.getMd5());
                        extras.putString("version_info", firmwareInfo.getLatestVersionInfo());
                        if (OtaUtil.getInstance().getOTAListener() != null) {
                            // Optional packages prompt only for requestFrom 0, while forced ones
                            // always prompt; either way state 5 is published below.
                            if ("1".equals(firmwareInfo.getUpdate())) {//可选升级
                                if (requsetFrom == 0) {
                                    OtaUtil.getInstance().getOTAListener().onMessage(2, extras);
                                }
                            } else if ("2".equals(firmwareInfo.getUpdate())) {//强制升级
                                OtaUtil.getInstance().getOTAListener().onMessage(3, extras);
                            } else {
                                Logger.d(TAG, "4. ota update request update type error!");
                            }
                        }
                        // Progress is added after the OTA listener call, and the same bundle then
                        // goes to the download listener with state 5.
                        extras.putInt("progress", 100);
                        otaState = 5;
                    } else {
                        // After deletion otaState stays 2 and extras stays null, so the download
                        // listener gets state 2 with no data and no download starts in this call.
                        Logger.d(TAG, "4. ota update existed complete zip file,md5 error, delete file!");
                        try {
                            if (file.exists() && file.isFile()) {
                                file.delete();
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "", e);
                        }
                    }
                } else {
                    // An empty md5 accepts the file on size alone.
                    Logger.d(TAG, "4. ota update existed complete zip file, not use md5, ask to update");
                    extras = new Bundle();
                    extras.putString("id", firmwareInfo.getId());
                    extras.putString("path", path);
                    extras.putString("md5", firmwareInfo.getMd5());
                    extras.putString("version_info", firmwareInfo.getLatestVersionInfo());
                    if (OtaUtil.getInstance().getOTAListener() != null) {
                        if ("1".equals(firmwareInfo.getUpdate())) {//可选升级
                            if (requsetFrom == 0) {
                                OtaUtil.getInstance().getOTAListener().onMessage(2, extras);
                            }
                        } else if ("2".equals(firmwareInfo.getUpdate())) {//强制升级
                            OtaUtil.getInstance().getOTAListener().onMessage(3, extras);
                        } else {
                            Logger.d(TAG, "4. ota update request update type error!");
                        }
                    }
                    extras.putInt("progress", 100);
                    otaState = 5;
                }
                OtaUtil.getInstance().setCheckMd5(false);
            } else {//没有下载过,则询问是否下载
                Logger.d(TAG, "5. ota update not existed complete zip file, ask to download： " + firmwareInfo.getId());
                // This whole branch runs only with an OTA listener present; without one state 2 is
                // published and nothing downloads.
                if (OtaUtil.getInstance().getOTAListener() != null) {
                    extras = new Bundle();
                    // Example: 50 MiB package, 30 MiB on disk gives 50 - 30 + 20 = 40 MiB.
                    extras.putLong("size", firmwareInfo.getPackageSize() - existSize + SDCARD__REMAIN_FREE_STORAGE);
                    extras.putString("id", firmwareInfo.getId());
                    extras.putString("md5", firmwareInfo.getMd5());
                    extras.putString("downloadUrl", firmwareInfo.getLatestVersionUrl());
                    extras.putString("version_info", firmwareInfo.getLatestVersionInfo());
                    // A known task for this id resumes whatever the origin or update type; force
                    // is true only for "2".
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(firmwareInfo.getId());
                    if (downloadInfo != null) {
                        Logger.d(TAG, "5.1 ota update exist download task status: " + downloadInfo.getStatus());
                        // The size passed already contains the reserve and checkSdcardAndDownload
                        // subtracts it from free space again. Example: 50 MiB needed plus 20 is
                        // 70; with 100 MiB free, 100 - 20 = 80 is not below 70, so the download
                        // starts.
                        checkSdcardAndDownload(firmwareInfo.getPackageSize() - existSize + SDCARD__REMAIN_FREE_STORAGE,
                                firmwareInfo.getId(),
                                "2".equals(firmwareInfo.getUpdate()),
                                firmwareInfo.getMd5(),
                                false,
                                firmwareInfo.getLatestVersionUrl(),
                                extras);
                    } else {
                        if ("1".equals(firmwareInfo.getUpdate())) {//可选升级
                            // Origin 5 downloads the optional package directly, origin 0 asks with
                            // message 0, and other origins do nothing beyond publishing state 2.
                            if (requsetFrom == 5) {
                                checkSdcardAndDownload(firmwareInfo.getPackageSize() - existSize + SDCARD__REMAIN_FREE_STORAGE,
                                        firmwareInfo.getId(),
                                        false,
                                        firmwareInfo.getMd5(),
                                        false,
                                        firmwareInfo.getLatestVersionUrl(),
                                        extras);
                            } else if (requsetFrom == 0) {
                                OtaUtil.getInstance().getOTAListener().onMessage(0, extras);
                            }
                        } else if ("2".equals(firmwareInfo.getUpdate())) {//强制升级
                            // Forced updates ask with message 1 and do not start a download here.
                            OtaUtil.getInstance().getOTAListener().onMessage(1, extras);
                        } else {
                            Logger.d(TAG, "5. ota update request update type error!");
                        }
                    }
                }
            }
        } else {
            Logger.d(TAG, "10. ota update no need to update end!");
            // Update "0" publishes state 6 with null extras.
            otaState = 6;
        }
        // If startDownload gets an empty id it publishes 7 without touching otaState, so the state
        // 2 set earlier is published after it.
        if (otaState != 3 && otaState != 8) {
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                OtaUtil.getInstance().getOTADownloadListener().onMessage(otaState, extras);
                OtaUtil.getInstance().setOtaDownloadState(otaState);
            }
        }
    }

    /**
     * Compares free space minus the reserve against size; on shortage it reports, publishes 8 and
     * arms a half-hour alarm with the download parameters, otherwise it hands off to
     * startDownload.
     */
    private void checkSdcardAndDownload(long size, String id, boolean isForce,
                                        String md5, boolean isFromPolling,
                                        String downloadUrl, Bundle extras) {
        // Uses StorageSizeUtils here, while the resume action measures with Environment free
        // space.
        if (StorageSizeUtils.getAvailableExternalMemorySize() - SDCARD__REMAIN_FREE_STORAGE < size) {
            Logger.d(TAG, "6.1 ota update, sdcard is no space, isFromPolling: " + isFromPolling);
            // Polling calls skip message 4 to the OTA listener so repeated checks do not prompt
            // again; the download listener still gets state 8.
            if (!isFromPolling &&
                    OtaUtil.getInstance().getOTAListener() != null) {
                // A new bundle replaces the local reference, so the caller's bundle is left
                // unchanged.
                extras = new Bundle();
                extras.putLong("size", size);
                OtaUtil.getInstance().getOTAListener().onMessage(4, extras);
            }

            otaState = 8;
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                OtaUtil.getInstance().getOTADownloadListener().onMessage(otaState, null);
                OtaUtil.getInstance().setOtaDownloadState(otaState);
            }
            // 启动闹钟轮询
            Intent alarmIntent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
            alarmIntent.setPackage(getPackageName());
            alarmIntent.putExtra("requestCode", 1002);
            alarmIntent.putExtra("id", id);
            alarmIntent.putExtra("force", isForce);
            alarmIntent.putExtra("downloadUrl", downloadUrl);
            alarmIntent.putExtra("md5", md5);
            alarmIntent.putExtra("size", size);
            // Each shortage re-arms the same request code 1002 thirty minutes ahead.
            AlarmUtils.setAlarm(this, System.currentTimeMillis() + AlarmManager.INTERVAL_HALF_HOUR, 1002, alarmIntent);

        } else {
            Logger.d(TAG, "6.2 ota update download, start ");
            // The caller's extras travel on so the completion handler can add the file details to
            // them.
            startDownload(id, isForce, md5, downloadUrl, extras);
        }
    }

    /**
     * Configures and starts a download task for id, then reacts to completion, progress and
     * failure through the listener.
     */
    private void startDownload(String id, boolean isForce, String md5, String downloadUrl, Bundle extras) {
        // An empty id publishes 7 and returns without changing otaState or the stored tag.
        if (TextUtils.isEmpty(id)) {
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                Bundle failureExtras = new Bundle();
                OtaUtil.getInstance().getOTADownloadListener().onMessage(7, failureExtras);
                OtaUtil.getInstance().setOtaDownloadState(7);
            }
            return;
        }
        otaState = 3;
        // This tag is what the resume action reads.
        OtaUtil.getInstance().setCurrentDownloadTAG(id);
        Logger.d(TAG, "7. ota update startDownload: " + id + ", downloadUrl: " + downloadUrl);
        // The folder and file name match the path processVersionUpdate checks, isForce in
        // extraObject1 is read back by checkDownloadFile and the resume action, and type "OTA"
        // marks the task for cleanup.
        DownloadManager.getInstance().createTask(id)
                .url(downloadUrl)
                .folder(getApplicationContext().getFilesDir() + "/ota/")
                .fileName("ota_" + id + ".zip")
                .extraObject1(isForce)
                .md5(md5)
                .type("OTA")
                .setListener(new IDownloadListener() {
                    @Override
                    public void onDownloadStart() {
                        Logger.i(TAG, "onDownloadStart ");
                    }

                    @Override
                    public void onDownloadComplete(final DownloadInfo downloadInfo) {
                        Logger.i(TAG, "8. ota update download finish, start check md5");
                        if (OtaUtil.getInstance().getOTAListener() != null) {
                            new Thread(() -> {
                                OtaUtil.getInstance().setCheckMd5(true);
                                if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                    Bundle verifyExtras = new Bundle();
                                    verifyExtras.putInt("progress", 99);
                                    // State 4 with progress 99 signals that verification is under
                                    // way.
                                    OtaUtil.getInstance().getOTADownloadListener().onMessage(4, verifyExtras);
                                    OtaUtil.getInstance().setOtaDownloadState(4);
                                }
                                try {
                                    checkDownloadFile(downloadInfo, extras);
                                } catch (Exception e) {
                                    Logger.d(TAG, "checkDownloadFile", e);
                                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                        Bundle failExtras = new Bundle();
                                        failExtras.putInt("progress", 99);
                                        OtaUtil.getInstance().getOTADownloadListener().onMessage(11, failExtras);
                                        OtaUtil.getInstance().setOtaDownloadState(11);
                                    }
                                }
                                OtaUtil.getInstance().setCheckMd5(false);
                            }).start();
                        }
                    }

                    @Override
                    public void onDownloadProgress(long current, long total) {
                        Logger.i(TAG, "onDownloadProgress onProgress: " + current + "/" + total);
                        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                            Bundle progressExtras = new Bundle();
                            // Multiplying before dividing keeps whole-number precision: 3,000,000
                            // of 12,000,000 gives 300,000,000 / 12,000,000 = 25.
                            progressExtras.putInt("progress", (int) (current * 100 / total));
                            OtaUtil.getInstance().getOTADownloadListener().onMessage(3, progressExtras);
                            OtaUtil.getInstance().setOtaDownloadState(3);
                        }
                    }

                    @Override
                    public void onDownloadStop() {

                    }

                    @Override
                    public void onDownloadFailure(int code, String errorMsg, Throwable t, DownloadInfo downloadInfo) {
                        Logger.i(TAG, "8. ota update onError onDownloadFailure: " + t);
                        Bundle extras = null;
                        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                            extras = new Bundle();
                            OtaUtil.getInstance().getOTADownloadListener().onMessage(7, extras);
                            OtaUtil.getInstance().setOtaDownloadState(7);
                        }
                        DownloadTask downloadTask = DownloadManager.getInstance().createTask(downloadInfo.getId());
                        // A DownloadException deletes the task together with its file.
                        if (t instanceof DownloadException) {
                            Logger.d(TAG, "8. ota update onError download file exception operation!");
                            if (downloadTask != null) {
                                downloadTask.delete(true);
                            }
                        }
                        if (t instanceof ProtocolException) {
                            Logger.d(TAG, "8. ota update onError download protocol exception");
                            // extraObject2 marks a retry: on the first protocol failure it is
                            // null, so it is set to 1 and the task restarts; a second failure sees
                            // 1 and stops. State 7 is still published before the retry.
                            if (downloadTask != null && (downloadTask.getDownloadInfo().getExtraObject2() == null
                                    || (int) (downloadTask.getDownloadInfo().getExtraObject2()) != 1)) {
                                Logger.d(TAG, "8. ota update onError download protocol exception, try again");
                                // 重试一次
                                downloadTask.extraObject2(1);
                                downloadTask.start();
                            }
                        }
                    }
                })
                .start();
    }

    /**
     * isMd5Right becomes true once a non-empty md5 exists, even if it does not match, so the
     * unverified fallback at the end runs only when md5 is null or empty.
     */
    private void checkDownloadFile(DownloadInfo downloadInfo, Bundle extras) {
        Logger.i(TAG, "9. ota update download finish, md5 check start...");
        // Unboxes the Boolean that startDownload stored; the OTA listener was checked before the
        // worker thread started and is not checked again here.
        boolean isForce = (boolean) downloadInfo.getExtraObject1();
        File file = new File(downloadInfo.getFilePath());
        boolean isMd5Right = false;
        if (downloadInfo.getMd5() != null) {
            String md5 = downloadInfo.getMd5();
            Logger.d(TAG, "md5: " + md5);
            if (!TextUtils.isEmpty(md5)) {
                isMd5Right = true;
                if (OtaUtil.getMd5(file).equals(md5)) {
                    Logger.i(TAG, "9. ota update download finish, md5 right");
                    // A verified file resets the retry counter that startOtaNewRequest also
                    // clears.
                    OtaUtil.getInstance().setRetryDownloadTime(0);//校验成功,则清0
                    if (extras == null) {
                        extras = new Bundle();
                    }
                    extras.putString("id", downloadInfo.getId());
                    extras.putString("path", file.getAbsolutePath());
                    extras.putBoolean("force", isForce);
                    // Force picks message 3, otherwise 2; the same bundle then gets progress 100
                    // and goes out with state 5.
                    if (!isForce) {
                        OtaUtil.getInstance().getOTAListener().onMessage(2, extras);
                    } else {
                        OtaUtil.getInstance().getOTAListener().onMessage(3, extras);
                    }
                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                        extras.putInt("progress", 100);
                        OtaUtil.getInstance().getOTADownloadListener().onMessage(5, extras);
                        OtaUtil.getInstance().setOtaDownloadState(5);
                    }

                } else {
                    Logger.i(TAG, "9. ota update download finish, md5 error");
                    // Counts 0, 1 and 2 each restart the download and increment, allowing three
                    // restarts; at 3 the task and file are deleted and state 11 with progress 99
                    // is published.
                    int retryDownloadTime = OtaUtil.getInstance().getRetryDownloadTime();
                    Logger.i(TAG, "9. ota update download finish, md5 error, restart download: " + retryDownloadTime);
                    DownloadTask downloadTask = DownloadManager.getInstance().createTask(downloadInfo.getId());
                    if (downloadTask != null) {
                        if (retryDownloadTime < 3) {
                            downloadTask.restart();
                            OtaUtil.getInstance().setRetryDownloadTime(retryDownloadTime + 1);
                        } else {
                            downloadTask.delete(true);
                            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                extras = new Bundle();
                                extras.putInt("progress", 99);
                                OtaUtil.getInstance().getOTADownloadListener().onMessage(11, extras);
                                OtaUtil.getInstance().setOtaDownloadState(11);
                            }
                        }
                    }
                }
            }
        }
        if (!isMd5Right) {
            // With no md5 the file is accepted unverified and reported exactly like a verified
            // one.
            Logger.i(TAG, "9. ota update download finish, not use md5");
            if (extras == null) {
                extras = new Bundle();
            }
            extras.putString("id", downloadInfo.getId());
            extras.putString("path", file.getAbsolutePath());
            extras.putBoolean("force", isForce);
            if (!isForce) {
                OtaUtil.getInstance().getOTAListener().onMessage(2, extras);
            } else {
                OtaUtil.getInstance().getOTAListener().onMessage(3, extras);
            }
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                extras.putInt("progress", 100);
                OtaUtil.getInstance().getOTADownloadListener().onMessage(5, extras);
                OtaUtil.getInstance().setOtaDownloadState(5);
            }
        }
        Logger.i(TAG, "9. ota update download finish, md5 check end...");
    }
}
