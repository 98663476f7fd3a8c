/*
 * Collects constants shared by the cloud file screens: intent extra keys, request and result
 * codes, file type labels in upper-case and lower-case spellings, task source names, scene ids,
 * preference keys, detail-state and tab codes, and script function names beginning with callJs.
 * The two static helpers turn an upper-case file type label into a lower-case suffix or category
 * string. Both compare case-sensitively and return an empty string for any label they do not list.
 */
package com.iflytek.jzapp.config;

public class CloudConfig {
    public static final String EXTRA_DETAIL_OBJECT = "extra_detail_object";
    public static final String EXTRA_FILE_NAME = "extra_file_name";
    public static final String EXTRA_FILE_TYPE = "extra_file_type";
    public static final String EXTRA_EXPIRE_TIME = "extra_expire_time";
    public static final String EXTRA_FILE_ID = "extra_file_id";
    public static final int REQUEST_CLOUD_DETAIL_ACTIVITY = 0;
    public static final int EDIT_MAX_TEXT = 30;
    /**
     * Evaluates to 300.
     */
    public static final long TIMER_60 = 5 * 60;

    /**
     * 任务来源
     */
    public static final String TRIGGERTYPE_MEDIA = "media"; //来源媒体文件
    public static final String TRIGGERTYPE_BRACELET = "bracelet";
    public static final String TRIGGERTYPE_OCR = "ocr";
    public static final String TRIGGERTYPE_RECORDER = "recorder";
    public static final String TRIGGERTYPE_AUDIO = "audio";


    /**
     * 删除
     */
    public static final int RESULT_FILE_DELETE = 100;
    /**
     * 重命名
     */
    public static final int RESULT_FILE_EDIT = 101;
    /**
     * Word文档
     */
    public static final String Word = "Word";
    /**
     * EXCEL
     */
    public static final String EXCEL = "EXCEL";

    /**
     * Upper-case labels like these are what getFileSuffixName and getFileType accept; TXT and PIC
     * are not mapped by either helper and yield an empty string.
     */
    public static final String PDF = "PDF";
    public static final String VIDEO = "VIDEO";
    /**
     * TXT
     */
    public static final String TXT = "TXT";
    /**
     * MP3
     */
    public static final String MP3 = "MP3";
    /**
     * PIC
     */
    public static final String PIC = "PIC";
    /**
     * Lower-case strings returned by the helpers: audio, video, word and excel serve as
     * categories, while mp3, mp4, docx, xlsx and pdf serve as suffixes, with pdf used for both.
     */
    public static final String audio = "audio";
    public static final String video = "video";
    public static final String excel = "excel";
    public static final String word = "word";
    public static final String mp3 = "mp3";
    public static final String mp4 = "mp4";
    public static final String pdf = "pdf";
    public static final String docx = "docx";
    public static final String xlsx = "xlsx";
    public static final String GUIDE_VIEW_TAG = "guide_view_tag";
    public static final String Friend = "Friend";
    public static final String QQ = "QQ";
    public static final String Wechat = "Wechat";
    public static final String Email = "Email";
    public static final String Copy = "Copy";

    public static final String GUIDE_VIEW_TAG_AI = "guide_view_tag_ai";
    public static final String GUIDE_VIEW_TAG_XHAI = "guide_view_tag_xhai";
    /**
     * Scene ids are strings, so they must be compared with equals rather than as numbers.
     */
    public static final String SCENE_1 = "1";
    public static final String SCENE_0 = "0";
    public static final String SCENE_2 = "2";
    public static final String SCENE_3 = "3";
    public static final String SCENE_4 = "4";

    public static final String SP_KEY_DATA_FLOW_TIME = "sp_key_data_flow_time";
    public static final String SP_KEY_SHOW_GUIDE = "sp_key_show_guide";
    public static final String SP_KEY_SHOW_GUIDE_AI = "sp_key_show_guide_AI";
    public static final String SP_KEY_SHOW_GUIDE_XHAI = "sp_key_show_guide_XHAI";

    /**
     * Detail states take the values 0 to 4 across this and the later DETAIL_STATE constants; a new
     * state needs a value distinct from all of them.
     */
    public static final int DETAIL_STATE_IDLE = 1;

    /**
     * Tab indices start at 0 and run to 2.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_TRANSLATION = 1;
    public static final int TAB_ORIGINAL = 2;

    public static final int DETAIL_STATE_NO_DATA = 0;
    public static final int DETAIL_STATE_NOT_EDITED = 2;
    public static final int DETAIL_STATE_EDIT = 3;
    public static final int AI_STATUS_OPEN = 1;
    public static final int AI_STATUS_CLOSE = 0;

    public static final  int DETAIL_STATE_NO_DATA_SHOW_AI = 4;//没有转写文本 显示AI图标
    public static final String EXTRA_IS_OBJECT_ID = "extra_is_object_id";

    public static final String callJsCheckMd5 = "callJsCheckMd5";
    /**
     * The constant name and its value differ: the string actually passed on is callJsGetText.
     */
    public static final String callJsGetAllText = "callJsGetText";
    public static final String callJsGetVer = "callJsGetVer";
    public static final String callJsSetImgUrl = "callJsSetImgUrl";
    public static final String callJsSetAiState = "callJsSetAiState";
    public static final String callJsSetRoleName = "callJsSetRoleName";
    public static final String callJsSetAudioTime = "callJsSetAudioTime";
    public static final String callJsSetTitle = "callJsSetTitle";
    public static final String callJsDocInfo = "callJsDocInfo";
    public static final String callJsSave = "callJsSave";
    public static final String callJsSetEnabled = "callJsSetEnabled";
    public static final String callJsUndo = "callJsUndo";
    public static final String callJsRedo = "callJsRedo";
    public static final String callJsGetLen = "callJsGetLen";
    public static final String callJsGetTitle = "callJsGetTitle";
    public static final String callJsHideKeywordsHighlight = "callJsHideKeywordsHighlight";
    public static final String callJsNetStatus = "callJsNetStatus";
    public static final String callJsShowSparkModule = "callJsShowSparkModule";
    public static final String callJsFormat = "callJsFormat";
    public static final String callJsScrollTop = "callJsScrollTop";
    public static final String callJsGetPageHeight = "callJsGetPageHeight";
    public static final String EXTRA_PICTURE_LIST = "extra_picture_list";
    public static final String EXTRA_ITEM_DATA = "extra_item_data";


    /**
     * Maps MP3, Word, EXCEL, VIDEO and PDF to mp3, docx, xlsx, mp4 and pdf. Because equals is
     * called on the constant, a null fileType yields an empty string rather than an exception, and
     * lower-case input such as word also yields an empty string since the match is case-sensitive.
     */
    public static final String getFileSuffixName(String fileType) {
        String suffix = "";
        if (MP3.equals(fileType)) {
            suffix = CloudConfig.mp3;
        } else if (Word.equals(fileType)) {
            suffix = CloudConfig.docx;
        } else if (EXCEL.equals(fileType)) {
            suffix = CloudConfig.xlsx;
        } else if (VIDEO.equals(fileType)) {
            suffix = CloudConfig.mp4;
        } else if (PDF.equals(fileType)) {
            suffix = CloudConfig.pdf;
        }
        return suffix;
    }

    /**
     * Same matching as getFileSuffixName but returns a category: MP3 gives audio rather than mp3,
     * Word gives word, EXCEL gives excel, VIDEO gives video and PDF gives pdf, while unlisted or
     * null input gives an empty string.
     */
    public static final String getFileType(String fileType) {
        String suffix = "";
        if (MP3.equals(fileType)) {
            suffix = CloudConfig.audio;
        } else if (Word.equals(fileType)) {
            suffix = CloudConfig.word;
        } else if (EXCEL.equals(fileType)) {
            suffix = CloudConfig.excel;
        } else if (VIDEO.equals(fileType)) {
            suffix = CloudConfig.video;
        } else if (PDF.equals(fileType)) {
            suffix = CloudConfig.pdf;
        }
        return suffix;
    }
}
