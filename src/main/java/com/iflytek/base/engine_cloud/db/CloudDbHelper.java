/*
 * Stores and reads cloud upload task rows in the cloud_info SQLite table, mostly scoped to one
 * userId, through one shared helper created on the first getInstance call. Every write goes
 * through the inherited exceSql with bound arguments and returns its boolean. Every read opens a
 * readable database, maps each cursor row into a CloudInfo with getCloudItem, and then closes both
 * the cursor and the database. A main task row can list its sub task mainIds as a JSON string
 * array in subTasks, which deleteMainCloudInfo and queryUploadIdsByMainId decode with Gson to
 * reach the sub rows. queryUploadIdsByMainId also reads a share type from the main row and uses it
 * to choose which upload ids and mime types to return.
 */
package com.iflytek.base.engine_cloud.db;

import com.google.gson.Gson;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.constant.CloudShareType;
import com.iflytek.base.engine_cloud.db.bean.CloudInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.collection.ListUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;

import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Singleton data access object for the cloud_info table; the database handle mDb and exceSql come
 * from BaseTableAdapter.
 */
public class CloudDbHelper extends BaseTableAdapter {

    private static final String TAG = "CloudDbHelper";

    /**
     * volatile so that a thread skipping the synchronized block in getInstance never sees a
     * half-built helper.
     */
    private static volatile CloudDbHelper mInstance;

    private CloudDbHelper(Context context) {
        super(context);
    }

    /**
     * Double-checked locking: only the first caller that finds mInstance null builds the helper,
     * so only the context passed on that first call is used and later context arguments are
     * ignored.
     */
    public static CloudDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (CloudDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new CloudDbHelper(context);
                }
            }
        }

        return mInstance;
    }

    /**
     * 删除所有数据
     */
    public boolean deleteAllCloudInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            Logger.d(TAG, "deleteCloudInfo() userId is null, do nothing");
            return false;
        }

        // Removes every row of this user, main and sub tasks alike, whatever their mainId.
        String sql = "DELETE FROM " + "cloud_info"
                + " where " + "userId" + "=?;";

        // The result is exceSql's own boolean; false is returned early, before any SQL, when
        // userId is empty.
        boolean isDeleteSuccess = exceSql(sql, new Object[]{userId});

        Logger.d(TAG, "deleteCloudInfo() isDeleteSuccess = " + isDeleteSuccess + ", userId = " + userId);

        return isDeleteSuccess;
    }

    /**
     * 删除数据
     */
    public boolean deleteCloudInfo(String recordId, String userId) {
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(userId)) {
            Logger.d(TAG, "deleteCloudInfo() mainId or userId is null, do nothing");
            return false;
        }

        // Only the row whose mainId equals recordId is removed; rows of its sub tasks listed in
        // subTasks stay in the table.
        String sql = "DELETE FROM " + "cloud_info"
                + " where " + "mainId" + "=? and " + "userId" + "=?;";

        boolean isDeleteSuccess = exceSql(sql, new Object[]{recordId, userId});

        Logger.d(TAG, "deleteCloudInfo() isDeleteSuccess = " + isDeleteSuccess
                + ", recordId = " + recordId
                + ", userId = " + userId);

        return isDeleteSuccess;
    }

    /**
     * 删除主任务
     */
    public boolean deleteMainCloudInfo(String recordId, String userId) {
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(userId)) {
            Logger.d(TAG, "deleteCloudInfo() mainId or userId is null, do nothing");
            return false;
        }

        // The main row is read first because its subTasks column holds the sub task ids; with no
        // main row the id list stays empty.
        CloudInfo cloudInfo = queryCloudInfoByMainId(recordId, userId);
        List<String> allMaindIds = new ArrayList<>();
        if (cloudInfo != null) {
            allMaindIds.add(recordId);
            if (!StringUtil.isEmpty(cloudInfo.getSubUploadTasks())) {
                allMaindIds.add(recordId);
                // subTasks is parsed as a JSON array of strings, e.g. ["s1","s2"]; a value that is
                // not such an array makes Gson throw, and nothing in this method catches it.
                allMaindIds.addAll(new Gson().fromJson(cloudInfo.getSubUploadTasks(),
                        new TypeToken<List<String>>() {
                        }.getType()));
            }
        }

        // Builds the IN list with one placeholder per id, e.g. ids "a1", "b2" become "(?,?)". With no ids it
        // becomes "()", which SQLite treats as matching nothing, so no row is deleted.
        String allIdsStr = "";
        for (String id : allMaindIds) {
            allIdsStr += "?,";
        }
        // Drops the trailing comma, e.g. "?,?," becomes "?,?".
        allIdsStr = (!TextUtils.isEmpty(allIdsStr) ? allIdsStr.substring(0, allIdsStr.length() - 1) : allIdsStr);
        allIdsStr = "(" + allIdsStr + ")";

        String sql = "DELETE FROM " + "cloud_info"
                + " where " + "mainId" + " in " + allIdsStr
                + " and " + "userId" + "=?;";

        // The ids are bound first, in list order, followed by userId.
        List<Object> deleteArgs = new ArrayList<Object>(allMaindIds);
        deleteArgs.add(userId);
        boolean isDeleteSuccess = exceSql(sql, deleteArgs.toArray());

        Logger.d(TAG, "deleteCloudInfo() isDeleteSuccess = " + isDeleteSuccess
                + ", allMaindIds = " + allMaindIds
                + ", userId = " + userId);

        return isDeleteSuccess;
    }

    public boolean insertCloudInfo(CloudInfo info) {

        if (info == null) {
            Logger.d(TAG, "insert cloudInfo is null");
            return false;
        }

        // A missing create time is filled with the current epoch milliseconds and copied to
        // lastEditTime, so both start equal; a caller-supplied createTime leaves lastEditTime
        // untouched.
        if (StringUtil.isEmpty(info.getCreateTime())) {
            info.setCreateTime(String.valueOf(System.currentTimeMillis()));
            info.setLastEditTime(info.getCreateTime());
        }

        // A missing mainId also gets the current milliseconds as a string, read by a separate
        // call, so it can differ from createTime by a millisecond or more. The passed info object
        // is changed in place, so the caller sees both generated values.
        if (TextUtils.isEmpty(info.getMainId())) {
            info.setMainId(String.valueOf(System.currentTimeMillis()));
        }

        // The value array lists the getters in the same order as the column names, so adding a
        // column means adding a column name, a placeholder and a value at the same position.
        boolean isSuccess = exceSql("INSERT INTO " +
                "cloud_info" + "(" +
                "mainId" + "," +
                "fileId" + "," +
                "filePath" + "," +
                "fileSize" + "," +
                "uploadType" + "," +
                "subTasks" + "," +
                "uploadProgress" + "," +
                "uploadId" + "," +
                "cloudPath" + "," +
                "cloudName" + "," +
                "lastEditTime" + "," +
                "createTime" + "," +
                "userId" + "," +
                "fileType" + "," +
                "mimeType" + "," +
                "source" + "," +
                "addrType" + "," +
                "transTextPath" + "," +
                "cloudExtra1" + "," +
                "cloudExtra2" + "," +
                "status" + "," +
                "deleteStatus" + ") " +
                " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{
                        info.getMainId(),
                        info.getFileId(),
                        info.getFilePath(),
                        info.getFileSize(),
                        info.getUploadType(),
                        info.getSubUploadTasks(),
                        info.getUploadProgress(),
                        info.getUploadId(),
                        info.getCloudPath(),
                        info.getCloudName(),
                        info.getLastEditTime(),
                        info.getCreateTime(),
                        info.getUserId(),
                        info.getFileType(),
                        info.getMimeType(),
                        info.getSource(),
                        info.getCloudAddrType(),
                        info.getTransTextPath(),
                        info.getCloudExtra1(),
                        info.getCloudExtra2(),
                        info.getStatus(),
                        info.getDeleteStatus()
                });

        Logger.d(TAG, "insertCloudInfo() isSuccess = " + isSuccess + ", info = " + info);

        return isSuccess;
    }

    /**
     * Returns null for an empty userId, and otherwise a list that is empty when no row matches or
     * the query fails, so callers must handle both null and empty.
     */
    public List<CloudInfo> queryAllCloudInfoList(String userId) {
        Logger.d(TAG, "queryAllCloudInfoList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        List<CloudInfo> infoList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "userId" + "=?"
                    + " order by " + "createTime" + " ASC;";

            Logger.d(TAG, "queryAllCloudInfoList() sql = " + sql);

            cursor = db.rawQuery(sql, new String[]{userId});

            // Rows come back oldest first because the query orders by createTime ascending.
            while (cursor != null && cursor.moveToNext()) {
                infoList.add(getCloudItem(cursor));
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryAllCloudInfoList() ", e);
        }

        // Runs after the query whether it succeeded or threw, so the cursor and database are
        // released on every path past the userId check.
        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryAllCloudInfoList() ", e);
        }

        return infoList;
    }

    /**
     * Same as the one-argument form but narrowed by source and uploadType; taskType is matched
     * against the uploadType column.
     */
    public List<CloudInfo> queryAllCloudInfoList(String userId, int source, int taskType) {
        Logger.d(TAG, "queryAllCloudInfoList() userId = " + userId + ", source = " + source + ", taskType = " + taskType);

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        List<CloudInfo> infoList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "userId" + "=?"
                    + " and " + "source" + "=?"
                    + " and " + "uploadType" + "=?"
                    + " order by " + "createTime" + " ASC;";

            Logger.d(TAG, "queryAllCloudInfoList() sql = " + sql);

            // The ints are bound as decimal strings, e.g. source 2 becomes "2".
            cursor = db.rawQuery(sql, new String[]{userId, String.valueOf(source), String.valueOf(taskType)});

            while (cursor != null && cursor.moveToNext()) {
                infoList.add(getCloudItem(cursor));
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryAllCloudInfoList() ", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryAllCloudInfoList() ", e);
        }

        return infoList;
    }

    /**
     * 根据任务状态查询信息
     */
    public List<CloudInfo> queryCloudInfoListByStatus(String userId, int source, int taskType, String... status) {
        Logger.d(TAG, "queryCloudInfoListByStatus() userId = " + userId + ", status = " + status);

        // Returns null for an empty userId or when ListUtils reports status empty; otherwise
        // always a list, possibly empty.
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(status)) {
            return null;
        }

        // The status values are joined into the SQL text, not bound, e.g. "1" and "3" become
        // "(1,3)", so each value must already be a valid SQL literal.
        String str = "";
        for (String s : status) {
            str += s + ",";
        }
        str = (!TextUtils.isEmpty(str) ? str.substring(0, str.length() - 1) : str);
        str = "(" + str + ")";

        List<CloudInfo> infoList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "userId" + "=?"
                    + " and " + "source" + "=?"
                    + " and " + "uploadType" + "=?"
                    + " and " + "status" + " in " + str
                    + " order by " + "createTime" + " ASC;";

            Logger.d(TAG, "queryCloudInfoListByStatus() sql = " + sql);

            // Only userId, source and taskType are bound; the status list is already part of the
            // SQL text.
            cursor = db.rawQuery(sql, new String[]{userId, String.valueOf(source), String.valueOf(taskType)});

            while (cursor != null && cursor.moveToNext()) {
                infoList.add(getCloudItem(cursor));
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfoListByStatus() ", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfoListByStatus() ", e);
        }

        return infoList;
    }

    /**
     * Finds a main task (uploadType 0) by fileId, user and source; null for an empty userId, no
     * match or a failed query.
     */
    public CloudInfo queryMainCloudInfo(String fileId, String userId, int source) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Cursor cursor = null;

        CloudInfo cloudInfo = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "fileId" + "=?"
                    + " and " + "userId" + "=?"
                    + " and " + "source" + "=?"
                    + " and " + "uploadType" + "=?;"; //0表示主任务

            Logger.d(TAG, "queryMainCloudInfo() sql = " + sql);

            cursor = db.rawQuery(sql, new String[]{fileId, userId, String.valueOf(source), String.valueOf(0)});

            // Only the first matching row is read; the query has no ordering, so which row wins
            // among several is up to SQLite.
            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryMainCloudInfo()", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryMainCloudInfo()", e);
        }

        return cloudInfo;
    }
    /**
     * 根据文件Id查询信息
     */
    public CloudInfo queryCloudInfoByFileId(String fileId, String cloudName, String userId, int type) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Cursor cursor = null;

        CloudInfo cloudInfo = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            // a negative type leaves the address type out of the query
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "fileId" + "=?"
                    + " and " + "cloudName" + (type<0 ? "" : "=? and " + "addrType") + "=?"
                    + " and " + "userId" + "=?"
                    + " order by " + "createTime" + " desc;";

            Logger.d(TAG, "queryCloudInfoByFileId() sql = " + sql);

            // The argument array must match the placeholders built above: with type -1 it is
            // fileId, cloudName, userId; with type 2 it is fileId, cloudName, "2", userId.
            cursor = db.rawQuery(sql, type<0 ? new String[]{fileId, cloudName, userId} :
                    new String[]{fileId, cloudName, type+"", userId});

            // Rows are ordered by createTime descending, so the single row read is the newest
            // match.
            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfoByFileId()", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfoByFileId()", e);
        }

        return cloudInfo;

    }

    /**
     * Unlike the other lookups this one has no userId filter, so rows of every user sharing the
     * fileId are returned.
     */
    public List<CloudInfo> queryCloudInfoByFileId(String fileId) {
        Logger.d(TAG, "queryCloudInfoByFileId() fileId = " + fileId);

        // Null for an empty fileId; otherwise a list, empty when nothing matches or the query
        // fails.
        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        List<CloudInfo> infoList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "fileId" + "=? ;";

            Logger.d(TAG, "queryCloudInfoByFileId() sql = " + sql);

            cursor = db.rawQuery(sql, new String[]{fileId});

            while (cursor != null && cursor.moveToNext()) {
                infoList.add(getCloudItem(cursor));
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfoByFileId() ", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfoByFileId() ", e);
        }

        return infoList;
    }

    /**
     * 根据任务Id查询信息
     */
    public CloudInfo queryCloudInfoByMainId(String recordId, String userId) {
        // Null for an empty userId; recordId is not checked here, and only the first row with that
        // mainId is returned.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Cursor cursor = null;

        CloudInfo cloudInfo = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from " + "cloud_info"
                    + " where " + "mainId" + "=? and "
                    + "userId" + "=?;";

            Logger.d(TAG, "queryCloudInfo() sql = " + sql);

            cursor = db.rawQuery(sql, new String[]{recordId, userId});

            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfo()", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfo()", e);
        }

        return cloudInfo;
    }

    /**
     * Builds a map from uploadId to mimeType over the sub task rows whose mainId is in taskIds,
     * dropping the rows excluded by shareType. Returns null for an empty userId or empty taskIds.
     */
    private Map<String, String> querySubCloudInfoListByMainId(String userId, List<String> taskIds, int shareType) {

        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(taskIds)) {
            return null;
        }

        // Each id gets a placeholder in the IN list, e.g. "(?,?)", and is bound after userId.
        String str = "";
        List<String> queryArgs = new ArrayList<>();
        queryArgs.add(userId);
        for (String s : taskIds) {
            str += "?,";
            queryArgs.add(s);
        }

        str = (!TextUtils.isEmpty(str) ? str.substring(0, str.length() - 1) : str);
        str = "(" + str + ")";

        Map<String, String> taskIdTypes = new HashMap<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from "
                    + "cloud_info"
                    + " where " + "userId" + "=?"
                    + " and " + "mainId" + " in " + str
                    + " order by " + "createTime" + " ASC;";

            Logger.d(TAG, "querySubCloudInfoListByMainId() sql = " + sql);

            // Placeholders and queryArgs line up because userId was added first and each id is
            // appended in the same loop that writes its "?".
            cursor = db.rawQuery(sql, queryArgs.toArray(new String[0]));

            while (cursor != null && cursor.moveToNext()) {
                CloudInfo info = getCloudItem(cursor);
                if (info == null) {
                    continue;
                }
                String taskId = info.getUploadId();
                String mimeType = info.getMimeType();
                String cloudName = info.getCloudName();

                // A row needs an upload id, a mime type and a cloud name to be returned; the share
                // type checks below read the name and mime type.
                if (TextUtils.isEmpty(taskId) || TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(cloudName)) {
                    continue;
                }

                // skip the sub tasks whose files are left out for this share type
                if (CloudShareType.CLOUD_SHARE_AUDIO_AUDIO_TXT == shareType && cloudName.contains("_role.txt")) {
                    continue;
                } else if (CloudShareType.CLOUD_SHARE_AUDIO_AUDIO == shareType) {
                    if (cloudName.contains("_TransText.txt")  || cloudName.contains("_ruled.txt")
                            || cloudName.contains("_role.txt") || "jpg".equals(mimeType)) {
                        continue;
                    }
                } else if (CloudShareType.CLOUD_SHARE_AUDIO_TXT == shareType) {
                    if (mimeType.equals("aac")
                            || mimeType.equals("wav")
                            || cloudName.contains("_role.txt")) {
                        continue;
                    }
                } else if (CloudShareType.CLOUD_SHARE_OCR_TXT == shareType) {
                    if (mimeType.equals("jpg")) {
                        continue;
                    }
                }
                else if (CloudShareType.CLOUD_SHARE_AUDIO_ROLE == shareType) {
                    // The role share type inverts the other checks: only files whose name contains
                    // "_role.txt" are kept.
                    if (!cloudName.contains("_role.txt")) {
                        continue;
                    }
                }
                else if (CloudShareType.CLOUD_SHARE_TRANS_AUDIO == shareType) {
                    if (cloudName.contains("_TranslateOriginal.txt")
                            || cloudName.contains("_TranslateTrans.txt")) {
                        continue;
                    }
                }
                else if (CloudShareType.CLOUD_SHARE_TRANS_TXT == shareType) {
                    if (mimeType.equals("aac") || mimeType.equals("wav")) {
                        continue;
                    }
                }

                // A later row with the same uploadId replaces the earlier entry; rows arrive in
                // ascending createTime order, so the newest one wins. A share type matching none
                // of the branches keeps every row that passed the checks above.
                taskIdTypes.put(taskId, mimeType);
            }
        } catch (Exception e) {
            Logger.d(TAG, "querySubCloudInfoListByMainId() ", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "querySubCloudInfoListByMainId() ", e);
        }

        return taskIdTypes;
    }

    /**
     * Collects the upload ids and mime types of a main task and of its sub tasks.
     */
    public Map<String, String> queryUploadIdsByMainId(String recordId, String userId) {
        // The map is created before the userId check, yet an empty userId still returns null,
        // while a missing main row returns this empty map.
        Map<String, String> taskIdTypes = new HashMap<>();

        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Cursor cursor = null;

        CloudInfo cloudInfo = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from " + "cloud_info"
                    + " where " + "mainId" + "=? and "
                    + "userId" + "=?;";

            Logger.d(TAG, "queryCloudInfo() sql = " + sql);

            cursor = db.rawQuery(sql, new String[]{recordId, userId});

            // Only the first row with this mainId is taken as the main task.
            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfo()", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryCloudInfo()", e);
        }

        if (cloudInfo != null) {
            // cloudExtra1 of the main row should hold the share type as a decimal integer. A null or
            // non-numeric value, as left by share type -1, keeps the share type at -1.
            int shareType = -1;
            try {
                shareType = Integer.parseInt(cloudInfo.getCloudExtra1());
            } catch (NumberFormatException e) {
                Logger.d(TAG, "queryUploadIdsByMainId() share type not set", e);
            }
            Logger.d(TAG, "queryUploadIdsByMainId share type: " + shareType);
            String taskId = cloudInfo.getUploadId();
            String mimeType = cloudInfo.getMimeType();
            if (!TextUtils.isEmpty(taskId) && !TextUtils.isEmpty(mimeType)) {
                // For the text-only and role share types the main row's own upload is left out, so
                // only sub task entries can appear for them.
                if (CloudShareType.CLOUD_SHARE_AUDIO_TXT != shareType && CloudShareType.CLOUD_SHARE_TRANS_TXT != shareType && CloudShareType.CLOUD_SHARE_AUDIO_ROLE != shareType) {
                    taskIdTypes.put(taskId, mimeType);
                }
            }

            if (!TextUtils.isEmpty(cloudInfo.getSubUploadTasks())) {
                List<String> subTasks = new Gson().fromJson(cloudInfo.getSubUploadTasks(),
                        new TypeToken<List<String>>() {
                        }.getType());

                // The decoded sub task ids are looked up under the same user with the same share
                // type. A sub entry with the same uploadId as the main one overwrites it in
                // putAll.
                Map<String, String> subMap = querySubCloudInfoListByMainId(userId, subTasks, shareType);
                if (subMap != null && !subMap.isEmpty()) {
                    taskIdTypes.putAll(subMap);
                }
            }
        }

        return taskIdTypes;
    }

    /**
     * Matches on mainId alone, so a row of any user with that mainId is renamed, and no userId
     * check is made.
     */
    public boolean updateCloudNameAndFilePath(String recordId, String newName, String newPath) {
        Logger.d(TAG, "updateCloudNameAndFilePath() mainId = " + recordId + ", newName =" + newName + ", newFilePath =" + newPath);

        boolean isSuccess = false;

        try {
            String sql = "UPDATE " + "cloud_info" +
                    " SET " + "cloudName" + "=?, " + "filePath" + "=?" +
                    " WHERE " + "mainId" + "=?;";
            isSuccess = exceSql(sql,
                    new Object[]{newName, newPath, recordId});

            Logger.d(TAG, "updateCloudNameAndFilePath() sql = " + sql);
        } catch (Exception e) {
            Logger.e(TAG, "updateCloudNameAndFilePath()", e);
        }

        Logger.d(TAG, "updateCloudNameAndFilePath() isSuccess = " + isSuccess);

        return isSuccess;
    }

    /**
     * Each of these updaters is a thin wrapper around updateInfo that fixes the column name;
     * updateAudioId writes into the cloudPath column.
     */
    public boolean updateCloudStatus(String recordId, String userId, int status) {
        return updateInfo(recordId, userId, "status", status);
    }

    public boolean updateAudioId(String recordId, String userId, String audioId) {
        return updateInfo(recordId, userId, "cloudPath", audioId);
    }

    public boolean updateUploadProgress(String recordId, String userId, int progress) {
        return updateInfo(recordId, userId, "uploadProgress", progress);
    }

    public boolean updateUploadId(String recordId, String userId, String uploadId) {
        return updateInfo(recordId, userId, "uploadId", uploadId);
    }

    public boolean updateTransTextPath(String recordId, String userId, String transTextPath) {
        return updateInfo(recordId, userId, "transTextPath", transTextPath);
    }

    /**
     * Sets one column of the row matching recordId and userId. The value is bound, but colum is
     * inserted into the SQL text, so it must be an existing column name such as those the wrappers
     * above pass. Returns false without touching the database when userId is empty.
     */
    public boolean updateInfo(String recordId, String userId, String colum, Object value) {
        Logger.d(TAG, "updateInfo() mainId = " + recordId + ", userId = " + userId + ", colum = " + colum + ", value = " + value);

        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        boolean isSuccess = false;

        try {
            String sql = "UPDATE " + "cloud_info" + " SET " + colum + "=? WHERE "
                    + "mainId" + "=? and " + "userId" + "=?;";

            // Arguments follow placeholder order: the new value, then mainId, then userId.
            isSuccess = exceSql(sql, new Object[]{value, recordId, userId});

            Logger.d(TAG, "updateInfo() sql = " + sql);
        } catch (Exception e) {
            Logger.e(TAG, "updateInfo()", e);
        }

        Logger.d(TAG, "updateInfo() " + colum + ", value=" + value + ", isSuccess=" + isSuccess);

        return isSuccess;
    }


    public boolean upgradeData() {
        Logger.d(TAG, "upgradeData()");

        boolean isSuccess = false;

        try {
            // Runs over the whole table, for every user: each row whose status is not 6 gets
            // progress 0, status 0, and its uploadId and cloudPath set to null.
            String sql = "UPDATE " + "cloud_info" +
                    " SET " +
                    "uploadProgress" + "=?," +
                    "uploadId" + "=?," +
                    "cloudPath" + "=?," +
                    "status" + "=? WHERE " +
                    "status" + "<>?;";

            Logger.d(TAG, "upgradeData() sql = " + sql);

            // Binding order is progress, uploadId, cloudPath, the new status, then the status to
            // leave alone.
            isSuccess = exceSql(sql,
                    new Object[]{String.valueOf(0), null, null, String.valueOf(0), String.valueOf(6)});
        } catch (Exception e) {
            Logger.e(TAG, "upgradeData()", e);
        }

        Logger.d(TAG, "upgradeData() isSuccess = " + isSuccess);

        return isSuccess;
    }

    /**
     * Copies the cursor's current row into a new CloudInfo by column name, so the query must
     * select every column read here, as the select * queries above do. The caller positions the
     * cursor and closes it.
     */
    private CloudInfo getCloudItem(Cursor cursor) {
        CloudInfo info = new CloudInfo();
        info.setMainId(cursor.getString(cursor.getColumnIndex("mainId")));
        info.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        info.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        info.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
        info.setUploadType(cursor.getInt(cursor.getColumnIndex("uploadType")));
        info.setSubUploadTasks(cursor.getString(cursor.getColumnIndex("subTasks")));
        info.setUploadProgress(cursor.getInt(cursor.getColumnIndex("uploadProgress")));
        info.setUploadId(cursor.getString(cursor.getColumnIndex("uploadId")));
        info.setCloudPath(cursor.getString(cursor.getColumnIndex("cloudPath")));
        info.setCloudName(cursor.getString(cursor.getColumnIndex("cloudName")));
        info.setLastEditTime(cursor.getString(cursor.getColumnIndex("lastEditTime")));
        info.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        info.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        info.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        info.setMimeType(cursor.getString(cursor.getColumnIndex("mimeType")));
        info.setSource(cursor.getInt(cursor.getColumnIndex("source")));
        info.setCloudAddrType(cursor.getInt(cursor.getColumnIndex("addrType")));
        info.setTransTextPath(cursor.getString(cursor.getColumnIndex("transTextPath")));
        info.setCloudExtra1(cursor.getString(cursor.getColumnIndex("cloudExtra1")));
        info.setCloudExtra2(cursor.getString(cursor.getColumnIndex("cloudExtra2")));
        info.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        info.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

        return info;
    }
}
