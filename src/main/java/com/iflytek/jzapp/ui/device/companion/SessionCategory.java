/*
 * Integer codes for the companion layer: session categories numbered 0 to 7, with OTA at 0, and a
 * separate set of transfer states 0 to 3. The two sets overlap in value, so a number means nothing
 * without knowing which set it came from.
 */
package com.iflytek.jzapp.ui.device.companion;

public interface SessionCategory {

    public final static int BACKGROUND_SESSION = 7; // 后台session
    public final static int FILE_LIST_SESSION = 5; // 文件列表session
    public final static int FILE_TRANSFER_SESSION = 6; // 文件传输session
    public final static int REALTIME_RECORDING_SESSION = 1; // 实时录音session
    public final static int SETTINGS_SESSION = 3; // 设置session
    public final static int SPORT_SESSION = 2; // 运动session
    public final static int SYSTEM_SESSION = 4; // 系统session
    public final static int OTA_SESSION = 0; // ota session

    public static final int TRANSFER_READY = 0;
    public static final int TRANSFER_BUSY = 1;
    public static final int TRANSFER_OCCUPIED = 2;
    public static final int TRANSFER_NOT_VALID = 3;

}
