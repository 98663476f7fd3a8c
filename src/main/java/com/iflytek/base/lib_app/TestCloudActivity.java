/*
 * Manual test screen for the cloud and transfer engines. onCreate registers a logging listener on
 * the CloudManager singleton and another on the TransferManager singleton. It then binds three
 * buttons: one queues a transfer task from a fixed local file, one starts all tasks and one
 * queries results. Callbacks reach those listeners and are written to the log. onDestroy
 * unregisters both listeners, so registration and removal are paired across the activity's
 * lifetime.
 */
package com.iflytek.base.lib_app;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.iflytek.base.engine_cloud.CloudManager;
import com.iflytek.base.engine_cloud.interfaces.ICloudListener;
import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.engine_transfer.interfaces.ITransferListener;
import com.iflytek.base.lib_app.interfaces.IActionListener;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.jzapp.R;

public class TestCloudActivity extends Activity {
    /**
     * Also used as the suffix of the private-type log tag, which gives "ifly_trans_sink_ifly_net".
     */
    public String TAG = "ifly_net";

    /**
     * Kept in a field so that onDestroy can pass the same object to removeListener.
     */
    private ICloudListener cloudListener;

    private ITransferListener transferListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cloud);

        // Anonymous listeners keep a reference to this activity, which is why onDestroy removes
        // them again.
        cloudListener = new ICloudListener() {
            @Override
            public void onStatusChange(String recordId, String fileName, int status) {

            }

            @Override
            public void onError(String recordId, String fileName, int errorCode, String errorMessage) {
                Logger.d(TAG, "onError() , recordId : " + recordId + ", errorCode : " + errorCode);
            }

            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onUploadProgress(String recordId, String fileName, int uploadPercent) {
                Logger.d("ifly_net_lis", recordId + "..." + uploadPercent);
            }
        };
        // Registered before the buttons are bound, so events caused by tapping them already reach
        // a listener.
        CloudManager.getInstance().addListener(cloudListener);
        transferListener = new ITransferListener() {
            @Override
            public void onStatusChange(String fileId, int status) {
                Logger.d("ifly_net_lis", "onStatusChange");
            }

            @Override
            public void onUploadProgress(String fileId, int uploadPercent) {
                Logger.d("ifly_net_lis", "onUploadProgress:" + fileId + ", " + uploadPercent);
            }

            @Override
            public void onError(String fileId, int errCodeFix, String errMessage) {
                Logger.d("ifly_net_lis", "onError");
            }

            @Override
            public void onTopSuccess(String fileId) {
                Logger.d("ifly_net_lis", "onTopSuccess");
            }

            @Override
            public void onResultFast(String fileId, int kaptime) {
                Logger.d("ifly_net_lis", "onResultFast");
            }

            @Override
            public void onFinishTime(String resultId, String languageType) {

            }

            @Override
            public void onInitSuccess() {
                Logger.d("ifly_net_lis", "initsuccess");
            }


            @Override
            public void onUploadCompletePrivateType(String fileId, int privateBoolean) {
                Logger.d("ifly_trans_sink_" + TAG, "onUploadCompletePrivateType(), fileId:" + fileId + ", privateBoolean:" + privateBoolean);
            }
        };
        TransferManager.getInstance().addListener(transferListener);
        findViewById(R.id.btOpt).setOnClickListener(view -> {
            // The file name passed below matches the last segment of this path.
            String file = "/storage/emulated/0/录音笔文件/2021/2月/音频/02月06日_1/02月06日_1.opus";
            // Every argument other than the path and the file name is a fixed test value, and the
            // outcome is only logged through the IActionListener callbacks.
            TransferManager.getInstance().addTransferTask("bba5adada8ab403f9299e699f18e0193", file, "02月06日_1.opus", 26000L, 0L, "cn_tianjinese", "medical", true, false, new IActionListener<Integer>() {
                @Override
                public void onResult(Integer status) {
                    Logger.d(TAG, "onResult: " + status);
                }

                @Override
                public void onError(int code, String callBackString) {
                    Logger.d(TAG, "onError: " + callBackString);

                }
            });

        });
        findViewById(R.id.btStart).setOnClickListener(v -> {
            // Starts the queued tasks, including one added by the first button, and progress then
            // appears in the onUploadProgress logs of transferListener.
            TransferManager.getInstance().startAllTask(true);

        });
        findViewById(R.id.btGetResult).setOnClickListener((v) -> {
            TransferManager.getInstance().queryTransferResult();

        });

    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before super.onDestroy so that the long-lived singletons stop
        // calling into, and holding, this finished activity.
        CloudManager.getInstance().removeListener(cloudListener);
        TransferManager.getInstance().removeListener(transferListener);
        super.onDestroy();
    }
}
