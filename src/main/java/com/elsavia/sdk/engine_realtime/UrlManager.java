/*
 * Collects the parameter names and fixed values used to build requests, plus two helpers. Language
 * codes such as "en" or "cn_cantonese" map to integer ids through a static table filled once when
 * the class loads. getLangInt reads that table with LANG_CN_ID (1) as the fallback. getParams
 * turns a key/value map into a query string joined by '&'.
 */
package com.elsavia.sdk.engine_realtime;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class UrlManager {

    public static final String TRANSLATE = "translate";
    public static final String TRANSLATELANG = "translateDestLang";

    public static final String PPTAW = "pptaw";

    /**
     * Only the parameter names are defined here; this class sets no values for them.
     */
    public static final String ENG_SEG_MIN = "eng_seg_min";
    public static final String ENG_SEG_MAX = "eng_seg_max";
    public static final String ENG_SEG_WEIGHT = "eng_seg_weight";

    public static final String roleType = "roleType";
    public static final String rileType_ON = "2";//转写（只发给转写的）
    public static final String roleType_OFF = "0";//关闭,服务端什么都不收


    /**
     * Every language code below has a matching key in langMap, 23 codes in all.
     */
    public static final String LANG_CN = "cn";
    public static final String LANG_CN_XINANESE = "cn_xinanese";
    public static final String LANG_CN_CANTONESE = "cn_cantonese";
    public static final String LANG_CN_UYGHUR = "cn_uyghur";
    public static final String LANG_CN_TIBETAN = "cn_tibetan";
    public static final String LANG_CN_HENANESE = "cn_henanese";
    public static final String LANG_CN_TIANJINESE = "cn_tianjinese";
    public static final String LANG_CN_HEBEINESE = "cn_hebeinese";
    public static final String LANG_CN_DONGBEIESE = "cn_dongbeiese";
    public static final String LANG_CN_GANSUNESE = "cn_gansunese";
    public static final String LANG_CN_SHANDONGNESE = "cn_shandongnese";
    public static final String LANG_CN_TAIYUANESE = "cn_taiyuanese";
    public static final String LANG_CN_YUNNANESE = "cn_yunnanese";
    public static final String LANG_CN_GUIZHOUNESE = "cn_guizhounese";
    public static final String LANG_CN_CHONGQINGNESE = "cn_chongqingnese";
    public static final String LANG_CN_LMZ = "cn_lmz";

    public static final String LANG_EN = "en";
    public static final String LANG_JA = "ja";
    public static final String LANG_KO = "ko";
    public static final String LANG_RU = "ru";
    public static final String LANG_FR = "fr";
    public static final String LANG_ES = "es";
    public static final String LANG_VI = "vi";

    //语种对应的id
    public static final int LANG_CN_ID = 1;
    /**
     * Ids do not follow declaration order: cn and the seven foreign codes use 1 to 8, the cn_
     * variants 9 to 23, with cantonese at 9 and xinanese at 13, so match them by name.
     */
    public static final int LANG_EN_ID = 2;
    public static final int LANG_JA_ID = 3;
    public static final int LANG_KO_ID = 4;
    public static final int LANG_RU_ID = 5;
    public static final int LANG_FR_ID = 6;
    public static final int LANG_ES_ID = 7;
    public static final int LANG_VI_ID = 8;
    public static final int LANG_CN_XINANESE_ID = 13;
    public static final int LANG_CN_CANTONESE_ID = 9;
    public static final int LANG_CN_HENANESE_ID = 10;
    public static final int LANG_CN_UYGHUR_ID = 11;
    public static final int LANG_CN_TIBETAN_ID = 12;
    public static final int LANG_CN_TIANJINESE_ID = 14;
    public static final int LANG_CN_HEBEIESE_ID = 15;
    public static final int LANG_CN_DONGBEIESE_ID = 16;
    public static final int LANG_CN_GANSUESE_ID = 17;
    public static final int LANG_CN_SHANDONGESE_ID = 18;
    public static final int LANG_CN_TAIYUANESE_ID = 19;
    public static final int LANG_CN_YUNNANESE_ID = 20;
    public static final int LANG_CN_GUIZHOUESE_ID = 21;
    public static final int LANG_CN_CHONGQINGESE_ID = 22;
    public static final int LANG_CN_LMZ_ID = 23;

    public static final String PD_FINANCE = "finance";
    public static final String PD_COURT = "court";
    public static final String PD_ISP = "isp";
    public static final String PD_TECH = "tech";
    public static final String PD_EDU = "edu";
    public static final String PD_MEDICAL = "medical";
    public static final String PD_CULTURE = "culture";

    public static final String PD = "pd";
    public static final String contextId = "contextId";
    public static final String CLIENTSID = "clientSid";
    public static final String AUTHSTRING = "authString";
    public static final String BITRATE = "bitrate";
    public static final String LANG = "lang";
    public static final String CODEC = "audioEncode";
    public static final String HOTWORDID = "hotWordId";
    public static final String RTTID = "rttId";
    public static final String featureIds = "featureIds";

    /**
     * Public and mutable, filled once in the static block; any later put or remove changes what
     * getLangInt returns for every caller.
     */
    public static Map<String, Integer> langMap = new HashMap<>();
    static {
        langMap.put(LANG_CN, LANG_CN_ID);
        langMap.put(LANG_EN, LANG_EN_ID);
        langMap.put(LANG_JA, LANG_JA_ID);
        langMap.put(LANG_KO, LANG_KO_ID);
        langMap.put(LANG_RU, LANG_RU_ID);
        langMap.put(LANG_FR, LANG_FR_ID);
        langMap.put(LANG_ES, LANG_ES_ID);
        langMap.put(LANG_VI, LANG_VI_ID);
        langMap.put(LANG_CN_XINANESE, LANG_CN_XINANESE_ID);
        langMap.put(LANG_CN_CANTONESE, LANG_CN_CANTONESE_ID);
        langMap.put(LANG_CN_HENANESE, LANG_CN_HENANESE_ID);
        langMap.put(LANG_CN_TIBETAN, LANG_CN_TIBETAN_ID);
        langMap.put(LANG_CN_UYGHUR, LANG_CN_UYGHUR_ID);
        langMap.put(LANG_CN_TIANJINESE, LANG_CN_TIANJINESE_ID);
        langMap.put(LANG_CN_HEBEINESE, LANG_CN_HEBEIESE_ID);
        langMap.put(LANG_CN_DONGBEIESE, LANG_CN_DONGBEIESE_ID);
        langMap.put(LANG_CN_GANSUNESE, LANG_CN_GANSUESE_ID);
        langMap.put(LANG_CN_SHANDONGNESE, LANG_CN_SHANDONGESE_ID);
        langMap.put(LANG_CN_TAIYUANESE, LANG_CN_TAIYUANESE_ID);
        langMap.put(LANG_CN_YUNNANESE, LANG_CN_YUNNANESE_ID);
        langMap.put(LANG_CN_GUIZHOUNESE, LANG_CN_GUIZHOUESE_ID);
        langMap.put(LANG_CN_CHONGQINGNESE, LANG_CN_CHONGQINGESE_ID);
        langMap.put(LANG_CN_LMZ, LANG_CN_LMZ_ID);

    }

    /**
     * The NewApi suppression covers Map.getOrDefault, a default method that older Android API
     * levels lack.
     */
    @SuppressLint("NewApi")
    public static int getLangInt(String langName){


        // Null or empty names and names missing from the table all give 1: getLangInt("ko") is 4,
        // while getLangInt("de") or getLangInt(null) is 1.
        if(langMap != null && !TextUtils.isEmpty(langName)){

            return langMap.getOrDefault(langName, LANG_CN_ID);
        }
        return LANG_CN_ID;
    }

    /**
     * Pairs follow the given map's keySet order, not sorted, and values are appended exactly as
     * given, a null becoming the text "null". Example: {lang=en, bitrate=16000} can yield
     * "lang=en&bitrate=16000".
     */
    public static String getParams(Map<String, String> params) {
        StringBuffer stringBuffer = new StringBuffer();
        Set<String> keySet = params.keySet();
        for (String key : keySet) {
            stringBuffer.append("&" + key + "=" + params.get(key));
        }
        // Each pair was written with a leading '&', so starting at index 1 drops the first one.
        // The map must hold at least one entry, because on an empty buffer substring(1, 0) throws.
        return stringBuffer.toString().substring(1, stringBuffer.length());
    }
}
