/*
 * Stores and reads transcription order rows in the SQLite table order_info, keyed by recordId and
 * userId. One shared instance comes from getInstance. Writes go through the inherited exceSql with
 * their values bound. Reads open mDb for reading, map each cursor row with getOrderItem, then
 * close the cursor and call mDb.closeDatabase. Every method except insertOrderInfo and upgradeData
 * filters by userId and returns false or null on an empty userId before any SQL runs. The
 * single-column setters all go through updateInfo, and upgradeData is the one write that spans all
 * users.
 */
package com.elsavia.sdk.engine_transfer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.constant.TransferOrderStatus;
import com.elsavia.sdk.lib_app.databases.bean.TransferOrderInfo;
import com.elsavia.sdk.lib_app.dbtransfer.BaseTableAdapter;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;
import com.elsavia.sdk.lib_common.utils.string.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends BaseTableAdapter, which supplies the exceSql helper and the mDb handle used by the
 * methods below.
 */
public class TransferDbHelper extends BaseTableAdapter {

    public static final String TAG = "TransferDbHelper";
    /**
     * Volatile so that the double-checked locking in getInstance never lets another thread see a
     * partly constructed instance.
     */
    public static volatile TransferDbHelper mInstance = null;

    public TransferDbHelper(Context context) {
        super(context);
    }

    /**
     * Creates the shared helper lazily. Only the Context from the first call is used; once
     * mInstance is set, later Context arguments are ignored.
     */
    public static TransferDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TransferDbHelper.class) {
                // Checked again inside the lock because another thread may have created the
                // instance while this one was waiting.
                if (mInstance == null) {
                    mInstance = new TransferDbHelper(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Maps the row the cursor currently points at into a TransferOrderInfo, looking up each column
     * by name. Callers must therefore position the cursor first and select all columns, which they
     * do with select *. Some names differ between column and field: mainId fills orderMainId,
     * orderExtra fills fastExtra, and filepath, filename, duration, fileSize and scene fill the
     * orderInfo-prefixed fields.
     */
    private TransferOrderInfo getOrderItem(Cursor cursor) {
        TransferOrderInfo xfyjOrderInfo = new TransferOrderInfo();

        xfyjOrderInfo.setOrderMainId(cursor.getString(cursor.getColumnIndex("mainId")));
        xfyjOrderInfo.setRecordId(cursor.getString(cursor.getColumnIndex("recordId")));
        xfyjOrderInfo.setUploadProgress(cursor.getInt(cursor.getColumnIndex("uploadProgress")));
        xfyjOrderInfo.setFileId(cursor.getString(cursor.getColumnIndex("fileId")));

        //鹦鹉
        xfyjOrderInfo.setAudioId(cursor.getString(cursor.getColumnIndex("audioId")));
        xfyjOrderInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
        xfyjOrderInfo.setOrderName(cursor.getString(cursor.getColumnIndex("orderName")));
        xfyjOrderInfo.setOrderStatus(cursor.getString(cursor.getColumnIndex("orderStatus")));

        xfyjOrderInfo.setLastEditTime(cursor.getString(cursor.getColumnIndex("lastEditTime")));
        xfyjOrderInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        xfyjOrderInfo.setTransTextPath(cursor.getString(cursor.getColumnIndex("transTextPath")));
        xfyjOrderInfo.setWaveFilePath(cursor.getString(cursor.getColumnIndex("waveFilePath")));
        xfyjOrderInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        xfyjOrderInfo.setFastExtra(cursor.getString(cursor.getColumnIndex("orderExtra")));
        xfyjOrderInfo.setRecordListStatus(cursor.getInt(cursor.getColumnIndex("recordListStatus")));
        xfyjOrderInfo.setLanguage(cursor.getString(cursor.getColumnIndex("language")));
        xfyjOrderInfo.setTranslateLanguage(cursor.getString(cursor.getColumnIndex("translateLanguage")));


        xfyjOrderInfo.setOrderInfoFilepath(cursor.getString(cursor.getColumnIndex("filepath")));
        xfyjOrderInfo.setOrderInfoFilename(cursor.getString(cursor.getColumnIndex("filename")));
        xfyjOrderInfo.setOrderInfoDuration(cursor.getLong(cursor.getColumnIndex("duration")));
        xfyjOrderInfo.setOrderInfoFileSize(cursor.getLong(cursor.getColumnIndex("fileSize")));
        xfyjOrderInfo.setOrderInfoScene(cursor.getInt(cursor.getColumnIndex("scene")));

        xfyjOrderInfo.setAudioFrom(cursor.getInt(cursor.getColumnIndex("audioFrom")));
        xfyjOrderInfo.setAudioAI(cursor.getString(cursor.getColumnIndex("audioAI")));
        xfyjOrderInfo.setAudioRoleNum(cursor.getInt(cursor.getColumnIndex("audioRoleNum")));
        xfyjOrderInfo.setAudioProfessionalScene(cursor.getString(cursor.getColumnIndex("audioProfessionalScene")));
        xfyjOrderInfo.setAudioRoleBean(cursor.getString(cursor.getColumnIndex("audioRoleBean")));

        return xfyjOrderInfo;
    }

    /**
     * Moves every row of this user from one list status to another in a single statement. For
     * example, originStatus 6 and targetStatus 0 turns all ORDER_WAIT rows back to 0. Both ints
     * are bound as strings, and any exception is logged and reported as false.
     */
    public boolean changeOrderListStatus(String userId, int originStatus, int targetStatus) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean isSuccess = false;
        try {
            String sql = "UPDATE order_info SET recordListStatus=? WHERE recordListStatus=? and userId=?;";
            isSuccess = exceSql(sql, new Object[]{String.valueOf(targetStatus),String.valueOf(originStatus), userId});
        } catch (Exception e) {
            DebugLog.e(TAG, "changeOrderListStatus()", e);
        }
        DebugLog.d(TAG, "changeOrderListStatus() targetStatus = " + targetStatus + ",originStatus = " + originStatus + ", isSuccess = " + isSuccess);
        return isSuccess;
    }

    /**
     * Removes every order row of the user.
     */
    public boolean deleteAllOrder(String userId) {
        DebugLog.d(TAG, "deleteAllOrder() userId = " + userId);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean isSuccess = exceSql("DELETE FROM order_info where userId=? ", new Object[]{userId});
        DebugLog.d(TAG, "deleteAllOrder() isDeleteSuccess = " + isSuccess + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Deletes this user's rows whose recordId is in recordIds, in one statement with one
     * placeholder per id.
     */
    public boolean deleteOrderInfo(String userId, String... recordIds) {
        DebugLog.d(TAG, "deleteOrderInfo() userId = " + userId + ", recordIds = " + recordIds);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(recordIds)) {
            return false;
        }
        String values = "";
        // 绑定参数：第一个为 userId，其后依次为 in 列表中的值
        List<Object> inputList = new ArrayList<Object>();
        inputList.add(userId);
        // Example: recordIds a, b, c builds values "?,?,?," and inputList [userId, a, b, c]. The
        // next steps trim the last comma and wrap the result as "(?,?,?)", so userId binds to the
        // first placeholder and the ids bind in order after it.
        for (String value : recordIds) {
            values += "?,";
            inputList.add(value);
        }
        // Strips the trailing comma left by the loop; the guard matters only if the loop added
        // nothing.
        if (!TextUtils.isEmpty(values)) {
            values = values.substring(0, values.length() - 1);
        }
        values = "(" + values + ")";

        boolean isSuccess = exceSql("DELETE FROM order_info where userId=? and recordId in " + values + ";", inputList.toArray());
        DebugLog.d(TAG, "deleteOrderInfo() isDeleteSuccess = " + isSuccess + ", recordIds = " + recordIds + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Same IN-list delete as deleteOrderInfo, but matched against the orderName column.
     */
    public boolean deleteOrderInfoByFileName(String userId, String... fileNames) {
        DebugLog.d(TAG, "deleteOrderInfoByObjectId() userId = " + userId + ", fileNames = " + fileNames);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(fileNames)) {
            return false;
        }
        String values = "";
        // 绑定参数：第一个为 userId，其后依次为 in 列表中的值
        List<Object> inputList = new ArrayList<Object>();
        inputList.add(userId);
        for (String value : fileNames) {
            values += "?,";
            inputList.add(value);
        }
        if (!TextUtils.isEmpty(values)) {
            values = values.substring(0, values.length() - 1);
        }
        values = "(" + values + ")";
        boolean isSuccess = exceSql("DELETE FROM order_info where userId=? and orderName in " + values + ";", inputList.toArray());
        DebugLog.d(TAG, "deleteOrderInfoByObjectId() isDeleteSuccess = " + isSuccess + ", fileNames = " + fileNames + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Same IN-list delete, but matched against the fileId column, which updateUploadId and
     * updateAllStatus write.
     */
    public boolean deleteOrderInfoByObjectId(String userId, String... objectIds) {
        DebugLog.d(TAG, "deleteOrderInfoByObjectId() userId = " + userId + ", objectIds = " + objectIds);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(objectIds)) {
            return false;
        }
        String values = "";
        // 绑定参数：第一个为 userId，其后依次为 in 列表中的值
        List<Object> inputList = new ArrayList<Object>();
        inputList.add(userId);
        for (String value : objectIds) {
            values += "?,";
            inputList.add(value);
        }
        if (!TextUtils.isEmpty(values)) {
            values = values.substring(0, values.length() - 1);
        }
        values = "(" + values + ")";
        boolean isSuccess = exceSql("DELETE FROM order_info where userId=? and fileId in " + values + ";", inputList.toArray());
        DebugLog.d(TAG, "deleteOrderInfoByObjectId() isDeleteSuccess = " + isSuccess + ", objectIds = " + objectIds + ", userId = " + userId);
        return isSuccess;
    }

    /**
     * Inserts one full row. Values bind by position, so the getter array must stay in the same
     * order as the column list.
     */
    public boolean insertOrderInfo(TransferOrderInfo orderInfo) {
        if (orderInfo == null) {
            DebugLog.d(TAG, "insertOrderInfo() orderInfo is null, do nothing");
            return false;
        }
        // Fills a missing main id with the current time in milliseconds as text. This changes the
        // caller's object, so the caller sees the generated id after the call.
        if (TextUtils.isEmpty(orderInfo.getOrderMainId())) {
            orderInfo.setOrderMainId(String.valueOf(System.currentTimeMillis()));
        }
        // When createTime is empty, createTime and lastEditTime get the same millisecond string.
        // This is a separate clock read from the one used for mainId, so the two can differ. If
        // createTime was already set, lastEditTime is kept as the caller gave it.
        if (StringUtil.isEmpty(orderInfo.getCreateTime())) {
            orderInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
            orderInfo.setLastEditTime(orderInfo.getCreateTime());
        }

        boolean isSuccess = exceSql(
                "INSERT INTO order_info(mainId,recordId,uploadProgress,fileId,audioId,orderId,orderName,orderStatus,lastEditTime,createTime,language,translateLanguage,transTextPath,waveFilePath,userId,orderExtra,recordListStatus,filepath,filename,duration,fileSize,scene,audioFrom,audioAI,audioRoleNum,audioProfessionalScene,audioRoleBean) " +
                        " VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
                new Object[]{orderInfo.getOrderMainId(),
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
        DebugLog.d(TAG, "insertOrderInfo() isSuccess = " + isSuccess + ", info = " + orderInfo);
        return isSuccess;
    }

    /**
     * Returns the first row that matches recordId and userId, or null if no row matches or the
     * query throws. The loop breaks after one row, so any further matching rows are ignored.
     */
    public TransferOrderInfo queryOrderInfo(String recordId, String userId) {
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        TransferOrderInfo xfyjOrderInfo = null;
        Cursor c = null;
        try {
            SQLiteDatabase database = mDb.getReadableDatabase();
            String sql = "select * from order_info where recordId=? and userId=?;";
            DebugLog.d(TAG, "queryOrderInfo() sql = " + sql);
            c = database.rawQuery(sql, new String[]{recordId, userId});
            while (c != null && c.moveToNext()) {
                xfyjOrderInfo = getOrderItem(c);
                break;
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "queryOrderInfo()", e);
        }
        // Cleanup runs in its own try after the query block, so the cursor and mDb are released
        // even when the query failed.
        try {
            if (c != null) {
                c.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "queryOrderInfo()", e);
        }
        return xfyjOrderInfo;
    }

    /**
     * Returns null for an empty userId or an empty id list. Otherwise it returns a list, possibly
     * empty, of matching rows sorted by createTime ascending. Query errors are logged, and the
     * rows read before the error are returned.
     */
    public List<TransferOrderInfo> queryOrderInfoListByRecordId(String userId, List<String> recordIds) {
        DebugLog.d(TAG, "queryOrderInfoListByRecordId() userId = " + userId + ", recordIds = " + recordIds);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(recordIds)) {
            return null;
        }
        String values = "";
        // 绑定参数：第一个为 userId，其后依次为 in 列表中的值
        List<String> args = new ArrayList<String>();
        args.add(userId);
        for (String value : recordIds) {
            values += "?,";
            // String.valueOf turns a null id into the text "null", so that entry can match only a
            // recordId holding that literal text.
            args.add(String.valueOf(value));
        }
        if (!TextUtils.isEmpty(values)) {
            values = values.substring(0, values.length() - 1);
        }
        values = "(" + values + ")";

        List<TransferOrderInfo> orderInfoList = new ArrayList<TransferOrderInfo>();
        Cursor c = null;
        try {
            SQLiteDatabase database = mDb.getReadableDatabase();
            String sql = "select * from order_info orderTable where userId=? and recordId in " + values + " order by createTime ASC;";
            DebugLog.d(TAG, "queryOrderInfoListByRecordId() sql = " + sql);
            c = database.rawQuery(sql, args.toArray(new String[0]));
            while (c != null && c.moveToNext()) {
                orderInfoList.add(getOrderItem(c));
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "queryOrderInfoListByRecordId() ", e);
        }
        try {
            if (c != null) {
                c.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "queryOrderInfoListByRecordId() ", e);
        }
        return orderInfoList;
    }

    /**
     * Same pattern as queryOrderInfoListByRecordId, but filtered on recordListStatus, with the
     * statuses passed as strings. For example, "6" and "8" build (?,?) with args [userId, "6",
     * "8"] and return the ORDER_WAIT and ORDER_COMPLETE rows, oldest first.
     */
    public List<TransferOrderInfo> queryOrderInfoListByStatus(String userId, String... statusList) {
        DebugLog.d(TAG, "queryOrderInfoListByStatus() userId = " + userId + ", status = " + statusList);
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(statusList)) {
            return null;
        }
        String values = "";
        // 绑定参数：第一个为 userId，其后依次为 in 列表中的值
        List<String> args = new ArrayList<String>();
        args.add(userId);
        for (String value : statusList) {
            values += "?,";
            args.add(String.valueOf(value));
        }
        if (!TextUtils.isEmpty(values)) {
            values = values.substring(0, values.length() - 1);
        }
        values = "(" + values + ")";

        List<TransferOrderInfo> orderInfoList = new ArrayList<TransferOrderInfo>();
        Cursor c = null;
        try {
            SQLiteDatabase database = mDb.getReadableDatabase();
            String sql = "select * from order_info orderTable where userId=? and recordListStatus in " + values + " order by createTime ASC;";
            DebugLog.d(TAG, "queryOrderInfoListByStatus() sql = " + sql);
            c = database.rawQuery(sql, args.toArray(new String[0]));
            while (c != null && c.moveToNext()) {
                orderInfoList.add(getOrderItem(c));
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "queryOrderInfoListByStatus() ", e);
        }
        try {
            if (c != null) {
                c.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "queryOrderInfoListByStatus() ", e);
        }
        return orderInfoList;
    }

    /**
     * Overwrites seven columns of one recording's row in a single statement, so they change
     * together. The ints uploadProgress and recordListStatus are bound as strings, and the
     * ordedAudioId parameter is written to the audioId column.
     */
    public boolean updateAllStatus(String recordId, String userId,
                                   int recordListStatus, String orderStatus,
                                   String orderExtra, String fileId, String ordedAudioId,
                                   String orderId, int uploadProgress) {
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean isSuccess = false;
        try {
            String sql = "UPDATE order_info SET uploadProgress=?,fileId=?,audioId=?,orderId=?,orderStatus=?,orderExtra=?,recordListStatus=? WHERE recordId=? and userId=?;";
            DebugLog.d(TAG, "updateAllStatus() sql = " + sql);
            // The bound array follows the column order of the SQL, not the parameter order:
            // uploadProgress is first and recordId, userId are last, matching the WHERE clause.
            isSuccess = exceSql(sql, new Object[]{String.valueOf(uploadProgress), fileId, ordedAudioId, orderId, orderStatus, orderExtra, String.valueOf(recordListStatus), recordId, userId});
        } catch (Exception e) {
            DebugLog.e(TAG, "updateAllStatus()", e);
        }
        DebugLog.d(TAG, "updateAllStatus() isSuccess = " + isSuccess);
        return isSuccess;
    }

    public boolean updateAudioId(String recordId, String userId, String audioId) {
        return updateInfo(recordId, userId, "audioId", audioId);
    }

    /**
     * Shared setter behind the single-column update methods below. colum is pasted into the SQL
     * text because placeholders can bind only values, so it must be a real order_info column name;
     * value, recordId and userId are bound. Failures are logged and return false.
     */
    public boolean updateInfo(String recordId, String userId, String colum, Object value) {
        DebugLog.d(TAG, "updateInfo() recordId = " + recordId + ", userId = " + userId + ", colum = " + colum + ", value = " + value);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean isSuccess = false;
        try {
            String sql = "UPDATE order_info SET " + colum + "=? WHERE recordId=? and userId=?;";
            isSuccess = exceSql(sql, new Object[]{value, recordId, userId});
            DebugLog.d(TAG, "updateInfo() sql = " + sql);
        } catch (Exception e) {
            DebugLog.e(TAG, "updateInfo()", e);
        }
        DebugLog.d(TAG, "updateInfo() " + colum + ", value=" + value + ", isSuccess=" + isSuccess);
        return isSuccess;
    }

    public boolean updateLanguage(String recordId, String userId, String language) {
        return updateInfo(recordId, userId, "language", language);
    }

    public boolean updateOrderAudioRoleNum(String recordId, String userId, int audioRoleNum) {
        return updateInfo(recordId, userId, "audioRoleNum", audioRoleNum);
    }

     /**
      * Writes the fast status to the orderExtra column, which getOrderItem reads back into
      * fastExtra.
      */
     public boolean updateOrderFastStatus(String recordId, String userId, String fastStatus) {
        return updateInfo(recordId, userId, "orderExtra", fastStatus);
    }

    public boolean updateOrderId(String recordId, String userId, String orderId) {
        return updateInfo(recordId, userId, "orderId", orderId);
    }

    /**
     * upgradeData compares this same column against TransferOrderStatus.ORDER_WAIT, so the value
     * should be one of the TransferOrderStatus codes.
     */
    public boolean updateOrderListStatus(String recordId, String userId, int recordListStatus) {
        return updateInfo(recordId, userId, "recordListStatus", recordListStatus);
    }

    public boolean updateOrderName(String recordId, String userId, String orderName) {
        return updateInfo(recordId, userId, "orderName", orderName);
    }

    /**
     * orderStatus is a text column, separate from the integer recordListStatus set by
     * updateOrderListStatus.
     */
    public boolean updateOrderServerStatus(String recordId, String userId, String orderStatus) {
        return updateInfo(recordId, userId, "orderStatus", orderStatus);
    }

    public boolean updateTranslateLanguage(String recordId, String userId, String language) {
        return updateInfo(recordId, userId, "translateLanguage", language);
    }

    public boolean updateUploadId(String recordId, String userId, String fileId) {
        return updateInfo(recordId, userId, "fileId", fileId);
    }

    public boolean updateUploadProgress(String recordId, String userId, int uploadProgress) {
        return updateInfo(recordId, userId, "uploadProgress", uploadProgress);
    }

    /**
     * Resets every row of every user whose recordListStatus is not ORDER_WAIT (6). Progress and
     * status become 0, and fileId, audioId, orderId and orderStatus become null. orderExtra,
     * names, paths and languages are left unchanged. For example, a row with status 4 and an
     * orderId becomes status 0 with no orderId, while a row at 6 keeps all its ids.
     */
    public boolean upgradeData() {
        DebugLog.d(TAG, "upgradeData()");
        boolean isSuccess = false;
        try {
            String sql = "UPDATE order_info SET uploadProgress=?,fileId=?,audioId=?,orderId=?,orderStatus=?,recordListStatus=? WHERE recordListStatus<>?;";
            DebugLog.d(TAG, "upgradeData() sql = " + sql);
            // The new status 0 equals UPLOAD_WAIT and both pause constants in TransferOrderStatus,
            // so reset rows read as waiting or paused.
            isSuccess = exceSql(sql, new Object[]{String.valueOf(0), null, null, null, null, String.valueOf(0), String.valueOf(TransferOrderStatus.ORDER_WAIT)});
        } catch (Exception e) {
            DebugLog.e(TAG, "upgradeData()", e);
        }
        DebugLog.d(TAG, "upgradeData() isSuccess = " + isSuccess);
        return isSuccess;
    }
}
