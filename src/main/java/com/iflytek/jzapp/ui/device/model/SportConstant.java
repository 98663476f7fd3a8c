/*
 * Groups integer codes for sport data: data source, indoor or outdoor type, monitoring sufficiency
 * and app screen state. Groups reuse numbers: SPORT_APP, SPORT_OUT and SPORT_FULL are all 1, so a
 * value has meaning only within its group.
 */
package com.iflytek.jzapp.ui.device.model;

public class SportConstant {
    //数据来源
    public static final int SPORT_BRACELET = 0;
    public static final int SPORT_APP = 1;

    //运动类型
    public static final int SPORT_OUT = 1;
    public static final int SPORT_IN = 2;

    public static final int SPORT_FOOT = 0;


    //监测状态
    public static final int SPORT_FULL = 1; //充足
    public static final int SPORT_NON_FULL = 2; //不足

    //运动类型
    public static final int SPORT_CYCLE = 3; //骑行
    public static final int SPORT_FREE = 4; //自由运动

    //APP状态标记
    public static final int SPORTS_STATE_SPORT = 5; //运动准备页
    public static final int SPORTS_STATE_SPORTING = 6; //运动中
    public static final int SPORTS_STATE_SPORTED = 7; //运动完成
    public static final int SPORTS_STATE_SPORT_DETAIL = 8; //运动详情

}
