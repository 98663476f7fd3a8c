/*
 * Heart rate kinds, exercise or resting, each with a lowercase string type from getType.
 */
package com.iflytek.jzapp.ui.device.data.common;

public enum HeartRateType {
    MOVE("move"), //运动心率
    NORMAL("normal"), //安静心率
    ;

    private String type; //类型

    HeartRateType(String status) {
        this.type = status;
    }

    private void setType(String status) {
        this.type = status;
    }

    public String getType() {
        return type;
    }
}
