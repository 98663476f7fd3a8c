package com.iflytek.jzapp.utils.eventbusbean;

/**
 * Posted after files were deleted for good from the recycle bin. Has no fields.
 */
public class CloudRecyclerDelete {
}
