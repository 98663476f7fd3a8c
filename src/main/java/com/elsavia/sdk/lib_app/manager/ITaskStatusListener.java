/*
 * Start and finish callbacks for a task manager, used to run share, transfer and cloud one at a
 * time.
 */
package com.elsavia.sdk.lib_app.manager;

public interface ITaskStatusListener {
    void onTaskStart();
    void onTaskFinish();
}
