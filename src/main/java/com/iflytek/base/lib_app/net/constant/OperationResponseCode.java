/*
 * Holds the response codes a server reply can carry, as string constants plus one int, for other
 * code to compare against. Interface fields are implicitly public static final, so any class can
 * read them or inherit them by implementing the interface. Many strings repeat under different
 * names, so a value alone does not say which name applies.
 */
package com.iflytek.base.lib_app.net.constant;

public interface OperationResponseCode {

    String CODE_NOACCESS = "900015";
    String CODE_NORIGHT = "100019";
    String CODE_NOEMPTY = "300007";
    String SESSION_ID_NOEXIST = "302001";
    String CODE_SESSION_EXCEPTION_DEVICE_CHECK_ERROR = "999994";
    /**
     * Shares "300007" with CODE_NOEMPTY, so a Java switch cannot use both as case labels, because
     * duplicate case constants do not compile.
     */
    String CODE_CLOUD_NOT_ACTIVE = "300007";
    String CODE_CLOUD_NOT_SPACE = "300001";

    /**
     * The only int here; every other code is a String, so Integer.valueOf(-1).equals("-1") is
     * false and a comparison needs a conversion first.
     */
    int CODE_ERROR = -1;
    String CODE_CAPATCHA_ISEMPTY = "000001";
    String CODE_ACOUNT_ISNOT_EXIST = "100006";
    String CODE_NAME_OR_PASSWORD_ERROR = "100001";
    String CODE_NAME_OR_PASSWORD_ILLEGAL = "100007";
    String CODE_SERVER_ERROR = "999999";
    String CODE_GIFT_FAILURE = "500002";
    String CODE_GIVED = "500005";
    String INVALID_CODE = "300004";
    String CODE_UNPERFECTED = "500006";
    String CODE_DIGESTS_WAIT_ERROR = "999963";
    String COED_FILE_NOT_EXIST = "410002";
    String CODE_LOGIN_USER_LOCK = "100008";
    String CODE_OVERRATE = "300011";
    /**
     * Five digits, unlike most codes, so String.equals against a six-digit code such as "000002"
     * is false; matching is exact, leading zeros included.
     */
    String LABEL_RECY_IS_NULL = "00002";
    String CODE_CODE_ISUSED = "000004";
    String NET_ERROR = "00001";
    String CODE_SUCCESS = "000000";
    String ERROR_CODE = "300002";
    String CODE_CANCEL = "999404";
    String OVERTRY_NEEDCODE = "101001";
    String CODE_LOCAL_TIME_ERROR = "110004";
    String CODE_OVERTATE_2 = "300012";
    String CODE_ROLE_TASK_EXIST = "300202";
    String CODE_FAST_ALREADY = "300009";
    String CODE_FAST_DONE = "300010";
    String TRYLOGIN_OVERTIME = "304003";
    String TRYLOGIN_OVERTIME_THREE = "304002";
    String CODE_REGISTERED_USER = "100010";
    String USER_NAME_FORMATTER_EXCEPTION = "102001";
    String USER_NAME_FORMATTER_INVALID = "100011";
    String USER_REGISTERED = "100013";
    String CODE_DEVICE_CHECK_ERROR = "100002";
    String CODE_DEVICE_CHECK_ERROR_ACCOUNT = "999996";
    String CODE_ILEAGAL_REQUEST_RESOURCE = "999995";
    String CODE_ILEAGAL_REQUEST = "999998";
    /**
     * Same value as CODE_NAME_OR_PASSWORD_ERROR ("100001"); likewise SESSION_TOKEN_LIMIT repeats
     * CODE_ILEAGAL_REQUEST_RESOURCE.
     */
    String SESSION_ID_EXCEPTION = "100001";
    String SESSION_ID_INVALID = "999997";
    String CODE_ERROR_CODE = "100004";
    String SEND_VERFIED_CODE_MAX_TIME = "100000";
    String SESSION_TOKEN_LIMIT = "999995";
    String SESSION_ID_OVERTIME = "100003";
    String ERROR_CODE_INVALIED = "300006";
    String UPLOAD_AUDIO_ERROR = "200008";
    String CODE_ERROR_PHONE_NUMBER = "100009";


    /**
     * Four-digit codes: "0000" is not equal to CODE_SUCCESS "000000", so each length is a separate
     * value.
     */
    String ERROR_0000 = "0000";
    String ERROR_000001 = "000001";
    String ERROR_0012 = "0012";
    String ERROR_0013 = "0013";
    String ERROR_0014 = "0014";
    String ERROR_0015 = "0015";

    String ERROR_USERNAME = "100008";
    String ERROR_PASSWORD = "100009";
    String ERROR_CLOUD_SPACE = "988888";
    String ERROR_TRANSFER_TIME = "300010";
    String ERROR_200010 = "200010";
    String ERROR_200012 = "200012";
    String ERROR_9999 = "9999";

    String LOGIN_EXCEPTION = "1";

    String LOGIN_ERROR_CODE = "300001";
    String LOGIN_CODE_OVERTRYTIME = "300003";
    /**
     * "300009" is also CODE_FAST_ALREADY and PAY_CODE_SUCCESS, three names for one string.
     */
    String LOGIN_INVALID_CODE = "300009";

    String ERROR_USER_PASSWORD = "100012";
    String ERROR_USER_PASSWORD_CODE = "304001";

    String ORDER_NOT_EXIT = "200001";
    String ORDER_EXCEPTION = "200004";
    String ORDER_ALREADY_DELETE = "400002";

    String UPLOAD_AUDIO_BLOCK_ERROR = "200010";
    String UPLOAD_AUDIO_ALREADY = "200007";

    String CARD_HAS_PARTICIED = "300003";
    String CARD_OVER_TIME = "300004";
    String CARD_HAS_BOUND = "300005";
    String ALREADY_BUG = "400011";
    String ALTER_UPDATE = "000009";
    String CARD_USEQUOTA = "300006";

    String PAY_CODE_DOING = "300008";
    String PAY_CODE_SUCCESS = "300009";

    /**
     * Repeats CODE_REGISTERED_USER ("100010"); in an if-else chain of equals checks, whichever
     * name is tested first wins.
     */
    String LOGIN_USER_LOCK = "100010";

}
