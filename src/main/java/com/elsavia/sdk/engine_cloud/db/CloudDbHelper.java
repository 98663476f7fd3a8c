/*
 * Stores and reads cloud upload records in the cloud_info SQLite table, where each row is keyed by
 * mainId and most operations are also scoped by userId. Writes go through the inherited exceSql
 * with bound arguments. Reads open a readable database from the inherited mDb, map each row with
 * getCloudItem, then close the cursor and call mDb.closeDatabase in a second try block, so a query
 * that throws still reaches the close step. A main record can hold a JSON list of child mainIds in
 * its subTasks column; deleteMainCloudInfo and queryUploadIdsByMainId parse that list to reach the
 * child rows. One shared instance is built lazily through getInstance.
 */
package com.elsavia.sdk.engine_cloud.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.elsavia.sdk.lib_app.databases.bean.CloudInfo;
import com.elsavia.sdk.lib_app.dbtransfer.BaseTableAdapter;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Every database access here goes through mDb and exceSql, which come from BaseTableAdapter.
 */
public class CloudDbHelper extends BaseTableAdapter {

    public static final String TAG = "CloudDbHelper";
    /**
     * Holds the lazily built shared instance. It is volatile so that a thread reading a non-null
     * value also sees a fully constructed object.
     */
    public static volatile CloudDbHelper mInstance;

    /**
     * The constructor is public, so code can also create instances that are separate from
     * mInstance.
     */
    public CloudDbHelper(Context context) {
        super(context);
    }

    /**
     * Double-checked locking. The second null check inside the lock stops two threads that both
     * saw null from each building an instance. Only the context passed on the first successful
     * call is kept; later calls ignore their argument.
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
     * Maps the cursor's current row to a new CloudInfo by column name, so the cursor must already
     * be on a row. Two column names differ from the setters they feed: subTasks goes to
     * setSubUploadTasks and addrType goes to setCloudAddrType. If a column is absent,
     * getColumnIndex returns -1 and the following getter throws, which the callers' catch blocks
     * turn into a partial or empty result.
     */
    private CloudInfo getCloudItem(Cursor cursor) {
        CloudInfo cloudInfo = new CloudInfo();
        cloudInfo.setMainId(cursor.getString(cursor.getColumnIndex("mainId")));
        cloudInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        cloudInfo.setFilePath(cursor.getString(cursor.getColumnIndex("filePath")));
        cloudInfo.setFileSize(cursor.getInt(cursor.getColumnIndex("fileSize")));
        cloudInfo.setUploadType(cursor.getInt(cursor.getColumnIndex("uploadType")));
        cloudInfo.setSubUploadTasks(cursor.getString(cursor.getColumnIndex("subTasks")));
        cloudInfo.setUploadProgress(cursor.getInt(cursor.getColumnIndex("uploadProgress")));
        cloudInfo.setUploadId(cursor.getString(cursor.getColumnIndex("uploadId")));
        cloudInfo.setCloudPath(cursor.getString(cursor.getColumnIndex("cloudPath")));
        cloudInfo.setCloudName(cursor.getString(cursor.getColumnIndex("cloudName")));
        cloudInfo.setLastEditTime(cursor.getString(cursor.getColumnIndex("lastEditTime")));
        cloudInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        cloudInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        cloudInfo.setFileType(cursor.getInt(cursor.getColumnIndex("fileType")));
        cloudInfo.setMimeType(cursor.getString(cursor.getColumnIndex("mimeType")));
        cloudInfo.setSource(cursor.getInt(cursor.getColumnIndex("source")));
        cloudInfo.setCloudAddrType(cursor.getInt(cursor.getColumnIndex("addrType")));
        cloudInfo.setTransTextPath(cursor.getString(cursor.getColumnIndex("transTextPath")));
        cloudInfo.setCloudExtra1(cursor.getString(cursor.getColumnIndex("cloudExtra1")));
        cloudInfo.setCloudExtra2(cursor.getString(cursor.getColumnIndex("cloudExtra2")));
        cloudInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        cloudInfo.setDeleteStatus(cursor.getInt(cursor.getColumnIndex("deleteStatus")));

        return cloudInfo;
    }

    /**
     * Removes every row that belongs to one user. An empty or null userId returns false without
     * touching the database.
     */
    public boolean deleteAllCloudInfo(String userId) {
        if (TextUtils.isEmpty(userId)) {
            DebugLog.d(TAG, "deleteCloudInfo() userId is null, do nothing");
            return false;
        }
        String sql = "DELETE FROM cloud_info where userId=?;";

        boolean isDeleteSuccess = exceSql(sql, new Object[]{userId});
        DebugLog.d(TAG, "deleteCloudInfo() isDeleteSuccess = " + isDeleteSuccess + ", userId = " + userId);

        return isDeleteSuccess;
    }

    /**
     * Deletes only the row whose mainId and userId both match. If either id is empty, it returns
     * false and issues no SQL.
     */
    public boolean deleteCloudInfo(String recordId, String userId) {
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(userId)) {
            DebugLog.d(TAG, "deleteCloudInfo() mainId or userId is null, do nothing");
            return false;
        }
        String sql = "DELETE FROM cloud_info where mainId=? and userId=?;";

        boolean isDeleteSuccess = exceSql(sql, new Object[]{recordId, userId});
        DebugLog.d(TAG, "deleteCloudInfo() isDeleteSuccess = " + isDeleteSuccess + ", recordId = " + recordId + ", userId = " + userId);

        return isDeleteSuccess;
    }

    /**
     * Deletes a main record and the children listed in its subTasks JSON in one IN statement. For
     * example, recordId "A" with subTasks ["B","C"] builds the id list A, A, B, C, the marks
     * "?,?,?,?", and the args A, A, B, C, userId. A repeated id does not change what IN matches.
     */
    public boolean deleteMainCloudInfo(String recordId, String userId) {
        if (TextUtils.isEmpty(recordId) || TextUtils.isEmpty(userId)) {
            DebugLog.d(TAG, "deleteCloudInfo() mainId or userId is null, do nothing");
            return false;
        }

        // The main row is read first because the child list is stored only on it. If no row is
        // found, the id list stays empty.
        CloudInfo mainInfo = queryCloudInfoByMainId(recordId, userId);

        List<String> allMaindIds = new ArrayList<>();

        if (mainInfo != null) {
            allMaindIds.add(recordId);

            if (!StringUtil.isEmpty(mainInfo.getSubUploadTasks())) {
                allMaindIds.add(recordId);
                // Gson turns the stored JSON string array into a list of child mainIds, which are
                // then added after the main id.
                List<String> subIds = new Gson().fromJson(mainInfo.getSubUploadTasks(), new TypeToken<List<String>>() {
                }.getType());
                allMaindIds.addAll(subIds);
            }
        }

        // Three parallel pieces are built in step: a readable id list for the log, one placeholder
        // mark per id for the SQL, and the bound arguments in the same order.
        StringBuilder conditionIds = new StringBuilder();
        StringBuilder placeholders = new StringBuilder();
        List<Object> args = new ArrayList<>();

        for (String id : allMaindIds) {
            conditionIds.append(id).append(",");
            placeholders.append("?,");
            args.add(id);
        }
        // userId is appended after all ids so it lines up with the trailing userId=? placeholder.
        args.add(userId);

        // Drops the trailing comma, so "A,B," becomes "A,B". The check skips the substring when no
        // ids were collected.
        String allIds = conditionIds.toString();
        if (!TextUtils.isEmpty(allIds)) {
            allIds = allIds.substring(0, allIds.length() - 1);
        }

        // inParams is used only in the log line. The ids reach SQLite as bound values, not as text
        // inside the statement.
        String inParams = "(" + allIds + ")";

        String marks = placeholders.toString();
        if (!TextUtils.isEmpty(marks)) {
            marks = marks.substring(0, marks.length() - 1);
        }

        // Only the placeholder marks are spliced into the SQL text. The ids and userId go in
        // through args.toArray().
        String sql = "DELETE FROM cloud_info where mainId in (" + marks + ") and userId=?;";

        boolean isDeleteSuccess = exceSql(sql, args.toArray());
        DebugLog.d(TAG, "deleteCloudInfo() isDeleteSuccess = " + isDeleteSuccess + ", allMaindIds = " + inParams + ", userId = " + userId);

        return isDeleteSuccess;
    }

    /**
     * Fills defaults on the passed object before inserting it, so the caller sees the generated
     * values afterwards. An empty createTime becomes the current time in milliseconds and
     * lastEditTime is copied from it; lastEditTime is left alone when createTime was already set.
     * An empty mainId also becomes the current millisecond time as a string.
     */
    public boolean insertCloudInfo(CloudInfo cloudInfo) {
        if (cloudInfo == null) {
            DebugLog.d(TAG, "insert cloudInfo is null");
            return false;
        }

        if (StringUtil.isEmpty(cloudInfo.getCreateTime())) {
            cloudInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
            cloudInfo.setLastEditTime(cloudInfo.getCreateTime());
        }

        if (TextUtils.isEmpty(cloudInfo.getMainId())) {
            cloudInfo.setMainId(String.valueOf(System.currentTimeMillis()));
        }

        // The column list and the argument array below are matched by position. Adding or moving a
        // column means changing the column list, the placeholders and the array together.
        String sql = "INSERT INTO cloud_info(mainId,fileId,filePath,fileSize,uploadType,subTasks,uploadProgress,uploadId,cloudPath,cloudName," +
            "lastEditTime,createTime,userId,fileType,mimeType,source,addrType,transTextPath,cloudExtra1,cloudExtra2,status,deleteStatus)  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";

        boolean isSuccess = exceSql(sql, new Object[]{cloudInfo.getMainId(), cloudInfo.getFileId(), cloudInfo.getFilePath(),
            cloudInfo.getFileSize(), cloudInfo.getUploadType(), cloudInfo.getSubUploadTasks(),
            cloudInfo.getUploadProgress(), cloudInfo.getUploadId(), cloudInfo.getCloudPath(),
            cloudInfo.getCloudName(), cloudInfo.getLastEditTime(), cloudInfo.getCreateTime(),
            cloudInfo.getUserId(), cloudInfo.getFileType(), cloudInfo.getMimeType(), cloudInfo.getSource(),
            cloudInfo.getCloudAddrType(), cloudInfo.getTransTextPath(), cloudInfo.getCloudExtra1(), cloudInfo.getCloudExtra2(),
            cloudInfo.getStatus(), cloudInfo.getDeleteStatus()});

        DebugLog.d(TAG, "insertCloudInfo() isSuccess = " + isSuccess + ", info = " + cloudInfo);

        return isSuccess;
    }

    /**
     * Returns null for an empty userId, but an empty list when nothing matches or the query
     * throws, so callers must handle both. Rows come back ordered by createTime ascending.
     */
    public List<CloudInfo> queryAllCloudInfoList(String userId) {
        DebugLog.d(TAG, "queryAllCloudInfoList() userId = " + userId);

        if (TextUtils.isEmpty(userId)) {

            return null;
        }
        List<CloudInfo> queryList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where userId=? order by createTime ASC;";

            DebugLog.d(TAG, "queryAllCloudInfoList() sql = " + sql);
            cursor = db.rawQuery(sql, new String[]{userId});

            while (cursor != null && cursor.moveToNext()) {
                CloudInfo cloudInfo = getCloudItem(cursor);
                queryList.add(cloudInfo);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryAllCloudInfoList() ", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            // Each read closes the database after closing its cursor, so no method here keeps a
            // connection open between calls.
            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryAllCloudInfoList() ", ex);
        }

        return queryList;
    }

    /**
     * Same flow as the single-argument overload, with the extra filters source and uploadType. The
     * ints are passed as strings because rawQuery takes only String arguments.
     */
    public List<CloudInfo> queryAllCloudInfoList(String userId, int source, int taskType) {
        DebugLog.d(TAG, "queryAllCloudInfoList() userId = " + userId + ", source = " + source + ", taskType = " + taskType);

        if (TextUtils.isEmpty(userId)) {

            return null;
        }
        List<CloudInfo> queryList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where userId=? and source=? and uploadType=? order by createTime ASC;";

            DebugLog.d(TAG, "queryAllCloudInfoList() sql = " + sql);
            cursor = db.rawQuery(sql, new String[]{userId, source + "", taskType + ""});

            while (cursor != null && cursor.moveToNext()) {
                CloudInfo cloudInfo = getCloudItem(cursor);
                queryList.add(cloudInfo);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryAllCloudInfoList() ", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryAllCloudInfoList() ", ex);
        }

        return queryList;
    }

    /**
     * Returns the newest matching row (createTime desc, first row only) or null. A negative
     * cloudAddrType drops the addrType filter.
     */
    public CloudInfo queryCloudInfoByFileId(String fileId, String cloudName, String userId, int cloudAddrType) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        CloudInfo cloudInfo = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            // The "=?" after cloudName always comes from the last string piece. With cloudAddrType
            // -1 the clause reads "cloudName=? and userId=?" and takes three args. With 2 it reads
            // "cloudName=? and addrType=? and userId=?" and takes four args, the addrType arg
            // given as "2".
            String sql = "select * from cloud_info where fileId=?" +
                " and cloudName" + (cloudAddrType < 0 ? "" : "=? and addrType") +
                "=? and userId=? order by createTime desc;";

            DebugLog.d(TAG, "queryCloudInfoByFileId() sql = " + sql);
            cursor = db.rawQuery(sql, cloudAddrType < 0 ? new String[]{fileId, cloudName, userId} : new String[]{fileId, cloudName, cloudAddrType + "", userId});

            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfoByFileId()", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfoByFileId()", ex);
        }

        return cloudInfo;
    }

    /**
     * Not scoped by user: it returns every row with this fileId, or null when fileId is empty.
     */
    public List<CloudInfo> queryCloudInfoByFileId(String fileId) {
        DebugLog.d(TAG, "queryCloudInfoByFileId() fileId = " + fileId);

        if (TextUtils.isEmpty(fileId)) {
            return null;
        }

        List<CloudInfo> queryList = new ArrayList<>();
        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();

            String sql = "select * from cloud_info where fileId=? ;";
            DebugLog.d(TAG, "queryCloudInfoByFileId() sql = " + sql);

            cursor = db.rawQuery(sql, new String[]{fileId});

            while (cursor != null && cursor.moveToNext()) {
                CloudInfo cloudInfo = getCloudItem(cursor);
                queryList.add(cloudInfo);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfoByFileId() ", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfoByFileId() ", ex);
        }

        return queryList;
    }

    /**
     * Returns the first row matching mainId and userId, or null when there is none, when userId is
     * empty or when the query throws. mainId itself is not checked before it is bound.
     */
    public CloudInfo queryCloudInfoByMainId(String mainId, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        CloudInfo cloudInfo = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where mainId=? and userId=?;";

            DebugLog.d(TAG, "queryCloudInfo() sql = " + sql);
            cursor = db.rawQuery(sql, new String[]{mainId, userId});

            // On a fresh cursor, moveToNext moves to the first row, so this reads at most one
            // match.
            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfo()", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfo()", ex);
        }

        return cloudInfo;
    }

    /**
     * Each status string becomes one placeholder in an IN list. For example, statues "1","3" give
     * marks "?,?" and the args userId, source, taskType, "1", "3". Empty varargs or an empty
     * userId return null before any query.
     */
    public List<CloudInfo> queryCloudInfoListByStatus(String userId, int source, int taskType, String... statues) {
        DebugLog.d(TAG, "queryCloudInfoListByStatus() userId = " + userId + ", status = " + statues);

        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(statues)) {

            return null;
        }

        StringBuilder placeholders = new StringBuilder();
        List<String> args = new ArrayList<>();
        args.add(userId);
        args.add(source + "");
        args.add(taskType + "");

        for (String id : statues) {
            placeholders.append("?,");
            args.add(id);
        }

        String marks = placeholders.toString();
        if (!TextUtils.isEmpty(marks)) {
            marks = marks.substring(0, marks.length() - 1);
        }

        String inParams = "(" + marks + ")";

        List<CloudInfo> queryList = new ArrayList<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where userId=? and source=? and uploadType=? and status in " + inParams +
                " order by createTime ASC;";

            DebugLog.d(TAG, "queryCloudInfoListByStatus() sql = " + sql);
            // The args list was filled in the same order as the placeholders: the three fixed
            // filters first, then the statuses.
            cursor = db.rawQuery(sql, args.toArray(new String[0]));

            while (cursor != null && cursor.moveToNext()) {
                CloudInfo cloudInfo = getCloudItem(cursor);
                queryList.add(cloudInfo);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfoListByStatus() ", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfoListByStatus() ", ex);
        }

        return queryList;
    }

    /**
     * Returns the first row matching fileId and userId, with source equal to taskType and
     * uploadType equal to 0, or null.
     */
    public CloudInfo queryMainCloudInfo(String fileId, String userId, int taskType) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        CloudInfo cloudInfo = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where fileId=? and userId=? and source=? and uploadType=?;";

            DebugLog.d(TAG, "queryMainCloudInfo() sql = " + sql);
            // Argument mapping by position: fileId, then userId, then taskType bound to the source
            // column, then the literal "0" bound to uploadType.
            cursor = db.rawQuery(sql, new String[]{fileId, userId, taskType + "", "0"});

            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryMainCloudInfo()", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryMainCloudInfo()", ex);
        }

        return cloudInfo;
    }

    /**
     * Collects uploadId to mimeType pairs for a main record and its children, filtered by a share
     * type read from the main row's cloudExtra1. Returns null only for an empty userId. Otherwise
     * it returns a map that is empty when the row is missing or nothing passes the filters. Keys
     * are uploadIds, so a child with the same uploadId as the main record replaces the main
     * record's mimeType.
     */
    public Map<String, String> queryUploadIdsByMainId(String mainId, String userId) {
        Map<String, String> uploadIdMap = new HashMap<>();

        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        CloudInfo cloudInfo = null;
        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where mainId=? and userId=?;";

            DebugLog.d(TAG, "queryCloudInfo() sql = " + sql);
            cursor = db.rawQuery(sql, new String[]{mainId, userId});

            if (cursor != null && cursor.moveToNext()) {
                cloudInfo = getCloudItem(cursor);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfo()", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "queryCloudInfo()", ex);
        }

        // The main row is fully read and the database closed before the child query runs, because
        // querySubCloudInfoListByMainId opens and closes the database itself.
        if (cloudInfo != null) {
            // cloudExtra1 should hold a plain integer. A null or non-numeric value leaves the share
            // type at -1, which matches none of the share type rules.
            int shareType = -1; //share type
            try {
                shareType = Integer.parseInt(cloudInfo.getCloudExtra1());
            } catch (NumberFormatException ex) {
                DebugLog.d(TAG, "queryUploadIdsByMainId share type not set", ex);
            }
            DebugLog.d(TAG, "queryUploadIdsByMainId share type: " + shareType);
            if (!TextUtils.isEmpty(cloudInfo.getUploadId()) && !TextUtils.isEmpty(cloudInfo.getMimeType())
                && 2 != shareType && 11 != shareType && 8 != shareType) { //share types 2, 8 and 11 skip the main record
                uploadIdMap.put(cloudInfo.getUploadId(), cloudInfo.getMimeType());
            }

            if (!TextUtils.isEmpty(cloudInfo.getSubUploadTasks())) { //需要关联查询所有子任务
                // The child mainIds come from the JSON string array stored in subTasks.
                List<String> subIds = new Gson().fromJson(cloudInfo.getSubUploadTasks(), new TypeToken<List<String>>() {
                }.getType());

                // The share type parsed from the main row is passed down, so the same value
                // decides which child rows are kept.
                Map<String, String> subUploadIdMaps = querySubCloudInfoListByMainId(userId, subIds, shareType);

                if (subUploadIdMaps != null && !subUploadIdMaps.isEmpty()) {
                    uploadIdMap.putAll(subUploadIdMaps);
                }
            }
        }

        return uploadIdMap;
    }

    /**
     * Queries all child rows for the given mainIds and keeps each child's uploadId to mimeType
     * pair unless a share-type rule drops it. The rules drop: for 0, _role.txt names; for 1,
     * translation text, ruled and role text, and jpg; for 2, aac, wav and role text; for 3, jpg;
     * for 10, the two translate text files; for 11, aac and wav. For 8, only role text is kept.
     * Any other value, including -1, keeps every complete row. For example, with share type 8,
     * children "x_role.txt" and "x.aac" leave only the first.
     */
    private Map<String, String> querySubCloudInfoListByMainId(String userId, List<String> mainIds, int shareType) {

        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(mainIds)) {

            return null;
        }

        StringBuilder placeholders = new StringBuilder();
        List<String> args = new ArrayList<>();
        // userId is the first argument because userId=? comes before the IN list in the SQL.
        args.add(userId);

        for (String id : mainIds) {
            placeholders.append("?,");
            args.add(id);
        }

        String marks = placeholders.toString();
        if (!TextUtils.isEmpty(marks)) {
            marks = marks.substring(0, marks.length() - 1);
        }

        String inParams = "(" + marks + ")";

        Map<String, String> uploadIdMap = new HashMap<>();

        Cursor cursor = null;

        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from cloud_info where userId=? and mainId in " + inParams + " order by createTime ASC;";

            DebugLog.d(TAG, "querySubCloudInfoListByMainId() sql = " + sql);
            cursor = db.rawQuery(sql, args.toArray(new String[0]));

            while (cursor != null && cursor.moveToNext()) {
                CloudInfo cloudInfo = getCloudItem(cursor);

                if (cloudInfo == null) {
                    continue;
                }

                String uploadId = cloudInfo.getUploadId();
                String mimeType = cloudInfo.getMimeType();
                String cloudName = cloudInfo.getCloudName();

                // Rows missing uploadId, mimeType or cloudName are skipped before the rules run,
                // so the contains and equals checks below never see null.
                if (TextUtils.isEmpty(uploadId) || TextUtils.isEmpty(mimeType) || TextUtils.isEmpty(cloudName)) {
                    continue;
                }

                // the share type decides which sub records are left out
                if (0 == shareType && cloudName.contains("_role.txt")) {
                    continue;
                }

                if (1 == shareType && (cloudName.contains("_TransText.txt") ||
                    cloudName.contains("_ruled.txt") || cloudName.contains("_role.txt") || "jpg".equals(mimeType))) {
                    continue;
                }

                if (2 == shareType && ("aac".equals(mimeType) || "wav".equals(mimeType)
                    || cloudName.contains("_role.txt"))) {
                    continue;
                }

                if (3 == shareType && "jpg".equals(mimeType)) {
                    continue;
                }

                // Unlike the other rules, this one is inverted: share type 8 drops every child
                // whose name lacks _role.txt.
                if (8 == shareType && !cloudName.contains("_role.txt")) {
                    continue;
                }

                if (10 == shareType
                    && (cloudName.contains("_TranslateOriginal.txt") || cloudName.contains("_TranslateTrans.txt"))) {
                    continue;
                }

                if (11 == shareType && ("aac".equals(mimeType) || "wav".equals(mimeType))) {
                    continue;
                }

                // A later row with the same uploadId overwrites the earlier mimeType. Rows are
                // visited in createTime ascending order.
                uploadIdMap.put(uploadId, mimeType);
            }
        } catch (Exception ex) {
            DebugLog.d(TAG, "querySubCloudInfoListByMainId() ", ex);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception ex) {
            DebugLog.d(TAG, "querySubCloudInfoListByMainId() ", ex);
        }

        return uploadIdMap;
    }

    /**
     * Stores newAudioId in the cloudPath column of the row matched by mainId and userId.
     */
    public boolean updateAudioId(String mainId, String userId, String newAudioId) {

        return updateInfo(mainId, userId, "cloudPath", newAudioId);
    }

    /**
     * Not scoped by userId: every row with this mainId gets the new cloudName and filePath. No
     * argument is checked for empty before the SQL runs.
     */
    public boolean updateCloudNameAndFilePath(String mainId, String newCloudName, String newFilePath) {
        DebugLog.d(TAG, "updateCloudNameAndFilePath() mainId = " + mainId + ", newName =" +
            newCloudName + ", newFilePath =" + newFilePath);
        boolean isSuccess = false;

        try {
            String sql = "UPDATE cloud_info SET cloudName=?, filePath=? WHERE mainId=?;";

            isSuccess = exceSql(sql, new Object[]{newCloudName, newFilePath, mainId});

            DebugLog.d(TAG, "updateCloudNameAndFilePath() sql = " + sql);
        } catch (Exception e) {
            DebugLog.e(TAG, "updateCloudNameAndFilePath()", e);
        }

        DebugLog.d(TAG, "updateCloudNameAndFilePath() isSuccess = " + isSuccess);

        return isSuccess;
    }

    public boolean updateCloudStatus(String mainId, String userId, int newStatus) {

        return updateInfo(mainId, userId, "status", newStatus);
    }

    /**
     * Shared single-column update used by the wrappers below. colum is concatenated into the SQL
     * text as the column name, so it must be one of cloud_info's columns; only the value and the
     * two ids are bound. An empty userId returns false before any SQL runs.
     */
    public boolean updateInfo(String mainId, String userId, String colum, Object value) {
        DebugLog.d(TAG, "updateInfo() mainId = " + mainId + ", userId = " + userId + ", colum = " + colum + ", value = " + value);

        if (TextUtils.isEmpty(userId)) { //数据库记录中的 userId 为空时 不更新数据
            return false;
        }

        boolean isSuccess = false;
        try {
            String sql = "UPDATE cloud_info SET " + colum + "=? WHERE mainId=? and userId=?;";

            isSuccess = exceSql(sql, new Object[]{value, mainId, userId});

            DebugLog.d(TAG, "updateInfo() sql = " + sql);
        } catch (Exception ex) {
            DebugLog.e(TAG, "updateInfo()", ex);
        }

        DebugLog.d(TAG, "updateInfo() " + colum + ", value=" + value + ", isSuccess=" + isSuccess);
        return isSuccess;
    }

    /**
     * Writes newTransTxtPath to transTextPath through updateInfo, under the same userId rule.
     */
    public boolean updateTransTextPath(String mainId, String userId, String newTransTxtPath) {

        return updateInfo(mainId, userId, "transTextPath", newTransTxtPath);
    }

    /**
     * Writes uploadId to the uploadId column through updateInfo.
     */
    public boolean updateUploadId(String mainId, String userId, String uploadId) {

        return updateInfo(mainId, userId, "uploadId", uploadId);
    }

    /**
     * Writes newProgress to uploadProgress through updateInfo. The int is bound as an Object, not
     * converted to a string.
     */
    public boolean updateUploadProgress(String mainId, String userId, int newProgress) {

        return updateInfo(mainId, userId, "uploadProgress", newProgress);
    }

    /**
     * Resets every row whose status is not 6: uploadProgress and status become 0, and uploadId and
     * cloudPath become null. Rows with status 6 keep all their values. It is not scoped by user.
     */
    public boolean upgradeData() {
        DebugLog.d(TAG, "upgradeData()");

        boolean isSuccess = false;
        try {

            String sql = "UPDATE cloud_info SET uploadProgress=?,uploadId=?,cloudPath=?,status=? WHERE status<>?;";

            DebugLog.d(TAG, "upgradeData() sql = " + sql);
            // Arguments by position: "0" for uploadProgress, null for uploadId and cloudPath, "0"
            // for status, and "6" for the status<>? test.
            isSuccess = exceSql(sql, new Object[]{0 + "", null, null, 0 + "", 6 + ""});
        } catch (Exception e) {
            DebugLog.e(TAG, "upgradeData()", e);
        }

        DebugLog.d(TAG, "upgradeData() isSuccess = " + isSuccess);

        return isSuccess;
    }

}
