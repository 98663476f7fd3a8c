/*
 * Names the SQLite tables and columns used by DatabaseHelper's CREATE TABLE and ALTER TABLE
 * statements. The values go straight into the schema, so changing one renames the table or column
 * only in newly created databases. Existing files keep the old name unless an upgrade step alters
 * it. Constants in different groups share a value, such as mainId, fileId, userId and status,
 * because each table has its own column of that name.
 */
package com.iflytek.base.engine_cloud.db;

public interface DbConstants {
    String order_info = "order_info";
    String order_main_id = "mainId";
    String order_record_id = "recordId";
    String order_upload_progress = "uploadProgress";

    String order_file_id = "fileId";
    String order_audio_id  = "audioId";
    String order_trans_text_path = "transTextPath";
    String order_wave_file_path = "waveFilePath";
    String order_userId = "userId";
    String order_order_id = "orderId";
    String order_order_name = "orderName";
    String order_order_status = "orderStatus";
    String order_language = "language";
    String order_record_list_status = "recordListStatus";
    String order_create_time = "createTime";
    String order_last_edit_time = "lastEditTime";
    /**
     * The column name is the value "orderExtra", so SQL must use that value rather than the
     * constant's name.
     */
    String order_fast = "orderExtra";


    String orderInfo_filepath = "filepath";
    String orderInfo_filename = "filename";
    String orderInfo_duration = "duration";
    String orderInfo_fileSize = "fileSize";
    String orderInfo_scene = "scene";
    String orderInfo_audioFrom = "audioFrom";

    String orderInfo_audioAI = "audioAI";
    String orderInfo_audioRoleNum = "audioRoleNum";
    String orderInfo_audioProfessionalScene = "audioProfessionalScene";
    String orderInfo_audioRoleBean = "audioRoleBean";
    /**
     * This column is not in the order_info CREATE statement; the version-1 upgrade step adds it
     * with ALTER TABLE.
     */
    String order_translate_language = "translateLanguage";



    /**
     * This table is created during the version-1 upgrade step. Its mainId and orderId columns
     * reuse names from the order and cloud groups.
     */
    String order_role_info = "order_role_info";
    String order_role_num = "roleNum";
    String order_role_status = "status";

    String cloud_info = "cloud_info";
    String cloud_main_id = "mainId";
    String cloud_file_id = "fileId";
    String cloud_upload_type = "uploadType";
    String cloud_sub_tasks = "subTasks";
    String cloud_upload_progress = "uploadProgress";
    String cloud_upload_id = "uploadId";
    String cloud_txt_file_id = "texFileId";
    String cloud_audio_file_id = "audioFileId";
    String cloud_name = "cloudName";
    String cloud_file_path = "filePath";
    String cloud_cloud_path = "cloudPath";
    String cloud_file_size = "fileSize";

    String cloud_last_edit_time = "lastEditTime";
    String cloud_create_time = "createTime";
    String cloud_userId = "userId";
    String cloud_fileType = "fileType";
    String cloud_mimeType = "mimeType";
    String cloud_source = "source";
    String cloud_order_id = "orderId";
    String cloud_addr_type = "addrType";
    /**
     * This has the same value as cloud_trans_text_path, so both constants name the one
     * transTextPath column.
     */
    String cloud_transfer_file_path = "transTextPath";
    String cloud_extra1 = "cloudExtra1";
    String cloud_extra2 = "cloudExtra2";
    String cloud_status = "status";
    String cloud_delete_status = "deleteStatus";
    String cloud_record_list_status = "recordListStatus";
    String cloud_trans_text_path = "transTextPath";
    /**
     * upgradeToVersion3 adds this column to cloud_info; createCloudTable does not include it.
     */
    String cloud_upload_md5 = "md5";
}
