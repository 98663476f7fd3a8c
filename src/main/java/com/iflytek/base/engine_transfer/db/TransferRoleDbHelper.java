/*
 * Stores and reads speaker-role rows in the order_role_info table through one lazily created
 * instance that uses exceSql and mDb from BaseTableAdapter. Each row is addressed by the pair
 * userId and recordId. insertRoleInfo fills in a missing mainId and createTime before it writes.
 * Both query methods open a readable database and map each row with getOrderItem. They then close
 * the cursor and call mDb.closeDatabase, whether or not the query threw. updateRoleStatus writes
 * through the generic updateInfo, and queryRoleInfoListByStatus returns rows ordered by
 * createTime, smallest first.
 */
package com.iflytek.base.engine_transfer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.iflytek.base.engine_cloud.db.BaseTableAdapter;
import com.iflytek.base.engine_transfer.role.TransferRoleInfo;
import com.iflytek.base.lib_app.jzapp.Logger;
import com.iflytek.base.lib_app.utils.collection.ListUtils;

import java.util.ArrayList;
import java.util.List;

public class TransferRoleDbHelper extends BaseTableAdapter {
    /**
     * Volatile so that the double-checked locking in getInstance shows other threads a fully
     * constructed instance.
     */
    private static volatile TransferRoleDbHelper mInstance;

    /**
     * Only the context passed on the first successful call is kept; the context argument of every
     * later call is ignored.
     */
    public static TransferRoleDbHelper getInstance(Context context) {
        if (mInstance == null) {
            synchronized (TransferRoleDbHelper.class) {
                if (mInstance == null) {
                    mInstance = new TransferRoleDbHelper(context);
                }
            }
        }
        return mInstance;
    }

    private TransferRoleDbHelper(Context ctx) {
        super(ctx);
    }

    /**
     * The last id returned by nextMainId, shared by all callers; it is read and written only
     * inside that synchronized static method.
     */
    private static long sLastMainId;

    /**
     * Returns the current time in milliseconds unless that is not above the previous id, in which
     * case it returns the previous id plus one. For example, two calls within millisecond 1000
     * give "1000" and then "1001", so ids strictly increase within the process.
     */
    private static synchronized String nextMainId() {
        sLastMainId = Math.max(System.currentTimeMillis(), sLastMainId + 1);
        return String.valueOf(sLastMainId);
    }

    /**
     * Reads the cursor's current row by column name, so the caller must have moved the cursor onto
     * a row of order_role_info first.
     */
    private TransferRoleInfo getOrderItem(Cursor cursor) {
        TransferRoleInfo orderItem = new TransferRoleInfo();
        orderItem.setMainId(cursor.getString(cursor.getColumnIndex("mainId")));
        orderItem.setRecordId(cursor.getString(cursor.getColumnIndex("recordId")));
        orderItem.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
        orderItem.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        orderItem.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        orderItem.setRoleNum(cursor.getInt(cursor.getColumnIndex("roleNum")));
        orderItem.setStatus(cursor.getInt(cursor.getColumnIndex("status")));

        return orderItem;
    }

    private static final String TAG = "TransferRoleDbHelper";

    /**
     * 通过userId和recordId删除转写角色信息数据
     *
     * @param userId   用户ID
     * @param recordId 音频recordId
     */
    public boolean deleteRoleInfo(String userId, String recordId) {
        Logger.d(TAG, "deleteRoleInfo() userId = " + userId + ", recordId = " + recordId);
        // Both keys are required; if either is null or empty, the method returns false without
        // touching the database.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(recordId)) {
            return false;
        }
        String sql = "DELETE FROM order_role_info where userId=? and recordId=?;";
        boolean isDeleteSuccess = exceSql(sql, new Object[]{userId, recordId});
        Logger.d(TAG, "deleteOrderInfo() isDeleteSuccess = " + isDeleteSuccess + ", recordId = " + recordId + ", userId = " + userId);
        return isDeleteSuccess;
    }

    /**
     * 插入角色信息
     *
     * @param roleInfo 角色信息
     * @return 是否成功
     */
    public boolean insertRoleInfo(TransferRoleInfo roleInfo) {
        if (roleInfo == null) {
            Logger.d(TAG, "insertRoleInfo() roleInfo is null, do nothing");
            return false;
        }

        // Rows are looked up and deleted by recordId, so a row without one is refused instead of
        // written.
        if (TextUtils.isEmpty(roleInfo.getRecordId())) {
            Logger.d(TAG, "insertRoleInfo() recordId is null, do nothing");
            return false;
        }

        // A missing mainId is generated here, which also sets it on the caller's object, so the
        // caller can see the key that was used.
        if (TextUtils.isEmpty(roleInfo.getMainId())) {
            roleInfo.setMainId(nextMainId());
        }

        // Defaults to the current time as a decimal millisecond string; queryRoleInfoListByStatus
        // orders on this column.
        if (TextUtils.isEmpty(roleInfo.getCreateTime())) {
            roleInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        }

        String sql = "INSERT INTO order_role_info(mainId,recordId,orderId,createTime,userId,roleNum,status) "
                + " VALUES(?,?,?,?,?,?,?)";
        // The argument order must match the column list in the INSERT above, because the values
        // are bound by position.
        boolean result = exceSql(sql, new Object[]{roleInfo.getMainId(),
                roleInfo.getRecordId(),
                roleInfo.getOrderId(),
                roleInfo.getCreateTime(),
                roleInfo.getUserId(),
                roleInfo.getRoleNum(),
                roleInfo.getStatus()});
        Logger.d(TAG, "insertRoleInfo() isSuccess = " + result + ", info = " + roleInfo);
        return result;
    }

    /**
     * 查询转写角色信息
     *
     * @param recordId 音频recordId
     * @param userId   用户ID
     * @return 数据
     */
    public TransferRoleInfo queryRoleInfo(String recordId, String userId) {
        // Only userId is checked here, and an empty one gives null rather than a lookup.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }

        Cursor cursor = null;
        TransferRoleInfo result = null;
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from order_role_info where recordId=? and userId=?;";
            Logger.d(TAG, "queryRoleInfo() sql = " + sql);
            cursor = db.rawQuery(sql, new String[]{recordId, userId});

            // Only the first matching row is read; any further rows for the same userId and
            // recordId are ignored.
            if ((cursor != null) && cursor.moveToNext()) {
                result = getOrderItem(cursor);
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryRoleInfo()", e);
        }

        // This runs after the query block on both the success path and the exception path, so the
        // cursor is closed and mDb.closeDatabase is called either way.
        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryRoleInfo()", e);
        }
        return result;
    }


    public boolean updateRoleStatus(String recordId, String userId, int status) {
        return updateInfo(recordId, userId, "status", status);
    }

    /**
     * 更新数据库指定的列
     *
     * @param recordId audio标识
     * @param userId   用户id
     * @param colum    列名
     * @param value    列值
     * @return 是否成功
     */
    public boolean updateInfo(String recordId, String userId, String colum, Object value) {
        Logger.d(TAG, "updateInfo() recordId = " + recordId + ", userId = " + userId + ", colum = " + colum + ", value = " + value);
        if (TextUtils.isEmpty(userId)) {
            return false;
        }

        boolean isSuccess = false;
        try {
            // The column name is joined into the SQL text while the value and both keys are bound,
            // so colum must be a real column name of order_role_info.
            String sql = "UPDATE order_role_info SET " + colum + "=? WHERE recordId=? and userId=?;";
            isSuccess = exceSql(sql, new Object[]{value, recordId, userId});
            Logger.d(TAG, "updateInfo() sql = " + sql);
        } catch (Exception e) {
            Logger.e(TAG, "updateInfo()", e);
        }

        Logger.d(TAG, "updateInfo() " + colum + ", value=" + value + ", isSuccess=" + isSuccess);
        return isSuccess;
    }

    /**
     * 根据状态查询角色信息
     *
     * @param status 状态
     * @param userId 用户ID
     * @return 查询到的角色信息列表
     */
    public List<TransferRoleInfo> queryRoleInfoListByStatus(String userId, String... status) {
        Logger.d(TAG, "queryRoleInfoListByStatus() userId = " + userId + ", status = " + status);
        // Returns null, not an empty list, when userId is empty or no status is given. A failed
        // query instead returns the rows read so far, which may be an empty list.
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(status)) {
            return null;
        }

        // Builds the IN list by joining the values as they are into the SQL text. For example, "1"
        // and "3" give "1,3,", which is trimmed to "(1,3)".
        final int length = status.length;
        String statusStr = "";
        for (int i = 0; i < length; i++) {
            statusStr += status[i] + ",";
        }
        // The emptiness check keeps substring from running on an empty string; it cannot be empty
        // here, because at least one status adds a comma.
        statusStr = "(" + (TextUtils.isEmpty(statusStr) ? statusStr : statusStr.substring(0, statusStr.length() - 1)) + ")";

        Cursor cursor = null;
        List<TransferRoleInfo> result = new ArrayList<>();
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            String sql = "select * from order_role_info where userId=? and status in " + statusStr + " order by createTime ASC;";
            Logger.d(TAG, "queryRoleInfoListByStatus() sql = " + sql);
            cursor = db.rawQuery(sql, new String[]{userId});

            // Collects every matching row, not just the first, in ascending createTime order.
            while ((cursor != null) && cursor.moveToNext()) {
                result.add(getOrderItem(cursor));
            }
        } catch (Exception e) {
            Logger.d(TAG, "queryRoleInfoListByStatus() ", e);
        }

        try {
            if (cursor != null) {
                cursor.close();
            }

            mDb.closeDatabase();
        } catch (Exception e) {
            Logger.d(TAG, "queryRoleInfoListByStatus() ", e);
        }
        return result;
    }
}
