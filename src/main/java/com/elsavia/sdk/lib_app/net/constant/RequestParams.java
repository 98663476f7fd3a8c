/*
 * Gathers the key names used when building request parameters, as String constants, plus three int
 * values for procType. The string each constant holds is the key actually sent, and in places it
 * differs from the field name, so search by value when matching a server field. Interface fields
 * are compile-time constants, so editing a value changes every caller's requests once they are
 * recompiled, with no edit to their code.
 */
package com.elsavia.sdk.lib_app.net.constant;

public interface RequestParams {

    String fileName = "fileName";

    /**
     * Capitalized field name with a lowercase key, so callers send translation.
     */
    String Translation = "translation";

    String translationPreInfo = "translationPreInfo";
    String translateLanguage = "translateLanguage";
    String flowNo = "flowNo";
    String orderId = "orderId";
    String orderName = "orderName";

    String crc32 = "crc32";
    String sysVersion = "sysVersion";

    String corpRegist = "corpRegist";
    String corpLogin = "corpLogin";
    String companyName = "companyName";
    String version = "version";
    String changePassword = "changePassword";
    String changeCorpPassword = "changeCorpPassword";
    /**
     * Field url sends the key requestUrl, not url.
     */
    String url = "requestUrl";
    String objectId = "objectId";
    String getObjectFrom = "getObjectFrom";
    String blockIndex = "blockIndex";
    String chunkIndex = "chunkIndex";
    String sN = "sN";
    String osid = "osid";
    /**
     * iMEI and imei are separate keys that differ only in case, and JSON member names are
     * case-sensitive, so each endpoint reads only the spelling it expects.
     */
    String iMEI = "iMEI";
    String imei = "imei";
    String regist = "regist";
    String login = "login";
    String loginFrom = "loginFrom";
    String hardwareType = "hardwareType";
    String ua = "ua";

    String from = "from";
    String to = "to";
    String content = "content";
    String keywords = "keywords";
    String minSegNum = "minSegNUm";
    String maxSegNum = "maxSegNum";
    String segWeight = "segWeight";
    String result = "result";
    String resultType = "resultType";
    String userAccount = "userAccount";
    String aid = "aid";
    String userId = "userId";
    String quotaType = "quotaType";
    String quotas = "quotas";
    String signature = "signature";
    String quotaId = "quotaId";
    String captcha = "captcha";
    String captchaString = "captchaString";
    String verifyCode = "verifyCode";
    String token = "token";

    /**
     * This is the key name. The values sent under it are the three ints below: procType_off as 0,
     * procType_soft_on as 1 and procType_regular_on as 2.
     */
    String procType = "procType";
    int procType_off = 0;
    int procType_soft_on = 1;
    int procType_regular_on = 2;

    String cardNo = "cardNo";
    String file = "file";
    String files = "files";
    String downloadPath = "downloadPath";
    String invoice = "invoice";
    String couponId = "couponId";
    String limit = "limit";
    String email = "email";

    String nickName = "nickName";
    String createTimeBegin = "createTimeBegin";
    String createTimeEnd = "createTimeEnd";
    String productType = "productType";
    String df = "df";
    String coupons = "coupons";
    String orderType = "orderType";
    String coupon = "coupon";
    String channel = "channel";
    String storeOrderId = "storeOrderId";
    String productId = "productId";
    String quota = "quota";
    String products = "products";
    String status = "status";
    /**
     * cardorder sends storeOrderCreateInfoDTO, a key unrelated to the field name.
     */
    String cardorder = "storeOrderCreateInfoDTO";
    String birthday = "birthday";
    String hotWords = "hotWords";
    String occupation = "occupation";
    String duration = "duration";
    String password = "password";
    String inputContent = "inputContent";
    String orderFrom = "orderFrom";
    String isAll = "isAll";
    String chunkSize = "chunkSize";
    String totalChunk = "totalChunk";
    String platform = "platform";
    String userName = "userName";
    String name = "name";
    String phone = "phone";
    String price = "price";
    /**
     * qQ and qq, like iMEI and imei, are distinct keys.
     */
    String qQ = "qQ";
    String qq = "qq";
    String tradeType = "tradeType";
    String fileSize = "fileSize";
    String fileId = "fileId";
    String regFrom = "regFrom";
    String actionType = "actionType";
    String audioSource = "audioSource";
    String audioName = "audioName";
    String audiouuid = "audiouuid";

    String orderIds = "orderIds";
    String tradeInfo = "tradeInfo";
    String industry = "industry";
    String professionalField = "professionalField";
    /**
     * orderlanguage sends plain language, and no field here is named language.
     */
    String orderlanguage = "language";
    String needSms = "needSms";
    String newPwd = "newPwd";

    String apn = "apn";
    String isLast = "isLast";
    String outputType = "outputType";
    String original = "original";

    String param = "param";
    String size = "size";
    String base = "base";
    String gender = "gender";
    String count = "count";
    String quantity = "quantity";
    String audioPath = "audioPath";

    String offset = "offset";

    String audioDuration = "audioDuration";

    String productCount = "productCount";
    String fileDuration = "fileDuration";

    String localFileSize = "localFileSize";
    String address = "address";

    String audioId = "audioId";

    String documentId = "documentId";

    String smsPhone = "smsPhone";

    String roleNum = "roleNum";
    String roleType = "roleType";

    String id = "id";

    String isValid = "isValid";
    String smsCaptcha = "smsCaptcha";

    String audioTime = "audioTime";

    String deviceId = "deviceId";//设备id
    String featureIds = "featureIds";//功能点ID（多个时以逗号分隔）
    String transcriptResult = "transcriptResult";

    String audioSize = "audioSize";
    String audioTempname = "audioTempname";
    String type = "type";
    String types = "types";
}
