/*
 * Runs the share, transfer and cloud task managers one after another instead of side by side. init
 * registers a status listener on each manager. When one manager starts, its listener stops the
 * other two; when it finishes, the listener starts one of the other two, chosen by whether a wait
 * list is empty. setNetChange and startTransferCloudShareTask start a manager only when none is
 * working, preferring share, then transfer, then cloud. stopTransferCloudShareTask records which
 * manager was running and sets a flag that keeps network recovery from starting anything until the
 * next start call.
 */
package com.iflytek.base.engine_cloud.manager;

import com.iflytek.base.engine_cloud.CloudManager;
import com.iflytek.base.engine_cloud.ShareManager;
import com.iflytek.base.engine_transfer.TransferManager;
import com.iflytek.base.lib_app.jzapp.Logger;

public class TransferCloudShareManager {

    private static final String TAG = "TransferCloudShareManager";

    /**
     * volatile makes the double-checked locking in getInstance work: without it, another thread
     * could see the reference before the constructor has finished.
     */
    private static volatile TransferCloudShareManager mInstance;

    private TransferCloudShareManager() {
    }

    public static TransferCloudShareManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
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
     * These names are only compared with equals against mCurrentState, so they just need to be
     * distinct.
     */
    private final String STATE_IDLE = "idle";
    private final String STATE_SHARE = "share";
    private final String STATE_CLOUD = "cloud";
    private final String STATE_TRANSFER = "transfer";

    /**
     * Only stopTransferCloudShareTask assigns this, so after a resume it still names the manager
     * recorded at the last stop.
     */
    private String mCurrentState = STATE_IDLE;
    /**
     * True from stopTransferCloudShareTask until the next startTransferCloudShareTask; while it is
     * true, setNetChange resets failed tasks but starts nothing.
     */
    private boolean mIsUserStop;

    public void init() {
        Logger.d(TAG, "init()");
        // The three listener fields are set during construction, so they already exist when init
        // hands them over; hand-offs between managers happen only after this call.
        TransferManager.getInstance().setTaskListStatusListener(mTransferStatusListener);
        CloudManager.getInstance().setTaskListStatusListener(mCloudStatusListener);
        ShareManager.getInstance().setTaskListStatusListener(mShareStatusListener);
    }

    public void renameTask(String fileId, String newName) {
        Logger.d(TAG, "renameTask() fileId = " + fileId + ", newName = " + newName);
        // The same id goes to all three managers, so the task is renamed in whichever one holds
        // it.
        ShareManager.getInstance().renameTask(fileId, newName);
        CloudManager.getInstance().renameTask(fileId, newName);
        TransferManager.getInstance().renameTask(fileId, newName);
    }

    public void setNetChange(boolean isNetWorking) {
        Logger.d(TAG, "setNetChange() isNetWorking = " + isNetWorking);
        // A lost connection is ignored here; only regaining the connection leads to any work.
        if (!isNetWorking) {
            Logger.d(TAG, "setNetChange() isNetWorking = false, do nothing");
            return;
        }
        // Net-failed tasks are reset before the user-stop check, so they are ready again even when
        // nothing is started now.
        CloudManager.getInstance().resetNetFailTask();
        TransferManager.getInstance().resetNetFailTask();

        if (mIsUserStop) {
            Logger.d(TAG, "setNetChange() mIsUserStop = true, do not start");
            return;
        }

        // If any manager is working, nothing is started here; that manager's finish listener picks
        // the next one.
        if (ShareManager.getInstance().isWorking()) {
            Logger.d(TAG, "setNetChange() share is working, do nothing");
            return;
        }

        if (TransferManager.getInstance().isWorking()) {
            Logger.d(TAG, "setNetChange() transfer is working, do nothing");
            return;
        }

        if (CloudManager.getInstance().isWorking()) {
            Logger.d(TAG, "setNetChange() cloud is working, do nothing");
            return;
        }

        // Priority is share, then transfer, then cloud. For example, with share empty and both
        // others waiting, transfer starts; when it finishes, mTransferStatusListener starts cloud
        // because share's wait list is still empty.
        if (!ShareManager.getInstance().isWaitTaskEmpty()) {
            Logger.d(TAG, "setNetChange() start share");
            ShareManager.getInstance().startAllTask(false);
        } else if (!TransferManager.getInstance().isWaitTaskEmpty()) {
            Logger.d(TAG, "setNetChange() start transfer");
            TransferManager.getInstance().startAllTask(false);
        } else if (!CloudManager.getInstance().isWaitTaskEmpty()) {
            Logger.d(TAG, "setNetChange() start cloud");
            CloudManager.getInstance().startAllTask(false);
        } else {
            Logger.d(TAG, "setNetChange() transferCloudShareTask is empty, do nothing");
        }

    }

    public void startTransferCloudShareTask() {
        Logger.d(TAG, "startTransferCloudShareTask()");
        // Cleared even when nothing ends up starting, so a later network recovery may start queued
        // tasks again.
        mIsUserStop = false;
        if (ShareManager.getInstance().isWorking()) {
            Logger.d(TAG, "startTransferCloudShareTask() share is working, do nothing");
            return;
        }

        if (TransferManager.getInstance().isWorking()) {
            Logger.d(TAG, "startTransferCloudShareTask() transfer is working, do nothing");
            return;
        }

        if (CloudManager.getInstance().isWorking()) {
            Logger.d(TAG, "startTransferCloudShareTask() cloud is working, do nothing");
            return;
        }

        // Resumes the manager that was running at stop time if it still has waiting tasks.
        if (!ShareManager.getInstance().isWaitTaskEmpty() && STATE_SHARE.equals(mCurrentState)) {
            Logger.d(TAG, "startTransferCloudShareTask() restart share");
            ShareManager.getInstance().startAllTask(false);
        } else if (!TransferManager.getInstance().isWaitTaskEmpty() && STATE_TRANSFER.equals(mCurrentState)) {
            Logger.d(TAG, "startTransferCloudShareTask() restart transfer");
            TransferManager.getInstance().startAllTask(false);
        } else if (!CloudManager.getInstance().isWaitTaskEmpty() && STATE_CLOUD.equals(mCurrentState)) {
            Logger.d(TAG, "startTransferCloudShareTask() restart cloud");
            CloudManager.getInstance().startAllTask(false);
        } else if (!ShareManager.getInstance().isWaitTaskEmpty()) {
            Logger.d(TAG, "startTransferCloudShareTask() start share");
            ShareManager.getInstance().startAllTask(false);
        } else if (!TransferManager.getInstance().isWaitTaskEmpty()) {
            Logger.d(TAG, "startTransferCloudShareTask() start transfer");
            TransferManager.getInstance().startAllTask(false);
        } else if (!CloudManager.getInstance().isWaitTaskEmpty()) {
            Logger.d(TAG, "startTransferCloudShareTask() start cloud");
            CloudManager.getInstance().startAllTask(false);
        } else {
            Logger.d(TAG, "startTransferCloudShareTask() transferCloudShareTask is empty, do nothing");
        }

    }

    public void stopTransferCloudShareTask() {
        Logger.d(TAG, "stopTransferCloudShareTask()");
        mIsUserStop = true;
        // Recorded before the stop calls below, while isWorking still shows which manager was
        // running; if none is working, the state goes back to idle.
        if (ShareManager.getInstance().isWorking()) {
            mCurrentState = STATE_SHARE;
        } else if (TransferManager.getInstance().isWorking()) {
            mCurrentState = STATE_TRANSFER;
        } else if (CloudManager.getInstance().isWorking()) {
            mCurrentState = STATE_CLOUD;
        } else {
            mCurrentState = STATE_IDLE;
        }
        ShareManager.getInstance().stopAllTask(false);
        CloudManager.getInstance().stopAllTask(false);
        TransferManager.getInstance().stopAllTask(false);
    }

    /**
     * When share starts, cloud and transfer are stopped; when it finishes, transfer runs next if
     * it has waiting tasks, and otherwise cloud is started.
     */
    private ITaskStatusListener mShareStatusListener = new ITaskStatusListener() {
        @Override
        public void onTaskStart() {
            Logger.d(TAG, "onShareTaskStart()");
            CloudManager.getInstance().stopAllTask(false);
            TransferManager.getInstance().stopAllTask(false);
        }

        @Override
        public void onTaskFinish() {
            Logger.d(TAG, "onShareTaskFinish()");

            if (TransferManager.getInstance().isWaitTaskEmpty()) {
                Logger.d(TAG, "onShareTaskFinish() transfer wait task is empty, start cloud task");
                CloudManager.getInstance().startAllTask(false);
            } else {
                Logger.d(TAG, "onShareTaskFinish() start transfer task");
                TransferManager.getInstance().startAllTask(false);
            }
        }
    };

    /**
     * When transfer starts, the other two are stopped; when it finishes, share goes next if it has
     * waiting tasks, and otherwise cloud is started.
     */
    private ITaskStatusListener mTransferStatusListener = new ITaskStatusListener() {
        @Override
        public void onTaskStart() {
            Logger.d(TAG, "onTransferTaskStart()");
            CloudManager.getInstance().stopAllTask(false);
            ShareManager.getInstance().stopAllTask(false);
        }

        @Override
        public void onTaskFinish() {
            Logger.d(TAG, "onTransferTaskFinish()");
            if (ShareManager.getInstance().isWaitTaskEmpty()) {
                Logger.d(TAG, "onTransferTaskFinish() share wait task is empty, start cloud task");
                CloudManager.getInstance().startAllTask(false);
            } else {
                Logger.d(TAG, "onTransferTaskFinish() start share task");
                ShareManager.getInstance().startAllTask(false);
            }
        }
    };

    /**
     * When cloud starts, the other two are stopped; when it finishes, share goes next if it has
     * waiting tasks, and otherwise transfer, so cloud is never started again from its own finish.
     */
    private ITaskStatusListener mCloudStatusListener = new ITaskStatusListener() {
        @Override
        public void onTaskStart() {
            Logger.d(TAG, "onCloudTaskStart()");
            TransferManager.getInstance().stopAllTask(false);
            ShareManager.getInstance().stopAllTask(false);
        }

        @Override
        public void onTaskFinish() {
            Logger.d(TAG, "onCloudTaskFinish()");

            if (ShareManager.getInstance().isWaitTaskEmpty()) {
                Logger.d(TAG, "onCloudTaskFinish() share wait task is empty, start transfer task");
                TransferManager.getInstance().startAllTask(false);
            } else {
                Logger.d(TAG, "onCloudTaskFinish() start share task");
                ShareManager.getInstance().startAllTask(false);
            }
        }
    };
}
