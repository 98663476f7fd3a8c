/*
 * Integer result codes grouped by phase into ranges: 1000xx init, 2000xx add, 3000xx start, 30001x
 * stop, 4000xx upload and 5000xx check state. General codes sit at 999994 to 999999, and success
 * is 0.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudErrorCode {
    /* init */
    int ERROR_CLOUD_NOT_ACTIVE = 999994; // 记录仪没有激活
    int ERROR_NOT_FOUND = 999997;//文件不存在，在USB开启的情况下，否则文件存在于USB
    int ERROR_NOT_SPACE = 999995;//记录仪没有足够空间
    int ERROR_PARAM = 999998;//参数错误

    int ERROR_INIT_NOT_FINISH = 100001;//初始化流程没有结束
    int ERROR_INIT_UPGRADE = 100002;//记录仪升级没结束
    int ERROR_INIT_PARAM = 100003;//没有初始化参数

    /* add */
    int ERROR_ADD_PARAM = 200001;//服务重启之后，添加的sdcard文件参数为空
    int ERROR_ADD_MAX_TIME = 200002;//添加的超过上传的最大时长、未加入队列中
    int ERROR_ADD_EXIST = 200003;//添加的文件已存在，但这里不是错误信息，是提示
    int ERROR_ADD_LOGIN = 200004;

    /* start */
    int ERROR_START_CALL_FAST = 300001;
    int ERROR_START_LOGIN = 300002;
    int ERROR_START_NOT_TASK = 300003;
    int ERROR_START_WORKING = 300004;
    int ERROR_START_PARAM = 300005;

    /* stop*/
    int ERROR_STOP_CALL_FAST = 300011;
    int ERROR_STOP_PARAM = 300012;

    /* upload*/
    int ERROR_UPLOAD_NOT_NET = 400001;
    int ERROR_UPLOAD_FILE_NOT_FOUND = 400002;
    int ERROR_UPLOAD_REQUEST_PART_LIST = 400003;
    int ERROR_UPLOAD_REQUEST_COMPLETE = 400004;

    /* check state */
    int ERROR_CHECK_STATE_NOT_NET = 500001;
    int ERROR_CHECK_STATE_LOGIN = 500002;
    int ERROR_CHECK_STATE_PARAM = 500003;
    int ERROR_CHECK_STATE_REQUEST = 500004;
    int ERROR_CHECK_STATE_TIMEOUT = 500005;
    int ERROR_CHECK_STATE_DEVICE = 500006;

    /*success*/
    int SUCCESS = 0; // 上传成功
    int ERROR_UNKNOWN = 999999; // 未知错误
    int ERROR_UNLOGIN = 999996; // 记录仪未登录
}
