/*
 * String constants for database table and column names, grouped by section, plus a few value codes
 * such as audio file types and language codes. As interface fields they are all implicitly public
 * static final. That makes them compile-time constants, read as DbConstants.name or inherited by
 * implementing classes. Several constants in different sections hold the same string, but each is
 * a separate field, so editing one value leaves the others unchanged.
 */
package com.elsavia.sdk.lib_app.databases;

public interface DbConstants {
    /**
     * Holds Chinese text instead of a key-style identifier like the rest of the interface.
     */
    String default_category_name = "默认分类";

    //下载信息
    String download_info = "download_info";
    String download_id = "download_id";
    /**
     * The value "type" is shared with audio_type.
     */
    String download_type = "type";
    /**
     * "status" is also the value of status, cloud_status, mark_status and order_role_status.
     */
    String download_status = "status";
    String download_priority = "priority";
    String download_url = "url";
    String download_date = "date";
    String download_folder = "folder";
    String download_filename = "file_name";
    /**
     * "file_path" is the same string FileInfo uses for its file_path column.
     */
    String download_filepath = "file_path";
    String download_total_size = "total_size";
    String download_current_size = "current_size";
    String download_fraction = "fraction";
    String download_extra1 = "extra1";
    String download_extra2 = "extra2";
    String download_extra3 = "extra3";
    /**
     * Same "md5" value as cloud_upload_md5.
     */
    String download_md5 = "md5";

    //分类
    String category_info = "category_info";
    String category_name = "category_name";
    String category_time = "category_time";
    String category_file_count = "category_file_count";

    //音频信息
    String audio_info = "audio_info";
    String audio_info2 = "audio_info2";
    String audio_extra1 = "audio_extra1";
    String audio_extra2 = "audio_extra2";
    String audio_extra3 = "audio_extra3";
    String audio_extra4 = "audio_extra4";
    String audio_extra5 = "audio_extra5";
    String real_name = "real_name";
    String remark_name = "remark_name";
    String position = "position";
    String origin = "origin";
    String path = "path";
    String size = "size";
    /**
     * Shares "duration" with orderInfo_duration, and desc below shares "desc" with mark_desc.
     */
    String duration = "duration";
    String desc = "desc";
    String audio_type = "type";
    String scence_mode = "scence_mode"; //场景模式
    String audio_language = "audio_language"; //语言模式

    String audio_filetype_wav = "wav_audio";
    String audio_filetype_aac = "aac_audio";
    String audio_filetype_audio = "audio";
    String audio_filetype_file = "file"; //文件
    String audio_filetype_congress = "congress";
    String adio_language_cn = "cn"; //语言模式
    String adio_language_en = "en"; //语言模式
    //搜索历史
    String search_history = "search_history";
    String search_history_id = "search_history_id";
    String search_history_name = "search_history_name";
    String search_history_time = "search_history_time";

    //账号信息
    String audio_account_info = "account_info";
    //版本信息
    String version_info = "version_info";
    /**
     * Follows the section-name-plus-suffix pattern also used by search_history_id and
     * play_list_id.
     */
    String version_info_id = "version_info_id";

    /**
     * file_id, update_time and status repeat column names that FileInfo declares.
     */
    String file_id = "file_id";
    String update_time = "update_time";
    String status = "status";
    String version = "version";
    String upgrade = "upgrade";
    String pac_url = "pac_url";
    String pac_size = "pac_size";

    //云记录
    String cloud_userId = "userId";
    /**
     * The cloud section switches to camelCase values such as texFileId, unlike the snake_case
     * strings above.
     */
    String cloud_txt_file_id = "texFileId";
    String cloud_info = "cloud_info";
    /**
     * "fileId" also backs order_file_id; cloud_main_id and order_main_id likewise both hold
     * "mainId".
     */
    String cloud_file_id = "fileId";
    String cloud_name = "cloudName";
    String cloud_create_time = "createTime";
    String cloud_status = "status";
    String cloud_upload_type = "uploadType";
    String cloud_cloud_path = "cloudPath";
    /**
     * cloud_trans_text_path, order_trans_text_path and cloud_transfer_file_path all equal
     * "transTextPath".
     */
    String cloud_trans_text_path = "transTextPath";
    String cloud_extra1 = "cloudExtra1";
    String cloud_last_edit_time = "lastEditTime";
    String cloud_file_size = "fileSize";
    String cloud_delete_status = "deleteStatus";
    String cloud_mimeType = "mimeType";
    String cloud_fileType = "fileType";
    String cloud_addr_type = "addrType";
    String cloud_main_id = "mainId";
    String cloud_file_path = "filePath";
    String cloud_upload_id = "uploadId";
    String cloud_upload_md5 = "md5";
    String cloud_upload_progress = "uploadProgress";

    String cloud_extra2 = "cloudExtra2";
    /**
     * Same value as order_wave_file_path.
     */
    String cloud_wav_height_path = "waveFilePath";

    //标记数据
    String mark_id = "mark_id";
    /**
     * The mark, label and play keys return to snake_case.
     */
    String mark_filed_id = "mark_filed_id";
    String mark_value = "mark_value";
    String mark_type = "mark_type";
    String mark_title = "mark_title";
    String mark_desc = "desc";
    String mark_status = "status";
    String mark_time = "mark_time";
    //标签
    String label_info = "label_info";
    String label_account_info = "label_account_info";
    String label_id = "label_id";
    String label_name = "label_name";
    String label_file_id = "label_file_id";

    //收藏
    String book_mark = "book_mark";
    //播放信息
    String play_list_info = "play_list_info";
    String play_list_id = "play_list_id";
    String play_file_id = "play_file_id";
    String play_order = "play_order";
    String play_is_list = "play_is_list";
    String play_status = "play_status";
    String play_duration = "play_duration";

    String translate_duration = "translate_duration";

    //缓存抢单信息
    String order_info = "order_info";
    /**
     * Most order keys repeat a cloud key's value: userId, createTime, recordListStatus,
     * lastEditTime and uploadProgress appear in both sections.
     */
    String order_audio_id = "audioId";
    String order_main_id = "mainId";
    String order_file_id = "fileId";
    String order_userId = "userId";
    String order_language = "language";
    String order_create_time = "createTime";
    String order_record_list_status = "recordListStatus";
    String order_order_status = "orderStatus";
    String order_trans_text_path = "transTextPath";
    String order_order_name = "orderName";
    String order_role_num = "roleNum";
    String order_translate_language = "translateLanguage";
    /**
     * Despite its name, the value is "orderExtra".
     */
    String order_fast = "orderExtra";
    String order_order_id = "orderId";
    String order_last_edit_time = "lastEditTime";
    String order_record_id = "recordId";
    String order_upload_progress = "uploadProgress";
    String order_wave_file_path = "waveFilePath";

    //缓存信息
    String order_role_info = "order_role_info";
    String order_role_status = "status";

    /**
     * orderInfo_fileSize below holds "fileSize", the same as cloud_file_size.
     */
    String orderInfo_filepath = "filepath";
    String orderInfo_filename = "filename";
    String orderInfo_duration = "duration";
    String orderInfo_audioFrom = "audioFrom";
    String orderInfo_audioRoleNum = "audioRoleNum";
    String orderInfo_audioProfessionalScene = "audioProfessionalScene";
    String orderInfo_audioAI = "audioAI";
    String orderInfo_audioRoleBean = "audioRoleBean";
    String orderInfo_fileSize = "fileSize";
    String orderInfo_scene = "scene";

    /**
     * Same value as order_order_id, "orderId".
     */
    String cloud_order_id = "orderId";
    String cloud_source = "source";
    String cloud_audio_file_id = "audioFileId";
    String cloud_record_list_status = "recordListStatus";
    String cloud_transfer_file_path = "transTextPath";
    /**
     * The only snake_case value in this trailing group.
     */
    String check_value = "check_value";
    String cloud_sub_tasks = "subTasks";

}
