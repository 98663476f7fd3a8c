/*
 * Exercise kinds, each with a camel-case string type from getType, such as outdoorRunning for
 * OUTDOOR_RUNNING.
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum MovementType {
    WALKING("walking"),//步行
    OUTDOOR_RUNNING("outdoorRunning"),//户外跑步
    INDOOR_RUNNING("indoorRunning"),//室内跑步
    CYCLING("cycling"),//骑行
    FREE_MOVEMENT("freeMovement"),//自由运动
    ;

    private String type; //记录类型

    MovementType(String type) {
        this.type = type;
    }

    private void setType(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }
}
