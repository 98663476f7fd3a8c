/*
 * Keeps the share, transfer and cloud managers from running at the same time and hands work from
 * one to the next. init registers a listener on each manager, and that listener stops the other
 * two when its manager starts. When its manager finishes, the listener starts another. A user stop
 * records which manager was working in mCurrentState, so the next user start resumes that one
 * first. A network-up event resets failed tasks and, unless the user stopped, starts the first
 * manager with waiting tasks, in the order share, transfer, cloud.
 */
package com.elsavia.sdk.lib_app.manager;

import com.elsavia.sdk.engine_cloud.CloudManager;
import com.elsavia.sdk.engine_cloud.ShareManager;
import com.elsavia.sdk.engine_transfer.TransferManager;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

public class TransferCloudShareManager {
    public static final String TAG = "TransferCloudShareManager";
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * reference to a partly built instance.
     */
    public volatile static TransferCloudShareManager mInstance;
    /**
     * Set by stopTransferCloudShareTask and cleared by startTransferCloudShareTask; while it is
     * true, setNetChange resets failed tasks but starts nothing.
     */
    public boolean mIsUserStop;
    public final String STATE_IDLE = "idle";
    public final String STATE_SHARE = "share";
    public final String STATE_CLOUD = "cloud";
    public final String STATE_TRANSFER = "transfer";
    /**
     * Written by stopTransferCloudShareTask with the manager that was working at that moment, and
     * read by startTransferCloudShareTask to choose which one to resume first.
     */
    public String mCurrentState = STATE_IDLE;

    public TransferCloudShareManager() {
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from each creating one.
     */
    public static TransferCloudShareManager getInstance() {
        if (mInstance == null) {
            synchronized (TransferCloudShareManager.class) {
                if (mInstance == null) {
                    mInstance = new TransferCloudShareManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Call this before any task runs; until it is called, the managers have no listeners, so
     * nothing stops the other two or chains work when one finishes.
     */
    public void init() {
        DebugLog.d(TAG, "init()");
        TransferManager.getInstance().setTaskListStatusListener(mTransferStatusListener);
        CloudManager.getInstance().setTaskListStatusListener(mCloudStatusListener);
        ShareManager.getInstance().setTaskListStatusListener(mShareStatusListener);
    }

    /**
     * 重命名任务
     *
     * @param taskId
     * @param fileName
     */
    public void renameTask(String taskId, String fileName) {
        DebugLog.d(TAG, "renameTask() fileId = " + taskId + ", newName = " + fileName);
        ShareManager.getInstance().renameTask(taskId, fileName);
        CloudManager.getInstance().renameTask(taskId, fileName);
        TransferManager.getInstance().renameTask(taskId, fileName);
    }

    /**
     * 网络变化
     *
     * @param isNetWorking
     */
    public void setNetChange(boolean isNetWorking) {
        DebugLog.d(TAG, "setNetChange() isNetWorking = " + isNetWorking);
        // Losing the network only logs; failed tasks are picked up again when the network comes
        // back.
        if (!isNetWorking) {
            DebugLog.d(TAG, "setNetChange() isNetWorking = false, do nothing");
            return;
        }
        // The reset happens before the user-stop check, so net-failed tasks become pending again
        // even when nothing is started now.
        CloudManager.getInstance().resetNetFailTask();
        TransferManager.getInstance().resetNetFailTask();
        if (mIsUserStop) {
            DebugLog.d(TAG, "setNetChange() mIsUserStop = true, do not start");
            return;
        }
        // Nothing starts while any manager is working. Otherwise the first non-empty wait list
        // wins, in the order share, transfer, cloud. For example, with share empty, transfer
        // holding 2 waiting tasks and cloud holding 5, transfer is started.
        if (ShareManager.getInstance().isWorking()) {
            DebugLog.d(TAG, "setNetChange() share is working, do nothing");
        } else if (TransferManager.getInstance().isWorking()) {
            DebugLog.d(TAG, "setNetChange() transfer is working, do nothing");
        } else if (CloudManager.getInstance().isWorking()) {
            DebugLog.d(TAG, "setNetChange() cloud is working, do nothing");
        } else if (!ShareManager.getInstance().isWaitTaskEmpty()) {
            DebugLog.d(TAG, "setNetChange() start share");
            ShareManager.getInstance().startAllTask(false);
        } else if (!TransferManager.getInstance().isWaitTaskEmpty()) {
            DebugLog.d(TAG, "setNetChange() start transfer");
            TransferManager.getInstance().startAllTask(false);
        } else if (!CloudManager.getInstance().isWaitTaskEmpty()) {
            DebugLog.d(TAG, "setNetChange() start cloud");
            CloudManager.getInstance().startAllTask(false);
        } else {
            DebugLog.d(TAG, "setNetChange() transferCloudShareTask is empty, do nothing");
        }
    }

    /**
     * 开始全部任务
     */
    public void startTransferCloudShareTask() {
        DebugLog.d(TAG, "startTransferCloudShareTask()");
        // Cleared first so later network-up events may start work again.
        mIsUserStop = false;
        if (ShareManager.getInstance().isWorking()) {
            DebugLog.d(TAG, "startTransferCloudShareTask() share is working, do nothing");
        } else if (TransferManager.getInstance().isWorking()) {
            DebugLog.d(TAG, "startTransferCloudShareTask() transfer is working, do nothing");
        } else if (CloudManager.getInstance().isWorking()) {
            DebugLog.d(TAG, "startTransferCloudShareTask() cloud is working, do nothing");
        } else if (!ShareManager.getInstance().isWaitTaskEmpty() && STATE_SHARE.equals(mCurrentState)) {
            DebugLog.d(TAG, "startTransferCloudShareTask() restart share");
            ShareManager.getInstance().startAllTask(false);
        } else if (!TransferManager.getInstance().isWaitTaskEmpty() && STATE_TRANSFER.equals(mCurrentState)) {
            DebugLog.d(TAG, "startTransferCloudShareTask() restart transfer");
            TransferManager.getInstance().startAllTask(false);
        } else if (!CloudManager.getInstance().isWaitTaskEmpty() && STATE_CLOUD.equals(mCurrentState)) {
            DebugLog.d(TAG, "startTransferCloudShareTask() restart cloud");
            CloudManager.getInstance().startAllTask(false);
        } else if (!ShareManager.getInstance().isWaitTaskEmpty()) {
            DebugLog.d(TAG, "startTransferCloudShareTask() start share");
            ShareManager.getInstance().startAllTask(false);
        } else if (!TransferManager.getInstance().isWaitTaskEmpty()) {
            DebugLog.d(TAG, "startTransferCloudShareTask() start transfer");
            TransferManager.getInstance().startAllTask(false);
        } else if (!CloudManager.getInstance().isWaitTaskEmpty()) {
            DebugLog.d(TAG, "startTransferCloudShareTask() start cloud");
            CloudManager.getInstance().startAllTask(false);
        } else {
            DebugLog.d(TAG, "startTransferCloudShareTask() transferCloudShareTask is empty, do nothing");
        }
    }

    /**
     * 收到停止了指令
     */
    public void stopTransferCloudShareTask() {
        DebugLog.d(TAG, "stopTransferCloudShareTask()");
        mIsUserStop = true;
        // The state is captured before the stop calls below, because it is read from isWorking.
        // Share is checked first, so it wins if more than one reports working.
        if (ShareManager.getInstance().isWorking()) {
            mCurrentState = STATE_SHARE;
        } else if (TransferManager.getInstance().isWorking()) {
            mCurrentState = STATE_TRANSFER;
        } else if (CloudManager.getInstance().isWorking()) {
            mCurrentState = STATE_CLOUD;
        } else {
            mCurrentState = STATE_IDLE;
        }
        // All three are stopped whichever one was working.
        ShareManager.getInstance().stopAllTask(false);
        CloudManager.getInstance().stopAllTask(false);
        TransferManager.getInstance().stopAllTask(false);
    }

    /**
     * Field initializers run in the constructor, so the three listeners already exist when init
     * registers them. Starting share stops the other two so share runs alone.
     */
    public ITaskStatusListener mShareStatusListener = new ITaskStatusListener() {
        @Override
        public void onTaskStart() {
            DebugLog.d(TAG, "onShareTaskStart()");
            CloudManager.getInstance().stopAllTask(false);
            TransferManager.getInstance().stopAllTask(false);
        }

        @Override
        public void onTaskFinish() {
            DebugLog.d(TAG, "onShareTaskFinish()");
            // Hands off to transfer if it has waiting tasks, otherwise to cloud, without checking
            // cloud's wait list.
            if (TransferManager.getInstance().isWaitTaskEmpty()) {
                DebugLog.d(TAG, "onShareTaskFinish() transfer wait task is empty, start cloud task");
                CloudManager.getInstance().startAllTask(false);
            } else {
                DebugLog.d(TAG, "onShareTaskFinish() start transfer task");
                TransferManager.getInstance().startAllTask(false);
            }
        }
    };

    public ITaskStatusListener mTransferStatusListener = new ITaskStatusListener() {
        @Override
        public void onTaskStart() {
            // Starting transfer stops cloud and share, keeping transfer the only active manager.
            DebugLog.d(TAG, "onTransferTaskStart()");
            CloudManager.getInstance().stopAllTask(false);
            ShareManager.getInstance().stopAllTask(false);
        }

        @Override
        public void onTaskFinish() {
            DebugLog.d(TAG, "onTransferTaskFinish()");
            // After transfer, share gets priority if it has waiting tasks; otherwise cloud is
            // started.
            if (ShareManager.getInstance().isWaitTaskEmpty()) {
                DebugLog.d(TAG, "onTransferTaskFinish() share wait task is empty, start cloud task");
                CloudManager.getInstance().startAllTask(false);
            } else {
                DebugLog.d(TAG, "onTransferTaskFinish() start share task");
                ShareManager.getInstance().startAllTask(false);
            }
        }
    };

    public ITaskStatusListener mCloudStatusListener = new ITaskStatusListener() {
        @Override
        public void onTaskStart() {
            // Starting cloud stops transfer and share.
            DebugLog.d(TAG, "onCloudTaskStart()");
            TransferManager.getInstance().stopAllTask(false);
            ShareManager.getInstance().stopAllTask(false);
        }

        @Override
        public void onTaskFinish() {
            DebugLog.d(TAG, "onCloudTaskFinish()");
            // After cloud, share is started if it has waiting tasks, otherwise transfer, so
            // handoffs never go from cloud back to cloud.
            if (ShareManager.getInstance().isWaitTaskEmpty()) {
                DebugLog.d(TAG, "onCloudTaskFinish() share wait task is empty, start transfer task");
                TransferManager.getInstance().startAllTask(false);
            } else {
                DebugLog.d(TAG, "onCloudTaskFinish() start share task");
                ShareManager.getInstance().startAllTask(false);
            }
        }
    };

}
