/*
 * Receives posted and removed status-bar notifications and forwards them to
 * CompanionNotificationManager, skipping any with id Integer.MAX_VALUE. On creation it checks
 * whether the system lists this service as running in the current process. If not, it disables and
 * then re-enables its own component. The remaining callbacks only log and call the base class.
 */
package com.iflytek.jzapp.ui.device.service;

import android.app.ActivityManager;
import android.app.NotificationChannel;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.IBinder;
import android.os.Process;
import android.os.UserHandle;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.ui.device.interfaces.CompanionNotificationManager;

import java.util.List;

@RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
public class SourceNotificationListenerService extends NotificationListenerService {

    private final static String TAG = SourceNotificationListenerService.class.getSimpleName();

    /**
     * Toggles this listener's component only when the system does not report this service running
     * in the current process.
     */
    private void ensureCollectorRunning() {
        ComponentName cn = new ComponentName(this, SourceNotificationListenerService.class);
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        // Integer.MAX_VALUE requests the whole list of running services.
        List<ActivityManager.RunningServiceInfo> runningServices = manager.getRunningServices(Integer.MAX_VALUE);
        if (runningServices == null) {
            Logger.w(TAG, "ensureCollectorRunning() runningServices is NULL");
            return;
        }
        boolean collectorRunning = false;
        for (ActivityManager.RunningServiceInfo service : runningServices) {
            // A match needs both this component and this process id, so an instance running in
            // another process does not count.
            if (service.service.equals(cn) && service.pid == Process.myPid()) {
                collectorRunning = true;
            }
        }
        if (!collectorRunning) {
            Logger.d(TAG, "ensureCollectorRunning: collector is not running");
            toggleNotificationListenerService();
        }
    }

    /**
     * 先禁用再启用通知监听组件
     */
    private void toggleNotificationListenerService() {
        //禁用
        ComponentName component = new ComponentName(this, SourceNotificationListenerService.class);
        PackageManager pm = getPackageManager();
        // DONT_KILL_APP keeps the app process alive while the component state changes. The enable
        // call must come after the disable so that the listener ends up enabled.
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        //启用
        pm.setComponentEnabledSetting(component, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.d(TAG, "onBind: ");
        return super.onBind(intent);
    }

    /**
     * The running-service check is repeated each time the service is created.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.d(TAG, "onCreate: ");
        ensureCollectorRunning();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.d(TAG, "onDestroy ");
    }

    @Override
    public void onListenerConnected() {
        super.onListenerConnected();
        Logger.d(TAG, "onListenerConnected: ");
    }

    @Override
    public void onListenerDisconnected() {
        super.onListenerDisconnected();
        Logger.d(TAG, "onListenerDisconnected: ");
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onNotificationPosted(StatusBarNotification sbn) {
        super.onNotificationPosted(sbn);
        Logger.d(TAG, "onNotificationPosted: " + sbn);
        // Id Integer.MAX_VALUE is filtered here and in onNotificationRemoved, so such
        // notifications never reach the manager.
        if (sbn.getId() != Integer.MAX_VALUE) {
            CompanionNotificationManager.getInstance(this).onNotificationPosted(sbn);
        }
    }

    @Override
    public void onNotificationRemoved(StatusBarNotification sbn) {
        super.onNotificationRemoved(sbn);
        if (sbn.getId() != Integer.MAX_VALUE) {
            CompanionNotificationManager.getInstance(this).onNotificationRemoved(sbn);
        }
    }

    @Override
    public void onNotificationChannelModified(String pkg, UserHandle user, NotificationChannel channel, int modificationType) {
        // This only defers to the base class; channel changes are not forwarded.
        super.onNotificationChannelModified(pkg, user, channel, modificationType);
    }

}
