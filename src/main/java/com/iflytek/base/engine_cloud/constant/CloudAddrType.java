/*
 * Address-type codes, private 0 and public 1; ShareManager falls back to public.
 */
package com.iflytek.base.engine_cloud.constant;

public interface CloudAddrType {

    int UPLOAD_TASK_PRIVATE = 0;
    int UPLOAD_ADDR_PUBLIC = 1;

}
