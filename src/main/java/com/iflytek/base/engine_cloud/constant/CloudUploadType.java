/*
 * Task kinds, main 0 and sub 1; ShareManager's list cleanup and uploading check act only on main.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudUploadType {

    int UPLOAD_TASK_MAIN = 0;
    int UPLOAD_TASK_SUB = 1;

}
