/*
 * Keeps rows of the SQLite table order_role_info, one per recordId and userId pair, holding an
 * order id, a creation time, a role number and a status. Writes go through exceSql from
 * BaseTableAdapter with bound arguments. Reads open mDb's readable database, turn each row into a
 * TransferRoleInfo via getOrderItem, then close the cursor and call mDb.closeDatabase. getInstance
 * lazily builds a shared instance, and nextMainId hands out increasing primary keys from a static
 * counter that every instance shares. updateRoleStatus is a shortcut for updateInfo on the status
 * column.
 */
package com.elsavia.sdk.engine_transfer.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.elsavia.sdk.engine_transfer.role.TransferRoleInfo;
import com.elsavia.sdk.lib_app.dbtransfer.BaseTableAdapter;
import com.elsavia.sdk.lib_common.utils.collection.ListUtils;
import com.elsavia.sdk.lib_common.utils.log.DebugLog;

import java.util.ArrayList;
import java.util.List;

/**
 * 数据库更新角色分离的状态
 */
public class TransferRoleDbHelper extends BaseTableAdapter {

    public static final String TAG = "TransferRoleDbHelper";

    /**
     * volatile is required for the double-checked locking in getInstance, so that another thread
     * never sees a reference to a half-built object.
     */
    public static volatile TransferRoleDbHelper mInstance;

    public TransferRoleDbHelper(Context context) {
        super(context);
    }

    /**
     * Last key returned by nextMainId; it is read and written only inside that synchronized
     * method.
     */
    private static long sLastMainId;

    private static synchronized String nextMainId() {
        // Taking the larger of the clock and last+1 keeps keys strictly increasing within the
        // process, e.g. two calls while the clock reads 1000 give 1000 then 1001, and a clock that
        // steps back keeps counting from the last key.
        sLastMainId = Math.max(System.currentTimeMillis(), sLastMainId + 1);
        return String.valueOf(sLastMainId);
    }

    /**
     * Double-checked locking: only the first call's context builds the instance, and later
     * contexts are ignored.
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

    /**
     * * mainId recordId orderId createTime userId roleNum status
     *
     * @param cursor
     * @return
     */
    private TransferRoleInfo getOrderItem(Cursor cursor) {
        // The cursor must already sit on a row; the query methods use "select *", so all seven
        // column names read here exist.
        TransferRoleInfo orderInfo = new TransferRoleInfo();
        orderInfo.setMainId(cursor.getString(cursor.getColumnIndex("mainId")));
        orderInfo.setRecordId(cursor.getString(cursor.getColumnIndex("recordId")));
        orderInfo.setOrderId(cursor.getString(cursor.getColumnIndex("orderId")));
        orderInfo.setCreateTime(cursor.getString(cursor.getColumnIndex("createTime")));
        orderInfo.setUserId(cursor.getString(cursor.getColumnIndex("userId")));
        orderInfo.setRoleNum(cursor.getInt(cursor.getColumnIndex("roleNum")));
        orderInfo.setStatus(cursor.getInt(cursor.getColumnIndex("status")));
        return orderInfo;
    }

    /**
     * 根据recordId、userId 删除订单信息
     *
     * @param userId
     * @param recordId
     * @return
     */
    public boolean deleteRoleInfo(String userId, String recordId) {
        DebugLog.d(TAG, "deleteRoleInfo() userId = " + userId + ", recordId = " + recordId);
        // Both keys are required, so a missing value can never turn this into a delete by only one
        // of them.
        if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(recordId)) {
            return false;
        }
        boolean isDeleteSuccess;
        String sql = "DELETE FROM order_role_info where " + "userId" + "=?" + " and "
                + "recordId" + "=?" + ";";
        Object[] obj = new Object[]{userId, recordId};
        // Whatever exceSql reports is passed straight back to the caller.
        isDeleteSuccess = exceSql(sql, obj);
        DebugLog.d(TAG, "deleteOrderInfo() isDeleteSuccess = " + isDeleteSuccess + ", recordId = "
                + recordId + ", userId = " + userId);

        return isDeleteSuccess;
    }

    /**
     * 插入角色信息
     *
     * @param roleInfo - 输出参数
     * @return
     */
    public boolean insertRoleInfo(TransferRoleInfo roleInfo) {
        if (roleInfo == null) {
            DebugLog.d(TAG, "insertRoleInfo() roleInfo is null, do nothing");
            return false;
        }
        String recordId = roleInfo.getRecordId();
        // Only recordId is required here; userId may be empty, unlike in the delete and query
        // methods.
        if (TextUtils.isEmpty(recordId)) {
            DebugLog.d(TAG, "insertRoleInfo() recordId is null, do nothing");
            return false;
        }
        // 如果主键在上一步没有初始化，则在这里初始化
        if (TextUtils.isEmpty(roleInfo.getMainId())) {
            // roleInfo is modified in place, so the caller can read the generated key and the
            // default time after the call.
            roleInfo.setMainId(nextMainId());
        }

        // 如果创建时间为空，则设为当前时间
        if (TextUtils.isEmpty(roleInfo.getCreateTime())) {
            // createTime is stored as the text of epoch milliseconds.
            roleInfo.setCreateTime(String.valueOf(System.currentTimeMillis()));
        }

        String strSql = "INSERT INTO order_role_info(mainId,recordId,orderId,createTime,userId," +
                "roleNum,status)  " +
                "VALUES(?,?,?,?,?,?,?)";
        // The order of these values must match the column list in strSql; roleNum and status are
        // boxed to Integer.
        boolean isSuccess = exceSql(strSql, new Object[]{
                roleInfo.getMainId(),// mainId
                roleInfo.getRecordId(),// recordId
                roleInfo.getOrderId(),// orderId
                roleInfo.getCreateTime(),// createTime
                roleInfo.getUserId(),// userId
                roleInfo.getRoleNum(),// roleNum
                roleInfo.getStatus()// status
        });
        DebugLog.d(TAG, "insertRoleInfo() isSuccess = " + isSuccess + ", info = " + roleInfo);
        return isSuccess;
    }

    /**
     * 根据recordId和userId 查询
     *
     * @param recordId
     * @param userId
     * @return
     */
    public TransferRoleInfo queryRoleInfo(String recordId, String userId) {
        // Only userId is checked; recordId is bound exactly as given.
        if (TextUtils.isEmpty(userId)) {
            return null;
        }
        Cursor c = null;
        // Stays null when no row matches or the query throws.
        TransferRoleInfo roleInfo = null;
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            StringBuilder sql = new StringBuilder();
            sql.append("select").append(" *").append(" from ").append(
                    "order_role_info").append(" where ").append("recordId")
                    .append("=? and ").append("userId").append("=?").append(";");
            DebugLog.d(TAG, "queryRoleInfo() sql = " + sql.toString());
            c = db.rawQuery(sql.toString(), new String[]{recordId, userId});
            // Only the first matching row is used; any further rows with the same recordId and
            // userId are ignored.
            if (c != null && c.moveToNext()) {
                roleInfo = getOrderItem(c);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "queryRoleInfo()", e);
        }
        // Cleanup sits in its own try so that it runs both after success and after a logged
        // failure, including when getReadableDatabase itself threw.
        try {
            if (c != null) {
                c.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "queryRoleInfo()", e);
        }
        return roleInfo;
    }

    /**
     * 查询角色分离相关信息全部的订单信息
     *
     * @return
     */
    public List<TransferRoleInfo> queryRoleInfoListByStatus(String userId, String... status) {
        DebugLog.d(TAG, "queryRoleInfoListByStatus() userId = " + userId + ", status = " + status);
        // Returns null here, but an empty list when the query simply finds nothing, so callers
        // must handle both.
        if (TextUtils.isEmpty(userId) || ListUtils.isEmpty(status)) {
            return null;
        }
        String strStatus = "";
        String statusString = "(";
        // Builds the IN list as text, e.g. statuses "1" and "3" give "(1,3," and then, after the
        // last comma is cut off, "(1,3)". The values are put into the SQL text, and only userId is
        // a bound argument.
        for (String s : status) {
            statusString += s + ",";
        }

        // statusString always starts with "(", so this check always passes.
        if (!TextUtils.isEmpty(statusString)) {
            strStatus = statusString.substring(0, statusString.length() - 1);
        }
        strStatus += ")";
        // Created before the query, so a failing query still returns an empty list rather than
        // null.
        List<TransferRoleInfo> orderInfoList = new ArrayList<>();
        Cursor c = null;
        try {
            SQLiteDatabase db = mDb.getReadableDatabase();
            StringBuilder sql = new StringBuilder();

            sql.append("select").append(" *").append(" from ").append(
                    "order_role_info").append(" where ").append("userId").append("=? and ")
                    .append("status").append(" in ").append(strStatus).append(" order by ")
                    .append("createTime").append(" ASC").append(";");
            DebugLog.d(TAG, "queryRoleInfoListByStatus() sql = " + sql.toString());
            c = db.rawQuery(sql.toString(), new String[]{userId});
            // Rows are added in the cursor's order, which is createTime ascending.
            while (c != null && c.moveToNext()) {
                TransferRoleInfo orderInfo = getOrderItem(c);
                orderInfoList.add(orderInfo);
            }
        } catch (Exception e) {
            DebugLog.d(TAG, "queryRoleInfoListByStatus() ", e);
        }
        try {
            if (c != null) {
                c.close();
            }
            mDb.closeDatabase();
        } catch (Exception e) {
            DebugLog.d(TAG, "queryRoleInfoListByStatus() ", e);
        }
        return orderInfoList;
    }

    /**
     * 更新角色分离表中指定字段的值
     */
    public boolean updateInfo(String recordId, String userId, String colum, Object value) {
        DebugLog.d(TAG, "updateInfo() recordId = " + recordId + ", userId = " + userId + ", " +
                "colum = " + colum + ", value = " + value);
        // Only userId is checked; an empty recordId is still bound and simply matches its own
        // rows.
        if (TextUtils.isEmpty(userId)) {
            return false;
        }
        boolean isSuccess = false;
        try {
            // colum is put into the SQL as a column name, so it must name a real column of
            // order_role_info; value, recordId and userId are bound.
            String sql = "UPDATE order_role_info SET " + colum + "=? WHERE " + "recordId"
                    + "=? and " + "userId" +
                    "=?" + ";"; // 根据recordId 和 userId修改
            // Bound values follow the placeholder order: the new value first, then recordId, then
            // userId.
            isSuccess = exceSql(sql, new Object[]{value, recordId, userId});
            DebugLog.d(TAG, "updateInfo() sql = " + sql);
        } catch (Exception e) {
            DebugLog.e(TAG, "updateInfo()", e);
        }
        DebugLog.d(TAG, "updateInfo() " + colum + ", value=" + value + ", isSuccess=" +
                isSuccess);
        return isSuccess;
    }

    /**
     * 更新角色分离状态
     */
    public boolean updateRoleStatus(String recordId, String userId, int status) {

        // status is boxed to Integer and written through updateInfo.
        return updateInfo(recordId, userId, "status", status);
    }

}
