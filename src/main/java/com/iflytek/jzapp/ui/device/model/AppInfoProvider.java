/*
 * Builds a list of installed apps whose label doesn't start with "com" and whose notifications are
 * enabled, sorted by label. getAllApps walks every package from the PackageManager taken in the
 * constructor, loads each icon and label, checks notifications through isNotificationEnabled, and
 * wraps the kept ones in AppInfo. The notification check reaches a non-public method by reflection
 * and counts any failure as enabled.
 */
package com.iflytek.jzapp.ui.device.model;

import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;

import java.lang.reflect.Method;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 应用信息提供者
 */
public class AppInfoProvider {

    private PackageManager packageManager;
    public Context mContext;

    /**
     * Orders by label with a Collator for the default locale, so the order follows that locale's
     * text rules rather than raw char codes; labels must be non-null, which getAllApps ensures.
     */
    private static final Comparator<AppInfo> ALPHA_COMPARATOR = new Comparator<AppInfo>(){
        public Collator sCollator = Collator.getInstance();

        @Override
        public int compare(AppInfo appInfo, AppInfo t1) {
            return sCollator.compare(appInfo.getLabel(),t1.getLabel());
        }
    };

    public AppInfoProvider(Context context){
        mContext = context;
        //获取packageManager
        packageManager = context.getPackageManager();
    }

    /**
     * Returns a raw List of AppInfo; each call queries the PackageManager again and makes one
     * notification check per package.
     */
    public List getAllApps(){
        List appInfoList = new ArrayList();

        //  GET_UNINSTALLED_PACKAGES代表已删除，但还有安装目录的
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(PackageManager.GET_UNINSTALLED_PACKAGES);
        for (PackageInfo packageInfo : packageInfoList){
            AppInfo tmpApp = new AppInfo();
            String packageName = packageInfo.packageName;
            ApplicationInfo info = packageInfo.applicationInfo;
            //图标
            Drawable icon = info.loadIcon(packageManager);
            //应用名称
            String appName = info.loadLabel(packageManager).toString();
            //获取应用名
            CharSequence sequence = info.loadLabel(packageManager);

            // Keeps an app only when its label doesn't start with "com" and notifications are
            // enabled. startsWith is case-sensitive: "Compass" is kept, "computer" is dropped.
            if (!(appName.startsWith("com") || !isNotificationEnabled(info.uid,packageName))) {
                tmpApp.setPackageName(packageName);
                tmpApp.setAppName(appName);
                tmpApp.setIcon(icon);
                tmpApp.setLabel(sequence != null ? sequence.toString() : packageName);
                appInfoList.add(tmpApp);
            }
        }
        // Sorts in place after filtering, so the returned list is already in label order.
        Collections.sort(appInfoList,ALPHA_COMPARATOR);
        return appInfoList;
    }

    //获取应用通知是否被允许，出错时视为允许
    private boolean isNotificationEnabled(int uid,String pkg){
        boolean flag = true;

        try {
            NotificationManager notificationManager = (NotificationManager) mContext
                    .getSystemService(Context.NOTIFICATION_SERVICE);

            // getDeclaredMethod throws when the method isn't present, and the catch then returns
            // true, so on such systems every app passes the notification check.
            Method getService  = notificationManager.getClass().getDeclaredMethod("getService");
            getService.setAccessible(true);
            Object iNotificationManager= getService.invoke(notificationManager);
            Method inedm  = iNotificationManager.getClass().getDeclaredMethod("areNotificationsEnabledForPackage",String.class,int.class);
            inedm.setAccessible(true);
            // Arguments go in the declared order, package name then uid.
            Object isEnabled = inedm.invoke(iNotificationManager,pkg,uid);
            // A null result would fail the unboxing cast and also land in the catch, giving true.
            flag=(boolean) isEnabled;
        }catch (Exception e){
            return flag;
        }
        return flag;
    }
}
