/*
 * Holds the Parrot endpoint addresses of the transfer service and the retention time for uploaded
 * files, all as shared static constants.
 */
package com.elsavia.sdk.engine_transfer.constant;

/**
 * 常量
 */

public class TransferConstant {

    //鹦鹉
    public static final String URL_PARROT_AUTH = "https://api.transfer-service.example/server/cloudSpace/aut";//低码鉴权
    public static final String URL_PARROT_UPLOAD_CALLBACK = "https://api.transfer-service.example/server/cloudSpace/upload";//上传回调
    public static final String URL_PARROT_CREATE_ORDER = "https://api.transfer-service.example/ParrotAIService/v1/parrotOrders";//创建订单
    /**
     * Same address as URL_PARROT_TRANSCRIPT_RESULT; both end with a slash, as do the digests,
     * role-result and transcript-query addresses.
     */
    public static final String URL_PARROT_QUICKEN_ORDER = "https://api.transfer-service.example/ParrotAIService/v1/parrotAudios/";//加速订单
    public static final String URL_PARROT_DIGESTS = "https://api.transfer-service.example/ParrotAIService/v1/orders/";//订单摘要
    public static final String URL_PARROT_TRANSCRIPT_RESULT = "https://api.transfer-service.example/ParrotAIService/v1/parrotAudios/";//获取转写结果
    public static final String URL_PARROT_ROLE_RESULT = "https://api.transfer-service.example/ParrotAIService/v1/order/";//获取角色区分结果
    public static final String URL_PARROT_TRANSCRIPT_QUERY = "https://api.transfer-service.example/ParrotAIService/v1/parrotOrders/";//查询转写状态
    public static final String URL_PARROT_CREATE_ROLE = "https://api.transfer-service.example/ParrotAIService/v1/order/role";//鹦鹉新增角色

    /**
     * 7 * 24 * 60 * 60 = 604800 seconds, which is seven days, folded into one int constant at
     * compile time.
     */
    public static final int CBB_UPLOAD_CLEAN_TIME = 7 * 24 * 60 * 60;//鹦鹉上传文件后的文件保存的时长 单位秒
}
