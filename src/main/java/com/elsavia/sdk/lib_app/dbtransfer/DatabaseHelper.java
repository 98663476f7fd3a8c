/*
 * Builds and migrates the transfer_cloud.db schema at version 2. A new install creates order_info
 * and cloud_info in their version 1 layout, then replays onUpgrade from 1 so it ends with the same
 * tables and columns as a file upgraded from version 1. onUpgrade walks one version step at a time
 * and applies each step's changes in order; step 1 adds translateLanguage to order_info and
 * creates order_role_info.
 */
package com.elsavia.sdk.lib_app.dbtransfer;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.elsavia.sdk.lib_common.utils.log.DebugLog;

/**
 * sqlite数据库管理
 *
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    public static final String TAG = "DatabaseHelper";

    public final static String DB_NAME = "transfer_cloud.db";
    /**
     * Raising this to N makes SQLiteOpenHelper call onUpgrade(old, N) on existing files, and the
     * replay in onCreate picks up the new steps because it passes DB_VERSION.
     */
    public final static int DB_VERSION = 2;

    public DatabaseHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DebugLog.d(TAG, "onCreate()");
        createTransferTable(db);
        createCloudTable(db);
        // Routing new installs through onUpgrade keeps one path for every schema change; without
        // it, fresh installs would lack translateLanguage and order_role_info.
        onUpgrade(db, 1, DB_VERSION);//升级到最新的数据库版本
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DebugLog.d(TAG, "onUpgrade() oldVersion = " + oldVersion
                + ", newVersion = " + newVersion);
        // Each i stands for the step from version i to i+1. Example: upgrading from 1 to 2 runs
        // only i = 1, and a file already at 2 never enters onUpgrade.
        for (int i = oldVersion; i < newVersion; i++) {
            if (i == 1) {
                // SQLite rejects ADD COLUMN for a column that already exists, so this step must
                // run once per file; the loop's version bounds ensure that.
                upgradeToVersion2(db);
                // It is created in the upgrade step rather than in onCreate, so new and upgraded
                // files get it through the same path; IF NOT EXISTS tolerates a table that is
                // already there.
                createTransferRoleTable(db);
            }
        }
    }

    /**
     * 从第一个版本升级到第二个版本，增加translateLanguage字段
     */
    private void upgradeToVersion2(SQLiteDatabase db) {
        // Existing order_info rows get NULL in the new column because no default is given.
        String upgradeSql = "ALTER TABLE order_info" +
                " ADD COLUMN translateLanguage VARCHAR";
        DebugLog.d(TAG, "upgradeToVersion2() upgradeSql = " + upgradeSql);
        db.execSQL(upgradeSql);
    }

    /**
     * 从第二个版本升级到第三个版本，增加md5字段
     */
    private void upgradeToVersion3(SQLiteDatabase db) {
        String upgradeSql = "ALTER TABLE cloud_info" +
                " ADD COLUMN md5 VARCHAR";
        DebugLog.d(TAG, "upgradeToVersion3() upgradeSql = " + upgradeSql);
        db.execSQL(upgradeSql);
    }

    private void createTransferTable(SQLiteDatabase db) {
        DebugLog.d(TAG, "createTransferTable");
        // This is the version 1 layout of order_info. translateLanguage is left out because
        // upgradeToVersion2 adds it, and listing it here too would make that ALTER fail on new
        // installs.
        String sql = "CREATE TABLE IF NOT EXISTS order_info ("
                + "mainId VARCHAR PRIMARY KEY,"//主键 fileId_language
                + "recordId VARCHAR,"//录音任务id
                + "uploadProgress INTEGER,"//录音文件上传进度,上传云端进度
                + "fileId VARCHAR,"//文件上传成功返回的任务id语音id
                + "audioId VARCHAR,"//关联id fileId_language
                + "orderId VARCHAR,"//质检任务id
                + "orderName VARCHAR,"//质检订单名
                + "orderStatus VARCHAR,"//质检状态
                + "lastEditTime TEXT,"//最后操作时间-（毫秒）
                + "createTime TEXT,"//上传时间（yyyyMMddHHmmss）

                + "language VARCHAR,"//转写语言,//转写类型
                + "transTextPath VARCHAR,"//转写的JSON文本路径
                + "waveFilePath VARCHAR,"//音频路径
                + "userId VARCHAR,"//用户id

                + "orderExtra VARCHAR,"//质检订单额外信息
                + "recordListStatus INTEGER,"//本地语音文件夹状态
                + "filepath VARCHAR,"//本地录音存放的全路径地址
                + "filename VARCHAR,"//本地语音名
                + "duration INTEGER,"//时长
                + "fileSize INTEGER,"//文件大小
                + "scene INTEGER,"//转写场景
                + "audioFrom INTEGER,"//音频的来源，作为数据上报的一部分
                + "audioAI VARCHAR,"//与云端交互过的转写状态
                + "audioRoleNum INTEGER,"//语音的角色个数
                + "audioProfessionalScene VARCHAR,"//语音的专业场景
                + "audioRoleBean VARCHAR"//语音的角色信息
                + " );";
        DebugLog.d(TAG, "createTransferTable() sql = " + sql);
        db.execSQL(sql);
    }

    private void createTransferRoleTable(SQLiteDatabase db) {
        DebugLog.d(TAG, "createTransferRoleTable");
        String sql = "CREATE TABLE IF NOT EXISTS order_role_info ("
                + "mainId VARCHAR PRIMARY KEY,"//主键 orderId + "_" + roleNum + "_" + userId;
                + "recordId VARCHAR,"//fileId
                + "orderId VARCHAR,"//orderId
                + "createTime TEXT,"//创建时间
                + "userId VARCHAR,"//用户的id
                + "roleNum INTEGER,"//角色个数
                + "status INTEGER" //状态，判断是否修改过，合并后就删除这行数据
                + " );";
        DebugLog.d(TAG, "createTransferRoleTable() sql = " + sql);
        db.execSQL(sql);
    }

    private void createCloudTable(SQLiteDatabase db) {
        DebugLog.d(TAG, "createCloudTable");
        // cloud_info keeps its version 1 layout; no step in onUpgrade changes it.
        String sql = "CREATE TABLE IF NOT EXISTS cloud_info ("
                + "mainId VARCHAR PRIMARY KEY,"//主键 fileId_language
                + "fileId VARCHAR,"//上传fileId=0，只有上传成功，才有fileId
                + "uploadType INTEGER,"//上传类型

                + "subTasks VARCHAR,"//分片上传好的记录
                + "uploadProgress INTEGER,"//上传云端进度
                + "uploadId VARCHAR,"//储存的上传标识

                + "cloudName VARCHAR,"//云端文件名
                + "filePath VARCHAR,"//本地文件路径
                + "fileSize INTEGER,"//文件大小
                + "cloudPath VARCHAR,"//云端路径
                + "lastEditTime TEXT,"//最后操作时间

                + "createTime TEXT,"//上传时间（yyyyMMddHHmmss）
                + "userId VARCHAR,"//上传用户id
                + "fileType INTEGER,"//上传文件类型

                + "mimeType VARCHAR,"//上传文件类型,文件后缀名查找文件类型

                + "source INTEGER,"//上传文件来源
                + "addrType INTEGER,"//上传文件存储区域
                + "transTextPath VARCHAR,"//上传文件相关的转写文件
                + "cloudExtra1 VARCHAR,"//dataType
                + "cloudExtra2 VARCHAR,"//txtFilePath
                + "status INTEGER,"//主要是用于真正的删除
                + "deleteStatus INTEGER" //状态，如果为1，就是并未真正的删除
                + " );";
        DebugLog.d(TAG, "createCloudTable() sql = " + sql);
        db.execSQL(sql);
    }
}
