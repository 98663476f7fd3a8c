/*
 * Callback interface through which a caller pushes sport state to a screen: the record list, a
 * finished session's totals, live Movement data, an int state, dialog closing and showing, and a
 * record-list refresh.
 */
package com.iflytek.jzapp.ui.device.interfaces;

import com.iflytek.jzapp.ui.device.data.entity.Movement;
import com.iflytek.jzapp.ui.device.model.SportTotalDataModel;

import java.util.ArrayList;

public interface SportUpdateUICallback {

    void initSportRecord(ArrayList<SportTotalDataModel> sportTotalList);//初始化运动记录数据列表

    void updateSportEndUI(SportTotalDataModel sportTotalData);//更新结束本次运动Ui

    void updateSportingUI(Movement movement);//更新运动中UI

    void updateActivityUI(int state);//更新UI

    void closeDialog();//关闭Dialog

    void continueSportCloseDialog();//关闭continueSport Dialog

    void refreshSportRecordList();//刷新RecordSportRecord列表

    void onShowDialog(int checkedButtonId);//继续运动或结束运动
}
