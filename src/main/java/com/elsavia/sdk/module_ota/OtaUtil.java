/*
 * Process-wide singleton that holds OTA state and the gateway client. It registers the
 * connectivity receiver, schedules the repeating check alarm, and builds version-check, app-update
 * and version-upload requests. Receivers and helpers read and write its public fields, such as the
 * current download tag and the battery-retry flag, and all of them queue work through enqueueWork.
 * init must run first: until it creates mOtaClient, the request methods return without sending
 * anything or calling back. destroy cancels the alarm and unregisters the receiver.
 */
package com.elsavia.sdk.module_ota;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.elsavia.sdk.lib_app.jzapp.JZHelp;
import com.elsavia.sdk.lib_app.jzapp.utils.ResourceUtil;
import com.elsavia.sdk.lib_common.BaseApplication;
import com.elsavia.sdk.lib_common.system.AppConfig;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.module_ota.data.beans.AppUpdateReqBean;
import com.elsavia.sdk.module_ota.data.beans.AppUpdateRespBean;
import com.elsavia.sdk.module_ota.data.beans.OtaReqBean;
import com.elsavia.sdk.module_ota.data.beans.OtaRespBean;
import com.elsavia.sdk.module_ota.utils.AlarmUtils;
import com.elsavia.sdk.module_ota.utils.OtaAsyncClient;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.log.ApiLog;
import com.iflytek.drip.apigateway.model.ApiClientBuildParam;
import com.iflytek.drip.apigateway.response.ApiResponse;
import com.iflytek.utils.download.DownloadManager;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class OtaUtil {
    /**
     * JobIntentService expects one job id per service class, so every enqueue from this package
     * reuses this id, and the queued items are processed one at a time.
     */
    public static final int JOB_ID = 10001;
    public static final String MODEL_TYPE_JZAPP = "IFLYTEKJZAPPANDROID";
    public static final String MODEL_TYPE_RB301 = "IFLYTEKRB301";
    //语音产品OTA类型
    public static final String[] PARROT_OTA_TYPE = new String[]{"IFLYTEK",
            "IFLYTEKSR301", "IFLYTEKSR501", "IFLYTEKSR701",
            "IFLYTEKSR101", "IFLYTEKSR901", "IFLYTEKSR502", "IFLYTEKSR702",
            "IFLYTEKSR301PLUS"};
    /**
     * Holds the context passed to init as given. The receiver uses the application context, stored
     * separately.
     */
    public Context mContext;
    public OTAListener mOTAListener;
    public OTADownloadListener mOTADownloadListener;
    public OtaAsyncClient mOtaClient;
    private NetworkBroadcastReceiver mNetworkReceiver;
    private Context mReceiverContext;

    public boolean isCheckMd5 = false;
    public int otaDownloadState;

    /**
     * NetworkBroadcastReceiver queues a download only while this tag is non-empty.
     */
    public String currentDownloadTAG;
    /**
     * Set when a version request must wait for battery. BatteryBroadcast resets it to false and
     * re-queues the request once the level is high enough.
     */
    public boolean isNeedOtaRequestBattery = false;
    public int retryDownloadTime = 0;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialization creates it once even with concurrent callers.
     */
    public static final class OTAUtilHolder {
        public static final OtaUtil INSTANCE = new OtaUtil();
    }

    public static OtaUtil getInstance() {
        return OTAUtilHolder.INSTANCE;
    }

    public static void enqueueWork(Context context, Intent intent) {
        JobIntentService.enqueueWork(context, OtaNewService.class, JOB_ID, intent);
    }

    /**
     * Builds the gateway client with a 3000 ms timeout and time adjustment enabled, and gateway
     * logging follows the app's debug flag. Each call replaces mOtaClient.
     */
    private void initNetApi() {
        boolean isdebug = JZHelp.getInstance().getDebugEnable();
        ApiLog.enableLog(isdebug);

        ApiClientBuildParam apiClientBuildParam = new ApiClientBuildParam();
        //API 网关的 appId 和 appSecret
        apiClientBuildParam.setAppId("YOUR_API_APP_ID");
        apiClientBuildParam.setAppSecret("YOUR_API_APP_SECRET");
        apiClientBuildParam.setTimeOut(3000L);
        apiClientBuildParam.setAdjustTime(true);
        mOtaClient = new OtaAsyncClient(apiClientBuildParam);
    }

    /**
     * This receiver is registered at runtime because apps targeting Android 7.0 and later do not
     * get CONNECTIVITY_ACTION through manifest receivers. destroy() unregisters it.
     */
    private void registerNetworkBroadcast(Context context) {
        // Removes any earlier registration first, so repeated init calls leave one receiver
        // registered.
        unregisterNetworkBroadcast();
        NetworkBroadcastReceiver receiver = new NetworkBroadcastReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Kept so that unregisterNetworkBroadcast uses the same context that registered the
        // receiver.
        mReceiverContext = context.getApplicationContext();
        mReceiverContext.registerReceiver(receiver, filter);
        mNetworkReceiver = receiver;
    }

    private void unregisterNetworkBroadcast() {
        // mReceiverContext is assigned whenever mNetworkReceiver is, so it is non-null here.
        // Calling this twice does nothing the second time because the field is cleared.
        if (mNetworkReceiver != null) {
            mReceiverContext.unregisterReceiver(mNetworkReceiver);
            mNetworkReceiver = null;
        }
    }

    /**
     * Arms request code 1001 to fire 20,000 ms (20 s) from now, after which OtaAlarmReceiver
     * re-arms it every 8 hours. Setting the package keeps the broadcast inside this app.
     */
    private void startAlarmClock(Context context) {
        Intent alarmIntent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
        alarmIntent.setPackage(context.getPackageName());
        alarmIntent.putExtra("requestCode", 1001);
        AlarmUtils.setAlarm(context.getApplicationContext(), System.currentTimeMillis() + 20 * 1000, 1001, alarmIntent);
    }

    /**
     * Uses the same action, package and request code as startAlarmClock. The requestCode extra is
     * left out because extras take no part in Intent matching.
     */
    private void stopAlarmClock(Context context) {
        Intent alarmIntent = new Intent("com.elsavia.smartrecorder.eight_upgrad_reciver");
        alarmIntent.setPackage(context.getPackageName());
        AlarmUtils.stopAlarm(context.getApplicationContext(), 1001, alarmIntent);
    }


    /**
     * Cancels the repeating alarm and unregisters the connectivity receiver. The API client,
     * listeners and state fields keep their values.
     */
    public void destroy(Context context) {
        stopAlarmClock(context);
        unregisterNetworkBroadcast();
    }

    /**
     * Streams the file through MD5 and returns 32 lowercase hex characters. Null, missing or
     * non-regular files give an empty string, and a logged read or digest failure also gives an
     * empty string, which never equals a real hash.
     */
    public static String getMd5(File f) {

        if (null == f || !f.isFile() || !f.exists()) {
            return "";
        }

        long start = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder("");
        MessageDigest messageDigest = null;
        byte[] buff = new byte[8192];

        int len = 0;
        FileInputStream fis = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(f);
            // read returns -1 at end of file. Only the len bytes actually read are fed to the
            // digest, so a short final chunk does not include stale buffer bytes.
            while ((len = fis.read(buff)) != -1) {
                messageDigest.update(buff, 0, len);
            }

            byte[] bts = messageDigest.digest();

            for (byte b : bts) {
                String str = Integer.toHexString(b & 0XFF);
                // toHexString drops leading zeros, so byte 0x0A gives "a", which is padded to "0a"
                // to keep two characters per byte.
                if (str.length() == 1) {
                    str = "0" + str;
                }
                sb.append(str);
            }

        } catch (Exception e) {
            DebugLog.e("OtaCommonUtil", "", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    DebugLog.e("OtaCommonUtil", "", e);
                }
            }
        }

        DebugLog.i("OtaCommonUtil", "result: " + sb.toString() + ", time: " + (System.currentTimeMillis() - start));
        return sb.toString();
    }

    /**
     * Returns the same hex string as getMd5, with the same empty result for bad input or failure.
     */
    public static String getMd5Ex(File file) {
        if (null == file || !file.isFile() || !file.exists()) {
            return "";
        }

        long start = System.currentTimeMillis();

        StringBuilder sb = new StringBuilder("");
        MessageDigest messageDigest = null;
        byte[] buff = new byte[8192];
        FileInputStream fis = null;

        try {
            messageDigest = MessageDigest.getInstance("MD5");
            fis = new FileInputStream(file);
            int len = 0;
            while ((len = fis.read(buff)) != -1) {
                messageDigest.update(buff, 0, len);
            }

            byte[] bts = messageDigest.digest();

            for (byte b : bts) {
                String str = Integer.toHexString(b & 0XFF);
                if (str.length() == 1) {
                    str = "0" + str;
                }

                sb.append(str);
            }

        } catch (Exception e) {
            DebugLog.e("OtaCommonUtil", "", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (Exception e) {
                    DebugLog.e("OtaCommonUtil", "", e);
                }
            }
        }

        DebugLog.i("OtaCommonUtil", "result: " + sb.toString() + ", time: " + (System.currentTimeMillis() - start));
        return sb.toString();
    }

    public boolean getCheckMd5() {
        return isCheckMd5;
    }

    public void setCheckMd5(boolean isCheckMd5) {
        this.isCheckMd5 = isCheckMd5;
    }

    /**
     * 获取产品的版本号
     */
    public void getOtaVersion(String deviceTypeId, String deviceId, String number, String verBt, ApiCallback<OtaRespBean> apiCallback) {


        // When init has not run the client is null, so the request is skipped and apiCallback is
        // never called.
        if (null != mOtaClient) {


            OtaReqBean otaReqBean;
            otaReqBean = new OtaReqBean();

            OtaReqBean.BaseBean baseBean = new OtaReqBean.BaseBean();
            baseBean.setAppid("YOUR_OTA_APP_ID");
            baseBean.setProductId("YOUR_OTA_PRODUCT_ID");
            // The model id is the RB301 constant here and in uploadOtaVersion. getAppUpdateVersion
            // uses the JZAPP constant.
            baseBean.setModelId(MODEL_TYPE_RB301);
            baseBean.setpVer("1.1");
            baseBean.setClientVer("1.0.10");

            if (!TextUtils.isEmpty(verBt)) {
                // Dots are stripped from the version, so "1.2.3" becomes "123". A null or empty
                // version leaves romVer unset.
                baseBean.setRomVer(verBt.replaceAll("\\.", ""));
            }
            String device = deviceTypeId + "_" + deviceTypeId;
            baseBean.setDeviceId(device);
            baseBean.setMac(AppConfig.getInstance().getMAC());
            baseBean.setImei(AppConfig.getInstance().getIMEI());
            baseBean.setMeid("");
            baseBean.setOsid("Android");
            baseBean.setLatitude("31.215177");
            baseBean.setLongitude("121.483568");
            baseBean.setProvince("上海市");
            baseBean.setCity("上海市");
            baseBean.setLang("zh");

            otaReqBean.setBase(baseBean);

            DebugLog.d("OtaUtil", "ota request " + otaReqBean.toString());

            mOtaClient.otaApiRequest(otaReqBean, apiCallback);

        }
    }

    /**
     * 获取app版本号
     */
    public void getAppUpdateVersion(String romVer, ApiCallback<AppUpdateRespBean> apiCallback) {
        if (null != mOtaClient) {

            AppUpdateReqBean appUpdateReqBean = new AppUpdateReqBean();
            AppUpdateReqBean.BaseBean baseBean = new AppUpdateReqBean.BaseBean();
            baseBean.setAppid("YOUR_APP_UPDATE_APP_ID");
            baseBean.setProductId("YOUR_APP_UPDATE_PRODUCT_ID");
            baseBean.setModelId(MODEL_TYPE_JZAPP);
            baseBean.setpVer("1.1");
            baseBean.setClientVer("1.0.10");
            // Reads the channel id from manifest metadata as an int, widens it to long and sends
            // it as a decimal string, so 12 becomes "12".
            baseBean.setDf("" + (long) ResourceUtil.getMetaDataIntValue(
                    BaseApplication.getContext(), "channel_Id"));

            if (!TextUtils.isEmpty(romVer)) {
                baseBean.setRomVer(romVer.replaceAll("\\.", ""));
            }
            baseBean.setDeviceId(JZHelp.getInstance().getDeviceId());
            baseBean.setMeid("");
            baseBean.setOsid("Android");
            baseBean.setLatitude("31.215177");
            baseBean.setLongitude("121.483568");
            baseBean.setProvince("上海市");
            baseBean.setCity("上海市");
            baseBean.setLang("zh");

            appUpdateReqBean.setBase(baseBean);

            // Param carries a one-element app list with this app's package name and its version
            // code as a string.
            AppUpdateReqBean.ParamBean paramBean = new AppUpdateReqBean.ParamBean();
            List<AppUpdateReqBean.ParamBean.AppsBean> apps = new ArrayList<>();
            AppUpdateReqBean.ParamBean.AppsBean appsBean = new AppUpdateReqBean.ParamBean.AppsBean();
            appsBean.setPkgName(JZHelp.getInstance().getPKGName());
            appsBean.setAppVersion("" + JZHelp.getInstance().getVersionCode());
            apps.add(appsBean);
            paramBean.setApps(apps);

            appUpdateReqBean.setParam(paramBean);

            DebugLog.d("OtaUtil", "ota request " + appUpdateReqBean.toString());

            mOtaClient.appUpdateApiRequest(appUpdateReqBean, apiCallback);

        }
    }


    /**
     * 上报产品的版本信息
     */
    public void uploadOtaVersion(String romVer, String description) {
        // Convenience overload whose callback only logs the outcome, so the caller gets no result
        // back.
        uploadOtaVersion(romVer, new ApiCallback<OtaRespBean>() {
            @Override
            public void onFailure(ApiException e) {
                DebugLog.e("OtaUtil", "uploadOtaVersion onFaiture code: " + e.getStatusCode() + " type:" + e.getErrorType() + " msg:" + e.getErrorMessage());
            }

            @Override
            public void onSuccess(OtaRespBean otaRespBean, ApiResponse apiResponse) {
                DebugLog.d("OtaUtil", "uploadOtaVersion onSuccess code: " + otaRespBean.getCode()
                        + " msg:" + otaRespBean.getMessage() + " tip:" + otaRespBean.getTip());
            }
        }, description);
    }


    /**
     * 上报产品的版本信息
     */
    public void uploadOtaVersion(String romVer, ApiCallback<OtaRespBean> apiCallback, String description) {


        // Builds a lighter request than getOtaVersion: base sets only app, product, model,
        // protocol version, channel, ROM version, MEID and OS, and the description goes in param.
        // The request is skipped when init has not run.
        if (null != mOtaClient) {


            OtaReqBean otaReqBean;
            otaReqBean = new OtaReqBean();

            OtaReqBean.BaseBean baseBean = new OtaReqBean.BaseBean();
            baseBean.setAppid("YOUR_OTA_APP_ID");
            baseBean.setProductId("YOUR_OTA_PRODUCT_ID");
            baseBean.setModelId(MODEL_TYPE_RB301);
            baseBean.setpVer("1.1");
            baseBean.setDf("" + (long) ResourceUtil.getMetaDataIntValue(
                    BaseApplication.getContext(), "channel_Id"));

            if (!TextUtils.isEmpty(romVer)) {
                baseBean.setRomVer(romVer.replaceAll("\\.", ""));
            }
            baseBean.setMeid("");
            baseBean.setOsid("Android");

            otaReqBean.setBase(baseBean);

            OtaReqBean.ParamBean paramBean = new OtaReqBean.ParamBean();
            paramBean.setDescription(description);
            otaReqBean.setParam(paramBean);

            DebugLog.d("OtaUtil", "ota request " + otaReqBean.toString());

            mOtaClient.otaApiUploadRequest(otaReqBean, apiCallback);

        }
    }

    /**
     * Order matters: the client and both download managers are ready before the network receiver
     * is registered. CONNECTIVITY_ACTION is sticky and can be delivered right after registration.
     * Each call creates a new client and replaces the previously registered receiver.
     */
    public void init(Context context) {
        DebugLog.d("OtaCommonUtil", "init");
        this.mContext = context;
        initNetApi();
        // Two separate DownloadManager singletons are initialized, the imported utility one and
        // the lib_app one, both with the given context.
        DownloadManager.getInstance().init(context);
        com.elsavia.sdk.lib_app.net.download.DownloadManager.getInstance().init(context);
        registerNetworkBroadcast(context);
    }

    public OTADownloadListener getOTADownloadListener() {
        return mOTADownloadListener;
    }

    public void setOTADownloadListener(OTADownloadListener listener) {
        this.mOTADownloadListener = listener;
    }

    public OTAListener getOTAListener() {
        return mOTAListener;
    }

    public void setOTAListener(OTAListener listener) {
        this.mOTAListener = listener;
    }

    public int getOtaDownloadState() {
        return otaDownloadState;
    }

    public void setOtaDownloadState(int otaDownloadState) {
        this.otaDownloadState = otaDownloadState;
    }

    public String getCurrentDownloadTAG() {
        return currentDownloadTAG;
    }

    /**
     * Setting null or empty makes NetworkBroadcastReceiver ignore connectivity changes.
     */
    public void setCurrentDownloadTAG(String currentDownloadTAG) {
        this.currentDownloadTAG = currentDownloadTAG;
    }

    public boolean isNeedOtaRequestBattery() {
        return isNeedOtaRequestBattery;
    }

    public void setNeedOtaRequestBattery(boolean needOtaRequestBattery) {
        isNeedOtaRequestBattery = needOtaRequestBattery;
    }

    public int getRetryDownloadTime() {
        return retryDownloadTime;
    }

    public void setRetryDownloadTime(int retryDownloadTime) {
        this.retryDownloadTime = retryDownloadTime;
    }

    public interface OTAListener {
        void onMessage(int what, Bundle bundle);
    }

    public interface OTADownloadListener {
        void onMessage(int what, Bundle bundle);
    }
}
