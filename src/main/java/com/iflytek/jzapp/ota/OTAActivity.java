/*
 * Runs a firmware update screen for a connected Bluetooth device: checking for a new version,
 * downloading the package, then sending it to the device. The int OTASTATE is written only by
 * showOTAState and decides what a tap on ll_ota does next. Download results come from OtaUtil's
 * download listener, and refreshUi maps them to screen states. Transfer results come from OTAHelp
 * through WatchOtaListener. OtaUtil's message listener fills the download parameters and the
 * downloaded file path, which the download intent and otaToShouHuan read later, so those messages
 * must arrive before the matching tap.
 */
package com.iflytek.jzapp.ota;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.jzapp.iData.EventExtraBuilder;
import com.iflytek.base.lib_app.jzapp.iData.FlowerCollector;
import com.iflytek.base.lib_app.utils.system.NetWorkUtils;
import com.iflytek.base.module_ota.OtaCommonUtil;
import com.iflytek.base.module_ota.OtaUtil;
import com.iflytek.base.module_ota.bean.OtaUpdateBean;
import com.iflytek.jzapp.R;
import com.iflytek.jzapp.base.BaseActivity;
import com.iflytek.jzapp.ui.device.data.manager.DeviceManager;
import com.iflytek.jzapp.ui.device.interfaces.DeviceDataManager;
import com.iflytek.jzapp.ui.device.interfaces.OtaManager;
import com.iflytek.jzapp.ui.dialog.CommonTipChoiceDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipContentCenterDialog;
import com.iflytek.jzapp.ui.dialog.CommonTipDialog;
import com.iflytek.jzapp.ui.dialog.LoadingDialog;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers itself as a device connection listener in onCreate and removes itself in onDestroy, so
 * onConnectStatusChanged only fires while the screen exists.
 */
public class OTAActivity extends BaseActivity implements DeviceDataManager.DeviceConnectStatusListener {

    private static final String TAG = "OTAActivity";

    /**
     * Current screen state, using the values listed above showOTAState (-1 to 12). initData sets
     * it to 0 first. The tap handler, onConnectionStatus and onConnectStatusChanged all branch on
     * it.
     */
    private int OTASTATE = 0;
    /**
     * Set to 1 when onCheckCallback reports status 1, and back to 0 when the state 9 dialog is
     * confirmed. Until then, taps in states 5, 7, 9 or 12 reopen the state 9 dialog instead of the
     * state 12 dialog.
     */
    private int checkBackState;

    private TextView tv_msg;
    private ProgressBar progress_loading;
    private ImageView iv_watch;
    private TextView tv_ota_progress;
    private TextView tv_tip;
    private TextView tv_now_version_tip;
    private TextView tv_new_version_info;
    private TextView tv_ota;
    private ProgressBar pb_loading;
    private LinearLayout ll_ota;
    private LinearLayout ll_ota_progress;
    private LinearLayout ll_tip;
    /**
     * Bundle from the last state 5 (download succeeded). The state 9 and state 10 dialogs use it
     * to return to state 5. It stays null until state 5 has been shown once.
     */
    private Bundle mData;

    // 当前版本
    private String deviceID;
    /**
     * getSN fills these before every check request. deviceVersion is sent with the request and
     * shown in states -1, 0 and 1.
     */
    private String deviceSN;
    private String deviceVersion;
    // 数据
    private String id;
    /**
     * The message listener fills id, size, md5 and downloadUrl for message types 0 and 1. The tap
     * handler copies them into the download intent.
     */
    private long size;
    private String md5;
    private String downloadUrl;
    /**
     * The message listener fills path and newVersionId for message types 2 and 3. otaToShouHuan
     * reads them to start the transfer.
     */
    private String path;
    private String newVersionId;

    /**
     * Created on first use by showLoadingDialog and reused after that. refreshUi hides it for
     * every download type except 0 and 1.
     */
    public LoadingDialog loadingDialog;
    private String version_info;

    /**
     * Starts the screen without extras, and onParseIntent reads none.
     */
    public static void actionLaunch(Context context) {
        Intent intent = new Intent(context, OTAActivity.class);
        context.startActivity(intent);
    }

    @Override
    public int getBodyLayoutId() {
        return R.layout.activity_shou_huan_system_update;
    }

    @Override
    public void onParseIntent() {

    }

    @Override
    public void initView() {
        setTitle("固件更新");
        tv_msg = findViewById(R.id.tv_msg);
        ll_ota_progress = findViewById(R.id.ll_ota_progress);
        iv_watch = findViewById(R.id.iv_watch);
        tv_ota_progress = findViewById(R.id.tv_ota_progress);

        ll_tip = findViewById(R.id.ll_tip);
        pb_loading = findViewById(R.id.pb_loading);
        tv_tip = findViewById(R.id.tv_tip);
        tv_now_version_tip = findViewById(R.id.tv_now_version_tip);
        ll_ota = findViewById(R.id.ll_ota);
        progress_loading = findViewById(R.id.progress_loading);

        tv_ota = findViewById(R.id.tv_ota);
        tv_new_version_info = findViewById(R.id.tv_new_version_info);
        tv_new_version_info.setVisibility(View.GONE);
    }

    @Override
    public void initData() {
        // 初始化UI
        showOTAState(0, null);
        OtaManager.getInstance(this);
        // A check request goes out only when OTAHelp reports connection state 100. Its result
        // arrives later in refreshUi through the download listener.
        if (OTAHelp.getInstance().getConnectionState(getContext()) == 100) {
            showLoadingDialog();
            getSN();
            ota();
        } else {
            showToastMsg("蓝牙未连接");
        }
    }

    /**
     * Reads the connected device id, then its SN and OTA version by that id. It runs before every
     * check request, so the request carries the device connected at that moment.
     */
    private void getSN() {
        deviceID = DeviceManager.getInstance(getContext()).getConnectedDevice();
        deviceSN = DeviceManager.getInstance(getContext()).getSN(deviceID);
        deviceVersion = DeviceManager.getInstance(getContext()).getOTAVersion(deviceID);

        Logger.e(deviceID);
        Logger.e(deviceSN);
        Logger.e(deviceVersion);
    }

    private void ota() {
        // Sends the version check with SN and current version. Found, not-needed or failed results
        // come back as types 2, 6 and 9 in refreshUi.
        OtaCommonUtil.startOtaRequest(this, 0, deviceSN, deviceVersion);
    }

    @Override
    public void initListener() {
        OTAHelp.getInstance().setOATListener(new WatchOtaListener(), getContext());
        // The download listener may be called from any thread, so refreshUi is posted to the UI
        // thread before it touches views.
        OtaUtil.getInstance().setOTADownloadListener((type, data) -> runOnUiThread(() -> refreshUi(type, data)));
        ll_ota.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every tap is refused unless the connection state is 100, so none of the branches
                // below run without a connection.
                if(OTAHelp.getInstance().getConnectionState(getContext()) != 100){

                    showToastMsg("蓝牙已断开，请检查蓝牙状态");
                    return;
                }
                // States 0, -1 and 1 re-run the version check. States 3, 6, 8 and 10 match no
                // branch, so a tap there does nothing.
                if (OTASTATE == 0) {
                    showLoadingDialog();
                    getSN();
                    ota();
                } else if (OTASTATE == -1 || OTASTATE == 1) {
                    showLoadingDialog();
                    getSN();
                    ota();
                }
                else if (OTASTATE == 2 || OTASTATE == 4 || OTASTATE == 11) {
                    showLoadingDialog();

                    // 启动固件下载
                    Intent intent = new Intent();
                    intent.putExtra("com.iflytec.ota.otaservice.action.OTA_SERVICE", 1);
                    intent.putExtra("id", id);
                    intent.putExtra("size", size);
                    intent.putExtra("md5", md5);
                    intent.putExtra("downloadUrl", downloadUrl);
                    OtaUtil.enqueueWork(getContext(), intent);
                } else if (OTASTATE == 5 || OTASTATE == 9 || OTASTATE == 7 || OTASTATE == 12) {
                    // 判断状态
                    if (OTAHelp.getInstance().getConnectionState(getContext()) != 100) {
                        showToastMsg("蓝牙未连接");
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if(checkBackState == 1){
                                    showOTAState(9,null);
                                }else{
                                    showOTAState(12,null);
                                }
                            }
                        });
                    }
                }

            }
        });
        // Only stores fields and touches no views, so it can run on any thread. Types 0 and 1
        // carry the download parameters, and types 2 and 3 carry the downloaded file's id and
        // path.
        OtaUtil.getInstance().setOTAListener(new OtaUtil.OTAListener() {
            @Override
            public void onMessage(int type, Bundle data) {
                switch (type) {
                    case 0:
                    case 1:
                        size = data.getLong("size");
                        id = data.getString("id");
                        md5 = data.getString("md5");
                        downloadUrl = data.getString("downloadUrl");
                        version_info = data.getString("version_info");
                        break;
                    case 2:
                        // "0" is prepended to this id when it is passed to OTACheck in
                        // otaToShouHuan.
                        newVersionId = data.getString("id");
                        path = data.getString("path");
                        data.getString("md5");
                        break;
                    case 3:
                        newVersionId = data.getString("id");
                        path = data.getString("path");
                        data.getString("md5");
                        break;
                    default:
                        break;
                }

            }
        });
    }

    /**
     * Transfer callbacks from OTAHelp. onGetStateBack, onSetParametersBack and onSetStressBack
     * only log. The others post their screen changes to the UI thread.
     */
    class WatchOtaListener implements OtaManager.OATListener {

        @Override
        public void onGetStateBack(int i) {
            Logger.d(TAG, "onGetStateBack() called with: state = [" + i + "]");
        }

        @Override
        public void onSendDataCallBack(final int fileLength, final int offset) {
            Logger.d(TAG, "onSendDataCallBack() called with: fileLength = [" + fileLength + "], offset = [" + offset + "]");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Percentage is computed in float and then truncated: fileLength 2000 with
                    // offset 500 gives 25, and offset 1999 gives 99. A result outside 0 to 100
                    // leaves the text unchanged, for example Integer.MAX_VALUE from a positive
                    // offset over a zero fileLength.
                    int progress = (int) (offset * 100 * 1.0f / fileLength);
                    if(progress < 0 || progress > 100){
                        return;
                    }else {
                        tv_ota_progress.setText(progress + "");
                    }
                }
            });
        }

        @Override
        public void onSetParametersBack(int i) {
            Logger.d(TAG, "onSetParametersBack() called with: status = [" + i + "]");
        }

        @Override
        public void onSetStressBack(int i) {
            Logger.d(TAG, "onSetStressBack() called with: state = [" + i + "]");
        }

        @Override
        public void onSendEnd(final int i) {
            Logger.d(TAG, "onSendEnd() called state:" + i);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // End state 0 means success: the screen shows state 8, posts the event, then
                    // closes. Any other value shows state 7 and records a failure event.
                    if (i == 0) {
                        showOTAState(8, null);
                        OtaUpdateBean info = new OtaUpdateBean();
                        info.setForce("0");
                        // Same force "0" OtaUpdateBean that state 1 passes to EventBus.getDefault().post.
                        EventBus.getDefault().post(info);
                        // Closes the screen 100 ms later, unless it is already finishing.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if(!isFinishing()){
                                    finish();
                                }
                            }
                        }, 100);
                    } else {
                        showOTAState(7, null);
                        FlowerCollector.recordEvent("FD2199001005", EventExtraBuilder.newBuilder().setExtra("eventInfo", "固件包异常").build());
                    }
                }
            });
        }

        @Override
        public void onCheckCallback(int status) {
            Logger.d(TAG, "onCheckCallback() called with: state = [" + status + "]");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Status 2 and status 3 go to state 7. Status 1 sets checkBackState and shows
                    // the state 9 dialog. Any other status changes nothing.
                    if (status == 2) {
                        // 文件大小异常
                        showOTAState(7, null);
                        FlowerCollector.recordEvent("FD2199001005", EventExtraBuilder.newBuilder().setExtra("eventInfo", "文件大小异常").build());

                    } else if (status == 1) {
                        checkBackState = 1;
                        showOTAState(9, null);
                    } else if (status == 3) {
                        // 3版本过低
                        showOTAState(7, null);
                        FlowerCollector.recordEvent("FD2199001005", EventExtraBuilder.newBuilder().setExtra("eventInfo", "版本低").build());
                    }
                }
            });
        }

        @Override
        public void onConnectionStatus(int status) {
            Logger.d(TAG, "onConnectionStatus() called with: status = [" + status + "]");
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Only a disconnect (status 0) during transfer (state 6) moves the screen to
                    // state 7. Other states ignore it here, and onConnectStatusChanged handles
                    // them.
                    if (status == 0) {
                        if (OTASTATE == 6) {
                            showOTAState(7, null);
                            FlowerCollector.recordEvent("FD2199001005", EventExtraBuilder.newBuilder().setExtra("eventInfo", "蓝牙断开").build());
                        } else if (OTASTATE != 8 && OTASTATE == 6) {
                            showOTAState(7, null);
                        }
                    }
                }
            });
        }
    }

    /**
     * 蓝牙连接状态
     */
    @Override
    public void onBraceletStatus(int status) {

    }

    /**
     * 显示提示信息
     */
    @Override
    public void showToastMsg(String msg) {
        // Overrides only to forward to BaseActivity.
        super.showToastMsg(msg);
    }

    /**
     * 回退键点击时
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Releases OTAHelp after the back press. onDestroy also calls onRelease.
        OTAHelp.getInstance().onRelease(getContext());
    }

    /**
     * Starts sending the downloaded file to the device. The version id gets a "0" prefix, so
     * "1.2.3" becomes "01.2.3". Progress is reset to 0 and state 6 disables the button. Progress
     * and the result then arrive in onSendDataCallBack, onCheckCallback and onSendEnd. It is
     * called from the state 12 confirm button and the state 10 cancel listener.
     */
    private void otaToShouHuan() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OTAHelp.getInstance().OTACheck(path, "0" + newVersionId, getContext());
                tv_ota_progress.setText("0");
                showOTAState(6, null);
            }
        });
    }

    /**
     * -1请求失败
     * 0检查更新   1不可更新  2开始下载  3下载中  4下载失败
     * 5点击上阁   6手环固件升级   7上阁失败   8上阁成功 9弹框提示固件升级
     * 10 立即升级弹窗 12立即升级弹窗
     */
    private void showOTAState(int state, Bundle data) {
        // OTASTATE is set before the switch, so the dialog-only states 10 and 12 also replace it.
        // After the state 12 dialog is cancelled, the next tap reopens it.
        OTASTATE = state;
        switch (state) {
            case -1:
                // refreshUi always passes a bundle here. An empty "msg" falls back to the default
                // download-failed text.
                String msg = data.getString("msg");
                String tip = !TextUtils.isEmpty(msg) ? msg : "固件下载失败，请检查网络后重试";
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.VISIBLE);
                ll_ota_progress.setVisibility(View.GONE);
                ll_ota.setEnabled(true);
                tv_ota.setText("检查更新");
                tv_now_version_tip.setText("当前版本:" + deviceVersion);
                tv_now_version_tip.setGravity(Gravity.CENTER);

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_tip.setText(tip);
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4444));
                tv_now_version_tip.setVisibility(View.VISIBLE);
                break;
            case 0:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.VISIBLE);
                ll_ota_progress.setVisibility(View.GONE);
                ll_ota.setEnabled(true);
                tv_ota.setText("检查更新");

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.INVISIBLE);
                // initData draws state 0 before getSN runs, so deviceVersion can still be empty
                // and the version line is then hidden.
                if (TextUtils.isEmpty(deviceVersion)) {
                    tv_now_version_tip.setVisibility(View.GONE);
                } else {
                    tv_now_version_tip.setText("当前版本:" + deviceVersion);
                    tv_now_version_tip.setGravity(Gravity.CENTER);
                    tv_now_version_tip.setVisibility(View.VISIBLE);
                }

                break;
            case 1:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.VISIBLE);
                ll_ota_progress.setVisibility(View.GONE);
                ll_ota.setEnabled(true);
                tv_ota.setText("检查更新");
                tv_now_version_tip.setText("当前版本:" + deviceVersion);
                tv_now_version_tip.setGravity(Gravity.CENTER);

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_tip.setText("已是最新版本");
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
                tv_now_version_tip.setVisibility(View.VISIBLE);
                // Also posts an OtaUpdateBean with force "0" on the default EventBus for its
                // subscribers.
                OtaUpdateBean info = new OtaUpdateBean();
                info.setForce("0");
                EventBus.getDefault().post(info);
                break;
            case 2:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.VISIBLE);
                ll_ota_progress.setVisibility(View.GONE);
                ll_ota.setEnabled(true);
                tv_ota.setText("下载新版本");

                progress_loading.setVisibility(View.GONE);
                // Only non-empty id and version notes replace the text, so otherwise the previous
                // version line stays as it was.
                String id = data.getString("id");
                String version = data.getString("version_info");
                if (!TextUtils.isEmpty(id)) {
                    tv_now_version_tip.setText("新版本：" + id);
                    tv_now_version_tip.setGravity(Gravity.LEFT);
                }
                if(!TextUtils.isEmpty(version)){
                    tv_new_version_info.setText(version);
                    tv_new_version_info.setVisibility(View.VISIBLE);
                }
                //显示“发现新版本”
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3AA5F0));
                tv_tip.setText("发现新版本");
                tv_now_version_tip.setVisibility(View.VISIBLE);
                // Records the old and new version with the found-new-version event.
                FlowerCollector.recordEvent("FD2199001001", EventExtraBuilder.newBuilder()
                        .setExtra("old_version", deviceVersion)
                        .setExtra("new_version", id).build());

                break;
            case 3:
                //下载中
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                ll_ota.setEnabled(false);
                tv_ota.setText("下载新版本");

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.VISIBLE);
                //显示“固件下载中....”
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3AA5F0));
                tv_tip.setText("固件下载中");
                tv_now_version_tip.setVisibility(View.VISIBLE);

                // Download progress defaults to 0 without data and is scaled by 99/100, so 100
                // becomes 99 and 50 becomes 49. The text reads 100 only when state 5 sets it.
                // Out-of-range values return before the text is set, but OTASTATE is already 3.
                int progress = 0;
                int temp = 0;
                if (data != null) {
                    progress = data.getInt("progress", 0);
                }
                temp = progress * 99 / 100;
                if (temp < 0 || temp > 100) {
                    return;
                }
                tv_ota_progress.setText(temp + "");
                break;

            case 4:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                ll_ota.setEnabled(true);
                tv_ota.setText("重试");

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4444));
                tv_tip.setText("固件下载失败，请检查网络后重试");
                tv_now_version_tip.setVisibility(View.VISIBLE);

                FlowerCollector.recordEvent("FD2199001002", EventExtraBuilder.newBuilder().setExtra("eventInfo", "失败").build());

                break;

            case 5:
                // Kept so the state 9 and state 10 dialogs can come back to this downloaded state.
                if (data != null) {
                    mData = data;
                }
                String id_new = data.getString("id");
                String version_new = data.getString("version_info");
                if (!TextUtils.isEmpty(id_new)) {
                    tv_now_version_tip.setText("新版本：" + id_new);
                    tv_now_version_tip.setGravity(Gravity.LEFT);
                }
                if(!TextUtils.isEmpty(version_new)){
                    tv_new_version_info.setText(version_new);
                    tv_new_version_info.setVisibility(View.VISIBLE);
                }
                tv_ota_progress.setText("100");

                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                ll_ota.setEnabled(true);
                tv_ota.setText("立即升级");

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3AA5F0));
                tv_tip.setText("固件下载成功");
                tv_now_version_tip.setVisibility(View.VISIBLE);

                FlowerCollector.recordEvent("FD2199001002", EventExtraBuilder.newBuilder().setExtra("eventInfo", "成功").build());

                break;

            case 6:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                // Disables taps while sending. The progress views keep the visibility set by the
                // state before.
                ll_ota.setEnabled(false);

                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.VISIBLE);
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3AA5F0));
                tv_tip.setText("固件传输中，请勿返回或置于后台");
                FlowerCollector.recordEvent("FD2199001003");
                break;
            case 7:
                //升级失败
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                ll_ota.setEnabled(true);
                tv_ota.setText("重试");

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                //显示“固件传输失败，请检查蓝牙状态后重试”
                if(getContext() != null){
                    tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4444));
                }
                tv_tip.setText("固件传输失败，请检查蓝牙状态后重试");
                tv_now_version_tip.setVisibility(View.VISIBLE);
                break;
            case 8:
                //升级成功
                ll_ota.setVisibility(View.GONE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                tv_ota_progress.setText("100");
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                // 显示“等待安装固件升级包”
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_3AA5F0));
                tv_tip.setText("等待安装固件升级包");
                tv_now_version_tip.setVisibility(View.VISIBLE);
                FlowerCollector.recordEvent("FD2199001004");
                break;
            case 9:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                ll_ota.setEnabled(true);
                tv_ota.setText("立即升级");

                progress_loading.setVisibility(View.GONE);
                // Low-battery dialog from onCheckCallback status 1. ll_tip is hidden after the
                // dialog is shown, while the button still reads upgrade now.
                CommonTipContentCenterDialog centerDialog = new CommonTipContentCenterDialog();
                centerDialog.setText("当前手环电量不足，请充电后再尝试固件升级", "确定");
                centerDialog.setOnButtonListener(new CommonTipDialog.OnButtonListener() {
                    @Override
                    public void onClick() {
                        // Confirming returns to the downloaded state only if state 5 was shown
                        // before. Otherwise the screen stays in state 9. The next tap asks the
                        // band again.
                        checkBackState = 0;
                        if (mData != null) {
                            showOTAState(5, mData);
                        }
                    }
                });
                centerDialog.show(getSupportFragmentManager());
                ll_tip.setVisibility(View.GONE);
                break;
            case 10:
                // Recording-in-progress warning. The button listener goes back to state 5, or
                // closes the screen when no download bundle exists. The cancel listener starts the
                // transfer through otaToShouHuan.
                CommonTipChoiceDialog commonTipChoiceDialog = new CommonTipChoiceDialog();
                commonTipChoiceDialog.setText("", "正在录音，不建议进行固件升级，是否要继续升级？",
                        "取消", "立即升级",R.color.color_3AA5F0,R.color.color_666666);
                commonTipChoiceDialog.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {
                    @Override
                    public void onClick() {
                        if (mData != null) {
                            showOTAState(5, mData);
                        } else {
                            finish();
                        }
                    }
                });
                commonTipChoiceDialog.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {
                    @Override
                    public void onClick() {
                        otaToShouHuan();
                    }
                });
                commonTipChoiceDialog.show(getSupportFragmentManager());

                break;
            // Same layout as state 4 with a shorter failure text. The tap handler treats it like
            // state 4 and restarts the download.
            case 11:
                ll_ota.setVisibility(View.VISIBLE);
                iv_watch.setVisibility(View.GONE);
                ll_ota_progress.setVisibility(View.VISIBLE);
                ll_ota.setEnabled(true);
                tv_ota.setText("重试");

                progress_loading.setVisibility(View.GONE);
                ll_tip.setVisibility(View.VISIBLE);
                pb_loading.setVisibility(View.GONE);
                tv_tip.setTextColor(ContextCompat.getColor(getContext(), R.color.color_FF4444));
                tv_tip.setText("固件下载失败");
                tv_now_version_tip.setVisibility(View.VISIBLE);

                FlowerCollector.recordEvent("FD2199001002", EventExtraBuilder.newBuilder().setExtra("eventInfo", "失败").build());

                break;
            case 12:
                // Confirmation that upgrading interrupts the device. The button listener starts
                // the transfer, and the cancel listener does nothing, leaving OTASTATE at 12.
                CommonTipChoiceDialog commonTipChoiceDialog12 = new CommonTipChoiceDialog();
                commonTipChoiceDialog12.setText("", "立即升级将会中断当前腕式录音笔的所有操作行为并进入升级模式",
                        "立即升级", "取消",R.color.color_3AA5F0,R.color.color_666666);
                commonTipChoiceDialog12.setOnButtonListener(new CommonTipChoiceDialog.OnButtonListener() {//点击升级
                    @Override
                    public void onClick() {

                        otaToShouHuan();
                    }
                });
                commonTipChoiceDialog12.setOnCancleListener(new CommonTipChoiceDialog.OnCancleListener() {//点击取消
                    @Override
                    public void onClick() {

                    }
                });
                commonTipChoiceDialog12.show(getSupportFragmentManager());

                break;
            default:
                break;
        }
    }

    /**
     * Maps OtaUtil download types to screen states: 2 to 2, 3 to 3, 4 and 5 to 5, 6 to 1, 7 to 4,
     * 11 to 11, and 9 to the check-failure handling. Types 0 and 1 keep the loading dialog open
     * and change nothing. Every other type hides it.
     */
    private void refreshUi(int type, Bundle data) {
        if(type != 0 && type != 1){
            hideLoadingDialog();
        }
            switch (type) {
                case 0:

                    break;
                case 1:

                    break;
                case 2:
                    // 2发现新版本
                    showOTAState(2, data);
                    break;
                case 3:
                    // 3下载中
                    showOTAState(3, data);
                    break;
                case 4:
                    showOTAState(5, data);
                    break;
                case 5:
                    showOTAState(5, data);

                    break;
                case 6:
                    // 6不更新
                    showOTAState(1, data);
                    break;
                case 7:
                    // 7下载失败
                    showOTAState(4, data);
                    break;
                case 9:
                    
                    // Check failure. With a network, errCode picks the message: "300012" goes to
                    // state 1, and "300013" shows the version-not-found toast and then state -1
                    // with that text. Without a network, the poor-network message is always used.
                    boolean is = NetWorkUtils.isNetWorking();
                    Bundle mdata = new Bundle();
                    if (is) {
                        // Null data gives an empty code, which ends in the generic poor-network
                        // message.
                        String code = data == null ? "" : data.getString("errCode", "");
                       
                        if (TextUtils.equals("300012", code)) {
                            // 已经是最新版本
                            showOTAState(1, null);
                            break;
                        } else if (TextUtils.equals("300013", code)) {
                            showToastMsg("未查询到该固件版本信息");
                            mdata.putString("msg", "未查询到该固件版本信息");
                        } else if (TextUtils.equals("300001", code)) {
                            showToastMsg("参数校验失败");
                            mdata.putString("msg", "参数校验失败");
                        } else {
                            showToastMsg("当前网络不佳，请检查您的网络设置");
                            mdata.putString("msg", "当前网络不佳，请检查您的网络设置");
                        }
                    } else {
                        showToastMsg("当前网络不佳，请检查您的网络设置");
                        mdata.putString("msg", "当前网络不佳，请检查您的网络设置");
                    }
                    showOTAState(-1, mdata);
                    break;

                case 11:
                    showOTAState(11, data);
                    break;
                default:
                    break;
            }
    }

    /*
     * 显示加载
     */
    private void showLoadingDialog() {
        // The dialog is built once with the loading text. Later calls only show it again.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getContext());
            loadingDialog.setMsg("加载中...");
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subscribes to connection changes so onConnectStatusChanged runs. onDestroy removes the
        // subscription.
        DeviceDataManager.getInstance(mContext).setDeviceConnectStatusListener(this);
    }

    @Override
    public void onConnectStatusChanged() {
        Logger.d(TAG, "onConnectStatusChanged: " + DeviceDataManager.getInstance(this).getBleStatus());
        // Any BLE status other than 105 counts as lost. Outside states 6 and 7 the screen just
        // closes. During or after a transfer it shows state 7 on the UI thread and records a
        // disconnect event.
        int BleStatus = DeviceDataManager.getInstance(this).getBleStatus();
        if (BleStatus != 105) {
            if (OTASTATE != 6 && OTASTATE != 7) {
                finish();
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showOTAState(7, null);
                        FlowerCollector.recordEvent("FD2199001005", EventExtraBuilder.newBuilder().setExtra("eventInfo", "蓝牙断开").build());
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases OTAHelp and removes the connection listener registered in onCreate, so no
        // callback reaches the destroyed screen through these registrations.
        OTAHelp.getInstance().onRelease(getContext());
        DeviceDataManager.getInstance(mContext).removeDeviceConnectStatusListener(this);
    }
}
