package com.elsavia.sdk.engine_cloud.constant;

/**
 * @ModuleName 错误码定义
 * @ModuleDescription
 */
public interface CloudErrorCode {

    /**
     * Codes are grouped by first digit: 1 init, 2 add, 3 start and stop, 4 upload, 5 state check,
     * 9 general.
     */
    int SUCCESS = 0;  // 成功

    // 初始化
    int ERROR_INIT_NOT_FINISH = 100001;  // 还未初始化
    int ERROR_INIT_UPGRADE = 100002;  // 正在升级
    int ERROR_INIT_PARAM = 100003;  // 初始化参数错误

    // 云任务添加
    int ERROR_ADD_PARAM = 200001;  // 参数错误
    int ERROR_ADD_MAX_TIME = 200002;  // 超出上限
    int ERROR_ADD_EXIST = 200003;  // 任务已在云队列中
    int ERROR_ADD_LOGIN = 200004;  // 云任务用户登录错误

    // 云任务启动
    int ERROR_START_CALL_FAST = 300001;  // 通话过快
    int ERROR_START_LOGIN = 300002;  // 未登录
    int ERROR_START_NOT_TASK = 300003;  // 无任务
    int ERROR_START_WORKING = 300004;  // 正在执行
    int ERROR_START_PARAM = 300005;  // 错误的参数

    // 暂停
    int ERROR_STOP_CALL_FAST = 300011;  // 通话过快
    int ERROR_STOP_PARAM = 300012;  // 错误的参数

    // 检测状态
    int ERROR_CHECK_STATE_NOT_NET = 500001;  // 无网
    int ERROR_CHECK_STATE_LOGIN = 500002;  // 未登录
    int ERROR_CHECK_STATE_PARAM = 500003;  // 错误的参数
    int ERROR_CHECK_STATE_REQUEST = 500004;  // 网络请求失败
    int ERROR_CHECK_STATE_TIMEOUT = 500005;  // 网络请求超时
    int ERROR_CHECK_STATE_DEVICE = 500006;  // 录音笔未连接

    // 任务
    int ERROR_UPLOAD_NOT_NET = 400001;  // 无法上传
    int ERROR_UPLOAD_FILE_NOT_FOUND = 400002;  // 文件不存在
    int ERROR_UPLOAD_REQUEST_PART_LIST = 400003;  // 请求文件列表失败
    int ERROR_UPLOAD_REQUEST_COMPLETE = 400004;  // 请求上传完成失败

    /**
     * General codes share the 9999xx block and end at ERROR_UNKNOWN = 999999.
     */
    int ERROR_CLOUD_NOT_ACTIVE = 999994;  // 云服务没有启动
    int ERROR_NOT_SPACE = 999995;  // 服务器空闲空间满了
    int ERROR_UNLOGIN = 999996;  // 未登录
    int ERROR_NOT_FOUND = 999997;  // 没有找到任务
    int ERROR_PARAM = 999998;  // 参数错误
    int ERROR_UNKNOWN = 999999;  // 未知异常

}
