/*
 * Lists response codes as public static final Strings, grouped by the section comments into
 * common, user, login and cited-parameter errors. Every value in this class is distinct, so all of
 * them can serve as case labels in one string switch. Several values coincide with
 * OperationResponseCode constants of different meaning. For example, 300009 here marks a locked
 * IP, while there it is also PAY_CODE_SUCCESS, so a code must be read against the table of the
 * service that returned it.
 */
package com.elsavia.sdk.lib_app.net.constant;

public class ResponseCode4LYB {
    /**
     * Equal to OperationResponseCode.CODE_SUCCESS, so either constant detects success.
     */
    public static final String SUCCESS = "000000";//请求成功。成功状态一律使用该错误码表示

    /**
     * 公共参数错误码
     */

    public static final String ERR_PARAM = "000001";//请求参数错误

    public static final String ERR_FEEDBACK_CONTENT_LENGTH = "000002";//反馈内容长度含空格时在4-500个字符之间，不含空格在3-497个字符之间

    public static final String ERR_PARAMTER_FORMAT = "000003";//请求参数格式错误，如果手机号不正确/姓名过长

    public static final String ERR_PARAMTER_FORMAT_INVALID = "000004";//请求参数格式非法

    /**
     * 用户相关错误码
     */
    public static final String ERR_SMS_CAPTCHA_LIMIT = "300003";// 同一IMEI下发短信次数超限

    public static final String ERR_SMS_CAPTCHA_EXPIRE = "300004";//验证码过期

    public static final String ERR_INVIDE_SMS_CAPTCHA = "300006";//验证码错误

    public static final String USER_CLOUD_SPACE_INSUFFICIENT = "300001";// 用户云空间不足

    public static final String SEND_SMS_FREQUENTLY = "300008";//发送验证码频率太快

    public static final String ERR_NONE_BOUND_MOBILE_CAPTCHA = "300005";//无手机号且没有输入验证码

    public static final String IP_LOCKED = "300009";//验证码错误的IP被锁

    /**
     * 用户登录注册类错误码
     */
    public static final String ERR_SMS_CAPTCHA = "300002";//验证码错误
    public static final String ERR_SYSTEM_EXCEPTION = "999999";//系统开小差
    public static final String ERR_TOKEN_EXPIRED = "106001";//userCenterUserToken过期，需要重新登录
    public static final String ERR_TOKEN_IS_NULL = "106000";//userCenterUserToken为空
    /**
     * 100002 means a missing user here, but OperationResponseCode uses the same value for
     * CODE_DEVICE_CHECK_ERROR.
     */
    public static final String ERR_USER_NOT_EXIST = "100002";//用户不存在 (userCenterUserId 错误)

    public static final String ERR_ILLEGAL_AUTHORIZE = "102003";
    public static final String ERR_SESSION_EXPIRE = "999997";//Session过期
    /**
     * Same value as OperationResponseCode.USER_NAME_FORMATTER_EXCEPTION, which names a different
     * condition.
     */
    public static final String ERR_ILLEGAL_MOBILE = "102001";//mobile不合法（当使用手机号登录时）
    public static final String ERR_USER_ALREADY_REG = "100005";//用户已经注册过 (sn+iMEI 验证后用户已被注册)
    public static final String AUTH_VALIDATE_FAILED = "600004";//AUTH_VALIDATE_FAILED
    public static final String ERR_NOT_RECORD_DEVICE = "110000";//未备案的设备 (IMEI:MCU+IMEI)
    public static final String ERR_IMEI_INCORRECT = "110001";//IMEI不匹配 (IMEI:MCU+IMEI)
    public static final String ERR_SNID_INCORRECT = "110002";//SNID不匹配 (SNID)
    public static final String ERR_IMEI_SNID_NON_CORRESPONDING = "110003";//IMEI与SNID不对应 (IMEI:MCU+IMEI,SNID)
    public static final String ERR_ILLEGAL_PASSWORD = "102002";//密码不合法 (当使用手机号登录时)
    public static final String ERR_GET_SMS_FROM_ALIBABA = "330000";//从阿里取短信出错
    /**
     * The leading zero matters: as a string, 010000 does not match 10000, so codes are compared as
     * text, not parsed as numbers.
     */
    public static final String ERR_CONTENT_TYPE = "010000";//content-type类型错误

    /**
     * Per their comments, 304001 to 304003 escalate with repeated wrong passwords: a first
     * failure, a second failure, then login blocked until reset. These values match the
     * OperationResponseCode 30400x entries.
     */
    public static final String ERR_AUTH_FAILED = "304001";//登录密码不正确 (从UC返回)
    public static final String ERR_AUTH_FAILED_LIMIT = "304002";//登录密码错误第二次 (从UC返回)

    public static final String ERR_LOGIN_FAILED_LIMIT = "304003";//(登录密码错误次数超过10次禁止登陆，需要重置密码以解除限制) (从UC返回)
    public static final String ERR_USERINFO_NOT_EXIST = "100004";

    /**
     * *公共错误码
     **/
    public static final String ERR_USER_NOT_REG = "100006";//用户未注册
    public static final String ERR_TOKEN_IS_WRONG = "106002";//token错误

    public static final String ERR_SIGNATURE = "600006";//从OC返回

    public static final String ERR_ORDER_NOT_EXIST = "200001";//订单不存在,查看转写结果时

    public static final String ERR_ORDER_NONE_REALTIME_TRANSLATE = "200002";//不是同剧记录
    public static final String ERR_CARD_KEY_INCORRECT = "110004";//卡密错误

    public static final String ERR_GET_RESULT_OF_NONE_REALTIME_TRANSLATE_FROM_TJ = "200003";//从tj取同剧转写结果出错

    public static final String ERR_CARD_DRAWN = "110005";//已存在年卡领取记录
    public static final String ERR_NO_DRAW_RECORD = "110006";//无年卡领取记录
    /**
     * 引用参数错误码
     */
    public static final String ERR_PARAM_EMPTY_EXCEPTION = "101001";//请求参数缺失
    public static final String ERR_CONNECT_TJ = "888888";//链接tj出错

    public static final String ERROR_NOT_ACTIVE_DEVICE = "120000";//自研交易-设备未激活
    public static final String ERROR_UPLOAD_CLOUD_SPACE_EXISTED = "300018";//文件一字不差，无需上传
    public static final String ERROR_MODELTYPE_NOT_MATCH_MODEL = "120001";
    public static final String INVALID_INVOCATION_TO_CBB_CLOUD_SPACE = "320000";//离线交易-非法访问CBB-云空间
    public static final String ALREADY_IN_ORDER = "600008";//订单已存在
    public static final String AUDIO_NOT_CALLBACK = "600001";//音频未回调
    public static final String GIFT_RECEIVE_DISABLE = "600002";
    public static final String GIFT_ALREADY_RECEIVE = "600003";

    public static final String GIFT_ERROR_CLOUD_SPACE_SIZE = "610001";//赠送空间与原空间大小不一样

    public static final String USER_CLOUD_SPACE_NOT_ALLOCATE = "310000";//用户没有启用云空间服务（分配云空间）

    /**
     * Same value and meaning as OperationResponseCode.CODE_CLOUD_NOT_ACTIVE, while CODE_NOEMPTY
     * there shares 300007 with another meaning.
     */
    public static final String USER_CLOUD_SPACE_NOT_ACTIVE = "300007";//用户云空间暂未生效

    public static final String AUDIO_NOT_EXIST = "600007";// 文件不存在

}
