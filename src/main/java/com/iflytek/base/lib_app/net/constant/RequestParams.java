/*
 * Names the keys used to build request parameters, mostly as strings whose value is the key text,
 * plus three int constants. As interface fields they are implicitly public static final, so the
 * strings are compile-time constants that can serve as switch case labels. Such constants are
 * inlined into the classes that use them, so a changed value reaches those classes only when they
 * are recompiled.
 */
package com.iflytek.base.lib_app.net.constant;

public interface RequestParams {

    /**
     * Field name and key text differ: callers write url, but the key sent is "requestUrl".
     */
    String url = "requestUrl";

    String userId = "userId";

    String userAccount = "userAccount";

    String aid = "aid";

    String audiouuid = "audiouuid";

    String userName = "userName";


    String password = "password";

    String osid = "osid";

    String hardwareType = "hardwareType";
    String duration = "duration";
    String name = "name";

    String status = "status";

    String sN = "sN";

    String token = "token";

    String procType = "procType";


    String featureIds = "featureIds";


    String segWeight = "segWeight";


    String channel = "channel";

    String param = "param";

    String audioTempname = "audioTempname";

    String audioSize = "audioSize";

    String content = "content";

    String audioPath = "audioPath";
    String fileName = "fileName";

    String audioDuration = "audioDuration";

    String keywords = "keywords";

    String chunkIndex = "chunkIndex";

    String minSegNum = "minSegNUm";


    String maxSegNum = "maxSegNum";

    String crc32 = "crc32";

    String df = "df";

    String flowNo = "flowNo";

    String transcriptResult = "transcriptResult";

    String iMEI = "iMEI";

    String audioSource = "audioSource";

    String documentId = "documentId";

    String downloadPath = "downloadPath";

    String phone = "phone";

    String captchaString = "captchaString";

    String captcha = "captcha";
    String deviceId = "deviceId";
    /**
     * from and to are separate keys, each holding one end of a pair of values set under both
     * names.
     */
    String from = "from";
    String to = "to";
    String type = "type";
    String apn = "apn";
    String sysVersion = "sysVersion";
    String platform = "platform";

    String email = "email";
    String address = "address";
    String birthday = "birthday";
    String occupation = "occupation";
    String nickName = "nickName";
    String companyName = "companyName";
    String industry = "industry";
    String professionalField = "professionalField";
    String productType = "productType";
    String productCount = "productCount";
    String productId = "productId";
    String outputType = "outputType";
    String actionType = "actionType";
    String objectId = "objectId";

    String price = "price";
    String products = "products";

    String qq = "qq";
    /**
     * qq and qQ are distinct keys, because string comparison and map lookup are case-sensitive.
     */
    String qQ = "qQ";
    String gender = "gender";


    String orderId = "orderId";


    String orderIds = "orderIds";


    String invoice = "invoice";


    String couponId = "couponId";

    String roleNum = "roleNum";
    String roleType = "roleType";


    /**
     * Key text is "language", not the field name, so a lookup by the literal must use "language".
     */
    String orderlanguage = "language";
    String orderName = "orderName";
    String audioTime = "audioTime";
    String orderType = "orderType";
    String quantity = "quantity";
    String quota = "quota";
    String quotaType = "quotaType";
    String orderFrom = "orderFrom";
    String storeOrderId = "storeOrderId";
    String audioId = "audioId";
    String audioName = "audioName";
    String localFileSize = "localFileSize";
    String fileDuration = "fileDuration";
    String chunkSize = "chunkSize";
    String totalChunk = "totalChunk";
    String fileSize = "fileSize";

    String getObjectFrom = "getObjectFrom";
    String hotWords = "hotWords";

    String quotaId="quotaId";

    /**
     * These three are ints, not key strings, with the distinct values 0, 1 and 2, so they can be
     * compared with == or used as switch labels.
     */
    int procType_off = 0;

    int procType_soft_on = 1;

    int procType_regular_on = 2;

    /**
     * files and file are different keys, so a map filled under both holds two separate entries.
     */
    String files ="files";

    String file ="file";
    String fileId = "fileId";
    String id = "id";
    String offset ="offset";
    String limit ="limit";
    String count = "count";
    String needSms = "needSms";
    String newPwd="newPwd";
    String isAll = "isAll";

    String quotas="quotas";
    String resultType = "resultType";
    String isValid="isValid";
    String result ="result";
    String types ="types";
    String size = "size";

    String smsCaptcha ="smsCaptcha";
    String changePassword = "changePassword";
    String changeCorpPassword = "changeCorpPassword";
    String corpRegist = "corpRegist";
    String corpLogin = "corpLogin";
    String regist = "regist";
    String regFrom = "regFrom";
    String login = "login";
    String loginFrom = "loginFrom";

    String createTimeBegin = "createTimeBegin";
    String createTimeEnd = "createTimeEnd";
    String verifyCode = "verifyCode";
    String original ="original";
    /**
     * Capitalised field name with the lowercase key "translation"; code refers to it as
     * RequestParams.Translation.
     */
    String Translation ="translation";

    String version="version";
    String coupons = "coupons";
    String isLast = "isLast";
    String signature ="signature";
    String smsPhone="smsPhone";
    String tradeType = "tradeType";
    String tradeInfo = "tradeInfo";
    String ua="ua";
    String coupon = "coupon";
    String cardNo = "cardNo";
    String base = "base";
    /**
     * imei and iMEI are separate keys, since "imei" and "iMEI" differ in case.
     */
    String   imei ="imei";
    String    blockIndex="blockIndex";
    String   inputContent="inputContent";
    String    translateLanguage ="translateLanguage";
    String   translationPreInfo="translationPreInfo";
    /**
     * Key text is "storeOrderCreateInfoDTO", spelled nothing like the field name cardorder, so a
     * search for the key string will not find uses of the field.
     */
    String  cardorder="storeOrderCreateInfoDTO";

}
