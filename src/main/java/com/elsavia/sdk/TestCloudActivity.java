/*
 * A test screen that registers logging listeners with the cloud and transfer singletons and then
 * lets three buttons drive the transfer engine. One button queues a fixed transfer task, one
 * starts all tasks and one asks for results. Progress, status and errors come back through the two
 * listeners, whose methods either write to the debug log or do nothing. The task's own result
 * callback is empty. Listeners are added in onCreate and removed in onDestroy, so the singletons
 * stop calling into this activity once it is gone.
 */
package com.elsavia.sdk;

import android.app.Activity;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.elsavia.sdk.engine_cloud.CloudManager;
import com.elsavia.sdk.engine_cloud.interfaces.ICloudListener;
import com.elsavia.sdk.engine_transfer.TransferManager;
import com.elsavia.sdk.engine_transfer.interfaces.ITransferListener;
import com.elsavia.sdk.lib_common.interfaces.IActionListener;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.iflytek.utils.R;

public class TestCloudActivity extends Activity {

    /**
     * Tag used by the cloud error callback, and with a prefix by the transfer upload-complete
     * callback.
     */
    public String TAG = "ifly_net";

    /**
     * Kept in a field so onDestroy can remove the same instance that onCreate added.
     */
    private ICloudListener cloudListener;

    private ITransferListener transferListener;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_cloud);

        cloudListener = new ICloudListener() {
            @Override
            public void onInitSuccess() {

            }

            @Override
            public void onUploadProgress(String recordId, String _id, int progress) {
                DebugLog.d("ifly_net_lis",recordId+"..."+ progress);
            }

            @Override
            public void onStatusChange(String recordId, String _id, int status) {
            }

            @Override
            public void onError(String recordId, String _id, int errCode, String errMsg) {
                DebugLog.d(TAG, "onError() , recordId : " + recordId + ", errorCode : " + errCode);
            }
        };

        // Registered in onCreate, before any button can be tapped, so events from tasks started
        // here reach the log.
        CloudManager.getInstance().addListener(cloudListener);

        transferListener = new ITransferListener(){

            @Override
            public void onError(String p0, int p1, String p2) {DebugLog.d("ifly_net_lis","onError");
            }

            @Override
            public void onInitSuccess() {
                DebugLog.d("ifly_net_lis","initsuccess");

            }

            @Override
            public void onResultFast(String p0, int p1) {DebugLog.d("ifly_net_lis","onResultFast");
            }

            @Override
            public void onStatusChange(String p0, int p1) {DebugLog.d("ifly_net_lis","onStatusChange");
            }

            @Override
            public void onTopSuccess(String p0) {DebugLog.d("ifly_net_lis","onTopSuccess");
            }

            @Override
            public void onUploadCompletePrivateType(String filePath, int infoId) {
                DebugLog.d("ifly_trans_sink_" + TAG, "onUploadCompletePrivateType(), " +
                        "fileId:" + filePath +
                        ", privateBoolean:" + infoId);
            }

            @Override
            public void onUploadProgress(String p0, int p1) {DebugLog.d("ifly_net_lis","onUploadProgress:"+p0+", "+p1);
            }
        };
        TransferManager.getInstance().addListener(transferListener);


        // Each tap calls addTransferTask again with the same hard-coded arguments. What the
        // manager does with a repeated task is decided inside it, and both outcomes of the action
        // listener are ignored.
        findViewById(R.id.btOpt).setOnClickListener(view -> {

            TransferManager.getInstance().addTransferTask("bba5adada8ab403f9299e699f18e0193","/storage/emulated/0/录音笔文件/2021/2月/音频/02月06日_1/02月06日_1.opus","02月06日_1.opus",26000,0,"cn_tianjinese","medical",true,false,new IActionListener<Integer>() {
                @Override
                public void onError(int i, String s) {
                }

                @Override
                public void onResult(Integer integer) {
                }
            });

        });


        findViewById(R.id.btStart).setOnClickListener(view -> {

            // Acts on the tasks the transfer manager already holds, such as the one btOpt adds.
            TransferManager.getInstance().startAllTask(true);

        });


        findViewById(R.id.btGetResult).setOnClickListener(view -> {

            // Outcomes of the query show up only through transferListener's log output.
            TransferManager.getInstance().queryTransferResult();

        });

    }

    @Override
    protected void onDestroy() {
        // Both listeners are removed before super.onDestroy. The singletons outlive the activity,
        // and these anonymous listeners hold a reference to it.
        CloudManager.getInstance().removeListener(cloudListener);
        TransferManager.getInstance().removeListener(transferListener);
        super.onDestroy();
    }


}
