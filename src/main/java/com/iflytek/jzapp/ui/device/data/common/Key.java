/*
 * Setting keys, each tied to its own Long id from 1 to 17. The status classes pass
 * DEVICE_ACTIVE_STATE and CLOUD_SPACE_STATE to SystemManager.getSetting to read stored values.
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum Key {
    /**
     * Ids run in declaration order, each one more than the constant's ordinal.
     */
    BRIGHT_SCREEN_TIME(1L),//亮屏时长
    RAISE_WRIST_AND_BRIGHT_SCREEN(2L),//抬腕亮屏
    NOTIFICATION_SETTING(3L),//通知设置
    DND_MODE(4L),//勿扰模式切换
    DND_START(5L),//勿扰模式开始
    DND_END(6L),//勿扰模式结束
    RECORDER_AUTO_SYNC(7L),//录音笔自动同步
    HEART_RATE_SWITCH(8L), //心率测量开关
    QUIET_HEART_RATE_WARNING_SETTING_VALUE(9L),//安静心率预警阈值
    SPORT_HEART_RATE_WARNING_SETTING_VALUE(10L),//运动心率预警阈值
    DEVICE_ACTIVE_STATE(11L),//设备激活状态
    MOTION_VALUE_GOAL(12L),//运动目标
    CLOUD_SPACE_STATE(13L),//云空间状态
    DEVICE_RECORD_STATE(14L),//当前用户+设备记录状态
    RECORD_RAISE_WRIST_AND_BRIGHT_SCREEN(15L),//记录抬腕一键录音开关状态
    RECODE_LONG_TIME_WARN(16L),//长时录音警告
    BLE_DISCONNECT_WARN(17L),//记录异常断连
    ;

    private Long keyValue; //记录key值对应的值

    Key(Long keyValue) {
        this.keyValue = keyValue;
    }

    private void setKeyValue(Long keyValue) {
        this.keyValue = keyValue;
    }

    public Long getKeyValue() {
        return keyValue;
    }
}
