/*
 * Runs over-the-air firmware update work that arrives by intent: it asks the server for the newest
 * package, decides whether to skip it, report a ready zip or download it, checks free external
 * storage, and verifies the finished file's MD5 before telling the app it can install.
 * onHandleWork dispatches on an integer action extra. Action 0 goes through startOtaNewRequest,
 * whose server callback calls processVersionUpdate, which either reports a local zip or calls
 * checkSdcardAndDownload, which calls startDownload, whose completion listener runs
 * checkDownloadFile on a new thread. Progress goes out as numeric messages to the two listeners
 * held by the OtaUtil singleton, which also keeps the last state, the current download tag, the
 * retry count and the MD5-check flag that blocks new requests. When storage is short, an alarm is
 * set thirty minutes ahead carrying the download details so the space check can run again.
 */
package com.elsavia.sdk.module_ota;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;

import androidx.core.app.JobIntentServiceImpl;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.module_ota.bean.OtaUpdateBean;
import com.elsavia.sdk.module_ota.data.beans.OtaRespBean;
import com.elsavia.sdk.module_ota.utils.AlarmUtils;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.response.ApiResponse;
import com.iflytek.utils.StorageSizeUtils;
import com.iflytek.utils.download.DownloadManager;
import com.iflytek.utils.download.DownloadTask;
import com.iflytek.utils.download.IDownloadListener;
import com.iflytek.utils.download.bean.DownloadInfo;
import com.iflytek.utils.download.exception.DownloadException;

import java.io.File;
import java.net.ProtocolException;
import java.util.Map;

/**
 * Work arrives through onHandleWork from the JobIntentServiceImpl base; the two public fields
 * carry values from the request to the server callback that runs after it.
 */
public class OtaNewService extends JobIntentServiceImpl {

    public static final String TAG = OtaNewService.class.getSimpleName();
    /**
     * Source of the current check, copied from the ota_request_from extra in startOtaNewRequest
     * and read later by processVersionUpdate: sources 1, 2 and 3 drop type 1 updates, source 5
     * downloads a type 1 update at once, and source 0 offers it to the app listener.
     */
    public int requsetFrom;
    /**
     * Last state code set by this service; every branch of processVersionUpdate sets it, and the
     * closing report there sends it to the download listener unless a download (3) or a space
     * shortage (8) has taken over reporting.
     */
    public int otaState;
    /**
     * Bytes kept free on external storage, 20 × 1024 × 1024 = 20,971,520; both space checks
     * subtract it from the free space, and action 4 and processVersionUpdate add it to the sizes
     * they report.
     */
    public static final long SDCARD__REMAIN_FREE_STORAGE = 20 * 1024 * 1024; //20M预留空间

    @Override
    public void onCreate() {
        super.onCreate();
        DebugLog.d(TAG, "onCreate");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.d(TAG, "ota update service onDestroy");
    }

    /**
     * Dispatches on the integer extra under the OTA service action key; a missing extra reads as
     * -1 and falls to default, so nothing is done.
     */
    @Override
    public void onHandleWork(Intent intent) {
        DebugLog.d(TAG, "onHandleWork: " + intent);
        if (null == intent) {
            return;
        }
        int actionCode = intent.getIntExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", -1);
        switch (actionCode) {
            case 0:
                DebugLog.d(TAG, "1. ota update start request, checking md5: " + OtaUtil.getInstance().getCheckMd5());
                // While an MD5 check is running (the flag is set around the local zip check in
                // processVersionUpdate and around the download-complete thread), a new request is
                // dropped rather than queued.
                if (OtaUtil.getInstance().getCheckMd5()) {
                    return;
                }
                String deviceSNNo = intent.getStringExtra("sn");
                String imei = intent.getStringExtra("version");
                // The source defaults to 0 when the extra is absent, which processVersionUpdate
                // treats as the source that forwards type 1 updates to the app listener.
                int from = intent.getIntExtra("ota_request_from", 0);
                startOtaNewRequest(deviceSNNo, imei, from);
                break;
            // Only logs; no work is done for action 2.
            case 2:
                DebugLog.d(TAG, "10. ota update end, start to upload");
                break;
            // Actions 1 and 3 carry a full download description in extras, under the same keys the
            // no-space alarm intents store (size, id, force, md5, downloadUrl); no message bundle
            // is passed, so checkDownloadFile later builds a fresh one.
            case 1:
            case 3:
                DebugLog.d(TAG, "6. ota update check sdcard size : " + StorageSizeUtils.getAvailableExternalMemorySize());
                // A missing size reads as 0, so the space check passes whenever at least the 20 MB
                // reserve is free.
                long needSize = intent.getLongExtra("size", 0);
                String id = intent.getStringExtra("id");
                boolean force = intent.getBooleanExtra("force", false);
                String md5 = intent.getStringExtra("md5");
                // True marks a repeat check; it suppresses the app-listener shortage message but
                // still reports state 8 and sets another alarm.
                boolean sdcardCheckPolling = intent.getBooleanExtra("sdcardCheckPolling", false);
                String downloadUrl = intent.getStringExtra("downloadUrl");
                checkSdcardAndDownload(needSize, id, force, md5, sdcardCheckPolling, downloadUrl, null);
                break;
            case 4:
                // 续传前检查sdcard余量，空间不足时通知上层并定时再检查
                DebugLog.d(TAG, "6. ota update resume download check sdcard size : "
                        + Environment.getExternalStorageDirectory().getFreeSpace()
                        + ", currentDownloadTag:"
                        + OtaUtil.getInstance().getCurrentDownloadTAG());
                // Resuming needs the tag of the last started download, which startDownload stores;
                // with none stored nothing is resumed.
                String currentDownloadTAG = OtaUtil.getInstance().getCurrentDownloadTAG();
                if (TextUtils.isEmpty(currentDownloadTAG)) {
                    return;
                }
                // The task created for the stored tag supplies the DownloadInfo whose total and
                // current sizes give the bytes still missing.
                DownloadTask resumeTask = DownloadManager.getInstance().createTask(currentDownloadTAG);
                DownloadInfo downloadInfo = resumeTask.getDownloadInfo();
                if (resumeTask != null) {
                    // Example: total 100 MB and current 30 MB leave 70 MB to fetch; with 85 MB
                    // free, 85 − 20 = 65 < 70, so the shortage branch runs and reports 70 + 20 =
                    // 90 MB to the app listener.
                    if (Environment.getExternalStorageDirectory().getFreeSpace() - SDCARD__REMAIN_FREE_STORAGE
                            < (downloadInfo.getTotalSize() - downloadInfo.getCurrentSize())) {
                        DebugLog.d(TAG, "6.1 ota update resume download, sdcard is no space!");
                        // The app listener gets message 4 with the missing bytes plus the reserve
                        // and the download listener gets state 8; each call is skipped when that
                        // listener is absent.
                        if (OtaUtil.getInstance().getOTAListener() != null) {
                            Bundle bundle = new Bundle();
                            bundle.putLong("size", (downloadInfo.getTotalSize()
                                    - downloadInfo.getCurrentSize()) + SDCARD__REMAIN_FREE_STORAGE);
                            OtaUtil.getInstance().getOTAListener().onMessage(4, bundle);
                        }
                        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                            OtaUtil.getInstance().getOTADownloadListener().onMessage(8, null);
                            OtaUtil.getInstance().setOtaDownloadState(8);
                        }
                        // The alarm intent repeats the download details for a later check; its
                        // size is the missing bytes without the reserve, and force is read back
                        // from extraObject1, where startDownload stored it as a Boolean.
                        Intent nintent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
                        nintent.setPackage(getPackageName());
                        nintent.putExtra("requestCode", 1002);
                        nintent.putExtra("id", downloadInfo.getId());
                        nintent.putExtra("force", (boolean) downloadInfo.getExtraObject1());
                        nintent.putExtra("downloadUrl", downloadInfo.getUrl());
                        nintent.putExtra("md5", downloadInfo.getMd5());
                        nintent.putExtra("size", downloadInfo.getTotalSize() - downloadInfo.getCurrentSize());
                        // 30 × 60 × 1000 = 1,800,000 ms, so the next check is thirty minutes from
                        // now; request code 1002 is the one processVersionUpdate passes when it
                        // cancels a pending recheck.
                        AlarmUtils.setAlarm(OtaNewService.this,
                                System.currentTimeMillis() + 30 * 60 * 1000,
                                1002,
                                nintent);
                    } else {
                        DebugLog.d(TAG, "6.2 ota update resume download, start ");
                        // With enough space the existing task is started again instead of a new
                        // one being built.
                        resumeTask.start();
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * needSize is compared with free external storage minus the reserve; processVersionUpdate
     * already adds the reserve to needSize, so on that path free space must cover the missing
     * bytes plus twice the reserve. Example: a 50 MB package with 10 MB on disk gives needSize 40
     * + 20 = 60 MB, and the download starts only with at least 80 MB free.
     */
    private void checkSdcardAndDownload(long needSize, String id,
                                        boolean force, String md5, boolean sdcardCheckPolling,
                                        String downloadUrl, Bundle msgBundle) {
        if (StorageSizeUtils.getAvailableExternalMemorySize() - SDCARD__REMAIN_FREE_STORAGE < needSize) {
            DebugLog.d(TAG, "6.1 ota update, sdcard is no space, isFromPolling: " + sdcardCheckPolling);
            // 1. 首次发现空间不足需要抛给上层app，轮询不抛
            // 2. 下载的文件要大于sdcard余量的情况下进行轮询，小的话用户可以清理出空间来
            if (!sdcardCheckPolling && OtaUtil.getInstance().getOTAListener() != null) {
                Bundle bundle = new Bundle();
                bundle.putLong("size", needSize);
                OtaUtil.getInstance().getOTAListener().onMessage(4, bundle);
            }
            // State 8 stops the closing report in processVersionUpdate, so the download listener
            // hears only the 8 sent just below.
            otaState = 8;
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                OtaUtil.getInstance().getOTADownloadListener().onMessage(8, null);
                OtaUtil.getInstance().setOtaDownloadState(8);
            }
            // The alarm carries the caller's values unchanged, including needSize, so a later
            // check asks for the same amount of space.
            Intent intent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
            intent.setPackage(getPackageName());
            intent.putExtra("requestCode", 1002);
            intent.putExtra("id", id);
            intent.putExtra("force", force);
            intent.putExtra("downloadUrl", downloadUrl);
            intent.putExtra("size", needSize);
            intent.putExtra("md5", md5);
            AlarmUtils.setAlarm(OtaNewService.this,
                    System.currentTimeMillis() + 30 * 60 * 1000,
                    1002, intent);
        } else {
            DebugLog.d(TAG, "6.2 ota update download, start ");
            // msgBundle travels on to startDownload and then to checkDownloadFile, where the final
            // id, path and force are added to it.
            startDownload(id, force, md5, downloadUrl, msgBundle);
        }
    }

    /**
     * Stores the request source, resets the MD5 retry count, reports state 1 and asks the server
     * for the newest version; all further work happens in the callback.
     */
    private void startOtaNewRequest(String deviceSNNo, String imei, int from) {
        this.requsetFrom = from;
        DebugLog.d(TAG, "ota update current system version: " + Build.DISPLAY + ", model: "
                + Build.MODEL + ", requestFrom: " + requsetFrom);

        // 清除重试下载的次数
        OtaUtil.getInstance().setRetryDownloadTime(0);

        // State 1 is sent before the server call, so the download listener sees the check begin
        // even if the call fails at once.
        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
            OtaUtil.getInstance().getOTADownloadListener().onMessage(1, null);
            OtaUtil.getInstance().setOtaDownloadState(1);
        }


        // The response code picks the path: 000000 with data goes on to processVersionUpdate,
        // 000000 without data reports nothing, 300012 reports state 6, and any other code or a
        // call failure reports state 9 with the code as errCode.
        OtaUtil.getInstance().getOtaVersion(deviceSNNo, "", "", imei, new ApiCallback<OtaRespBean>() {
            @Override
            public void onFailure(ApiException exception) {
                DebugLog.e(TAG, "getOtaVersion onFaiture code: " + exception.getStatusCode() + " type:" + exception.getErrorType() + " msg:" + exception.getErrorMessage());
                Bundle bundle = new Bundle();
                bundle.putString("errCode", exception.getStatusCode() + "");
                if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                    OtaUtil.getInstance().getOTADownloadListener().onMessage(9, bundle);
                    OtaUtil.getInstance().setOtaDownloadState(9);
                }
            }

            @Override
            public void onSuccess(OtaRespBean respBean, ApiResponse response) {
                DebugLog.d(TAG, "getOtaVersion onSuccess code: " + respBean.getCode() + " msg:" + respBean.getMessage() + " tip:" + respBean.getTip());
                if ("000000".equals(respBean.getCode())) {
                    OtaRespBean.DataBean dataBean = respBean.getData();
                    if (dataBean != null) {
                        DebugLog.d(TAG, "getOtaVersion data newFwVer:" + dataBean.getNewFwVer() + ", url: " + dataBean.getUrl() +
                                ", md5: " + dataBean.getSign() + ", size: " + dataBean.getSize());
                        // The version string serves as both the bean id and the download tag, so
                        // each new version gets its own task and zip file name.
                        OtaUpdateBean otaUpdateBean = new OtaUpdateBean();
                        otaUpdateBean.setId(dataBean.getNewFwVer());
                        otaUpdateBean.setLatestVersion(dataBean.getNewFwVer());
                        otaUpdateBean.setLatestVersionInfo(dataBean.getChangeLog());
                        otaUpdateBean.setLatestVersionUrl(dataBean.getUrl());
                        otaUpdateBean.setMd5(dataBean.getSign());
                        otaUpdateBean.setPackageSize(dataBean.getSize());
                        // Both update and force come from the strategy's force value, read by
                        // processVersionUpdate as "0" for no update, "1" for a type the comment
                        // there calls recommended, and "2" for forced.
                        if (dataBean.getDownloadStrategy() != null) {
                            otaUpdateBean.setUpdate(dataBean.getDownloadStrategy().getForce());
                            otaUpdateBean.setForce(dataBean.getDownloadStrategy().getForce());
                            DebugLog.d(TAG, "getOtaVersion data force: " + dataBean.getDownloadStrategy().getForce());
                        }
                        // 是否需要更新
                        processVersionUpdate(otaUpdateBean);
                    }
                    if (dataBean != null && !TextUtils.isEmpty(dataBean.getNewFwVer())) {
                        dataBean.getNewFwVer();
                    }
                } else if ("300012".equals(respBean.getCode())) {
                    // 无更新
                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                        OtaUtil.getInstance().getOTADownloadListener().onMessage(6, null);
                        OtaUtil.getInstance().setOtaDownloadState(6);
                    }
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("errCode", respBean.getCode());
                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                        OtaUtil.getInstance().getOTADownloadListener().onMessage(9, bundle);
                        OtaUtil.getInstance().setOtaDownloadState(9);
                    }
                }
            }
        });
    }

    /**
     * Decides from the update type, the request source and the zip already on disk whether to
     * skip, report a ready package or download; each branch sets otaState, which is reported at
     * the end unless a download or a space shortage owns reporting.
     */
    private void processVersionUpdate(OtaUpdateBean otaUpdateBean) {
        DebugLog.d(TAG, "2.1 ota update pre process request result");

        Bundle extra = null;

        // 来源为1、2、3的推荐升级请求不处理
        if ((requsetFrom == 1
        || requsetFrom == 2
        || requsetFrom == 3)
        && "1".equals(otaUpdateBean.getUpdate())) {
            // Example: source 2 with type 1 ends here with state 10, before any alarm or task is
            // touched.
            DebugLog.d(TAG, "2.2 ota update recommend request, return!");
            otaState = 10;
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                OtaUtil.getInstance().getOTADownloadListener().onMessage(otaState, null);
                OtaUtil.getInstance().setOtaDownloadState(otaState);
            }
            return;
        }

        //如果定时检测sd卡定时任务还在,则取消定时任务
        Intent intent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
        intent.setPackage(getPackageName());
        // The intent matches the action, package and code 1002 of the alarms set in the no-space
        // branches.
        AlarmUtils.stopAlarm(OtaNewService.this,
                1002, intent);

        // 删除其他的OTA下载任务，只保留与最新更新包相同的任务
        Map<String, DownloadTask> downloadTaskMaps = DownloadManager.getInstance().getDownloadTaskMap();
        for (Map.Entry<String, DownloadTask> entry : downloadTaskMaps.entrySet()) {
            DebugLog.d(TAG, "ota update tag = " + entry.getKey());
            // The task keyed by the new version's id is kept, so a partial download of that same
            // version survives a repeated check.
            if (entry.getKey().equals(otaUpdateBean.getId())) {
                // 最新的下载任务是正在下载的，不进行操作
                DebugLog.d(TAG, "ota update download task exist already, continue.");
                continue;
            } else {
                DownloadTask task = entry.getValue();
                if (task != null) {
                    DownloadInfo downloadInfo = task.getDownloadInfo();
                    // Only tasks typed OTA, the type startDownload gives, are removed; other
                    // downloads held by DownloadManager stay.
                    if (downloadInfo != null && "OTA".equals(downloadInfo.getType())) {
                        entry.getValue().delete(true);
                    }
                }
            }
        }

        // Any type other than "0", including an unknown one, enters the update branch with state
        // 2.
        if (!"0".equals(otaUpdateBean.getUpdate())) {
            DebugLog.d(TAG, "3. ota update ota need to update type: " + otaUpdateBean.getUpdate());
            otaState = 2;

            // 校验本地是否有完整的zip包
            String zipPath = getApplicationContext().getFilesDir()
                    + "/ota/" + "ota_" + otaUpdateBean.getId() + ".zip";
            File collectFile = new File(zipPath);
            long fileLength = 0;
            if (collectFile.exists()) {
                if (collectFile.isFile()) {
                    fileLength = collectFile.length();
                }
            }
            // A missing file or a directory counts as length 0; any length other than the exact
            // package size, shorter or longer, is treated as incomplete.
            if (fileLength != otaUpdateBean.getPackageSize()) {
                DebugLog.d(TAG, "5. ota update not existed complete zip file, ask to download\uff1a " + otaUpdateBean.getId());
                // Without an app listener no bundle is built, extra stays null and nothing is
                // downloaded; only state 2 is reported at the end.
                if (OtaUtil.getInstance().getOTAListener() != null) {
                    Bundle bundle = new Bundle();
                    // Bytes still missing plus the reserve: a 50 MB package with 10 MB on disk
                    // gives 40 + 20 = 60 MB.
                    bundle.putLong("size", otaUpdateBean.getPackageSize() - fileLength + SDCARD__REMAIN_FREE_STORAGE);
                    bundle.putString("id", otaUpdateBean.getId());
                    bundle.putString("md5", otaUpdateBean.getMd5());
                    bundle.putString("downloadUrl", otaUpdateBean.getLatestVersionUrl());
                    bundle.putString("version_info", otaUpdateBean.getLatestVersionInfo());
                    extra = bundle;
                    //先判断当前下载任务是否存在
                    DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(otaUpdateBean.getId());
                    // 5、如果已存在下载任务，直接继续下载
                    if (downloadInfo != null) {
                        DebugLog.d(TAG, "5.1 ota update exist download task status: " + downloadInfo.getStatus());
                        // An existing task for this id is resumed whatever the request source;
                        // force is true only for type 2.
                        checkSdcardAndDownload(otaUpdateBean.getPackageSize() - fileLength + SDCARD__REMAIN_FREE_STORAGE,
                                otaUpdateBean.getId(),
                                "2".equals(otaUpdateBean.getUpdate()),
                                otaUpdateBean.getMd5(),
                                false,
                                otaUpdateBean.getLatestVersionUrl(),
                                bundle);
                    } else {
                        // With no task yet, type 1 downloads at once only for source 5 and is
                        // offered to the app as message 0 for source 0; other sources get nothing
                        // beyond state 2, and type 2 is offered as message 1.
                        if ("1".equals(otaUpdateBean.getUpdate())) {
                            if (requsetFrom == 5) {
                                checkSdcardAndDownload(otaUpdateBean.getPackageSize() - fileLength + SDCARD__REMAIN_FREE_STORAGE,
                                        otaUpdateBean.getId(),
                                        false,
                                        otaUpdateBean.getMd5(),
                                        false,
                                        otaUpdateBean.getLatestVersionUrl(),
                                        bundle);
                            } else if (requsetFrom == 0) {
                                OtaUtil.getInstance().getOTAListener().onMessage(0, bundle);
                            }
                        } else if ("2".equals(otaUpdateBean.getUpdate())) {
                            OtaUtil.getInstance().getOTAListener().onMessage(1, bundle);
                        } else {
                            DebugLog.d(TAG, "5. ota update request update type error!");
                        }
                    }
                }
            } else {
                // The flag makes onHandleWork drop new requests while the local zip is examined;
                // it is cleared after all three outcomes below.
                OtaUtil.getInstance().setCheckMd5(true);
                String md5 = otaUpdateBean.getMd5();
                // With no md5 from the server, a file of the right length is accepted as complete
                // without hashing.
                if (TextUtils.isEmpty(md5)) {
                    DebugLog.d(TAG, "4. ota update existed complete zip file, not use md5, ask to update");

                    Bundle bundle = new Bundle();
                    bundle.putString("id", otaUpdateBean.getId());
                    bundle.putString("path", zipPath);
                    bundle.putString("md5", otaUpdateBean.getMd5());
                    bundle.putString("version_info", otaUpdateBean.getLatestVersionInfo());

                    extra = bundle;
                    if (OtaUtil.getInstance().getOTAListener() != null) {
                        // Type 1 reaches the app as message 2 only for request source 0, while
                        // type 2 always goes out as message 3.
                        if ("1".equals(otaUpdateBean.getUpdate())) {
                            if (requsetFrom == 0) {
                                OtaUtil.getInstance().getOTAListener().onMessage(2, bundle);
                            }
                        } else if ("2".equals(otaUpdateBean.getUpdate())) {
                            OtaUtil.getInstance().getOTAListener().onMessage(3, bundle);
                        } else {
                            DebugLog.d(TAG, "4. ota update request update type error!");
                        }
                    }
                    // progress 100 is added after the app-listener call, so it reaches the
                    // download listener through extra in the closing report with state 5.
                    bundle.putInt("progress", 100);
                    otaState = 5;
                } else if (md5.equals(OtaUtil.getMd5(collectFile))) {
                    // 4. 如果要更新的文件已经下载完全了且md5一致，回调出去
                    DebugLog.d(TAG, "4. ota update existed complete zip file,md5 right, ask to update");

                    Bundle bundle = new Bundle();
                    bundle.putString("id", otaUpdateBean.getId());
                    bundle.putString("path", zipPath);
                    bundle.putString("md5", otaUpdateBean.getMd5());
                    bundle.putString("version_info", otaUpdateBean.getLatestVersionInfo());

                    extra = bundle;
                    if (OtaUtil.getInstance().getOTAListener() != null) {
                        if ("1".equals(otaUpdateBean.getUpdate())) {
                            if (requsetFrom == 0) {
                                OtaUtil.getInstance().getOTAListener().onMessage(2, bundle);
                            }
                        } else if ("2".equals(otaUpdateBean.getUpdate())) {
                            OtaUtil.getInstance().getOTAListener().onMessage(3, bundle);
                        } else {
                            DebugLog.d(TAG, "4. ota update request update type error!");
                        }
                    }
                    bundle.putInt("progress", 100);
                    otaState = 5;
                } else {
                    // 4.1.如果要更新的文件已经下载完全了但是md5不一致，删除文件
                    DebugLog.d(TAG, "4. ota update existed complete zip file,md5 error, delete file!");
                    // The file is deleted and otaState stays 2, so the closing report sends state
                    // 2 with a null extra; no download starts until a later request.
                    try {
                        if (collectFile.exists()) {
                            if (collectFile.isFile()) {
                                collectFile.delete();
                            }
                        }
                    } catch (Exception e) {
                        DebugLog.e(TAG, "", e);
                    }
                }
                OtaUtil.getInstance().setCheckMd5(false);
            }
        } else {
            // 不用更新
            DebugLog.d(TAG, "10. ota update no need to update end!");
            otaState = 6;
        }

        // Example: a download that has just begun left otaState 3 and a shortage left 8, so
        // neither is reported twice; states 2, 5 and 6 reach the listener here.
        if (otaState != 3 && otaState != 8
                && OtaUtil.getInstance().getOTADownloadListener() != null) {
            // 下载中和空间不足的状态不在此回调
            OtaUtil.getInstance().getOTADownloadListener().onMessage(otaState, extra);
            OtaUtil.getInstance().setOtaDownloadState(otaState);
        }
    }

    /**
     * An empty id reports failure state 7 without a task. Otherwise the id becomes the current
     * download tag read by action 4, and the task's folder and file name match the zip path
     * processVersionUpdate checks; force is kept in extraObject1 for checkDownloadFile and the
     * resume alarm, and type OTA lets processVersionUpdate find stale tasks.
     */
    private void startDownload(String id, boolean force, String md5, String downloadUrl, Bundle bundle) {
        if (!TextUtils.isEmpty(id)) {
            // Setting 3 here keeps processVersionUpdate from sending its own closing report after
            // this call returns.
            otaState = 3;
            OtaUtil.getInstance().setCurrentDownloadTAG(id);
            DebugLog.d(TAG, "7. ota update startDownload: " + id + ", downloadUrl: " + downloadUrl);
            DownloadManager.getInstance().createTask(id)
                    .url(downloadUrl)
                    .folder(getApplicationContext().getFilesDir() + "/ota/")
                    .fileName("ota_" + id + ".zip")
                    .extraObject1(force)
                    .md5(md5)
                    .type("OTA")
                    .setListener(new IDownloadListener() {
                        @Override
                        public void onDownloadStart() {
                            DebugLog.i(TAG, "onDownloadStart ");
                        }

                        @Override
                        public void onDownloadStop() {
                        }

                        @Override
                        public void onDownloadProgress(long current, long total) {
                            DebugLog.i(TAG, "onDownloadProgress onProgress: " + current + "/" + total);
                            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                Bundle bundle = new Bundle();
                                // The percentage is computed in long arithmetic before the int
                                // cast, multiplying first: 512 of 2048 bytes gives 51200 / 2048 =
                                // 25, where dividing first would give 0.
                                bundle.putInt("progress", (int) ((current * 100) / total));
                                OtaUtil.getInstance().getOTADownloadListener().onMessage(3, bundle);
                                OtaUtil.getInstance().setOtaDownloadState(3);
                            }
                        }

                        @Override
                        public void onDownloadComplete(DownloadInfo downloadInfo) {
                            DebugLog.i(TAG, "8. ota update download finish, start check md5");
                            // Completion is acted on only when an app listener exists; without one
                            // the file is neither checked nor reported, and hashing runs on a new
                            // thread so the listener callback returns at once.
                            if (OtaUtil.getInstance().getOTAListener() != null) {
                                /**
                                 * 下载完成，在子线程中做md5校验
                                 */
                                new Thread(() -> {
                                    //md5校验的时候通知开启锁
                                    OtaUtil.getInstance().setCheckMd5(true);
                                    //md5校验的时候通知进度
                                    if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                        Bundle bundle = new Bundle();
                                        bundle.putInt("progress", 99);
                                        OtaUtil.getInstance().getOTADownloadListener().onMessage(4, bundle);
                                        OtaUtil.getInstance().setOtaDownloadState(4);
                                    }
                                    try {
                                        // checkDownloadFile receives startDownload's own bundle
                                        // (the one from processVersionUpdate, or null from actions
                                        // 1 and 3), not the progress bundle made just above, which
                                        // exists only inside that if block.
                                        checkDownloadFile(downloadInfo, bundle);
                                    } catch (Exception e) {
                                        // Any exception while checking reports state 11 with
                                        // progress 99, the same message sent when MD5 retries run
                                        // out.
                                        DebugLog.d(TAG, "checkDownloadFile", e);
                                        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                            Bundle b = new Bundle();
                                            b.putInt("progress", 99);
                                            OtaUtil.getInstance().getOTADownloadListener().onMessage(11, b);
                                            OtaUtil.getInstance().setOtaDownloadState(11);
                                        }
                                    }
                                    //md5校验完毕之后关闭锁
                                    OtaUtil.getInstance().setCheckMd5(false);
                                }).start();
                            }
                        }

                        @Override
                        public void onDownloadFailure(int code, String msg, Throwable t, DownloadInfo downloadInfo) {
                            DebugLog.i(TAG, "8. ota update onError onDownloadFailure: " + t);
                            // Each failure reports state 7 first; the exception type then decides
                            // what follows.
                            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                Bundle bundle = new Bundle();
                                OtaUtil.getInstance().getOTADownloadListener().onMessage(7, bundle);
                                OtaUtil.getInstance().setOtaDownloadState(7);
                            }
                            DownloadTask newTask = DownloadManager.getInstance().createTask(downloadInfo.getId());
                            // A DownloadException gets the task deleted with delete(true), and no
                            // restart is attempted.
                            if (t instanceof DownloadException) {
                                DebugLog.d(TAG, "8. ota update onError download file exception operation!");
                                if (newTask != null) {
                                    newTask.delete(true);
                                }
                            }
                            if (t instanceof ProtocolException) {
                                DebugLog.d(TAG, "8. ota update onError download protocol exception");
                                if (newTask != null) {
                                    // extraObject2 marks that the one protocol retry was used: the
                                    // first ProtocolException sets it to 1 and starts again, a
                                    // second one leaves the task stopped with state 7.
                                    if (newTask.getDownloadInfo().getExtraObject2() == null
                                            || (int) newTask.getDownloadInfo().getExtraObject2() != 1) {
                                        DebugLog.d(TAG, "8. ota update onError download protocol exception, try again");
                                        newTask.extraObject2(1);
                                        newTask.start();
                                    }
                                }
                            }
                        }
                    })
                    .start();
        } else {
            // 没有下载任务id
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                Bundle bundle = new Bundle();
                OtaUtil.getInstance().getOTADownloadListener().onMessage(7, bundle);
                OtaUtil.getInstance().setOtaDownloadState(7);
            }
        }
    }

    /**
     * 校验下载文件的md5并回调结果
     *
     * @param downloadInfo
     */
    private void checkDownloadFile(DownloadInfo downloadInfo, Bundle bundle) {
        DebugLog.i(TAG, "9. ota update download finish, md5 check start...");
        // force is read back from extraObject1, stored as a Boolean by startDownload; it picks
        // message 3 when true and message 2 when false for the app listener.
        boolean force = (boolean) downloadInfo.getExtraObject1();
        // needMd5 turns true only for a non-empty md5; a null or empty one takes the no-check path
        // at the end and is reported as success.
        boolean needMd5 = false;
        File downloadFile = new File(downloadInfo.getFilePath());
        if (downloadInfo != null) {
            if (downloadInfo.getMd5() != null) {
                String md5 = downloadInfo.getMd5();
                DebugLog.d(TAG, "md5: " + md5);
                if (!TextUtils.isEmpty(md5)) {
                    needMd5 = true;
                    String fileMd5 = OtaUtil.getMd5(downloadFile);
                    // A match resets the retry count and reports message 2 or 3 to the app and
                    // state 5 with progress 100 to the download listener.
                    if (fileMd5.equals(md5)) {
                        DebugLog.i(TAG, "9. ota update download finish, md5 right");
                        // 下载成功后重试次数置为0
                        OtaUtil.getInstance().setRetryDownloadTime(0);
                        // The bundle may already hold size, md5, downloadUrl and version_info from
                        // processVersionUpdate; id, path and force are added to it.
                        if (bundle == null) {
                            bundle = new Bundle();
                        }
                        bundle.putString("id", downloadInfo.getId());
                        bundle.putString("path", downloadFile.getAbsolutePath());
                        bundle.putBoolean("force", force);
                        if (!force) {
                            OtaUtil.getInstance().getOTAListener().onMessage(2, bundle);
                        } else {
                            OtaUtil.getInstance().getOTAListener().onMessage(3, bundle);
                        }
                        if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                            bundle.putInt("progress", 100);
                            OtaUtil.getInstance().getOTADownloadListener().onMessage(5, bundle);
                            OtaUtil.getInstance().setOtaDownloadState(5);
                        }
                    } else {
                        DebugLog.i(TAG, "9. ota update download finish, md5 error");
                        // The count, reset by each new request and each successful check, allows
                        // three restarts: counts 0, 1 and 2 restart the task and raise it, and at
                        // 3 the task is deleted and state 11 is reported.
                        int retry = OtaUtil.getInstance().getRetryDownloadTime();
                        DebugLog.i(TAG, "9. ota update download finish, md5 error, restart download: " + retry);
                        DownloadTask task = DownloadManager.getInstance().createTask(downloadInfo.getId());
                        if (task != null) {
                            if (retry < 3) {
                                task.restart();
                                OtaUtil.getInstance().setRetryDownloadTime(retry + 1);
                            } else {
                                // 重试次数用完，删除下载任务和文件
                                task.delete(true);
                                // 通知界面下载失败
                                if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                                    Bundle b = new Bundle();
                                    b.putInt("progress", 99);
                                    OtaUtil.getInstance().getOTADownloadListener().onMessage(11, b);
                                    OtaUtil.getInstance().setOtaDownloadState(11);
                                }
                            }
                        }
                    }
                }
            }
        }

        // After a mismatch needMd5 stays true, so this success report runs only when no md5 was
        // checked.
        if (!needMd5) {
            DebugLog.i(TAG, "9. ota update download finish, not use md5");
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("id", downloadInfo.getId());
            bundle.putString("path", downloadFile.getAbsolutePath());
            bundle.putBoolean("force", force);
            if (!force) {
                OtaUtil.getInstance().getOTAListener().onMessage(2, bundle);
            } else {
                OtaUtil.getInstance().getOTAListener().onMessage(3, bundle);
            }
            if (OtaUtil.getInstance().getOTADownloadListener() != null) {
                bundle.putInt("progress", 100);
                OtaUtil.getInstance().getOTADownloadListener().onMessage(5, bundle);
                OtaUtil.getInstance().setOtaDownloadState(5);
            }
        }
        DebugLog.i(TAG, "9. ota update download finish, md5 check end...");
    }

}
