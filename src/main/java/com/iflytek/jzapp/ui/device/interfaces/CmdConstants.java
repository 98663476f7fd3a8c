package com.iflytek.jzapp.ui.device.interfaces;

/**
 * The L2 header is 5 bytes, and the key sits at index 2 of indices 0 to 4. Op codes are 8, 11 and
 * 32 to 38, while type codes restart at 1 under each op, so a type value only has meaning after
 * its op has been matched. Because types can coincide, check the op before reading the type.
 * CMD_SYSTEM_ACK is the int 0x88 (136), which lies above the byte maximum of 127. A received byte
 * has to be masked with 0xFF before comparing, since (byte) 0x88 reads as -120.
 */
public class CmdConstants {
    /**
     * L2头长度（字节）
     */
    public static final int L2_HEAD_LENGTH = 5;
    /**
     * key在L2头中的偏移
     */
    public static final int KEY_OFFSET_IN_L2_HEADER = 2;
    /**
     * OP 设置
     */
    public static final byte CMD_SETTINGS = 33;
    //region Op为录音的时候定义
    //Type为开始录音
    public static final byte START_RECORDING = 1;
    //Type为结束录音
    public static final byte STOP_RECORDING = 2;
    //Type为暂停录音
    public static final byte PAUSE_RECORDING = 3;
    //Type为恢复录音
    public static final byte RESUME_RECORDING = 4;
    //设置录音参数
    public static final byte SET_REALTIME_RECORDING = 5;
    //Type，实时录音标识
    public static final byte REAL_TIME_START = 6;
    /**
     * 速记结束标识
     */
    public static final byte SHORTHAND_FINISH = 7;
    //endregion
    /**
     * OP 录音
     */
    public static final byte CMD_RECORDING = 34;
    /**
     * OP 文件系统
     */
    public static final byte CMD_FILE_SYSTEM = 35;
    //region SYNC模块数据同步
    //文件同步
    public static final byte CMD_FILE_SYNC = 36;
    //同步请求
    public static final byte CMD_SYNC_REQUEST = 1;
    //同步数据
    public static final byte CMD_SYNC_DATA = 2;
    //endregion

    //region File模块文件传输
    //查询文件数量
    public static final byte CMD_FILE_COUNT = 1;
    //获取文件列表
    public static final byte CMD_FILE_LIST = 2;
    //查询文件大小
    public static final byte CMD_FILE_SIZE = 3;
    //获取文件数据
    public static final byte CMD_FILE_DATA = 4;
    //补传文件
    public static final byte CMD_FILE_SUPPLEMENT_DATA = 5;
    //删除全部文件
    public static final byte CMD_FILE_DELETE_ALL = 4;
    //删除单个文件
    public static final byte CMD_FILE_DELETE = 5;
    //获取文件MD5
    public static final byte CMD_FILE_MD5 = 6;
    //endregion

    //region OP ota状态数据
    public static final byte CMD_OTA_CATEGORY = 38;
    //endregion

    //region OP 连接参数
    public static final byte CMD_CONN_PARAM = 11;
    //endregion

    //region OP System
    public static final byte CMD_SYSTEM = 32;
    //握手
    public static final byte CMD_SYSTEM_HANDSHAKE = 1;
    //绑定设备
    public static final byte CMD_SYSTEM_BIND = 2;
    //查询绑定信息
    public static final byte CMD_SYSTEM_QUERY_BIND = 3;
    //解除绑定
    public static final byte CMD_SYSTEM_UNBIND = 4;
    //恢复出厂设置
    public static final byte CMD_SYSTEM_FACTORY_RESET = 5;
    //同步系统时间
    public static final byte CMD_SYSTEM_SYNC_TIME = 6;
    //同步版本
    public static final byte CMD_SYSTEM_SYNC_VERSION = 7;
    //同步状态
    public static final byte CMD_SYSTEM_SYNC_STATUS = 9;
    //协商MTU大小。
    public static final byte CMD_SYSTEM_SYNC_MTU = 10;
    //同步设备信息
    public static final byte CMD_SYSTEM_SYNC_DEVICEINFO = 11;
    //同步序列号
    public static final byte CMD_SYSTEM_SYNC_SERIALNUMBER = 13;
    //同步手机操作系统类型
    public static final byte CMD_SYSTEM_SYNC_PHONE_OS = 14;
    //同步手机实时时间
    public static final byte CMD_SYSTEM_SYNC_PHONE_TIME = 16;
    //系统ack指令
    public static final int CMD_SYSTEM_ACK = 0x88;
    //endregion
    /**
     * OP 来电
     */
    public static final byte CMD_INCOMING_CALL = 8;
    /**
     * 设置UTC时间
     */
    public static final byte CMD_SETTINGS_UTC_TIME = 5;
    //region Type指令标识数据parser && 结构体包装
    /**
     * PCM格式标识
     */
    public static final byte TYPE_PCM = 1;

    /**
     * OPUS格式标识
     */
    public static final byte TYPE_OPUS = 2;
    //endregion

}
