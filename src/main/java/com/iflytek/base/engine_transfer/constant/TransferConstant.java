/*
 * Constants for a transcription client: how long the server keeps uploaded files, in seconds, and
 * the endpoint URLs of the remote transcription service. The order-query, result, speed-up and
 * digest URLs end in '/' and serve only as path prefixes. The speed-up URL and the result URL are
 * the same string.
 */
package com.iflytek.base.engine_transfer.constant;

/**
 * CBB_UPLOAD_CLEAN_TIME works out to 7 × 86400 = 604800 seconds, so the constant is in seconds,
 * not milliseconds.
 */
public class TransferConstant {

    /**
     * 服务器上文件7天自动删除
     */
    public static final int CBB_UPLOAD_CLEAN_TIME = 7 * 24 * 60 * 60;

    /**
     * 文鹦授权
     */
    public static final String URL_PARROT_AUTH = "https://api.transcribe.example/cloud/v1/authorization";
    /**
     * 文鹦授权 v2
     */
    public static final String URL_PARROT_AUTH_V2 = "https://api.transcribe.example/cloud/v2/authorization";
    /**
     * 文鹦任务创建
     */
    public static final String URL_PARROT_CREATE_ORDER = "https://api.transcribe.example/transcribe/v2/parrotOrders";
    /**
     * 文鹦角色分离
     */
    public static final String URL_PARROT_CREATE_ROLE = "https://api.transcribe.example/transcribe/v2/order/role";
    /**
     * 文鹦上传回调
     */
    public static final String URL_PARROT_UPLOAD_CALLBACK = "https://api.transcribe.example/cloud/v2/upload/callback";
    /**
     * 文鹦图片上传地址申请
     */
    public static final String URL_PARROT_IMAGE_ACCESSLINK = "https://api.transcribe.example/cloud/v1/accessLink";

    /**
     * 文鹦角色分离结果查询
     */
    public static final String URL_PARROT_ROLE_RESULT = "https://api.transcribe.example/transcribe/v2/order/";
    /**
     * 文鹦任务查询
     */
    public static final String URL_PARROT_TRANSCRIPT_QUERY = "https://api.transcribe.example/transcribe/v2/parrotOrders/";

    /**
     * 文鹦结果查询
     */
    public static final String URL_PARROT_TRANSCRIPT_RESULT = "https://api.transcribe.example/transcribe/v2/parrotAudios/";

    /**
     * 文鹦任务加速
     */
    public static final String URL_PARROT_QUICKEN_ORDER = "https://api.transcribe.example/transcribe/v2/parrotAudios/";

    /**
     * 文鹦大纲总结
     */
    public static final String URL_PARROT_DIGESTS = "https://api.transcribe.example/transcribe/v2/orders/";


}
