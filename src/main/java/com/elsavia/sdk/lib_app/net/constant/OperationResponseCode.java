/*
 * Holds the server result codes that responses are compared against, as string constants plus one
 * int. Interface fields are implicitly public static final, so each value is inlined into callers
 * at compile time and a change needs those callers recompiled. Codes match only as whole strings,
 * and several values appear under more than one name, so a name's meaning depends on the request
 * it answers.
 */
package com.elsavia.sdk.lib_app.net.constant;

public interface OperationResponseCode {

    /**
     * 300010 is also ERROR_TRANSFER_TIME, so a string switch cannot list both names as case
     * labels, since duplicate labels do not compile.
     */
    String CODE_FAST_DONE = "300010";//免拨已生效

    /**
     * 300009 is also PAY_CODE_SUCCESS and LOGIN_INVALID_CODE, so a match on the value alone does
     * not tell these cases apart.
     */
    String CODE_FAST_ALREADY = "300009";//免拨正在处理

    String CODE_ILEAGAL_REQUEST = "999998"; //非法请求(时间不正确)

    String CODE_ILEAGAL_REQUEST_RESOURCE = "999995";//请求的资源无权访问

    /**
     * Same value as LOGIN_USER_LOCK below.
     */
    String CODE_REGISTERED_USER = "100010";//您的账户已注册

    String CODE_SESSION_EXCEPTION_DEVICE_CHECK_ERROR = "999994";//Session异常(鉴权失败)

    String SESSION_ID_OVERTIME = "100003";//Session过期

    /**
     * Same value as CODE_NAME_OR_PASSWORD_ERROR, so equals on either name accepts the other.
     */
    String SESSION_ID_EXCEPTION = "100001";

    String SESSION_ID_NOEXIST = "302001";//Session不存在

    String CODE_OVERTATE_2 = "300012";//互斥

    /**
     * Six zeros, distinct from ERROR_0000, which has four, because comparison is on the whole
     * string and "0000" never equals "000000".
     */
    String CODE_SUCCESS = "000000"; //请求成功

    String ERROR_PASSWORD = "100009";//或密码错误
    String ERROR_USERNAME = "100008";//账号被锁定

    String ERROR_CODE = "300002"; //验证码错误
    String ERROR_TRANSFER_TIME = "300010";//时长超出

    /**
     * The only int here, so it cannot be matched against String codes with equals, since an
     * Integer never equals a String.
     */
    int CODE_ERROR = -1;

    String ERROR_0000 = "0000";//error

    String ERROR_000001 = "000001";

    String ERROR_0012 = "0012";//用户已经注销

    String CODE_NOACCESS = "900015";//非法请求

    String LOGIN_USER_LOCK = "100010";//错误次数过多被锁定
    String CODE_LOGIN_USER_LOCK = "100008";
    String PAY_CODE_SUCCESS = "300009";
    String PAY_CODE_DOING = "300008";//处理中

    String CODE_SERVER_ERROR = "999999";
    String CODE_ERROR_CODE = "100004";

    String ERROR_0013 = "0013";//验证码不存在（过期）
    String ERROR_0014 = "0014";
    String ERROR_0015 = "0015";

    String USER_NAME_FORMATTER_INVALID = "100011";//用户名称含有非法字符
    String CODE_ERROR_PHONE_NUMBER = "100009";//手机号不合法
    String CARD_OVER_TIME = "300004";//过期
    String CARD_HAS_BOUND = "300005";
    String CARD_HAS_PARTICIED = "300003";
    String CARD_USEQUOTA = "300006";//用光了
    String ERROR_200010 = "200010";//识别中
    String ERROR_200012 = "200012";//待识别
    String ORDER_ALREADY_DELETE = "400002";//已经删除了
    /**
     * A five-character code, like NET_ERROR, unlike most six-character values, so padding or
     * trimming a received code would break the match.
     */
    String LABEL_RECY_IS_NULL = "00002";//标签为空

    String COED_FILE_NOT_EXIST = "410002";

    String NET_ERROR = "00001";

    String ALTER_UPDATE = "000009";//弹窗升级

    String ORDER_NOT_EXIT = "200001";
    String ORDER_EXCEPTION = "200004";

    String SEND_VERFIED_CODE_MAX_TIME = "100000";//验证码出错超过5次
    String SESSION_TOKEN_LIMIT = "999995";
    String CODE_ACOUNT_ISNOT_EXIST = "100006";//账号不存在
    String UPLOAD_AUDIO_ALREADY = "200007";
    String UPLOAD_AUDIO_ERROR = "200008";
    String ALREADY_BUG = "400011" ;//引用云空间账号已和其他账号有关联
    String UPLOAD_AUDIO_BLOCK_ERROR = "200010";//引用云空间的自动转写单个大小不能大于90M（服务器存储占用问题）

    String CODE_CANCEL = "999404";//取消执行
    String CODE_NAME_OR_PASSWORD_ERROR = "100001";//用户名或密码错误
    String CODE_DEVICE_CHECK_ERROR_ACCOUNT = "999996";
    String CODE_NAME_OR_PASSWORD_ILLEGAL = "100007";//用户名或密码含有非法字符
    String CODE_DEVICE_CHECK_ERROR = "100002";//非法设备
    String CODE_CAPATCHA_ISEMPTY = "000001";//验证码为空
    String CODE_CODE_ISUSED = "000004";//验证码已使用
    String INVALID_CODE = "300004";//验证码过期
    String CODE_GIVED = "500005";
    String CODE_UNPERFECTED = "500006";//业务信息不完善
    String OVERTRY_NEEDCODE = "101001";//验证码出错

    String CODE_DIGESTS_WAIT_ERROR = "999963";//耳机特有

    /**
     * 300001 also appears as LOGIN_ERROR_CODE, and 300007 below is also CODE_NOEMPTY.
     */
    String CODE_CLOUD_NOT_SPACE = "300001";//	用户云空间额度不足

    String CODE_CLOUD_NOT_ACTIVE = "300007";//	用户云空间未生效

    String ERROR_CODE_INVALIED = "300006";//	验证码失效

    String LOGIN_EXCEPTION = "1";//异常

    String CODE_GIFT_FAILURE = "500002";//封禁

    String CODE_LOCAL_TIME_ERROR = "110004";//本地时间错误

    String CODE_NORIGHT = "100019";//用户无权限
    String LOGIN_ERROR_CODE = "300001"; //登录验证码错误
    String LOGIN_CODE_OVERTRYTIME = "300003";
    String LOGIN_INVALID_CODE = "300009";//验证码失效

    String SESSION_ID_INVALID = "999997";//session失效

    String USER_REGISTERED = "100013";//手机号被占用

    String USER_NAME_FORMATTER_EXCEPTION = "102001";

    String ERROR_USER_PASSWORD = "100012";//密码错误

    String ERROR_USER_PASSWORD_CODE = "304001";//密码错误

    String TRYLOGIN_OVERTIME_THREE = "304002";//重试三次

    String TRYLOGIN_OVERTIME = "304003";//上限

    String CODE_NOEMPTY = "300007";//余量为0
    String CODE_OVERRATE = "300011";//超过90%的额度

    String ERROR_9999 = "9999";//服务器开小差了 ，请重试

    String CODE_ROLE_TASK_EXIST = "300202";

    String ERROR_CLOUD_SPACE = "988888";
}
