/*
 * Reads and writes the order_info table, where each row tracks one transcription order and is
 * found by recordId together with userId. Most single-column setters hand off to updateInfo, which
 * builds a parameterized UPDATE and runs it through the inherited exceSql. updateAllStatus,
 * insertOrderInfo and upgradeData build wider statements the same way. Deletes and list queries
 * place the caller's values inside an IN (...) list while userId stays a bound argument. Query
 * methods open a readable database from the inherited mDb, turn each row into a bean with
 * getOrderItem, then close the cursor and call mDb.closeDatabase.
 */
package com.iflytek.base.engine_transfer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.db.BaseTableAdapter;
import com.iflytek.base.engine_transfer.db.bean.TransferOrderInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.collection.ListUtils;
import com.iflytek.base.lib_app.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * Description：语音转写数据库表操作
 * </p>
 */

public class TransferDbHelper extends BaseTableAdapter {
    private static final String TAG = "TransferDbHelper";
    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance, so a
     * thread that reads it without the lock never sees it half constructed.
     */
    private static volatile TransferDbHelper mInstance;

    /**
     * Private, so getInstance is the only way to obtain the shared helper.
     */
    private TransferDbHelper(Context context) {
        super(context);
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two racing threads from both constructing it. Only the Context from the first
     * successful call reaches the constructor, and later Contexts are ignored.
     */
    public static TransferDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TransferDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new TransferDbHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * The upload id is stored in the fileId column, and deleteOrderInfoByObjectId later matches
     * rows against that same column.
     */
    public boolean updateUploadId(String recordId, String userId, String uploadId) {
        return updateInfo(recordId, userId, "fileId", uploadId);
    }

    /**
     * The int is boxed and passed to updateInfo as an Object bind argument rather than written
     * into the SQL text.
     */
    public boolean updateUploadProgress(String recordId, String userId, int uploadProgress) {
        return updateInfo(recordId, userId, "uploadProgress", uploadProgress);
    }

    public boolean updateAudioId(String recordId, String userId, String audioId) {
        return updateInfo(recordId, userId, "audioId", audioId);
    }

    public boolean updateLanguage(String recordId, String userId, String language) {
        return updateInfo(recordId, userId, "language", language);
    }

    public boolean updateTranslateLanguage(String recordId, String userId, String translateLanguage) {
        return updateInfo(recordId, userId, "translateLanguage", translateLanguage);
    }

    /**
     * The fast status lives in the orderExtra column, which insertOrderInfo fills from
     * getFastExtra and getOrderItem reads back into setFastExtra.
     */
    public boolean updateOrderFastStatus(String recordId, String userId, String fastStatus) {
        return updateInfo(recordId, userId, "orderExtra", fastStatus);
    }

    /**
     * Sets orderStatus, the server-side status, which differs from the local list status kept in
     * recordListStatus.
     */
    public boolean updateOrderServerStatus(String recordId, String userId, String status) {
        return updateInfo(recordId, userId, "orderStatus", status);
    }

    public boolean updateOrderId(String recordId, String userId, String orderId) {
        return updateInfo(recordId, userId, "orderId", orderId);
    }

    public boolean updateOrderName(String recordId, String userId, String orderName) {
        return updateInfo(recordId, userId, "orderName", orderName);
    }

    /**
     * Changes recordListStatus for one record only; changeOrderListStatus rewrites that column for
     * many rows at once.
     */
    public boolean updateOrderListStatus(String recordId, String userId, int status) {
        return updateInfo(recordId, userId, "recordListStatus", status);
    }
    /**
     * The role count is an int, and getOrderItem reads it back with getInt.
     */
    public boolean updateOrderAudioRoleNum(String recordId, String userId, int num) {
        return updateInfo(recordId, userId, "audioRoleNum", num);
    }

    /**
     * Writes seven columns of one record in a single statement, so they change together instead of
     * through seven separate updateInfo calls. Language, name, path and file columns are left
     * alone.
     */
    public boolean updateAllStatus(String recordId, String userId, int listStatus, String serverStatus, String fastStatus, String uploadId, String audioId,
                                   String orderId, int uploadProgress) {
        // An empty userId returns false before any SQL runs. recordId is not checked here.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        // There are nine placeholders. The first seven line up, in order, with uploadProgress,
        // fileId, audioId, orderId, orderStatus, orderExtra and recordListStatus, and the last two
        // are the WHERE keys. Reordering the SET list without reordering the array at the exceSql
        // call writes values into the wrong columns.
        builder.append("UPDATE ").append("order_info")
                .append(" SET ").append("uploadProgress").append("=?")
                .append(",").append("fileId").append("=?")
                .append(",").append("audioId").append("=?")
                .append(",").append("orderId").append("=?")
                .append(",").append("orderStatus").append("=?")
                .append(",").append("orderExtra").append("=?")
                .append(",").append("recordListStatus").append("=?")
                .append(" WHERE ").append("recordId").append("=?").append(" and ").append("userId").append("=?;");

        try {
            String sql = builder.toString();
            Logger.d(TAG, "updateAllStatus() sql = " + sql);
            // Both int arguments are bound as decimal strings, for example uploadProgress 50
            // becomes "50". The method returns whatever exceSql reports.
            boolean issuccess = exceSql(sql, new Object[]{String.valueOf(uploadProgress), uploadId, audioId, orderId, serverStatus, fastStatus, String.valueOf(listStatus), recordId, userId});
            Logger.d(TAG, "updateAllStatus() isSuccess = " + issuccess);
            return issuccess;

        } catch (Exception e) {
            // An exception is logged and execution falls through to the false return below, so
            // callers see a failure instead of an exception.
            Logger.e(TAG, "updateAllStatus()", e);
        }
        Logger.d(TAG, "updateAllStatus() isSuccess = " + false);
        return false;
    }

    /**
     * Returns false for a null bean. Otherwise it fills in missing ids and timestamps on the
     * caller's bean and then inserts one row.
     */
    public boolean insertOrderInfo(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            Logger.d(TAG, "insertOrderInfo() orderInfo is null, do nothing");
            return false;
        }
        // A missing main id is replaced by the current time in milliseconds as a decimal string.
        // The bean passed in is changed, so the caller can read back the id that was used.
        if (TextUtils.isEmpty(orderInfo.getOrderMainId())) {
            orderInfo.setOrderMainId(String.valueOf(System.currentTimeMillis()));
        }
        // Both times are set together only when createTime is empty. A bean that already has a
        // createTime keeps its own lastEditTime, even if that is empty. The clock is read
        // separately from the main id above, so the two values can differ by a millisecond.
        if (StringUtil.isEmpty(orderInfo.getCreateTime())) {
            orderInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
            orderInfo.setLastEditTime(orderInfo.getCreateTime());
        }
        StringBuilder builder = new StringBuilder();
        // Lists 27 columns, and each needs one placeholder and one entry, in the same position, in
        // the argument array passed to exceSql. Adding a column means updating all three places
        // and the mapping in getOrderItem.
        builder.append("INSERT INTO ").append("order_info")
                .append("(")
                .append("mainId").append(",")
                .append("recordId").append(",")
                .append("uploadProgress").append(",")
                .append("fileId").append(",")
                .append("audioId").append(",")
                .append("orderId").append(",")
                .append("orderName").append(",")
                .append("orderStatus").append(",")
                .append("lastEditTime").append(",")
                .append("createTime").append(",")
                .append("language").append(",")
                .append("translateLanguage").append(",")
                .append("transTextPath").append(",")
                .append("waveFilePath").append(",")
                .append("userId").append(",")
                .append("orderExtra").append(",")
                .append("recordListStatus").append(",")
                .append("filepath").append(",")
                .append("filename").append(",")
                .append("duration").append(",")
                .append("fileSize").append(",")
                .append("scene").append(",")
                .append("audioFrom").append(",")
                .append("audioAI").append(",")
                .append("audioRoleNum").append(",")
                .append("audioProfessionalScene").append(",")
                .append("audioRoleBean")
                .append(")")
                .append("  VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)");
        String sql = builder.toString();
        // Unlike the update methods, there is no userId check and no try/catch here; the row is
        // written with whatever userId the bean carries.
        boolean issuccess =  exceSql(
                sql,
                new Object[]{
                        orderInfo.getOrderMainId(),
                        orderInfo.getRecordId(),
                        orderInfo.getUploadProgress(),
                        orderInfo.getFileId(),
                        orderInfo.getAudioId(),
                        orderInfo.getOrderId(),
                        orderInfo.getOrderName(),
                        orderInfo.getOrderStatus(),
                        orderInfo.getLastEditTime(),
                        orderInfo.getCreateTime(),
                        orderInfo.getLanguage(),
                        orderInfo.getTranslateLanguage(),
                        orderInfo.getTransTextPath(),
                        orderInfo.getWaveFilePath(),
                        orderInfo.getUserId(),
                        orderInfo.getFastExtra(),
                        orderInfo.getRecordListStatus(),
                        orderInfo.getOrderInfoFilepath(),
                        orderInfo.getOrderInfoFilename(),
                        orderInfo.getOrderInfoDuration(),
                        orderInfo.getOrderInfoFileSize(),
                        orderInfo.getOrderInfoScene(),
                        orderInfo.getAudioFrom(),
                        orderInfo.getAudioAI(),
                        orderInfo.getAudioRoleNum(),
                        orderInfo.getAudioProfessionalScene(),
                        orderInfo.getAudioRoleBean()
                });
        // The bean itself is appended to the log line, so what appears there is its toString
        // output.
        Logger.d(TAG, "insertOrderInfo() isSuccess = " + issuccess + ", info = " + orderInfo);
        return issuccess;
    }

    /**
     * 修改userId对应的订单中列表状态为originStatus的订单的列表状态
     */
    public boolean changeOrderListStatus(String userId, int originStatus, int status) {
        // Changes the status in bulk: every row of this user whose recordListStatus equals
        // originStatus is set to status. For example, originStatus 2 and status 0 move all of the
        // user's rows at 2 to 0 and leave the others alone.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("order_info")
                .append(" SET ").append("recordListStatus").append("=?")
                .append(" WHERE ").append("recordListStatus").append("=?").append(" and ").append("userId").append("=?;");
        boolean isSuccess = false;
        try {
            String sql = builder.toString();
            // Both ints are bound as strings, and userId is the third argument, matching the
            // placeholder order SET, recordListStatus, userId.
            isSuccess = exceSql(sql, new Object[]{String.valueOf(status), String.valueOf(originStatus), userId});
        } catch (Exception e) {
            Logger.e(TAG, "changeOrderListStatus()", e);
        }
        Logger.d(TAG, "changeOrderListStatus() targetStatus = " + status + ",originStatus = " + originStatus + ", isSuccess = " + isSuccess);
        return isSuccess;
    }

    /**
     * 修改字段，最好不使用，使用上层已经提供的接口
     */
    public boolean updateInfo(String recordId, String userId, String column, Object value) {
        // The column name is written straight into the SQL text, while value, recordId and userId
        // are bound, so column must be an existing order_info column name such as the ones the
        // wrappers above pass. An empty userId returns false.
        Logger.d(TAG, "updateInfo() recordId = " + recordId + ", userId = " + userId + ", colum = " + column + ", value = " + value);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        // For updateLanguage this produces UPDATE order_info SET language=? WHERE recordId=? and
        // userId=?; with the arguments value, recordId and userId in that order.
        builder.append("UPDATE ").append("order_info")
                .append(" SET ").append(column).append("=?")
                .append(" WHERE ").append("recordId").append("=?").append(" and ").append("userId").append("=?;");
        boolean isSuccess = false;
        try {
            String sql = builder.toString();
            // The SQL is logged only after exceSql returns. If it throws, the catch logs the error
            // instead and isSuccess stays false.
            isSuccess = exceSql(sql, new Object[]{value, recordId, userId});
            Logger.d(TAG, "updateInfo() sql = " + sql);
        } catch (Exception e) {
            Logger.e(TAG, "updateInfo()", e);
        }
        Logger.d(TAG, "updateInfo() " + column + ", value=" + value + ", isSuccess=" + isSuccess);
        return isSuccess;
    }

    /**
     * Resets rows for all users, since there is no userId filter. Every row whose recordListStatus
     * is not 6 gets uploadProgress "0" and recordListStatus "0", and its fileId, audioId, orderId
     * and orderStatus are cleared to null. Rows already at 6, and columns such as orderExtra,
     * names and paths, are left as they are.
     */
    public boolean upgradeData() {
        Logger.d(TAG, "upgradeData()");
        boolean isSuccess = false;
        StringBuilder builder = new StringBuilder();
        builder.append("UPDATE ").append("order_info")
                .append(" SET ").append("uploadProgress").append("=?")
                .append(",").append("fileId").append("=?")
                .append(",").append("audioId").append("=?")
                .append(",").append("orderId").append("=?")
                .append(",").append("orderStatus").append("=?")
                .append(",").append("recordListStatus").append("=?")
                .append(" WHERE ").append("recordListStatus").append("<>?;");

        try {
            String sql = builder.toString();
            Logger.d(TAG, "upgradeData() sql = " + sql);
            // The seven arguments follow the placeholders: six SET values, then 6 for the WHERE
            // inequality. The nulls bind SQL NULL into the four id and status columns.
            isSuccess = exceSql(sql, new Object[]{
                    String.valueOf(0),
                    null,
                    null,
                    null,
                    null,
                    String.valueOf(0),
                    String.valueOf(6)
            });
        } catch (Exception e) {
            Logger.e(TAG, "upgradeData()", e);
        }
        Logger.d(TAG, "upgradeData() isSuccess = " + isSuccess);
        return isSuccess;
    }

    /**
     * Deletes the given records of one user. An empty userId or an empty id array returns false
     * without touching the database.
     */
    public boolean deleteOrderInfo(String userId, String... recordIds) {
        Logger.d(TAG, "deleteOrderInfo() userId = " + userId + ", recordIds = " + recordIds);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(recordIds)) {
            return false;
        }
        String recordIdStr = "";
        for (String recordId : recordIds) {
            // Each id is wrapped in single quotes with its own single quotes doubled, so it stays
            // inside one SQL string literal. For example, ids a and b'c produce ('a','b''c'). A
            // null id becomes the text 'null' through String.valueOf.
            recordIdStr += "'" + String.valueOf(recordId).replace("'", "''") + "',";
        }
        if (!TextUtils.isEmpty(recordIdStr)) {
            // Drops the trailing comma left by the loop. The emptiness check guards substring,
            // although a non-empty id array always leaves at least "''," here.
            recordIdStr = recordIdStr.substring(0, recordIdStr.length() - 1);
        }
        recordIdStr = "(" + recordIdStr + ")";
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ").append("order_info").append(" where ")
                .append("userId").append("=?")
                .append(" and ")
                .append("recordId").append(" in ").append(recordIdStr).append(";");
        // Only userId is a bind argument; the id list is already part of the SQL text.
        boolean isSuccess = exceSql(builder.toString(), new Object[]{userId});
        Logger.d(TAG, "deleteOrderInfo() isDeleteSuccess = " + isSuccess + ", recordIds = " + recordIds + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Same quoting and IN-list pattern as deleteOrderInfo, but the values are matched against the
     * orderName column, not the filename column.
     */
    public boolean deleteOrderInfoByFileName(String userId, String... fileNames) {
        Logger.d(TAG, "deleteOrderInfoByObjectId() userId = " + userId + ", fileNames = " + fileNames);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(fileNames)) {
            return false;
        }
        String ojectIdStr = "";
        for (String objectId : fileNames) {
            ojectIdStr += "'" + String.valueOf(objectId).replace("'", "''") + "',";
        }
        if (!TextUtils.isEmpty(ojectIdStr)) {
            ojectIdStr = ojectIdStr.substring(0, ojectIdStr.length() - 1);
        }
        ojectIdStr = "(" + ojectIdStr + ")";
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ").append("order_info").append(" where ")
                .append("userId").append("=?")
                .append(" and ")
                .append("orderName").append(" in ").append(ojectIdStr).append(";");
        boolean isSuccess = exceSql(builder.toString(), new Object[]{userId});
        Logger.d(TAG, "deleteOrderInfoByObjectId() isDeleteSuccess = " + isSuccess + ", fileNames = " + fileNames + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Matches against fileId, the column that updateUploadId fills, so these object ids are the
     * upload ids stored earlier.
     */
    public boolean deleteOrderInfoByObjectId(String userId, String... objectIds) {
        Logger.d(TAG, "deleteOrderInfoByObjectId() userId = " + userId + ", objectIds = " + objectIds);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(objectIds)) {
            return false;
        }
        String ojectIdStr = "";
        for (String objectId : objectIds) {
            ojectIdStr += "'" + String.valueOf(objectId).replace("'", "''") + "',";
        }
        if (!TextUtils.isEmpty(ojectIdStr)) {
            ojectIdStr = ojectIdStr.substring(0, ojectIdStr.length() - 1);
        }
        ojectIdStr = "(" + ojectIdStr + ")";
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ").append("order_info").append(" where ")
                .append("userId").append("=?")
                .append(" and ")
                .append("fileId").append(" in ").append(ojectIdStr).append(";");
        boolean isSuccess = exceSql(builder.toString(), new Object[]{userId});
        Logger.d(TAG, "deleteOrderInfoByObjectId() isDeleteSuccess = " + isSuccess + ", objectIds = " + objectIds + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Removes every row of one user; an empty userId returns false so the statement never runs
     * without a user filter.
     */
    public boolean deleteAllOrder(String userId) {
        Logger.d(TAG, "deleteAllOrder() userId = " + userId);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        StringBuilder builder = new StringBuilder();
        builder.append("DELETE FROM ").append("order_info").append(" where ").append("userId").append("=? ");
        boolean isSuccess = exceSql(builder.toString(), new Object[]{userId});
        Logger.d(TAG, "deleteAllOrder() isDeleteSuccess = " + isSuccess + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Returns null when uid or the list is empty. Otherwise it always returns a list, which is
     * empty if nothing matched or the query failed, ordered by createTime ascending.
     */
    public List<TransferOrderInfo> queryOrderInfoListByRecordId(String uid, List<String> recordIds) {
        Logger.d(TAG, "queryOrderInfoListByRecordId() userId = " + uid + ", recordIds = " + recordIds);
        if (TextUtils.isEmpty(uid) || ListUtils.isEmpty(recordIds)) {
            return null;
        }
        String recordOrder = "recordId";
        String listString = "";
        for (String recordId : recordIds) {
            // Quotes each id and doubles its embedded single quotes, the same as the delete
            // methods, before joining them into the IN list.
            listString += "'" + String.valueOf(recordId).replace("'", "''") + "',";
        }
        if (!TextUtils.isEmpty(listString)) {
            listString = listString.substring(0, listString.length() - 1);
        }
        listString = "(" + listString + ")";
        StringBuilder builder = new StringBuilder();
        builder.append("select * from ").append("order_info").append(" orderTable").append(" where ").append("userId").append("=?").append(" and ").append(recordOrder).append(" in ").append(listString)
                // 按createTime升序排列
                .append(" order by ").append("createTime").append(" ASC;");
        String sql = builder.toString();
        Cursor cursor = null;
        List<TransferOrderInfo> list = new ArrayList<>();
        try {
            // Any failure while opening or reading is logged, and the list keeps the rows already
            // read before the failure.
            SQLiteDatabase sqLiteDatabase = mDb.getReadableDatabase();
            Logger.d(TAG, "queryOrderInfoListByRecordId() sql = " + sql);
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{uid});
            while (cursor != null && cursor.moveToNext()) {
                TransferOrderInfo orderInfo = getOrderItem(cursor);
                list.add(orderInfo);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryOrderInfoListByRecordId() ", e);
        }
        // Closing happens in its own try after the read block, so a failed close is logged without
        // losing the list already built.
        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryOrderInfoListByRecordId() ", e);
        }
        return list;
    }

    /**
     * Returns null for an empty userId or no status values, otherwise a list sorted by createTime
     * ascending.
     */
    public List<TransferOrderInfo> queryOrderInfoListByStatus(String userId, String... status) {
        Logger.d(TAG, "queryOrderInfoListByStatus() userId = " + userId + ", status = " + status);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(status)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String listString = "";
        for (String s : status) {
            // Status values are joined without quotes, for example "1" and "3" give (1,3), which
            // is compared against recordListStatus. Each value therefore has to be a plain number
            // written as a string.
            listString += s + ",";
        }
        if (!TextUtils.isEmpty(listString)) {
            listString = listString.substring(0, listString.length() - 1);
        }
        listString = "(" + listString + ")";
        builder.append("select * from ").append("order_info").append(" orderTable").append(" where ").append("userId").append("=?")
                .append(" and ").append("recordListStatus").append(" in ").append(listString)
                // 按createTime升序排列
                .append(" order by ").append("createTime").append(" ASC;");

        String sql = builder.toString();
        Cursor cursor = null;
        List<TransferOrderInfo> list = new ArrayList<>();
        try {
            SQLiteDatabase sqLiteDatabase = mDb.getReadableDatabase();
            Logger.d(TAG, "queryOrderInfoListByStatus() sql = " + sql);
            // userId is the only bound argument; the status list is already part of the SQL text.
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{userId});
            while (cursor != null && cursor.moveToNext()) {
                TransferOrderInfo orderInfo = getOrderItem(cursor);
                list.add(orderInfo);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryOrderInfoListByStatus() ", e);
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryOrderInfoListByStatus() ", e);
        }
        return list;
    }

    /**
     * Returns the first row matching both recordId and uid, or null when uid is empty, nothing
     * matches or the query fails. recordId is passed as a bind argument without an emptiness
     * check.
     */
    public TransferOrderInfo queryOrderInfo(String recordId, String uid) {
        if (TextUtils.isEmpty(uid)) {
            return null;
        }
        StringBuilder builder = new StringBuilder();
        String recordOrder = "recordId";
        builder.append("select * from ").append("order_info").append(" where ").append(recordOrder).append("=?")
                .append(" and ").append("userId").append("=?;");
        String sql = builder.toString();
        Cursor cursor = null;
        TransferOrderInfo orderInfo = null;
        try {
            SQLiteDatabase sqLiteDatabase = mDb.getReadableDatabase();
            Logger.d(TAG, "queryOrderInfo() sql = " + sql);
            cursor = sqLiteDatabase.rawQuery(sql, new String[]{recordId, uid});
            // Only the first row is read; if several rows share the same recordId and userId, the
            // rest are ignored.
            if (cursor != null && cursor.moveToNext()) {
                orderInfo = getOrderItem(cursor);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryOrderInfo()", e);
        }
        try {
            if (cursor != null) {
                cursor.close();
            }
            // The database is closed even when no row was found, matching the other query methods.
            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryOrderInfo()", e);
        }
        return orderInfo;
    }

    /**
     * Builds a bean from the cursor's current row by looking up each column by name.
     * getColumnIndex returns -1 for a missing column, and the following get call then throws,
     * which the calling query's catch logs. orderExtra fills fastExtra, the reverse of the mapping
     * in insertOrderInfo.
     */
    private TransferOrderInfo getOrderItem(Cursor cursor) {
        TransferOrderInfo orderInfo = new TransferOrderInfo();
        orderInfo.setOrderMainId(cursor.getString(cursor.getColumnIndex("mainId")));
        orderInfo.setRecordId(cursor.getString(cursor.getColumnIndex("recordId")));
        // uploadProgress, recordListStatus, scene, audioFrom and audioRoleNum are read as int, and
        // duration and fileSize as long, while the other columns are read as strings.
        orderInfo.setUploadProgress(cursor.getInt(cursor.getColumnIndex("uploadProgress")));
        orderInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));
        orderInfo.setAudioId(cursor.getString(cursor.getColumnIndex("audioId")));
        orderInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
        orderInfo.setOrderName(cursor.getString(cursor.getColumnIndex("orderName")));
        orderInfo.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));
        orderInfo.setLastEditTime(cursor.getString(cursor.getColumnIndex("lastEditTime")));
        orderInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        orderInfo.setTransTextPath(cursor.getString(cursor.getColumnIndex("transTextPath")));
        orderInfo.setWaveFilePath(cursor.getString(cursor.getColumnIndex("waveFilePath")));
        orderInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        orderInfo.setFastExtra(cursor.getString(cursor.getColumnIndex("orderExtra")));
        orderInfo.setRecordListStatus(cursor.getInt(cursor.getColumnIndex("recordListStatus")));
        orderInfo.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        orderInfo.setTranslateLanguage(cursor.getString(cursor.getColumnIndex("translateLanguage")));
        orderInfo.setOrderInfoFilepath(cursor.getString(cursor.getColumnIndex("filepath")));
        orderInfo.setOrderInfoFilename(cursor.getString(cursor.getColumnIndex("filename")));
        orderInfo.setOrderInfoDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        orderInfo.setOrderInfoFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        orderInfo.setOrderInfoScene(cursor.getInt(cursor.getColumnIndex("scene")));
        orderInfo.setAudioFrom(cursor.getInt(cursor.getColumnIndex("audioFrom")));
        orderInfo.setAudioAI(cursor.getString(cursor.getColumnIndex("audioAI")));
        orderInfo.setAudioRoleNum(cursor.getInt(cursor.getColumnIndex("audioRoleNum")));
        orderInfo.setAudioProfessionalScene(cursor.getString(cursor.getColumnIndex("audioProfessionalScene")));
        orderInfo.setAudioRoleBean(cursor.getString(cursor.getColumnIndex("audioRoleBean")));
        return orderInfo;
    }
}
