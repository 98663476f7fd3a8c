/*
 * Gathers order, transcription, invoice, upload and dialog codes as interface constants. String
 * codes sit at the top level, and integer codes are grouped in nested interfaces such as
 * OrderStatus, OrderListStatus, WebSocketStateCode and FastStatus. Values repeat across groups, so
 * a code only has meaning next to the constant it is compared with. In UploadTransferSwitch, 1
 * means closed and 0 means open, the reverse of reading the value as a boolean. OrderStatus uses
 * each value from 0 to 12 once, with ERROR_CLOUD_SPACE (12) declared between 5 and 6, and
 * OrderListStatus uses each value from 0 to 11 once.
 */
package com.elsavia.sdk.lib_app.constant;

public interface Status {

    /**
     * SHUTED_ARR holds the abandon, out-of-date, abuse and delete codes; SHUTED_DOWN_ARR holds the
     * same codes minus ORDER_DELETE ("-4").
     */
    String[] SHUTED_ARR = {"-1", "-2", "-3", "-4"};
    String[] SHUTED_DOWN_ARR = {"-1", "-2", "-3"};

    /*"-1":"放弃","-2":"过期","-3":"申诉","-4":"删除","0":"已创建(暂未提交)","1":"待评价","2":"待支付","3":"转写中","4":"已转写"*/
    String ORDER_ABANDON = "-1";
    String ORDER_OUT_DATE = "-2";
    String ORDER_ABUSE = "-3";
    String ORDER_DELETE = "-4";
    String ORDER_CREATE = "0";
    String ORDER_EVALUATE = "1";
    String ORDER_WAIT_PAY = "2";
    String ORDER_WAIT_HANDLE = "3";
    String ORDER_COMPLETE = "4";
    /**
     * "-5" is in neither SHUTED array, so membership tests against those arrays do not count it as
     * shut.
     */
    String ORDER_ERROR_NO_WORD = "-5";
    /**
     * "5" matches none of the ORDER_* status values above, so it cannot be mistaken for one of
     * them.
     */
    String ORDER_FROM_APP = "5";  //转写工单来源  APP

    /*"机器转写“1” 人工转写”2“"*/
    String TYPE_MACHINE = "1";
    String TYPE_DOC = "2";
    String TYPE_FILTER = "3";
    /**
     * R8 and R9 share one description but differ in value: "8" and "9".
     */
    String TYPE_FILTER_R8 = "8"; // 机器转写（带简单过滤和notes）
    String TYPE_FILTER_R9 = "9"; // 机器转写（带简单过滤和notes）

    /**
     * "1" and "3" repeat the values of TYPE_MACHINE and TYPE_FILTER, and TYPE_REMEMBER is also
     * "3", so these three groups overlap on the same strings.
     */
    String TYPE_NOFILTER = "1";
    String TYPE_NOFILTER_3 = "3";
    String TYPE_NOFILTER_4 = "4";
    String TYPE_NOFILTER_5 = "5";

    String TYPE_REMEMBER = "3";

    /*"个人工单1" 英语工单3*/
    String PERSON = "1";

    /*"我的发票" "选择我的发票"*/
    String MY_TICKET = "1";
    String SELECT_TICKET = "2";

    /*"默认类型0" "机器转写提交1" "人工转写提交类型2" "录音上传提交类型3"*/
    String MACHINE_TRANS_ORDER = "1";
    /**
     * The default "0" named in the comment above has no constant among these three order types.
     */
    String PERSON_TRANS_ORDER = "2";
    String ENGLISE_TRANS_ORDER = "3";
    /**
     * For invoice kind, enterprise is "0" and personal is "1", reusing digits from the order types
     * just above.
     */
    String INVOIC_ENTERPRISE = "0";
    String INVOIC_PERSONAL = "1";

    /*TOAST显示的时间*/
    int TOAST_TIME = 2000;
    String MACHINE_DOC = "1";
    String MACHINE_TXT = "2";

    /*“英文转写状态: 0未转写，1转写中，2转写完成，-1转写失败”*/
    String TRANSCRIPT_NO_TRAN = "0";
    String TRANSCRIPT_TRANING = "1";
    String TRANSCRIPT_COMPLETE = "2";
    String TRANSCRIPT_FAIL = "-1";

    /*支付锁定状态*/
    String PAYLOCK_RELEASE = "0";
    /**
     * "0" releases the pay lock and "1" marks it as syncing; no other lock value is defined.
     */
    String PAYLOCK_SYNC = "1";

    /* 用户转写类型 */
    interface UploadTransferType {
        /* 直接转写 */
        String TYPE_TRANSFER = "TRANSFER";
        /* 暂存云空间 */
        String TYPE_CLOUD = "CLOUD";
    }

    /* 录音上传开关 */
    interface UploadTransferSwitch {
        /* 关闭 */
        int SWITCH_CLOSE = 1;
        /* 打开 */
        int SWITCH_OPEN = 0;
    }

    /* 订单状态 */
    interface OrderStatus {
        /* 新增订单成功 */
        int ADD_SUCCESS = 0;
        /* 新增订单失败,录音文件异常 */
        int ADD_FAIL_PARAM = 1;
        /* 新增订单失败，录音时长超出最大限制 */
        int ADD_FAIL_MAX_TIME = 2;
        /* 新增订单失败，设备正在转写 */
        int ADD_FAIL_DOING = 3;
        /* 新增订单失败，登录已超时，请重新登录 */
        int ADD_FAIL_LOGIN = 4;
        /* 新增订单失败，录音设置上传转写开关被关闭 */
        int ADD_FAIL_SWITCH = 5;
        /* 新增订单失败，云空间不足 */
        int ERROR_CLOUD_SPACE = 12;
        /* 新增订单失败，网络连接失败 */
        int ERROR_NET = 6;
        /* 新增订单失败，接口失败 */
        int ERROR_INTERFACE = 7;
        /* 新增订单失败，超出最大创建订单数量 */
        int ERROR_MAX_CREATE_ORDER = 8;
        /* 新增订单失败，提交参数异常 */
        int ERROR_PARAMS = 9;
        /* 新增订单失败，录音文件找不到 */
        int ERROR_FILE_NOT_FOUND = 10;
        /* 新增订单失败，未登录 */
        int ERROR_LOGIN_STATE = 11;
    }

    /* 订单列表状态 */
    interface OrderListStatus {
        /* 自动转写 */
        int AUTO = 0;
        /* 录音上传 */
        int UPLOAD = 1;
        /* 手动暂停 */
        int HAND_PAUSE = 2;
        /* 手动继续 */
        int HAND_CONTINUE = 3;
        /* 断网 */
        int BREAK = 4;
        /* 网络异常 */
        int NET_BREAK = 5;
        /* 转写完成 */
        int COMPLETE = 6;
        /* 等待转写 */
        int WAIT_ORDER = 7;
        /* 等待转写 异常 */
        int WAIT_ORDER_ERROR = 8;
        /* 自动 暂停*/
        int AUTO_PAUSE = 9;
        /* 云空间不足*/
        int CLOUD_EMPTY_BREAK = 10;
        /* 文件删除不存在 */
        int FILE_DELETE_BREAK = 11;
    }

    /* WebSocket状态错误码 */
    interface WebSocketStateCode {
        /* 创建订单错误 */
        int CREATE_ORDER_ERROR = 1;
        /* 转写错误 */
        int TRANSFER_ERROR = 2;
        /* 转写参数错误 */
        int TRANSFER_ERROR_PARAM = 3;
        /* 转写网络错误 */
        int TRANSFER_ERROR_NET = 4;
        /* 结束转写错误 */
        int END_ORDER_ERROR = 5;
        /* 结束试用特权 */
        int END_TRY_USE = 6;
        /* 转写无响应 */
        int TRANSFER_NO_RESPONSE = 7;
    }

    /* 云空间状态 */
    interface CLOUD_SPACE_STATE {
        /* 激活 */
        int ACTIVATE = 1;
        /* 未激活 */
        int INACTIVATE = 0;
    }

    /* 弹框类型 */
    interface DialogType {
        /**
         * Dialog types start at 1; no constant here uses 0.
         */
        int LOCK_SCREEN = 1;
        int LANGUAGE = 2;
        int EDIT_LABEL = 3;
        int TRANS_FULL_SCREEN = 4;
    }

    /* 快速转写错误类型 */
    interface TRANSFER_ERROR_TYPE {
        /*创建文本订单返回*/
        int CREATE_ORDER_RESPONSE = 1;
        /*创建文本订单失败*/
        int CREATE_ORDER_FAILURE = 2;
        /*检查文本订单返回*/
        int CHECK_ORDER_RESULT_RESPONSE = 3;
        /*检查文本订单失败*/
        int CHECK_ORDER_RESULT_FAILURE = 4;
        /*获取文本订单结果返回*/
        int GET_ORDER_RESULT_RESPONSE = 5;
        /*获取文本订单结果失败*/
        int GET_ORDER_RESULT_FAILURE = 6;
        /*网络异常*/
        int ERROR_NET = 7;
        /*账户已被封禁*/
        int ERROR_ACCOUNT_PAUSE = 8;
        /*创建文本订单结果异常*/
        int ERROR_PARAM = 9;
        /*程序异常*/
        int ERROR_EXCEPTION = 10;
        /*订单状态未成功*/
        int ERROR_ORDER_STATUS = 11;
    }

    /* 快速转写上传结果 */
    interface TRANS_ORDER_RESULT {
        /*上传成功*/
        int SUCCESS = 1;
        /*上传失败*/
        int FAIL = 2;
    }

    /* 快速转写 上传状态*/
    interface FastStatus {
        /*无上传转写*/
        int NO = 0;
        /*开始上传转写*/
        int YES = 1;
        /*上传录音成功*/
        int FAST_SUCCESS = 2;
        /*上传录音已完成*/
        int FAST_ALREADY = 3;
        /*上传录音失败*/
        int FAST_FAIL = 4;
    }

    /* 重命名操作*/
    interface RenameOperation {
        /*创建文件*/
        int createFolder = 1;
        /*重命名操作*/
        int renameOper = 0;
    }

    /**
     * Parsed as integers, the codes rise from no upgrade ("0") through optional ("1") to forced
     * ("2").
     */
    interface UpGradeType {
        //newestVersion: 最新版本，无需升级
        //selectVersion：可选升级
        //forceVersion：强制升级
        String newestVersion = "0";
        String selectVersion = "1";
        String forceVersion = "2";
    }

    /**
     * Chinese is "0" and English is "1"; no other language code is defined.
     */
    interface AudioLanguage {
        String CHINESE = "0";
        String ENGLISH = "1";
    }
}
