/*
 * A settings screen that shows how much cached data the app holds, clears it on request, stores an
 * auto-transfer preference, opens the system notification settings, and logs the user out. The
 * base class calls getBodyLayoutId, initView, initListener and initData, and onResume re-reads
 * both switch states. Cache size is measured on a worker thread and posted back to the views.
 * Clearing runs from a confirmation dialog through clear(), which deletes on a worker thread and
 * then hands off to hide(). The clearCacheDialog field is shared by the UI callbacks, those worker
 * threads and onStop.
 */
package com.iflytek.jzapp.my.setting;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;

import cn.jpush.android.api.JPushInterface;

import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.engine_transfer.db.TransferDbHelper;
import com.iflytek.base.lib_app.BaseApplication;
import com.iflytek.base.lib_app.jzapp.JZHelp;
import com.iflytek.base.lib_app.jzapp.callback.LogoutCallBack;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.net.download.DownloadManager;
import com.iflytek.base.lib_app.utils.FileUtils;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.cloud.db.AppDatabase;
import com.iflytek.jzapp.main.MainActivity;
import com.iflytek.jzapp.ui.device.data.entity.Device;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.FileWorkFlow;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.view.EasySwitchButton;
import com.iflytek.jzapp.ui.dialog.ClearCacheDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.utils.eventbusbean.ClearCache;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SettingActivity extends BaseActivity implements View.OnClickListener {
    private Button bt_logout;
    /**
     * Null until the first clear; clear() replaces it with a new dialog each time, and onStop and
     * the worker's UI callbacks read it.
     */
    private ClearCacheDialog clearCacheDialog;
    private TextView tv_clear;
    private TextView tv_size;
    private EasySwitchButton switch_record;
    private EasySwitchButton switch_notice;
    /**
     * Preference key for the record switch. The switch listener writes it on every toggle, and
     * initSwitchData reads it with false as the default when nothing is stored.
     */
    public static final String SP_KEY_GET_TRANSFER_ALLOW = "sp_key_get_transfer_allow";


    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initData() {
        // Walking folders is file IO, so it runs off the main thread; the total is posted back
        // with runOnUiThread because views may only be changed on the UI thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The total adds five sources: the two cache folders from JZHelp, cloud/audio and
                // ota under the files directory, and the per-device recording folders. The
                // cloud/audio and ota paths are the same ones clear() deletes.
                long sizeCache = FileUtils.getFolderSize(new File(JZHelp.getInstance().getCacheFile()));

                String dataCacheDir = JZHelp.getInstance().getDataDataCacheFile();
                sizeCache = sizeCache + FileUtils.getFolderSize(new File(dataCacheDir));
                String cacheDir = BaseApplication.getContext().getFilesDir() + "/cloud/audio/";
                String otaPath = getApplicationContext().getFilesDir() + "/ota/";
                sizeCache += FileUtils.getFolderSize(new File(cacheDir));
                sizeCache += FileUtils.getFolderSize(new File(otaPath));

                sizeCache = sizeCache + getRecordFileSize();

                final long finalFolderSize = sizeCache;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A zero total disables the clear entry and shows "0MB" directly; any
                        // other total is formatted by FileUtils.formatSize and re-enables the
                        // entry.
                        if (finalFolderSize == 0) {
                            tv_size.setText("0MB");
                            tv_clear.setEnabled(false);
                        } else {
                            String text = FileUtils.formatSize(finalFolderSize);
                            tv_clear.setEnabled(true);
                            tv_size.setText(text);
                        }
                    }
                });
            }
        }).start();

    }

    /**
     * 语音数据均存放在device对应的项目文件夹下，所以直接获取该设备下的一级目录所有文件夹
     */
    private long getRecordFileSize() {
        List<Device> devices = DeviceManager.getInstance(getContext()).getDevices();
        // A null device list counts as no recordings, so it adds 0 to the total.
        if (devices == null) {
            return 0;
        }
        long recordFileSize = 0;
        for (Device device : devices) {
            recordFileSize = recordFileSize + getRecordingFiles(device.id);
        }
        return recordFileSize;
    }

    private long getRecordingFiles(String deviceId) {
        // The folder name comes from the device id with colons replaced by hyphens, so an id of
        // "AA:BB:CC" looks for a folder named "AA-BB-CC".
        String dir = deviceId.replace(":", "-");
        File file = getContext().getFilesDir();
        // Only direct children of the files directory are checked, and the folder is measured only
        // if a child with that exact name exists; otherwise the device adds 0.
        if (Arrays.asList(file.list()).contains(dir)) {
            long size = FileUtils.getFolderSize(new File(file.getPath() + "/" + dir));
            return size;
        }

        return 0;
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initView() {
        setTitle("设置");

        bt_logout = findViewById(R.id.bt_logout);
        tv_clear = findViewById(R.id.tv_clear);
        tv_size = findViewById(R.id.tv_size);
        switch_record = findViewById(R.id.switch_record);
        switch_notice = findViewById(R.id.switch_notice);
        switch_record.setOnCheckChangedListener(new EasySwitchButton.OnOpenedListener() {
            @Override
            public void onChecked(View view, boolean checked) {
                // The preference is saved as soon as the switch changes, with no confirmation
                // step.
                DeviceSpUtils.getInstance(getApplicationContext()).putBoolean(SP_KEY_GET_TRANSFER_ALLOW, checked);
            }
        });
        switch_notice.setOnCheckChangedListener(new EasySwitchButton.OnOpenedListener() {
            @Override
            public void onChecked(View view, boolean checked) {
                // This switch stores nothing itself. It sends the user to the system screen, and
                // onResume then sets the switch from the real notification state when they return.
                gotoNotificationSetting();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The switches are refreshed here rather than in initView so a change made in system
        // settings shows up after returning to this screen.
        initSwitchData();
    }

    /**
     * 初始化开关状态数据
     *
     */
    private void initSwitchData() {
        boolean isAllow = DeviceSpUtils.getInstance(getApplicationContext()).getBoolean(SP_KEY_GET_TRANSFER_ALLOW, false);
        switch_record.setStatus(isAllow);
        boolean isNotifyOpen = NotificationManagerCompat.from(this).areNotificationsEnabled();
        switch_notice.setStatus(isNotifyOpen);
    }

    /**
     * 跳转到系统通知设置界面
     */
    public void gotoNotificationSetting() {
        // On API 26 and above the app's own notification settings page is opened by package name.
        // Older versions fall back to the app details page, addressed by a "package:" URI.
        if (Build.VERSION.SDK_INT >= 26) {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
            intent.putExtra(Settings.EXTRA_CHANNEL_ID, getApplicationInfo().uid);
            startActivity(intent);
        } else {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        }
    }

    @Override
    public void initListener() {
        bt_logout.setOnClickListener(this);
        tv_clear.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bt_logout: {
                final CommonTipChoiceDialog dialog = new CommonTipChoiceDialog();
                // Confirming runs logout(); cancelling only records an analytics event and leaves
                // the user signed in.
                dialog.setText("退出后不会删除音频数据，下次登录依然可以使用本账号", "退出", "取消");
                dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
                    @Override
                    public void onClick() {
                        logout();
                    }
                });
                dialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
                    @Override
                    public void onClick() {
                        FlowerCollector.recordEvent("FD2105002003");
                    }
                });
                dialog.show(getSupportFragmentManager());
            }
            break;
            case R.id.tv_clear: {
                showClearTip();
            }
            break;
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Dismisses the progress dialog when the activity stops so it does not stay open. The
        // clear and hide threads may still post callbacks that use the same dialog afterwards.
        Dialog dialog = clearCacheDialog;
        if (dialog != null && dialog.isShowing()) {
            clearCacheDialog.dismiss();
        }
    }

    private void showClearTip() {
        final CommonTipChoiceDialog dialog = new CommonTipChoiceDialog();
        // Nothing is deleted until the user confirms; cancelling leaves every cache in place.
        dialog.setText("清除已缓存的录音文件", "缓存的录音文件可以方便快速的收听，清理后则需要再次同步", "清除", "取消");
        dialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
            @Override
            public void onClick() {
                clear();
            }
        });
        dialog.show(getSupportFragmentManager());
    }

    private void clear() {
        // The order matters: record the event, post ClearCache so EventBus subscribers can react,
        // and show the progress dialog before the worker thread starts deleting.
        FlowerCollector.recordEvent("FD2105002001");
        EventBus.getDefault().post(new ClearCache());
        clearCacheDialog = new ClearCacheDialog(getContext());
        clearCacheDialog.setMsg("正在清理缓存");
        clearCacheDialog.show();
        new Thread(new Runnable() {
            @Override
            public void run() {
                // These deletions target the same cache folders that initData measures.
                FileUtils.deleteFolderFile(JZHelp.getInstance().getCacheFile(), false);
                FileUtils.deleteFolderFile(JZHelp.getInstance().getDataDataCacheFile(), false);

                String cacheDir = BaseApplication.getContext().getFilesDir() + "/cloud/audio/";
                String otaPath = getApplicationContext().getFilesDir() + "/ota/";
                FileUtils.deleteFolderFile(cacheDir, false);
                FileUtils.deleteFolderFile(otaPath, false);

                DownloadManager.getInstance().clearAll();
                DownloadManager.getInstance().clearAll();
                // Only transfer orders belonging to the current user id are removed.
                TransferDbHelper.getInstance(getContext()).deleteAllOrder(JZHelp.getInstance().getUserId());
                FileWorkFlow.getInstance(getContext()).cleanRecording();

                // Resets the stored "lastSyncFile" value and clears the cloud search tables as
                // part of the same cleanup.
                DeviceSpUtils.getInstance(getApplicationContext()).putString("lastSyncFile", "");
                SettingActivity.this.clearCloudSearch();
                TransferManager.getInstance().accountSwitch();

                // Holds the dialog for one second after the work finishes; hide() then waits
                // another second, so the dialog stays up about two seconds past completion. An
                // interruption is only printed, and the flow continues.
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // setClearOk updates the progress dialog after the work is done; hide()
                        // dismisses it later.
                        clearCacheDialog.setClearOk();
                        hide();
                    }
                });
            }
        }).start();
    }

    private void clearCloudSearch() {
        // Deletes every row in the keyword table and the media info table. It is called from
        // clear()'s worker thread, which keeps these database writes off the main thread.
        AppDatabase.getInstance(BaseApplication.getContext()).keywordDao().deleteAll();
        AppDatabase.getInstance(BaseApplication.getContext()).mediaInfoDao().deleteAll();

    }

    private void logout() {
        // Account switching and removing the push alias happen before the server logout call, so
        // both run whatever that call returns.
        TransferManager.getInstance().accountSwitch();
        JPushInterface.deleteAlias(this, 0);
        JZHelp.getInstance().userLogout(new LogoutCallBack() {
            @Override
            public void onSuccess() {
                // Success and failure record the same event, differing only in eventInfo ("1" or
                // "0"). Both launch MainActivity with code 102, so the user always leaves this
                // screen.
                FlowerCollector.recordEvent("FD2105002002", EventExtraBuilder.newBuilder()
                        .setExtra("eventInfo", "1")
                        .build()
                );
                MainActivity.actionLaunch(SettingActivity.this.getContext(), 102);
            }

            @Override
            public void onError(String msg) {
                FlowerCollector.recordEvent("FD2105002002", EventExtraBuilder.newBuilder()
                        .setExtra("eventInfo", "0")
                        .build()
                );
                MainActivity.actionLaunch(SettingActivity.this.getContext(), 102);
            }
        });
    }

    private void hide() {
        // Waits a second on a worker thread, then sets the label to "0MB" and disables the clear
        // entry, matching initData's zero case without measuring again.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        tv_size.setText("0MB");
                        tv_clear.setEnabled(false);
                        clearCacheDialog.dismiss();
                    }
                });
            }
        }).start();
    }
}
