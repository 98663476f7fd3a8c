/*
 * Singleton helper for over-the-air updates that builds request beans for an app-update check, a
 * device version check and a version upload, and hands each one to a shared OtaAsyncClient along
 * with the caller's ApiCallback. init must run first because it creates that client, initializes
 * DownloadManager and registers a connectivity receiver. Each request method returns without
 * sending anything while the client is null. The instance also stores download bookkeeping and two
 * listeners, which other components read and write through getInstance. Static helpers queue work
 * on OtaNewService and compute a file's MD5 as lowercase hex.
 */
package com.iflytek.base.module_ota;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.core.app.JobIntentService;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.utils.ResourceUtil;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.utils.system.AppConfig;
import com.iflytek.base.module_ota.data.beans.AppUpdateReqBean;
import com.iflytek.base.module_ota.data.beans.AppUpdateRespBean;
import com.iflytek.base.module_ota.data.beans.OtaReqBean;
import com.iflytek.base.module_ota.data.beans.OtaRespBean;
import com.iflytek.base.module_ota.utils.AlarmUtils;
import com.iflytek.base.module_ota.utils.OtaAsyncClient;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.log.ApiLog;
import com.iflytek.drip.apigateway.model.ApiClientBuildParam;
import com.iflytek.drip.apigateway.response.ApiResponse;

import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class OtaUtil {
    /**
     * JobIntentService expects one fixed job id per service class, so every enqueueWork call
     * passes this same value.
     */
    private static final int JOB_ID = 10001;
    /**
     * Sent as the model id by getOtaVersion and uploadOtaVersion; MODEL_TYPE_JZAPP below is sent
     * only by getAppUpdateVersion.
     */
    private static final String MODEL_TYPE_RB301 = "IFLYTEKRB301";
    private static final String MODEL_TYPE_JZAPP = "IFLYTEKJZAPPANDROID";
    /**
     * Replaced by each init call and null before the first one, so request methods called earlier
     * send nothing and never invoke their callback.
     */
    private OtaAsyncClient mOtaClient;
    private NetworkBroadcastReceiver mNetworkReceiver;
    private Context mContext;
    private OTAListener mOTAListener;
    private OTADownloadListener mOTADownloadListener;

    /**
     * This field and the four after it are only stored and returned here through getters and
     * setters, so their meaning comes from the code that sets them.
     */
    private int retryDownloadTime = 0;

    private int otaDownloadState;

    private String currentDownloadTAG;

    private boolean isCheckMd5 = false;

    private boolean isNeedOtaRequestBattery = false;

    public static final String[] PARROT_OTA_TYPE = new String[]{
            "IFLYTEK", "IFLYTEKSR301", "IFLYTEKSR501",
            "IFLYTEKSR701", "IFLYTEKSR101",
            "IFLYTEKSR901", "IFLYTEKSR502",
            "IFLYTEKSR702", "IFLYTEKSR301PLUS"};

    private void initNetApi() {
        // Gateway logging follows the app's debug flag; the client is then built with the fixed
        // credentials, timeout and time-adjust setting below.
        ApiLog.enableLog(JZHelp.getInstance().getDebugEnable());
        ApiClientBuildParam apiClientBuildParam = new ApiClientBuildParam();
        apiClientBuildParam.setAppId("YOUR_API_APP_ID");
        apiClientBuildParam.setAppSecret("YOUR_API_APP_SECRET");
        apiClientBuildParam.setTimeOut(3000L);
        apiClientBuildParam.setAdjustTime(true);
        mOtaClient = new OtaAsyncClient(apiClientBuildParam);
    }

    private void registerNetworkBroadcast(Context context) {
        // Without this guard, repeated init calls would register another receiver for the same
        // broadcast.
        if (mNetworkReceiver != null) {
            return;
        }
        mNetworkReceiver = new NetworkBroadcastReceiver();
        IntentFilter intentFilter = new IntentFilter();
        // Each connectivity change is delivered to the one NetworkBroadcastReceiver, registered
        // on the application context.
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        context.getApplicationContext().registerReceiver(mNetworkReceiver, intentFilter);
    }

    /**
     * 设置20秒后触发升级查询的闹钟
     */
    private void startAlarmClock(Context context) {
        // This action, the package and code 1001 are the same values stopAlarmClock uses, so the
        // cancel there refers to the alarm set here.
        String action = "com.elsavia.smartrecorder.eight_upgrad_reciver";
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        intent.putExtra("requestCode", 1001);
        // Fires 20 * 1000 = 20000 ms after the current wall-clock time; 1001 serves both as the
        // alarm id and as the requestCode extra.
        AlarmUtils.setAlarm(context.getApplicationContext(), System.currentTimeMillis() + 20 * 1000, 1001, intent);
    }

    /**
     * 取消升级查询的闹钟
     */
    private void stopAlarmClock(Context context) {
        String action = "com.elsavia.smartrecorder.eight_upgrad_reciver";
        Intent intent = new Intent(action);
        intent.setPackage(context.getPackageName());
        AlarmUtils.stopAlarm(context.getApplicationContext(), 1001, intent);
    }


    /**
     * Asks whether a newer build of this app exists. The request carries the channel id, the
     * device id from JZHelp, fixed location and language values, and a single apps entry with this
     * package name and version code. The reply goes straight to rspCallBack.
     */
    public void getAppUpdateVersion(String versionCode, ApiCallback<AppUpdateRespBean> rspCallBack) {
        if (mOtaClient != null) {
            AppUpdateReqBean appUpdateReqBean = new AppUpdateReqBean();
            AppUpdateReqBean.BaseBean baseBean = new AppUpdateReqBean.BaseBean();
            baseBean.setAppid("YOUR_JZAPP_OTA_APPID");
            baseBean.setProductId("5585bfb9");
            baseBean.setModelId(MODEL_TYPE_JZAPP);
            baseBean.setpVer("1.1");
            baseBean.setClientVer("1.0.10");
            // The channel_Id meta-data int is widened to long and sent as decimal text, so 42
            // becomes "42".
            long df = (long) ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(), "channel_Id");
            baseBean.setDf(df + "");
            if (!TextUtils.isEmpty(versionCode)) {
                // Dots are stripped, so "1.0.12" is sent as "1012"; a null or empty versionCode
                // leaves romVer unset.
                baseBean.setRomVer(versionCode.replaceAll("\\.", ""));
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
            AppUpdateReqBean.ParamBean paramBean = new AppUpdateReqBean.ParamBean();
            List<AppUpdateReqBean.ParamBean.AppsBean> appsBeanList = new ArrayList<>();
            AppUpdateReqBean.ParamBean.AppsBean appsBean = new AppUpdateReqBean.ParamBean.AppsBean();
            appsBean.setPkgName(JZHelp.getInstance().getPKGName());
            // The numeric version code is sent as text, so 57 becomes "57".
            appsBean.setAppVersion(JZHelp.getInstance().getVersionCode() + "");
            appsBeanList.add(appsBean);
            paramBean.setApps(appsBeanList);
            appUpdateReqBean.setParam(paramBean);

            Logger.d("OtaUtil", "ota request " + appUpdateReqBean.toString());
            mOtaClient.appUpdateApiRequest(appUpdateReqBean, rspCallBack);
        }
    }

    /**
     * 请求最新版本号
     *
     * @param deviceIdSuffix  设备id
     * @param modelType       未使用
     * @param productId       未使用
     * @param versionCode     版本号
     * @param apiClientBuildParamCallBack 回调
     */
    public void getOtaVersion(String deviceIdSuffix, String modelType, String productId, String versionCode,
                              ApiCallback<OtaRespBean> apiClientBuildParamCallBack) {
        if (mOtaClient != null) {
            OtaReqBean appUpdateReqBean = new OtaReqBean();
            OtaReqBean.BaseBean baseBean = new OtaReqBean.BaseBean();
            baseBean.setAppid("YOUR_DEVICE_OTA_APPID");
            baseBean.setProductId("5585bfb8");
            baseBean.setModelId(MODEL_TYPE_RB301);
            baseBean.setpVer("1.1");
            baseBean.setClientVer("1.0.10");
            if (!TextUtils.isEmpty(versionCode)) {
                baseBean.setRomVer(versionCode.replaceAll("\\.", ""));
            }
            // The suffix is repeated around an underscore, so "ab12" becomes "ab12_ab12"; a null
            // suffix yields "null_null" through string concatenation.
            baseBean.setDeviceId(deviceIdSuffix + "_" + deviceIdSuffix);
            // Unlike the app-update request, this one adds the MAC and IMEI from AppConfig and
            // sends no df channel value.
            baseBean.setMac(AppConfig.getInstance().getMAC());
            baseBean.setImei(AppConfig.getInstance().getIMEI());
            baseBean.setMeid("");
            baseBean.setOsid("Android");
            baseBean.setLatitude("31.215177");
            baseBean.setLongitude("121.483568");
            baseBean.setProvince("上海市");
            baseBean.setCity("上海市");
            baseBean.setLang("zh");
            appUpdateReqBean.setBase(baseBean);
            Logger.d("OtaUtil", "ota request " + appUpdateReqBean.toString());
            mOtaClient.otaApiRequest(appUpdateReqBean, apiClientBuildParamCallBack);
        }
    }

    /**
     * This must run before any request method. Each call builds a new client; the network receiver
     * is registered once.
     */
    public void init(Context context) {
        Logger.d("OtaCommonUtil", "init");
        mContext = context;
        initNetApi();
        // DownloadManager receives the context exactly as passed in, while the receiver below is
        // registered on the application context.
        DownloadManager.getInstance().init(context);
        registerNetworkBroadcast(context);
    }

    /**
     * Convenience form whose callback only logs the outcome, so the caller receives no result.
     */
    public void uploadOtaVersion(String versionCode, String description) {
        uploadOtaVersion(versionCode, new ApiCallback<OtaRespBean>() {
            @Override
            public void onFailure(ApiException e) {
                Logger.e("OtaUtil", "uploadOtaVersion onFaiture code: " + e.getStatusCode() + " type:" + e.getErrorType() + " msg:" + e.getErrorMessage());
            }

            @Override
            public void onSuccess(OtaRespBean obOtaRespBean, ApiResponse apiResponse) {
                Logger.d("OtaUtil", "uploadOtaVersion onSuccess code: " + obOtaRespBean.getCode() + " msg:" + obOtaRespBean.getMessage() + " tip:" + obOtaRespBean.getTip());
            }
        }, description);
    }

    /**
     * The callback sits between the two strings. Compared with getOtaVersion, this request adds
     * the df channel value and the description but sends no device id, MAC, IMEI, client version
     * or location.
     */
    public void uploadOtaVersion(String versionCode, ApiCallback<OtaRespBean> rspCallBack, String description) {
        if (mOtaClient != null) {
            OtaReqBean appUpdateReqBean = new OtaReqBean();
            OtaReqBean.BaseBean baseBean = new OtaReqBean.BaseBean();
            baseBean.setAppid("YOUR_DEVICE_OTA_APPID");
            baseBean.setProductId("5585bfb8");
            baseBean.setModelId(MODEL_TYPE_RB301);
            baseBean.setpVer("1.1");
            long df = (long) ResourceUtil.getMetaDataIntValue(BaseApplication.getContext(), "channel_Id");
            baseBean.setDf(df + "");
            if (!TextUtils.isEmpty(versionCode)) {
                baseBean.setRomVer(versionCode.replaceAll("\\.", ""));
            }
            baseBean.setMeid("");
            baseBean.setOsid("Android");
            appUpdateReqBean.setBase(baseBean);
            OtaReqBean.ParamBean paramBean = new OtaReqBean.ParamBean();
            // A null description is placed in the bean as is; nothing here checks it.
            paramBean.setDescription(description);
            appUpdateReqBean.setParam(paramBean);

            Logger.d("OtaUtil", "ota request " + appUpdateReqBean.toString());
            mOtaClient.otaApiUploadRequest(appUpdateReqBean, rspCallBack);
        }
    }

    /**
     * Hands the Intent to OtaNewService through JobIntentService, always under JOB_ID.
     */
    public static void enqueueWork(Context context, Intent work) {
        JobIntentService.enqueueWork(context, OtaNewService.class, JOB_ID, work);
    }

    /**
     * Callbacks take a message code and a Bundle. This class only stores the listeners, so the
     * codes and bundle keys are defined by whoever calls onMessage.
     */
    public interface OTAListener {
        void onMessage(int messageCode, Bundle bundle);
    }

    public interface OTADownloadListener {
        void onMessage(int messageCode, Bundle bundle);
    }


    /**
     * OTAUtilHolder is initialized on the first call, so the instance is built lazily, and JVM
     * class initialization guarantees that construction happens once.
     */
    public static OtaUtil getInstance() {
        return OTAUtilHolder.INSTANCE;
    }

    /**
     * Only cancels the upgrade-check alarm; the client, the receiver and all stored state stay as
     * they are.
     */
    public void destroy(Context context) {
        stopAlarmClock(context);
    }

    public String getCurrentDownloadTAG() {
        return currentDownloadTAG;
    }

    public void setCurrentDownloadTAG(String currentDownloadTAG) {
        this.currentDownloadTAG = currentDownloadTAG;
    }

    public OTAListener getOTAListener() {
        return mOTAListener;
    }

    public void setOTAListener(OTAListener OTAListener) {
        mOTAListener = OTAListener;
    }

    public OTADownloadListener getOTADownloadListener() {
        return mOTADownloadListener;
    }

    public void setOTADownloadListener(OTADownloadListener OTADownloadListener) {
        mOTADownloadListener = OTADownloadListener;
    }

    public int getRetryDownloadTime() {
        return retryDownloadTime;
    }

    public void setRetryDownloadTime(int retryDownloadTime) {
        this.retryDownloadTime = retryDownloadTime;
    }

    public int getOtaDownloadState() {
        return otaDownloadState;
    }

    public boolean getCheckMd5() {
        return isCheckMd5;
    }

    public void setCheckMd5(boolean checkMd5) {
        isCheckMd5 = checkMd5;
    }

    public void setOtaDownloadState(int state) {
        otaDownloadState = state;
    }

    public boolean isNeedOtaRequestBattery() {
        return isNeedOtaRequestBattery;
    }

    public void setNeedOtaRequestBattery(boolean needOtaRequestBattery) {
        isNeedOtaRequestBattery = needOtaRequestBattery;
    }

    /**
     * 计算文件的 md5 值
     */
    public static String getMd5(File file) {
        // A null file, a directory or a missing path returns "" instead of throwing; the null test
        // has to come first so the later calls are not made on null.
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }

        long startTime = System.currentTimeMillis();
        FileInputStream in = null;
        // Reading in 8192-byte chunks keeps memory use fixed whatever the file size.
        byte buffer[] = new byte[8192];
        int len;
        String result = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            int i = 0;
            for (int length = bytes.length; i < length; i++) {
                byte b = bytes[i];
                // Masking with 255 turns the signed byte into 0..255, so byte -1 gives "ff" rather
                // than "ffffffff". One-digit values are zero-padded, so 10 gives "0a", and the 16
                // digest bytes make 32 characters.
                String str = Integer.toHexString(b & 255);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                result += str;
            }
        } catch (Exception e) {
            Logger.e("OtaCommonUtil", "", e);
        } finally {
            // The stream is closed whether or not reading succeeded; an error on close is only
            // logged and does not change the result.
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.e("OtaCommonUtil", "", e);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        // The elapsed time is logged in milliseconds together with the hash.
        Logger.i("OtaCommonUtil", "result: " + result + ", time: " + (endTime - startTime));
        return result;
    }

    /**
     * Same checks, reading and output as getMd5, but the hex text is built with a StringBuilder
     * instead of repeated string concatenation.
     */
    public static String getMd5Ex(File file) {
        if (file == null || !file.isFile() || !file.exists()) {
            return "";
        }

        long startTime = System.currentTimeMillis();
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        StringBuilder result = new StringBuilder();

        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            byte[] bytes = digest.digest();
            int i = 0;
            for (int length = bytes.length; i < length; i++) {
                byte b = bytes[i];
                String str = Integer.toHexString(b & 255);
                if (str.length() == 1) {
                    str = "0" + str;
                }
                result.append(str);
            }
        } catch (Exception e) {
            Logger.e("OtaCommonUtil", "", e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    Logger.e("OtaCommonUtil", "", e);
                }
            }
        }
        long endTime = System.currentTimeMillis();
        Logger.i("OtaCommonUtil", "result: " + result + ", time: " + (endTime - startTime));
        return result.toString();
    }

    public static final class OTAUtilHolder {
        /**
         * OtaUtil.getInstance can read this private field because members of a nested class are
         * accessible to the enclosing class.
         */
        private static final OtaUtil INSTANCE = new OtaUtil();

        private OTAUtilHolder() {}
    }

}
