package com.iflytek.jzapp.utils.runtimepermissions;

/**
 * Outcome for one requested permission; NOT_FOUND is kept separate from DENIED.
 */
enum Permissions {
    /** Permission is granted */
    GRANTED,

    /** Permission is denied */
    DENIED,

    /** Requested permission was not found */
    NOT_FOUND
}
