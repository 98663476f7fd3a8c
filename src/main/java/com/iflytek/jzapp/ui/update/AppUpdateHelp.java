/*
 * Requests update info for the installed version through OtaUtil, shows an update dialog and sends
 * the user to an app store to install the new version. getAppUpdateInfo reports the outcome
 * through AppUpdateCallback as success, error or already-latest, and the caller can then pass the
 * change log and force flag to showUpdateDialog. The dialog's confirm button goes through
 * goToAppMarket, which prefers a listed store among the handlers of a market details link and
 * otherwise falls back to launchAppDetail or the web download page. All methods are static and no
 * mutable state is kept.
 */
package com.iflytek.jzapp.ui.update;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentManager;

import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.http.StaticContext;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.module_ota.OtaUtil;
import com.iflytek.base.module_ota.data.beans.AppUpdateRespBean;
import com.iflytek.drip.apigateway.callback.ApiCallback;
import com.iflytek.drip.apigateway.exception.ApiException;
import com.iflytek.drip.apigateway.response.ApiResponse;
import com.iflytek.jzapp.ui.dialog.AppUpdateDialog;

import java.util.ArrayList;
import java.util.List;

public class AppUpdateHelp {
    /**
     * Store package names compared against the handlers of the market link in goToAppMarket.
     */
    private static final String MARKET_PKG_NAME_MI = "com.xiaomi.market";//小米
    private static final String MARKET_PKG_NAME_HUAWEI = "com.huawei.appmarket";//华为
    private static final String MARKET_PKG_NAME_VIVO = "com.bbk.appstore";//vivo
    private static final String MARKET_PKG_NAME_OPPO = "com.oppo.market";//oppo
    private static final String MARKET_PKG_NAME_MEIZU = "com.meizu.mstore";//魅族
    private static final String MARKET_PKG_NAME_ANZHI = "cn.goapk.market";//安智市场
    private static final String MARKET_PKG_NAME_LIQU = "com.liqucn.android";//历趣
    private static final String MARKET_PKG_NAME_360 = "com.qihoo.appstore";//360
    private static final String MARKET_PKG_NAME_SOUGOU = "com.sougou.androidtool";//搜狗
    private static final String MARKET_PKG_NAME_BAIDU = "com.baidu.appsearch";//百度
    private static final String MARKET_PKG_NAME_YINGYONGBAO = "com.tencent.android.qqdownloader";

    /**
     * Web download page opened by goToYingYongBaoWeb when no store app can take the request.
     */
    private static final String WEB_YINGYONGBAO_MARKET_URL =
            "https://a.app.qq.com/o/simple.jsp?pkgname=com.iflytek.jzapp";

    /**
     * Opens this app's store page, choosing the store by priority: the first entry of
     * marketPkgNames that matches any handler of the market link wins. Example: if both the second
     * and the tenth listed stores resolve the link, the second is launched, whatever order
     * queryIntentActivities returned them in.
     */
    public static void goToAppMarket(Context mContext) {
        try {
            // The link uses the application's own package, so it points at this app whatever
            // context is passed in.
            Uri uri = Uri.parse("market://details?id=" + mContext.getApplicationContext().getPackageName());
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // This intent is only used to query handlers; every launched intent is built again
            // below with its own flags.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            // With flags 0 every activity that can view the link is returned; an empty list skips
            // straight to the web page.
            List<ResolveInfo> infos = mContext.getPackageManager().queryIntentActivities(intent, 0);
            String meizuPkgName = "";

            if (TextUtils.isEmpty(meizuPkgName)) {
                meizuPkgName = MARKET_PKG_NAME_MEIZU;
            }

            ArrayList<String> marketPkgNames = new ArrayList<>();
            marketPkgNames.add(MARKET_PKG_NAME_MI);
            marketPkgNames.add(MARKET_PKG_NAME_HUAWEI);
            marketPkgNames.add(MARKET_PKG_NAME_VIVO);
            marketPkgNames.add(MARKET_PKG_NAME_OPPO);
            marketPkgNames.add("com.heytap.market");
            marketPkgNames.add(meizuPkgName);
            marketPkgNames.add(MARKET_PKG_NAME_360);
            marketPkgNames.add("com.lenovo.leos.appstore");
            marketPkgNames.add(MARKET_PKG_NAME_BAIDU);
            marketPkgNames.add(MARKET_PKG_NAME_YINGYONGBAO);

            if (infos.size() > 0) {
                for (int i = 0; i < marketPkgNames.size(); i++) {
                    String curPkgName = marketPkgNames.get(i);
                    for (int j = 0; j < infos.size(); j++) {
                        ResolveInfo resolveInfo = infos.get(j);
                        String pkgName = resolveInfo.activityInfo.packageName;
                        // Handler package names are lowercased before the comparison, so a listed
                        // lowercase name matches whatever the case of the handler's package.
                        if (TextUtils.equals(pkgName.toLowerCase(), curPkgName)) {
                            Intent marketIntent = new Intent(Intent.ACTION_VIEW, uri);
                            // Binding the component sends the link to that exact store activity
                            // instead of letting the system choose one.
                            marketIntent.setComponent(new ComponentName(pkgName, resolveInfo.activityInfo.name));
                            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            mContext.startActivity(marketIntent);
                            return;
                        }
                    }
                }
                //未识别的市场
                if (infos.size() > 1) {
                    // No listed store matched: with two or more handlers the link is opened with
                    // no store named so the system picks one, while a single unrecognised handler
                    // falls through to the web page.
                    launchAppDetail(mContext, mContext.getApplicationContext().getPackageName(), "");
                    return;
                }
            }
            // Reached when nothing resolved the link, or exactly one unrecognised handler did.
            goToYingYongBaoWeb(mContext);
            return;
        } catch (Exception e) {
            // Any failure while querying or launching, such as no activity being found, falls back
            // to the web page.
            e.printStackTrace();
            goToYingYongBaoWeb(mContext);
        }
    }

    /**
     * 跳转到应用宝网页版下载
     */
    public static void goToYingYongBaoWeb(Context mContext) {
        try {
            Uri uri = Uri.parse(WEB_YINGYONGBAO_MARKET_URL);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Opens the store details page for appPkg, limited to marketPkgName when it is non-empty and
     * otherwise left for the system to route. An empty appPkg returns without launching anything.
     */
    public static void launchAppDetail(Context mContext, String appPkg, String marketPkgName) {
        try {
            if (TextUtils.isEmpty(appPkg))
                return;

            Uri uri = Uri.parse("market://details?id=" + appPkg);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (!TextUtils.isEmpty(marketPkgName))
                intent.setPackage(marketPkgName);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            // A launch failure, for example when the named store is not installed, falls back to
            // the web download page.
            e.printStackTrace();
            goToYingYongBaoWeb(mContext);
        }
    }


    /**
     * 显示应用升级弹窗
     */
    public static void showUpdateDialog(AppUpdataDialogClick click, FragmentManager manager, String updateTitle, String versionContent, String force) {
        // Builds and shows the dialog; force "2" marks a forced update, as documented in
        // AppUpdateCallback, and changes what both buttons do.
        AppUpdateDialog appUpdateDialog = new AppUpdateDialog();
        appUpdateDialog.setText(updateTitle, versionContent, force);
        appUpdateDialog.setListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Confirm button: records the event, then opens the
                                            // store with BaseApplication's context.
                                            FlowerCollector.recordEvent("FD2107001001");
                                            AppUpdateHelp.goToAppMarket(BaseApplication.getContext());
                                            // Only a forced update notifies the caller here, with
                                            // false, so it can close the dialog without exiting; a
                                            // non-forced confirm does not call the caller at all.
                                            if (TextUtils.equals("2", force)) {
                                                if (click != null) {
                                                    click.close(false);
                                                }
                                            }
                                        }
                                    }
                , new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cancel button: for a non-forced update it only records the event.
                        FlowerCollector.recordEvent("FD2107001002");
                        // A forced update cannot be skipped: the caller is told to exit the app,
                        // or, with no caller, an activity is started for the share_exit action
                        // with requestCode 103, where CLEAR_TOP and SINGLE_TOP reuse an existing
                        // instance and remove the activities above it.
                        if (TextUtils.equals("2", force)) {
                            if (click != null) {
                                click.close(true);
                            } else {
                                Intent intent = new Intent("com.iflytek.jzapp.share_exit");
                                intent.putExtra("requestCode", 103);
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                StaticContext.getContext().startActivity(intent);
                            }
                        }
                    }
                }
        );
        appUpdateDialog.show(manager);
    }

    /**
     * 获取应用新版本信息
     */
    public static void getAppUpdateInfo(AppUpdateCallback callback) {
        // Sends the installed version code as a string; whether a newer version exists comes from
        // the reply.
        OtaUtil.getInstance().getAppUpdateVersion(String.valueOf(JZHelp.getInstance().getVersionCode()), new ApiCallback<AppUpdateRespBean>() {
            @Override
            public void onSuccess(AppUpdateRespBean updateRespBean, ApiResponse response) {
                // Only code "000000" counts as a successful reply; any other code goes to error
                // with the server's message.
                if (TextUtils.equals("000000", updateRespBean.getCode())) {
                    AppUpdateRespBean.DataDTO data = updateRespBean.getData();
                    // A successful reply without data means there is no newer version, which is
                    // reported through last.
                    if (data != null) {
                        String newFwVer = data.getNewFwVer();      //版本号
                        String newFwVerName = data.getNewFwVerName();//展示版本名（可为空）
                        String changeLog = data.getChangeLog();
                        AppUpdateRespBean.DataDTO.DownloadStrategyDTO downloadStrategy = data.getDownloadStrategy();
                        // Defaults to not forced when the reply has no download strategy; a
                        // present strategy's value is passed on unchanged, even if it is null.
                        String force = "1";//是否强制更新 1不强制 2强制
                        if (downloadStrategy != null) {
                            force = downloadStrategy.getForce();
                        }
                        // Each branch checks callback for null, so the request can be fired
                        // without a listener.
                        if (callback != null) {
                            callback.success(newFwVer, newFwVerName, changeLog, force);
                        }
                    } else {
                        if (callback != null) {
                            callback.last("已是最新版本");
                        }
                    }
                } else {
                    if (callback != null) {
                        callback.error(updateRespBean.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(ApiException apiException) {
                if (callback != null) {
                    // A transport failure reports a fixed network-error message instead of the
                    // exception's text.
                    callback.error("网络错误");
                }
            }
        });
    }
}
