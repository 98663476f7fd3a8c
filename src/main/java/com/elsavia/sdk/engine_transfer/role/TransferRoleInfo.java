/*
 * Holds one role-separation task record as public fields with getters and setters;
 * RequestRoleCreateHelper reads orderId and roleNum from it. Equality and hashing use only mainId,
 * so two records that differ in order, count or status still compare equal when their mainId
 * matches.
 */
package com.elsavia.sdk.engine_transfer.role;

import android.text.TextUtils;

public class TransferRoleInfo {
    public String mainId;
    public String recordId;
    public String orderId;
    public String createTime;
    public String userId;
    public int roleNum;
    public int status;

    /**
     * Null and empty strings count as equal to each other, e.g. equalsStr(null, "") is true. A
     * non-empty str1 matches only an equal str2.
     */
    private boolean equalsStr(String str1, String str2) {
        if (TextUtils.isEmpty(str1) && TextUtils.isEmpty(str2)) {
            return true;
        }

        if (!TextUtils.isEmpty(str1) && str1.equals(str2)) {
            return true;
        }

        return false;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (obj == this) {
            return true;
        } else if (!(obj instanceof TransferRoleInfo)) {
            return false;
        }

        TransferRoleInfo loObj = (TransferRoleInfo) obj;
        // mainId is the only field compared; the others are ignored.
        if (!equalsStr(loObj.mainId, mainId)) {
            return false;
        }

        return true;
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
        int lnRes = 17;
        // Stays in step with equals: a null mainId gives 31 * 17 + 0 = 527, and "" gives 527 +
        // "".hashCode() = 527 + 0 = 527. The two values that equalsStr treats as equal therefore
        // hash alike.
        lnRes = 31 * lnRes + (mainId == null ? 0 : mainId.hashCode());
        return lnRes;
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
        // This text is what appears in the debug log when RequestRoleCreateHelper.sendRequest logs
        // roleInfo.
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
