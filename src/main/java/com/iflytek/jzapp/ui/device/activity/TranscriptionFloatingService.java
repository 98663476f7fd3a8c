/*
 * Keeps a draggable floating button on screen as a started, unbound service, and tapping it opens
 * RealtimeTranscriptionActivity. onCreate builds the button, sets the static isStart flag and
 * registers a local broadcast receiver. onStartCommand shows the button and attaches its click
 * handler. onDestroy hides the button, clears the flag and unregisters the receiver. While the
 * service runs, any in-process code can show or hide the button by sending ACTION_SHOW_FLOATING or
 * ACTION_DISMISS_FLOATING through LocalBroadcastManager.
 */
package com.iflytek.jzapp.ui.device.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.IBinder;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.iflytek.jzapp.R;
import com.iflytek.jzapp.ui.device.utils.ActivityUtils;
import com.iflytek.jzapp.ui.device.utils.DeviceSpUtils;
import com.iflytek.jzapp.ui.device.view.DragFloatActionButton;
import com.iflytek.jzapp.ui.dialog.GlobalDialog;

/**
 * 全局悬浮窗 transcription
 */
public class TranscriptionFloatingService extends Service {
  /**
   * Self reference, set in onCreate and cleared in stopService.
   */
  private TranscriptionFloatingService mServiceTranscription = null;

  /**
   * Created in onCreate and nulled in onDestroy; the receiver and onStartCommand dereference it,
   * so they depend on onCreate having run first.
   */
  private DragFloatActionButton mDragFloatActionButton = null;

  /**
   * True from onCreate until onDestroy, so other code can tell whether the service is alive.
   */
  public static boolean isStart = false;

  public static String ACTION_SHOW_FLOATING = "action_show_floating";

  public static String ACTION_DISMISS_FLOATING = "action_dismiss_floating";

  /**
   * LocalBroadcast 接收器，控制悬浮按钮的显示与隐藏
   */
  private BroadcastReceiver mLocalBroadcastReceiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Both actions reach this receiver through the filter built in onCreate; any other action is
      // ignored.
      if (ACTION_SHOW_FLOATING.equals(intent.getAction())) {
        mDragFloatActionButton.show();
      } else if (ACTION_DISMISS_FLOATING.equals(intent.getAction())) {
        mDragFloatActionButton.dismiss();
      }
    }
  };

  @Nullable
  @Override
  public IBinder onBind(Intent intent) {
    // Returning null means clients cannot bind, so the service only runs through startService.
    return null;
  }

  /**
   * Shows a GlobalDialog that asks for permission. Allow stores true under
   * sp_key_get_transfer_allow and then opens the transcription activity. Cancel only closes the
   * dialog and stores nothing.
   */
  private void checkGetTranscriptAllow() {
    // The dialog is built on the activity returned by ActivityUtils.getCurrentActivity(), not on
    // the service context.
    GlobalDialog allowDialog = new GlobalDialog(ActivityUtils.getCurrentActivity());
    allowDialog
      .setTitleText(getResources().getString(R.string.get_transfer_allow_content))
      .setNegative(getResources().getString(R.string.get_transfer_allow_cancel))
      .setPositive(getResources().getString(R.string.get_transfer_allow_allow));
    allowDialog.setOnClickListener(new GlobalDialog.OnDialogClickListener() {
      @Override
      public void onClickPositive() {
        allowDialog.dismiss();
        // The flag is written before the activity is launched.
        DeviceSpUtils.getInstance(TranscriptionFloatingService.this).putBoolean("sp_key_get_transfer_allow", true);
        startRealtimeTranscriptionActivity();
      }

      @Override
      public void onClickNegative() {
        allowDialog.dismiss();
      }
    });
    allowDialog.show();
  }

  private void startRealtimeTranscriptionActivity() {
    Intent intentLaunchTranscriptionActivity = new Intent(getApplicationContext(), RealtimeTranscriptionActivity.class);
    // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity
    // context such as a service.
    intentLaunchTranscriptionActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intentLaunchTranscriptionActivity);
  }

  @Override
  public void onCreate() {
    super.onCreate();
    mServiceTranscription = this;
    isStart = true;
    mDragFloatActionButton = new DragFloatActionButton(this);

    //LocalBroadcast 注册
    IntentFilter intentFilter = new IntentFilter(ACTION_SHOW_FLOATING);
    // One receiver handles both actions; onDestroy must unregister this same receiver instance.
    intentFilter.addAction(ACTION_DISMISS_FLOATING);
    LocalBroadcastManager.getInstance(this).registerReceiver(mLocalBroadcastReceiver,intentFilter);
  }

  @Override
  public void onDestroy() {
    // The button is hidden before its reference is dropped, so no floating view is left on screen.
    mDragFloatActionButton.dismiss();
    mDragFloatActionButton = null;
    isStart = false;
    //LocalBroadcast 反注册
    LocalBroadcastManager.getInstance(this).unregisterReceiver(mLocalBroadcastReceiver);
    super.onDestroy();
  }

  //启动Service的时候会调用
  @Override
  public int onStartCommand(Intent intent, int flags, int startId) {
    // Runs on every startService call, so each call shows the button again and replaces its click
    // listener. A tap opens the activity and hides the button, which stays hidden until the next
    // start or an ACTION_SHOW_FLOATING broadcast.
    mDragFloatActionButton.show();
    mDragFloatActionButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        startRealtimeTranscriptionActivity();
        //隐藏悬浮按钮
        mDragFloatActionButton.dismiss();
      }
    });
    return super.onStartCommand(intent, flags, startId);
  }

  @Override
  public boolean stopService(Intent name) {
    // Stops this service itself and clears the self reference, then passes the given intent on to
    // Context.stopService.
    stopSelf();
    mServiceTranscription = null;
    return super.stopService(name);
  }

}
