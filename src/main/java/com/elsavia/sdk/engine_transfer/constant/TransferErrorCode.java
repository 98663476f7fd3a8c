package com.elsavia.sdk.engine_transfer.constant;

/**
 * The leading digits group codes by module: 1xxxxx init, 2xxxxx add, 3xxxxx start/stop, 4xxxxx
 * upload, 5xxxxx order creation, 6xxxxx auth, 7xxxxx top, 8xxxxx quicken, 9xxxxx result query, and
 * 999xxx general.
 */
public interface TransferErrorCode {
    /**
     * Only 0 means success. Every error code is nonzero.
     */
    int SUCCESS = 0;

    //初始化模块错误
    int ERROR_INIT_NOT_FINISH = 100001;//初始化数据未完成
    int ERROR_INIT_UPGRADE = 100002;//初始化升级数据未完成

    //状态: 调用add的错误
    int ERROR_ADD_PARAM = 200001;//参数错误
    int ERROR_ADD_MAX_TIME = 200002;//超过最大创建失败次数
    int ERROR_ADD_EXIST = 200003;//新增已经存在
    int ERROR_ADD_LOGIN = 200004;//未登陆
    int ERROR_ADD_SWITCH = 200005;//没开启转写

    //调用start 的错误
    int ERROR_START_CALL_FAST = 300001;//调用加速时
    int ERROR_START_LOGIN = 300002;//未登陆
    int ERROR_START_NOT_TASK = 300003;//任务已经不存在 不允许启动
    int ERROR_START_WORKING = 300004;//正在队列中 不允许启动

    //调用stop 的错误
    int ERROR_STOP_CALL_FAST = 300011;//调用加速时

    //调用加速的错误
    int ERROR_QUICKEN_CALL_FAST = 800001;//调用加速时
    int ERROR_QUICKEN_PARAM = 800002;//参数错误
    int ERROR_QUICKEN_NOT_NET = 800003;//没有网络
    int ERROR_QUICKEN_REQUEST = 800004;//网络失败
    int ERROR_QUICKEN_ALREADY = 800005;//已经加速
    int ERROR_QUICKEN_DONE = 800006;//已经转写完成

    //调用 置顶 的错误
    int ERROR_TOP_CALL_FAST = 700001;//调用置顶时
    int ERROR_TOP_PARAM = 700002;//参数错误
    int ERROR_TOP_NOT_EXIST = 700003;//置顶的opordId不存在
    int ERROR_TOP_ALREADY = 700004;//已经置顶

    //任务上传模块错误
    int ERROR_UPLOAD_NOT_NET = 400001;//没有网络
    int ERROR_UPLOAD_FILE_NOT_FOUND = 400002;//没有找到文件
    int ERROR_UPLOAD_REQUEST_PART_LIST = 400003;//请求分片列表失败
    int ERROR_UPLOAD_REQUEST_COMPLETE = 400004;//请求合并列表失败

    //创建order模块错误
    int ERROR_ORDER_CREATE_NOT_NET = 500001;//没有网络
    int ERROR_ORDER_CREATE_AUDIO_NOT_FOUND = 500002;//音频id没找到
    int ERROR_ORDER_CREATE_PARAM = 500003;//参数为空，创建失败
    int ERROR_ORDER_CREATE_REQUEST = 500004;//返回错误


    //CBB 鉴权模块错误
    int ERROR_CBB_AUTH_PARAM = 600001;//参数为空
    int ERROR_CBB_AUTH_REQUEST = 600002;//返回错误

    //获取最终结果 模块错误
    int ERROR_QUERY_RESULT_NULL = 900001;//获取到结果为空
    int ERROR_QUERY_RESULT_DOING = 900002;//获取到结果继续转写
    int ERROR_QUERY_RESULT_NOT_NET = 900003;//没有网络
    int ERROR_QUERY_RESULT_REQUEST =900004;//返回错误
    int ERROR_QUERY_RESULT_SAVE = 900005;//写入文件失败
    int ERROR_QUERY_RESULT_FAIL = 900006;//获取结果 转写失败

    //错误
    int ERROR_PARAM = 999998;//参数错误
    int ERROR_NOT_FOUND = 999997;//数据不存在
    int ERROR_UNLOGIN = 999996;//未登陆
    int ERROR_UNKNOWN = 999999;//未知错误

    //中间状态 但打印错误
    int ERROR_TRANSCRIPT_TRANSLATE_HANDLE_FAIL=910001;//译文处理失败
    /**
     * This value sits in the 3xxxxx range used by the start and stop codes, so new start or stop
     * codes must not reuse 300018.
     */
    int ERROR_UPLOAD_CLOUD_SPACE_EXISTED = 300018;//上传到cbb 已经有了
}
