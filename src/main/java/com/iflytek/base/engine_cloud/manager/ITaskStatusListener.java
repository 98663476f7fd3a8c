/*
 * Start and finish callbacks that TransferCloudShareManager registers to hand work between
 * managers.
 */
package com.iflytek.base.engine_cloud.manager;

public interface ITaskStatusListener {
    void onTaskStart();
    void onTaskFinish();
}
