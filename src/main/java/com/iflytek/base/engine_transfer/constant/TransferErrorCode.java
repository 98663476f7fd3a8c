package com.iflytek.base.engine_transfer.constant;

/**
 * 功能：转写功能异常码
 */
public interface TransferErrorCode {

    /**
     * 提示：转写初始化未完成
     * 解决办法：引擎进行转写请求时，初始化未完成，请保证初始化完成后进行接口调用
     */
    int ERROR_INIT_NOT_FINISH = 100001;
    /**
     * 提示：初始化升级异常
     */
    int ERROR_INIT_UPGRADE = 100002;


    /**
     * 提示：注册参数为空
     * 解决办法：任务相关参数为null，请填充任务相关参数，再次注册
     */
    int ERROR_ADD_PARAM = 200001;
    /**
     * 提示：注册的任务时长超限
     * 解决办法：引擎任务时长超限，请登录实名认证账号进行任务注册
     */
    int ERROR_ADD_MAX_TIME = 200002;
    /**
     * 提示：存在相同的sid任务
     * 解决办法：任务唯一标识sid相同，请变更唯一标识，再次进行注册
     */
    int ERROR_ADD_EXIST = 200003;
    /**
     * 提示：未登录
     * 解决办法：任务注册前未登录，请先进行用户登录，再注册任务
     */
    int ERROR_ADD_LOGIN = 200004;
    /**
     * 提示：上传或转写开关为关闭状态，任务注册失败
     * 解决办法：上传或转写开关处于close状态，请将上传或转写的开关置为打开，再进行任务注册
     */
    int ERROR_ADD_SWITCH = 200005;


    /**
     * 提示：重复调用开始转写
     * 解决办法：请勿重复调用开始转写，引擎已进行开始转写资源注册
     */
    int ERROR_START_CALL_FAST = 300001;
    /**
     * 提示：重复调用取消转写
     * 解决办法：请勿重复调用取消转写，引擎已进行取消资源回收
     */
    int ERROR_STOP_CALL_FAST = 300011;
    /**
     * 提示：未登录，无法开始转写
     * 解决办法：开始转写前未登录，请先进行用户登录，再进行开始转写
     */
    int ERROR_START_LOGIN = 300002;
    /**
     * 提示：当前任务不存在，无法开始转写
     * 解决办法：开始转写时，引擎任务不存在，请注册该任务，再进行开始转写
     */
    int ERROR_START_NOT_TASK = 300003;
    /**
     * 提示：当前任务开始转写中，不可进行重复调用
     * 解决办法：请勿重复进行开始转写
     */
    int ERROR_START_WORKING = 300004;

    /**
     * 提示：当前任务已存在于服务器上，直接取转写结果
     * 解决办法：引擎检测当前任务服务器已有保存，采取直接拉取，无需进行转写
     */
    int ERROR_UPLOAD_CLOUD_SPACE_EXISTED = 300018;



    /**
     * 提示：加速请求过快
     * 解决办法：请勿频繁进行加速操作
     */
    int ERROR_QUICKEN_CALL_FAST = 800001;
    /**
     * 提示：调用参数为空
     * 解决办法：sid任务标识为null，请填充任务sid再进行调用
     */
    int ERROR_QUICKEN_PARAM = 800002;
    /**
     * 提示：当前网络未连接
     * 解决办法：手机网络未打开或者网络连接不通畅，请打开手机网络连接再调用
     */
    int ERROR_QUICKEN_NOT_NET = 800003;
    /**
     * 提示：加速请求异常
     * 解决办法：加速请求异常请采用ERR_CODE错误码，进行排查
     */
    int ERROR_QUICKEN_REQUEST = 800004;
    /**
     * 提示：加速操作已成功
     * 解决办法：重复操作，勿重复进行加速
     */
    int ERROR_QUICKEN_ALREADY = 800005;
    /**
     * 提示：转写已完成，无需加速
     * 解决办法：当前任务已完成，请勿重复加速
     */
    int ERROR_QUICKEN_DONE = 800006;




    /**
     * 提示：置顶请求过快
     * 解决办法：请对任务进行交互式优化，勿频繁操作
     */
    int ERROR_TOP_CALL_FAST = 700001;
    /**
     * 提示：置顶或取消参数为空
     * 解决办法：置顶或取消时请携带正确的参数
     */
    int ERROR_TOP_PARAM = 700002;
    /**
     * 提示：置顶任务不存在
     */
    int ERROR_TOP_NOT_EXIST = 700003;
    /**
     * 提示：任务已置顶
     */
    int ERROR_TOP_ALREADY = 700004;


    /**
     * 提示：授权请求缺少授权参数
     * 解决办法：请注意授权请求写入正确的开发者appId,apiSecret,apiKey信息
     */
    int ERROR_CBB_AUTH_PARAM = 600001;
    /**
     * 提示：授权请求异常
     * 解决办法：授权请求异常请采用ERR_CODE错误码，进行排查
     */
    int ERROR_CBB_AUTH_REQUEST = 600002;


    /**
     * 提示：实时转写转译失败
     * 解决办法：实时转写，翻译异常
     */
    int ERROR_TRANSCRIPT_TRANSLATE_HANDLE_FAIL = 910001;


    /**
     * 提示：转写结果为空
     */
    int ERROR_QUERY_RESULT_NULL = 900001;
    /**
     * 提示：转写任务处于转写中，请稍候查询转写结果
     */
    int ERROR_QUERY_RESULT_DOING = 900002;
    /**
     * 提示：网络未连接，无法查询转写结果
     * 解决办法：检查网络连接后再次进行相应
     */
    int ERROR_QUERY_RESULT_NOT_NET = 900003;
    /**
     * 提示：转写结果申请失败
     * 解决办法：采用查询结果错误码，根据错误信息码，来排查任务异常的原因
     */
    int ERROR_QUERY_RESULT_REQUEST = 900004;
    /**
     * 提示：申请结果存储失败，请重新查询结果
     * 解决办法：申请结果写文件异常，请查看开发者沙盒目录是否异常
     */
    int ERROR_QUERY_RESULT_SAVE = 900005;
    /**
     * 提示：当前任务转写失败
     * 解决办法：当前任务转写失败，可查询转写任务相关二级错误码解决
     */
    int ERROR_QUERY_RESULT_FAIL = 900006;






    /**
     * 提示：调用上传失败
     * 解决办法：uploadStart回调时，对应临时文件丢失，可查看cache目录
     */
    int ERROR_UPLOAD_FILE_NOT_FOUND = 400002;
    /**
     * 提示：当前网络未连接，上传中断
     * 解决办法：检测手机网络连接状态，网络异常无法进行上传和网络转写
     */
    int ERROR_UPLOAD_NOT_NET = 400001;
    /**
     * 提示：申请切片信息异常
     * 解决办法：请查看切片文件路径，或在TaskInfo中携带拆分后的子片文件多集合
     */
    int ERROR_UPLOAD_REQUEST_PART_LIST = 400003;
    /**
     * 提示：任务合并失败
     * 解决办法：网络超时，请检测网络状态，重新进行转写
     */
    int ERROR_UPLOAD_REQUEST_COMPLETE = 400004;




    /**
     * 提示：没有登录
     * 解决办法：当前进行任务注册过程，没有登录，请先进行登录，再进行其他操作
     */
    int ERROR_UNLOGIN = 999996;
    /**
     * 描述：参数异常
     * 解决办法：请检查接口参数是否为空。
     */
    int ERROR_PARAM = 999998;

    /**
     * 描述：未知错误
     */
    int ERROR_UNKNOWN = 999999;

    /**
     * 描述：未找到
     */
    int ERROR_NOT_FOUND = 999997;

    /**
     * 描述：成功
     */
    int SUCCESS = 0;



    /**
     * 提示：调用转写参数异常
     * 解决办法：转写接口调用参数为null
     */
    int ERROR_ORDER_CREATE_PARAM = 500003;

    /**
     * 提示：转写任务无法创建
     * 解决办法：请检查手机网络
     */
    int ERROR_ORDER_CREATE_NOT_NET = 500001;

    /**
     * 提示：转写音频异常
     * 解决办法：当前任务音频无法找到，可能被取消或转码异常，请重新进行任务注册
     */
    int ERROR_ORDER_CREATE_AUDIO_NOT_FOUND = 500002;

    /**
     * 提示：转写请求异常
     * 解决办法：转写接口任务发送异常
     */
    int ERROR_ORDER_CREATE_REQUEST = 500004;
}
