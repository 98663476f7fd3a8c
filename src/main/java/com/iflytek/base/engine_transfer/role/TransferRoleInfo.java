/*
 * Holds one order's role data: ids, creation time, user, role count and status. Identity rests
 * only on mainId, because equals and hashCode ignore every other field. So two instances with the
 * same mainId but a different status are equal and take the same slot as set elements or map keys.
 */
package com.iflytek.base.engine_transfer.role;

import android.text.TextUtils;

public class TransferRoleInfo {

    /**
     * This is the only field used by equals and hashCode. Changing it after the object is stored
     * in a hash-based set or map leaves the entry under its old hash.
     */
    private String mainId;

    private String recordId;
    private String orderId;
    private String createTime;
    private String userId;
    /**
     * Sent as roleNum in the role-creation request body.
     */
    private int roleNum;
    private int status;

    /**
     * Treats null and empty as the same, so comparing null with an empty string gives true.
     * Otherwise the two strings must match exactly.
     */
    private boolean equalsStr(String str1, String str2) {
        if(TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2))
            return true;
        if(!TextUtils.isEmpty(str1) && str1.equals(str2))
            return true;
        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null) {
            return false;
        }
        if(obj == this) {
            return true;
        }
        // Because this is an instanceof check, a subclass instance with the same mainId also
        // compares equal.
        if(!(obj instanceof TransferRoleInfo)) {
            return false;
        }
        TransferRoleInfo roleInfo = (TransferRoleInfo) obj;
        return equalsStr(roleInfo.mainId, mainId);
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getMainId() {
        return mainId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getRecordId() {
        return recordId;
    }

    public int getRoleNum() {
        return roleNum;
    }

    public int getStatus() {
        return status;
    }

    public String getUserId() {
        return userId;
    }

    @Override
    public int hashCode() {
        int hashStr = 17;
        // A null mainId contributes 0. Only mainId is mixed in, which keeps hashCode in line with
        // equals.
        hashStr = hashStr * 31 + (mainId == null ? 0 : mainId.hashCode());
        return hashStr;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setMainId(String mainId) {
        this.mainId = mainId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public void setRoleNum(int roleNum) {
        this.roleNum = roleNum;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    @Override
    public String toString() {
        return "TransferRoleInfo{" +
                "mainId='" + mainId + '\'' +
                ", recordId='" + recordId + '\'' +
                ", orderId='" + orderId + '\'' +
                ", createTime='" + createTime + '\'' +
                ", userId='" + userId + '\'' +
                ", roleNum=" + roleNum +
                ", status=" + status +
                '}';
    }

}
