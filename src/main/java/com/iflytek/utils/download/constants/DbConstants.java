/*
 * Names of the SQLite table and column strings, kept as interface constants so the SQL-building
 * code can refer to columns by constant instead of literal text.
 */
package com.iflytek.utils.download.constants;

public interface DbConstants {
    String upgrade = "upgrade";
    String version_info = "version_info";
    String download_info = "download_info";

    String pac_size = "pac_size";
    String pac_url = "pac_url";

    String version = "version";
    String version_info_id = "version_info_id";

    String download_id = "download_id";
    /**
     * Several download_ constants differ from their column text, e.g. download_url is the column
     * url and download_filepath is file_path; these values must match the columns created in
     * DatabaseHelper.
     */
    String download_url = "url";
    String download_type = "type";
    String download_folder = "folder";
    String download_filepath = "file_path";
    String download_filename = "file_name";
    String download_fraction = "fraction";
    String download_current_size = "current_size";
    String download_total_size = "total_size";
    String download_status = "status";
    String download_date = "date";
    String download_priority = "priority";
    String download_extra1 = "extra1";
    String download_extra2 = "extra2";
    String download_extra3 = "extra3";
    String download_md5 = "md5";
    String check_value = "check_value";
}
