/*
 * Callback that receives a new integer status for the record with a given main id.
 */
package com.iflytek.base.engine_transfer.role;

public interface IRoleListener {

    void onRoleStatusChange(String mainId, int status);

}
