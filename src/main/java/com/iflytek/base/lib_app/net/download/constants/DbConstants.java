/*
 * Names the tables and columns used by the download database. The download_* values match the
 * column names in the CREATE TABLE statement for download_info in DatabaseHelper, so renaming a
 * value here without changing that statement would make queries built from these names refer to
 * columns that do not exist.
 */
package com.iflytek.base.lib_app.net.download.constants;

public interface DbConstants {

    /**
     * 版本信息的表
     */
    String version_info = "version_info";           // 版本信息的表
    /**
     * Column names for the version_info table, kept in the same interface as the download table
     * names.
     */
    String version_info_id = "version_info_id";     // id
    String version = "version";                     // 版本号
    String upgrade = "upgrade";                     // 是否需要升级
    String pac_url = "pac_url";                     // 升级包
    String pac_size = "pac_size";                   // 包大小

    // 表名
    String download_info = "download_info";          // 多线程下载的表

    // 字段
    String download_id = "download_id"; // 下载id
    /**
     * Several constant names differ from their values; for example, download_url holds the column
     * name url, and SQL must use the value.
     */
    String download_url = "url";                     // 下载地址
    String download_type = "type";                     // 下载类型
    String download_folder = "folder";                  // 下载目录
    String download_filename = "file_name";            // 文件名
    String download_filepath = "file_path";            // 文件目录
    String download_fraction = "fraction";               // 下载的进度
    String download_total_size = "total_size";            // 文件的总字节数
    String download_current_size = "current_size";          // 当前下载的字节数
    String download_status = "status";               // 下载的状态值
    String download_priority = "priority";             // 下载的优先级
    String download_date = "date";                 // 时间
    String download_md5 = "md5";                  // md5码
    String download_extra1 = "extra1";              // 拓展的额外参数
    String download_extra2 = "extra2";              // 拓展的额外参数
    String download_extra3 = "extra3";              // 拓展的额外参数

    /**
     * md5 表
     */
    String check_value = "check_value";
}
