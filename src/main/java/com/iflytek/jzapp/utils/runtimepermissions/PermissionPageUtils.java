package com.iflytek.jzapp.utils.runtimepermissions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 跳转到应用的权限设置页: opens this app's details page in system settings, where the user can
 * grant what was refused. Falls back to the settings home page when no screen handles the first
 * intent.
 */
public class PermissionPageUtils {

    private final Context mContext;

    public PermissionPageUtils(Context context) {
        mContext = context;
    }

    public void jumpPermissionPage() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
        if (!startActivitySafely(intent)) {
            startActivitySafely(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    private boolean startActivitySafely(Intent intent) {
        // Started from a non-activity context, the page needs a task of its own.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
